/*
 * Base for handlers that turn EMF change notifications into change records for the shared
 * XMetaChangeTracker. The public handleNotification drops notifications on navigate-only
 * references and passes every other one to the subclass hook handleNotification_. Subclasses then
 * use the helpers here to wrap raw values, build multiplicity-many changes, and record container
 * changes for objects entering or leaving a containment reference.
 */
package com.ibm.xmeta.client.tracker.handler;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.client.tracker.INotificationHandler;
import com.ibm.xmeta.client.tracker.XMetaChangeTracker;
import com.ibm.xmeta.client.tracker.change.EContainerChanged;
import com.ibm.xmeta.client.tracker.change.MultiplicityManyFeatureValueChanged;
import com.ibm.xmeta.client.tracker.value.AbstractFeatureValue;
import com.ibm.xmeta.client.tracker.value.AttributeValue;
import com.ibm.xmeta.client.tracker.value.ReferenceValue;
import com.ibm.xmeta.emf.util.EObjectUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;

public abstract class AbstractNotificationHandler implements INotificationHandler {

    private static final Logger logger_ = Logger
            .getLogger(AbstractNotificationHandler.class.getName());

    /**
     * Receives every change this handler produces. It is set once by the constructor and used by
     * subclasses after each notification is translated.
     */
    protected XMetaChangeTracker changeTracker_;

    protected MultiplicityManyFeatureValueChanged findOrCreateMultManyChange(EObject obj,
            EStructuralFeature feature) {
        // always creates a new change; existing instances are not looked up
        return new MultiplicityManyFeatureValueChanged(feature);
    }

    protected abstract void handleNotification_(Notification n) throws InvalidUsageException,
            ServiceException;

    public AbstractNotificationHandler(XMetaChangeTracker changeTracker) {
        changeTracker_ = changeTracker;
    }

    /**
     * Final so no subclass can skip the navigate-only filter. A null feature fails the instanceof
     * test and still reaches handleNotification_.
     */
    @Override
    public final void handleNotification(Notification n) throws InvalidUsageException,
            ServiceException {

        EStructuralFeature feature = (EStructuralFeature) n.getFeature();

        if (feature instanceof EReference) {
            EReference ref = (EReference) feature;
            boolean navOnly = EObjectUtils.isNavigateOnly(ref);
            if (navOnly) {

                if (logger_.isLoggable(Level.FINE))
                    logger_.fine("Ignoring change to navigateOnly reference: " + ref.getName());
                return;
            }
        }
        handleNotification_(n);
    }

    /**
     * Maps each slot to its own index, e.g. size 3 gives {0, 1, 2}. Size 0 gives an empty array,
     * and a negative size throws NegativeArraySizeException.
     */
    protected int[] makeIdentityMappingArray(int size) {
        int[] ret = new int[size];
        for (int i = 0; i < size; ++i) {
            ret[i] = i;
        }
        return ret;
    }

    /**
     * Clamps a negative position, such as EMF's -1 for no index, to 0 so callers can use it
     * directly as a list index.
     */
    protected int getNotificationPosition(Notification n) {
        int ret = n.getPosition();
        if (ret < 0) {
            ret = 0;
        }
        return ret;
    }

    /**
     * References become ReferenceValue, so a non-EObject value fails the cast here. Any other
     * feature yields an AttributeValue.
     */
    protected AbstractFeatureValue convertObjectToFeatureValue(EStructuralFeature feature,
            Object obj) {
        if (feature instanceof EReference) {
            return new ReferenceValue((EObject) obj);
        } else {
            return new AttributeValue(obj);
        }
    }

    protected void handleEContainerRemoved(EObject obj, EObject oldValue)
            throws InvalidUsageException, ServiceException {
        handleEContainerChanged(obj, oldValue, null);
    }

    protected void handleEContainerAdded(EObject obj, EObject newValue) throws InvalidUsageException,
            ServiceException {
        handleEContainerChanged(obj, null, newValue);
    }

    /**
     * The public wrappers pass null for one side, but both sides are still wrapped as
     * ReferenceValue.
     */
    private void handleEContainerChanged(EObject obj, EObject oldValue, EObject newValue)
            throws InvalidUsageException, ServiceException {

        EContainerChanged changed = new EContainerChanged(new ReferenceValue(oldValue),
                new ReferenceValue(newValue));

        changeTracker_.changed(obj, changed);
    }

    /**
     * Keeps the collection's iteration order; an empty collection gives an empty list.
     */
    protected List<AbstractFeatureValue> convertObjectsToFeatureValues(EStructuralFeature feature,
            Collection<?> objects) {
        List<AbstractFeatureValue> ret = new ArrayList<AbstractFeatureValue>(objects.size());

        for (Object removedObj : objects) {
            AbstractFeatureValue af = convertObjectToFeatureValue(feature, removedObj);
            ret.add(af);
        }
        return ret;
    }
}
