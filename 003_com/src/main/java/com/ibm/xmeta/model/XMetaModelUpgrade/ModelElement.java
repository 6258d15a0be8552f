package com.ibm.xmeta.model.XMetaModelUpgrade;

import org.eclipse.emf.common.util.EList;

public interface ModelElement extends UpgradeWarnable {

    /**
     * Returns the value of the '<em><b>Old Name</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @return the value of the '<em>Old Name</em>' attribute.
     * @see #setOldName(String)
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage#getModelElement_OldName()
     * @model ordered="false"
     * @generated
     */
    String getOldName();

    /**
     * Sets the value of the '
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.ModelElement#getOldName
     * <em>Old Name</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc
     * -->
     *
     * @param value the new value of the '<em>Old Name</em>' attribute.
     * @see #getOldName()
     * @generated
     */
    void setOldName(String value);

    /**
     * Returns the value of the '<em><b>New Name</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @return the value of the '<em>New Name</em>' attribute.
     * @see #setNewName(String)
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage#getModelElement_NewName()
     * @model ordered="false"
     * @generated
     */
    String getNewName();

    /**
     * Sets the value of the '
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.ModelElement#getNewName
     * <em>New Name</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc
     * -->
     *
     * @param value the new value of the '<em>New Name</em>' attribute.
     * @see #getNewName()
     * @generated
     */
    void setNewName(String value);

    /**
     * Returns the value of the '<em><b>Old Name Qualifier</b></em>' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @return the value of the '<em>Old Name Qualifier</em>' attribute.
     * @see #setOldNameQualifier(String)
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage#getModelElement_OldNameQualifier()
     * @model ordered="false"
     * @generated
     */
    String getOldNameQualifier();

    /**
     * Sets the value of the '
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.ModelElement#getOldNameQualifier
     * <em>Old Name Qualifier</em>}' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @param value the new value of the '<em>Old Name Qualifier</em>'
     *        attribute.
     * @see #getOldNameQualifier()
     * @generated
     */
    void setOldNameQualifier(String value);

    /**
     * Returns the value of the '<em><b>New Name Qualifier</b></em>' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @return the value of the '<em>New Name Qualifier</em>' attribute.
     * @see #setNewNameQualifier(String)
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage#getModelElement_NewNameQualifier()
     * @model ordered="false"
     * @generated
     */
    String getNewNameQualifier();

    /**
     * Sets the value of the '
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.ModelElement#getNewNameQualifier
     * <em>New Name Qualifier</em>}' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @param value the new value of the '<em>New Name Qualifier</em>'
     *        attribute.
     * @see #getNewNameQualifier()
     * @generated
     */
    void setNewNameQualifier(String value);

    /**
     * Returns the value of the '<em><b>New Value Of</b></em>'. The list
     * contents are of type
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.ReferenceChange}. It is
     * bidirectional and its opposite is '
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.ReferenceChange#getNewValue
     * <em>New Value</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @return the value of the '<em>New Value Of</em>' .
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage#getModelElement_NewValueOf()
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.ReferenceChange#getNewValue
     * @model opposite="newValue" ordered="false"
     * @generated
     */
    EList<ReferenceChange> getNewValueOf();

    /**
     * Returns the value of the '<em><b>Old Value Of</b></em>' :
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.ReferenceChange}.. It is
     * bidirectional and its opposite is '
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.ReferenceChange#getOldValue
     * <em>Old Value</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @return the value of the '<em>Old Value Of</em>' .
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage#getModelElement_OldValueOf()
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.ReferenceChange#getOldValue
     * @model opposite="oldValue" ordered="false"
     * @generated
     */
    EList<ReferenceChange> getOldValueOf();

