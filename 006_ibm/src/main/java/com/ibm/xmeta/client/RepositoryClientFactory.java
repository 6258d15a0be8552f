/*
 * Builds the client-side services for one repository: the sandbox service support, then a
 * transaction helper chosen by how the repository is managed, and finally an EObjectSandboxBinding
 * over both. The support is set up in a fixed order: server pre-initialization, session info
 * provider, server runtime initialization for the repository, transaction support, then support
 * initialization with the same session provider.
 */
package com.ibm.xmeta.client;

import com.ibm.iis.xmeta.client.IExtensionPointProvider;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.extension.ISessionInfoProvider;
import com.ibm.iis.xmeta.client.extension.ITransactionSupport;
import com.ibm.xmeta.binding.impl.EObjectSandboxBinding;
import com.ibm.xmeta.binding.impl.TransactionHelper;
import com.ibm.xmeta.pm.RepositoryConfiguration;
import com.ibm.xmeta.repository.RepositoryException;
import com.ibm.xmeta.service.InitializationSupport;
import com.ibm.xmeta.service.SandboxServiceSupport;
import com.ibm.xmeta.service.SandboxSupportFactory;

import java.util.logging.Level;
import java.util.logging.Logger;

public class RepositoryClientFactory {

	private static final Logger logger_ = Logger.getLogger(RepositoryClientFactory.class.getName());

	private RepositoryClientFactory() {
	}
	
	public static EObjectSandboxBinding createSandboxBinding(IExtensionPointProvider epp, String repositoryName) throws ServiceException, InvalidUsageException {
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("Creating a sandbox binding for repository " + repositoryName);
		}
		
		SandboxServiceSupport sandboxSupport = createSandboxServiceSupport(repositoryName, epp); 
		
		final TransactionHelper helper;
		try {
			// Managed repositories get a no-op helper when the configuration disables the
			// transaction check, and otherwise a managed helper over the support's transaction
			// support. Unmanaged repositories get a helper that also takes the repository itself.
			if (sandboxSupport.getRepository().isManaged()) {
				if (RepositoryConfiguration.getInstance().isMpojoCheckTXDisabled()) {
					helper = TransactionHelper.getNoopImpl();
				} else {
					helper = TransactionHelper.getManagedImpl(sandboxSupport.getTransactionSupport());
				}
			} else {
				helper = TransactionHelper.getUnManagedImpl(sandboxSupport.getRepository(), sandboxSupport.getTransactionSupport());
			}
		} catch (RepositoryException e) {
			// A RepositoryException raised while choosing the helper is rethrown wrapped in a
			// ServiceException.
			throw new ServiceException(e);
		}
		
		EObjectSandboxBinding binding = new EObjectSandboxBinding(sandboxSupport, helper);
		
		return binding;
	}

	//
	// Helper methods to create core services for client
	//
	public static SandboxServiceSupport createSandboxServiceSupport(String repositoryName, IExtensionPointProvider epp) throws ServiceException {

		// Perform common server-side startup
		InitializationSupport.preInitializeServerRuntime();

		SandboxServiceSupport support = SandboxSupportFactory.getSandboxSupport(repositoryName);
		// A failed step, such as lock cleanup in initializeServerRuntime, releases the support's
		// sandbox, so a retry does not leave one more behind.
		boolean initialized = false;
		try {
			ISessionInfoProvider sip = epp.getSessionInfoProvider();

			InitializationSupport.initializeServerRuntime(repositoryName, sip);

			ITransactionSupport transactionSupport = epp.getTransactionSupport();
			support.setTransactionSupport(transactionSupport);

			support.initialize(sip);
			// The flag is set only after initialize returns. Any exception or error from the
			// provider calls, runtime initialization or initialize therefore leaves it false,
			// which triggers the release below while the exception propagates.
			initialized = true;
		} finally {
			if (!initialized) {
				support.release();
			}
		}

		return support;
	}

}
