package com.ibm.xmeta.model.XMetaModelUpgrade;

public interface ReferenceElement extends ModelElement {

    /**
     * Returns the value of the '<em><b>Old Required</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @return the value of the '<em>Old Required</em>' attribute.
     * @see #setOldRequired(boolean)
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage#getReferenceElement_OldRequired()
     * @model ordered="false"
     * @generated
     */
    boolean isOldRequired();

    /**
     * Sets the value of the '
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.ReferenceElement#isOldRequired
     * <em>Old Required</em>}' attribute. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     *
     * @param value the new value of the '<em>Old Required</em>' attribute.
     * @see #isOldRequired()
     * @generated
     */
    void setOldRequired(boolean value);

    /**
     * Returns the value of the '<em><b>New Required</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @return the value of the '<em>New Required</em>' attribute.
     * @see #setNewRequired(boolean)
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage#getReferenceElement_NewRequired()
     * @model ordered="false"
     * @generated
     */
    boolean isNewRequired();

    /**
     * Sets the value of the '
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.ReferenceElement#isNewRequired
     * <em>New Required</em>}' attribute. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     *
     * @param value the new value of the '<em>New Required</em>' attribute.
     * @see #isNewRequired()
     * @generated
     */
    void setNewRequired(boolean value);

} // ReferenceElement
