package com.ibm.iis.xmeta.client.identity;

/**
 * Exception thrown when unable to configure the identity composer.
 */
public class IdentityComposerConfigurationException extends IdentityException
{
  /**
   * Serial version ID.
   */
  private final static long serialVersionUID = -6322089661493987058L;

  /**
   * Constructor.
   *
   * @param cause The cause of the configuration error.
   */
  public IdentityComposerConfigurationException(Throwable cause)
  {
    // No separate message is accepted; Throwable(Throwable) makes the message the cause's
    // toString().
    super(cause);
  }
}
