package com.ibm.xmeta.crud;

import com.ibm.xmeta.client.DeleteOptions;

import java.io.Serializable;

/**
 * Internal options for remove requests.
 */

public class InternalRemoveOptions implements Serializable {
	private static final long serialVersionUID = -7000827758046158503L;
	/**
	 * Both RID lists are returned unless switched off. System package access and delete-by-RID
	 * default to false.
	 */
	private boolean returnAllRemovedRids_ = true;
	private boolean returnAllModifiedRids_ = true;
	private boolean allowSystemPackageAccess_;
	
	private boolean deleteByRid_ = false;

	/**
	 * @return true if all modified RIDs are returned to the client application; false if no RID is
	 * returned. The default is true.
	 */
	public boolean isReturnAllModifiedRids() {
		return returnAllModifiedRids_;
	}

	/**
	 * @param returnAllModifiedRids true if all modified RIDs are returned to the client
	 * application, and false, if modified RIDs are not returned.
	 */
	public void setReturnAllModifiedRids(boolean returnAllModifiedRids) {
		returnAllModifiedRids_ = returnAllModifiedRids;
	}
	
	/**
	 * @return true if all removed RIDS are returned to the client application; false if no RID
	 * is returned. The default is true.
	 */
	public boolean isReturnAllRemovedRids() {
		return returnAllRemovedRids_;
	}

	/**
	 * @param returnAllRemovedRids true if all removed RIDs are returned
	 * to the client application; false if removed RIDs are not returned.
	 */
	public void setReturnAllRemovedRids(boolean returnAllRemovedRids) {
		returnAllRemovedRids_ = returnAllRemovedRids;
	}
	
	/**
	 * @return true if you might delete items from the system package.
	 */
	public boolean isAllowSystemPackageAccess() {
		return allowSystemPackageAccess_;
	}

	/**
	 * Set to true if the delete entry being deleted might exist in the system package.
	 * 
	 * @param allowSystemPackageAccess true if the delete entry being deleted might
	 * exist in the system package.
	 */
	public void setAllowSystemPackageAccess(boolean allowSystemPackageAccess) {
		this.allowSystemPackageAccess_ = allowSystemPackageAccess;
	}
	
	/**
	 * Return the value of property isDeleteByRid
	 * @return the isDeleteByRid
	 */
	public boolean isDeleteByRid() {
		return deleteByRid_;
	}

	/**
	 * Set the deleteByRid indicates the request is pure delete by RID
	 * @param isDeleteByRid the isDeleteByRid to set
	 */
	public void setDeleteByRid(boolean isDeleteByRid) {
		this.deleteByRid_ = isDeleteByRid;
	}
	
	/**
	 * Only the two RID-return flags are taken from the client options; the client's "deleted" flag
	 * maps to "removed" here. System package access and delete-by-RID keep their defaults.
	 */
	public static InternalRemoveOptions getOptions(DeleteOptions options) {
		InternalRemoveOptions ret = new InternalRemoveOptions();
		ret.setReturnAllRemovedRids(options.isReturnAllDeletedRids());
		ret.setReturnAllModifiedRids(options.isReturnAllModifiedRids());
		return ret;
	}
}
