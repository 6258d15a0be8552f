package com.ibm.xmeta.sdk.common.util.impl;

import java.sql.Types;

/**
 * Microsoft SQL Server (2005 and later) parameters. Strings are stored as Unicode (NVARCHAR), text
 * and binary values in the MAX types.
 */
public class MsSqlServerParameters extends AbstractDatabaseParameters {

    private static final long serialVersionUID = 6120573914857093362L;

    /**
     * Names (sysname) are limited to 128 characters.
     */
    public static final int MAX_NAME_LENGTH = 128;

    /**
     * In-row size of a MAX type column: a 16-byte pointer plus overhead.
     */
    public static final int SIZE_FOR_TYPE_LOB = 24;

    // ===========================================================================

    @Override
    protected int getMaximumIdentifierLength() {
        return MAX_NAME_LENGTH;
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
            ret = 1;
            break;
        case Types.SMALLINT:
        case Types.CHAR:
            ret = 2;
            break;
        case Types.INTEGER:
        case Types.REAL:
            ret = 4;
            break;
        case Types.BIGINT:
        case Types.DOUBLE:
            ret = 8;
            break;
        case Types.VARCHAR:
            // NVARCHAR: two bytes per character plus two bytes of length.
            if (length < 0) {
                length = DEFAULT_STRING_LENGTH;
            }
            // NVARCHAR(MAX) keeps only a pointer in the row.
            ret = length > 4000 ? SIZE_FOR_TYPE_LOB : length * 2 + 2;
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
            // For IS_SET value, as on the other databases
            ret = "SMALLINT";
            break;
        case Types.VARCHAR:
            if (length < 0) {
                length = DEFAULT_STRING_LENGTH;
            }
            // NVARCHAR(n) allows at most 4000 characters; longer strings take NVARCHAR(MAX).
            ret = length > 4000 ? "NVARCHAR(MAX)" : "NVARCHAR(" + length + ")";
            break;
        case Types.CLOB:
            ret = "NVARCHAR(MAX)";
            break;
        case Types.LONGVARBINARY:
        case Types.BLOB:
            ret = "VARBINARY(MAX)";
            break;
        default:
            // BIGINT, INTEGER, SMALLINT, REAL and DOUBLE (as FLOAT) use the common mapping.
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
        return 8060;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ibm.xmeta.sdk.common.util.impl.AbstractDatabaseParameters#getMaximumVarcharLength
     * ()
     */
    public int getMaximumVarcharLength() {
        return 4000;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ibm.xmeta.sdk.common.util.impl.AbstractDatabaseParameters#isCompatibleDataType
     * (java.lang.String, java.lang.String)
     */
    public boolean isCompatibleDataType(String type1, String type2) {
        // Case and spaces are ignored and the rules are one-way, from type1 to type2, as for the
        // other databases.
        String datatype1 = type1.toLowerCase().replaceAll(" ", "");
        String datatype2 = type2.toLowerCase().replaceAll(" ", "");

        if (datatype1.equals(datatype2)) {
            return true;
        }

        if (datatype1.equals("tinyint") || datatype1.equals("bit")) {
            if (datatype2.equals("smallint") || datatype2.equals("int") || datatype2.equals("bigint")) {
                return true;
            }
        }

        if (datatype1.equals("smallint")) {
            if (datatype2.equals("int") || datatype2.equals("bigint")
                    || datatype2.equals("decimal") || datatype2.equals("real")
                    || datatype2.equals("float")) {
                return true;
            }
        }

        if (datatype1.equals("int")) {
            if (datatype2.equals("bigint") || datatype2.equals("decimal")
                    || datatype2.equals("float")) {
                return true;
            }
        }

        if (datatype1.equals("bigint")) {
            if (datatype2.equals("decimal")) {
                return true;
            }
        }

        if (datatype1.equals("real")) {
            if (datatype2.equals("float")) {
                return true;
            }
        }

        if (datatype1.equals("char") || datatype1.equals("varchar") || datatype1.equals("nchar")) {
            if (datatype2.equals("nvarchar") || datatype2.equals("varchar") || datatype2.equals("nchar")
                    || datatype2.equals("char")) {
                return true;
            }
        }

        if (datatype1.equals("nvarchar")) {
            if (datatype2.equals("nchar")) {
                return true;
            }
        }

        return false;
    }
}
