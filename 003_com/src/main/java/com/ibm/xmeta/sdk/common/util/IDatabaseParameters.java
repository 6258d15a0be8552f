/*
 * Declares the limits and type mappings a database back end reports: maximum lengths for names,
 * rows and varchar values, byte sizes and type strings for type ids, special field types, name
 * validation, and a check of whether a column type fits a property type.
 */
package com.ibm.xmeta.sdk.common.util;

import java.io.Serializable;

public interface IDatabaseParameters extends Serializable  {
    int getMaximumTableNameLength();
    int getMaximumColumnNameLength();
    int getMaximumIndexNameLength();
    int getMaximumKeyNameLength();
    int getMaximumBytesPerRow();
    int getMaximumVarcharLength();
	
	long getByteSizeForDataType(int typeId, int value);
    String getStringForDataType(int typeId, int value);
    String getIsSetFieldType();
    String getXMetaTextFieldType();
    String getRIDFieldType();
    long getRIDFieldByteSize();
    
	String validateTableName(String arg);
	String validateKeyName(String arg);
	String validateColumnName(String arg);
	String validateIndexName(String arg);
 
	int getMaximumViewNameLength();
	
    boolean constraintsNeedIndexes();
	
	public boolean isCompatibleDataType(String column_type, String property_type);
}
