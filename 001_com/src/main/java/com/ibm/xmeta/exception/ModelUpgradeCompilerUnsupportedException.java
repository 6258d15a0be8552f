package com.ibm.xmeta.exception;

/**
 * This exception signifies that an attempt was made to perform an unsupported
 * change in the model being upgraded.
 */
public class ModelUpgradeCompilerUnsupportedException extends ModelUpgradeCompilerUsageException
{
  /**
   * Constructs exception with the given arguments.
   * 
   * @param badChange
   *          Text description of the offending upgrade change.
   */
  public ModelUpgradeCompilerUnsupportedException(String badChange)
  {
    // The implicit super() leaves the parent's result_ null, so this class must supply its own
    // format below.
    badChange_ = badChange;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.melreza.xmeta.exception.BaseException#getMessageArgs()
   */
  @Override
  protected Object[] getMessageArgs()
  {
    return new Object[] { badChange_ };
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.melreza.xmeta.exception.BaseException#getMessageFormat()
   */
  @Override
  protected String getMessageFormat()
  {
    // {0} is badChange_, the text of the offending change.
    return "Change \"{0}\" is not supported.";
  }


  private static final long serialVersionUID = -2995171912533360338L;

  private final String badChange_;
}
