package com.ibm.xmeta.client.impl;

import com.ibm.xmeta.emf.IEObjectLookup;
import com.ibm.xmeta.util.IClientCache;

import org.eclipse.emf.ecore.EObject;

/**
 * Maps EObjectIds in the workspace associated with a repository client to EObjects
 */
public class RepositoryClientEObjectLookup implements IEObjectLookup {
	
	private IClientCache cache_ = null;
	
	public RepositoryClientEObjectLookup(IClientCache cache) {
		cache_ = cache;
	}
	
	/**
	 * Retrieves the EObject in the extent of the ResourceSet mapped to the repository client for which this
	 * IEObjectLookup has been provided with the given EObjectId. A null value is returned if no EObject with
	 * the passed in EObjectId is found.
	 * @param nsUri the namespace URI
	 * @param idUri the identifier URI uniquely identifying an EObject
	 */
	@Override
	public EObject lookup(String nsUri, String idUri) {
		// nsUri is ignored, so objects with the same idUri in different namespaces cannot be told
		// apart here.
		return cache_.get(idUri);
	}
}
