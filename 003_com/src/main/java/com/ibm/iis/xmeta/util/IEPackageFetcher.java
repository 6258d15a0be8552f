package com.ibm.iis.xmeta.util;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;

import org.eclipse.emf.ecore.EPackage;

/**
 * Obtains the registered EPackage for a given namespace.
 *
 */
public interface IEPackageFetcher {
	/**
	 * Obtains from the repository the registered EPackage for a given namespace.
	 * @param nsUri namespace URI of the desired model
	 * @return <code>EPackage</code> for the given namespace
	 * @throws ServiceException
	 * @throws InvalidUsageException
	 * @throws DataAccessException
	 */
	public EPackage getRegisteredModel(String nsUri)
		throws ServiceException, InvalidUsageException, DataAccessException;
}
