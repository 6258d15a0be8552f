/*
 * Reference mapping: join key columns, target class info and any intermediate table.
 */
package com.ibm.xmeta.pm.orm.mapping;

public interface IReferenceInfo extends IFeatureInfo {
	String getSourceJoinKeyColumn();
	String getTargetJoinKeyColumn() throws ORMappingException;
	IClassInfo getTargetClassInfo();
	IIntermediateTableInfo getIntermediateTableInfo() throws ORMappingException;
}
