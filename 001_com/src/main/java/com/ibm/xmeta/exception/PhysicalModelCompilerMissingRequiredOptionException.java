package com.ibm.xmeta.exception;

import com.ibm.xmeta.sdk.common.DatabaseType;
import com.ibm.xmeta.sdk.physicalmodel.PhysicalModelCompilerOptionsKey;

/**
 * This {@link PhysicalModelCompilerException} indicates that a required option
 * is missing from the options passed to the <code>PhysicalModelCompiler</code>
 */
public class PhysicalModelCompilerMissingRequiredOptionException extends PhysicalModelCompilerException
{

  /**
   * Constructs the exception with the arguments.
   * 
   * @param databaseType Database type.
   * @param physicalModelCompilerOptionsKey One of the option key members of the
   *        {@link PhysicalModelCompilerOptionsKey} enum.
   */
  public PhysicalModelCompilerMissingRequiredOptionException(DatabaseType databaseType,
      PhysicalModelCompilerOptionsKey physicalModelCompilerOptionsKey)
  {
    // The DatabaseType and PhysicalModelCompilerOptionsKey values are kept as given, not converted
    // to strings.
    databaseType_ = databaseType;
    physicalModelCompilerOptionsKey_ = physicalModelCompilerOptionsKey;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.melreza.xmeta.exception.BaseException#getMessageArgs()
   */
  @Override
  protected Object[] getMessageArgs()
  {
    // Order matters: {0} is the database type and {1} the option key, while the format names the
    // option first.
    return new Object[] { databaseType_, physicalModelCompilerOptionsKey_};
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.melreza.xmeta.exception.BaseException#getMessageFormat()
   */
  @Override
  protected String getMessageFormat()
  {
    return "Physical model compiler missing required option \"{1}\" for database type \"{0}\"";
  }

  /** Database type */
  private final DatabaseType databaseType_;
  
  /** One of the option key members of the {@link PhysicalModelCompilerOptionsKey} enum */
  private final PhysicalModelCompilerOptionsKey physicalModelCompilerOptionsKey_;

  /** Serial version UID */
  private static final long serialVersionUID = -5432341127484951868L;
}
