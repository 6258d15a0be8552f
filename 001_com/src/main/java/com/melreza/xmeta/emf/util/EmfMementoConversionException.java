/*
 * Checked exception for failures when converting EMF mementos, built on XMetaException. Each
 * constructor hands its message and/or cause straight to the superclass, and both message hooks
 * return null.
 */
package com.melreza.xmeta.emf.util;

import com.ibm.iis.xmeta.client.exception.XMetaException;

public class EmfMementoConversionException extends XMetaException {
  /**
   * A fixed serialization id keeps serialized instances compatible while the class shape is
   * unchanged.
   */
  private static final long serialVersionUID = 1432868855825566270L;

  public EmfMementoConversionException() {
    super();
  }

  /**
   * @param pMessage
   */
  public EmfMementoConversionException(String pMessage) {
    super(pMessage);
  }

  /**
   * @param pMessage
   * @param pThrowable
   */
  public EmfMementoConversionException(String pMessage, Throwable pThrowable) {
    super(pMessage, pThrowable);
  }

  /**
   * @param pThrowable
   */
  public EmfMementoConversionException(Throwable pThrowable) {
    super(pThrowable);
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
