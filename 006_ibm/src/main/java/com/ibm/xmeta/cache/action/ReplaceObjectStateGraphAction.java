/*
 * Overwrites a cached object's state with a source object's by running the attribute copy and then
 * the reference copy as nested graph actions. A GraphActionException from the attribute copy stops
 * the reference copy from running.
 */
package com.ibm.xmeta.cache.action;

import com.ibm.xmeta.client.tracker.XMetaChangeTracker;
import com.ibm.xmeta.emf.graph.GraphActionException;
import com.ibm.xmeta.util.IClientCache;

import java.util.logging.Level;

import org.eclipse.emf.ecore.EObject;

public class ReplaceObjectStateGraphAction extends AbstractClientCacheGraphAction {

	private final EObject cachedObject_;
	/**
	 * Handed only to the reference copy; the attribute copy takes no cache or tracker.
	 */
	private XMetaChangeTracker changeTracker_;

	public ReplaceObjectStateGraphAction(IClientCache cache, XMetaChangeTracker changeTracker, EObject cachedObject, EObject sourceObject) {
		super(cache, sourceObject);
		this.cachedObject_ = cachedObject;
		this.changeTracker_ = changeTracker;
	}

	@Override
	protected void doGraphAction() throws GraphActionException {
		if (getLogger().isLoggable(Level.FINE)) {
			getLogger().fine("Replacing object state of: "
					+ cachedObject_ + " using state from: "
					+ getSourceObject());
		}
		new CopyAttributesGraphAction(cachedObject_, getSourceObject()).execute();
		new CopyReferencesGraphAction(getCache(), changeTracker_, cachedObject_, getSourceObject()).execute();
	}

}
