package com.ibm.xmeta.exception;

/**
 * Model upgrade deployment models are not related.
 */
public class ModelUpgradeDeployerModelsUnrelatedException extends ModelUpgradeDeployerUsageException {

	private static final long serialVersionUID = 4461650316527336402L;
	
	private final String model_nsuri1_;
	private final String model_nsuri2_;
	
	/**
	 * Constructs ModelUpgradeDeployerModelsUnrelatedException with the given arguments.
	 * 
	 */
	public ModelUpgradeDeployerModelsUnrelatedException(String nsuri1,String nsuri2) {
		// Both fields are final and set only here.
		model_nsuri1_ = nsuri1;
		model_nsuri2_ = nsuri2;
	}

	/*
	   * (non-Javadoc)
	   * 
	   * @see com.melreza.xmeta.exception.BaseException#getMessageArgs()
	   */
	@Override
	protected Object[] getMessageArgs() {
		// {0} and {1} follow the constructor's argument order. The message is symmetric, so
		// swapping the arguments only swaps the wording.
		return new Object[] { model_nsuri1_, model_nsuri2_ };
	}
	
	  /*
	   * (non-Javadoc)
	   * 
	   * @see com.melreza.xmeta.exception.BaseException#getMessageFormat()
	   */
	@Override
	protected String getMessageFormat() {
		
		return "Model \"{0}\"  and model \"{1}\" are not related.";
	}

}
