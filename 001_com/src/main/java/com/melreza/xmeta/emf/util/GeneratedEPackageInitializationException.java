/*
 * Checked exception that initializers of generated EPackages throw, built on XMetaException. Each
 * constructor forwards its message and/or cause to the superclass, and the overridden message
 * format and argument hooks both return null.
 */
package com.melreza.xmeta.emf.util;

import com.ibm.iis.xmeta.client.exception.XMetaException;

public class GeneratedEPackageInitializationException extends XMetaException {

  /**
   * A fixed serialization id keeps serialized instances compatible.
   */
  private static final long serialVersionUID = 1833607546332167673L;

  public GeneratedEPackageInitializationException() {
    super();
  }

  /**
   * @param pMessage
   */
  public GeneratedEPackageInitializationException(String pMessage) {
    super(pMessage);
  }

  /**
   * @param pMessage
   * @param pCause
   */
  public GeneratedEPackageInitializationException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }

  /**
   * @param pCause
   */
  public GeneratedEPackageInitializationException(Throwable pCause) {
    super(pCause);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.iis.xmeta.client.exception.XMetaException#getMessageFormat()
   */
  @Override
  protected String getMessageFormat() {
    return null;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.iis.xmeta.client.exception.XMetaException#getMessageArgs()
   */
  @Override
  protected Object[] getMessageArgs() {
    return null;
  }

}
