package com.ibm.iis.xmeta.client.extension;

import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.xmeta.service.sessionlistener.SessionCacheAndLockCleanupThread;
import com.ibm.xmeta.service.sessionlistener.SessionToCleanup;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Use to inform the service layer that it should consider a client session as completed
 * so that it can clean up after the session. The clean up is handed to a background
 * cleanup thread and so happens asynchronously.
 * 
 * @see com.ibm.xmeta.service.sessionlistener.SessionCacheAndLockCleanupThread
 * @see com.ibm.xmeta.service.sessionlistener.SessionToCleanup
 */
public final class SessionNotifier {

   private static final Logger logger_ =
      Logger.getLogger(SessionNotifier.class.getName());
   
   /**
    * Note that the default constructor is private because this class cannot be instantiated.
    */
   private SessionNotifier() {
      // Private
   }
        
    /**
     * Tells the service layer that the session has ended so that
     * the session can be cleaned up. The clean up is performed asynchronously.
     * @param sessionId the ID of the existing repository session 
     */
    public static void sessionTerminated(String sessionId) {
        // The cast selects the (String, String) overload; a bare null would be ambiguous with the
        // ISandboxClient overload.
        sessionTerminated((String)null, sessionId);
    }

    /**
     * Tells the service layer that the session has ended so that
     * the session can be cleaned up. The clean up is performed asynchronously.
     * Does nothing but log a warning if the session ID is null.
     * @param repositoryName the name of the repository. Can be null.
     * @param sessionId the ID of the existing repository session 
     */
    public static void sessionTerminated(String repositoryName, String sessionId) {
        // A null ID is logged and dropped, and nothing is queued for cleanup.
        if (sessionId == null) {
            logger_.warning("sessionTerminated called with null session ID");
            return;
        }
        // The guard avoids building the message string when FINE logging is off.
        if (logger_.isLoggable(Level.FINE)) {
           logger_.fine("sessionTerminated sessionId=" + sessionId + " repository=" + repositoryName);
        }
        
        // The session is queued for the background cleanup thread; this method returns before
        // cleanup runs.
        SessionToCleanup cleanup = new SessionToCleanup(sessionId, repositoryName);
        SessionCacheAndLockCleanupThread.getCleanupThread().addSession(cleanup);
    }

    /**
     * Tells the service layer that the session has ended so that
     * the session can be cleaned up. The repository name is taken from the
     * metadata of the given sandbox client. Errors while looking up the
     * metadata are logged, not thrown.
     * @param sandbox the sandbox client
     * @param sessionId the ID of the existing repository session that can be accessed by the sandbox client.
     */
    public static void sessionTerminated(ISandboxClient sandbox, String sessionId) {
        // This overload never throws. A null client is only logged, and no cleanup is queued.
        // A failed metadata lookup is logged, and cleanup is queued without a repository name.
        if (sandbox==null) {
            logger_.warning("sessionTerminated called with null client");
            return;
        }
        try {
            String repositoryName = sandbox.getRepositoryMetadata().getRepositoryName();
            sessionTerminated(repositoryName, sessionId);
        } catch (ServiceException e) {
            logger_.log(Level.WARNING, "Error looking up client metadata", e);
            sessionTerminated((String)null, sessionId);
        }
    }
    
    /**
     * Tells the service layer that the session has started.
     * @param sessionId the ID of a new repository session 
     */
    public static void sessionCreated(String sessionId)
       throws ServiceException {
       // The cast is needed for the same overload reason as in sessionTerminated.
       sessionCreated((String)null, sessionId);
    }
    
    /**
     * Tells the service layer that the session has started.
     * Currently the notification is only logged.
     * @param repositoryName the name of the repository. Can be null.
     * @param sessionId the ID of a new repository session 
     */
    public static void sessionCreated(String repositoryName,String sessionId)
       throws ServiceException {
        // Nothing is queued or checked here; a null session ID is simply logged as "null".
        if (logger_.isLoggable(Level.FINE)) {
            logger_.fine("sessionCreated sessionId=" + sessionId + " repository=" + repositoryName);
        }
    }

    /**
     * Tells the service layer that the session has started. The repository name
     * is taken from the metadata of the given sandbox client.
     * @param sandbox the sandbox client
     * @param sessionId the ID of a new repository session 
     * @throws ServiceException if the sandbox client is null or its metadata could not be looked up
     */
    public static void sessionCreated(ISandboxClient sandbox,String sessionId)
       throws ServiceException {
        // Unlike sessionTerminated, a null client is reported here by throwing.
        if(sandbox==null)
            throw new ServiceException("sessionCreated called with null client");
        // A ServiceException from the metadata lookup propagates to the caller.
        String repositoryName = sandbox.getRepositoryMetadata().getRepositoryName();
        sessionCreated(repositoryName, sessionId);
    }
}
