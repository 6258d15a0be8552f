package com.ibm.xmeta.model.XMetaModelUpgrade;

public interface AnnotationDetailChange extends PropertyChange {

    /**
     * Returns the value of the '<em><b>Old Value</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @return the value of the '<em>Old Value</em>' attribute.
     * @see #setOldValue(String)
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage#getAnnotationDetailChange_OldValue()
     * @model ordered="false"
     * @generated
     */
    String getOldValue();

    /**
     * Sets the value of the '
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.AnnotationDetailChange#getOldValue
     * <em>Old Value</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc
     * -->
     *
     * @param value the new value of the '<em>Old Value</em>' attribute.
     * @see #getOldValue()
     * @generated
     */
    void setOldValue(String value);

    /**
     * Returns the value of the '<em><b>New Value</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @return the value of the '<em>New Value</em>' attribute.
     * @see #setNewValue(String)
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage#getAnnotationDetailChange_NewValue()
     * @model ordered="false"
     * @generated
     */
    String getNewValue();

    /**
     * Sets the value of the '
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.AnnotationDetailChange#getNewValue
     * <em>New Value</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc
     * -->
     *
     * @param value the new value of the '<em>New Value</em>' attribute.
     * @see #getNewValue()
     * @generated
     */
    void setNewValue(String value);

    /**
     * Returns the value of the '<em><b>New Absent</b></em>' attribute. The
     * default value is <code>"false"</code>. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     *
     * @return the value of the '<em>New Absent</em>' attribute.
     * @see #setNewAbsent(boolean)
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage#getAnnotationDetailChange_NewAbsent()
     * @model default="false"
     * @generated
     */
    boolean isNewAbsent();

    /**
     * Sets the value of the '
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.AnnotationDetailChange#isNewAbsent
     * <em>New Absent</em>}' attribute. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     *
     * @param value the new value of the '<em>New Absent</em>' attribute.
     * @see #isNewAbsent()
     * @generated
     */
    void setNewAbsent(boolean value);

    /**
     * Returns the value of the '<em><b>Old Absent</b></em>' attribute. The
     * default value is <code>"false"</code>. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     *
     * @return the value of the '<em>Old Absent</em>' attribute.
     * @see #setOldAbsent(boolean)
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage#getAnnotationDetailChange_OldAbsent()
     * @model default="false"
     * @generated
     */
    boolean isOldAbsent();

    /**
     * Sets the value of the '
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.AnnotationDetailChange#isOldAbsent
     * <em>Old Absent</em>}' attribute. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     *
     * @param value the new value of the '<em>Old Absent</em>' attribute.
     * @see #isOldAbsent()
     * @generated
     */
    void setOldAbsent(boolean value);
}
