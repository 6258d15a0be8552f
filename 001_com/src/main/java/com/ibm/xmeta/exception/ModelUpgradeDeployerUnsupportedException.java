package com.ibm.xmeta.exception;

/**
 * Model upgrade unsupported exceptions. This exception signifies that an
 * attempt was made to perform an unsupported operation during upgrade deployment.
 */
public class ModelUpgradeDeployerUnsupportedException extends
		ModelUpgradeDeployerUsageException {
	private static final long serialVersionUID = -5122134198694885429L;

	
	private final String errMsg_;
	
	/**
	 * Constructs ModelUpgradeDeployerUnsupportedException with the given arguments.
	 * 
	 */
	public ModelUpgradeDeployerUnsupportedException(String errMsg) {
		// errMsg_ is the whole description of the unsupported operation. The format only quotes it
		// and appends "is not supported".
		errMsg_ = errMsg;
	}
	
	/*
	   * (non-Javadoc)
	   * 
	   * @see com.melreza.xmeta.exception.BaseException#getMessageArgs()
	   */
	@Override
	protected Object[] getMessageArgs() {
		return new Object[] { errMsg_ };
	}
	
	  /*
	   * (non-Javadoc)
	   * 
	   * @see com.melreza.xmeta.exception.BaseException#getMessageFormat()
	   */
	@Override
	protected String getMessageFormat() {
		
		return "\"{0}\" is not supported.";
	}


}
