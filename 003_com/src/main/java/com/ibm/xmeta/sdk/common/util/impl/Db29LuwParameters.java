package com.ibm.xmeta.sdk.common.util.impl;

import java.sql.Types;

/**
 * Parameters for Db2 LUW Version 9
 * 
 */
public class Db29LuwParameters extends AbstractDatabaseParameters {

    /**
     * Maximum length of a table name
     */
    public static final int MAX_NAME_LENGTH_TABLE = 128;
    /**
     * Maximum length of a column name
     */
    public static final int MAX_NAME_LENGTH_COLUMN = 128;
    /**
     * Maximum length of a view name
     */
    public static final int MAX_NAME_LENGTH_VIEW = 128;
    /**
     * Maximum length of a key name
     */
    public static final int MAX_NAME_LENGTH_KEY = 128;
    /**
     * Maximum length of an index name
     */
    public static final int MAX_NAME_LENGTH_INDEX = 128;

    /**
     * Byte size of a bit in this platform
     */
    public static final int SIZE_FOR_TYPE_BIT = 4;
    /**
     * Byte size of a tinyint in this platform
     */
    public static final int SIZE_FOR_TYPE_TINYINT = 4;
    /**
     * Byte size of a blob in this platform
     */
    public static final int SIZE_FOR_TYPE_BLOB = 281;
    /**
     * Byte size of a clob in this platform
     */
    public static final int SIZE_FOR_TYPE_CLOB = 281;
    /**
     * Byte size of a char in this platform
     */
    public static final int SIZE_FOR_TYPE_CHAR = 4;
    /**
     * Byte size of a bigint in this platform
     */
    public static final int SIZE_FOR_TYPE_BIGINT = 10;
    /**
     * Byte size of a double in this platform
     */
    public static final int SIZE_FOR_TYPE_DOUBLE = 10;
    /**
     * Byte size of a int in this platform
     */
    public static final int SIZE_FOR_TYPE_INTEGER = 6;
    /**
     * Byte size of a real in this platform
     */
    public static final int SIZE_FOR_TYPE_REAL = 6;
    /**
     * Byte size of a smallint in this platform
     */
    public static final int SIZE_FOR_TYPE_SMALLINT = 4;
    /**
     * Byte size of a varchar in this platform (this is variable so this is the overhead
     * for this type - default overhead is 5 bytes)
     */
    public static final int SIZE_FOR_TYPE_VARCHAR = 5;

    /**
     * Generated serial id
     */
    private static final long serialVersionUID = 3084650251437724868L;

    // ===========================================================================

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ibm.xmeta.sdk.common.util.impl.AbstractDatabaseParameters#getRIDFieldType()
     */
    @Override
    public String getRIDFieldType() {
        // This returns a fixed string. Going through getStringForDataType in this class would give
        // VARGRAPHIC(64) instead.
        return "VARCHAR(64)";
    }

    /**
     * All five name-length getters are overridden with 128, so getMaximumIdentifierLength is never
     * reached for them here.
     */
    @Override
    public int getMaximumTableNameLength() {
        return MAX_NAME_LENGTH_TABLE;
    }

    @Override
    public int getMaximumViewNameLength() {
        return MAX_NAME_LENGTH_VIEW;
    }

    @Override
    public int getMaximumColumnNameLength() {
        return MAX_NAME_LENGTH_COLUMN;
    }

    @Override
    public int getMaximumKeyNameLength() {
        return MAX_NAME_LENGTH_KEY;
    }

