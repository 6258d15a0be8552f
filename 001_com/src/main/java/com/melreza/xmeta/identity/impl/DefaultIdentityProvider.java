/*
 * Supplies identity definitions by passing each request straight to IdentityUtil's static methods.
 * The constructor, initialize and release do nothing, so instances hold no state and need no
 * particular call order.
 */
package com.melreza.xmeta.identity.impl;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.identity.IIdentityProvider;
import com.ibm.iis.xmeta.client.identity.IdentityException;
import com.ibm.xmeta.identity.IdentityUtil;
import com.ibm.xmeta.model.XMetaIdentity.IdentityDefinition;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * An IIdentityProvider which relies on default information obtained from the
 * model engine.
 * 
 */
public class DefaultIdentityProvider implements IIdentityProvider {
    /**
     * The public constructor for this service.
     */
    public DefaultIdentityProvider() {
        
    }

    /*
     * @see com.melreza.xmeta.identity.IIdentityProvider#getIdentityDefinition(org.eclipse.emf.ecore.EObject)
     */
    public IdentityDefinition getIdentityDefinition(EObject obj) throws IdentityException {
        // The object itself is passed rather than its class, so any choice among several
        // definitions is made inside IdentityUtil.
        return IdentityUtil.getIdentityDefinition(obj);
    }

    /*
     * @see com.melreza.xmeta.identity.IIdentityProvider#getIdentityDefinitionObject(org.eclipse.emf.ecore.EClass, boolean)
     */
    public Object getIdentityDefinitionObject(EClass eClass, boolean searchInherited) throws IdentityException {
        // searchInherited is passed through unchanged. The result is returned as a plain Object
        // without narrowing its type, so callers must check what kind of definition object they
        // received.
        return IdentityUtil.getIdentityDefinitionObject(eClass, searchInherited);
    }

    /*
     * @see com.melreza.xmeta.service.IService#initialize()
     */
    public void initialize() throws ServiceException, InvalidUsageException {
        
    }

    /*
     * @see com.melreza.xmeta.service.IService#release()
     */
    public void release() throws ServiceException {
        
    }

}
