/*
 * Checked exception that records the object whose storage failed; each constructor sets it once
 * and getObject returns it.
 */
package com.ibm.xmeta.persistence.orm;

public class ObjectStorageException extends Exception
{
  private static final long serialVersionUID = 9067270096113069603L;
  private final Object object_;
  
  /**
   * Leaves both message and cause null.
   */
  public ObjectStorageException(Object object)
  {
    object_ = object;
  }
  
  public ObjectStorageException(Object object, String message, Throwable cause)
  {
    super(message, cause);
    object_ = object;
  }
  
  public ObjectStorageException(Object object, Throwable cause)
  {
    super(cause);
    object_ = object;
  }

  public Object getObject()
  {
    return object_;
  }
}
