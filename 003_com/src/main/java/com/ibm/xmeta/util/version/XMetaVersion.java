package com.ibm.xmeta.util.version;

/**
 * This class provides version information about XMeta.
 */
public final class XMetaVersion {

   private XMetaVersion() {
      // no instances
   }


   /**
    * Returns the generated constant, fixed when this class was compiled.
    */
   public static String getVersionLabel() {
      return GeneratedXMetaVersionString.XMETA_VERSION;
   }


   public static String getBuildTimeLabel() {
      return GeneratedXMetaVersionString.DATE_TIME;
   }
}
