package com.ibm.xmeta.exception;

/**
 * The dependency of the model is not deployed.
 */
public class ModelUpgradeDeployerDependencyNotDeployedException extends ModelUpgradeDeployerUsageException {

	private static final long serialVersionUID = 4276487632403458200L;
	
	private final String nsuri_;
	private final String extension_nsuri_;
	/**
	 * Constructs ModelUpgradeDeployerDependencyNotDeployedException with the given arguments.
	 * 
	 */
	public ModelUpgradeDeployerDependencyNotDeployedException(String nsuri, String extension_nsuri) {
		// Both fields are final and set only here.
		nsuri_ = nsuri;
		extension_nsuri_ = extension_nsuri;
	}
	
	/*
	   * (non-Javadoc)
	   * 
	   * @see com.melreza.xmeta.exception.BaseException#getMessageArgs()
	   */
	@Override
	protected Object[] getMessageArgs() {
		// Order matters: {0} is the model's nsuri and {1} the dependency's nsuri, while the format
		// prints the dependency first.
		return new Object[] { nsuri_, extension_nsuri_};
	}
	
	  /*
	   * (non-Javadoc)
	   * 
	   * @see com.melreza.xmeta.exception.BaseException#getMessageFormat()
	   */
	@Override
	protected String getMessageFormat() {
		
		return "Dependency model (\"{1}\") of model \"{0}\" is not deployed.";
	}
	
	

}
