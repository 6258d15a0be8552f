package com.ibm.xmeta.client2;

import com.ibm.xmeta.cache.ICache;
import com.ibm.xmeta.cache.SimpleCache;
import com.ibm.xmeta.util.config.ConfigurationException;
import com.ibm.xmeta.util.config.ConfigurationFactory;
import com.ibm.xmeta.util.config.EntryNotFoundException;
import com.ibm.xmeta.util.config.EntryValueFormatException;
import com.ibm.xmeta.util.config.IConfiguration;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Utility class to obtain RepositoryClient-related configuration
 * information from the Configuration Service.
 */
public final class RepositoryClientConfiguration {

	/**
	 * A logger for this class
	 */
	private static final Logger logger_ = Logger.getLogger(RepositoryClientConfiguration.class.getName());
	
	/////////////////////////////////////////////
	// Property keys
	/////////////////////////////////////////////
	
	/** The Class implementing <code>ICache</code> to use to cache objects for a Session. */
	private static final String CACHE_IMPL_PROP	 			= "RepositoryClient.perSessionCacheImpl";
	/** The key to the property that indicates whether XMeta should enforce Delete Rules */
	private static final String DELETE_RULES_ENABLED_PROPERTY = "DeleteRules.enabled";
	/** The key to the property indicating if deserialization content should be dumped for debugging purposes */
	private static final String PROPERTY_DESER_DIR							= "Deserialization.dumpDir";
	/** The key to the property indicating if serialization content should be dumped for debugging purposes */
	private static final String PROPERTY_SER_DIR			 				= "Serialization.dumpDir";
	/** The key to the property indicating when the serialization size should trigger compression */
	private static final String PROPERTY_COMPRESS_THRESHOLD					= "Serialization.compress.threshold";
	/** The key to the property indicating the number of Strings, in ASCII chars, to serialize before compressing */
	private static final String PROPERTY_COMPRESS_NUM_STRINGS_ASCII			= "Serialization.compress.threshold.strings.ascii";
	/** The key to the property indicating the number of Strings, in standard chars, to serialize before compressing */
	private static final String PROPERTY_COMPRESS_NUM_STRINGS_STANDARD		= "Serialization.compress.threshold.strings.standard";
	/** The key to the property indicating the number of EObjects to serialize before compressing */
	private static final String PROPERTY_COMPRESS_NUM_EOBJECTS				= "Serialization.compress.threshold.eobjects";
	/** The key to the property indicating the GZIP input stream buffer size, in bytes */
	private static final String PROPERTY_GZIP_INPUTSTREAM_BUFFER			= "Serialization.gzipInput.buffer";
	/** The key to the property indicating the GZIP output stream buffer size, in bytes */
	private static final String PROPERTY_GZIP_OUTPUTSTREAM_BUFFER			= "Serialization.gzipOutput.buffer";
	/** The key to the property indicating how large to make the server temporary row caches to facilitate compression, 
	 * as a percentage of the uncompressed size */
	private static final String PROPERTY_SERIALIZE_BUF_SIZE_COMPRESS				= "Serialization.buffer.tmpSize.compress";
	/** The key to the property indicating how large a serialization buffer should initially be for compressed strings */
	private static final String PROPERTY_SERIALIZE_BUF_SIZE_STRINGS_COMPRESSED		= "Serialization.buffer.tmpSize.strings.compressed";
	/** The key to the property indicating how large a serialization buffer should initially be for uncompressed strings */
	private static final String PROPERTY_SERIALIZE_BUF_SIZE_STRINGS_UNCOMPRESSED	= "Serialization.buffer.tmpSize.strings.uncompressed";
	/** The key to the property indicating how large to make the server temporary EAttribute caches */
	private static final String PROPERTY_SERIALIZE_BUF_SIZE_ATTRIBUTES				= "Serialization.buffer.tmpSize.attributes";
	/** The key to the property indicating how large to make the server temporary EReference caches */
	private static final String PROPERTY_SERIALIZE_BUF_SIZE_REFERENCES				= "Serialization.buffer.tmpSize.references";
	/** The key to the property indicating how large to make the server temporary EObject caches */
	private static final String PROPERTY_SERIALIZE_BUF_SIZE_EOBJECTS				= "Serialization.buffer.tmpSize.eobjects";
	/** The key to the property indicating how large to make the server temporary ordered object set cache */
	private static final String PROPERTY_SERIALIZE_BUF_SIZE_ORDERED_OBJECTS			= "Serialization.buffer.tmpSize.orderedObjects";
	/** The key to the property indicating the initial capacity of the the set of Dates in the pool for string index referencing */
	private static final String PROPERTY_SERIALIZE_INIT_CAPACITY_POOL_DATES					= "Serialization.pool.initialCapacity.dates";
	/** The key to the property indicating the initial capacity of the the set of ASCII Strings in the pool for string index referencing */
	private static final String PROPERTY_SERIALIZE_INIT_CAPACITY_POOL_STRINGS_ASCII			= "Serialization.pool.initialCapacity.strings.ascii";
	/** The key to the property indicating the initial capacity of the the set of standard Strings in the pool for string index referencing */
	private static final String PROPERTY_SERIALIZE_INIT_CAPACITY_POOL_STRINGS_STANDARD		= "Serialization.pool.initialCapacity.strings.standard";
	/** The key to the property indicating the initial capacity of the the set of EObjects in the pool for index referencing */
	private static final String PROPERTY_SERIALIZE_INIT_CAPACITY_POOL_EOBJECTS				= "Serialization.pool.initialCapacity.eobjects";
	/** The key to the property indicating the initial capacity of the the set of EObjects who receive full representation (excluding attributes) in the pool for index referencing */
	private static final String PROPERTY_SERIALIZE_INIT_CAPACITY_POOL_FULL_EOBJECTS			= "Serialization.pool.initialCapacity.fullEobjects";
	/** The key to the property indicating how optimized the bulk read of attributes needed to be */
	private static final String PROPERTY_GET_ATTRIBUTE_OPTIM				= "Serialization.attributeGetOptim";
    /** The key to the property indicating how optimized the bulk set of attributes needed to be */
    private static final String PROPERTY_SET_ATTRIBUTE_OPTIM				= "Deserialization.attributeSetOptim";
	
