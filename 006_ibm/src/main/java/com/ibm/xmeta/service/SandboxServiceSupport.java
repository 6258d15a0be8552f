/*
 * Exposes an ISandbox repository and an IModelRegistry through service methods that report
 * failures only as ServiceException, DataAccessException or InvalidUsageException. Most data
 * operations flush the sandbox cache, call the sandbox inside a try block, and send unchecked
 * errors to handleRuntimeException and checked ones to handleCaughtException; both handlers always
 * throw. Rollback marking goes through the shared transactionSupport_ via setTxRollback. Static
 * variants take the sandbox or registry as arguments, and the instance methods delegate to them
 * with the held fields. The expected order is to construct, set the transaction support, call an
 * initialize variant to install a session info provider and synchronize, run operations, and call
 * release last.
 */
package com.ibm.xmeta.service;

import com.ibm.iis.xmeta.client.exception.EmfUtilityException;
import com.ibm.iis.xmeta.client.exception.RemotableException;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.SessionException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.data.LockException;
import com.ibm.iis.xmeta.client.exception.runtime.ObjectInDeleteSetException;
import com.ibm.iis.xmeta.client.exception.runtime.ObjectIsImmutableException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.extension.ISessionInfoProvider;
import com.ibm.iis.xmeta.client.extension.ITransactionSupport;
import com.ibm.iis.xmeta.client.option.QueryMetadataOptions;
import com.ibm.iis.xmeta.client.result.ILockInfo;
import com.ibm.iis.xmeta.client.result.QueryMetadata;
import com.ibm.iis.xmeta.util.ModelArtifact;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.cache.InvalidCacheException;
import com.ibm.xmeta.crud.InternalIsStaleRequest;
import com.ibm.xmeta.crud.InternalQueryCompileOptions;
import com.ibm.xmeta.crud.InternalQueryOptions;
import com.ibm.xmeta.crud.InternalRemoveOptions;
import com.ibm.xmeta.crud.InternalRemoveResults;
import com.ibm.xmeta.crud.InternalSynchronizeRequest;
import com.ibm.xmeta.crud.InternalSynchronizeResult;
import com.ibm.xmeta.crud.InternalSynchronizeResultEntry;
import com.ibm.xmeta.emf.estore.ProxyNotResolvableRuntimeException;
import com.ibm.xmeta.emf.util.BaseAttributes;
import com.ibm.xmeta.emf.util.ClassInfo;
import com.ibm.xmeta.locking.LockInfo;
import com.ibm.xmeta.pm.RepositoryConfiguration;
import com.ibm.xmeta.query.QueryException;
import com.ibm.xmeta.repository.IModelRegistry;
import com.ibm.xmeta.repository.ISandbox;
import com.ibm.xmeta.repository.RepositoryException;
import com.ibm.xmeta.service.impl.RepositoryMethodDispatcher;
import com.ibm.xmeta.util.DebugUtil;
import com.ibm.xmeta.util.EPackageXmiCache;
import com.ibm.xmeta.util.EmfXmiConverter;
import com.ibm.xmeta.util.id.IRIDResolver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.SessionContext;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;

public class SandboxServiceSupport
{
    private final static Logger logger_ = Logger.getLogger(SandboxServiceSupport.class.getName());

    /**
     * May stay null. Every rollback path goes through setTxRollback, which ignores null, so in
     * that case failures still throw but no transaction is marked. It is read at failure time, so
     * a value set later applies to later failures.
     */
    protected ITransactionSupport transactionSupport_ = null;
    /**
     * Target of every instance delegate. release sets it to null, so an instance is not usable for
     * repository calls after release.
     */
    private ISandbox repository_ = null;
    private IModelRegistry modelRegistry_;
    /**
     * Only the no-argument initialize assigns this; initialize(provider) hands its argument to the
     * sandbox without keeping it.
     */
    private ISessionInfoProvider sessionInfoProvider_;

    /**
     * Only stores the two references; the sandbox is not contacted until initialize or an
     * operation runs.
     */
    public SandboxServiceSupport(ISandbox repository, IModelRegistry modelRegistry) throws ServiceException
    {
        repository_ = repository;
        modelRegistry_ = modelRegistry;
    }


