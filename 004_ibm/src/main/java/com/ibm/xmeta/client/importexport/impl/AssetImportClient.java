/*
 * Exposes the asset import API as a thin client over four implementation objects, all sharing the
 * one sandbox client supplied at construction. Each public entry point checks its arguments and
 * turns the public options into their internal form. It also flattens any
 * DefaultLinkPointDataWrapper inputs into the EObjects they hold, then hands the work to a private
 * overload of the same name. Those private overloads call the matching implementation, log any
 * failure at SEVERE and rethrow it unchanged, and the public method then wraps the internal result
 * in the matching Default result class. XMI from a stream or a file is first read fully into a
 * byte array and then follows the byte-array path, while save and release only forward to the
 * implementations.
 */
package com.ibm.xmeta.client.importexport.impl;

import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.importexport.AssetImportMatchOptions;
import com.ibm.iis.xmeta.importexport.AssetImportMergeOptions;
import com.ibm.iis.xmeta.importexport.AssetImportOptions;
import com.ibm.iis.xmeta.importexport.AssetImportPreprocessOptions;
import com.ibm.iis.xmeta.importexport.IAssetImportClient;
import com.ibm.iis.xmeta.importexport.IAssetImportMatchResult;
import com.ibm.iis.xmeta.importexport.IAssetImportMergeResult;
import com.ibm.iis.xmeta.importexport.IAssetImportPreprocessResult;
import com.ibm.iis.xmeta.importexport.IAssetImportResult;
import com.ibm.iis.xmeta.importexport.ImportObjectMetadata;
import com.ibm.iis.xmeta.importexport.linkpoint.ILinkPointData;
import com.ibm.xmeta.client.linkpoint.impl.DefaultLinkPointDataWrapper;
import com.ibm.xmeta.service.importexport.enhanced.AssetImportMatchImpl;
import com.ibm.xmeta.service.importexport.enhanced.AssetImportMergeImpl;
import com.ibm.xmeta.service.importexport.enhanced.AssetImportPreprocessImpl;
import com.ibm.xmeta.service.importexport.enhanced.AssetImportServiceImpl;
import com.ibm.xmeta.shared.importexport.InternalAssetImportMatchOptions;
import com.ibm.xmeta.shared.importexport.InternalAssetImportMatchResult;
import com.ibm.xmeta.shared.importexport.InternalAssetImportMergeOptions;
import com.ibm.xmeta.shared.importexport.InternalAssetImportMergeResult;
import com.ibm.xmeta.shared.importexport.InternalAssetImportOptions;
import com.ibm.xmeta.shared.importexport.InternalAssetImportPreprocessOptions;
import com.ibm.xmeta.shared.importexport.InternalAssetImportPreprocessResult;
import com.ibm.xmeta.shared.importexport.InternalAssetImportResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EObject;

/**
 * Keeps no state between calls other than the implementation objects created in the constructor;
 * every public method validates its input before touching them.
 */
public class AssetImportClient implements IAssetImportClient
{
    /**
     * Shared by all instances; failures from the implementations are logged here at SEVERE just
     * before being rethrown, and file reads log their size at FINE.
     */
    private static final Logger logger_ =
        Logger.getLogger(AssetImportClient.class.getName());

    /**
     * Assigned once in the constructor and built from the other three implementations; it serves
     * whole imports, XMI imports, preprocess-and-match, save and release.
     */
    private AssetImportServiceImpl assetImportServiceImpl_ = null;
    /**
     * Called directly by preprocessEObjects, and also handed to the service implementation at
     * construction.
     */
    private AssetImportPreprocessImpl assetImportPreprocessImpl_ = null;
    /**
     * Called directly by matchEObjects, and also handed to the service implementation at
     * construction.
     */
    private AssetImportMatchImpl assetImportMatchImpl_ = null;
    /**
     * Called directly by mergeEObjects, and also handed to the service implementation at
     * construction.
     */
    private AssetImportMergeImpl assetImportMergeImpl_ = null;
    /**
     * The same client instance is passed to all four implementations.
     */
    private ISandboxClient sandboxClient_ = null;

