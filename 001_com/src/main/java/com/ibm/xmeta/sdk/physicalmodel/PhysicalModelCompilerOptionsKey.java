/*
 * Fixed set of compiler option keys, each wrapping a string name.
 * getPhysicalModelCompilerOptionsKey maps a name back to its constant by linear search over KEYS.
 */
package com.ibm.xmeta.sdk.physicalmodel;

import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;

public class PhysicalModelCompilerOptionsKey
{


	/**
	 * <b>DATABASE NAME</b> This option sets the name of the database.
	 */
  public static final PhysicalModelCompilerOptionsKey DATABASE_NAME = new PhysicalModelCompilerOptionsKey("databaseName");
  
  public static final PhysicalModelCompilerOptionsKey TABLESPACE_NAME = new PhysicalModelCompilerOptionsKey("tablespaceName");
  
  /**
   * Table for the name search; a new key constant must also be listed here or lookup will reject
   * its name.
   */
  private static final PhysicalModelCompilerOptionsKey[] KEYS = { DATABASE_NAME, TABLESPACE_NAME };
  
  private final String key_;
  
  private PhysicalModelCompilerOptionsKey(String key)
  {
    key_ = key;
  }
  
  public String toString()
  {
    return key_;
  }
  
  /**
   * Hashes by name while equality stays identity, which holds because the private constructor
   * limits instances to the constants.
   */
  public int hashCode()
  {
    return key_.hashCode();
  }
  

  public static PhysicalModelCompilerOptionsKey getPhysicalModelCompilerOptionsKey(String key) throws InvalidParameterException
  {
  	for( int i = 0; i < KEYS.length; i++)
  	{
  		if ( KEYS[i].toString().equals(key) )
  		{
  			return KEYS[i];
  		}
  	}
  	
  	// Reached for a null or unknown name, since no constant's name equals it.
  	throw new InvalidParameterException("Could not resove PhysicalModelCompilerOptionsKey based on the parameter provided");
  }
}
