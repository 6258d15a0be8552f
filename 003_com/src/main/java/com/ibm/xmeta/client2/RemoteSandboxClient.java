package com.ibm.xmeta.client2;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.service.SandboxRepository;
import com.ibm.xmeta.binding.ISandboxBinding;
import com.ibm.xmeta.binding.impl.RemoteSandboxBinding;

/**
 * This class provides a client to the Enterprise Metadata Repository from a remote
 * process through a {@link SandboxRepository Repository Service} implementation.
 */
public class RemoteSandboxClient extends AbstractSandboxClient {
	
	/**
	 * Creates a remote client.
	 * 
	 * @param repoService the service implementation to remote to
	 * @throws ServiceException a communication error or runtime exception in the repository service has occurred.
	 * @throws InvalidUsageException the client could not be initialized with the given service.
	 */
	public RemoteSandboxClient(SandboxRepository repoService) throws ServiceException, InvalidUsageException{
		
		ISandboxBinding binding = new RemoteSandboxBinding(repoService);
		// Every repository call from this client goes through the remote binding built around
		// repoService. No value is supplied for the first argument of initialize.
		initialize(null, binding);
	}
}
