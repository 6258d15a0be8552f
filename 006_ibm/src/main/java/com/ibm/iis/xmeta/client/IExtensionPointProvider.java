package com.ibm.iis.xmeta.client;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.extension.ISessionInfoProvider;
import com.ibm.iis.xmeta.client.extension.ITransactionSupport;

/**
 * Provides client code the ability to access metadata repository
 * components that are often bound to specific execution environments.
 * 
 */
public interface IExtensionPointProvider {
	
  /**
   * Returns a {@link ISessionInfoProvider} with the 
   * current context of a client code.
   * @return current session info provider
   * @exception ServiceException
   */
  ISessionInfoProvider getSessionInfoProvider() throws ServiceException;

  /**
   * Returns a {@link ITransactionSupport} with the current 
   * transaction possibly suspended in order to
   * execute a piece of work in a new transaction.
   * @return transaction support
   * @exception ServiceException
   */
  ITransactionSupport getTransactionSupport() throws ServiceException;
}
