package com.ibm.xmeta.datamgmt.cm.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;

/**
 * Mutable holder pairing an asset class with a usage reference class and the reference between
 * them. Values are stored as given, with no null checks.
 */
public class UsageReferenceDetails {
	private EClass assetEClass_;
	private EClass usageRefEClass_;
	private EReference reference_;
	private boolean uniDirectional_;
	
	/**
	 * The reference and both classes may be replaced later through the setters, so holders shared
	 * between callers can change underneath them.
	 */
	public UsageReferenceDetails(EClass assetEClass, EClass usageRefEClass, EReference reference, boolean uniDirectional) {
		assetEClass_ = assetEClass;
		usageRefEClass_ = usageRefEClass;
		reference_ = reference;
		uniDirectional_ = uniDirectional;
	}
	
	/**
	 * Returns the asset's EClass.
	 * @return assetEClass_
	 */
	public EClass getAssetEClass() {
		return assetEClass_;
	}
	/**
	 * Sets the assetEClass
	 * @param assetEClass
	 */ 
	public void setAssetEClass(EClass assetEClass) {
		assetEClass_ = assetEClass;
	}
	/**
	 * Returns the usage reference type's EClass.
	 * @return usageRefEClass_
	 */
	public EClass getUsageRefEClass() {
		return usageRefEClass_;
	}
	/**
	 * Sets the UsageRefEClass
	 * @param usageRefEClass
	 */
	public void setUsageRefEClass(EClass usageRefEClass) {
		usageRefEClass_ = usageRefEClass;
	}
	/**
	 * Returns the EReference for the link.
	 * @return reference_
	 */
	public EReference getReference() {
		return reference_;
	}
	/**
	 * Sets EReference
	 * @param reference
	 */
	public void setReference(EReference reference) {
		reference_ = reference;
	}
	
	/**
	 * Setter for uniDirectional_ boolean.
	 * @param uniDirectional - whether the reference is uni-directional
	 */
	public void setUniDirectional(boolean uniDirectional) {
		this.uniDirectional_ = uniDirectional;
	}
	
	/**
	 * @return the uniDirectional
	 */
	public boolean isUniDirectional() {
		return uniDirectional_;
	}
	
}
