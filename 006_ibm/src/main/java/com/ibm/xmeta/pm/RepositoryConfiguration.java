package com.ibm.xmeta.pm;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.SessionException;
import com.ibm.iis.xmeta.client.extension.ISessionInfoProvider;
import com.ibm.iis.xmeta.client.extension.ISessionInfoProviderFactory;
import com.ibm.xmeta.client2.session.OneSessionInfoProviderFactory;
import com.ibm.xmeta.sdk.common.DatabaseType;
import com.ibm.xmeta.util.config.ConfigurationException;
import com.ibm.xmeta.util.config.ConfigurationFactory;
import com.ibm.xmeta.util.config.EntryNotFoundException;
import com.ibm.xmeta.util.config.EntryValueFormatException;
import com.ibm.xmeta.util.config.IConfiguration;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.SessionContext;

/**
 * Configuration option container for classes in the repository
 */
final public class RepositoryConfiguration {

	private static final Logger logger_ = Logger.getLogger(RepositoryConfiguration.class.getName());
	
	/**
	 * Maximum number of elements in a list for an SQL "in <list>" condition.  For example, if the
	 * value is 100, then an update by rid-list of 101 rids will be split into an execution of two
	 * updates: the first one for the 1st 100 rids, and the second for the final rid. 
	 */
	private static final String SQL_IN_LIMIT = "Repository.SqlInLimit";
	
	/**
	 * Size of an individual batch in the statement batcher.  The batcher collects N elements
	 * (where N is the value in this config entry or a default if not found) before flushing
	 * the batch to the database.
	 */
	private static final String GENERIC_BATCHER_BATCH_SIZE = "Batcher.batchSize";
	
	
	/**
	 * Update by rid query size.  The value is the number of rids that will be examined
	 * in a single query pass when grouping id attributes for generation of the query set.
	 */
	public static final String UPDATE_BY_RID_QUERY_BATCH_SIZE = "UpdateByRid.query.batchSize";
	
	/**
	 * Query batch size for queries that operate off an intermediate table.  These queries
	 * take elements from the intermediate table in subsets of this size.
	 */
	private static final String ITD_QUERY_BATCH_SIZE = "IntermediateTableQuery.batchSize";
	
	/**
	 * Default value to use for any of the batch size options.
	 */
	public static final int DEFAULT_BATCH_SIZE = 200;
	
	/**
	 * If defined, this attribute will specify a file which will be used to write out a debug
	 * view of the OJB class descriptors once they have been generated for a request (provided
	 * that the classes were not already generated).  The file will simply contain a list of
	 * the tables and their columns.
	 */
	private static final String DEBUG_OJB_CLASS_DESCRIPTORS_FILE = "OrmRegistry.ojbMappings.debugFile";
	
	/**
	 * If defined, this attribute will specify a directory where any POBject classes that
	 * are generated will be persisted.
	 */
	private static final String DEBUG_GEN_POBJECT_CLASSES_DIR = "OrmRegistry.genJClasses.debugDir";
	
	/**
	 * If defined, this attribute will specify a file that will be used to write out a view
	 * of the XMI view mappings once they have been generated (provided that the view mappings
	 * were regenerated).  The file will be mostly human readable, with some structure to 
	 * organize the information.
	 */
	private static final String DEBUG_VIEW_MAPPINGS_FILE = "OrmRegistry.viewMappings.debugFile";
	
	/**
	 * If set to "true" (default is "false"), the alternative implementation of 
	 * the Eclipse java class loader will be used.
	 */
	public static final String ALT_ORM_CLASS_LOADER = "OrmClassLoader.useAltEclipseImpl";
	
	/**
	 * Cache Attributes For Strings.
	 * If the value of an attribute is in the list, then the object loader will
	 * apply a string cache for those attributes.  What this means is that 
	 * all string attribute values (which are less than 256 characters by default) will be
	 * compared to strings that currently exist in the cache.  If a string
	 * with the same value is found, the loader will set the attribute value in 
	 * the object to point to the common string object already existing.  Otherwise
	 * it will insert the string object from the database into the cache and use that
	 * existing string as the attribute value.
	 */
	private static final String LOADER_STRING_CACHE_ATTRIBUTES = "ObjectLoader.stringCache.attributes";
	
