package com.ibm.xmeta.pm.orm.impl.db;

import java.util.Date;

/**
 * Model for model deployment information.
 */
public class ModelDeployInfo extends BaseInfo
{
   private static final long serialVersionUID = -8283853895163822041L;
   
   //***********************************************************

   /** Tool version */
   private String toolVersion_;
   /** Model version */
   private String modelVersion_;
   
   //***********************************************************

   /**
    * Constructor.
    * @param modificationUser user name of change
    * @param modificationLocation IP address
    * @param modificationProcess supplemental tool identifier
    * @param modificationTime date/time stamp
    * @param toolVer tool version
    * @param modelVer Model version
    */
   public ModelDeployInfo(String modificationUser, String modificationLocation,
                          String modificationProcess, Date modificationTime,
                          String toolVer, String modelVer)
   {
      // Modification details go to BaseInfo. The two version strings are stored as given and may
      // be null, as the getters state.
      super(modificationUser, modificationLocation, modificationProcess, modificationTime);
      toolVersion_ = toolVer;
      modelVersion_ = modelVer;
   }

   //***********************************************************

   /**
    * Returns tool version.
    * @return tool version; may be <code>null</code>
    */
   public String getToolVersion()
   {
      // Tool and model versions are independent values; neither is parsed or compared here.
      return toolVersion_;
   }

   /**
    * Returns model version.
    * @return model version; may be <code>null</code>
    */
   public String getModelVersion()
   {
      return modelVersion_;
   }

} // End class ModelDeployInfo
