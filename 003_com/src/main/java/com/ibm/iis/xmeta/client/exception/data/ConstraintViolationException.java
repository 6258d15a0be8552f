/*
 * Abstract base for constraint-violation exceptions; its constructors either leave the cause unset
 * or pass it to DataAccessException.
 */
package com.ibm.iis.xmeta.client.exception.data;

public abstract class ConstraintViolationException extends DataAccessException {

	private static final long serialVersionUID = 390168304292293797L;

	public ConstraintViolationException() {
		
	}
	
	public ConstraintViolationException(Throwable cause) {
		super(cause);
	}

}
