package com.ibm.xmeta.locking;

import java.sql.Connection;
import java.util.Collection;

import org.eclipse.emf.ecore.EObject;

/**
  * An <EM>ILockPropagationRules</EM> instance is used to encapsulate rules defining the set of 
	* objects to lock/unlock.
	*/
public interface ILockPropagationRules
{
  /** This method returns the set of objects <EM>rootObjectToLock</EM> would actually lock if
	  * locked itself.
		*/
	public Collection getObjectsToLock(EObject rootObjectToLock)
	  throws LockPropagationRulesException;

  /**
   * inflateProxy selects whether proxies are inflated while the objects to lock are collected.
   */
  public Collection getObjectsToLock(EObject rootObjectToLock, boolean inflateProxy)
	  throws LockPropagationRulesException;

  /** This method returns the set of objects that would actually be locked if
	  * objects in <EM>rootObjectsToLock</EM> were to be locked. 
		*/
	public Collection getObjectsToLock(Collection rootObjectsToLock)
	  throws LockPropagationRulesException;
	
	public Collection getObjectsToLock(Collection rootObjectsToLock, boolean inflateProxy)
	  throws LockPropagationRulesException;
	
	/**
	 * The proxies collection is handed to the propagation algorithm instead of inflating proxies.
	 */
	public Collection getObjectsToLock(Collection rootObjectsToLock, Collection proxies)
	  throws LockPropagationRulesException;

  /** Returns the set of objects to be unlocked if objects in <EM>rootProxiesOrEObjects</EM> are unlocked. 
   */
	public Collection getObjectsToUnlock(Collection rootProxiesOrEObjects)
	  throws LockPropagationRulesException;

  /**
   * Single-object form of getObjectsToUnlock(Collection).
   */
  public Collection getObjectsToUnlock(EObject rootObjectToUnlock)
	  throws LockPropagationRulesException;

  /** Returns the set of <TT>Rid</TT>'s for which locks need to be acquired if <EM>rootRidsToLock</EM>
	  * are locked.
		*/
	public Collection<String> getRidsToLock(Collection<String> rootRidsToLock, Connection conn)
	  throws LockPropagationRulesException;

	/**
	 * Returns the Rids whose locks need to be released if rootObjectsToUnlock are unlocked, the
	 * counterpart of getRidsToLock.
	 */
	public Collection<String> getRidsToUnlock(Collection<? extends EObject> rootObjectsToUnlock, Connection conn)
	  throws LockPropagationRulesException;

	/** Given an object <EM>representative</EM>, this method returns its locking root's <EM>Rid</EM>,
	  * i.e. the <EM>Rid</EM> of the object that when locked or unlocked causes <EM>representative</EM>
	  * to be locked or unlocked given the current lock propagation rules.
		*/
	public String findLockingRootRid(EObject representative)
	  throws LockPropagationRulesException;
}
