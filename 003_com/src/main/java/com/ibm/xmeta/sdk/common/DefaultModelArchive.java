/*
 * Keeps a model archive in memory as two maps, one from file reference to artifact and one from
 * artifact name to file reference, built either from a primary model artifact or from the
 * archive.xml catalog of an existing jar. Adding an artifact routes it to a fixed folder chosen by
 * its name, and the content of artifacts listed in a jar is read on first access and cached back
 * into the catalog. writeArchive puts every artifact under a folder named after the model, plus an
 * archive.xml describing them, which loadCatalog reads back later. Adds and removes update both
 * maps together, so each name maps to exactly one file reference.
 */
package com.ibm.xmeta.sdk.common;

import com.ibm.iis.xmeta.client.exception.EmfUtilityException;
import com.ibm.iis.xmeta.client.exception.usage.ModelArchiveException;
import com.ibm.iis.xmeta.util.IModelArchive;
import com.ibm.iis.xmeta.util.ModelArtifact;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.exception.InvalidArchiveCatalogException;
import com.ibm.xmeta.exception.InvalidArchiveFile;
import com.ibm.xmeta.exception.ModelArchiveDuplicateKeyException;
import com.ibm.xmeta.exception.ModelArchiveIOException;
import com.ibm.xmeta.exception.ModelArchiveInvalidException;
import com.ibm.xmeta.exception.ModelArchiveInvalidModelException;
import com.ibm.xmeta.exception.ModelArchiveInvalidParameterException;
import com.ibm.xmeta.exception.ModelArtifactInvalidNameException;
import com.ibm.xmeta.exception.ModelArtifactSizeException;
import com.ibm.xmeta.exception.PrimaryModelImmutableException;
import com.ibm.xmeta.exception.PrimaryModelNotFoundException;
import com.ibm.xmeta.model.XMetaModelUpgrade.ChangeImpact;
import com.ibm.xmeta.model.XMetaModelUpgrade.PackageElement;
import com.ibm.xmeta.sdk.common.util.ModelArtifactParser;
import com.ibm.xmeta.sdk.common.util.ModelEcoreParser;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

import org.eclipse.emf.ecore.EObject;

/**
 * This class provides the default implementation of {@link IModelArchive}.
 */
@SuppressWarnings("nls")
public class DefaultModelArchive implements IModelArchive, Serializable {
    private static final long serialVersionUID = -5603014194189681053L;

    /**
     * Name of the artifact that findMissingCompileArtifacts requires when the archive is flagged
     * as a converted deployment.
     */
    public static final String OLDSTYLE_TABLE_INDEX_NAME_MAP = "xmeta_oldstyle_table_index_map";

    /*
     * Model archive is a jar file. The paths for each artifacts in the archive
     * are predefined.
     *
     */
    private static final String ROOT_PATH = "";
    /**
     * Folder prefixes relative to the model folder; each ends with a slash because
     * getArtifactCollection compares the part of a file reference up to and including its last
     * slash.
     */
    private static final String COMPILER_PATH = "compiler/";
    private static final String UPGRADE_PATH = "upgrade/";
    private static final String DEPENDENCY_PATH = "dependencies/";
    private static final String IDENTITY_PATH = "identity/";
    private static final String MISC_PATH = "misc/";
    private static final String ASSET_INTERCHANGE_PATH = "asset_interchange/";
    private static final String ASSET_MERGE_PATH = "asset_merge/";

    /**
     * Nested under the upgrade folder, but getArtifactCollection(UPGRADE_PATH) matches folders
     * exactly, so "upgrade/original/x.xml" has key path "upgrade/original/" and is not returned by
     * upgrade queries.
     */
    private static final String ORIGINAL_PATH = UPGRADE_PATH + "original/";
    private static final String ORIGINAL_DEPENDENCY_PATH = UPGRADE_PATH + "original/dependencies/";

