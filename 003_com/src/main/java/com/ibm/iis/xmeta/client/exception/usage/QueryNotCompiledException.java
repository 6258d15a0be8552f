package com.ibm.iis.xmeta.client.exception.usage;

/**
 * This exception is thrown when a query is executed but it 
 * is not compiled yet.
 *  
 */
public class QueryNotCompiledException extends InvalidStateException {

	private static final long serialVersionUID = -3947928810468264203L;
	
	/**
	 * Constructs a <code>QueryNotCompiledException</code> with no detail message.
	 */
	public QueryNotCompiledException() {
		super();
	}

	/**
	 * Constructs a <code>QueryNotCompiledException</code> with a cause exception.
	 * 
	 * @param cause	 the exception cause
	 */
	public QueryNotCompiledException(Throwable cause) {
		super(cause);

	}
	
	/**
	 * Fixed text with no placeholders, which is why getMessageArgs returns null.
	 */
	protected String getMessageFormat() {
		return "The query is not compiled";
	}
	
	protected Object[] getMessageArgs() {
		return null;
	}
}
