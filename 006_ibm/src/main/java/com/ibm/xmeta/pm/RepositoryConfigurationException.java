/*
 * Wraps a failure to read or parse a repository configuration entry in a service exception.
 */
package com.ibm.xmeta.pm;

import com.ibm.iis.xmeta.client.exception.ServiceException;

public class RepositoryConfigurationException extends ServiceException {

	private static final long serialVersionUID = -4017946680704470582L;

	public RepositoryConfigurationException(Exception e) {
		super(e);
	}

}
