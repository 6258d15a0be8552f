/*
 * Records a MOVE notification as a reordering of the notifier's feature, without old or new
 * positions.
 */
package com.ibm.xmeta.client.tracker.handler;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.client.tracker.XMetaChangeTracker;
import com.ibm.xmeta.client.tracker.change.MultiplicityManyFeatureValueChanged;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public class MoveNotificationHandler extends AbstractNotificationHandler {

    public MoveNotificationHandler(XMetaChangeTracker changeTracker) {
        super(changeTracker);
    }

    @Override
    protected void handleNotification_(Notification n) throws InvalidUsageException,
            ServiceException {

        EStructuralFeature feature = (EStructuralFeature) n.getFeature();

        // Only features that are both many-valued and ordered can be reordered; a move on any
        // other feature records nothing.
        if (feature.isMany() && feature.isOrdered()) {

            EObject changedObject = (EObject) n.getNotifier();

            MultiplicityManyFeatureValueChanged change = findOrCreateMultManyChange(changedObject,
                    feature);

            // The change is only marked as reordered. No positions from the notification are
            // passed, so which element moved is not recorded.
            change.addReordering();

            changeTracker_.changed(changedObject, change);
        }
    }
}
