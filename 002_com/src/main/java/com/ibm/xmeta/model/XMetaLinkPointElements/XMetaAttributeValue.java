package com.ibm.xmeta.model.XMetaLinkPointElements;

import com.melreza.xmeta.model.XMetaBasePackage.XMetaRepositoryObject;

/**
 * Attribute value information for a link point.
 */
public interface XMetaAttributeValue extends XMetaRepositoryObject {

	/**
	 * Get the name of this attribute
	 * @return the attribute name
	 */
	String getAttributeName();

	/**
	 * Set the name of this attribute
	 * @param value
	 */
	void setAttributeName(String value);

	/**
	 * Return the string represenatation of the value
	 * @return the string represenatation of the value
	 */
	String getStringValue();
	
	/**
	 * Set the string represenatation of the value
	 * @param value The value to be stored
	 */
	void setStringValue(String value);
}
