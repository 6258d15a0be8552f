package com.ibm.xmeta.exception;

/**
 * The length of the unique key name exceeds the limitation.
 *
 */
public class PhysicalModelCompilerUniqueKeyDB2ZOSException extends PhysicalModelCompilerException
{
  private static final long serialVersionUID = -1222871893771167684L;
  
  private final String details_;
  
  /**
   * Constructs exception with the table name details.
   * @param details list of the corresponding tables
   */
  public PhysicalModelCompilerUniqueKeyDB2ZOSException(String details)
  {
    // Same message and argument shape as the index variant. details lists the affected tables and
    // fills {0} without quotes.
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
