package com.ibm.iis.xmeta.util;

import com.ibm.iis.xmeta.client.exception.usage.ModelArchiveException;

import java.io.File;
import java.util.Collection;

/**
 * Provides client-side access to model, upgrade, or deployment archive content
 * and conversion to one of the supported formats - compressed
 * zip file or directory with artifact files.
 * 
 */
public interface IModelArchive {

	/**
	 * Maximum allowed content size in bytes
	 */
	int MAX_CONTENT_SIZE = 255 * 1024 * 1024;
	
	// Unsupported static fields
    @Deprecated
    public final static String ARTIFACT_NAME_XMETA_VIEWS_DROP = "xmeta_system_views_drop";
    /**
     * Deprecated and unsupported. Removing these breaks any code that still references them.
     */
    @Deprecated
    public final static String ARTIFACT_NAME_XMETA_VIEWS_CREATE = "xmeta_system_views_create";
    /**
     * "xmeta_system_dpl_sql_" and "xmeta_system_sql_" do not share a prefix, so startsWith on one
     * never matches the other.
     */
    @Deprecated
    public final static String ARTIFACT_NAME_XMETA_DEPL_SQL_PREFIX = "xmeta_system_dpl_sql_";
    @Deprecated
    public final static String ARTIFACT_NAME_XMETA_SQL_PREFIX = "xmeta_system_sql_";
    @Deprecated
    public final static String ARTIFACT_NAME_XMETA_OJB_CONFIG_BASE = "xmeta_system_ojb_config_base";
    @Deprecated
    public final static String ARTIFACT_NAME_XMETA_OJB_CONFIG_PREFIX = "xmeta_system_ojb_config_";

    // Dependency artifacts begin with prefix and have model base name appended
    // e.g. xmeta_system_model_dep_ecore_ + etc. 
    public final static String ARTIFACT_NAME_XMETA_MODEL_DEP_PREFIX = "xmeta_system_model_dep_ecore_";
    /**
     * A model base name is appended to form the full name. Archives may hold one such artifact per
     * dependency.
     */
    public final static String ARTIFACT_NAME_XMETA_MODEL_DEP_API_PREFIX = "xmeta_system_model_dep_api_";
    /**
     * getIdentityArtifacts covers this prefix and the annotation identity prefix. They do not
     * overlap, so each needs its own match.
     */
    public final static String ARTIFACT_NAME_XMETA_IDENTITY_PREFIX = "xmeta_identity_";
    public final static String ARTIFACT_NAME_XMETA_ANNOTATION_IDENTITY_PREFIX = "xmeta_annotation_identity_";
    /**
     * The asset closure and annotation asset closure prefixes do not overlap. Both kinds are
     * returned by getAssetClosureArtifacts. Appending "default" gives the name ModelRegistryUtil
     * reads for default closure rules.
     */
    public final static String ARTIFACT_NAME_XMETA_ASSET_CLOSURE_PREFIX = "xmeta_asset_closure_";
    public final static String ARTIFACT_NAME_XMETA_ANNOTATION_ASSET_CLOSURE_PREFIX = "xmeta_annotation_asset_closure_";
    /**
     * Appending "default" gives the name ModelRegistryUtil reads for default merge rules.
     */
    public final static String ARTIFACT_NAME_XMETA_ASSET_MERGE_PREFIX = "xmeta_asset_merge_";
    