    /**
     * Runs the query without flushing the cache first. Both catch handlers always throw, so the
     * null placeholder is returned only if the sandbox itself returns null.
     */
    @SuppressWarnings("rawtypes")
    public List executeQuery(String query, String packageContextNsURI,
            InternalQueryOptions queryOptions, InternalQueryCompileOptions compileOptions,
            Map<String, Object> parameters)
        throws ServiceException, DataAccessException,
            InvalidUsageException
    {
        List result = null;
        try
        {
            result = repository_.executeQuery(query, packageContextNsURI, queryOptions, compileOptions, parameters);
        }
        catch (RuntimeException e)
        {
            // This clause must precede the general Exception clause below. Unchecked errors then
            // get the runtime policy: recognized types are wrapped and marked for rollback, and
            // all others are rethrown unchanged.
            handleRuntimeException(e);
        }
        catch (Exception e)
        {
            // The full query text goes into the logged and wrapped message.
            String msg = "Error executing query: " + query;
            handleCaughtException(e, msg, transactionSupport_);
        }
        return result;
    }


    public Map<String, ClassInfo> getClassInfoByRid(Collection<String> rids)
        throws ServiceException, InvalidUsageException
    {
        return getClassInfoByRid(repository_, rids);
    }


    /**
     * Resolves each RID to its EClass through the sandbox's RID resolver and returns a map from
     * RID to package nsURI plus class name. The map is built only when every RID resolves.
     */
    public static Map<String, ClassInfo> getClassInfoByRid(ISandbox repository, Collection<String> rids)
        throws ServiceException, InvalidUsageException
    {
        IRIDResolver resolver = null;
        try
        {
            // A resolver lookup failure is logged and wrapped, but no rollback is marked, because
            // this static path has no transaction support to mark.
            resolver = repository.getRIDResolver();
        }
        catch (RepositoryException e)
        {
            String msg = "Error obtaining IRIDResolver instance";
            logger_.log(Level.SEVERE, msg, e);
            throw new ServiceException(msg, e);
        }

        Map<String, Object> eclasses = resolver.getEClassesFromRids(rids);
        Map<String, ClassInfo> result = new HashMap<String, ClassInfo>();
        Iterator<Map.Entry<String, Object>> it = eclasses.entrySet().iterator();
        while (it.hasNext())
        {
            Map.Entry<String, Object> entry = it.next();
            String rid = entry.getKey();
            Object value = entry.getValue();
            // A value that is not an EClass, including null, aborts the whole call. With RIDs r1
            // and r2, where r2 maps to a non-EClass, the caller gets the exception and no partial
            // map.
            if ( !(value instanceof EClass) )
            {
                throw new InvalidParameterException("Unable to resolve RID " + rid);
            }
            EClass eclass = (EClass)value;
            // An EClass named Column in a package whose nsURI is U is stored as ClassInfo(U,
            // "Column").
            ClassInfo info = new ClassInfo(eclass.getEPackage().getNsURI(), eclass.getName());
            result.put(rid, info);
        }
        return result;
    }


    /**
     * The cache flush runs before the delete, so a flush failure throws before anything is
     * removed.
     */
    public InternalRemoveResults removeByRid(Collection<String> rids, InternalRemoveOptions options)
        throws ServiceException, DataAccessException,
            InvalidUsageException
    {
        flushCache();
        InternalRemoveResults results = null;
        try
        {
            results = repository_.removeByRid(rids, options);
        }
        catch (RuntimeException exc)
        {
            handleRuntimeException(exc);
        }
        catch (Exception e)
        {
            // The message embeds the collection's string form, so every RID requested appears in
            // the log.
            handleCaughtException(e, "Error deleting: " + rids, transactionSupport_);
        }
        return results;
    }


    /**
     * A checked repository failure is logged, marked for rollback and then wrapped. The rollback
     * mark comes first so the transaction is flagged even though the exception leaves the method.
     */
    public void flushCache()
        throws ServiceException, InvalidUsageException
    {
        try
        {
            repository_.flushCache();
        }
        catch (RepositoryException e)
        {
            String msg = "Error flushing cache";
            logger_.log(Level.SEVERE, msg, e);
            setTxRollback(transactionSupport_);
            throw new ServiceException(msg, e);
        }
        catch (RuntimeException e)
        {
            handleRuntimeException(e);
        }
    }