	/**
	 * Maximum length of a string column value that may be entered into the cache.
	 * If the value is -1, then there is no maximum length
	 */
	private static final String LOADER_STRING_CACHE_MAX_LEN = "ObjectLoader.stringCache.maxLen";
	
	/**
	 * Disables date caching in the object loader.
	 */
	private static final String LOADER_DATES_CACHE_DISABLED = "ObjectLoader.dateCache.disable";
	
	/**
	 * Maximum number of rids allowed in an SQL query passed to the POB object loader.
	 * If the number of rids sent to the loader is more than this value, then
	 * they are split across multiple statements of no more than this value each.
	 */
	private static final String LOADER_MAX_RIDS_PER_QUERY = "ObjectLoader.maxRidsPerSqlQuery";
	
	/**
	 * Result set prefetch size.  The value specified here is used to set the fetch
	 * size value in the result set.
	 */
	private static final String LOADER_RESULT_SET_PREFETCH_SIZE = "ObjectLoader.resultSetPrefetchSize";
	
	/**
	 * Name of the default datasource for repository managed POJO services, and its default value.
	 */
	private static final String DEFAULT_REPO_MANAGED_POJO_DATASOURCE = "Repository.default.datasource";
	/**
	 * Used when Repository.default.datasource is absent.
	 */
	private static final String DEFAULT_DEFAULT_REPO_MANAGED_POJO_DATASOURCE = "jdbc/ASBDataSource";
	
	/**
	 * Default value of the max rids per query option.
	 */
	private static final int DEFAULT_LOADER_MAX_RIDS_PER_QUERY = 512;
	
	/**
	 * Default value of the result set prefetch size option.
	 */
	private static final int DEFAULT_LOADER_RESULT_SET_PREFETCH_SIZE = 256;
	
	/**
	 * The default value of the maximum length of a string attribute value that
	 * is able to be cached.  If the string value is greater than this length, then 
	 * it will not be cached.
	 */
	private static final int DEFAULT_LOADER_STRING_CACHE_MAX_LEN = 256;
	
	/**
	 * En/Disable tracing of physical DB connection creation/close
	 */
	private static final String DEBUG_CONNECTION_TRACE = "Jdbc.connection.trace"; 
	
	/**
	 * Session grace period option "AbandonedSessions.gracePeriod", in minutes.
	 * Sessions whose last access time is earlier than the grace period
	 * are considered abandoned.  Defaults to 20.
	 */
	public static final String SESSION_GRACE_PERIOD_PROPERTY = "AbandonedSessions.gracePeriod";
	/**
	 * In minutes. Used when AbandonedSessions.gracePeriod is absent.
	 */
	private static int DEFAULT_SESSION_GRACE_PERIOD = 20;
	
	/**
	 * If enabled, the abandoned sessions cleanup process will check to see whether for all user sessions
	 * of last access time > 0 and deleted locks are no longer locks that are owned by other active sessions.
	 * Default:true
	 */
	private static final String SESSION_LOCKS_RECHECK_ABANDONED = "AbandonedSessions.recheckLocks";
	
	/**
	 * If enabled, when new lock to be added then only abandoned locks with rids belonging to that rid
	 * are to be rechecked.
	 */
	private static final String SESSION_LOCKS_RECHECK_ABANDONED_FOR_ADD = "AbandonedSessions.recheckLocksForAdd";
	
	/**
	 * Allow a pluggable implementation providing the user/domain the running session exists in.
	 */
	private static final String SESSION_INFO_PROVIDER_FACTORY_IMPL = "Session.sessionInfoProviderFactoryImpl";
	
	/**
	 * Enable a flag to define per db vendor type whether during database model validation at repository startup
	 * should perform also column values pre-loading.
	 */
	private static final String REGISTRY_VALIDATION_PRELOAD_COLUMNS = "ValidateRegistry.preloadColumns";
	
