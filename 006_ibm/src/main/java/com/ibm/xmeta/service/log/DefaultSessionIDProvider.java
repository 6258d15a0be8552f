package com.ibm.xmeta.service.log;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.SessionException;
import com.ibm.iis.xmeta.client.extension.ISessionInfo;
import com.ibm.iis.xmeta.client.extension.ISessionInfoProvider;
import com.ibm.xmeta.pm.RepositoryConfiguration;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.SessionContext;

/**
 * Default implementation of session ID provider
 *
 */
public class DefaultSessionIDProvider implements LogUtil.ISessionIDProvider {
  private static final Logger logger_ = Logger.getLogger(DefaultSessionIDProvider.class
      .getName());

  /**
   * Tries to read session context using {@link RepositoryConfiguration#createSessionInfoProvider(SessionContext)} and then get the current session
   * information and return as user:session
   * @return user and session information or null.
   * @see com.ibm.xmeta.service.log.LogUtil.ISessionIDProvider#getSessionID(javax.ejb.SessionContext)
   */
  @Override
  public String getSessionID(SessionContext context) {
    // Stays null when no session is current.
    String result = null;
    try {
      ISessionInfoProvider cp = RepositoryConfiguration.createSessionInfoProvider(context);
      ISessionInfo currentSession = cp.getCurrentSessionInfo();
      if (currentSession != null) {
        // Format is user:session. For example, user "u1" with session "42" gives "u1:42".
        result = currentSession.getUserId() + ":" + currentSession.getSessionId();
      }
    } catch (SessionException ex) {
      logger_.log(Level.SEVERE, "Error retrieving current session", ex);
    } catch (ServiceException ex) {
      logger_.log(Level.SEVERE, "Error retrieving current session", ex);
    }
    //null when the current session information is unknown, e.g. after an exception.
    return result;
  }

}
