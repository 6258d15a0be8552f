/*
 * Fills a proxy object with a source object's full state. It marks the proxy INFLATING, copies
 * attributes and then references through nested graph actions, and finally marks it INFLATED. Each
 * nested copy restores the state it found, which is INFLATING here, so the proxy reaches INFLATED
 * only after both copies succeed. If either copy throws, the proxy stays INFLATING.
 */
package com.ibm.xmeta.cache.action;

import com.ibm.xmeta.client.tracker.XMetaChangeTracker;
import com.ibm.xmeta.emf.estore.XMetaEStoreEObjectImpl;
import com.ibm.xmeta.emf.estore.XMetaEStoreState;
import com.ibm.xmeta.emf.graph.GraphActionException;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.exception.IdAttributeNotFoundException;
import com.ibm.xmeta.util.IClientCache;

import java.util.logging.Level;

import org.eclipse.emf.ecore.EObject;

public class ResolveProxyGraphAction extends AbstractClientCacheGraphAction {

	private final EObject proxy_;
	private XMetaChangeTracker changeTracker_;

	public ResolveProxyGraphAction(IClientCache cache, XMetaChangeTracker changeTracker, EObject proxy, EObject sourceObject) {
		super(cache, sourceObject);
		this.proxy_ = proxy;
		this.changeTracker_ = changeTracker;
	}

	@Override
	protected void doGraphAction() throws GraphActionException {
		try {
			if (getLogger().isLoggable(Level.FINE)) {
				getLogger().fine("Resolving proxy: "
						+ proxy_ + " using state from: "
						+ getSourceObject()
						+ " rid: " + EObjectUtils.getEObjectId(getSourceObject()));
			}
		} catch (IdAttributeNotFoundException e) {
			// The id lookup happens only with FINE logging on, so a missing id attribute fails the
			// action only then.
			throw new GraphActionException(e);
		}
		((XMetaEStoreEObjectImpl) proxy_).setState(XMetaEStoreState.INFLATING);
		
		new CopyAttributesGraphAction(proxy_, getSourceObject()).execute();
		new CopyReferencesGraphAction(getCache(), changeTracker_, proxy_, getSourceObject()).execute();

		// The proxy now holds the full state
		((XMetaEStoreEObjectImpl) proxy_).setState(XMetaEStoreState.INFLATED);
	}

}
