package com.ibm.xmeta.datamgmt.utils;

import org.eclipse.osgi.util.NLS;

/**
 * The Class Messages, which hold message keys.
 */
public class Messages extends NLS {
  /**
   * This resolves to "com.ibm.xmeta.datamgmt.utils.messages", so NLS loads messages.properties
   * from the com/ibm/xmeta/datamgmt/utils package, plus any locale variants beside it. The NON-NLS
   * marker tells the Eclipse externalization check that this literal is not user-visible text. The
   * static block passes this name to NLS.initializeMessages, which assigns each public static
   * String field below from the properties key with exactly the same name. Renaming a field
   * therefore requires renaming its key. A field with no matching key is not left null: NLS fills
   * in a placeholder text and logs the missing key. The fields must stay public, static and
   * non-final so NLS can assign them.
   */
  private static final String BUNDLE_NAME = "com.ibm.xmeta.datamgmt.utils." + "messages"; //$NON-NLS-1$
  
  /** The exception_null rid. */
  public static String exception_nullRid;
  
  /** The exception_null object. */
  public static String exception_nullObject;
  
  /** The exception_null options. */
  public static String exception_nullOptions;
  
  /** The exception_null param. */
  public static String exception_nullParam;
  
  /** The exception_contains null. */
  public static String exception_containsNull;
  
  /** The exception_null import data. */
  public static String exception_nullImportData;
  
  /** The exception_invalid rid. */
  public static String exception_invalidRid;
  
  /** The exception_unsupported asset rid. */
  public static String exception_unsupportedAssetRid;
  
  /** The exception_invalid id string. */
  public static String exception_invalidIdString;
  
  /** The exception_invalid identity. */
  public static String exception_invalidIdentity;
  
  /** The exception_invalid id e object. */
  public static String exception_invalidIdEObject;
  
  /** The exception_invalid object. */
  public static String exception_invalidObject;
  
  /** The exception_empty rid. */
  public static String exception_emptyRid;
  
  /** The exception_wrong format id string. */
  public static String exception_wrongFormatIdString;
  
  /** The exception_missing rid. */
  public static String exception_missingRid;
  
  /** The exception_missing id components. */
  public static String exception_missingIdComponents;
  
  /** The exception_id component not exist. */
  public static String exception_idComponentNotExist;
  
  /** The exception_export of multiple model fail. */
  public static String exception_exportOfMultipleModelFail;
  
  /** The exception_invalid model imported. */
  public static String exception_invalidModelImported;
  
  /** The exception_option missing for model. */
  public static String exception_optionMissingForModel;
  
  /** The exception_improper rids. */
  public static String exception_improperRids;
  
  /** The exception_unsupport product type. */
  public static String exception_unsupportProductType;
  
  /** The exception_connector not supported. */
  public static String exception_connectorNotSupported;
  
  /** The exception_preview not valid. */
  public static String exception_previewNotValid;
  
  /** The exception_rids must be null. */
  public static String exception_ridsMustBeNull;
  
  /** The exception_no replace option. */
  public static String exception_noReplaceOption;
  
  /** The exception_no assets found. */
  public static String exception_noAssetsFound;
  
  /** The exception_no match found. */
  public static String exception_noMatchFound;
  
  /** The exception_no matching asset found. */
  public static String exception_noMatchingAssetFound;
  
  /** The exception_CA not found. */
  public static String exception_CaNotFound;
  
  /** The exception_asset not found for id string. */
  public static String exception_assetNotFoundForIdString;

  /** The exception_asset not found for rid. */
  public static String exception_assetNotFoundForRid;
  
  /** The exception_multiple assets found for rid. */
  public static String exception_multipleAssetsFoundForRid;
  
  /** The exception_type not found for type. */
  public static String exception_typeNotFoundForType;
  
  /** The exception_type not found for ext. */
  public static String exception_typeNotFoundForExt;
  
  /** The exception_more matches found. */
  public static String exception_moreMatchesFound;
  
  /** The exception_nested class. */
  public static String exception_nestedClass;
  
  /** The exception_ca def not found. */
  public static String exception_caDefNotFound;
  
  /** The exception_unauthorized access. */
  public static String exception_unauthorizedAccess;
  
  /** The exception_security check. */
  public static String exception_securityCheck;
  
  /** The exception_ai service creation failed. */
  public static String exception_aiServiceCreationFailed;
  
  /** The exception_ai service release failed. */
  public static String exception_aiServiceReleaseFailed;
  
  
  /** The exception_invalid implemented by combination. */
  public static String exception_invalidImplementedByCombination;
  
  /** The exception_limitation of implemented by. */
  public static String exception_limitationOfImplementedBy;

  /** The exception_limitation of status query. */
  public static String exception_limitationOfStatusQuery;
  
  /** The exception_invalid asset for implemented by. */
  public static String exception_invalidAssetForImplementedBy;
  
