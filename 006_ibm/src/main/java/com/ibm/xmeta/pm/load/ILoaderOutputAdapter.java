package com.ibm.xmeta.pm.load;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.xmeta.persistence.PersistenceException;

/**
 * Adds the result step to ILoaderAdapter: OutputType is what the caller receives after loading,
 * separate from the per-object TokenType.
 */
public interface ILoaderOutputAdapter<TokenType,OutputType> extends ILoaderAdapter<TokenType> 
{
	/**
	 * The main goal of this interface is to define a single method that allows the adapter to provide
	 * its final results of the load operation. For example, a POJO object or an EObject representing
	 * the root of the loaded result tree would need to be returned.
	 * @return
	 * @throws ServiceException
	 * @throws PersistenceException
	 * @throws DataAccessException
	 */
	public OutputType getLoadOutput() throws ServiceException, PersistenceException, DataAccessException;
}
