package com.ibm.xmeta.exception;

/**
 * Raised for undeploying a secured model without authorization. nsUri_ is final and set only by
 * the one constructor.
 */
public class ModelUndeployerSecurityException extends ModelDeployerInvalidUsageException
{

  /**
   * Constructs ModelUndeployerSecurityException with the given arguments.
   * 
   * @param nsUri The <code>nsUri</code> of the model being undeployed.
   */
  public ModelUndeployerSecurityException(String nsUri)
  {
    nsUri_ = nsUri;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.melreza.xmeta.exception.BaseException#getMessageArgs()
   */
  @Override
  protected Object[] getMessageArgs()
  {
    return new Object[] {nsUri_};
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.melreza.xmeta.exception.BaseException#getMessageFormat()
   */
  @Override
  protected String getMessageFormat()
  {
    // {0} is the nsUri passed in.
    return "You are not authorized to undeploy secured model \"{0}\".";
  }

  private static final long serialVersionUID = 3559739845835622888L;
  private final String nsUri_;
}
