package com.ibm.xmeta.model.XMetaModelUpgrade;

import com.ibm.xmeta.model.XMetaModelUpgrade.impl.XMetaModelUpgradeFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc --> The <b>Factory</b> for the model. It provides a
 * create method for each non-abstract class of the model. <!-- end-user-doc -->
 *
 * @see com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage
 * @generated
 */
public interface XMetaModelUpgradeFactory extends EFactory {

    /**
     * The singleton instance of the factory. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     *
     * @generated
     */
    XMetaModelUpgradeFactory eINSTANCE = XMetaModelUpgradeFactoryImpl
            .init();

    /**
     * Returns a new object of class '<em>Reference Change</em>'. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @return a new object of class '<em>Reference Change</em>'.
     * @generated
     */
    ReferenceChange createReferenceChange();

    /**
     * Returns a new object of class '<em>Change Impact</em>'. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @return a new object of class '<em>Change Impact</em>'.
     * @generated
     */
    ChangeImpact createChangeImpact();

    /**
     * Returns a new object of class '<em>Upgrade Warning</em>'. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @return a new object of class '<em>Upgrade Warning</em>'.
     * @generated
     */
    UpgradeWarning createUpgradeWarning();

    /**
     * Returns a new object of class '<em>Package Element</em>'. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @return a new object of class '<em>Package Element</em>'.
     * @generated
     */
    PackageElement createPackageElement();

    /**
     * Returns a new object of class '<em>Element Addition</em>'. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @return a new object of class '<em>Element Addition</em>'.
     * @generated
     */
    ElementAddition createElementAddition();

    /**
     * Returns a new object of class '<em>Class Element</em>'. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @return a new object of class '<em>Class Element</em>'.
     * @generated
     */
    ClassElement createClassElement();

    /**
     * Returns a new object of class '<em>Element Removal</em>'. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @return a new object of class '<em>Element Removal</em>'.
     * @generated
     */
    ElementRemoval createElementRemoval();

    /**
     * Returns a new object of class '<em>Attribute Change</em>'. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @return a new object of class '<em>Attribute Change</em>'.
     * @generated
     */
    AttributeChange createAttributeChange();

    /**
     * Returns a new object of class '<em>Data Type Element</em>'. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @return a new object of class '<em>Data Type Element</em>'.
     * @generated
     */
    DataTypeElement createDataTypeElement();

    /**
     * Returns a new object of class '<em>Enum Element</em>'. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @return a new object of class '<em>Enum Element</em>'.
     * @generated
     */
    EnumElement createEnumElement();

    /**
     * Returns a new object of class '<em>Attribute Element</em>'. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @return a new object of class '<em>Attribute Element</em>'.
     * @generated
     */
    AttributeElement createAttributeElement();

    /**
     * Returns a new object of class '<em>Reference Element</em>'. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @return a new object of class '<em>Reference Element</em>'.
     * @generated
     */
    ReferenceElement createReferenceElement();

    /**
     * Returns a new object of class '<em>Enum Literal Element</em>'. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @return a new object of class '<em>Enum Literal Element</em>'.
     * @generated
     */
    EnumLiteralElement createEnumLiteralElement();

    /**
     * Returns a new object of class '<em>Annotation Element</em>'. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @return a new object of class '<em>Annotation Element</em>'.
     * @generated
     */
    AnnotationElement createAnnotationElement();

    /**
     * Returns a new object of class '<em>Operation Element</em>'. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @return a new object of class '<em>Operation Element</em>'.
     * @generated
     */
    OperationElement createOperationElement();

    /**
     * Returns a new object of class '<em>Parameter Element</em>'. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @return a new object of class '<em>Parameter Element</em>'.
     * @generated
     */
    ParameterElement createParameterElement();

    /**
     * Returns a new object of class '<em>Annotation Detail Change</em>'.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @return a new object of class '<em>Annotation Detail Change</em>'.
     * @generated
     */
    AnnotationDetailChange createAnnotationDetailChange();

    /**
     * Returns the package supported by this factory. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @return the package supported by this factory.
     * @generated
     */
    XMetaModelUpgradePackage getXMetaModelUpgradePackage();

} // XMetaModelUpgradeFactory