	/**
	 * By default we will do a global transaction check for POJOs.
	 * This check could be disabled by setting the flag to true.
	 */
	private static final String MPOJO_CHECK_TX_DISABLE = "Mpojo.checkTx.disable";
	/**
	 * By default we will do a global transaction check for POJOs, but we will SKIP 
	 * any reporting queries check when checking the global JTA TX.
	 */
	private static final String MPOJO_CHECK_TX_SKIP_REPORT_QUERIES = "Mpojo.checkTx.skipRptQuery";
	
	/**
	 * By default for POJO services DB MDR project ISF package will do a full (write enabled) initialization.
	 */
	private static final String MPOJO_CHECK_TX_ALLOW_ISF_INIT = "Mpojo.checkTx.allowIsfInit";
	
	/**
	 * Perform MDR Repository client multi threading test
	 */
	public static final String CLIENT_MULTITHREADING_CHECK = "RepositoryClient.threadingCheck";
	
	/**
	 * Repository Client PU Spy Logging
	 */
	public static final String CLIENT_SPY_LOGGING = "RepositoryClient.spyLogging";
	
	/**
	 * Cached reference to instance of this configuration class 
	 */
	private static RepositoryConfiguration instance_ = null;
	
	private String debugOjbClassDescriptorsFile_ = null;
	private String debugGeneratedPObjClassesPath_ = null;
	private String debugViewMappingsFile_ = null;
	
	/**
	 * Defines whether or not to use the alternative implementation of the Eclipse
	 * java class loader.
	 */
	private boolean useAltEclipseClassLoader_ = false;
	
	/**
	 * These starting values are always replaced by initialize before any instance is returned to
	 * callers.
	 */
	private int sqlInLimit_ = DEFAULT_BATCH_SIZE;
	private int batcherBatchSize_ = DEFAULT_BATCH_SIZE;
	private int updateByRidBatchSize_ = DEFAULT_BATCH_SIZE;
	private int itdQueryBatchSize_ = DEFAULT_BATCH_SIZE;
	private Collection<String> loaderStringCacheAttributeNames_ = Collections.emptyList();
	private int loaderStringCacheMaxLen_ = DEFAULT_LOADER_STRING_CACHE_MAX_LEN;
	private boolean loaderDateCacheDisabled_ = false;
	
	private int loaderMaxRidsPerSqlQuery_ = DEFAULT_LOADER_MAX_RIDS_PER_QUERY;
	private int loaderResultSetPrefetchSize_ = DEFAULT_LOADER_RESULT_SET_PREFETCH_SIZE;
	private boolean debugConnectionTrace_ = false;
	
	private String defaultRepoDatasource_ = DEFAULT_DEFAULT_REPO_MANAGED_POJO_DATASOURCE;

	/**
	 * EnumMap keeps keys in enum order and rejects null keys on put.
	 */
	private Map<DatabaseType, Boolean> validatePreloadColumns_ = new EnumMap<DatabaseType, Boolean>(DatabaseType.class);
	
	private boolean mpojoTxDisable_ = false;
	/**
	 * Unlike most flags here, these three default to true when their entries are absent.
	 */
	private boolean mpojoTxSkipRptQuery_ = true;
	private boolean mpojoTxAllowIsfInit_ = true;
	
	/**
	 * Threading check defaults to on; spy logging defaults to off.
	 */
	private boolean clientThreadingCheck_ = true;
	private boolean clientSpyLogging_ = false;

