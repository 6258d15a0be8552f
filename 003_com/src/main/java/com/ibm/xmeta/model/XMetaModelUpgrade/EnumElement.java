/*
 * Empty subtype of DataTypeElement, so every feature comes from ModelElement unchanged.
 */
package com.ibm.xmeta.model.XMetaModelUpgrade;

public interface EnumElement extends DataTypeElement {

}
