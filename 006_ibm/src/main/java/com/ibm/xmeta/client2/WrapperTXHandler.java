/*
 * Runs hooked client calls inside a JTA UserTransaction that it obtains by reflection from the
 * server object returned by ISFUtil. On the outermost call it begins a transaction if none exists
 * and keeps it in tx_, or joins one already active without taking it. recurse_ counts open calls.
 * doPostInvoke decrements that count, and when it reaches zero on a transaction this handler
 * began, it commits, or rolls back if the call failed. A transaction that was already active when
 * joined is never committed or rolled back here.
 */
package com.ibm.xmeta.client2;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.xmeta.emf.estore.IProxyResolver;
import com.ibm.xmeta.util.ISFUtil;

import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.NotSupportedException;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;

/**
 * Transaction handler - checks transaction state, and may begin transaction if needed.
 */
public class WrapperTXHandler extends WrapperHandler {
	private static final Logger logger_ = Logger.getLogger(WrapperTXHandler.class.getName());
	
	/**
	 * Non-null only while a transaction begun by this handler is open, and that transaction is
	 * what doPostInvoke finishes.
	 */
	private UserTransaction tx_;
	/**
	 * Number of hooked calls currently open; it is incremented even when an external active
	 * transaction is joined.
	 */
	private int recurse_ = 0;
	
    WrapperTXHandler(SandboxClientInternal client, IProxyResolver resolver) {
    	super(client, resolver);
    }

    /**
     * Check for and begin transaction if needed.
     * 
     * @param method
     * @param args
     * @throws ServiceException
     */
	@Override
	protected void doPreInvoke(Method method, Object[] args) throws ServiceException {
		// An open transaction of this handler's own means this is a nested call, which joins
		// without touching the transaction.
		if (tx_ != null) {
			// incremental
			
			++recurse_;
			
			if (logger_.isLoggable(Level.FINER)) {
				logger_.finer("joining existing transaction ("+recurse_+") for " + method.getName());
			}
			
		} else {
			// begin transaction
			
			UserTransaction tx = getUserTransaction();
			try {
				// Only ACTIVE and NO_TRANSACTION are accepted; every other status ends the call
				// with a ServiceException.
				int status = tx.getStatus();
				switch (status) {
				// The transaction belongs to another party, so tx_ stays null and this handler
				// will neither commit nor roll it back.
				case Status.STATUS_ACTIVE :
					if (logger_.isLoggable(Level.FINE)) {
						logger_.fine("joining active transaction ("+recurse_+") for " + method.getName());
					}
					break;
					
				case Status.STATUS_NO_TRANSACTION :
					if (logger_.isLoggable(Level.FINE)) {
						logger_.fine("starting transaction ("+recurse_+") for " + method.getName());
					}
				
					// tx_ is assigned only after begin succeeds, so a failed begin leaves the
					// handler without a transaction.
					tx.begin();
					tx_ = tx;
					break;
					
				default :
					String msg = "Unexpected transaction state ("+status + ") for " + method.getName() + " ("+recurse_+")";
			    	logger_.severe(msg);
					throw new ServiceException(msg);
				}

				
			} catch (SystemException e) {
				// The ServiceException carries only the message; the underlying exception appears
				// only in the log.
				String msg = "Error accessing transaction for " + method.getName();
		    	logger_.log(Level.SEVERE, msg, e);
				throw new ServiceException(msg);
				
			} catch (NotSupportedException e) {
				String msg = "Error starting transaction for " + method.getName();
		    	logger_.log(Level.SEVERE, msg, e);
				throw new ServiceException(msg);
			}
			
			// Reached only when no exception was thrown, which matches WrapperHandler skipping
			// doPostInvoke after a failed doPreInvoke.
			++recurse_;
			
			if (logger_.isLoggable(Level.FINER)) {
				logger_.finer("completing preInvoke ("+recurse_+") for " + method.getName());
			}
		}
	}
	
	/**
	 * Commit or rollback changes and close transaction.
	 * 
	 * @param method
	 * @param errorCaught
	 * @param result
	 * @throws ServiceException
	 */
	@Override
	protected void doPostInvoke(Method method, boolean errorCaught, Object result) throws ServiceException {
		// Keeps the count from going below zero.
		if (recurse_ > 0) {
			--recurse_;
		}
		
		if (logger_.isLoggable(Level.FINER)) {
			logger_.finer("postInvoke ("+recurse_+") for " + method.getName() + ", error="+errorCaught);
		}
		
		// Finishes only at the outermost completion. For example, an outer call begins (count 1)
		// and an inner call joins (2); the inner post gives 1 with no action, and the outer post
		// gives 0 and commits.
		if (tx_ != null && recurse_ <= 0) {
			// Commit when not performing rollback
			
			UserTransaction tx = tx_;
			// Cleared before commit or rollback, so a failure there does not leave a stale
			// transaction for the next call.
			tx_ = null;
			
			if (errorCaught) {
				try {
					// A rollback failure is only logged, so the exception from the client call is
					// the one the caller sees.
					tx.rollback();
					
				} catch (Throwable t) {
					logger_.log(Level.SEVERE, "Unable to rollback transaction for " + method, t);
				}
				
			} else {
				try {
					tx.commit();
					
				} catch (Throwable t) {
					String msg = "Unable to commit transaction for ";
					logger_.log(Level.SEVERE, msg + method, t);
					// On the success path this replaces the client's result with a
					// ServiceException.
					throw new ServiceException(msg + method.getName());
				}
			}
		}
	}
	
	/**
	 * Get transaction - relies on J2EE server/ISF implementation.
	 * 
	 * @return transaction
	 * @throws ServiceException
	 */
	private static UserTransaction getUserTransaction() throws ServiceException {
		// Looks up a public no-argument getUserTransaction method on the server object. Any
		// failure, including a null server object or a result of the wrong type, becomes a
		// ServiceException, and a null transaction is rejected as well.
		UserTransaction tx;
		
	    try {
			Object serverObj = ISFUtil.getJ2EEServer();
			Method getTX = serverObj.getClass().getMethod("getUserTransaction");
			tx = (UserTransaction)getTX.invoke(serverObj);
			
	    } catch (Throwable t) {
	    	String msg = "Unable to obtain current transaction";
	    	logger_.log(Level.SEVERE, msg, t);
	    	throw new ServiceException(msg);
		}
		
		if (tx == null) {
			throw new ServiceException("Null transaction context");
		}
		
		return tx;
	}
}
