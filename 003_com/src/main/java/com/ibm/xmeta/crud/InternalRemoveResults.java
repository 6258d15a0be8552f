/*
 * Holds the RIDs from a remove in two lists, one for deleted objects and one for modified objects,
 * and both start empty.
 */
package com.ibm.xmeta.crud;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InternalRemoveResults implements Serializable {
	private static final long serialVersionUID = -3731719428815890200L;

	private List<String> deletedRids_ = new ArrayList<String>();
	
	/** RIDs of objects that were changed by the remove. */
	private List<String> modifiedRids_ = new ArrayList<String>();

	/**
	 * Returns the held list itself, not a copy, and the setters replace the reference without
	 * copying it.
	 */
	public List<String> getDeletedRids() {
		return deletedRids_;
	}

	public void setDeletedRids(List<String> deletedRids) {
		this.deletedRids_ = deletedRids;
	}

	public List<String> getModifiedRids() {
		return modifiedRids_;
	}

	public void setModifiedRids(List<String> modifiedRids) {
		this.modifiedRids_ = modifiedRids;
	}

}
