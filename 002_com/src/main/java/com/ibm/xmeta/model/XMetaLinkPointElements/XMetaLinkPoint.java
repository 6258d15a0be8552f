package com.ibm.xmeta.model.XMetaLinkPointElements;

import com.melreza.xmeta.model.XMetaBasePackage.XMetaRepositoryObject;

import org.eclipse.emf.common.util.EList;

/**
 * Represents an external link point to objects of another package
 * 
 */
public interface XMetaLinkPoint extends XMetaRepositoryObject {
	/**
	 * The references to this link point from the linked package
	 * 
	 * @return The references to this link point from the linked package
	 */
	EList getReferencesToLinkPoint();

	/**
	 * The references from this link point to the linked package
	 * 
	 * @return The references from this link point to the linked package
	 */
	EList getReferencesFromLinkPoint();
	
	/**
	 * Get the repository object id of the external object
	 * @return Return the repository object id of the external object
	 */
	String getObjectRid();

	/**
	 * Set the repository object id of the external object
	 * @param value the repository object id of the external object
	 */
	void setObjectRid(String value);
	
	/**
	 * Get the name of class for the external object
	 * @return the name of class for the external object
	 */
	String getClassName();
	
	/**
	 * Set the name of class for the external object
	 * @param value The name of class for the external object
	 */
	void setClassName(String value);

	/**
	 * Get the nsUri of package for the external object
	 * @return the nsUri of package for the external object
	 */
	String getPackageNsUri();

	/**
	 * Set the nsUri of package for the external object
	 * @param value the nsUri of package for the external object
	 */
	void setPackageNsUri(String value);

	/**
	 * Tracks the references needed to be used to establish identity for the
	 * external object
	 * 
	 * @return tracks the references needed to be used to establish identity for
	 *         the external object
	 */
	EList getReferencedIdentities();

	/**
	 * Contains a list of values based on attributes of the external object
	 *           that should be used to identity the external object
	 * 
	 * @return a list of values based on attributes of the external object
	 *         that should be used to identity the external object
	 */
	EList getIdentityAttributeValues();
} // XMetaLinkPoint
