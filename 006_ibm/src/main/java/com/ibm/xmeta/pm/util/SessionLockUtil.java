/*
 * Helpers for session locking of EMF objects: they map objects to the RID whose lock governs them,
 * read two repository configuration switches, and check a batch of LockInfo records against the
 * current session. checkLocks skips locks that are not held or are held by the current session.
 * When a session provider is given and configuration allows, it also skips locks of sessions that
 * are no longer active; any other lock raises a SessionLockException, either at the first conflict
 * or once for all of them. getLocksNeedingUpgrade runs that check and then returns the locks
 * flagged for upgrade, which upgradeLock passes to the LockManager together with the matching
 * object's locking root.
 */
package com.ibm.xmeta.pm.util;

import com.ibm.iis.xmeta.client.exception.SessionException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.data.LockException;
import com.ibm.iis.xmeta.client.exception.data.SessionLockException;
import com.ibm.iis.xmeta.client.exception.usage.RIDException;
import com.ibm.iis.xmeta.client.extension.ISessionInfo;
import com.ibm.iis.xmeta.client.extension.ISessionInfoProvider;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.emf.util.AnnotationUtils;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.exception.IdAttributeNotFoundException;
import com.ibm.xmeta.locking.LockInfo;
import com.ibm.xmeta.locking.LockManagerException;
import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.pm.RepositoryConfiguration;
import com.ibm.xmeta.pm.RepositoryConfigurationException;
import com.ibm.xmeta.pm.orm.impl.LockManager;
import com.ibm.xmeta.util.id.IRIDResolver;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

public final class SessionLockUtil {
  private static final Logger logger_ = Logger.getLogger(SessionLockUtil.class.getName());

  /**
   * Only static helpers, so the class cannot be instantiated.
   */
  private SessionLockUtil() {

  }

  /**
   * The set keeps one entry per governing RID, so several objects under the same locking root give
   * one RID, and objects without an id add nothing.
   */
  public static Collection<String> getLockingRootRids(Collection<EObject> objectsToCheck) throws PersistenceException {
    Collection<String> ret = new HashSet<String>();
    for (EObject eObject : objectsToCheck) {
      String rid = getLockingRootRid(eObject);
      if (rid != null) {
        ret.add(rid);
      }
    }
    return ret;
  }

  /**
   * Returns the object's own RID unless the object is annotated as locked by its root, in which
   * case the root's RID is returned instead; a null own RID is returned without looking at the
   * annotation. A missing id attribute is logged and rethrown as PersistenceException.
   */
  public static String getLockingRootRid(EObject eObject) throws PersistenceException {
    String rid;
    try {
      rid = EObjectUtils.getEObjectId(eObject);
    } catch (IdAttributeNotFoundException e) {
      String msg = "RID attribute not found on "+eObject; //$NON-NLS-1$
      logger_.log(Level.SEVERE,msg,e);
      throw new PersistenceException(msg,e);
    }
    if (rid!=null && AnnotationUtils.isLockedByRoot(eObject)) {
      rid = EObjectUtils.getLockingRootRid(eObject);
    }
    return rid;
  }
  
  /**
   * A configuration read failure is logged at FINER and treated as false, which turns off the
   * active-session recheck.
   */
  public static boolean isCheckSessionsActive() {
    boolean recheck;
    try {
      recheck = RepositoryConfiguration.getInstance().isCheckLocksForActiveSessions();
    } catch (RepositoryConfigurationException ignore) {
      logger_.log (Level.FINER,"Error accessing configuration",ignore); //$NON-NLS-1$
      recheck = false;
    }
    return recheck;
  }
  
  /**
   * Same fallback to false as isCheckSessionsActive, applied to the switch for new locks.
   */
  public static boolean isCheckSessionsActiveForNewLocks() {
    boolean recheck;
    try {
      recheck = RepositoryConfiguration.getInstance().isCheckLocksForActiveSessionsForNewLocks();
    } catch (RepositoryConfigurationException ignore) {
      logger_.log (Level.FINER,"Error accessing configuration",ignore); //$NON-NLS-1$
      recheck = false;
    }
    return recheck;
  }
  
