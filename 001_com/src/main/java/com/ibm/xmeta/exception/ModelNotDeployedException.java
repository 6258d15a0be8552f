package com.ibm.xmeta.exception;

/**
 * An attempt was made to access a model that is not deployed.
 */
public class ModelNotDeployedException extends ModelDeployerInvalidUsageException
{
  /**
   * Constructs exception with the given arguments.
   * 
   * @param nsUri The <code>nsUri</code> of the model.
   */
  public ModelNotDeployedException(String nsUri)
  {
    // Chains to the parent's no-argument constructor. nsUri_ fills {0} in the message.
    nsUri_ = nsUri;
  }

  /**
   * Constructs exception wrapping the given throwable instance.
   * 
   * @param throwable Chained <code>Throwable</code> instance.
   */
  public ModelNotDeployedException(Throwable throwable)
  {
    super(throwable);
  }

  /* (non-Javadoc)
   * @see com.melreza.xmeta.exception.BaseException#getMessageArgs()
   */
  @Override
  protected Object[] getMessageArgs()
  {
    // Element 0 feeds {0}. It is null when the exception was built from a Throwable.
    return new Object[] { nsUri_ };
  }

  /* (non-Javadoc)
   * @see com.melreza.xmeta.exception.BaseException#getMessageFormat()
   */
  @Override
  protected String getMessageFormat()
  {
    return "Model is not deployed: \"{0}\"";
  }
  
  private static final long serialVersionUID = -2113714725372587354L;
  private String nsUri_;
  
}
