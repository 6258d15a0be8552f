/*
 * Groups string constants used by diagnostic probes into nested interfaces: archive and manifest
 * names for environment checks, shared path and text fragments, property keys for the application
 * server, database and per-server settings, and script file suffixes. The nested interfaces carry
 * only constants, so callers refer to them as DiagnosticProbeConstants.Common.COLON and so on.
 */
package com.ibm.xmeta.diagnostic.util;

public class DiagnosticProbeConstants
{
  public interface Environment
    {
     /**
      * Standard JAR manifest attribute name; together with META_INF and MANIFEST_FILE_NAME it
      * identifies the entry META-INF/MANIFEST.MF.
      */
     public static final String IMPLEMENTATION_VERSION = "Implementation-Version";
     public static final String RXMETA_EAR = "RXMeta.ear";
     public static final String META_INF = "META-INF";
     public static final String MANIFEST_FILE_NAME = "MANIFEST.MF";
     public static final String DIR_LIST_PROPERTY = "DiagnosticUtility.EnvironmentCompatibilityDiagnosticProbe.directoryList";
     public static final String FILE_LIST_PROPERTY = "DiagnosticUtility.EnvironmentCompatibilityDiagnosticProbe.fileList";
    }
  
  public interface Common
    {
      public static final String BIN = "bin";
      public static final String LIB = "lib";
      public static final String WHITE_SPACE = " ";
      public static final String EMPTY_STRING = "";
      public static final String COLON = ":";
      /**
       * Taken from the file.separator system property when the class loads, so paths joined from
       * BIN and LIB use a backslash on Windows and a slash elsewhere.
       */
      public static final String FILE_SEPERATOR = System.getProperty("file.separator");
    }
  
  public interface General
    {
      public static final String APP_SERVER = "DiagnosticUtility.applicationServer";
      public static final String DATABASE = "DiagnosticUtility.database";
    }
  
  public interface JBoss
    {
      /**
       * Unlike the other property keys in this class, this one starts with XMetaDiagnostic rather
       * than DiagnosticUtility, and configuration files must use it spelled that way.
       */
      public static final String DEPLOYMENT_DIRECTORY_PROPERTY = "XMetaDiagnostic.JBoss.DeploymentDirectory";

    }
  
  public interface WebSphere
    {
      public static final String WEBSPHERE = "WebSphere";
      public static final String WAS_HOME = "DiagnosticUtility.WebSphere.home";
      public static final String WS_ADMIN = "wsadmin";
      public static final String FILE_TAG = "-f";
      public static final String WAS_CELL = "DiagnosticUtility.WebSphere.cell";
      public static final String WAS_NODE = "DiagnosticUtility.WebSphere.node";
      public static final String WAS_SERVER = "DiagnosticUtility.WebSphere.server";
      public static final String SCRIPTS_DIR = "DiagnosticUtility.WebSphere.scriptLocation";
      public static final String PROFILE_NAME = "DiagnosticUtility.WebSphere.profile";
      public static final String PROFILE_PATH = "DiagnosticUtility.WebSphere.profilePath";
      public static final String SECURITY_ENABLED_PROPERTY = "DiagnosticUtility.WebSphere.securityEnabled";
      public static final String WSADMIN_USERNAME_PROPERTY = "DiagnosticUtility.WebSphere.wsAdminUsername";
      /**
       * This is the key under which the admin password is looked up, not a password value.
       */
      public static final String WSADMIN_PASSWORD_PROPERTY = "DiagnosticUtility.WebSphere.wsAdminPassword";
      public static final String RXMETA_APP_NAME_PROPERTY = "DiagnosticUtility.WebSphere.rxMetaAppName";
    }
  
  public interface OS
    {
     /**
      * Suffixes for Windows batch files and Unix shell scripts.
      */
     public static final String BATCH_FILE_SUFFIX = ".bat";
     public static final String SHELL_SCRIPT_SUFFIX = ".sh";
    }
  
}
