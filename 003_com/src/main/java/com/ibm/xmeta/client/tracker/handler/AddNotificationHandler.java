/*
 * Records ADD and ADD_MANY notifications as multiplicity-many changes listing the added values.
 * For containment references, it first records that each added object now has the notifier as its
 * container.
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

public class AddNotificationHandler extends AbstractNotificationHandler {

    public AddNotificationHandler(XMetaChangeTracker changeTracker) {
        super(changeTracker);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void handleNotification_(Notification n) throws InvalidUsageException, ServiceException {
        Integer eventType = n.getEventType();
        
        // Any other event type reaching this handler is ignored without recording anything.
        if(eventType == Notification.ADD){

            Object valueAdded = n.getNewValue();
            handleAdd(n, Collections.singleton(valueAdded));

        } else if(eventType==Notification.ADD_MANY){

            // For ADD_MANY, the new value is the list of all added elements, handled the same way
            // as a one-element ADD.
            List valuesAdded = (List) n.getNewValue();
            handleAdd(n, valuesAdded);

        }
    }


    private void handleAdd(Notification n, Collection<?> valuesAdded) throws InvalidUsageException,
            ServiceException {
        EStructuralFeature feature = (EStructuralFeature) n.getFeature();
        EObject changedObject = (EObject) n.getNotifier();

        // Container changes are recorded per added object before the feature-level change, so the
        // tracker sees each child's new container first.
        for (Object obj : valuesAdded) {
            if (feature instanceof EReference) {
                EReference ref = (EReference) feature;
                if (ref.isContainment()) {
                    EObject container = changedObject;
                    EObject added = (EObject) obj;
                    handleEContainerAdded(added,container);
                }
            }
        }

        Collection<AbstractFeatureValue> addedValues = convertObjectsToFeatureValues(feature,
                valuesAdded);
        
        // All added values go into one change, e.g. adding two objects yields a single change
        // holding two feature values.
        MultiplicityManyFeatureValueChanged change = findOrCreateMultManyChange(changedObject,
                feature);
        change.addFeatureValues(addedValues);

        changeTracker_.changed(changedObject, change);
    }
}