	/////////////////////////////////////////////
	// Default values 
	/////////////////////////////////////////////
	
	/** Default value indicting if and when to compress serialized objects (total serialized size) -- 2k */
	private static final int DEFAULT_COMPRESS_THRESHOLD							= 2*1024;
	/** Default value indicting if and when to compress serialized ASCII strings (number of strings) */
	private static final int DEFAULT_COMPRESS_NUM_STRINGS_ASCII					= 30;
	/** Default value indicting if and when to compress serialized standard-encoded strings (number of strings) */
	private static final int DEFAULT_COMPRESS_NUM_STRINGS_STANDARD				= 30;
	/** Default value indicting if and when to compress serialized objects (number of objects) */
	private static final int DEFAULT_COMPRESS_NUM_EOBJECTS						= 20;
	/** Default serialize buffer size, as a % of the uncompressed size, for compressed content */
	private static final int DEFAULT_SERIALIZE_BUF_SIZE_COMPRESS				= 25;	/* 25% */
	/** Default serialize buffer size, in characters, for compressed Strings */
	private static final int DEFAULT_SERIALIZE_BUF_SIZE_STRINGS_COMPRESSED		= 13;
	/** Default serialize buffer size, in characters, for uncompressed Strings */
	private static final int DEFAULT_SERIALIZE_BUF_SIZE_STRINGS_UNCOMPRESSED	= 30;
	/** Default serialize EAttribute cache size */
	private static final int DEFAULT_SERIALIZE_BUF_SIZE_ATTRIBUTES				= 256;
	/** Default serialize EReference cache size */
	private static final int DEFAULT_SERIALIZE_BUF_SIZE_REFERENCES				= 128;
	/** Default serialize EObject cache size */
	private static final int DEFAULT_SERIALIZE_BUF_SIZE_EOBJECTS				= 1024;
	/** Default serialize ordered set of EObjects cache size */
	private static final int DEFAULT_SERIALIZE_BUF_SIZE_ORDERED_OBJECTS			= 512;
	/**
	 * Default initial capacity of the set of Dates in the pool for string index referencing
	 */
	private static final int DEFAULT_SERIALIZE_INIT_CAPACITY_POOL_DATES			= 16;
	/**
	 * Default initial capacity of the set of ASCII strings in the pool for string index referencing
	 */
	private static final int DEFAULT_SERIALIZE_INIT_CAPACITY_POOL_STRINGS_ASCII 		= 16;
	/**
	 * Default initial capacity of the set of "standard" strings in the pool for string index referencing
	 */	 
	private static final int DEFAULT_SERIALIZE_INIT_CAPACITY_POOL_STRINGS_STANDARD	= 16;
	/**
	 * Default initial capacity of the set of EObjects in the pool for image of EObject (excluding attributes)
	 */ 
	private static final int DEFAULT_SERIALIZE_INIT_CAPACITY_POOL_EOBJECTS			= 16;
	
