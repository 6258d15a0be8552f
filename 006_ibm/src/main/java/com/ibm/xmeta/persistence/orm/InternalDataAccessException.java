package com.ibm.xmeta.persistence.orm;

import com.ibm.iis.xmeta.client.exception.XMetaException;

/**
 * Thrown when an operation on an Object fails because of an internal constraint
 * or other error with respect to persistence.
 */
public class InternalDataAccessException extends XMetaException {

  /**
   * Keeps the object the operation failed on and an exception class. No message or cause is passed
   * to the superclass; both getters return the values as given.
   */
  private static final long serialVersionUID = 7635682870730959987L;
  private final Object object_;
  private final Class<?> exceptionClass_;
  
  public InternalDataAccessException(Object object, Class<?> exceptionClass)
  {
    object_ = object;
    exceptionClass_ = exceptionClass;
  }
  
  public Object getObject()
  {
    return object_;
  }
 
  public Class<?> getExceptionClass()
  {
    return exceptionClass_;
  }

  @Override
  protected String getMessageFormat() {
    return null;
  }

  @Override
  protected Object[] getMessageArgs() {
    return null;
  }
}