    public AssetImportClient(ISandboxClient sandboxClient)
        throws ServiceException
    {
        // A null client is rejected with ServiceException rather than the
        // InvalidParameterException the import methods use, and it is logged at SEVERE before the
        // throw.
        if (sandboxClient == null)
        {
            String msg = "Input ISandboxClient cannot be null";
            logger_.log(Level.SEVERE, msg);
            throw new ServiceException(msg);
        }

        this.sandboxClient_ = sandboxClient;

        // The three step implementations must exist before the service implementation is built,
        // because it receives them as constructor arguments; all four get the same sandbox client.
        this.assetImportPreprocessImpl_ = new AssetImportPreprocessImpl(sandboxClient_);
        this.assetImportMatchImpl_ = new AssetImportMatchImpl(sandboxClient_);
        this.assetImportMergeImpl_ = new AssetImportMergeImpl(sandboxClient_);
        this.assetImportServiceImpl_ =
            new AssetImportServiceImpl(assetImportPreprocessImpl_,
                                       assetImportMatchImpl_, assetImportMergeImpl_,
                                       sandboxClient_);
    }

    public IAssetImportResult importEObjects(Collection<?> importData)
        throws ServiceException, DataAccessException, InvalidUsageException
    {
        // Delegates with AssetImportOptions.DEFAULT, so all checks and flattening in the full
        // overload apply unchanged.
        return importEObjects(importData, AssetImportOptions.DEFAULT);
    }

    public IAssetImportResult importEObjects(Collection<?> importData, AssetImportOptions options)
        throws ServiceException, DataAccessException, InvalidUsageException
    {
        // Checks run in this order: null collection, empty collection, any null element, then null
        // options; each fails with InvalidParameterException before any import work starts.
        if (importData == null)
            throw new InvalidParameterException("Import data is null.");
        if (importData.size()==0)
            throw new InvalidParameterException("Import data is empty.");
        if (importData.contains(null))
            throw new InvalidParameterException("Import data contains null.");
        if (options == null)
        {
            throw new InvalidParameterException("Import options parameter is null.");
        }
        // Converted once up front; the internal form is the type the private overload and the
        // service implementation take.
        InternalAssetImportOptions ioptions = options.getInternalOptions();

        // A new list is filled so the caller's collection is only read; wrappers are replaced by
        // their contents in iteration order, so [a, wrapper(b, c), d] becomes [a, b, c, d].
        Collection<EObject> importObjs = new ArrayList<EObject>();
        Iterator<?> it = importData.iterator();
        while (it.hasNext())
        {
            Object obj = it.next();
            // Link point data is tested before the plain EObject case so a wrapper is expanded
            // instead of being passed on as one object; only DefaultLinkPointDataWrapper can be
            // expanded, and any other ILinkPointData aborts the whole call.
            if (obj instanceof ILinkPointData)
            {
                // All EObjects need to be retrieved
                if (obj instanceof DefaultLinkPointDataWrapper)
                {
                    List<EObject> eobjs = ((DefaultLinkPointDataWrapper)obj).getEObjects();
                    importObjs.addAll(eobjs);
                }
                else
                {
                    throw new InvalidParameterException("Encountered unsupported object: " + obj);
                }
            }
            else if (obj instanceof EObject)
            {
                // Elements that are neither link point data nor EObjects match neither branch and
                // are left out of the list without an error.
                importObjs.add((EObject)obj);
            }
        }

        // Resolves to the private overload because ioptions has the internal options type; that
        // overload logs and rethrows any failure.
        InternalAssetImportResult iresult = importEObjects(importObjs, ioptions);
        // The caller receives the public result interface wrapped around the internal result.
        return new DefaultAssetImportResult(iresult);
    }

    public IAssetImportResult importXmi(InputStream importData)
        throws ServiceException, DataAccessException, InvalidUsageException
    {
        // Delegates with AssetImportOptions.DEFAULT.
        return importXmi(importData, AssetImportOptions.DEFAULT);
    }

