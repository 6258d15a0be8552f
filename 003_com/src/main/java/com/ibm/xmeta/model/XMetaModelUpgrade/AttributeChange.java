package com.ibm.xmeta.model.XMetaModelUpgrade;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Attribute Change</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.xmeta.model.XMetaModelUpgrade.AttributeChange#getNewValue <em>New Value</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaModelUpgrade.AttributeChange#getOldValue <em>Old Value</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage#getAttributeChange()
 * @model
 * @generated
 */
public interface AttributeChange extends PropertyChange {
    /**
     * Returns the value of the '<em><b>New Value</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>New Value</em>' attribute.
     * @see #setNewValue(String)
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage#getAttributeChange_NewValue()
     * @model ordered="false"
     * @generated
     */
    String getNewValue();

    /**
     * Sets the value of the '{@link com.ibm.xmeta.model.XMetaModelUpgrade.AttributeChange#getNewValue <em>New Value</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the new value of the '<em>New Value</em>' attribute.
     * @see #getNewValue()
     * @generated
     */
    void setNewValue(String value);

    /**
     * Returns the value of the '<em><b>Old Value</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>Old Value</em>' attribute.
     * @see #setOldValue(String)
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage#getAttributeChange_OldValue()
     * @model ordered="false"
     * @generated
     */
    String getOldValue();

    /**
     * Sets the value of the '{@link com.ibm.xmeta.model.XMetaModelUpgrade.AttributeChange#getOldValue <em>Old Value</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the new value of the '<em>Old Value</em>' attribute.
     * @see #getOldValue()
     * @generated
     */
    void setOldValue(String value);

} // AttributeChange