	/**
	 * Default initial capacity of the set of EObjects who receive full representation in the pool
	 */
	private static final int DEFAULT_SERIALIZE_INIT_CAPACITY_POOL_FULL_EOBJECTS		= 10;
	
	/////////////////////////////////////////////
	// Other
	/////////////////////////////////////////////
	
	/** Optimization level for bulk get of EAttribute values */
	public static final int XMETASTORE_GET_ATTRIBUTE_OPTIM = 1;
    /** Optimization level for bulk get of both EAttribute and EReference values */
	public static final int XMETASTORE_GET_ATTRIBUTE_AND_REFERENCE_OPTIM = 3;
    /** Optimization level for bulk set of attribute values */
    public static final int XMETASTORE_SET_ATTRIBUTE_OPTIM = 1;
    
	/** Feature Level Update */
	private static final String FEATURE_LEVEL_UPDATE = "Feature Level Update";
	/** Feature Level Save */
	private static final String FEATURE_LEVEL_SAVE = "Feature Level Save";
	
	/** Whether Feature Level Update is enabled */
	private static final String FLU_ENABLED_PROPERTY	= "FeatureLevelUpdate.enabled";

	/** Whether Feature Level Save is enabled */
	private static final String FLS_ENABLED_PROPERTY	= "FeatureLevelSave.enabled";
	
	///////////////////
	// Class fields
	///////////////////
	
	/**
	 * The single instance of this class, created on first use.
	 */
	private static RepositoryClientConfiguration instance_;
	
