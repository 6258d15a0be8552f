package com.ibm.xmeta.datamgmt.cm;

import ASCLModel.ASCLModelFactory;
import ASCLModel.ASCLModelPackage;
import ASCLModel.DataCollection;
import ASCLModel.DataConnection;
import ASCLModel.DataFile;
import ASCLModel.DataItemDef;
import ASCLModel.DataSchema;
import ASCLModel.Database;
import ASCLModel.HostSystem;
import ASCLModel.PhysicalModel;
import ASCLModel.StoredProcedure;

import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.xmeta.client.QueryOptions;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.datamgmt.GetIdentityStringsResult;
import com.ibm.xmeta.datamgmt.exception.CommonIdentityException;
import com.ibm.xmeta.datamgmt.exception.CommonNoMatchFoundException;
import com.ibm.xmeta.datamgmt.impl.MetadataManagementSupport;
import com.ibm.xmeta.datamgmt.utils.Messages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EClassImpl;
import org.eclipse.osgi.util.NLS;

/**
 * 
 * the Class which handles the identity for CommonMetadata
 * 
 */
public class CommonMetadataIdentity {

  /**
   * Identity components. Which of them matter depends on commonMetadataType_, and every initialize
   * clears them all through reset(). Instances are mutable and unsynchronized.
   */
  private String hostName_;
  private String dbName_;
  private String dbPath_;
  /**
   * Nested schema names, outermost first; null for types without a schema.
   */
  private String[] schemaNames_;
  private String storedProcedureName_;
  private String dataCollectionName_;
  private String dataFilePath_;
  private String dataFileName_;
  private String dataConnectionName_;
  private String dataItemDefNameQualifier_;
  private String dataItemDefName_;
  private String physicalModelNamespace_;
  private String physicalModelName_;

  /**
   * Passed to every client.query call together with the XMQL text.
   */
  private static final String CM_NS_URI = "http:///4.0/ASCLModel.ecore"; //$NON-NLS-1$
  private CommonMetadataType commonMetadataType_;
  /**
   * One options object shared by every instance; nothing in this class modifies it.
   */
  private static QueryOptions queryOptions_ = new QueryOptions();

  /**
   * Separates identity components and begins every identity string.
   */
  private static final String DELIMETER = "/";
  /**
   * One backslash character, the escape written before a slash that belongs to a name.
   */
  private static final String ESCAPE_PREFIX = "\\";
  /**
   * Two backslash characters: as a regex it matches one backslash, and as a replacement it yields
   * one backslash.
   */
  private static final String REPLACE_ESCAPE_PREFIX = "\\\\";
  /**
   * Three backslash characters; followed by DELIMETER it forms a regex that matches a backslash
   * followed by a slash.
   */
  private static final String ESCAPE_CHAR_PREFIX_FOR_REG_EXP = "\\\\\\";

  /**
   * Initialize the object using the idString of the CommonMetadata object; the
   * various components of the idString are (slash-)separated (e.g.
   * hostName/dbName.database or hostname/schema1/schema2.schema). If any string
   * contains any slash (/), then that must be escaped with a '\' (back-slash).
   * 
   * @param cmIdString
   *          the idString of the CommonMetadata to initialize
   * @throws CommonNoMatchFoundException
   *           thrown if the object type or type prefix does not exist
   * @throws CommonIdentityException
   *           thrown if the cmIdString doesn't contain all the attributes
   *           required to construct the CommonMetadata id string
   * 
   */
  public void initialize(final String cmIdString) throws CommonNoMatchFoundException, CommonIdentityException {
    // Clears every component, including the type, so nothing from an earlier initialize leaks into
    // this identity.
    reset();
    // Form rules: non-null, non-empty, starting with "/", and holding at least one dot. Worked
    // example: "/h/d" plus the dot and extension passes, while text without the leading slash or
    // without any dot is rejected.
    if (cmIdString == null || cmIdString.length() < 1 || cmIdString.lastIndexOf(".") == -1 || cmIdString.indexOf(DELIMETER) != 0) { //$NON-NLS-1$
      throw new CommonIdentityException(Messages.exception_wrongFormatIdString);
    }

    // The type is the text after the last dot, so dots inside components are allowed and the
    // extension itself holds none. An unknown extension makes getCommonMetadataTypeFromExt throw
    // CommonNoMatchFoundException, which propagates.
    final String ext = cmIdString.substring(cmIdString.lastIndexOf(".") + 1); //$NON-NLS-1$
    commonMetadataType_ = CommonMetadataType.getCommonMetadataTypeFromExt(ext);

    if (commonMetadataType_ == CommonMetadataType.HOST) {
      processHostIdentity(cmIdString);
    }
    else if (commonMetadataType_ == CommonMetadataType.DATABASE) {
      processDatabaseIdentity(cmIdString);
    }
    else if (commonMetadataType_ == CommonMetadataType.DATA_FILE) {
      processDataFileIdentity(cmIdString);
    }
    else if (commonMetadataType_ == CommonMetadataType.DATA_SCHEMA) {
      processDataSchemaIdentity(cmIdString);
    }
    else if (commonMetadataType_ == CommonMetadataType.STORED_PROCEDURE) {
      processStoredProcedureIdentity(cmIdString);
    }
    else if (commonMetadataType_ == CommonMetadataType.DATA_COLLECTION_FROM_FILE) {
      processDataCollectionFromFileIdentity(cmIdString);
    }
    else if (commonMetadataType_ == CommonMetadataType.DATA_CONNECTION_FROM_FILE) {
      processDataConnectionFromFileIdentity(cmIdString);
    }
    else if (commonMetadataType_ == CommonMetadataType.DATA_COLLECTION_FROM_DB) {
      processDataCollectionFromDbIdentity(cmIdString);
    }
    else if (commonMetadataType_ == CommonMetadataType.DATA_CONNECTION_FROM_DB) {
      processDataConnectionFromDbIdentity(cmIdString);
    }
    else if (commonMetadataType_ == CommonMetadataType.DATA_ITEM_DEF) {
      processDataItemDefIdentity(cmIdString);
    }
    else if (commonMetadataType_ == CommonMetadataType.PHYSICAL_MODEL) {
      processPhysicalModelIdentity(cmIdString);
    }
    else if (commonMetadataType_ == CommonMetadataType.DESIGN_TABLE) {
      processDesignTableIdentity(cmIdString);
    }
    else if (commonMetadataType_ == CommonMetadataType.DESIGN_PROCEDURE) {
      processDesignProcedureIdentity(cmIdString);
    }
    else if (commonMetadataType_ == CommonMetadataType.DATA_ITEM_DEF_IN_PHYSICAL_MODEL) {
      processDataItemDefInPhysicalModelIdentity(cmIdString);
    }
    else if (commonMetadataType_ == CommonMetadataType.DATA_ITEM_DEF_FROM_SCHEMA) {
      processDataItemDefFromSchemaIdentity(cmIdString);
    }
  }

  /**
   * Initialize the object based on the given CommonMetadata object
   * 
   * @param cmObject
   *          the CommonMetadata object used to initialize the atttribute values
   *          of this object
   * @throws CommonIdentityException
   *           thrown if the esObject does not contain all the attributes
   *           required for the identity of the CommonMetadata object
   * 
   */
  public void initialize(final EObject cmObject) throws CommonIdentityException {

    // Clears earlier state. This matters because the process methods below set the type only while
    // it is still null.
    reset();
    if (cmObject == null) {
      throw new CommonIdentityException(NLS.bind(Messages.exception_nullObject, "CommonMetadata"));
    }

    if (cmObject instanceof HostSystem) {
      processHostSystem((HostSystem) cmObject);
    }
    else if (cmObject instanceof Database) {
      processDatabase((Database) cmObject);
    }
    else if (cmObject instanceof DataFile) {
      processDataFile((DataFile) cmObject);
    }
    else if (cmObject instanceof DataCollection) {
      processDataCollection((DataCollection) cmObject);
    }
    else if (cmObject instanceof DataConnection) {
      processDataConnection((DataConnection) cmObject);
    }
    else if (cmObject instanceof DataSchema) {
      processDataSchema((DataSchema) cmObject);
    }
    else if (cmObject instanceof StoredProcedure) {
      processStoredProcedure((StoredProcedure) cmObject);
    }
    else if (cmObject instanceof DataItemDef) {
      processDataItemDef((DataItemDef) cmObject);
    }
    else if (cmObject instanceof PhysicalModel) {
      processPhysicalModel((PhysicalModel) cmObject);
    }
    else {
      // Only the nine ASCLModel classes tested above are accepted.
      throw new CommonIdentityException(NLS.bind(Messages.exception_invalidObject, "CommonMetadata"));
    }

  }

  /**
   * Initialize this CommonMetadataIdentity with the RID for the
   * CommonMetadata EObject.
   * 
   * @param client
   *          the ISandboxClient of the current thread state
   * @param rid
   *          the rid of the CommonMetadata EObject
   * @throws CommonIdentityException 
   *           thrown if the RID parameter is null or empty String.
   *           Also thrown if it fails to get result for the Query.
   *           
   * @pre.valid client has valid value
   * 
   */
  public void initializeWithRid(final ISandboxClient client, final String rid) throws CommonIdentityException {
    reset();
    if (rid == null) {
      throw new CommonIdentityException(Messages.exception_nullRid);
    }
    // A rid of only spaces is rejected like an empty one.
    if (rid.trim().length() < 1) {
      throw new CommonIdentityException(Messages.exception_emptyRid);
    }

    try {
      // The process methods paste the rid into query text, so its format is checked first.
      validateRids(client, Arrays.asList(new String[] { rid }));
      Map<String, Object> ridInfo;
      ridInfo = (Map) client.getClassInfoByRid(Arrays.asList(new String[] { rid }));

      // An entry reporting an unresolved RID is rejected here, before the cast to EClassImpl
      // below.
      if (ridInfo.get(rid) == null) { //$NON-NLS-1$

        throw new CommonIdentityException(NLS.bind(Messages.exception_invalidRid, rid));
      }

      String ridClass = ((EClassImpl) (ridInfo.get(rid))).getName();

      // Dispatches on the unqualified class name. commonMetadataType_ is still null at this point,
      // so each helper sets the type or picks a subtype itself.
      if (ridClass.equals("HostSystem")) { //$NON-NLS-1$
        processHostSystemWithRid(rid, client);
      }
      else if (ridClass.equals("Database")) { //$NON-NLS-1$
        processDatabaseWithRid(rid, client);
      }
      else if (ridClass.equals("DataFile")) { //$NON-NLS-1$
        processDataFileWithRid(rid, client);
      }
      else if (ridClass.equals(("DataSchema"))) { //$NON-NLS-1$
        processDataSchemaWithRid(rid, client);
      }
      else if (ridClass.equals("StoredProcedure")) { //$NON-NLS-1$
        processStoredProcedureWithRid(rid, client);
      }
      else if (ridClass.equals("DataCollection")) { //$NON-NLS-1$
        processDataCollectionWithRid(rid, client);
      }
      else if (ridClass.equals("DataConnection")) { //$NON-NLS-1$
        processDataConnectionWithRid(rid, client);
      }
      else if (ridClass.equals("DataItemDef")) { //$NON-NLS-1$
        processDataItemDefWithRid(rid, client);
      }
      else if (ridClass.equals("PhysicalModel")) { //$NON-NLS-1$
        processPhysicalModelWithRid(rid, client);
      }
      else {
        throw new CommonIdentityException(NLS.bind(Messages.exception_unsupportedAssetRid, rid, ridClass));
      }
    }
    catch (InvalidUsageException e) {
      throw new CommonIdentityException(e.getMessage(), e);
    }
    catch (DataAccessException e) {
      throw new CommonIdentityException(e.getMessage(), e);
    }
    catch (ServiceException e) {
      throw new CommonIdentityException(e.getMessage(), e);
    }

  }

  /**
   * This method filters the list of rids provided as per the mandatory
   * attributes set.
   * 
   * @param client
   * @param map
   * @return list of rids which can form a valid identity based on the mandatory
   *         attributes set.
   * @throws DataAccessException
   * @throws InvalidUsageException
   * @throws ServiceException
   */
  public static List<String> filterBasedOnMandatoryProperties(final ISandboxClient client,final Map<String, List<String>> map) throws ServiceException, InvalidUsageException, DataAccessException {
    final HashSet<String> identifiedValidRids = new HashSet<String>();
    final HashSet<String> identifiedInvalidRids = new HashSet<String>();
    List<String> resultList = new ArrayList<String>();
    List<String> rids = null;
    String key = null;

    Set<Map.Entry<String, List<String>>> entries = map.entrySet();
    for (Map.Entry<String, List<String>> entry : entries) {
      key = entry.getKey();
      rids = entry.getValue();
      // This changes the caller's list: rids already judged invalid while handling an earlier
      // entry are removed before querying. Both sets are shared across entries, so a schema
      // already judged as the container of a collection is not queried again under its own entry.
      rids.removeAll(identifiedInvalidRids);

      if (key.equals("ASCLModel.HostSystem")) { //$NON-NLS-1$
        checkMandatoryProperties(client, "HostSystem", rids, identifiedValidRids, identifiedInvalidRids);
      }
      else if (key.equals("ASCLModel.Database")) { //$NON-NLS-1$
        checkMandatoryProperties(client, "Database", rids, identifiedValidRids, identifiedInvalidRids);
      }
      else if (key.equals("ASCLModel.DataFile")) { //$NON-NLS-1$
        checkMandatoryProperties(client, "DataFile", rids, identifiedValidRids, identifiedInvalidRids);
      }
      else if (key.equals("ASCLModel.DataCollection")) { //$NON-NLS-1$
        checkMandatoryPropertiesForDataCollection(client, rids, identifiedValidRids, identifiedInvalidRids);
      }
      else if (key.equals("ASCLModel.DataSchema")) { //$NON-NLS-1$
        checkMandatoryPropertiesForDataSchema(client, rids, identifiedValidRids, identifiedInvalidRids);
      }
      else if (key.equals("ASCLModel.StoredProcedure")) { //$NON-NLS-1$
        checkMandatoryPropertiesForStoredProcedure(client, rids, identifiedValidRids, identifiedInvalidRids);
      }
      else if (key.equals("ASCLModel.DataItemDef")) { //$NON-NLS-1$
        checkMandatoryPropertiesForDataItemDef(client, rids, identifiedValidRids, identifiedInvalidRids);
      }
      else if (key.equals("ASCLModel.PhysicalModel")) { //$NON-NLS-1$
        checkMandatoryProperties(client, "PhysicalModel", rids, identifiedValidRids, identifiedInvalidRids);
      }
      else {
        // Rids under any other key are passed through unchecked. They land in the result ahead of
        // every checked rid.
        for (String rid : rids) {
          resultList.add(rid);
        }
      }
    }

    // The second pass keeps each list's order and appends only rids judged valid. A rid with no
    // repository row is in neither set and is left out. A rid listed twice is added twice.
    entries = map.entrySet();
    for (Map.Entry<String, List<String>> entry : entries) {
      key = entry.getKey();
      rids = entry.getValue();

      for (String rid : rids) {
        if (identifiedValidRids.contains(rid)) {
          resultList.add(rid);
        }
      }
    }

    return resultList;
  }

  /**
   * Identify the rid which can form a valid Identity based on the mandatory
   * properties set. <br>
   * Looks for a mandatory property in this case through name. If the property
   * exists, and has a non-null value, then it is identified as a rid which can
   * form a valid identity.
   * 
   * @param client
   * @param className
   * @param rids
   * @param identifiedValidRids
   * @param identifiedInvalidRids
   * @throws DataAccessException
   * @throws InvalidUsageException
   * @throws ServiceException
   */
  private static void checkMandatoryProperties(final ISandboxClient client,final String className, List<String> rids,
      HashSet<String> identifiedValidRids, HashSet<String> identifiedInvalidRids) throws ServiceException, DataAccessException,
      InvalidUsageException {

    // With an empty list there would be no rid in the IN clause, and the cut below would eat into
    // the query text itself.
    if (rids.size() == 0) {
      return;
    }

    // Rids are pasted into the query text, so their format is verified first.
    validateRids(client, rids);
    List<Object[]> queryResult = null;
    String xmql = "select rid(x), x.name from x in " + className + " where rid(x) in (";
    for (String rid : rids) {
      xmql += "'" + rid + "', ";
    }
    // Worked example for rids r1 and r2: the text ends in "('r1', 'r2', ". trim drops the final
    // space, and cutting to the untrimmed length minus two drops the comma, which leaves "('r1',
    // 'r2')". This only works with at least one rid, hence the early return above.
    xmql = xmql.trim().substring(0, xmql.length() - 2) + ")";

    queryResult = client.executeValueQuery(xmql, CM_NS_URI, null, null);
    List<Object[]> result = queryResult;

    if (result != null && result.size() > 0) {
      for (Object[] obj : result) {
        String rid = (String) obj[0];
        if (identifiedInvalidRids.contains(rid)) {
          continue;
        }

        String name = (String) obj[1];

        // The name is the one mandatory property for these classes.
        if (name != null) {
          identifiedValidRids.add(rid);
        }
        else {
          identifiedInvalidRids.add(rid);
        }
      }
    }
  }

  /**
   * Identify the rid which can form a valid Identity based on the mandatory
   * properties set. <br>
   * Looks for a mandatory property in this case through name. If the property
   * exists, and has a non-null value, then it is identified as a rid which can
   * form a valid identity.
   * 
   * @param client
   * @param rids
   * @param identifiedValidRids
   * @param identifiedInvalidRids
   * @throws DataAccessException
   * @throws InvalidUsageException
   * @throws ServiceException
   */
  private static void checkMandatoryPropertiesForDataCollection(final ISandboxClient client,List<String> rids,
      HashSet<String> identifiedValidRids, HashSet<String> identifiedInvalidRids) throws ServiceException,
      InvalidUsageException, DataAccessException {
    if (rids.size() == 0) {
      return;
    }

    validateRids(client, rids);
    List<Object[]> queryResult = null;
    String xmql = "select rid(dc), dc.name, rid(ds), ds.name, df.name, pm.name from dc in DataCollection left outer join df in dc->of_DataFile left outer join ds in dc->of_DataSchema left outer join pm in dc->of_PhysicalModel where rid(dc) in (";
    for (String rid : rids) {
      xmql += "'" + rid + "', ";
    }
    // Same list building and comma cut as in checkMandatoryProperties; it needs at least one rid.
    xmql = xmql.trim().substring(0, xmql.length() - 2) + ")";

    queryResult = client.executeValueQuery(xmql, CM_NS_URI, null, null);
    List<Object[]> result = queryResult;

    if (result != null && result.size() > 0) {
      for (Object[] obj : result) {
        String collectionRid = (String) obj[0];
        if (identifiedInvalidRids.contains(collectionRid)) {
          continue;
        }

        String collectionName = (String) obj[1];
        String schemaRid = (String) obj[2];
        String schemaName = (String) obj[3];
        String fileName = (String) obj[4];
        String physicalModelName = (String) obj[5];

        if (collectionName != null) {
          // A collection held in a data file or a physical model is valid by its own name plus
          // that container's name. One held in a schema takes the validity of the schema chain.
          if (fileName != null || physicalModelName != null) {
            identifiedValidRids.add(collectionRid);
          }

          else {
            if (schemaName != null) {
              checkMandatoryPropertiesForContainerSchema(client, identifiedValidRids, identifiedInvalidRids, schemaRid, collectionRid);
            }
            else {
              identifiedInvalidRids.add(collectionRid);
            }
          }
        }
        else {
          identifiedInvalidRids.add(collectionRid);
        }
      }
    }
  }