    /**
     * Appended to the model name to form fixed file names, e.g. model name "M" gives
     * "M_physical_model.xml".
     */
    private static final String DEPENDENCY_LIST_SUFFIX = "_dependency_list.xml";
    private static final String PHYSICAL_MODEL_SUFFIX = "_physical_model.xml";
    private static final String UPGRADE_PHYSICAL_MODEL_SUFFIX = "_upgrade_physical_model.xml";
    private static final String CHANGE_ANALYSIS_RESULT_SUFFIX = "_change_analysis.xmetamodelupgrade";

    /**
     * Null for archives built from a model artifact; internalGetArtifact reads content from disk
     * only when this is set.
     */
    private File jarFile_;
    /*
     * Used to map filePath ( --> artifacts).
     */
    private Map<String, ModelArtifact> catalog_ = new HashMap<String, ModelArtifact>();
    /*
     * Used to map artifactName ( --> filePath).
     */
    private Map<String, String> nameToFileMap_ = new HashMap<String, String>();
    /**
     * Taken from the ecore "name" attribute of the primary model; also used as the top folder of
     * every entry that writeArchive writes.
     */
    private String modelName_;
    private String modelNsUri_;
    /**
     * Leading folder of the archive.xml entry, including its slash (e.g. "M/"); prepended to file
     * references when content is read from the jar.
     */
    private String jarBasePath_;

    /**
     * Written as an attribute of archive.xml's root element and read back by the catalog parser;
     * when true, compiling requires OLDSTYLE_TABLE_INDEX_NAME_MAP.
     */
    private boolean convertedDeployment_;

    /**
     * Creates a new model archive.
     *
     * @param model
     *            The primary model to create the archive. The archive name is
     *            set the same as the model.
     * @exception ModelArchiveException
     */
    public DefaultModelArchive(final ModelArtifact model) throws ModelArchiveException {
        // A null artifact or any name other than xmeta_system_model throws. Model info is set
        // first because internalAddArtifact stamps the artifact with the namespace URI and the
        // routing code needs the model name.
        if (null != model && model.getName().equals("xmeta_system_model")) {
            internalSetModelInfo(model);
            internalAddArtifact(ROOT_PATH, model);
        } else {
            throw new PrimaryModelNotFoundException();
        }
    }

    /**
     * Opens an existing archive. The archive must exist and must be an xmeta
     * archive.
     *
     * @param file
     *            The archive file to read
     * @exception ModelArchiveException
     */
    public DefaultModelArchive(final File file) throws ModelArchiveException {
        // Only the catalog is read here; artifact contents stay on disk until internalGetArtifact
        // is first called for them.
        this.validateArchiveFile(file);
        this.jarFile_ = file;
        this.loadCatalog();
    }

