/*
 * Records, queries and removes object locks as rows of an XMetaLockInfo table, using a JDBC
 * connection the caller supplies. Each row covers one locked RID and holds the lock time, user,
 * session, client type and an upgrade flag. Locking prepares one insert and runs addLockInfo per
 * RID, which settles unique-key clashes by reading the existing row and, when configured, clearing
 * locks held by sessions that are no longer active. Unlocking and lookups go through
 * deleteLocksByRids and retrieveLockInfo, which split large RID sets into batches sized by the
 * repository's SQL IN limit. Upgrades move a lock to a new controlling RID by inserting the new
 * row before deleting the old one. Transactions and the connection itself stay with the caller;
 * only statements and result sets are closed here.
 */
package com.ibm.xmeta.pm.orm.impl;

import com.ibm.iis.xmeta.client.exception.SessionException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.data.SessionLockException;
import com.ibm.iis.xmeta.client.exception.data.UniqueConstraintViolationException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.exception.usage.RIDException;
import com.ibm.iis.xmeta.client.extension.ISessionInfo;
import com.ibm.iis.xmeta.client.extension.ISessionInfoProvider;
import com.ibm.xmeta.client2.session.BasicSessionInfo;
import com.ibm.xmeta.emf.util.AnnotationUtils;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.exception.IdAttributeNotFoundException;
import com.ibm.xmeta.locking.LockInfo;
import com.ibm.xmeta.locking.LockManagerException;
import com.ibm.xmeta.pm.RepositoryConfiguration;
import com.ibm.xmeta.pm.orm.impl.db.JdbcUtils;
import com.ibm.xmeta.pm.util.PersistenceUtils;
import com.ibm.xmeta.pm.util.SessionLockTrace;
import com.ibm.xmeta.pm.util.SessionLockUtil;
import com.ibm.xmeta.util.Batcher;
import com.ibm.xmeta.util.id.IRIDResolver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

public class LockManager {
	private static final Logger logger_ = Logger.getLogger(LockManager.class.getName());
	/**
	 * Bounds insert attempts per RID in addLockInfo. Because it is public and non-final it can be
	 * changed at runtime, and a value of zero or below makes addLockInfo try no insert at all.
	 */
	public static int MAX_INSERT_RETRIES = 3;
	/**
	 * Maps RIDs to EClasses for the locked-by-root check and is passed along when conflict
	 * messages are built.
	 */
	private IRIDResolver ridResolver_;
	/**
	 * Schema prefix for the lock table; null leaves the table name unqualified.
	 */
	private String dbSchema_;
	/**
	 * May be null, in which case session-liveness checks are skipped and the no-argument
	 * getLockInfo throws.
	 */
	private ISessionInfoProvider sessionProvider_;
	
	public LockManager(IRIDResolver ridResolver, String schema, ISessionInfoProvider sip) {
		ridResolver_ = ridResolver;
		dbSchema_ = schema;
		sessionProvider_ = sip;
	}
	
	
	/**
	 * Locks each RID for the given session with one shared timestamp, reusing one prepared insert
	 * for every row. An empty collection returns before the session is even validated. A null RID
	 * throws after the RIDs ahead of it were already inserted on conn, so undoing them is left to
	 * whoever owns the transaction.
	 */
	public void lockObjectsByRid(ISessionInfo session, Collection<String> ridsToLock, Connection conn) throws LockManagerException, DataAccessException {
		if (ridsToLock.isEmpty())
			return;
		// Taken once so that every row written by this call carries the same lock time.
		long lockTime = System.currentTimeMillis();
		String sessionId = session.getSessionId();
		String lockUser = session.getUserId();
		String lockClient = session.getClientType();
		if (sessionId == null || sessionId.length() == 0)
			throw new LockManagerException("Null session ID for lock request");
		if (lockUser == null || lockUser.length() == 0)
			throw new LockManagerException("Null user ID for lock request");
		
		PreparedStatement ps = null;
		try {
			ps = conn.prepareStatement(getInsertSql(dbSchema_));
			SessionLockTrace.logInsert(sessionId, lockUser, ridsToLock);
			for (String rid : ridsToLock) {
				if (rid == null)
					throw new LockManagerException("Null RID to lock");
				// The need_upgrade value is decided per RID from its EClass; a RID the resolver
				// cannot map raises LockManagerException before anything is inserted for it.
				boolean needsUpgrade = needsLockUpgrade(rid);
				addLockInfo(ps, rid, lockTime, lockUser, sessionId, lockClient, needsUpgrade, conn);
			}
		} catch (SQLException e) {
			String msg = "Error accessing repository database";
			logger_.log(Level.SEVERE, msg, e);
			throw new LockManagerException(msg, e);
		} finally {
			JdbcUtils.close(ps);
		}
	}


