/*
 * Empty ModelElement subtype that ClassElement and DataTypeElement both extend, declaring no
 * members.
 */
package com.ibm.xmeta.model.XMetaModelUpgrade;

public interface ClassifierElement extends ModelElement {

}