	/**
	 * The directory where deserialize purge data is dumped, if provided in configuration.
	 */
	private String dumpDeserDir_ = null;
	/**
	 * The directory where serialize purge data is dumped, if provided in configuration.
	 */
	private String dumpSerDir_ = null;
	/**
	 * The size at which serialized objects should be compressed.
	 */
	private int compressSizeThreshold_ = DEFAULT_COMPRESS_THRESHOLD;
	/**
	 * The number of ASCII Strings at which serialized objects should be compressed.
	 */
	private int compressNumStringsAscii_ = DEFAULT_COMPRESS_NUM_STRINGS_ASCII;
	/**
	 * The number of standard Strings at which serialized objects should be compressed.
	 */
	private int compressNumStringsStandard_ = DEFAULT_COMPRESS_NUM_STRINGS_STANDARD;
	/**
	 * The number of EObjects at which serialized objects should be compressed.
	 */
	private int compressNumEObjects_ =  DEFAULT_COMPRESS_NUM_EOBJECTS;
	/**
	 * The size of the GZIP input stream buffer, in bytes.
	 */
	private int bufGzipInputStream_ = -1;
	/**
	 * The size of the GZIP output stream buffer, in bytes.
	 */
	private int bufGzipOutputStream_ = -1;
	/**
	 * The size factor of the serialize buffer for compressed content,
	 * relative to the uncompressed size.
	 */
	private float bufSerializeCompress_ = DEFAULT_SERIALIZE_BUF_SIZE_COMPRESS;
	/**
	 * The size of the serialize buffer for compressed Strings, in characters.
	 */
	private int bufSerializeStringsCompressed_ = DEFAULT_SERIALIZE_BUF_SIZE_STRINGS_COMPRESSED;
	/**
	 * The size of the serialize buffer for uncompressed Strings, in characters.
	 */
	private int bufSerializeStringsUncompressed_ = DEFAULT_SERIALIZE_BUF_SIZE_STRINGS_UNCOMPRESSED;
	/**
	 * The size of the serialize EAttribute cache buffer.
	 */
	private int bufSerializeAttributes_ = DEFAULT_SERIALIZE_BUF_SIZE_ATTRIBUTES;
	/**
	 * The size of the serialize EReference cache buffer.
	 */
	private int bufSerializeReferences_ = DEFAULT_SERIALIZE_BUF_SIZE_REFERENCES;
	/**
	 * The size of the serialize EObject cache buffer.
	 */
	private int bufSerializeEObjects_ = DEFAULT_SERIALIZE_BUF_SIZE_EOBJECTS;
	/**
	 * The size of the serialize ordered set of EObjects cache buffer.
	 */
	private int bufSerializeOrderedObjects_ = DEFAULT_SERIALIZE_BUF_SIZE_ORDERED_OBJECTS;
	/**
	 * The initial capacity of the set of Dates in the pool for string index referencing.
	 */
	private int initCapSerializePoolDates_ = DEFAULT_SERIALIZE_INIT_CAPACITY_POOL_DATES;
	/**
	 * The initial capacity of the set of ASCII Strings in the pool for string index referencing.
	 */
	private int initCapSerializePoolStringsAscii_ = DEFAULT_SERIALIZE_INIT_CAPACITY_POOL_STRINGS_ASCII;
	/**
	 * The initial capacity of the set of standard Strings in the pool for string index referencing.
	 */
	private int initCapSerializePoolStringsStandard_ = DEFAULT_SERIALIZE_INIT_CAPACITY_POOL_STRINGS_STANDARD;
	/**
	 * The initial size of the set of EObjects in the pool for image of EObject (excluding attributes)
	 */
	private int initCapSerializePoolEObjects_ = DEFAULT_SERIALIZE_INIT_CAPACITY_POOL_EOBJECTS;
	/**
	 * The initial size of the set of EObjects in the pool for image of EObject
	 */
	private int initCapSerializePoolFullEObjects_ = DEFAULT_SERIALIZE_INIT_CAPACITY_POOL_FULL_EOBJECTS;
	/**
	 * The optimization level required for bulk reading attributes from the server.
	 */
	private int optimGetAttrValues_ = XMETASTORE_GET_ATTRIBUTE_AND_REFERENCE_OPTIM;
    /**
     * The optimization level required for bulk setting attributes to the server.
     */
    private int optimSetAttrValues_ = XMETASTORE_SET_ATTRIBUTE_OPTIM;
    
	/** Whether Feature Level Update is enabled */
	private boolean fluEnabled_ = true;

	/** Whether Feature Level Save is enabled */
	private boolean flsEnabled_ = false;
	
	/**
	 * Hidden constructor.
	 */
	private RepositoryClientConfiguration() {
		// Do nothing
	}
	
	/**
	 * Obtains the cache implementation to use in a session.
	 * 
	 * @return the Class implementing <code>ICache</code>
	 * @throws ConfigurationException
	 */
	public static Class<? extends ICache> getPerSessionCacheImpl() throws ConfigurationException {
		// Unlike the cached settings, this reads the global configuration on every call, and a
		// ConfigurationException reaches the caller. SimpleCache is used when the entry is not
		// set.
		IConfiguration cfg = ConfigurationFactory.getGlobalConfiguration();
		return cfg.getEntryAsClass(CACHE_IMPL_PROP, ICache.class, SimpleCache.class);
	}
	
	/**
	 * Returns whether Delete Rules are enabled, logging a warning if they are disabled.
	 * 
	 * @return <code>true</code> if they are enabled, <code>false</code> otherwise
	 */
	public static boolean isDeleteRulesEnabled() {
		// Delete rules stay enabled when the entry is missing, malformed or unreadable, so only an
		// explicit false disables them. The entry is read on every call.
		boolean enabled = true;
		try {
			IConfiguration cfg = ConfigurationFactory.getGlobalConfiguration();
			enabled = cfg.getEntryAsBoolean(DELETE_RULES_ENABLED_PROPERTY);
		} catch (EntryNotFoundException ignore) {
		} catch (ConfigurationException e) {
			// Lookup problems are logged only at FINE, so an unreadable entry quietly leaves rules
			// enabled.
			logger_.log(Level.FINE, "Error looking up " + DELETE_RULES_ENABLED_PROPERTY, e);
		} catch (EntryValueFormatException e) {
			logger_.log(Level.FINE, "Invalid value for " + DELETE_RULES_ENABLED_PROPERTY, e);
		}

		if (!enabled) {
			// The warning is logged on every call while rules are disabled.
			logger_.warning("Delete rules are disabled");
		}
		
		return enabled;
	}
	
