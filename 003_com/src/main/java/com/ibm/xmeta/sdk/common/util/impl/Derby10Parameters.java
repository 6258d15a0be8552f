/*
 * Derby10Parameters gives Derby-specific identifier limits, row and VARCHAR limits, type-name
 * mappings and a type-compatibility check on top of AbstractDatabaseParameters.
 * getStringForDataType handles a few JDBC types itself and passes every other type to the base
 * mapping. The base class's getIsSetFieldType and getXMetaTextFieldType call the overridden
 * mapping, so this class decides the SQL types they return.
 */
package com.ibm.xmeta.sdk.common.util.impl;

import java.sql.Types;

/**
 * Derby parameters
 * 
 */
public class Derby10Parameters extends AbstractDatabaseParameters {
    /**
     * Generated serial id
     */
    private static final long serialVersionUID = 0L;

    // ===========================================================================

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ibm.xmeta.sdk.common.util.impl.AbstractDatabaseParameters#getMaximumTableNameLength
     * ()
     */
    public int getMaximumTableNameLength() {
        return 128;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ibm.xmeta.sdk.common.util.impl.AbstractDatabaseParameters#getMaximumViewNameLength
     * ()
     */
    public int getMaximumViewNameLength() {
        return 128;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ibm.xmeta.sdk.common.util.impl.AbstractDatabaseParameters#getMaximumColumnNameLength
     * ()
     */
    public int getMaximumColumnNameLength() {
        // Column names get a limit of 30, while table, view and index names each get 128.
        return 30;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ibm.xmeta.sdk.common.util.impl.AbstractDatabaseParameters#getMaximumIndexNameLength
     * ()
     */
    public int getMaximumIndexNameLength() {
        return 128;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ibm.xmeta.sdk.common.util.impl.AbstractDatabaseParameters#validateIdentifier(java
     * .lang.String)
     */
    protected String validateIdentifier(String identifier) {
        // Strip off any leading _ from column or table names
        while (identifier.charAt(0) == '_') {
            // Each pass drops one leading underscore, so "__id" becomes "id". The identifier must
            // be non-null and must contain a character other than '_'. If it is empty, or made
            // only of underscores, charAt(0) throws StringIndexOutOfBoundsException.
            identifier = identifier.substring(1);
        }
        return identifier;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ibm.xmeta.sdk.common.util.impl.AbstractDatabaseParameters#getStringForDataType
     * (int, int)
     */
    public String getStringForDataType(int jdbcType, int length) {
        // Null marks a type this switch did not handle, and the check below relies on it.
        String ret = null;

        switch (jdbcType) {
        case Types.BIT:
        // BIT maps to SMALLINT here, so the inherited getIsSetFieldType returns "SMALLINT" instead
        // of the base class's "BIT".
        case Types.TINYINT:
            // For IS_SET value
            // Might be too small for some DDBBs
            // Change to smallint to prevent possible tinyint overflows
            ret = "SMALLINT";
            break;
        case Types.LONGVARBINARY:
        case Types.BLOB:
            ret = "BLOB(1G)";
            break;
        case Types.CLOB:
            // The inherited getXMetaTextFieldType asks for CLOB, so on this platform it gets
            // "CLOB(1G)" in place of the base class's "TEXT".
            ret = "CLOB(1G)";
            break;
        default:
            break;
        }

        // Anything not handled here falls back to the common mapping
        if (ret == null) {
            // VARCHAR reaches the base mapping, so a length of 64 gives "VARCHAR(64)" and -1 gives
            // "VARCHAR(255)".
            ret = super.getStringForDataType(jdbcType, length);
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
        return 32672;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ibm.xmeta.sdk.common.util.impl.AbstractDatabaseParameters#isCompatibleDataType
     * (java.lang.String, java.lang.String)
     */
    public boolean isCompatibleDataType(String type1, String type2) {

        // Case and spaces are removed before comparing, so "Small Int" matches "smallint". Length
        // suffixes are kept, so "varchar(10)" does not equal "varchar".
        String datatype1 = type1.toLowerCase().replaceAll(" ", "");
        String datatype2 = type2.toLowerCase().replaceAll(" ", "");

        if (datatype1.equals(datatype2)) {
            return true;
        }

        // Most rules apply in one direction only: ("smallint", "integer") is true, but ("integer",
        // "smallint") falls through to false.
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

        // char and varchar are accepted in both orders, and so are graphic and vargraphic, because
        // each pair has a matching rule below.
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

        // Any pair that matches no rule, such as ("double", "real"), is reported as incompatible.
        return false;
    }
}
