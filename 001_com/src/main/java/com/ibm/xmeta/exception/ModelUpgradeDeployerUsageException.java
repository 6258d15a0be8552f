package com.ibm.xmeta.exception;

import com.ibm.iis.xmeta.client.exception.XMetaException;

/**
 * General usage exception for upgrade deployment.
 */
public class ModelUpgradeDeployerUsageException extends XMetaException 
{
  /**
   * Constructs object without any message or nested exception.
   */
  public ModelUpgradeDeployerUsageException()
  {
    super();
  }

  /**
   * Constructs object with the given message.
   * 
   * @param message Exception message.
   */
  public ModelUpgradeDeployerUsageException(String message)
  {
    super(message);
  }

  /**
   * Constructs object with the given message and chained <code>Throwable</code> instance.
   * 
   * @param message Exception message.
   * @param throwable Throwable instance.
   */
  public ModelUpgradeDeployerUsageException(String message, Throwable throwable)
  {
    super(message, throwable);
  }

  /**
   * Constructs object with chained <code>Throwable</code> instance.
   * 
   * @param throwable Throwable instance.
   */
  public ModelUpgradeDeployerUsageException(Throwable throwable)
  {
    super(throwable);
  }

  /* (non-Javadoc)
   * @see com.melreza.xmeta.exception.BaseException#getMessageArgs()
   */
  @Override
  protected Object[] getMessageArgs()
  {
    // Both hooks return null here, and the subclasses override them to supply their own format and
    // arguments. This base extends XMetaException, not InvalidUsageException.
    return null;
  }

  /* (non-Javadoc)
   * @see com.melreza.xmeta.exception.BaseException#getMessageFormat()
   */
  @Override
  protected String getMessageFormat()
  {
    return null;
  }

  private static final long serialVersionUID = 5544954524338452070L;
  }
