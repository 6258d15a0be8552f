/*
 * Checked exception for failures of the diagnostic utility; each of its four constructors passes
 * its optional message and cause unchanged to Exception, adding no state.
 */
package com.ibm.xmeta.diagnostic.exception;

/**
 * Base of the exceptions of the diagnostic utility.
 */
public class DiagnosticException extends Exception {

    private static final long serialVersionUID = 1L;

    public DiagnosticException() {
        super();
    }

    public DiagnosticException(String message) {
        super(message);
    }

    public DiagnosticException(String message, Throwable cause) {
        super(message, cause);
    }

    public DiagnosticException(Throwable cause) {
        super(cause);
    }
}
