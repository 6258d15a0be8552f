package com.ibm.xmeta.sdk.common;

/**
 * Status codes are grouped by hundreds: 0 means success, 1xx are archive and validation failures,
 * 2xx are deployment failures raised while deploying or upgrading a model.
 */
public class ModelUpgradeStatus {
    public static int SUCCESS = 0;
    
    public static int UNKNOWN = 100;
    /* Archive model upgrade related events */
    public static int INVALID_ARCHIVE = 101;
    
    /* validate model exceptions */
    public static int VALIDATE_FAILED_MISSING_ROOT_ARCHIVE = 102;
    public static int VALIDATE_FAILED_UNRELATED_ARCHIVE_FOUND = 103;
    public static int VALIDATE_FAILED_UNDEPLOYED_DEPENDENCY_MODEL = 104;
    public static int VALIDATE_FAILED_UNDEPLOYED_ORIGINAL_MODEL = 105;
    public static int VALIDATE_FAILED_UNDEPLOYED_DEPENDENCYMODEL_OR_MISSING_ARCHIVE = 106;
    public static int VALIDATE_FAILED_MISSING_EXTENSION_ARCHIVE = 107;
    /* Cannot upgrade a deployed package */
    public static int VALIDATE_FAILED_MODEL_ALREADY_DEPLOYED = 108;
    /**
     * Code 109 is not assigned; validation failures with no specific code use 199.
     */
    public static int VALIDATE_FAILED_PROCESS_CONVERTED_MODELS = 110;
    
    /* Any other validation failure */
    public static int VALIDATE_FAILED = 199;
    
    /* deploy model exceptions */
    public static int DEPLOY_FAILED_CREATE_BACKUP_OR_WORKING_DIR = 200;
    /**
     * Codes 200 to 214 follow the deploy steps roughly in their order, so a caller can tell how
     * far deployment got.
     */
    public static int DEPLOY_FAILED_DEPLOYMENT_LOCKED = 201;
    public static int DEPLOY_FAILED_SECURED_MODEL = 202;
    public static int DEPLOY_FAILED_CREATE_OPTIONS = 203;
    public static int DEPLOY_FAILED_CONVERT_XMI2EPACKAGE = 204;
    public static int DEPLOY_FAILED_LOCK = 205;
    public static int DEPLOY_FAILED_BACK = 206;
    public static int DEPLOY_FAILED_GET_DROPVIEW_SCRIPT = 207;
    public static int DEPLOY_FAILED_REBUILD_OJB = 208;
    public static int DEPLOY_FAILED_GET_CREATEVIEW_OR_UPGRADE_SCRIPT = 209;
    public static int DEPLOY_FAILED_RUN_SQLSCRIPT = 210;
    public static int DEPLOY_FAILED_REREGISTER = 211;
    public static int DEPLOY_FAILED_COPY_NEW_JARS = 212;
    public static int DEPLOY_FAILED_CLEANUP = 213;
    public static int DEPLOY_FAILED_UNLOCK = 214;
    
    /**
     * Model upgrade failure 
     *   while unregistering the original model
     **/
    public static int DEPLOY_FAILED_UNREGISTER_ORIGINAL = 215;

    /**
     * Model upgrade failure 
     *   while unregistering the upgraded model
     **/
    public static int DEPLOY_FAILED_UNREGISTER_UPGRADED = 216;

    /**
     * Model upgrade failure 
     *   while upgrading the artifacts
     **/
    public static int DEPLOY_FAILED_UPGRADE_ARTIFACTS = 217;
}
