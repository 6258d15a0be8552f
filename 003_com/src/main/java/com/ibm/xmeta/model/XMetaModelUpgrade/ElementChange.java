package com.ibm.xmeta.model.XMetaModelUpgrade;

import org.eclipse.emf.ecore.EObject;

public interface ElementChange extends EObject {

    /**
     * Returns the value of the '<em><b>Impact</b></em>' container reference. It
     * is bidirectional and its opposite is '
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.ChangeImpact#getChange
     * <em>Change</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @return the value of the '<em>Impact</em>' container reference.
     * @see #setImpact(ChangeImpact)
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage#getElementChange_Impact()
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.ChangeImpact#getChange
     * @model opposite="change" transient="false" ordered="false"
     * @generated
     */
    ChangeImpact getImpact();

    /**
     * Sets the value of the '
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.ElementChange#getImpact
     * <em>Impact</em>}' container reference. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @param value the new value of the '<em>Impact</em>' container reference.
     * @see #getImpact()
     * @generated
     */
    void setImpact(ChangeImpact value);

} // ElementChange
