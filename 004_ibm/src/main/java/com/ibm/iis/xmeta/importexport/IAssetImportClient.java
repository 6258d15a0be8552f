package com.ibm.iis.xmeta.importexport;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;

import java.io.InputStream;
import java.util.Collection;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;

/**
 * The interface for import client. Any operational instance of this interface represents
 * an import transaction. Clients may wish to perform any of several import operations on
 * an object in memory, or write the object from memory into the repository. The goal for
 * this model is for clients to be able to persist their objects in memory and toggle back
 * and forth asynchronously between operations that writes to cache and await explicit
 * cache. The import client implements a state machine when working with import operations.
 * Objects are written to the cache with the match and merge methods or the import method in
 * order to make changes persistent, the client must explicitly call the "save()" method.
 * The state machine of an Import Client effectively has 4 states. If calls are made to the
 * client in an order that corresponds to the following description then all operations will work.
 * If for example a client issues method calls in the Client starting state and they call
 * "save" or "release" then an InvalidUsageException may be thrown.
 * <p>
 * Starting - Upon creation of the Import Client by the Service you are in the Starting
 * state. From here you can do import/match/merge operations as well as 'Release' operations.
 * A 'Save' operation issued from here may throw an InvalidUsageException.
 * DataInCache - After the first successful operation issued from the Starting state you
 * are now in a DataInCache state. From here the DB has been modified but uncommitted, and the
 * merged results are available via getter methods. You can issue
 * 'Import/Match/Merge/Save/Release' operations from this state successfully. An important
 * note is that only the 'save' operation will result in the committal of cache.
 * InvalidRequestError - from the starting state or the data ready state an import
 * operation may return a nonzero retval. From the invalid request state only the 'release'
 * operation will succeed.
 * Released - after the first (and only) successful release, all future calls from Starting
 * state will throw Invalid usage exceptions.
 * <p>
 * Fundamentally the model expects the client to issue 'release' when they are done with
 * their object, and issue the 'save' method to commit changes (if any are to be written).
 * <p>
 *  Pseudo-Code Example 1 - Parent-Child import.
 * <pre> All calls protected with try-catch, finally{}.
 * IXMetaModel model;  // OPENED in constructor
 * IAssetImportResult result = null;
 * Collection childList;
 *  IXMetaIdentity identity = model.getDataModelIdentity("B");
 *  
 *  For(obj in objList) {
 *    result = model.importEObject(objList, assetImportOptions.DEFAULT);
 *    childList = result.getCreatedObjectRIDs();
 *  
 *    result = model.importEObject(childList, assetImportOptions.DEFAULT);
 *    if (result.isEmptyCollection()) {
 *      model.save();
 *    } else {
 *      // do some diagnostic.. maybe checking the FileStatus for unresolved objects.
 *      model.release();
 *    }
 *  }
 *  
 *  
 *  Example 2 - Parent-Child import.
 *  Layman Import.
 *<pre>
 *  result = model.importEObject(list, assetImportOptions.DEFAULT);
 *  if(result.isEmptyCollection()) {
 *    // save all objects to the db
 *    model.save();
 *  } else {
 *   // do diag
 *  }
 *  model.release();
 *  </pre>
 * 
 */
public interface IAssetImportClient {
  /**
   * Imports a list of EObject models into the repository. The best way to get EObjects from
   * the Import client is from getCreatedObjectRids().
 * 
   * @param eObjectCollection a collection of EObjects rooted by others in the same collection
   * @return an IImportResult that has the objects in an XMI stream
   * @see IAssetImportResult
   * @throws ServiceException if the service has a problem. Typically indicates that the
   * service has been released.
   * @throws DataAccessException if an error indicating data access issues (with the metadata
   * in the MDS database) occurs. For example, querying based on an identity that wasn't
   * defined will cause this exception. Not thrown when provided a proper argument.
   * @throws InvalidUsageException if the usage is invalid. See details in the exception.
   */
  public IAssetImportResult importEObjects( Collection<?> eObjectCollection ) 
     throws ServiceException, DataAccessException, InvalidUsageException;

