/*
 * Holds one shared CommonMetadataServiceFactory created lazily on the first getInstance call; the
 * private constructor makes that method the only way to obtain an instance.
 */
package com.ibm.xmeta.datamgmt.cm;

public class CommonMetadataServiceFactory {

  private CommonMetadataServiceFactory() {
    super();
  }

  public static CommonMetadataServiceFactory getInstance() {
    // The instance is built only when the field is still null, so later calls return the same
    // object.
    if (instance_ == null) {
      instance_ = new CommonMetadataServiceFactory();
    }

    return instance_;
  }

  // //////////////////////////////////////////////////////////////////////////////////
  // PRIVATE constants, variable and methods
  // //////////////////////////////////////////////////////////////////////////////////
  private static CommonMetadataServiceFactory instance_ = null;
}
