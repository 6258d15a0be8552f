package com.ibm.xmeta.emf.xmetaecore.warnings;

/**
 * ReferenceWarning represents a warning that occurs during the processing of a Reference.
 */
public class ReferenceWarning extends PackageWarning {
	
	/**
	 * Null from the no-argument constructor, which makes the messages fall back to the nameless
	 * text.
	 */
	private final String referenceName_;
	
	
	/**
	 * Constructor
	 */
	public ReferenceWarning() {
		super();
		referenceName_ = null;
	}

	/**
	 * Constructor
	 * @param referenceName name of the reference which had the warning
	 */
	public ReferenceWarning(String referenceName) {
		// Package name and URI are left to the no-argument PackageWarning constructor.
		super();
		this.referenceName_ = referenceName;
	}

	/**
	 * Constructor
	 * @param referenceName name of the reference which had the warning
	 * @param PackageName name of the Package to which the reference with warning belongs
	 */
	public ReferenceWarning(String referenceName, String PackageName) {
		super(PackageName);
		this.referenceName_ = referenceName;
	}
	
	/**
	 * Constructor
	 * @param referenceName name of the reference which had the warning
	 * @param PackageName name of the Package to which the reference with warning belongs
	 * @param nsURI NS URI of the Package
	 */
	public ReferenceWarning(String referenceName, String PackageName, String nsURI) {
		super(PackageName, nsURI);
		this.referenceName_ = referenceName;
	}

	@Override
	protected Object[] getMessageArgs() {
		// Subclasses depend on this order: reference name at 0, package name at 1, nsURI at 2.
		Object[] args = new Object[]{referenceName_,getPackageName(),getPackageNsURI()};
		return args;
	}

	@Override
	protected String getMessageFormat() {
		// The checks build up from position 0, so the URI is shown only when both names are
		// present.
		String message = null;
		if (getMessageArgs()[0]!= null && getMessageArgs()[1]!= null && getMessageArgs()[2]!= null) {
			message = "A Warning occurred while processing the reference \"{0}\" in package \"{1}\" with URI \"{2}\".";

		}else if (getMessageArgs()[0] != null && getMessageArgs()[1] != null) {
			message = "A Warning occurred while processing the reference \"{0}\" in package \"{1}\".";
		}else if (getMessageArgs()[0] != null) {
			message = "A Warning occurred while processing the reference \"{0}\".";
		}else {
		message = "A Warning occurred while processing a reference.";
		}
		return message;
	}

	/**
	 * Get the reference name
	 * @return the name of the reference which had the warning
	 */
	public String getReferenceName() {
		return referenceName_;
	}

	
}
