/*
 * Records SET and UNSET notifications as feature value changes. A single-valued feature gets one
 * change with old and new values; a many-valued one gets a removal plus an addition. For
 * containment references, it first records container changes for the child being replaced and, on
 * SET, for the new child.
 */
package com.ibm.xmeta.client.tracker.handler;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.client.tracker.XMetaChangeTracker;
import com.ibm.xmeta.client.tracker.change.AbstractChange;
import com.ibm.xmeta.client.tracker.change.MultiplicityManyFeatureValueChanged;
import com.ibm.xmeta.client.tracker.change.MultiplicityOneFeatureValueChanged;
import com.ibm.xmeta.client.tracker.value.AbstractFeatureValue;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;

public class SetUnsetNotificationHandler extends AbstractNotificationHandler {

    public SetUnsetNotificationHandler(XMetaChangeTracker changeTracker) {
        super(changeTracker);
    }

    @Override
    protected void handleNotification_(Notification n) throws InvalidUsageException,
            ServiceException {

        EStructuralFeature feature = (EStructuralFeature) n.getFeature();
        
        if (feature instanceof EReference) {
            EReference ref = (EReference) feature;
            // Container changes are recorded before the value change, matching the order used by
            // the add and remove handlers.
            if (ref.isContainment()) {
                handleEContainerChange(n);
            }
        }

        addFeatureValueChange(n, feature);
    }

    private void addFeatureValueChange(Notification n, EStructuralFeature feature)
            throws InvalidUsageException, ServiceException {
        Object oldValue = n.getOldValue();
        Object newValue = n.getNewValue();

        // Null old or new values, as with a first set or an unset, are still wrapped, so the
        // change always has both sides.
        AbstractFeatureValue oldValueAF = convertObjectToFeatureValue(feature, oldValue);
        AbstractFeatureValue newValueAF = convertObjectToFeatureValue(feature, newValue);

        EObject changedObject = (EObject) n.getNotifier();

        AbstractChange change = createFeatureValueChanged(n, feature, oldValueAF, newValueAF);

        changeTracker_.changed(changedObject, change);
    }

    private AbstractChange createFeatureValueChanged(Notification n, EStructuralFeature feature,
            AbstractFeatureValue oldValueAF, AbstractFeatureValue newValueAF) {
        AbstractChange ret = null;
        EObject obj = (EObject) n.getNotifier();
        // For a many-valued feature, the old value is removed and the new one added in one change,
        // e.g. replacing A with B lists A as removed and B as added.
        if (feature.isMany()) {
            MultiplicityManyFeatureValueChanged change = findOrCreateMultManyChange(obj, feature);

            change.removeFeatureValue(oldValueAF);
            change.addFeatureValue(newValueAF);

            ret = change;
        } else {
            ret = new MultiplicityOneFeatureValueChanged(feature, oldValueAF, newValueAF);
        }
        return ret;
    }

    private void handleEContainerChange(Notification n) throws InvalidUsageException,
            ServiceException {

        EObject container = (EObject) n.getNotifier();
        EObject removed = (EObject) n.getOldValue();
        // An unset or a first set may have no previous child, so the removal is recorded only when
        // one existed.
        if (removed != null) {
            handleEContainerRemoved(removed, container);
        }

        EObject added = (EObject) n.getNewValue();
        // only a SET event gives the new value a container
        Integer eventType = n.getEventType();
        if ((Notification.SET == eventType) && (added != null)) {
            handleEContainerAdded(added, container);
        }
    }
}