	private int sessionGracePeriod_ = DEFAULT_SESSION_GRACE_PERIOD;
	private boolean sessionLocksRecheckActive_ = true;
	private boolean sessionLocksRecheckActiveForAdd_ = true;
	
	
	/**
	 * Reads every option from the global configuration in one pass. Any read error aborts
	 * construction, so a partly filled instance is never published and getInstance tries again on
	 * its next call.
	 */
	private RepositoryConfiguration() throws RepositoryConfigurationException {
		try {
			IConfiguration cfg = ConfigurationFactory.getGlobalConfiguration();
			initialize(cfg);
		} catch (ConfigurationException e) {
			throw new RepositoryConfigurationException(e);
		}
	}
	
	
	/**
	 * Each option is read on its own. An absent entry takes its default, but a present entry that
	 * cannot be parsed fails the whole load instead of quietly falling back. Values are not
	 * range-checked, so zero or negative sizes are passed on as given.
	 */
	private void initialize(IConfiguration cfg) throws RepositoryConfigurationException {
		
		sqlInLimit_ = getOptionalInt(cfg, SQL_IN_LIMIT, DEFAULT_BATCH_SIZE);
		
		batcherBatchSize_ = getOptionalInt(cfg, GENERIC_BATCHER_BATCH_SIZE, DEFAULT_BATCH_SIZE);
		
		updateByRidBatchSize_ = getOptionalInt(cfg, UPDATE_BY_RID_QUERY_BATCH_SIZE, DEFAULT_BATCH_SIZE);
		
		itdQueryBatchSize_ = getOptionalInt(cfg, ITD_QUERY_BATCH_SIZE, DEFAULT_BATCH_SIZE);
		
		debugOjbClassDescriptorsFile_ = getOptionalString(cfg, DEBUG_OJB_CLASS_DESCRIPTORS_FILE, null);
		debugGeneratedPObjClassesPath_ = getOptionalString(cfg, DEBUG_GEN_POBJECT_CLASSES_DIR, null);
		debugViewMappingsFile_ = getOptionalString(cfg, DEBUG_VIEW_MAPPINGS_FILE, null);
		
		// Absent entry means the standard class loader is used.
		useAltEclipseClassLoader_ = getOptionalBoolean(cfg, ALT_ORM_CLASS_LOADER, false);
		
		// The value -1 means no length limit, so it must not be treated as an invalid negative.
		loaderStringCacheMaxLen_ = getOptionalInt(cfg, LOADER_STRING_CACHE_MAX_LEN, DEFAULT_LOADER_STRING_CACHE_MAX_LEN);
		// The getter returns this collection as is; with no entry it is the shared immutable empty
		// list.
		loaderStringCacheAttributeNames_ = getOptionalStringCollection(cfg, LOADER_STRING_CACHE_ATTRIBUTES);
		
		loaderDateCacheDisabled_ = getOptionalBoolean(cfg, LOADER_DATES_CACHE_DISABLED, false);
		
		// By the option's description, 1100 rids with the default of 512 go out as statements of
		// 512, 512 and 76 rids.
		loaderMaxRidsPerSqlQuery_ = getOptionalInt(cfg, LOADER_MAX_RIDS_PER_QUERY, DEFAULT_LOADER_MAX_RIDS_PER_QUERY);
		loaderResultSetPrefetchSize_ = getOptionalInt(cfg, LOADER_RESULT_SET_PREFETCH_SIZE, DEFAULT_LOADER_RESULT_SET_PREFETCH_SIZE);
		debugConnectionTrace_ = getOptionalBoolean(cfg, DEBUG_CONNECTION_TRACE, false);
		
		defaultRepoDatasource_ = getOptionalString(cfg, DEFAULT_REPO_MANAGED_POJO_DATASOURCE, DEFAULT_DEFAULT_REPO_MANAGED_POJO_DATASOURCE);
		
		// Stores one entry per database type, so after initialize the map holds a value for every
		// constant.
		for (DatabaseType type : DatabaseType.values()) {
			boolean defaultValue = type.isDerby(); // pre-loading defaults to true only for Derby
			// The key is the prefix, a dot, then the type's string form. For a type whose string
			// form is X, the key is "ValidateRegistry.preloadColumns.X".
			boolean b = getOptionalBoolean(cfg, REGISTRY_VALIDATION_PRELOAD_COLUMNS + '.' + type, defaultValue);
			validatePreloadColumns_.put(type, b);
		}
		
		mpojoTxDisable_ = getOptionalBoolean(cfg, MPOJO_CHECK_TX_DISABLE, false);
		mpojoTxSkipRptQuery_ = getOptionalBoolean(cfg, MPOJO_CHECK_TX_SKIP_REPORT_QUERIES, true);
		mpojoTxAllowIsfInit_ = getOptionalBoolean(cfg, MPOJO_CHECK_TX_ALLOW_ISF_INIT, true);
		
		clientThreadingCheck_ =  getOptionalBoolean(cfg, CLIENT_MULTITHREADING_CHECK, true);
		clientSpyLogging_ =  getOptionalBoolean(cfg, CLIENT_SPY_LOGGING, false);
		
		sessionGracePeriod_ = getOptionalInt(cfg, SESSION_GRACE_PERIOD_PROPERTY, DEFAULT_SESSION_GRACE_PERIOD);
		
		sessionLocksRecheckActive_= getOptionalBoolean(cfg, SESSION_LOCKS_RECHECK_ABANDONED, true);
		
		sessionLocksRecheckActiveForAdd_ = getOptionalBoolean(cfg, SESSION_LOCKS_RECHECK_ABANDONED_FOR_ADD, true);
	}
	