  /**
   * Identify the rid which can form a valid Identity based on the mandatory
   * properties set. <br>
   * Looks for a mandatory property in this case through name. If the property
   * exists, and has a non-null value, then it is identified as a rid which can
   * form a valid identity.
   * 
   * @param client
   * @param rids
   * @param identifiedValidRids
   * @param identifiedInvalidRids
   * @throws DataAccessException
   * @throws InvalidUsageException
   * @throws ServiceException
   */
  private static void checkMandatoryPropertiesForStoredProcedure(final ISandboxClient client,List<String> rids,
      HashSet<String> identifiedValidRids, HashSet<String> identifiedInvalidRids) throws ServiceException,
      InvalidUsageException, DataAccessException {

    if (rids.size() == 0) {
      return;
    }

    validateRids(client, rids);
    List<Object[]> queryResult = null;
    String xmql = "select rid(sp), sp.name, rid(ds), ds.name, pm.name from sp in StoredProcedure left outer join ds in sp->of_DataSchema left outer join pm in sp->of_PhysicalModel where rid(sp) in (";
    for (String rid : rids) {
      xmql += "'" + rid + "', ";
    }
    xmql = xmql.trim().substring(0, xmql.length() - 2) + ")";

    queryResult = client.executeValueQuery(xmql, CM_NS_URI, null, null);
    List<Object[]> result = queryResult;

    if (result != null && result.size() > 0) {
      for (Object[] obj : result) {
        String procedureRid = (String) obj[0];
        if (identifiedInvalidRids.contains(procedureRid)) {
          continue;
        }

        String procedureName = (String) obj[1];
        String schemaRid = (String) obj[2];
        String schemaName = (String) obj[3];
        String physicalModelName = (String) obj[4];

        if (procedureName != null) {
          // The physical model is checked first. Only when it has no name does the schema decide.
          if (physicalModelName != null) {
            identifiedValidRids.add(procedureRid);
          }

          else {
            if (schemaName != null) {
              checkMandatoryPropertiesForContainerSchema(client, identifiedValidRids, identifiedInvalidRids, schemaRid,
                  procedureRid);
            }
            else {
              identifiedInvalidRids.add(procedureRid);
            }
          }
        }
        else {
          identifiedInvalidRids.add(procedureRid);
        }
      }
    }
  }

  /**
   * Identify the rid which can form a valid Identity based on the mandatory
   * properties set. <br>
   * Looks for a mandatory property in this case through name. If the property
   * exists, and has a non-null value, then it is identified as a rid which can
   * form a valid identity.
   * 
   * @param client
   * @param rids
   * @param identifiedValidRids
   * @param identifiedInvalidRids
   * @throws DataAccessException
   * @throws InvalidUsageException
   * @throws ServiceException
   */
  private static void checkMandatoryPropertiesForDataItemDef(final ISandboxClient client,List<String> rids,
      HashSet<String> identifiedValidRids, HashSet<String> identifiedInvalidRids) throws ServiceException,
      InvalidUsageException, DataAccessException {

    if (rids.size() == 0) {
      return;
    }

    validateRids(client, rids);
    List<Object[]> queryResult = null;
    String xmql = "select rid(def), def.name, rid(ds), ds.name, rid(pm), pm.name from def in DataItemDef left outer join ds in def->of_DataSchema left outer join pm in def->of_PhysicalModel where rid(def) in (";
    for (String rid : rids) {
      xmql += "'" + rid + "', ";
    }
    xmql = xmql.trim().substring(0, xmql.length() - 2) + ")";

    queryResult = client.executeValueQuery(xmql, CM_NS_URI, null, null);
    List<Object[]> result = queryResult;

    for (Object[] row : result) {
      String didRid = (String) row[0];
      if (identifiedInvalidRids.contains(didRid)) {
        continue;
      }

      String didName = (String) row[1];
      String schemaRid = (String) row[2];
      String schemaName = (String) row[3];
      String pmRid = (String) row[4];
      String pmName = (String) row[5];

      if (didName != null) {
        // A definition with neither schema nor physical model is valid by its name alone.
        if (schemaRid == null && pmRid == null) {
          identifiedValidRids.add(didRid);
        }

        else if (pmRid != null && pmName != null) {
          identifiedValidRids.add(didRid);
        }
        else {
          if (schemaName != null) {
            checkMandatoryPropertiesForContainerSchema(client, identifiedValidRids, identifiedInvalidRids, schemaRid, didRid);
          }
          else {
            identifiedInvalidRids.add(didRid);
          }
        }
      }
      else {
        identifiedInvalidRids.add(didRid);
      }
    }
  }

  /**
   * Identify the rid which can form a valid Identity based on the mandatory
   * properties set. <br>
   * Looks for a mandatory property in this case through name. If the property
   * exists, and has a non-null value, then it is identified as a rid which can
   * form a valid identity.
   * 
   * @param client
   * @param rids
   * @param identifiedValidRids
   * @param identifiedInvalidRids
   * @throws DataAccessException
   * @throws InvalidUsageException
   * @throws ServiceException
   */
  private static void checkMandatoryPropertiesForDataSchema(final ISandboxClient client,List<String> rids,
      HashSet<String> identifiedValidRids, HashSet<String> identifiedInvalidRids) throws ServiceException,
      InvalidUsageException, DataAccessException {

    if (rids.size() == 0) {
      return;
    }

    validateRids(client, rids);
    List<Object[]> queryResult = null;
    String xmql = "select rid(ds), ds.name, rid(cs), cs.name, db.name from ds in DataSchema left outer join cs in ds->isSubOf_DataSchema left outer join db in ds->of_Database where rid(ds) in (";
    for (String rid : rids) {
      xmql += "'" + rid + "', ";
    }
    xmql = xmql.trim().substring(0, xmql.length() - 2) + ")";

    queryResult = client.executeValueQuery(xmql, CM_NS_URI, null, null);
    List<Object[]> result = queryResult;

    if (result != null && result.size() > 0) {
      for (Object[] obj : result) {
        String schemaRid = (String) obj[0];
        if (identifiedInvalidRids.contains(schemaRid)) {
          continue;
        }

        String schemaName = (String) obj[1];
        String ContainerSchemaRid = (String) obj[2];
        String ContainerSchemaName = (String) obj[3];
        String dbName = (String) obj[4];

        if (schemaName != null) {
          // A schema directly in a named database is valid.
          if (dbName != null) {
            identifiedValidRids.add(obj[0].toString());
          }

          // A schema with a named container schema is judged through that container, recursively
          // up the nesting with one query per level. The shared sets keep any schema from being
          // queried twice.
          if (ContainerSchemaName != null) {
            checkMandatoryPropertiesForContainerSchema(client, identifiedValidRids, identifiedInvalidRids, ContainerSchemaRid,
                schemaRid);
          }
          else {
            identifiedInvalidRids.add(schemaRid);
          }
        }
        else {
          identifiedInvalidRids.add(schemaRid);
        }
      }
    }
  }

  /**
   * Returns the String representation of the CommonMetadata identity. The
   * various components of the idString are (slash-)separated (e.g.
   * hostName/dbName.database or hostname/schema1/schema2.schema)
   * 
   * @return the String in the format of CommonMetadata identity
   * @throws CommonIdentityException
   *           thrown if any identity components is not set properly for each
   *           AssetType
   */
  public String getIdentityString() throws CommonIdentityException {
    // Stays empty when no type is set, for example before any initialize.
    String identityString = ""; //$NON-NLS-1$

    if (commonMetadataType_ == CommonMetadataType.HOST) {
      identityString = formatHostSystemIdentityString();
    }

    else if (commonMetadataType_ == CommonMetadataType.DATABASE) {
      identityString = formatDatabaseIdentityString();
    }

    else if (commonMetadataType_ == CommonMetadataType.DATA_FILE) {
      identityString = formatDataFileIdentityString();
    }

    else if (commonMetadataType_ == CommonMetadataType.DATA_SCHEMA) {
      identityString = formatDataSchemaIdentityString();
    }

    else if (commonMetadataType_ == CommonMetadataType.STORED_PROCEDURE) {
      identityString = formatStoredProcedureIdentityString();
    }

    else if (commonMetadataType_ == CommonMetadataType.DATA_COLLECTION_FROM_FILE) {
      identityString = formatDataCollectionFromFileIdentityString();
    }

    else if (commonMetadataType_ == CommonMetadataType.DATA_CONNECTION_FROM_FILE) {
      identityString = formatDataConnectionFromFileIdentityString();
    }

    else if (commonMetadataType_ == CommonMetadataType.DATA_COLLECTION_FROM_DB) {
      identityString = formatDataCollectionFromDbIdentityString();
    }

    else if (commonMetadataType_ == CommonMetadataType.DATA_CONNECTION_FROM_DB) {
      identityString = formatDataConnectionFromDbIdentityString();
    }

    else if (commonMetadataType_ == CommonMetadataType.DATA_ITEM_DEF) {
      identityString = formatDataItemDefIdentityString();
    }

    else if (commonMetadataType_ == CommonMetadataType.PHYSICAL_MODEL) {
      identityString = formatPhysicalModelIdentityString();
    }

    else if (commonMetadataType_ == CommonMetadataType.DESIGN_TABLE) {
      identityString = formatDesignTableIdentityString();
    }

    else if (commonMetadataType_ == CommonMetadataType.DESIGN_PROCEDURE) {
      identityString = formatDesignProcedureIdentityString();
    }

    else if (commonMetadataType_ == CommonMetadataType.DATA_ITEM_DEF_IN_PHYSICAL_MODEL) {
      identityString = formatDataItemDefInPhysicalModelIdentityString();
    }

    else if (commonMetadataType_ == CommonMetadataType.DATA_ITEM_DEF_FROM_SCHEMA) {
      identityString = formatDataItemDefFromSchemaIdentityString();
    }

    return identityString;
  }

  /**
   * Returns the EObject representation of the CommonMetadata identity
   * 
   * @return the EObject representation of the CommonMetadata identity
   * @throws CommonIdentityException
   *           thrown if any identity components is not set properly for each
   *           AssetType
   */
  public EObject getIdentityEObject() throws CommonIdentityException {

    // Stays null when no type is set.
    Object o = null;
    if (commonMetadataType_ == CommonMetadataType.HOST) {
      o = getHostSystemIdentityEObject();
    }

    else if (commonMetadataType_ == CommonMetadataType.DATABASE) {
      o = getDatabaseIdentityEObject();
    }

    else if (commonMetadataType_ == CommonMetadataType.DATA_FILE) {
      o = getDataFileIdentityEObject();
    }

    else if (commonMetadataType_ == CommonMetadataType.DATA_SCHEMA) {
      o = getDataSchemaIdentityEObject();
    }

    else if (commonMetadataType_ == CommonMetadataType.STORED_PROCEDURE) {
      o = getStoredProcedureIdentityEObject();
    }

    else if (commonMetadataType_ == CommonMetadataType.DATA_COLLECTION_FROM_FILE) {
      o = getDataCollectionFromFileIdentityEObject();
    }

    else if (commonMetadataType_ == CommonMetadataType.DATA_CONNECTION_FROM_FILE) {
      o = getDataConnectionFromFileIdentityEObject();
    }

    else if (commonMetadataType_ == CommonMetadataType.DATA_COLLECTION_FROM_DB) {
      o = getDataCollectionFromDbIdentityEObject();
    }

    else if (commonMetadataType_ == CommonMetadataType.DATA_CONNECTION_FROM_DB) {
      o = getDataConnectionFromDbIdentityEObject();
    }

    else if (commonMetadataType_ == CommonMetadataType.DATA_ITEM_DEF) {
      o = getDataItemDefIdentityEObject();
    }

    else if (commonMetadataType_ == CommonMetadataType.PHYSICAL_MODEL) {
      o = getPhysicalModelIdentityEObject();
    }

    else if (commonMetadataType_ == CommonMetadataType.DESIGN_TABLE) {
      o = getDesignTableIdentityEObject();
    }

    else if (commonMetadataType_ == CommonMetadataType.DESIGN_PROCEDURE) {
      o = getDesignProcedureIdentityEObject();
    }

    else if (commonMetadataType_ == CommonMetadataType.DATA_ITEM_DEF_IN_PHYSICAL_MODEL) {
      o = getDataItemDefInPhysicalModelIdentityEObject();
    }

    else if (commonMetadataType_ == CommonMetadataType.DATA_ITEM_DEF_FROM_SCHEMA) {
      o = getDataItemDefFromSchemaIdentityEObject();
    }
    return (EObject) o;
  }


  /**
   * Returns the Display String for the CommonMetadata identity.
   * 
   * @return the Display String for the CommonMetadata identity.
   * @throws CommonIdentityException
   *           thrown if any identity components is not set properly for each
   *           AssetType
   */
  public String getDisplayIdString() throws CommonIdentityException {

    String identityString = ""; //$NON-NLS-1$

    if (commonMetadataType_ == CommonMetadataType.HOST) {
      identityString = formatHostSystemDisplayIdentity();
    }

    else if (commonMetadataType_ == CommonMetadataType.DATABASE) {
      identityString = formatDatabaseDisplayIdentity();
    }

    else if (commonMetadataType_ == CommonMetadataType.DATA_FILE) {
      identityString = formatDataFileDisplayIdentity();
    }

    else if (commonMetadataType_ == CommonMetadataType.DATA_SCHEMA) {
      identityString = formatDataSchemaDisplayIdentity();
    }

    else if (commonMetadataType_ == CommonMetadataType.STORED_PROCEDURE) {
      identityString = formatStoredProcedureDisplayIdentity();
    }

    else if (commonMetadataType_ == CommonMetadataType.DATA_COLLECTION_FROM_FILE) {
      identityString = formatDataCollectionFromFileDisplayIdentity();
    }

    else if (commonMetadataType_ == CommonMetadataType.DATA_CONNECTION_FROM_FILE) {
      identityString = formatDataConnectionFromFileDisplayIdentity();
    }

    else if (commonMetadataType_ == CommonMetadataType.DATA_COLLECTION_FROM_DB) {
      identityString = formatDataCollectionFromDbDisplayIdentity();
    }

    else if (commonMetadataType_ == CommonMetadataType.DATA_CONNECTION_FROM_DB) {
      identityString = formatDataConnectionFromDbDisplayIdentity();
    }

    else if (commonMetadataType_ == CommonMetadataType.DATA_ITEM_DEF) {
      identityString = formatDataItemDefDisplayIdentity();
    }

    else if (commonMetadataType_ == CommonMetadataType.PHYSICAL_MODEL) {
      identityString = formatPhysicalModelDisplayIdentity();
    }

    else if (commonMetadataType_ == CommonMetadataType.DESIGN_TABLE) {
      identityString = formatDesignTableDisplayIdentity();
    }

    else if (commonMetadataType_ == CommonMetadataType.DESIGN_PROCEDURE) {
      identityString = formatDesignProcedureDisplayIdentity();
    }

    else if (commonMetadataType_ == CommonMetadataType.DATA_ITEM_DEF_IN_PHYSICAL_MODEL) {
      identityString = formatDataItemDefInPhysicalModelDisplayIdentity();
    }

    else if (commonMetadataType_ == CommonMetadataType.DATA_ITEM_DEF_FROM_SCHEMA) {
      identityString = formatDataItemDefFromSchemaDisplayIdentity();
    }

    return identityString;
  }

  /**
   * Checks whether the extension of the given idString is a valid CommonMetadata
   * idString extension
   * 
   * @param idString
   *          the idString to check
   * @return true if the extension of the given idString is valid,
   *         otherwise return false
   */
  public boolean isCommonMetadataExt(final String idString) {
    // Also sets commonMetadataType_ when the extension is known. idString must not be null; with
    // no dot, the whole string is taken as the extension.
    final String ext = idString.substring(idString.lastIndexOf(".") + 1); //$NON-NLS-1$
    try {
      commonMetadataType_ = CommonMetadataType.getCommonMetadataTypeFromExt(ext);
    }
    catch (CommonNoMatchFoundException e) {
      return false;
    }
    return true;
  }

  /**
   * Initialize the identity string for a host with a string for the hostname.
   * 
   * @param cmIdString
   *          The idString to be processed
   * @throws CommonIdentityException
   *           thrown if the cmIdString doesn't contain all the attributes
   *           required to identify a host asset
   */
  private void processHostIdentity(final String cmIdString) throws CommonIdentityException {

    // Worked example: "/h" plus the dot and extension gives hostName_ "h".
    final String[] components = getIdentityComponents(cmIdString, 1);

    hostName_ = components[0];
  }

  /**
   * Initialize the identity string for a database with strings for the hostname
   * and database name
   * 
   * @param cmIdString
   *          The idString to be processed
   * @throws CommonIdentityException
   *           thrown if the cmIdString doesn't contain all the attributes
   *           required to identify a database asset
   */
  private void processDatabaseIdentity(final String cmIdString) throws CommonIdentityException {

    // Exactly two components, host and database; a slash inside either must arrive escaped.
    final String[] components = getIdentityComponents(cmIdString, 2);

    hostName_ = components[0];
    dbName_ = components[1];
  }

  /**
   * Initialize the identity string for a data file with strings for the
   * hostname, the directory path, and the file name
   * 
   * @param cmIdString
   *          The idString to be processed
   * @throws CommonIdentityException
   *           thrown if the cmIdString doesn't contain all the attributes
   *           required to identify a data file asset
   */
  private void processDataFileIdentity(final String cmIdString) throws CommonIdentityException {

    // Worked example: "/h/usr\/data/f.csv" plus the dot and extension gives h, usr/data and f.csv,
    // since only the last dot splits off the type.
    final String[] components = getIdentityComponents(cmIdString, 3);

    hostName_ = components[0];
    dataFilePath_ = components[1];
    dataFileName_ = components[2];
  }

  /**
   * Initialize the identity string for a data schema with strings for the
   * hostname, the database name
   * 
   * @param cmIdString
   *          The idString to be processed
   * @throws CommonIdentityException
   *           thrown if the cmIdString doesn't contain all the attributes
   *           required to identify a data schema asset
   */
  private void processDataSchemaIdentity(final String cmIdString) throws CommonIdentityException {

    // hostName/databaseName/Schema
    final String[] tokens = getIdentityComponents(cmIdString, -3);

    hostName_ = tokens[0];
    dbName_ = tokens[1];

    // Worked example: "/h/d/s1/s2" plus the extension gives schemaNames_ [s1, s2]; -3 guarantees
    // at least one schema.
    schemaNames_ = new String[tokens.length - 2];
    for (int i = 2; i < tokens.length; i++) {
      schemaNames_[i - 2] = tokens[i];
    }
  }

  /**
   * Initialize the identity string for a stored procedure with strings for the
   * hostname, the database name,schema name, and the stored procedure name
   * 
   * @param cmIdString
   *          the idString to be processed
   * @throws CommonIdentityException
   *           thrown if the cmIdString doesn't contain all the attributes
   *           required to identify a stored procedure asset
   */
  private void processStoredProcedureIdentity(final String cmIdString) throws CommonIdentityException {

    // hostName/databaseName/Schema/storedProcedure
    final String[] tokens = getIdentityComponents(cmIdString, -4);

    hostName_ = tokens[0];
    dbName_ = tokens[1];
    final int count = tokens.length;
    // The last token is the procedure, and everything between the database and it is schemas.
    // "/h/d/s1/s2/p" gives [s1, s2] and p.
    schemaNames_ = new String[count - 3];
    for (int i = 2, j = 0; i < count - 1; ++i, ++j) {
      schemaNames_[j] = tokens[i];
    }
    storedProcedureName_ = tokens[count - 1];
  }

  /**
   * Initialize the identity string for a data collection from file with strings
   * for the hostname, the data file name, and the data collection name
   * 
   * @param cmIdString
   *          a identity string of the data collection from file
   * @throws CommonIdentityException
   *           thrown if the cmIdString doesn't contain all the attributes
   *           required to identify a data collection asset
   */
  private void processDataCollectionFromFileIdentity(final String cmIdString) throws CommonIdentityException {

    // hostName/dataFilePath/dataFileName/dataCollection
    final String[] tokens = getIdentityComponents(cmIdString, 4);

    hostName_ = tokens[0];
    dataFilePath_ = tokens[1];
    dataFileName_ = tokens[2];
    dataCollectionName_ = tokens[3];
  }

