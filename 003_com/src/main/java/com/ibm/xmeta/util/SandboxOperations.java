/*
 * String constants naming sandbox client operations and the parameter keys they use, mostly
 * grouped with each method name next to its keys. The class holds no state and is only read, so
 * changing a value changes the exact string that every user of the constant sends or matches.
 */
package com.ibm.xmeta.util;

/**
 * Constants for SandboxClient operations needed when serializing the calls 
 * for transport.
 */
public class SandboxOperations {

    /**
     * The value equals the constant name, unlike most METHOD_ values below, which carry a trailing
     * underscore suffix.
     */
    public static final String CLIENT_VERSION = "CLIENT_VERSION";

    /**
     * An option key rather than a method name, and its camel-case value is worded differently from
     * the constant name.
     */
    public static final String OPTION_SUPPRESS_DATA_ERRORS_TO_LOG = "suppressDataErrorLogging";

    /**
     * Suffixed values like this one can't be derived from the constant name, so refer to the
     * constant rather than retyping the literal.
     */
    public static final String METHOD_LOCK_OBJECTS = "lockObjects_30";
    
    /**
     * Has no suffix, and its two parameter keys follow directly.
     */
    public static final String METHOD_UPDATE_BY_RID = "updateByRid";
    public static final String PARAMETER_UPDATE_BY_RID_REQUEST = "updateByRidRequest";
    public static final String PARAMETER_UPDATE_BY_RID_OPTIONS = "updateByRidOptions";

    public static final String METHOD_GET_SERVER_INFO = "getServerInfo_3";
    
    public static final String PARAMETER_SAVE_AND_DELETE_REQUEST = "saveAndDeleteRequest";
    /**
     * The two save-and-delete operations have distinct values, one for serialized and one for
     * EObject payloads, and each has its own request key.
     */
    public static final String METHOD_SAVE_AND_DELETE_SERIALIZED_EOBJECTS = "saveAndDelete_25";
    public static final String METHOD_SAVE_AND_DELETE_EOBJECTS = "saveAndDeleteEObjects_251";
    public static final String PARAMETER_SAVE_AND_DELETE_EOBJECTS_REQUEST = "saveAndDeleteEObjectsRequest";

    public static final String METHOD_GET_ALL_LOCKED_OBJECTS = "getAllLockedObjects_25";
    public static final String METHOD_GET_LOCK_INFO = "getLockInfo_25";
    public static final String METHOD_GET_ALL_LOCK_INFO = "getAllLockInfo_3";
    public static final String METHOD_UNLOCK_OBJECTS = "unlockObjects_4";
    public static final String METHOD_UNLOCK_OBJECTS_BY_RID = "unlockObjectsByRid_4";

    public static final String METHOD_LOAD_SERIALIZED_EOBJECTS_BY_RID = "loadSerializedEObjectsByRid_251";
    public static final String METHOD_LOAD_EOBJECTS_BY_RID = "loadEObjectsByRid_251";

    public static final String METHOD_SYNCHRONIZE_CACHE = "synchronizeCache_25";

    public static final String METHOD_REMOVE_BY_RID = "removeByRid_3";

    public static final String METHOD_IS_STALE = "isStale_3";

    /**
     * Like CLIENT_VERSION, a key whose value is its own name, placed among the model-registry
     * method names.
     */
    public static final String METHOD_ARGUMENTS = "METHOD_ARGUMENTS";
    public static final String METHOD_GET_EPACKAGE_XMI = "getRegisteredEPackageAsXmi_3";
    public static final String METHOD_GET_EPACKAGE_NSURIS = "getRegisteredEPackageNsURIs_3";
    public static final String METHOD_GET_EPACKAGE_NAMES = "getRegisteredEPackageNames_4";
    public static final String METHOD_IS_REGISTERED = "isEPackageRegistered_3";
    public static final String METHOD_GET_EPACKAGE_NSURI_BY_NAME = "getModelNsUriByName_4";
    public static final String METHOD_GET_EPACKAGE_NAME_BY_NSURI = "getModelNameByNsUri_4";
    public static final String METHOD_GET_CLASS_INFO = "getClassInfoByRid_3";

    public static final String METHOD_GET_ARTIFACT_NAMES = "getModelArtifactNames_3";
    public static final String METHOD_GET_ARTIFACT = "getModelArtifact_3";
    public static final String METHOD_GET_ARTIFACTS = "getModelArtifacts_4";
    public static final String METHOD_SET_RUNTIME_ARTIFACT = "setRuntimeModelArtifact_3";

    public static final String METHOD_EXECUTE_QUERY = "executeQuery_3";
    public static final String METHOD_QUERY_METADATA = "getValueQueryMetadata_3";

    public static final String METHOD_SET_SETTINGS = "setSettings_4";
    public static final String METHOD_SET_SETTING = "setSetting_4";
    public static final String METHOD_GET_SETTINGS = "getSettings_4";
    /**
     * Differs from METHOD_GET_SETTINGS only by the trailing s in both name and value, so the two
     * are easy to confuse.
     */
    public static final String METHOD_GET_SETTING= "getSetting_4";
 
    public static final String METHOD_UNLOCK_ALL_OBJECTS = "unlockAllObjects";

    public static final String METHOD_CLEANUP_ABANDONED_LOCKS = "cleanupAbandonedLocks";
    /**
     * The keys from here on are plain camel-case words with no suffix, and each value differs from
     * its constant name.
     */
    public static final String PARAMETER_RIDS = "rids";
    public static final String PARAMETER_SESSIONID = "sessionId";
    public static final String PARAMETER_GRACEPERIOD = "gracePeriod";
    public static final String PARAMETER_NS_URI = "nsUri";
    public static final String PARAMETER_MODEL_ARTIFACT = "artifact";
    
    /**
     * Query parameter keys, listed after the query method names that take them.
     */
    public static final String PARAMETER_XMQL = "xmql";
    public static final String PARAMETER_OPTIONS = "options";
    public static final String PARAMETER_QUERY_COMPILE_OPTIONS = "compileOptions";
    public static final String PARAMETER_QUERY_PARAMETERS = "queryParameters";
    
}
