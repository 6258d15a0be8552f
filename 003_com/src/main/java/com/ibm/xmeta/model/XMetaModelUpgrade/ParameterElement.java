/*
 * Empty ModelElement subtype, inheriting old and new names, qualifiers and warnings.
 */
package com.ibm.xmeta.model.XMetaModelUpgrade;

public interface ParameterElement extends ModelElement {

}
