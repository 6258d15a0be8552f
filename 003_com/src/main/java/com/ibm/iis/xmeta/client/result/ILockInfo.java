package com.ibm.iis.xmeta.client.result;

import java.util.Date;

/**
 * Set of methods describing the structure of information about the locked object.
 */
public interface ILockInfo {

  /**
   * @return true if the object having the RID associated with this structure is
   *         locked on server at this moment
   */
  boolean isLocked();

  /**
   * @return Date at which the object (having RID described in this lock) was locked.
   */
  Date getLockedAt();

  /**
   * @return user ID of the user who has locked the object having RID described in this
   *         structure.
   */
  String getLockedByUser();

  /**
   * @return RID of the object that was locked
   */
  String getRid();

  /**
   * Further details about the holder of the lock besides getLockedByUser, returned as plain
   * strings.
   */
  String getLockedBySession();

  String getLockedByClientType();
}
