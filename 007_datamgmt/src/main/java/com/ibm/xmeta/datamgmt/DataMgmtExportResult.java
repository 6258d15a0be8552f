package com.ibm.xmeta.datamgmt;

import org.eclipse.emf.ecore.EObject;

/**
 * The purpose of this class is to organize what is returned for exportAssets
 * without having to resort to arrays of arrays.
 */
public class DataMgmtExportResult
{

  /**
   * The assets that were exported.
   */
  private EObject[] eObjects_;

  /**
   * The rids of the assets.
   */
  private String[] ridsOfExportedObjects_;

  /**
   * The rids of the link points.
   */
  private String[] ridsOfLinkPoints_;

  /**
   * All three arrays stay null until set, and nothing here ties their lengths together.
   */
  public DataMgmtExportResult() {
  }

  /** Getter for property eObjects_.
   * @return Value of property eObjects_.
   */
  public EObject[] getEObjects() {
    // The array is returned as held, not copied, so changes made by the caller show here.
    return eObjects_;
  }

  /** Setter for property eObjects_.
   * @param objects New value of property eObjects_.
   */
  public void setEObjects(EObject[] objects) {
    // Stores the caller's array itself.
    this.eObjects_ = objects;
  }

  /** Getter for property ridsOfExportedObjects_.
   * @return Value of property ridsOfExportedObjects_.
   */
  public String[] getRidsOfExportedObjects() {
    return ridsOfExportedObjects_;
  }

  /** Setter for property ridsOfExportedObjects_.
   * @param ridsOfExportedObjects New value of property ridsOfExportedObjects_.
   */
  public void setRidsOfExportedObjects(String[] ridsOfExportedObjects) {
    this.ridsOfExportedObjects_ = ridsOfExportedObjects;
  }

  /** Getter for property ridsOfLinkPoints_.
   * @return Value of property ridsOfLinkPoints_.
   */
  public String[] getRidsOfLinkPoints() {
    return ridsOfLinkPoints_;
  }

  /** Setter for property ridsOfLinkPoints_.
   * @param ridsOfLinkPoints New value of property ridsOfLinkPoints_.
   */
  public void setRidsOfLinkPoints(String[] ridsOfLinkPoints) {
    this.ridsOfLinkPoints_ = ridsOfLinkPoints;
  }

}
