/*
 * Wraps an EReference as one step of a ProxyStrategyContext traversal path; a shared marker
 * instance with no reference stands for a step up to the container.
 */
package com.ibm.xmeta.emf.estore;

import org.eclipse.emf.ecore.EReference;

public class ProxyStrategyContextReference {
	
	public static final ProxyStrategyContextReference CONTAINER_REFERENCE = new ProxyStrategyContextReference();
	
	private EReference reference_;
	
	/**
	 * Used to create the CONTAINER_REFERENCE marker instance.
	 */
	public ProxyStrategyContextReference() {
	}
	
	public ProxyStrategyContextReference(EReference ref) {
		this.setReference(ref);
	}

	public boolean isContainerReference() {
		// The identity test must come first because the marker's reference is null; any other
		// instance needs a non-null reference here.
		return this == CONTAINER_REFERENCE || reference_.isContainer();
	}

	public EReference getReference() {
		return reference_;
	}

	public void setReference(EReference reference) {
		reference_ = reference;
	}

}