	/**
	 * Gets an INTEGER option with default if the entry is not found
	 * @param cfg
	 * @param param
	 * @param defaultValue
	 * @return
	 * @throws RepositoryConfigurationException 
	 */
	private static int getOptionalInt(IConfiguration cfg, String param, int defaultValue) throws RepositoryConfigurationException {
		
		// Placeholder only; every path either assigns a value or throws.
		int result = 0;
		
		try {
			result = cfg.getEntryAsInteger(param);
		} catch (ConfigurationException e) {
			throw new RepositoryConfigurationException(e);
		} catch (EntryNotFoundException e) {
			result = defaultValue;
			// The level check avoids building the message string when FINE logging is off.
			if (logger_.isLoggable(Level.FINE)) {
				logger_.fine("Property '" + param + "' not found; defaulting to " + defaultValue);
			}
		} catch (EntryValueFormatException e) {
			throw new RepositoryConfigurationException(e);
		}
		
		return result;
	}
	
	/**
	 * An absent entry returns defaultValue, which may be null. The debug file and directory
	 * options use null to mean the option is not set.
	 */
	private static String getOptionalString(IConfiguration cfg, String param, String defaultValue) throws RepositoryConfigurationException {
		String result = null;
		
		try {
			result = cfg.getEntryAsString(param);
		} catch (ConfigurationException e) {
			throw new RepositoryConfigurationException(e);
		} catch (EntryNotFoundException e) {
			result = defaultValue;
			if (logger_.isLoggable(Level.FINE)) {
				logger_.fine("Property '" + param + "' not found; defaulting to " + defaultValue);
			}
		}
		
		return result;
	}
	
	
	/**
	 * An absent entry yields an immutable empty list, never null. Callers can iterate without a
	 * null check but must not add to the result.
	 */
	private static Collection<String> getOptionalStringCollection(IConfiguration cfg, String param) throws RepositoryConfigurationException {
		Collection<String> result = null;
		
		try {
			result = cfg.getEntryAsStringCollection(param);
		} catch (ConfigurationException e) {
			throw new RepositoryConfigurationException(e);
		} catch (EntryNotFoundException e) {
			result = Collections.emptyList();
			if (logger_.isLoggable(Level.FINE)) {
				logger_.fine("Property '" + param + "' not found; defaulting to empty");
			}
		} catch (EntryValueFormatException e) {
			throw new RepositoryConfigurationException(e);
		}
		
		return result;
	}
	
	private static boolean getOptionalBoolean(IConfiguration cfg, String param, boolean defaultValue) throws RepositoryConfigurationException {
		boolean result = false;
		
		try {
			result = cfg.getEntryAsBoolean(param);
		} catch (ConfigurationException e) {
			throw new RepositoryConfigurationException(e);
		} catch (EntryNotFoundException e) {
			result = defaultValue;
			if (logger_.isLoggable(Level.FINE)) {
				logger_.fine("Property '" + param + "' not found; defaulting to " + defaultValue);
			}
		} catch (EntryValueFormatException e) {
			throw new RepositoryConfigurationException(e);
		}
		
		return result;
	}
	
	/**
	 * Returns a singleton instance of this configuration object
	 *  
	 * @return
	 * @throws RepositoryConfigurationException
	 */
	public static synchronized RepositoryConfiguration getInstance() throws RepositoryConfigurationException {
		// The class lock makes first-time construction happen once, even with concurrent callers.
		// If construction throws, instance_ stays null and the next call reads the configuration
		// again.
		if (instance_ == null) {
			instance_ = new RepositoryConfiguration();
		}
		return instance_;
	}
	
