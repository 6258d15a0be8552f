/*
 * Builds the message for an identity definition that is missing identity components, optionally
 * naming the package being processed. The definition name is kept locally, and the package name
 * goes to IdentityException. getMessageArgs orders them {0} definition, {1} package, matching the
 * placeholders in the pattern getMessageFormat chooses.
 */
package com.ibm.xmeta.exception.xmetaecore;

public class IdentityDefinitionException extends IdentityException
{

	private static final long	serialVersionUID	= 5146883360068149660L;
	
	private final String identityDef_;

	public IdentityDefinitionException()
	{
		super();
		identityDef_ = null;
	}

	public IdentityDefinitionException(String identityDef)
	{
		super();
		identityDef_ = identityDef;
	}

	public IdentityDefinitionException(String identityDef, String ePackageName)
	{
		super(ePackageName);
		identityDef_ = identityDef;
	}

	@Override
	protected String getMessageFormat()
	{
		String message;

		// The package is shown only together with a definition name. With a null name, the generic
		// text is used whatever the package is.
		if (getMessageArgs()[0] != null && getMessageArgs()[1] != null)
		{
			message = "Missing Identity component(s) in \"{0}\" while processing package \"{1}\" identity definitions.";
		}
		else if (getMessageArgs()[0] != null)
		{
			message = "Missing Identity component(s) in IdentityDefinition \"{0}\".";
		}
		else
		{
			message = "Missing Identity component(s) in IdentityDefinition.";
		}

		return message;
	}

	@Override
	protected Object[] getMessageArgs()
	{
		Object[] args = new Object[] {identityDef_, getPackageName()};
		return args;
	}

}
