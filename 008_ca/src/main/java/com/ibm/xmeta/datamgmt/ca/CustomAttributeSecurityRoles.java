package com.ibm.xmeta.datamgmt.ca;

import com.ibm.xmeta.datamgmt.ModelSecurityRoles;

/**
 * Pairs the roles used for custom attribute definitions with the roles used for their values.
 */
public class CustomAttributeSecurityRoles {

	private ModelSecurityRoles customAttributeRoles_;
	private ModelSecurityRoles customAttributeValueRoles_;

	/**
	 * Either role set may be null. Both are held by reference exactly as passed in.
	 */
	public CustomAttributeSecurityRoles(ModelSecurityRoles customAttributeRoles, ModelSecurityRoles customAttributeValueRoles) {
		super();
		this.customAttributeRoles_ = customAttributeRoles;
		this.customAttributeValueRoles_ = customAttributeValueRoles;
	}

	/**
	 * Returns the custom attribute roles in this instance 
	 */
	public ModelSecurityRoles getCustomAttributeRoles() {
		return customAttributeRoles_;
	}

	/**
	 * Specific a set of roles to be used when creating or accessing the custom attribute definitions. 
	 */
	public void setCustomAttributeRoles(ModelSecurityRoles customAttributeRoles) {
		this.customAttributeRoles_ = customAttributeRoles;
	}

	/**
	 * Returns the custom attribute value roles in this instance 
	 */
	public ModelSecurityRoles getCustomAttributeValueRoles() {
		return customAttributeValueRoles_;
	}

	/**
	 * Specific a set of roles to be used when saving or reading the custom attributes to or from
	 * the repository.
	 */
	public void setCustomAttributeValueRoles(ModelSecurityRoles customAttributeValueRoles) {
		this.customAttributeValueRoles_ = customAttributeValueRoles;
	}
}
