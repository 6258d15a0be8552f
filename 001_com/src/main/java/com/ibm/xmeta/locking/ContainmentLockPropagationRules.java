/*
 * Decides which EObjects a lock or an unlock of one object must also cover, adding them to
 * collections the caller passes in. Both decision methods test three cases in the same order. A
 * root of locking stands for itself. An object locked by a root is replaced by that root. Any
 * other object is added along with a recursive walk of its contents. Unlocking also adds every
 * container above the chosen object, and the three rid-based operations do nothing but throw.
 */
package com.ibm.xmeta.locking;

import com.ibm.xmeta.emf.util.AnnotationUtils;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.exception.LockingRootInconsistentException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * Lock propagation rules based on containment. A root of locking is locked
 * itself, an object locked by a root locks its locking root, and any other
 * object is locked together with all of its contents. When unlocking, the
 * same objects are unlocked, plus every container up the containment chain.
 */
public class ContainmentLockPropagationRules extends
	AbstractLockPropagationRules {

    @Override
    protected void determineObjectsToLock(EObject eObject, Collection objectsToLock, Collection proxies)
	    throws LockPropagationRulesException {
		// The root-of-locking test comes first, so an object that is itself a root is added
		// directly and is never resolved to another locking root.
		if (AnnotationUtils.isRootOfLocking(eObject)) {
		    objectsToLock.add(eObject);
		} else if (AnnotationUtils.isLockedByRoot(eObject)) {
		    EObject lockingRoot;
			try {
				lockingRoot = EObjectUtils.getLockingRoot(eObject);
			} catch (LockingRootInconsistentException e) {
				// The inconsistent-root failure is wrapped so callers only deal with
				// LockPropagationRulesException.
				throw new LockPropagationRulesException(e);
			}
		    objectsToLock.add(lockingRoot);
		} else {
			// Proxies are collected instead of traversed when a proxy collection is given.
			if (EObjectUtils.isProxy(eObject) && proxies != null) {
				proxies.add(eObject);
				// Returning here keeps the proxy out of objectsToLock and skips its contents; with
				// a null proxies collection, a proxy is added and walked like any other object.
				return;
			}
		   EList list = eObject.eContents();
		   objectsToLock.add(eObject);
		   // The loop runs over a snapshot of eContents(), so changes to that list during the
		   // recursion do not disturb this iteration.
		   Iterator it = new ArrayList(list).iterator();
			while (it.hasNext()) {
				EObject o = (EObject) it.next();
				determineObjectsToLock(o, objectsToLock, proxies);
			}
		}
	}

    @Override
    protected void determineObjectsToUnlock(EObject eObject, Collection objectsToUnlock)
	    throws LockPropagationRulesException {
	   if (AnnotationUtils.isRootOfLocking(eObject)) {
			objectsToUnlock.add(eObject);
	   } else if (AnnotationUtils.isLockedByRoot(eObject)) {
	      EObject lockingRoot;
		try {
			lockingRoot = EObjectUtils.getLockingRoot(eObject);
		} catch (LockingRootInconsistentException e) {
			throw new LockPropagationRulesException(e);
		}
	      objectsToUnlock.add(lockingRoot);
	      // From here on the locking root stands in for the object, so the container walk below
	      // climbs from the root rather than from the original object.
	      eObject = lockingRoot;
	   } else {
	      EList list = eObject.eContents();
	      objectsToUnlock.add(eObject);
	      // Unlike locking, contents are walked directly, with no proxy check and no snapshot
	      // copy.
	      for(Iterator it = list.iterator(); it.hasNext();) {
		 EObject o = (EObject)it.next();
		 determineObjectsToUnlock(o, objectsToUnlock);
	      }
	   }
	   // Every recursive call repeats this climb, so unlocking A with child B adds A, B, then A
	   // and A's ancestors again from B; the collection only avoids duplicates if it is a set.
	   EObject eContainer = eObject.eContainer();
	   while (eContainer != null) {
	   	objectsToUnlock.add(eContainer);
	   	eContainer = eContainer.eContainer();
	   }
	}

	@Override
	protected Collection<String> getRidsToLock_(Collection<String> rootRidsToLock, Connection conn)
		throws LockPropagationRulesException {
		// Rid-based locking has no containment implementation here, so any call fails, whatever
		// the arguments.
		throw new LockPropagationRulesException("Unsupported operation");
	}

    @Override
    protected Collection<String> getRidsToUnlock_(Collection<? extends EObject> rootObjectsToUnlock, Connection conn)
	    throws LockPropagationRulesException {
		throw new LockPropagationRulesException("Unsupported operation");
    }

    @Override
    protected String findLockingRootRid_(EObject object)
	    throws LockPropagationRulesException {
		throw new LockPropagationRulesException("Unsupported operation");
	}
}
