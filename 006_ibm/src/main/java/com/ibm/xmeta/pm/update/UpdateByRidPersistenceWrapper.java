/*
 * Implements the persistence side of an update-by-rid save: existence checks, report queries,
 * OR-mapping lookups, rid-to-EClass resolution and session locking. It does this by delegating to
 * an IPersistence, an IPersistentEObjectPersistence, an IRIDResolver and a LockManager that are
 * fixed at construction. Concrete subclasses supply only getLockClosure, which acquireSessionLocks
 * uses to widen the set of rids to lock. LockManagerException, QueryException and
 * ORMappingException from the delegates are rethrown as PersistenceException, so callers handle a
 * single exception type.
 */
package com.ibm.xmeta.pm.update;

import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.extension.ISessionInfo;
import com.ibm.iis.xmeta.client.extension.ISessionInfoProvider;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.locking.LockInfo;
import com.ibm.xmeta.locking.LockManagerException;
import com.ibm.xmeta.persistence.IPersistence;
import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.persistence.orm.IPersistentEObjectPersistence;
import com.ibm.xmeta.pm.orm.impl.LockManager;
import com.ibm.xmeta.pm.orm.mapping.IClassInfo;
import com.ibm.xmeta.pm.orm.mapping.IIntermediateTableInfo;
import com.ibm.xmeta.pm.orm.mapping.IORMapping;
import com.ibm.xmeta.pm.orm.mapping.ORMappingException;
import com.ibm.xmeta.pm.query.sql.SqlQuery;
import com.ibm.xmeta.pm.util.IContainerRidCache;
import com.ibm.xmeta.pm.util.LockingRootRidFinder;
import com.ibm.xmeta.pm.util.PersistenceUtils;
import com.ibm.xmeta.pm.util.SessionLockUtil;
import com.ibm.xmeta.query.QueryException;
import com.ibm.xmeta.query.QueryResult;
import com.ibm.xmeta.util.id.IRIDResolver;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * This class provides a wrapper to hide underlying persistence services (through eObjectPersistence_ and pObjectPersistence_)
 * and allows these persistence APIs to be called in an abstract manner, not tied to a specific implementation
 * of the IPersistence system.
 *
 */
public abstract class UpdateByRidPersistenceWrapper {
	private final IPersistence eObjectPersistence_;
	/**
	 * Protected so that subclasses, for example in their getLockClosure, can use the
	 * persistent-EObject persistence directly.
	 */
	protected final IPersistentEObjectPersistence pObjectPersistence_;
	private final IRIDResolver ridResolver_;
	private final LockManager lockManager_;

	protected UpdateByRidPersistenceWrapper(
			IPersistence persistence,
			IPersistentEObjectPersistence pObjectPersistence,
			IRIDResolver ridResolver,
			LockManager lockManager)
	throws PersistenceException {
		this.eObjectPersistence_ = persistence;
		this.pObjectPersistence_ = pObjectPersistence;
		this.lockManager_ = lockManager;
		this.ridResolver_ = ridResolver;
	}

	/**
	 * Passes the caller's connection straight to the delegate, so the check runs inside the
	 * caller's transaction; the returned collection comes unchanged from IPersistence.
	 */
	public Collection<String> existsInRepository(Collection<String> rids, EClass eClass, Connection conn) throws DataAccessException, PersistenceException {
		return this.eObjectPersistence_.existsInRepository(rids, eClass, true, conn);
	}

	/**
	 * Given the rids that are already locked, returns the rids their locks reach.
	 * acquireSessionLocks changes the returned collection in place, so it must support removeAll,
	 * retainAll and addAll.
	 */
	protected abstract Collection<String> getLockClosure(Collection<String> lockedByRootUpdateCandidates, Connection conn) throws PersistenceException,
			DataAccessException;

	/**
	 * Exists only to execute reportQueries
	 * @param conn
	 * @param ePackage
	 * @param xmql
	 * @return
	 * @throws PersistenceException
	 * @throws InvalidUsageException
	 * @throws DataAccessException
	 */
	public List executeQuery(Connection conn, EPackage ePackage, String xmql) throws PersistenceException, InvalidUsageException, DataAccessException {
		// The query is created and compiled before the try block, so release in the finally clause
		// only covers execution and result retrieval.
		SqlQuery query = this.eObjectPersistence_.createQuery(ePackage, xmql, false);
		query.compile();
		List results = null;
		try {
			try {
				QueryResult queryResult = null;
				// Only report queries are run; any other kind of query is rejected with an
				// unchecked exception, and the finally block still releases the query.
				if (query.isReport()) {
					queryResult = query.execute(conn, false);
					results = queryResult.getAll();
				}
				else {
					throw new UnsupportedOperationException("Unexpected object query: " + xmql);
				}
				return results;
			}
			finally {
				// Runs on success, on UnsupportedOperationException and on QueryException alike,
				// so the compiled query is freed on every path once execution has started.
				query.release();
			}
		}
		catch (QueryException qe) {
			throw new PersistenceException(qe);
		}
	}

	public IORMapping getOrMapping() {
		return this.pObjectPersistence_.getORMapping();
	}

