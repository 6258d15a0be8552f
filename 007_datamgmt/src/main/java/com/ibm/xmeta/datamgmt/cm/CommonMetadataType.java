/*
 * Defines a fixed set of fifteen metadata kinds, each pairing a type name with a short file
 * extension, and looks them up in either direction. Each kind is a public static constant built
 * through the private constructor, so no other instances are created by this code. A static block
 * fills two maps, one keyed by extension and one keyed by type name, and every lookup method reads
 * from them. The get methods throw CommonNoMatchFoundException on an unknown key, while the is
 * methods return false instead, so callers can test a key before resolving it.
 */
package com.ibm.xmeta.datamgmt.cm;

import com.ibm.xmeta.datamgmt.exception.CommonNoMatchFoundException;
import com.ibm.xmeta.datamgmt.utils.Messages;

import java.io.Serializable;
import java.util.HashMap;

import org.eclipse.osgi.util.NLS;

/**
 * The type name doubles as the string form, and the extension is exposed separately, so one object
 * links the two spellings of a kind.
 */
public class CommonMetadataType implements Serializable {

  /**
   * Private so that the constants below remain the only instances this code creates.
   */
  private CommonMetadataType(String type,
                             String extension) {
    type_ = type;
    extension_ = extension;
  }

  @Override
  public String toString() {
    return type_;
  }

  /**
   * Resolves a type name by exact, case-sensitive key match; for example "DataCollectionFromDB"
   * returns DATA_COLLECTION_FROM_DB, while "datacollectionfromdb" throws.
   */
  public static CommonMetadataType getCommonMetadataTypeFromType(String type)
    throws CommonNoMatchFoundException {
    // No null key is ever stored, so a null or unknown name reaches this branch and throws, with
    // the message bound to "CommonMetadata" and the name that was asked for.
    if (CM_TYPE_MAP_WITH_TYPE.get(type) == null) {
      throw new CommonNoMatchFoundException(NLS.bind(Messages.exception_typeNotFoundForType, "CommonMetadata", type));
    }
    return CM_TYPE_MAP_WITH_TYPE.get(type);
  }

  /**
   * Resolves an extension without a leading dot by exact, case-sensitive match; for example "tbl"
   * returns DATA_COLLECTION_FROM_DB, whose toString gives "DataCollectionFromDB", while "TBL" or
   * ".tbl" throws.
   */
  public static CommonMetadataType getCommonMetadataTypeFromExt(String ext)
    throws CommonNoMatchFoundException {
    if (CM_TYPE_MAP_WITH_EXT.get(ext) == null) {
      throw new CommonNoMatchFoundException(NLS.bind(Messages.exception_typeNotFoundForExt, "CommonMetadata", ext));
    }
    return CM_TYPE_MAP_WITH_EXT.get(ext);
  }

  /**
   * Non-throwing check against the same map that getCommonMetadataTypeFromType uses; a true result
   * means that call will succeed for this name.
   */
  public static boolean isCommonMetadataType(String type){
    if(CM_TYPE_MAP_WITH_TYPE.get(type) == null) {
      return false;
    }else{
      return true;
    }
  }
  
  /**
   * Non-throwing check against the same map that getCommonMetadataTypeFromExt uses; null or an
   * unlisted extension gives false.
   */
  public static boolean isCommonMetadataExt(String ext){
    if(CM_TYPE_MAP_WITH_EXT.get(ext) == null) {
      return false;
    }else{
      return true;
    }
  }
  
  /**
   * Returns the short suffix paired with this kind, such as "sch" for DATA_SCHEMA, which is also
   * its key in the extension map.
   */
  public String getExtension() {
    return extension_;
  }

  // //////////////////////////////////////////////////////////////////////////////////
  // PRIVATE constants, variable and methods
  // //////////////////////////////////////////////////////////////////////////////////
  private static final long serialVersionUID = -3083720106039101276L;
  /**
   * Type name returned by toString and used as the key in CM_TYPE_MAP_WITH_TYPE.
   */
  private final String type_;
  /**
   * Extension used as the key in CM_TYPE_MAP_WITH_EXT.
   */
  private final String extension_;