  /**
   * Imports a list of EObject models into the repository with the given import options.
   * The best way to get EObjects from the Import client is from getCreatedObjectRids().
 * 
   * @param eObjectCollection is a collection of EObjects rooted by others in the same collection.
   * @param importOptions The AssetImportOptions to use.
   * @see AssetImportOptions
   * @return an IAssetImportResult that has the objects in an XMI stream
   * @see IAssetImportResult
   * @throws ServiceException if the service has a problem.  Typically indicates that the
   * service has been released.
   * @throws DataAccessException if an error indicating data access issues (with the metadata
   * in the MDS database) occurs.  For example, querying based on an identity that wasn't
   * defined will cause this exception.  Not thrown when provided a proper argument.
   * @throws InvalidUsageException if the usage is invalid. See details in the exception.
   */
  public IAssetImportResult importEObjects( Collection<?> eObjectCollection, AssetImportOptions importOptions ) 
     throws ServiceException, DataAccessException, InvalidUsageException;

  /**
   * Imports a list of EObject models into the repository. The best way to get EObjects from
   * the IXmiImport client is from getCreatedObjectRids().
   * 
   * @param xmiStreams is an InputStream of an array of XMI
   * @return an IImportResult that has the objects in an XMI stream
   * @see IAssetImportResult
   * @throws ServiceException if the service has a problem. Typically indicates that the
   * service has been released.
   * @throws DataAccessException if an error indicating data access issues (with the metadata
   * in the MDS database) occurs. For example, querying based on an identity that wasn't
   * defined will cause this exception. Not thrown when provided a proper argument.
   * @throws InvalidUsageException if the usage is invalid. See details in the exception.
   */
  public IAssetImportResult importXmi( InputStream xmiStreams ) 
     throws ServiceException, DataAccessException, InvalidUsageException;
  
  /**
   * Imports a list of EObject models into the repository with the given import options.
   * The best way to get EObjects from the IXmiImport client is from getCreatedObjectRids().
   * 
   * @param xmiStreams is an InputStream of an array of XMI.
   * @param importOptions The AssetImportOptions to use.
   * @see AssetImportOptions
   * @return an IAssetImportResult that has the objects in an XMI stream
   * @see IAssetImportResult
   * @throws ServiceException if the service has a problem.  Typically indicates that the
   * service has been released.
   * @throws DataAccessException if an error indicating data access issues (with the metadata
   * in the MDS database) occurs.  For example, querying based on an identity that wasn't
   * defined will cause this exception.  Not thrown when provided a proper argument.
   * @throws InvalidUsageException if the usage is invalid. See details in the exception.
   */
  public IAssetImportResult importXmi( InputStream xmiStreams, AssetImportOptions importOptions ) 
     throws ServiceException, DataAccessException, InvalidUsageException;

  /**
   * Imports a file into the repository. The best way to get EObjects from
   * the IXmiImport client is from getCreatedObjectRids(). This API is to be used outside of the ASBServer
   * If in the ASBServer use importXmi with Options parameter.
   * 
   * @param fileName is the name of the file
   * @param importOptions The AssetImportOptions to use.
   * @return an IImportResult that has the objects in an XMI stream
   * @see IAssetImportResult
   * @throws ServiceException if the service has a problem. Typically indicates that the
   * service has been released.
   * @throws DataAccessException if an error indicating data access issues (with the metadata
   * in the MDS database) occurs. For example, querying based on an identity that wasn't
   * defined will cause this exception. Not thrown when provided a proper argument.
   * @throws InvalidUsageException if the usage is invalid. See details in the exception. For example,
   * if multithreading is active.
   */
  public IAssetImportResult importXmiFile(String fileName, AssetImportOptions importOptions) 
     throws ServiceException, DataAccessException, InvalidUsageException;
  
  /**
   * Imports a list of EObject models into the repository. The best way to get EObjects from
   * the Import client is from getCreatedObjectRids().
   * 
   * @param xmiBytes is a byte array of XMI
   * @return an IAssetImportResult that has the objects in an XMI stream
   * @see IAssetImportResult
   * @throws ServiceException if the service has a problem. Typically indicates that the
   * service has been released.
   * @throws DataAccessException if an error indicating data access issues (with the metadata
   * in the MDS database) occurs. For example, querying based on an identity that wasn't
   * defined will cause this exception. Not thrown when provided a proper argument.
   * @throws InvalidUsageException if the usage is invalid. See details in the exception.
   */
  public IAssetImportResult importXmi( byte[] xmiBytes ) 
     throws ServiceException, DataAccessException, InvalidUsageException;
  