    public IAssetImportResult importXmi(InputStream importData, AssetImportOptions options)
        throws ServiceException, DataAccessException, InvalidUsageException
    {
        // Only the stream and options can be checked before reading; emptiness is known only once
        // the stream has been read below.
        if (importData == null)
            throw new InvalidParameterException("Import data is null.");
        if (options == null)
        {
            throw new InvalidParameterException("Import options parameter is null.");
        }

        byte[] importBytes = null;
        try
        {
            // read xmi data into byte array
            int bytesRead = 0;
            // Copies the whole stream into memory one byte at a time until read returns -1 at end
            // of stream; bytesRead counts the bytes so an empty stream can be detected.
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            int read;

            while ((read = importData.read()) != -1)
            {
                buffer.write((char)read);
                ++bytesRead;
            }

            importBytes = buffer.toByteArray();
            // A stream that ended at once is rejected with InvalidParameterException.
            if (bytesRead == 0)
                throw new InvalidParameterException("No import data.");
            // The caller's stream is closed here once it has been fully read, so it cannot be read
            // again after this call.
            importData.close();
        }
        catch (IOException e)
        {
            // A read or close failure becomes a ServiceException carrying the IOException as its
            // cause.
            throw new ServiceException("Unable to read import data.", e);
        }
        
        // Continues through the public byte-array overload, which repeats the null, empty and
        // options checks on the buffered bytes.
        return importXmi(importBytes, options);
    }

    public IAssetImportResult importXmiFile(String filename, AssetImportOptions options)
        throws ServiceException, DataAccessException, InvalidUsageException
    {
        // This method does not check options itself; the public byte-array overload it ends in
        // rejects null options, but only after the file has been read.
        if (filename == null)
            throw new InvalidParameterException("XMI filename is null.");
        File file = new File(filename);
        // A missing file is reported with its absolute path, not the name as given.
        if (!file.exists())
            throw new InvalidParameterException("File not found: " + file.getAbsolutePath());

        // The length is taken once and fixes the size of the buffer below; a zero-length file is
        // rejected before it is opened.
        int size = (int)file.length();
        if (size == 0)
            throw new InvalidParameterException("File " + filename + " is empty.");

        // The guard avoids building the message string when FINE logging is off.
        if (logger_.isLoggable(Level.FINE))
            logger_.fine("Reading " + size + " byte(s) from " + file.getAbsolutePath());

        FileInputStream fis = null;
        byte[] xmi = new byte[size];
        try
        {
            // read may return fewer bytes than asked, so the loop keeps filling the rest of the
            // buffer; for a 10-byte file, a first read of 6 moves off to 6 and the next call asks
            // for 4. It stops once the buffer is full or read returns -1.
            fis = new FileInputStream(file);
            int off = 0;
            int n;
            while (off < size && (n = fis.read(xmi, off, size - off)) != -1)
                off += n;
        }
        catch (IOException e)
        {
            // Open and read failures are logged at SEVERE with the path and rethrown as
            // ServiceException with the cause kept.
            String msg = "Error reading " + file.getAbsolutePath();
            logger_.log(Level.SEVERE, msg, e);
            throw new ServiceException(msg, e);
        }
        finally
        {
            // The file is closed on every path; a close failure is only logged at FINE, so it
            // never replaces an earlier exception or a good result.
            if (fis != null)
            {
                try
                {
                    fis.close();
                }
                catch (IOException e)
                {
                    logger_.log(Level.FINE, "Error closing file " + file, e);
                }
            }
        }

        // Passes the buffer and the caller's options to the public byte-array overload, which
        // checks both.
        return importXmi(xmi, options);
    }

    public IAssetImportResult importXmi(byte[] importData)
        throws ServiceException, DataAccessException, InvalidUsageException
    {
        // Delegates with AssetImportOptions.DEFAULT.
        return importXmi(importData, AssetImportOptions.DEFAULT);
    }

