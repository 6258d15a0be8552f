package com.ibm.xmeta.persistence;

/**
 * Call initialize before use and release once the manager is no longer used. getPersistence
 * returns a new instance for the current context.
 */
public interface IPersistenceManager {
	/**
	 * Initialize this manager
	 */
	public void initialize() throws PersistenceManagerException;
	
	/**
	 * Release persistence manager. Must be called just as manager won't be used anymore.
	 * @throws PersistenceManagerException 
	 */
	public void release() throws PersistenceManagerException;
	
	/**
	 * Creates persistence instance for current running context (transaction, user)
	 * @return new persistence instance
	 * @throws PersistenceManagerException Thrown in case if error instantiating persistence wrapper
	 */
	public IPersistence getPersistence() throws PersistenceManagerException;
}
