package com.ibm.iis.xmeta.util;

/**
 * This enum is for specifying the version of XML to use for saving.
 * Currently, only Version 1.0 or 1.1.
 */
public enum XmlVersion {
	/**
	 * Each constant carries the literal version label written into saved XML.
	 */
	XML_1_0("1.0"), 
	XML_1_1("1.1");
	
	
	private String version_;
	
	/** Enum constructor
	 * @param ver String label of the version. i.e. "1.1"
	 */
	private XmlVersion(String ver) { version_ = ver; }

	
	/**
	 * This returns the label, for example "1.1", not the constant name XML_1_1.
	 */
	@Override
	public String toString() { return version_; }
}
