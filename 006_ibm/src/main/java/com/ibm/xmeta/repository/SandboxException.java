package com.ibm.xmeta.repository;

/**
 * Indicates problems working with or administering a sandbox.
 *
 */
public class SandboxException extends Exception {

	/**
	 * Keep fixed so serialized instances stay readable across builds.
	 */
	private static final long serialVersionUID = -1589169603084309844L;
	
	public SandboxException(String msg, Throwable error) {
		super(msg,error);
	}
	
}
