package com.ibm.xmeta.model.XMetaModelUpgrade;

public interface PropertyChange extends ElementChange {

    /**
     * Returns the value of the '<em><b>Element</b></em>' reference. It is
     * bidirectional and its opposite is '
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.ModelElement#getPropertyChanges
     * <em>Property Changes</em>}'. <!-- begin-user-doc --> <!-- end-user-doc
     * -->
     *
     * @return the value of the '<em>Element</em>' reference.
     * @see #setElement(ModelElement)
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage#getPropertyChange_Element()
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.ModelElement#getPropertyChanges
     * @model opposite="propertyChanges" required="true" ordered="false"
     * @generated
     */
    ModelElement getElement();

    /**
     * Sets the value of the '
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.PropertyChange#getElement
     * <em>Element</em>}' reference. <!-- begin-user-doc --> <!-- end-user-doc
     * -->
     *
     * @param value the new value of the '<em>Element</em>' reference.
     * @see #getElement()
     * @generated
     */
    void setElement(ModelElement value);

    /**
     * Returns the value of the '<em><b>Property Name</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @return the value of the '<em>Property Name</em>' attribute.
     * @see #setPropertyName(String)
     * @see com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage#getPropertyChange_PropertyName()
     * @model ordered="false"
     * @generated
     */
    String getPropertyName();

    /**
     * Sets the value of the '
     * {@link com.ibm.xmeta.model.XMetaModelUpgrade.PropertyChange#getPropertyName
     * <em>Property Name</em>}' attribute. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     *
     * @param value the new value of the '<em>Property Name</em>' attribute.
     * @see #getPropertyName()
     * @generated
     */
    void setPropertyName(String value);

} // PropertyChange
