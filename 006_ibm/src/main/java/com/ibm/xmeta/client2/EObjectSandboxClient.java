/*
 * A sandbox client that builds an EObject binding from an extension point provider and the
 * repository name, then passes the binding to the inherited initialize(String, binding). The
 * provider comes from the options, or a new POJO provider is created when none is supplied.
 */
package com.ibm.xmeta.client2;

import com.ibm.iis.xmeta.client.IExtensionPointProvider;
import com.ibm.iis.xmeta.client.SandboxClientOptions;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.SessionException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.extension.PojoExtensionPointProvider;
import com.ibm.xmeta.binding.impl.EObjectSandboxBinding;
import com.ibm.xmeta.client.RepositoryClientFactory;

import java.util.logging.Level;
import java.util.logging.Logger;

public class EObjectSandboxClient extends AbstractSandboxClient {

	private static final Logger logger_ = Logger.getLogger(EObjectSandboxClient.class.getName());

	public EObjectSandboxClient() {
		;
	}
	
	/*
	 * Initialize sandbox.
	 * Must be called before use.
	 * 
	 * The extension point provider is taken from the specified options,
	 * or a default POJO provider is used.
	 */
	public void initialize(String repositoryName, SandboxClientOptions options)
	throws ServiceException, InvalidUsageException {
		
		IExtensionPointProvider epp = getExtensionPointProvider(options);
		
		EObjectSandboxBinding binding
			= RepositoryClientFactory.createSandboxBinding(epp, repositoryName);

		initialize(repositoryName, binding);
	}
	
	/**
	 * Shared with subclasses; a null options object and a null provider inside it both lead to the
	 * default provider.
	 */
	protected IExtensionPointProvider getExtensionPointProvider(SandboxClientOptions options)
	throws ServiceException{
		
		IExtensionPointProvider epp = null;
		
		if (options != null) {
			epp = options.getExtensionPointProvider();
		}

		if (epp == null) {
			try {
				epp = new PojoExtensionPointProvider();
			} catch (SessionException e) {
				String msg = "Error instantiating default extension point provider";
				logger_.log(Level.SEVERE, msg, e);
				// The session failure is logged with its stack, but the thrown ServiceException
				// carries only its message text.
				throw new ServiceException(
						msg + ", caused by: " + e.getMessage());
			}
			
			if (logger_.isLoggable(Level.FINE)) {
				logger_.fine("Null extension point provider; defaulting to " + epp.getClass());
			}
		}
		
		return epp;
	}
}
