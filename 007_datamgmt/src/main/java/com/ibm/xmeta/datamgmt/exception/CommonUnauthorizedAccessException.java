package com.ibm.xmeta.datamgmt.exception;

/**
 * Common super class for the exception to indicate that user has no 
 * authorization to execute the operation 
 */
public class CommonUnauthorizedAccessException extends CommonBaseException {

	/**
	 * Serial ID
	 */
	private static final long serialVersionUID = 3350596094586290018L;

	/**
	 * {@link Exception#Exception()  Exception().}
	 */
	public CommonUnauthorizedAccessException() {
		// Only constructors are defined here; all message handling is inherited unchanged from
		// CommonBaseException.
		super();
	}

	/**
	 * {@link Exception#Exception(String)  Exception(String).}
	 * 
	 * @param s Input error message
	 */
	public CommonUnauthorizedAccessException(String s) {
		super(s);
	}

	/**
	 * {@link Exception#Exception(String, Throwable)  Exception(String, Throwable)}
	 * 
	 * @param s Error message
	 * @param throwable Throwable
	 */
	public CommonUnauthorizedAccessException(String s, Throwable throwable) {
		super(s, throwable);
	}

	/**
	 * {@link Exception#Exception(Throwable) Exception(Throwable)}
	 * 
	 * @param throwable Throwable
	 */
	public CommonUnauthorizedAccessException(Throwable throwable) {
		super(throwable);
	}

}
