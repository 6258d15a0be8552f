package com.ibm.xmeta.sdk.common;

import com.ibm.iis.xmeta.util.ModelArtifact;
import com.ibm.xmeta.exception.ModelArchiveIOException;
import com.ibm.xmeta.sdk.common.util.ArchiveUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 *
 * A factory class with convenience methods to create known model archive units such as
 * - Model
 * - Dependency models
 * - Java classes
 * - Identity
 * etc.
 *
 */
public final class ModelArtifactFactory {
    /**
     * Private constructor to stop instantiation.
     */
    private ModelArtifactFactory() {
    }

    /**
     * Each factory method passes two of these types: first the outer format (xml or jar), then the
     * more specific type of the content.
     */
    static private String XML_FILE_TYPE = "xml";
    static private String ECORE_FILE_TYPE = "ecore";
    static private String JAR_FILE_TYPE = "jar";
    static private String JAVA_FILE_TYPE = "java";
    static private String XMETAANNOTATION_FILE_TYPE = "xmetaannotation";
    static private String CLASS_FILE_TYPE = "class";
    static private String MDX_FILE_TYPE = "mdx";
    static private String EMX_FILE_TYPE = "emx";
    static private String UML_FILE_TYPE = "uml";
    static private String XMETAIDENTITY_FILE_TYPE = "xmetaidentity";
    static private String XMETAIMPORTEXPORT_FILE_TYPE = "xmetaimportexport";
    static private String XMETAMODELUPGRADE_FILE_TYPE = "xmetamodelupgrade";




    // #### NOTE: Each call of ModelArtifactFactory will produce a new JAVA
    // object
    /**
     * Model.
     * @param name {@link String}
     * @param content byte[]
     * @return {@link ModelArtifact}
     */
    public static final ModelArtifact createModel(String name, byte[] content) {
        // The artifact name is fixed. The caller's name goes into the second constructor slot, the
        // one createMiscArtifact fills with fileName.
        ModelArtifact model = new ModelArtifact("xmeta_system_model", name, content, XML_FILE_TYPE, ECORE_FILE_TYPE);
        model.setDescription("Model ecore");
        return model;
    }

    /**
     * Original model.
     * @param name {@link String}
     * @param content byte[]
     * @return {@link ModelArtifact}
     */
    public static final ModelArtifact createOriginalModel(String name, byte[] content) {
        // This name differs from xmeta_system_model, so the upgrade copy of the ecore and the
        // current model are kept under separate names.
        ModelArtifact model = new ModelArtifact("xmeta_system_org_model", name, content, XML_FILE_TYPE, ECORE_FILE_TYPE);
        model.setDescription("Original ecore(used by model upgrade)");
        return model;
    }

    /**
     * Model API.
     * @param name {@link String}
     * @param content byte[]
     * @return {@link ModelArtifact}
     */
    public static final ModelArtifact createModelApi(String name, byte[] content) {
        // The compiled API and its sources differ only in their name and second type: class here,
        // java for the sources.
        ModelArtifact modelApi = new ModelArtifact("xmeta_system_model_api", name, content, JAR_FILE_TYPE, CLASS_FILE_TYPE);
        modelApi.setDescription("Java API classes generated from ecore");
        return modelApi;
    }

    /**
     * Model API source.
     * @param name {@link String}
     * @param content byte[]
     * @return {@link ModelArtifact}
     */
    public static final ModelArtifact createModelApiSrc(String name, byte[] content) {
        ModelArtifact modelApiSrc = new ModelArtifact("xmeta_system_model_api_src", name, content, JAR_FILE_TYPE, JAVA_FILE_TYPE);
        modelApiSrc.setDescription("Source code of Java API generated from ecore");
        return modelApiSrc;
    }

    /**
     * Delete rules.
     * @param name {@link String}
     * @param content byte[]
     * @return {@link ModelArtifact}
     */
    public static final ModelArtifact createDeleteRules(String name, byte[] content) {
        // Delete rules share the xmetaannotation type with the annotation identity, asset closure
        // and semantics artifacts. Only the name tells them apart.
        ModelArtifact deleteRules = new ModelArtifact("xmeta_delete_rules", name, content, XML_FILE_TYPE, XMETAANNOTATION_FILE_TYPE);
        deleteRules.setDescription("Delete Rules");
        return deleteRules;
    }

