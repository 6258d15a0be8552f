package com.ibm.iis.xmeta.client.exception.usage;

/**
 * This exception is thrown when a transaction has been aborted.
 *  
 */
public class TransactionAbortedException extends InvalidStateException {

	private static final long serialVersionUID = 2584692635365908762L;

	/**
	 * Constructs an <code>TransactionAbortedException</code> with no detail message.
	 */
	public TransactionAbortedException() {
		super();
	}

	/**
	 * Constructs an <code>TransactionAbortedException</code> with a cause exception.
	 * 
	 * @param cause	 the exception cause
	 */
	public TransactionAbortedException(Throwable cause) {
		super(cause);

	}
	
	/**
	 * Fixed text with no placeholders, which is why getMessageArgs returns null.
	 */
	protected String getMessageFormat() {
		return "The transaction has been aborted";
	}
	
	protected Object[] getMessageArgs() {
		return null;
	}
}