	/**
	 * Releases the session's locks on the given RIDs after checking that each existing row belongs
	 * to this session. A row held by another session aborts the whole call with
	 * SessionLockException. The exception is when liveness rechecking is enabled and that session
	 * is no longer active; its row is then deleted along with the rest. Nulls are removed from the
	 * caller's collection in place.
	 */
	public void unlockObjectsByRid(ISessionInfo session,
			Collection<String> ridsToUnlock, Connection conn) throws DataAccessException, LockManagerException {
		while (ridsToUnlock.remove(null));
		if (ridsToUnlock.isEmpty())
			return;
		// Sorted, duplicate-free copy. RIDs with no lock row return no info, so they skip the
		// ownership check and their delete matches nothing.
		ridsToUnlock = new TreeSet<String>(ridsToUnlock);
		String sessionId = session.getSessionId();
		boolean recheckSessionsActive = SessionLockUtil.isCheckSessionsActive();
		// Declared outside the try so the SessionException message can name the session being
		// checked.
		String lockedBySession = null;
		try {
			Collection<LockInfo> infos = retrieveLockInfo(conn, null, dbSchema_, ridsToUnlock);
			for (LockInfo li : infos) {
				if (!li.isLocked()) {
					logger_.info("Cannot unlock object " + li.getRid() + " because it is not locked");
					// Fail-soft
					return;
				}
				lockedBySession = li.getLockedBySession();
				// lockedBySession is read straight from the lock_session column of the row.
				if (!lockedBySession.equals(sessionId))  {
					if (recheckSessionsActive && sessionProvider_ != null) {
						boolean stillActive = sessionProvider_.isSessionActive(lockedBySession);
						if (!stillActive) {
							logger_.info("Ignoring lock on " + li.getRid() + " by terminated session " + li.getLockedBySession());
							// The terminated session's RID stays in ridsToUnlock, so the delete
							// below removes its row too.
							continue;
						}
					}
					String msg = SessionLockUtil.getLockConflictMessage(li, session, "unlock", ridResolver_);
					logger_.severe(msg);
					throw new SessionLockException(li);
				}
			}
			SessionLockTrace.logDelete(sessionId, ridsToUnlock);
			// Reached only after every row passed the ownership check, so a conflict leaves all
			// rows in place.
			deleteLocksByRids(conn, dbSchema_, ridsToUnlock);
		} catch (InvalidUsageException e) {
			String msg = "Error accessing repository database";
			logger_.log(Level.SEVERE, msg, e);
			throw new LockManagerException(msg, e);
		} catch (SQLException e) {
			String msg = "Error accessing repository database";
			logger_.log(Level.SEVERE, msg, e);
			throw new LockManagerException(msg, e);
		} catch (SessionException e) {
			String msg = "Error determining session status: " + lockedBySession;
			logger_.log(Level.SEVERE, msg, e);
			throw new LockManagerException(msg, e);
		}
	}


	/**
	 * Deletes lock rows for the given RIDs with no ownership check. Nulls are skipped, duplicates
	 * collapse in the TreeSet, and the caller's collection is not modified. addLockInfo also uses
	 * it to clear a terminated session's lock.
	 */
	public void unlockObjectsByRid(Collection<String> ridsToUnlock,
			Connection conn) throws DataAccessException, LockManagerException {
		Collection<String> rids = new TreeSet<String>();
		for (String rid : ridsToUnlock) {
			if (rid != null)
				rids.add(rid);
		}
		if (rids.isEmpty())
			return;
		try {
			deleteLocksByRids(conn, dbSchema_, rids);
		} catch (InvalidUsageException e) {
			String msg = "Error accessing repository database";
			logger_.log(Level.SEVERE, msg, e);
			throw new LockManagerException(msg, e);
		} catch (SQLException e) {
			String msg = "Error accessing repository database";
			logger_.log(Level.SEVERE, msg, e);
			throw new LockManagerException(msg, e);
		}
	}


