package com.ibm.xmeta.datamgmt;

import com.ibm.iis.xmeta.client.option.BaseOptions;

/**
 * Class supplied to specify the various options that customer can pass while deleting the asset or
 * nested Asset.
 *
 */
public class DataMgmtDeleteOptions extends BaseOptions {

  /**
   * Changing this breaks deserializing instances written with the current value.
   */
  private static final long serialVersionUID = -6548997558055123876L;

  /**
   * Pre defined static immutable DataMgmtDeleteOptions object.
   */
  public static final DataMgmtDeleteOptions DEFAULT = new DataMgmtDeleteOptions(false, false);

  public static final String PREVIEW_ONLY = "preview";
  public static final String TOLERATE_DUPLICATES = "tolerateDuplicates";

  // Specifies whether the user wants to know the assets that will be deleted without
  // actually deleting them. Default value is false.
  private boolean previewOnly_ = false;

  // Sets whether the user wants to tolerate assets with duplicate names to be
  // deleted. Default value is false.
  private boolean tolerateDuplicates_ = false;

  /**
   * Private constructor to create the immutable version.
   *
   * @param previewOnly defines whether to only preview what delete will actually delete
   * @param tolerateDuplicates defines whether to tolerate duplicates to be deleted.
   */
  private DataMgmtDeleteOptions(boolean previewOnly, boolean tolerateDuplicates) {
    // True gives the immutable form used for the shared DEFAULT; the setters call checkImutable
    // before writing.
    super(true);
    previewOnly_ = previewOnly;
    tolerateDuplicates_ = tolerateDuplicates;
  }

  /**
   * Construct a mutable instance with default values.
   */
  public DataMgmtDeleteOptions(){
    // False gives a mutable instance, with both flags starting false.
    super(false);
  }

  /**
   * Let user know about the assets that will be deleted without actually deleting
   * them.
   *
   * @return true or false
   */
  public boolean isPreviewOnly() {
    return previewOnly_;
  }

  /**
   * Set whether the user wants to know the assets that will be deleted without
   * actually deleting them. Default is "false".
   *
   * Only applicable to mutable options.
   *
   * @param previewOnly defines whether to only preview what delete will actually delete
   */
  public void setPreviewOnly(boolean previewOnly) {
    // The check runs before the write, so a failing check leaves the value unchanged.
    checkImmutable();
    previewOnly_ = previewOnly;
  }

  /**
   * Gets whether to ignore duplicate asset during a delete command
   * @return true or false
   */
  public boolean isTolerateDuplicates() {
    return tolerateDuplicates_;
  }

  /**
   * Set whether to ignore duplicate assets during delete command.
   * Default is "false". Only applicable to mutable options.
   *
   * @param tolerateDuplicates defines whether to tolerate duplicates to be deleted.
   */
  public void setTolerateDuplicates(boolean tolerateDuplicates) {
    checkImmutable();
    tolerateDuplicates_ = tolerateDuplicates;
  }
}
