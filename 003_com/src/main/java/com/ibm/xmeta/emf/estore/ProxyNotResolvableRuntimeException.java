package com.ibm.xmeta.emf.estore;

/**
 * <p>An exception to indicate that a proxy could not be resolved.</p>
 *
 */
public class ProxyNotResolvableRuntimeException extends RuntimeException {
	
	/**
	 * <p>Serializable UID</p> 
	 */
	private static final long serialVersionUID = -2140818117933701822L;

	/**
	 * Unchecked counterpart of ProxyNotResolvableException, usable where a method signature cannot
	 * declare the checked one.
	 */
	public ProxyNotResolvableRuntimeException() {
	}

	public ProxyNotResolvableRuntimeException(String message) {
		super(message);
	}

	public ProxyNotResolvableRuntimeException(Throwable cause) {
		super(cause);
	}

	public ProxyNotResolvableRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}
}
