package com.ibm.iis.xmeta.client.exception.usage;

/**
 * This exception is thrown when a resource is not initialized.
 *
 */
public class NotInitializedException extends InvalidStateException {

	private static final long serialVersionUID = 2401363446723254966L;

	
	// Name of the resource.
	private String resourceName_;
	
	
	/**
	 * Constructs an <code>NotInitializedException</code> with a resource name.
	 * 
	 * @param res Name of resource
	 */
	public NotInitializedException(String res) {
		// The name is stored without a check, so a null name is passed on as the message argument.
		this.resourceName_ = res;
	}

	/**
	 * Returns the resource name.
	 * 
	 * @return resource name
	 */
	public String getResourceName() {
		return resourceName_;
	}

	/**
	 * The {0} placeholder is filled by the resource name, the only element returned by
	 * getMessageArgs.
	 */
	protected String getMessageFormat() {
		return "Resource \"{0}\" not initialized.";
	}

	protected Object[] getMessageArgs() {
		return new Object[] {resourceName_};
	}
}