  /**
   * Type names are the keys for lookup by type, so each must stay distinct or a later put in the
   * static block would replace an earlier kind.
   */
  private static final String TYPE_HOST_NAME = "HostSystem";
  private static final String TYPE_DATABASE_NAME = "Database";
  private static final String TYPE_DATA_SCHEMA_NAME = "DataSchema";
  private static final String TYPE_STORED_PROCEDURE_NAME = "StoredProcedure";
  private static final String TYPE_DATA_FILE_NAME = "DataFile";
  private static final String TYPE_DATA_COLLECTION_NAME_FROM_FILE = "DataCollectionFromFile";
  private static final String TYPE_DATA_CONNECTION_NAME_FROM_FILE = "DataConnectionFromFile";
  private static final String TYPE_DATA_COLLECTION_NAME_FROM_DB = "DataCollectionFromDB";
  private static final String TYPE_DATA_CONNECTION_NAME_FROM_DB = "DataConnectionFromDB";
  private static final String TYPE_DATA_ITEM_DEF_NAME = "DataItemDef";
  private static final String TYPE_PHYSICAL_MODEL_NAME = "PhysicalModel";
  private static final String TYPE_DESIGN_TABLE_NAME = "DesignTable";
  private static final String TYPE_DESIGN_PROCEDURE_NAME = "DesignProcedure";
  private static final String TYPE_DATA_ITEM_DEF_NAME_IN_PHYSICAL_MODEL = "DataItemDefInPhysicalModel";
  private static final String TYPE_DATA_ITEM_DEF_NAME_FROM_SCHEMA = "DataItemDefFromSchema";

  /**
   * Extensions are the keys for lookup by extension and must also stay distinct; a repeated value
   * would make the later put win and hide the earlier kind.
   */
  private static final String EXT_HOST_NAME = "hst";
  private static final String EXT_DATABASE_NAME = "db";
  private static final String EXT_DATA_SCHEMA_NAME = "sch";
  private static final String EXT_STORED_PROCEDURE_NAME = "sp";
  private static final String EXT_DATA_FILE_NAME = "fl";
  private static final String EXT_DATA_COLLECTION_NAME_FROM_FILE = "dcl";
  private static final String EXT_DATA_CONNECTION_NAME_FROM_FILE = "fcn";
  private static final String EXT_DATA_COLLECTION_NAME_FROM_DB = "tbl";
  private static final String EXT_DATA_CONNECTION_NAME_FROM_DB = "dcn";  
  private static final String EXT_DATA_ITEM_DEF_NAME = "did";
  private static final String EXT_PHYSICAL_MODEL_NAME = "pm";
  private static final String EXT_DESIGN_TABLE_NAME = "dtl";
  private static final String EXT_DESIGN_PROCEDURE_NAME = "dp";
  private static final String EXT_DATA_ITEM_DEF_NAME_IN_PHYSICAL_MODEL = "pdd";
  private static final String EXT_DATA_ITEM_DEF_NAME_FROM_SCHEMA = "sdd";

