/*
 * Builds the message for a Displays annotation that occurs more than once on a class's attributes.
 * The attribute, class and package names go up to AttributeException. getMessageFormat picks a
 * pattern from which entries of getMessageArgs are non-null. The placeholders {0} to {2} in each
 * pattern index into that same array, so the two overrides must keep the same order.
 */
package com.ibm.xmeta.exception.xmetaecore;

public class DuplicateDisplayAttributeException extends com.ibm.xmeta.exception.xmetaecore.AttributeException
{

	private static final long	serialVersionUID	= -359311686330329688L;

	public DuplicateDisplayAttributeException()
	{
		super();
	}

	public DuplicateDisplayAttributeException(String attributeName)
	{
		super(attributeName);
	}

	public DuplicateDisplayAttributeException(String attributeName, String className)
	{
		super(attributeName, className);
	}

	public DuplicateDisplayAttributeException(String attributeName, String className, String PackageName)
	{
		super(attributeName, className, PackageName);
	}

	public DuplicateDisplayAttributeException(Throwable cause)
	{
		super(cause);
	}

	@Override
	protected Object[] getMessageArgs()
	{
		// The order here fixes what {0}, {1} and {2} mean in every pattern of getMessageFormat:
		// {0} is the attribute, {1} the class, {2} the package.
		Object[] args = new Object[] {getAttributeName(), getClassName(), getPackageName()};
		return args;
	}
	
	@Override
	protected String getMessageFormat()
	{
		String message;

		// The tests run from most to least specific. For example, attribute "a", class "C" and a
		// null package give the second pattern. A class name with no attribute name uses only {1}.
		if (getMessageArgs()[0] != null && getMessageArgs()[1] != null && getMessageArgs()[2] != null)
		{
			message = "Duplicate Displays annotation found in the attribute \"{0}\" in the class \"{1}\" in package \"{2}\".";
		}
		else if (getMessageArgs()[0] != null && getMessageArgs()[1] != null)
		{
			message = "Duplicate Displays annotation found in the attribute \"{0}\" in the class \"{1}\".";
		}
		else if (getMessageArgs()[1] != null)
		{
			message = "Duplicate attributes with Displays annotation found in the class \"{1}\".";
		}
		else
		{
			message = "Duplicate attributes with Displays annotation found in a class.";
		}

		return message;
	}

}
