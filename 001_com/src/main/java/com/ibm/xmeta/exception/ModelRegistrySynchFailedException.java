/*
 * Describes a failed model registry synchronization by pairing a quoted message pattern with one
 * caller-supplied detail string.
 */
package com.ibm.xmeta.exception;

import com.ibm.iis.xmeta.client.exception.XMetaException;

public class ModelRegistrySynchFailedException extends XMetaException {

	private static final long serialVersionUID = -851419265422065245L;
	
	/**
	 * Stays null when only a cause is given, so the {0} slot then receives null instead of a
	 * message.
	 */
	private String msg_=null;
	 public ModelRegistrySynchFailedException(String msg, Throwable t)
  {
	    super(t);
	    msg_=msg;
	  }
	
  public ModelRegistrySynchFailedException(Throwable t)
  {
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
    return "Model Registry Synchronization failed -- \"{0}\"";
  }
}