  /**
   * These constants must be declared above the static block, because static initializers run in
   * textual order and the puts would otherwise store nulls.
   */
  public static final CommonMetadataType HOST = new CommonMetadataType(TYPE_HOST_NAME, EXT_HOST_NAME);
  public static final CommonMetadataType DATABASE = new CommonMetadataType(TYPE_DATABASE_NAME, EXT_DATABASE_NAME);
  public static final CommonMetadataType DATA_SCHEMA = new CommonMetadataType(TYPE_DATA_SCHEMA_NAME,
    EXT_DATA_SCHEMA_NAME);
  public static final CommonMetadataType STORED_PROCEDURE = new CommonMetadataType(TYPE_STORED_PROCEDURE_NAME, EXT_STORED_PROCEDURE_NAME);
  public static final CommonMetadataType DATA_FILE = new CommonMetadataType(TYPE_DATA_FILE_NAME, EXT_DATA_FILE_NAME);
  public static final CommonMetadataType DATA_COLLECTION_FROM_FILE = new CommonMetadataType(
    TYPE_DATA_COLLECTION_NAME_FROM_FILE, EXT_DATA_COLLECTION_NAME_FROM_FILE);
  public static final CommonMetadataType DATA_CONNECTION_FROM_FILE = new CommonMetadataType(
    TYPE_DATA_CONNECTION_NAME_FROM_FILE, EXT_DATA_CONNECTION_NAME_FROM_FILE);
  public static final CommonMetadataType DATA_COLLECTION_FROM_DB = new CommonMetadataType(
    TYPE_DATA_COLLECTION_NAME_FROM_DB, EXT_DATA_COLLECTION_NAME_FROM_DB);
  public static final CommonMetadataType DATA_CONNECTION_FROM_DB = new CommonMetadataType(
    TYPE_DATA_CONNECTION_NAME_FROM_DB, EXT_DATA_CONNECTION_NAME_FROM_DB);
  public static final CommonMetadataType DATA_ITEM_DEF = new CommonMetadataType(TYPE_DATA_ITEM_DEF_NAME, EXT_DATA_ITEM_DEF_NAME);
  public static final CommonMetadataType PHYSICAL_MODEL = new CommonMetadataType(TYPE_PHYSICAL_MODEL_NAME, EXT_PHYSICAL_MODEL_NAME);
  public static final CommonMetadataType DESIGN_TABLE = new CommonMetadataType(TYPE_DESIGN_TABLE_NAME, EXT_DESIGN_TABLE_NAME);
  public static final CommonMetadataType DESIGN_PROCEDURE = new CommonMetadataType(TYPE_DESIGN_PROCEDURE_NAME, EXT_DESIGN_PROCEDURE_NAME);
  public static final CommonMetadataType DATA_ITEM_DEF_IN_PHYSICAL_MODEL = new CommonMetadataType(TYPE_DATA_ITEM_DEF_NAME_IN_PHYSICAL_MODEL, EXT_DATA_ITEM_DEF_NAME_IN_PHYSICAL_MODEL);
  public static final CommonMetadataType DATA_ITEM_DEF_FROM_SCHEMA = new CommonMetadataType(TYPE_DATA_ITEM_DEF_NAME_FROM_SCHEMA, EXT_DATA_ITEM_DEF_NAME_FROM_SCHEMA);
  /**
   * Filled once in the static block and never changed by this class afterwards, so lookups only
   * read it.
   */
  private static final HashMap<String, CommonMetadataType> CM_TYPE_MAP_WITH_EXT = new HashMap<String, CommonMetadataType>();
  private static final HashMap<String, CommonMetadataType> CM_TYPE_MAP_WITH_TYPE = new HashMap<String, CommonMetadataType>();
  static {
    // Each constant is registered under its extension; a new kind needs a line here and one in the
    // type map, or only one lookup direction will find it.
    CM_TYPE_MAP_WITH_EXT.put(EXT_HOST_NAME, HOST);
    CM_TYPE_MAP_WITH_EXT.put(EXT_DATABASE_NAME, DATABASE);
    CM_TYPE_MAP_WITH_EXT.put(EXT_DATA_SCHEMA_NAME, DATA_SCHEMA);
    CM_TYPE_MAP_WITH_EXT.put(EXT_STORED_PROCEDURE_NAME, STORED_PROCEDURE);
    CM_TYPE_MAP_WITH_EXT.put(EXT_DATA_FILE_NAME, DATA_FILE);
    CM_TYPE_MAP_WITH_EXT.put(EXT_DATA_COLLECTION_NAME_FROM_FILE, DATA_COLLECTION_FROM_FILE);
    CM_TYPE_MAP_WITH_EXT.put(EXT_DATA_CONNECTION_NAME_FROM_FILE, DATA_CONNECTION_FROM_FILE);
    CM_TYPE_MAP_WITH_EXT.put(EXT_DATA_COLLECTION_NAME_FROM_DB, DATA_COLLECTION_FROM_DB);
    CM_TYPE_MAP_WITH_EXT.put(EXT_DATA_CONNECTION_NAME_FROM_DB, DATA_CONNECTION_FROM_DB);
    CM_TYPE_MAP_WITH_EXT.put(EXT_DATA_ITEM_DEF_NAME, DATA_ITEM_DEF);
    CM_TYPE_MAP_WITH_EXT.put(EXT_PHYSICAL_MODEL_NAME, PHYSICAL_MODEL);
    CM_TYPE_MAP_WITH_EXT.put(EXT_DESIGN_TABLE_NAME, DESIGN_TABLE);
    CM_TYPE_MAP_WITH_EXT.put(EXT_DESIGN_PROCEDURE_NAME, DESIGN_PROCEDURE);
    CM_TYPE_MAP_WITH_EXT.put(EXT_DATA_ITEM_DEF_NAME_IN_PHYSICAL_MODEL, DATA_ITEM_DEF_IN_PHYSICAL_MODEL);
    CM_TYPE_MAP_WITH_EXT.put(EXT_DATA_ITEM_DEF_NAME_FROM_SCHEMA, DATA_ITEM_DEF_FROM_SCHEMA);

    // Same fifteen constants keyed by type name, so for each kind
    // getCommonMetadataTypeFromType(k.toString()) and
    // getCommonMetadataTypeFromExt(k.getExtension()) return the same object.
    CM_TYPE_MAP_WITH_TYPE.put(TYPE_HOST_NAME, HOST);
    CM_TYPE_MAP_WITH_TYPE.put(TYPE_DATABASE_NAME, DATABASE);
    CM_TYPE_MAP_WITH_TYPE.put(TYPE_DATA_SCHEMA_NAME, DATA_SCHEMA);
    CM_TYPE_MAP_WITH_TYPE.put(TYPE_STORED_PROCEDURE_NAME, STORED_PROCEDURE);
    CM_TYPE_MAP_WITH_TYPE.put(TYPE_DATA_FILE_NAME, DATA_FILE);
    CM_TYPE_MAP_WITH_TYPE.put(TYPE_DATA_COLLECTION_NAME_FROM_FILE, DATA_COLLECTION_FROM_FILE);
    CM_TYPE_MAP_WITH_TYPE.put(TYPE_DATA_CONNECTION_NAME_FROM_FILE, DATA_CONNECTION_FROM_FILE);
    CM_TYPE_MAP_WITH_TYPE.put(TYPE_DATA_COLLECTION_NAME_FROM_DB, DATA_COLLECTION_FROM_DB);
    CM_TYPE_MAP_WITH_TYPE.put(TYPE_DATA_CONNECTION_NAME_FROM_DB, DATA_CONNECTION_FROM_DB);
    CM_TYPE_MAP_WITH_TYPE.put(TYPE_DATA_ITEM_DEF_NAME, DATA_ITEM_DEF);
    CM_TYPE_MAP_WITH_TYPE.put(TYPE_PHYSICAL_MODEL_NAME, PHYSICAL_MODEL);
    CM_TYPE_MAP_WITH_TYPE.put(TYPE_DESIGN_TABLE_NAME, DESIGN_TABLE);
    CM_TYPE_MAP_WITH_TYPE.put(TYPE_DESIGN_PROCEDURE_NAME, DESIGN_PROCEDURE);
    CM_TYPE_MAP_WITH_TYPE.put(TYPE_DATA_ITEM_DEF_NAME_IN_PHYSICAL_MODEL, DATA_ITEM_DEF_IN_PHYSICAL_MODEL);
    CM_TYPE_MAP_WITH_TYPE.put(TYPE_DATA_ITEM_DEF_NAME_FROM_SCHEMA, DATA_ITEM_DEF_FROM_SCHEMA);
  }
}
