package com.ibm.xmeta.pm.orm.mapping;

import com.ibm.xmeta.sdk.common.DatabaseType;

import org.eclipse.emf.ecore.EClass;

/**
 * Class lookups, by qualified name or by EMF class, may throw the checked ORMappingException.
 */
public interface IORMapping {
                     
	IClassInfo getClassInfoByName( String qualifiedName, String name) throws ORMappingException;

	IClassInfo getClassInfo(  EClass theClass, boolean createNew) throws ORMappingException;

	/**
	 * Returns the type of RDBMS platform supported by the mapping info.
	 * @return the type of RDBMS platform supported by the mapping info
	 */
	DatabaseType getRdbmsType();
}
