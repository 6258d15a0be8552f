/*
 * Extends the EObject sandbox client with transaction demarcation. initialize builds the service
 * support itself, keeps its repository as txControl_, and builds the binding with an unmanaged
 * transaction helper over that repository and the provider's transaction support. The begin,
 * commit, abort and in-transaction calls delegate to txControl_. They throw
 * ClientNotInitializedException before initialize or after release, and turn a RepositoryException
 * into a ServiceException that carries only its message.
 */
package com.ibm.xmeta.client2;

import com.ibm.iis.xmeta.client.IExtensionPointProvider;
import com.ibm.iis.xmeta.client.ITransactionalSandboxClient;
import com.ibm.iis.xmeta.client.SandboxClientOptions;
import com.ibm.iis.xmeta.client.exception.ClientNotInitializedException;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidStateException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.extension.ITransactionSupport;
import com.ibm.xmeta.binding.impl.EObjectSandboxBinding;
import com.ibm.xmeta.binding.impl.TransactionHelper;
import com.ibm.xmeta.client.RepositoryClientFactory;
import com.ibm.xmeta.repository.ITransactionControl;
import com.ibm.xmeta.repository.RepositoryException;
import com.ibm.xmeta.service.SandboxServiceSupport;

import java.util.logging.Level;
import java.util.logging.Logger;

/*
 * Extension to EObjectSandboxClient.
 * This class supports demarcation of run-time transactions.
 */
public class TransactionalSandboxClient extends EObjectSandboxClient implements ITransactionalSandboxClient {

	private static final Logger logger_ = Logger.getLogger(TransactionalSandboxClient.class.getName());
	
	/**
	 * Set by initialize and cleared by release; every transaction method checks it before use.
	 */
	private ITransactionControl txControl_;
	
	/*
	 * Initialize SANDBOX
	 * 
	 * Not supported for the managed POJO client option.
	 */
	@Override
	public void initialize(String repositoryName, SandboxClientOptions options)
	throws ServiceException, InvalidUsageException {
		
		// The managed POJO option is rejected before any provider or service support is created.
		if (options == SandboxClientOptions.IS_MANAGED_POJO) {
			throw new InvalidParameterException(
				"Transactional sandbox client not supported in managed POJO");
		}
		
		IExtensionPointProvider epp = getExtensionPointProvider(options);

		SandboxServiceSupport support = RepositoryClientFactory.createSandboxServiceSupport(repositoryName, epp);
		txControl_ = support.getRepository();
		
		ITransactionSupport txSupport = epp.getTransactionSupport();
		// Unlike the parent, which gets its binding from the factory, the binding here is built
		// directly so that it shares the repository used for transaction control.
		TransactionHelper helper = TransactionHelper.getUnManagedImpl(txControl_, txSupport);
		EObjectSandboxBinding binding = new EObjectSandboxBinding(support, helper);

		initialize(repositoryName, binding);
	}
	
	/*
	 * Release SANDBOX.
	 * 
	 */
	@Override
	public void release() throws ServiceException {
		
		// Cleared before the parent release runs, so later transaction calls fail with
		// ClientNotInitializedException even if the parent release throws.
		txControl_ = null;
		
		super.release();
	}
	
	/*
	 *  Begin transaction.
	 */
	@Override
	public void beginTransaction() throws ServiceException,
			InvalidStateException {
		
		if (txControl_ == null) {
			throw new ClientNotInitializedException();
		}
		
		try {
			txControl_.beginTransaction();
		} catch (RepositoryException e) {
			// The repository exception is logged with its stack, while callers see only its
			// message.
			String msg = e.getMessage();
			logger_.log(Level.SEVERE, msg, e);
			throw new ServiceException(msg);
		}
	}

	/*
	 *  Commit current transaction.
	 */
	@Override
	public void commitTransaction() throws ServiceException,
			InvalidStateException {
		if (txControl_ == null) {
			throw new ClientNotInitializedException();
		}
		
		try {
			txControl_.commitTransaction();
		} catch (RepositoryException e) {
			String msg = e.getMessage();
			logger_.log(Level.SEVERE, msg, e);
			throw new ServiceException(msg);
		}
	}

	/*
	 *  Abort the current transaction.
	 */
	@Override
	public void abortTransaction() throws ServiceException,
			InvalidStateException {
		if (txControl_ == null) {
			throw new ClientNotInitializedException();
		}
		
		try {
			txControl_.abortTransaction();
		} catch (RepositoryException e) {
			String msg = e.getMessage();
			logger_.log(Level.SEVERE, msg, e);
			throw new ServiceException(msg);
		}
	}

	/*
	 *  Check if currently running within a transaction.
	 */
	@Override
	public boolean isInTransaction() throws ServiceException {
		if (txControl_ == null) {
			throw new ClientNotInitializedException();
		}
		
		try {
			// Returns the repository's own answer; the only error cases are an uninitialized
			// client and a repository failure.
			return txControl_.isInTransaction();
		} catch (RepositoryException e) {
			String msg = e.getMessage();
			logger_.log(Level.SEVERE, msg, e);
			throw new ServiceException(msg);
		}
	}
}