	/**
	 * Resets the repository configuration instance, such that the
	 * next time getInstance() is called, the instance will be read
	 * anew from the configuration.
	 */
	public static synchronized void reset() {
		// A later getInstance reads the global configuration again. Callers already holding the
		// previous instance keep its values.
		instance_ = null;
	}

	public int getBatcherBatchSize() {
		return batcherBatchSize_;
	}
	
	public int getUpdateByRidQueryBatchSize() {
		return updateByRidBatchSize_;
	}
	
	/**
	 * Gets the batch size for operations that use an intermediate table to operate on a set of elements
	 * @return
	 */
	public int getIntermediateTableQueryBatchSize() {
		return itdQueryBatchSize_;
	}
	
	/**
	 * If defined, this attribute will specify a file which will be used to write out a debug
	 * view of the OJB class descriptors once they have been generated for a request (provided
	 * that the classes were not already generated).  The file will simply contain a list of
	 * the tables and their columns.
	 */
	public String getOjbClassDescriptorsDebugFile() {
		return debugOjbClassDescriptorsFile_;
	}
	
	/**
	 * If defined, this attribute will specify a directory where any POBject classes that
	 * are generated will be persisted.
	 */
	public String getGeneratedPObjClassesDebugPath() {
		return debugGeneratedPObjClassesPath_;
	}
	
	/**
	 * If defined, this attribute will specify a file that will be used to write out a view
	 * of the XMI view mappings once they have been generated (provided that the view mappings
	 * were regenerated).  The file will be mostly human readable, with some structure to 
	 * organize the information.
	 */
	public String getViewMappingsDebugFile() {
		return debugViewMappingsFile_;
	}

	/**
	 * Defines whether or not to use the alternative implementation of the Eclipse
	 * java class loader.
	 * @return
	 */
	public boolean isUseAltEclipseClassloader() {
		return useAltEclipseClassLoader_;
	}
	
	/**
	 * Gets maximum length of a string column value that is able to be cached.
	 * If the value is -1, then there is no maximum length.
	 * @return
	 */
	public int getLoaderStringCacheMaxLength() {
		return loaderStringCacheMaxLen_;
	}
	
	/**
	 * Gets the attribute names (non-qualified) whose (String) values will be cached.
	 * @return
	 */
	public Collection<String> getLoaderStringCacheAttributeNames() {
		return loaderStringCacheAttributeNames_;
	}
	
	/**
	 * Gets whether or not to disable storing date values in the POJO loader cache
	 * @return
	 */
	public boolean isLoaderDateCacheDisabled() {
		return loaderDateCacheDisabled_;
	}
	
	/**
	 * Max rids per sql query (in POJO loader).  The default value is 512.
	 * @return
	 */
	public int getLoaderMaxRidsPerSqlQuery() {
		return loaderMaxRidsPerSqlQuery_;
	}
	
	/**
	 * Result set prefetch size.  The value is used to set the fetch size value in the
	 * result set.
	 * @return
	 */
	public int getLoaderResultSetPrefetchSize() {
		return loaderResultSetPrefetchSize_;
	}
	
	/**
	 * Enable tracing of physical DB connection creation/close
	 */
	public boolean isEnableConnectionTrace() {
		return debugConnectionTrace_;
	}
	
	/**
	 * @return name of the default datasource for repository managed POJO services
	 */
	public String getDefaultRepoDatasource(){
		return defaultRepoDatasource_;
	}
	
	/**
	 * @return whether or not column values should be pre-loaded during repository database validation (may take a while to execute)
	 */
	public boolean isValidateRegistryPreloadColumns(DatabaseType type) {
		// Only a null type misses here, since initialize stores every constant; a miss reads as
		// false.
		Boolean b = validatePreloadColumns_.get(type);
		if (b != null) {
			return b.booleanValue();
		}
		return false;
	}
	
	/**
	 * Returns MDR session grace period in minutes
	 * @return
	 */
	public int getSessionGracePeriodValue() {
		return sessionGracePeriod_;
	}
	
