package com.ibm.xmeta.sdk.common;

import java.io.Serializable;

/**
 * ModelArtifact class encapsulates all artifacts of all types needed to specify a model along with its deployment
 * information.
 * 
 */
public class ModelArtifact implements Serializable {

    /**
     * The default serial version ID.
     */
    private static final long serialVersionUID = 3951664710247562920L;

    /**
     * Not callable from other classes, so outside code must supply the fields through a
     * constructor or a factory.
     */
    @SuppressWarnings("unused")
    private ModelArtifact() {
        // no-op
    }

    /**
     * Creates a (minimal) model artifact which can only be used to hold models.
     * 
     * @param name
     *            of the model
     * @param fileName
     *            of the file containing the model
     * @param data
     *            file with the model
     */
    ModelArtifact(String name, String fileName, byte[] data) {
        // Minimal form: ns uri, file type, content type and description stay null. The array is
        // kept by reference, so later changes to it by the caller show up in getContent.
        name_ = name;
        fileName_ = fileName;
        data_ = data;
    }

    /**
     * Package private constructor
     * 
     * @param name
     *            name of the artifact
     * @param fileName
     *            file name of the artifact
     * @param data
     *            binary data of the artifact
     * @param fileType
     *            artifact file type
     * @param fileContentType
     *            artifact content type
     */
    ModelArtifact(String name, String fileName, byte[] data, String fileType, String fileContentType) {
        // The argument order differs from the seven-argument constructor: here name, file name and
        // data come first.
        name_ = name;
        fileName_ = fileName;
        data_ = data;
        fileType_ = fileType;
        contentType_ = fileContentType;
    }

    /**
     * Package private constructor
     * 
     * @param nsUri
     *            the model ns uri
     * @param name
     *            name of the artifact
     * @param fileType
     *            artifact file type
     * @param fileContentType
     *            artifact content type
     * @param description
     *            description of the artifact
     * @param fileName
     *            file name of the artifact
     * @param data
     *            binary data of the artifact
     */
    ModelArtifact(String nsUri, String name, String fileType, String fileContentType, String description,
            String fileName, byte[] data) {
        nsURI_ = nsUri;
        name_ = name;
        fileType_ = fileType;
        contentType_ = fileContentType;
        description_ = description;
        fileName_ = fileName;
        data_ = data;
    }

    private String fileName_;
    private String nsURI_;
    private byte[] data_;
    private String name_;
    private String fileType_;
    private String contentType_;
    private String description_;
    /**
     * A new artifact counts as active until setActive(false) is called.
     */
    private Boolean active_ = true;
    /**
     * Changed only through setIsCustomArtifact, so it stays false unless a custom factory marks
     * it.
     */
    private boolean isCutomArtifac = false;

    /**
     * Returns the file name associated with this model artifact.
     * 
     * @return file name if the artifact comes from a file otherwise null
     * 
     */
    public String getFileName() {
        return fileName_;
    }

    /**
     * Sets the file name of this model artifact.
     * 
     * @param fileName
     *            file name of the model artifact
     */
    public void setFileName(String fileName) {
        fileName_ = fileName;
    }

    /**
     * Returns the data associated with this model artifact.
     * 
     * @return data byte content of this model artifact
     */
    public byte[] getContent() {
        // Returns the stored array itself, so writes to it change this artifact.
        return data_;
    }

    /**
     * Returns the ns uri of the model for this artifact.
     * 
     * @return the model ns uri
     */
    public String getModelNSUri() {
        return nsURI_;
    }

    public void setModelNsUri(String nsURI) {
        nsURI_ = nsURI;
    }

    /**
     * Returns the name of this model artifact.
     * 
     * @return the name of this model artifact
     */
    public String getName() {
        return name_;
    }

    /**
     * return the file type of this artifact
     * 
     * @return the file type
     */
    public String getFileType() {
        return fileType_;
    }

    /**
     * Sets the file type of this artifact
     * 
     * @param type
     *            the file type
     */
    public void setFileType(String type) {
        fileType_ = type;
    }

    public String getFileContentType() {
        return contentType_;
    }

    public void setContentType(String type) {
        contentType_ = type;
    }

    /**
     * return the description of this artifact
     * 
     * @return the description
     */
    public String getDescription() {
        return description_;
    }

    public void setDescription(String description) {
        description_ = description;
    }

    /**
     * return the active status for the model
     * 
     * @return true if active
     */
    public boolean isActive() {
        return active_;
    }

    public void setActive(boolean active) {

        active_ = active;
    }

    /**
     * A null name counts as not xmeta. Every system artifact also passes this check, since
     * "xmeta_system_" starts with "xmeta_".
     */
    public boolean isXMetaArtifact() {
        if (getName() != null) {
            if (getName().startsWith("xmeta_")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stricter than isXMetaArtifact: e.g. "xmeta_delete_rules" passes that check but not this one.
     */
    public boolean isXMetaSystemArtifact() {
        if (getName() != null) {
            if (getName().startsWith("xmeta_system_")) {
                return true;
            }
        }
        return false;
    }

    public void setIsCustomArtifact(boolean isCustom) {

        this.isCutomArtifac = isCustom;

    }

    public boolean getIsCustomArtifact() {

        return isCutomArtifac;
    }
}
