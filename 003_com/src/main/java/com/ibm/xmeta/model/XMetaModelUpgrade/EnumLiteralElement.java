/*
 * Empty ModelElement subtype; its features all come from ModelElement and UpgradeWarnable.
 */
package com.ibm.xmeta.model.XMetaModelUpgrade;

public interface EnumLiteralElement extends ModelElement {

}
