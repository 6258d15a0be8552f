package com.ibm.xmeta.sdk.common;

import com.ibm.iis.xmeta.util.ModelArtifact;

/**
 * This class provides utilities to create
 * {@link com.ibm.iis.xmeta.util.ModelArtifact} which is not supported by the
 * public {@link ModelArtifactFactory}.
 *
 */
public final class InternalModelArtifactFactory {

    /**
     * Static methods only; not instantiable.
     */
    private InternalModelArtifactFactory() {
    }

    /**
     * Create an artifact for the physical model
     *
     * @param content
     *            Physical model content
     * @return A {@link ModelArtifact}
     */
    public static final ModelArtifact createPhysicalModelXml(final byte[] content) {
        // DefaultModelArchive.addArtifact places this name in compiler/ and names the file model
        // name plus "_physical_model.xml".
        ModelArtifact artifact = new ModelArtifact("xmeta_system_physical_model", null, content);
        artifact.setDescription("Physical model"); //$NON-NLS-1$
        return artifact;
    }

    /**
     * Create an artifact for the upgrade physical model
     *
     * @param content
     *            Upgrade physical model content
     * @return A {@link ModelArtifact}
     */
    public static final ModelArtifact createUpgradePhysicalModelXml(final byte[] content) {
        // addArtifact places this name in upgrade/ with model name plus
        // "_upgrade_physical_model.xml".
        ModelArtifact artifact = new ModelArtifact("xmeta_system_upg_physical_model", null, content);
        artifact.setDescription("Physical model for upgrade"); //$NON-NLS-1$
        return artifact;
    }

    /**
     * Create a dependency list artifact
     *
     * @param content
     *            Dependency list content
     * @return A {@link ModelArtifact}
     */
    public static final ModelArtifact createDependencyListXml(final byte[] content) {
        // addArtifact places this name in compiler/ with model name plus "_dependency_list.xml".
        ModelArtifact artifact = new ModelArtifact("xmeta_system_dep_list", null, content);
        artifact.setDescription("Contains ddependency models"); //$NON-NLS-1$
        return artifact;
    }

    /**
     * Create a {@link ModelArtifact} with the passed in values.
     *
     * @param nsUri
     *            URI of the model
     * @param artifactName
     *            Name of the artifact
     * @param fileType
     *            Artifact's file type
     * @param contentType
     *            Artifact's content type
     * @param desc
     *            Artifact description
     * @param artifactFileName
     *            Artifact file name.
     * @param data
     *            A byte array. Usually it is a byte array of a file.
     * @return A {@link ModelArtifact}
     */
    public static final ModelArtifact createModelArtifact(final String nsUri, final String artifactName,
            final String fileType, final String contentType, final String desc, final String artifactFileName, final byte[] data) {
        // Carries no fileRef; the custom-artifact flag is not set here.
        return new ModelArtifact(nsUri, artifactName, fileType, contentType, desc, artifactFileName, data);
    }

    /**
     * Create a {@link ModelArtifact} with the passed in values.
     *
     * @param nsUri
     *            URI of the model
     * @param artifactName
     *            Name of the artifact
     * @param fileType
     *            Artifact's file type
     * @param contentType
     *            Artifact's content type
     * @param desc
     *            Artifact description
     * @param artifactFileName
     *            Artifact file name.
     * @param artifactFileRef
     *            Specifies internal mapping reference.
     * @param data
     *            A byte array. Usually it is a byte array of a file.
     * @return A {@link ModelArtifact}
     */
    public static final ModelArtifact createModelArtifact(final String nsUri, final String artifactName,
            final String fileType, final String contentType, final String desc, final String artifactFileName,
            final String artifactFileRef, final byte[] data) {
        // Carries the fileRef so an artifact rebuilt after lazy loading keeps its place; the
        // caller must copy the custom-artifact flag.
        return new ModelArtifact(nsUri, artifactName, fileType, contentType, desc, artifactFileName, artifactFileRef, data);
    }
}
