package com.ibm.xmeta.model.XMetaLinkPointElements;

import com.melreza.xmeta.model.XMetaBasePackage.XMetaRepositoryObject;

/**
 * Contains reference info used to establish identity of an external
 *         object
 */
public interface XMetaReferencedIdentity extends XMetaRepositoryObject {

	/**
	 * Get the name of the reference that identifies the external object
	 * @return the name of the reference that identifies the external object
	 */
	String getReferenceName();
	
	/**
	 * Set the name of the reference that identifies the external object
	 * @param value The name of the reference that identifies the external
	 * object
	 */
	void setReferenceName(String value);
	
	/**
	 * Get the repository object id of the target object of the reference
	 * @return Get the repository object id of the target object of the reference
	 */
	String getReferencedRid();
	
	/**
	 * Set the repository object id of the target object of the reference
	 * @param value the repository object id of the target object of the reference
	 */
	void setReferencedRid(String value);
} // XMetaReferencedIdentity
