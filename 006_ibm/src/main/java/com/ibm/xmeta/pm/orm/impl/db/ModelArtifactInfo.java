package com.ibm.xmeta.pm.orm.impl.db;

import com.ibm.xmeta.pm.orm.impl.db.def.DefUtils;

import java.util.Date;

/**
 * Model for model artifact information.
 */
public class ModelArtifactInfo extends BaseInfo
{
   private static final long serialVersionUID = -6582684161734769990L;
   
   //***********************************************************
   
   /** Bit 1 = custom file */
   public static final int BIT_CUSTOM = 1;
   
   //***********************************************************

   /** Source file URI */
   private String uri_;
   /** Original file name */
   private String name_;
   /** Source file name within archive (if any) */
   private String fileName_;
   /** Tool-defined file type */
   private String fileType_;
   /** Type of artifact as description string */
   private String contentType_;
   /** optional descrption */
   private String description_;
   /** 0 or 1 */
   private short active_;
   /** Model version (identifier or version string) */
   private String modelVersion_;
   /** Size of raw data */
   private long contentLen_;
   /** Bits in flags; currently only BIT_CUSTOM (custom artifact) */
   private int flags_;
   
   //***********************************************************

   /**
    * Constructor.
    * All params are required; non-mandatory string values may
    * be provided but set to <code>null</code>, numerical params
    * are set to zero.  
    * @param modificationUser user name of change
    * @param modificationLocation IP address
    * @param modificationProcess supplemental tool identifier
    * @param modificationTime date/time stamp
    * @param uri source file URI
    * @param name original file name
    * @param fileName source file name within archive (if any)
    * @param fileType tool-defined file type
    * @param contentType type of artifact as description string
    * @param description optional descrption
    * @param active 0 or 1
    * @param modelVersion model version (identifier or version string)
    * @param contentLen size of raw data
    * @param flags  Bits in flags; currently only BIT_CUSTOM (custom artifact)
    */
   public ModelArtifactInfo(String modificationUser,
                            String modificationLocation,
                            String modificationProcess,
                            Date modificationTime,
                            String uri,
                            String name,
                            String fileName,
                            String fileType,
                            String contentType,
                            String description,
                            short active,
                            String modelVersion,
                            long contentLen,
                            int flags)
   {
      // BaseInfo receives the modification user, location, process and time. The remaining values
      // are stored as given, with no validation.
      super(modificationUser, modificationLocation, modificationProcess, modificationTime);
      uri_ = uri;
      name_ = name;
      fileName_ = fileName;
      fileType_ = fileType;
      contentType_ = contentType;
      description_ = description;
      // The 0-or-1 range of active is not enforced here.
      active_ = active;
      modelVersion_ = modelVersion;
      contentLen_ = contentLen;
      // flags is kept whole; only BIT_CUSTOM is read, through getCustomFlag.
      flags_ = flags;
   }
   
   //***********************************************************

   /**
    * Returns source file URI.
    * @return source file URI
    */
   public String getUri()
   {
      // uri and name are not checked at construction, so either may be null.
      return uri_;
   }

   /**
    * Returns original file name.
    * @return original file name
    */
   public String getName()
   {
      return name_;
   }

   /**
    * Returns source file name within archive (if any).
    * @return source file name within archive (if any);
    * may be <code>null</code>
    */
   public String getFileName()
   {
      return fileName_;
   }

   /**
    * Returns tool-defined file type.
    * @return ttool-defined file type; may be
    * <code>null</code>
    */
   public String getFileType()
   {
      return fileType_;
   }

   /**
    * Returns type of artifact as description string.
    * @return type of artifact as description string;
    * may be <code>null</code>
    */
   public String getContentType()
   {
      return contentType_;
   }
   
   /**
    * Returns size of raw content.
    * @return size of raw content
    */
   public long getContentLength()
   {
      // This is the length passed to the constructor; it is not derived from any stored content.
      return contentLen_;
   }
   
   /**
    * Returns <code>true</code> if custom flag is set.
    * @return <code>true</code> if custom flag is set;
    * <code>false</code> otherwise
    */
   public boolean getCustomFlag()
   {
      // Only BIT_CUSTOM is tested; flags has no other getter.
      return DefUtils.isBitSet(flags_, BIT_CUSTOM);
   }

   /**
    * Returns optional descrption.
    * @return optional descrption; may be <code>null</code>
    */
   public String getDescription()
   {
      return description_;
   }

   /**
    * Returns 0 or 1.
    * @return 0 or 1
    */
   public short getActive()
   {
      return active_;
   }

   /**
    * Returns Model version (identifier or version string).
    * @return Model version (identifier or version string);
    * may be <code>null</code>
    */
   public String getModelVersion()
   {
      return modelVersion_;
   }

} // End class ModelArtifactInfo
