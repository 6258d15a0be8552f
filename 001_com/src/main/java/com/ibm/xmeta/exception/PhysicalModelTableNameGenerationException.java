package com.ibm.xmeta.exception;

/**
 * Indicates an exception when a unique physical model table name generation fails.
 */
public class PhysicalModelTableNameGenerationException extends PhysicalModelCompilerException
{
  /**
   * Constructs the exception with the given arguments.
   * @param tableName The name of the table in the logical model that has a conflict.
   */
  public PhysicalModelTableNameGenerationException(String tableName)
  {
    // tableName is the logical model table whose unique physical name could not be generated. It
    // fills {0}.
    tableName_ = tableName;
  }

  /* (non-Javadoc)
   * @see com.melreza.xmeta.exception.BaseException#getMessageArgs()
   */
  @Override
  protected Object[] getMessageArgs()
  {
    return new Object[] { tableName_ };
  }

  /* (non-Javadoc)
   * @see com.melreza.xmeta.exception.BaseException#getMessageFormat()
   */
  @Override
  protected String getMessageFormat()
  {
    // Only the logical name is reported, not any generated candidates.
    return "Unique table name generation for \"{0}\" failed.";
  }

  private static final long serialVersionUID = 3905928796050455961L;
  private final String tableName_;
}
