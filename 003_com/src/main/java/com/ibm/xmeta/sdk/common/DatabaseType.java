/*
 * Maps database type strings to supported database kinds, each carrying a parameters object and a
 * platform name for the OJB framework. Callers resolve a string with getDatabaseType, then read
 * the parameters or platform name, or test the product family with the is methods.
 */
package com.ibm.xmeta.sdk.common;

import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.xmeta.sdk.common.util.IDatabaseParameters;
import com.ibm.xmeta.sdk.common.util.impl.Db29LuwParameters;
import com.ibm.xmeta.sdk.common.util.impl.Derby10Parameters;
import com.ibm.xmeta.sdk.common.util.impl.MsSqlServerParameters;
import com.ibm.xmeta.sdk.common.util.impl.OracleParameters;

/**
 * An enum for supported DB types. Gives access to DB
 * parameters via a getter.
 */
public enum DatabaseType {

	/**
	 * Each constant pairs the lookup key used by getDatabaseType with a parameters object and an
	 * OjbPlatform name; versions of one product share a parameters class and platform, but each
	 * constant builds its own instance.
	 */
	DB2_101("db2_10_1", new Db29LuwParameters(), OjbPlatform.DB2), DB2_97(
			"db2_97", new Db29LuwParameters(), OjbPlatform.DB2), DB2_95(
			"db2_95", new Db29LuwParameters(), OjbPlatform.DB2), SQLSERVER_2005(
			"sqlserver2005", new MsSqlServerParameters(), OjbPlatform.MSSQL), SQLSERVER_2008(
			"sqlserver2008", new MsSqlServerParameters(), OjbPlatform.MSSQL), SQLSERVER_2012(
			"sqlserver2012", new MsSqlServerParameters(), OjbPlatform.MSSQL), ORACLE(
			"oracle", new OracleParameters(), OjbPlatform.ORACLE), DERBY10(
			"derby10", new Derby10Parameters(), OjbPlatform.DERBY);

	public static class OjbPlatform {
		
		//Platform names as used by the OJB framework.

		public static final String DB2 = "Db2";
		public static final String MSSQL = "MsSQLServer";
		public static final String ORACLE = "Oracle";
		public static final String ORACLE9I = "Oracle9i";
		public static final String DERBY = "Derby";
		
		
	}
	
	/**
	 * Serves both as the lookup key and as the toString result, so toString output resolves back
	 * to the same constant.
	 */
	private final String type_;
	private final IDatabaseParameters databaseParameters_;
	private final String ojbPlatform_;

	DatabaseType(String type, IDatabaseParameters dbParams, String ojbPlatform) {
		type_ = type;
		databaseParameters_ = dbParams;
		ojbPlatform_ = ojbPlatform;
	}

	public IDatabaseParameters getDatabaseParameters() {
		return databaseParameters_;
	}

	/**
	 * Scans values() with a case-sensitive exact match, so "DB2_97" fails where "db2_97" succeeds;
	 * a null argument matches nothing and also throws, since equals(null) is false.
	 */
	public static DatabaseType getDatabaseType(
			String dbType) throws InvalidParameterException {
		for (DatabaseType dt : DatabaseType.values()) {
			if (dt.type_.equals(dbType)) {
				return dt;
			}
		}
		throw new InvalidParameterException(
				"Could not resolve dbType for \"" + dbType + "\".");
	}

	public static DatabaseType[] getSupportedDbTypes() {
		return DatabaseType.values();
	}

	@Override
	public String toString() {
		return type_;
	}

	/**
	 * Groups all three DB2 versions, so callers need not list versions.
	 */
	public boolean isDB2()
	{
		if(DatabaseType.DB2_101 == this || DatabaseType.DB2_97 == this)
		{
			return true;
		}
		else if(DatabaseType.DB2_95 == this)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public boolean isSQLServer()
	{
		if(DatabaseType.SQLSERVER_2005 == this
			|| DatabaseType.SQLSERVER_2008 == this	
			|| DatabaseType.SQLSERVER_2012 == this)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public boolean isOracle()
	{
		if(DatabaseType.ORACLE ==  this)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public boolean isDerby()
	{
		if(DatabaseType.DERBY10  == this)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Returns one of the OjbPlatform strings, for example "MsSQLServer" for every SQL Server
	 * version.
	 */
	public String getOjbPlatform() {
		return ojbPlatform_;
	}

}
