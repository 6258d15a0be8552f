package com.ibm.xmeta.sdk.common;

import com.ibm.iis.xmeta.client.exception.usage.ModelArchiveException;

import java.io.File;
import java.util.Collection;

/**
 *
 * A model archive is used to store elements of a compiled model,
 * including the EMF model, the OJB configuration, the Java model
 * API and XDE transforms. This archive can be committed to a version
 * control repository, transferred to another system, and deployed to
 * other systems. A ModelArchive can be stored physically as a file, or
 * in-memory as a Collection of ModelArtifact instances depending
 * on performance considerations.
 * 
 */
public interface IModelArchive {  

	/** 
	 * Maximum size in bytes of an artifact's content.
     */
	static final int MAX_CONTENT_SIZE = 267386880;

    /**
     * Name fragment which is prefixed to the artifact containing a 
     * deployed model's dependency upon other deployed
     * models.
     */
    public static final String ARTIFACT_NAME_XMETA_MODEL_DEP_PREFIX =
        "xmeta_system_model_dep_ecore_";    

	/**
     * Name fragment which is prefixed to the artifact containing a 
     * generated model's dependency upon other generated
     * models.
     */
    public static final String ARTIFACT_NAME_XMETA_MODEL_DEP_API_PREFIX =
        "xmeta_system_model_dep_api_"; 

	/**
     * Name fragment which is prefixed to the artifact containing a 
     * generated model's dependency upon other generated
     * models.
     */
    public static final String ARTIFACT_NAME_XMETA_MODEL_DEP_XMETAGEN_PREFIX =
        "xmeta_system_persistent_model_dep_api_"; 

	/**
     * Name fragment which is prefixed to the artifact containing a 
     * generated model's identity.
     */
    public static final String ARTIFACT_NAME_XMETA_IDENTITY_PREFIX =
        "xmeta_identity_"; 

	/**
     * Name fragment which is prefixed to the artifact containing an
     * annotation generated model's identity.
     */
    public static final String ARTIFACT_NAME_XMETA_ANNOTATION_IDENTITY_PREFIX =
        "xmeta_annotation_identity_"; 

	/**
     * Name fragment which identifies a generated model's asset closures 
     * rules artifact prefix.
     */
    public static final String ARTIFACT_NAME_XMETA_ASSET_CLOSURE_PREFIX =
        "xmeta_asset_closure_";

	/**
     * Name fragment which identifies an annotation generated model's asset closures
     * rules artifact prefix.
     */
    public static final String ARTIFACT_NAME_XMETA_ANNOTATION_ASSET_CLOSURE_PREFIX =
        "xmeta_annotation_asset_closure_"; 
    
	/**
     * Name fragment which identifies the merge rules artifact of an 
     * generated model.
     */
    public static final String ARTIFACT_NAME_XMETA_ASSET_MERGE_PREFIX =
        "xmeta_asset_merge_";

	/**
     * Name fragment which is prefixed to the artifact containing a
     * generated model's OJB configuration.
     */
    public static final String ARTIFACT_NAME_XMETA_OJB_CONFIG_PREFIX =
        "xmeta_system_ojb_config_";

	/**
     * Name fragment which is prefixed to the artifact containing a
     * generated model's SQL.
     */
    public static final String ARTIFACT_NAME_XMETA_SQL_PREFIX =
        "xmeta_system_sql_";

	/**
     * Name fragment which is prefixed to the artifact containing a
     * deployed model's SQL.
     */
    public static final String ARTIFACT_NAME_XMETA_DEPL_SQL_PREFIX =
        "xmeta_system_dpl_sql_";

    /**
     * Name fragment which is prefixed to the artifact containing the
     * organization model dependencies.
     */
    public static final String ARTIFACT_NAME_XMETA_ORG_MODEL_DEP_PREFIX =
        "xmeta_system_org_model_dep_";
    /**
     * Name of the artifact which contains the current EMF model.
     */
    public static final String ARTIFACT_NAME_XMETA_MODEL =
        "xmeta_system_model";
    /**
     * Name of the artifact which contains the model API.
     */
    public static final String ARTIFACT_NAME_XMETA_MODEL_API =
        "xmeta_system_model_api";     
    /**
     * Name of the artifact which contains the current API code.
     */
    public static final String ARTIFACT_NAME_XMETA_MODEL_API_SRC =
        "xmeta_system_model_api_src";     
    /**
     * Name of the artifact which is the base of an extension model.
     */
    public static final String ARTIFACT_NAME_XMETA_MODEL_API_SRC_BASE =
        "xmeta_system_model_api_src_base";     
    /**
     * Name of the artifact which contains the delete rules for
     * the model.
     */
    public static final String ARTIFACT_NAME_XMETA_DELETE_RULES =
        "xmeta_delete_rules";     
    /**
     * Name of the artifact which contains the annotation semantics
     * for the model.
     */
    public static final String ARTIFACT_NAME_XMETA_SEMANTICS =
        "xmeta_semantics";
    /**
     * Name of an artifact which transform a model into a different
     * form for XDE.
     */
    public static final String ARTIFACT_NAME_MDSDK_XDE =
        "mdsdk_xde";   
    /**
     * Name of an artifact which transform a model into a different
     * form for XDE.
     */
    public static final String ARTIFACT_NAME_MDSDK_XDE_DIAGRAM =
        "mdsdk_xde_diagram";  

