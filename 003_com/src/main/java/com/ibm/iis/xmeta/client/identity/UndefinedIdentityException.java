package com.ibm.iis.xmeta.client.identity;

/**
 * Exception thrown when there is no identity definition defined for
 * the requested EClass type or EObject instance.
 */
public class UndefinedIdentityException extends IdentityException
{
  /**
   * Serial version ID.
   */
  private final static long serialVersionUID = -2245452061455805489L;

  /**
   * Constructor.
   *
   * @param message The description of the identity error.
   */
  public UndefinedIdentityException(String message)
  {
    // This constructor takes a message only; no cause can be attached.
    super(message);
  }
}
