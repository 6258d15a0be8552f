package com.ibm.xmeta.crud;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

/**
 * Summary of an update-by-rid operation, returned by the server: who updated, when, how many rows,
 * the new optimistic lock id and locking root of every updated object and the rids of the objects
 * the update modified. The maps and the collection are kept as passed, not copied.
 */
public class InternalUpdateByRidResult implements Serializable
{
	private static final long serialVersionUID = -2378120646593314201L;

	private String userId_;
	private String sessionId_;
	private Date timestamp_;
	private int totalRowCount_;
	private Map<String, Integer> ridToLockId_;
	private Map<String, String> ridToLockingRootRid_;
	private Collection<String> modificationCandidateRids_;

	public InternalUpdateByRidResult(String userId, String sessionId, Date timestamp, int totalRowCount,
			Map<String, Integer> ridToLockId, Map<String, String> ridToLockingRootRid,
			Collection<String> modificationCandidateRids)
	{
		userId_ = userId;
		sessionId_ = sessionId;
		timestamp_ = timestamp;
		totalRowCount_ = totalRowCount;
		ridToLockId_ = ridToLockId;
		ridToLockingRootRid_ = ridToLockingRootRid;
		modificationCandidateRids_ = modificationCandidateRids;
	}

	public String getUserId()
	{
		return userId_;
	}

	public String getSessionId()
	{
		return sessionId_;
	}

	public Date getTimestamp()
	{
		return timestamp_;
	}

	public int getTotalRowCount()
	{
		return totalRowCount_;
	}

	/**
	 * @return the new optimistic lock id of each updated object, by rid
	 */
	public Map<String, Integer> getUpdatedLockIds()
	{
		return ridToLockId_;
	}

	/**
	 * @return the new locking root rid of each object whose locking root changed; empty if none did
	 */
	public Map<String, String> getUpdatedLockingRoots()
	{
		if (ridToLockingRootRid_ == null) {
			return Collections.emptyMap();
		}
		return ridToLockingRootRid_;
	}

	/**
	 * @return the rids of the objects the update modified
	 */
	public Collection<String> getModificationCandidates()
	{
		return modificationCandidateRids_;
	}
}
