/*
 * Looks up, for a given EReference, its delete rule and its deleteOnInverse rule.
 */
package com.ibm.xmeta.crud.delete;

import org.eclipse.emf.ecore.EReference;

public interface IDeleteRuleProvider {
    public DeleteRule getDeleteRule(final EReference reference) throws DeleteRuleProviderException;
    
    public DeleteRule getDeleteOnInverseRule(final EReference reference) throws DeleteRuleProviderException;
}