    // Default artifacts have static names
    public final static String ARTIFACT_NAME_XMETA_ORG_MODEL_DEP_PREFIX = "xmeta_system_org_model_dep_";
    /**
     * Matching by startsWith on this name also matches "xmeta_system_model_api",
     * "xmeta_system_model_api_src" and the "xmeta_system_model_dep_" names. Compare whole names
     * when the exact artifact is meant.
     */
    public final static String ARTIFACT_NAME_XMETA_MODEL = "xmeta_system_model";
    /**
     * getMiscArtifacts may return this artifact together with ARTIFACT_NAME_XMETA_MODEL and
     * ARTIFACT_NAME_XMETA_SEMANTICS.
     */
    public final static String ARTIFACT_NAME_XMETA_MODEL_API = "xmeta_system_model_api";
    public final static String ARTIFACT_NAME_XMETA_MODEL_API_SRC = "xmeta_system_model_api_src";
    public final static String ARTIFACT_NAME_XMETA_MODEL_API_SRC_BASE = "xmeta_system_model_api_src_base";
    public final static String ARTIFACT_NAME_XMETA_DELETE_RULES = "xmeta_delete_rules";
    public final static String ARTIFACT_NAME_XMETA_SEMANTICS = "xmeta_semantics";
    /**
     * "mdsdk_xde" is a prefix of "mdsdk_xde_diagram", so a prefix match on it finds both.
     */
    public final static String ARTIFACT_NAME_MDSDK_XDE = "mdsdk_xde";
    public final static String ARTIFACT_NAME_MDSDK_XDE_DIAGRAM = "mdsdk_xde_diagram";
    public final static String ARTIFACT_NAME_MDSDK_XSD = "mdsdk_xsd";
    /**
     * "mda_rsm7" is a prefix of "mda_rsm7_diagram", so a prefix match on it finds both.
     */
    public final static String ARTIFACT_NAME_MDA_RSM7 = "mda_rsm7";
    public final static String ARTIFACT_NAME_MDA_RSM7_DIAGRAM = "mda_rsm7_diagram";
    /**
     * The two UML names differ only in their final digits.
     */
    public final static String ARTIFACT_NAME_MDA_UML_20 = "mda_uml_20";
    public final static String ARTIFACT_NAME_MDA_UML_21 = "mda_uml_21";
    
    // Deployment artifact names
    public final static String ARTIFACT_NAME_XMETA_PHYSICAL_MODEL = "xmeta_system_physical_model";
    /**
     * These deployment artifact names are fixed and carry no model name.
     */
    public final static String ARTIFACT_NAME_XMETA_DEP_LIST = "xmeta_system_dep_list";
    public final static String ARTIFACT_NAME_XMETA_UPG_CHANGE_ANALYSIS = "xmeta_system_upg_change_analysis";
    /**
     * "xmeta_system_org_model" is a prefix of "xmeta_system_org_model_dep_", so match whole names
     * when only the original model is wanted.
     */
    public final static String ARTIFACT_NAME_XMETA_ORG_MODEL = "xmeta_system_org_model";
    public final static String ARTIFACT_NAME_XMETA_ORG_PHYSICAL_MODEL = "xmeta_system_org_physical_model";
    /**
     * "xmeta_system_upg_physical_model" and "xmeta_system_physical_model" do not share a prefix,
     * so neither matches the other by startsWith.
     */
    public final static String ARTIFACT_NAME_XMETA_UPG_PHYSICAL_MODEL = "xmeta_system_upg_physical_model";
    
    /**
     * Prefix of the previous upgrade artifacts, used when comparing upgrade models.
     */
    public final static String ARTIFACT_NAME_XMETA_PREVIOU_UPGRADE_PREFIX = "xmeta_system_previous_upgrade_";
	
    /**
     * Returns the model name.
     * 
     * @return The name of the model
     */
    String getModelName();
    
    /**
     * Returns the model namespace URI.
     * 
     * @return The namespace URI of the model.
     */
    String getModelNsUri();
    
    /**
     * Returns the model file name or 
     * null if not applicable.
     * @return the model file name
     */
    String getModelFileName();
    
    /**
     * Returns all dependency artifacts.
     * @return dependency artifacts
     * @throws ModelArchiveException
     */
    Collection<ModelArtifact>  getDependencies()
        throws ModelArchiveException;