	/**
	 * Removes every lock row owned by sessionId. A null ID is rejected here, so the
	 * delete-everything branch of deleteLocksBySession cannot be reached through this method.
	 */
	public void unlockInSession(String sessionId, Connection conn) throws DataAccessException, LockManagerException {
		if (sessionId == null)
			throw new LockManagerException("Null session ID");
		try {
			deleteLocksBySession(conn, sessionId, dbSchema_);	
		} catch (InvalidUsageException e) {
			String msg = "Error accessing repository database";
			logger_.log(Level.SEVERE, msg, e);
			throw new LockManagerException(msg, e);
		} catch (SQLException e) {
			String msg = "Error accessing repository database";
			logger_.log(Level.SEVERE, msg, e);
			throw new LockManagerException(msg, e);
		}
	}


	/**
	 * Returns the stored row for rid, or a LockInfo with locked set to false when rid is null or
	 * has no row, so the result is never null.
	 */
	public LockInfo getLockInfoByRid(String rid, Connection conn) throws DataAccessException, LockManagerException {
		if (rid == null)
			return createUnlockedInfo(rid);
		Collection<LockInfo> infos;
		try {
			infos = retrieveLockInfo(conn, null, dbSchema_, Collections.singletonList(rid));
		} catch (InvalidUsageException e) {
			String msg = "Error accessing repository database";
			logger_.log(Level.SEVERE, msg, e);
			throw new LockManagerException(msg, e);
		} catch (SQLException e) {
			String msg = "Error accessing repository database";
			logger_.log(Level.SEVERE, msg, e);
			throw new LockManagerException(msg, e);
		}
		if (infos == null || infos.size() == 0)
			return createUnlockedInfo(rid);
		// addLockInfo treats a second row for a RID as a unique constraint violation, so one row
		// per RID is assumed and the first is returned.
		LockInfo li = infos.iterator().next();
		return li;
	}

	
	/**
	 * Returns rows only for RIDs that are locked; unlocked RIDs are absent rather than reported
	 * with locked set to false. Nulls are removed from the caller's collection in place, and an
	 * empty input yields an immutable empty list.
	 */
	public Collection<LockInfo> getLockInfoByRid(Collection<String> ridsToCheck, Connection conn) throws DataAccessException, LockManagerException {
		while (ridsToCheck.remove(null));
		if (ridsToCheck.isEmpty())
			return Collections.emptyList();
		try {
			Collection<LockInfo> infos = retrieveLockInfo(conn, null, dbSchema_, new TreeSet<String>(ridsToCheck));
			return infos;
		} catch (InvalidUsageException e) {
			String msg = "Error accessing repository database";
			logger_.log(Level.SEVERE, msg, e);
			throw new LockManagerException(msg, e);
		} catch (SQLException e) {
			String msg = "Error accessing repository database";
			logger_.log(Level.SEVERE, msg, e);
			throw new LockManagerException(msg, e);
		}
	}
	
	
	/**
	 * Lists the locks of the current session as reported by the session provider. A
	 * SessionException is logged and then handled like a missing session, so both cases end in "No
	 * session context".
	 */
	public Collection<LockInfo> getLockInfo(Connection conn) throws LockManagerException {
		if (sessionProvider_ == null)
			throw new LockManagerException("Session provider not initialized");
		ISessionInfo info = null;
		try {
			info = sessionProvider_.getCurrentSessionInfo();
		} catch (SessionException e) {
			logger_.log(Level.SEVERE, "Error obtaining current session context", e);
			// and continue
		}
		if (info == null)
			throw new LockManagerException("No session context");
		String sessionID = info.getSessionId();
		if (sessionID == null)
			throw new LockManagerException("No session context");
		return getLockInfo(conn, dbSchema_, sessionID);
	}
	
