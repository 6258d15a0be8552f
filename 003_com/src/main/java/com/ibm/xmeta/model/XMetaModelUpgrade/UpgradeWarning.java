package com.ibm.xmeta.model.XMetaModelUpgrade;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface UpgradeWarning extends EObject {

    /**
     * Returns the value of the '<em><b>Code</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @return the value of the '<em>Code</em>' attribute.
     * @see #setCode(String)
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage#getUpgradeWarning_Code()
     * @model
     * @generated
     */
    String getCode();

    /**
     * Sets the value of the '
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.UpgradeWarning#getCode
     * <em>Code</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc
     * -->
     *
     * @param value the new value of the '<em>Code</em>' attribute.
     * @see #getCode()
     * @generated
     */
    void setCode(String value);

    /**
     * Returns the value of the '<em><b>Message</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @return the value of the '<em>Message</em>' attribute.
     * @see #setMessage(String)
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage#getUpgradeWarning_Message()
     * @model required="true"
     * @generated
     */
    String getMessage();

    /**
     * Sets the value of the '
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.UpgradeWarning#getMessage
     * <em>Message</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc
     * -->
     *
     * @param value the new value of the '<em>Message</em>' attribute.
     * @see #getMessage()
     * @generated
     */
    void setMessage(String value);

    /**
     * Returns the value of the '<em><b>Triggers</b></em>'. The list contents
     * are of type
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.UpgradeWarnable}. It is
     * bidirectional and its opposite is '
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.UpgradeWarnable#getWarnings
     * <em>Warnings</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @return the value of the '<em>Triggers</em>' .
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage#getUpgradeWarning_Triggers()
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.UpgradeWarnable#getWarnings
     * @model opposite="warnings" ordered="false"
     * @generated
     */
    EList<UpgradeWarnable> getTriggers();

} // UpgradeWarning