    /**
     * Returns all dependency API JAR artifacts.
     * @return dependency API JAR artifacts
     * @throws ModelArchiveException
     */
    Collection<ModelArtifact> getDependencyApiJars()
        throws ModelArchiveException;
    
    /**
     * Returns the miscellaneous artifacts, which is usually 
     * system metamodel artifacts. Note that the following artifacts may
     * be returned:
     * <ul>
     * <li> ARTIFACT_NAME_XMETA_MODEL
     * <li> ARTIFACT_NAME_XMETA_MODEL_API
     * <li> ARTIFACT_NAME_XMETA_SEMANTICS
     * </ul> 
     * @return misc artifacts
     * @throws ModelArchiveException
     */
    Collection<ModelArtifact> getMiscArtifacts() 
        throws ModelArchiveException;

    /**
     * Returns all identity and annotation identity artifacts
     * @return identity and annotation identity artifacts
     */
    Collection<ModelArtifact> getIdentityArtifacts() 
        throws ModelArchiveException;
    
    /**
     * Returns all asset closure and annotation asset closure artifacts
     * @return asset closure and annotation asset closure artifacts
     */
    Collection<ModelArtifact> getAssetClosureArtifacts() 
        throws ModelArchiveException;
    
    /**
     * Writes the archive to the specified location.
     * @param outputFile File output location
     * @throws ModelArchiveException
     */						
    void writeArchive(File outputFile) 
        throws ModelArchiveException;
    
    /**
     * Returns the artifact with the specified name.
     * @param artifactName The artifact name to retrieve
     * @return the artifact with the specified name
     * @throws ModelArchiveException
     */
    ModelArtifact getArtifact(String artifactName)
        throws ModelArchiveException;
 
    /**
     * Returns all artifacts.
     * @return all artifacts
     * @throws ModelArchiveException
     */
    Collection<ModelArtifact> getArtifacts() 
        throws ModelArchiveException;
    
    /**
     * Adds the given artifact to the archive.
     * @param artifact artifact to add
     * @throws ModelArchiveException
     */
    void addArtifact(ModelArtifact artifact) 
        throws ModelArchiveException;
    
    /**
     * Adds the given artifact to the archive, giving it a new name.
     * @param artifact artifact to add
     * @param artifactName new name of artifact
     * @throws ModelArchiveException
     */
    void addArtifact(ModelArtifact artifact, String artifactName)
        throws ModelArchiveException;
    
    /**
     * Removes the specified artifact from the archive. Note that the identity comparison
     * is done on the basis of the artifact name only. 
     * @param artifact The artifact to remove
     * @return true if removed
     * @throws ModelArchiveException
     */
    boolean removeArtifact(ModelArtifact artifact) 
        throws ModelArchiveException;
    
    /**
     * Removes all artifacts with the given name.
     * @param artifactName The name of the artifact to remove
     * @return true if removed
     * @throws ModelArchiveException
     */
    boolean removeArtifact(String artifactName) 
        throws ModelArchiveException;
    
    /**
     * Checks if state of this IModelArchive can support compilation to produce Java source code
     * @throws ModelArchiveException 
     */
    void checkValidForCompile()
        throws ModelArchiveException;

    /**
     * Checks if state of this IModelArchive can support compilation to produce Java source code
     * @param forUpgrade true if the target of the compilation is an upgrade, false otherwise
     * @throws ModelArchiveException 
     */
    void checkValidForUpgradeCompile(boolean forUpgrade)
        throws ModelArchiveException;

    /**
     * Returns true if this archive has been converted for LSE deployment
     * @return true if this archive has been converted for LSE deployment
     */
    boolean isConvertedDeployment();

    /**
     * Returns the artifacts whose names start with xmeta_system_previous_upgrade_
     * @return previous upgrade artifacts 
     * @throws ModelArchiveException
     */
    Collection<ModelArtifact> getPreviousModelUpgradeArtifacts() 
    	throws ModelArchiveException;
}
