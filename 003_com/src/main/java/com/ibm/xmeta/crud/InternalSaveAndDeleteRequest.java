/*
 * Carries a save and a delete in one serializable request, along with an update-by-RID request and
 * the save and remove options. The object lists come in one of two forms, chosen by the
 * constructor: live lists or ready-made EObjectSerialization forms. Default serialization writes
 * every field except the two lists. writeObject then appends the lists through SerializationUtils,
 * and readObject reads them back in that same order.
 */
package com.ibm.xmeta.crud;

import com.ibm.xmeta.util.SerializationUtils;
import com.ibm.xmeta.util.serialization.EObjectSerialization;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

/**
 * Request to save and delete objects in a single call.
 * 
 * The object lists are transient and are written and read explicitly
 * through {@link SerializationUtils} during serialization.
 */
public class InternalSaveAndDeleteRequest implements Serializable {

	private static final long serialVersionUID = -8005204330747278137L;
	
	private transient List newObjects_;
	private transient List deletedObjects_;
	/**
	 * Only the second constructor sets these two fields. The first constructor leaves them null,
	 * just as the second leaves both object lists null.
	 */
	private EObjectSerialization serializedSaveCandidates_;
	private EObjectSerialization serializedDeleteCandidates_;
	private InternalUpdateByRidRequest updateByRidRequest_;
	private InternalSaveOptions saveOptions_;
	private InternalRemoveOptions removeOptions_;

	/**
	 * Keeps the caller's lists and options by reference, without copying them or checking them for
	 * null.
	 */
	public InternalSaveAndDeleteRequest(List newObjects, List deletedObjects, InternalUpdateByRidRequest updateByRidRequest, 
			InternalSaveOptions saveOptions, InternalRemoveOptions removeOptions) {
		newObjects_ = newObjects;
		deletedObjects_ = deletedObjects;
		updateByRidRequest_=updateByRidRequest;
		saveOptions_ = saveOptions;
		removeOptions_ = removeOptions;
	}
	
	public InternalSaveAndDeleteRequest(EObjectSerialization serializedSaveCandidates, EObjectSerialization serializedDeleteCandidates,
			InternalUpdateByRidRequest updateByRidRequest, 
			InternalSaveOptions saveOptions, InternalRemoveOptions removeOptions) {
		serializedSaveCandidates_ = serializedSaveCandidates;
		serializedDeleteCandidates_ = serializedDeleteCandidates;
		updateByRidRequest_=updateByRidRequest;
		saveOptions_ = saveOptions;
		removeOptions_ = removeOptions;
	}
	
	public List getNewObjects() {
		return newObjects_;
	}

	public List getDeletedObjects() {
		return deletedObjects_;
	}

	public InternalUpdateByRidRequest getUpdateRequest() {
		return updateByRidRequest_;
	}

	public InternalSaveOptions getSaveOptions() {
		return saveOptions_;
	}

	public InternalRemoveOptions getRemoveOptions() {
		return removeOptions_;
	}

	/**
	 * For serialization
	 */
	private void writeObject(ObjectOutputStream s) throws IOException {
		// Writes the non-transient fields first, so readObject must call defaultReadObject before
		// it reads the two lists.
		s.defaultWriteObject();
		
		//Serialize the new and deleted objects
		SerializationUtils.serializeList(newObjects_, s);
		
		// The new objects are written first and the deleted objects second. readObject must read
		// them in the same order, or the two lists would be swapped.
		SerializationUtils.serializeList(deletedObjects_, s);
	}
	
	/**
	 * For serialization
	 */
	private void readObject(ObjectInputStream s) throws IOException, 
			ClassNotFoundException {
		s.defaultReadObject();
	
		//Deserialize the new and deleted objects
		List tmp  = SerializationUtils.deserializeList(s);

		this.newObjects_ = tmp;
		
		tmp  = SerializationUtils.deserializeList(s);

		this.deletedObjects_ = tmp;
	}

	public EObjectSerialization getSerializedSaveCandidates() {
		return serializedSaveCandidates_;
	}

	public EObjectSerialization getSerializedDeleteCandidates() {
		return serializedDeleteCandidates_;
	}

}