    /**
     * Returns the value of the '<em><b>Property Changes</b></em>'. The list
     * contents are of type
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.PropertyChange}. It is
     * bidirectional and its opposite is '
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.PropertyChange#getElement
     * <em>Element</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @return the value of the '<em>Property Changes</em>' .
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage#getModelElement_PropertyChanges()
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.PropertyChange#getElement
     * @model opposite="element" containment="true" required="true"
     *        ordered="false"
     * @generated
     */
    EList<PropertyChange> getPropertyChanges();

    /**
     * Returns the value of the '<em><b>Added To</b></em>'. The list contents
     * are of type
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.ElementAddition}. It is
     * bidirectional and its opposite is '
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.ElementAddition#getElement
     * <em>Element</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @return the value of the '<em>Added To</em>' .
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage#getModelElement_AddedTo()
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.ElementAddition#getElement
     * @model opposite="element" ordered="false"
     * @generated
     */
    EList<ElementAddition> getAddedTo();

    /**
     * Returns the value of the '<em><b>Added Elements</b></em>'. The list
     * contents are of type
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.ElementAddition}. It is
     * bidirectional and its opposite is '
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.ElementAddition#getContainer
     * <em>Container</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @return the value of the '<em>Added Elements</em>' .
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage#getModelElement_AddedElements()
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.ElementAddition#getContainer
     * @model opposite="container" containment="true" ordered="false"
     * @generated
     */
    EList<ElementAddition> getAddedElements();

    /**
     * Returns the value of the '<em><b>Removed From</b></em>'. The list
     * contents are of type
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.ElementRemoval}. It is
     * bidirectional and its opposite is '
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.ElementRemoval#getElement
     * <em>Element</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @return the value of the '<em>Removed From</em>' .
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage#getModelElement_RemovedFrom()
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.ElementRemoval#getElement
     * @model opposite="element" ordered="false"
     * @generated
     */
    EList<ElementRemoval> getRemovedFrom();

    /**
     * Returns the value of the '<em><b>Removed Elements</b></em>'. The list
     * contents are of type
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.ElementRemoval}. It is
     * bidirectional and its opposite is '
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.ElementRemoval#getContainer
     * <em>Container</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @return the value of the '<em>Removed Elements</em>' .
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage#getModelElement_RemovedElements()
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.ElementRemoval#getContainer
     * @model opposite="container" containment="true" ordered="false"
     * @generated
     */
    EList<ElementRemoval> getRemovedElements();

    /**
     * Returns the value of the '<em><b>Inheritors</b></em>'. The list contents
     * are of type
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.ClassElement}. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     *
     * @return the value of the '<em>Inheritors</em>' .
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage#getModelElement_Inheritors()
     * @model ordered="false"
     * @generated
     */
    EList<ClassElement> getInheritors();

    /**
     * Returns the value of the '<em><b>Changed Elements</b></em>'. The list
     * contents are of type
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.ModelElement}. It is
     * bidirectional and its opposite is '
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.ModelElement#getChangedIn
     * <em>Changed In</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @return the value of the '<em>Changed Elements</em>' .
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage#getModelElement_ChangedElements()
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.ModelElement#getChangedIn
     * @model opposite="changedIn" ordered="false"
     * @generated
     */
    EList<ModelElement> getChangedElements();

    /**
     * Returns the value of the '<em><b>Changed In</b></em>' reference. It is
     * bidirectional and its opposite is '
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.ModelElement#getChangedElements
     * <em>Changed Elements</em>}'. <!-- begin-user-doc --> <!-- end-user-doc
     * -->
     *
     * @return the value of the '<em>Changed In</em>' reference.
     * @see #setChangedIn(ModelElement)
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage#getModelElement_ChangedIn()
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.ModelElement#getChangedElements
     * @model opposite="changedElements" ordered="false"
     * @generated
     */
    ModelElement getChangedIn();

    /**
     * Sets the value of the '
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.ModelElement#getChangedIn
     * <em>Changed In</em>}' reference. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     *
     * @param value the new value of the '<em>Changed In</em>' reference.
     * @see #getChangedIn()
     * @generated
     */
    void setChangedIn(ModelElement value);

} // ModelElement
