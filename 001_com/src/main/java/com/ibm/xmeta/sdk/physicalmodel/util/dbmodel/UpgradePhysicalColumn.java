/*
 * Holds what an upgrade needs to know about one column: its old and new names, its old and new
 * column types, a one-to-N conversion flag and an optional default value. The class only has
 * getters and setters and does no checks, so every field stays null or false until it is set.
 */
package com.ibm.xmeta.sdk.physicalmodel.util.dbmodel;

/**
 * Class for storing information about a upgrade physical column.
 *
 */
public class UpgradePhysicalColumn
{
  /** New entity name.*/
    private String newName = null;
    
  /** Old entity name.*/
    private String oldName = null;
    
    private String newColumnType = null;
    
    private String oldColumnType = null;
    
    /**
     * Stays false unless the oneToNConversion attribute is present and equals exactly "Y".
     */
    private boolean isOneToNConversion = false;
    
    /**
     * Stays null when no defaultValue attribute was given.
     */
    private String defaultValue = null;
    
    /**
     * These are instance fields that are neither static nor final, so each object has its own copy
     * and that copy can be reassigned.
     */
    public String COLUMN_TYPE_RID = "RID";
    public String COLUMN_TYPE_RID_MULTI_VALUE = "RID_MULTI_VALUE";

    public UpgradePhysicalColumn()
    {
    }
    
  
    public String getNewName()
    {
	return newName;
    }

    public String getOldName()
    {
	return oldName;
    }
    
    public String getNewColumnType()
    {
	return newColumnType;
    }
    
    public String getOldColumnType()
    {
	return oldColumnType;
    }
    
    public boolean isOneToNConversion(){
	return isOneToNConversion;
    }

    public void setNewName(String name)
    {
	newName = name;
    }

    public void setOldName(String name)
    {
	oldName = name;
    }
    
    public void setNewColumnType(String columnType)
    {
	newColumnType = columnType;
    }
    public void setOldColumnType(String columnType)
    {
	oldColumnType = columnType;
    }
    
    public void setOneToNConversion(boolean isOneToNConversion){
	this.isOneToNConversion = isOneToNConversion;
    }
    
    public void setDefaultValue(String defaultV) {
	defaultValue = defaultV;
    }
    
    public String getDefaultValue() {
	return defaultValue;
    }

};
