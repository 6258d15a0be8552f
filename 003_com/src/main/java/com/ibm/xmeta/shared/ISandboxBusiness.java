/*
 * Declares a single operation call taking an operation name and a string-keyed filter map.
 */
package com.ibm.xmeta.shared;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;

import java.rmi.RemoteException;
import java.util.Map;

public interface ISandboxBusiness extends IBusiness {
	/**
	 * The result is an untyped Object that callers must cast.
	 */
	Object executeOperation(String operationName, Map<String, Object> filter)
		throws ServiceException, RemoteException,
		InvalidUsageException, DataAccessException;
}
