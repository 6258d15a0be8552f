package com.ibm.xmeta.model.XMetaModelUpgrade;

public interface ElementRemoval extends ElementChange {

    /**
     * Returns the value of the '<em><b>Element</b></em>' reference. It is
     * bidirectional and its opposite is '
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.ModelElement#getRemovedFrom
     * <em>Removed From</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @return the value of the '<em>Element</em>' reference.
     * @see #setElement(ModelElement)
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage#getElementRemoval_Element()
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.ModelElement#getRemovedFrom
     * @model opposite="removedFrom" required="true" ordered="false"
     * @generated
     */
    ModelElement getElement();

    /**
     * Sets the value of the '
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.ElementRemoval#getElement
     * <em>Element</em>}' reference. <!-- begin-user-doc --> <!-- end-user-doc
     * -->
     *
     * @param value the new value of the '<em>Element</em>' reference.
     * @see #getElement()
     * @generated
     */
    void setElement(ModelElement value);

    /**
     * Returns the value of the '<em><b>Container</b></em>' container
     * reference. It is bidirectional and its opposite is '
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.ModelElement#getRemovedElements
     * <em>Removed Elements</em>}'. <!-- begin-user-doc --> <!-- end-user-doc
     * -->
     *
     * @return the value of the '<em>Container</em>' container reference.
     * @see #setContainer(ModelElement)
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage#getElementRemoval_Container()
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.ModelElement#getRemovedElements
     * @model opposite="removedElements" required="true" transient="false"
     *        ordered="false"
     * @generated
     */
    ModelElement getContainer();

    /**
     * Sets the value of the '
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.ElementRemoval#getContainer
     * <em>Container</em>}' container reference. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @param value the new value of the '<em>Container</em>' container
     *        reference.
     * @see #getContainer()
     * @generated
     */
    void setContainer(ModelElement value);

    /**
     * Returns the value of the '<em><b>Inheritor</b></em>' container
     * reference. It is bidirectional and its opposite is '
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.ClassElement#getRemovedInheritedElements
     * <em>Removed Inherited Elements</em>}'. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     *
     * @return the value of the '<em>Inheritor</em>' container reference.
     * @see #setInheritor(ClassElement)
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage#getElementRemoval_Inheritor()
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.ClassElement#getRemovedInheritedElements
     * @model opposite="removedInheritedElements" transient="false"
     *        ordered="false"
     * @generated
     */
    ClassElement getInheritor();

    /**
     * Sets the value of the '
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.ElementRemoval#getInheritor
     * <em>Inheritor</em>}' container reference. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @param value the new value of the '<em>Inheritor</em>' container
     *        reference.
     * @see #getInheritor()
     * @generated
     */
    void setInheritor(ClassElement value);

} // ElementRemoval
