package com.ibm.xmeta.datamgmt;

import com.ibm.iis.xmeta.client.option.BaseOptions;

/**
 * This class contains the options that can be supplied by caller when exporting assets.
 *
 */
public class DataMgmtExportOptions extends BaseOptions {

  /**
   * Changing this breaks deserializing instances written with the current value.
   */
  private static final long serialVersionUID = -3917726113538670790L;

  /**
   * Pre defined immutable DataMgmtExportOptions object with default values.
   */
  public static final DataMgmtExportOptions DEFAULT = new DataMgmtExportOptions(false , false , false , false , DataMgmtExportOptions.DEFAULT_XMI_ENCODING);

  /**
   * This is a compile-time constant, so DEFAULT above already gets "UTF-8" although it is declared
   * earlier. If it were computed at run time, DEFAULT would be built with null.
   */
  public static final String DEFAULT_XMI_ENCODING = "UTF-8";

  // Flag for identifying whether contact assignment shall be included or not.
  // Default to not.
  private boolean includeContactAssignment_ = false;

  // Flag for identifying whether annotation shall be excluded or not.
  // Default is "false".
  private boolean excludeAnnotations_ = false;

  // Flag for identifying whether data connection shall be included or not.
  // Default is "false".
  private boolean includeDataConnection_ = false;

  // Flag for identifying whether duplicated assets shall be tolerant or not.
  // Default is "false".
  private boolean tolerateDuplicates_ = false;

  // XMI encoding
  private String xmiEncoding_ = DEFAULT_XMI_ENCODING;

  /**
   * Private constructor for creation of immutable DataMgmtExportOptions object with the given values.
   *
   * @param includeContactAssignment defines if contact assignment should be part of export
   * @param excludeAnnotations defines if annotations should be excluded from export
   * @param includeDataConnection defines if data connection should be part of export
   * @param tolerateDuplicates defines if to tolerate duplicates
   * @param xmiEncoding defines encoding used for xmi
   */
  private DataMgmtExportOptions(boolean includeContactAssignment, boolean excludeAnnotations, boolean includeDataConnection,
      boolean tolerateDuplicates, String xmiEncoding) {
    // True gives the immutable form used for the shared DEFAULT.
    super(true);
    includeContactAssignment_ = includeContactAssignment;
    excludeAnnotations_ = excludeAnnotations;
    includeDataConnection_ = includeDataConnection;
    tolerateDuplicates_ = tolerateDuplicates;
    // The encoding is stored as given; nothing here checks it.
    xmiEncoding_ = xmiEncoding;
  }

  /**
   * Construct a mutable instance with default values.
   */
  public DataMgmtExportOptions(){
    // This is a mutable instance: all flags are false and the encoding is "UTF-8" until set.
    super(false);
  }

  /**
   * Check whether flag to include contact assignment in export is set to true or false.
   *
   * @return true or false based on setting include contact assignment flag.
   */
  public boolean isIncludeContactAssignment() {
    return includeContactAssignment_;
  }

  /**
   * Sets the flag to include contact assignment in the export. Only applicable
   * to mutable options.
   *
   * @param includeContactAssignment defines if contact assignment should be part of export
   */
  public void setIncludeContactAssignment(boolean includeContactAssignment) {
    // The check runs before the write, so a failing check leaves the flag unchanged; the other
    // setters follow the same order.
    checkImmutable();
    includeContactAssignment_ = includeContactAssignment;
  }

  /**
   * Check whether to exclude annotation or not.
   *
   * @return true or false based on setting exclude annotations flag.
   */
  public boolean isExcludeAnnotations() {
    return excludeAnnotations_;
  }

  /**
   * Sets the flag to exclude annotations from being exported. Only applicable
   * to mutable options.
   *
   * @param excludeAnnotations defines if annotations should be excluded from export
   */
  public void setExcludeAnnotations(boolean excludeAnnotations) {
    checkImmutable();
    excludeAnnotations_ = excludeAnnotations;
  }

  /**
   * Check whether to include data connection or not.
   *
   * @return true or false based on setting include data connection flag.
   */
  public boolean isIncludeDataConnection() {
    return includeDataConnection_;
  }

  /**
   * Sets the flag to include data connection in export. Only applicable
   * to mutable options.
   *
   * @param includeDataConnection - defines if data connection should be part of export
   */
  public void setIncludeDataConnection(boolean includeDataConnection) {
    checkImmutable();
    includeDataConnection_ = includeDataConnection;
  }

  /**
   * Check whether duplicated assets are tolerated or not.
   *
   * @return true or false based on setting duplicated assets flag.
   */
  public boolean isTolerateDuplicates() {
    return tolerateDuplicates_;
  }

  /**
   * Sets the flag that defines if to tolerate duplication of assets or not.
   *
   * @param tolerateDuplicates defines if to tolerate duplicates
   */
  public void setTolerateDuplicates(boolean tolerateDuplicates) {
    checkImmutable();
    tolerateDuplicates_ = tolerateDuplicates;
  }

  /**
   * Get value for xmi encoding. Defaults to UTF-8.
   *
   * @return xmi encoding
   * @see DataMgmtExportOptions#DEFAULT_XMI_ENCODING
   */
  public String getXmiEncoding() {
    return xmiEncoding_;
  }

  /**
   * Set value for xmi encoding. Only applicable to mutable options.
   *
   * @see DataMgmtExportOptions#DEFAULT_XMI_ENCODING
   */
  public void setXmiEncoding(String xmiEncoding) {
    checkImmutable();
    // Any string, including null, is accepted and replaces the "UTF-8" default.
    xmiEncoding_ = xmiEncoding;
  }
}
