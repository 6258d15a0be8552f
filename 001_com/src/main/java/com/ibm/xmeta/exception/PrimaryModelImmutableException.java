package com.ibm.xmeta.exception;

/**
 * Primary model of the archive cannot be removed
 * or replaced.
 *
 */
public class PrimaryModelImmutableException extends ModelArchiveException
{
  /**
   * Takes no arguments, so the message does not say which archive or model is involved.
   */
  @Override
  protected Object[] getMessageArgs()
  {
    return null;
  }

  @Override
  protected String getMessageFormat()
  {
    return "Primary model of archive cannot be changed or removed.";
  }

  private static final long serialVersionUID = -2955042989014177647L;
}
