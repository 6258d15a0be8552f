/*
 * Empty subtype of ModelElement, inheriting its names, qualifiers and change lists unchanged.
 */
package com.ibm.xmeta.model.XMetaModelUpgrade;

public interface AttributeElement extends ModelElement {

}
