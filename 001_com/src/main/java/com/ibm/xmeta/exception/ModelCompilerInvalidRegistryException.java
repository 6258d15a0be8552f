/*
 * Reports a model that the compiler could not find in the package registry, quoting the model
 * identifier in the message.
 */
package com.ibm.xmeta.exception;

public class ModelCompilerInvalidRegistryException extends
		ModelCompilerUsageException {
	
	/**
	 * Serializable UID
	 */
	private static final long serialVersionUID = -1296557159393829042L;
	
	private final String model_;
	
	public ModelCompilerInvalidRegistryException(String model) {
		model_ = model;
	}

	protected Object[] getMessageArgs() {
		return new Object[] {
				model_
		};
	}

	protected String getMessageFormat() {
		return "Model \"{0}\" not found in package registry.";
	}

}
