/*
 * Base exception for XMetaEcore rule violations, built on InvalidUsageException through four
 * constructors that pass their arguments straight up to it.
 */
package com.ibm.xmeta.exception.xmetaecore;

import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;

public class XMetaEcoreException extends InvalidUsageException {

	private static final long serialVersionUID = 6664698849809875691L;


	public XMetaEcoreException() {
		super();
	}
	
	
	public XMetaEcoreException(String message) {
		super(message);
	}

	
	public XMetaEcoreException(String message, Throwable cause) {
		super(message, cause);
	}

	
	public XMetaEcoreException(Throwable cause) {
		super(cause);
	}


    /**
     * Both message hooks return null, so this class adds no message template or arguments of its
     * own.
     */
    @Override
    protected String getMessageFormat() {
        return null;
    }


    @Override
    protected Object[] getMessageArgs() {
        return null;
    }

}
