package com.melreza.xmeta.emf.util;

/**
 * Thrown when a LockingRoot attribute is inconsistent with the containment hierarchy. That is, when
 * an object that is a LockingRoot is non-persistent or it contains another LockingRoot.
 */
public class LockingRootInconsistentException extends Exception {

  /**
   * Extends Exception directly, not XMetaException, so it is checked and is not caught by handlers
   * that catch XMetaException.
   */
  private static final long serialVersionUID = 4291401265436145030L;

  public LockingRootInconsistentException() {
    super();
  }

  /**
   * @param pMessage
   */
  public LockingRootInconsistentException(String pMessage) {
    super(pMessage);
  }

  /**
   * @param pMessage
   * @param pCause
   */
  public LockingRootInconsistentException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }

  /**
   * @param pCause
   */
  public LockingRootInconsistentException(Throwable pCause) {
    super(pCause);
  }
}
