package com.ibm.xmeta.sdk.common;

import java.util.Date;

/**
  * 
  * ModelDeploymentLockInfo is the deployment lock information.
  *   lockValue: locked or unlocked
  *   userName: the user who locked the model
  *   date: the time when it was locked
  */
public class ModelDeploymentLockInfo {
	private Integer primeValue_ = new Integer(1);
	private Boolean lockValue_ = new Boolean(false);  
	private String userName_;
	private long date_;
	
	public ModelDeploymentLockInfo() {
	}

	public ModelDeploymentLockInfo(boolean lockValue, String userName) {
		this.lockValue_ = new Boolean(lockValue);
		this.userName_ = userName;
		// The lock time is stored as epoch milliseconds; the no-argument constructor leaves it at
		// 0 and the user name null.
		this.date_ = new Date().getTime();
	}

	public boolean isLocked() {
		return lockValue_.booleanValue();
	}
	
	public String getUserName() {
		return userName_;
	}
	
	/**
	 * A new Date is built on each call, so callers changing it never alter the stored time.
	 */
	public Date getDate() {
		return new Date(this.date_);
	}
	
	public void setLock(boolean lockValue) {
		lockValue_ = new Boolean(lockValue);
	}
	
	public void setUsername(String username) {
		this.userName_ = username;
	}
}