  /**
   * 
   * @param currentSession if null, session info is omitted
   * @param resolver if not null, used to add the EClass of the locked object to the message
   */
  public static String getLockConflictMessage(LockInfo dbLock,
      ISessionInfo currentSession,
      String operation,
      IRIDResolver resolver) {
    // Produces "Cannot <operation> <rid> (<EClass>) locked by <user> (<clientType>, <session>),
    // attempt by <user> (<clientType>, <session>)". The EClass part appears only when the resolver
    // finds a class, and a resolution error is logged at FINEST and simply drops that part.
    StringBuilder sb = new StringBuilder("Cannot "); //$NON-NLS-1$
    sb.append(operation).append(' ').append(dbLock.getRid());
    if (resolver!=null) {
      EClass eclass;
      try {
        eclass = resolver.getEClassFromRid(dbLock.getRid());
      } catch (RIDException e) {
        logger_.log(Level.FINEST,"Error resolving "+dbLock.getRid(),e); //$NON-NLS-1$
        eclass = null;
      }
      if (eclass!=null) {
        sb.append(" (").append(XMetaUtils.getQualifiedName(eclass)).append(')'); //$NON-NLS-1$
      }
    }
    sb.append(" locked by ") //$NON-NLS-1$
    .append(dbLock.getLockedByUser());
    sb.append(" (") //$NON-NLS-1$
    .append(dbLock.getLockedByClientType()).append(", ") //$NON-NLS-1$
    .append(dbLock.getLockedBySession()).append(')');
    if (currentSession!=null) {
      sb.append(", attempt by ") //$NON-NLS-1$
      .append(currentSession.getUserId());
      sb.append(" (") //$NON-NLS-1$
      .append(currentSession.getClientType()).append(", ") //$NON-NLS-1$
      .append(currentSession.getSessionId()).append(')');
    }
    return sb.toString();
  }


  /**
   * 
   * @param reportAll if true, collect all conflicting locks and report them in a single exception
   */
  public static void checkLocks(ISessionInfo currentSession, 
      Collection<LockInfo> lockInfos, String operationName, boolean reportAll, ISessionInfoProvider sip) throws PersistenceException, DataAccessException {
    // Null or empty input means there is nothing to check.
    if (lockInfos == null || lockInfos.isEmpty()) {
      return;
    }
    // The liveness recheck needs both a provider and the configuration switch; without either,
    // every lock held by another session counts as a conflict.
    boolean recheckSessionsActive = (sip!=null && isCheckSessionsActive());     
    // A null list selects fail-fast mode, while a list collects every conflict when reportAll is
    // set.
    List<LockInfo> lockedObjs = (reportAll ? new ArrayList<LockInfo>() : null);
    
    for (LockInfo lockInfo : lockInfos) {
      String lockedBySessionID = lockInfo.getLockedBySession();
      // The short-circuit means the session id is compared only for held locks. At that point
      // currentSession must not be null.
      if (!lockInfo.isLocked() || lockedBySessionID.equals(currentSession.getSessionId())) {
        continue;
      }
      if (recheckSessionsActive) {
        boolean stillActive;
        try {
          // A failure to query session status aborts the whole check with PersistenceException
          // rather than guessing whether the lock still counts.
          stillActive = sip.isSessionActive(lockInfo.getLockedBySession());
        } catch (SessionException e) {
          String msg = "Error determining status of session "+lockInfo.getLockedBySession() //$NON-NLS-1$
                        +  " for "+lockInfo.getRid(); //$NON-NLS-1$
          logger_.log (Level.SEVERE,msg,e);
          throw new PersistenceException(msg,e);
        }
        // A lock left by a terminated session is only logged and does not block the operation.
        if (!stillActive) {
          logger_.info("Ignoring lock on "+lockInfo.getRid()+" by terminated session "+lockInfo.getLockedBySession()); //$NON-NLS-1$ //$NON-NLS-2$
          continue;
        }
      }
      // In fail-fast mode the first remaining conflict throws; the stack trace is logged only when
      // FINER is enabled, otherwise only the message is logged at WARNING.
      if (lockedObjs==null) {
        String msg = getLockConflictMessage(lockInfo,currentSession,operationName,null);
        SessionLockException le = new SessionLockException(lockInfo);
        if (logger_.isLoggable(Level.FINER))
          logger_.log(Level.WARNING,msg,le);
        else
          logger_.warning(msg);

        throw le;
      }
      
      lockedObjs.add(lockInfo);
    }
    // In reportAll mode the logged message describes only the first conflict, while the exception
    // carries the whole list.
    if (lockedObjs!=null && lockedObjs.size()>0) {
      
      String msg = getLockConflictMessage(lockedObjs.get(0),currentSession,operationName,null);
      SessionLockException le = new SessionLockException(lockedObjs);
      if (logger_.isLoggable(Level.FINER))
        logger_.log(Level.WARNING,msg,le);
      else
        logger_.warning(msg);

      throw le;
    }
  }

