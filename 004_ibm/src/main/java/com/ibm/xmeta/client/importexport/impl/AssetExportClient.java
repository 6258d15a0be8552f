/*
 * Exposes asset export over a sandbox client in two forms, EObject results and XMI results. Each
 * form starts either from seed object RIDs or from seed EObjects plus optional referring objects.
 * Every public method checks its arguments, converts the public AssetExportOptions to internal
 * options, and hands off to a private overload. That overload runs the export on a fresh
 * EnhancedAssetExportServiceImpl, and the public method wraps its internal result in a public
 * default result type. The only shared state is the sandbox client set at construction.
 */
package com.ibm.xmeta.client.importexport.impl;

import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.importexport.AssetExportOptions;
import com.ibm.iis.xmeta.importexport.IAssetExportClient;
import com.ibm.iis.xmeta.importexport.IAssetExportEObjectsResult;
import com.ibm.iis.xmeta.importexport.IAssetExportXmiResult;
import com.ibm.xmeta.service.importexport.enhanced.EnhancedAssetExportServiceImpl;
import com.ibm.xmeta.shared.importexport.InternalAssetExportEObjectsResult;
import com.ibm.xmeta.shared.importexport.InternalAssetExportOptions;
import com.ibm.xmeta.shared.importexport.InternalAssetExportXmiResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EObject;

/**
 * <p> This is a client for asset export services.</p>
 * 
 */
public class AssetExportClient implements IAssetExportClient {

	// logger to print information to the log file
	private final static Logger logger_ = Logger.getLogger(AssetExportClient.class.getName());

	/**
	 * Set once by the constructor and not null afterwards; each export call builds its own service
	 * instance from it.
	 */
	private ISandboxClient sandboxClient_ = null;

	/**
	 * Constructor.
	 * 
	 * @param sandboxClient - an ISandboxClient instance to access the metadata on the server
	 * 
	 * @throws ServiceException if sandboxClient is null
	 */
	public AssetExportClient(ISandboxClient sandboxClient) throws ServiceException {
		// Failing here instead of at the first export keeps a null client from surfacing later as
		// an error inside the service; the message is logged at SEVERE before it is thrown.
		if (sandboxClient == null) {
			String msg = "Input ISandboxClient cannot be null";
			logger_.log(Level.SEVERE, msg);
			throw new ServiceException(msg);
		}
		sandboxClient_ = sandboxClient;
	}
	
	/**
	 * @see com.ibm.iis.xmeta.importexport.IAssetExportClient#exportEObjects(Collection)
	 */
	@Override
	public IAssetExportEObjectsResult exportEObjects(Collection<String> seedObjectRids)
		throws ServiceException, DataAccessException, InvalidUsageException {
		
		// Single-argument variants forward to the two-argument form with
		// AssetExportOptions.DEFAULT, so validation and wrapping live in one place.
		return this.exportEObjects(seedObjectRids, AssetExportOptions.DEFAULT);
	}
	
	/**
	 * @see com.ibm.iis.xmeta.importexport.IAssetExportClient#exportEObjects(Collection, AssetExportOptions)
	 */
	@Override
	public IAssetExportEObjectsResult exportEObjects(Collection<String> seedObjectRids, AssetExportOptions options) 
		throws ServiceException, DataAccessException, InvalidUsageException {

		// Seeds are checked before options, so when both are null the caller is told about the
		// seeds; the options check must come before getInternalOptions is called on it.
		if(seedObjectRids == null)
			throw new InvalidParameterException("Collection of seed object RIDs is null.");

		if(options == null)
			throw new InvalidParameterException("Export options parameter is null.");

		// The service takes only the internal options form, so the public options are unwrapped
		// here.
		InternalAssetExportOptions ioptions = options.getInternalOptions();
		
		// defensive copy so the caller's collection is not passed on
		Collection<String> exportRids = new ArrayList<String>(seedObjectRids);
		
		// Because ioptions is InternalAssetExportOptions, overload resolution picks the private
		// helper below rather than recursing into this public method.
		InternalAssetExportEObjectsResult iresult = this.exportEObjects(exportRids, ioptions);

		// The internal result is wrapped so callers see only the public IAssetExportEObjectsResult
		// interface.
		return new DefaultAssetExportEObjectsResult(iresult);
	}

	/**
	 * @see com.ibm.iis.xmeta.importexport.IAssetExportClient#exportXmi(Collection)
	 */
	@Override
	public IAssetExportXmiResult exportXmi(Collection<String> seedObjectRids)
		throws ServiceException, DataAccessException, InvalidUsageException {
		
		return this.exportXmi(seedObjectRids, AssetExportOptions.DEFAULT);
	}
	
	/**
	 * @see com.ibm.iis.xmeta.importexport.IAssetExportClient#exportXmi(Collection, AssetExportOptions)
	 */
	@Override
	public IAssetExportXmiResult exportXmi(Collection<String> seedObjectRids, AssetExportOptions options) 
		throws ServiceException, DataAccessException, InvalidUsageException {

		if(seedObjectRids == null)
			throw new InvalidParameterException("Collection of seed object RIDs is null.");

		if(options == null)
			throw new InvalidParameterException("Export options parameter is null.");

		InternalAssetExportOptions ioptions = options.getInternalOptions();
		
		// Here the caller's collection is passed to the service as is, without the copy made in
		// exportEObjects.
		InternalAssetExportXmiResult iresult =
			this.exportXmi(seedObjectRids, ioptions);

		return new DefaultAssetExportXmiResult(iresult);
	}
	
