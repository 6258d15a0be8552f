package com.ibm.iis.xmeta.client.exception.usage;

/**
 * This exception is thrown when a unique name could not be generated.
 *
 */
public class UniqueNameException extends InvalidUsageException {

	private static final long serialVersionUID = -8914320871459264338L;

	// The name that failed to generate a unique name.
	private String name_;
	
	public UniqueNameException(String name) {
		super(name);
		this.name_ = name;
	}
	
	
	
	/**
	 * The name is joined into the text directly, so no message arguments are needed.
	 */
	protected String getMessageFormat() {
		return "Failed to generate unique name for " + name_;
	}

	protected Object[] getMessageArgs() {
		return null;
	}

}