	/**
	 * Gets the directory where deserialize purge data is dumped, if provided in configuration.
	 */
	public String getDeserializationDumpDirectory() {
		return dumpDeserDir_;
	}
	
	/**
	 * Gets the directory where serialize purge data is dumped, if provided in configuration.
	 */
	public String getSerializationDumpDirectory() {
		return dumpSerDir_;
	}
	
	/**
	 * Gets the size at which serialized objects should be compressed.
	 */
	public int getCompressionThreshold() {
		return compressSizeThreshold_;
	}
	
	/**
	 * Gets the number of ASCII Strings at which serialized objects should be compressed.
	 */
	public int getCompressNumStringsAsciiThreshold() {
		return compressNumStringsAscii_;
	}
	
	/**
	 * Gets the number of standard Strings at which serialized objects should be compressed.
	 */
	public int getCompressNumStringsStandardThreshold() {
		return compressNumStringsStandard_;
	}
	
	/**
	 * Gets the number of EObjects at which serialized objects should be compressed.
	 */
	public int getCompressNumEObjectsThreshold() {
		return compressNumEObjects_;
	}
	
	/**
	 * Gets whether it is necessary to optimize the get of EAttribute values from the server.
	 * Returns true if optimization level is 
	 * {@link #XMETASTORE_GET_ATTRIBUTE_OPTIM} or {@link #XMETASTORE_GET_ATTRIBUTE_AND_REFERENCE_OPTIM}.
	 * 
	 * @see #getOptimSetAttributeValues()
	 * 
	 * @return whether it is necessary to optimize the get of EAttribute values from the server
	 */
	public boolean isOptimGetAttributeValues() {
		// Only levels 1 and 3 enable attribute optimization. Any other configured value, such as 0
		// or 2, disables both attribute and reference optimization.
		return optimGetAttrValues_ == XMETASTORE_GET_ATTRIBUTE_OPTIM ||
			optimGetAttrValues_ == XMETASTORE_GET_ATTRIBUTE_AND_REFERENCE_OPTIM;
	}
	
	/**
	 * Gets whether it is necessary to optimize the get of EReference values from the server.
	 * Returns true if optimization level is 
	 * {@link #XMETASTORE_GET_ATTRIBUTE_AND_REFERENCE_OPTIM}.
	 * 
	 * @see #getOptimSetAttributeValues()
	 * 
	 * @return whether it is necessary to optimize the get of EReference values from the server
	 */
	public boolean isOptimGetReferenceValues() {
		// Only level 3 enables reference optimization.
		return optimGetAttrValues_ == XMETASTORE_GET_ATTRIBUTE_AND_REFERENCE_OPTIM;
	}
	
	/**
	 * Gets the optimization level required for bulk setting of attribute values.
	 * 
	 * @see #isOptimGetAttributeValues()
	 * 
	 * @return the optimization level required for bulk setting of EAttribute values
	 */
	public int getOptimSetAttributeValues() {
		// Unlike the get level, the set level is returned as configured, and the caller interprets
		// it.
		return optimSetAttrValues_;
	}
	
	/**
	 * Gets the size of the GZIP input stream buffer, in bytes.
	 * 
	 * @return the buffer size, or -1 to use the default
	 */
	public int getGzipInputStreamBufferSize() {
		return bufGzipInputStream_;
	}

	/**
	 * Gets the size of the GZIP output stream buffer, in bytes.
	 * @return the buffer size, or -1 to use the default
	 */
	public int getGzipOutputStreamBufferSize() {
		return bufGzipOutputStream_;
	}

	/**
	 * Gets the initial capacity for the byte[] used to serialize
	 * an object with compression.
	 * 
	 * @param origLen the original length of the serialized object.
	 */
	public int getSerializeBufferSizeCompress(int origLen) {
		// With the fraction 0.25 and origLen 1000, the capacity is (int)(250 + 1) = 251. The clamp
		// turns a zero or negative result from a negative origLen into 1.
		int bufSize = (int)(bufSerializeCompress_ * origLen + 1);
		if (bufSize < 1)
			bufSize = 1;
		return bufSize;
	}
	
