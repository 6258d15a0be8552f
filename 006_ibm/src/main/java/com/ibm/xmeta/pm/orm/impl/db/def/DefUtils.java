package com.ibm.xmeta.pm.orm.impl.db.def;

import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.sdk.common.DatabaseType;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/** Various utility methods for table and column definitions. */
public final class DefUtils {
	/*****************************************************************
	 * PRIVATE DATA
	 *****************************************************************/
	private static final Logger logger_ = Logger.getLogger(DefUtils.class.getName());


	/***********************************************************
				PUBLIC CONSTANT
	 ***********************************************************/
	// Line and SQL statement terminators
	public static final String DELIMITER_LINE = "\n";
	/**
	 * This is ";\n", the same terminator generateDDL appends after every statement.
	 */
	public static final String DELIMITER_SQL_STATEMENTS = ";" + DELIMITER_LINE;


	/***********************************************************
	 * Public functions that operate only on TABLE or COLUMN defs
	 ***********************************************************/

	/** Generate the uniqueness constraint name from a given column */
	public static String getConstraintUniqueName(ColumnDef col) {
		TableDef tbl = col.getTable();
		// The name is built as table name, column name and suffix. For example, table "T" and
		// column "C" give "T_C_UQ". The schema is not included.
		return tbl.getName().getTableName() + "_" + col.getName() + "_UQ";
	}

	/** Generates a set of CREATE statements for a set of tables, in the same order as in the
	    table array. */
	public static String generateDDL(TableDef[] tables, DatabaseType dbType, DdlOptions options) 
			throws InvalidUsageException {
		SqlVariant variant = getVariant(dbType);
		StringBuilder sb = new StringBuilder();
        for(TableDef t: tables) {
        	// A table that returns null lines is skipped entirely, including its indexes.
        	String[] lines = t.generateTableDDL(variant, options);
            if (lines != null) {
            	// Generate table definition as a sequence of lines.
            	for(String line: lines) {
            		sb.append(line).append(";\n");
            	}
            	
            	// Append index definitions to the table definitions.
                List<IndexDef> indexes = t.getIndexes();
            	
                // Index statements follow their own table's statements, so each index is created
                // after its table.
                for(IndexDef index: indexes) {
                	String line = t.generateIndexDDL(variant, index);
                	sb.append(line).append(";\n");
                }
            }
        }
		return sb.toString();
	}

	/***********************************************************
	 * Public functions that manage DB-specific variants
	 ***********************************************************/

	private static final SqlVariant VARIANT_ORACLE = new SqlVariant.Oracle();
	private static final SqlVariant VARIANT_SQLSERVER_2005 = new SqlVariant.SqlServer();
	private static final SqlVariant VARIANT_SQLSERVER_2008 = new SqlVariant.SqlServer2008();
	/**
	 * SQL Server 2012 reuses the 2008 variant object, so both types return the same instance.
	 */
	private static final SqlVariant VARIANT_SQLSERVER_2012 = VARIANT_SQLSERVER_2008;
	private static final SqlVariant VARIANT_DB2_95 = new SqlVariant.Db2_95();
	private static final SqlVariant VARIANT_DB2_97 = new SqlVariant.Db2();
	/**
	 * DB2 10.1 reuses the 9.7 variant object.
	 */
	private static final SqlVariant VARIANT_DB2_101 = VARIANT_DB2_97;
	private static final SqlVariant VARIANT_DERBY = new SqlVariant.Derby();


