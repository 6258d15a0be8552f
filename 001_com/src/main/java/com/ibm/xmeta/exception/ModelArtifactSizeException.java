/*
 * Reports content larger than the allowed size, carrying both the maximum and the actual byte
 * counts.
 */
package com.ibm.xmeta.exception;

public class ModelArtifactSizeException extends ModelArchiveException {
	
	private static final long serialVersionUID = -3021962478079440718L;
	
	private final int maxSize_;
	private final int actualSize_;
	
	public ModelArtifactSizeException(int maxSize, int actualSize) {
		maxSize_ = maxSize;
		actualSize_ = actualSize;
	}

	/**
	 * The maximum is at index 0 and the actual size at index 1, while the format prints the actual
	 * size first. A maximum of 1024 and an actual size of 2048 read: Size of content (2048 bytes)
	 * exceeds maximum allowed (1024 bytes).
	 */
	protected Object[] getMessageArgs() {
		return new Object[] {
			new Integer(maxSize_),
			new Integer(actualSize_)
		};
	}

	protected String getMessageFormat() {
		return "Size of content ({1} bytes) exceeds maximum allowed ({0} bytes).";
	}

}
