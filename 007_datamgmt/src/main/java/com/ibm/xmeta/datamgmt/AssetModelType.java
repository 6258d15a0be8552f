package com.ibm.xmeta.datamgmt;

/**
 * Enum for possible model types
 */
public enum AssetModelType {

  /**
   * ALL is a value of its own alongside the two model types.
   */
  IMPLEMENTATION_MODEL,
  PHYSICAL_MODEL,
  ALL
}
