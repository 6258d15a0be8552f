package com.ibm.iis.xmeta.client.extension;

import com.ibm.iis.xmeta.client.exception.SessionException;

import java.util.Collection;

/**
 * Interface which must be implemented by session information providers.
 * 
 * <p>
 * Session information providers are obtained through an {@link ISessionInfoProviderFactory}.
 * This interface is used to abstract the various environments in which the sandbox is used.
 * </p>
 */
public interface ISessionInfoProvider {
    
    /**
     * Gets session info for the current thread.
     * @return current session info
     */
    public abstract ISessionInfo getCurrentSessionInfo() throws SessionException;
    
    /**
     * Gets session info objects of all known sessions.
     * @return all session infos
     */
    public abstract Collection<ISessionInfo> getAllSessionInfos() throws SessionException;
    
    /**
     * Return whether the given session is active.
     * @param sessionId The session ID to check.
     * @return true if a session with this ID exists and is active.
     */
    public abstract boolean isSessionActive(String sessionId) throws SessionException;

}
