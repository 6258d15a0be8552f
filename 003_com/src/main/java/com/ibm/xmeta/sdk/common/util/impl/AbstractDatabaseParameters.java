package com.ibm.xmeta.sdk.common.util.impl;

import java.sql.Types;

import com.ibm.xmeta.sdk.common.util.IDatabaseParameters;

/**
 * Abstract database parameter class to hold common method implementations
 *
 */
public abstract class AbstractDatabaseParameters implements IDatabaseParameters {

    private static final long serialVersionUID = -3150896602914020672L;

    /**
     * Default string length if range is not supplied
     */
    protected static final int DEFAULT_STRING_LENGTH = 255;

    // =========================================================
    // Construction

    protected AbstractDatabaseParameters() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ibm.xmeta.sdk.common.util.IDatabaseParameters#getMaximumTableNameLength
     * ()
     */
    public int getMaximumTableNameLength() {
        // Each name-length getter here returns getMaximumIdentifierLength(), so a subclass that
        // overrides neither gets -1 for that getter.
        return getMaximumIdentifierLength();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ibm.xmeta.sdk.common.util.IDatabaseParameters#getMaximumColumnNameLength
     * ()
     */
    public int getMaximumColumnNameLength() {
        return getMaximumIdentifierLength();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ibm.xmeta.sdk.common.util.IDatabaseParameters#getMaximumKeyNameLength
     * ()
     */
    public int getMaximumKeyNameLength() {
        return getMaximumIdentifierLength();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ibm.xmeta.sdk.common.util.IDatabaseParameters#getMaximumIndexNameLength
     * ()
     */
    public int getMaximumIndexNameLength() {
        return getMaximumIdentifierLength();
    }

    /**
     * This is not as good as catching accesses to this method in the calling class
     * to make sure it is never called but we can live with it for now.
     * 
     * @return Error value of -1
     */
    protected int getMaximumIdentifierLength() {
        // The -1 return and the warning are the only signal that a subclass left this unset.
        // Callers get no exception.
        System.err.println(
                "Abstract implementation of getMaximumIdentifierLength was called. This should never happen!");
        return -1;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ibm.xmeta.sdk.common.util.IDatabaseParameters#validateTableName(java
     * .lang.String)
     */
    public String validateTableName(String tableName) {
        return validateIdentifier(tableName);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ibm.xmeta.sdk.common.util.IDatabaseParameters#validateKeyName(java
     * .lang.String)
     */
    public String validateKeyName(String keyName) {
        return validateIdentifier(keyName);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ibm.xmeta.sdk.common.util.IDatabaseParameters#validateColumnName(java
     * .lang.String)
     */
    public String validateColumnName(String columnName) {
        return validateIdentifier(columnName);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ibm.xmeta.sdk.common.util.IDatabaseParameters#validateIndexName(java
     * .lang.String)
     */
    public String validateIndexName(String indexName) {
        return validateIdentifier(indexName);
    }

    /*
     * This is the default implementation - just set the table name. Other
     * implementations can do validation as necessary.
     */
    /**
     * Validate an identifier - base method does nothing but return the name passed in
     * 
     * @param identifier The id sent in
     * @return The id possibly changed
     * @see com.ibm.xmeta.sdk.common.util.IDatabaseParameters#validateTableName(String)
     */
    protected String validateIdentifier(String identifier) {
        // The name is returned unchanged, including null or empty input. Subclasses that rewrite
        // names must override this.
        return identifier;
    }

    /**
     * T IS_SET field for classes (boolean in Java but may be persisted as something
     * else such as an int)
     * 
     * @return The corresponding data type in the DBMS
     */
    public String getIsSetFieldType() {
        // IS_SET goes through the BIT mapping, so a subclass that remaps BIT changes this column
        // too. Both Db2 and Derby turn it into SMALLINT.
        return getStringForDataType(Types.BIT, 0);
    }

    /**
     * Special XMeta JDBC type
     * 
     * @return The column data type for XMeta text types
     */
    public String getXMetaTextFieldType() {
        // The -1 length is ignored here, because the CLOB branch below never reads length.
        return getStringForDataType(Types.CLOB, -1);
    }

    /**
     * Get the data type to be used for RID fields
     * 
     * @return Data type to use
     */
    public String getRIDFieldType() {
        // Keep the length of 64 in step with getRIDFieldByteSize, which sizes the same
        // VARCHAR(64).
        return getStringForDataType(Types.VARCHAR, 64);
    }

    /**
     * Get the byte size of the RID field
     * 
     * @return Byte size of the field
     */
    public long getRIDFieldByteSize() {
        return getByteSizeForDataType(Types.VARCHAR, 64);
    }

    /**
     * Get the byte size of the corresponding datatype in String form - not every
     * implementation will care about this, so the base implementation just reports
     * the type as unsupported
     * 
     * @param jdbcType The JDBC type (see Types)
     * @param length The length if appropriate
     * @return The byte size of the data - base implementation returns 0
     */
    public long getByteSizeForDataType(int jdbcType, int length) {
        // Every type reports 0 bytes here, so row-size totals only mean something in subclasses
        // that override this.
        System.err.println("UNSUPPORTED_JDBC_TYPE=" + jdbcType);
        return 0;
    }

    /**
     * Get the correspondong datatype in String form
     * 
     * @param jdbcType The JDBC type (see Types)
     * @param length The length if appropriate
     * @return The datatype of the field as a String
     */
    public String getStringForDataType(int jdbcType, int length) {
        // An unmapped type does not throw. The marker text is printed and also returned as the
        // type string.
        String ret = "UNSUPPORTED_JDBC_TYPE=" + jdbcType;
        switch (jdbcType) {
        case Types.BIGINT:
            ret = "BIGINT";
            break;
        case Types.BIT:
            ret = "BIT";
            break;
        case Types.DOUBLE:
            // JDBC DOUBLE becomes the SQL name FLOAT.
            ret = "FLOAT";
            break;
        case Types.INTEGER:
            ret = "INTEGER";
            break;
        case Types.SMALLINT:
        case Types.CHAR:
            ret = "SMALLINT";
            break;
        case Types.TINYINT:
            ret = "TINYINT";
            break;
        case Types.VARCHAR:
            // The JDBC convention is to make reasonable adjustments for
            // length but the actual implementation is to set a default length
            if (length < 0) {
                // Only negative lengths fall back to 255, so -1 gives VARCHAR(255). A length of 0
                // is kept and gives VARCHAR(0).
                length = DEFAULT_STRING_LENGTH;
            }
            ret = "VARCHAR(" + length + ")";
            break;
        case Types.REAL:
            ret = "REAL";
            break;
        case Types.LONGVARBINARY:
            ret = "LONGVARBINARY";
            break;
        case Types.CLOB:
            // Default to Clob - using TEXT as DERBY doesn't support Long
            // varchar in System
            // tables.
            ret = "TEXT";
            break;
        default:
            System.err.println(ret);
            break;
        }
        return ret;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ibm.xmeta.sdk.common.util.IDatabaseParameters#getMaximumViewNameLength
     * ()
     */
    public int getMaximumViewNameLength() {
        return getMaximumIdentifierLength();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ibm.xmeta.sdk.common.util.IDatabaseParameters#constraintsNeedIndexes()
     */
    public boolean constraintsNeedIndexes() {
        // By default constraints are reported as not needing their own indexes.
        return false;
    }
}
