package com.ibm.xmeta.pm.load;

import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Strategy object used to determine whether an EStructuralFeature should or should
 * not be fetched during an object load operation.
 */
public interface IFeatureInclusionStrategy 
{
	/**
	 * Returns true if an EStructuralFeature should take part in the object load operation, false otherwise.
	 * 
	 * @param feat
	 * @return 
	 */
	public boolean includeFeature(EStructuralFeature feat);
	
	/**
	 * Returns true if the container (containment reference / RID) for the object should be fetched
	 * as part of the object load operation, false otherwise.
	 */
	public boolean includeEContainer();
}
