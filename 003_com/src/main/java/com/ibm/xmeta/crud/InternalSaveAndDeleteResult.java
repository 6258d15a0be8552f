/*
 * Returns the outcome of a save-and-delete request in three parts: the serialized saved objects,
 * the remove results and the update-by-RID result.
 */
package com.ibm.xmeta.crud;

import com.ibm.xmeta.util.serialization.EObjectSerialization;

import java.io.Serializable;

/**
 * Contains the result of a save and delete request.
 */
public class InternalSaveAndDeleteResult implements Serializable {
	private static final long serialVersionUID = -6613414811172646705L;
	private InternalRemoveResults removeResult_;
	private InternalUpdateByRidResult updateByRidResult_;
	private EObjectSerialization serializedEObjects_;

	/**
	 * Stores the three parts as given, and any of them may be null. The class has no setters, so
	 * the parts are fixed once it is built.
	 */
	public InternalSaveAndDeleteResult(EObjectSerialization serializedEObjects, InternalRemoveResults removeResult, InternalUpdateByRidResult ubrResult) {
		this.serializedEObjects_ = serializedEObjects;
		this.removeResult_ = removeResult;
		this.updateByRidResult_ = ubrResult;
	}

	public InternalRemoveResults getRemoveResults() {
		return removeResult_;
	}
	
	public InternalUpdateByRidResult getUpdateByRidResult() {
		return updateByRidResult_;
	}

	public EObjectSerialization getEObjectSerialization() {
		return serializedEObjects_;
	}

}
