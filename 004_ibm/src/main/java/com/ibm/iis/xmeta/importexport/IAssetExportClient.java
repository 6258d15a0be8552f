package com.ibm.iis.xmeta.importexport;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;

import java.util.Collection;

import org.eclipse.emf.ecore.EObject;

/**
 * This class describes an export client and all supported methods.
 */
public interface IAssetExportClient {

  /**
   * Exports an array of XMI representations of objects as EObjects.
   * 
   * The root objects list in the export result will contain the objects that correspond to the root
   * RIDs. Objects that aren't roots of XMI, will be contained in the objects list.
   * 
   * @param rids a collection of RIDs
   * @return an IAssetExportEObjectsResult that has the objects in an EObject array
   * 
   * @throws ServiceException if the service has a problem. Typically indicates that the service has
   *           been released.
   * @throws DataAccessException if an error indicating data access issues (with the metadata in the
   *           MDS database) occurs. For example, querying based on an identity that wasn't defined
   *           will cause this exception. Not thrown when provided a proper argument.
   * @throws InvalidUsageException if the usage is invalid. See details in the exception.
   * 
   * @see IAssetExportEObjectsResult
   */
  public IAssetExportEObjectsResult exportEObjects (Collection<String> rids)
      throws ServiceException, DataAccessException, InvalidUsageException;

  /**
   * Exports an array of XMI representations of objects as EObjects.
   * 
   * The root objects list in the export result will contain the objects that correspond to the root
   * objects. Objects that aren't roots objects, will be contained in the objects list.
   * 
   * @param rids a collection of RIDs
   * @param exportOptions AssetExportOptions (pass null for default options)
   * @return an IAssetExportEObjectsResult that has the objects in an EObject array
   * @see IAssetExportEObjectsResult
   * @see AssetExportOptions
   * 
   * @throws ServiceException if the service has a problem. Typically indicates that the service has
   *           been released.
   * @throws DataAccessException if an error indicating data access issues (with the metadata in the
   *           MDS database) occurs. For example, querying based on an identity that wasn't defined
   *           will cause this exception. Not thrown when provided a proper argument.
   * @throws InvalidUsageException if the usage is invalid. See details in the exception.
   */
  public IAssetExportEObjectsResult exportEObjects (Collection<String> rids,
      AssetExportOptions exportOptions) throws ServiceException, DataAccessException,
      InvalidUsageException;

  /**
   * Exports a list of XMI representations of the objects
   * <p>
   * 
   * @param rids a collection of RIDs
   * @return an IAssetExportXmiResult that has the objects in an XMI stream
   * @see IAssetExportXmiResult
   * @throws ServiceException if the service has a problem. Typically indicates that the service has
   *           been released.
   * @throws DataAccessException if an error indicating data access issues (with the metadata in the
   *           MDS database) occurs. For example, querying based on an identity that wasn't defined
   *           will cause this exception. Not thrown when provided a proper argument.
   * @throws InvalidUsageException if the usage is invalid. See details in the exception.
   */
  public IAssetExportXmiResult exportXmi (Collection<String> rids) throws ServiceException,
      DataAccessException, InvalidUsageException;

  /**
   * Exports a list of XMI representations of the objects
   * <p>
   * 
   * @param rids a collection of RIDs
   * @param exportOptions AssetExportOptions (pass null for default options)
   * @return an IAssetExportXmiResult that has the objects in an XMI stream
   * @see AssetExportOptions
   * @see IAssetExportXmiResult
   * @throws ServiceException ServiceException if the service has a problem. Typically indicates
   *           that the service has been released.
   * @throws DataAccessException if an error indicating data access issues (with the metadata in the
   *           MDS database) occurs. For example, querying based on an identity that wasn't defined
   *           will cause this exception. Not thrown when provided a proper argument.
   * @throws InvalidUsageException if the usage is invalid. See details in the exception.
   */
  public IAssetExportXmiResult exportXmi (Collection<String> rids, AssetExportOptions exportOptions)
      throws ServiceException, DataAccessException, InvalidUsageException;

