package com.ibm.xmeta.model.XMetaModelUpgrade;

public interface ChangeImpact extends UpgradeWarnable {

    /**
     * Returns the value of the '<em><b>Application Impact</b></em>' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @return the value of the '<em>Application Impact</em>' attribute.
     * @see #setApplicationImpact(ImpactCategory)
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage#getChangeImpact_ApplicationImpact()
     * @model ordered="false"
     * @generated
     */
    ImpactCategory getApplicationImpact();

    /**
     * Sets the value of the '
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.ChangeImpact#getApplicationImpact
     * <em>Application Impact</em>}' attribute. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     *
     * @param value the new value of the '<em>Application Impact</em>' attribute.
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.ImpactCategory
     * @see #getApplicationImpact()
     * @generated
     */
    void setApplicationImpact(ImpactCategory value);

    /**
     * Returns the value of the '<em><b>Instance Impact</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @return the value of the '<em>Instance Impact</em>' attribute.
     * @see #setInstanceImpact(ImpactCategory)
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage#getChangeImpact_InstanceImpact()
     * @model ordered="false"
     * @generated
     */
    ImpactCategory getInstanceImpact();

    /**
     * Sets the value of the '
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.ChangeImpact#getInstanceImpact
     * <em>Instance Impact</em>}' attribute. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     *
     * @param value the new value of the '<em>Instance Impact</em>' attribute.
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.ImpactCategory
     * @see #getInstanceImpact()
     * @generated
     */
    void setInstanceImpact(ImpactCategory value);

    /**
     * Returns the value of the '<em><b>Mapping Impact</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @return the value of the '<em>Mapping Impact</em>' attribute.
     * @see #setMappingImpact(ImpactCategory)
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage#getChangeImpact_MappingImpact()
     * @model ordered="false"
     * @generated
     */
    ImpactCategory getMappingImpact();

    /**
     * Sets the value of the '
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.ChangeImpact#getMappingImpact
     * <em>Mapping Impact</em>}' attribute. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     *
     * @param value the new value of the '<em>Mapping Impact</em>' attribute.
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.ImpactCategory
     * @see #getMappingImpact()
     * @generated
     */
    void setMappingImpact(ImpactCategory value);

    /**
     * Returns the value of the '<em><b>Level</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @return the value of the '<em>Level</em>' attribute.
     * @see #setLevel(ImpactLevel)
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage#getChangeImpact_Level()
     * @model ordered="false"
     * @generated
     */
    ImpactLevel getLevel();

    /**
     * Sets the value of the '
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.ChangeImpact#getLevel
     * <em>Level</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc
     * -->
     *
     * @param value the new value of the '<em>Level</em>' attribute.
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.ImpactLevel
     * @see #getLevel()
     * @generated
     */
    void setLevel(ImpactLevel value);

    /**
     * Returns the value of the '<em><b>Package</b></em>' reference. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @return the value of the '<em>Package</em>' reference.
     * @see #setPackage(PackageElement)
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage#getChangeImpact_Package()
     * @model required="true" ordered="false"
     * @generated
     */
    PackageElement getPackage();

    /**
     * Sets the value of the '{@link com.ibm.xmeta.model.XMetaModelUpgrade.ChangeImpact#getPackage <em>Package</em>}' reference.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the new value of the '<em>Package</em>' reference.
     * @see #getPackage()
     * @generated
     */
    void setPackage(PackageElement value);

    /**
     * Returns the value of the '<em><b>Change</b></em>' reference. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @return the value of the '<em>Change</em>' reference.
     * @see #setChange(ElementChange)
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage#getChangeImpact_Change()
     * @model required="true" ordered="false"
     * @generated
     */
    ElementChange getChange();

    /**
     * Sets the value of the '
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.ChangeImpact#getChange
     * <em>Change</em>}' reference. <!-- begin-user-doc --> <!-- end-user-doc
     * -->
     *
     * @param value the new value of the '<em>Change</em>' reference.
     * @see #getChange()
     * @generated
     */
    void setChange(ElementChange value);

} // ChangeImpact
