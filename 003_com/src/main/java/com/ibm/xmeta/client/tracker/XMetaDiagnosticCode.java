/*
 * Diagnostic codes that XMetaDiagnosticHandler switches on to pick an exception.
 */
package com.ibm.xmeta.client.tracker;

public interface XMetaDiagnosticCode {
	public static final int NOT_TRACKED = 1;
	public static final int INVALID_ENUM = 2;
	public static final int DIFFERENT_TRACKERS = 3;
}
