package com.ibm.iis.xmeta.importexport;

import java.util.Collection;

/**
 * Interface to describe a general result of an Asset Export operation.
 * <p>
 * This interface provides common methods for retrieving information about the export operation. For
 * example, the root and linkPoint results.
 */
public interface IAssetExportResult {
  /**
   * Retrieve RIDs of objects that are exported. These objects may not necessarily match the preset
   * of the objects that are specified in the rootRids of the export operation, it depends if there
   * are circular situations or not.
   * 
   * @return a collection of RIDs
   */
  public Collection<String> getRidsOfExportedObjects();

  /**
   * Retrieve RIDs of objects that are in export list as link points if the export format isn't a
   * link point format
   * 
   * @see LinkPointFormatStrategy
   * @return a collection of RIDs
   */
  public Collection<String> getRidsOfLinkPoints();
}