	public Collection<LockInfo> getLockInfo(Connection conn, String sessionID) throws LockManagerException {
		return getLockInfo(conn, dbSchema_, sessionID);
	}
	
	/**
	 * With a null sessionID the query has no where clause and returns every lock row in the table.
	 */
	public static Collection<LockInfo> getLockInfo(Connection conn, String schema, String sessionID) throws LockManagerException {
		Collection<LockInfo> infos;
		try {
			infos = retrieveLockInfo(conn, sessionID, schema, null);
		} catch (InvalidUsageException e) {
			String msg = "Error accessing repository database";
			logger_.log(Level.SEVERE, msg, e);
			throw new LockManagerException(msg, e);
		} catch (SQLException e) {
			String msg = "Error accessing repository database";
			logger_.log(Level.SEVERE, msg, e);
			throw new LockManagerException(msg, e);
		}
		return infos;
	}
	
	
	/**
	 * Moves a lock to newControllingObject, whose RID is read from its id attribute. The new row
	 * is flagged for a further upgrade when that object is locked by root.
	 */
	public void upgradeLock(ISessionInfo session, LockInfo info,
			EObject newControllingObject, Connection conn) throws LockManagerException, DataAccessException {
		String rid;
		try {
			rid = EObjectUtils.getEObjectId(newControllingObject);
		} catch (IdAttributeNotFoundException e) {
			String msg = "RID attribute not found on " + newControllingObject;
			logger_.log(Level.FINE, msg, e);
			throw new LockManagerException(msg);
		}
		// newLockInfo may describe an unlocked RID; doLockUpgrade uses only its RID and upgrade
		// flag.
		LockInfo newLockInfo = getLockInfoByRid(rid, conn);
		boolean lockedByRoot = AnnotationUtils.isLockedByRoot(newControllingObject);
		doLockUpgrade(session, info, newLockInfo, lockedByRoot, conn);
	}
	
	
	/**
	 * Works like upgradeLock but takes the controller as a RID and reads the locked-by-root
	 * annotation from the EClass the resolver maps it to.
	 */
	public void upgradeLockByRid(ISessionInfo session, LockInfo info, String newControllerRid, Connection conn) throws LockManagerException, DataAccessException {
		LockInfo newLockInfo = getLockInfoByRid(newControllerRid, conn);
		EClass eClass = null;
		try {
			eClass = ridResolver_.getEClassFromRid(newControllerRid);
		} catch (RIDException e) {
			throw new LockManagerException(e);
		}
		boolean lockedByRoot = AnnotationUtils.isLockedByRoot(eClass);
		doLockUpgrade(session, info, newLockInfo, lockedByRoot, conn);
	}
	
	
	
	/**
	 * Inserts a row for the new controller RID that keeps the old lock's time, user and client
	 * type but records the calling session, then deletes the old row. Because the insert comes
	 * first, a failed insert, including a lock conflict raised by addLockInfo, leaves the old lock
	 * untouched. The upgrade flag is set when the caller asks for it or when the target row
	 * already carried it.
	 */
	private void doLockUpgrade(ISessionInfo session, LockInfo oldInfo, LockInfo newLockInfo, boolean needsFurtherUpgrade, Connection conn) throws LockManagerException, DataAccessException {
		String newSessionId = session.getSessionId();
		String user = oldInfo.getLockedByUser();
		SessionLockTrace.logUpgrade(newSessionId, user, oldInfo.getRid(), newLockInfo.getRid());
		try {
			PreparedStatement ps = null;
			try {
				ps = conn.prepareStatement(getInsertSql(dbSchema_));
				addLockInfo(ps, newLockInfo.getRid(), oldInfo.getLockedAt().getTime(), 
						user, newSessionId, oldInfo.getLockedByClientType(), 
						needsFurtherUpgrade || newLockInfo.isNeedsUpgrade(), conn);
			} finally {
				JdbcUtils.close(ps);
			}
			
			deleteLocksByRids(conn, dbSchema_, Collections.singletonList(oldInfo.getRid()));
		} catch (InvalidUsageException e) {
			String msg = "Error accessing repository database";
			logger_.log(Level.SEVERE, msg, e);
			throw new LockManagerException(msg, e);
		} catch (SQLException e) {
			String msg = "Error accessing repository database";
			logger_.log(Level.SEVERE, msg, e);
			throw new LockManagerException(msg, e);
		}
	}
	
