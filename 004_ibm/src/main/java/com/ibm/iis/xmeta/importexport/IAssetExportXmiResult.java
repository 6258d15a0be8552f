package com.ibm.iis.xmeta.importexport;

import java.io.InputStream;

/**
 * Results class for export operations.
 * <p>
 */
public interface IAssetExportXmiResult extends IAssetExportResult {

  /**
   * Get the xmi result
   * 
   * @return the a stream containing the xmi
   */
  public InputStream getXmi();

  /**
   * Get the xmi in a byte array
   * 
   * @return the xmi as a byte array
   */
  public byte[] getXmiBytes();
}