    /**
     * Model API source base.
     * @param name {@link String}
     * @param content byte[]
     * @return {@link ModelArtifact}
     */
    public static final ModelArtifact createModelApiSrcBase(String name, byte[] content) {
        // This is a separate name from xmeta_system_model_api_src, although it has the same
        // jar/java types.
        ModelArtifact modelApiSrcBase = new ModelArtifact("xmeta_system_model_api_src_base", name, content, JAR_FILE_TYPE, JAVA_FILE_TYPE);
        modelApiSrcBase.setDescription("Base src for Java API");
        return modelApiSrcBase;
    }

    /**
     * Dependency model.
     * @param modelName {@link String}
     * @param name {@link String}
     * @param content byte[]
     * @return {@link ModelArtifact}
     */
    public static final ModelArtifact createDependency(String modelName, String name, byte[] content) {
        // The artifact name is built from the dependency model's name. For example, "core" gives
        // "xmeta_system_model_dep_ecore_core", so each dependency gets its own name.
        ModelArtifact artifact = new ModelArtifact(ModelArtifactNameGenerator.getDependencyName(modelName), name, content, XML_FILE_TYPE, ECORE_FILE_TYPE);
        artifact.setDescription("Dependency ecore");
        return artifact;
    }

    /**
     * Original dependency model.
     * @param modelName {@link String}
     * @param name {@link String}
     * @param content byte[]
     * @return {@link ModelArtifact}
     */
    public static final ModelArtifact createOriginalDependency(String modelName, String name, byte[] content) {
        // For example, "core" gives "xmeta_system_org_model_dep_core", which is kept apart from
        // the current dependency "xmeta_system_model_dep_ecore_core".
        ModelArtifact artifact = new ModelArtifact(ModelArtifactNameGenerator.getOriginalDependencyName(modelName), name, content, XML_FILE_TYPE, ECORE_FILE_TYPE);
        artifact.setDescription("original dependency ecore(used by model upgrade)");
        return artifact;
    }

    /**
     * Dependency model API.
     * @param modelName {@link String}
     * @param name {@link String}
     * @param content byte[]
     * @return {@link ModelArtifact}
     */
    public static final ModelArtifact createDependencyApi(String modelName, String name, byte[] content) {
        // For example, "core" gives "xmeta_system_model_dep_api_core".
        ModelArtifact artifact = new ModelArtifact(ModelArtifactNameGenerator.getDependencyApiName(modelName), name, content, JAR_FILE_TYPE, CLASS_FILE_TYPE);
        artifact.setDescription("Dependency Java API classes");
        return artifact;
    }

    /**
     * Identity.
     * @param modelName {@link String}
     * @param name {@link String}
     * @param content byte[]
     * @return {@link ModelArtifact}
     */
    public static final ModelArtifact createIdentity(String modelName, String name, byte[] content) {
        // For example, modelName "core" gives "xmeta_identity_core".
        ModelArtifact artifact = new ModelArtifact(ModelArtifactNameGenerator.getIdentityName(modelName), name, content, XML_FILE_TYPE, XMETAIDENTITY_FILE_TYPE);
        artifact.setDescription("Indentity");
        return artifact;
    }

    /**
     * Annotation Identity.
     * @param modelName {@link String}
     * @param name {@link String}
     * @param content byte[]
     * @return {@link ModelArtifact}
     */
    public static final ModelArtifact createAnnotationIdentity(String modelName, String name, byte[] content) {
        // For example, modelName "core" gives "xmeta_annotation_identity_core".
        ModelArtifact artifact = new ModelArtifact(ModelArtifactNameGenerator.getAnnotationIdentityName(modelName), name, content, XML_FILE_TYPE, XMETAANNOTATION_FILE_TYPE);
        artifact.setDescription("Annotation Identity");
        return artifact;
    }

    /**
     * Asset closure.
     * @param modelName {@link String}
     * @param name {@link String}
     * @param content byte[]
     * @return {@link ModelArtifact}
     */
    public static final ModelArtifact createAssetClosure(String modelName, String name, byte[] content) {
        // Pass "default" to get the same name as
        // ModelArtifactNameGenerator.getDefaultAssetClosureName().
        ModelArtifact artifact = new ModelArtifact(ModelArtifactNameGenerator.getAssetClosureName(modelName), name, content, XML_FILE_TYPE, XMETAIMPORTEXPORT_FILE_TYPE);
        artifact.setDescription("Asset Closure");
        return artifact;
    }

