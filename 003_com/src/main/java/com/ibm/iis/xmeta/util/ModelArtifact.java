package com.ibm.iis.xmeta.util;

import java.io.Serializable;

/**
 * This class encapsulate the details of an artifact associated with a model.
 * A model may have an associated set of artifacts (e.g. XSD files) which 
 * formally define aspects of the model. 
 */
public class ModelArtifact implements Serializable
{
   /**
    * Changing this value makes instances serialized under the old value fail to deserialize.
    */
   private static final long serialVersionUID = 3951664710247562920L;
   
   private String fileName_;
   private String fileRef_;
   private String nsURI_;  // Model name space of which this file belongs to
   private String name_;
   private String fileType_; 
   private String contentType_; 
   private String description_;
   /**
    * Stored by reference: constructors keep the caller's array and getContent returns the same
    * array, so writes to either alter this artifact's content.
    */
   private byte[] data_;

   /*
    * Active/Inactive flag.
    */
   private Boolean active_ = Boolean.TRUE;
   
   /*
    * If true, then it is custom artifact.
    */
   private boolean isCutomArtifac = false;

   /**
    * Not callable from outside; every public constructor needs at least a name, file name and
    * data.
    */
   private ModelArtifact() {}
   
   /**
    * Constructor for creating Artifact without content type.
    * @param name
    * @param fileName
    * @param data
    */
   public ModelArtifact(String name, String fileName, byte[] data){
      // This constructor leaves the namespace, file type, content type, description and file
      // reference null.
      name_ = name;
      fileName_ = fileName;
      data_ = data;
   }

   /**
    * Constructor for creating Artifact with content type and fileName.
    * 
    * @param name
    * @param fileName
    * @param data
    * @param fileType
    * @param contentType
    */
   public ModelArtifact(String name, String fileName, byte[] data, String fileType, String contentType){
      name_ = name;
      fileName_ = fileName;
      data_ = data;
      fileType_ = fileType;
      contentType_ = contentType;
   }
   
   /**
    * Constructor for creating Artifact with in memory data.
    * @param nsURI
    * @param name
    * @param fileType
    * @param contentType
    * @param description
    * @param fileName
    * @param data
    */
   public ModelArtifact(String nsURI, String name, String fileType,
         String contentType, String description, String fileName, byte[] data) {
      nsURI_ = nsURI;
      name_ = name;
      fileType_ = fileType;
      contentType_ = contentType;
      description_ = description;
      fileName_ = fileName;
      data_ = data;
   }

   /**
    * Constructor for creating Artifact with in memory data and fileRef.
    * @param nsURI
    * @param name
    * @param fileType
    * @param contentType
    * @param description
    * @param fileName
    * @param fileRef
    * @param data
    */
   public ModelArtifact(String nsURI, String name, String fileType,
         String contentType, String description, String fileName, String fileRef, byte[] data) {
      nsURI_ = nsURI;
      name_ = name;
      fileType_ = fileType;
      contentType_ = contentType;
      description_ = description;
      fileName_ = fileName;
      data_ = data;
      fileRef_ = fileRef;
   }

   /**
    * Returns the file name of the artifact
    * @return fileName
    */
   public String getFileName() {
      return fileName_;
   }
   
   public void setFileName(String fileName) {
      this.fileName_ = fileName;
   }
   
   /**
    * Returns the "raw" content stored by the instance
    * @return byte []
    */
   public byte[] getContent() {
      return this.data_;
   }
   
   /**
    * Returns the namespace URI of the model with which this artifact is 
    * associated
    * @return name space uri
    */
   public String getModelNSUri() {
      return this.nsURI_;
   }
   
   public void setModelNsUri(String ns) {
      this.nsURI_ = ns;
   }
   
   /**
    * Return the name of the artifact
    * @return name of artifact
    */
   public String getName() {
      return name_;
   }
   
   /**
    * @return the fileType
    */
   public String getFileType() {
      return fileType_;
   }

   /**
    * @param fileType the fileType to set
    */
   public void setFileType(String fileType) {
      this.fileType_ = fileType;
   }

   /**
    * @return the contentType
    */
   public String getFileContentType() {
      return contentType_;
   }

   /**
    * @param contentType the contentType to set
    */
   public void setContentType(String contentType) {
      this.contentType_ = contentType;
   }

   /**
    * @return the description
    */
   public String getDescription() {
      return description_;
   }

   /**
    * @param description the description to set
    */
   public void setDescription(String description) {
      this.description_ = description;
   }
   
   public String getFileRef() {
      return fileRef_;
   }
   
   public void setFileRef(String fileRef) {
      this.fileRef_ = fileRef;
   }

   public boolean isActive() {
      // Unboxed here; active_ starts TRUE and only setActive assigns it, so it is never null in
      // this class.
      return active_;
   }

   public void setActive(boolean active) {
      this.active_ = active;
   }
   
   /**
    * 
    * @return true if name is not null and starts with "xmeta_", otherwise false.
    */
   public boolean isXMetaArtifact() {
      // Every "xmeta_system_" name also starts with "xmeta_", so a system artifact is always an
      // XMeta artifact too.
      if (getName() != null && getName().startsWith("xmeta_")) {
         return true;
      }
      return false;
   }
   
   /**
    * @return true if this artifact's name is not null and starts with "xmeta_system_", otherwise false.
    */
   public boolean isXMetaSystemArtifact() {
      return isXMetaSystemArtifact(getName());
   }

   /**
    * Sets if the artifact is custom artifact or is system artifact.
    * @param artifact, true if custom artifact otherwise false. 
    */
   public void setIsCustomArtifact(boolean artifact) {
	   // Independent of the name prefix: neither isXMetaArtifact nor isXMetaSystemArtifact reads
	   // this flag.
	   isCutomArtifac = artifact;
   }
   
   /**
    * Returns the value true if the artifact is custom artifact. 
    * @return
    */
   public boolean getIsCustomArtifact() {
	   return isCutomArtifac;
   }
   
   /**
    * 
    * @return true if name is not null and starts with "xmeta_system_", otherwise false.
    */
   public static boolean isXMetaSystemArtifact(String artifactName) {
      // A null name yields false rather than throwing.
      if (artifactName != null && artifactName.startsWith("xmeta_system_")) {
         return true;
      }
      return false;
   }   
}
