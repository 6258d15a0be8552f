/*
 * Declares one remote service call that runs an operation chosen by name with named parameters and
 * returns an untyped result, alongside whatever IBusiness declares.
 */
package com.ibm.iis.xmeta.service;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.shared.IBusiness;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * SandboxRepository provides services for user engine sandbox repositories
 * 
 *
 */
public interface SandboxRepository extends IBusiness {
	
	/**
	 * The result is a plain Object, so callers must cast it; nothing here ties an operation name
	 * to its parameter keys or result type.
	 */
	Object executeOperation(String operationName, Map<String,Object> parameters) 
	  throws ServiceException, RemoteException, InvalidUsageException, DataAccessException;
}
