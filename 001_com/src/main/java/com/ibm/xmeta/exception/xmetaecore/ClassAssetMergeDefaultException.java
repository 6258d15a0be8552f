/*
 * Builds the localized message for an invalid class asset merge rule, picking one of several
 * templates from the kind of failure and the details it was given. The constructors fill the
 * package name and URI in the superclass plus three local fields, and getMessageArgs lays these
 * out as placeholders {0} to {3}. getMessageFormat reads that array and picks the template whose
 * placeholders are all non-null, so the wording adapts to what the caller supplied.
 */
package com.ibm.xmeta.exception.xmetaecore;

/**
 *  Exception that occurs when a class asset merge rule is invalid.
 */
public class ClassAssetMergeDefaultException extends PackageException {

	private static final long serialVersionUID = -7676544530622946702L;
	/**
	 * getMessageFormat compares context_ with these two values using equals; a null or any other
	 * context gets the generic message.
	 */
	private static final String DEFAULT_MERGE = "default_merge";
	private static final String INVALID_CLASS = "invalid_class";
	private final String context_;
	private final String className_;
	/**
	 * Fills placeholder {3}; only the five-argument constructor sets it, so it is null in every
	 * other case.
	 */
	private final String contextArg2_;

	public ClassAssetMergeDefaultException() {
		this.context_ = null;
		this.className_ = null;
		this.contextArg2_ = null;
	}

	public ClassAssetMergeDefaultException(String PackageName) {
		super(PackageName);
		this.context_ = null;
		this.className_ = null;
		this.contextArg2_ = null;
	}

	public ClassAssetMergeDefaultException(String PackageName, String nsURI,
			String context) {
		super(PackageName, nsURI);
		this.context_ = context;
		this.className_ = null;
		this.contextArg2_ = null;
	}

	/**
	 * Constructor.
	 * @param PackageName packageName
	 * @param nsURI  nsURI
	 * @param context context
	 * @param className class name
	 */
	public ClassAssetMergeDefaultException(String PackageName, String nsURI,
			String context, String className) {
		super(PackageName, nsURI);
		this.context_ = context;
		// A null class name is stored as "", so the "{2}" templates are still chosen. For example,
		// with context "invalid_class", package "P", a null URI and a null class name, args are
		// {"P", null, "", null} and the message reads Class name "" specified for asset merge rule
		// in package "P" does not belong to the same package.
		if (className != null ) {
			this.className_ = className;
		} else {
		this.className_ = "";
		}
		this.contextArg2_ = null;
	}

	/**
	 * Constructor.
	 * @param PackageName PackageName
	 * @param nsURI nsURI
	 * @param context context
	 * @param className className
	 * @param contextArg2 contextArg2
	 */
	public ClassAssetMergeDefaultException(String PackageName, String nsURI,
			String context, String className, String contextArg2) {
		super(PackageName, nsURI);
		this.context_ = context;
		if (className != null ) {
			this.className_ = className;
		} else {
		this.className_ = "";
		}
		this.contextArg2_ = contextArg2;
	}

	public ClassAssetMergeDefaultException(Throwable cause) {
		super(cause);
		this.context_ = null;
		this.className_ = null;
		this.contextArg2_ = null;
	}

	/**
	 * Within each context the checks run from the most to the least specific mix of non-null
	 * arguments, and the first match wins.
	 */
	protected String getMessageFormat() {
		String message = null;
		if (context_ != null && context_.equals(DEFAULT_MERGE)) {
			// {2} is not tested here, since a non-null {3} only comes from the five-argument
			// constructor, which never leaves the class name null.
			if (getMessageArgs()[0] != null && getMessageArgs()[1] != null && getMessageArgs()[3] != null) {
				message = "Invalid Class default asset merge rule is specified on class \"{2}\" in package \"{0}\" with URI \"{1}\". \"{3}\" must be specified if Class default merge rules are used.";
			} else if (getMessageArgs()[0] != null && getMessageArgs()[1] != null) {
				message = "Invalid Class default asset merge rule is specified in package \"{0}\" with URI \"{1}\".";
			} else if (getMessageArgs()[0] != null && getMessageArgs()[3] != null) {
				message = "Invalid Class default asset merge rule is specified on class \"{2}\" in package \"{0}\". \"{3}\" must be specified if Class default merge rules are used.";
			} else if (getMessageArgs()[0] != null) {
				message = "Invalid Class default asset merge rule is specified in package \"{0}\".";
			} else if (getMessageArgs()[3] != null) {
				message = "The Class default asset merge rule(s) \"{3}\" must be specified on Class \"{2}\" if Class default merge rules are used.";
			} else {
				message = "Invalid Class default asset merge rule is specified.";
			}
		} else if (context_ != null && context_.equals(INVALID_CLASS)) {
			if (getMessageArgs()[0] != null && getMessageArgs()[1] != null && getMessageArgs()[2] != null) {
				message = "Class name \"{2}\" specified for asset merge rule in package \"{0}\" with URI \"{1}\" does not belong to the same package.";
			} else if (getMessageArgs()[0] != null && getMessageArgs()[1] != null) {
				message = "A class name specified for asset merge rule in package \"{0}\" with URI \"{1}\" does not belong to the same package.";
			} else if (getMessageArgs()[0] != null && getMessageArgs()[2] != null) {
				message = "Class name \"{2}\" specified for asset merge rule in package \"{0}\" does not belong to the same package.";
			} else if (getMessageArgs()[0] != null) {
				message = "A class name specified for asset merge rule in package \"{0}\" does not belong to the same package.";
			} else if (getMessageArgs()[2] != null) {
				message = "Class name \"{2}\" specified for an asset merge rule does not belong to the same package.";
			} else {
				message = "A class name specified for asset merge rule does not belong to the same package.";
			}
		} else {
			// The no-argument, package-only and Throwable constructors leave context_ null, so
			// they always end here.
			message = "Class asset merge rule exception.";
		}
		return message;
	}

	/**
	 * Return an array of values for the message arguments.
	 * @return an object array
	 */
	protected Object[] getMessageArgs() {
		// The order fixes the placeholder indices used by every template above, so reordering it
		// changes which values the messages show.
		Object[] args = new Object[] { getPackageName(), getPackageNsURI(), getClassName(), getContextArg2() };
		return args;
	}

	/**
	 * Return the class name.
	 * @return class name
	 */
	public String getClassName() {
		// Null for the constructors that take no class name, and "" when null was passed to one
		// that does.
		return this.className_;
	}

	/**
	 * Return contextArg2.
	 * @return contextArg2
	 */
	public String getContextArg2() {
		return this.contextArg2_;
	}
}
