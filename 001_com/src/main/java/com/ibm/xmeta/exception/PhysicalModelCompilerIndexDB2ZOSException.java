package com.ibm.xmeta.exception;

/**
 * The length of the index name exceeds the limitation.
 *
 */
public class PhysicalModelCompilerIndexDB2ZOSException extends PhysicalModelCompilerException
{
  private static final long serialVersionUID = -1222871893771167684L;
  
  private final String details_;
  
  /**
   * Constructs exception with the table name details.
   * @param details list of the corresponding tables
   */
  public PhysicalModelCompilerIndexDB2ZOSException(String details)
  {
    // details lists the affected tables and is inserted as {0} without quotes, so it reads as the
    // subject of the sentence.
    details_=details;
  }
  
  @Override
  protected Object[] getMessageArgs() {
    return new Object[]{details_};
  }

  @Override
  protected String getMessageFormat() {
      return "For DB2 on z/OS, {0} exceed the length limitation, please modify the model or use '-v' option to compile";
  }
}
