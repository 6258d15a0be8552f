package com.ibm.iis.xmeta.service;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.XMetaException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.exception.usage.NotInitializedException;
import com.ibm.xmeta.service.SandboxPojoBusiness;
import com.ibm.xmeta.shared.ISandboxBusiness;

import java.rmi.RemoteException;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SandboxRepositoryImpl implements SandboxRepository {

	private static final Logger logger_ = Logger.getLogger(
			SandboxRepositoryImpl.class.getName());

	private static final String XMETA_EXCEPTION_PKG_NAME
	= XMetaException.class.getPackage().getName();

	private ISandboxBusiness business_;
	
	/**
	 * Creates a new Business instance.
	 * Used to instantiate SandboxPojoBusiness instance.
	 * 
	 */
	public SandboxRepositoryImpl() {
		// If construction fails, the error is only logged and business_ stays null, so every
		// executeOperation call then throws NotInitializedException.
		try {
			business_ = new SandboxPojoBusiness(null);
		}
		catch(ServiceException e) {
			logger_.log(Level.SEVERE, "Error creating default repository instance", e);
		}
	}
	
	public Object executeOperation(String operationName, Map<String, Object> parameters) throws ServiceException,
			RemoteException, InvalidUsageException, DataAccessException {
		
		// The field is read once into a local, so the null check and the call use the same
		// instance.
		ISandboxBusiness business = business_;
		if(business == null) {
			throw new NotInitializedException("default repository");
		}

		try {
			// Use Business instance to executeOperation.
			return business.executeOperation(operationName, parameters);
		}
		catch(ServiceException e) {
			// Wrap in a plain ServiceException if the cause chain holds non-XMeta exceptions.
			if(processException(operationName, e)) {
				// Only the message survives, so callers never receive the non-XMeta classes in the
				// cause chain.
				ServiceException newError = new ServiceException(e.getMessage());
				throw newError;

			}
			else {
				throw e;
			}
		}
		catch(InvalidUsageException e) {
			// Rethrow a copy without cause if the cause chain holds non-XMeta exceptions.
			if(processException(operationName, e)) {
				try {
					@SuppressWarnings("unchecked")
					InvalidUsageException newError = (InvalidUsageException) e.cloneWithoutCause();
					throw newError;
				}
				catch(CloneNotSupportedException cne) {
					// Without a cloneable copy, this falls back to a plain ServiceException, which
					// loses the original exception type.
					logger_.fine("Not cloneable: "+e);
					throw new ServiceException(e.getMessage());
				}
			}
			else {
				throw e;
			}
		}
		catch(DataAccessException e) {
			// Rethrow a copy without cause if the cause chain holds non-XMeta exceptions.
			if(processException(operationName, e)) {
				try {
					@SuppressWarnings("unchecked")
					DataAccessException newError = (DataAccessException) e.cloneWithoutCause();
					throw newError;
				}
				catch(CloneNotSupportedException cne) {
					logger_.fine("Not cloneable: "+e);
					throw new ServiceException(e.getMessage());
				}
			}
			else {
				throw e;
			}
		}
		/*
		 * any other exception is caught and transformed
		 * into a ServiceException
		 */
		catch (Exception e) {
			// The full stack is logged here because the ServiceException thrown keeps only the
			// message.
			logger_.log(Level.SEVERE, "Error executing "+operationName+": "+
					e.getMessage(), e);
			throw new ServiceException(e.getMessage());
		}
	}

	/* this method returns true if the exception needs to be transformed,
	   false if it can be rethrown */
	private static boolean processException(String operationName, Exception e) {
		// Every checked failure is logged at SEVERE here, even when it is then rethrown unchanged.
		logger_.log(Level.SEVERE, "Error executing "+operationName+": "+
				e.getMessage(), e);
		Throwable error = e;
		// Walks the cause chain and returns true at the first link that is neither a
		// RemoteException nor in the XMetaException package or a subpackage, since startsWith also
		// matches deeper names. It returns false only when the chain ends.
		while(error != null) {
			String pkgName = error.getClass().getPackage().getName();
			/* This is to catch any exception not in xmeta.
			 * Remote exceptions are skipped here.
			 */
			if ((error instanceof RemoteException) ||
					pkgName.startsWith(XMETA_EXCEPTION_PKG_NAME)) {
				error = error.getCause();
			} else {
				return true;
			}
		}
		return false;
	}
}
