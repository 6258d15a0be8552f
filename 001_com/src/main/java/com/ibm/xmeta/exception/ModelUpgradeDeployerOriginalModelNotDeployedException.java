package com.ibm.xmeta.exception;

/**
 * Model upgrade original model is not deployed.
 */
public class ModelUpgradeDeployerOriginalModelNotDeployedException extends ModelUpgradeDeployerUsageException {

	private static final long serialVersionUID = -2916618491857594289L;

	
	private final String original_;
	
	/**
	 * Constructs ModelUpgradeDeployerOriginalModelNotDeployedException with the given arguments.
	 * 
	 */
	public ModelUpgradeDeployerOriginalModelNotDeployedException(String original) {
		// original_ names the original model and fills {0}. It is final and set only here.
		original_ = original;
	}
	
	/*
	   * (non-Javadoc)
	   * 
	   * @see com.melreza.xmeta.exception.BaseException#getMessageArgs()
	   */
	@Override
	protected Object[] getMessageArgs() {
		return new Object[] { original_ };
	}
	
	  /*
	   * (non-Javadoc)
	   * 
	   * @see com.melreza.xmeta.exception.BaseException#getMessageFormat()
	   */
	@Override
	protected String getMessageFormat() {
		
		// Unlike most formats here, this one has no closing period.
		return "Original model \"{0}\" is not deployed";
	}
}
