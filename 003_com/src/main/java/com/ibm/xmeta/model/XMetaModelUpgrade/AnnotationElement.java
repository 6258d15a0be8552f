/*
 * Empty subtype of ModelElement that adds no members of its own.
 */
package com.ibm.xmeta.model.XMetaModelUpgrade;

public interface AnnotationElement extends ModelElement {
}
