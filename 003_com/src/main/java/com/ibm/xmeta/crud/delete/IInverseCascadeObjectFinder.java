/*
 * Finds the objects that hold inverse-cascade references to any of the given objects.
 */
package com.ibm.xmeta.crud.delete;

import java.util.Collection;
import java.util.Set;

import org.eclipse.emf.ecore.EObject;

public interface IInverseCascadeObjectFinder {
    public Set<EObject> findObjectsWithInverseCascadeReferencesTo(final Collection<EObject> objects)
                 throws DeleteRuleProviderException;
}
