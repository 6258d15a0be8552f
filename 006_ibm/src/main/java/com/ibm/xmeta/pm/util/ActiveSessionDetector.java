package com.ibm.xmeta.pm.util;

import com.ibm.iis.xmeta.client.exception.SessionException;
import com.ibm.iis.xmeta.client.extension.ISessionInfo;
import com.ibm.iis.xmeta.client.extension.ISessionInfoProvider;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Determines if a given session is still active.
 * <p>
 * The detection mechanism is based on a snapshot taken
 * at creation time.
 */
public class ActiveSessionDetector {

   /** The logger. */
   static private final Logger logger_ = Logger.getLogger(ActiveSessionDetector.class.getName());

   /** The set of active sessions. */
   private Set<String> activeSessions_;

   /**
    * Public constructor.
    * 
    * @param provider used to retrieve the session info.
    *
    * @throws SessionException if there is a problem when accessing the session data.
    */
   public ActiveSessionDetector(ISessionInfoProvider provider) throws SessionException {
      // The set is filled once here. Sessions that start or end later are not reflected, and
      // duplicate ids collapse into one entry.
      activeSessions_ = new HashSet<String>(); 
      Collection<ISessionInfo> sessionInfos = provider.getAllSessionInfos();
      for( ISessionInfo info : sessionInfos ) {
         String sessionId = info.getSessionId();
         logger_.log(Level.FINE, "Session with Id " +  sessionId + " and User " + info.getUserId() + " is active.");
         activeSessions_.add(sessionId);
      }
   }

   /**
    * Determines if the passed in sessionId is an active session.
    * @return true if sessionId is an active session
    */
   public boolean isActiveSession(String sessionId) {

      // The answer reflects only the sessions present when this detector was built.
      boolean is_active = activeSessions_.contains(sessionId);
      return is_active;

   }
   
}
