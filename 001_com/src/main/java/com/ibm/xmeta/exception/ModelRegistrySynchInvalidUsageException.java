package com.ibm.xmeta.exception;

import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;

/**
 * Usage error in model registry synchronization. msg_ is kept separately so it can fill {0}.
 */
public class ModelRegistrySynchInvalidUsageException extends InvalidUsageException {
  

	private static final long serialVersionUID = -851419265422065245L;
	private String msg_=null;
  /**
   * Constructs exception with the given message, wrapping the given throwable instance.
   * 
   * @param msg Error message.
   * @param t Chained <code>Throwable</code> instance.
   */
  public ModelRegistrySynchInvalidUsageException(String msg, Throwable t)
  {
    super(t);
    msg_=msg;
  }
  
  /**
   * Passes msg both to the parent and to msg_, so it also reaches the formatted text through
   * getMessageArgs.
   */
  public ModelRegistrySynchInvalidUsageException(String msg)
  {
    super(msg);
    msg_=msg;
  }

  /**
   * Constructs exception wrapping the given throwable instance.
   * 
   * @param t Chained <code>Throwable</code> instance.
   */
  public ModelRegistrySynchInvalidUsageException(Throwable t)
  {
    // Leaves msg_ null, so {0} carries null.
    super(t);
  }

  /* (non-Javadoc)
   * @see com.melreza.xmeta.exception.BaseException#getMessageArgs()
   */
  @Override
  protected Object[] getMessageArgs()
  {
    return new Object[] { msg_ };
  }

  /* (non-Javadoc)
   * @see com.melreza.xmeta.exception.BaseException#getMessageFormat()
   */
  @Override
  protected String getMessageFormat()
  {
    return "Model Registry Synchronization error : \"{0}\"";
  }
}