    /**
     * Annotation asset closure.
     * @param modelName {@link String}
     * @param name {@link String}
     * @param content byte[]
     * @return {@link ModelArtifact}
     */
    public static final ModelArtifact createAnnotationAssetClosure(String modelName, String name, byte[] content) {
        // For example, "core" gives "xmeta_annotation_asset_closure_core".
        ModelArtifact artifact = new ModelArtifact(ModelArtifactNameGenerator.getAnnotationAssetClosureName(modelName), name, content, XML_FILE_TYPE, XMETAANNOTATION_FILE_TYPE);
        artifact.setDescription("Annotation asset closure");
        return artifact;
    }

    /**
     * Asset Merge.
     * @param modelName {@link String}
     * @param name {@link String}
     * @param content byte[]
     * @return {@link ModelArtifact}
     */
    public static final ModelArtifact createAssetMerge(String modelName, String name, byte[] content) {
        // Pass "default" to get the same name as
        // ModelArtifactNameGenerator.getDefaultAssetMergeName().
        ModelArtifact artifact = new ModelArtifact(ModelArtifactNameGenerator.getAssetMergeName(modelName), name, content, XML_FILE_TYPE, XMETAIMPORTEXPORT_FILE_TYPE);
        artifact.setDescription("Asset merge");
        return artifact;
    }

    /**
     * Annotation semantics.
     * @param name {@link String}
     * @param content byte[]
     * @return {@link ModelArtifact}
     */
    public static final ModelArtifact createAnnotationSemantics(String name, byte[] content) {
        // The name is fixed, so a later call produces another artifact with the same name
        // "xmeta_semantics".
        ModelArtifact artifact = new ModelArtifact("xmeta_semantics", name, content, XML_FILE_TYPE, XMETAANNOTATION_FILE_TYPE);
        artifact.setDescription("Annotation semantics");
        return artifact;
    }

    /**
     * Model XDE.
     * @param name {@link String}
     * @param content byte[]
     * @return {@link ModelArtifact}
     */
    public static final ModelArtifact createModelXde(String name, byte[] content) {
        // The model and its diagram share the xml/mdx types and differ only in name.
        ModelArtifact model = new ModelArtifact("mdsdk_xde", name, content, XML_FILE_TYPE, MDX_FILE_TYPE);
        model.setDescription("model file");
        return model;
    }

    /**
     * Model XDE diagram.
     * @param name {@link String}
     * @param content byte[]
     * @return {@link ModelArtifact}
     */
    public static final ModelArtifact createModelXdeDiagram(String name, byte[] content) {
        ModelArtifact diagram = new ModelArtifact("mdsdk_xde_diagram", name, content, XML_FILE_TYPE, MDX_FILE_TYPE);
        diagram.setDescription("Model diagram file");
        return diagram;
    }

    /**
     * Model XSD.
     * @param name {@link String}
     * @param content byte[]
     * @return {@link ModelArtifact}
     */
    public static final ModelArtifact createModelXsd(String name, byte[] content) {
        // The second type is left empty here, unlike in the other factory methods.
        ModelArtifact modelXsd = new ModelArtifact("mdsdk_xsd", name, content, XML_FILE_TYPE, "");
        modelXsd.setDescription("the EMF XSD definition of the model");
        return modelXsd;
    }

    /**
     * Model MDA for RSM V7.
     * @param name {@link String}
     * @param content byte[]
     * @return {@link ModelArtifact}
     */
    public static final ModelArtifact createModelMdaRsmV7(String name, byte[] content) {
        // The model and its diagram share the xml/emx types and differ only in name.
        ModelArtifact model = new ModelArtifact("mda_rsm7", name, content, XML_FILE_TYPE, EMX_FILE_TYPE);
        model.setDescription("RSA/RsmV7 model");
        return model;
    }

    /**
     * Model RSM diagram V7.
     * @param name {@link String}
     * @param content byte[]
     * @return {@link ModelArtifact}
     */
    public static final ModelArtifact createModelRsmV7Diagram(String name, byte[] content) {
        ModelArtifact diagram = new ModelArtifact("mda_rsm7_diagram", name, content, XML_FILE_TYPE, EMX_FILE_TYPE);
        diagram.setDescription("RSA/Rsm7 model diagram");
        return diagram;
    }

