package com.ibm.xmeta.client.tracker;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.runtime.ObjectInDeleteSetException;
import com.ibm.iis.xmeta.client.exception.runtime.ObjectIsImmutableException;
import com.ibm.iis.xmeta.client.exception.runtime.SystemAttributeModificationException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.client.tracker.change.AbstractChange;
import com.ibm.xmeta.client.tracker.change.ObjectChanged;
import com.ibm.xmeta.client.tracker.handler.AddNotificationHandler;
import com.ibm.xmeta.client.tracker.handler.MoveNotificationHandler;
import com.ibm.xmeta.client.tracker.handler.NoopNotificationHandler;
import com.ibm.xmeta.client.tracker.handler.RemoveNotificationHandler;
import com.ibm.xmeta.client.tracker.handler.SetUnsetNotificationHandler;
import com.ibm.xmeta.client.tracker.value.ChangedObject;
import com.ibm.xmeta.client.tracker.value.DeletedObject;
import com.ibm.xmeta.client.tracker.value.IChangedObject;
import com.ibm.xmeta.client.tracker.value.ImmutableChangedObject;
import com.ibm.xmeta.client.tracker.value.NewObject;
import com.ibm.xmeta.emf.util.BaseAttributes;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.exception.IdAttributeNotFoundException;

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
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * <p>The <code>ChangeTracker</code> is used to track changes and keep them
 * grouped together in the <i>Change Set</i> and <i>Delete Set</i>. It also
 * includes an <i>Immutable Set</i> for controlling exactly which objects a
 * write operation can change. The <i>Change Set</i> and <i>Delete
 * Set</i> are a representation of "what has changed".  Each <i>set</i> is
 * intended to be a collection containing <code>EObject</code>'s.</p>
 * 
 * <p>Group data operations (like creating and updating) can be performed
 * with a single method call by using the <i>Change Set</i>.
 * Gathering the <code>EObject</code>'s is as simple as:<br>
 * <code>metadataService.createOrUpdate(changeTracker.getChangeSet())</code>
 * </p>
 * 
 * <p>Delete operations work the same way except just using the <code>delete</code>
 * method like <code>metadataService.delete(changeTracker.getDeleteSet())</code>.</p>
 * 
 * <p>These sets are not maintained directly. It is the responsibility of the client using the
 * {@link XMetaChangeTracker} to call the respective methods that will manipulate
 * these sets:
 * <ul>
 * <li>{@link #changed(EObject eobject)} to add - Recommended</li>
 * <li>{@link #changed(EObject eobject, com.ibm.xmeta.client.tracker.change.AbstractChange)} to add - Use only if a change that
 * requires re-validation of related objects is made on an existing object i.e.
 * setting the <i>name</i> of an existing <i>Object Schema</i> and then
 * changing one of its <i>Attribute Schemas</i> to match the new name
 * format.</li>
 * <li>{@link #markForDelete(Object objectToDelete)} to add -
 * Recommended</li>
 * <li>{@link #markForDelete(java.util.Collection)} to add - Not recommended unless the
 * situation clearly calls for one of its benefits</li>
 * <li>{@link #remove(Object objectToRemove)} remove one EObject</li>
 * <li>{@link #removeAll(java.util.Collection)} remove a group of one or more EObject's</li>
 * </ul></p>
 * 
 * <p>Groups of objects can be added to the <i>Immutable Set</i> by calling
 * {@link #addToImmutableSet(java.util.Collection)} or added one at a time by calling
 * {@link #addToImmutableSet(EObject)}.  There is a convenience method for removing all objects 
 * from the <i>Immutable Set</i> - {@link #clearImmutableSet()}.</p>
 * 
 */
public class XMetaChangeTracker extends AdapterImpl {

	private final static Logger logger_ = Logger.getLogger(XMetaChangeTracker.class.getName());

	/** Holds all the changed objects with their change information. */
	private Map<EObject, IChangedObject> changedObjects_ = new HashMap<EObject, IChangedObject>();
	/** Holds all the objects that should not be changed at all. */
	private Set<EObject> immutableSet_ = new HashSet<EObject>();
	/** Holds all the objects that have been marked as to-be-deleted. */
	private Map<EObject, DeletedObject> deletedObjects_ = new HashMap<EObject, DeletedObject>(); 
	/** Handler of exceptions. */
	private IChangeTrackerExceptionHandler exceptionHandler_;

	/** Currently a Boolean flag that temporarily allows change tracking or not.  When
	 * <code>disabled_</code> is set to <code>true</code> the tracker is disabled.
	 * Default is enabled, that is, <code>disabled_</code> should be false. */
	private boolean disabled_ = false;
	
	/**
	 * Event type to handler, built once in the constructor and never changed. A notification whose
	 * type has no entry makes notifyChanged throw a RuntimeException.
	 */
	private final Map<Integer, INotificationHandler> handlers_;

	/**
	 * Create a new <code>ChangeTracker</code>.
	 */
	public XMetaChangeTracker() {
	    // Nine entries fit in a table of capacity 9 at load factor 0.75 without a rehash.
	    Map<Integer, INotificationHandler> handlers = new HashMap<Integer, INotificationHandler>(9);
	    
	    // It's a no-op when we resolve or deal with removing adapters
	    handlers.put(Notification.RESOLVE, NoopNotificationHandler.INSTANCE);
	    // Handlers mapped to the no-op instance are skipped before the system attribute check
	    // runs.
	    handlers.put(Notification.REMOVING_ADAPTER, NoopNotificationHandler.INSTANCE);
	    
	    // ChangeTracker's handling is the same for both ADD and ADD_MANY
	    AddNotificationHandler addHandler = new AddNotificationHandler(this);
	    // One shared instance serves both event types, so the handler must tell single from many
	    // by the notification itself.
	    handlers.put(Notification.ADD, addHandler);
	    handlers.put(Notification.ADD_MANY, addHandler);
	    
	    // ChangeTracker's handling is the same for both REMOVE and REMOVE_MANY
	    RemoveNotificationHandler removeHandler = new RemoveNotificationHandler(this);
	    handlers.put(Notification.REMOVE, removeHandler);
	    handlers.put(Notification.REMOVE_MANY, removeHandler);
	    
	    handlers.put(Notification.MOVE, new MoveNotificationHandler(this));
	    
	    // ChangeTracker's handling is the same for both SET and UNSET
	    SetUnsetNotificationHandler setunsetHandler = new SetUnsetNotificationHandler(this);
	    handlers.put(Notification.SET, setunsetHandler);
	    handlers.put(Notification.UNSET, setunsetHandler);
	    
	    // Assigned only after every entry is in place.
	    handlers_ = handlers;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * Receives notification of a change to an EObject.
	 * </p>
	 * 
	 * <p>
	 * Caller should be careful to terminate an EObject's change listening when
	 * they are done with that object: <br>
	 * <code>eObject.eAdapters().remove(changeTracker)</code></p>
	 */
	public void notifyChanged(Notification notification) {
		// A disabled tracker still processes notifications while the immutable set is non-empty.
		// addChange applies the immutable and delete checks before it honours the disabled flag,
		// so handlers still run. Only when there is nothing left to enforce is the notification
		// dropped.
		if (isDisabled() && immutableSet_.isEmpty())
			return;
		
		// Only these two checked exceptions are caught. The RuntimeException for an unmapped event
		// type escapes to the code that fired the notification.
		try {
		    INotificationHandler handler = getNotificationHandler(notification);
		    // Check to see if we need to do anything with this notification at all.
		    if (handler != NoopNotificationHandler.INSTANCE) {
    		    // System attributes are guarded only while enabled; a disabled tracker lets them
    		    // change.
    		    if (isEnabled()) {
    		        Object feature = notification.getFeature();
    		        if (BaseAttributes.isBaseAttribute(feature)) {
    		            // Base attributes may not be modified, with one exception: a RID may go
    		            // from null to a value. Replacing or clearing an existing RID throws like
    		            // any other base attribute change.
    		            if (feature instanceof EAttribute && BaseAttributes.isRidAttribute((EAttribute) feature) && 
    		                    (notification.getOldValue() == null)) {
    		                // RID attribute is allowed to be changed from null to non-null
    		                if (logger_.isLoggable(Level.FINER)) {
    		                    logger_.finer("Allowing update of RID to '" 
    		                            + notification.getNewValue() + "' on " + notification.getNotifier());
    		                   
    		                }
    		            } else {
    		                if (logger_.isLoggable(Level.FINER)) {
    		                    logger_.finer("Attempting update of " + feature + " from '" 
    		                            + notification.getOldValue() + "' to '" + notification.getNewValue() + "' on " 
    		                            + notification.getNotifier());
    		                }
    		                throw new SystemAttributeModificationException("Modification of system attribute " 
    		                        + ((EStructuralFeature) feature).getName() + " on " + notification.getNotifier()
    		                        + " is not allowed");
    		            }
    		        }
    		    }
    			// Reached for every non-no-op handler, whether the tracker is enabled or disabled.
    			handler.handleNotification(notification);
		    }
		} catch (InvalidUsageException e) {
			// Logged, not rethrown. By this point a registered exception handler has already been
			// told through notifyListener.
			logger_.log(Level.SEVERE, "Could not handle notification " + notification, e);
		} catch (ServiceException e) {
			logger_.log(Level.SEVERE, "Could not handle notification " + notification, e);
		}
	}

	/**
	 * Only the flag changes; the change, delete and immutable sets are untouched.
	 */
	public void enable() {
		disabled_ = false;
	}

	public void disable() {
		disabled_ = true;
	}

	/**
	 * Convenience method used by the {@link XMetaChangeTracker}.
	 * 
	 * @return <code>!isDisabled()</code>
	 */
	public final boolean isEnabled() {
		return !isDisabled();
	}

	/**
	 * @return <code>disabled_</code>
	 */
	public boolean isDisabled() {
		return disabled_;
	}

	/**
	 * Returns the change set.
	 * 
	 * @return an {@link Set} that is guaranteed not be <code>null</code>.
	 */
	public Set<EObject> getChangeSet() {
		// The view is backed by the map, so later tracking changes show through it. Iterating it
		// while the tracker is being modified can fail.
		return Collections.unmodifiableSet(changedObjects_.keySet());
	}

	/**
	 * Returns the delete set.
	 * 
	 * @return an {@link Set} that is guaranteed not be <code>null</code>.
	 */
	public Set<EObject> getDeleteSet() {
		return Collections.unmodifiableSet(deletedObjects_.keySet());
	}
	
	/**
	 * Returns the 'immutable set'.
	 * 
	 * @return an {@link Set} that is guaranteed not to be <code>null</code>.
	 */
	public Set<EObject> getImmutableSet() {
		return Collections.unmodifiableSet(immutableSet_);
	}

	/**
	 * Add any number of objects to the <i>immutable set</i>.
	 * 
	 * @param immutableObjects
	 *            EObjects that should not be changed with this
	 *            {@link XMetaChangeTracker} are added to the <i>immutable
	 *            set</i>. Cannot be <code>null</code>.
	 * 
	 * @throws InvalidUsageException
	 * 
	 * @throws InvalidParameterException
	 *             If either the <code>immutableObjects</code> {@link Collection}
	 *             or {@link EObject} are <code>null</code>.
	 */
	public void addToImmutableSet(Collection<EObject> immutableObjects) throws InvalidUsageException {
		// The collection itself is checked first. A null element throws partway through, and
		// elements before it stay in the set.
		if (immutableObjects == null) {
			throw new InvalidParameterException("immutableObjects cannot be null.");
		}

		for (EObject eobj : immutableObjects) {
		    if (eobj == null) {
		        throw new InvalidParameterException("immutableObjects cannot contain null.");
		    }
			// Adding an object that is already present has no effect.
			immutableSet_.add(eobj);
		}
	}
	
	/**
	 * Add an object to the <i>immutable set</i>.
	 * 
	 * @param o
	 *            an EObject that should not be changed with this
	 *            {@link XMetaChangeTracker} are added to the <i>immutable
	 *            set</i>. Cannot be <code>null</code>.
	 * 
	 * @throws InvalidUsageException
	 * 
	 * @throws InvalidParameterException
	 *             If the <code>o</code> {@link EObject} is <code>null</code>.
	 */
	public void addToImmutableSet(EObject o) throws InvalidUsageException {
	    if (o == null) {
	        throw new InvalidParameterException("o cannot be null.");
	    }
	    immutableSet_.add(o);
	}

	/**
	 * Removes all objects in the <i>Immutable Set</i>.
	 */
	public void clearImmutableSet() {
		// The change and delete sets are left as they are.
		immutableSet_.clear();
	}

	/**
	 * Clear the sets, clear list of immutable EObject's, and reset
	 * <code>disabled_</code> flag to <code>false</code>.
	 */
	public void reset() {
		// The exception handler is kept, and this adapter is not removed from any object's
		// eAdapters.
		changedObjects_.clear();
		deletedObjects_.clear();
		immutableSet_.clear();
		enable();
	}

	/**
	 * Add or make a change to the change-tracked object. This change would be
	 * used to indicate objects that should be re-validated for consistency
	 * during the next write using the metadata service.
	 * 
	 * <p>
	 * May add or update an {@link IChangedObject} as a member of the change set.
	 * </p>
	 * 
	 * @param eobject
	 *            an {@link EObject} that has been updated or changed 
	 *            someplace outside of this <code>ChangeTracker</code>
	 * 
	 * @throws InvalidUsageException
	 * 
	 * @throws InvalidParameterException
	 *             If the {@link EObject} passed in is <code>null</code>.
	 * 
	 * @throws ObjectIsImmutableException
	 *             If the object passed in is not allowed to be changed.
	 *             
     * @throws ObjectInDeleteSetException
     *              If the object passed in has been marked for delete.
	 */
	public void changed(EObject eobject) 
	throws InvalidUsageException, ServiceException {
        // The ObjectChanged singleton is the marker that updateChangeSet records as a NewObject.
        changed(eobject, ObjectChanged.getInstance());
	}

    /**
     * Records the given change for the change-tracked object.
     */
    public void changed(EObject eobject, AbstractChange change) 
    throws InvalidUsageException, ServiceException {
        // Both arguments are validated before any state is read or changed.
        if (eobject == null) {
            throw new InvalidParameterException("eobject cannot be null.");
        }
        if (change == null) {
            throw new InvalidParameterException("change cannot be null.");
        }

        addChange(eobject, change);
    }
	
    /**
     * @param object
     * @param change
     * @throws InvalidUsageException 
     * @throws ServiceException 
     */
    private void addChange(EObject object, AbstractChange change) throws ServiceException, InvalidUsageException {
        // The disallowed-change checks come before the disabled test. This keeps immutable and
        // deleted objects protected even while tracking is off.
        checkForDisallowedChanges(object, change);
        
        if (this.isDisabled()) {
            return;
        }
        
        updateChangeSet(object, change);
    }
    
    /**
     * Checks to see if ChangeTracker should allow a change to be made to an object.  
     * 
     * <p>An exception will be thrown and a severe message logged if either:<br>
     * 1) <code>object</code> is in the <i>Immutable Set</i><br>
     *        OR<br>
     * 2) <code>object</code> itself is marked to be deleted<br>
     *        OR<br>
     * 3) any of the new reference(s) from <code>object</code> to another object is 
     * currently tracked by <code>deletedObjects_</code>.</p>
     * 
     * @param object
     * @param change
     * @throws ServiceException
     * @throws InvalidUsageException
     */
    private void checkForDisallowedChanges(EObject object, AbstractChange change) 
    throws ServiceException, InvalidUsageException {
        // First check if we are trying to change an immutable object - the object
        // of the change should be checked separately from the newly-referenced objects
        if (immutableSet_.contains(object)) {
            // Log, tell the listener, then throw. If the listener itself throws, its exception
            // reaches the caller in place of this one.
            logDisallowedChange(object, "immutable", immutableSet_, "changed");
            ObjectIsImmutableException e = new ObjectIsImmutableException(object, change);
            notifyListener(e);
            throw e;
        }
        
        // Check if we are trying to changed an object marked for delete - the object
        // of the change should be checked separately from the newly-referenced objects
        if (deletedObjects_.containsKey(object)) {
            logDisallowedChange(object, "deleted", deletedObjects_.keySet(), "changed");
            ObjectInDeleteSetException e = new ObjectInDeleteSetException(object, object, change);
            notifyListener(e);
            throw e;
        }
        
        // Check each newly-referenced object to see if any are
        // in the deletedObjects_ collection and if so, don't allow this
        Collection<EObject> newlyReferencedObjects = change.getNewReferenceValues();
        // A null list means the change adds no references; null elements in it are skipped.
        if (newlyReferencedObjects != null) {
            for (EObject referencedObject : newlyReferencedObjects) {
                if (referencedObject != null && deletedObjects_.containsKey(referencedObject)) {
                    // The object logged and passed first is the deleted target, not the object
                    // being changed.
                    logDisallowedChange(referencedObject, "deleted", deletedObjects_.keySet(), "referenced");
                    ObjectInDeleteSetException e = new ObjectInDeleteSetException(referencedObject, object, change);
                    notifyListener(e);
                    throw e;
                }
            }
        }
    }
    
    /**
     * Logs a severe message and subsequent finer messages. 
     * 
     * @param eobj The disallowed objects - the one that must be valid (not deleted) in order for the
     * operation to be allowed.  For example, if the object is "deleted" and "changed" then this is
     * the object that cannot be changed.
     * @param type Type of disallowance, such as "deleted" or "immutable" 
     * @param fullSet The full set containing the disallowed object.
     * @param modAction What the caller was trying to do - changed, referenced...
     */
    private static void logDisallowedChange(EObject eobj, String type, Collection<EObject> fullSet, String modAction) {
        // Builds, for example, "Object X (rid) was marked 'deleted' and cannot be referenced". The
        // rid part is omitted when none is found.
        StringBuilder sb = new StringBuilder("Object ");
        sb.append(eobj);
        try {
            // Failing to read the id is not fatal; the object is logged without it.
            String rid = EObjectUtils.getEObjectId(eobj);
            if (rid != null)
                sb.append(" (").append(rid).append(')');
        } catch (IdAttributeNotFoundException ignore) { }
        sb.append(" was marked '").append(type).append("' and cannot be ").append(modAction);
        logger_.severe(sb.toString());
        
        // The whole set is listed only at FINER, because it may be large.
        if (logger_.isLoggable(Level.FINER)) {
            logger_.finer("Full " + type + " set:");
            String rid;
            for (EObject o : fullSet) {
                if (o == null)
                    continue;
                rid = null;
                try {
                    rid = EObjectUtils.getEObjectId(o);
                } catch (IdAttributeNotFoundException ignore) { }
                if (rid == null)
                    logger_.finer(o + " (null)");
                else
                    logger_.finer(o + " (" + rid + ")");
            }
        }
    }

    /**
     * Logic for tracking changes in the status of objects: 
     * 
     * <ol>
     *  <li>If the change is <code>ObjectChanged</code> set to the 
     *  <code>INSTANCE</code> then ignore any previous data and track
     *  as a <code>NewObject</code></li> 
     *  <li>Else find or create the changed object matching the
     *  <code>eobject</code>. Either an empty, new object or 
     *  an object that is already tracking all or some of the changes that
     *  are applied to it</li>
     *  <li>Decide whether to keep this changed object in <code>changedObjects_</code></li>
     * </ol>
     * 
     * 
     * @param object
     * @param change
     */
    private void updateChangeSet(EObject object, AbstractChange change) {
        IChangedObject changedObject;
        // instanceof matches ObjectChanged and its subclasses. Such a change replaces an existing
        // ChangedObject with a NewObject and drops the changes it had recorded; an existing
        // NewObject is kept.
        if (change instanceof ObjectChanged) {
            changedObject = this.createOrSwitchToNewObject(object);
        } else {
            changedObject = this.findOrCreateChangedObject(object);
        }
    
        // A change the entry rejects is logged as a warning, and the entry is still tested for
        // emptiness below.
        try {
            changedObject.addChange(change);
        } catch (InvalidUsageException e) {
            logger_.warning(e.getMessage());
        }
        
        // This is an optimization to prevent objects that have no underlying changes
        // from being kept in the changed objects collection.
        if (!changedObject.hasChanges()) {
            // Entry may either be a NewObject or a ChangedObject with no changes
            changedObjects_.remove(object);
        }
    }

    private NewObject createOrSwitchToNewObject(EObject eObject) {
        // Entries in changedObjects_ are only ever NewObject or ChangedObject, so after a
        // ChangedObject is replaced the cast below holds.
        IChangedObject result = changedObjects_.get(eObject);
        
        if (result == null || result instanceof ChangedObject) {
            result = new NewObject(eObject);
            changedObjects_.put(eObject, result);
        }
        
        return (NewObject) result;
    }

    /**
     * Reuses whatever entry exists, including a NewObject, so later specific changes accumulate on
     * it.
     */
    private IChangedObject findOrCreateChangedObject(EObject e) {
        IChangedObject result = changedObjects_.get(e);
        
        if (result == null) {
            result = new ChangedObject(e);
            changedObjects_.put(e, result);
        }
        
        return result;
    }

	/**
     * Remove objects from both the <i>Change Set</i> and the <i>Delete Set</i>.
     * 
     * <p>Could be, for instance, that some intermediate operation no longer needs these
     * objects to be tracked.</p> 
     * 
	 * @param objectsToRemove
	 *            An {@link Collection} that contains object(s) that should no
	 *            longer exist in the <i>Change Set</i> or the <i>Delete
	 *            Set</i>.  If <code>objectsToRemove</code>
	 *            is <code>null</code> a {@link InvalidParameterException} is
	 *            thrown. If there are elements contained in the
	 *            {@link Collection} and those that are <code>null</code> a
	 *            {@link InvalidParameterException} is thrown.
	 * 
	 */
	public void removeAll(Collection<EObject> objectsToRemove) throws InvalidUsageException {
		if (objectsToRemove == null) {
			throw new InvalidParameterException("objectsToRemove cannot be null.");
		}

		// A null element throws after the elements before it have already been removed.
		for (EObject toRemove : objectsToRemove) {
			if (toRemove == null) {
				throw new InvalidParameterException("objectsToRemove cannot contain null.");
			}
			
			remove(toRemove);
		}
	}
	
	/**
	 * Removes an object from the <i>Change Set</i> and the <i>Delete Set</i>.
	 * There are other reasons besides deleting an object
	 * that remove methods are needed.  For example, removing an object from a
	 * <i>Change Set</i> means only that some other operation modified this
	 * object and all the changes associated with it have been already included
	 * with another operation's data set.
	 * 
	 * @param objectToRemove
	 *            an object that should no longer exist in the <i>Change Set</i>
	 *            or the <i>Delete Set</i>. If <code>objectToRemove</code>
	 *            is <code>null</code> a {@link InvalidParameterException} is
	 *            thrown.
	 *            
	 * @throws InvalidUsageException
	 */
	public void remove(Object objectToRemove) throws InvalidUsageException {
		if (objectToRemove == null) {
			throw new InvalidParameterException("objectToRemove cannot be null.");
		}

		// An object that is in neither map is ignored. This adapter stays attached to the object.
		changedObjects_.remove(objectToRemove);
		deletedObjects_.remove(objectToRemove);
	}
	
	/**
	 * Move one element or more to <i>Delete Set</i>.  Set caller that elements
	 * contained by the <code>Collection</code> should be deleted but no other
	 * operations are necessary other than the caller being able to proceed with
	 * deleting them.
	 * 
	 * @param objectsToDelete
	 *            an {@link Collection} that are part of the <i>Change
	 *            Set</i> or some other state that needs to become part of the
	 *            <i>Delete Set</i> so that they can be deleted. If
	 *            <code>objectsToDelete</code> is <code>null</code> a
	 *            {@link InvalidParameterException} is thrown.
	 *            
	 * @throws InvalidUsageException         
	 */
	public void markForDelete(Collection<EObject> objectsToDelete) throws InvalidUsageException {
		if (objectsToDelete == null) {
			throw new InvalidParameterException("objectsToDelete cannot be null.");
		}

		// Processing stops at the first null; elements before it are already marked.
		for (EObject next : objectsToDelete) {
            if (next == null) {
                throw new InvalidParameterException("objectsToDelete cannot contain null.");
            }
            
            markForDelete(next);
		}
	}

	/**
	 * Move an element to <i>Delete Set</i>.  Set caller that element should be
	 * deleted but no other operations are necessary other than the caller being 
	 * able to proceed with deleting them.
	 * 
	 * @param objectToDelete
	 *            an object that is part of the <i>Change Set</i> or some other
	 *            state that needs to become part of the <i>Delete Set</i>
	 *            so that it can be deleted. 
	 *                        
	 * @throws InvalidUsageException
	 */
	public void markForDelete(Object objectToDelete) throws InvalidUsageException {
		if (objectToDelete == null) {
			throw new InvalidParameterException("objectToDelete cannot be null.");
		}

		// Accepts Object for the caller's convenience, but only EObjects can be keyed in
		// deletedObjects_.
		if (!(objectToDelete instanceof EObject)) {
		    throw new InvalidParameterException("Object passed to delete is not an EObject: "
		            + objectToDelete);
		}
		
		EObject eObject = (EObject) objectToDelete;
		
		// Only mark objects that have rids for deletion because others only exist in
		// this session.
		if (hasRid(eObject)) {
		    DeletedObject deletedObject = new DeletedObject(eObject);
		    // Keeps an object from appearing in both the change set and the delete set.
		    changedObjects_.remove(eObject); // In case it's in set from a previous change notification - we don't need both.
		    deletedObjects_.put(eObject, deletedObject);
		} else {
		    changedObjects_.remove(eObject);
		    // Detaching stops further notifications, so later edits to this object are no longer
		    // tracked.
		    eObject.eAdapters().remove(this);
		}
	}

    private boolean hasRid(EObject eObject) throws InvalidUsageException {
        // An InvalidUsageException from the RID lookup propagates to markForDelete's caller.
        String rid = XMetaUtils.getRid(eObject);
        return (rid != null);
    }

	/**
	 * Returns information about the types of changes that happened to each of
	 * the <code>EObject</code>'s in the <i>Change Set</i>.
	 * 
	 * @return an unmodifiable {@link Collection}
	 */
	public Collection<IChangedObject> getDetailedChangeInformation() {
		// The list is a snapshot; entries added or removed after this call do not appear in it.
		ArrayList<IChangedObject> unmodifiableObjects = 
		    new ArrayList<IChangedObject>(changedObjects_.size());
		
		for (IChangedObject object : changedObjects_.values()) {
			unmodifiableObjects.add(new ImmutableChangedObject(object));
		}
		return Collections.unmodifiableList(unmodifiableObjects);
	}
	
	/**
     * Returns information about the types of changes that happened to each of
     * the <code>EObject</code>'s in the <i>Delete Set</i>.
     * 
	 * @return a <code>Collection</code> of <code>IChangedObject</code>'s which have
	 * only one change on them - the fact that they are marked for delete.  This is
	 * for the purpose of being consistent with the <code>getDetailedChangeInformation</code>
	 * collection.
	 */
	public Collection<IChangedObject> getDetailedDeleteInformation() {
	    ArrayList<IChangedObject> unmodifiableObjects = 
	        new ArrayList<IChangedObject>(deletedObjects_.size());
	    
	    for (DeletedObject object : deletedObjects_.values()) {
	        unmodifiableObjects.add(new ImmutableChangedObject(object));
	    }
	    return Collections.unmodifiableList(unmodifiableObjects);
	}


	/**
	 * Return everything currently in the <i>Change Set</i> as RIDs.  This
	 * is defined as all the {@link EObject}'s in the Change Set that have a RID.
	 * 
	 * @return a <code>Set</code> of the RIDs of the <code>EObject</code>'s in the 
	 * <i>Change Set</i>; does <b>not</b> change the state of the
	 * <code>ChangeTracker</code>.  If none of the {@link EObject}'s have RIDs
	 * then the <code>Set</code> will be empty.
	 * @throws InvalidUsageException 
	 */
	public Set<String> getChangeSetRids() throws InvalidUsageException {
		return getRidsFromEObjectSet(getChangeSet());
	}
	
	/**
	 * Return everything currently in the <i>Delete Set</i> as RIDs.  This
	 * is defined as all the {@link EObject}'s in the Delete Set that have a RID.
	 * 
	 * @return a <code>Set</code> of the RIDs of the <code>EObject</code>'s in the 
	 * <i>Delete Set</i>; does <b>not</b> change the state of the
	 * <code>ChangeTracker</code>.  If none of the {@link EObject}'s have RIDs
	 * then the <code>Set</code> will be empty.
	 * @throws InvalidUsageException 
	 */
	public Set<String> getDeleteSetRids() throws InvalidUsageException {
		return getRidsFromEObjectSet(getDeleteSet());
	}

	private Set<String> getRidsFromEObjectSet(Set<EObject> eObjects) throws InvalidUsageException {
		// Empty input returns the shared immutable empty set without any RID lookups.
		if (eObjects.size() == 0) {
			return Collections.emptySet();
		}
		
		// Sized so the default load factor is never exceeded. For 6 objects, 6 / 0.75 + 1 = 9, and
		// 6 stays under 9 × 0.75 = 6.75.
		Set<String> rids = new HashSet<String>((int) ((eObjects.size() / .75) + 1));
		String rid;
		for (EObject eObject : eObjects) {
			rid = XMetaUtils.getRid(eObject);
			// Objects without a RID are skipped, and equal RIDs collapse, so the result can be
			// smaller than the input.
			if (rid != null)
				rids.add(rid);
		}
		
		return rids;
	}
	
	/**
	 * @param notification
	 * @return The {@link INotificationHandler} to use to
	 * handle a particular modification {@link Notification}.
	 */
	private INotificationHandler getNotificationHandler(Notification notification) {
        // The int event type is boxed to match the map's Integer keys.
        Integer eventType = notification.getEventType();
        INotificationHandler handler = handlers_.get(eventType);
        // Any event type not registered in the constructor is unexpected. The resulting
        // RuntimeException passes through notifyChanged's catch blocks.
        if (handler == null) {
            String msg = "Unexpected event type " + notification.getEventType() + " received by " 
                + XMetaChangeTracker.class.getName() + " for feature " + ((EStructuralFeature) notification.getFeature()).getName() + " of object " + notification.getNotifier();
            if (logger_.isLoggable(Level.FINE))
                logger_.fine(msg);
            throw new RuntimeException(msg);
        }
        return handler;
	}

    /**
     * Notifies listener (if one is registered) about exceptions thrown due to disallowed
     * modifications.
     * 
     * @param exception
     * @throws ServiceException 
     * @throws InvalidUsageException 
     */
	private void notifyListener(Throwable exception) throws ServiceException, InvalidUsageException  {
		// With no handler registered, callers only log and throw.
		if (exceptionHandler_ != null) {
			exceptionHandler_.changeTrackerExceptionThrown(this, exception);
		}
	}

	/**
	 * Register a exception handler.
	 * 
	 * @param handler 
	 *            an exception handler to be registered.
	 */
	public void setExceptionHandler(IChangeTrackerExceptionHandler handler) {
		// Passing null unregisters the current handler.
		this.exceptionHandler_ = handler;
	}

}
