/*
 * Service exception whose message is the fixed text below and takes no format arguments.
 */
package com.melreza.xmeta.exception;

import com.ibm.iis.xmeta.client.exception.ServiceException;

public class ClientNotInitializedException extends ServiceException {

	private static final long serialVersionUID = 784636186905256684L;

	@Override
	protected Object[] getMessageArgs() 
	{
		return null;
	}

	@Override
	protected String getMessageFormat() 
	{
		return "Client not currently initialized";
	}

}
