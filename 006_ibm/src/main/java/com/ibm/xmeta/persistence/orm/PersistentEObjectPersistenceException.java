/*
 * Checked exception for persistence failures that keeps the object involved in a final field
 * returned by getObject; message and cause go to Exception.
 */
package com.ibm.xmeta.persistence.orm;

public class PersistentEObjectPersistenceException extends Exception
{
  private static final long serialVersionUID = -7868487551634786721L;
  private final Object object_;
  
  public PersistentEObjectPersistenceException(Object object, String message)
  {
    super(message);
    object_ = object;
  }
  
  public PersistentEObjectPersistenceException(Object object, String message, Throwable cause)
  {
    super(message, cause);
    object_ = object;
  }
  
  /**
   * The message is derived from the cause by Exception.
   */
  public PersistentEObjectPersistenceException(Object object, Throwable cause)
  {
    super(cause);
    object_ = object;
  }

  public Object getObject()
  {
    return object_;
  }
}
