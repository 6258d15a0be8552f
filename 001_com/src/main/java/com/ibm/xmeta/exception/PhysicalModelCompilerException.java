package com.ibm.xmeta.exception;

import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;

/**
 * General usage exception thrown in physical model compiler.
 */
public class PhysicalModelCompilerException extends InvalidUsageException
{

  /**
   * Constructs PhysicalModelCompilerException without message or nested exception.
   */
  protected PhysicalModelCompilerException()
  {
    // The message constructors are protected, so only subclasses use them. Other code can build
    // this type directly only from a cause.
    super();
  }

  /**
   * Constructs PhysicalModelCompilerException with exception message.
   * @param message exception message.
   */
  protected PhysicalModelCompilerException(String message)
  {
    super(message);
  }

  /**
   * Constructs PhysicalModelCompilerException with exception message, and nested exception.
   * @param message exception message.
   * @param cause nested exception sub-class of {@link Throwable}.
   */
  protected PhysicalModelCompilerException(String message, Throwable cause)
  {
    super(message, cause);
  }

  /**
   * Constructs PhysicalModelCompilerException with nested exception.
   * @param cause nested exception sub-class of {@link Throwable}.
   */
  public PhysicalModelCompilerException(Throwable cause)
  {
    // This is the one public constructor.
    super(cause);
  }

  /* (non-Javadoc)
   * @see com.melreza.xmeta.exception.BaseException#getMessageArgs()
   */
  @Override
  protected Object[] getMessageArgs()
  {
    // Both hooks return null. Subclasses that carry details override them.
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

  /** Serial version UID */
  private static final long serialVersionUID = 3574506074973283778L;
}
