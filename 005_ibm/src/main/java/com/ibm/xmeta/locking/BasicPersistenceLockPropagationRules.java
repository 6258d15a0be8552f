package com.ibm.xmeta.locking;

import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.RIDException;
import com.ibm.iis.xmeta.util.ForUpdate;
import com.ibm.xmeta.emf.util.AnnotationUtils;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.exception.IdAttributeNotFoundException;
import com.ibm.xmeta.exception.LockingRootInconsistentException;
import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.persistence.basic.BasicPersistence;
import com.ibm.xmeta.util.id.IRIDResolver;

import java.sql.Connection;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * Lock propagation rules for use with the BasicPersistence implementation.
 *
 */
public class BasicPersistenceLockPropagationRules extends
		ContainmentLockPropagationRules {

	private static final Logger logger_ = Logger.getLogger(
			BasicPersistenceLockPropagationRules.class.getName());

	private BasicPersistence persistence_;
	private IRIDResolver ridResolver_;
	
	public BasicPersistenceLockPropagationRules(BasicPersistence persistence, IRIDResolver ridResolver) {
		persistence_ = persistence;
		ridResolver_ = ridResolver;
	}

	/**
	 * Maps each requested RID to the RIDs that must actually be locked. The result is a set, so
	 * several children of one locking root yield that root only once, and an empty input yields an
	 * empty set.
	 */
	@Override
	public Collection<String> getRidsToLock(Collection<String> rids, Connection conn) throws LockPropagationRulesException {
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("Determining session lock closure for collection: " + rids);
		}
		
		Collection<String> lockClosureRids = new HashSet<String>();
		
		for (Iterator<String> it = rids.iterator(); it.hasNext();) {
			String rid = it.next();
			EClass eClass = null;
			try {
				// Any RID the resolver cannot map to an EClass aborts the whole call, and nothing
				// collected so far is returned.
				eClass = ridResolver_.getEClassFromRid(rid);
			} catch (RIDException e) {
				throw new LockPropagationRulesException(e);
			}
			if (AnnotationUtils.isRootOfLocking(eClass)) {
				lockClosureRids.add(rid);
			} else if (AnnotationUtils.isLockedByRoot(eClass)) {
				// Objects locked by a root have no lock of their own, so only the root RID is
				// added, never the object's own RID.
				String lockingRootRid = findLockingRootRid_(rid, eClass, true);
				lockClosureRids.add(lockingRootRid);
			} else {
				lockClosureRids.add(rid);

				// get the contained objects
				BasicPersistence.PersistentContainedRidsContext context = new BasicPersistence.PersistentContainedRidsContext(
						lockClosureRids);
				try {
					persistence_.getContainedRidsFromPersistence(rid, context,
							conn);
				} catch (Exception e) {
					throw new LockPropagationRulesException(e);
				}
			}
		}
		
		return lockClosureRids;
	}

	/**
	 * Unlike getRidsToLock, this works from in-memory objects and also adds every container of
	 * each object.
	 */
	@Override
	public Collection<String> getRidsToUnlock(Collection<? extends EObject> rootObjects, Connection conn)
			throws LockPropagationRulesException{
		
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("Determining session lock closure for collection: " + rootObjects);
		}
		
		Collection<String> unlockClosureRids = new HashSet<String>();
		
		try {
			for (Iterator<? extends EObject> it = rootObjects.iterator(); it
				.hasNext();) {
			
				EObject eObject = it.next();
				String rid = EObjectUtils.getEObjectId(eObject);
				EClass eClass = eObject.eClass();
				
				if (AnnotationUtils.isRootOfLocking(eObject)) {
					// it is a locking root
					unlockClosureRids.add(rid);
				} else if (AnnotationUtils.isLockedByRoot(eObject)) {
					// it doesn't have it's own lock; add it's locking root
					String lockingRootRid = findLockingRootRid_(rid, eClass, true);
					unlockClosureRids.add(lockingRootRid);
					
					// initialize rid/eClass to the locking root
					//  so that we can use it below in containment unlocking to
					//  find contained objects lazily
					rid = lockingRootRid;
					eClass = ridResolver_.getEClassFromRid(rid);
				} else {
					// it is not locking root - check child objects
					unlockClosureRids.add(rid);
					
					// get the contained objects or their rids, whatever is available
					persistence_.getContainedRidsWithoutLoading(eObject,
							unlockClosureRids, false, conn);
				}
				
				// Must run after the reassignment above. For an object locked by a root, the
				// containers collected are those of its locking root, not of the object itself.
				Collection<String> containerRids = persistence_.getAllContainerRidsWithoutLoading(rid, eClass);
				unlockClosureRids.addAll(containerRids);
			}
		} catch (IdAttributeNotFoundException e) {
			throw new LockPropagationRulesException(e);
		} catch (RIDException e) {
			throw new LockPropagationRulesException(e);
		} catch (PersistenceException e) {
			throw new LockPropagationRulesException(e);
		} catch (DataAccessException e) {
			throw new LockPropagationRulesException(e);
		}
		
		return unlockClosureRids;
	}

	/**
	 * Finds the RID of the locking root by traversing upwards from the given object
	 * 	and, if requested, verifies that the value of the locking root attribute of the
	 * 	cached object matches it.
	 * 
	 * @param rid RID of the object
	 * @param eClass EClass of the object
	 * @param checkForConsistency whether to verify the locking root attribute
	 * @return RID of the locking root
	 * @throws LockPropagationRulesException
	 */
	private String findLockingRootRid_(String rid, EClass eClass,
			boolean checkForConsistency) throws LockPropagationRulesException{
		String computedLockingRootRid = findLockingRootRid_(rid, eClass);
		if (checkForConsistency) {
			verifyLockingRootRid(rid, computedLockingRootRid);
		}
		
		return computedLockingRootRid;
	}
	
	/**
	 * Walks up the containment chain while each container is a locking root or locked by one.
	 * Example: root A contains B, which contains C, and B and C are locked by root. C leads to B,
	 * B leads to A, and A is returned by the first check.
	 */
	private String findLockingRootRid_(String rid, EClass eClass) throws LockPropagationRulesException {

		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("Getting locking root of object with rid " + rid);
		}
		String containerRid;

		if (AnnotationUtils.isRootOfLocking(eClass)) {
			// it is a locking root
			return rid;
		}
	
		// make sure the object is locked by root
		if (!AnnotationUtils.isLockedByRoot(eClass)) {
			// Only classes marked as a locking root or as locked by root are valid here. Every
			// other class is rejected.
			throw new LockPropagationRulesException("getLockingRootRid called on object with no locking root.  Object rid "
					+ rid + " EClass " + eClass.getName());
		}

		// it is a child object
		// find it's a container and check it
		try {
			containerRid = persistence_.getContainerRidWithoutLoading(rid, eClass, ForUpdate.NONE);
		} catch (PersistenceException e) {
			throw new LockPropagationRulesException(e);
		}
		if (containerRid == null) {
			// if container prop is not set, then it's a root
			return rid;
		}
		
		EClass containerEClass = null;
		try {
			containerEClass = ridResolver_.getEClassFromRid(containerRid);
		} catch (RIDException e) {
			throw new LockPropagationRulesException(e);
		}
		if (AnnotationUtils.isRootOfLocking(containerEClass) || AnnotationUtils.isLockedByRoot(containerEClass)) {
			/* recursively get container's locking root */
			return findLockingRootRid_(containerRid, containerEClass);
		} else {
			// it is a container of its own - return it
			return rid;
		}
	}

	/**
	 * Verifies that value of locking root attribute matches RID of locking root
	 * found traversing upwards from this non-top-level object. Non-top-level
	 * objects should have locking root that is the same, or there is an error in
	 * the persistent store (locking root field is not updated properly when
	 * moving subtrees around)
	 * 
	 * @param rootRid RID of the object whose cached copy is checked
	 * @param computedLockingRootRid RID of the locking root found by traversal
	 * @throws LockPropagationRulesException
	 */
	private void verifyLockingRootRid(String rootRid,
		String computedLockingRootRid)
			throws LockPropagationRulesException {

		// The comparison runs only when a fully loaded copy is in the cache. A missing entry, a
		// proxy, or a null RID on either side passes without a check.
		EObject fromCache = persistence_.getEObjectFromCache(rootRid);
		if ((fromCache != null) && !(EObjectUtils.isProxy(fromCache))) {
			String lockingRootRidFromObject = EObjectUtils
				.getLockingRootRid(fromCache);

			if ((computedLockingRootRid != null)
				&& (lockingRootRidFromObject != null)
				&& (!computedLockingRootRid
					.equals(lockingRootRidFromObject))) {
				String msg = "Value of lockingRoot attribute ("
					+ lockingRootRidFromObject + ")"
					+ " does not match RID of in-memory"
					+ " locking root object ("
					+ computedLockingRootRid + ")."
					+ " The object in memory is out-of-sync with "
					+ "the database and cannot be locked";
				LockingRootInconsistentException e = new LockingRootInconsistentException(
					msg);
				// The mismatch is wrapped so that callers only ever see
				// LockPropagationRulesException.
				throw new LockPropagationRulesException(e);
			}
		}
	}	
}
