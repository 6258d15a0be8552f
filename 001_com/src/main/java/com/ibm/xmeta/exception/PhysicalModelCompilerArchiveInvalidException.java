package com.ibm.xmeta.exception;

/**
 * This exception signifies that an attempt was made to perform a physical model compilation step
 * on an invalid pre-compiled archive.
 */
public class PhysicalModelCompilerArchiveInvalidException extends PhysicalModelCompilerException
{

  /**
   * Constructs exception wrapping the given throwable instance.
   */
  public PhysicalModelCompilerArchiveInvalidException(Throwable cause) 
  {
    // Only the cause is kept. The message is fixed and takes no arguments, so callers cannot add
    // which artifact was missing.
    super(cause);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.melreza.xmeta.exception.BaseException#getMessageArgs()
   */
  @Override
  protected Object[] getMessageArgs()
  {
    // The format has no placeholders, so no arguments are needed.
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
    return "Model archive is missing a required artifact for the physical model compiler.";
  }

  /** Serial version UID */
  private static final long serialVersionUID = -1637714447593699263L;
}
