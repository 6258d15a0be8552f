/*
 * A cache graph action that, when doGraphAction runs, attaches the given change tracker as an EMF
 * adapter on the source object; the cache and source object are held by the base class.
 */
package com.ibm.xmeta.binding.impl;

import com.ibm.xmeta.cache.action.AbstractClientCacheGraphAction;
import com.ibm.xmeta.client.tracker.XMetaChangeTracker;
import com.ibm.xmeta.emf.graph.GraphActionException;
import com.ibm.xmeta.util.IClientCache;

import org.eclipse.emf.ecore.EObject;

public class AssignChangeTrackerAction extends AbstractClientCacheGraphAction
{
    private XMetaChangeTracker changeTracker_;
        
    public AssignChangeTrackerAction(final IClientCache cache, 
       final EObject sourceObject, final XMetaChangeTracker changeTracker)
    {
        super(cache, sourceObject);
        changeTracker_ = changeTracker;
    }

    @Override
    protected void doGraphAction() throws GraphActionException
    {
        // A null source object is skipped, and the contains check keeps the tracker from appearing
        // twice in the adapter list if the object already carries it.
        if(getSourceObject() != null && !getSourceObject().eAdapters().contains(changeTracker_))
        {
            getSourceObject().eAdapters().add(changeTracker_);
        }
    }

}
