package com.ibm.iis.xmeta.client;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidStateException;

/**
 * Interface for transactional clients that work within a server 
 * transaction, and are thus only suited for managed, server deployments.
 */
public interface ITransactionalClient {

  /**
   * Enlists the client in a transaction.
   * @exception ServiceException
   * @exception InvalidStateException
   */
  void beginTransaction() throws ServiceException, InvalidStateException;
  
  /**
   * Commits the changes made in a transaction.
   * @exception ServiceException
   * @exception InvalidStateException
   */
  void commitTransaction() throws ServiceException, InvalidStateException;

  /**
   * Rollbacks the changes made in a transaction.
   * @exception ServiceException
   * @exception InvalidStateException
   */
  void abortTransaction() throws ServiceException, InvalidStateException;
  
  /**
   * Indicates if the client is enlisted in a server transaction.
   * @return true if the client is enlisted in a transaction, 
   *         false otherwise
   * @exception ServiceException
   */
  boolean isInTransaction() throws ServiceException;
}
