/*
 * Carries out sandbox client calls by forwarding most of them to a DefaultSandboxClient built in
 * initialize, and registry, lock-info, settings and metadata lookups straight to the sandbox
 * binding. Before forwarding, it rejects null required arguments with InvalidParameterException
 * and replaces null option objects with a default. Model and class lookups first try the NS URI as
 * given, then fall back to a per-repository NS URI map. initialize must run before the forwarding
 * methods; release then swaps the binding for an uninitialized placeholder. A delegate set through
 * setClientDelegate takes the place of this instance for NS URI mapping and the default identity
 * provider.
 */
package com.ibm.xmeta.client2;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.identity.IIdentityProvider;
import com.ibm.iis.xmeta.client.option.DeflateOptions;
import com.ibm.iis.xmeta.client.option.DeleteByRidOptions;
import com.ibm.iis.xmeta.client.option.EAttributeValueMap;
import com.ibm.iis.xmeta.client.option.EReferenceUpdateRequest;
import com.ibm.iis.xmeta.client.option.IsStaleOptions;
import com.ibm.iis.xmeta.client.option.LoadObjectsByRidOptions;
import com.ibm.iis.xmeta.client.option.LockOptions;
import com.ibm.iis.xmeta.client.option.MarkForSaveOptions;
import com.ibm.iis.xmeta.client.option.ObjectQueryOptions;
import com.ibm.iis.xmeta.client.option.QueryMetadataOptions;
import com.ibm.iis.xmeta.client.option.SaveOptions;
import com.ibm.iis.xmeta.client.option.SynchronizeOptions;
import com.ibm.iis.xmeta.client.option.UpdateByRidOptions;
import com.ibm.iis.xmeta.client.option.ValueQueryOptions;
import com.ibm.iis.xmeta.client.result.ILockInfo;
import com.ibm.iis.xmeta.client.result.ISynchronizeResult;
import com.ibm.iis.xmeta.client.result.IValidationReport;
import com.ibm.iis.xmeta.client.result.QueryMetadata;
import com.ibm.iis.xmeta.client.result.RepositoryMetadata;
import com.ibm.iis.xmeta.client.util.Settings;
import com.ibm.iis.xmeta.util.ModelArtifact;
import com.ibm.xmeta.binding.ISandboxBinding;
import com.ibm.xmeta.binding.impl.UninitializedSandboxBinding;
import com.ibm.xmeta.client.QueryCompileOptions;
import com.ibm.xmeta.client.QueryOptions;
import com.ibm.xmeta.client.impl.ClientUtils;
import com.ibm.xmeta.client.impl.DefaultSandboxClient;
import com.ibm.xmeta.emf.estore.IProxyResolver;
import com.ibm.xmeta.emf.util.BaseAttributes;
import com.ibm.xmeta.model.XMetaBase.XMetaBasePackage;
import com.ibm.xmeta.util.ModelNsUriMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EFactory;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * Implementation for ISandboxClient.  Most methods delegate either to the
 * default sandbox client or to the sandbox binding.
 * 
 * @see ISandboxBinding
 *
 */
