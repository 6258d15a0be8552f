/*
 * Checked exception with an optional message and cause; each constructor passes straight to the
 * matching Exception constructor.
 */
package com.ibm.xmeta.util.config;

public class EntryValueFormatException extends Exception
{

	private static final long serialVersionUID = 1870657799291111120L;

	public EntryValueFormatException() {
		super();
	}

	public EntryValueFormatException(String message) {
		super(message);
	}

	public EntryValueFormatException(String message, Throwable cause) {
		super(message, cause);
	}

	public EntryValueFormatException(Throwable cause) {
		super(cause);
	}
}
