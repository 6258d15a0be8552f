/*
 * Records which EMF objects have pending changes or deletions, learning of changes both as an
 * adapter receiving model notifications and through direct changed calls. Each notification goes
 * to a handler picked by the factory. Changes then reach addChange, which first rejects edits to
 * immutable or deleted objects and new references to deleted ones, and then, if tracking is
 * enabled, merges the change into a per-object record in the change map. Marking an object for
 * deletion moves it from the change map to the delete map. The getters expose read-only views,
 * wrapped records and rid sets of both maps.
 */
package com.melreza.xmeta.client.crud;

import com.melreza.xmeta.client.crud.tracker.change.AbstractChange;
import com.melreza.xmeta.client.crud.tracker.change.ObjectChanged;
import com.melreza.xmeta.client.crud.tracker.handler.INotificationHandler;
import com.melreza.xmeta.client.crud.tracker.handler.NotificationHandlerFactory;
import com.melreza.xmeta.client.crud.tracker.object.ChangedObject;
import com.melreza.xmeta.client.crud.tracker.object.DeletedObject;
import com.melreza.xmeta.client.crud.tracker.object.IChangedObject;
import com.melreza.xmeta.client.crud.tracker.object.ImmutableChangedObject;
import com.melreza.xmeta.client.crud.tracker.object.NewObject;
import com.melreza.xmeta.exception.runtime.ObjectInDeleteSetException;
import com.melreza.xmeta.exception.runtime.ObjectIsImmutableException;
import com.melreza.xmeta.exception.usage.InvalidParameterException;
import com.melreza.xmeta.exception.usage.InvalidUsageException;
import com.melreza.xmeta.util.XMetaUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EObject;

public class XMetaChangeTracker extends AdapterImpl {
	private static Logger logger_ = Logger.getLogger(XMetaChangeTracker.class.getName());

	/**
	 * Per-object record of pending changes: a NewObject once an ObjectChanged has been seen,
	 * otherwise a ChangedObject. An entry is removed as soon as its record reports no changes.
	 */
	private Map<EObject, IChangedObject> changedObjects_ = new HashMap<EObject, IChangedObject>();

	/**
	 * Objects that may not be changed at all. This is checked before the disabled flag, so it
	 * applies even while tracking is off.
	 */
	private Set<EObject> immutableSet_ = new HashSet<EObject>();

	/**
	 * Objects marked for deletion that have a rid. No change to them, and no new reference
	 * pointing at them, is accepted.
	 */
	private Map<EObject, DeletedObject> deletedObjects_ = new HashMap<EObject, DeletedObject>();

	/**
	 * When true, changes are still validated but are not recorded.
	 */
	private boolean disabled_ = false;

	/**
	 * Picks the handler for each incoming notification; it is constructed with this tracker.
	 */
	private NotificationHandlerFactory handlerFactory_ = new NotificationHandlerFactory(this);

	public void notifyChanged(Notification notification) {
		// Even when disabled, notifications are still handled while the immutable or delete set is
		// non-empty, so edits to immutable or deleted objects are still caught.
		if (isDisabled() && immutableSet_.isEmpty() && deletedObjects_.isEmpty()) {
			return;
		}

		// Only the usage exception is caught and logged. The immutable and delete-set exceptions
		// must be unchecked, since the private checker declares no throws clause, so they pass
		// through here to the code that made the model change.
		try {
			INotificationHandler handler = handlerFactory_
					.createNotificationHandler(notification);
			handler.handleNotification(notification);
		} catch (InvalidUsageException e) {
			logger_.log(Level.SEVERE, "Could not handle notification " + notification, e);
		}
	}

	public void enable() {
		disabled_ = false;
	}

	public void disable() {
		disabled_ = true;
	}

	public boolean isEnabled() {
		return !isDisabled();
	}

	public boolean isDisabled() {
		return disabled_;
	}

	public Set<EObject> getChangeSet() {
		// Read-only view backed by the map's key set, so it reflects later additions and removals
		// while callers cannot modify it.
		return Collections.unmodifiableSet(changedObjects_.keySet());
	}

	public Set<EObject> getDeleteSet() {
		return Collections.unmodifiableSet(deletedObjects_.keySet());
	}

	public Set<EObject> getImmutableSet() {
		return Collections.unmodifiableSet(immutableSet_);
	}