    /**
     * For using serialization
     */
    protected DefaultModelArchive() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getModelFileName() {
        // Returns the model name, the same value as getModelName.
        return this.modelName_;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getModelName() {
        return this.modelName_;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getModelNsUri() {
        return this.modelNsUri_;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeArchive(final File f) throws ModelArchiveException {

        try {
            // The whole jar is built in memory and copied to the file only at the end, so a
            // failure while building leaves the target file unopened.
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            final StringBuilder artifactXML = new StringBuilder("<model convertedDeployment=\"");
            artifactXML.append(this.convertedDeployment_).append("\" >\n");

            JarOutputStream out = new JarOutputStream(byteStream);

            // Add all artifacts, and make up archive.xml
            for (Iterator<Map.Entry<String, String>> iter = this.nameToFileMap_.entrySet().iterator(); iter.hasNext();) {
                Map.Entry<String, String> entry = iter.next();
                String name = entry.getKey();
                String fileRef = entry.getValue();

                ModelArtifact artifact = internalGetArtifact(fileRef);
                // add a mapping
                artifactXML.append("\t<artifact\n");
                artifactXML.append("\t\tname=\"").append(escapeXml(name)).append("\"\n");
                artifactXML.append("\t\tfileRef=\"").append(escapeXml(fileRef)).append("\"\n");
                artifactXML.append("\t\tfileType=\"").append(artifact.getFileType()).append("\"\n");
                artifactXML.append("\t\tcontentType=\"").append(artifact.getFileContentType()).append("\"\n");
                artifactXML.append("\t\tcustomArtifact=\"").append(artifact.getIsCustomArtifact()).append("\"\n");
                artifactXML.append("\t\tdescription=\"").append(escapeXml(artifact.getDescription())).append("\"\n");
                artifactXML.append("\t/>\n");

                // Entries go under the model folder, e.g. model "M" and fileRef "misc/a.xml" give
                // "M/misc/a.xml"; loadCatalog later takes "M/" as the base path.
                JarEntry jarEntry = new JarEntry(this.getModelName() + "/" + fileRef);
                out.putNextEntry(jarEntry);
                out.write(artifact.getContent());

                out.closeEntry();
            }

            artifactXML.append("</model>");

            // archive.xml is written after all artifacts; loadCatalog finds it by the
            // "/archive.xml" suffix.
            JarEntry entry = new JarEntry(this.getModelName() + "/archive.xml");
            out.putNextEntry(entry);
            // getBytes with no argument encodes with the platform default charset.
            out.write(artifactXML.toString().getBytes());
            out.closeEntry();
            out.close();

            BufferedOutputStream bout;
            bout = new BufferedOutputStream(new FileOutputStream(f));
            try {
                bout.write(byteStream.toByteArray());
            } finally {
                bout.close();
            }

        } catch (IOException ioe) {
            throw new ModelArchiveIOException(ioe);
        }
    }

    /**
     * The ampersand is replaced first so entities made by the later replacements are not escaped
     * again: "a<b" becomes "a&lt;b", not "a&amp;lt;b". A null input returns null, which
     * StringBuilder.append writes as the text "null".
     */
    private static String escapeXml(final String s) {
        if (s == null) {
            return null;
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<ModelArtifact> getDependencies() throws ModelArchiveException {
        // The dependencies folder also holds API artifacts; the prefix keeps only the ecore ones,
        // and getDependencyApiJars selects the others.
        return this.getArtifactCollection(DEPENDENCY_PATH, "xmeta_system_model_dep_ecore_");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<ModelArtifact> getIdentityArtifacts() throws ModelArchiveException {
        // Each getArtifactCollection call returns a new list, so adding the second set to the
        // first is allowed; the two prefixes do not overlap, so nothing is counted twice.
        Collection<ModelArtifact> identityArtifacts = this.getArtifactCollection(IDENTITY_PATH,
                "xmeta_identity_");
        identityArtifacts.addAll(this.getArtifactCollection(IDENTITY_PATH,
                "xmeta_annotation_identity_"));
        return identityArtifacts;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<ModelArtifact> getAssetClosureArtifacts() throws ModelArchiveException {
        // Same pattern as identity artifacts: plain asset closure artifacts first, then annotation
        // ones, both from the asset interchange folder.
        Collection<ModelArtifact> assetClosureArtifacts = this.getArtifactCollection(ASSET_INTERCHANGE_PATH,
                "xmeta_asset_closure_");
        assetClosureArtifacts.addAll(this.getArtifactCollection(ASSET_INTERCHANGE_PATH,
                "xmeta_annotation_asset_closure_"));
        return assetClosureArtifacts;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<ModelArtifact> getMiscArtifacts() throws ModelArchiveException {
        // A null prefix returns everything in the misc folder, including artifacts with
        // unrecognized names that addArtifact placed there by default.
        return this.getArtifactCollection(MISC_PATH, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ModelArtifact getArtifact(final String name) throws ModelArchiveException {
        // An unknown name gives a null file reference, and the catalog lookup then returns null;
        // loadCatalog relies on this to detect a missing primary model.
        return this.internalGetArtifact(this.nameToFileMap_.get(name));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addArtifact(final ModelArtifact artifact) throws ModelArchiveException {
        // With no destination, names the routing below does not recognize go to the misc folder.
        this.addArtifact(artifact, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addArtifact(final ModelArtifact artifact, final String destinationPath) throws ModelArchiveException {
        String path;
        if (null == artifact) {
            throw new ModelArchiveInvalidParameterException("null artifact");
        }
        if (null == artifact.getName() || "".equals(artifact.getName())) {
            throw new ModelArtifactInvalidNameException(artifact.getName());
        }
        // The primary model can only be set through the constructor or loaded from a jar, never
        // added or replaced here.
        if ("xmeta_system_model".equals(artifact.getName())) {
            throw new PrimaryModelImmutableException();
        }
        // Check artifact size (at most 255 MB)
        if (null != artifact.getContent() && artifact.getContent().length > 267386880) {
            throw new ModelArtifactSizeException(267386880, artifact.getContent().length);
        }
        // The caller's destination survives only for names not matched below; every recognized
        // name overrides it.
        path = destinationPath; // Use default if path is not specified
        String artifactName = artifact.getName();
        if (artifactName.equals("xmeta_system_model")) {
            path = ROOT_PATH;
        } else if (artifactName.equals("xmeta_system_model_api")) {
            path = ROOT_PATH;
        } else if (artifactName.equals("xmeta_system_model_api_src")) {
            path = ROOT_PATH;
        } else if (artifactName.equals("xmeta_system_model_api_src_base")) {
            path = ROOT_PATH;
        } else if (artifactName.equals("xmeta_delete_rules")) {
            path = ROOT_PATH;
        } else if (artifactName.equals("xmeta_semantics")) {
            path = ROOT_PATH;
        } else if (artifactName.equals("mdsdk_xde")) {
            path = MISC_PATH;
        } else if (artifactName.equals("mdsdk_xde_diagram")) {
            path = MISC_PATH;
        } else if (artifactName.equals("mdsdk_xsd")) {
            path = MISC_PATH;
        } else if (artifactName.equals("mda_rsm7")) {
            path = MISC_PATH;
        } else if (artifactName.equals("mda_rsm7_diagram")) {
            path = MISC_PATH;
        } else if (artifactName.equals("mda_uml_20")) {
            path = MISC_PATH;
        } else if (artifactName.equals("mda_uml_21")) {
            path = MISC_PATH;
        } else if (artifactName.equals("xmeta_system_physical_model")) {
            // The artifact's file name is overwritten with a fixed one, so for model "M" the file
            // reference becomes "compiler/M_physical_model.xml"; the caller's object is changed.
            path = COMPILER_PATH;
            artifact.setFileName(this.getModelName() + PHYSICAL_MODEL_SUFFIX);
        } else if (artifactName.equals("xmeta_system_dep_list")) {
            path = COMPILER_PATH;
            artifact.setFileName(this.getModelName() + DEPENDENCY_LIST_SUFFIX);
        } else if (artifactName.equals("xmeta_system_upg_change_analysis")) {
            path = UPGRADE_PATH;
            artifact.setFileName(this.getModelName() + CHANGE_ANALYSIS_RESULT_SUFFIX);
            // The report is validated before it is added; if validation throws, nothing is stored.
            this.processModelChangeAnalysisReport(artifact);
        } else if (artifactName.equals("xmeta_system_org_model")) {
            path = ORIGINAL_PATH;
        } else if (artifactName.equals("xmeta_system_org_physical_model")) {
            // Same file name as the current physical model but in a different folder, so
            // "upgrade/original/M_physical_model.xml" and "compiler/M_physical_model.xml" do not
            // collide.
            path = ORIGINAL_PATH;
            artifact.setFileName(this.getModelName() + PHYSICAL_MODEL_SUFFIX);
        } else if (artifactName.equals("xmeta_system_upg_physical_model")) {
            path = UPGRADE_PATH;
            artifact.setFileName(this.getModelName() + UPGRADE_PHYSICAL_MODEL_SUFFIX);
        } else if (artifactName.startsWith("xmeta_system_model_dep_ecore_")) {
            path = DEPENDENCY_PATH;
        } else if (artifactName.startsWith("xmeta_system_model_dep_api_")) {
            path = DEPENDENCY_PATH;
        } else if (artifactName.startsWith("xmeta_identity_")) {
            path = IDENTITY_PATH;
        } else if (artifactName.startsWith("xmeta_annotation_identity_")) {
            path = IDENTITY_PATH;
        } else if (artifactName.startsWith("xmeta_asset_closure_")) {
            path = ASSET_INTERCHANGE_PATH;
        } else if (artifactName.startsWith("xmeta_annotation_asset_closure_")) {
            path = ASSET_INTERCHANGE_PATH;
        } else if (artifactName.startsWith("xmeta_asset_merge_")) {
            path = ASSET_MERGE_PATH;
        } else if (artifactName.startsWith("xmeta_system_org_model_dep_")) {
            path = ORIGINAL_DEPENDENCY_PATH;
        } else if (artifactName.startsWith("xmeta_system_previous_upgrade_")) {
            path = UPGRADE_PATH;
            // The release name is the text after the last underscore:
            // "xmeta_system_previous_upgrade_R2" with model "M" gives "upgrade/MR2.jar"; a name
            // ending in an underscore throws.
            int i = artifactName.lastIndexOf("_");
            if (i == -1 || artifactName.length() == i + 1) {
                throw new ModelArchiveException("release name can not be found for artifact" + artifactName);
            }
            artifact.setFileName(this.getModelName() + artifactName.substring(i + 1) + ".jar");
        } else {
            // Only here does the caller's destination apply; with none given, misc is used.
            if (path == null) {
                path = MISC_PATH;
            }
        }
        // Duplicate names or file references are rejected there, leaving both maps unchanged.
        this.internalAddArtifact(path, artifact);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean removeArtifact(final ModelArtifact artifact) throws ModelArchiveException {
        if (artifact == null) {
            throw new ModelArchiveInvalidParameterException("null artifact");
        }
        // Removal is by name only; the rest of the passed artifact is ignored.
        return this.internalRemoveArtifact(artifact.getName());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean removeArtifact(final String name) throws ModelArchiveException {
        if (null == name || "".equals(name)) {
            throw new ModelArchiveInvalidParameterException("artifact name " + name);
        }
        // Both removal overloads end in internalRemoveArtifact, which refuses the primary model.
        return this.internalRemoveArtifact(name);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<ModelArtifact> getArtifacts() throws ModelArchiveException {
        // Returns every catalog entry in HashMap order and loads the content of each one not yet
        // read from the jar.
        return this.getArtifactCollection(null, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<ModelArtifact> getDependencyApiJars() throws ModelArchiveException {
        return this.getArtifactCollection(DEPENDENCY_PATH, "xmeta_system_model_dep_api_");
    }

    /**
     * Parses the XMI and looks for a PackageElement whose new or old name equals the model
     * namespace URI; the result is only validated and then discarded, and a missing element or
     * overall impact throws.
     */
    private void processModelChangeAnalysisReport(final ModelArtifact modelChangeArtifact)
            throws ModelArchiveException {
        List<EObject> report = null;
        try {
            report = XMetaUtils.convertXmiToEObjects(modelChangeArtifact.getContent());
        } catch (EmfUtilityException e) {
            throw new ModelArchiveException(e);
        }
        PackageElement pe = null;
        String nsUri = this.getModelNsUri();
        // The first matching element wins, and within an element the new name is checked before
        // the old one.
        for (int i = 0; i < report.size(); i++) {
            Object element = report.get(i);
            if (element instanceof PackageElement) {
                String packageElementName = ((PackageElement) element).getNewName();
                if (packageElementName != null && packageElementName.equals(nsUri)) {
                    pe = (PackageElement) element;
                    break;
                }
                packageElementName = ((PackageElement) element).getOldName();
                if (packageElementName != null && packageElementName.equals(nsUri)) {
                    pe = (PackageElement) element;
                    break;
                }

            }
        }

        if (pe == null) {
            String errorMsge = "xmeta_system_upg_change_analysis is not valid.";
            throw new ModelArchiveException(errorMsge);
        }
        ChangeImpact overallImpact = pe.getOverallImpact();
        if (overallImpact == null) {
            String errorMsge = "xmeta_system_upg_change_analysis does not have the overall impact";
            throw new ModelArchiveException(errorMsge);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void checkValidForCompile() throws ModelArchiveException {
        // An empty list means the archive is valid; non-converted archives never add anything
        // here.
        LinkedList<String> missingList = new LinkedList<String>();

        this.findMissingCompileArtifacts(missingList);

        if (missingList.size() > 0) {
            throw new ModelArchiveInvalidException(missingList);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void checkValidForUpgradeCompile(final boolean checkPhysicalModel) throws ModelArchiveException {
        LinkedList<String> missingList = new LinkedList<String>();

        // The upgrade check includes the compile check, and every missing name is collected before
        // throwing, so the exception lists all of them.
        this.findMissingCompileArtifacts(missingList);
        this.findMissingUpgradeCompileArtifacts(checkPhysicalModel, missingList);

        if (missingList.size() > 0) {
            throw new ModelArchiveInvalidException(missingList);
        }
    }

    private void findMissingCompileArtifacts(final Collection<String> missingList) {
        if (this.isConvertedDeployment()) {
            String[] fileList = { OLDSTYLE_TABLE_INDEX_NAME_MAP };
            for (int i = 0; i < fileList.length; i++) {
                if (null == this.nameToFileMap_.get(fileList[i])) {
                    missingList.add(fileList[i]);
                }
            }
        }
    }

    private void findMissingUpgradeCompileArtifacts(final boolean checkPhysicalModel, final Collection<String> missingList) {

        if (null == this.nameToFileMap_.get("xmeta_system_upg_change_analysis")) {
            missingList.add("xmeta_system_upg_change_analysis");
        }
        // The original physical model is required only when the caller asks for it.
        if (checkPhysicalModel && null == this.nameToFileMap_.get("xmeta_system_org_physical_model")) {
            missingList.add("xmeta_system_org_physical_model");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isConvertedDeployment() {
        return this.convertedDeployment_;
    }

    /**
     * Set if the archive is converted deployment
     *
     * @param convertedDeployment
     *            The value to set to convertedDeployment
     */
    public void setConvertedDeployment(final boolean convertedDeployment) {
        // Changes only the in-memory flag; it reaches disk on the next writeArchive and affects
        // compile checks immediately.
        this.convertedDeployment_ = convertedDeployment;
    }

    private void internalSetModelInfo(final ModelArtifact model) throws ModelArchiveException {
        // Set model information from xmeta_system_model
        ModelEcoreParser parser = new ModelEcoreParser();
        // The parser returns attributes of the ecore content; both name and nsURI must be present
        // or the archive is rejected.
        Map<String, String> ht = parser.parse(new ByteArrayInputStream(model.getContent()));

        this.modelName_ = ht.get("name");
        if (null == this.modelName_) {
            throw new ModelArchiveInvalidModelException("name");
        }
        this.modelNsUri_ = ht.get("nsURI");
        if (null == this.modelNsUri_) {
            throw new ModelArchiveInvalidModelException("nsURI");
        }
    }

    /*
     * This get artifact from the archive file.
     */
    protected ModelArtifact internalGetArtifact(final String fileRef) throws ModelArchiveException {
        // Catalog entries from archive.xml start with no content. On first access the bytes are
        // read from the jar, a new artifact is built with the same metadata, and it replaces the
        // entry so later calls are served from memory. Each such read opens and closes the jar.
        ModelArtifact ma = this.catalog_.get(fileRef);

        if (ma != null && ma.getContent() == null && this.jarFile_ != null) {
            JarFile jarFile = this.getJarFile();
            try {
                JarEntry entry = jarFile.getJarEntry(this.jarBasePath_ + fileRef);
                if (entry == null) {
                    throw new ModelArchiveException("Entry was not found in the archive file:" + this.jarBasePath_
                            + fileRef);
                }
                byte[] content = ModelArtifactFactory.getByteArrayForStream(jarFile.getInputStream(entry));
                // The custom flag is not a factory parameter, so it is saved first and set on the
                // new artifact afterwards.
                boolean customArtifact = ma.getIsCustomArtifact();
                ma = InternalModelArtifactFactory.createModelArtifact(ma.getModelNSUri(), ma.getName(),
                    ma.getFileType(), ma.getFileContentType(),
                    ma.getDescription(), ma.getFileName(), fileRef, content);
                ma.setIsCustomArtifact(customArtifact);
            } catch (IOException e) {
                throw new ModelArchiveIOException(e);
            } finally {
                try {
                    jarFile.close();
                } catch (IOException e) {
                    // ignore
                }
            }

            // Replaces the value for a key that already exists, which does not change the map's
            // structure, so callers iterating the key set are not disturbed.
            this.catalog_.put(fileRef, ma);
        }

        return ma;
    }

    /**
     * A null path returns every artifact; otherwise only artifacts whose folder equals the path
     * exactly are returned, optionally filtered by a name prefix.
     */
    protected Collection<ModelArtifact> getArtifactCollection(
            final String path, final String prefix) throws ModelArchiveException {
        String key;
        LinkedList<ModelArtifact> l = new LinkedList<ModelArtifact>();

        if (path == null) {
            // Add all artifacts
            for (Iterator<String> iter = this.catalog_.keySet().iterator(); iter.hasNext();) {
                key = iter.next();
                l.add(this.internalGetArtifact(key));
            }
        } else {
            for (Iterator<String> iter = this.catalog_.keySet().iterator(); iter.hasNext();) {
                key = iter.next();
                int spos = key.lastIndexOf('/');
                // A key with no slash gets folder "", which matches ROOT_PATH;
                // "compiler/M_physical_model.xml" gives "compiler/".
                String keyPath = (spos == -1) ? "" : key.substring(0, spos + 1);
                if (keyPath.equals(path)) {
                    //
                    // Found the artifact
                    //
                    ModelArtifact artifact = this.internalGetArtifact(key);
                    // The prefix is checked after the artifact is loaded, so non-matching
                    // artifacts in the folder still have their content read.
                    if (null != prefix && !artifact.getName().startsWith(prefix)) {
                        continue;
                    }
                    l.add(artifact);
                }
            }
        }
        return l;
    }

    /*
     * This method just add model artifact to memory. To persist the change,
     * writeArchive method of the archive shall be called.
     */
    protected void internalAddArtifact(final String path, final ModelArtifact artifact) throws ModelArchiveException {
        // Check input parameter
        if (null == artifact) {
            throw new ModelArchiveInvalidParameterException("null artifact");
        }
        if (null == artifact.getFileName() || "".equals(artifact.getFileName())) {
            throw new ModelArtifactInvalidNameException(artifact.getFileName());
        }

        // Add in catalog and name to file map
        String fileRef = path + artifact.getFileName();
        if (this.catalog_.containsKey(fileRef) || this.nameToFileMap_.containsKey(artifact.getName())) {
            throw new ModelArchiveDuplicateKeyException(artifact.getName(), fileRef);
        }

        // Stamps the caller's artifact with the archive's namespace URI.
        artifact.setModelNsUri(this.getModelNsUri());
        this.catalog_.put(fileRef, artifact);
        this.nameToFileMap_.put(artifact.getName(), fileRef);
    }

    protected boolean internalRemoveArtifact(final String name) throws PrimaryModelImmutableException {
        // Remove the artifact.
        if (name.equals("xmeta_system_model")) {
            throw new PrimaryModelImmutableException();
        }
        // Check if the artifact exists
        String fileRef = this.nameToFileMap_.get(name);
        if (fileRef == null) {
            return false;
        }
        // Removal affects memory only; the file changes on the next writeArchive.
        this.catalog_.remove(fileRef);
        this.nameToFileMap_.remove(name);
        return true;
    }

    /*
     * This method loads archive information. It reads only
     * archive.xml and stores the information in memory.
     */
    protected void loadCatalog() throws ModelArchiveException {
        JarEntry entry;
        JarEntry archiveEntry = null;
        String name;
        // This handle is closed on every path: before the catalog exception below or in the
        // finally block.
        JarFile jarFile = this.getJarFile();

        // Find base path and archive.xml
        for (Enumeration<JarEntry> entries = jarFile.entries(); entries.hasMoreElements();) {
            entry = entries.nextElement();
            name = entry.getName();
            // Takes the first entry containing a slash and ending in "/archive.xml"; the base path
            // is the text up to the first slash, so "M/archive.xml" gives "M/".
            int spos = name.indexOf('/');
            if (spos != -1 && name.endsWith("/archive.xml")) {
                this.jarBasePath_ = name.substring(0, spos + 1);
                archiveEntry = entry;
                break;
            }
        }

        // Closed here because the finally block below covers only the parsing step.
        if (archiveEntry == null) {
            try {
                jarFile.close();
            } catch (IOException e) {
                // ignore
            }
            throw new InvalidArchiveCatalogException();
        }

        // Parse the archive information
        ModelArtifactParser parser = new ModelArtifactParser();
        try {
            // The parser's map, from file reference to artifact, replaces the empty catalog.
            this.catalog_ = parser.parse(jarFile.getInputStream(archiveEntry));
            this.convertedDeployment_ = parser.isConvertedDeployment();

            for (Iterator<Map.Entry<String, ModelArtifact>> iter = this.catalog_.entrySet().iterator(); iter.hasNext();) {
                Map.Entry<String, ModelArtifact> entry2 = iter.next();
                String fileRef = entry2.getKey();
                ModelArtifact artifact = entry2.getValue();
                String name2 = artifact.getName();
                // Rebuilds the name map from the catalog; a duplicate name rejects the whole
                // archive.
                if (this.nameToFileMap_.containsKey(name2)) {
                    // Duplicate artifact name
                    throw new ModelArchiveDuplicateKeyException(artifact.getName(), fileRef);
                }
                this.nameToFileMap_.put(name2, fileRef);
            }

            // Set model information from xmeta_system_model
            ModelArtifact model = this.getArtifact("xmeta_system_model");
            if (model == null) {
                throw new PrimaryModelNotFoundException();
            }
            this.internalSetModelInfo(model);

            // Set Model URI to ModelArtifacts
            for (Iterator<ModelArtifact> iter = this.catalog_.values().iterator(); iter.hasNext();) {
                ModelArtifact artifact = iter.next();
                artifact.setModelNsUri(this.modelNsUri_);
            }

        } catch (IOException e) {
            throw new ModelArchiveIOException(e);
        } finally {
            try {
                jarFile.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    /**
     * Each call opens a new handle that the caller must close.
     */
    private JarFile getJarFile() throws ModelArchiveException {
        try {
            return new JarFile(this.jarFile_);
        } catch (IOException e) {
            throw new ModelArchiveIOException(e);
        }
    }

    /**
     * Validate the model file
     *
     * @param file
     *            A {@link File}
     * @throws ModelArchiveException
     */
    private void validateArchiveFile(final File file) throws ModelArchiveException {
        // Checks only that the file exists and ends in ".jar"; loadCatalog checks the contents.
        if (null == file || !file.exists()) {
            throw new ModelArchiveInvalidParameterException("file " + file);
        }
        if (!file.getName().endsWith(".jar")) {
            throw new InvalidArchiveFile();
        }
    }

    /** {@inheritDoc} */
    @Override
    public Collection<ModelArtifact> getPreviousModelUpgradeArtifacts() throws ModelArchiveException {
        // The change analysis and upgrade physical model also live in the upgrade folder; the
        // prefix keeps only previous upgrade jars.
        Collection<ModelArtifact> previousModelUpgradeArtifacts = this.getArtifactCollection(UPGRADE_PATH,
                "xmeta_system_previous_upgrade_");
        return previousModelUpgradeArtifacts;
    }

    /**
     * {@inheritDoc}
     */

    @Override
	public String toString() {
    	String result = null;
    	// The name is unset only for instances made with the no-argument constructor, which then
    	// fall back to Object's string form.
    	if (this.modelName_ == null) {
    		result = super.toString();
    	} else {
    		result = this.modelName_ + " (uri=" + this.modelNsUri_+ ")";
    	}
        return result;
    }

}