    /**
     * Flushes first, then asks the sandbox. The false placeholder never reaches the caller on
     * failure, because both handlers throw.
     */
    public boolean isStale(InternalIsStaleRequest request)
        throws ServiceException, DataAccessException,
            InvalidUsageException
    {
        flushCache();
        boolean stale = false;
        try
        {
            stale = repository_.isStale(request);
        }
        catch (RuntimeException exc)
        {
            handleRuntimeException(exc);
        }
        catch (Exception e)
        {
            handleCaughtException(e, "Error checking staleness", transactionSupport_);
        }
        return stale;
    }


    /**
     * Installs the caller's provider and synchronizes with the persistent store. The provider is
     * set before synchronize in both initialize variants.
     */
    public void initialize(ISessionInfoProvider provider)
        throws ServiceException
    {
        try
        {
            repository_.setSessionInfoProvider(provider);
            repository_.synchronize();
        }
        catch (RepositoryException exc)
        {
            String msg = "Error synchronizing repository with underlying persistent store";
            logger_.log(Level.SEVERE, msg, exc);
            // The ServiceException is built from the cause alone; the descriptive message only
            // reaches the log.
            throw new ServiceException(exc);
        }
    }


    /**
     * Creates the provider from RepositoryConfiguration, keeps it in sessionInfoProvider_, and
     * then installs it and synchronizes like the other variant.
     */
    public void initialize()
        throws ServiceException
    {
        try
        {
            sessionInfoProvider_ = RepositoryConfiguration.createSessionInfoProvider();
            repository_.setSessionInfoProvider(sessionInfoProvider_);
            repository_.synchronize();
        }
        catch (RepositoryException exc)
        {
            String msg = "Error synchronizing repository with underlying persistent store";
            logger_.log(Level.SEVERE, msg, exc);
            throw new ServiceException(exc);
        }
        catch (SessionException e)
        {
            // Provider creation failures surface as SessionException and are wrapped separately
            // from synchronization failures.
            String msg = "Error initializing session ID provider";
            logger_.log(Level.SEVERE, msg, e);
            throw new ServiceException(e);
        }
    }


    public void setTransactionSupport(ITransactionSupport transactionSupport)
    {
        transactionSupport_ = transactionSupport;
    }


    public ITransactionSupport getTransactionSupport()
    {
        return transactionSupport_;
    }


    /**
     * Returns null once release has run.
     */
    public ISandbox getRepository()
    {
        return repository_;
    }


    /**
     * Flushes and then copies the sandbox's locked objects into a new ArrayList, so the caller
     * receives a list separate from the sandbox's collection.
     */
    public List<EObject> getAllLockedEObjects(String packageContextNsURI)
        throws ServiceException, DataAccessException,
            InvalidUsageException
    {
        flushCache();
        List<EObject> result = null;
        try
        {
            result = new ArrayList<EObject>(repository_.getAllLockedObjects(packageContextNsURI));
        }
        catch (RuntimeException e)
        {
            handleRuntimeException(e);
        }
        catch (Exception e)
        {
            String msg = "Error looking up locked objects for " + packageContextNsURI;
            handleCaughtException(e, msg, transactionSupport_);
        }
        return result;
    }


    /**
     * Reads lock information without a cache flush. The copy into ArrayList<ILockInfo> compiles
     * only because LockInfo is an ILockInfo.
     */
    public Collection<ILockInfo> getAllLockInfo(String packageContextNsURI)
        throws ServiceException, DataAccessException,
            InvalidUsageException
    {
        Collection<ILockInfo> result = null;

        try
        {
            Collection<LockInfo> lockInfos = repository_.getAllLockInfo(packageContextNsURI);
            result = new ArrayList<ILockInfo>(lockInfos);
        }
        catch (RuntimeException exc)
        {
            handleRuntimeException(exc);
        }
        catch (Exception e)
        {
            String msg = "Error looking up locked objects for " + packageContextNsURI;
            handleCaughtException(e, msg, transactionSupport_);
        }

        return result;
    }


    /**
     * Flushes, then returns the sandbox's lock info for the single object.
     */
    public LockInfo getLockInfo(EObject eobject)
        throws ServiceException, DataAccessException,
            InvalidUsageException
    {
        flushCache();
        LockInfo result = null;
        try
        {
            result = repository_.getLockInfo(eobject);
        }
        catch (RuntimeException e)
        {
            handleRuntimeException(e);
        }
        catch (Exception e)
        {
            String msg = "Error looking up lock info for " + eobject;
            handleCaughtException(e, msg, transactionSupport_);
        }
        return result;
    }


