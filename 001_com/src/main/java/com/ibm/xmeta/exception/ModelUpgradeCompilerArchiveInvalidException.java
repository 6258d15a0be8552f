package com.ibm.xmeta.exception;

/**
 * Signifies that an attempt was made to perform model upgrade compilation on an invalid
 * pre-compiled archive.
 */
public class ModelUpgradeCompilerArchiveInvalidException extends ModelUpgradeCompilerUsageException
{

  /**
   * Constructs exception without message or nested exception.
   */
  public ModelUpgradeCompilerArchiveInvalidException() 
  {
    super();
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.melreza.xmeta.exception.BaseException#getMessageArgs()
   */
  @Override
  protected Object[] getMessageArgs()
  {
    // Takes no arguments, so the message is fixed. This overrides the parent, whose format would
    // otherwise be the null message left by the no-argument constructor.
    return null;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.melreza.xmeta.exception.BaseException#getMessageFormat()
   */
  @Override
  protected String getMessageFormat()
  {
    return "Model archive is missing a required artifact for the model upgrade compiler.";
  }

  private static final long serialVersionUID = 8940643016423466819L;
}
