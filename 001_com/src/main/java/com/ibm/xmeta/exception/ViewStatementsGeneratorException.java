package com.ibm.xmeta.exception;

import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;

/**
 * General usage exception thrown in creating view statements.
 */
public class ViewStatementsGeneratorException extends InvalidUsageException
{

  /**
   * Constructs ViewStatementsGeneratorException without message or nested exception.
   */
  public ViewStatementsGeneratorException()
  {
    // Extends InvalidUsageException directly, not PhysicalModelCompilerException, so handlers for
    // physical compiler errors do not catch it.
    super();
  }

  /**
   * Constructs ViewStatementsGeneratorException with exception message.
   * @param message exception message.
   */
  public ViewStatementsGeneratorException(String message)
  {
    super(message);
  }

  /**
   * Constructs ViewStatementsGeneratorException with exception message, and nested exception.
   * @param message exception message.
   * @param cause nested exception sub-class of {@link Throwable}.
   */
  public ViewStatementsGeneratorException(String message, Throwable cause)
  {
    super(message, cause);
  }

  /**
   * Constructs ViewStatementsGeneratorException with nested exception.
   * @param cause nested exception sub-class of {@link Throwable}.
   */
  public ViewStatementsGeneratorException(Throwable cause)
  {
    super(cause);
  }

  /* (non-Javadoc)
   * @see com.melreza.xmeta.exception.BaseException#getMessageArgs()
   */
  @Override
  protected Object[] getMessageArgs()
  {
    // Both hooks return null. A subclass that needs formatted text must override them.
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
  private static final long serialVersionUID = -7920228221537110727L;
}
