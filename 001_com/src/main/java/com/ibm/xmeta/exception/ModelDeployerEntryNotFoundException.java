/*
 * Reports a named entry that could not be found, optionally keeping the failed lookup as the
 * cause.
 */
package com.ibm.xmeta.exception;

public class ModelDeployerEntryNotFoundException extends ModelDeployerInvalidUsageException {

	/**
	 * serialization UID
	 */
	private static final long serialVersionUID = -3322196900512293376L;	
	
	private String entryName_;
	
	/**
	 * This is the only constructor that leaves entryName_ null; the other two both record the
	 * name.
	 */
	public ModelDeployerEntryNotFoundException(Throwable t) {
		super(t);
	}	
	
	public ModelDeployerEntryNotFoundException(String entryName) {	
		super();			
		this.entryName_ = entryName;
	}
	
	public ModelDeployerEntryNotFoundException(String entryName, Throwable t) {
		super(t);		
		this.entryName_ = entryName;
	}
	
	protected Object[] getMessageArgs() {	
		return new Object[] {
			entryName_
		};		
	}
	
	protected String getMessageFormat() {
		return "No such entry was found:: \"{0}\"";
	}
}
