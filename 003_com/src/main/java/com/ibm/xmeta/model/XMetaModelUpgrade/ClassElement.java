package com.ibm.xmeta.model.XMetaModelUpgrade;

import org.eclipse.emf.common.util.EList;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Class Element</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.xmeta.model.XMetaModelUpgrade.ClassElement#getRemovedInheritedElements <em>Removed Inherited Elements</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaModelUpgrade.ClassElement#getChangedInheritedElements <em>Changed Inherited Elements</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaModelUpgrade.ClassElement#getAddedInheritedElements <em>Added Inherited Elements</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage#getClassElement()
 * @model
 * @generated
 */
public interface ClassElement extends ClassifierElement {
    /**
     * Returns the value of the '<em><b>Removed Inherited Elements</b></em>'.
     * The list contents are of type
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.ElementRemoval}. It is bidirectional and its
     * opposite is '
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.ElementRemoval#getInheritor
     * <em>Inheritor</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @return the value of the '<em>Removed Inherited Elements</em>' .
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage#getClassElement_RemovedInheritedElements()
     * @model opposite="inheritor" containment="true" ordered="false"
     * @generated
     */
    EList<ElementRemoval> getRemovedInheritedElements();

    /**
     * Returns the value of the '<em><b>Changed Inherited Elements</b></em>'.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @return the value of the '<em>Changed Inherited Elements</em>' .
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage#getClassElement_ChangedInheritedElements()
     * @model ordered="false"
     * @generated
     */
    EList<ModelElement> getChangedInheritedElements();

    /**
     * Returns the value of the '<em><b>Added Inherited Elements</b></em>'.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @return the value of the '<em>Added Inherited Elements</em>' .
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage#getClassElement_AddedInheritedElements()
     * @model opposite="inheritor" containment="true" ordered="false"
     * @generated
     */
    EList<ElementAddition> getAddedInheritedElements();

} // ClassElement