    public IAssetImportResult importXmi(byte[] importData, AssetImportOptions options)
        throws ServiceException, DataAccessException, InvalidUsageException
    {
        // Same order of checks as the other entry points, applied to the array: null, zero length,
        // then null options.
        if (importData == null)
            throw new InvalidParameterException("Import data is null.");
        if (importData.length==0)
            throw new InvalidParameterException("import data is empty");
        if (options == null)
        {
            throw new InvalidParameterException("Import options parameter is null.");
        }
        InternalAssetImportOptions ioptions = options.getInternalOptions();

        // Raw XMI needs no flattening; the bytes go straight to the service implementation through
        // the private overload.
        InternalAssetImportResult iresult = importXmi(importData, ioptions);
        return new DefaultAssetImportResult(iresult);
    }

    public IAssetImportPreprocessResult preprocessEObjects(Collection<EObject> importData)
        throws ServiceException, DataAccessException, InvalidUsageException
    {
        // Delegates with AssetImportPreprocessOptions.DEFAULT.
        return preprocessEObjects(importData, AssetImportPreprocessOptions.DEFAULT);
    }

    public IAssetImportPreprocessResult preprocessEObjects(Collection<EObject> importData,
            AssetImportPreprocessOptions options)
        throws ServiceException, DataAccessException, InvalidUsageException
    {
        // Same validation and flattening as importEObjects, but because the collection is typed as
        // EObject, every element that is not link point data is kept as it is.
        if (importData == null)
            throw new InvalidParameterException("Import data is null.");
        if (importData.size()==0)
            throw new InvalidParameterException("Import data is empty.");
        if (importData.contains(null))
            throw new InvalidParameterException("Import data contains null.");
        if (options == null)
        {
            throw new InvalidParameterException("Import options parameter is null.");
        }
        InternalAssetImportPreprocessOptions ioptions = options.getInternalOptions();

        Collection<EObject> importObjs = new ArrayList<EObject>();
        Iterator<EObject> it = importData.iterator();
        while (it.hasNext())
        {
            EObject obj = it.next();
            // An element may be both an EObject and link point data, so this test must come first
            // for a wrapper to be expanded rather than kept whole.
            if (obj instanceof ILinkPointData)
            {
                // All EObjects need to be retrieved
                if (obj instanceof DefaultLinkPointDataWrapper)
                {
                    List<EObject> eobjs = ((DefaultLinkPointDataWrapper)obj).getEObjects();
                    importObjs.addAll(eobjs);
                }
                else
                {
                    throw new InvalidParameterException("Encountered unsupported object: " + obj);
                }
            }
            else
            {
                importObjs.add(obj);
            }
        }

        // Goes to the preprocess implementation directly, not through the service implementation.
        InternalAssetImportPreprocessResult iresult = preprocessEObjects(importObjs, ioptions);
        return new DefaultAssetImportPreprocessResult(iresult);
    }

    public IAssetImportMatchResult matchEObjects(Collection<EObject> importData,
                                                 Map<String, ImportObjectMetadata> importObjectMetadata)
        throws ServiceException, DataAccessException, InvalidUsageException
    {
        // Delegates with AssetImportMatchOptions.DEFAULT and passes the metadata map on unchanged.
        return matchEObjects(importData, importObjectMetadata, AssetImportMatchOptions.DEFAULT);
    }

