package com.ibm.xmeta.client.impl;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.xmeta.crud.delete.DeleteRule;
import com.ibm.xmeta.crud.delete.DeleteRuleProviderException;
import com.ibm.xmeta.crud.delete.IDeleteRuleProvider;
import com.ibm.xmeta.crud.delete.IInverseCascadeObjectFinder;
import com.ibm.xmeta.emf.util.EObjectUtils;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * Searches a client for object references of inverse cascade.
 */
class ClientInverseCascadeObjectFinder implements IInverseCascadeObjectFinder {

    private DefaultSandboxClient client_;

    private IDeleteRuleProvider deleteRuleProvider_;

    ClientInverseCascadeObjectFinder(IDeleteRuleProvider provider, DefaultSandboxClient client) {
        client_ = client;
        deleteRuleProvider_ = provider;
    }

    /**
     * Find objects with references with inverse cascade referencing delete set.
     * 
     * @param deleteClosure the objects to be deleted
     * @return the client side objects with an inverse cascade reference to the delete set
     * @throws DeleteRuleProviderException
     */
    @Override
    public Set<EObject> findObjectsWithInverseCascadeReferencesTo(Collection<EObject> deleteClosure) throws DeleteRuleProviderException {
        // The ServiceException from building the iterator is rethrown as
        // DeleteRuleProviderException to fit this method's signature.
        try {
            // Because this is a set, a source found through several references or candidates
            // appears only once.
            HashSet<EObject> result = new HashSet<EObject>();
            ClientCacheIterator iterator = new ClientCacheIterator(client_);
            while (iterator.hasNext()) {
                EObject clientObject = iterator.next();
                examineClientSideObjectReferences(deleteClosure, clientObject, result);
            }
            return result;
        } catch (ServiceException e) {
            throw new DeleteRuleProviderException(e);
        }
    }

    /**
     * Examines a single client side object and determines if an inverse cascade reference points to a deletion candidate.
     * If it does, the source object is added to result
     * @param deletionCandidates The objects to be examined
     * @param sourceClientSideObject The object to traverse
     * @param result The collection to store the results in
     * @throws ServiceException If a delete rule cannot be determined.
     */
    public void examineClientSideObjectReferences(Collection<EObject> deletionCandidates, EObject sourceClientSideObject, Collection<EObject> result) throws ServiceException {
        // skip client deletion objects
        if (deletionCandidates.contains(sourceClientSideObject))
            return;

        try {
            Collection<EReference> references = sourceClientSideObject.eClass().getEAllReferences();
            Iterator<EReference> it = references.iterator();
            while (it.hasNext()) {
                EReference ref = it.next();
                // Only references whose inverse rule is CASCADE matter. For those, deleting the
                // target drags in the source.
                if (deleteRuleProvider_.getDeleteOnInverseRule(ref) != DeleteRule.CASCADE)
                    continue;

                // A proxy source contributes nothing. This check runs after the rule lookup, so
                // rule provider errors still surface for proxies.
                if (EObjectUtils.isProxy(sourceClientSideObject))
                    continue;

                Object referenceTarget = sourceClientSideObject.eGet(ref);
                updateResultIfADeletionCandidatePointsToTarget(deletionCandidates, sourceClientSideObject, referenceTarget, result);
            }
        } catch (DeleteRuleProviderException e) {
            throw new ServiceException(e);
        }
    }

	@SuppressWarnings("unchecked")
	private void updateResultIfADeletionCandidatePointsToTarget(Collection<EObject> deletionCandidates, EObject sourceClientObject, Object referencedObject, Collection<EObject> result) {
        if (referencedObject == null)
            return;

        // Each element of a list is cast to EObject. The first match adds the source and ends the
        // scan, since one match is enough.
        if (referencedObject instanceof List) {
            List list = (List) referencedObject;
            Iterator<EObject> listIterator = list.iterator();
            while (listIterator.hasNext()) {
                EObject nextReferencedObject = listIterator.next();
                if (deletionCandidates.contains(nextReferencedObject)) {
                    // break as soon as we find a match
                    result.add(sourceClientObject);
                    return;
                }
            }
        } else {
            // A single-valued reference is matched directly against the deletion candidates.
            if (deletionCandidates.contains(referencedObject))
                result.add(sourceClientObject);
        }
    }
}
