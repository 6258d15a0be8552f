/*
 * Defines string names for operations and for the arguments passed with them. Each operation
 * section pairs a method name with its parameter names. The later block lists method names whose
 * values end in _25, followed by one shared arguments key.
 */
package com.ibm.xmeta.util;

/**
 * Holds only static final String constants. These are compile-time constants, so classes compiled
 * against them keep the old text until they are recompiled. Both cleanup operations use the same
 * parameter value, ejbHandle.
 */
public class ExecuteOperationNames
{
    /**
     * Execute Argument names
     */
    public static final String CLIENT_VERSION = "CLIENT_VERSION";

    /******************************************************************************************
     * Lock objects 
     ******************************************************************************************/
    //Method Name
    public static final String METHOD_LOCK_OBJECTS = "lockObjects";

    //Parameter Name
    public static final String PARAMETER_LOCK_OBJECTS_REQUEST = "lockRequest";


    /******************************************************************************************
     * Update by RID
     ******************************************************************************************/
    //Method Name
    public static final String METHOD_UPDATE_BY_RID = "updateByRid";

    //Parameter Name
    public static final String PARAMETER_UPDATE_BY_RID_REQUEST = "updateByRidRequest";
    /**
     * The update-by-RID operation takes two named arguments: this options entry and the request
     * entry above.
     */
    public static final String PARAMETER_UPDATE_BY_RID_OPTIONS = "updateByRidOptions";
    
    
    /******************************************************************************************
     * Cache ejb handle for cleanup.
     ******************************************************************************************/
    //Method Name
    public static final String CACHE_EJB_HANDLE_FOR_CLEANUP = "cacheEjbHandleForCleanup";

    //Parameter Name
    public static final String PARAMETER_CACHE_EJB_HANDLE_FOR_CLEANUP = "ejbHandle";
    
    
    /******************************************************************************************
     * Uncache ejb handle for cleanup.
     ******************************************************************************************/
    //Method Name
    public static final String UNCACHE_EJB_HANDLE_FOR_CLEANUP = "uncacheEjbHandleForCleanup";

    //Parameter Name
    public static final String PARAMETER_UNCACHE_EJB_HANDLE_FOR_CLEANUP = "ejbHandle";
    
    /******************************************************************************************
     * **** saveAndDeleteMementos **** 
     ******************************************************************************************/
    //Method Name
    public static final String METHOD_SAVE_AND_DELETE_MEMENTOS = "saveAndDeleteMementos";

    //Parameter Name
    public static final String PARAMETER_SAVE_AND_DELETE_REQUEST = "saveAndDeleteRequest";	
    
    
    /******************************************************************************************
     * **** 2.5 Methods **** 
     ******************************************************************************************/
    //Method Names
    public static final String METHOD_GET_SERVER_VERSION      = "getServerVersion_25";
    /**
     * Every value in this block ends in _25 while the constant names do not. Text searches for a
     * name sent at run time therefore need the suffixed form.
     */
    public static final String METHOD_RESOLVE_PROXY           = "resolveProxy_25";
    public static final String METHOD_GET_QUERY_INPUT_PARAMETERS  = "getQueryInputParameters_25";
    public static final String METHOD_SAVE_AND_DELETE         = "saveAndDelete_25";
    public static final String METHOD_EXECUTE_QUERY           = "executeQuery_25";
    /**
     * These lock-related names sit beside METHOD_LOCK_OBJECTS above, whose value has no _25
     * suffix.
     */
    public static final String METHOD_GET_ALL_LOCKED_OBJECTS  = "getAllLockedObjects_25";
    public static final String METHOD_GET_LOCK_INFO           = "getLockInfo_25";
    public static final String METHOD_UNLOCK_OBJECTS          = "unlockObjects_25";
    /**
     * Loading and cache synchronization also use _25-suffixed values, which are distinct strings
     * from any unsuffixed names.
     */
    public static final String METHOD_LOAD_OBJECTS            = "loadObjects_25";
    public static final String METHOD_SYNCHRONIZE_CACHE       = "synchronizeCache_25";

    //Parameter Names
    public static final String METHOD_ARGUMENTS = "METHOD_ARGUMENTS";

}