	/** Returns the SQL variant for the given DB. */
	public static SqlVariant getVariant(DatabaseType dbType) {
		if(dbType.isDB2()) {
			if(dbType == DatabaseType.DB2_95) {
				return VARIANT_DB2_95;
			} else if(dbType == DatabaseType.DB2_97) {
				return VARIANT_DB2_97;
			} else {
				// Any DB2 type other than 9.5 and 9.7 gets this variant.
				return VARIANT_DB2_101;
			}
		} else if(dbType.isOracle()) {
			return VARIANT_ORACLE;
		} else if(dbType.isSQLServer()) {
			if(dbType == DatabaseType.SQLSERVER_2005) {
				return VARIANT_SQLSERVER_2005;
			} else if(dbType == DatabaseType.SQLSERVER_2008) {
				return VARIANT_SQLSERVER_2008;
			} else {
				// Any SQL Server type other than 2005 and 2008 gets this variant.
				return VARIANT_SQLSERVER_2012;
			}
		} else if(dbType.isDerby()) {
			return VARIANT_DERBY;
		} else {
			throw new UnsupportedOperationException("Unsupported database type " + dbType);
		}
	}


	/***********************************************************
	 * Public DB-specific functions
	 ***********************************************************/

	/** Get the specific database type for the given connection. 
	 * @throws SQLException 
	 * @throws InvalidUsageException */
	public static DatabaseType getDerivedDatabaseType(Connection conn) 
			throws InvalidUsageException, SQLException 
	{
		// Use Database MetaData to determine driver type
		DatabaseMetaData dmd = conn.getMetaData();
		return getDerivedDatabaseType(dmd);
	}

	/** Get the specific database type for the given DatabaseMetaData. 
	 * @throws SQLException */
	public static DatabaseType getDerivedDatabaseType(DatabaseMetaData dmd) 
	throws InvalidUsageException, SQLException 
	{
		// Use Database MetaData to determine driver type
		String prodVer = dmd.getDatabaseProductVersion();
		if(prodVer != null) {
			prodVer = prodVer.toLowerCase();
		} else {
			prodVer = "";
		}
		// The name and version are lowercased, so every match below ignores case.
		String prodName = dmd.getDatabaseProductName().toLowerCase();
		if(logger_.isLoggable(Level.FINER)) {
			logger_.finer("DB name: " + prodName + " ver: " + prodVer);
		}
		// The DB2 and SQL Server checks look only at the product name. The Oracle and Derby checks
		// accept a match in either the version or the name.
		if(prodName.contains("db2")) {
			// DB2 has multiple variants, differentiated by their version string
			if(prodVer.contains("0905")) {
				return DatabaseType.DB2_95;
			} else if(prodVer.contains("sql1001")) {
				return DatabaseType.DB2_101;
			} else {
				return DatabaseType.DB2_97;
			}
		} else if(prodName.contains("sql server")) {			
			// SQL Server 2005 has major version 9
			// SQL Server 2008 has major version 10
			int databaseMajorVersion = dmd.getDatabaseMajorVersion();
			// Only major versions 10 and 11 are mapped explicitly. Every other major version,
			// older or newer, maps to 2005.
			if(databaseMajorVersion == 10) {
				return DatabaseType.SQLSERVER_2008;
			} else if (databaseMajorVersion == 11) {
				// SQL Server 2012 has major version 11
				return DatabaseType.SQLSERVER_2012;
			} else {
				return DatabaseType.SQLSERVER_2005;
			}
		} else if(prodVer.contains("oracle") || prodName.contains("oracle")) {		
			return DatabaseType.ORACLE;
		} else if(prodVer.contains("derby") || prodName.contains("derby")) {
			return DatabaseType.DERBY10;
		} else {
			throw new InvalidParameterException("Unrecognized RDBMS " + prodName + " (" + prodVer + ")");
		}
	}

	/** Get the specific SqlVariant for the given Connection. 
	 * @throws SQLException 
	 * @throws InvalidUsageException */
	public static SqlVariant getDerivedVariant(Connection conn) 
	throws InvalidUsageException, SQLException 
	{
		DatabaseType dbType = getDerivedDatabaseType(conn);
		SqlVariant variant = getVariant(dbType);
		return variant;
	}

	/** Get the specific SqlVariant for the given DatabaseMetaData. */
	public static SqlVariant getDerivedVariant(DatabaseMetaData dmd) 
	throws InvalidUsageException, SQLException 
	{
		DatabaseType dbType = getDerivedDatabaseType(dmd);
		SqlVariant variant = getVariant(dbType);
		return variant;
	}

