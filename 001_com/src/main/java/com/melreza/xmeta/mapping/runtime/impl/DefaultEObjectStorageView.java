/*
 * Implements IEObjectStorageView without reaching any store: each of the six methods ignores its
 * arguments and returns null, and none throws its declared exceptions.
 */
package com.melreza.xmeta.mapping.runtime.impl;

import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.melreza.xmeta.mapping.runtime.IEObjectStorageView;
import com.ibm.xmeta.emf.estore.IProxyStrategy;

import java.util.List;
import java.util.Vector;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;

public class DefaultEObjectStorageView implements IEObjectStorageView {
	/**
	 * @see com.melreza.xmeta.mapping.runtime.IEObjectStorageView#loadByRid(Object, IProxyStrategy)
	 */
	public EObject loadByRid(Object rid, IProxyStrategy strategy) throws DataAccessException {
		return null;
	}

	/**
	 * @see com.melreza.xmeta.mapping.runtime.IEObjectStorageView#loadByRid(List, IProxyStrategy)
	 */
	public Vector loadByRid(List rids, IProxyStrategy strategy) throws DataAccessException {
		// The result is null rather than an empty Vector, so callers that loop over it must test
		// for null first.
		return null;
	}

	/**
	 * @see com.melreza.xmeta.mapping.runtime.IEObjectStorageView#loadProxyByRid(Object)
	 */
	public EObject loadProxyByRid(Object rid) throws DataAccessException {
		return null;
	}

	/**
	 * @see com.melreza.xmeta.mapping.runtime.IEObjectStorageView#loadProxyByRid(List)
	 */
	public Vector loadProxyByRid(List rids) throws DataAccessException {
		return null;
	}

	/**
	 * @see com.melreza.xmeta.mapping.runtime.IEObjectStorageView#query(String, EPackage, IProxyStrategy)
	 */
	public List query(String queryString, EPackage resultPackage, IProxyStrategy strategy)
		throws DataAccessException {
		// The strategy argument is never consulted; the result is null for any query string and
		// package.
		return null;
	}

	/**
	 * @see com.melreza.xmeta.mapping.runtime.IEObjectStorageView#query(java.lang.String, org.eclipse.emf.ecore.EPackage)
	 */
	public List query(String query, EPackage resultPackage) throws DataAccessException, InvalidUsageException {
		// InvalidUsageException is declared, yet this overload never throws it and simply returns
		// null.
		return null;
	}
}