    public IAssetImportMatchResult matchEObjects(Collection<EObject> importData,
                                                 Map<String, ImportObjectMetadata> importObjectMetadata,
                                                 AssetImportMatchOptions options)
        throws ServiceException, DataAccessException, InvalidUsageException
    {
        // The metadata map is not checked here and is passed on as given, null included.
        if (importData == null)
            throw new InvalidParameterException("Import data is null.");
        if (importData.size()==0)
            throw new InvalidParameterException("Import data is empty.");
        if (importData.contains(null))
            throw new InvalidParameterException("Import data contains null.");
        if (options == null)
        {
            throw new InvalidParameterException("Import options parameter is null.");
        }
        // Options are converted before the list is built, as in the other entry points.
        InternalAssetImportMatchOptions ioptions = options.getInternalOptions();

        Collection<EObject> importObjs = new ArrayList<EObject>();
        Iterator<EObject> it = importData.iterator();
        while (it.hasNext())
        {
            EObject obj = it.next();
            // As in preprocessEObjects, the link point test must precede the plain add so wrappers
            // are expanded.
            if (obj instanceof ILinkPointData)
            {
                // All EObjects need to be retrieved
                if (obj instanceof DefaultLinkPointDataWrapper)
                {
                    List<EObject> eobjs = ((DefaultLinkPointDataWrapper)obj).getEObjects();
                    importObjs.addAll(eobjs);
                }
                else
                {
                    throw new InvalidParameterException("Encountered unsupported object: " + obj);
                }
            }
            else
            {
                importObjs.add(obj);
            }
        }

        // Calls the match implementation directly with the flattened list and the caller's
        // metadata map.
        InternalAssetImportMatchResult iresult = matchEObjects(importObjs, importObjectMetadata, ioptions);
        return new DefaultAssetImportMatchResult(iresult);
    }

    public IAssetImportMergeResult mergeEObjects(Collection<EObject> importData,
                                                 Map<String, ImportObjectMetadata> importObjectMetadata)
        throws ServiceException, DataAccessException, InvalidUsageException
    {
        // Delegates with AssetImportMergeOptions.DEFAULT and passes the metadata map on unchanged.
        return mergeEObjects(importData, importObjectMetadata, AssetImportMergeOptions.DEFAULT);
    }

    public IAssetImportMergeResult mergeEObjects(Collection<EObject> importData,
                                                 Map<String, ImportObjectMetadata> importObjectMetadata,
                                                 AssetImportMergeOptions options)
        throws ServiceException, DataAccessException, InvalidUsageException
    {
        // Same checks as matchEObjects; the metadata map is again passed through without a check.
        if (importData == null)
            throw new InvalidParameterException("Import data is null.");
        if (importData.size()==0)
            throw new InvalidParameterException("Import data is empty.");
        if (importData.contains(null))
            throw new InvalidParameterException("Import data contains null.");
        if (options == null)
        {
            throw new InvalidParameterException("Import options parameter is null.");
        }
        InternalAssetImportMergeOptions ioptions = options.getInternalOptions();

        Collection<EObject> importObjs = new ArrayList<EObject>();
        Iterator<EObject> it = importData.iterator();
        while (it.hasNext())
        {
            EObject obj = it.next();
            // As in the other typed entry points, wrappers are expanded and other link point data
            // aborts the call.
            if (obj instanceof ILinkPointData)
            {
                // All EObjects need to be retrieved
                if (obj instanceof DefaultLinkPointDataWrapper)
                {
                    List<EObject> eobjs = ((DefaultLinkPointDataWrapper)obj).getEObjects();
                    importObjs.addAll(eobjs);
                }
                else
                {
                    throw new InvalidParameterException("Encountered unsupported object: " + obj);
                }
            }
            else
            {
                importObjs.add(obj);
            }
        }

        // Calls the merge implementation directly, not through the service implementation.
        InternalAssetImportMergeResult iresult = mergeEObjects(importObjs, importObjectMetadata, ioptions);
        return new DefaultAssetImportMergeResult(iresult);
    }

