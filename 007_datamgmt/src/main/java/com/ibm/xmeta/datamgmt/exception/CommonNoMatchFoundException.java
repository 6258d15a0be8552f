package com.ibm.xmeta.datamgmt.exception;

/**
 * Common exception indicating that no match was found.
 */
public class CommonNoMatchFoundException extends CommonBaseException 
{
	/**
	 * Serial ID
	 */
	private static final long serialVersionUID = -1959881802214455675L;

	/**
	 * Default constructor - for super type parameters.
	 * {@link Exception#Exception() Exception()}
	 */
	public CommonNoMatchFoundException()
    {
        // Only constructors are defined. Unlike CommonIdentityException, getMessageArgs() and
        // getMessageFormat() are not overridden, so this class keeps the behaviour of
        // CommonBaseException.
        super();
    }

	/**
	 * Constructor - for super type parameters.
	 * {@link Exception#Exception(String) Exception(String)}
	 * 
	 * @param s Input error message
	 * 
	 */
    public CommonNoMatchFoundException(String s)
    {
        super(s);
    }
    
	/**
	 * Constructor - for super type parameters.
	 * {@link Exception#Exception(String, Throwable) Exception(String, Throwable)}
	 * 
	 * @param s Error message
	 * @param throwable Throwable
	 */
    public CommonNoMatchFoundException(String s, Throwable throwable)
    {
        super(s, throwable);
    }
    
	/**
	 * Constructor - for super type parameters.
	 * {@link Exception#Exception(Throwable) Exception(Throwable)}.
	 * 
	 * @param throwable Throwable
	 */
    public CommonNoMatchFoundException(Throwable throwable)
    {
        super(throwable);
    }
}