	/**
	 * Gets the initial capacity for the char[] used to serialize
	 * an object containing either strings or Dates.
	 * 
	 * @param size the original number of total elements needed to be used during the serialization
	 * of the objects containing strings or Dates
	 * @param compress whether the content is compressed
	 */
	public int getSerializeBufferSizeStrings(int size, boolean compress) {
		int bufSize;
		// Capacity is the element count times the characters per element. With the defaults of 13
		// and 30, 10 elements give 130 when compressed and 300 when not.
		if (compress)
			bufSize = size * bufSerializeStringsCompressed_;
		else
			bufSize = size * bufSerializeStringsUncompressed_;
		// A size of 0, a negative size, or a product that overflows int to a negative value all
		// yield 1.
		if (bufSize < 1)
			bufSize = 1;
		
		return bufSize;
	}
	
	/**
	 * Gets the initial capacity for the EAttribute cache.
	 */
	public int getSerializeBufferSizeAttributes() {
		return bufSerializeAttributes_;
	}
	
	/**
	 * Gets the initial capacity for the EReference cache.
	 */
	public int getSerializeBufferSizeReferences() {
		return bufSerializeReferences_;
	}
	
	/**
	 * Gets the initial capacity for the EObject cache.
	 */
	public int getSerializeBufferSizeEObjects() {
		return bufSerializeEObjects_;
	}
	
	/**
	 * Gets the initial capacity for the ordered set of EObjects cache.
	 */
	public int getSerializeBufferSizeOrderedObjects() {
		return bufSerializeOrderedObjects_;
	}
	
	public int getSerializeInitCapacityPoolDates() {
		return initCapSerializePoolDates_;
	}
	
	public int getSerializeInitCapacityPoolStringsAscii() {
		return initCapSerializePoolStringsAscii_;
	}
	
	public int getSerializeInitCapacityPoolStringsStandard() {
		return initCapSerializePoolStringsStandard_;
	}
	
	public int getSerializeInitCapacityPoolEObjects() {
		return initCapSerializePoolEObjects_;
	}
	
	public int getSerializeInitCapacityPoolFullEObjects() {
		return initCapSerializePoolFullEObjects_;
	}
	
	/**
	 * Returns whether Feature Level Update is enabled
	 */
	public boolean isFluEnabled() {
		return fluEnabled_;
	}
	
	/**
	 * Returns whether Feature Level Save is enabled
	 */
	public boolean isFlsEnabled() {
		return flsEnabled_;
	}
	
