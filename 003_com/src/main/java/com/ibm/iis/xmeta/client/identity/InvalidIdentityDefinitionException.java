package com.ibm.iis.xmeta.client.identity;

/**
 * Exception thrown when an identity definition is invalid.
 */
public class InvalidIdentityDefinitionException extends IdentityException
{
  /**
   * Serial version ID.
   */
  private final static long serialVersionUID = -630388864841606870L;

  /**
   * Constructor.
   *
   * @param message The description of the identity error.
   */
  public InvalidIdentityDefinitionException(String message)
  {
    super(message);
  }

  /**
   * Constructor.
   *
   * @param cause The cause of the identity definition error.
   */
  public InvalidIdentityDefinitionException(Throwable cause)
  {
    // This wraps a lower-level failure, and the message becomes the cause's toString().
    super(cause);
  }
}
