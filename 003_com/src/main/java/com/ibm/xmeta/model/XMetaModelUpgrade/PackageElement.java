package com.ibm.xmeta.model.XMetaModelUpgrade;

public interface PackageElement extends ModelElement {

    /**
     * Returns the value of the '<em><b>Overall Impact</b></em>' reference. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @return the value of the '<em>Overall Impact</em>' reference.
     * @see #setOverallImpact(ChangeImpact)
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage#getPackageElement_OverallImpact()
     * @model ordered="false"
     * @generated
     */
    ChangeImpact getOverallImpact();

    /**
     * Sets the value of the '
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.PackageElement#getOverallImpact
     * <em>Overall Impact</em>}' reference. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     *
     * @param value the new value of the '<em>Overall Impact</em>' reference.
     * @see #getOverallImpact()
     * @generated
     */
    void setOverallImpact(ChangeImpact value);

} // PackageElement
