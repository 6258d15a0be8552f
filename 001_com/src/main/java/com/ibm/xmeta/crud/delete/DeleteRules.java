/*
 * Holds the delete rules and the delete-on-inverse rules, each as a map from EReference to
 * DeleteRule, so both rule sets can be passed around together.
 */
package com.ibm.xmeta.crud.delete;

import java.util.Map;

import org.eclipse.emf.ecore.EReference;

public class DeleteRules {
    private Map <EReference, DeleteRule> deleteRules_;
    private Map <EReference, DeleteRule> deleteOnInverseRules_;

    public DeleteRules(
            Map <EReference, DeleteRule> deleteRules, Map <EReference, DeleteRule> deleteOnInverseRules) {
        // The maps are stored as given, not copied, so the getters return the same map objects.
        deleteRules_ = deleteRules;
        deleteOnInverseRules_ = deleteOnInverseRules;
    }

    public Map<EReference, DeleteRule> getDeleteRules() {
        return deleteRules_;
    }

    public Map<EReference, DeleteRule> getDeleteOnInverseRules() {
        return deleteOnInverseRules_;
    }

}
