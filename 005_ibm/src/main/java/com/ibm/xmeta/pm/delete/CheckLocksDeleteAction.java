package com.ibm.xmeta.pm.delete;

import com.ibm.iis.xmeta.client.exception.SessionException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.data.SessionLockException;
import com.ibm.iis.xmeta.client.extension.ISessionInfoProvider;
import com.ibm.xmeta.locking.LockInfo;
import com.ibm.xmeta.locking.LockManagerException;
import com.ibm.xmeta.pm.util.SessionLockUtil;
import com.ibm.xmeta.util.id.IRIDResolver;

import java.sql.Connection;
import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Checks to see whether the objects to be deleted are locked, and if so, how the locks should be handled.
 * <ul>
 * <li>If the lock is owned by the current session, it will also be deleted</li>
 * <li>If the lock was left by a session which is no longer active, optionally the lock itself will be deleted, depending on configuration</li>
 * <li>Otherwise, an error will be reported to the user</li>
 * </ul>
 */
public class CheckLocksDeleteAction implements IDeleteAction {
	
	private final static Logger logger_ = Logger.getLogger(CheckLocksDeleteAction.class.getName());

	/* (non-Javadoc)
	 * @see com.ibm.xmeta.pm.delete.IDeleteAction#execute(com.ibm.xmeta.pm.delete.DeleteByRidContext, com.ibm.xmeta.pm.delete.PersistenceWrapper, java.sql.Connection)
	 */
	@Override
	public void execute(DeleteByRidContext context,
			PersistenceWrapper wrapper, Connection conn) throws DeleteException {
		
		logger_.fine("Executing CheckLocksDeleteAction");
		
		// get lock infos for the rids
		Collection<String> ridsToCheck = context.getRidsToCheckForLocks();
		Collection<LockInfo> lockInfos;
		try {
			// The lock lookup runs on the caller's connection, the same one the earlier delete
			// actions used.
			lockInfos = wrapper.getLockManager().getLockInfoByRid(ridsToCheck, conn);
		} catch (DataAccessException dataAccessEx) {
			throw new DeleteException("Error obtaining lock information", dataAccessEx);
		} catch (LockManagerException lockManagerEx) {
			throw new DeleteException("Error obtaining lock information", lockManagerEx);
		}
		checkAndRecordLocks(context, lockInfos, wrapper.getRIDResolver(), wrapper.getSessionInfoProvider());
	}

	/**
	 * Performs checks on each lock in the collection, and records the locks that should
	 * be deleted, if any.
	 * 
	 * @param context The current delete
	 * @param lockInfos Lock infos for the delete
	 * @param ridResolver RID resolver for error message
	 * @param sessionInfoProvider Used to check whether the locking session is still active
	 * @throws DeleteException if a lock conflict arises 
	 */
	private void checkAndRecordLocks(
			DeleteByRidContext context, 
			Collection<LockInfo> lockInfos,
			IRIDResolver ridResolver,
			ISessionInfoProvider sessionInfoProvider) throws DeleteException {
		// check the locks
		boolean recheckSessionsActive = SessionLockUtil.isCheckSessionsActive();
		// A lock held by the current session is never a conflict and always goes on to the
		// recording step below.
		String currentSessionId = context.getCurrentSessionId();
		for (LockInfo lockInfo : lockInfos) {
			if (! currentSessionId.equals(lockInfo.getLockedBySession())) {
				boolean throwError = true;
				// A lock from another session is tolerated only when session rechecking is
				// configured and that session is no longer active. In every other case it aborts
				// the delete.
				if (recheckSessionsActive) {
					boolean stillActive;
					try {
						stillActive = sessionInfoProvider.isSessionActive(lockInfo.getLockedBySession());
					} catch (SessionException e) {
						String msg = "Error determining status of session " + lockInfo.getLockedBySession() + " for " + lockInfo.getRid();
						logger_.log(Level.SEVERE, msg, e);
						throw new DeleteException(msg, e);
					}
					if (! stillActive) {
						throwError = false;
					}
				}
				if (throwError) {
					String msg = SessionLockUtil.getLockConflictMessage(lockInfo, context.getCurrentSession(), "delete", ridResolver);
					logger_.severe(msg);
					SessionLockException cause = new SessionLockException(lockInfo);
					throw new DeleteException(cause);
				}
			}
			// Only locked rows whose rid is a deletion candidate are recorded.
			// DeleteLocksDeleteAction removes exactly these, covering both the current session's
			// locks and tolerated stale ones.
			if (lockInfo.isLocked() && context.isDeletionCandidate(lockInfo.getRid())) {
				if (logger_.isLoggable(Level.FINE)) {
					logger_.fine("Lock will be deleted by " + context.getUserId() + ": " + lockInfo);
				}
				context.addLockToDelete(lockInfo);
			}
		}
	}
	
}
