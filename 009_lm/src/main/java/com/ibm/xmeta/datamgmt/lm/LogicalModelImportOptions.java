/*
 * Carries the import options for logical model imports by passing values up to
 * DataMgmtImportOptions. A shared DEFAULT fixes every option through the private constructor,
 * while the public no-argument constructor leaves all values to the parent's own initialisation.
 */
package com.ibm.xmeta.datamgmt.lm;

import com.ibm.iis.xmeta.importexport.LinkPointFormatStrategy;
import com.ibm.xmeta.datamgmt.DataMgmtImportOptions;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetMergeRules;
import com.ibm.xmeta.shared.model.XMetaImportExport.AttributeValueMap;

import java.util.Collection;

/**
 * 
 * This class encapsulates the import options which utilize options and rules 
 * specific to the LogicalModel model.
 * 
 */
public class LogicalModelImportOptions extends DataMgmtImportOptions
{
  /**
   * Serialization checks this value, so changing it makes instances serialized under the old value
   * fail to deserialize.
   */
  private static final long serialVersionUID = -1210898653300042794L;

  /**
   * Arguments are matched by position, and the trailing comments name each parameter; for example,
   * the fourth argument true sets deleteDisplacedObjects and the eighth, 0, sets
   * maxProblemsToReport.
   */
  public static final DataMgmtImportOptions DEFAULT = new LogicalModelImportOptions(  
      false, // acquireLocks
      null, // assetMergeRules
      null, // autoDeleteReferences
      true, // deleteDisplacedObjects
      null, // excludeUnresolvedLinkPoints
      null, // folderInstance
      null, // linkPointFormatStrategy
      0, // maxProblemsToReport
      false, // previewOnly
      false, // replaceSpecChars
      null, // seedRids
      false, // tolerateDuplicateIdentity
      null, // attributeValueMap
      false, // tolerateUnresolvedLinkPoints
      false, // trimWhitespace
      true, // truncateStrings
      false, // useCopySemantics
      true, // useExportedLinkPointFormat
      false, // createExportData
      false // skipCustomAttributeValues
      ); 

  
  /**
   * Private, so outside code gets this full set of preset values only through DEFAULT.
   */
  private LogicalModelImportOptions(
      boolean acquireLocks,
      AssetMergeRules assetMergeRules,
      Collection autoDeleteReferences,
      boolean deleteDisplacedObjects,
      Collection excludeUnresolvedLinkPoints,
      String folderInstance,
      LinkPointFormatStrategy linkPointFormatStrategy,
      int maxProblemsToReport,
      boolean previewOnly,
      boolean replaceSpecChars,
      Collection seedRids,
      boolean tolerateDuplicateIdentity,
      AttributeValueMap attributeValueMap,
      boolean tolerateUnresolvedLinkPoints,
      boolean trimWhitespace,
      boolean truncateStrings,
      boolean useCopySemantics,
      boolean useExportedLinkPointFormat,
      boolean createExportData,
      boolean skipCustomAttributeValues
  )
  {
    // Many neighbouring parameters share the boolean or Collection type, so swapping two of them
    // still compiles but silently changes which option is set.
    super( acquireLocks,
        assetMergeRules,
        autoDeleteReferences,
        deleteDisplacedObjects,
        excludeUnresolvedLinkPoints,
        folderInstance,
        linkPointFormatStrategy,
        maxProblemsToReport,
        previewOnly,
        replaceSpecChars,
        seedRids,
        tolerateDuplicateIdentity,
        attributeValueMap,
        tolerateUnresolvedLinkPoints,
        trimWhitespace,
        truncateStrings,
        useCopySemantics,
        useExportedLinkPointFormat,
        createExportData,
        skipCustomAttributeValues
    );
  }

  /**
   * Values here come from the parent's no-argument constructor, not from DEFAULT.
   */
  public LogicalModelImportOptions()
  {
    super();
  }
}