    /**
     * Name of an artifact which transform a model into XSD form.
     */
    public static final String ARTIFACT_NAME_MDSDK_XSD =
        "mdsdk_xsd";

    /**
     * Name of an artifact which transform a model into a different
     * form for RSM 7.
     */
    public static final String ARTIFACT_NAME_MDA_RSM7 =
        "mda_rsm7";   
    /**
     * Name of an artifact which transform a model into a different
     * form for RSM 7 diagrams.
     */
    public static final String ARTIFACT_NAME_MDA_RSM7_DIAGRAM =
        "mda_rsm7_diagram";  

    /**
     * Name of an artifact which transform a model into UML 2.0 form.
     */
    public static final String ARTIFACT_NAME_MDA_UML_20 =
        "mda_uml_20";

    /**
     * Name of an artifact which transform a model into UML 2.1 form.
     */
    public static final String ARTIFACT_NAME_MDA_UML_21 =
        "mda_uml_21";

    /** 
     * Name of the artifact which is for persistent model.
     */
    public static final String ARTIFACT_NAME_XMETA_PMODEL =
        "xmeta_system_persistent_model_api";     
    /**
     * Name of the artifact which contains the current persistent model API code.
     */
    public static final String ARTIFACT_NAME_XMETA_PMODEL_SRC =
        "xmeta_system_persistent_model_api_src";     
    /**
     * Name of the artifact which is the base of an extension DB metadata model.
     */
    public static final String ARTIFACT_NAME_XMETA_PHYSICAL_MODEL = "xmeta_system_physical_model";     

    /**
     * Name of the artifact which is the base of an extension OJB config metadata model.
     */
    public static final String ARTIFACT_NAME_XMETA_OJB_CONFIG_BASE = "xmeta_system_ojb_config_base";

    /**
     * Name of the artifact which contains the dependency list.
     */
    public static final String ARTIFACT_NAME_XMETA_DEP_LIST =
        "xmeta_system_dep_list";
    
    /**
     * Name of the artifact which contains the upgrade change analysis.
     */
    public static final String ARTIFACT_NAME_XMETA_UPG_CHANGE_ANALYSIS = "xmeta_system_upg_change_analysis";

    /**
     * Name of the artifact for the organization model.
     */
    public static final String ARTIFACT_NAME_XMETA_ORG_MODEL = "xmeta_system_org_model";
    /**
     * Name of the artifact for the organization physical model.
     */
    public static final String ARTIFACT_NAME_XMETA_ORG_PHYSICAL_MODEL = "xmeta_system_org_physical_model";
    /**
     * Name of the artifact which is for upgrade physical model.
     */
    public static final String ARTIFACT_NAME_XMETA_UPG_PHYSICAL_MODEL = "xmeta_system_upg_physical_model";


    /**
     * Name of the artifact which is for views create
     */
    public static final String ARTIFACT_NAME_XMETA_VIEWS_CREATE = "xmeta_system_views_create";
    /**
     * Name of the artifact which is for views drop
     */
    public static final String ARTIFACT_NAME_XMETA_VIEWS_DROP = "xmeta_system_views_drop";
    /**
     * The name of the model which goes into the model archive.
     * @return the model name
     */
    String getModelName();
    
    /**
     * The namespace URI of the model which goes into the model archive.
     * @return the model namespace URI
     */
    String getModelNsUri();
    
    /**
     * The suggested name for the model file when this archive
     * is deployed.  This name will consist of the model name
     * plus the primary version extension (ecore) plus a
     * unique UUID for the model.
     * @return the model file name
     */
    String getModelFileName();
    
    /**
     * Return a Collection of ModelArtifact objects associated with
     * the ARTIFACT_NAME_XMETA_MODEL_DEP_PREFIX.
     * @throws ModelArchiveException a ModelArchiveException
     * @return Collection
     */
    Collection getDependencies() throws ModelArchiveException;

    /**
     * Return a Collection of ModelArtifact objects associated with
     * the ARTIFACT_NAME_XMETA_MODEL_DEP_API_PREFIX.
     * @throws ModelArchiveException a ModelArchiveException
     * @return Collection
     */
    Collection getDependencyApiJars() throws ModelArchiveException;

    /**
     * Return a Collection of ModelArtifact objects associated with
     * the ARTIFACT_NAME_XMETA_MODEL_DEP_XMETAGEN_PREFIX.
     * @throws ModelArchiveException a ModelArchiveException
     * @return Collection
     */
    Collection getDependencyXmetagenJars() throws ModelArchiveException;