	/**
	 * The whole collection is checked before anything is added, so one null element leaves the set
	 * unchanged.
	 */
	public void addToImmutableSet(Collection<EObject> immutableObjects)
			throws InvalidUsageException {
		if (immutableObjects == null) {
			throw new InvalidParameterException("immutableObjects cannot be null.");
		}

		if (immutableObjects.contains(null)) {
			throw new InvalidParameterException("immutableObjects cannot contain null.");
		}

		immutableSet_.addAll(immutableObjects);
	}

	public void addToImmutableSet(EObject o) throws InvalidUsageException {
		if (o == null) {
			throw new InvalidParameterException("o cannot be null.");
		}

		immutableSet_.add(o);
	}

	public void clearImmutableSet() {
		immutableSet_.clear();
	}

	/**
	 * Clears all tracked state and turns tracking back on. Adapters already attached to objects
	 * stay attached.
	 */
	public void reset() {
		changedObjects_.clear();
		deletedObjects_.clear();
		immutableSet_.clear();
		enable();
	}

	public void changed(EObject eobject) throws InvalidUsageException {
		// A bare change call records an ObjectChanged, which turns the object's record into a
		// NewObject.
		changed(eobject, new ObjectChanged());
	}

	public void changed(EObject eobject, AbstractChange change) throws InvalidUsageException {
		if (eobject == null) {
			throw new InvalidParameterException("eobject cannot be null.");
		}
		if (change == null) {
			throw new InvalidParameterException("change cannot be null.");
		}

		addChange(eobject, change);
	}

	private void addChange(EObject object, AbstractChange change) {
		// Validation runs before the disabled check, so even a disabled tracker throws for
		// immutable or deleted objects.
		checkForDisallowedChanges(object, change);

		if (isDisabled()) {
			return;
		}

		updateChangeSet(object, change);
	}

	/**
	 * Checks run in order: the object itself is immutable, the object itself is deleted, or the
	 * new reference target is deleted. The first hit is logged and thrown. The delete-set
	 * exception receives both the deleted object and the object being changed, which are the same
	 * in the second case and differ only in the third.
	 */
	private void checkForDisallowedChanges(EObject object, AbstractChange change) {
		if (immutableSet_.contains(object)) {
			String msg = "The object " + object + " has been marked 'immutable' and cannot be changed";
			logger_.severe(msg);

			throw new ObjectIsImmutableException(object, change);
		}

		if (deletedObjects_.containsKey(object)) {
			String msg = "The object " + object + " has been marked 'deleted' and cannot be changed";
			logger_.severe(msg);

			throw new ObjectInDeleteSetException(object, object, change);
		}

		// A null target skips this check.
		EObject referencedObject = change.getNewReferenceValue();
		if (referencedObject != null && deletedObjects_.containsKey(referencedObject)) {
			String msg = "The object " + referencedObject + " has been deleted and cannot be referenced";
			logger_.severe(msg);

			throw new ObjectInDeleteSetException(referencedObject, object, change);
		}
	}

	private void updateChangeSet(EObject object, AbstractChange change) {
		IChangedObject changedObject = null;
		// An ObjectChanged switches the record to a NewObject. Every other change goes into
		// whatever record exists, and a ChangedObject is created if there is none.
		if (change instanceof ObjectChanged) {
			changedObject = createOrSwitchToNewObject(object);
		} else {
			changedObject = findOrCreateChangedObject(object);
		}

		// A failure to add is only logged, so that change is dropped and the caller sees no error.
		try {
			changedObject.addChange(change);
		} catch (InvalidUsageException e) {
			logger_.warning(e.getMessage());
		}

		// An empty record is removed, so the change set lists only objects that still have
		// changes.
		if (!changedObject.hasChanges()) {
			changedObjects_.remove(object);
		}
	}

	private NewObject createOrSwitchToNewObject(EObject eObject) {
		IChangedObject result = changedObjects_.get(eObject);
		// An existing NewObject is kept as is. An existing ChangedObject is replaced by a fresh
		// NewObject, and the changes it held are no longer kept in the map.
		if (result == null || result instanceof ChangedObject) {
			result = new NewObject(eObject);
			changedObjects_.put(eObject, result);
		}

		return (NewObject) result;
	}

	private IChangedObject findOrCreateChangedObject(EObject e) {
		IChangedObject result = changedObjects_.get(e);
		if (result == null) {
			result = new ChangedObject(e);
			changedObjects_.put(e, result);
		}
		return result;
	}

