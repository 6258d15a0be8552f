package com.ibm.xmeta.exception.xmetaecore;

/**
 *  Exception that occurs when an invalid value is specified for an asset merge rule.
 */
public class AssetMergeRulesException extends PackageException {

	private static final long serialVersionUID = 2042318448752935041L;
	
	private final String modelElement_;

	public AssetMergeRulesException() {
		// Only the three-string constructor sets a model element. All others leave it null, so
		// their messages never name one.
		this.modelElement_ = null;
	}

	public AssetMergeRulesException(String PackageName) {
		super(PackageName);
		this.modelElement_ = null;
	}

	public AssetMergeRulesException(String PackageName, String nsURI) {
		super(PackageName, nsURI);
		this.modelElement_ = null;
	}

	/**
	 * Constructor
	 * @param PackageName packageName
	 * @param nsURI nsURI
	 * @param modelElement a model element
	 */
	public AssetMergeRulesException(String PackageName, String nsURI,
			String modelElement) {
		super(PackageName, nsURI);
		this.modelElement_ = modelElement;
	}

	public AssetMergeRulesException(Throwable cause) {
		super(cause);
		this.modelElement_ = null;
	}

	/**
	 * Return the message format used when the exception is localized.
	 * @return the message format
	 */
	protected String getMessageFormat() {
		String message;
		// The branches run from the most to the least specific set of non-null arguments, so a
		// placeholder is only used when its value is present. A URI is never shown without a
		// package name; that case falls through to the model-element or the generic message.
		if (getMessageArgs()[0] != null && getMessageArgs()[1] != null && getMessageArgs()[2] != null) {
			message = "Invalid value is specified for asset merge rule in the model element \"{2}\" specified in package \"{0}\" with URI \"{1}\".";
		} else if (getMessageArgs()[0] != null && getMessageArgs()[1] != null ) {
			message = "Invalid value is specified for asset merge rule in an element specified in package \"{0}\" with URI \"{1}\".";
		} else if (getMessageArgs()[0] != null && getMessageArgs()[2] != null) {
			message = "Invalid value is specified for asset merge rule in the model element \"{2}\" specified in package \"{0}\".";
		} else if (getMessageArgs()[0] != null) {
			message = "Invalid value is specified for asset merge rule in an element specified in package \"{0}\".";
		} else if (getMessageArgs()[2] != null) {
			message = "Invalid value is specified for asset merge rule in the model element \"{2}\".";
		} else {
			message = "Invalid value is specified for asset merge rule in a model element.";
		}
		return message;
	}

	/**
     * Return an object array to be used when the message format is localized.
     * @return an object array
     */
	protected Object[] getMessageArgs() {
		// The array order must match the placeholders: {0} package name, {1} namespace URI, {2}
		// model element.
		Object[] args = new Object[] { getPackageName(), getPackageNsURI(), getModelElement() };
		return args;
	}

	/**
	 * Return the model element name.
	 * @return the model element
	 */
	public String getModelElement() {
		return this.modelElement_;
	}
}
