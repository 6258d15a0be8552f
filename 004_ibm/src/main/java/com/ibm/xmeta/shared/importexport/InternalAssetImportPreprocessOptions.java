/*
 * Holds five settings: copy semantics, an attribute value map and three string-handling flags.
 * They use the same field names and starting values as the matching fields of
 * InternalAssetImportOptions, and the class only stores them and applies none.
 */
package com.ibm.xmeta.shared.importexport;

import com.ibm.xmeta.shared.model.XMetaImportExport.AttributeValueMap;

import java.io.Serializable;

public class InternalAssetImportPreprocessOptions implements Serializable {

	/**
	 * Kept fixed so that serialized instances stay readable; truncateStrings_ starts true, and the
	 * other fields start false or null.
	 */
	private static final long serialVersionUID = 8824328810765927480L;
	private boolean useCopySemantics_ = false;
	private AttributeValueMap attributeValueMap_ = null;	
	private boolean truncateStrings_ = true;
	private boolean replaceSpecChars_ = false;
	private boolean trimWhitespace_ = false;

	/**
	 * Read back through isUseCopySemantcs, the same spelling used in InternalAssetImportOptions.
	 */
	public boolean isUseCopySemantcs() { return useCopySemantics_; }
	public void setUseCopySemantics(boolean useCopySemantcs) { this.useCopySemantics_ = useCopySemantcs; }
	public AttributeValueMap getAttributeValueMap() { return attributeValueMap_; }
	public void setAttributeValueMap(AttributeValueMap attributeValueMap) { this.attributeValueMap_ = attributeValueMap; }
	public boolean isTruncateStrings() { return truncateStrings_; }
	public void setTruncateStrings(boolean truncateStrings) { this.truncateStrings_ = truncateStrings; }
	public boolean isReplaceSpecChars() { return replaceSpecChars_; }
	public void setReplaceSpecChars(boolean replaceSpecChars) { this.replaceSpecChars_ = replaceSpecChars; }
	public boolean isTrimWhitespace() { return trimWhitespace_; }
	public void setTrimWhitespace(boolean trimWhitespace) { this.trimWhitespace_ = trimWhitespace; }
}
