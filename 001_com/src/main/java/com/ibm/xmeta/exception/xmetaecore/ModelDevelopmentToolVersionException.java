package com.ibm.xmeta.exception.xmetaecore;

/**
 * This representation exception checks the minimum compliance of the package.
 * The _xmetaecore_formallyBuiltIn_xmetaecorePackage stereotype is 
 * applied to at least one of package, the version of
 * _xmetaecore_formallyBuiltByTool_xmetaecorePackage stereotype 
 * must be at least 1.4 to be accepted.
 *
 * 
 */
public class ModelDevelopmentToolVersionException extends PackageException{
	
	private static final long serialVersionUID = 6527651018059280960L;
	/**
	 * Set only by the three-argument constructor and null from every other one.
	 */
	private final String xMetaEcoreVersion_;
	
	/**
	 * Empty constructor providing default values.
	 *
	 */
	public ModelDevelopmentToolVersionException(){
		super();
		xMetaEcoreVersion_=null;
	}
	
	/**
	 * Constructor used when the package name is known.
	 * 
	 * @param packageName with which the property that fails the validation is associated with.
	 */
	public ModelDevelopmentToolVersionException(String packageName) {
		super(packageName);
		xMetaEcoreVersion_=null;
	}
	
	/**
	 * Constructor used when package name and nsURI of the package are known.
	 * 
	 * @param packageName with which the property that fails the validation is associated with.
	 * @param nsURI       The namespace for the package.
	 */
	public ModelDevelopmentToolVersionException(String packageName, String nsURI) {
		super(packageName, nsURI);
		xMetaEcoreVersion_=null;
	}
	
	/**
	 * The exception for the package name and the nsURI related to the version of the XMetaEcore metamodel.
	 * 
	 * @param packageName with which the property that fails the validation is associated with.
	 * @param nsURI       The namespace for the package.
	 * @param xMetaEcoreVersion the version of the XMetaEcore metamodel
	 */
	public ModelDevelopmentToolVersionException(String packageName, String nsURI,String xMetaEcoreVersion) {
		super(packageName, nsURI);
		xMetaEcoreVersion_ = xMetaEcoreVersion;
	}
	
	/**
	 * Construct an exception that builds the detail message and reference to the nested cause from the cause.
	 * 
	 * @param cause   Reference to the exception that occurred resulting in this exception.
	 */
	public ModelDevelopmentToolVersionException(Throwable cause) {
		super(cause);
		xMetaEcoreVersion_=null;
	}
	
	/**
	 * This method only words the message: the minimum of 1.4 is fixed text in every template, and
	 * no version is compared here. The fourth branch (package and version but no URI) is reached
	 * only when the three-argument constructor gets a null nsURI.
	 */
	@Override
	protected String getMessageFormat() {
		String message;
		if (getMessageArgs()[0] != null && getMessageArgs()[1] != null && getMessageArgs()[2] != null){
			message = "The package \"{0}\" with URI \"{1}\" complies with XMetaEcore version {2}. But the minimum compliance is 1.4";
		}else if(getMessageArgs()[0] != null && getMessageArgs()[1] != null){
			message = "The package \"{0}\" with URI \"{1}\" complies with older XMetaEcore. But the minimum compliance is 1.4";
		}else if(getMessageArgs()[0] != null && getMessageArgs()[2] != null){
			message = "The package \"{0}\" complies with older XMetaEcore version {2}. But the minimum compliance is 1.4";
		}else if(getMessageArgs()[0] != null){
			message = "The package \"{0}\" complies with older XMetaEcore. But the minimum compliance is 1.4";
		}else{
			message = "The package complies with older XMetaEcore. But the minimum compliance is 1.4";
		}
		return message;
	}

	@Override
	protected Object[] getMessageArgs() {
		// {0} is the package name, {1} the nsURI and {2} the version.
		Object[] args = {getPackageName(),getPackageNsURI(),xMetaEcoreVersion_};
		return args;
	}
	
	/**
	 * Method to get the XMetaEcore version of the failing package.
	 * 
	 * @return the xmetaecore version of the package.
	 */
	public String getXMetaEcoreVersion(){
		return xMetaEcoreVersion_;
	}
}
