package com.ibm.xmeta.util.collection;

import java.util.Collection;

/**
 * Writes collections as delimited lists.
 */
public final class DelimitedListUtils {

    private DelimitedListUtils() {
    }

    /**
     * Appends the values to the builder, each as its string form, separated by the delimiter:
     * "a,b,c".
     */
    public static void appendValues(StringBuilder sb, Collection<?> values, char delimiter) {
        boolean first = true;
        for (Object value : values) {
            if (!first) {
                sb.append(delimiter);
            }
            sb.append(value);
            first = false;
        }
    }
}
