/*
 * Lock propagation rule skeleton: public entry points turn a single root or a collection of roots
 * into one collection, walk it, and hand each EObject root to the abstract determineObjectsToLock
 * or determineObjectsToUnlock. Those hooks add the objects to lock or unlock into one result set
 * shared across all roots of the call. The Rid queries and findLockingRootRid are thin public
 * wrappers over abstract protected hooks, so a concrete subclass supplies every algorithm and this
 * class only fixes the calling path.
 */
package com.ibm.xmeta.locking;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

import org.eclipse.emf.ecore.EObject;

/**
  * The <EM>AbstractLockPropagationRules</EM> class provides partial implementations
	* for the propagation rules:
	* <LI>a set of entry points (<TT>getObjectsToLock(...)</TT>, <TT>getObjectsToUnlock(...)</TT>)
	* which delegate to the algorithms provided in concrete classes
	* <LI>a subset of entry points that only return the set of <EM>Rid</EM>'s
	*/
public abstract class AbstractLockPropagationRules implements ILockPropagationRules
{
  /**
   * Subclass hook that adds to ret every object that locking rootObjectToLock entails; proxies is
   * null when proxies are to be inflated, otherwise a non-null collection is passed instead.
   */
  protected abstract void determineObjectsToLock(EObject rootObjectToLock, Collection ret,
	  Collection proxies)
	  throws LockPropagationRulesException;

  /**
   * Unlock counterpart of determineObjectsToLock; it also adds into the shared ret set, so one set
   * collects the results for every root of a call.
   */
  protected abstract void determineObjectsToUnlock(EObject rootObjectToUnlock, Collection ret)
	  throws LockPropagationRulesException;


// --------------------------
// Delegate calls
// --------------------------
  public Collection getObjectsToLock(EObject rootObjectToLock)
	  throws LockPropagationRulesException
	{
		// Single-root and collection calls without a flag default to true, which means no proxy
		// collection is passed to the hook.
		return getObjectsToLock(rootObjectToLock, true);
	}

  public Collection getObjectsToLock(EObject rootObjectToLock, boolean inflateProxy)
	  throws LockPropagationRulesException
	{
		// A single root is wrapped in a one-element list so it takes the same path as the
		// collection overloads.
		Collection c = new ArrayList();
		c.add(rootObjectToLock);
		return getObjectsToLock_(c, inflateProxy);
	}

  public Collection getObjectsToLock(Collection rootObjectsToLock) 
	  throws LockPropagationRulesException
	{
		return getObjectsToLock(rootObjectsToLock, true);
	}

  public Collection getObjectsToLock(Collection rootObjectsToLock, boolean inflateProxy) 
	  throws LockPropagationRulesException
	{
		return getObjectsToLock_(rootObjectsToLock, inflateProxy);
	}

  public Collection getObjectsToLock(Collection rootObjectsToLock, Collection proxies) 
	  throws LockPropagationRulesException
	{
		return getObjectsToLock_(rootObjectsToLock, proxies);
	}

  public Collection getObjectsToUnlock(EObject rootObjectToUnlock)
	  throws LockPropagationRulesException
	{
		Collection c = new ArrayList();
		c.add(rootObjectToUnlock);
		return getObjectsToUnlock_(c);
	}

  public Collection getObjectsToUnlock(Collection rootObjectsToUnlock)
	  throws LockPropagationRulesException
	{
		return getObjectsToUnlock_(rootObjectsToUnlock);
	}


// -------------------------
// Internal algorithms
// -------------------------
	/**
	  * @param inflateProxies Whether or not the proxies should be inflated. If not, a
	  *        proxy collection is passed on to <EM>determineObjectsToLock</EM>.
	  */
	protected Collection getObjectsToLock_(Collection rootObjectsToLock, boolean inflateProxies)
	  throws LockPropagationRulesException
	{
		// true yields null and false yields an empty LinkedList; this list is local and is not
		// returned, only the set built by the overload below is.
		final Collection proxies = (inflateProxies) ? null : new LinkedList();
		return getObjectsToLock_(rootObjectsToLock, proxies);
	}

	protected Collection getObjectsToLock_(Collection rootObjectsToLock, Collection proxies)
	  throws LockPropagationRulesException
	{
		// The result is a HashSet, so objects reached from several roots appear once and the
		// caller gets no particular order.
		final Collection ret = new HashSet();
		for (Iterator it = rootObjectsToLock.iterator(); it.hasNext();)
		{
			Object o = it.next();
			// Elements that are not EObjects are skipped without error, so an empty collection, or
			// one holding no EObjects, yields an empty set.
			if (o instanceof EObject)
				getObjectsToLock_((EObject)o, ret, proxies);
		}
		return ret;
	}

	protected Collection getObjectsToUnlock_(Collection rootObjectsToUnlock)
	  throws LockPropagationRulesException

	{
		final Collection ret = new HashSet();
		for (Iterator it = rootObjectsToUnlock.iterator(); it.hasNext();)
		{
			Object o = it.next();
			if (o instanceof EObject)
				getObjectsToUnlock_((EObject)o, ret);
		}
		return ret;
	}

  private void getObjectsToLock_(EObject rootObjectToLock, Collection ret, Collection proxies)
	  throws LockPropagationRulesException
	{
		determineObjectsToLock(rootObjectToLock, ret, proxies);
	}

  private void getObjectsToUnlock_(EObject rootObjectToUnlock, Collection ret)
	  throws LockPropagationRulesException
	{
		determineObjectsToUnlock(rootObjectToUnlock, ret);
	}


/**
  * Delegates to <EM>getRidsToLock_(...)</EM>.
  */
	public Collection<String> getRidsToLock(Collection<String> rootRidsToLock, Connection conn)
	  throws LockPropagationRulesException
	{
		return getRidsToLock_(rootRidsToLock, conn);
	}

	/**
	 * Rid-based variant working on string Rids with a JDBC Connection instead of EObjects; the
	 * public wrapper adds nothing, so all behaviour comes from the subclass.
	 */
	protected abstract Collection<String> getRidsToLock_(Collection<String> rootRidsToLock, Connection conn) throws LockPropagationRulesException;

	public Collection<String> getRidsToUnlock(Collection<? extends EObject> rootObjectsToUnlock, Connection conn)
	  throws LockPropagationRulesException
	{
		return getRidsToUnlock_(rootObjectsToUnlock, conn);
	}

	/**
	 * Unlock counterpart of getRidsToLock_, taking EObjects in and returning Rids, also left
	 * wholly to the subclass.
	 */
	protected abstract Collection<String> getRidsToUnlock_(Collection<? extends EObject> rootObjectsToUnlock, Connection conn)
	  throws LockPropagationRulesException;

	public String findLockingRootRid(EObject representative) throws LockPropagationRulesException
	{
		return findLockingRootRid_(representative);
	}

	protected abstract String findLockingRootRid_(EObject representative) throws LockPropagationRulesException;
}
