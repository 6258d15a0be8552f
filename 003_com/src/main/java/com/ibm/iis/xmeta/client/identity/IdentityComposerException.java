package com.ibm.iis.xmeta.client.identity;

/**
 * Exception thrown when unable to compose an identity for an object.
 */
public class IdentityComposerException extends Exception
{
  /**
   * Serial version ID.
   */
  private final static long serialVersionUID = 1278479690595602728L;

  /**
   * Constructor.
   *
   * @param message The error message.
   */
  public IdentityComposerException(String message)
  {
    // This extends Exception directly, not IdentityException, so a catch of IdentityException does
    // not catch it.
    super(message);
  }
  /**
   * Constructor.
   *
   * @param message The error message.
   * @param cause The cause of the identity composer error.
   */
  public IdentityComposerException(String message, Throwable cause)
  {
    super(message, cause);
  }
  /**
   * Constructor.
   *
   * @param cause The cause of the identity composer error.
   */
  public IdentityComposerException(Throwable cause)
  {
    // The message is taken from the cause's toString().
    super(cause);
  }
}
