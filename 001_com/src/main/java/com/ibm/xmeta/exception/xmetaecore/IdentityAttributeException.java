/*
 * Builds the message for an identity attribute of a class that is invalid, either for its data
 * type or for being multi-valued, as chosen by a cause keyword. The package and class names go up
 * to IdentityComponentException, and the attribute name and cause are kept here. getMessageArgs
 * orders them {0} package, {1} class, {2} attribute, {3} cause. getMessageFormat first matches the
 * cause against the two keywords ignoring case, then picks a pattern from which arguments are
 * non-null.
 */
package com.ibm.xmeta.exception.xmetaecore;

public class IdentityAttributeException extends IdentityComponentException
{

	private final String attributeName_;
	/**
	 * Chooses the message family and appears as {3} in the fullest patterns. It is separate from
	 * the parent's private field of the same name, which the parent's two-argument constructor
	 * leaves null.
	 */
	private final String cause_;

	/**
	 * These are compared with cause_ ignoring case. Any other value, including null, gives the
	 * generic text at the end.
	 */
	private static final String XMETATEXT = "XMetaText";
	private static final String MULTIVALUE = "MultiValue";

	public IdentityAttributeException()
	{
		super();
		attributeName_ = null;
		cause_ = null;
	}

	public IdentityAttributeException(String packageName)
	{
		super(packageName);
		attributeName_ = null;
		cause_ = null;
	}

	public IdentityAttributeException(String packageName, String className)
	{
		super(packageName, className);
		attributeName_ = null;
		cause_ = null;
	}

	public IdentityAttributeException(String packageName, String className, String attributeName)
	{
		super(packageName, className);
		attributeName_ = attributeName;
		cause_ = null;
	}

	public IdentityAttributeException(String packageName, String className, String attributeName, String cause)
	{
		super(packageName, className);
		attributeName_ = attributeName;
		cause_ = cause;
	}

	public IdentityAttributeException(Throwable cause)
	{
		super(cause);
		attributeName_ = null;
		cause_ = null;
	}

	@Override
	protected Object[] getMessageArgs()
	{
		// The class name comes from index 1 of the parent's array because the parent keeps it in a
		// private field. The parent's entries 2 and 3 are not used here.
		Object[] args = new Object[] {getPackageName(), super.getMessageArgs()[1], attributeName_, cause_};
		return args;
	}

	@Override
	protected String getMessageFormat()
	{
		String message = "";

		// Calling equalsIgnoreCase on the constant accepts a null cause_, which then falls through
		// to the final else.
		if (XMETATEXT.equalsIgnoreCase(cause_))
		{
			// For example, package "p", class "C", attribute "a" and cause "XMetaText" give the
			// first pattern. There {3} prints the cause itself as the data type.
			if (getMessageArgs()[0] != null && getMessageArgs()[1] != null
					&& getMessageArgs()[2] != null && getMessageArgs()[3] != null)
			{
				message =
						"Invalid DataType \"{3}\" found in attribute \"{2}\" specified in class \"{1}\" in package \"{0}\".";
			}
			else if (getMessageArgs()[0] != null && getMessageArgs()[1] != null
					&& getMessageArgs()[2] != null)
			{
				message =
						"Invalid DataType found in attribute \"{2}\" specified in class \"{1}\" in package \"{0}\".";
			}
			else if (getMessageArgs()[0] != null && getMessageArgs()[1] != null)
			{
				message =
						"Invalid DataType found in attribute specified in class \"{1}\" in package \"{0}\".";
			}
			else if (getMessageArgs()[0] != null)
			{
				message =
						"Invalid DataType found in attribute specified in class in package \"{0}\".";
			}
			else
			{
				message =
						"Invalid DataType found in attribute specified in class in package.";
			}
		}
		else if (MULTIVALUE.equalsIgnoreCase(cause_))
		{
			// For example, package "p", class "C", attribute "a" and cause "multivalue" give
			// "Invalid \"multivalue\" attribute \"a\" specified in class \"C\" in package \"p\".".
			if (getMessageArgs()[0] != null && getMessageArgs()[1] != null
					&& getMessageArgs()[2] != null && getMessageArgs()[3] != null)
			{
				message =
						"Invalid \"{3}\" attribute \"{2}\" specified in class \"{1}\" in package \"{0}\".";
			}
			else if (getMessageArgs()[0] != null && getMessageArgs()[1] != null
					&& getMessageArgs()[2] != null)
			{
				message =
						"Invalid upper bound value assigned for attribute \"{2}\" specified in class \"{1}\" in package \"{0}\".";
			}
			else if (getMessageArgs()[0] != null && getMessageArgs()[1] != null)
			{
				message =
						"Invalid upper bound value assigned for attribute specified in class \"{1}\" in package \"{0}\".";
			}
			else if (getMessageArgs()[0] != null)
			{
				message =
						"Invalid upper bound value assigned for attribute specified in class in package \"{0}\".";
			}
			else
			{
				message =
						"Invalid upper bound value assigned for attribute specified in class in package.";
			}
		}
		else
		{
			// Reached when cause_ is null or matches neither keyword. This pattern uses no
			// placeholders.
			message =
					"Invalid Multi value attribute or invalid datatype found in attribute specified in a class.";
		}

		return message;
	}

}
