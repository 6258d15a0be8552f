package com.ibm.xmeta.persistence;

import com.ibm.xmeta.pm.query.sql.SqlQuery;

import org.eclipse.emf.ecore.EPackage;

/**
 * Interface to create SQL queries
 */
public interface IQueryFactory {

	/**
	 * Creates a query object
	 * @param ePackage
	 * @param queryName
	 * @param translateMethods
	 * @return query object
	 * @throws PersistenceException 
	 */
	public SqlQuery createQuery(EPackage ePackage, String queryName, boolean translateMethods) throws PersistenceException;

}