    /**
     * Returns a two-element list: index 0 holds the updated EObjects pulled out of the result, and
     * index 1 holds the InternalSynchronizeResult itself.
     */
    public List synchronizeCache(InternalSynchronizeRequest synchronizeRequest)
        throws ServiceException, DataAccessException,
            InvalidUsageException
    {
        flushCache();
        InternalSynchronizeResult syncResult = null;
        try
        {
            syncResult = repository_.synchronizeCache(synchronizeRequest);
        }
        catch (RuntimeException e)
        {
            handleRuntimeException(e);
        }
        catch (Exception e)
        {
            String msg = "Error synchronizing cache";
            handleCaughtException(e, msg, transactionSupport_);
        }

        // This call runs before syncResult is added to the return list. By then the result's
        // entries no longer carry updated objects, and their exceptions are RemotableException
        // wrappers.
        List eObjects = makeResultRemotable(syncResult);
        List ret = new ArrayList(2);
        ret.add(eObjects);
        ret.add(syncResult);
        return ret;
    }


    /**
     * Mutates the given result in place. It moves each entry's updated object into the returned
     * list and replaces each entry's exception with a RemotableException wrapping it.
     */
    public static List<EObject> makeResultRemotable(InternalSynchronizeResult result)
    {
        List<EObject> eobjects = new ArrayList<EObject>();
        Collection<InternalSynchronizeResultEntry> entries = result.getEntries();
        for (InternalSynchronizeResultEntry entry : entries)
        {
            // With three entries, where entry 2 has an updated object and entry 3 has an
            // exception, the list returned is [obj2]. Entry 2's object becomes null and entry 3
            // holds a wrapper. List positions therefore do not line up with entry positions.
            EObject o = entry.getUpdatedObject();
            if (o != null)
            {
                eobjects.add(o);
                // Clearing the field leaves the object only in the returned list, separate from
                // the entry.
                entry.setUpdatedObject(null);
            }

            Exception e = entry.getException();
            if (e != null)
            {
                RemotableException re = new RemotableException(e);
                entry.setException(re);
            }
        }
        return eobjects;
    }


    /**
     * Flushes, then unlocks the given objects; failures go through the shared handlers.
     */
    public void unlockObjects(Collection<? extends EObject> eobjects)
        throws ServiceException, DataAccessException,
            InvalidUsageException
    {
        flushCache();
        try
        {
            repository_.unlockObjects(eobjects);
        }
        catch (RuntimeException exc)
        {
            handleRuntimeException(exc);
        }
        catch (Exception e)
        {
            handleCaughtException(e, "Error unlocking objects", transactionSupport_);
        }
    }


    /**
     * Same flow as unlockObjects, but objects are identified by RID, and the RIDs appear in the
     * failure message.
     */
    public void unlockObjectsByRid(Collection<String> rids)
        throws ServiceException, DataAccessException,
            InvalidUsageException
    {
        flushCache();
        try
        {
            repository_.unlockObjectsByRid(rids);
        }
        catch (RuntimeException e)
        {
            handleRuntimeException(e);
        }
        catch (Exception e)
        {
            String msg = "Error unlocking: " + rids;
            handleCaughtException(e, msg, transactionSupport_);
        }
    }


    /**
     * Wraps both checked failure types of the static conversion the same way: log, mark rollback,
     * throw ServiceException with the nsURI in the message.
     */
    public List<byte[]> getRegisteredEPackageAndDependenciesAsXmi(String nsUri)
        throws ServiceException
    {
        try
        {
            List<byte[]> xmi = getRegisteredEPackageAndDependenciesAsXmi(repository_, nsUri);
            return xmi;
        }
        catch (RepositoryException e)
        {
            String msg = "Error converting to XMI: " + nsUri;
            logger_.log(Level.SEVERE, msg, e);
            setTxRollback(transactionSupport_);
            throw new ServiceException(msg, e);
        }
        catch (EmfUtilityException e)
        {
            String msg = "Error converting to XMI: " + nsUri;
            logger_.log(Level.SEVERE, msg, e);
            setTxRollback(transactionSupport_);
            throw new ServiceException(msg, e);
        }
    }