	/**
	 * @see com.ibm.iis.xmeta.importexport.IAssetExportClient#createEObjectExportData(Collection, AssetExportOptions)
	 */
	@Override
	public IAssetExportEObjectsResult createEObjectExportData(Collection<EObject> seedObjects, AssetExportOptions options)
		throws ServiceException, DataAccessException, InvalidUsageException {

		// Null is forwarded as referringObjects; the three-argument overload checks only seeds and
		// options, so null referring objects are accepted.
		return this.createEObjectExportData(seedObjects, null, options);
	}

	/**
	 * @see com.ibm.iis.xmeta.importexport.IAssetExportClient#createEObjectExportData(Collection, Collection, AssetExportOptions)
	 */
	@Override
	public IAssetExportEObjectsResult createEObjectExportData(Collection<EObject> seedObjects, Collection<EObject> referringObjects, AssetExportOptions options)
		throws ServiceException, DataAccessException, InvalidUsageException {

		// referringObjects is not checked and may be null, which the two-argument overload relies
		// on.
		if(seedObjects == null)
			throw new InvalidParameterException("Collection of seed objects is null.");

		if(options == null)
			throw new InvalidParameterException("Export options parameter is null.");

		InternalAssetExportOptions ioptions = options.getInternalOptions();
		
		// Resolves to the private helper because ioptions has the internal options type.
		InternalAssetExportEObjectsResult iresult = this.createEObjectExportData(seedObjects, referringObjects, ioptions);

		return new DefaultAssetExportEObjectsResult(iresult);
	}
	
	/**
	 * @see com.ibm.iis.xmeta.importexport.IAssetExportClient#createXmiExportData(Collection, AssetExportOptions)
	 */
	@Override
	public IAssetExportXmiResult createXmiExportData(Collection<EObject> seedObjects, AssetExportOptions options)
		throws ServiceException, DataAccessException, InvalidUsageException {

		// Same delegation as createEObjectExportData: no referring objects, so null is forwarded.
		return this.createXmiExportData(seedObjects, null, options);
	}

	/**
	 * @see com.ibm.iis.xmeta.importexport.IAssetExportClient#createXmiExportData(Collection, Collection, AssetExportOptions)
	 */
	@Override
	public IAssetExportXmiResult createXmiExportData(Collection<EObject> seedObjects, Collection<EObject> referringObjects, AssetExportOptions options)
		throws ServiceException, DataAccessException, InvalidUsageException {

		if(seedObjects == null)
			throw new InvalidParameterException("Collection of seed objects is null.");

		if(options == null)
			throw new InvalidParameterException("Export options parameter is null.");

		InternalAssetExportOptions ioptions = options.getInternalOptions();
		
		InternalAssetExportXmiResult iresult = this.createXmiExportData(seedObjects, referringObjects, ioptions);

		// Wrapped in DefaultAssetExportXmiResult so callers receive the public XMI result type.
		return new DefaultAssetExportXmiResult(iresult);
	}

	/**
	 * Creates a new service object for each call rather than keeping one in a field, and releases
	 * it in finally so it is freed whether the export returns or throws; on an exception, result
	 * is never returned and the exception reaches the caller.
	 */
	private InternalAssetExportEObjectsResult exportEObjects(Collection<String> seedObjectRids, InternalAssetExportOptions options) 
		throws ServiceException, DataAccessException, InvalidUsageException {
		
		InternalAssetExportEObjectsResult result = null;
		
		EnhancedAssetExportServiceImpl impl = new EnhancedAssetExportServiceImpl(this.sandboxClient_);
		try {
			result = impl.exportEObjects(seedObjectRids, options);
		} finally {
			impl.release();
		}

		return result;
	}

	/**
	 * Same per-call lifecycle as exportEObjects: construct from the sandbox client, run the
	 * export, release in finally.
	 */
	private InternalAssetExportXmiResult exportXmi(Collection<String> seedObjectRids, InternalAssetExportOptions options) 
		throws ServiceException, DataAccessException, InvalidUsageException {
		
		InternalAssetExportXmiResult result = null;
		
		EnhancedAssetExportServiceImpl impl = new EnhancedAssetExportServiceImpl(this.sandboxClient_);
		try {
			result = impl.exportXmi(seedObjectRids, options);
		} finally {
			impl.release();
		}
		
		return result;
	}

	/**
	 * Builds export data from in-memory EObjects rather than RIDs, with the same create, run,
	 * release pattern around the service.
	 */
	private InternalAssetExportEObjectsResult createEObjectExportData(Collection<EObject> seedObjects, Collection<EObject> referringObjects, InternalAssetExportOptions options)
		throws ServiceException, DataAccessException, InvalidUsageException {

		InternalAssetExportEObjectsResult result = null;

		EnhancedAssetExportServiceImpl impl = new EnhancedAssetExportServiceImpl(this.sandboxClient_);
		try {
			result = impl.createEObjectExportData(seedObjects, referringObjects, options);
		} finally {
			impl.release();
		}
		
		return result;
	}

	/**
	 * XMI counterpart of createEObjectExportData; release runs in finally so the service is freed
	 * even if createXmiExportData throws.
	 */
	private InternalAssetExportXmiResult createXmiExportData(Collection<EObject> seedObjects, Collection<EObject> referringObjects, InternalAssetExportOptions options)
		throws ServiceException, DataAccessException, InvalidUsageException {

		InternalAssetExportXmiResult result = null;

		EnhancedAssetExportServiceImpl impl = new EnhancedAssetExportServiceImpl(this.sandboxClient_);
		try {
			result = impl.createXmiExportData(seedObjects, referringObjects, options);
		} finally {
			impl.release();
		}
		
		return result;
	}
}
