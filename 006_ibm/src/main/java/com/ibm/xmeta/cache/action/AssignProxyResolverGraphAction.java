/*
 * When the action runs, hands the stored proxy resolver to the EStore behind the source object.
 * This action does not use the cache it is given.
 */
package com.ibm.xmeta.cache.action;

import com.ibm.xmeta.emf.estore.IProxyResolver;
import com.ibm.xmeta.emf.estore.XMetaEStoreImpl;
import com.ibm.xmeta.emf.graph.GraphActionException;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.util.IClientCache;

import org.eclipse.emf.ecore.EObject;

public class AssignProxyResolverGraphAction extends AbstractClientCacheGraphAction {

	private IProxyResolver proxyResolver_;

	public AssignProxyResolverGraphAction (final IClientCache cache,
			final EObject sourceObject, final IProxyResolver resolver) {
		super(cache,sourceObject);
		proxyResolver_ = resolver;
	}

	@Override
	protected void doGraphAction () throws GraphActionException {
		final EObject srcObj = getSourceObject();
		// The EStore is fetched from the object on each run, not at construction time.
		final XMetaEStoreImpl estore = EObjectUtils.getXMetaEStore(srcObj);
		estore.setProxyResolver(proxyResolver_);
	}

}
