package com.ibm.xmeta.exception;

/**
 * Signifies that a model is partially deployed.
 */
public class ModelIsPartiallyDeployedException extends ModelDeployerInvalidUsageException
{
  /**
   * Constructs exception with the given arguments.
   * 
   * @param modelIdentifier The model identifier.
   */
  public ModelIsPartiallyDeployedException(String modelIdentifier)
  {
    // Implicitly calls the parent's no-argument constructor. This identifier is the only message
    // argument.
    modelIdentifier_ = modelIdentifier;
  }

  /**
   * Constructs exception wrapping the given throwable instance.
   * 
   * @param throwable Chained <code>Throwable</code> instance.
   */
  public ModelIsPartiallyDeployedException(Throwable throwable)
  {
    super(throwable);
  }

  /* (non-Javadoc)
   * @see com.melreza.xmeta.exception.BaseException#getMessageArgs()
   */
  @Override
  protected Object[] getMessageArgs()
  {
    // Stays null when the exception is built from a Throwable, so {0} then carries null.
    return new Object[] { modelIdentifier_ };
  }

  /* (non-Javadoc)
   * @see com.melreza.xmeta.exception.BaseException#getMessageFormat()
   */
  @Override
  protected String getMessageFormat()
  {
    // The embedded newline splits the message over two lines.
    return "This model is partially deployed: \"{0}\". \n This is likely a result of some exception occurring during previous deployment.";
  }
  
  private String modelIdentifier_;
}
