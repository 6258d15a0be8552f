/*
 * Builds the message for an operation that declares an exception type whose name does not fit the
 * supported form; the text says that type will be ignored. The operation and class names go to
 * OperationException, and the type name is kept here. getMessageArgs lays them out as {0} type,
 * {1} operation, {2} class, so the placeholders appear out of order in the text. getMessageFormat
 * picks a pattern from how many leading arguments are non-null.
 */
package com.ibm.xmeta.exception.xmetaecore;

public class ExceptionTypeException extends
		com.ibm.xmeta.exception.xmetaecore.OperationException
{

	private static final long	serialVersionUID	= -6743062655812870795L;
	
	/**
	 * Null for the no-argument and cause constructors.
	 */
	private final String exceptionName_;

	public ExceptionTypeException()
	{
		super();
		exceptionName_ = null;
	}

	public ExceptionTypeException(String exceptionName)
	{
		super();
		exceptionName_ = exceptionName;
	}

	public ExceptionTypeException(String exceptionName, String operationName)
	{
		super(operationName);
		exceptionName_ = exceptionName;
	}

	public ExceptionTypeException(String exceptionName, String operationName,
			String className)
	{
		super(operationName, className);
		exceptionName_ = exceptionName;
	}


	public ExceptionTypeException(Throwable cause)
	{
		super(cause);
		exceptionName_ = null;
	}


	@Override
	protected String getMessageFormat()
	{

		String message;

		// For example, type "X", a null operation and class "C" give the third pattern. The
		// message then names only "X" and drops the class.
		if (getMessageArgs()[0] != null && getMessageArgs()[1] != null
				&& getMessageArgs()[2] != null) {
			message = "The operation \"{1}\" in class \"{2}\" has an invalid exception type \"{0}\"." +
			" Only exceptions with names of the form \"*Exception*\" are support so this exception will be ignored.";
		} else if (getMessageArgs()[0] != null && getMessageArgs()[1] != null) {
			message = "The operation \"{1}\" has an invalid exception type \"{0}\"." +
			" Only exceptions with names of the form \"*Exception*\" are support so this exception will be ignored.";
		} else if (getMessageArgs()[0] != null) {
			message = "Invalid exception type \"{0}\" is found on an operation." +
			" Only exceptions with names of the form \"*Exception*\" are support so this exception will be ignored.";
		} else {
			message = "Invalid exception type is found on an operation." +
			" Only exceptions with names of the form \"*Exception*\" are support so this exception will be ignored.";
		}

		return message;
	}

	@Override
	protected Object[] getMessageArgs()
	{
		// Index 0 is the type name, even though the message text mentions it after the operation
		// and class.
		Object[] args = new Object[] {exceptionName_, getOperationName(), getClassName()};
		return args;
	}
}