    /**
     * Builds one XMI byte array per package in the root-first dependency list, skipping base
     * packages. Each array is taken from EPackageXmiCache when present and otherwise converted.
     */
    public static List<byte[]> getRegisteredEPackageAndDependenciesAsXmi(ISandbox sandbox, String nsUri)
        throws EmfUtilityException, RepositoryException
    {
        List<EPackage> pkgs = getRegisteredEPackageAndDependencies(sandbox, nsUri);
        if (logger_.isLoggable(Level.FINE))
        {
            logger_.fine("Get " + nsUri + " : " + pkgs);
        }

        // A null list means the root nsURI is not registered. It is checked after the FINE log
        // line, so that log can show null.
        if (pkgs == null) return null;

        // The timestamp is computed once per call, so every debug file written by one call shares
        // it. It stays null unless FINEST is enabled.
        String dbgTimestamp = logger_.isLoggable(Level.FINEST) ? DebugUtil.getTimestamp() : null;

        List<byte[]> pkgXmi = new ArrayList<byte[]>(pkgs.size());
        for (EPackage pkg : pkgs)
        {
            try
            {
                // Skipped packages add nothing, so the output can be shorter than the package list
                // and positions need not match.
                if (BaseAttributes.isBasePackage(pkg)) continue;

                // Use the cache, or call EmfXmiConverter.
                byte[] xmi = EPackageXmiCache.getXmi(pkg);
                if (xmi == null)
                {
                    if (logger_.isLoggable(Level.FINER))
                    {
                        logger_.finer( "converting to XMI: " + pkg);
                    }
                    // The root nsUri is passed for every package converted here, not the package's
                    // own nsURI.
                    xmi = EmfXmiConverter.convertEObjectsToXmi(Collections.singletonList((EObject) pkg), false, null, null, sandbox.getEPackageLookup(), nsUri);
                }
                else
                {
                    if (logger_.isLoggable(Level.FINER))
                    {
                        logger_.finer("using cached XMI " + nsUri + " : " + Arrays.toString(xmi));
                    }
                }

                if (dbgTimestamp != null)
                {
                    // The counter is the 1-based position in the output. The first non-base
                    // package named Core gives ConvPkg_<timestamp>_1_Core.xmi.
                    String dbgFilename = "ConvPkg_" + dbgTimestamp + "_" + (pkgXmi.size() + 1) + "_" + pkg.getName() + ".xmi";
                    EPackageXmiCache.writeXmiToDebugFile(dbgFilename, xmi);
                }

                pkgXmi.add(xmi);
            }
            catch (EmfUtilityException  e)
            {
                logger_.log(Level.SEVERE, "Error converting model " + pkg.getNsURI(), e);
                // The original exception is rethrown after logging, and later packages are not
                // processed.
                throw e;
            }
        }

        return pkgXmi;
    }


    /**
     * Returns the root-first package list after forcing each package's content into memory, or
     * null when the root is not registered.
     */
    public List<EPackage> getRegisteredEPackageAndDependencies(String nsUri)
        throws ServiceException
    {
        try
        {
            List<EPackage> pkgs = getRegisteredEPackageAndDependencies(repository_, nsUri);

            // Ensure that each package's content has been initialized
            // into memory before returning it.
            if (pkgs != null && pkgs.size() > 0)
            {
                // Initialize the dependencies first, then the root package.
                for (int i = 1; i < pkgs.size(); i++)
                {
                    // The loop starts at index 1 because the static helper puts the root at index
                    // 0; the root is initialized after its dependencies.
                    EPackage pkg = pkgs.get(i);
                    XMetaUtils.ensureInitialized(pkg);
                }
                EPackage pkg = pkgs.get(0);
                XMetaUtils.ensureInitialized(pkg);
            }

            return pkgs;
        }
        catch (RepositoryException e)
        {
            String msg = "Error retrieving dependencies: " + nsUri;
            logger_.log(Level.SEVERE, msg, e);
            setTxRollback(transactionSupport_);
            throw new ServiceException(msg, e);
        }
        catch (EmfUtilityException e)
        {
            String msg = "Error checking registry for dependencies: " + nsUri;
            logger_.log(Level.SEVERE, msg, e);
            setTxRollback(transactionSupport_);
            throw new ServiceException(msg, e);
        }
    }


    /**
     * Returns null when nsUri is not registered. Otherwise it returns a new list with the root
     * first, followed by the sandbox's dependency packages in the collection's order.
     */
    public static List<EPackage> getRegisteredEPackageAndDependencies(ISandbox sandbox, String nsUri)
        throws RepositoryException
    {
        EPackage rootEPackage = sandbox.getRegisteredEPackage(nsUri);
        if (rootEPackage == null) return null;

        List<EPackage> ePackages = new ArrayList<EPackage>();
        ePackages.add(rootEPackage);
        try
        {
            Collection<EPackage> deps = sandbox.getEPackagesDependedOnByRegisteredEPackage(nsUri);
            // A dependency lookup failure is logged here and rethrown unchanged to the caller.
            ePackages.addAll(deps);

            return ePackages;
        }
        catch (RepositoryException e)
        {
            logger_.log(Level.SEVERE, "Error looking up '" + nsUri + "' dependencies", e);
            throw e;
        }
    }


