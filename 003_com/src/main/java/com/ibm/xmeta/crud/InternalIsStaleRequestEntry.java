/*
 * Describes one object to check for staleness, identified by its package namespace URI, its class
 * name and its rid, plus the optimistic lock ID to compare. createEntryForObject reads the rid and
 * then picks the kind of entry. A proxy gets an existence-only subclass, and any other object must
 * have a lock ID. All fields are transient and are streamed manually in a fixed order.
 */
package com.ibm.xmeta.crud;

import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.exception.IdAttributeNotFoundException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.eclipse.emf.ecore.EObject;

public class InternalIsStaleRequestEntry implements Serializable 
{
	private static final long serialVersionUID = 2498527041286846060L;

	private transient String ePkgNsUri_;
	private transient String eClassName_;
	private transient String rid_;
	private transient int lockId_;
	
	/**
	 * A failed id lookup is wrapped in InternalIsStaleRequestFactoryException together with the
	 * object.
	 */
	public static InternalIsStaleRequestEntry createEntryForObject(EObject eObject) throws InternalIsStaleRequestFactoryException
	{
		String rid = null;
		try {
			rid = EObjectUtils.getEObjectId(eObject);
		} catch (IdAttributeNotFoundException e) {
			throw new InternalIsStaleRequestFactoryException(eObject, e);
		}
		return createEntryForObject(eObject, rid);
	}
	
	private static InternalIsStaleRequestEntry createEntryForObject(EObject eObject, String rid) throws InternalIsStaleRequestFactoryException
	{
		InternalIsStaleRequestEntry entry = null;
		
		// A null rid yields no entry, and InternalIsStaleRequest skips it.
		if ( rid == null ) 
			return null;
		
		String pkgNsUri = eObject.eClass().getEPackage().getNsURI();
		String className = eObject.eClass().getName(); 
		
		// Proxies get an existence-only entry, so no lock ID is read for them.
		if ( EObjectUtils.isProxy(eObject) ) {
			entry = new InternalIsStaleExistenceRequestEntry(pkgNsUri, className, rid);
		}
		else {
			Integer lockId = EObjectUtils.getLockId(eObject);
			// A non-proxy object without a lock ID cannot be compared, so building its entry
			// fails.
			if(lockId == null) {
				throw new InternalIsStaleRequestFactoryException(eObject, "EObject doesn't have optimistic lock ID");
			}
			entry = new InternalIsStaleRequestEntry(pkgNsUri, className, rid, lockId );			
		}
				
		return entry;
	}
	
	public InternalIsStaleRequestEntry(String ePkgNsUri, String eClassName, String rid, int lockId) 
	{
		ePkgNsUri_ = ePkgNsUri;
		eClassName_ = eClassName;
		rid_ = rid;
		lockId_ = lockId;
	}
	
	public boolean isExistenceCheckOnly() 
	{
		return false;
	}
	
	public String getRid()
	{
		return rid_;
	}
	
	public int getLockId()
	{
		return lockId_;
	}
	
	public String getEPackageNsUri()
	{
		return ePkgNsUri_;
	}
	
	public String getEClassName()
	{
		return eClassName_;
	}
	
	/**
	 * The write order of URI, class name, rid and lock ID must match readObject exactly.
	 */
	private void writeObject(ObjectOutputStream s) throws IOException
	{
		s.defaultWriteObject();
		s.writeObject(ePkgNsUri_);
		s.writeObject(eClassName_);
		s.writeObject(rid_);
		s.writeInt(lockId_);
	}
	
	private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException 
	{
		s.defaultReadObject();
		ePkgNsUri_ = (String)s.readObject();
		eClassName_ = (String)s.readObject();
		rid_ = (String)s.readObject();
		lockId_ = s.readInt();
	}
}
