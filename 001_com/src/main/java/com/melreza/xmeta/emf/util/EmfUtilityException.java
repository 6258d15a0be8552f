/*
 * General checked exception for EMF utility failures, built on XMetaException. The constructors
 * forward the message and/or cause to the superclass unchanged, and both message hooks return
 * null.
 */
package com.melreza.xmeta.emf.util;

import com.ibm.iis.xmeta.client.exception.XMetaException;

public class EmfUtilityException extends XMetaException {
  /**
   * A fixed serialization id keeps saved instances readable.
   */
  private static final long serialVersionUID = 4545726359342645590L;

  public EmfUtilityException() {
    super();
  }

  /**
   * @param pMessage
   */
  public EmfUtilityException(String pMessage) {
    super(pMessage);
  }

  /**
   * @param pMessage
   * @param pCause
   */
  public EmfUtilityException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }

  /**
   * @param pCause
   */
  public EmfUtilityException(Throwable pCause) {
    super(pCause);
  }

  /* (non-Javadoc)
   * @see com.ibm.iis.xmeta.client.exception.XMetaException#getMessageFormat()
   */
  @Override
  protected String getMessageFormat() {
    return null;
  }

  /* (non-Javadoc)
   * @see com.ibm.iis.xmeta.client.exception.XMetaException#getMessageArgs()
   */
  @Override
  protected Object[] getMessageArgs() {
    return null;
  }

}
