package com.ibm.xmeta.sdk.physicalmodel;

import com.ibm.xmeta.sdk.common.DatabaseType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PhysicalModelCompilerOptions
{
  /**
   * These shared presets are built immutable, so their mutators throw
   * UnsupportedOperationException; use a public constructor to get an instance that can be
   * changed.
   */
  public static final PhysicalModelCompilerOptions DEFAULT = 
    new PhysicalModelCompilerOptions(false, DatabaseType.DEFAULT_TYPES, true);
  
  public static final PhysicalModelCompilerOptions DB2_9_NLS = 
    new PhysicalModelCompilerOptions(false, Arrays.asList(new DatabaseType[] {DatabaseType.DB2_9_NLS}), true);
  
  public static final PhysicalModelCompilerOptions DB2_97_NLS = 
    new PhysicalModelCompilerOptions(false, Arrays.asList(new DatabaseType[] {DatabaseType.DB2_97_NLS}), true);

  public static final PhysicalModelCompilerOptions SQLSERVER_NLS = 
    new PhysicalModelCompilerOptions(false, Arrays.asList(new DatabaseType[] {DatabaseType.SQLSERVER_NLS}), true);

  public static final PhysicalModelCompilerOptions SQLSERVER_2008_NLS = 
    new PhysicalModelCompilerOptions(false, Arrays.asList(new DatabaseType[] {DatabaseType.SQLSERVER_2008_NLS}), true);

  public static final PhysicalModelCompilerOptions ORACLE10G_NLS = 
    new PhysicalModelCompilerOptions(false, Arrays.asList(new DatabaseType[] {DatabaseType.ORACLE10G_NLS}), true);

  public static final PhysicalModelCompilerOptions ORACLE11G_NLS = 
    new PhysicalModelCompilerOptions(false, Arrays.asList(new DatabaseType[] {DatabaseType.ORACLE11G_NLS}), true);

  public static final PhysicalModelCompilerOptions DB2_9_ZOS_NLS = 
	    new PhysicalModelCompilerOptions(false, Arrays.asList(new DatabaseType[] {DatabaseType.DB2_9_ZOS_NLS}), true);
  
  public static final PhysicalModelCompilerOptions DB2_97_ZOS_NLS = 
	    new PhysicalModelCompilerOptions(false, Arrays.asList(new DatabaseType[] {DatabaseType.DB2_97_ZOS_NLS}), true);

  
  private boolean findAllDatatypeExceptions_;
  private ArrayList<DatabaseType> targetDatabases_;
 
  /**
   * Each database type's option map is created on its first setDatabaseSpecificOption call; a type
   * with no options has no entry.
   */
  private final Map<DatabaseType, Map<PhysicalModelCompilerOptionsKey, String>> databaseSpecificOptions_ =
    new HashMap<DatabaseType,Map<PhysicalModelCompilerOptionsKey,String>>();

  private final boolean immutable_;
  
  // Whether VARGRAPHIC columns are created as VARCHAR on DB2 z/OS
  private boolean varcharForVarGraphicOnDB2Z_ = false; 
  
  /**
   * Public constructors always produce mutable options.
   */
  public PhysicalModelCompilerOptions() {
    this(false, DatabaseType.DEFAULT_TYPES);
  }

  /**
   * 
   * @param findAllDatatypeExceptions when set to true, the compiler will
   *        pick up all the fails and exceptions at one time
   * @param targetDatabaseList: a collection of database types.
   */
  public PhysicalModelCompilerOptions(boolean findAllDatatypeExceptions,
      Collection<DatabaseType> targetDatabaseList)
  {
    this(findAllDatatypeExceptions, targetDatabaseList, false);
  }

  private PhysicalModelCompilerOptions(boolean findAllDatatypeExceptions,
                                       Collection<DatabaseType> targetDatabaseList,
                                       boolean immutable)
  {
    findAllDatatypeExceptions_ = findAllDatatypeExceptions;
    // The caller's collection is copied, so later changes to it do not affect these options. A
    // null collection makes addAll throw NullPointerException, and duplicates passed here are
    // kept.
    targetDatabases_ = new ArrayList<DatabaseType>();
    targetDatabases_.addAll(targetDatabaseList);
    immutable_ = immutable;
  }

	/**
	 * 
	 * @return findAllDatatypeExceptions property is set Compiler will report
	 *         all failures and exceptions at one time.
	 */
  public boolean isFindAllDatatypeExceptions()
  {
    return findAllDatatypeExceptions_;
  }

	/**
	 * Sets the findAllDatatypeExceptions value.
	 * Compiler will generate all failures and exceptions at one time.
	 * @param value
	 *            Compiler will generate all failures and exceptions at one time
	 *            when it set to true if not the compiler will stop at the first error.
	 */
  public void setFindAllDatatypeExceptions(boolean value)
  {
    checkImutable();
    findAllDatatypeExceptions_ = value;
  }

	/**
	 * Add a target database type to the physical compiler options.
	 * 
	 * @param db
	 *            - A valid target physical model database type.
	 */
  public void addTargetDatabase(DatabaseType db)
  {
    checkImutable();
    // Duplicates are skipped, so each target appears once when added this way.
    if (!targetDatabases_.contains(db))
    {
      targetDatabases_.add(db);
    }
  }

	/**
	 * remove a target database type from the physical compiler options.
	 * 
	 * @param db
	 *            - A valid target database type.
	 */
  public void removeTargetDatabase(DatabaseType db)
  {
    checkImutable();
    targetDatabases_.remove(db);
  }

	/**
	 * return the target database type.
	 * 
	 * @return a collection of DatabaseType.
	 */
  public Collection<DatabaseType> getTargetDatabases()
  {
    if (immutable_)
    {
      return Collections.unmodifiableCollection(targetDatabases_);
    }
    return targetDatabases_;
  }

	/**
	 * set the target databases 
	 * 
	 * @param targetDatabases 
	 *            a collection of DatabaseType
	 */
  public void setTargetDatabases(Collection<DatabaseType> targetDatabases)
  {
    checkImutable();
    // Clearing first makes this a replace, not a merge; duplicates in the argument are not
    // filtered.
    targetDatabases_.clear();
    this.targetDatabases_.addAll(targetDatabases);
  }

	/**
	 * Set a database specific option.  
	 * There is an option mapping for each database type in the physical compiler options.  
	 * A database target will use the options for the database with the matching target 
	 * type. 
	 * 
	 * @param dbType
	 *            - A database type. e.g. DatabaseType.DB2_9_NLS
	 * @param key
	 *            - A database option key. e.g.
	 *            PhysicalModelCompilerOptionsKey.TABLESPACE_NAME
	 * @param value
	 *            - A database option value. This value is a String.
	 */
  public void setDatabaseSpecificOption(DatabaseType dbType, PhysicalModelCompilerOptionsKey key, String value)
  {
    checkImutable();
    Map<PhysicalModelCompilerOptionsKey, String> options = databaseSpecificOptions_.get(dbType);
    // The first option set for a database type creates that type's map.
    if (options == null)
    {
      options = new HashMap<PhysicalModelCompilerOptionsKey, String>();
      databaseSpecificOptions_.put(dbType, options);
    }
    options.put(key, value);
  }

	/**
	 * get a database specific option value.
	 * Returns the option value based on the db type passed.
	 * 
	 * @param dbType - a database type. e.g. DatabaseType.DB2_9_NLS
	 * @param key - A database option key e.g. PhysicalModelCompilerOptionsKey.TABLESPACE_NAME
	 * @return the option value. This value is a String.
	 */
  public String getDatabaseSpecificOption(DatabaseType dbType, PhysicalModelCompilerOptionsKey key)
  {
    // Stays null when the type has no options or the key was never set.
    String result = null;
    Map<PhysicalModelCompilerOptionsKey, String> options = databaseSpecificOptions_.get(dbType);
    if (options != null)
    {
      result = options.get(key);
    }
    return result;
  }
  
  public String toString()
  {
  	StringBuffer sb = new StringBuffer();
  	// With findAllDatatypeExceptions false and two targets A and B this yields "Options [
  	// findAllErrors=false targetDBs=[ A B ] ]".
  	sb.append("Options [ findAllErrors=").append(findAllDatatypeExceptions_).append(" targetDBs=[");
  	for (DatabaseType dbType : targetDatabases_)
    {
  		sb.append(" ").append(dbType);
    }
  	sb.append(" ] ]");
  	return sb.toString();
  }
  
  /**
   * Each mutator of the flag, the target list and the option maps calls this before changing
   * anything, so an immutable instance is left untouched when it throws.
   */
  protected void checkImutable() throws UnsupportedOperationException
  {
    if (immutable_)
    {
      throw new UnsupportedOperationException("This options object is immutable");
    }
  }
  
  /**
   * @param useVarchar if true the VARGRAPHIC columns will be converted to VARCHAR columns on DB2ZOS
   */
  public void setVarcharForVarGraphicOnDB2Z(boolean useVarchar)
  {
    checkImutable();
  	varcharForVarGraphicOnDB2Z_ = useVarchar; 
  }

  /**
   * @return whether the VARGRAPHIC columns will be converted to VARCHAR columns on DB2ZOS
   */
  public boolean getVarcharForVarGraphicOnDB2Z()
  {
  	return varcharForVarGraphicOnDB2Z_;
  }
}