  /**
   * Imports a list of EObject models into the repository with the given import options.
   * The best way to get EObjects from the Import client is from getCreatedObjectRids().
   * 
   * @param xmiBytes is a byte array of XMI
   * @param importOptions The AssetImportOptions to use.
   * @see AssetImportOptions
   * @return an IAssetImportResult that has the objects in an XMI stream
   * @see IAssetImportResult
   * @throws ServiceException if the service has a problem.  Typically indicates that the
   * service has been released.
   * @throws DataAccessException if an error indicating data access issues (with the metadata
   * in the MDS database) occurs.  For example, querying based on an identity that wasn't
   * defined will cause this exception.  Not thrown when provided a proper argument.
   * @throws InvalidUsageException if the usage is invalid. See details in the exception.
   */
  public IAssetImportResult importXmi( byte[] xmiBytes, AssetImportOptions importOptions ) 
     throws ServiceException, DataAccessException, InvalidUsageException;
  
  /**
   * Preprocess the provided collection of EObjects.
   * 
   * @param eObjectCollection The collection of EObjects to process.
   * 
   * @return an IAssetImportPreprocessResult containing the preprocessor status and any changes made
   * @see IAssetImportPreprocessResult
   * 
   * @throws ServiceException if the service has a problem.  Typically indicates that the
   * service has been released.
   * @throws DataAccessException if an error indicating data access issues (with the metadata
   * in the MDS database) occurs.  For example, querying based on an identity that wasn't
   * defined will cause this exception.  Not thrown when provided a proper argument.
   * @throws InvalidUsageException if the usage is invalid. See details in the exception.
   */
  public IAssetImportPreprocessResult preprocessEObjects( Collection<EObject> eObjectCollection)
    throws ServiceException, DataAccessException, InvalidUsageException;
  
  /**
   * Preprocess the provided collection of EObjects.
   * 
   * @param eObjectCollection The collection of EObjects to process.
   * @param options           The AssetImportPreprocessOptions to use.
   * 
   * @return an IAssetImportPreprocessResult containing the preprocessor status and any changes made.
   * @see IAssetImportPreprocessResult
   * 
   * @throws ServiceException if the service has a problem.  Typically indicates that the
   * service has been released.
   * @throws DataAccessException if an error indicating data access issues (with the metadata
   * in the MDS database) occurs.  For example, querying based on an identity that wasn't
   * defined will cause this exception.  Not thrown when provided a proper argument.
   * @throws InvalidUsageException if the usage is invalid. See details in the exception.
   */
  public IAssetImportPreprocessResult preprocessEObjects( Collection<EObject> eObjectCollection,
                                                          AssetImportPreprocessOptions options)
    throws ServiceException, DataAccessException, InvalidUsageException;
  
 /**
  * Performs identity matching on imported EObjects.
  * <p>
  * @param eObjectCollection A Collection of EObjects to have their identities matched.
  * @param metadataMap A Map used to store ImportObjectMetadata for each EObject being imported.
  * 
  * @return An IAssetImportMatchResult containing the results of the operation, see the details.
  * @see IAssetImportMatchResult
  * @throws ServiceException if the service has a problem.  Typically indicates that the
  * service has been released.
  * @throws DataAccessException if an error indicating data access issues (with the metadata
  * in the MDS database) occurs.  For example, querying based on an identity that wasn't
  * defined will cause this exception.  Not thrown when provided a proper argument.
  * @throws InvalidUsageException if the usage is invalid. See details in the exception.
  */
  public IAssetImportMatchResult matchEObjects( Collection<EObject> eObjectCollection,
                                                Map<String,ImportObjectMetadata> metadataMap )
     throws ServiceException, DataAccessException, InvalidUsageException;
  
  /**
   * Performs identity matching on imported EObjects.
   * <p>
   * @param eObjectCollection A Collection of EObjects to have their identities matched.
   * @param metadataMap A Map used to store ImportObjectMetadata for each EObject being imported.
   * @param options An AssetImportMatchOptions used for each matchEObjects call.
   * 
   * @return an IAssetImportMatchResult containing the results of the operation, see details.
   * @see IAssetImportMatchResult
   * @see AssetImportMatchOptions
   * 
   * @throws ServiceException if the service has a problem.  Typically indicates that the
   * service has been released.
   * @throws DataAccessException if an error indicating data access issues (with the metadata
   * in the MDS database) occurs.  For example, querying based on an identity that wasn't
   * defined will cause this exception.  Not thrown when provided a proper argument.
   * @throws InvalidUsageException if the usage is invalid. See details in the exception.
   */
  public IAssetImportMatchResult matchEObjects( Collection<EObject> eObjectCollection,
                                                Map<String,ImportObjectMetadata> metadataMap,
                                                AssetImportMatchOptions options)
     throws ServiceException, DataAccessException, InvalidUsageException;
  
