/*
 * Builds the message for a reference end name that occurs twice in a class. The class, package and
 * namespace URI go to ClassException, and the end name is kept here. getMessageArgs lays them out
 * as {0} end name, {1} class, {2} package, {3} URI. getMessageFormat chooses the most specific
 * pattern whose leading arguments are all non-null.
 */
package com.ibm.xmeta.exception.xmetaecore;

public class DuplicateReferenceEndNameException extends
		com.ibm.xmeta.exception.xmetaecore.ClassException
{
	private static final long	serialVersionUID	= 4131779480850144172L;
	
	/**
	 * Null when built with no arguments or from a cause. In the one-argument constructor it is the
	 * only value set, because the parent is built empty.
	 */
	private final String referenceEndName_;

	public DuplicateReferenceEndNameException()
	{
		super();
		referenceEndName_ = null;
	}

	public DuplicateReferenceEndNameException(String referenceEndName)
	{
		super();
		referenceEndName_ = referenceEndName;
	}

	public DuplicateReferenceEndNameException(String referenceEndName, String className)
	{
		super(className);
		referenceEndName_ = referenceEndName;
	}

	public DuplicateReferenceEndNameException(String referenceEndName,
			String className, String PackageName)
	{
		super(className, PackageName);
		referenceEndName_ = referenceEndName;
	}

	public DuplicateReferenceEndNameException(String referenceEndName,
			String className, String PackageName, String nsURI)
	{
		super(className, PackageName, nsURI);
		referenceEndName_ = referenceEndName;
	}

	public DuplicateReferenceEndNameException(Throwable cause)
	{
		super(cause);
		referenceEndName_ = null;
	}

	@Override
	protected String getMessageFormat()
	{

		String message;

		// Each branch tests a leading run of the array, so a set URI with a null package still
		// gets the class-only text. For example, end name "e", class "C" and a null package give
		// the third pattern.
		if (getMessageArgs()[0] != null && getMessageArgs()[1] != null
				&& getMessageArgs()[2] != null && getMessageArgs()[3] != null) {
			message = "Duplicate Reference end name \"{0}\" found in the class \"{1}\" in package \"{2}\" with URI \"{3}\".";
		} else if (getMessageArgs()[0] != null && getMessageArgs()[1] != null
				&& getMessageArgs()[2] != null) {
			message = "Duplicate Reference end name \"{0}\" found in the class \"{1}\" in package \"{2}\".";
		} else if (getMessageArgs()[0] != null && getMessageArgs()[1] != null) {
			message = "Duplicate Reference end name \"{0}\" found in the class \"{1}\".";
		} else if (getMessageArgs()[0] != null) {
			message = "Duplicate Reference end name \"{0}\" found in a class.";
		} else {
			message = "Duplicate Reference end name found in a class.";
		}

		return message;
	
	}

	@Override
	protected Object[] getMessageArgs()
	{
		// The index of each value here must match the placeholders in getMessageFormat above.
		Object[] args = new Object[] {referenceEndName_, getClassName(), getPackageName(), getPackageNsURI()};
		return args;
	}
}
