/*
 * Builds the message for a failure while processing an enumeration in a package. The enumeration
 * name is kept here, and the package name and namespace URI go to PackageException. getMessageArgs
 * orders them {0} enumeration, {1} package, {2} URI. getMessageFormat picks the longest pattern
 * whose leading arguments are all set. Subclasses read the name through geteEnumName because the
 * field is private.
 */
package com.ibm.xmeta.exception.xmetaecore;

public class EnumerationException extends
		com.ibm.xmeta.exception.xmetaecore.PackageException
{

	private static final long	serialVersionUID	= -3685594979069264765L;
	
	/**
	 * Null for the no-argument and cause constructors.
	 */
	private final String eEnumName_;

	public EnumerationException()
	{
		super();
		eEnumName_ = null;
	}

	public EnumerationException(String eEnumName)
	{
		super();
		eEnumName_ = eEnumName;
	}

	public EnumerationException(String eEnumName, String PackageName)
	{
		super(PackageName);
		eEnumName_ = eEnumName;
	}

	public EnumerationException(String eEnumName, String PackageName, String nsURI)
	{
		super(PackageName, nsURI);
		eEnumName_ = eEnumName;
	}

	public EnumerationException(Throwable cause)
	{
		super(cause);
		eEnumName_ = null;
	}

	@Override
	protected Object[] getMessageArgs()
	{
		Object[] args = new Object[] {eEnumName_, getPackageName(), getPackageNsURI()};
		return args;
	}

	@Override
	protected String getMessageFormat()
	{
		String message;

		// For example, name "E", a null package and URI "u" fail the first two tests and give the
		// name-only text, so the URI is dropped.
		if (getMessageArgs()[0] != null && getMessageArgs()[1] != null && getMessageArgs()[2] != null)
		{
			message = "An error occurred while processing the enumeration \"{0}\" in package \"{1}\" with URI \"{2}\".";
		}
		else if (getMessageArgs()[0] != null && getMessageArgs()[1] != null)
		{
			message = "An error occurred while processing the enumeration \"{0}\" in package \"{1}\".";
		}
		else if (getMessageArgs()[0] != null)
		{
			message = "An error occurred while processing the enumeration \"{0}\".";
		}
		else
		{
			message = "An error occurred while processing an enumeration.";
		}

		return message;
	}

	/**
	 * @return the eEnumName_
	 */
	public String geteEnumName()
	{
		return eEnumName_;
	}

}
