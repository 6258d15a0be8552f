package com.melreza.xmeta.session;

import com.ibm.iis.xmeta.client.exception.SessionException;
import java.util.Collection;

/**
 * The SessionInfoProvider interface identifies the API for retrieving session information.
 * Application developers who want to use their existing session management may choose to implement 
 * the SessionInfoProvider interface such that a SessionInfoObject can be obtained by the Repository methods.
 *
 */
public interface ISessionInfoProvider {
	/**
	 * Obtain a SessionInfoObject.
	 * @returns a non-null ISessionInfo.
	 */
	public ISessionInfo getCurrentSessionInfo() throws SessionException;
	
	/**
	 * Obtain a collection of ISessionInfo objects.  Some environments may want to leverage SessionInfo objects
	 * such that repository objects may only be retrieved by SessionInfo objects that have created them.  These
	 * Session Infos could also be used in a maintenance client to allow a user to clean up repository objects not owned
	 * by a SessionInfo.
	 * @returns a non-null collection of ISessionInfo instances.
	 */
	public Collection getAllSessionInfos() throws SessionException;
}
