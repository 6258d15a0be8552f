/*
 * Builds the message for a reference name declared twice within a class. The reference name is
 * kept locally, and the class, package and namespace URI go to ClassException. getMessageArgs
 * orders them {0} reference, {1} class, {2} package, {3} URI. getMessageFormat returns the longest
 * pattern whose leading arguments are all set.
 */
package com.ibm.xmeta.exception.xmetaecore;

public class DuplicateReferenceNameException extends
		com.ibm.xmeta.exception.xmetaecore.ClassException
{

	private static final long	serialVersionUID	= -55155357946268679L;
	
	/**
	 * Null for the no-argument and cause constructors, which then lead to the final pattern with
	 * no placeholders.
	 */
	private final String referenceName_;

	public DuplicateReferenceNameException()
	{
		super();
		referenceName_ = null;
	}

	public DuplicateReferenceNameException(String referenceName)
	{
		super();
		referenceName_ = referenceName;
	}

	public DuplicateReferenceNameException(String referenceName, String className)
	{
		super(className);
		referenceName_ = referenceName;
	}

	public DuplicateReferenceNameException(String referenceName, String className,
			String PackageName)
	{
		super(className, PackageName);
		referenceName_ = referenceName;
	}

	public DuplicateReferenceNameException(String referenceName, String className,
			String PackageName, String nsURI)
	{
		super(className, PackageName, nsURI);
		referenceName_ = referenceName;
	}

	public DuplicateReferenceNameException(Throwable cause)
	{
		super(cause);
		referenceName_ = null;
	}

	@Override
	protected String getMessageFormat()
	{
		String message;

		// The checks run from most to least specific. For example, reference "r", a null class and
		// package "p" stop at the fourth test, so only "r" appears and the package is dropped.
		if (getMessageArgs()[0] != null && getMessageArgs()[1] != null
				&& getMessageArgs()[2] != null && getMessageArgs()[3] != null) {
			message = "Duplicate Reference name \"{0}\" found in the class \"{1}\" in package \"{2}\" with URI \"{3}\".";
		} else if (getMessageArgs()[0] != null && getMessageArgs()[1] != null
				&& getMessageArgs()[2] != null) {
			message = "Duplicate Reference name \"{0}\" found in the class \"{1}\" in package \"{2}\".";
		} else if (getMessageArgs()[0] != null && getMessageArgs()[1] != null) {
			message = "Duplicate Reference name \"{0}\" found in the class \"{1}\".";
		} else if (getMessageArgs()[0] != null) {
			message = "Duplicate Reference name \"{0}\" found in a class.";
		} else {
			message = "Duplicate Reference name found in a class";
		}

		return message;
	}

	@Override
	protected Object[] getMessageArgs()
	{
		// The order fixes the placeholders: {0} name, {1} class, {2} package, {3} URI.
		Object[] args = new Object[] {referenceName_, getClassName(), getPackageName(), getPackageNsURI()};
		return args;
	}
}
