/*
 * Checked exception for mapping lookups, carrying a message and optionally a cause.
 */
package com.ibm.xmeta.pm.orm.mapping;

public class ORMappingException extends Exception {

	private static final long serialVersionUID = 8570767945333047978L;

	public ORMappingException(String message) {
		super(message);
	}

	public ORMappingException(String message, Throwable cause) {
		super(message, cause);
	}

}
