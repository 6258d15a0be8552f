package com.ibm.xmeta.cache.action;

import com.ibm.xmeta.client.tracker.XMetaChangeTracker;
import com.ibm.xmeta.emf.estore.XMetaEStoreEObjectImpl;
import com.ibm.xmeta.emf.estore.XMetaEStoreState;
import com.ibm.xmeta.emf.graph.GraphActionException;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.emf.util.EReferenceUtils;
import com.ibm.xmeta.emf.util.SavedXMetaEStoreStateList;
import com.ibm.xmeta.exception.IdAttributeNotFoundException;
import com.ibm.xmeta.util.IClientCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.util.EcoreEList;

/**
 * Contains common utility methods for creating actions that may need to resolve references from the
 * source object currently being added to the cache to the corresponding 'in-cached' referenced
 * objects.
 */
public abstract class AbstractReferenceResolvingGraphAction extends
AbstractClientCacheGraphAction {

	private final XMetaChangeTracker changeTracker_;

	public AbstractReferenceResolvingGraphAction (final IClientCache cache,
			final XMetaChangeTracker changeTracker, final EObject sourceObject) {
		super(cache, sourceObject);
		changeTracker_ = changeTracker;
	}

	/**
	 * Resolve a reference by looking up the corresponding in-cached object and reset the reference
	 * to this in-cached object.
	 *
	 * @param eReference
	 *            Ref to reset
	 * @throws GraphActionException
	 */
	protected void resolveReference (final EReference eReference)
			throws GraphActionException {
		final Object value = EObjectUtils.getFeatureValue(getSourceObject(),
				eReference);
		if (value == null) {
			return;
		}
		resetReferenceToObjectsInCache(getSourceObject(), eReference, value);
	}

	/**
	 * Resets the referencing object's 'eReference' to the already-in-cache referenced objects.
	 * <p>
	 * If the 'value' passed in is the referenced object (not a collection), the reference is set to
	 * the corresponding in-cached object, or to null if that object is marked as deleted. If the
	 * referenced object is not in the cache, the reference is set to 'value'.
	 * <p>
	 * If 'value' is a collection, the objects of the reference are replaced with the corresponding
	 * in-cached objects. In-cached objects marked as deleted are not added.
	 *
	 * @param oppositeObject
	 *            The object with a reference that needs to be changed to in-cached objects
	 * @param eReference
	 *            Ref to reset
	 * @param value
	 *            The value of the ref ('eReference') in the new object being added. If this were a
	 *            collection, then it has a collection of referenced objects. Else, it is the
	 *            referenced object.
	 * @throws GraphActionException
	 */
	protected void resetReferenceToObjectsInCache (
			final EObject oppositeObject, final EReference eReference, final Object value)
			throws GraphActionException {
		// Only when FINE is enabled can a missing id on oppositeObject make this method throw.
		if (getLogger().isLoggable(Level.FINE)) {
			try {
				getLogger().fine(
						"referencingObject:" + oppositeObject + " rid:"
								+ EObjectUtils.getEObjectId(oppositeObject) + " eReference: "
								+ eReference.getName());
			} catch (final IdAttributeNotFoundException e) {
				throw new GraphActionException(e);
			}
		}
		// Single-valued reference
		if (!eReference.isMany()) {
			if (getLogger().isLoggable(Level.FINE)) {
				getLogger().fine("eReference isMany() false");
			}

			// Look up the referenced object in the cache
			final EObject cachedTarget = getObjectFromCache(((EObject) value));
			// Null means the referenced object is not cached yet; the incoming object is then kept
			// as the target.
			if (cachedTarget != null) {
				if (!markedDeleted(cachedTarget)) {
					final EObject currentTarget = (EObject) EObjectUtils.getFeatureValue(
							oppositeObject, eReference);
					// Identity check: the reference already points at the cached instance, so
					// nothing changes.
					if (currentTarget != cachedTarget) {
						// A cached proxy never replaces an inflated target on a bidirectional
						// reference.
						if (EObjectUtils.isProxy(cachedTarget) == true
								&& eReference.getEOpposite() != null && currentTarget != null
								&& EObjectUtils.isInflated(currentTarget) == true) {
							// keep the inflated bidirectional target instead of a cached proxy
							return;
						}

						boolean useEmfPrimitives = false;
						// When the cached target already points back to oppositeObject through the
						// opposite reference, the flag tells the setter the back link exists.
						if (sourceReferencedByTarget(cachedTarget, eReference, oppositeObject)) {
							useEmfPrimitives = true;
							if (getLogger().isLoggable(Level.FINE)) {
								getLogger().fine(
										"referencingObject: " + oppositeObject
										+ " useEmfPrimitives = true");
							}
						}
						EReferenceUtils.setReferenceWithProxyProtection(oppositeObject,
								eReference, cachedTarget, useEmfPrimitives);
					}
				} else {
					// object marked as deleted in tracker
					EReferenceUtils.setReferenceWithProxyProtection(oppositeObject,
							eReference, null);
				}
			} else {
				final EObject old = (EObject) EObjectUtils.getFeatureValue(oppositeObject,
						eReference);
				// Identity check: the reference already holds this object, so it is not set again.
				if (old == value) {
					return;
				}
				final EObject refdObj = (EObject) value;
				EReferenceUtils.setReferenceWithProxyProtection(oppositeObject,
						eReference, refdObj);
				if (refdObj != null) {
					// This applies when the object being reset is not the source and the target
					// still points back to the source through a many-valued opposite. The source's
					// link to that target is then removed. sourceReferencedByTarget is true only
					// when an opposite exists, so getEOpposite() is not null here.
					if (getSourceObject() != oppositeObject
							&& sourceReferencedByTarget(refdObj, eReference,
									getSourceObject())
									&& eReference.getEOpposite().isMany()) {
						EReferenceUtils.disconnectReferenceWithProxyProtection(
								getSourceObject(), eReference, refdObj);
					}
				}
			}
		} else {
			// "many" reference
			@SuppressWarnings("unchecked")
			final Collection<EObject> refList = (Collection<EObject>) value;
			final List<EObject> newRefValues = new LinkedList<EObject>();
			boolean needResolve = false;
			// if the associations are the same object, no need for resolve
			if (!value.equals(EObjectUtils.getFeatureValue(oppositeObject, eReference))) {
				needResolve = true;
			}
			// One entry per element added to newRefValues, at the same index. Deleted elements add
			// to neither list. Adding at size() - 1 right after the add is the same as appending.
			final List<Boolean> doNotResetOpposite = new ArrayList<Boolean>(refList
					.size());
			final Collection<EObject> disconnectTargetFromSourceObject = new HashSet<EObject>();
			// replace the objects with corresponding cached objects
			final Iterator<EObject> it = refList.iterator();
			while (it.hasNext()) {
				final EObject refdObj = it.next();
				final EObject fromCache = getObjectFromCache(refdObj);
				if (fromCache != null) {
					if (!markedDeleted(fromCache)) {
						// add element
						newRefValues.add(fromCache);
						// Only a distinct, inflated cached instance is checked. It is flagged when
						// it does not yet point back to oppositeObject but the incoming object
						// points back to the source.
						if (fromCache != refdObj
								&& EObjectUtils.isProxy(fromCache) == false) {
							if (sourceReferencedByTarget(fromCache, eReference,
									oppositeObject) == false
									&& sourceReferencedByTarget(refdObj, eReference,
											getSourceObject()) == true) {
								doNotResetOpposite.add(newRefValues.size() - 1, new Boolean(
								true));
								if (getLogger().isLoggable(Level.FINE)) {
									try {
										getLogger().fine(
												"doNotResetOpposite is true for rid "
														+ EObjectUtils.getEObjectId(fromCache));
									} catch (final IdAttributeNotFoundException e) {
										throw new GraphActionException(e);
									}
								}
							} else {
								doNotResetOpposite.add(newRefValues.size() - 1, new Boolean(
								false));
							}
						} else {
							doNotResetOpposite.add(newRefValues.size() - 1, new Boolean(
							false));
						}
					} else {
						// object is marked as deleted. Dont add it to
						// list and proceed
					}
					// Dropping a deleted element also changes the list, so it too forces a
					// rewrite.
					if (fromCache != refdObj || markedDeleted(fromCache)) {
						needResolve = true;
					}

				} else {
					// The object is not cached, so the incoming instance is kept.
					newRefValues.add(refdObj);
					doNotResetOpposite.add(newRefValues.size() - 1, new Boolean(false));
					if (getSourceObject() != oppositeObject
							&& sourceReferencedByTarget(refdObj, eReference,
									getSourceObject()) == true
									&& eReference.getEOpposite().isMany()) {
						disconnectTargetFromSourceObject.add(refdObj);
					}
				}
			}
			if (needResolve) {
				@SuppressWarnings("unchecked")
				final Collection<EObject> targetRefValues = (Collection<EObject>) EObjectUtils
						.getFeatureValue(oppositeObject, eReference);

				final SavedXMetaEStoreStateList savedStates = EReferenceUtils
				.applyProxyProtection(oppositeObject, eReference, targetRefValues);
				if (eReference.getEOpposite() != null) {
					// Empty the current values. Entries that are kept and reference back to the
					// referencing object are removed without updating their opposite side.
					final List<EObject> l = (List<EObject>) targetRefValues;
					if (getLogger().isLoggable(Level.FINE)) {
						getLogger().fine("size of l = " + l.size());
						getLogger().fine("size of newRefvalues = " + newRefValues.size());
					}
					// Each pass removes the head, so the loop ends. Entries that stay and already
					// point back are removed with basicRemove, which skips the inverse update, so
					// their opposite side is not cleared.
					while (l.size() > 0) {
						final EObject o = l.get(0);
						if ((newRefValues.contains(o)
								|| newRefValues.contains(getObjectFromCache(o)))
								&& sourceReferencedByTarget(o, eReference, oppositeObject)) {
							if (getLogger().isLoggable(Level.FINE)) {
								getLogger().fine(
										"referencingObject: " + oppositeObject
										+ " calling basic remove");
							}
							((EcoreEList<?>) l).basicRemove(o, null);
						} else {
							l.remove(0);
							continue;
						}
					}

				} else {
					if (getLogger().isLoggable(Level.FINE)) {
						getLogger().fine("reference has null eopposite");
					}
					// With no opposite reference, a plain clear has no inverse side to keep
					// consistent.
					targetRefValues.clear();
				}

				savedStates.restoreStates();

				// Set the new reference values
				int i = 0;
				for (final Iterator<EObject> iterator = newRefValues.iterator(); iterator
				.hasNext();) {
					final EObject refdObj = iterator.next();
					boolean useEmfPrimitives = false;
					if (sourceReferencedByTarget(refdObj, eReference, oppositeObject)) {
						useEmfPrimitives = true;
						if (getLogger().isLoggable(Level.FINE)) {
							getLogger().fine(
									"referencingObject: " + oppositeObject
									+ " useEmfPrimitives = true");
						}
					}
					if (doNotResetOpposite.get(i).booleanValue()) {
						useEmfPrimitives = true;
						if (getLogger().isLoggable(Level.FINE)) {
							getLogger().fine(
							"reseting useEmfPrimitives true due to doNotResetOpposite");
						}
					}
					i++;
					EReferenceUtils.setReferenceWithProxyProtection(oppositeObject,
							eReference, refdObj, useEmfPrimitives);
					// detach the target from the source object where required
					if (disconnectTargetFromSourceObject.contains(refdObj) == true) {
						EReferenceUtils.disconnectReferenceWithProxyProtection(
								getSourceObject(), eReference, refdObj);
					}
				}
			}
		}
	}

	/**
	 * Updates the unidirectional containment reference of the in-cache proxy corresponding to the
	 * container of 'objectNeedingContainerUpdate'.
	 * <p>
	 * If the in-cache container's containment reference already contains an object with the RID of
	 * 'parentObject', the reference is left as is. Otherwise 'parentObject' is set on it.
	 *
	 * @param objectNeedingContainerUpdate
	 *            The object whose container is looked up in the cache
	 * @param parentObject
	 *            The object to place in the containment reference of the in-cache container
	 * @throws GraphActionException
	 */
	protected void resetUnidirectionalContainmentReferenceToObjectsInCache (
			final EObject objectNeedingContainerUpdate, final EObject parentObject)
			throws GraphActionException {
		if (getLogger().isLoggable(Level.FINE)) {
			try {
				getLogger().fine(
						"Calling resetUnidirectionalContainmentReferenceToObjectsInCache "
								+ "source rid: "
								+ EObjectUtils.getEObjectId(objectNeedingContainerUpdate)
								+ " target rid: " + EObjectUtils.getEObjectId(parentObject));
			} catch (final IdAttributeNotFoundException e) {
				throw new GraphActionException(e);
			}
		}

		// eContainingFeature is the currently valid containing feature of the object
		final EReference containerReference = (EReference) objectNeedingContainerUpdate
		.eContainingFeature();
		// Only a unidirectional containment whose container is in the cache is handled
		if (containerReference == null) {
			return;
		}
		final EReference opposite = containerReference.getEOpposite();
		// Bidirectional containment is not handled here; only a unidirectional one is updated.
		if (opposite != null) {
			return;
		}
		final EObject container = objectNeedingContainerUpdate.eContainer();
		if (container == null) {
			return;
		}
		final EObject fromCache = getObjectFromCache(container);
		if (fromCache == null) {
			return;
		}
		// If the corresponding container found in cache is marked as deleted, then 'ignore'
		// this object
		if (markedDeleted(fromCache)) {
			return;
		}
		// Only a container that is a proxy in the cache is updated
		if (!EObjectUtils.isProxy(fromCache)) {
			// An inflated cached container is left unchanged; only a proxy container gets
			// parentObject added.
			return;
		}

		// fromcache is in-cached object corresponding to the parameter
		// objectNeedingContainerUpdate's container
		if (containerReference.isMany()) {
			try {
				// check if parentObject is in the container's containment reference
				final String targetRid = EObjectUtils.getEObjectId(parentObject);
				boolean alreadyContained = false;

				// INFLATING lets the proxy's contents be read without inflating it. The previous
				// state is put back after the scan.
				XMetaEStoreState savedState = ((XMetaEStoreEObjectImpl) fromCache)
				.setState(XMetaEStoreState.INFLATING);
				@SuppressWarnings("unchecked")
				final List<EObject> contained = (List<EObject>) EObjectUtils
				.getFeatureValue(fromCache, containerReference);
				for (final Object o : contained) {
					final String containedRid = EObjectUtils.getEObjectId((EObject) o);
					// Matching is by RID, not identity, so a different instance with the same RID
					// counts as already contained.
					if (containedRid.equals(targetRid)) {
						alreadyContained = true;
						break;
					}
				}
				((XMetaEStoreEObjectImpl) fromCache).setState(savedState);

				// if the "parentObject" is not in the cached container's corresponding
				// reference, append
				if (alreadyContained == false) {
					// set the containment reference to the parameter target object
					EReferenceUtils.setReferenceWithProxyProtection(fromCache,
							containerReference, parentObject);
				}
			} catch (final IdAttributeNotFoundException e) {
				throw new GraphActionException(e);
			}
		} else {
			// single-valued containment: set it only if it is not set yet
			XMetaEStoreState savedState = ((XMetaEStoreEObjectImpl) fromCache)
			.setState(XMetaEStoreState.INFLATING);
			// An existing value is kept; parentObject is set only into an empty single-valued
			// containment.
			if (EObjectUtils.getFeatureValue(fromCache, containerReference) == null) {
				fromCache.eSet(containerReference, parentObject);
			}
			((XMetaEStoreEObjectImpl) fromCache).setState(savedState);
		}
	}

	/**
	 * Determine if 'oppositeObject' references 'referencingObject' through the opposite of
	 * 'eReference'. A proxy 'oppositeObject' is read without being inflated.
	 *
	 * @param oppositeObject object which we try to resolve from the other side, the opposite side
	 *            from the source
	 * @param eReference eReference whose opposite is checked
	 * @param referencingObject Source object
	 * @return true if 'referencingObject' is referenced by 'oppositeObject'
	 */
	private boolean sourceReferencedByTarget (final EObject oppositeObject,
			final EReference eReference, final EObject referencingObject) {
		if (getLogger().isLoggable(Level.FINE)) {
			getLogger().fine(
					"oppositeObject: " + oppositeObject + " eReference: "
							+ eReference.getName() + "referencingObject: " + referencingObject);
		}
		final EReference oppositeRef = eReference.getEOpposite();
		if (oppositeRef == null) {
			return false;
		}

		boolean wasProxy = false;
		XMetaEStoreState origState = null;

		// A proxy is read in the INFLATING state so that this check does not inflate it. Its state
		// is restored right after the read.
		if (EObjectUtils.isProxy(oppositeObject)) {
			wasProxy = true;
			origState = ((XMetaEStoreEObjectImpl) oppositeObject)
			.setState(XMetaEStoreState.INFLATING);
		}
		final Object value = EObjectUtils.getFeatureValue(oppositeObject, oppositeRef);
		if (wasProxy) {
			((XMetaEStoreEObjectImpl) oppositeObject).setState(origState);
		}

		if (value == null) {
			return false;
		}
		if (oppositeRef.isMany() == false) {
			// Identity comparison. For a many-valued opposite, contains() uses the collection's
			// equals test instead.
			return value == referencingObject;
		}
		@SuppressWarnings("unchecked")
		final Collection<EObject> c = (Collection<EObject>) value;

		return c.contains(referencingObject);
	}

	/**
	 * Returns true if 'cachedObject' is marked as deleted in the 'changeTracker_'
	 *
	 * @param cachedObject Cache entry which we need to check for the deleted status
	 * @return true if the object is in the tracker's delete set
	 */
	private boolean markedDeleted (final EObject cachedObject) {
		// Deletion is tested by membership of this exact cached instance in the tracker's delete
		// set.
		final Set<EObject> deleteSet = changeTracker_.getDeleteSet();
		return deleteSet.contains(cachedObject);
	}

}
