/*
 * Checked exception with the four usual Exception constructors and no state of its own, so callers
 * may give a message, a cause, both or neither.
 */
package com.ibm.xmeta.persistence.orm;

public class PackageRegistryException extends Exception
{
  private static final long serialVersionUID = 1791109017886060387L;


  public PackageRegistryException()
  {
  }

  public PackageRegistryException(String message)
  {
    super(message);
  }

  public PackageRegistryException(Throwable cause)
  {
    super(cause);
  }

  public PackageRegistryException(String message, Throwable cause)
  {
    super(message, cause);
  }

}