  /** The exception_container not found. */
  public static String exception_containerNotFound;
  
  /** The exception_containers not related. */
  public static String exception_containersNotRelated;
  
  /** The exception_containers not same. */
  public static String exception_containersNotSame;
  
  /** The exception_orphans. */
  public static String exception_orphans;
  
  /** The exception_ merge same as not supported. */
  public static String exception_MergeSameAsNotSupported;
  
  /** The exception_ source rid not in exported e objects. */
  public static String exception_SourceRidNotInExportedEObjects;
  
  /** The exception_ merging assets not main objects. */
  public static String exception_MergingAssetsNotMainObjects;
  
  /** The exception_ merging assets not supported. */
  public static String exception_MergingAssetsNotSupported;
  
  /** The exception_error in converting. */
  public static String exception_errorInConverting;
  
  /** The exception_indirect implemented by ref exists. */
  public static String exception_indirectImplementedByRefExists;

  /** The exception_invalid class for restricting search. */
  public static String exception_invalidClassForRestrictingSearch;
  
  /** The exception_preferred member cannot be removed. */
  public static String exception_preferredMemberCannotBeRemoved;

  /** The exception_update enum not allowed. */
  public static String exception_updateEnumNotAllowed;
  
  /** The exception_entry already exists. */
  public static String exception_entryAlreadyExists;
  
  /** The exception_invalid value. */
  public static String exception_invalidValue;
  
  /** The exception_invalid sequence. */
  public static String exception_invalidSequence;
  
  /** The exception_mismatch in attributes. */
  public static String exception_mismatchInAttributes;
  
  /** The exception_empty collection. */
  public static String exception_emptyCollection;
  
  /** The exception_missing model. */
  public static String exception_missingModel;
  
  /** The exception_invalid data type for enum. */
  public static String exception_invalidDataTypeForEnum;
  
  /** The exception_invalid string. */
  public static String exception_invalidString;
  
  /** The exception_invalid asset. */
  public static String exception_invalidAsset;
  
  /** The exception_invalid export option. */
  public static String exception_invalidExportOption;
  
  /** The exception_data type validation failed. */
  public static String exception_dataTypeValidationFailed;
  
  /** The exception_unsupported. */
  public static String exception_unsupported;
  
  /** The exception_unsupported e object with rid. */
  public static String exception_unsupportedEObjectWithRid;

  /** The exception_multiple entry. */
  public static String exception_multipleEntry;
  
  /** The expection_multiple target not allowed. */
  public static String expection_multipleTargetNotAllowed; 
  
  /** The exception_cl identity name is null. */
  public static String exception_clIdentityNameIsNull;
  
  /** The exception_file_load. */
  public static String exception_file_load;
  
  /** The exception_multiple_ ca_ found. */
  public static String exception_multiple_CA_found;
  
  /** The exception_multiple_ d b_ found. */
  public static String exception_multiple_DB_found;
  
  /** The exception_multiple_custom attribute val set. */
  public static String exception_multiple_CustomAttributeValSet;
  
  /** The exception_multi_value_text. */
  public static String exception_multi_value_text;
  
  /** The exception_invalid_nsUri. */
  public static String exception_invalid_nsUri;
  
  /** The exception_load_closure_rules. */
  public static String exception_load_closure_rules;
  
  /** The exception_invalid_closure. */
  public static String exception_invalid_closure;
  
  /** The exception_default_rules_not_found. */
  public static String exception_default_rules_not_found;
  
  /** The exception_invalid_merge_rules. */
  public static String exception_invalid_merge_rules;
  
  /** The exception_file_read. */
  public static String exception_file_read;
  
  /** The exception_unsupported_operation. */
  public static String exception_unsupported_operation;
  
  /** The exception_lm factory_creation_error. */
  public static String exception_LMFactory_creation_error;
  
  /** The exception_invalid_export_option. */
  public static String exception_invalid_export_option;

  /** The exception_cm factory_creation_error. */
  public static String exception_CMFactory_creation_error;
  
  /** The exception_invalid_asset_passed. */
  public static String exception_invalid_asset_passed;
  
  /** The exception_no_objects_in_xmi. */
  public static String exception_no_objects_in_xmi;
  
  /** The exception_creation_tool_not_found. */
  public static String exception_creation_tool_not_found;
  
  /** The exception_improper_option. */
  public static String exception_improper_option;
  
  /** The exception_invalid_options_ca_only_inca. */
  public static String exception_invalid_options_caOnly_inca; 
  
  /** The exception_invalid_options_with_ct_only. */
  public static String exception_invalid_options_with_ctOnly;
  
  static {
    // initialize resource bundle
    NLS.initializeMessages(BUNDLE_NAME, Messages.class);
  }

  /**
   * The class only carries static message fields filled by NLS at class load, so it is never
   * instantiated. Callers read values directly, for example Messages.exception_nullRid.
   */
  private Messages() {}
}
