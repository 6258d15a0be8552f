package com.ibm.xmeta.pm.delete;

import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.xmeta.locking.LockInfo;
import com.ibm.xmeta.locking.LockManagerException;
import com.ibm.xmeta.pm.util.SessionLockTrace;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Delete the lock-rows that should be deleted given the specified delete-by-rid context
 * 
 * This action relies on the CheckLocksDeleteAction for identifying the lock-rows that
 * must be deleted.
 */
public class DeleteLocksDeleteAction implements IDeleteAction {

	private final static Logger logger_ = Logger.getLogger(DeleteLocksDeleteAction.class.getName());

	@Override
	public void execute(DeleteByRidContext context,
			PersistenceWrapper wrapper, Connection conn)
			throws DeleteException {
		
		logger_.fine("Executing DeleteLocksDeleteAction");
		
		// delete all the locks that should be deleted
		Collection<LockInfo> lockInfos = context.getLocksToDelete();
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("Deleting locks: " + lockInfos.toString());
		}
		
		Collection<String> ridsToUnlock = new ArrayList<String>(lockInfos.size());
		for (LockInfo li : lockInfos) {
			ridsToUnlock.add(li.getRid());
		}
		
		// The trace is written before the unlock, so it is recorded even if the unlock fails.
		SessionLockTrace.logDelete(context.getCurrentSessionId(), ridsToUnlock);
		
		try {
			// The lock manager is called even when no locks were recorded, in which case it
			// receives an empty rid list.
			wrapper.getLockManager().unlockObjectsByRid(ridsToUnlock, conn);
		} catch (DataAccessException dataAccessEx) {
			throw new DeleteException("Error removing locks", dataAccessEx);
		} catch (LockManagerException lockManagerEx) {
			throw new DeleteException("Error removing locks", lockManagerEx);
		}
	}
	
}
