package com.ibm.iis.xmeta.client.exception.usage;

/**
 * This exception is thrown when an Oracle sequence is not defined, but used.
 *
 */
public class SequenceNotDefinedException extends InvalidUsageException {

	private static final long serialVersionUID = 2391424891321131483L;

	// The name of the table that has no oracle sequence name defined
	private String name_;
	
	public SequenceNotDefinedException(String name) {
		super(name);
		this.name_ = name;
	}
	
	
	
	/**
	 * The table name is concatenated into the text rather than passed as an argument, so
	 * getMessageArgs returns null.
	 */
	protected String getMessageFormat() {
		return "No oracle sequence name is defined for table " + name_;
	}

	protected Object[] getMessageArgs() {
		return null;
	}

}
