package com.ibm.xmeta.pm.orm.mapping;

import com.ibm.xmeta.pm.orm.impl.db.DbTableName;

import org.eclipse.emf.ecore.EReference;

/**
 * Lookups by reference or feature name; getIntermediateTableInfo is the only method here declared
 * to throw ORMappingException.
 */
public interface IClassInfo {
	
	DbTableName getTableName();
	
	DbTableName getViewName();
	
	DbTableName getViewOrElseTableName();
	
	IReferenceInfo getReferenceInfo(String referenceName);
	
	IFeatureInfo getFeatureInfo(String featureName);
	
	boolean shouldHaveView();
	
	/**
	 * Returns the intermediate table information for the specified reference.
	 * @param theRef the reference
	 */
	IIntermediateTableInfo getIntermediateTableInfo(EReference theRef) throws ORMappingException;
}
