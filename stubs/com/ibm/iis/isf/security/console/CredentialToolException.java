// Stand-in for the platform's CredentialToolException, which is not available outside the
// platform: thrown by the CredentialTool stand-in when no input can be read.
package com.ibm.iis.isf.security.console;

public class CredentialToolException extends Exception {

	private static final long serialVersionUID = 1L;

	public CredentialToolException(String message) {
		super(message);
	}

	public CredentialToolException(String message, Throwable cause) {
		super(message, cause);
	}
}