  public static Collection<LockInfo> getLocksNeedingUpgrade(ISessionInfo sessionInfo, 
      Collection<LockInfo> lockInfos, String operationName, boolean reportAllSessionLocks, ISessionInfoProvider sip) throws PersistenceException, DataAccessException {
    // Conflicts throw before any upgrade candidates are computed. lockInfos must not be null here,
    // because checkLocks returns early on null but the loop below iterates it.
    checkLocks(sessionInfo,lockInfos,operationName,reportAllSessionLocks,sip);
    // Collects the held locks flagged as needing upgrade, in input order; the result is empty when
    // none qualify.
    Collection<LockInfo> locksNeedingUpgrade = new LinkedList<LockInfo>();
    for (LockInfo lockInfo : lockInfos) {
      if (lockInfo.isLocked() && lockInfo.isNeedsUpgrade())
        locksNeedingUpgrade.add(lockInfo);
    }
    return locksNeedingUpgrade;
  }

  public static void upgradeLock(Collection<? extends EObject> objectsToStore, 
                            LockInfo info, 
                            ISessionInfo currentSession, 
                            LockManager lockManager,
                            Connection conn) throws PersistenceException,LockException, DataAccessException {
    // Picks the first object whose RID equals the lock's RID; info must carry a non-null RID,
    // since equals is called on it.
    EObject objectToUpgrade = null;
    String rid = info.getRid(); 
    for (EObject eObject : objectsToStore) {
      try {
        if (rid.equals(EObjectUtils.getEObjectId(eObject))) {
          objectToUpgrade = eObject;
          break;
        }
      } catch (IdAttributeNotFoundException e) {
        String msg = "IdAttributeNotFoundException while trying to upgrade a lock"; //$NON-NLS-1$
        logger_.log(Level.SEVERE,msg, e);
        throw new PersistenceException(msg,e);
      }
    }
    // If no object matches, the call only logs and returns without error.
    if (objectToUpgrade!=null) {
      EObject rootOfLocking = EObjectUtils.findRootOfLocking(objectToUpgrade);
      // An object that is its own locking root gets no upgrade call; only objects locked through a
      // different root are upgraded to that root.
      if (rootOfLocking!=objectToUpgrade) {
        try {
          ISessionInfo thisSession = currentSession;
          lockManager.upgradeLock(thisSession, info, rootOfLocking, conn);
        } catch (LockManagerException e) {
          throw new PersistenceException(e);
        } 
      }
    } else {
      logger_.info("Attempted to upgrade lock for RID "+info.getRid()+ " but the object was not found in the collection"); //$NON-NLS-1$ //$NON-NLS-2$
    }
  }
}