    @Override
    public IAssetImportMatchResult preprocessAndMatchEObjects(Collection<EObject> importData,
            AssetImportPreprocessOptions preprocessOptions,
            AssetImportMatchOptions matchOptions)
        throws ServiceException, DataAccessException, InvalidUsageException
    {
        // Both option objects are required and checked separately, preprocess options first, each
        // with its own message.
        if (importData == null)
            throw new InvalidParameterException("Import data is null.");
        if (importData.size() == 0)
            throw new InvalidParameterException("Import data is empty.");
        if (importData.contains(null))
            throw new InvalidParameterException("Import data contains null.");
        if (preprocessOptions == null)
        {
            throw new InvalidParameterException("Import preprocess options parameter is null.");
        }
        if (matchOptions == null)
        {
            throw new InvalidParameterException("Import match options parameter is null.");
        }
        
        // Both are converted before any elements are read, so bad options never leave a half-built
        // list.
        InternalAssetImportPreprocessOptions iPreprocessOptions = preprocessOptions.getInternalOptions();
        InternalAssetImportMatchOptions iMatchOptions = matchOptions.getInternalOptions();

        Collection<EObject> importObjs = new ArrayList<EObject>();
        Iterator<EObject> it = importData.iterator();
        while (it.hasNext())
        {
            EObject obj = it.next();
            if (obj instanceof ILinkPointData)
            {
                // All EObjects need to be retrieved
                if (obj instanceof DefaultLinkPointDataWrapper)
                {
                    List<EObject> eobjs = ((DefaultLinkPointDataWrapper)obj).getEObjects();
                    importObjs.addAll(eobjs);
                }
                else
                {
                    throw new InvalidParameterException("Encountered unsupported object: " + obj);
                }
            }
            else
            {
                importObjs.add(obj);
            }
        }

        // Unlike preprocessEObjects and matchEObjects, this combined step runs through the service
        // implementation, and what comes back is a match result.
        InternalAssetImportMatchResult iresult = preprocessAndMatchEObjects(
                importObjs, iPreprocessOptions, iMatchOptions);
        return new DefaultAssetImportMatchResult(iresult);
    }

    @Override
    public void save()
            throws ServiceException, DataAccessException, InvalidUsageException
    {
        // Forwards to the service implementation only; none of the three step implementations is
        // called here.
        assetImportServiceImpl_.save();
    }

    
    /**
     * Picked over the public overload because the options are already internal. Each checked
     * exception type the method declares gets its own catch so it is rethrown with its type
     * intact; RuntimeException is caught too so unchecked failures are logged the same way, while
     * Errors pass through without logging.
     */
    private InternalAssetImportResult importEObjects(Collection<EObject> importData, InternalAssetImportOptions options)
        throws ServiceException, DataAccessException, InvalidUsageException
    {
        try {
            return assetImportServiceImpl_.importEObjects(importData, options);
        }
        catch (ServiceException e)
        {
            logger_.log(Level.SEVERE, "Error importing asset", e);
            throw e;
        }
        catch (DataAccessException e)
        {
            logger_.log(Level.SEVERE, "Error importing asset", e);
            throw e;
        }
        catch (InvalidUsageException e)
        {
            logger_.log(Level.SEVERE, "Error importing asset", e);
            throw e;
        }
        catch (RuntimeException e)
        {
            logger_.log(Level.SEVERE, "Error importing asset", e);
            throw e;
        }
    }

    public void release()
        throws ServiceException
    {
        // Releases the service implementation first, then preprocess, match and merge; if one
        // release throws, the ones after it are not called.
        assetImportServiceImpl_.release();
        assetImportPreprocessImpl_.release();
        assetImportMatchImpl_.release();
        assetImportMergeImpl_.release();
    }

    /**
     * Same log-and-rethrow pattern, sending raw XMI bytes to the service implementation.
     */
    private InternalAssetImportResult importXmi(byte[] importData, InternalAssetImportOptions options)
        throws ServiceException, DataAccessException, InvalidUsageException
    {
        try {
            return assetImportServiceImpl_.importXmi(importData, options);
        }
        catch (ServiceException e)
        {
            logger_.log(Level.SEVERE, "Error importing asset", e);
            throw e;
        }
        catch (DataAccessException e)
        {
            logger_.log(Level.SEVERE, "Error importing asset", e);
            throw e;
        }
        catch (InvalidUsageException e)
        {
            logger_.log(Level.SEVERE, "Error importing asset", e);
            throw e;
        }
        catch (RuntimeException e)
        {
            logger_.log(Level.SEVERE, "Error importing asset", e);
            throw e;
        }
    }

