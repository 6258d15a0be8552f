/*
 * Empty subtype of ClassifierElement, itself extended by EnumElement; declares no members.
 */
package com.ibm.xmeta.model.XMetaModelUpgrade;

public interface DataTypeElement extends ClassifierElement {

}
