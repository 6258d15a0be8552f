/*
 * Checked exception for failures when merging EMF mementos, built on XMetaException. Each
 * constructor passes its message and/or cause directly to the superclass, and the message format
 * and argument hooks both return null.
 */
package com.melreza.xmeta.emf.util;

import com.ibm.iis.xmeta.client.exception.XMetaException;

public class EmfMementoMergeException extends XMetaException {
  /**
   * A fixed id keeps Java serialization of this exception stable.
   */
  private static final long serialVersionUID = 1331362711183570018L;

  public EmfMementoMergeException() {
    super();
  }

  /**
   * @param pMessage
   */
  public EmfMementoMergeException(String pMessage) {
    super(pMessage);
  }

  /**
   * @param pMessage
   * @param pThrowable
   */
  public EmfMementoMergeException(String pMessage, Throwable pThrowable) {
    super(pMessage, pThrowable);
  }

  /**
   * @param pThrowable
   */
  public EmfMementoMergeException(Throwable pThrowable) {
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