	/**
	 * Gets the single instance of the RepositoryClientConfiguration class.
	 * @return the RepositoryClientConfiguration
	 */
	synchronized public static RepositoryClientConfiguration getInstance() {
		// The instance is built once, on the first call, and then reused. Later configuration
		// changes are not seen until reset().
		if (instance_ == null) {
			RepositoryClientConfiguration inst = new RepositoryClientConfiguration();
			
			try {
				IConfiguration config = ConfigurationFactory.getGlobalConfiguration();
				
				try {
					// A missing dump directory leaves null. Any other configuration error ends
					// loading through the outer catch.
					inst.dumpDeserDir_ = config.getEntryAsString(PROPERTY_DESER_DIR);
				} catch (EntryNotFoundException ignore) {
					// Ignore this
					inst.dumpDeserDir_ = null;
				}
				
				try {
					inst.dumpSerDir_ = config.getEntryAsString(PROPERTY_SER_DIR);
				} catch (EntryNotFoundException ignore) {
					// Ignore this
					inst.dumpSerDir_ = null;
				}
				
				// Compression thresholds default to 2048 bytes, 30 ASCII strings, 30 standard
				// strings and 20 EObjects.
				inst.compressSizeThreshold_ = getConfigInt(config, PROPERTY_COMPRESS_THRESHOLD, DEFAULT_COMPRESS_THRESHOLD);
				inst.compressNumStringsAscii_ = getConfigInt(config, PROPERTY_COMPRESS_NUM_STRINGS_ASCII, DEFAULT_COMPRESS_NUM_STRINGS_ASCII);
				inst.compressNumStringsStandard_ = getConfigInt(config, PROPERTY_COMPRESS_NUM_STRINGS_STANDARD, DEFAULT_COMPRESS_NUM_STRINGS_STANDARD);
				inst.compressNumEObjects_ = getConfigInt(config, PROPERTY_COMPRESS_NUM_EOBJECTS, DEFAULT_COMPRESS_NUM_EOBJECTS);
				// The default here is 1, attributes only, not the field's initial 3, so a missing
				// entry leaves reference reads unoptimized. The field keeps 3 only if loading
				// fails before this line.
				inst.optimGetAttrValues_ = getConfigInt(config, PROPERTY_GET_ATTRIBUTE_OPTIM, XMETASTORE_GET_ATTRIBUTE_OPTIM);
	            inst.optimSetAttrValues_ = getConfigInt(config, PROPERTY_SET_ATTRIBUTE_OPTIM, XMETASTORE_SET_ATTRIBUTE_OPTIM);
	            
				// -1 is kept when the buffer entries are missing.
				inst.bufGzipInputStream_ = getConfigInt(config, PROPERTY_GZIP_INPUTSTREAM_BUFFER, -1);
				inst.bufGzipOutputStream_ = getConfigInt(config, PROPERTY_GZIP_OUTPUTSTREAM_BUFFER, -1);
				// The entry is a whole-number percentage turned into a fraction: 25 becomes 0.25
				// and 40 becomes 0.4.
				inst.bufSerializeCompress_ = (getConfigInt(config, PROPERTY_SERIALIZE_BUF_SIZE_COMPRESS, DEFAULT_SERIALIZE_BUF_SIZE_COMPRESS) / 100f);
				inst.bufSerializeStringsCompressed_ = getConfigInt(config, PROPERTY_SERIALIZE_BUF_SIZE_STRINGS_COMPRESSED, DEFAULT_SERIALIZE_BUF_SIZE_STRINGS_COMPRESSED);
				inst.bufSerializeStringsUncompressed_ = getConfigInt(config, PROPERTY_SERIALIZE_BUF_SIZE_STRINGS_UNCOMPRESSED, DEFAULT_SERIALIZE_BUF_SIZE_STRINGS_UNCOMPRESSED);
				// Cache sizes default to 256 attributes, 128 references, 1024 EObjects and 512
				// ordered objects.
				inst.bufSerializeAttributes_ = getConfigInt(config, PROPERTY_SERIALIZE_BUF_SIZE_ATTRIBUTES, DEFAULT_SERIALIZE_BUF_SIZE_ATTRIBUTES);
				inst.bufSerializeReferences_ = getConfigInt(config, PROPERTY_SERIALIZE_BUF_SIZE_REFERENCES, DEFAULT_SERIALIZE_BUF_SIZE_REFERENCES);
				inst.bufSerializeEObjects_ = getConfigInt(config, PROPERTY_SERIALIZE_BUF_SIZE_EOBJECTS, DEFAULT_SERIALIZE_BUF_SIZE_EOBJECTS);
				inst.bufSerializeOrderedObjects_ = getConfigInt(config, PROPERTY_SERIALIZE_BUF_SIZE_ORDERED_OBJECTS, DEFAULT_SERIALIZE_BUF_SIZE_ORDERED_OBJECTS);
				
				// Pool capacities default to 16 each, except 10 for full EObjects.
				inst.initCapSerializePoolDates_ = getConfigInt(config, PROPERTY_SERIALIZE_INIT_CAPACITY_POOL_DATES, DEFAULT_SERIALIZE_INIT_CAPACITY_POOL_DATES);
				inst.initCapSerializePoolStringsAscii_ = getConfigInt(config, PROPERTY_SERIALIZE_INIT_CAPACITY_POOL_STRINGS_ASCII, DEFAULT_SERIALIZE_INIT_CAPACITY_POOL_STRINGS_ASCII);
				inst.initCapSerializePoolStringsStandard_ = getConfigInt(config, PROPERTY_SERIALIZE_INIT_CAPACITY_POOL_STRINGS_STANDARD, DEFAULT_SERIALIZE_INIT_CAPACITY_POOL_STRINGS_STANDARD);
				inst.initCapSerializePoolEObjects_ = getConfigInt(config, PROPERTY_SERIALIZE_INIT_CAPACITY_POOL_EOBJECTS, DEFAULT_SERIALIZE_INIT_CAPACITY_POOL_EOBJECTS);
				inst.initCapSerializePoolFullEObjects_ = getConfigInt(config, PROPERTY_SERIALIZE_INIT_CAPACITY_POOL_FULL_EOBJECTS, DEFAULT_SERIALIZE_INIT_CAPACITY_POOL_FULL_EOBJECTS);
				
				// Each flag's initial value serves as its default: update on, save off.
				inst.fluEnabled_ = getConfigBoolean(config, FLU_ENABLED_PROPERTY, inst.fluEnabled_);
				
				inst.flsEnabled_ = getConfigBoolean(config, FLS_ENABLED_PROPERTY, inst.flsEnabled_);
				
				// Feature Level Save needs Feature Level Update. Enabling save therefore forces
				// update on with a warning, whatever update was configured to.
				if (inst.flsEnabled_ && !inst.fluEnabled_) {
					logger_.warning(FEATURE_LEVEL_SAVE + " is enabled but " + FEATURE_LEVEL_UPDATE + " is disabled. Enabling " + FEATURE_LEVEL_UPDATE);
					inst.fluEnabled_ = true;
				}
				
				// The message is built only when FINE logging is enabled.
				if (logger_.isLoggable(Level.FINE)) {
					logger_.fine(FEATURE_LEVEL_SAVE + " is " + inst.flsEnabled_ + FEATURE_LEVEL_UPDATE + " is " + inst.fluEnabled_); 
				}
			} catch (ConfigurationException e) {
				// A failure here leaves every field not yet read at its initial value, and the
				// instance is still stored below. Nothing is retried until reset().
				logger_.log(Level.SEVERE, "Error initializing serialization properties", e);
			}
			
			// The instance is assigned only after all values are read, so callers of this
			// synchronized method never see a partly filled instance.
			instance_ = inst;
		}
		
		return instance_;
	}
	
