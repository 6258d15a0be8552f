package com.ibm.xmeta.client2;

import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.util.ModelArtifact;
import com.ibm.xmeta.emf.estore.IProxyResolver;

/**
 * Interface of functionality that is not publicly exposed, but is useful for
 * Sandbox Client Implementations.
 */
public interface SandboxClientInternal extends ISandboxClient {

	/**
	 * Associates the given <code>modelArtifact</code> and the given model information to the
	 * sandbox associated with this client.
	 * 
	 * @param modelName a <code>String</code> indicating which model the <code>modelArtifact</code> belongs to
	 * @param version a <code>String</code> indicating which version of the model the <code>modelArtifact</code> represents
	 * @param modelArtifact a <code>ModelArtifact</code> to associate with the sandbox
	 */
	public void setRuntimeModelArtifact(String modelName, String version, ModelArtifact modelArtifact) throws ServiceException, InvalidUsageException, DataAccessException;

	/**
	 * Function that allows the caller to choose a different resolution strategy of proxy EObjects loaded from the repository.
	 * 
	 * @param resolver
	 */
	public void setProxyResolver(IProxyResolver resolver);

	/**
	 * Method to get the current <code>IProxyResolver</code>.
	 */
	public IProxyResolver getProxyResolver();
		
	/**
	* Sets the only client that may be utilized by this SandboxClient to load an object.
	* 
	* @param client
	*/
	public void setClientDelegate( SandboxClientInternal client );
	
}