    /**
     * Passes straight through to the sandbox with no logging, rollback or wrapping.
     */
    public boolean isEPackageRegistered(String nsUri)
        throws ServiceException
    {
        return repository_.isEPackageRegistered(nsUri);
    }


    /**
     * Delegates to the static helper. A repository failure is logged, marked for rollback and
     * wrapped.
     */
    public List<String> getRegisteredEPackageNsURIs()
        throws ServiceException
    {
        try
        {
            List<String> nsUris = getRegisteredEPackageNsURIs(repository_);
            return nsUris;
        }
        catch (RepositoryException e)
        {
            String msg = "Error retrieving registered models";
            logger_.log(Level.SEVERE, msg, e);
            setTxRollback(transactionSupport_);
            throw new ServiceException(msg, e);
        }
    }


    /**
     * Same handling as getRegisteredEPackageNsURIs, but the list holds package names.
     */
    public List<String> getRegisteredEPackageNames()
        throws ServiceException
    {
        try
        {
            List<String> names = getRegisteredEPackageNames(repository_);
            return names;
        }
        catch (RepositoryException e)
        {
            String msg = "Error retrieving registered models";
            logger_.log(Level.SEVERE, msg, e);
            setTxRollback(transactionSupport_);
            throw new ServiceException(msg, e);
        }
    }


    /**
     * Scans every registered package and collects the nsURI of each one whose name equals
     * modelName. Two packages named Core give a two-element array.
     */
    public String[] getModelNsUriByName(String modelName)
        throws ServiceException, InvalidUsageException
    {
        try
        {
            Collection<EPackage> pkgs = repository_.getRegisteredEPackages();
            List<String> result = new ArrayList<String>(1);
            for (EPackage pkg : pkgs)
            {
                if (pkg.getName().equals(modelName))
                {
                    result.add(pkg.getNsURI());
                }
            }

            if (result.size() > 0)
            {
                return result.toArray(new String[result.size()]);
            }
        }
        catch (RepositoryException e)
        {
            String msg = "Error retrieving model: " + modelName;
            logger_.log(Level.SEVERE, msg, e);
            setTxRollback(transactionSupport_);
            throw new ServiceException(msg, e);
        }

        // Reached only when no package matched, because a match returns inside the try block.
        throw new InvalidParameterException("Model not found: " + modelName);
    }


    public String getModelNameByNsUri(String nsUri)
        throws ServiceException, InvalidUsageException
    {
        return getModelNameByNsUri(repository_, nsUri);
    }


    /**
     * Looks the package up by nsURI and returns its name. An unregistered nsURI throws
     * InvalidParameterException instead of returning null.
     */
    public static String getModelNameByNsUri(ISandbox sandbox, String nsUri)
        throws ServiceException, InvalidUsageException
    {
        EPackage pkg = sandbox.getRegisteredEPackage(nsUri);
        if (pkg != null)
        {
            return pkg.getName();
        }

        throw new InvalidParameterException("Model not found: " + nsUri);
    }


    // Retrieve the namespace URIs of all models registered in the repository.
    public static List<String> getRegisteredEPackageNsURIs(ISandbox sandbox)
        throws RepositoryException
    {
        // Produces one nsURI per registered package, in the collection's iteration order.
        Collection<EPackage> epackages = sandbox.getRegisteredEPackages();
        List<String> nsUris = new ArrayList<String>(epackages.size());
        for (EPackage epackage : epackages)
        {
            nsUris.add(epackage.getNsURI());
        }

        return nsUris;
    }


    /**
     * Despite the local variable's name, the list holds package names, one per registered package
     * in iteration order.
     */
    public static List<String> getRegisteredEPackageNames(ISandbox sandbox)
        throws RepositoryException
    {
        Collection<EPackage> epackages = sandbox.getRegisteredEPackages();
        List<String> nsUris = new ArrayList<String>(epackages.size());
        for (EPackage epackage : epackages)
        {
            nsUris.add(epackage.getName());
        }

        return nsUris;
    }