  /**
   * Initialize the identity string for a data connection from file with strings
   * for the hostname, the data file path, the data file name, and the data
   * connection name
   * 
   * @param cmIdString
   *          a identity string of the data connection from file
   * @throws CommonIdentityException
   *           thrown if the cmIdString doesn't contain all the attributes
   *           required to identify a data connection asset
   */
  private void processDataConnectionFromFileIdentity(final String cmIdString) throws CommonIdentityException {

    // Exactly four components, the same layout as a collection from a file.
    final String[] tokens = getIdentityComponents(cmIdString, 4);

    hostName_ = tokens[0];
    dataFilePath_ = tokens[1];
    dataFileName_ = tokens[2];
    dataConnectionName_ = tokens[3];
  }


  /**
   * Initialize the identity string for a data connection from DB with strings
   * for the hostname, the database name, and the data connection name
   * 
   * @param cmIdString
   *          a idString of the data connection from DB
   * @throws CommonIdentityException
   *           thrown if the cmIdString doesn't contain all the attributes
   *           required to identify a data connection asset
   */
  private void processDataConnectionFromDbIdentity(final String cmIdString) throws CommonIdentityException {

    // Exactly three components; a connection has no schema level.
    final String[] tokens = getIdentityComponents(cmIdString, 3);

    hostName_ = tokens[0];
    dbName_ = tokens[1];
    dataConnectionName_ = tokens[2];
  }

  /**
   * Initialize the identity string for a data item definition with strings for
   * the data item definition name qualifier, and data item definition name
   * 
   * @param cmIdString
   *          a identity string of the data item definition
   * @throws CommonIdentityException
   *           thrown if the cmIdString doesn't contain all the attributes
   *           required to identify a data item definition asset
   */
  private void processDataItemDefIdentity(final String cmIdString) throws CommonIdentityException {
    final String[] tokens = getIdentityComponents(cmIdString, 2);

    dataItemDefNameQualifier_ = tokens[0];
    dataItemDefName_ = tokens[1];
  }

  /**
   * Initialize the identity string for a data collection from DB with strings
   * for the hostname, the database name, and the data collection name
   * 
   * @param cmIdString
   *          a identity string of the data collection from DB
   * @throws CommonIdentityException
   *           thrown if the cmIdString doesn't contain all the attributes
   *           required to identify a data collection asset
   */
  private void processDataCollectionFromDbIdentity(final String cmIdString) throws CommonIdentityException {

    // hostName/databaseName/Schema/dataCollectionName
    final String[] tokens = getIdentityComponents(cmIdString, -4);

    hostName_ = tokens[0];
    dbName_ = tokens[1];
    final int count = tokens.length;
    // Same layout as a stored procedure, with the collection name last.
    schemaNames_ = new String[count - 3];
    for (int i = 2, j = 0; i < count - 1; ++i, ++j) {
      schemaNames_[j] = tokens[i];
    }
    dataCollectionName_ = tokens[count - 1];
  }

  /**
   * Initialize the identity string for a physical model
   * 
   * @param cmIdString
   *          a identity string of the physical model
   * @throws CommonIdentityException
   *           thrown if the cmIdString doesn't contain all the attributes
   *           required to identify a physical model asset
   */
  private void processPhysicalModelIdentity(final String cmIdString) throws CommonIdentityException {

    final String[] components = getIdentityComponents(cmIdString, 2);

    physicalModelNamespace_ = components[0];
    physicalModelName_ = components[1];
  }

  /**
   * Initialize the identity string for a design table
   * 
   * @param cmIdString
   *          a identity string of the design table
   * @throws CommonIdentityException
   *           thrown if the cmIdString doesn't contain all the attributes
   *           required to identify a design table asset
   */
  private void processDesignTableIdentity(final String cmIdString) throws CommonIdentityException {

    final String[] components = getIdentityComponents(cmIdString, 3);

    physicalModelNamespace_ = components[0];
    physicalModelName_ = components[1];
    dataCollectionName_ = components[2];
  }

  /**
   * Initialize the identity string for a design procedure
   * 
   * @param cmIdString
   *          a identity string of the design procedure
   * @throws CommonIdentityException
   *           thrown if the cmIdString doesn't contain all the attributes
   *           required to identify a design procedure asset
   */
  private void processDesignProcedureIdentity(final String cmIdString) throws CommonIdentityException {

    final String[] components = getIdentityComponents(cmIdString, 3);

    physicalModelNamespace_ = components[0];
    physicalModelName_ = components[1];
    storedProcedureName_ = components[2];
  }

  /**
   * Initialize the identity string for a data item def in physical model
   * 
   * @param cmIdString
   *          a identity string of the data item def in physical model
   * @throws CommonIdentityException
   *           thrown if the cmIdString doesn't contain all the attributes
   *           required to identify a data item def asset
   */
  private void processDataItemDefInPhysicalModelIdentity(final String cmIdString) throws CommonIdentityException {

    final String[] components = getIdentityComponents(cmIdString, 4);

    physicalModelNamespace_ = components[0];
    physicalModelName_ = components[1];
    dataItemDefNameQualifier_ = components[2];
    dataItemDefName_ = components[3];
  }

  /**
   * Initialize the identity string for a data item def from data schema
   * 
   * @param cmIdString
   *          a identity string of the data item def from data schema
   * @throws CommonIdentityException
   *           thrown if the cmIdString doesn't contain all the attributes
   *           required to identify a data item def asset
   */
  private void processDataItemDefFromSchemaIdentity(final String cmIdString) throws CommonIdentityException {

    final String[] components = getIdentityComponents(cmIdString, -5);

    hostName_ = components[0];
    dbName_ = components[1];

    final int count = components.length;
    // The last two tokens are qualifier and name. "/h/d/s1/q/n" gives [s1], q and n. A qualifier
    // that was written as "<null>" is read back as that text.
    schemaNames_ = new String[count - 4];
    for (int i = 2, j = 0; i < count - 2; ++i, ++j) {
      schemaNames_[j] = components[i];
    }
    dataItemDefNameQualifier_ = components[count - 2];
    dataItemDefName_ = components[count - 1];
  }

  /**
   * Initialize the host system identity based on the given HostSystem object
   * 
   * @param host
   *          a HostSystem object used for the construction of the CommonMetadata
   *          object identity
   * @throws CommonIdentityException
   *           thrown if the given HostSystem object does not contain attributes
   *           required for the host system identity
   * 
   */
  private void processHostSystem(final HostSystem host) throws CommonIdentityException {

    if (host == null) {
      return;
    }
    if (host.getName() == null) {
      throw new CommonIdentityException(NLS.bind(Messages.exception_missingIdComponents, "HosySystem"));
    }
    // Set only while still unset. When this runs for the host of a database, file or connection,
    // the caller's type must survive.
    if (commonMetadataType_ == null) {
      commonMetadataType_ = CommonMetadataType.HOST;
    }
    hostName_ = host.getName();
  }

  /**
   * Initialize the CommonMetadata object identity based on the given Database
   * object
   * 
   * @param database
   *          a Database object used for the construction of the CommonMetadata
   *          object identity
   * @throws CommonIdentityException
   *           thrown if the given Database object does not contain attributes
   *           required for the CommonMetadata object identity
   * 
   */
  private void processDatabase(final Database database) throws CommonIdentityException {

    if (database == null) {
      return;
    }
    if (database.getName() == null) {
      throw new CommonIdentityException(NLS.bind(Messages.exception_missingIdComponents, "Database"));
    }
    // Set only while unset, so a connection or schema that reaches its database keeps its own
    // type.
    if (commonMetadataType_ == null) {
      commonMetadataType_ = CommonMetadataType.DATABASE;
    }
    // A database with no host leaves hostName_ null, since processHostSystem returns on null.
    processHostSystem(database.getHostedBy_HostSystem());

    dbName_ = database.getName();

  }

  /**
   * Initialize the CommonMetadata object identity based on the given DataFile
   * object
   * 
   * @param file
   *          a DataFile object used for the construction of the CommonMetadata
   *          object identity
   * @throws CommonIdentityException
   *           thrown if the given DataFile object does not contain attributes
   *           required for the CommonMetadata object identity
   * 
   */
  private void processDataFile(final DataFile file) throws CommonIdentityException {

    if (file == null) {
      return;
    }
    if (file.getName() == null) {
      throw new CommonIdentityException(NLS.bind(Messages.exception_missingIdComponents, "DataFile"));
    }
    if (commonMetadataType_ == null) {
      commonMetadataType_ = CommonMetadataType.DATA_FILE;
    }
    processHostSystem(file.getHostedBy_HostSystem());

    // The path is copied as is and may be null; only the name is required.
    dataFilePath_ = file.getPath();
    dataFileName_ = file.getName();
  }

  /**
   * Initialize the CommonMetadata object identity based on the given
   * DataCollection object
   * 
   * @param collection
   *          a DataCollection object used for the construction of the
   *          CommonMetadata object identity
   * @throws CommonIdentityException
   *           thrown if the given DataCollection object does not contain
   *           attributes required for the CommonMetadata object identity
   * 
   */
  private void processDataCollection(final DataCollection collection) throws CommonIdentityException {

    if (collection == null) {
      return;
    }
    if (collection.getName() == null) {
      throw new CommonIdentityException(NLS.bind(Messages.exception_missingIdComponents, "DataCollection"));
    }
    // The type is chosen by container: data file first, then schema, then physical model. It is
    // set before the container is processed, so the container's own type assignment is skipped.
    if (collection.getOf_DataFile() != null) {
      commonMetadataType_ = CommonMetadataType.DATA_COLLECTION_FROM_FILE;
      processDataFile(collection.getOf_DataFile());
    }
    else if (collection.getOf_DataSchema() != null) {
      commonMetadataType_ = CommonMetadataType.DATA_COLLECTION_FROM_DB;
      processDataSchema(collection.getOf_DataSchema());
    }
    else if (collection.getOf_PhysicalModel() != null) {
      commonMetadataType_ = CommonMetadataType.DESIGN_TABLE;
      processPhysicalModel(collection.getOf_PhysicalModel());
    }
    else {
      throw new CommonIdentityException(NLS.bind(Messages.exception_missingIdComponents, "DataCollection"));
    }
    dataCollectionName_ = collection.getName();
  }

  /**
   * Initialize the CommonMetadata object identity based on the given
   * DataConnection object
   * 
   * @param connection
   *          a DataConnection object used for the construction of the
   *          CommonMetadata object identity
   * @throws CommonIdentityException
   *           thrown if the given DataConnection object does not contain
   *           attributes required for the CommonMetadata object identity
   * 
   */
  private void processDataConnection(final DataConnection connection) throws CommonIdentityException {

    if (connection == null) {
      return;
    }
    if (connection.getName() == null) {
      throw new CommonIdentityException(NLS.bind(Messages.exception_missingIdComponents, "DataConnection"));
    }

    // A connection whose store is neither a Database nor a DataFile, including no store at all, is
    // still typed as one from a database, with only the connection name filled.
    if (connection.getAccesses_DataStore() instanceof Database) {
      commonMetadataType_ = CommonMetadataType.DATA_CONNECTION_FROM_DB;
      processDatabase((Database) connection.getAccesses_DataStore());
    }

    else if (connection.getAccesses_DataStore() instanceof DataFile) {
      commonMetadataType_ = CommonMetadataType.DATA_CONNECTION_FROM_FILE;
      processDataFile((DataFile) connection.getAccesses_DataStore());
    }

    else {
      commonMetadataType_ = CommonMetadataType.DATA_CONNECTION_FROM_DB;
    }
    dataConnectionName_ = connection.getName();
  }

  /**
   * Initialize the CommonMetadata object identity based on the given DataSchema
   * object
   * 
   * @param schema
   *          a DataSchema object used for the construction of the
   *          CommonMetadata object identity
   * @throws CommonIdentityException
   *           thrown if the given DataSchema object does not contain attributes
   *           required for the CommonMetadata object identity
   * 
   */
  private void processDataSchema(final DataSchema schema) throws CommonIdentityException {

    if (schema == null) {
      return;
    }
    // The schema's container must be another DataSchema or a Database; a free-standing schema
    // cannot form an identity.
    if (schema.getName() == null || schema.eContainer() == null
        || !(schema.eContainer().eClass().getName().equals("DataSchema") || schema.eContainer().eClass().getName().equals("Database"))) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      throw new CommonIdentityException(NLS.bind(Messages.exception_missingIdComponents, "DataSchema"));
    }
    if (commonMetadataType_ == null) {
      commonMetadataType_ = CommonMetadataType.DATA_SCHEMA;
    }
    // Navigate through the parent schema of the data schema until you reach
    // an object which is not data schema
    EObject container = schema.eContainer();
    List<String> collAttribs = new ArrayList<String>();
    collAttribs.add(schema.getName());
    // Walks outward and collects names innermost first. Worked example: s2 inside s1 inside
    // database d gives [s2, s1], which is reversed below to schemaNames_ [s1, s2].
    while (container != null && container.eClass().getName().equals("DataSchema")) { //$NON-NLS-1$

      collAttribs.add(((DataSchema) container).getName());
      container = container.eContainer();
    }
    // Only a Database at the top supplies host and database; any other top container leaves them
    // null.
    if (container != null && container.eClass().getName().equals("Database")) //$NON-NLS-1$
    {
      processDatabase((Database) container);
    }

