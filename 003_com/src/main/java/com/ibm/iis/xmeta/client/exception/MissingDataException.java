package com.ibm.iis.xmeta.client.exception;

/**
 * Thrown when some data required by the request in not found in the workspaces repository.
 */
public class MissingDataException extends ServiceException {

    private static final long serialVersionUID = 2460601905161099692L;
    
    /**
     * Constructor
     *   
     * @param msg a message string to be passed with the exception
     */
    public MissingDataException(String msg) {
        super(msg);
    }

}
