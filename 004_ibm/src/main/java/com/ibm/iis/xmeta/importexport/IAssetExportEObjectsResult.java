package com.ibm.iis.xmeta.importexport;

import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.importexport.linkpoint.ILinkPointData;

import java.util.Collection;

import org.eclipse.emf.ecore.EObject;

/**
 * Results class for export data buffer operations.
 * <p>
 */
public interface IAssetExportEObjectsResult extends IAssetExportResult {

  /**
   * Get the objects for export
   * 
   * @return the a collection of EObjects
   */
  public Collection<EObject> getEObjects();

  /**
   * Get collection of non-linkpoint EObjects
   * 
   * @return the a collection of EObjects
   */
  public Collection<EObject> getNonLinkPointEObjects();

  /**
   * Get object link point data about the export operation.
   * 
   * @return ILinkPointData the associated link point data
   * @throws InvalidUsageException if the usage is invalid. See details in the exception.
   */
  public ILinkPointData getLinkPointData() throws InvalidUsageException;
}