	/**
	 * The whole collection is checked before anything is removed.
	 */
	public void removeAll(Collection<EObject> objectsToRemove) throws InvalidUsageException {
		if (objectsToRemove == null) {
			throw new InvalidParameterException("objectsToRemove cannot be null.");
		}

		if (objectsToRemove.contains(null)) {
			throw new InvalidParameterException("objectsToRemove cannot contain null.");
		}

		for (EObject toRemove : objectsToRemove) {
			remove(toRemove);
		}
	}

	/**
	 * Stops tracking the object's pending changes and its deletion, but leaves the immutable set
	 * as is. An object that is not tracked is ignored.
	 */
	public void remove(Object objectToRemove) throws InvalidUsageException {
		if (objectToRemove == null) {
			throw new InvalidParameterException("objectToRemove cannot be null.");
		}

		changedObjects_.remove(objectToRemove);
		deletedObjects_.remove(objectToRemove);
	}

	/**
	 * The whole collection is checked before any object is marked.
	 */
	public void markForDelete(Collection<EObject> objectsToDelete) throws InvalidUsageException {
		if (objectsToDelete == null) {
			throw new InvalidParameterException("objectsToDelete cannot be null.");
		}

		if (objectsToDelete.contains(null)) {
			throw new InvalidParameterException("objectsToDelete cannot contain null.");
		}

		for (EObject next : objectsToDelete) {
			markForDelete(next);
		}
	}

	/**
	 * An object with a rid moves from the change set to the delete set, replacing any earlier
	 * DeletedObject entry for it. An object without a rid is only dropped from the change set, and
	 * this tracker is detached from it, so its later notifications no longer reach the tracker.
	 */
	public void markForDelete(Object objectToDelete) throws InvalidUsageException {
		if (objectToDelete == null) {
			throw new InvalidParameterException("objectToDelete cannot be null.");
		}

		if (!(objectToDelete instanceof EObject)) {
			throw new InvalidParameterException("Object passed to delete is not an EObject: " + objectToDelete);
		}

		EObject eObject = (EObject) objectToDelete;
		if (hasRid(eObject)) {
			DeletedObject deletedObject = new DeletedObject(eObject);

			changedObjects_.remove(eObject);
			deletedObjects_.put(eObject, deletedObject);
		} else {
			changedObjects_.remove(eObject);
			eObject.eAdapters().remove(this);
		}
	}

	/**
	 * An object counts as having a rid when XMetaUtils.getRid returns a non-null value.
	 */
	private boolean hasRid(EObject eObject) throws InvalidUsageException {
		String rid = XMetaUtils.getRid(eObject);
		return rid != null;
	}

	/**
	 * Each call builds a new list and wraps each record in an ImmutableChangedObject before
	 * returning the list as unmodifiable.
	 */
	public Collection<IChangedObject> getDetailedChangeInformation() {
		ArrayList<IChangedObject> unmodifiableObjects = new ArrayList<IChangedObject>();
		for (IChangedObject object : changedObjects_.values()) {
			unmodifiableObjects.add(new ImmutableChangedObject(object));
		}
		return Collections.unmodifiableList(unmodifiableObjects);
	}

	public Collection<IChangedObject> getDetailedDeleteInformation() {
		ArrayList<IChangedObject> unmodifiableObjects = new ArrayList<IChangedObject>();
		for (DeletedObject object : deletedObjects_.values()) {
			unmodifiableObjects.add(new ImmutableChangedObject(object));
		}
		return Collections.unmodifiableList(unmodifiableObjects);
	}

	/**
	 * Objects in the change set that have no rid are left out of the result.
	 */
	public Set<String> getChangeSetRids() throws InvalidUsageException {
		return getRidsFromEObjectSet(getChangeSet());
	}

	public Set<String> getDeleteSetRids() throws InvalidUsageException {
		return getRidsFromEObjectSet(getDeleteSet());
	}

	private Set<String> getRidsFromEObjectSet(Set<EObject> eObjects)
			throws InvalidUsageException {
		// Empty input returns the shared immutable empty set; any other input returns a new,
		// modifiable HashSet.
		if (eObjects.size() == 0) {
			return Collections.emptySet();
		}

		// Capacity is size / 0.75 + 1, so all rids fit without a resize at the default load
		// factor. For 3 objects, 3 / 0.75 + 1 = 5. Objects without a rid are skipped, so the
		// result can be smaller than the input.
		HashSet<String> rids = new HashSet<String>(
				(int) ((double) eObjects.size() / 0.75 + 1.0));
		for (EObject eObject : eObjects) {
			String rid = XMetaUtils.getRid(eObject);
			if (rid != null) {
				rids.add(rid);
			}
		}

		return rids;
	}
}