	///////////////
	// JDBC helpers
	///////////////
	private static void addTableName(StringBuilder sb, String schema) {
		// Example: schema "XMETA" gives XMETA.XMetaLockInfo, while null gives XMetaLockInfo.
		if (schema != null)
			sb.append(schema).append('.');
		sb.append("XMetaLockInfo");
	}
	
	/**
	 * The placeholder order here must match parameter indexes 1 to 6 as set in addLockInfo.
	 */
	private static String getInsertSql(String schema) {
		StringBuilder sb = new StringBuilder("insert into ");
		addTableName(sb, schema);
		sb.append(" (").append("repository_id");
		sb.append(',').append("locked_at");
		sb.append(',').append("lock_user");
		sb.append(',').append("lock_session");
		sb.append(',').append("lock_client");
		sb.append(',').append("need_upgrade");
		sb.append(") VALUES (?,?,?,?,?,?)");
		return sb.toString();
	}
	
	/**
	 * Returned as a builder so that where clauses can be appended; used unchanged it deletes every
	 * row.
	 */
	private static StringBuilder getDeleteAllSql_(String schema) {
		StringBuilder sb = new StringBuilder("delete from ");
		addTableName(sb, schema);
		return sb;
	}
	
	private static String getDeleteAllSql(String schema) {
		return getDeleteAllSql_(schema).toString();
	}
	
	private static String getDeleteBySessionSql(String schema) {
		StringBuilder sb = getDeleteAllSql_(schema);
		sb.append(" where ");
		sb.append("lock_session");
		sb.append(" = ?");
		return sb.toString();
	}
	
	
	/**
	 * The column order must match the indexes 1 to 6 read in retrieveLockInfo's row loop.
	 */
	private static StringBuilder getSelectSql_(String schema) {
		StringBuilder sb = new StringBuilder("select ");
		sb.append("repository_id").append(", ");
		sb.append("locked_at").append(", ");
		sb.append("lock_user").append(", ");
		sb.append("lock_session").append(", ");
		sb.append("lock_client").append(", ");
		sb.append("need_upgrade");
		sb.append(" from ");
		addTableName(sb, schema);
		return sb;
	}
	
	private static String getSelectSql(String schema) {
		return getSelectSql_(schema).toString();
	}
	
	
	/**
	 * Returns true when AnnotationUtils reports the RID's EClass as locked by root; resolver
	 * failures become LockManagerException.
	 */
	private boolean needsLockUpgrade(String rid) throws LockManagerException {
		boolean needsUpgrade = false;
		EClass eclass;
		try {
			eclass = ridResolver_.getEClassFromRid(rid);
			if (AnnotationUtils.isLockedByRoot(eclass))
				needsUpgrade = true;
		} catch (RIDException e) {
			throw new LockManagerException(e);
		}
		return needsUpgrade;
	}
	
