package com.ibm.xmeta.emf.graph;

/**
 * The <code>EObjectGraphIteratorException</code> class is the exception thrown by the <code>EObjectGraphIterator</code> class.
 *
 */
public class EObjectGraphIteratorException extends Exception
{
	/**
	 * Changing this value stops instances serialized with the old value from being deserialized.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Constructs an instance of <code>EObjectGraphIteratorException</code> with the specified detail message.
	 * @param message the detail message.
	 */
	public EObjectGraphIteratorException(String message)
	{
		super(message);
	}
	
	/**
	 * Constructs an instance of <code>EObjectGraphIteratorException</code> with the specified <code>Throwable</code> cause.
	 * @param cause the cause.
	 */
	public EObjectGraphIteratorException(Throwable cause)
	{
		// The visitor uses this to wrap action and factory failures, so callers handle a single
		// checked type.
		super(cause);
	}
}
