/*
 * Builds an error message around the name of the reference being processed, adding the inherited
 * package name and namespace URI when they are non-null. getMessageArgs places reference, package
 * and URI at {0}, {1} and {2}, and getMessageFormat tests those slots to choose the matching
 * format.
 */
package com.ibm.xmeta.exception.xmetaecore;

/**
 * Base for reference errors. The reference name is kept here; the package name and URI are kept
 * in PackageException.
 */
public class ReferenceException extends PackageException
{
	private static final long serialVersionUID = 1L;

	private final String referenceName_;

	public ReferenceException()
	{
		super();
		referenceName_ = null;
	}

	public ReferenceException(String referenceName)
	{
		super();
		referenceName_ = referenceName;
	}

	public ReferenceException(String referenceName, String PackageName)
	{
		super(PackageName);
		referenceName_ = referenceName;
	}

	public ReferenceException(String referenceName, String PackageName, String nsURI)
	{
		// The package name and namespace URI are handed to PackageException; only the reference
		// name is kept in this class.
		super(PackageName, nsURI);
		referenceName_ = referenceName;
	}

	public ReferenceException(Throwable cause)
	{
		super(cause);
		referenceName_ = null;
	}

	@Override
	protected Object[] getMessageArgs()
	{
		Object[] args = new Object[] {referenceName_, getPackageName(), getPackageNsURI()};
		return args;
	}

	@Override
	protected String getMessageFormat()
	{
		String message;
		// Each branch requires all earlier slots to be non-null. For example, reference "r" with a
		// URI but no package name falls to the one-name form, so the URI is left out of the
		// message.
		if (getMessageArgs()[0] != null && getMessageArgs()[1] != null && getMessageArgs()[2] != null)
		{
			message = "An error occurred while processing the reference \"{0}\" in package \"{1}\" with URI \"{2}\".";
		}
		else if (getMessageArgs()[0] != null && getMessageArgs()[1] != null)
		{
			message = "An error occurred while processing the reference \"{0}\" in package \"{1}\".";
		}
		else if (getMessageArgs()[0] != null)
		{
			message = "An error occurred while processing the reference \"{0}\".";
		}
		else
		{
			message = "An error occurred while processing a reference.";
		}
		return message;
	}

	public String getReferenceName()
	{
		return referenceName_;
	}
}
