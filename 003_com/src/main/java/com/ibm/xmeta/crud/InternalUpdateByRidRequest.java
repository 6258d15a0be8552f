/*
 * Collects update-by-rid entries into one request, built either from tracked object changes or
 * from a single ready-made entry. Tracked changes give one entry per changed object, in the
 * collection's iteration order. The entry list is transient and is written and read by hand
 * through SerializationUtils, after the default fields.
 */
package com.ibm.xmeta.crud;

import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.client.tracker.value.IChangedObject;
import com.ibm.xmeta.exception.IdAttributeNotFoundException;
import com.ibm.xmeta.util.SerializationUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Internal request object for the Update By Rid Request
 * 
 */
public class InternalUpdateByRidRequest implements Serializable {

	private static final long serialVersionUID = 1694913657112121483L;
	/**
	 * The initializer runs only on normal construction; deserialization skips field initializers
	 * here, so readObject must reassign this list.
	 */
	private transient List<InternalUpdateByRidRequestEntry> requestEntries_ = new ArrayList<InternalUpdateByRidRequestEntry>();

	/**
	 * Creates a request with one update entry per changed object
	 */
	public static InternalUpdateByRidRequest createRequest(Collection<IChangedObject> changeDetails) throws InvalidUsageException, IdAttributeNotFoundException {
		InternalUpdateByRidRequest request = new InternalUpdateByRidRequest();
		Iterator<IChangedObject> it = changeDetails.iterator();
		while (it.hasNext()) {
			IChangedObject changedObject = it.next();
			// If creating any entry fails, for example for an object without a rid, the whole
			// request is abandoned and nothing is returned.
			InternalUpdateByRidRequestEntry entry = InternalUpdateByRidRequestEntry.createUpdateRequestEntry(changedObject);
            request.addRequestEntry(entry);
		}
		return request;
	}
	
	public static InternalUpdateByRidRequest createRequest(InternalUpdateByRidRequestEntry requestEntry) {
		InternalUpdateByRidRequest request = new InternalUpdateByRidRequest();
		request.addRequestEntry(requestEntry);
		return request;
	}
	
	public void addRequestEntry(InternalUpdateByRidRequestEntry entry) {
		requestEntries_.add(entry);
	}
	
	public List<InternalUpdateByRidRequestEntry> getRequestEntries() {
		// The read-only view is backed by the live list, so later adds and clearRequestEntries
		// show through it.
		return Collections.unmodifiableList(requestEntries_);
	}
	
	public void clearRequestEntries() {
		requestEntries_.clear();
	}
	
    private void writeObject(ObjectOutputStream oos) throws IOException {
        oos.defaultWriteObject();

        // Must stay after defaultWriteObject and match the read order in readObject.
        SerializationUtils.serializeList(requestEntries_, oos);
   }

    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        ois.defaultReadObject();
        requestEntries_ = SerializationUtils.deserializeList(ois);
   }
   
}
