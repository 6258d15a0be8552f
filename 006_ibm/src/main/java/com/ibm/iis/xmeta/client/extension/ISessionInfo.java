package com.ibm.iis.xmeta.client.extension;

/**
 * Information about a client session.
 * 
 */
public interface ISessionInfo {
   /**
    * Gets the user ID used to establish the session.
    * @return user ID
    */
   public String getUserId();

   /**
    * Gets the session ID associated with the client repository session.
    * @return session ID
    */
   public String getSessionId();

   /**
    * Returns the type of the client connected to this session. 
    * @return the client type
    */
   public String getClientType();

}
