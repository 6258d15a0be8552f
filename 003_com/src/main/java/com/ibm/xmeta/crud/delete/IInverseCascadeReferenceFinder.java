/*
 * Finds the EReferences that cascade inversely onto an EClass, either onto that exact class only
 * or onto the class and its subclasses, and can clear its cache.
 */
package com.ibm.xmeta.crud.delete;

import com.ibm.iis.xmeta.client.exception.ServiceException;

import java.util.Set;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;

public interface IInverseCascadeReferenceFinder {
    public Set<EReference> findInverseCascadeReferencesToEClassButNotItsSubclasses(final EClass eClass)
                 throws ServiceException, DeleteRuleProviderException;
    
    public Set<EReference> findInverseCascadeReferencesToEClassOrItsSubclasses(final EClass eClass)
                 throws ServiceException, DeleteRuleProviderException;
    
    public void clearCache();
}