    /**
     * Same log-and-rethrow pattern around the preprocess implementation, logged as a preprocessing
     * error.
     */
    private InternalAssetImportPreprocessResult preprocessEObjects(Collection<EObject> importData, InternalAssetImportPreprocessOptions options)
        throws ServiceException, DataAccessException, InvalidUsageException
    {
        try {
            return assetImportPreprocessImpl_.preprocessEObjects(importData, options);
        }
        catch (ServiceException e)
        {
            logger_.log(Level.SEVERE, "Error preprocessing asset", e);
            throw e;
        }
        catch (DataAccessException e)
        {
            logger_.log(Level.SEVERE, "Error preprocessing asset", e);
            throw e;
        }
        catch (InvalidUsageException e)
        {
            logger_.log(Level.SEVERE, "Error preprocessing asset", e);
            throw e;
        }
        catch (RuntimeException e)
        {
            logger_.log(Level.SEVERE, "Error preprocessing asset", e);
            throw e;
        }
    }

    /**
     * Same log-and-rethrow pattern around the match implementation.
     */
    private InternalAssetImportMatchResult matchEObjects(Collection<EObject> importData,
                                                         Map<String, ImportObjectMetadata> importObjectMetadata,
                                                         InternalAssetImportMatchOptions options)
        throws ServiceException, DataAccessException, InvalidUsageException
    {
        try {
            return assetImportMatchImpl_.matchEObjects(importData, importObjectMetadata, options);
        }
        catch (ServiceException e)
        {
            logger_.log(Level.SEVERE, "Error matching asset", e);
            throw e;
        }
        catch (DataAccessException e)
        {
            logger_.log(Level.SEVERE, "Error matching asset", e);
            throw e;
        }
        catch (InvalidUsageException e)
        {
            logger_.log(Level.SEVERE, "Error matching asset", e);
            throw e;
        }
        catch (RuntimeException e)
        {
            logger_.log(Level.SEVERE, "Error matching asset", e);
            throw e;
        }
    }

    /**
     * Same log-and-rethrow pattern around the merge implementation.
     */
    private InternalAssetImportMergeResult mergeEObjects(Collection<EObject> importData,
                                                         Map<String, ImportObjectMetadata> importObjectMetadata,
                                                         InternalAssetImportMergeOptions options)
        throws ServiceException, DataAccessException, InvalidUsageException
    {
        try {
            return assetImportMergeImpl_.mergeEObjects(importData, importObjectMetadata, options);
        }
        catch (ServiceException e)
        {
            logger_.log(Level.SEVERE, "Error matching asset", e);
            throw e;
        }
        catch (DataAccessException e)
        {
            logger_.log(Level.SEVERE, "Error matching asset", e);
            throw e;
        }
        catch (InvalidUsageException e)
        {
            logger_.log(Level.SEVERE, "Error matching asset", e);
            throw e;
        }
        catch (RuntimeException e)
        {
            logger_.log(Level.SEVERE, "Error matching asset", e);
            throw e;
        }
    }

    /**
     * Same log-and-rethrow pattern around the service implementation's combined
     * preprocess-and-match step.
     */
    private InternalAssetImportMatchResult preprocessAndMatchEObjects(
            Collection<EObject> importData,
            InternalAssetImportPreprocessOptions preprocessOptions,
            InternalAssetImportMatchOptions matchOptions)
        throws ServiceException, DataAccessException, InvalidUsageException
    {
        try {
            return assetImportServiceImpl_.preprocessAndMatchEObjects(importData, preprocessOptions, matchOptions);
        }
        catch (ServiceException e)
        {
            logger_.log(Level.SEVERE, "Error matching asset", e);
            throw e;
        }
        catch (DataAccessException e)
        {
            logger_.log(Level.SEVERE, "Error matching asset", e);
            throw e;
        }
        catch (InvalidUsageException e)
        {
            logger_.log(Level.SEVERE, "Error matching asset", e);
            throw e;
        }
        catch (RuntimeException e)
        {
            logger_.log(Level.SEVERE, "Error matching asset", e);
            throw e;
        }
    }

}
