package com.ibm.iis.xmeta.client.identity;

/**
 * Exception thrown when there is a problem with identity eval/compose.
 */
public abstract class IdentityException extends Exception
{
  /**
   * Serial version ID.
   */
  private final static long serialVersionUID = 5519517745707177652L;

  /**
   * Constructor.
   *
   * @param message The description of the identity error.
   */
  public IdentityException(String message)
  {
    // The class is abstract, so only the concrete subclasses are ever thrown; one catch of this
    // type covers the configuration, XOR, invalid and undefined cases.
    super(message);
  }

  /**
   * Constructor.
   *
   * @param cause The cause of the exception.
   */
  public IdentityException(Throwable cause)
  {
    super(cause);
  }
}
