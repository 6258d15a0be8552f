package com.ibm.xmeta.exception;

import com.ibm.iis.xmeta.client.exception.usage.ModelArchiveException;

/**
 * An attempt was made to access a model that is not pending deployment in a
 * given archive.
 */
public class ModelPendingDeploymentInvalidNsUriException
    extends ModelArchiveException
{
  /**
   * Constructs an exception with the given arguments.
   * 
   * @param nsUri
   *          The <code>nsUri</code> of the invalid model.
   */
  public ModelPendingDeploymentInvalidNsUriException(String nsUri)
  {
    // This is the only constructor, so the final nsUri_ is always set here, even if the caller
    // passes null.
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
    return new Object[] { nsUri_ };
  }


  /*
   * (non-Javadoc)
   * 
   * @see com.melreza.xmeta.exception.BaseException#getMessageFormat()
   */
  @Override
  protected String getMessageFormat()
  {
    // {0} is nsUri_, element 0 of getMessageArgs.
    return "There are no models pending deployment/undeployment with this nsUri: \"{0}\".";
  }

  private static final long serialVersionUID = 516944519096933740L;

  private final String nsUri_;

}