	/**
	 * Resets this instance
	 */
	synchronized public static void reset() {
		// This drops the cached instance so the next getInstance rebuilds it from the current
		// configuration. Instances already handed out keep their values.
		instance_ = null;
	}
	
	/**
	 * Gets an entry from the configuration service as an integer.
	 * If the property is not found, the default is returned.
	 * If an exception occurs in retrieving the value, the default
	 * is returned.
	 * 
	 * @param cfg
	 * @param property
	 * @param defaultValue
	 */
	private static int getConfigInt(IConfiguration cfg, String property, int defaultValue) {
		int val;
		
		try {
			// Every failure falls back to the default, and only the logging differs. A missing
			// entry is silent, a malformed one logs at WARNING, and any other error logs at
			// SEVERE. Values are not range-checked, so zero or negative sizes pass through.
			val = cfg.getEntryAsInteger(property);
		} catch (EntryNotFoundException e) {
			// Nothing specified: use default
			val = defaultValue;
		} catch (EntryValueFormatException e) {
			logger_.log(Level.WARNING, "Invalid entry for property " + property, e);
			val = defaultValue;
		} catch (ConfigurationException e) {
			logger_.log(Level.SEVERE, "Error obtaining property " + property, e);
			val = defaultValue;
		}

		return val;
	}
	
	/**
	 * Gets an entry from the configuration service as a boolean.
	 * If the property is not found, the default is returned.
	 * If an exception occurs in retrieving the value, the default
	 * is returned.
	 * 
	 * @param cfg
	 * @param property
	 * @param defaultValue
	 */
	private static boolean getConfigBoolean(IConfiguration cfg, String property, boolean defaultValue) {
		boolean val;
		
		try {
			// The fallbacks and logging match getConfigInt.
			val = cfg.getEntryAsBoolean(property);
		} catch (EntryNotFoundException e) {
			// Nothing specified: use default
			val = defaultValue;
		} catch (EntryValueFormatException e) {
			logger_.log(Level.WARNING, "Invalid entry for property " + property, e);
			val = defaultValue;
		} catch (ConfigurationException e) {
			logger_.log(Level.SEVERE, "Error obtaining property " + property, e);
			val = defaultValue;
		}

		return val;
	}
}
