/*
 * Base for graph actions that work on one source object against a client cache. execute logs the
 * action at FINE, runs the subclass's doGraphAction, and logs any GraphActionException at SEVERE
 * before rethrowing it. Subclasses reach the cache, the source object and the shared logger
 * through the accessors. getObjectFromCache looks up entries by the object's RID.
 */
package com.ibm.xmeta.cache.action;

import com.ibm.xmeta.emf.graph.GraphActionException;
import com.ibm.xmeta.emf.graph.IGraphAction;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.exception.IdAttributeNotFoundException;
import com.ibm.xmeta.util.IClientCache;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EObject;

public abstract class AbstractClientCacheGraphAction implements IGraphAction {
	private final static Logger logger_ = Logger
	.getLogger(AbstractClientCacheGraphAction.class.getName());

	private final EObject sourceObject_;
	private final IClientCache cache_;

	protected AbstractClientCacheGraphAction (final IClientCache cache,
			final EObject sourceObject) {
		cache_ = cache;
		sourceObject_ = sourceObject;
	}

	/**
	 * Must be implemented by subclasses
	 */
	protected abstract void doGraphAction () throws GraphActionException;

	@Override
	public void execute () throws GraphActionException {
		try {
			// The level check avoids building the message string from toString when FINE logging
			// is off.
			if (getLogger().isLoggable(Level.FINE)) {
				logger_.fine("Executing action: " + this);
			}
			doGraphAction();
		} catch (final GraphActionException e) {
			logger_.log(Level.SEVERE, "Exception while executing action", e);
			throw e;
		}
	}

	/**
	 * Gets the object from cache
	 * 
	 * @param eObject
	 *            EObject for which the cache entry needs to be retrieved
	 * @return Cache entry
	 * @throws GraphActionException
	 */
	protected EObject getObjectFromCache (final EObject eObject)
			throws GraphActionException {
		try {
			final String rid = EObjectUtils.getEObjectId(eObject);
			// Returns whatever the cache holds for that RID; subclasses treat a null result as not
			// cached.
			return cache_.get(rid);
		} catch (final IdAttributeNotFoundException e) {
			// An object without an id attribute becomes a GraphActionException that carries the
			// object and the cause's message.
			throw new GraphActionException("RID not found for eObject " + eObject
					+ " " + e.getLocalizedMessage());
		}
	}

	protected static Logger getLogger () {
		return logger_;
	}

	protected EObject getSourceObject (){
		return sourceObject_;
	}

	IClientCache getCache(){
		return cache_;
	}
}