	/**
	 * Inserts one lock row, retrying on a duplicate RID for up to MAX_INSERT_RETRIES attempts. On
	 * a unique constraint violation it loads the existing row and acts on who holds it. The same
	 * session counts as success, and another active session raises SessionLockException. A
	 * terminated session, when checking for new locks is enabled, has its row deleted before the
	 * retry. If the row has already vanished, the insert is simply tried again.
	 */
	private void addLockInfo(PreparedStatement ps, String rid,
			long lockTime, String user, String sessionId, String client, boolean needsUpgrade, Connection conn) throws LockManagerException, DataAccessException {
		int i = 0;
		while (i < MAX_INSERT_RETRIES) {
			try {
				// All six parameters are set on every pass because one statement is reused across
				// RIDs and retries.
				ps.setString(1, rid);
				ps.setLong(2, lockTime);
				ps.setString(3, user);
				ps.setString(4, sessionId);
				ps.setString(5, client);
				ps.setByte(6, (byte) (needsUpgrade?1:0));
				int updated = ps.executeUpdate();
				if (logger_.isLoggable(Level.FINE))
					logger_.fine("Insert lock " + rid + ": " + updated);
				break;
			} catch (SQLException e) {
				try {
					// Only UniqueConstraintViolationException is handled below. Anything else this
					// helper throws propagates, and if it returns normally the error is wrapped at
					// the end of this catch block.
					PersistenceUtils.handleSqlException(e, rid, true);
				} catch (UniqueConstraintViolationException ucve) {
					// getLockInfoByRid never returns null; the result is either the blocking lock
					// or locked=false info when the row has gone.
					LockInfo lockInfo = getLockInfoByRid(rid, conn);
					if (lockInfo != null && lockInfo.isLocked()) {
						// The same session already holds the row, so the request is satisfied
						// without inserting.
						if (lockInfo.getLockedBySession().equals(sessionId)) {
							logger_.info("Object " + rid + " is already locked by " + lockInfo.getLockedByUser());
							return;
						}						
						boolean throwError = true;
						if (SessionLockUtil.isCheckSessionsActiveForNewLocks() && sessionProvider_ != null) {
							boolean stillActive;
							try {
								stillActive = sessionProvider_.isSessionActive(lockInfo.getLockedBySession());
							} catch (SessionException e2) {
								String msg = "Error determining status of session " + lockInfo.getLockedBySession() + " for " + lockInfo.getRid();
								logger_.log(Level.SEVERE, msg, e2);
								throw new LockManagerException(msg);
							}
							if (!stillActive) {
								logger_.info("Encountered lock on " + lockInfo.getRid() + " by terminated session " + lockInfo.getLockedBySession() + " - attempting to remove");
								// Deletes without an ownership check, then falls through to the
								// retry below.
								unlockObjectsByRid(Collections.singletonList(lockInfo.getRid()), conn);
								throwError = false;
							}
						}
						if (throwError) {
							if (logger_.isLoggable(Level.FINE)) {
								String msg = SessionLockUtil.getLockConflictMessage(lockInfo, new BasicSessionInfo(sessionId, user, client), "lock", ridResolver_); 
								logger_.fine(msg);
							}
							throw new SessionLockException(lockInfo);
						}
					}
					// Worked example with MAX_INSERT_RETRIES at 3: attempts run at i equal to 0, 1
					// and 2. A third violation finds i equal to 2, which is not below 2, so it
					// throws instead of retrying.
					if (i < MAX_INSERT_RETRIES - 1) {
						i++;
						continue;
					}
					String msg = "Repeated attempts to add lock for " + lockInfo.getRid() + " failed with a unique constraint violation.";
					logger_.severe(msg);
					throw new LockManagerException(msg, ucve);
				}
				String msg = "Error storing lock info for " + rid;
				logger_.log(Level.FINE, msg, e);
				throw new LockManagerException(msg, e);
			}
		}
	}
	
	
	
