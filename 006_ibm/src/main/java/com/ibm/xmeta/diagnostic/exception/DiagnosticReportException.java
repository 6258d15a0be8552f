package com.ibm.xmeta.diagnostic.exception;

/**
 * The superclass of all exceptions that occur during writing the report - this class should only 
 * be fired by IDiagnosticReport implementations.  Any exceptions caught during the writing should 
 * be thrown as a DiagnosticReportException.
 * 
 * @see com.ibm.xmeta.diagnostic.report.IDiagnosticReport
 * @see DiagnosticException
 */
public class DiagnosticReportException extends DiagnosticException {

	/** Serialization Version UID. */
	private static final long serialVersionUID = -4759725148057527444L;

	/**
	 * 
	 * @param message The message.
	 */
	public DiagnosticReportException(String message) {
		// Use when there is no underlying exception to attach.
		super(message);
	}

	/**
	 * 
	 * @param message The message.
	 * @param cause The cause.
	 */
	public DiagnosticReportException(String message, Throwable cause) {
		// Wrap any exception caught while writing the report, keeping it as the cause so the
		// original failure stays reachable.
		super(message, cause);
	}

}
