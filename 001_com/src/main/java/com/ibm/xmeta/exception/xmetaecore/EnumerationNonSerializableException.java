/*
 * Builds the message for an enumeration whose serializable property is false, reusing
 * EnumerationException's fields and constructors. It overrides both message hooks. getMessageArgs
 * rebuilds the same three-value array through the accessor. getMessageFormat supplies text about
 * serialization, and each pattern ends by saying only persistent data types are supported.
 */
package com.ibm.xmeta.exception.xmetaecore;

public class EnumerationNonSerializableException extends
		com.ibm.xmeta.exception.xmetaecore.EnumerationException
{

	private static final long	serialVersionUID	= -8520850756270926769L;

	public EnumerationNonSerializableException()
	{
		super();
	}

	public EnumerationNonSerializableException(String eEnumName)
	{
		super(eEnumName);
	}

	public EnumerationNonSerializableException(String eEnumName,
			String PackageName)
	{
		super(eEnumName, PackageName);
	}

	public EnumerationNonSerializableException(String eEnumName,
			String PackageName, String nsURI)
	{
		super(eEnumName, PackageName, nsURI);
	}

	public EnumerationNonSerializableException(Throwable cause)
	{
		super(cause);
	}

	@Override
	protected Object[] getMessageArgs()
	{
		// The name is read through geteEnumName because the parent's field is private. The order
		// must still match {0} to {2} in the patterns below.
		Object[] args = new Object[] {geteEnumName(), getPackageName(), getPackageNsURI()};
		return args;
	}

	@Override
	protected String getMessageFormat()
	{
		String message;

		// As in the parent, the URI appears only when both the name and the package are non-null.
		if (getMessageArgs()[0] != null && getMessageArgs()[1] != null && getMessageArgs()[2] != null)
		{
			message = "The serializabl property of the enumeration \"{0}\" in package \"{1}\" with URI \"{2}\" is set to false. Only PERSISTENT EDataTypes are supported in Metadata Server.";
		}
		else if (getMessageArgs()[0] != null && getMessageArgs()[1] != null)
		{
			message = "The serializabl property of the enumeration \"{0}\" in package \"{1}\" is set to false. Only PERSISTENT EDataTypes are supported in Metadata Server.";
		}
		else if (getMessageArgs()[0] != null)
		{
			message = "The serializabl property of the enumeration \"{0}\" is set to false. Only PERSISTENT EDataTypes are supported in Metadata Server.";
		}
		else
		{
			message = "The serializabl property of an enumeration is set to false. Only PERSISTENT EDataTypes are supported in Metadata Server.";
		}

		return message;
	}

}
