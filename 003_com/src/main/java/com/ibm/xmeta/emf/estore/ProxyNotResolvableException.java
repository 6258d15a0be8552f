package com.ibm.xmeta.emf.estore;

/**
 * <p>An exception to indicate that a proxy could not be resolved.</p>
 *
 */
public class ProxyNotResolvableException extends Exception {
	
	/**
	 * <p>The Serializable UID</p>
	 */
	private static final long serialVersionUID = 2105647604395845180L;

	/**
	 * Checked form, declared by IProxyResolver.inflate; ProxyNotResolvableRuntimeException carries
	 * the same meaning without a throws clause.
	 */
	public ProxyNotResolvableException() {
	}

	public ProxyNotResolvableException(String message) {
		super(message);
	}

	public ProxyNotResolvableException(String message, Throwable cause) {
		super(message, cause);
	}

	public ProxyNotResolvableException(Throwable cause) {
		super(cause);
	}
}
