/*
 * Builds the message for an identity definition set that has no EClass, optionally naming the
 * package being processed. The set name is kept here, and the package name goes to
 * IdentityException. getMessageArgs orders them {0} set, {1} package. getMessageFormat uses the
 * most specific pattern whose arguments are non-null.
 */
package com.ibm.xmeta.exception.xmetaecore;

public class IdentityDefinitionClassException extends
		com.ibm.xmeta.exception.xmetaecore.IdentityException
{

	private static final long serialVersionUID = 4980928942281378303L;

	private final String identityDefSet_;

	public IdentityDefinitionClassException()
	{
		super();
		identityDefSet_ = null;
	}

	public IdentityDefinitionClassException(String identityDefSet)
	{
		super();
		identityDefSet_ = identityDefSet;
	}

	public IdentityDefinitionClassException(String identityDefSet,
			String ePackageName)
	{
		super(ePackageName);
		identityDefSet_ = identityDefSet;
	}

	@Override
	protected String getMessageFormat()
	{
		String message;

		// A package with no set name falls to the generic pattern. For example, a null set and
		// package "p" drop "p".
		if (getMessageArgs()[0] != null && getMessageArgs()[1] != null)
		{
			message = "No EClass is defined for the IdentityDefinitionSet \"{0}\" while processing package \"{1}\" for identity definitions.";
		}
		else if (getMessageArgs()[0] != null)
		{
			message = "No EClass is defined for the IdentityDefinitionSet \"{0}\".";
		}
		else
		{
			message = "No EClass is defined for the IdentityDefinitionSet.";
		}

		return message;
	}

	@Override
	protected Object[] getMessageArgs()
	{
		// Index 0 is the set name and index 1 the package, matching the placeholders above.
		Object[] args = new Object[] {identityDefSet_, getPackageName()};
		return args;
	}
}
