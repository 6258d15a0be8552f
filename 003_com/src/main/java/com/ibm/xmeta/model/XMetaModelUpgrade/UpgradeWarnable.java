package com.ibm.xmeta.model.XMetaModelUpgrade;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface UpgradeWarnable extends EObject {

    /**
     * Returns the value of the '<em><b>Warnings</b></em>'. The list contents
     * are of type
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.UpgradeWarning}. It is
     * bidirectional and its opposite is '
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.UpgradeWarning#getTriggers
     * <em>Triggers</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @return the value of the '<em>Warnings</em>' .
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage#getUpgradeWarnable_Warnings()
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.UpgradeWarning#getTriggers
     * @model opposite="triggers" ordered="false"
     * @generated
     */
    EList<UpgradeWarning> getWarnings();

} // UpgradeWarnable