    /**
     * Return a Collection of miscellaneous ModelArtifact objects.
     * @throws ModelArchiveException a ModelArchiveException
     * @return Collection
     */
    Collection getMiscArtifacts() throws ModelArchiveException;

	/**
	 * Return a Collection of ModelArtifact objects associated with
	 * the ARTIFACT_NAME_XMETA_IDENTITY_PREFIX.
	 * @throws ModelArchiveException a ModelArchiveException
	 * @return Collection
	 */
	Collection getIdentityArtifacts() throws ModelArchiveException;

	/**
	 * Return a Collection of ModelArtifact objects associated with
	 * the ARTIFACT_NAME_XMETA_ASSET_CLOSURE_PREFIX.
	 * @throws ModelArchiveException a ModelArchiveException
	 * @return Collection
	 */
	Collection getAssetClosureArtifacts() throws ModelArchiveException;

	/**
     * Writes this archive to the given file.
     * @param file the given file
     * @throws ModelArchiveException a ModelArchiveException
     */
    void writeArchive(File file) throws ModelArchiveException;
    
    /**
     * Return the model artifact with the given URI, or null if none
     * exists.
     * @param uri the artifact's URI
     * @throws ModelArchiveException a ModelArchiveException
     * @return ModelArtifact
     */
    ModelArtifact getArtifact(String uri) throws ModelArchiveException;
    
    /**
     * Return a Collection of all ModelArtifacts serialized
     * into this archive with URI's in lexicographical order.
     * @throws ModelArchiveException a ModelArchiveException
     * @return Collection
     */
    Collection getArtifacts() throws ModelArchiveException;
    
    /**
     * Adds the given artifact to this archive.
     * @param artifact the given artifact
     * @throws ModelArchiveException a ModelArchiveException
     */
    void addArtifact(ModelArtifact artifact) throws ModelArchiveException;
    
    /**
     * Adds the given artifact to this archive under the given name.
     * @param artifact the given artifact
     * @param name the given name
     * @throws ModelArchiveException a ModelArchiveException
     */
    void addArtifact(ModelArtifact artifact, String name) throws ModelArchiveException;
    
    /**
     * Remove the given artifact from this archive.
     * @param artifact the given artifact
     * @throws ModelArchiveException a ModelArchiveException
     * @return true if artifact was removed
     */
    boolean removeArtifact(ModelArtifact artifact) throws ModelArchiveException;
    
    /**
     * Remove the model artifact with the given URI from this archive.
     * @param uri the artifact's URI
     * @throws ModelArchiveException a ModelArchiveException
     * @return true if artifact was removed
     */
    boolean removeArtifact(String uri) throws ModelArchiveException;
    
    
    /**
     * Indicates whether this archive is valid for compile.
     * @return true if valid for compile, otherwise, return false.
     */
    boolean isValidForCompile();
    
    /**
     * Indicates whether this archive is valid for deploy.
     * @param dbType the DatabaseType object
     * @return true if valid for deploy, otherwise, return false.
     */
    boolean isValidForDeploy(DatabaseType dbType);

    /**
     * Indicates whether this archive and its dependent models are valid for upgrade compilation.
     * @param isCompile check compile or not.
     * @return true if valid for upgrade compile, otherwise return false.
     */
    boolean isValidForUpgradeCompile(boolean isCompile);
    
    /**
     * Indicates whether this archive and its dependent models are valid for upgrade deployment.
     * @param dbType the DatabaseType object
     * @return true if valid for upgrade deploy, otherwise, return false.
     */
    boolean isValidForUpgradeDeploy(DatabaseType dbType);
    /**
     * Ensures this archive and its dependent models are in a fit state to be compiled.
     * @throws ModelArchiveException a ModelArchiveException
     */
    void checkValidForCompile() throws ModelArchiveException;

    /**
     * Ensures this archive and its dependent models are in a fit state to be deployed.
     * @param dbType the DatabaseType object
     * @throws ModelArchiveException a ModelArchiveException
     */
    void checkValidForDeploy(DatabaseType dbType) throws ModelArchiveException;

    /**
     * Ensures this archive and its dependent models are in a fit state to be upgraded during compilation.
     * @param isCompile check compile or not.
     * @throws ModelArchiveException a ModelArchiveException
     */
    void checkValidForUpgradeCompile(boolean isCompile) throws ModelArchiveException;

    /**
     * Ensures this archive and its dependent models are in a fit state to be upgraded during deployment.
     * @param dbType the DatabaseType object
     * @throws ModelArchiveException a ModelArchiveException
     */
    void checkValidForUpgradeDeploy(DatabaseType dbType) throws ModelArchiveException;

    /**
     * Indicates whether this archive has been converted to match database implementation.
     * @return true if converted, otherwise, return false.
     */
    boolean isConvertedDeployment();

}
