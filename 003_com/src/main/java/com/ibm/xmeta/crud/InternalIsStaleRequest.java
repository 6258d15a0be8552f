/*
 * Gathers is-stale entries for a set of EObjects, together with the options, into one serializable
 * request. Entries are created by InternalIsStaleRequestEntry.createEntryForObject, and objects
 * without a rid yield no entry. Both fields are transient and are written by writeObject and read
 * by readObject in the same order: entry list first, then options.
 */
package com.ibm.xmeta.crud;

import com.ibm.xmeta.util.SerializationUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class InternalIsStaleRequest implements Serializable 
{

	private static final long serialVersionUID = -7907424119926535761L;
	
	private transient List<InternalIsStaleRequestEntry> requestEntries_;
	private transient InternalIsStaleOptions internalOptions_;
	
	/**
	 * Starts with empty entries and default options, which a caller may replace with
	 * setInternalOptions.
	 */
	public InternalIsStaleRequest() 
	{
		requestEntries_ = new ArrayList<InternalIsStaleRequestEntry>();
		internalOptions_ = new InternalIsStaleOptions();
	}
	
	public InternalIsStaleRequest(InternalIsStaleOptions internalOptions)
	{
		requestEntries_ = new ArrayList<InternalIsStaleRequestEntry>();
		internalOptions_ = internalOptions;
	}
	
	
	/**
	 * A null entry means the object has no rid, and such an object is skipped without error.
	 */
	public void addRequestEntry(EObject eObject) throws InternalIsStaleRequestFactoryException
	{
		InternalIsStaleRequestEntry entry = createEntryForObject(eObject);
		if (entry != null)
			addRequestEntry(entry);
	}
	
	private InternalIsStaleRequestEntry createEntryForObject(EObject eObject) throws InternalIsStaleRequestFactoryException
	{
		return InternalIsStaleRequestEntry.createEntryForObject(eObject);
	}
	
	private void addRequestEntry(InternalIsStaleRequestEntry request)
	{
		requestEntries_.add(request);
	}
	
	/**
	 * Returns the live list, so changes made through it alter this request.
	 */
	public Collection<InternalIsStaleRequestEntry> getRequestEntries() 
	{
		return requestEntries_;
	}
	
	public void setInternalOptions(InternalIsStaleOptions internalOptions)
	{
		internalOptions_ = internalOptions;
	}
	
	public InternalIsStaleOptions getInternalOptions()
	{
		return internalOptions_;
	}
	
	private void writeObject(ObjectOutputStream s) throws IOException
	{
		s.defaultWriteObject();
		SerializationUtils.serializeList(requestEntries_, s);
		// Options must be written after the list because readObject reads them in that order.
		s.writeObject(internalOptions_);
	}
	
	private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException
	{
		s.defaultReadObject();
		requestEntries_ = SerializationUtils.deserializeList(s);
		internalOptions_ = (InternalIsStaleOptions)s.readObject();
	}
}