	/**
	 * Deletes the lock rows of one session, or every row in the table when sessionId is null.
	 */
	public static void deleteLocksBySession(Connection conn, String sessionId, String dbSchema) throws SQLException, InvalidUsageException {
		PreparedStatement ps = null;
		try {
			if (sessionId != null) {
				String sql = getDeleteBySessionSql(dbSchema);
				ps = conn.prepareStatement(sql);
				ps.setString(1, sessionId);
			} else {
				String sql = getDeleteAllSql(dbSchema);
				ps = conn.prepareStatement(sql);
			}
			// The trace receives a null RID collection because this delete selects by session.
			SessionLockTrace.logDelete(sessionId, null);
			int deleted = ps.executeUpdate();
			if (logger_.isLoggable(Level.FINE)) {
				if (sessionId != null)
					logger_.fine("Deleted " + deleted + " lock row(s) for " + sessionId);
				else
					logger_.fine("Deleted " + deleted + " lock row(s)");
			}
		} finally {
			JdbcUtils.close(ps);
		}
	}
	
	
	/**
	 * Deletes rows whose repository_id is in rids, in batches no larger than the SQL IN limit. A
	 * statement is prepared with one placeholder per RID and reused while batches are full; a
	 * shorter final batch needs a new statement with fewer placeholders. Example with a limit of
	 * 1000 and batches of 1000, 1000 and 500: the first batch prepares a 1000-placeholder
	 * statement, the second reuses it, and the third closes it and prepares one with 500.
	 */
	private static void deleteLocksByRids(Connection conn, String dbSchema, Collection<String> rids) throws SQLException, InvalidUsageException {
		int batchSize = RepositoryConfiguration.getSqlInLimit();
		Batcher<String> batcher;
		if (rids instanceof List)
			batcher = new Batcher<String>((List<String>) rids, batchSize);
		else
			batcher = new Batcher<String>(new ArrayList<String>(rids), batchSize);

		PreparedStatement ps = null;
		try {

			boolean reuse = true;
			while (batcher.hasNext()) {
				List<String> subList = batcher.next();
				// reuse is cleared only by a batch that is both last and not full, and it never
				// turns true again.
				if (batcher.hasNext() || subList.size() == batchSize)
					;
				else
					reuse = false;
				// Cannot reuse last batch if it has not been filled out
				if (ps != null && reuse) { 
					ps.clearParameters();
					ps.clearWarnings();
				} else {
					if (ps != null)
						ps.close();
					
					// Create variable-length IN expression for query
					StringBuilder sb = getDeleteAllSql_(dbSchema);
					sb.append(" where ").append("repository_id").append(" in (");
					sb.append('?');
					// Produces one placeholder plus one more per remaining RID, so 3 RIDs give
					// (?,?,?).
					for (int i = subList.size()-1; i >= 1; i--)
						sb.append(",?");
					sb.append(')');
					String fullInSql = sb.toString();
					if (logger_.isLoggable(Level.FINE))
						logger_.fine("SQL: " + fullInSql);
					ps = conn.prepareStatement(fullInSql);
				}
								
				int param = 0;
				for (String rid : subList) {
					// The null check runs per batch, so earlier batches may already have been
					// deleted when it throws.
					if (rid == null)
						throw new InvalidParameterException("Encountered null RID in delete lock request: " + subList);
					ps.setString(++param, rid);
				}
				int deleted = ps.executeUpdate();
				if (logger_.isLoggable(Level.FINE))
					logger_.fine("Deleted " + deleted + " lock row(s)");
			}
		} finally {
			JdbcUtils.close(ps);
		}
	}
	
	
	/**
	 * Reads lock rows filtered by session, by RIDs, by both, or by neither, which returns the
	 * whole table. Up to the IN limit, all RIDs go into a single statement. Beyond it, the SQL is
	 * left ending in "in (" and each batch appends its own placeholders, using the same reuse rule
	 * as deleteLocksByRids. When filtering by session, parameter 1 is the session ID and the RIDs
	 * start at 2.
	 */
	private static Collection<LockInfo> retrieveLockInfo(Connection conn, String sessionId, String dbSchema, Collection<String> rids) throws SQLException, InvalidUsageException {
		int batchSize = RepositoryConfiguration.getSqlInLimit();
		Batcher<String> batcher = null;

		PreparedStatement ps = null;
		try {
			
			StringBuilder sb = null; 
			if (sessionId != null) {
				sb = getSelectSql_(dbSchema);
				sb.append(" where ");
				sb.append("lock_session");
				sb.append(" = ?");
			}		
			
			
			if (rids != null && rids.size() > 0) {
				if (sb == null) {
					sb = getSelectSql_(dbSchema);
					sb.append(" where ");
				} else {
					sb.append(" and ");
				}
				sb.append("repository_id");
				sb.append(" in (");
				// Create variable-length IN expression for query 
				if (rids.size() > batchSize) {
					if (rids instanceof List)
						batcher = new Batcher<String>((List<String>) rids, batchSize);
					else
						batcher = new Batcher<String>(new ArrayList<String>(rids), batchSize);
				} else {
					sb.append('?');
					for (int i = rids.size()-1; i >= 1; i--)
						sb.append(",?");
					sb.append(')');
				}
				
			}
			// No filter at all selects every row.
			String sql = (sb == null) ? getSelectSql(dbSchema) : sb.toString(); 
			if (batcher == null) {
				if (logger_.isLoggable(Level.FINE))
					logger_.fine("SQL: " + sql);
				ps = conn.prepareStatement(sql);
				return retrieveLockInfo(ps, sessionId, rids, true);
			}
			else {
				Collection<LockInfo> result = null;
				boolean reuse = true;
				while (batcher.hasNext()) {
					List<String> subList = batcher.next();
					if (batcher.hasNext() || subList.size() == batchSize)
						;
					else
						reuse = false;
					// Cannot reuse last batch if it has not been filled out
					if (ps != null && reuse) { 
						ps.clearParameters();
						ps.clearWarnings();
					} else {
						if (ps != null)
							ps.close();
						sb = new StringBuilder(sql);
						sb.append('?');
						for (int i = subList.size()-1; i >= 1; i--)
							sb.append(",?");
						sb.append(')');
						String fullInSql = sb.toString();
						if (logger_.isLoggable(Level.FINE))
							logger_.fine("SQL: " + fullInSql);
						ps = conn.prepareStatement(fullInSql);
					}
					// An empty batch result is Collections.emptyList(), which cannot be appended
					// to, so an empty result is replaced rather than extended. Non-empty results
					// are ArrayLists and accept addAll.
					if (result == null || result.size() == 0)
						result = retrieveLockInfo(ps, sessionId, subList, false);
					else {
						Collection<LockInfo> c = retrieveLockInfo(ps, sessionId, subList, false);
						result.addAll(c);
					}
				}
				// Batch results are concatenated in batch order.
				return result;
			}
		} finally {
			JdbcUtils.close(ps);
		}
	}


	
	
		
	/**
	 * Binds the session and RIDs in placeholder order, runs the query and turns each row into a
	 * LockInfo marked as locked. It returns an immutable empty list when nothing matches, and
	 * otherwise a modifiable ArrayList. The list is trimmed only for single-statement callers,
	 * since batched results are appended to later.
	 */
	private static Collection<LockInfo> retrieveLockInfo(PreparedStatement ps, String sessionId, Collection<String> rids, boolean trimResult) throws SQLException, InvalidUsageException {
		// The fetch size asks the driver for up to 512 rows per round trip.
		ps.setFetchSize(512);
		int param = 0;
		if (sessionId != null) {
			param++;
			ps.setString(param, sessionId);
		}
		if (rids != null) {
			for (String rid : rids) {
				if (rid == null)
					throw new InvalidParameterException("Encountered null RID in lock info request: " + rids);
				ps.setString(++param, rid);
			}
		}
		ResultSet rs = null;
		Collection<LockInfo> result = null;
		try {
			ArrayList<LockInfo> l = new ArrayList<LockInfo>();
			for (rs = ps.executeQuery(); rs.next(); ) {
				String rid = rs.getString(1);
				long time = rs.getLong(2);
				String user = rs.getString(3);
				String session = rs.getString(4);
				String client = rs.getString(5);
				byte upgrade = rs.getByte(6);
				LockInfo li = new LockInfo();
				li.setLocked(true);
				li.setRid(rid);
				li.setLockedAt(new Date(time));
				li.setLockedByUser(user);
				li.setLockedBySession(session);
				li.setLockedByClientType(client);
				// addLockInfo stores 1 or 0; any non-zero byte reads as true.
				li.setNeedsUpgrade(upgrade != 0);
				l.add(li);
			}
			if (l.isEmpty())
				return Collections.emptyList();
			if (trimResult)
				l.trimToSize();
			result = l;
		} finally {
			JdbcUtils.close(rs);
		}
		return result;
	}
	
	
	/**
	 * Used for null RIDs and for RIDs with no row; only locked and rid are set.
	 */
	private static LockInfo createUnlockedInfo(String rid) {
		LockInfo ret = new LockInfo();
		ret.setLocked(false);
		ret.setRid(rid);
		return ret;
	}



}