    public ModelArtifact getModelArtifact(String nsUri, String artifactName)
    throws ServiceException, DataAccessException, InvalidUsageException
    {
        return getModelArtifact(modelRegistry_, nsUri, artifactName);
    }


    /**
     * For a model the registry does not report as deployed, only a warning is logged and null is
     * returned; no exception is thrown.
     */
    public static ModelArtifact getModelArtifact(IModelRegistry modelRegistry, String nsUri, String artifactName)
        throws DataAccessException,
        InvalidUsageException,
        ServiceException
    {
        ModelArtifact modelArtifact = null;
        if (modelRegistry.isModelDeployed(nsUri))
            modelArtifact = modelRegistry.getModelArtifact(nsUri, artifactName);
        else
            logger_.warning("Unable to retrieve artifact " + artifactName + " for model " + nsUri + ": model is not deployed");

        return modelArtifact;
    }

    public Map<String, ModelArtifact> getModelArtifacts(String nsURI, String artifactName)
        throws DataAccessException,
            InvalidUsageException,
            ServiceException
    {
        return getModelArtifacts(modelRegistry_, repository_, nsURI, artifactName);
    }

    /**
     * For a deployed model, collects the named artifact of the root package and of each
     * dependency, keyed by nsURI. Packages whose artifact is null are left out.
     */
    public static Map<String, ModelArtifact> getModelArtifacts(IModelRegistry modelRegistry, ISandbox sandbox,
            String nsURI, String artifactName)
        throws DataAccessException,
            InvalidUsageException,
            ServiceException
    {
        Map<String, ModelArtifact> result;
        // If root A depends on B and C, and only A and C have the artifact, the result is {A, C}.
        if (modelRegistry.isModelDeployed(nsURI))
        {
            // Collect the artifact of the model and of each of its dependencies.
            List<EPackage> deps;
            try
            {
                deps = getRegisteredEPackageAndDependencies(sandbox, nsURI);
            }
            catch (RepositoryException e)
            {
                logger_.log(Level.SEVERE, e.getMessage(), e);
                throw new ServiceException(e.getMessage(), e);
            }
            // The registry can report a model as deployed while the sandbox has no registered
            // root; that case is reported as an invalid parameter.
            if (deps == null) throw new InvalidParameterException("Model not deployed: " + nsURI);
            result = new HashMap<String, ModelArtifact>(deps.size());
            for (EPackage pkg : deps)
            {
                ModelArtifact ma = modelRegistry.getModelArtifact(pkg.getNsURI(), artifactName);
                if (ma != null) result.put(pkg.getNsURI(), ma);
            }
        }
        else
        {
            logger_.warning("Unable to retrieve artifact " + artifactName + " for model " + nsURI + ": model is not deployed");
            // The not-deployed case returns the shared immutable empty map, so callers must not
            // add to it.
            result = Collections.emptyMap();
        }

        return result;
    }

    /**
     * Forwards directly to the registry with no exception translation.
     */
    public void setRuntimeModelArtifact(String nsUri,
            String name, ModelArtifact artifact)
    throws ServiceException, DataAccessException, InvalidUsageException
    {
        modelRegistry_.setRuntimeModelArtifact(nsUri, name, artifact);
    }

    /**
     * Flushes first, then builds a new dispatcher on every call from the current repository,
     * transaction support and registry, and returns its result.
     */
    public Object executeOperation(String operationName, Map<String, Object> parameters,
            SessionContext context)
        throws ServiceException, InvalidUsageException, DataAccessException
    {
        flushCache();

        RepositoryMethodDispatcher dispatcher = new RepositoryMethodDispatcher(repository_, transactionSupport_, modelRegistry_);
        return dispatcher.execute(operationName, parameters, context);
    }


