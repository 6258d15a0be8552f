package com.ibm.xmeta.model.XMetaModelUpgrade;

import org.eclipse.emf.common.util.EList;

public interface ReferenceChange extends PropertyChange {

    /**
     * Returns the value of the '<em><b>New Value</b></em>'. The list contents
     * are of type
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.ModelElement}. It is
     * bidirectional and its opposite is '
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.ModelElement#getNewValueOf
     * <em>New Value Of</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @return the value of the '<em>New Value</em>' .
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage#getReferenceChange_NewValue()
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.ModelElement#getNewValueOf
     * @model opposite="newValueOf" ordered="false"
     * @generated
     */
    EList<ModelElement> getNewValue();

    /**
     * Returns the value of the '<em><b>Old Value</b></em>'. The list contents
     * are of type
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.ModelElement}. It is
     * bidirectional and its opposite is '
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.ModelElement#getOldValueOf
     * <em>Old Value Of</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @return the value of the '<em>Old Value</em>' .
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage#getReferenceChange_OldValue()
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.ModelElement#getOldValueOf
     * @model opposite="oldValueOf" ordered="false"
     * @generated
     */
    EList<ModelElement> getOldValue();

} // ReferenceChange