  /**
   * Creates EObject export data
   * <p>
   * 
   * @param eObjects a collection of EObjects
   * @param exportOptions AssetExportOptions (pass null for default options)
   * @return an IAssetExportEObjectsResult has the objects in an EObject array
   * @see AssetExportOptions
   * @see IAssetExportEObjectsResult
   * 
   * @throws ServiceException if the service has a problem. Typically indicates that the service has
   *           been released.
   * @throws DataAccessException if an error indicating data access issues (with the metadata in the
   *           MDS database) occurs. For example, querying based on an identity that wasn't defined
   *           will cause this exception. Not thrown when provided a proper argument.
   * @throws InvalidUsageException if the usage is invalid. See details in the exception.
   */
  public IAssetExportEObjectsResult createEObjectExportData (Collection<EObject> eObjects,
      AssetExportOptions exportOptions) throws ServiceException, DataAccessException,
      InvalidUsageException;

  /**
   * Creates EObject export data
   * <p>
   * 
   * @param eObjects a collection of EObjects
   * @param insideROIEObjects a collection of objects inside the Region Of Interest (ROI)
   * @param exportOptions AssetExportOptions (pass null for default options)
   * @return an IAssetExportEObjectsResult has the objects in an EObject array
   * @see AssetExportOptions
   * @see IAssetExportEObjectsResult
   * 
   * @throws ServiceException if the service has a problem. Typically indicates that the service has
   *           been released.
   * @throws DataAccessException if an error indicating data access issues (with the metadata in the
   *           MDS database) occurs. For example, querying based on an identity that wasn't defined
   *           will cause this exception. Not thrown when provided a proper argument.
   * @throws InvalidUsageException if the usage is invalid. See details in the exception.
   */
  public IAssetExportEObjectsResult createEObjectExportData (Collection<EObject> eObjects,
      Collection<EObject> insideROIEObjects, AssetExportOptions exportOptions)
      throws ServiceException, DataAccessException, InvalidUsageException;

  /**
   * Creates a list of XMI representations of the objects
   * <p>
   * 
   * @param eObjects collection of EObjects to export
   * @param exportOptions AssetExportOptions (pass null for default options)
   * @return an IAssetExportXmiResult that has the objects in an XMI stream
   * @see AssetExportOptions
   * @see IAssetExportXmiResult
   * @throws ServiceException if the service has a problem. Typically indicates that the service has
   *           been released.
   * @throws DataAccessException if an error indicating data access issues (with the metadata in the
   *           MDS database) occurs. For example, querying based on an identity that wasn't defined
   *           will cause this exception. Not thrown when provided a proper argument.
   * @throws InvalidUsageException if the usage is invalid. See details in the exception.
   */
  public IAssetExportXmiResult createXmiExportData (Collection<EObject> eObjects,
      AssetExportOptions exportOptions) throws ServiceException, DataAccessException,
      InvalidUsageException;

  /**
   * Creates a list of XMI representations of the objects
   * <p>
   * 
   * @param eObjects a collection of EObjects to export
   * @param insideROIEObjects a collection of objects inside the Region Of Interest (ROI)
   * @param exportOptions AssetExportOptions (pass null for default options)
   * @return an IAssetExportXmiResult that has the objects in an XMI stream
   * @see AssetExportOptions
   * @see IAssetExportXmiResult
   * @throws ServiceException ServiceException if the service has a problem. Typically indicates
   *           that the service has been released.
   * @throws DataAccessException if an error indicating data access issues (with the metadata in the
   *           MDS database) occurs. For example, querying based on an identity that wasn't defined
   *           will cause this exception. Not thrown when provided a proper argument.
   * @throws InvalidUsageException if the usage is invalid. See details in the exception.
   */
  public IAssetExportXmiResult createXmiExportData (Collection<EObject> eObjects,
      Collection<EObject> insideROIEObjects, AssetExportOptions exportOptions)
      throws ServiceException, DataAccessException, InvalidUsageException;
}
