/*
 * Empty ModelElement subtype; all its features come from ModelElement and UpgradeWarnable.
 */
package com.ibm.xmeta.model.XMetaModelUpgrade;

public interface OperationElement extends ModelElement {

}
