package com.ibm.iis.xmeta.importexport;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.xmeta.shared.importexport.AssetBaseOptions;
import com.ibm.xmeta.shared.importexport.InternalAssetImportPreprocessOptions;
import com.ibm.xmeta.shared.model.XMetaImportExport.AttributeValueMap;

/**
 * Options for the import preprocessing step. Instances from the private constructor, such as
 * DEFAULT, are immutable; the public constructor gives mutable ones.
 */
public class AssetImportPreprocessOptions extends AssetBaseOptions {
  
  private static final long serialVersionUID = 1905387523028920778L;
  /** DEFAULT preprocessing options */
  public static final AssetImportPreprocessOptions DEFAULT = new AssetImportPreprocessOptions (
    /* useCopySemantcs */ false, /* attributeValueMap */ null, /* truncateStrings */ true,
    /* replaceSpecChars */ false, /* trimWhitespace */ false);
  
  /** Whether copy semantics requested or not */
  private boolean useCopySemantics_;
  
  /** Attribute value map (may be null). */
  private AttributeValueMap attributeValueMap_;
  
  /** Whether we need to truncate Strings */
  private boolean truncateStrings_;
  
  /** Whether we need to replace special characters */
  private boolean replaceSpecChars_;
  
  /** Whether we need to trim trailing whitespace */
  private boolean trimWhitespace_;
  
  /** Constructor */
  public AssetImportPreprocessOptions() {
    // Call base class constructor that leaves options mutable.
    super (/* immutable */ false);
    // These values match DEFAULT's, so a fresh instance behaves like DEFAULT until a setter runs.
    // Keep the two sets of values in step.
    useCopySemantics_ = false;
    attributeValueMap_ = null;
    truncateStrings_ = true;
    replaceSpecChars_ = false;
    trimWhitespace_ = false;
  }
  
  /**
   * Constructor.
   * 
   * @param useCopySemantics Whether copy semantics requested or not.
   * @param attributeValueMap Attribute value map (may be null).
   * @param truncateStrings Whether we need to truncate Strings.
   * @param replaceSpecChars Whether we need to replace special characters.
   * @param trimWhitespace Whether we need to trim trailing whitespace.
   */
  private AssetImportPreprocessOptions (
    boolean useCopySemantics,
    AttributeValueMap attributeValueMap,
    boolean truncateStrings,
    boolean replaceSpecChars,
    boolean trimWhitespace)
  {
    // Call base class that makes these options immutable
    super (/* immutable */ true);
    // This constructor is only reachable from inside this class, so DEFAULT is the only immutable
    // instance that can exist.
    useCopySemantics_ = useCopySemantics;
    attributeValueMap_ = attributeValueMap;
    truncateStrings_ = truncateStrings;
    replaceSpecChars_ = replaceSpecChars;
    trimWhitespace_ = trimWhitespace;
  }
  
  /**
   * Retrieve the internal representation of these import options
   * 
   * @return The internal version of these options.
   * 
   * @throws ServiceException
   */
  public InternalAssetImportPreprocessOptions getInternalOptions() throws ServiceException {
    // A new internal object is built on every call, carrying all five settings. The attribute
    // value map is handed over as the same reference this object holds.
    InternalAssetImportPreprocessOptions ret = new InternalAssetImportPreprocessOptions();
    ret.setAttributeValueMap (attributeValueMap_);
    ret.setUseCopySemantics (useCopySemantics_);
    ret.setTruncateStrings (truncateStrings_);
    ret.setReplaceSpecChars (replaceSpecChars_);
    ret.setTrimWhitespace (trimWhitespace_);
    return ret;
  }
  
  /** Returns whether copy semantics requested or not */
  public boolean isUseCopySemantcs() {
    return useCopySemantics_;
  }
  
  /**
   * Set whether copy semantics requested or not. Only allowed if these options are mutable.
   * 
   * @param useCopySemantics Whether copy semantics requested or not.
   */
  public void setUseCopySemantics (boolean useCopySemantics) {
    // This check runs before the field is written, so a change asked of DEFAULT or any other
    // immutable instance is refused and leaves the value unchanged.
    checkImmutable();
    useCopySemantics_ = useCopySemantics;
  }
  
  /** Returns the attribute value map (may be null). */
  public AttributeValueMap getAttributeValueMap() {
    return attributeValueMap_;
  }
  
  /**
   * Sets the attribute value map (may be null). Only allowed if these options are mutable.
   * 
   * @param attributeValueMap Attribute value map (may be null).
   */
  public void setAttributeValueMap (AttributeValueMap attributeValueMap) {
    checkImmutable();
    attributeValueMap_ = attributeValueMap;
  }
  
  /** Returns whether we need to truncate Strings */
  public boolean isTruncateStrings() {
    return truncateStrings_;
  }
  
  /**
   * Sets whether we need to truncate Strings
   *  
   * @param truncateStrings Whether we need to truncate Strings.
   */
  public void setTruncateStrings (boolean truncateStrings) {
    checkImmutable();
    truncateStrings_ = truncateStrings;
  }

  /** Returns whether we need to replace special characters */
  public boolean isReplaceSpecChars() {
    return replaceSpecChars_;
  }

  /**
   * Set whether we need to replace special characters
   *
   * @param replaceSpecChars Whether we need to replace special characters.
   */
  public void setReplaceSpecChars (boolean replaceSpecChars) {
    checkImmutable();
    replaceSpecChars_ = replaceSpecChars;
  }

  /** Returns whether we need to trim trailing whitespace */
  public boolean isTrimWhitespace() {
    return trimWhitespace_;
  }
  
  /**
   * Sets whether we need to trim trailing whitespace
   *  
   * @param trimWhitespace Whether we need to trim trailing whitespace.
   */
  public void setTrimWhitespace (boolean trimWhitespace) {
    checkImmutable();
    trimWhitespace_ = trimWhitespace;
  }
}
