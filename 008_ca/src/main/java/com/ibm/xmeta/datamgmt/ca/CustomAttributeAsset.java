package com.ibm.xmeta.datamgmt.ca;

/**
 * Enumeration of Custom Attribute assets.
 */
public enum CustomAttributeAsset {
	/**
	 * Constant names match the ASCLCustomAttribute model classes ClassDescriptor and
	 * CustomAttribute.
	 */
	ClassDescriptor, CustomAttribute
}
