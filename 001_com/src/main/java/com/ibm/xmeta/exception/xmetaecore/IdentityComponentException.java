/*
 * Builds the message for an identity component value in a class that fails validation, in a simple
 * or a complex form chosen by a cause keyword. The package name goes to IdentityException, and the
 * class name, cause keyword and offending value are kept here. getMessageArgs orders them {0}
 * package, {1} class, {2} cause, {3} value. getMessageFormat matches the cause against "simple" or
 * "complex" ignoring case, then picks a pattern from which arguments are non-null.
 * IdentityAttributeException extends this class and reads the class name from index 1 of these
 * arguments.
 */
package com.ibm.xmeta.exception.xmetaecore;

public class IdentityComponentException extends
		com.ibm.xmeta.exception.xmetaecore.IdentityException
{

	private static final long serialVersionUID = 9124321387289303686L;

	/**
	 * Reachable from outside only through index 1 of getMessageArgs, which is how subclasses read
	 * it.
	 */
	private final String className_;
	private final String identityValue_;
	/**
	 * Chooses the message family. Null or any other value gives the short generic text.
	 */
	private final String cause_;

	/**
	 * These are compared with cause_ ignoring case, after a null check.
	 */
	private static final String SIMPLE = "simple";
	private static final String COMPLEX = "complex";

	public IdentityComponentException()
	{
		super();
		className_ = null;
		identityValue_ = null;
		cause_ = null;
	}

	public IdentityComponentException(String PackageName)
	{
		super(PackageName);
		className_ = null;
		identityValue_ = null;
		cause_ = null;
	}

	public IdentityComponentException(String PackageName, String className)
	{
		super(PackageName);
		className_ = className;
		identityValue_ = null;
		cause_ = null;
	}

	public IdentityComponentException(String PackageName, String className, String cause)
	{
		super(PackageName);
		className_ = className;
		cause_ = cause;
		identityValue_ = null;
	}

	public IdentityComponentException(String PackageName, String className, String cause, String identityValue)
	{
		super(PackageName);
		className_ = className;
		cause_ = cause;
		identityValue_ = identityValue;
	}

	/**
	 * The message goes to IdentityException's two-argument constructor. All local fields stay
	 * null, so getMessageFormat here returns the generic text.
	 */
	public IdentityComponentException(String message, Throwable cause)
	{
		super(message, cause);
		className_ = null;
		cause_ = null;
		identityValue_ = null;
	}

	public IdentityComponentException(Throwable cause)
	{
		super(cause);
		className_ = null;
		identityValue_ = null;
		cause_ = null;
	}

	@Override
	protected Object[] getMessageArgs()
	{
		Object[] args = new Object[] {getPackageName(), className_, cause_, identityValue_};
		return args;
	}

	@Override
	protected String getMessageFormat()
	{
		String message = "";

		// For example, package "p", a null class, cause "simple" and value "v" fail the first two
		// tests and match the third on package and cause. The message then names only the package
		// and drops "v".
		if ((cause_ != null) && (cause_.equalsIgnoreCase(SIMPLE)))
		{
			if (getMessageArgs()[0] != null && getMessageArgs()[1] != null
					&& getMessageArgs()[2] != null && getMessageArgs()[3] != null)
			{
				message =
						"Invalid identity component value \"{3}\" specified in class \"{1}\" in package \"{0}\". Simple identity component value must be a valid attribute or reference for the class.";
			}
			else if (getMessageArgs()[0] != null && getMessageArgs()[1] != null
					&& getMessageArgs()[2] != null)
			{
				message =
						"Invalid identity component value specified in class \"{1}\" in package \"{0}\". Simple identity component value must be a valid attribute or reference for the class.";
			}
			else if (getMessageArgs()[0] != null && getMessageArgs()[2] != null)
			{
				message =
						"Invalid identity component value specified in a class in package \"{0}\". Simple identity component value must be a valid attribute or reference for the class.";
			}
			else if (getMessageArgs()[1] != null && getMessageArgs()[2] != null
					&& getMessageArgs()[3] != null)
			{
				// Within this branch, any non-null package matches the test above. So this case is
				// reached only with a null package. For example, class "C" and value "v" name
				// both.
				message =
						"Invalid identity component value \"{3}\" specified in class \"{1}\". Simple identity component value must be a valid attribute or reference for the class.";
			}
			else
			{
				message =
						"Invalid identity component value specified in a class. Simple identity component value must be a valid attribute or reference for the class.";
			}
		}
		else if ((cause_ != null) && (cause_.equalsIgnoreCase(COMPLEX)))
		{
			// The selection is the same as in the simple branch. The text here states that a
			// complex value must be a valid reference of the class.
			if (getMessageArgs()[0] != null && getMessageArgs()[1] != null
					&& getMessageArgs()[2] != null && getMessageArgs()[3] != null)
			{
				message =
						"Invalid complex identity component value \"{3}\" specified in class \"{1}\" in package \"{0}\". Complex identity component value must be a valid reference for the class.";
			}
			else if (getMessageArgs()[0] != null && getMessageArgs()[1] != null
					&& getMessageArgs()[2] != null)
			{
				message =
						"Invalid complex identity component value specified in class \"{1}\" in package \"{0}\". Complex identity component value must be a valid reference for the class.";
			}
			else if (getMessageArgs()[0] != null && getMessageArgs()[2] != null)
			{
				message =
						"Invalid complex identity component value specified in a class in package \"{0}\". Complex identity component value must be a valid reference for the class.";
			}
			else if (getMessageArgs()[1] != null && getMessageArgs()[2] != null
					&& getMessageArgs()[3] != null)
			{
				message =
						"Invalid complex identity component value \"{3}\" specified in class \"{1}\". Complex identity component value must be a valid reference for the class.";
			}
			else
			{
				message =
						"Invalid complex identity component value specified in a class. Complex identity component value must be a valid reference for the class.";
			}
		}
		else
		{
			// Reached when cause_ is null or matches neither keyword. No placeholders are used.
			message = "Invalid identity component value specified in a class.";
		}

		return message;
	}

}