 /**
  * Performs identity matching on imported EObjects followed by field merging.
  * <p>
  * @param eObjectCollection A Collection of EObjects to have their identities matched.
  * @param metadataMap A Map used to store ImportObjectMetadata for each EObject being imported.
  * 
  * @return An IAssetImportMergeResult containing the results of the operation, see the details.
  * @see IAssetImportMergeResult
  * @throws ServiceException if the service has a problem.  Typically indicates that the
  * service has been released.
  * @throws DataAccessException if an error indicating data access issues (with the metadata
  * in the MDS database) occurs.  For example, querying based on an identity that wasn't
  * defined will cause this exception.  Not thrown when provided a proper argument.
  * @throws InvalidUsageException if the usage is invalid. See details in the exception.
  */
  public IAssetImportMergeResult mergeEObjects( Collection<EObject> eObjectCollection,
                                                Map<String,ImportObjectMetadata> metadataMap )
     throws ServiceException, DataAccessException, InvalidUsageException;
  
 /**
  * Performs identity matching on imported EObjects followed by field merging.
  * <p>
  * @param eObjectCollection A Collection of EObjects to have their identities matched.
  * @param metadataMap A Map used to store ImportObjectMetadata for each EObject being imported.
  * @param options An AssetImportMergeOptions used for each mergeEObjects call.
  * 
  * @return An IAssetImportMergeResult containing the results of the operation, see the details.
  * @see IAssetImportMergeResult
  * @see AssetImportMergeOptions
  * 
  * @throws ServiceException if the service has a problem.  Typically indicates that the
  * service has been released.
  * @throws DataAccessException if an error indicating data access issues (with the metadata
  * in the MDS database) occurs.  For example, querying based on an identity that wasn't
  * defined will cause this exception.  Not thrown when provided a proper argument.
  * @throws InvalidUsageException if the usage is invalid. See details in the exception.
  */
  public IAssetImportMergeResult mergeEObjects( Collection<EObject> eObjectCollection,
                                                Map<String,ImportObjectMetadata> metadataMap,
                                                AssetImportMergeOptions options )
     throws ServiceException, DataAccessException, InvalidUsageException;

  /**
   * Save a persistable Asset Import transaction. This method can be called from data ready
   * state. Calling this method ends the current transaction.
   * 
   * @throws ServiceException if the service has a problem. Typically indicates that the
   * service has been released.
   * @throws DataAccessException if an error indicating data access issues (with the metadata
   * in the MDS database) occurs. For example, querying based on an identity that wasn't
   * defined will cause this exception. Not thrown when provided a proper argument.
   * @throws InvalidUsageException if the usage is invalid. See details in the exception.
   */
  public void save() throws ServiceException, DataAccessException, InvalidUsageException;
  
  /**
   * Release the import client. This can be called from any import or merge client
   * state. Calling this method from any state ends the current transaction
   * and releases service in use resources. Invoking any methods other than this
   * will result in an InvalidUsageException. Use with caution, as no persistence
   * of the import will occur upon calling this method.
   * 
   * @throws ServiceException if the service has a problem. Typically indicates that the
   * service has been released.
   */
  public void release() throws ServiceException;
  
  /**
   * This method is a convenience API that allows the caller to call preprocessing followed
   * immediately by the match phase of import.
   * 
   * @param eObjects          The collection of EObjects to process.
   * @param options           The AssetImportPreprocessOptions to use in preprocessing.
   * @param matchOptions      The AssetImportMatchOptions to use in matching.
   * 
   * @return an IAssetImportMatchResult containing the results of the match operation, see details.
   * @see IAssetImportMatchResult
   * @see AssetImportMatchOptions
   * 
   * @throws ServiceException if the service has a problem.  Typically indicates that the
   * service has been released.
   * @throws DataAccessException if an error indicating data access issues (with the metadata
   * in the MDS database) occurs.  For example, querying based on an identity that wasn't
   * defined will cause this exception.  Not thrown when provided a proper argument.
   * @throws InvalidUsageException if the usage is invalid. See details in the exception.
   */
  public IAssetImportMatchResult preprocessAndMatchEObjects( Collection<EObject> eObjects,
                                                             AssetImportPreprocessOptions options,
                                                             AssetImportMatchOptions matchOptions)
    throws ServiceException, DataAccessException, InvalidUsageException;

  
}