    /**
     * Model UML V2.0.
     * @param name {@link String}
     * @param content byte[]
     * @return {@link ModelArtifact}
     */
    public static final ModelArtifact createModelUmlV2_0(String name, byte[] content) {
        return new ModelArtifact("mda_uml_20", name, content, XML_FILE_TYPE, UML_FILE_TYPE);
    }

    /**
     * Model UML V2.1.
     * @param name {@link String}
     * @param content byte[]
     * @return {@link ModelArtifact}
     */
    public static final ModelArtifact createModelUmlV2_1(String name, byte[] content) {
        ModelArtifact artifact = new ModelArtifact("mda_uml_21", name, content, XML_FILE_TYPE, UML_FILE_TYPE);
        artifact.setDescription("Model UML");
        return artifact;
    }

    /**
     * Misc artifact.
     * @param name {@link String}
     * @param fileName {@link String}
     * @param content byte[]
     * @return {@link ModelArtifact}
     */
    public static final ModelArtifact createMiscArtifact(String name, String fileName, byte[] content) {
        // This uses the three-argument constructor, so no types are set. The description embeds
        // the name, e.g. "Misc artifact notes".
        ModelArtifact art = new ModelArtifact(name, fileName, content);
        art.setDescription("Misc artifact "+name);
        return art;
    }

    /**
     * Original physical model.
     * @param content byte[]
     * @return {@link ModelArtifact}
     */
    public static final ModelArtifact createOriginalPhysicalModel(byte[] content) {
        // No file name is given.
        ModelArtifact artifact = new ModelArtifact("xmeta_system_org_physical_model", null, content, XML_FILE_TYPE, UML_FILE_TYPE);
        artifact.setDescription("Original physical model");
        return artifact;
    }

    /**
     * Model change analysis.
     * @param content byte[]
     * @return {@link ModelArtifact}
     */
    public static final ModelArtifact createModelChangeAnalysis(byte[] content) {
        // No file name is given. The content is typed xmetamodelupgrade.
        ModelArtifact artifact = new ModelArtifact("xmeta_system_upg_change_analysis", null, content, XML_FILE_TYPE, XMETAMODELUPGRADE_FILE_TYPE);
        artifact.setDescription("Model change analysis report");
        return artifact;
    }

    /**
     * Custom artifact.
     * @param name {@link String}
     * @param fileType {@link String}
     * @param contentType {@link String}
     * @param desc {@link String}
     * @param fileName {@link String}
     * @param bytes byte[]
     * @return {@link ModelArtifact}
     */
    public static final ModelArtifact createCustomModelArtifact(String name, String fileType, String contentType, String desc, String fileName, byte[] bytes) {
        // The caller supplies every type and the description. The first constructor argument is
        // left null.
        ModelArtifact art = new ModelArtifact(null, name, fileType, contentType, desc, fileName, bytes);
        // The artifact is flagged as custom, unlike those from the other factory methods.
        art.setIsCustomArtifact(true);
        return art;
    }

    /**
     * Reads the whole stream into memory and always closes it, even on failure. Callers must not
     * use the stream afterwards.
     */
    public static byte[] getByteArrayForStream(InputStream stream) throws ModelArchiveIOException {
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // size is the byte count reported by the copy.
            int size = ArchiveUtils.copyStream(stream, os);
            os.close();

            // copy exactly the number of bytes reported by the stream copy
            byte[] data = new byte[size];
            System.arraycopy(os.toByteArray(), 0, data, 0, size);
            return data;
        }
        catch (IOException ex) {
            // I/O failures are rethrown as ModelArchiveIOException.
            throw new ModelArchiveIOException(ex);
        }
        finally {
            try {
                // Errors while closing are ignored, so they never replace the result or the
                // original exception.
                stream.close();
            }
            catch (IOException e) {
            }
        }
    }

    /**
     * Both types are jar. There is no file name.
     */
    public static ModelArtifact createPreviousModelUpgrade(String releaseName, byte[] data) {
        // For example, releaseName "R2" gives "xmeta_system_previous_upgrade_R2". A null
        // releaseName yields the suffix "null".
        String name = "xmeta_system_previous_upgrade_" + releaseName;
        ModelArtifact artifact = new ModelArtifact(name, null, data, JAR_FILE_TYPE, JAR_FILE_TYPE);
        artifact.setDescription("Previous ("+releaseName+") model upgrade jar");
        return artifact;
    }
}