    /**
     * Handler for exceptions received by an operation call.
     * Logs the exception, marks the transaction for rollback and rethrows it,
     * wrapped in a ServiceException unless it is already a declared type.
     */
    protected static void handleCaughtException(Exception e, String msg, ITransactionSupport txSupport)
        throws ServiceException, DataAccessException,
            InvalidUsageException
    {
        // Every branch logs at SEVERE, marks rollback and throws, so callers never continue past a
        // call to this method. Query, repository and IllegalArgumentException failures are
        // wrapped; declared types are rethrown as the same object.
        if (e instanceof QueryException
                || e instanceof RepositoryException
                || e instanceof IllegalArgumentException)
        {
            logger_.log(Level.SEVERE, msg, e);
            setTxRollback(txSupport);
            throw new ServiceException(msg, e);
        }
        else if (e instanceof LockException)
        {
            logger_.log(Level.SEVERE, msg, e);
            setTxRollback(txSupport);
            throw (LockException)e;
        }
        else if (e instanceof DataAccessException)
        {
            logger_.log(Level.SEVERE, msg, e);
            setTxRollback(txSupport);
            throw (DataAccessException)e;
        }
        else if (e instanceof InvalidUsageException)
        {
            logger_.log(Level.SEVERE, msg, e);
            setTxRollback(txSupport);
            throw (InvalidUsageException)e;
        }
        else if (e instanceof ServiceException)
        {
            logger_.log(Level.SEVERE, msg, e);
            setTxRollback(txSupport);
            throw (ServiceException)e;
        }
        else
        {
            // Unrecognized types get a "General error:" log prefix and are wrapped with the plain
            // message.
            logger_.log(Level.SEVERE, "General error: " + msg, e);
            setTxRollback(txSupport);
            throw new ServiceException(msg, e);
        }
    }


    /**
     * Handler for unchecked exceptions.
     */
    protected void handleRuntimeException(RuntimeException re)
        throws ServiceException
    {
        // Uses the instance's current transaction support.
        handleRuntimeException(re, transactionSupport_);
    }


    /**
     * Handler for unchecked exceptions.
     */
    public static void handleRuntimeException(RuntimeException re, ITransactionSupport txSupport)
        throws ServiceException
    {
        // The message is built from getMessage, so an exception without a message produces
        // "Unexpected runtime error: null".
        String msg = "Unexpected runtime error: " + re.getMessage();
        // Only these five types are marked for rollback and wrapped as ServiceException.
        if (re instanceof ProxyNotResolvableRuntimeException
            || re instanceof InvalidCacheException
            || re instanceof ObjectInDeleteSetException
            || re instanceof ObjectIsImmutableException
            || re instanceof UnsupportedOperationException)
        {
            logger_.log(Level.SEVERE, msg, re);
            setTxRollback(txSupport);
            throw new ServiceException(msg, re);
        }
        else
        {
            logger_.log(Level.SEVERE, msg, re);
            // Any other unchecked exception is logged and rethrown unchanged, without a rollback
            // mark from this method.
            throw re;
        }
    }


    /**
     * Does nothing for null. A failure to mark is only logged, so the caller's own exception still
     * propagates instead of being replaced.
     */
    public static void setTxRollback(ITransactionSupport txSupport)
    {
        if (txSupport == null)
        {
            return;
        }

        try
        {
            txSupport.setRollbackOnly();
        }
        catch (Exception e)
        {
            logger_.log(Level.SEVERE, "Error marking transaction for rollback", e);
        }
    }

    /**
     * Requests value-query metadata without a cache flush or rollback mark. Only QueryException
     * and RepositoryException are wrapped; unchecked exceptions pass through untouched.
     */
    public QueryMetadata getValueQueryMetadata(String query,
            String packageContextNsURI, QueryMetadataOptions options) throws ServiceException, DataAccessException, InvalidUsageException
    {
        try
        {
            QueryMetadata metadata = repository_.getValueQueryMetadata(query, packageContextNsURI, options);
            return metadata;
        }
        catch (QueryException e)
        {
            logger_.log(Level.SEVERE, e.getMessage(), e);
            throw new ServiceException(e.getMessage(), e);
        }
        catch (RepositoryException e)
        {
            logger_.log(Level.SEVERE, e.getMessage(), e);
            throw new ServiceException(e.getMessage(), e);
        }
    }

    /**
     * Clears every field before releasing the sandbox. A second call finds repository_ null and
     * does nothing, and a release failure is logged rather than thrown.
     */
    public void release()
    {
        transactionSupport_ = null;
        modelRegistry_ = null;
        sessionInfoProvider_ = null;

        // The sandbox is kept in a local so the field can be nulled before release is attempted;
        // the field ends up null even if release fails.
        ISandbox toRelease = repository_;
        repository_ = null;
        if ( toRelease != null )
        {
            try
            {
                toRelease.release();
            }
            catch ( RepositoryException e )
            {
                logger_.log(Level.SEVERE, "Error releasing " + toRelease, e);
            }
        }
    }
}
