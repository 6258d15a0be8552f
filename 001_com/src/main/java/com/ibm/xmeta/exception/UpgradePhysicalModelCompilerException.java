package com.ibm.xmeta.exception;

/**
 * Upgrade physical model compiler exceptions general usage exception.
 */
public class UpgradePhysicalModelCompilerException extends PhysicalModelCompilerException{
	
	private static final long serialVersionUID = -5647548838094051930L;

	/**
     * Constructs UpgradePhysicalModelCompilerException without message or nested exception.
     */
    public UpgradePhysicalModelCompilerException()
    {
      // These public constructors re-expose the parent's protected ones, so callers can raise this
      // type with a message or without one.
      super();
    }
    
    /**
     * Constructs UpgradePhysicalModelCompilerException with exception message.
     * @param message exception message.
     */
    public UpgradePhysicalModelCompilerException(String message)
    {
      super(message);
    }

    /**
     * Constructs UpgradePhysicalModelCompilerException with exception message, and nested exception.
     * @param message exception message.
     * @param cause nested exception sub-class of {@link Throwable}.
     */
    public UpgradePhysicalModelCompilerException(String message, Throwable cause)
    {
      super(message, cause);
    }

    /**
     * Constructs UpgradePhysicalModelCompilerException with nested exception.
     * @param cause nested exception sub-class of {@link Throwable}.
     */
    public UpgradePhysicalModelCompilerException(Throwable cause)
    {
      super(cause);
    }

    /* (non-Javadoc)
     * @see com.melreza.xmeta.exception.BaseException#getMessageArgs()
     */
    @Override
    protected Object[] getMessageArgs()
    {
      // Both hooks return null, as in the parent. Override them in subclasses that need a format
      // and arguments.
      return null;
    }

    /* (non-Javadoc)
     * @see com.melreza.xmeta.exception.BaseException#getMessageFormat()
     */
    @Override
    protected String getMessageFormat()
    {
      return null;
    }


}
