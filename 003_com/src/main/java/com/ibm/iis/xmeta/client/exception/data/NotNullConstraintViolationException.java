package com.ibm.iis.xmeta.client.exception.data;

/**
 * Thrown if a not null constraint would be violated by creating an object with a not null atribute set to null.
 */
public class NotNullConstraintViolationException extends ConstraintViolationException
{

	private static final long serialVersionUID = -754656465075604832L;	

	private final String rid_;
	private final String className_;
	private final String packageUri_;
	
	
	/**
	 * The cause is always passed to the superclass. The three strings are stored without checks.
	 */
	public NotNullConstraintViolationException(final String rid, final String className, final String packageUri, final Throwable cause)
	{
		super(cause);
		
		rid_ = rid;
		className_ = className;
		packageUri_ = packageUri;
	}
	
	
	/**
	 * @return The RID of the object on which a Not Null constraint was violated.
	 */
	public String getRid()
	{
		return rid_;
	}

	/**
	 * @return The name of the class of the object on which a Not Null constraint was violated.
	 */
	public String getClassName()
	{
		return className_;
	}
	
	/**
	 * @return The package URI of the object on which a Not Null constraint was violated.
	 */
	public String getPackageUri()
	{
		return packageUri_;
	}
	

	@Override
	protected String getMessageFormat() 
	{

		String message = 
			"A NOT NULL constraint violation occured on the object with RID \"{0}\" of type \"{1}\" from the package \"{2}\"";
		return message;
	}
	@Override
	protected Object[] getMessageArgs()
	{
		// The order matches the format. RID "r1" of type "Table" yields "...on the object with RID
		// "r1" of type "Table" from the package" followed by the package URI.
		Object[] args = new Object[] { rid_, className_, packageUri_ };
		return args;
	}
}
