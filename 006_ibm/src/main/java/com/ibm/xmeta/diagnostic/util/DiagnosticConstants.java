/*
 * Holds property keys for the diagnostic utility, split into base settings and the user's run
 * selections (probe groups, probe level, probes), plus the platform line separator used to build
 * multi-line text.
 */
package com.ibm.xmeta.diagnostic.util;

public class DiagnosticConstants
{

 public interface BaseConfiguration
  {
   public final static String DOT = ".";
   public final static String DIAGNOSTIC_UTILITY = "DiagnosticUtility";
   public final static String BASE_PROBE_GROUPS = "DiagnosticUtility.probeGroups";
   public final static String PROBES = "probes";
   public final static String CONFIG = "config";
   public final static String DEFAULT_REPORT_IMPL = "defaultReportImpl";
   
   public static final String REPORTS_DIR = "DiagnosticUtility.Reports.dir";
  }
 
 public interface UserConfiguration
  {
   //User config file properties
   public final static String USER_PROBE_GROUPS = "DiagnosticUtility.runProbeGroups";
   public final static String USER_PROBE_LEVEL = "DiagnosticUtility.runProbeLevel";
   public final static String USER_PROBES = "DiagnosticUtility.runDiagnosticProbes";
  }
 
 /**
  * Read once from the line.separator system property when the class loads; StringUtil tokenizes on
  * it and DiagnosticUtils and SummaryTokenGenerator join text with it.
  */
 public final static String NEWLINE = System.getProperty("line.separator");
}
