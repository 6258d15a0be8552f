package com.ibm.xmeta.exception;

/**
 * General usage exception thrown in model upgrade compiler.
 */
public class ModelUpgradeCompilerUsageException extends ModelCompilerUsageException {

	/**
	 * Constructs ModelUpgradeCompilerUsageException without message or nested exception.
	 */
	public ModelUpgradeCompilerUsageException() {
		super();
	}

	/**
	 * Constructs ModelUpgradeCompilerUsageException with exception message.
	 * 
	 * @param message
	 *            exception message.
	 */
	public ModelUpgradeCompilerUsageException(String message) {
		super(message);
		// The message doubles as the message format, so getMessageFormat returns it.
		result_ = message;
	}

	/**
	 * Constructs ModelUpgradeCompilerUsageException with exception message, and nested exception.
	 * 
	 * @param message
	 *            exception message.
	 * @param throwable
	 *            nested exception sub-class of {@link Throwable}.
	 */
	public ModelUpgradeCompilerUsageException(String message, Throwable throwable) {
		super(message, throwable);
		result_ = message;
	}

	/**
	 * Constructs ModelUpgradeCompilerUsageException with nested exception.
	 * 
	 * @param throwable
	 *            nested exception sub-class of {@link Throwable}.
	 */
	public ModelUpgradeCompilerUsageException(Throwable throwable) {
		// result_ stays null here and in the no-argument constructor, so getMessageFormat returns
		// null.
		super(throwable);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.melreza.xmeta.exception.BaseException#getMessageArgs()
	 */
	@Override
	protected Object[] getMessageArgs() {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.melreza.xmeta.exception.BaseException#getMessageFormat()
	 */
	@Override
	protected String getMessageFormat() {
		return result_;
	}

	private static final long serialVersionUID = -4354975698672861043L;

	/**
	 * This null initializer runs before each constructor body, so the assignments made in the
	 * message constructors are kept.
	 */
	private String result_ = null;
}