	/** Get the default schema for a given connection, or null if the schema cannot be determined. */
	public static String getDefaultSchema(Connection conn, DatabaseType dbType) 
			throws InvalidUsageException {
		// Use DB-specific variant if possible
		SqlVariant variant = getVariant(dbType);
		// Lookups are tried in order: the variant-specific query, then the driver's getSchema,
		// then the user name. Each step runs only while the schema is still null. The result is
		// trimmed, or null if every step fails.
		String schema = variant.getDefaultSchema(conn);
		if(schema != null) {
			return schema.trim();
		}

		// Some drivers provide a getSchema() method for the current default schema. 
		// We'll use reflection to access this in case the driver does not have it.
		try {
			// getMethod throws rather than returns null when the method is absent. That exception
			// lands in the catch below, so a driver without getSchema just falls through.
			Method m = conn.getClass().getMethod("getSchema");
			if(m != null) {
				Object result = m.invoke(conn);
				if(result instanceof String) {
					schema = (String) result;
				}
			}
		} catch (Exception e) {
			logger_.log(Level.FINE, "Error accessing driver current schema", e);
		}

		// If there is still no value, we use the user name (since the default schema for a 
		// given user is generally named after their login ID)
		try {
			if(schema == null) {
				logger_.fine("Null current schema; using username for default");
				// Failures here are logged and leave the schema null rather than propagating.
				schema = conn.getMetaData().getUserName();
			}
		} catch (Exception e) {
			logger_.log(Level.WARNING, "Error accessing connection username", e);
		}
		if (schema != null) {
			schema = schema.trim();
		} 
		
		return schema;
	}

	/** Sets the given bit to the chosen value. Returns the flags with the changed bit. */
	public static int setFlagsBit(int flags, int bit, boolean value) {
		// bit is a mask. For example, flags 5 with bit 2 and value true gives 7, and flags 7 with
		// bit 2 and value false gives 5. Calling it when the bit is already at the wanted value
		// returns flags unchanged.
		if (value) {
			// we want it on
			if (!isBitSet(flags, bit)) {
				// it's currently off; flip it to on
				return flipBit(flags, bit);
			}
		} else {
			if (isBitSet(flags, bit)) {
				// it's currently on; flip it to off
				return flipBit(flags, bit);
			}
		}
		// if we get here, it's already the value we wanted, so don't change the flags
		return flags;
	}

	/** Tests the given bit, return true if on. */
	public static boolean isBitSet(int flags, int bit)
	{
		// This is true if any bit of the mask is set in flags.
		return (flags & bit) != 0;
	}

	private static int flipBit(int flags, int bit)
	{
		return flags ^ bit;
	}

	/*****************************************************************
	 * Various utility methods
	 *****************************************************************/

	/** Return true if the two objects are equal ignoring case.
	    Two null objects compare the same.
	    One null and one non-null compares the same as two non-null items 
	    that differ in case. */
	public static boolean isCaseInsensitiveEquals(String s1, String s2) {
		// If only s2 is null, equalsIgnoreCase returns false.
		if (s1 == null)
			return (s2 == null);
		return s1.equalsIgnoreCase(s2);
	}

	/** Appends qualified name to a string buffer. */
	public static void addTableName(StringBuilder sb, String schemaName, String tableName)
	{
		// A null or empty schema leaves the table name unqualified.
		if (schemaName != null && schemaName.length() > 0) {
			sb.append(schemaName).append('.');
		}
		sb.append(tableName);
	}

	public static String getCombinedName(String schemaName, String tableName) {
		// Only null omits the schema here. An empty schema still produces a leading dot, unlike
		// addTableName.
		if (schemaName == null) {
			return tableName;
		} else {
			StringBuilder sb = new StringBuilder(schemaName);
			sb.append('.').append(tableName);
			return sb.toString();
		}
	}



}
