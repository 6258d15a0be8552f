/*
 * Checked exception carrying only a message, thrown when DataValue cannot convert.
 */
package com.ibm.xmeta.pm;

public class DataValueException extends Exception {
    private static final long serialVersionUID = 9029513255893452640L;

    public DataValueException(String msg) {
        super(msg);
    }
}
