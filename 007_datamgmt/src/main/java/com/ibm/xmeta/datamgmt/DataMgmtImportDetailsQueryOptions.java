package com.ibm.xmeta.datamgmt;

import java.util.Date;

/**
 * This class contains the query options that can be supplied by caller when querying
 * import details.
 *
 */
public class DataMgmtImportDetailsQueryOptions {

  /**
   * Unlike the export and delete options, this class has no immutability check, so calling a
   * setter on DEFAULT changes it for every user.
   */
  public static final DataMgmtImportDetailsQueryOptions DEFAULT = new DataMgmtImportDetailsQueryOptions(null, null, null, null);

  // Time stamp from which results of query are expected.
  private Date fromTimestamp_ = null;

  // Time stamp till which results of query are expected.
  private Date toTimestamp_ = null;

  // Name of the user for whom results are expected.
  private String userName_ = null;

  // Import details handle for which results are expected.
  private String importDetailsHandle_ = null;

  /**
   * Private constructor used to create the DEFAULT instance.
   */
  private DataMgmtImportDetailsQueryOptions(Date fromTimestamp, Date toTimestamp,
      String userName, String importDetailsHandle) {
    // Dates are kept by reference, so changing a passed Date later changes this option.
    fromTimestamp_ = fromTimestamp;
    toTimestamp_ = toTimestamp;
    userName_ = userName;
    importDetailsHandle_ = importDetailsHandle;
  }

  /**
   * Construct an instance with default values.
   */
  public DataMgmtImportDetailsQueryOptions(){
  }


  /**
   * Despite the "is" prefix this returns the Date, or null when none was set.
   */
  public Date isFromTimestamp() {
    return fromTimestamp_;
  }


  public void setFromTimestamp(Date fromTimestamp) {
    fromTimestamp_ = fromTimestamp;
  }


  public Date isToTimestamp() {
    return toTimestamp_;
  }


  public void setToTimestamp(Date toTimestamp) {
    toTimestamp_ = toTimestamp;
  }


  public String getUserName() {
    return userName_;
  }


  public void setUserName(String userName) {
    userName_ = userName;
  }


  public String getImportDetailsHandle() {
    return importDetailsHandle_;
  }


  public void setImportDetailsHandle(String importDetailsHandle) {
    importDetailsHandle_ = importDetailsHandle;
  }
}
