package com.ibm.iis.xmeta.client.identity;

/**
 * Exception thrown when the ReferenceIdentity cardinality requires
 * only XOR reference relationships be evaluated but evaluation returns
 * more than one object.
 */
public class IdentityXorException extends IdentityException
{
  /**
   * Serial version ID.
   */
  private final static long serialVersionUID = 8231083058394744536L;

  /**
   * Constructor.
   *
   * @param message The description of the identity error.
   */
  public IdentityXorException(String message)
  {
    // Only a message constructor exists, so no cause can be chained to this exception.
    super(message);
  }
}