    final int size = collAttribs.size();
    schemaNames_ = new String[size];
    for (int i = 0; i < size; ++i) {
      schemaNames_[i] = collAttribs.get(size - 1 - i);
    }
  }

  /**
   * Initialize the CommonMetadata object identity based on the given
   * StoredProcedure object
   * 
   * @param storedProcedure
   *          a StoredProcedure object used for the construction of the
   *          CommonMetadata object identity
   * @throws CommonIdentityException
   *           thrown if the given StoredProcedure object does not contain
   *           attributes required for the CommonMetadata object identity
   * 
   */
  private void processStoredProcedure(final StoredProcedure storedProcedure) throws CommonIdentityException {

    if (storedProcedure == null) {
      return;
    }
    if (storedProcedure.getName() == null) {
      throw new CommonIdentityException(NLS.bind(Messages.exception_missingIdComponents, "StoredProcedure"));
    }
    // A procedure with neither schema nor physical model leaves commonMetadataType_ as it was,
    // which is null after initialize's reset. getIdentityString then returns an empty string.
    if (storedProcedure.getOf_DataSchema() != null) {
      commonMetadataType_ = CommonMetadataType.STORED_PROCEDURE;
      processDataSchema(storedProcedure.getOf_DataSchema());
    }
    else if (storedProcedure.getOf_PhysicalModel() != null) {
      commonMetadataType_ = CommonMetadataType.DESIGN_PROCEDURE;
      processPhysicalModel(storedProcedure.getOf_PhysicalModel());

    }
    storedProcedureName_ = storedProcedure.getName();
  }

  /**
   * Initialize the CommonMetadata object identity based on the given
   * DataItemDef object
   * 
   * @param def
   *          a DataItemDef object used for the construction of the
   *          CommonMetadata object identity
   * @throws CommonIdentityException
   *           thrown if the given DataItemDef object does not contain
   *           attributes required for the CommonMetadata object identity
   * 
   */
  private void processDataItemDef(final DataItemDef def) throws CommonIdentityException {

    if (def == null) {
      return;
    }
    if (def.getName() == null) {
      throw new CommonIdentityException(NLS.bind(Messages.exception_missingIdComponents, "DataItemDef"));
    }
    // The schema takes precedence over the physical model. A definition with neither is a
    // standalone DATA_ITEM_DEF.
    if (def.getOf_DataSchema() != null) {
      commonMetadataType_ = CommonMetadataType.DATA_ITEM_DEF_FROM_SCHEMA;
      processDataSchema(def.getOf_DataSchema());
    }
    else if (def.getOf_PhysicalModel() != null) {
      commonMetadataType_ = CommonMetadataType.DATA_ITEM_DEF_IN_PHYSICAL_MODEL;
      processPhysicalModel(def.getOf_PhysicalModel());

    }
    else {
      commonMetadataType_ = CommonMetadataType.DATA_ITEM_DEF;
    }
    dataItemDefName_ = def.getName();
    // The qualifier may be null; the identity string then shows "<null>" in its place.
    dataItemDefNameQualifier_ = def.getNameQualifier();
  }

  /**
   * Initialize the CommonMetadata object identity based on the given
   * PhysicalModel object
   * 
   * @param physicalModel
   *          a PhysicalModel object used for the construction of the
   *          CommonMetadata object identity
   * @throws CommonIdentityException
   *           thrown if the given PhysicalModel object does not contain
   *           attributes required for the CommonMetadata object identity
   * 
   */
  private void processPhysicalModel(final PhysicalModel physicalModel) throws CommonIdentityException {

    if (physicalModel == null) {
      return;
    }

    if (physicalModel.getName() == null) {
      throw new CommonIdentityException(NLS.bind(Messages.exception_missingIdComponents, "PhysicalModel"));
    }

    if (commonMetadataType_ == null) {
      commonMetadataType_ = CommonMetadataType.PHYSICAL_MODEL;
    }

    // The namespace may be null; it is formatted as the optional "<null>" component.
    physicalModelNamespace_ = physicalModel.getNamespace();
    physicalModelName_ = physicalModel.getName();
  }

  /**
   * Initialize the CommonMetadata object identity based on the given RID of a
   * HostSystem object
   * 
   * @param hostRid
   *          the RID of a HostSystem object used for the construction of the
   *          CommonMetadata object identity
   * @param client
   *          the ISandboxClient of the current thread state
   * @throws CommonIdentityException
   *           thrown if any CommonIdentityException, ServiceException, or
   *           DataAccessException occurred
   * 
   */
  private void processHostSystemWithRid(final String hostRid, final ISandboxClient client) throws CommonIdentityException {

    if (commonMetadataType_ == null) {
      commonMetadataType_ = CommonMetadataType.HOST;
    }
    // initializeWithRid has checked the rid's format before it is placed in this query text.
    String queryStr = "select h.name from h in HostSystem where rid(h) = '" + hostRid + "'"; //$NON-NLS-1$ //$NON-NLS-2$

    List<Object[]> queryResults = getQueryResults(queryStr, client);

    // getQueryResults throws when nothing matches, so the first row always exists.
    hostName_ = (String) queryResults.get(0)[0];

  }

  /**
   * Initialize the CommonMetadata object identity based on the given RID of a
   * Database object
   * 
   * @param dbRid
   *          the RID of a Database object used for the construction of the
   *          CommonMetadata object identity
   * @param client
   *          the ISandboxClient of the current thread state
   * @throws CommonIdentityException
   *           thrown if any CommonIdentityException, ServiceException, or
   *           DataAccessException occurred
   * 
   */
  private void processDatabaseWithRid(final String dbRid, final ISandboxClient client) throws CommonIdentityException {

    if (commonMetadataType_ == null) {
      commonMetadataType_ = CommonMetadataType.DATABASE;
    }
    // The left outer join keeps a database that has no host; hostName_ is then null.
    String queryStr = "select h.name, db.name from db in Database left outer join h in db->hostedBy_HostSystem where rid(db) = '" //$NON-NLS-1$
        + dbRid + "'"; //$NON-NLS-1$

    final List<Object[]> queryResults = getQueryResults(queryStr, client);

    hostName_ = (String) queryResults.get(0)[0];

    dbName_ = (String) queryResults.get(0)[1];
  }

  /**
   * Initialize the CommonMetadata object identity based on the given RID of a
   * DataFile object
   * 
   * @param dfRid
   *          a the RID of a DataFile object used for the construction of the
   *          CommonMetadata object identity
   * @param client
   *          the ISandboxClient of the current thread state
   * @throws CommonIdentityException
   *           thrown if any CommonIdentityException, ServiceException, or
   *           DataAccessException occurred
   * 
   */
  private void processDataFileWithRid(final String dfRid, final ISandboxClient client) throws CommonIdentityException {

    if (commonMetadataType_ == null) {
      commonMetadataType_ = CommonMetadataType.DATA_FILE;
    }
    String queryStr = "select h.name, df.path, df.name from df in DataFile left outer join h in df->hostedBy_HostSystem where rid(df) = '" //$NON-NLS-1$
        + dfRid + "'"; //$NON-NLS-1$

    final List<Object[]> queryResults = getQueryResults(queryStr, client);

    hostName_ = (String) queryResults.get(0)[0];

    dataFilePath_ = (String) queryResults.get(0)[1];
    dataFileName_ = (String) queryResults.get(0)[2];
  }


  /**
   * Initialize the CommonMetadata object identity based on the given RID of a
   * DataSchema object
   * 
   * @param dsRid
   *          the RID of a DataSchema object used for the construction of the
   *          CommonMetadata object identity
   * @param client
   *          the ISandboxClient of the current thread state
   * @throws CommonIdentityException
   *           thrown if any CommonIdentityException, ServiceException, or
   *           DataAccessException occurred
   * 
   */
  private void processDataSchemaWithRid(final String dsRid, final ISandboxClient client) throws CommonIdentityException {

    if (dsRid == null) {
      return;
    }
    if (commonMetadataType_ == null) {
      commonMetadataType_ = CommonMetadataType.DATA_SCHEMA;
    }
    String queryStr;
    String schemaRid = dsRid;
    String containerSchemaRid = dsRid;
    List<Object[]> queryResults = new ArrayList<Object[]>();
    final List<String> schemaAttribs = new ArrayList<String>();

    try {
      // Navigate the parent schema until there is no more container schema
      // (outermost schema has no container)
      while (containerSchemaRid != null) {
        // One query per nesting level. Worked example: a rid for s3 inside s2 inside s1 collects
        // [s3, s2, s1] and stops when s1 has no container. schemaRid then holds s1's rid for the
        // host and database lookup.
        queryStr = "select rid(containerSchema),schema.name from schema in DataSchema left outer join containerSchema in schema->isSubOf_DataSchema where rid(schema) = '" //$NON-NLS-1$
            + containerSchemaRid + "'"; //$NON-NLS-1$
        final List<Object[]> results = client.executeValueQuery(queryStr, CM_NS_URI, null, null);

        // A rid that does not resolve at any level fails the whole identity.
        if (results.size() == 0) {
          throw new CommonIdentityException(NLS.bind(Messages.exception_noMatchingAssetFound, "RID"));
        }
        // If we want rid, then the expression should be a key word "rid" not
        // an ID.
        final Object[] objArr = results.get(0);

        schemaAttribs.add((String) objArr[1]);
        schemaRid = containerSchemaRid;
        containerSchemaRid = (String) objArr[0];
      }

      // Host and database hang off the outermost schema only.
      queryStr = "select h.name, db.name from ds in DataSchema left outer join db in ds->of_Database left outer join h in db->hostedBy_HostSystem where rid(ds) = '" //$NON-NLS-1$
          + schemaRid + "'"; //$NON-NLS-1$
      queryResults = getQueryResults(queryStr, client);

      hostName_ = (String) queryResults.get(0)[0];
      dbName_ = (String) queryResults.get(0)[1];

      // Reverses into outermost-first order: [s3, s2, s1] becomes [s1, s2, s3].
      final int count = schemaAttribs.size();
      schemaNames_ = new String[count];
      int i = count - 1;
      int j = 0;
      while (i >= 0) {
        schemaNames_[i] = schemaAttribs.get(j);
        --i;
        ++j;
      }

    }
    catch (Exception e) {
      throw new CommonIdentityException(e.getMessage(), e);
    }

  }

  /**
   * Initialize the CommonMetadata object identity based on the given RID of a
   * StoredProcedure object
   * 
   * @param spRid
   *          a the RID of a StoredProcedure object used for the construction of
   *          the CommonMetadata object identity
   * @param client
   *          the ISandboxClient of the current thread state
   * @throws CommonIdentityException
   *           thrown if any CommonIdentityException, ServiceException, or
   *           DataAccessException occurred
   * 
   */
  private void processStoredProcedureWithRid(final String spRid, final ISandboxClient client) throws CommonIdentityException {

    try {
      final String queryStr = "select sp.name, rid(ds), rid(pm), pm.namespace, pm.name from sp in StoredProcedure left outer join ds in sp->of_DataSchema left outer join pm in sp->of_PhysicalModel where rid(sp) = '" //$NON-NLS-1$
          + spRid + "'"; //$NON-NLS-1$
      final List<Object[]> queryResults = client.executeValueQuery(queryStr, CM_NS_URI, null, null);
      if (queryResults.size() == 0) {
        throw new CommonIdentityException(NLS.bind(Messages.exception_noMatchingAssetFound, "RID"));
      }

      final Object[] resultArr = queryResults.get(0);

      storedProcedureName_ = (String) resultArr[0];
      final String schemaRid = (String) resultArr[1];
      final String physicalModelRid = (String) resultArr[2];
      // The schema takes precedence over the physical model. The type is set before
      // processDataSchemaWithRid so that its null check leaves it alone.
      if (schemaRid != null) {
        commonMetadataType_ = CommonMetadataType.STORED_PROCEDURE;
        processDataSchemaWithRid(schemaRid, client);
      }
      else if (physicalModelRid != null) {
        commonMetadataType_ = CommonMetadataType.DESIGN_PROCEDURE;
        // The physical model columns come from the same row, so no second query is needed.
        physicalModelNamespace_ = (String) resultArr[3];
        physicalModelName_ = (String) resultArr[4];
      }
      else {
        throw new CommonIdentityException(NLS.bind(Messages.exception_missingIdComponents, "StoredProcedure"));
      }

    }
    catch (DataAccessException e) {
      throw new CommonIdentityException(e.getMessage(), e);
    }
    catch (InvalidUsageException e) {
      throw new CommonIdentityException(e.getMessage(), e);
    }
    catch (ServiceException e) {
      throw new CommonIdentityException(e.getMessage(), e);
    }
  }

  /**
   * Initialize the CommonMetadata object identity based on the given RID of a
   * DataCollection object
   * 
   * @param dcRid
   *          the RID of a DataCollection object used for the construction of
   *          the CommonMetadata object identity
   * @param client
   *          the ISandboxClient of the current thread state
   * @throws CommonIdentityException
   *           thrown if any CommonIdentityException, ServiceException, or
   *           DataAccessException occurred
   * 
   */
  private void processDataCollectionWithRid(final String dcRid, final ISandboxClient client) throws CommonIdentityException {

    try {
      // The selected columns are dc.name, then the schema, file and model rids, then namespace and
      // name. This order differs from the join order, so index changes must follow the select
      // list.
      final String queryStr = "select dc.name, rid(ds), rid(df), rid(pm), pm.namespace, pm.name from dc in DataCollection left outer join df in dc->of_DataFile left outer join ds in dc->of_DataSchema left outer join pm in dc->of_PhysicalModel where rid(dc) = '" //$NON-NLS-1$
          + dcRid + "'"; //$NON-NLS-1$
      final List<Object[]> queryResults = client.executeValueQuery(queryStr, CM_NS_URI, null, null);

      if (queryResults.size() == 0) {
        throw new CommonIdentityException(NLS.bind(Messages.exception_noMatchingAssetFound, "RID"));
      }
      final Object[] resultArr = queryResults.get(0);

      dataCollectionName_ = (String) resultArr[0];
      final String schemaRid = (String) resultArr[1];
      final String dataFileRid = (String) resultArr[2];
      final String physicalModelRid = (String) resultArr[3];

      // Schema first, then data file, then physical model. A collection with none of the three
      // cannot form an identity.
      if (schemaRid != null) {
        commonMetadataType_ = CommonMetadataType.DATA_COLLECTION_FROM_DB;
        processDataSchemaWithRid(schemaRid, client);
      }
      else if (dataFileRid != null) {
        commonMetadataType_ = CommonMetadataType.DATA_COLLECTION_FROM_FILE;
        processDataFileWithRid(dataFileRid, client);
      }
      else if (physicalModelRid != null) {
        commonMetadataType_ = CommonMetadataType.DESIGN_TABLE;
        physicalModelNamespace_ = (String) resultArr[4];
        physicalModelName_ = (String) resultArr[5];
      }
      else {
        throw new CommonIdentityException(NLS.bind(Messages.exception_missingIdComponents, "DataCollection"));
      }

    }
    catch (DataAccessException e) {
      throw new CommonIdentityException(e.getMessage(), e);
    }
    catch (InvalidUsageException e) {
      throw new CommonIdentityException(e.getMessage(), e);
    }
    catch (ServiceException e) {
      throw new CommonIdentityException(e.getMessage(), e);
    }
  }


  /**
   * Initialize the CommonMetadata object identity based on the given RID of a
   * DataConnection object
   * 
   * @param dcRid
   *          the RID of a DataConnection object used for the construction of
   *          the CommonMetadata object identity
   * @param client
   *          the ISandboxClient of the current thread state
   * @throws CommonIdentityException
   *           thrown if any CommonIdentityException, ServiceException, or
   *           InvalidUsageException occurred
   */
  private void processDataConnectionWithRid(final String dcRid, final ISandboxClient client) throws CommonIdentityException {
    try {
      final String queryStr = "select h.name, rid(store), store.path, store.name, dc.name from dc in DataConnection left outer join store in dc->accesses_DataStore left outer join h in store->hostedBy_HostSystem where rid(dc) = '" //$NON-NLS-1$
          + dcRid + "'"; //$NON-NLS-1$

      final List<Object[]> queryResults = client.executeValueQuery(queryStr, CM_NS_URI, null, null);

      if (queryResults.size() == 0) {
        throw new CommonIdentityException(NLS.bind(Messages.exception_noMatchingAssetFound, "RID"));
      }
      // The store's rid decides the kind. A connection without a store keeps only its name and is
      // typed as one from a database.
      final String containerRid = (String) queryResults.get(0)[1];

      if (containerRid == null) {
        commonMetadataType_ = CommonMetadataType.DATA_CONNECTION_FROM_DB;
        dataConnectionName_ = (String) queryResults.get(0)[4];
      }
      else {
        // Get the class name of the connected datastore's RID from the
        // repository to find out whether it is connected to File
        // or database asset.
        final String ridClass = ((EClassImpl) (client.getClassInfoByRid(Arrays.asList(containerRid)).get(containerRid))).getName();

        // store.name is the file name for a DataFile store and the database name for a Database
        // store. store.path applies only to files.
        hostName_ = (String) queryResults.get(0)[0];
        dataConnectionName_ = (String) queryResults.get(0)[4];
        if (ridClass.equals("DataFile")) { //$NON-NLS-1$
          commonMetadataType_ = CommonMetadataType.DATA_CONNECTION_FROM_FILE;
          dataFilePath_ = (String) queryResults.get(0)[2];
          dataFileName_ = (String) queryResults.get(0)[3];

        }
        else if (ridClass.equals("Database")) { //$NON-NLS-1$
          commonMetadataType_ = CommonMetadataType.DATA_CONNECTION_FROM_DB;
          dbName_ = (String) queryResults.get(0)[3];
        }
      }
    }
    catch (ServiceException e) {
      throw new CommonIdentityException(e.getMessage(), e);
    }
    catch (InvalidUsageException e) {
      throw new CommonIdentityException(e.getMessage(), e);
    }
    catch (DataAccessException e) {
      throw new CommonIdentityException(e.getMessage(), e);
    }
  }

  /**
   * Initialize the CommonMetadata object identity based on the given RID of a
   * DataItemDef object.
   * 
   * @param didRid
   *          the RID of a DataItemDef object used for the construction of the
   *          CommonMetadata object identity
   * @param client
   *          the ISandboxClient of the current thread state
   * @throws CommonIdentityException
   *           thrown if any CommonIdentityException, ServiceException, or
   *           DataAccessException occurred
   */
  private void processDataItemDefWithRid(final String didRid, final ISandboxClient client) throws CommonIdentityException {
    try {
      final String queryStr = "select did.nameQualifier, did.name, rid(pm), rid(ds), pm.namespace, pm.name from did in DataItemDef left outer join pm in did->of_PhysicalModel left outer join ds in did->of_DataSchema where rid(did) = '" //$NON-NLS-1$
          + didRid + "'"; //$NON-NLS-1$

      final List<Object[]> queryResults = client.executeValueQuery(queryStr, CM_NS_URI, null, null);

      if (queryResults.size() == 0) {
        throw new CommonIdentityException(NLS.bind(Messages.exception_noMatchingAssetFound, "RID"));
      }
      final Object[] resultArr = queryResults.get(0);

      dataItemDefNameQualifier_ = (String) resultArr[0];
      dataItemDefName_ = (String) resultArr[1];
      final String physicalModelRid = (String) resultArr[2];
      final String schemaRid = (String) resultArr[3];

      // Schema first, then physical model. A definition with neither is standalone and needs no
      // container lookup.
      if (schemaRid != null) {
        commonMetadataType_ = CommonMetadataType.DATA_ITEM_DEF_FROM_SCHEMA;
        processDataSchemaWithRid(schemaRid, client);
      }
      else if (physicalModelRid != null) {
        commonMetadataType_ = CommonMetadataType.DATA_ITEM_DEF_IN_PHYSICAL_MODEL;
        physicalModelNamespace_ = (String) resultArr[4];
        physicalModelName_ = (String) resultArr[5];
      }
      else {
        commonMetadataType_ = CommonMetadataType.DATA_ITEM_DEF;
      }

    }
    catch (DataAccessException e) {
      throw new CommonIdentityException(e.getMessage(), e);
    }
    catch (ServiceException e) {
      throw new CommonIdentityException(e.getMessage(), e);
    }
    catch (InvalidUsageException e) {
      throw new CommonIdentityException(e.getMessage(), e);
    }
  }

  private void processPhysicalModelWithRid(final String physicalModelRid, final ISandboxClient client) throws CommonIdentityException {
    if (commonMetadataType_ == null) {
      commonMetadataType_ = CommonMetadataType.PHYSICAL_MODEL;
    }
    String queryStr = "select pm.namespace, pm.name from pm in PhysicalModel where rid(pm) = '" + physicalModelRid + "'"; //$NON-NLS-1$ //$NON-NLS-2$

    // getQueryResults throws when nothing matches, so get(0) always finds a row.
    final Object[] queryResult = getQueryResults(queryStr, client).get(0);

    physicalModelNamespace_ = (String) queryResult[0];
    physicalModelName_ = (String) queryResult[1];
  }

  /**
   * Get identity string for a host system
   * 
   * @return the String in the format of host system identity
   * @throws CommonIdentityException if identity components are improperly formed
   */
  private String formatHostSystemIdentityString() throws CommonIdentityException {
    return formatHostSystemIdentityString(hostName_);
  }

  /**
   * Get identity string for a database
   * 
   * @return the String in the format of databaseAsset identity
   * @throws CommonIdentityException if identity components are improperly formed
   */
  private String formatDatabaseIdentityString() throws CommonIdentityException {
    return formatDatabaseIdentityString(hostName_, dbName_);
  }

  /**
   * Get identity string for a data file asset
   * 
   * @return the String in the format of data file asset identity
   * @throws CommonIdentityException if identity components are improperly formed
   */
  private String formatDataFileIdentityString() throws CommonIdentityException {
    // The last component will contain the name of the object and will not
    // require separator
    return formatDataFileIdentityString(hostName_, dataFilePath_, dataFileName_, true);
  }

  /**
   * Get identity string for a data schema asset
   * 
   * @return the String in the format of data schema asset identity
   * @throws CommonIdentityException if identity components are improperly formed
   */
  private String formatDataSchemaIdentityString() throws CommonIdentityException {
    // The last component will contain the name of the object and will not
    // require separator
    return formatDataSchemaIdentityString(hostName_, dbName_, Arrays.asList(schemaNames_), true);
  }

  /**
   * Get identity string for a stored procedure asset
   * 
   * @return the String in the format of stored procedure asset identity
   * @throws CommonIdentityException if identity components are improperly formed
   */
  private String formatStoredProcedureIdentityString() throws CommonIdentityException {
    // The last component will contain the name of the object and will not
    // require separator, Aviod adding last component as we find the
    // container string and than again a stored proceure through it
    final String containerId = formatDataSchemaIdentityString(hostName_, dbName_, Arrays.asList(schemaNames_), false);
    return formatContainedObjectIdentityString(containerId, storedProcedureName_, commonMetadataType_);
  }

  /**
   * Get identity string for a data collection from file
   * 
   * @return the String in the format of data collection from file identity
   * @throws CommonIdentityException if identity components are improperly formed
   */
  private String formatDataCollectionFromFileIdentityString() throws CommonIdentityException {
    // The last component will contain the name of the object and will not
    // require separator, Aviod adding last component as we find the container
    // string and than again a data collection through it
    final String containerId = formatDataFileIdentityString(hostName_, dataFilePath_, dataFileName_, false);
    return formatContainedObjectIdentityString(containerId, dataCollectionName_, commonMetadataType_);
  }

  /**
   * Get identity string for a data connection from file
   * 
   * @return the String in the format of data connection from file identity
   * @throws CommonIdentityException if identity components are improperly formed
   */
  private String formatDataConnectionFromFileIdentityString() throws CommonIdentityException {
    return formatDataConnectionFromFileIdentityString(hostName_, dataFilePath_, dataFileName_, dataConnectionName_);
  }

  /**
   * Get identity string for a data collection from DB
   * 
   * @return the String in the format of data collection from db identity
   * @throws CommonIdentityException if identity components are improperly formed
   */
  private String formatDataCollectionFromDbIdentityString() throws CommonIdentityException {
    // The last component will contain the name of the object and will not
    // require separator, Aviod adding last component as we find the container
    // string and than again a data collection through it
    final String containerId = formatDataSchemaIdentityString(hostName_, dbName_, Arrays.asList(schemaNames_), false);
    return formatContainedObjectIdentityString(containerId, dataCollectionName_, commonMetadataType_);
  }

  /**
   * Get identity string for a data connection from DB
   * 
   * @return the String in the format of data connection from db identity
   * @throws CommonIdentityException if identity components are improperly formed
   */
  private String formatDataConnectionFromDbIdentityString() throws CommonIdentityException {
    return formatDataConnectionFromDbIdentityString(hostName_, dbName_, dataConnectionName_);
  }

  /**
   * Get identity string for a data item def
   * 
   * @return the String in the format of data item def identity
   * @throws CommonIdentityException if identity components are improperly formed
   */
  private String formatDataItemDefIdentityString() throws CommonIdentityException {

    return formatDataItemDefIdentityString(dataItemDefNameQualifier_, dataItemDefName_);
  }

  /**
   * Get identity string for a physical model
   * 
   * @return the String in the format of physical model identity
   * @throws CommonIdentityException if identity components are improperly formed
   */
  private String formatPhysicalModelIdentityString() throws CommonIdentityException {
    // The last component will contain the name of the object and will not
    // require separator
    return formatPhysicalModelIdentityString(physicalModelNamespace_, physicalModelName_, true);
  }


  /**
   * Get identity string for a design table
   * 
   * @return the String in the format of design table identity
   * @throws CommonIdentityException if identity components are improperly formed
   */
  private String formatDesignTableIdentityString() throws CommonIdentityException {
    // The last component will contain the name of the object and will not
    // require separator
    return formatDesignTableIdentityString(physicalModelNamespace_, physicalModelName_, dataCollectionName_);
  }


  /**
   * Get identity string for a design procedure
   * 
   * @return the String in the format of design procedure identity
   * @throws CommonIdentityException if identity components are improperly formed
   */
  private String formatDesignProcedureIdentityString() throws CommonIdentityException {
    // The last component will contain the name of the object and will not
    // require separator
    return formatDesignProcedureIdentityString(physicalModelNamespace_, physicalModelName_, storedProcedureName_);
  }


  /**
   * Get identity string for a data item def in physical model
   * 
   * @return the String in the format of data-item def in physical model
   *         identity
   * @throws CommonIdentityException if identity components are improperly
   *         formed
   */
  private String formatDataItemDefInPhysicalModelIdentityString() throws CommonIdentityException {
    // The last component will contain the name of the object and will not
    // require separator
    return formatDataItemDefInPhysicalModelIdentityString(physicalModelNamespace_, physicalModelName_, dataItemDefNameQualifier_,
        dataItemDefName_);
  }

  /**
   * Get identity string for a data item def from schema
   * 
   * @return the String in the format of data-item def from schema identity
   * @throws CommonIdentityException if identity components are improperly
   *         formed
   */
  private String formatDataItemDefFromSchemaIdentityString() throws CommonIdentityException {

    final String containerIdString = formatDataSchemaIdentityString(hostName_, dbName_, Arrays.asList(schemaNames_), false);
    return formatDataItemDefFromSchemaIdentityString(containerIdString, dataItemDefNameQualifier_, dataItemDefName_);
  }

  /** CommonMetadata EObject Related Methods */

  /**
   * Get a HostSystem Eobject
   * 
   * @return a HostSystem EObject
   * 
   */
  private EObject getHostSystemIdentityEObject() {

    // A host object is built for a real name, and always when the type is HOST itself. Otherwise
    // null, "*", blank and "<null>" count as no host, and the caller gets null.
    if (!(hostName_ == null || hostName_.equals("*") || hostName_.trim().equals("") || hostName_.trim().equals("<null>"))
        || commonMetadataType_ == CommonMetadataType.HOST) {
      final HostSystem host = ASCLModelFactory.eINSTANCE.createHostSystem();
      host.setName(hostName_);
      return host;
    }

    return null;
  }

  /**
   * Get a Database EObject
   * 
   * @return a Database EObject
   */
  private EObject getDatabaseIdentityEObject() {

    // For a connection typed as one from a database that has no database name, the whole database
    // is dropped unless a host is known. Every other case builds a database, even with a null
    // name.
    HostSystem host = null;

    // If host is null, but based on the datastore rid we have found out that
    // database asset is present and so host might exists
    if ((dbName_ == null || dbName_.equals("*") || dbName_.trim().equals("") || dbName_.trim().equals("<null>"))
        && commonMetadataType_ == CommonMetadataType.DATA_CONNECTION_FROM_DB) {
      host = (HostSystem) getHostSystemIdentityEObject();
      if (host == null) {
        return null;
      }
    }
    final Database db = ASCLModelFactory.eINSTANCE.createDatabase();
    db.setName(dbName_);
    // Server, DBMS and path carry "*", the same text the name checks in this class treat as
    // absent.
    db.setServer("*");
    db.setDBMS("*");
    db.setPath("*");
    if (host == null) {
      host = (HostSystem) getHostSystemIdentityEObject();
    }
    db.setHostedBy_HostSystem(host);
    return db;
  }

  /**
   * Get a DataFile EObject
   * 
   * @return a DataFile EObject
   */
  private EObject getDataFileIdentityEObject() {
    HostSystem host = null;
    // If host is null, but based on the datastore rid we have found out that
    // DataFile asset is present and so host might exists
    if ((dataFileName_ == null && dataFilePath_ == null || dataFileName_.equals("*") && dataFilePath_.equals("*")
        || dataFileName_.trim().equals("") && dataFilePath_.trim().equals(""))
        && commonMetadataType_ == CommonMetadataType.DATA_CONNECTION_FROM_FILE) {
      host = (HostSystem) getHostSystemIdentityEObject();
      if (host == null) {
        return null;
      }
    }
    final DataFile df = ASCLModelFactory.eINSTANCE.createDataFile();
    df.setPath(dataFilePath_);
    df.setName(dataFileName_);
    if (host == null) {
      host = (HostSystem) getHostSystemIdentityEObject();
    }
    df.setHostedBy_HostSystem(host);
    return df;
  }

  /**
   * Get an EObject of a collection of nested DataSchema ASCLModel objects
   * 
   * @return a DataSchema EObject
   */
  private DataSchema getDataSchemaIdentityEObject() {

    // schemaNames_ must be non-null and hold at least one name, outermost first.
    final DataSchema[] schema = new DataSchema[schemaNames_.length];

    // Count the schema names that are wildcards or empty
    int k = 0;
    int j = 0;
    for (j = 0; j < schemaNames_.length; ++j) {
      if (schemaNames_[j] == null || schemaNames_[j].equals("*") || schemaNames_[j].trim().equals("") || schemaNames_[j].trim().equals("<null>")) {
        ++k;
      }
    }

    // When all names are absent and host and database are both "*", a lone schema with no database
    // link is returned.
    if (k == schemaNames_.length && hostName_.equals("*") && dbName_.equals("*")) {
      schema[0] = ASCLModelFactory.eINSTANCE.createDataSchema();
      schema[0].setName(schemaNames_[0]);
      return schema[0];
    }

    // Worked example: [s1, s2] builds s1 under the database and s2 as a sub-schema of s1. s2, the
    // innermost, is returned.
    for (int i = 0; i < schemaNames_.length; ++i) {
      schema[i] = ASCLModelFactory.eINSTANCE.createDataSchema();
      schema[i].setName(schemaNames_[i]);
      if (i != 0) {
        schema[i].setIsSubOf_DataSchema(schema[i - 1]);
      }
    }
    final Database db = (Database) getDatabaseIdentityEObject();
    schema[0].setOf_Database(db);

    return schema[schemaNames_.length - 1];
  }


  /**
   * Get a StoredProcedure EObject
   * 
   * @return a StoredProcedure EObject
   */
  private EObject getStoredProcedureIdentityEObject() {
    final StoredProcedure sp = ASCLModelFactory.eINSTANCE.createStoredProcedure();
    sp.setName(storedProcedureName_);
    final DataSchema schema = getDataSchemaIdentityEObject();
    sp.setOf_DataSchema(schema);
    return sp;
  }

  /**
   * Get a data collection from file EObject
   * 
   * @return a data collection from file EObject
   */
  private EObject getDataCollectionFromFileIdentityEObject() {
    final DataCollection dc = ASCLModelFactory.eINSTANCE.createDataCollection();
    dc.setName(dataCollectionName_);
    final DataFile file = (DataFile) getDataFileIdentityEObject();
    dc.setOf_DataFile(file);
    return dc;
  }

  /**
   * Get a data connection from file EObject
   * 
   * @return a data connection from file EObject
   */
  private EObject getDataConnectionFromFileIdentityEObject() {

    final DataConnection dc = ASCLModelFactory.eINSTANCE.createDataConnection();
    dc.setName(dataConnectionName_);
    // Connection string and user name are not part of the identity and carry "*".
    dc.setConnectionString("*");
    dc.setUsername("*");

    final DataFile file = (DataFile) getDataFileIdentityEObject();
    dc.setAccesses_DataStore(file);
    return dc;
  }

  /**
   * Get a data collection from DB EObject
   * 
   * @return a data collection from DB EObject
   */
  private EObject getDataCollectionFromDbIdentityEObject() {
    final DataCollection dc = ASCLModelFactory.eINSTANCE.createDataCollection();
    dc.setName(dataCollectionName_);
    final DataSchema schema = getDataSchemaIdentityEObject();
    dc.setOf_DataSchema(schema);
    return dc;
  }

  /**
   * Get a data connection from DB EObject
   * 
   * @return a data connection from DB EObject
   */
  private EObject getDataConnectionFromDbIdentityEObject() {
    final DataConnection dc = ASCLModelFactory.eINSTANCE.createDataConnection();
    dc.setName(dataConnectionName_);
    dc.setConnectionString("*");
    dc.setUsername("*");

    final Database db = (Database) getDatabaseIdentityEObject();
    dc.setAccesses_DataStore(db);
    return dc;
  }

  /**
   * Get a data item definition EObject
   * 
   * @return a data item definition EObject
   */
  private EObject getDataItemDefIdentityEObject() {
    final DataItemDef did = ASCLModelFactory.eINSTANCE.createDataItemDef();
    did.setNameQualifier(dataItemDefNameQualifier_);
    did.setName(dataItemDefName_);
    return did;
  }

  /**
   * Get a physical model EObject
   * 
   * @return a physical model EObject
   */
  private PhysicalModel getPhysicalModelIdentityEObject() {
    final PhysicalModel physicalModel = ASCLModelFactory.eINSTANCE.createPhysicalModel();
    physicalModel.setNamespace(physicalModelNamespace_);
    physicalModel.setName(physicalModelName_);
    return physicalModel;
  }

  /**
   * Get a design table EObject
   * 
   * @return a design table EObject
   */
  private DataCollection getDesignTableIdentityEObject() {
    final DataCollection designTable = ASCLModelFactory.eINSTANCE.createDataCollection();
    designTable.setName(dataCollectionName_);
    final PhysicalModel pm = getPhysicalModelIdentityEObject();
    designTable.setOf_PhysicalModel(pm);
    return designTable;
  }

  /**
   * Get a design procedure EObject
   * 
   * @return a design procedure EObject
   */
  private StoredProcedure getDesignProcedureIdentityEObject() {
    final StoredProcedure designProcedure = ASCLModelFactory.eINSTANCE.createStoredProcedure();
    designProcedure.setName(storedProcedureName_);
    final PhysicalModel pm = getPhysicalModelIdentityEObject();
    designProcedure.setOf_PhysicalModel(pm);
    return designProcedure;
  }

  /**
   * Get a data item definition EObject in physical model
   * 
   * @return a data item definition EObject in physical model
   */
  private DataItemDef getDataItemDefInPhysicalModelIdentityEObject() {
    final DataItemDef did = ASCLModelFactory.eINSTANCE.createDataItemDef();
    did.setNameQualifier(dataItemDefNameQualifier_);
    did.setName(dataItemDefName_);
    final PhysicalModel pm = getPhysicalModelIdentityEObject();
    did.setOf_PhysicalModel(pm);
    return did;
  }

  /**
   * Get a data item definition EObject from data schema
   * 
   * @return a data item definition EObject from data schema
   */
  private EObject getDataItemDefFromSchemaIdentityEObject() {
    final DataItemDef did = ASCLModelFactory.eINSTANCE.createDataItemDef();
    did.setNameQualifier(dataItemDefNameQualifier_);
    did.setName(dataItemDefName_);
    final DataSchema schema = getDataSchemaIdentityEObject();
    did.setOf_DataSchema(schema);
    return did;
  }


  /**
   * Returns a Display Id string for a host system
   * 
   * @return the Display String for the CommonMetadata identity.
   * @throws CommonIdentityException
   *           thrown if any identity components is not set properly for each
   *           AssetType
   *           
   */
  private String formatHostSystemDisplayIdentity() throws CommonIdentityException {
    // Null components print as "null" here, unlike the "<null>" marker used in identity strings.
    String id = "Host: " + hostName_;
    return id;
  }

  /**
   * Returns a Display Id string for a database asset
   * 
   * @return the Display String for the CommonMetadata identity.
   *           
   * @throws CommonIdentityException
   *           thrown if any identity components is not set properly for each
   *           AssetType
   *           
   */
  private String formatDatabaseDisplayIdentity() throws CommonIdentityException {
    String id = "Host: " + hostName_ + " | Database: " + dbName_;
    return id;
  }


  /**
   * Returns a Display Id string for a DataFile asset
   * 
   * @return the Display String for the CommonMetadata identity.
   *           
   * @throws CommonIdentityException
   *           thrown if any identity components is not set properly for each
   *           AssetType
   */
  private String formatDataFileDisplayIdentity() throws CommonIdentityException {
    String id = "Host: " + hostName_ + " | DataFile Path: " + dataFilePath_ + " | DataFile: " + dataFileName_;
    return id;
  }


  /**
   * Returns a Display Id string for a DataSchema asset
   * 
   * @return the Display String for the CommonMetadata identity.
   *           
   * @throws CommonIdentityException
   *           thrown if any identity components is not set properly for each
   *           AssetType
   */
  private String formatDataSchemaDisplayIdentity() throws CommonIdentityException {
    // One " | Schema: " part per nesting level, outermost first.
    String id = "Host: " + hostName_ + " | Database: " + dbName_;
    for (int i = 0; i < schemaNames_.length; i++)
      id = id.concat(" | Schema: " + schemaNames_[i]);
    return id;
  }

  /**
   * Returns a Display Id string for a storedProcedure asset
   * 
   * @return the Display String for the CommonMetadata identity.
   *           
   * @throws CommonIdentityException
   *           thrown if any identity components is not set properly for each
   *           AssetType
   */
  private String formatStoredProcedureDisplayIdentity() throws CommonIdentityException {
    String id = "Host: " + hostName_ + " | Database: " + dbName_;
    for (int i = 0; i < schemaNames_.length; i++)
      id = id.concat(" | Schema: " + schemaNames_[i]);
    id = id + " | StoredProcedure: " + storedProcedureName_;
    return id;
  }


  /**
   * Returns a Display Id string for a dataCollectionFromFile asset
   * 
   * @return the Display String for the CommonMetadata identity.
   *           
   * @throws CommonIdentityException
   *           thrown if any identity components is not set properly for each
   *           AssetType
   */
  private String formatDataCollectionFromFileDisplayIdentity() throws CommonIdentityException {
    String id = "Host: " + hostName_ + " | DataFile Path: " + dataFilePath_ + " | DataFile: " + dataFileName_ + " | Collection: "
        + dataCollectionName_;
    return id;
  }


  /**
   * Returns a Display Id string for a DataCollectionFromDB asset
   * 
   * @return the Display String for the CommonMetadata identity.
   *           
   * @throws CommonIdentityException
   *           thrown if any identity components is not set properly for each
   *           AssetType
   */
  private String formatDataCollectionFromDbDisplayIdentity() throws CommonIdentityException {
    String id = "Host: " + hostName_ + " | Database: " + dbName_;
    for (int i = 0; i < schemaNames_.length; i++)
      id = id.concat(" | Schema: " + schemaNames_[i]);
    id = id + " | Collection: " + dataCollectionName_;
    return id;
  }


  /**
   * Returns a Display Id string for a DataConnectionFromFile asset
   * 
   * @return the Display String for the CommonMetadata identity.
   *           
   * @throws CommonIdentityException
   *           thrown if any identity components is not set properly for each
   *           AssetType
   */
  private String formatDataConnectionFromFileDisplayIdentity() throws CommonIdentityException {
    String id = "Host: " + hostName_ + " | DataFile Path: " + dataFilePath_ + " | DataFile: " + dataFileName_ + " | Connection: "
        + dataConnectionName_;
    return id;
  }


  /**
   * Returns a Display Id string for a DataConnectionFromDB asset
   * 
   * @return the Display String for the CommonMetadata identity.
   * @throws CommonIdentityException
   *           thrown if any identity components is not set properly for each
   *           AssetType
   */
  private String formatDataConnectionFromDbDisplayIdentity() throws CommonIdentityException {
    String id = "Host: " + hostName_ + " | Database: " + dbName_ + " | Connection: " + dataConnectionName_;
    return id;
  }


  /**
   * Returns a Display Id string for a DataItemDef asset
   * 
   * @return the Display String for the CommonMetadata identity.
   *           
   * @throws CommonIdentityException
   *           thrown if any identity components is not set properly for each
   *           AssetType
   */
  private String formatDataItemDefDisplayIdentity() throws CommonIdentityException {
    String id = "DataItemDef Name Qualifier: " + dataItemDefNameQualifier_ + " | DataItemDef Name: " + dataItemDefName_;
    return id;
  }


  /**
   * Returns a Display Id string for a PhysicalModel asset
   * 
   * @return the Display String for the CommonMetadata identity.
   * @throws CommonIdentityException
   *           thrown if any identity components is not set properly for each
   *           AssetType
   */
  private String formatPhysicalModelDisplayIdentity() throws CommonIdentityException {
    String id = "PhysicalModel Namespace: " + physicalModelNamespace_ + " | PhysicalModel Name: " + physicalModelName_;
    return id;
  }


  /**
   * Returns a Display Id string for a DesignTable asset
   * 
   * @return the Display String for the CommonMetadata identity.
   *           
   * @throws CommonIdentityException
   *           thrown if any identity components is not set properly for each
   *           AssetType
   */
  private String formatDesignTableDisplayIdentity() throws CommonIdentityException {
    String id = "PhysicalModel Namespace: " + physicalModelNamespace_ + " | PhysicalModel Name: " + physicalModelName_ + " | DesignTable Name: "
        + dataCollectionName_;
    return id;
  }

  /**
   * Returns a Display Id string for a DesignProcedure asset
   * 
   * @return the Display String for the CommonMetadata identity.
   *           
   * @throws CommonIdentityException
   *           thrown if any identity components is not set properly for each
   *           AssetType
   */
  private String formatDesignProcedureDisplayIdentity() throws CommonIdentityException {
    String id = "PhysicalModel Namespace: " + physicalModelNamespace_ + " | PhysicalModel Name: " + physicalModelName_
        + " | DesignProcedure Name: " + storedProcedureName_;
    return id;
  }


  /**
   * Returns a Display Id string for a DataItemDefInPhysicalModel asset
   * 
   * @return the Display String for the CommonMetadata identity.
   * @throws CommonIdentityException
   *           thrown if any identity components is not set properly for each
   *           AssetType
   */
  private String formatDataItemDefInPhysicalModelDisplayIdentity() throws CommonIdentityException {
    String id = "PhysicalModel Namespace: " + physicalModelNamespace_ + " | PhysicalModel Name: " + physicalModelName_
        + " | DataItemDef Name Qualifier: " + dataItemDefNameQualifier_ + " | DataItemDef Name: " + dataItemDefName_;
    return id;
  }


  /**
   * Returns a Display Id string for a DataItemDefFromSchema asset
   * 
   * @return the Display String for the CommonMetadata identity.
   *           
   * @throws CommonIdentityException
   *           thrown if any identity components is not set properly for each
   *           AssetType
   */
  private String formatDataItemDefFromSchemaDisplayIdentity() throws CommonIdentityException {
    String id = "Host: " + hostName_ + " | Database: " + dbName_;
    for (int i = 0; i < schemaNames_.length; i++)
      id = id.concat(" | Schema: " + schemaNames_[i]);
    id = id + " | DataItemDef Name Qualifier: " + dataItemDefNameQualifier_ + " | DataItemDef Name: " + dataItemDefName_;
    return id;
  }

  /** CommonMetadata Static Check For Mandatory Properties Methods */

  private static void checkMandatoryPropertiesForContainerSchema(final ISandboxClient client,final HashSet<String> identifiedValidRids,
      HashSet<String> identifiedInvalidRids, String schemaRid, String rid) throws ServiceException, InvalidUsageException,
      DataAccessException {

    // If the container schema is already known to be valid, the contained
    // asset is valid too.
    if (identifiedValidRids.contains(schemaRid)) {
      identifiedValidRids.add(rid);
    }

    else {

      // A container already known to be invalid leaves the contained rid in neither set, so it is
      // dropped from the filtered result.
      if (identifiedInvalidRids.contains(schemaRid)) {
        return;
      }

      else {
        final List<String> schemaList = new ArrayList<String>();
        schemaList.add(schemaRid);

        // Recurses through checkMandatoryPropertiesForDataSchema, which calls back here for that
        // schema's own container.
        checkMandatoryPropertiesForDataSchema(client, schemaList, identifiedValidRids, identifiedInvalidRids);

        if (identifiedValidRids.contains(schemaRid)) {
          identifiedValidRids.add(rid);
        }

        else {
          identifiedInvalidRids.add(rid);
        }

        schemaList.remove(schemaRid);

      }
    }
  }

  /** Miscellaneous Methods */

  /**
   * Verifies that each of the given rids has the repository RID format before
   * it is placed into an XMQL query.
   * 
   * @param client
   *          the ISandboxClient of the current thread state
   * @param rids
   *          the rids to verify
   * @throws ServiceException
   * @throws InvalidUsageException
   *           thrown if any rid is not a well-formed RID
   * @throws DataAccessException
   */
  private static void validateRids(final ISandboxClient client, final List<String> rids) throws ServiceException,
      InvalidUsageException, DataAccessException {
    new MetadataManagementSupport(client).validateInputRidsFormat(rids, false);
  }
 
  /**
   * Execute the given XMQL query and returns its result
   * 
   * @param queryStr
   *          the XMQL query to be executed
   * @param client
   *          the ISandboxClient of the current thread state
   * @return the result of the given query
   * @throws CommonIdentityException
   *           thrown if any ServiceException, InvalidUsageException, or
   *           DataAccessException occurred
   */
  private List<Object[]> getQueryResults(final String queryStr, final ISandboxClient client) throws CommonIdentityException {

    try {
      // No matching row is an error for these single-rid lookups, so callers may read get(0)
      // directly.
      List<Object[]> results = client.executeValueQuery(queryStr, CM_NS_URI, null, null);
      if (results.size() == 0) {
        throw new CommonIdentityException(NLS.bind(Messages.exception_noMatchingAssetFound, "RID"));
      }
      return results;
    }
    catch (DataAccessException e) {
      throw new CommonIdentityException(e.getMessage(), e);
    }
    catch (InvalidUsageException e) {
      throw new CommonIdentityException(e.getMessage(), e);
    }
    catch (ServiceException e) {
      throw new CommonIdentityException(e.getMessage(), e);
    }
  }


  /**
   * Given an identity string and the number of identity components, returns
   * each component of the identity string as an array
   * 
   * @param inputString
   *          the identity string to be processed
   * @param noOfIdComponents
   *          the number of identity components expected in the identity string
   * @return the identity components of the given identity string
   * @throws CommonIdentityException
   *           thrown if the input string doesn't have the expected number of
   *           identity components (separated by /), or any component is empty
   */
  private String[] getIdentityComponents(final String inputString, final int noOfIdComponents) throws CommonIdentityException {
    // initialize(String) has already checked that the input starts with "/" and holds a dot. Only
    // the text between that first slash and the last dot is split, so dots inside components, as
    // in "f.csv", survive.
    String[] returnStringArray = null;
    // remove the first "/" and last ".<object type>" part
    String modifiedInputString = inputString.substring(inputString.indexOf(DELIMETER) + 1, inputString.lastIndexOf("."));

    // check if no escaped / (\/) is present.
    // in that case directly make the split and return.
    if(modifiedInputString.indexOf(ESCAPE_PREFIX + DELIMETER) == -1) {
      // With no escaped slash, every slash separates components. Worked example: "/h/d" plus the
      // dot and extension leaves "h/d", which gives {"h", "d"}. String.split drops trailing empty
      // strings, so "h/" yields {"h"} and fails the count check below.
      returnStringArray = modifiedInputString.split(DELIMETER);
      
      // replace \/ by / in each array component
      for (int i = 0; i < returnStringArray.length; i++) {
        // With no backslash-slash pair present and lastComponent true, this call leaves the
        // component as it is.
        returnStringArray[i] = deleteEscapeChar(returnStringArray[i], true);
      }
    }
    else {
      // replace each occurrence of \\ by tokens “~~~~~” and \/ by “~~”
      modifiedInputString = modifiedInputString.replaceAll(REPLACE_ESCAPE_PREFIX + REPLACE_ESCAPE_PREFIX, "~~~~~");
      // Each backslash followed by a slash becomes "~~", so the split below does not break inside
      // a name. ESCAPE_CHAR_PREFIX_FOR_REG_EXP followed by DELIMETER is a regex that matches
      // exactly that two-character pair.
      modifiedInputString = modifiedInputString.replaceAll(ESCAPE_CHAR_PREFIX_FOR_REG_EXP + DELIMETER, "~~");
      
      // invoke the regex with / token.
      returnStringArray = modifiedInputString.split(DELIMETER);
      
      // replace ~~~~~ with \ and ~~ with /
      for (int i = 0; i < returnStringArray.length; i++) {
        // Restores the tokens: "~~~~~" becomes one backslash and "~~" becomes a bare slash,
        // because in a replacement string a backslash escapes the next character. Worked example:
        // "h/usr\/data/f.csv" became "h/usr~~data/f.csv" above, splits into three parts, and the
        // middle part reads "usr/data" here.
        returnStringArray[i] = returnStringArray[i].replaceAll("~~~~~", REPLACE_ESCAPE_PREFIX).replaceAll("~~", ESCAPE_PREFIX + DELIMETER); //$NON-NLS-1$ //$NON-NLS-2$
        
        if(i < returnStringArray.length - 1) {
          // non-last components may carry an extra trailing \ that is removed.
          returnStringArray[i] = deleteEscapeChar(returnStringArray[i], false);
        }
        else {
          returnStringArray[i] = deleteEscapeChar(returnStringArray[i], true); // last component carries no extra trailing \
        }
      }
    }

    // A negative count means "at least that many" components, for assets whose schema nesting
    // depth varies: -3 for a schema, -4 for a stored procedure or a collection from a database, -5
    // for a data item def from a schema. Any other negative value skips the count check.
    if (noOfIdComponents < 0) {
      verifyIdentityComponentsForNestedAssets(noOfIdComponents, returnStringArray);
    }
    // Validate the noofIdComponent parameter and length of returnStringArray
    else if (returnStringArray.length != noOfIdComponents) {
      throw new CommonIdentityException(NLS.bind(Messages.exception_missingIdComponents, "Identity String"));
    }


    // Validate that the components should not be empty.
    for (int i = 0; i < returnStringArray.length; i++) {
      if (returnStringArray[i] == null || returnStringArray[i].length() <= 0) {
        throw new CommonIdentityException(NLS.bind(Messages.exception_missingIdComponents, "Identity String"));
      }
    }

    return returnStringArray;
  }

  /**
   * Enforces only a lower bound. Each component beyond the minimum is one more nested schema
   * level, so there is no upper limit.
   */
  private void verifyIdentityComponentsForNestedAssets(final int noOfIdComponents, final String[] returnStringArray)
      throws CommonIdentityException {

    if (noOfIdComponents == -3) {
      if (returnStringArray.length < 3) {
        throw new CommonIdentityException(NLS.bind(Messages.exception_missingIdComponents, "Identity String"));
      }
    }
    else if (noOfIdComponents == -4) {
      if (returnStringArray.length < 4) {
        throw new CommonIdentityException(NLS.bind(Messages.exception_missingIdComponents, "Identity String"));
      }
    }
    else if (noOfIdComponents == -5) {
      if (returnStringArray.length < 5) {
        throw new CommonIdentityException(NLS.bind(Messages.exception_missingIdComponents, "Identity String"));
      }
    }
  }

  /**
   * This method will remove the escape char depending upon the passed value of lastComponent.
   * <br>If lastComponent is true, then no extra trailing \ is expected
   * <br>If lastComponent is false, then a trailing \\ is reduced by two characters
   * 
   * @param inputString : input string
   * @param lastComponent : lastComponent or not
   * @return : return string
   */
  private String deleteEscapeChar(final String inputString, boolean lastComponent) {
    String returnString = inputString;

    if (returnString.indexOf(ESCAPE_PREFIX + DELIMETER) > -1) {
      returnString = returnString.replaceAll(ESCAPE_CHAR_PREFIX_FOR_REG_EXP + DELIMETER, DELIMETER);
    }

        
    if(!lastComponent && (returnString.endsWith(ESCAPE_PREFIX + ESCAPE_PREFIX))) {
      returnString = returnString.substring(0, returnString.length() - 2);
    }
    
    return returnString;
  }
 
  /**
   * Escape each / in the passed input string with \
   * 
   * @param inputString
   *          the string to modify
   * @param mandatory
   *          whether the string is mandatory
   * @param lastComponent
   *          whether the string is the last component of the identity
   * @return the modified string
   * @throws CommonIdentityException
   *           thrown if the string is mandatory but is null
   */
  private static String addEscapeChar(final String inputString, final boolean mandatory, boolean lastComponent) throws CommonIdentityException {
    // Null and empty values are handled alike. An optional one becomes the text "<null>"; a
    // mandatory one throws exception_idComponentNotExist.
    if (inputString != null && inputString.length() >= 1) {
      String returnString = inputString;
      // Escape each / with \
      if(returnString.indexOf(DELIMETER) > -1) {
        // Worked example: "usr/data" becomes "usr\/data". The regex "\/" matches a slash, and the
        // replacement yields a backslash followed by that slash.
        returnString = returnString.replaceAll("\\" + DELIMETER, REPLACE_ESCAPE_PREFIX + DELIMETER);
      }
      
      // if it ends with \ then add another \.
      // the last part of an asset name will contain the name of the object and will not
      // require separator
      if (!lastComponent && (returnString.endsWith(ESCAPE_PREFIX))) {
        // A non-last component that ends in a backslash gets a second one, so the separator after
        // it is not read as escaped. Worked example: "a\" becomes "a\\", and "a\\/b" parses back
        // into "a\" and "b", because the pair turns into one backslash before slashes are split.
        returnString = returnString + ESCAPE_PREFIX;
      }
      
      return returnString;
    }
    if (!mandatory) {

      // "<null>" is the same marker the EObject getters in this class treat as an absent value.
      return "<null>";

    }

    final CommonIdentityException ex = new CommonIdentityException(Messages.exception_idComponentNotExist);
    throw ex;
  }

  /** Reset and Get/Set For the Variable Methods */

  /**
   * Reset the attribute values
   */
  private void reset() {
    hostName_ = null;
    dbName_ = null;
    dbPath_ = null;
    schemaNames_ = null;
    storedProcedureName_ = null;
    dataCollectionName_ = null;
    dataFilePath_ = null;
    dataFileName_ = null;
    dataConnectionName_ = null;
    commonMetadataType_ = null;
    dataItemDefName_ = null;
    dataItemDefNameQualifier_ = null;
    physicalModelNamespace_ = null;
    physicalModelName_ = null;
  }


  /**
   * Returns the hostName
   * 
   * @return the hostName
   */
  public String getHostName() {
    return hostName_;
  }
 
  /**
   * Set the host name
   * 
   * @param hostName
   *          the host name
   */
  public void setHostName(final String hostName) {
    hostName_ = hostName;
  }

  /**
   * Returns the database name
   * 
   * @return the database name
   */
  public String getDbName() {
    return dbName_;
  }

  /**
   * Set the database name
   * 
   * @param dbName
   *          the database name
   */
  public void setDbName(final String dbName) {
    dbName_ = dbName;
  }

  /**
   * Returns the database path
   * 
   * @return the database path
   */
  public String getDbPath() {
    return dbPath_;
  }

  /**
   * Set the database path
   * 
   * @param dbPath
   *          the database path
   */
  public void setDbPath(final String dbPath) {
    dbPath_ = dbPath;
  }

  /**
   * Returns the schema names
   * 
   * @return the schema names
   */
  public String[] getSchemaNames() {
    return schemaNames_;
  }

  /**
   * Set the schema names
   * 
   * @param schemaNames
   *          the schema names
   */
  public void setSchemaNames(final String schemaNames[]) {
    // Keeps the caller's array itself, so later changes to it show through.
    schemaNames_ = schemaNames;
  }

  /**
   * Returns the stored procedure name
   * 
   * @return the stored procedure name
   */
  public String getStoredProcedureName() {
    return storedProcedureName_;
  }

  /**
   * Set the stored procedure name
   * 
   * @param storedProcedureName
   *          the stored procedure name
   */
  public void setStoredProcedureName(final String storedProcedureName) {
    storedProcedureName_ = storedProcedureName;
  }

  /**
   * Returns the data collection name
   * 
   * @return the collection name
   */
  public String getDataCollectionName() {
    return dataCollectionName_;
  }

  /**
   * Set the data collection name
   * 
   * @param dataCollectionName
   *          the collection name
   */
  public void setDataCollectionName(final String dataCollectionName) {
    dataCollectionName_ = dataCollectionName;
  }

  /**
   * Returns the data file path
   * 
   * @return the file path
   */
  public String getDataFilePath() {
    return dataFilePath_;
  }

  /**
   * Set the data file path
   * 
   * @param dataFilePath
   *          the file path
   */
  public void setDataFilePath(final String dataFilePath) {
    dataFilePath_ = dataFilePath;
  }

  /**
   * Returns the data file name
   * 
   * @return the file name
   */
  public String getDataFileName() {
    return dataFileName_;
  }

  /**
   * Set the data file name
   * 
   * @param dataFileName
   *          the file name
   */
  public void setDataFileName(final String dataFileName) {
    dataFileName_ = dataFileName;
  }

  /**
   * Returns the connection name
   * 
   * @return the connection name
   */
  public String getConnectionName() {
    return dataConnectionName_;
  }

  /**
   * Set the connection name
   * 
   * @param connectionName
   *          the connection name
   */
  public void setConnectionName(final String connectionName) {
    dataConnectionName_ = connectionName;
  }

  /**
   * Returns the data item definition name qualifier
   * 
   * @return the data item definition name qualifier
   */
  public String getDataItemDefNameQualifier() {
    return dataItemDefNameQualifier_;
  }

  /**
   * Set the data item definition name qualifier
   * 
   * @param dataItemDefNameQualifier
   *          the data item definition name qualifier
   */
  public void setDataItemDefNameQualifier(final String dataItemDefNameQualifier) {
    dataItemDefNameQualifier_ = dataItemDefNameQualifier;
  }

  /**
   * Returns the data item definition name
   * 
   * @return the data item definition name
   */
  public String getDataItemDefName() {
    return dataItemDefName_;
  }

  /**
   * Set the data item definition name
   * 
   * @param dataItemDefName
   *          the data item definition name
   */
  public void setDataItemDefName(final String dataItemDefName) {
    dataItemDefName_ = dataItemDefName;
  }

  /**
   * Returns the physical model namespace
   * 
   * @return the physical model namespace
   */
  public String getPhysicalModelNamespace() {
    return physicalModelNamespace_;
  }

  /**
   * Set the physical model namespace
   * 
   * @param physicalModelNamespace
   *          the physical model namespace
   */
  public void setPhysicalModelNamespace(final String physicalModelNamespace) {
    physicalModelNamespace_ = physicalModelNamespace;
  }

  /**
   * Returns the physical model name
   * 
   * @return the physical model name
   */
  public String getPhysicalModelName() {
    return physicalModelName_;
  }

  /**
   * Set the physical model name
   * 
   * @param physicalModelName
   *          the physical model name
   */
  public void setPhysicalModelName(final String physicalModelName) {
    physicalModelName_ = physicalModelName;
  }

  /**
   * Returns the CommonMetadata type.
   * 
   * @return the CommonMetadata type.
   */
  public CommonMetadataType getCommonMetadataType() {
    return commonMetadataType_;
  }

  /**
   * Set the CommonMetadata type.
   * 
   * @param commonMetadataType
   *          the CommonMetadata type.
   */
  public void setCommonMetadataType(final CommonMetadataType commonMetadataType) {
    commonMetadataType_ = commonMetadataType;
  }


  /**
   * Returns whether the CommonMetadata type is a nested Asset.
   * 
   * @return true or false depending upon whether the CommonMetadata type is a
   *         nested Asset.
   */
  public boolean isNestedAsset() {
    // Only a schema inside another schema counts; a procedure or collection under nested schemas
    // does not.
    if (commonMetadataType_ == CommonMetadataType.DATA_SCHEMA && schemaNames_ != null && schemaNames_.length > 1) {
      return true;
    }
    return false;
  }

  /**
   * Answers each input rid, grouped by class, so results follow the class grouping rather than
   * input order. Rids of unsupported classes get an invalid-id message instead of an identity.
   */
  public static Collection<GetIdentityStringsResult> getIdentityStrings(final ISandboxClient client, final List<String> rids)
      throws InvalidUsageException, ServiceException, DataAccessException {
    MetadataManagementSupport.checkNull(new String[] { "RIDs" }, new Object[] { rids });
    // A null element is rejected before any rid reaches a where clause.
    if (rids.contains(null)) {
      throw new InvalidParameterException(NLS.bind(Messages.exception_containsNull, "RIDs"));
    }
    ArrayList<GetIdentityStringsResult> results = new ArrayList<GetIdentityStringsResult>();
    MetadataManagementSupport support = new MetadataManagementSupport(client);
    // Rids are placed into query text below, so their format is verified first.
    support.validateInputRidsFormat(rids, false);
    Map<EClass, List<String>> groupedRidsMap = support.groupRidsByEClass(rids);
    ASCLModelPackage asclModel = ASCLModelPackage.eINSTANCE;
    for (EClass ridClass : groupedRidsMap.keySet()) {
      List<String> ridsPerClass = groupedRidsMap.get(ridClass);
      if (ridClass.equals(asclModel.getHostSystem())) {
        results.addAll(retrieveIdentityStringForHostSystemRids(ridsPerClass, client));
      }
      else if (ridClass.equals(asclModel.getDatabase())) {
        results.addAll(retrieveIdentityStringForDatabaseRids(ridsPerClass, client));
      }
      else if (ridClass.equals(asclModel.getDataFile())) {
        results.addAll(retrieveIdentityStringForDataFileRids(ridsPerClass, client));
      }
      else if (ridClass.equals(asclModel.getDataSchema())) {
        results.addAll(retrieveIdentityStringForDataSchemaRids(ridsPerClass, client));
      }
      else if (ridClass.equals(asclModel.getStoredProcedure())) {
        results.addAll(retrieveIdentityStringForStoredProcedureRids(ridsPerClass, client));
      }
      else if (ridClass.equals(asclModel.getDataCollection())) {
        results.addAll(retrieveIdentityStringForDataCollectionRids(ridsPerClass, client));
      }
      else if (ridClass.equals(asclModel.getDataConnection())) {
        results.addAll(retrieveIdentityStringForDataConnectionRids(ridsPerClass, client));
      }
      else if (ridClass.equals(asclModel.getDataItemDef())) {
        results.addAll(retrieveIdentityStringForDataItemDefRids(ridsPerClass, client));
      }
      else if (ridClass.equals(asclModel.getPhysicalModel())) {
        results.addAll(retrieveIdentityStringForPhysicalModelRids(ridsPerClass, client));
      }
      else {
        for (String rid : ridsPerClass) {
          GetIdentityStringsResult result = new GetIdentityStringsResult(rid, NLS.bind(Messages.exception_invalidIdString, rid));

          results.add(result);
        }
      }
    }
    return results;
  }

  /**
   * Retrieves identity string for all host system rids
   * 
   * @param hostRids
   *          the list of host system rids
   * @param client
   *          the ISandboxClient of the current thread state
   * @return the ArrayList of the GetIdentityStringsResult that contains rid to
   *         the corresponding host name from the database
   * @throws ServiceException
   *           thrown if ISandboxClient.query fails
   * @throws DataAccessException
   * @throws InvalidUsageException
   */
  private static Collection<GetIdentityStringsResult> retrieveIdentityStringForHostSystemRids(final List<String> hostRids,
      final ISandboxClient client) throws ServiceException, DataAccessException, InvalidUsageException {
    // One query for all host rids; the rows' order sets the result order.
    String ridsString = MetadataManagementSupport.formatRidsForWhereClause(hostRids);
    String queryStr = "select rid(h), h.name from h in HostSystem where rid(h) in (" + ridsString + ")";

    List<Object[]> results = client.executeValueQuery(queryStr, CM_NS_URI, null, null);
    Collection<GetIdentityStringsResult> identityCollection = new ArrayList<GetIdentityStringsResult>();
    List<String> foundRids = new ArrayList<String>();
    if (results != null) {
      for (Object[] objArr : results) {
        String rid = (String) objArr[0];
        foundRids.add(rid);
        String idString;
        String hostName = (String) objArr[1];
        try {
          idString = formatHostSystemIdentityString(hostName);
        }
        catch (CommonIdentityException e) {
          idString = NLS.bind(Messages.exception_invalidIdentity, e.getMessage());
        }
        GetIdentityStringsResult result = new GetIdentityStringsResult(rid, idString);
        identityCollection.add(result);
      }
    }
    // Rids with no row get a not-found message, so every input rid receives an answer.
    addIdStringForRidsNotInRepo(hostRids, foundRids, identityCollection);
    return identityCollection;

  }

  /**
   * Adds invalid Id String for the specified rids which are not found in the
   * repository
   * 
   * @param inputRids
   *          the list of passed in rids
   * @param foundRids
   *          the list of rids found in the repository
   * @param identityCollection
   *          the collection to add identity strings to
   */
  private static void addIdStringForRidsNotInRepo(final List<String> inputRids, final List<String> foundRids,
      final Collection<GetIdentityStringsResult> identityCollection) {
    // Works on a copy so the caller's list is untouched; removeAll drops every copy of a found
    // rid.
    final List<String> rids = new ArrayList<String>(inputRids);
    rids.removeAll(foundRids);
    for (String rid : rids) {
      String idString = NLS.bind(Messages.exception_invalidIdString, NLS.bind(Messages.exception_assetNotFoundForRid, rid));
      GetIdentityStringsResult result = new GetIdentityStringsResult(rid, idString);
      identityCollection.add(result);
    }
  }

  /**
   * Adds invalid Id String for the specified rids which are not found in the
   * repository
   * 
   * @param inputRids
   *          the list of passed in rids
   * @param foundRids
   *          the list of rids found in the repository
   * @param ridsToIdStringMap
   *          the map to add rid to identity strings to
   */
  private static void addIdStringForRidsNotInRepoToMap(final Collection<String> inputRids, final List<String> foundRids,
      final Map<String, String> ridsToIdStringMap) {
    final List<String> rids = new ArrayList<String>(inputRids);
    rids.removeAll(foundRids);
    String idString;
    for (String rid : rids) {
      idString = NLS.bind(Messages.exception_invalidIdString, NLS.bind(Messages.exception_assetNotFoundForRid, rid));
      ridsToIdStringMap.put(rid, idString);
    }
  }

  /**
   * Retrieves identity string for all database rids
   * 
   * @param dbRids
   *          the list of database rids
   * @param client
   *          the ISandboxClient of the current thread state
   * @return the ArrayList of the GetIdentityStringsResult that contains rid to
   *         the corresponding host name and database name from the database
   * @throws ServiceException
   *           thrown if ISandboxClient.query fails
   * @throws DataAccessException
   * @throws InvalidUsageException
   */
  private static Collection<GetIdentityStringsResult> retrieveIdentityStringForDatabaseRids(final List<String> dbRids,
      final ISandboxClient client) throws ServiceException, DataAccessException, InvalidUsageException {
    final String dbRidsString = MetadataManagementSupport.formatRidsForWhereClause(dbRids);
    final String queryStr = "select rid(db), h.name, db.name from db in Database left outer join h in db->hostedBy_HostSystem where rid(db) in (" //$NON-NLS-1$
        + dbRidsString + ")"; //$NON-NLS-1$

    List<Object[]> results = client.executeValueQuery(queryStr, CM_NS_URI, null, null);
    Collection<GetIdentityStringsResult> identityCollection = new ArrayList<GetIdentityStringsResult>();
    List<String> foundRids = new ArrayList<String>();
    if (results != null) {
      for (Object[] objArr : results) {
        String rid = (String) objArr[0];
        foundRids.add(rid);
        String hostName = (String) objArr[1];
        String dbName = (String) objArr[2];
        String idString;
        try {
          // A missing host is allowed and shows as "<null>". A missing database name becomes an
          // invalid-identity message instead of an exception.
          idString = formatDatabaseIdentityString(hostName, dbName);
        }
        catch (CommonIdentityException e) {
          idString = NLS.bind(Messages.exception_invalidIdentity, e.getMessage());
        }
        GetIdentityStringsResult result = new GetIdentityStringsResult(rid, idString);
        identityCollection.add(result);
      }
    }
    addIdStringForRidsNotInRepo(dbRids, foundRids, identityCollection);
    return identityCollection;
  }

  /**
   * Retrieves identity string for all data file rids
   * 
   * @param dfRids
   *          the list of data file rids
   * @param client
   *          the ISandboxClient of the current thread state
   * @return the ArrayList of the GetIdentityStringsResult that contains rid to
   *         the corresponding host name, the data file path, and the data file
   *         name from the database
   * @throws ServiceException
   *           thrown if ISandboxClient.query fails
   * @throws DataAccessException
   * @throws InvalidUsageException
   */
  private static Collection<GetIdentityStringsResult> retrieveIdentityStringForDataFileRids(final List<String> dfRids,
      final ISandboxClient client) throws ServiceException, DataAccessException, InvalidUsageException {

    Map<String, String> ridToIdStringMap = getDataFileIdentityMap(dfRids, client, true);
    return getGetIdentityStringsResults(ridToIdStringMap);
  }

  /**
   * With last false, the extension is left off and the file name is escaped as a non-last
   * component, so contained objects can append "/name" plus their own extension.
   */
  private static Map<String, String> getDataFileIdentityMap(final Collection<String> dfRids, final ISandboxClient client, boolean last)
      throws ServiceException, DataAccessException, InvalidUsageException {

    final String dfRidsString = MetadataManagementSupport.formatRidsForWhereClause(dfRids);

    String queryStr = "select rid(df), h.name, df.path, df.name from df in DataFile " + "left outer join h in df->hostedBy_HostSystem "
        + "where rid(df) in (" + dfRidsString + ")";

    List<Object[]> results = client.executeValueQuery(queryStr, CM_NS_URI, null, null);
    List<String> foundRids = new ArrayList<String>();
    Map<String, String> ridToIdStringMap = new HashMap<String, String>();
    if (results != null) {
      for (Object[] objArr : results) {
        String rid = (String) objArr[0];
        foundRids.add(rid);
        String hostName = (String) objArr[1];
        String dataFilePath = (String) objArr[2];
        String dataFileName = (String) objArr[3];
        String idString;
        try {
          idString = formatDataFileIdentityString(hostName, dataFilePath, dataFileName, last);
        }
        catch (CommonIdentityException e) {
          idString = NLS.bind(Messages.exception_invalidIdentity, e.getMessage());
        }
        ridToIdStringMap.put(rid, idString);
      }
    }

    addIdStringForRidsNotInRepoToMap(dfRids, foundRids, ridToIdStringMap);
    return ridToIdStringMap;
  }

  /**
   * Iterates HashMap keys, so the order of the results is unspecified.
   */
  private static Collection<GetIdentityStringsResult> getGetIdentityStringsResults(Map<String, String> ridToIdStringMap) {
    Collection<GetIdentityStringsResult> identityCollection = new ArrayList<GetIdentityStringsResult>();
    for (String rid : ridToIdStringMap.keySet()) {
      String idString = ridToIdStringMap.get(rid);
      GetIdentityStringsResult result = new GetIdentityStringsResult(rid, idString);

      identityCollection.add(result);
    }

    return identityCollection;
  }


  /**
   * Retrieves identity string for all data schema rids
   * 
   * @param dsRids
   *          the list of data schema rids
   * @param client
   *          the ISandboxClient of the current thread state
   * @return the ArrayList of the GetIdentityStringsResult that contains rid to
   *         the corresponding host name, database name, and schema names from
   *         the database
   * @throws ServiceException
   *           thrown if ISandboxClient.query fails
   * @throws DataAccessException
   * @throws InvalidUsageException
   */
  private static Collection<GetIdentityStringsResult> retrieveIdentityStringForDataSchemaRids(final List<String> dsRids,
      final ISandboxClient client) throws ServiceException, DataAccessException, InvalidUsageException {
    final Map<String, String> ridToIdStringMap = getSchemaIdentityMap(dsRids, client, true);
    return getGetIdentityStringsResults(ridToIdStringMap);

  }

  /**
   * Resolves schema identities level by level, with one query per nesting depth instead of one per
   * rid. Pass one handles the requested rids. A top-level schema is formatted at once; a nested
   * one records its name and its container, and the container is queued for the next pass. Later
   * passes only record names, plus host and database at the top level. Worked example: for s3 in
   * s2 in s1 in database d on host h, pass one records s3 under s2, pass two records s2 under s1,
   * and pass three stores [h, d] for s1. addIdStringForSubSchemas then assembles "/h/d/s1/s2/s3".
   */
  private static Map<String, String> getSchemaIdentityMap(final Collection<String> dsRids, final ISandboxClient client, boolean last)
      throws ServiceException, DataAccessException, InvalidUsageException {
    final Map<String, String> containmentMap = new HashMap<String, String>();
    Collection<String> levelSchemaRids = dsRids;
    List<String> foundRids = new ArrayList<String>();
    Map<String, String> ridToIdStringMap = new HashMap<String, String>();
    Map<String, String> ridToSchemaNameMap = new HashMap<String, String>();
    Map<String, List<String>> ridToDbHostMap = new HashMap<String, List<String>>();

    boolean firstPass = true;
    List<String> processedRids = new ArrayList<String>();

    // The loop ends when a pass queues no further container.
    while (levelSchemaRids != null && levelSchemaRids.size() != 0) {
      final String schemaRidsString = MetadataManagementSupport.formatRidsForWhereClause(levelSchemaRids);

      final String queryStr = "select rid(schema), container(schema), rid(db), schema.name, db.name, h.name " //$NON-NLS-1$
          + "from schema in DataSchema " //$NON-NLS-1$
          + "left outer join db in schema->of_Database " //$NON-NLS-1$
          + "left outer join h in db->hostedBy_HostSystem " //$NON-NLS-1$
          + "where rid(schema) in (" + schemaRidsString + ")"; //$NON-NLS-1$ //$NON-NLS-2$
      final List<Object[]> results = client.executeValueQuery(queryStr, CM_NS_URI, null, null);
      if (results != null) {
        levelSchemaRids = new ArrayList<String>();
        for (Object[] objArr : results) {
          final String rid = (String) objArr[0];
          // Only requested rids count as found. Containers reached in later passes are used only
          // to build names.
          if (firstPass) {
            foundRids.add(rid);
          }
          final String containerSchemaRid = (String) objArr[1];
          final String dbRid = (String) objArr[2];
          final String schemaName = (String) objArr[3];
          // For a top-level schema, container(schema) yields its database's rid, so equality with
          // rid(db) marks the top of the chain.
          if (containerSchemaRid != null && (!(containerSchemaRid.equalsIgnoreCase(dbRid)))) // We do not take database outer schema into consideration
          {
            levelSchemaRids.add(containerSchemaRid);
            ridToSchemaNameMap.put(rid, schemaName);
            containmentMap.put(rid, containerSchemaRid);
          }
          else {
            final String host = (String) objArr[5];
            final String db = (String) objArr[4];
            if (firstPass) {
              String idString;
              try {
                idString = formatDataSchemaIdentityString(host, db, Arrays.asList(schemaName), last);
              }
              catch (CommonIdentityException e) {
                idString = NLS.bind(Messages.exception_invalidIdentity, e.getMessage());
              }
              ridToIdStringMap.put(rid, idString);
              processedRids.add(rid);
            }
            else {
              // Stored once per top-level schema and reused by every requested schema beneath it;
              // the list holds host, then database.
              ridToDbHostMap.put(rid, Arrays.asList(host, db));
              ridToSchemaNameMap.put(rid, schemaName);
            }
          }

        }
        if (firstPass) {
          firstPass = false;
        }
      }
    }

    // Requested rids that pass one did not format are the nested schemas.
    final List<String> subSchemaRids = new ArrayList<String>(foundRids);
    subSchemaRids.removeAll(processedRids);

    addIdStringForSubSchemas(subSchemaRids, ridToIdStringMap, ridToDbHostMap, ridToSchemaNameMap, containmentMap, last);
    addIdStringForRidsNotInRepoToMap(dsRids, foundRids, ridToIdStringMap);
    return ridToIdStringMap;
  }

  /**
   * From each nested rid, follows containmentMap up to the top-level schema, inserting names at
   * the front so the list ends up outermost first. It then formats the list with that top schema's
   * host and database.
   */
  private static void addIdStringForSubSchemas(List<String> subSchemaRids, Map<String, String> ridToIdStringMap, Map<String, List<String>> ridToDbHostMap,
      Map<String, String> ridToSchemaNameMap, Map<String, String> containmentMap, boolean last) {
    for (String rid : subSchemaRids) {
      List<String> schemaNames = new ArrayList<String>();
      schemaNames.add(ridToSchemaNameMap.get(rid));
      String topLevelRid = rid;
      String containerRid = containmentMap.get(rid);
      while (containerRid != null) {
        schemaNames.add(0, ridToSchemaNameMap.get(containerRid));
        topLevelRid = containerRid;
        containerRid = containmentMap.get(containerRid);
      }
      String host = ridToDbHostMap.get(topLevelRid).get(0);
      String db = ridToDbHostMap.get(topLevelRid).get(1);

      String idString;
      try {
        idString = formatDataSchemaIdentityString(host, db, schemaNames, last);
      }
      catch (CommonIdentityException e) {
        idString = NLS.bind(Messages.exception_invalidIdentity, e.getMessage());
      }
      ridToIdStringMap.put(rid, idString);
    }
  }



  /**
   * Retrieves identity String for all stored procedure rids
   * 
   * @param spRids
   *          the list of stored procedure rids
   * @param client
   *          the ISandboxClient of the current thread state
   * @return the ArrayList of the GetIdentityStringsResult that contains rid to
   *         the corresponding identity string built from the container of the
   *         stored procedure and the stored procedure name
   * @throws ServiceException
   *           thrown if ISandboxClient.query fails
   * @throws DataAccessException
   * @throws InvalidUsageException
   */
  private static Collection<GetIdentityStringsResult> retrieveIdentityStringForStoredProcedureRids(final List<String> spRids,
      final ISandboxClient client) throws ServiceException, DataAccessException, InvalidUsageException {
    final String spRidsString = MetadataManagementSupport.formatRidsForWhereClause(spRids);
    // container(sp) yields whatever holds the procedure. Grouping by it builds each container's
    // identity once for all its procedures.
    final String queryStr = "select rid(sp), container(sp), sp.name from sp in StoredProcedure " + "where rid(sp) in (" + spRidsString + ")";
    final List<Object[]> queryResults = client.executeValueQuery(queryStr, CM_NS_URI, null, null);
    Collection<GetIdentityStringsResult> identityCollection = new ArrayList<GetIdentityStringsResult>();
    List<String> foundRids = new ArrayList<String>();
    if (queryResults != null) {
      Map<String, Map<String, String>> containerRidSpNameMap = new HashMap<String, Map<String, String>>();
      for (Object[] resultArr : queryResults) {
        final String spRid = (String) resultArr[0];
        foundRids.add(spRid);
        final String containerRid = (String) resultArr[1];
        final String storedProcedureName = (String) resultArr[2];
        if (containerRid != null) {
          Map<String, String> spInfo = containerRidSpNameMap.get(containerRid);
          if (spInfo == null) {
            spInfo = new HashMap<String, String>();
            containerRidSpNameMap.put(containerRid, spInfo);
          }
          spInfo.put(spRid, storedProcedureName);
        }
        else {
          // A procedure with no container cannot form an identity and gets the missing-component
          // message.
          String idString = NLS.bind(Messages.exception_invalidIdentity, Messages.exception_idComponentNotExist);
          GetIdentityStringsResult identity = new GetIdentityStringsResult(spRid, idString);
          identityCollection.add(identity);
        }
      }
      if (!containerRidSpNameMap.isEmpty()) {
        addIdentityUsingContainerInfo(containerRidSpNameMap, false, identityCollection, client);
      }
    }
    addIdStringForRidsNotInRepo(spRids, foundRids, identityCollection);
    return identityCollection;
  }

  private static Collection<GetIdentityStringsResult> retrieveIdentityStringForDataCollectionRids(final List<String> dcRidList,
      final ISandboxClient client) throws ServiceException, DataAccessException, InvalidUsageException {

    final String dcRids = MetadataManagementSupport.formatRidsForWhereClause(dcRidList);
    final String queryStr = "select rid(dc), container(dc), dc.name from dc in DataCollection " + "where rid(dc) in (" + dcRids + ")";

    final List<Object[]> queryResults = client.executeValueQuery(queryStr, CM_NS_URI, null, null);
    Collection<GetIdentityStringsResult> identityCollection = new ArrayList<GetIdentityStringsResult>();
    List<String> foundRids = new ArrayList<String>();

    if (queryResults != null) {
      Map<String, Map<String, String>> containerRidDcNameMap = new HashMap<String, Map<String, String>>();

      for (Object[] resultArr : queryResults) {
        String rid = (String) resultArr[0];
        foundRids.add(rid);
        final String containerRid = (String) resultArr[1];
        final String dataCollectionName = (String) resultArr[2];
        String idString = null;

        if (containerRid != null) {
          Map<String, String> dcInfo = containerRidDcNameMap.get(containerRid);
          if (dcInfo == null) {
            dcInfo = new HashMap<String, String>();
            containerRidDcNameMap.put(containerRid, dcInfo);
          }
          dcInfo.put(rid, dataCollectionName);
        }
        else {
          idString = NLS.bind(Messages.exception_invalidIdentity, Messages.exception_idComponentNotExist);
          GetIdentityStringsResult identity = new GetIdentityStringsResult(rid, idString);
          identityCollection.add(identity);
        }
      }

      if (!containerRidDcNameMap.isEmpty()) {
        addIdentityUsingContainerInfo(containerRidDcNameMap, true, identityCollection, client);
      }
    }
    addIdStringForRidsNotInRepo(dcRidList, foundRids, identityCollection);
    return identityCollection;
  }

  /**
   * Builds the container identities in one batch per container class, with last false so none ends
   * in an extension. It then appends each child's name with the child type's extension.
   */
  private static void addIdentityUsingContainerInfo(Map<String, Map<String, String>> containerRidChildInfoMap, boolean isDC,
      Collection<GetIdentityStringsResult> identityCollection, ISandboxClient client) throws ServiceException, InvalidUsageException,
      DataAccessException {

    Collection<String> schemaRids = new ArrayList<String>();
    Collection<String> fileRids = new ArrayList<String>();
    Collection<String> pmRids = new ArrayList<String>();

    Collection<String> containerRids = containerRidChildInfoMap.keySet();
    groupByClass(containerRids, schemaRids, fileRids, pmRids, client);

    // Children contained in data schemas
    if (!schemaRids.isEmpty()) {
      CommonMetadataType commonMetadataType = isDC ? CommonMetadataType.DATA_COLLECTION_FROM_DB : CommonMetadataType.STORED_PROCEDURE;
      Map<String, String> ridToIdStringMap = getSchemaIdentityMap(schemaRids, client, false);
      addContainedObjectIdentity(identityCollection, containerRidChildInfoMap, ridToIdStringMap, commonMetadataType);
    }

    if (!fileRids.isEmpty()) {
      Map<String, String> ridToIdStringMap = getDataFileIdentityMap(fileRids, client, false);
      addContainedObjectIdentity(identityCollection, containerRidChildInfoMap, ridToIdStringMap, CommonMetadataType.DATA_COLLECTION_FROM_FILE);
    }

    if (!pmRids.isEmpty()) {
      CommonMetadataType commonMetadataType = isDC ? CommonMetadataType.DESIGN_TABLE : CommonMetadataType.DESIGN_PROCEDURE;
      Map<String, String> ridToIdStringMap = getPhysicalModelIdentityMap(pmRids, client, false);
      addContainedObjectIdentity(identityCollection, containerRidChildInfoMap, ridToIdStringMap, commonMetadataType);
    }
  }

  private static void groupByClass(Collection<String> containerRids, Collection<String> schemaRids, Collection<String> fileRids,
      Collection<String> pmRids, ISandboxClient client) throws ServiceException, InvalidUsageException, DataAccessException {
    // Any container class other than DataSchema or DataFile is taken as a PhysicalModel.
    Map<String, Object> ridInfo = (Map) client.getClassInfoByRid(containerRids);
    for (String rid : ridInfo.keySet()) {
      EClassImpl impl = (EClassImpl) ridInfo.get(rid);
      if (impl.equals(ASCLModelPackage.eINSTANCE.getDataSchema())) {
        schemaRids.add(rid);
      }
      else if (impl.equals(ASCLModelPackage.eINSTANCE.getDataFile())) {
        fileRids.add(rid);
      }
      else // PhysicalModel
      {
        pmRids.add(rid);
      }
    }

  }

  private static void addContainedObjectIdentity(Collection<GetIdentityStringsResult> identityCollection,
      Map<String, Map<String, String>> containerToChildNameMap, Map<String, String> ridToIdStringMap, CommonMetadataType containedObjType) {
    for (String containerRid : containerToChildNameMap.keySet()) {
      Map<String, String> childInfo = containerToChildNameMap.get(containerRid);
      String containerIdString = ridToIdStringMap.get(containerRid);
      // Containers of another class are handled in their own group's call: groupByClass puts
      // each container in exactly one group, and that group's map holds every rid it was given
      // (an error string for one not found), so no child is left without a string.
      if (containerIdString == null) {
        continue;
      }
      for (String childRid : childInfo.keySet()) {
        String childName = childInfo.get(childRid);
        String childIdString;
        try {
          // A container whose entry is an error message gets that message passed on unchanged as
          // the child's string.
          childIdString = formatContainedObjectIdentityString(containerIdString, childName, containedObjType);
        }
        catch (CommonIdentityException e) {
          childIdString = NLS.bind(Messages.exception_invalidIdentity, e.getMessage());
        }
        GetIdentityStringsResult identity = new GetIdentityStringsResult(childRid, childIdString);
        identityCollection.add(identity);
      }
    }
  }


  /**
   * Retrieves identity String for all DataConnection rids
   * 
   * @param dcRids
   *          the list of DataConnection rids
   * @param client
   *          the ISandboxClient of the current thread state
   * @return the ArrayList of the GetIdentityStringsResult that contains rid to
   *         the corresponding host name, the database name, and the data
   *         connection name from the database
   * @throws ServiceException
   *           thrown if ISandboxClient.query fails
   * @throws DataAccessException
   * @throws InvalidUsageException
   */
  private static Collection<GetIdentityStringsResult> retrieveIdentityStringForDataConnectionRids(final List<String> dcRids,
      final ISandboxClient client) throws ServiceException, DataAccessException, InvalidUsageException {
    final String connRidsString = MetadataManagementSupport.formatRidsForWhereClause(dcRids);
    final String queryStr = "select rid(dc), h.name, rid(store), store.path, store.name, dc.name from dc in DataConnection " //$NON-NLS-1$
        + "left outer join store in dc->accesses_DataStore " //$NON-NLS-1$
        + "left outer join h in store->hostedBy_HostSystem " //$NON-NLS-1$
        + "where rid(dc) in (" + connRidsString + ")"; //$NON-NLS-1$ //$NON-NLS-2$

    final List<Object[]> queryResults = client.executeValueQuery(queryStr, CM_NS_URI, null, null);
    Collection<GetIdentityStringsResult> identityCollection = new ArrayList<GetIdentityStringsResult>();
    List<String> foundRids = new ArrayList<String>();

    if (queryResults != null) {
      String idString = null;
      for (Object[] result : queryResults) {
        String rid = (String) result[0];
        foundRids.add(rid);
        final String containerRid = (String) result[2];
        final String dataConnectionName = (String) result[5];
        // Get the class name of the connected datastore's RID from the
        // repository to find out whether it is connected to File or database
        // asset.

        String ridClass = null;
        // A connection with no store is formatted as one from a database, with host and database
        // both "<null>". Worked example: connection c gives "/<null>/<null>/c" plus the dot and
        // extension.
        if (containerRid == null) {
          ridClass = "Database";
        }
        else {
          // One class lookup per connection that has a store.
          ridClass = ((EClassImpl) (client.getClassInfoByRid(Arrays.asList(containerRid)).get(containerRid))).getName();
        }
        String hostName = (String) result[1];

        try {
          if (ridClass.equals("DataFile")) { //$NON-NLS-1$
            final String dataFilePath = (String) result[3];
            final String dataFileName = (String) result[4];
            idString = formatDataConnectionFromFileIdentityString(hostName, dataFilePath, dataFileName, dataConnectionName);
          }
          else if (ridClass.equals("Database")) { //$NON-NLS-1$
            // For a Database store, the store.name column holds the database name.
            final String dbName = (String) result[4];
            idString = formatDataConnectionFromDbIdentityString(hostName, dbName, dataConnectionName);
          }
        }
        catch (CommonIdentityException e) {
          idString = NLS.bind(Messages.exception_invalidIdentity, e.getMessage());
        }
        GetIdentityStringsResult qiResult = new GetIdentityStringsResult(rid, idString);
        identityCollection.add(qiResult);
      }
    }
    addIdStringForRidsNotInRepo(dcRids, foundRids, identityCollection);
    return identityCollection;
  }


  /**
   * Retrieves identity String for all DataItemDef rids
   * 
   * @param didRids
   *          the list of DataItemDef rids
   * @param client
   *          the ISandboxClient of the current thread state
   * @return the ArrayList of the GetIdentityStringsResult that contains rid to
   *         the corresponding data item definition name qualifier and data
   *         item definition name, or the host name, the database name,
   *         schema-names and data item definition name qualifier and data item
   *         definition name of the DataItemDef identity asset from the database
   * @throws ServiceException
   *           thrown if ISandboxClient.query fails
   * @throws DataAccessException
   * @throws InvalidUsageException
   */
  private static Collection<GetIdentityStringsResult> retrieveIdentityStringForDataItemDefRids(final List<String> didRids,
      final ISandboxClient client) throws ServiceException, DataAccessException, InvalidUsageException {
    final String didRidsString = MetadataManagementSupport.formatRidsForWhereClause(didRids);
    final String queryStr = "select rid(did), did.nameQualifier, did.name, rid(pm), rid(ds), pm.namespace, pm.name " //$NON-NLS-1$
        + "from did in DataItemDef " //$NON-NLS-1$
        + "left outer join pm in did->of_PhysicalModel " //$NON-NLS-1$
        + "left outer join ds in did->of_DataSchema " //$NON-NLS-1$
        + "where rid(did) in (" + didRidsString + ")"; //$NON-NLS-1$ //$NON-NLS-2$

    final List<Object[]> queryResults = client.executeValueQuery(queryStr, CM_NS_URI, null, null);
    List<String> foundRids = new ArrayList<String>();
    Collection<GetIdentityStringsResult> identityCollection = new ArrayList<GetIdentityStringsResult>();

    if (queryResults != null) {
      Map<String, Map<String, List<String>>> schemaRidDidInfoMap = new HashMap<String, Map<String, List<String>>>();

      for (Object[] resultArr : queryResults) {
        final String rid = (String) resultArr[0];
        foundRids.add(rid);
        final String dataItemDefNameQualifier = (String) resultArr[1];
        final String dataItemDefName = (String) resultArr[2];
        final String physicalModelRid = (String) resultArr[3];
        final String schemaRid = (String) resultArr[4];

        // Definitions in a schema are grouped by schema so each schema identity is resolved once.
        // The others, in a physical model or standalone, are formatted right away.
        if (schemaRid != null) {
          Map<String, List<String>> didInfo = schemaRidDidInfoMap.get(schemaRid);
          if (didInfo == null) {
            didInfo = new HashMap<String, List<String>>();
            schemaRidDidInfoMap.put(schemaRid, didInfo);
          }
          List<String> didAttrib = new ArrayList<String>(2);
          didAttrib.add(dataItemDefNameQualifier);
          didAttrib.add(dataItemDefName);
          didInfo.put(rid, didAttrib);
        }
        else {
          String idString = null;
          try {
            if (physicalModelRid != null) {
              final String physicalModelNamespace = (String) resultArr[5];
              final String physicalModelName = (String) resultArr[6];
              idString = formatDataItemDefInPhysicalModelIdentityString(physicalModelNamespace, physicalModelName, dataItemDefNameQualifier, dataItemDefName);
            }
            else {
              idString = formatDataItemDefIdentityString(dataItemDefNameQualifier, dataItemDefName);
            }
          }
          catch (CommonIdentityException e) {
            idString = NLS.bind(Messages.exception_invalidIdentity, e.getMessage());
          }
          GetIdentityStringsResult qiResult = new GetIdentityStringsResult(rid, idString);
          identityCollection.add(qiResult);
        }
      }

      if (!schemaRidDidInfoMap.isEmpty()) {
        // last false: the schema strings carry no extension, so qualifier and name can follow.
        Map<String, String> ridToIdStringMap = getSchemaIdentityMap(schemaRidDidInfoMap.keySet(), client, false);
        for (String containerRid : schemaRidDidInfoMap.keySet()) {
          Map<String, List<String>> childInfo = schemaRidDidInfoMap.get(containerRid);
          String containerIdString = ridToIdStringMap.get(containerRid);
          for (String childRid : childInfo.keySet()) {
            String dataItemDefNameQualifier = childInfo.get(childRid).get(0);
            String dataItemDefName = childInfo.get(childRid).get(1);
            String childIdString;
            try {
              childIdString = formatDataItemDefFromSchemaIdentityString(containerIdString, dataItemDefNameQualifier, dataItemDefName);
            }
            catch (CommonIdentityException e) {
              childIdString = NLS.bind(Messages.exception_invalidIdentity, e.getMessage());
            }
            GetIdentityStringsResult identity = new GetIdentityStringsResult(childRid, childIdString);
            identityCollection.add(identity);
          }
        }
      }
    }

    addIdStringForRidsNotInRepo(didRids, foundRids, identityCollection);
    return identityCollection;
  }

  /**
   * Retrieves identity String for all PhysicalModel rids
   * 
   * @param physicalModelRids
   *          the list of PhysicalModel rids
   * @param client
   *          the ISandboxClient of the current thread state
   * @return the ArrayList of the GetIdentityStringsResult that contains the
   *         physical model namespace and the physical model name from the
   *         database
   * @throws ServiceException
   *           thrown if ISandboxClient.query fails
   * @throws DataAccessException
   * @throws InvalidUsageException
   */
  private static Collection<GetIdentityStringsResult> retrieveIdentityStringForPhysicalModelRids(final List<String> physicalModelRids,
      final ISandboxClient client) throws ServiceException, DataAccessException, InvalidUsageException {

    Map<String, String> ridToIdStringMap = getPhysicalModelIdentityMap(physicalModelRids, client, true);
    return getGetIdentityStringsResults(ridToIdStringMap);
  }

  private static Map<String, String> getPhysicalModelIdentityMap(final Collection<String> pmRids, final ISandboxClient client, boolean last)
      throws ServiceException, DataAccessException, InvalidUsageException {

    final String pmRidsString = MetadataManagementSupport.formatRidsForWhereClause(pmRids);
    final String queryStr = "select rid(pm), pm.namespace, pm.name from pm in PhysicalModel where rid(pm) in (" + pmRidsString + ")";

    final List<Object[]> queryResults = client.executeValueQuery(queryStr, CM_NS_URI, null, null);

    Map<String, String> ridToIdStringMap = new HashMap<String, String>();
    List<String> foundRids = new ArrayList<String>();
    if (queryResults != null) {
      for (Object[] queryResult : queryResults) {
        final String rid = (String) queryResult[0];
        foundRids.add(rid);
        final String physicalModelNamespace = (String) queryResult[1];
        final String physicalModelName = (String) queryResult[2];
        String idString;
        try {
          idString = formatPhysicalModelIdentityString(physicalModelNamespace, physicalModelName, last);
        }
        catch (CommonIdentityException e) {
          idString = NLS.bind(Messages.exception_invalidIdentity, e.getMessage());
        }
        ridToIdStringMap.put(rid, idString);

      }
    }

    addIdStringForRidsNotInRepoToMap(pmRids, foundRids, ridToIdStringMap);
    return ridToIdStringMap;
  }

  /**
   * Worked example: host "h" gives "/h" plus the dot and extension. A null or empty host throws,
   * since here it is the mandatory last component.
   */
  private static String formatHostSystemIdentityString(String hostName) throws CommonIdentityException {
    String id = DELIMETER + addEscapeChar(hostName, true, true) + "." + CommonMetadataType.HOST.getExtension(); //$NON-NLS-1$
    return id;
  }

  private static String formatDatabaseIdentityString(final String hostName, final String dbName) throws CommonIdentityException {
    CommonMetadataType commonMetadataType = CommonMetadataType.DATABASE;
    // The host is optional and becomes "<null>" when absent; the database name is mandatory.
    String id = DELIMETER + addEscapeChar(hostName, false, false) + DELIMETER + addEscapeChar(dbName, true, true) + "."
        + commonMetadataType.getExtension();
    return id;
  }

  private static String formatDataFileIdentityString(final String hostName, final String dataFilePath, final String dataFileName, boolean last)
      throws CommonIdentityException {
    // Host and path are optional. Slashes in the path are escaped, so "usr/data" becomes
    // "usr\/data".
    String id = DELIMETER + addEscapeChar(hostName, false, false) + DELIMETER + addEscapeChar(dataFilePath, false, false) + DELIMETER;
    if (last) {
      CommonMetadataType commonMetadataType = CommonMetadataType.DATA_FILE;
      id += addEscapeChar(dataFileName, true, true) + "." + commonMetadataType.getExtension();
    }
    else {
      id += addEscapeChar(dataFileName, true, false);
    }
    return id;
  }

  private static String formatDataSchemaIdentityString(final String hostName, final String dbName, final List<String> schemaNames, boolean last)
      throws CommonIdentityException {
    // The database and every schema name are mandatory; the host is optional. Only with last true
    // is the innermost schema escaped as the final component and the extension added. Worked
    // example: h, d and [s1, s2] give "/h/d/s1/s2" plus the dot and extension when last is true,
    // and plain "/h/d/s1/s2" when last is false.
    String id = DELIMETER + addEscapeChar(hostName, false, false) + DELIMETER + addEscapeChar(dbName, true, false);
    for (int i = 0; i < schemaNames.size(); i++) {
      if (last && i == schemaNames.size() - 1) {
        id += DELIMETER + addEscapeChar(schemaNames.get(i), true, true);
      }
      else {
        id += DELIMETER + addEscapeChar(schemaNames.get(i), true, false);
      }
    }
    if (last) {
      CommonMetadataType commonMetadataType = CommonMetadataType.DATA_SCHEMA;
      id += "." + commonMetadataType.getExtension();
    }
    return id;
  }

  private static String formatDataConnectionFromFileIdentityString(final String hostName, final String dataFilePath, final String dataFileName,
      final String dataConnectionName) throws CommonIdentityException {
    CommonMetadataType commonMetadataType = CommonMetadataType.DATA_CONNECTION_FROM_FILE;
    String id = DELIMETER + addEscapeChar(hostName, false, false) + DELIMETER + addEscapeChar(dataFilePath, false, false) + DELIMETER
        + addEscapeChar(dataFileName, false, false) + DELIMETER + addEscapeChar(dataConnectionName, true, true) + "."
        + commonMetadataType.getExtension();
    return id;
  }

  private static String formatContainedObjectIdentityString(final String containerIdString, final String objName, CommonMetadataType commonMetadataType)
      throws CommonIdentityException {
    // A container string that does not start with "/" is an error message from an earlier step. It
    // is returned as is, so the child carries the same message.
    if (!containerIdString.startsWith(DELIMETER)) {
      return containerIdString;
    }
    String id = containerIdString;
    id += DELIMETER + addEscapeChar(objName, true, true) + "." + commonMetadataType.getExtension();
    return id;
  }

  private static String formatDataConnectionFromDbIdentityString(final String hostName, final String dbName, final String dataConnectionName)
      throws CommonIdentityException {
    CommonMetadataType commonMetadataType = CommonMetadataType.DATA_CONNECTION_FROM_DB;
    String id = DELIMETER + addEscapeChar(hostName, false, false) + DELIMETER + addEscapeChar(dbName, false, false) + DELIMETER
        + addEscapeChar(dataConnectionName, true, true) + "." + commonMetadataType.getExtension();
    return id;
  }

  private static String formatDataItemDefIdentityString(final String dataItemDefNameQualifier, final String dataItemDefName)
      throws CommonIdentityException {
    CommonMetadataType commonMetadataType = CommonMetadataType.DATA_ITEM_DEF;
    // The qualifier is optional. Worked example: a null qualifier and name n give "/<null>/n" plus
    // the dot and extension.
    String id = DELIMETER + addEscapeChar(dataItemDefNameQualifier, false, false) + DELIMETER + addEscapeChar(dataItemDefName, true, true) + "."
        + commonMetadataType.getExtension();
    return id;
  }

  private static String formatPhysicalModelIdentityString(final String physicalModelNamespace, final String physicalModelName, boolean last)
      throws CommonIdentityException {
    CommonMetadataType commonMetadataType = CommonMetadataType.PHYSICAL_MODEL;
    // With last false the extension is left off, so a design table, procedure or definition can be
    // appended.
    String id = DELIMETER + addEscapeChar(physicalModelNamespace, false, false) + DELIMETER + addEscapeChar(physicalModelName, true, last);
    if(last)
      id += "."+commonMetadataType.getExtension();
    return id;
  }

  private static String formatDesignTableIdentityString(final String physicalModelNamespace, final String physicalModelName,
      final String dataCollectionName) throws CommonIdentityException {
    CommonMetadataType commonMetadataType = CommonMetadataType.DESIGN_TABLE;
    // The namespace is optional; model and table names are mandatory.
    String id = DELIMETER + addEscapeChar(physicalModelNamespace, false, false) + DELIMETER + addEscapeChar(physicalModelName, true, false) + DELIMETER
        + addEscapeChar(dataCollectionName, true, true) + "." + commonMetadataType.getExtension();
    return id;
  }

  private static String formatDesignProcedureIdentityString(final String physicalModelNamespace, final String physicalModelName,
      final String storedProcedureName) throws CommonIdentityException {
    CommonMetadataType commonMetadataType = CommonMetadataType.DESIGN_PROCEDURE;
    String id = DELIMETER + addEscapeChar(physicalModelNamespace, false, false) + DELIMETER + addEscapeChar(physicalModelName, true, false) + DELIMETER
        + addEscapeChar(storedProcedureName, true, true) + "." + commonMetadataType.getExtension();
    return id;
  }

  private static String formatDataItemDefInPhysicalModelIdentityString(final String physicalModelNamespace, final String physicalModelName,
      final String dataItemDefNameQualifier, final String dataItemDefName) throws CommonIdentityException {
    CommonMetadataType commonMetadataType = CommonMetadataType.DATA_ITEM_DEF_IN_PHYSICAL_MODEL;
    String id = DELIMETER + addEscapeChar(physicalModelNamespace, false, false) + DELIMETER + addEscapeChar(physicalModelName, true, false) + DELIMETER
        + addEscapeChar(dataItemDefNameQualifier, false, false) + DELIMETER + addEscapeChar(dataItemDefName, true, true) + "."
        + commonMetadataType.getExtension();
    return id;
  }

  private static String formatDataItemDefFromSchemaIdentityString(final String containerIdString, final String dataItemDefNameQualifier,
      final String dataItemDefName) throws CommonIdentityException {
    CommonMetadataType commonMetadataType = CommonMetadataType.DATA_ITEM_DEF_FROM_SCHEMA;
    // As in formatContainedObjectIdentityString, an error message in place of a container id
    // passes through unchanged.
    if (!containerIdString.startsWith(DELIMETER)) {
      return containerIdString;
    }
    String id = containerIdString;
    id += DELIMETER + addEscapeChar(dataItemDefNameQualifier, false, false) + DELIMETER + addEscapeChar(dataItemDefName, true, true) + "."
        + commonMetadataType.getExtension();
    return id;
  }
}
