package com.ibm.xmeta.sdk.common.util.impl;

import java.sql.Types;

/**
 * Oracle (10g and later) parameters. Names are limited to 30 characters and must start with a
 * letter; numbers are stored as NUMBER, strings as Unicode (NVARCHAR2).
 */
public class OracleParameters extends AbstractDatabaseParameters {

    private static final long serialVersionUID = -4826357001933847120L;

    /**
     * Names are limited to 30 bytes.
     */
    public static final int MAX_NAME_LENGTH = 30;

    /**
     * In-row size of a LOB locator.
     */
    public static final int SIZE_FOR_TYPE_LOB = 40;

    // ===========================================================================

    @Override
    protected int getMaximumIdentifierLength() {
        return MAX_NAME_LENGTH;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ibm.xmeta.sdk.common.util.impl.AbstractDatabaseParameters#validateIdentifier(java
     * .lang.String)
     */
    protected String validateIdentifier(String identifier) {
        // Unquoted Oracle names must start with a letter, so strip off any leading _
        while (identifier.charAt(0) == '_') {
            identifier = identifier.substring(1);
        }
        return identifier;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ibm.xmeta.sdk.common.util.impl.AbstractDatabaseParameters#getByteSizeForDataType
     * (int, int)
     */
    public long getByteSizeForDataType(int jdbcType, int length) {
        long ret;
        switch (jdbcType) {
        case Types.BIT:
        case Types.TINYINT:
        case Types.SMALLINT:
        case Types.CHAR:
            ret = 4;
            break;
        case Types.INTEGER:
            ret = 7;
            break;
        case Types.BIGINT:
            ret = 12;
            break;
        case Types.REAL:
        case Types.DOUBLE:
            ret = 22;
            break;
        case Types.VARCHAR:
            // NVARCHAR2 in AL16UTF16: two bytes per character plus the length byte.
            if (length < 0) {
                length = DEFAULT_STRING_LENGTH;
            }
            ret = length * 2 + 1;
            break;
        case Types.CLOB:
        case Types.LONGVARBINARY:
        case Types.BLOB:
            ret = SIZE_FOR_TYPE_LOB;
            break;
        default:
            ret = super.getByteSizeForDataType(jdbcType, length);
            break;
        }
        return ret;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ibm.xmeta.sdk.common.util.impl.AbstractDatabaseParameters#getStringForDataType
     * (int, int)
     */
    public String getStringForDataType(int jdbcType, int length) {
        String ret;
        switch (jdbcType) {
        case Types.BIT:
        case Types.TINYINT:
        case Types.SMALLINT:
        case Types.CHAR:
            ret = "NUMBER(5)";
            break;
        case Types.INTEGER:
            ret = "NUMBER(10)";
            break;
        case Types.BIGINT:
            ret = "NUMBER(19)";
            break;
        case Types.REAL:
            ret = "BINARY_FLOAT";
            break;
        case Types.DOUBLE:
            ret = "BINARY_DOUBLE";
            break;
        case Types.VARCHAR:
            if (length < 0) {
                length = DEFAULT_STRING_LENGTH;
            }
            // NVARCHAR2 allows at most 2000 characters; longer strings take NCLOB.
            ret = length > 2000 ? "NCLOB" : "NVARCHAR2(" + length + ")";
            break;
        case Types.CLOB:
            ret = "NCLOB";
            break;
        case Types.LONGVARBINARY:
        case Types.BLOB:
            ret = "BLOB";
            break;
        default:
            ret = super.getStringForDataType(jdbcType, length);
            break;
        }
        return ret;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ibm.xmeta.sdk.common.util.impl.AbstractDatabaseParameters#getMaximumBytesPerRow
     * ()
     */
    public int getMaximumBytesPerRow() {
        // Rows are chained over blocks, so there is no practical row size limit.
        return 999999;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ibm.xmeta.sdk.common.util.impl.AbstractDatabaseParameters#getMaximumVarcharLength
     * ()
     */
    public int getMaximumVarcharLength() {
        return 2000;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ibm.xmeta.sdk.common.util.impl.AbstractDatabaseParameters#isCompatibleDataType
     * (java.lang.String, java.lang.String)
     */
    public boolean isCompatibleDataType(String type1, String type2) {
        // Case and spaces are ignored; any NUMBER fits any other, and the character types fit
        // each other.
        String datatype1 = type1.toLowerCase().replaceAll(" ", "");
        String datatype2 = type2.toLowerCase().replaceAll(" ", "");

        if (datatype1.equals(datatype2)) {
            return true;
        }

        if (datatype1.startsWith("number") && datatype2.startsWith("number")) {
            return true;
        }

        if (datatype1.equals("binary_float")) {
            if (datatype2.equals("binary_double") || datatype2.startsWith("number")) {
                return true;
            }
        }

        if (isCharacterType(datatype1) && isCharacterType(datatype2)) {
            return true;
        }

        return false;
    }

    private static boolean isCharacterType(String datatype) {
        return datatype.startsWith("varchar2") || datatype.startsWith("nvarchar2")
                || datatype.startsWith("char") || datatype.startsWith("nchar");
    }
}