    @Override
    public int getMaximumIndexNameLength() {
        return MAX_NAME_LENGTH_INDEX;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ibm.xmeta.sdk.common.util.impl.AbstractDatabaseParameters#validateIdentifier(java
     * .lang.String)
     */
    protected String validateIdentifier(String identifier) {
        // Udb does not allow column or table names to start with _ so strip off any
        // leading _
        while (identifier.charAt(0) == '_') {
            // One underscore is removed per pass, so "__name" becomes "name". A null, empty or
            // all-underscore input fails on charAt(0): "_" becomes "", which then throws
            // StringIndexOutOfBoundsException.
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
            ret = SIZE_FOR_TYPE_BIT;
            break;
        case Types.SMALLINT:
            ret = SIZE_FOR_TYPE_SMALLINT;
            break;
        case Types.INTEGER:
            ret = SIZE_FOR_TYPE_INTEGER;
            break;
        case Types.TINYINT:
            ret = SIZE_FOR_TYPE_TINYINT;
            break;
        case Types.CHAR:
            ret = SIZE_FOR_TYPE_CHAR;
            break;
        case Types.VARCHAR:
            // VARCHAR is stored as VARGRAPHIC, at two bytes per character plus 5 bytes of
            // overhead. For 64 characters that is 64*2+5 = 133. A negative length is replaced
            // by the default string length, as in getStringForDataType. The product is computed
            // as int before it is widened to long.
            if (length < 0) {
                length = DEFAULT_STRING_LENGTH;
            }
            ret = length * 2 + SIZE_FOR_TYPE_VARCHAR;
            break;
        case Types.LONGVARBINARY:
            ret = SIZE_FOR_TYPE_BLOB;
            break;
        case Types.CLOB:
            ret = SIZE_FOR_TYPE_CLOB;
            break;
        case Types.BIGINT:
            ret = SIZE_FOR_TYPE_BIGINT;
            break;
        case Types.DOUBLE:
            ret = SIZE_FOR_TYPE_DOUBLE;
            break;
        case Types.REAL:
            ret = SIZE_FOR_TYPE_REAL;
            break;
        default:
            // The base version prints the type and returns 0, so an unmapped type adds nothing to
            // a size total.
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
        // TINYINT shares this branch with BIT, so both come out as SMALLINT.
        case Types.TINYINT:
            // For IS_SET value
            // Might be too small for some DDBBs
            // Change to smallint to prevent possible tinyint overflows
            ret = "SMALLINT";
            break;
        case Types.VARCHAR:
            if (length < 0) {
                length = DEFAULT_STRING_LENGTH;
            }
            // The length counts characters, not bytes. With -1 this gives VARGRAPHIC(255), and
            // the byte size above uses the same default length.
            ret = "VARGRAPHIC(" + length + ")";
            break;
        case Types.CLOB:
            ret = "DBCLOB(512M)";
            break;
        case Types.LONGVARBINARY:
            ret = "BLOB(1G)";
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
        return 8138;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ibm.xmeta.sdk.common.util.impl.AbstractDatabaseParameters#getMaximumVarcharLength
     * ()
     */
    public int getMaximumVarcharLength() {
        return 8128;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ibm.xmeta.sdk.common.util.impl.AbstractDatabaseParameters#isCompatibleDataType
     * (java.lang.String, java.lang.String)
     */
    @Override
    public boolean isCompatibleDataType(String type1, String type2) {

        // Case and all spaces are ignored, so "Var Char" matches "varchar". Any length suffix is
        // kept, so "varchar(10)" matches neither "varchar" nor "varchar(20)". A null argument
        // throws NullPointerException.
        String datatype1 = type1.toLowerCase().replaceAll(" ", "");
        String datatype2 = type2.toLowerCase().replaceAll(" ", "");

        if (datatype1.equals(datatype2)) {
            return true;
        }

        // These rules are one-way, from type1 to type2. smallint→integer is compatible, but
        // integer→smallint falls through to false. Only char/varchar and graphic/vargraphic are
        // listed in both directions.
        if (datatype1.equals("smallint")) {
            if (datatype2.equals("integer") || datatype2.equals("bigint")
                    || datatype2.equals("decimal") || datatype2.equals("real")
                    || datatype2.equals("double")) {
                return true;
            }
        }

        if (datatype1.equals("integer")) {
            if (datatype2.equals("bigint") || datatype2.equals("decimal")
                    || datatype2.equals("double")) {
                return true;
            }
        }

        if (datatype1.equals("bigint")) {
            if (datatype2.equals("decimal")) {
                return true;
            }
        }

        if (datatype1.equals("real")) {
            if (datatype2.equals("double")) {
                return true;
            }
        }

        if (datatype1.equals("char")) {
            if (datatype2.equals("varchar")) {
                return true;
            }
        }

        if (datatype1.equals("varchar")) {
            if (datatype2.equals("char")) {
                return true;
            }
        }

        if (datatype1.equals("graphic")) {
            if (datatype2.equals("vargraphic")) {
                return true;
            }
        }

        if (datatype1.equals("vargraphic")) {
            if (datatype2.equals("graphic")) {
                return true;
            }
        }

        return false;
    }
}