	/**
	 * Determine if active sessions for invalid locks should be rechecked
	 * @return
	 */
	public boolean isCheckLocksForActiveSessions() {
		return sessionLocksRecheckActive_;
	}
	
	/**
	 * Determine if active sessions for invalid locks should be 
	 * rechecked for new locks
	 * @return
	 */
	public boolean isCheckLocksForActiveSessionsForNewLocks() {
		return sessionLocksRecheckActiveForAdd_;
	}
	
	/**
	 * Checks if we disable the check that POJO services can not be used
	 * inside global JTA TX (be it for writing or reading).
	 * @return
	 */
	public boolean isMpojoCheckTXDisabled() {
		return mpojoTxDisable_;
	}
	
	/**
	 * Checks if reporting queries are skipped when checking that 
	 * POJO services are not used inside global JTA TX.
	 * 
	 * @return
	 */
	public boolean isMpojoCheckTXSkipRptQuery() {
		return mpojoTxSkipRptQuery_;
	}
	
	/**
	 * Checks if the POJO services implementation (in the scope of MDR) can do full 
	 * initialization of ISF (Repository project).
	 * @return
	 */
	public boolean isMpojoCheckTXAllowIsfInit() {
		return mpojoTxAllowIsfInit_;
	}
	
	/**
	 * Returns whether MDR Client Thread test should be performed on
	 * sessions
	 *
	 * @return
	 */
	public boolean isCheckClientMultithreaded() {
		return clientThreadingCheck_;
	}
	
	/**
	 * Returns whether client side spy wrapper should log on PMF.
	 * @return
	 */
	public boolean isClientSpyLogging() {
		return clientSpyLogging_;
	}
	
	/**
	 * Static shortcut for callers that cannot handle the checked exception. If the configuration
	 * cannot be loaded, this returns DEFAULT_BATCH_SIZE (200) without reporting the failure, and a
	 * later call tries the load again.
	 */
	public static int getSqlInLimit() {
		int result = DEFAULT_BATCH_SIZE;
		
		try {
			RepositoryConfiguration cfg = RepositoryConfiguration.getInstance();
			result = cfg.sqlInLimit_;
		} catch (RepositoryConfigurationException e) {
			// just return default
		}
		
		return result;
	}

	
	/**
	 * Method to create the repository session data provider.
	 */
	public static ISessionInfoProvider createSessionInfoProvider() throws SessionException, ServiceException {
		
		// A new factory is built for each provider created.
		ISessionInfoProviderFactory factory = getSessionFactory();
		
		return factory.createSessionInfoProvider();
	}

	
	/**
	 * Method to create the repository session data provider.
	 */
	public static ISessionInfoProvider createSessionInfoProvider(SessionContext sessionContext) throws SessionException, ServiceException {

		ISessionInfoProviderFactory factory = getSessionFactory();
		
		return factory.createSessionInfoProvider(sessionContext);
	}
		
	
	/**
	 * Returns session factory
	 * @return
	 * @throws ServiceException
	 */
	private static ISessionInfoProviderFactory getSessionFactory() throws ServiceException {
		// Reads the global configuration on every call and creates a new factory each time;
		// nothing is cached. The entry must name a class assignable to
		// ISessionInfoProviderFactory, with OneSessionInfoProviderFactory passed as the fallback
		// class. Class.newInstance needs an accessible no-argument constructor.
		try {
			
			IConfiguration cfg = ConfigurationFactory.getGlobalConfiguration();
			Class<? extends ISessionInfoProviderFactory> factoryClass = cfg.getEntryAsClass(SESSION_INFO_PROVIDER_FACTORY_IMPL, ISessionInfoProviderFactory.class, OneSessionInfoProviderFactory.class);
			
			ISessionInfoProviderFactory factory = factoryClass.newInstance();
			
			return factory;
			
		} catch (Exception e) {
			// Every failure, from class lookup through instantiation, comes out as this one
			// ServiceException with the cause attached.
			throw new ServiceException("Error instantiating " + ISessionInfoProviderFactory.class, e);
		}
	}
}