	public IIntermediateTableInfo getIntermediateTableInfo(EReference eReference) throws PersistenceException {
		try {
			// Looks up the class info for the type that contains the reference, not for the
			// reference's target type, and then asks it for that reference's intermediate table.
			IClassInfo classInfo = getOrMapping().getClassInfo(EObjectUtils.getContainingType(eReference), false);
			return classInfo.getIntermediateTableInfo(eReference);
		}
		catch (ORMappingException ome) {
			throw new PersistenceException(ome);
		}
	}

	/**
	 * Each call builds a new finder over the given candidates, sharing this wrapper's persistence
	 * and rid resolver with the caller's container rid cache.
	 */
	public LockingRootRidFinder getLockingRootFinder(List<String> lockedByRootUpdateCandidates, IContainerRidCache containerRidCache) throws PersistenceException {
		return new LockingRootRidFinder(lockedByRootUpdateCandidates, this.eObjectPersistence_, this.ridResolver_, containerRidCache);
	}

	public EClass getEClassForRid(String rid) throws PersistenceException {
		return PersistenceUtils.getEClassForRid(rid, this.ridResolver_);
	}

	public ISessionInfoProvider getSessionInfoProvider() {
		return this.eObjectPersistence_.getSessionInfoProvider();
	}

	/**
	 * Checks the given session locks against the current session.  If no conflicts are found,
	 * locks are acquired for the rids for which locks had not previously been held
	 *
	 * @param context
	 * @param lockInfos
	 * @param conn
	 * @throws DataAccessException
	 * @throws PersistenceException
	 */
	public void acquireSessionLocks(UpdateByRidContext context, Collection<LockInfo> lockInfos, Connection conn) throws DataAccessException, PersistenceException {
		// Locks held by other sessions are checked before any rid is collected or locked, so a
		// conflict found here leaves the lock manager untouched.
		SessionLockUtil.checkLocks(context.getCurrentSession(), lockInfos, "save", context.getSaveOptions().isReportAllSessionLocks(), this.getSessionInfoProvider());
		ArrayList<String> lockedUpdateCandidates = new ArrayList<String>();
		// Rids whose LockInfo reports locked are kept out of the rids locked directly, but they
		// feed getLockClosure below.
		for (LockInfo lockInfo: lockInfos) {
			if (lockInfo.isLocked()) {
				lockedUpdateCandidates.add(lockInfo.getRid());
			}
		}

		List<String> ridsToLockForAcquireLocksOption = Collections.emptyList();
		// With the acquire-locks option, every rid named in the context is locked except those
		// already locked. Example: context rids {A,B,C} with A locked gives {B,C}.
		if (context.getSaveOptions().isAcquireLocks()) {
			ridsToLockForAcquireLocksOption = new ArrayList<String>();
			ridsToLockForAcquireLocksOption.addAll(context.getRids());
			ridsToLockForAcquireLocksOption.removeAll(lockedUpdateCandidates);
		}

		// The closure is reduced to rids that are not already locked and that are save candidates,
		// and then the acquire-locks rids are added. Example: a closure {A,D,E} with A locked and
		// only D a save candidate gives {D}, which becomes {D,B,C}.
		Collection<String> ridsToLock = this.getLockClosure(lockedUpdateCandidates, conn);
		ridsToLock.removeAll(lockedUpdateCandidates);
		ridsToLock.retainAll(context.getAllSaveCandidateRids());
		ridsToLock.addAll(ridsToLockForAcquireLocksOption);
		// Nothing to lock, so the lock manager is not called at all.
		if (ridsToLock.isEmpty()) {
			return;
		}

		try {
			// All remaining rids are locked for the current session in one call on the caller's
			// connection.
			this.lockManager_.lockObjectsByRid(context.getCurrentSession(), ridsToLock, conn);
		} catch (LockManagerException e) {
			throw new PersistenceException("Error acquiring session locks", e);
		}
	}

	/**
	 * Return lock information for the specified rids.
	 * @param rids
	 * @param conn
	 * @return
	 */
	public Collection<LockInfo> getLockInfos(Collection<String> rids, Connection conn) throws DataAccessException, PersistenceException {
		try {
			// Returns exactly what the lock manager reports for these rids; its checked exception
			// is wrapped.
			Collection<LockInfo> lockInfos = lockManager_.getLockInfoByRid(rids, conn);
			return lockInfos;
		} catch (LockManagerException e) {
			throw new PersistenceException(e);
		}
	}

	/**
	 * Retrieve the root lock rid for the input rid and upgrade its lock for the current session
	 * @param lockInfo
	 * @param currentSession
	 * @param lockingRootFinder
	 * @param conn
	 * @throws DataAccessException
	 * @throws PersistenceException
	 */
	public void upgradeLock(LockInfo lockInfo, ISessionInfo currentSession, LockingRootRidFinder lockingRootFinder, Connection conn) throws DataAccessException, PersistenceException {
		// Resolves the rid whose lock governs this object, which can differ from the object's own
		// rid.
		String lockingRootRid = lockingRootFinder.getLockingRootRid(lockInfo.getRid());
		// When the object is its own locking root there is nothing to upgrade, and the lock
		// manager is not called.
		if (!lockingRootRid.equals(lockInfo.getRid())) {
			try {
				lockManager_.upgradeLockByRid(currentSession, lockInfo, lockingRootRid, conn);
			} catch (LockManagerException e) {
				throw new PersistenceException(e);
			}

		}
	}

}
