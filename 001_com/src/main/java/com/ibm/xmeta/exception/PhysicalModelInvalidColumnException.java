package com.ibm.xmeta.exception;

/**
 * This exception signifies that an invalid column specifier was found for a
 * table in a model or it's views.
 */
public class PhysicalModelInvalidColumnException extends PhysicalModelCompilerException
{
  /**
   * Constructs exception with the given text description.
   * @param tableName The table or view name.
   * @param columnName Model table/column name.
   * @param databaseArtifact The database artifact that has the offending specification of the column.
   */
  public PhysicalModelInvalidColumnException(String tableName, String columnName, String databaseArtifact)
  {
     // databaseArtifact is where the bad column specification sits, such as the model or one of
     // its views.
     tableName_= tableName;
     columnName_ = columnName;     
     databaseArtifact_ = databaseArtifact;    
  }

  /* (non-Javadoc)
   * @see com.melreza.xmeta.exception.BaseException#getMessageArgs()
   */
  @Override
  protected Object[] getMessageArgs()
  {
    // Index order is table, column, artifact, but the format names the artifact first as {2}. Keep
    // the array order when editing either one.
    return new Object[] { tableName_, columnName_, databaseArtifact_ };
  }

  /* (non-Javadoc)
   * @see com.melreza.xmeta.exception.BaseException#getMessageFormat()
   */
  @Override
  protected String getMessageFormat()
  {
    return "Invalid column in {2} for table \"{0}\", column \"{1}\"";
  }

  private static final long serialVersionUID = 6609265583245256264L;

  private final String tableName_;
  
  private final String columnName_;

  private final String databaseArtifact_; 
}
