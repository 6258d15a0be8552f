/*
 * Adds the source object to the client cache under the given RID, then points the object's
 * references at the matching objects already in the cache. The result of the cache's put decides
 * the path. A null result means the object was added, and its references are resolved. A non-null
 * result is logged as an object already in the cache, and the action fails with a
 * GraphActionException.
 */
package com.ibm.xmeta.cache.action;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.xmeta.client.tracker.XMetaChangeTracker;
import com.ibm.xmeta.emf.estore.XMetaEStoreEObjectImpl;
import com.ibm.xmeta.emf.estore.XMetaEStoreState;
import com.ibm.xmeta.emf.graph.GraphActionException;
import com.ibm.xmeta.util.IClientCache;

import java.util.logging.Level;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

public class AddObjectToCacheGraphAction extends AbstractReferenceResolvingGraphAction {

	private String rid_;

	public AddObjectToCacheGraphAction (final IClientCache cache,
			final XMetaChangeTracker changeTracker, final String rid, final EObject sourceObject) {
		super(cache, changeTracker, sourceObject);
		rid_ = rid;
	}

	@Override
	protected void doGraphAction () throws GraphActionException {
		EObject cachedEObject;
		try {
			// A ServiceException from the cache is wrapped, so callers of execute only see
			// GraphActionException.
			cachedEObject = getCache().put(rid_, getSourceObject());
		} catch (final ServiceException e) {
			throw new GraphActionException(e);
		}
		if (cachedEObject == null) {
			if (getLogger().isLoggable(Level.FINE)) {
				getLogger().fine(
						"Added object to cache: " + getSourceObject() + " rid: " + rid_);
			}
			resolveReferences();
		} else {
			final String msg = "AddObjectToCacheGraphAction found the source "
					+ "object already in the cache. Source object was: "
					+ getSourceObject() + ". The object in the cache was: "
					+ cachedEObject + ". The eObject RID was: " + rid_;
			getLogger().severe(msg);
			throw new GraphActionException(msg);
		}
	}

	/**
	 * Switches the source object to INFLATING so that reading its references does not trigger an
	 * inflate. The finally block restores the earlier state even if resolving one reference
	 * throws.
	 */
	private void resolveReferences () throws GraphActionException {
		// The operations below should not trigger an inflate
		final XMetaEStoreState orgState = ((XMetaEStoreEObjectImpl) getSourceObject())
		.setState(XMetaEStoreState.INFLATING);
		try {
			// getEAllReferences includes inherited references. Each one is passed to
			// resolveReference, which skips references whose value is null.
			for (final Object o : getSourceObject().eClass().getEAllReferences()) {
				final EReference eReference = (EReference) o;
				resolveReference(eReference);
			}
		} finally {
			((XMetaEStoreEObjectImpl) getSourceObject()).setState(orgState);
		}
	}

}
