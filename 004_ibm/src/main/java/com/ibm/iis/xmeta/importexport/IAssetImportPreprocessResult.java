package com.ibm.iis.xmeta.importexport;

import java.util.Collection;

/**
 * IAssetImportPreProcessResult represents the result of preprocessing a
 * collection of objects. 
 * <p>
 *
 */
public interface IAssetImportPreprocessResult {

  /**
   * This method retrieves the set of {@link PreprocessData} objects that define the changes
   * made to objects that are being imported.
   * 
   * @return  A Collection of PreprocessData objects
   */
  public Collection<PreprocessData> getObjectChanges();
  
}
