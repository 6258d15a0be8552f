/*
 * Records REMOVE and REMOVE_MANY notifications as multiplicity-many changes, either as removed
 * values or as a full clear. For containment references, it first records that each removed object
 * has lost its container. Clearing a list that was already empty records nothing.
 */
package com.ibm.xmeta.client.tracker.handler;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.client.tracker.XMetaChangeTracker;
import com.ibm.xmeta.client.tracker.change.MultiplicityManyFeatureValueChanged;
import com.ibm.xmeta.client.tracker.value.AbstractFeatureValue;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;

public class RemoveNotificationHandler extends AbstractNotificationHandler {

    public RemoveNotificationHandler(XMetaChangeTracker xmetaChangeTracker) {
        super(xmetaChangeTracker);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void handleNotification_(Notification n) throws InvalidUsageException,
            ServiceException {

        Integer eventType = n.getEventType();
        
        Collection<?> valuesRemoved = null;
        
        boolean clear = false;

        if (eventType == Notification.REMOVE) {
            Object removed = n.getOldValue();
            valuesRemoved = Collections.singleton(removed);
        } else if (eventType == Notification.REMOVE_MANY) {
            // A REMOVE_MANY with no new value is taken as a clear of the whole list rather than
            // removal of listed elements.
            clear = n.getNewValue()==null;
            // An empty old value means nothing was removed, e.g. clear() on an empty list.
            // Returning here avoids recording a change with no effect.
            if(isClearEmptyList(n)){
                //hide no-op clear-empty-list
                return;
            }
            valuesRemoved = (List<?>) n.getOldValue();
        } else {
            // Only remove events are expected here; anything else is reported as a
            // ServiceException rather than silently dropped.
            throw new ServiceException("Unexpected remove event type: " + eventType);
        }
        
        handleRemove(n, valuesRemoved, clear);
    }

    protected void handleRemove(Notification n, Collection<?> valuesRemoved, boolean clear)
            throws InvalidUsageException, ServiceException {

        EStructuralFeature feature = (EStructuralFeature) n.getFeature();
        EObject changedObject = (EObject) n.getNotifier();

        // Container removals are recorded before the feature change, one per removed object.
        for (Object removedObj : valuesRemoved) {
            handleEContainerRemovedIfNeeded(n, removedObj);
        }

        List<AbstractFeatureValue> removedValues = convertObjectsToFeatureValues(feature,
                valuesRemoved);

        MultiplicityManyFeatureValueChanged change = findOrCreateMultManyChange(changedObject,
                feature);
        // A clear is recorded as such instead of as removal of each listed value.
        if (clear) {
            change.clear();
        } else {
            change.removeFeatureValues(removedValues);
        }
        changeTracker_.changed(changedObject, change);
    }

    /**
     * Only containment references change the removed object's container; for attributes and plain
     * references nothing is recorded.
     */
    protected void handleEContainerRemovedIfNeeded(Notification n, Object removedObj)
            throws InvalidUsageException, ServiceException {
        EStructuralFeature feature = (EStructuralFeature) n.getFeature();
        EObject changedObject = (EObject) n.getNotifier();
        if (feature instanceof EReference) {
            EReference ref = (EReference) feature;
            if (ref.isContainment()) {
                EObject container = changedObject;
                EObject removed = (EObject) removedObj;
                handleEContainerRemoved(removed, container);
            }
        }
    }

    /**
     * True only for a many-valued feature whose old value is an empty collection; a null or
     * non-collection old value gives false.
     */
    private boolean isClearEmptyList(Notification n){
        EStructuralFeature feature = (EStructuralFeature) n.getFeature();
        if(!feature.isMany()){
            return false;
        }
        if(!feature.isMany()){
            return false;
        }
        if(!( n.getOldValue() instanceof Collection<?> )){    
            return false;
        }
        Collection<?> oldValueCollection = (Collection<?>)n.getOldValue();
        if(!oldValueCollection.isEmpty()){
            return false;
        }
        return true;
    }
}
