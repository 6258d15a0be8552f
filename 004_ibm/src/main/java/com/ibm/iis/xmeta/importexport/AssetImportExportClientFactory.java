package com.ibm.iis.xmeta.importexport;

import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.xmeta.client.importexport.impl.AssetExportClient;
import com.ibm.xmeta.client.importexport.impl.AssetImportClient;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Factory for creating asset import clients and export clients.
 */
public class AssetImportExportClientFactory {

	private static final Logger logger_ = Logger.getLogger(AssetImportExportClientFactory.class.getName());
	
	/**
	 * Only the static factory methods are meant to be used.
	 */
	private AssetImportExportClientFactory(){}
	
	/**
	 * Returns a new instance of an IAssetImportClient.
	 * @param sandboxClient a non-null ISandboxClient object
	 * @return an IAssetImportClient for importing into the repository associated with sandboxClient
	 * @throws ServiceException if sandboxClient is null
	 */
	static public IAssetImportClient createAssetImportClient(ISandboxClient sandboxClient) throws ServiceException{
		// The failure is logged at SEVERE before throwing, so it is recorded even if the caller
		// swallows the exception.
		if (sandboxClient == null){
			String msg = "Input ISandboxClient cannot be null";
			logger_.log(Level.SEVERE, msg);
			throw new ServiceException(msg);
		}
		// Every call returns a new client; nothing is cached or shared between callers.
		IAssetImportClient client = new AssetImportClient(sandboxClient);
		return client;
	}

	
	/**
	 * Returns a new instance of an IAssetExportClient.
	 * @param sandboxClient a non-null ISandboxClient object
	 * @return an IAssetExportClient for exporting from the repository associated with sandboxClient
	 * @throws ServiceException if sandboxClient is null
	 */
	static public IAssetExportClient createAssetExportClient(ISandboxClient sandboxClient) throws ServiceException{
		// Same null rule as for import clients: log at SEVERE, then throw.
		if (sandboxClient == null){
			String msg = "Input ISandboxClient cannot be null";
			logger_.log(Level.SEVERE, msg);
			throw new ServiceException(msg);
		}
		IAssetExportClient client = new AssetExportClient(sandboxClient);
		return client;
		
	}
}
