package com.melreza.xmeta.emf.efactory.impl;

import com.melreza.xmeta.client.crud.XMetaChangeTracker;
import com.melreza.xmeta.emf.efactory.IEFactoryObserver;
import com.melreza.xmeta.exception.usage.InvalidUsageException;

import org.eclipse.emf.ecore.EObject;

/**
 * Observer on an EFactory that is used to register the XMetaChangeTracker
 * with all created EObjects.
 * In addition, it provides the ability to mark newly created EObjects as 
 * changed via this.setAddCreatedEObjectToChangeSet(true);
 */
public class ChangeTrackingEFactoryObserver 
	implements IEFactoryObserver
{
	private XMetaChangeTracker changeTracker_ ;
	private boolean addCreatedEObjectToChangeSet_ = false ;
	
	public ChangeTrackingEFactoryObserver( XMetaChangeTracker changeTracker )
	{
		this.changeTracker_ = changeTracker ;
	}
	
	/**
	 * @param eObject
	 * @see com.melreza.xmeta.emf.efactory.IEFactoryObserver#eobjectCreated(org.eclipse.emf.ecore.EObject)
	 */
	public void eobjectCreated(EObject eObject)
	{
		// The contains check keeps the tracker from being attached twice when the same object is
		// reported more than once. Null objects are ignored.
		if (eObject != null && !eObject.eAdapters().contains(this.changeTracker_))
		{
			eObject.eAdapters().add(this.changeTracker_);
			if (this.addCreatedEObjectToChangeSet_)
			try {
            	// Only objects seen for the first time are marked changed. If marking fails, the
            	// error is printed and rethrown unchecked, and the tracker stays attached.
            	this.changeTracker_.changed( eObject ) ;
            } catch (InvalidUsageException e) {
                // TODO log this error
                e.printStackTrace();
                throw new RuntimeException(e);
            }
		}
	}
	
	public void setAddCreatedEObjectToChangeSet(boolean addCreatedEObjectToChangeSet)
	{
		this.addCreatedEObjectToChangeSet_ = addCreatedEObjectToChangeSet ;
	}
}