public abstract class AbstractSandboxClient implements
		SandboxClientInternal {

	/**
	 * Loggable-level checks guard each message so strings are only built when that level is
	 * enabled.
	 */
	private final static Logger logger_ = Logger.getLogger(AbstractSandboxClient.class.getName());
	

    /**
     * Assigned by initialize and replaced by the uninitialized placeholder in release; it serves
     * registry, lock-info, unlock-by-rid, artifact, metadata and settings calls.
     */
    private ISandboxBinding binding_;
    /**
     * Created on the first getDefaultIdentityProvider call and reused after that.
     */
    private IIdentityProvider identityProvider_;
    private String repositoryName_;
    /**
     * Null until initialize succeeds; it handles caching, change tracking, queries, locking,
     * saving and loading.
     */
    private DefaultSandboxClient client_;
    /**
     * When non-null, used in place of this by getDelegate.
     */
    private SandboxClientInternal delegate_;

	
	/**
	 * Constructed instance should be initialized.
	 *
	 * @see #initialize(String, ISandboxBinding)
	 */
	protected AbstractSandboxClient () 
	{		
	}

	
	/**
	 * Initialize with repository info and binding.
	 *
	 * @param repositoryName  Name of repository into which client should connect
	 * @param binding  Factoried binding pointing to the repository
	 *
	 * @throws ServiceException  If problem enountered contacting repository
	 */
	protected void initialize (String repositoryName, 
							   ISandboxBinding binding) throws ServiceException, InvalidUsageException
	{
		// The client is built and initialized in a local variable first, so if its initialize
		// throws, none of this object's fields change.
		DefaultSandboxClient client = new DefaultSandboxClient();
		client.initialize(binding);
		client_ = client;
		binding_ = binding;
		repositoryName_ = repositoryName;
	}

	
	@Override	
	public void setProxyResolver(IProxyResolver resolver) 
	{
		client_.setProxyResolver(resolver);
	}
	

	@Override	
	public IProxyResolver getProxyResolver()
	{
		return client_.getProxyResolver();
	}
	
	       
	@Override
	public EPackage getRegisteredModel (String nsURI) 
		throws ServiceException, InvalidUsageException, DataAccessException 
	{
		// Direct registry lookup first; a null result triggers the mapped-URI fallback.
		EPackage pkg = client_.getRegisteredEPackage(nsURI);
		
		if (pkg == null) {
			// try mapped name
			String mapped = getMappedNsUri(nsURI);
			// No mapping means the method returns null rather than throwing.
			if (mapped != null) {
				if (logger_.isLoggable(Level.FINE))
					logger_.fine("Using mapping '" + mapped + "' for model '" + nsURI + "'");
				pkg = client_.getRegisteredEPackage(mapped);
			}
		}
		
		return pkg;
	}        


	@Override
	public Collection<String> getRegisteredModelNsURIs() 
		throws ServiceException, InvalidUsageException, DataAccessException 
	{
		// Goes to the binding, not the client cache, so the list reflects what the repository
		// reports.
		Collection<String> result = binding_.getRegisteredEPackageNsURIs();

		if (logger_.isLoggable(Level.FINER))
			logger_.finer("registered: " + result);

		return result;
	}
	
	
	@Override
	public Collection<String> getRegisteredModelNames() 
		throws ServiceException, InvalidUsageException, DataAccessException
	{
		Collection<String> result = binding_.getRegisteredModelNames();

		if (logger_.isLoggable(Level.FINER))
			logger_.finer("registered: " + result);

		return result;
	}

	@Override
	public Collection<EPackage> getAllRegisteredModels () 
		throws ServiceException, InvalidUsageException, DataAccessException 
	{
		Collection<String> nsUris = getRegisteredModelNsURIs();
		
		// The result has one entry per NS URI, in the order the binding returned them.
		Collection<EPackage> pkgs = new ArrayList<EPackage>(nsUris.size());
		
		for (String nsUri: nsUris) {
			EPackage pkg;
			// the XMeta Base model is represented by the singleton XMetaBasePackage
			if (BaseAttributes.isBasePackage(nsUri))
				pkg = XMetaBasePackage.eINSTANCE;
			else				
				pkg = getRegisteredModel(nsUri);
			pkgs.add(pkg);
		}
		
		return pkgs;
	}

			
	@Override
	public boolean isModelRegistered (String nsURI) 
		throws ServiceException, InvalidUsageException, DataAccessException 
	{
		boolean result = binding_.isEPackageRegistered(nsURI);

		if (logger_.isLoggable(Level.FINER))
			logger_.finer(nsURI + " registered: " + result);

		return result;
	}
	
	
	@Override
	public String[] getModelNsUriByName (String modelName) 
		throws ServiceException, InvalidUsageException, DataAccessException 
	{
		// Null is rejected here rather than passed on to the binding.
		if (modelName == null)
			throw new InvalidParameterException("Null model name");
		
		// A name can map to several NS URIs; a null result is returned as is.
		String [] result = binding_.getModelNsUriByName(modelName);
		
		if (logger_.isLoggable(Level.FINER)) {
            StringBuilder sb = new StringBuilder("NS URI for ");
            sb.append(modelName).append(" :");
			// A null result logs only the prefix and model name.
			if (result != null)
				for (String s: result)
					sb.append(' ').append(s);
			
			logger_.finer(sb.toString());
		}

		return result;
	}
	
	
	@Override
	public String getModelNameByNsUri (String nsUri) 
		throws ServiceException, InvalidUsageException, DataAccessException 
	{
		if (nsUri == null)
			throw new InvalidParameterException("Null model NS URI");
		
		String result = binding_.getModelNameByNsUri(nsUri);
		
		if (logger_.isLoggable(Level.FINER))
			logger_.finer("name for " + nsUri + " : " + result);

		return result;
	}

	
	@Override
	public EClass[] getRegisteredClasses (String modelName, String className) 
		throws ServiceException, InvalidUsageException, DataAccessException 
	{
		// Both names are checked before any lookup is made.
		if (modelName == null)
			throw new InvalidParameterException("Null model name");
		if (className == null)
			throw new InvalidParameterException("Null class name");
		
		// look up namespace URIs
		String [] nsUris = getModelNsUriByName(modelName);
		// A null lookup result is reported as an unknown class named model.class.
		if (nsUris == null)
			throw new InvalidParameterException("Unknown class: " + modelName + "." + className);
		
		EClass [] result = new EClass[nsUris.length];
		// Each URI goes through getRegisteredClass, which throws when any one model lacks the
		// class. The returned array therefore holds one EClass per URI and no nulls.
		for (int i = 0; i < nsUris.length; i++)
			result[i] = getRegisteredClass(nsUris[i], className);

		return result;
	}
	
		
	@Override
	public ModelArtifact getModelArtifact(String nsURI, String artifactName) 
		throws ServiceException, InvalidUsageException, DataAccessException 
	{
		return client_.getModelArtifact(nsURI, artifactName);
	}
	
	
	@Override
	public Collection<String> getModelArtifactNames(String nsURI) 
		throws ServiceException, InvalidUsageException, DataAccessException {
		// The error text here differs from the other null NS URI checks; callers matching on
		// messages should note this.
		if (nsURI == null)
			throw new InvalidParameterException("model NS URI must not be null");
		return binding_.getModelArtifactNames(nsURI);
    }
	
	
	@Override
	public Map<String,ModelArtifact> getModelArtifacts(String nsURI, String artifactName) 
		throws ServiceException, InvalidUsageException, DataAccessException 
	{
		if (nsURI == null)
			throw new InvalidParameterException("Null model NS URI");
		if (artifactName == null)
			throw new InvalidParameterException("Null artifact name");

		return binding_.getModelArtifacts(nsURI, artifactName);
	}	
	
    @Override
	public Map<String,EClass> getClassInfoByRid(Collection<String> rids) throws ServiceException,
			InvalidUsageException, DataAccessException 
	{	
		return client_.getClassInfoByRid(rids);
	}
	
	
	/**
	 * Resolves the package, then checks the named classifier in three steps. A registered NS URI
	 * is loaded directly. Otherwise the mapped URI is used, if one exists. A missing package, a
	 * missing classifier, or a classifier that is not an EClass (for example an enum or data type)
	 * each raises InvalidParameterException with its own message.
	 */
	@Override
	public EClass getRegisteredClass (String nsURI, String className) 
		throws ServiceException, InvalidUsageException, DataAccessException 
	{
		EPackage pkg = null;

		// Registration is checked first so the mapping is consulted only for unregistered URIs.
		if (isModelRegistered(nsURI))
			pkg = getRegisteredModel(nsURI);
		else {
			String mappedNsUri = getMappedNsUri(nsURI);
			
			if (logger_.isLoggable(Level.FINE))
				logger_.fine("Model '" + nsURI + "' mapped to '" + mappedNsUri + "'");
			
			if (mappedNsUri != null)
				pkg = getRegisteredModel(mappedNsUri);
		}
		
		if (pkg == null) {
			String msg = "Model not found: " + nsURI;
			throw new InvalidParameterException(msg);
		}

		EClassifier cls = pkg.getEClassifier(className);
		
		if (cls == null) {
			String msg = "Class " + className + " not found in model " + nsURI;
			throw new InvalidParameterException(msg);
		}
		
		// present in model but not a class?
		if (!(cls instanceof EClass)) {
			String msg = className + " in '" + nsURI + "' is not a modeled class";
			throw new InvalidParameterException(msg);
		}
		
		return (EClass)cls;
	}


	@Override
	public List<Object[]> executeValueQuery (String query,
									   		 String modelNsURI,
									   		 ValueQueryOptions options,
									   		 Map<String, Object> parameters) 
		throws ServiceException, InvalidUsageException, DataAccessException 
	{
		// A null options argument takes the defaults.
		if (options == null) {
			options = ValueQueryOptions.DEFAULT;
		}
		
		// Only paging and forUpdate carry over from the value options. The last argument is true
		// here, while executeObjectQuery passes false and then loads objects from the rows it gets
		// back.
		QueryOptions queryOptions = new QueryOptions();
		queryOptions.setFirstResult(options.getFirstResult());
		queryOptions.setMaxResults(options.getMaxResults());
		
		QueryCompileOptions compileOptions = new QueryCompileOptions();
		compileOptions.setForUpdate(options.getForUpdate());
		
		return client_.query(query, modelNsURI, queryOptions, compileOptions, parameters, true);
	}

	

	@Override
	public void release() throws ServiceException {
		// client_ is null when initialize never ran or failed before assignment.
		if (client_ != null) {
			client_.release();
		}
		// The binding is replaced even when there is no client, so later binding calls reach the
		// uninitialized placeholder instead of the released binding.
		binding_ = UninitializedSandboxBinding.getInstance();
	}

	
	@Override
	public <T extends EFactory> T getChangeTrackingFactory(T factoryToWrap)
			throws InvalidParameterException, ServiceException 
	{
		// Unchecked cast to the caller's factory type T.
		return (T) client_.getChangeTrackingFactory(factoryToWrap);
	}
	
	
	@Override
	public void save(SaveOptions options) 
		throws ServiceException, InvalidUsageException, DataAccessException 
	{
		// A null options argument is replaced with SaveOptions.DEFAULT before saving.
		if (options == null) {		
			options = SaveOptions.DEFAULT;
		}
		
		client_.save(options);
	}
	
	
	@Override
	public void markForSave(Collection<? extends EObject> eobjects,
							MarkForSaveOptions options)
		 throws ServiceException, InvalidUsageException 
	{
		if (options == null) {
			options = MarkForSaveOptions.DEFAULT;
		}

		client_.markForSave(eobjects, options);
	}

	
	@Override
	public void markForDelete(Collection<? extends EObject> eObjects)
			throws ServiceException, InvalidUsageException
	{
		client_.markForDelete(eObjects);
	}
	
	
	@Override
	public ISynchronizeResult deleteByRid(Collection<String> rids, String modelContextURI,
			DeleteByRidOptions options) throws ServiceException, InvalidUsageException, DataAccessException 
	{
		// A null options argument is replaced with DeleteByRidOptions.DEFAULT.
		if (options == null) {
			options = DeleteByRidOptions.DEFAULT;
		}
		
		return client_.deleteByRid(rids, modelContextURI, options);
	}

    @Override
    public Collection<EObject> getChangeSet() throws ServiceException
    {
        return client_.getChangeSet();
    }

	@Override
	public Collection<EObject> getDeleteSet() throws ServiceException{		
		return client_.getDeleteSet();
	}	
    
	@Override
	public Collection<EObject> getCachedObjects() throws ServiceException {
		return client_.getCachedObjects();
	}

	@Override
	public Collection<String> getCachedRids() throws ServiceException {
		return client_.getCachedRids();
	}
	
    /**
     * Runs in two steps. First the query runs with its last argument false, and the result is used
     * as the list of rids. Then those rids are loaded as objects. Lock, forUpdate and proxy
     * settings are copied into both the query options and the load options, so both steps act on
     * the same terms.
     */
    @Override
    public List<EObject> executeObjectQuery(String query, String modelNsURI, ObjectQueryOptions options,
			Map<String, Object> parameters) throws ServiceException, InvalidUsageException, DataAccessException 
	{
		if (options == null) {
			options = ObjectQueryOptions.DEFAULT;
		}
		
		QueryOptions queryOptions = new QueryOptions();
		queryOptions.setAcquireLocks(options.isAcquireSessionLocks());
		queryOptions.setProxyStrategy(options.getProxyStrategy());
		queryOptions.setProxyOptions(options.getProxyOptions());
		queryOptions.setFirstResult(options.getFirstResult());
		queryOptions.setMaxResults(options.getMaxResults());

		QueryCompileOptions compileOptions = new QueryCompileOptions();
		compileOptions.setForUpdate(options.getForUpdate());
		
		// Raw List, because the query returns rows of Object while loadEObjectsByRid takes a list
		// of rid strings.
		List resultRids = client_.query(query, modelNsURI, queryOptions, compileOptions, parameters, false);

		// no matches: return empty result
		if ((resultRids == null) || (resultRids.size() == 0)) {		
			// An empty match returns the immutable empty list without making a load call.
			return Collections.emptyList();
		}		
		LoadObjectsByRidOptions loadOptions = new LoadObjectsByRidOptions();
		// The lock flag is read back from queryOptions and forUpdate from compileOptions, so the
		// load step matches what the query step used.
		loadOptions.setAcquireSessionLocks(queryOptions.isAcquireLocks());
		loadOptions.setForUpdate(compileOptions.getForUpdate());
		loadOptions.setProxyRetrievalOptions(options.getProxyOptions());
		loadOptions.setProxyRetrievalStrategy(options.getProxyStrategy());
		// The load goes through this class's overridable loadEObjectsByRid, so the null-rid check
		// and any subclass override apply. Explicit options are passed, so ROOT_ONLY is not used
		// here.
		List<EObject> result = loadEObjectsByRid(resultRids, modelNsURI, loadOptions);
		
		// return results
		return result;
	}

    @Override
	public void flushCache() throws ServiceException, InvalidUsageException 
	{
		// delegate to default client
		client_.flushCache();
	}

	
	
	/*
	 *  Locking
	 */
	
	@Override
	public Collection<EObject> getAllLockedObjects(String modelContextURI)
			throws ServiceException, InvalidUsageException, DataAccessException
	{
		return client_.getAllLockedObjects(modelContextURI);
	}
	
	@Override
	public Collection<ILockInfo> getAllLockInfo(String modelContextURI) 
		throws ServiceException, InvalidUsageException, DataAccessException 
	{
		// Unlike getAllLockedObjects, this reads lock info straight from the binding and requires
		// a non-null context URI.
		if (modelContextURI == null)
			throw new InvalidParameterException("modelContextURI must not be null");

		if (logger_.isLoggable(Level.FINER))
			logger_.finer("getAllLockInfo on " + modelContextURI);

		Collection<ILockInfo> lockInfos = binding_.getAllLockInfo(modelContextURI);	
		return lockInfos;
	}
	
	@Override
	public ILockInfo getLockInfo(EObject eobject) throws ServiceException,
			InvalidUsageException, DataAccessException
	{
		return client_.getLockInfo(eobject);
	}
	
	@Override
	public void lock(Collection<? extends EObject> eobjects,
			LockOptions options) throws ServiceException, InvalidUsageException, DataAccessException
	{
		// A null options argument is replaced with LockOptions.DEFAULT.
		if (options == null) {
			options = LockOptions.DEFAULT;
		}
		
		client_.lock(eobjects, options);
	}
	
	@Override
	public ISynchronizeResult synchronizeCache(SynchronizeOptions options) throws ServiceException, InvalidUsageException, DataAccessException
	{
		// A null options argument is replaced with SynchronizeOptions.DEFAULT.
		if (options == null)
			options = SynchronizeOptions.DEFAULT;

		return client_.synchronizeCache(options);
	}
	
	@Override
	public boolean isStale(Collection<? extends EObject> eObjects,
			IsStaleOptions options) throws ServiceException, InvalidUsageException, DataAccessException
	{
		// A null options argument is replaced with IsStaleOptions.DEFAULT.
		if (options == null) {
			options = IsStaleOptions.DEFAULT;
		}
		
		return client_.isStale(eObjects, options);
	}

	@Override
	public void unlock(Collection<? extends EObject> eobjects)
			throws ServiceException, InvalidUsageException, DataAccessException 
	{
		client_.unlock(eobjects);
	}

	@Override
	public void unlockByRid(Collection<String> rids) throws ServiceException,
			InvalidUsageException, DataAccessException 
	{
		// The rids go straight to the binding, so no loaded objects are needed to release their
		// locks.
		if (rids == null)
			throw new InvalidParameterException("rids must not be null");

		binding_.unlockObjectsByRid(rids);
	}
	
	@Override
	public void deflate(Collection<? extends EObject> eObjects,
			DeflateOptions options) throws InvalidUsageException, ServiceException
	{
		// A null options argument is replaced with DeflateOptions.DEFAULT.
		if (options == null) {
			options = DeflateOptions.DEFAULT;
		}
		
		client_.deflate(eObjects, options);
	}

	@Override
	public List<EObject> loadEObjectsByRid (List<String> rids,
										   	String nsURI,
										   	LoadObjectsByRidOptions options)
		throws ServiceException, InvalidUsageException, DataAccessException
	{
		if (rids == null) {
			throw new InvalidParameterException("Null RIDs");
		}

		if (options == null) {
			// Null options take ROOT_ONLY, not a DEFAULT constant as the other methods do.
			options = LoadObjectsByRidOptions.ROOT_ONLY;
		}
               
		return client_.loadEObjectsByRid(rids, nsURI, options);
	}

	
	@Override
	public EObject loadEObjectsByRid (String rid, String nsURI, LoadObjectsByRidOptions options) 
		throws ServiceException, InvalidUsageException, DataAccessException 
	{
		// Checked here because wrapping a null rid in a singleton list would pass the list-level
		// null check.
		if (rid == null)
			throw new InvalidParameterException("Null RID");

		// Defaulting here as well keeps the single-rid form's options equal to the list form's.
		if (options == null) {
			options = LoadObjectsByRidOptions.ROOT_ONLY;
		}
		
		// Wraps the rid in a one-element list and uses the list form. A null or empty result gives
		// null; otherwise the first element is returned.
		List<EObject> eobjs = loadEObjectsByRid(Collections.singletonList(rid), nsURI, options);
		if (eobjs == null || eobjs.size() == 0) {
			return null;
		}
		
		return eobjs.get(0);
	}

	@Override
	public void updateByRid(
			Collection<String> rids,
			EAttributeValueMap eAttributeValueMap,
			UpdateByRidOptions options) throws ServiceException,
			InvalidUsageException, DataAccessException
	{
		// A null options argument is replaced with UpdateByRidOptions.DEFAULT.
		if (options == null)
			options = UpdateByRidOptions.DEFAULT;
		client_.updateByRid(rids, eAttributeValueMap, options); 
	}
	
	@Override
	public void updateByRid(
			EObject eObject,
			EReference eReference,
			String newTargetRid,
			UpdateByRidOptions options) throws InvalidUsageException, ServiceException, DataAccessException
	{
		// A null options argument is replaced with UpdateByRidOptions.DEFAULT.
		if (options == null) {
			options = UpdateByRidOptions.DEFAULT;
		}
		client_.updateByRid(eObject, eReference, newTargetRid, options);
	}

	@Override
	public void updateByRid(
			EReferenceUpdateRequest updateRequest,
			UpdateByRidOptions options) throws InvalidUsageException, ServiceException, DataAccessException
	{
		// Options are defaulted before the request checks, so a null request still fails with
		// InvalidParameterException.
		if (options == null) {
			options = UpdateByRidOptions.DEFAULT;
		}
		if (updateRequest == null) {
			throw new InvalidParameterException("updateRequest must be non-null");
		}
		// The request, its action and its entries must all be non-null before the client is
		// called.
		if (updateRequest.getUpdateAction() == null) {
			throw new InvalidParameterException("updateAction must be non-null");
		}
		if (updateRequest.getRequestEntries() == null) {
			throw new InvalidParameterException("updateRequestEntries must be non-null");
		}
		client_.updateByRid(updateRequest, options);
	}
		
	@Override
	public IIdentityProvider getDefaultIdentityProvider() throws ServiceException {
		if (identityProvider_ == null) {
			// Built with getDelegate, so its read-only lookups go through the delegate if one is
			// set at that moment. A delegate set after the first call does not change the cached
			// provider.
			identityProvider_ = new ModelRegistryIdentityProvider(getDelegate());
		}
		return identityProvider_;
	}

	
	@Override
	public void setRuntimeModelArtifact (String nsUri, String name, ModelArtifact artifact) 
		throws ServiceException, InvalidUsageException, DataAccessException 
	{
		binding_.setRuntimeModelArtifact(nsUri, name, artifact);
	}
	
	
   @Override
   public IValidationReport validateChanges() {

      // Never throws. A failure while reading the change set or validating is logged as SEVERE,
      // and whatever the validator has gathered is still returned.
      ReportValidator validator = new ReportValidator();
      
      try {
    	  validator.confirmValid(getChangeSet());
      }
      catch (Exception e) {
    	  logger_.log(Level.SEVERE, "Unexpected error when performing prevalidation", e);
      }
      
      return validator.getReport();
   }
   
   
   @Override
   public QueryMetadata getValueQueryMetadata (String query, String modelNsURI, QueryMetadataOptions options)
   		throws ServiceException, InvalidUsageException, DataAccessException 
   {
	   if (query == null)
		   throw new InvalidParameterException("query must not be null");

	   if (modelNsURI == null)
		   throw new InvalidParameterException("modelNsURI must not be null");

	   // validate the query string before handing it to the binding
	   ClientUtils.checkQueryString(query);

       return binding_.getValueQueryMetadata(query, modelNsURI, options);
   }


   @Override
   public RepositoryMetadata getRepositoryMetadata () throws ServiceException {

	   // binding returns { database, version, schema }
	   String [] info = binding_.getRepositoryMetadata();
	   
	   // Expects at least three entries, in the order database, version, schema. Any extra entries
	   // are ignored.
	   if (info == null)
		   throw new ServiceException("Unexpected null result for repository metadata");
	   if (info.length < 3)
		   throw new ServiceException("Unexpected length for repository metadata result: " + info.length);

	   String db     = info[0];
	   String ver    = info[1];
	   String schema = info[2];
	   
	   // The constructor takes schema before version, which is the reverse of the array order. For
	   // info {db, v, s} the call is (name, db, s, v).
	   return new RepositoryMetadata(repositoryName_, db, schema, ver);
   }

   
   
   @Override
   public void setSettings (Settings properties) throws ServiceException {
	   // All settings calls pass through to the binding unchanged.
	   binding_.setSettings(properties);
   }
   
   
   @Override
   public void setSetting (String key, String value) throws ServiceException {
	   binding_.setSetting(key, value);
   }
   
   
   @Override
   public String getSetting (String key) throws ServiceException {
	   return binding_.getSetting(key);
   }
   

   @Override
   public Settings getSettings (String groupKey) throws ServiceException {
	   return binding_.getSettings(groupKey);
   }

   
   /**
    * Looks up the mapped NS URI for a model in this repository's NS URI map.
    * 
    * @param nsUri  NS URI to map
    * @return mapped NS URI, or null if there is no mapping
    * @throws ServiceException
    */
   private String getMappedNsUri (String nsUri) throws ServiceException {
	   // The map instance is chosen by repository name, so each repository keeps its own mappings.
	   ModelNsUriMap map = ModelNsUriMap.getInstance(repositoryName_);
	   // getDelegate lets a set delegate answer the map's registry queries.
	   String mapped = map.getMappedNsUri(getDelegate(), nsUri);
	   return mapped;
   }



	@Override
	public void setClientDelegate(SandboxClientInternal delegate) {
		delegate_ = delegate;
	}

	/**
	 * Returns this when no delegate has been set.
	 */
	protected final SandboxClientInternal getDelegate() {
		return (delegate_ != null) ? delegate_ : this;
	}

}
