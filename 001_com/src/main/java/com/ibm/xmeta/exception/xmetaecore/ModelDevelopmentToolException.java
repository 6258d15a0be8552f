package com.ibm.xmeta.exception.xmetaecore;

/**
 * This representation exception checks the 
 * _xmetaecore_formallyBuiltIn_xmetaecorePackage stereotype is 
 * applied to at least one of package. The package should be built with 
 * the tool that formally complies with the XMetaEcore metamodel.
 * 
 * 
 */
public class ModelDevelopmentToolException extends PackageException {
	
	private static final long serialVersionUID = 4255904117913346108L;

	/**
	 * Empty constructor providing default values.
	 *
	 */
	public ModelDevelopmentToolException(){
	}
	
	/**
	 * Constructor used when the package name is known.
	 * 
	 * @param packageName with which the property that fails the validation is associated with.
	 */
	public ModelDevelopmentToolException(String packageName) {
		super(packageName);
	}
	
	/**
	 * Constructor used when package name and nsURI of the package are known.
	 * 
	 * @param packageName with which the property that fails the validation is associated with.
	 * @param nsURI       The namespace for the package.
	 */
	public ModelDevelopmentToolException(String packageName, String nsURI) {
		super(packageName, nsURI);
	}
	
	/**
	 * Construct an exception that builds the detail message and reference to the nested cause from the cause.
	 * 
	 * @param cause   Reference to the exception that occurred resulting in this exception.
	 */
	public ModelDevelopmentToolException(Throwable cause) {
		super(cause);
	}
	
	/**
	 * Construct an exception that specifies the nsURI and packge name of the packge 
	 * where the property which is failing validation is associated.
	 * 
	 * @param packageName with which the property which is failing validation is associated.
	 * @param nsURI 
	 * @param cause A reference to the exception that occurred resulting in this exception.
	 */
	public ModelDevelopmentToolException(String packageName, String nsURI, Throwable cause) {
		// Passes the cause on together with the package name and URI. The cause-only constructor
		// above passes no name or URI.
		super(packageName, nsURI, cause);
	}

	/**
	 * The URI is only shown together with a package name. A URI without a name gives the generic
	 * text.
	 */
	@Override
	protected String getMessageFormat() {
		String message;
		if (getMessageArgs()[0] != null && getMessageArgs()[1] != null ){
			message = "The package \"{0}\" with URI \"{1}\" was not built by a tool that formally complies with the XMetaEcore metamodel.";
		}else if(getMessageArgs()[0] != null){
			message = "The package \"{0}\" was not built by a tool that formally complies with the XMetaEcore metamodel.";
		}else{
			message = "The package was not built by a tool that formally complies with the XMetaEcore metamodel.";
		}
		return message;
	}

	/**
	 * {0} is the package name and {1} the nsURI. The templates depend on this order.
	 */
	@Override
	protected Object[] getMessageArgs() {
		Object[] args = {getPackageName(),getPackageNsURI()};
		return args;
	}
}
