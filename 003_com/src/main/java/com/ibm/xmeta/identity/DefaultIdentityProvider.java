/*
 * Implements the identity provider by passing both lookups straight to IdentityUtil, with no state
 * or caching of its own.
 */
package com.ibm.xmeta.identity;

import com.ibm.iis.xmeta.client.identity.IIdentityProvider;
import com.ibm.iis.xmeta.client.identity.IdentityException;
import com.ibm.xmeta.model.XMetaIdentity.IdentityDefinition;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

public class DefaultIdentityProvider implements IIdentityProvider {

	/* (non-Javadoc)
	 * @see com.ibm.iis.xmeta.client.identity.IIdentityProvider#getIdentityDefinition(org.eclipse.emf.ecore.EObject)
	 */
	@Override
	public IdentityDefinition getIdentityDefinition(EObject eobj) throws IdentityException {
		// Any IdentityException thrown here reaches the caller unchanged.
		return IdentityUtil.getIdentityDefinition(eobj);
	}

	@Override
	public Object getIdentityDefinitionObject(EClass eClass, boolean searchInherited) throws IdentityException {
		// searchInherited is passed on as given; no superclass walk happens here.
		return IdentityUtil.getIdentityDefinitionObject(eClass, searchInherited);
	}
}
