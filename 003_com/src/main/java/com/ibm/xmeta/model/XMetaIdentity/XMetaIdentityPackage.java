package com.ibm.xmeta.model.XMetaIdentity;

import com.ibm.xmeta.model.XMetaIdentity.impl.XMetaIdentityPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * <!-- begin-user-doc -->
 * The <b>Package</b> for the model.
 * It contains accessors for the meta objects to represent
 * <ul>
 *   <li>each class,</li>
 *   <li>each feature of each class,</li>
 *   <li>each operation of each class,</li>
 *   <li>each enum,</li>
 *   <li>and each data type</li>
 * </ul>
 * <!-- end-user-doc -->
 * @see com.ibm.xmeta.model.XMetaIdentity.XMetaIdentityFactory
 * @model kind="package"
 * @generated
 */
public interface XMetaIdentityPackage extends EPackage {
  /**
   * The package name.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  String eNAME = "XMetaIdentity";

  /**
   * The package namespace URI.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  String eNS_URI = "http:///com/ibm/xmeta/model/1/XMetaIdentity.ecore";

  /**
   * The package namespace name.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  String eNS_PREFIX = "XMetaIdentity";

  /**
   * The singleton instance of the package.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  XMetaIdentityPackage eINSTANCE = XMetaIdentityPackageImpl.init();

  /**
   * The meta object id for the '{@link com.ibm.xmeta.model.XMetaIdentity.impl.IdentityComponentImpl <em>Identity Component</em>}' class.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see com.ibm.xmeta.model.XMetaIdentity.impl.IdentityComponentImpl
   * @see com.ibm.xmeta.model.XMetaIdentity.impl.XMetaIdentityPackageImpl#getIdentityComponent()
   * @generated
   */
  int IDENTITY_COMPONENT = 1;

  /**
   * The feature id for the '<em><b>Multi Value Selection</b></em>' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   * @ordered
   */
  int IDENTITY_COMPONENT__MULTI_VALUE_SELECTION = 0;

  /**
   * The number of structural features of the '<em>Identity Component</em>' class.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   * @ordered
   */
  int IDENTITY_COMPONENT_FEATURE_COUNT = 1;

  /**
   * The meta object id for the '{@link com.ibm.xmeta.model.XMetaIdentity.impl.AttributeValueImpl <em>Attribute Value</em>}' class.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see com.ibm.xmeta.model.XMetaIdentity.impl.AttributeValueImpl
   * @see com.ibm.xmeta.model.XMetaIdentity.impl.XMetaIdentityPackageImpl#getAttributeValue()
   * @generated
   */
  int ATTRIBUTE_VALUE = 0;

  /**
   * The feature id for the '<em><b>Multi Value Selection</b></em>' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   * @ordered
   */
  int ATTRIBUTE_VALUE__MULTI_VALUE_SELECTION = IDENTITY_COMPONENT__MULTI_VALUE_SELECTION;

  /**
   * The feature id for the '<em><b>EAttribute</b></em>' reference.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   * @ordered
   */
  int ATTRIBUTE_VALUE__EATTRIBUTE = IDENTITY_COMPONENT_FEATURE_COUNT + 0;

  /**
   * The number of structural features of the '<em>Attribute Value</em>' class.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   * @ordered
   */
  int ATTRIBUTE_VALUE_FEATURE_COUNT = IDENTITY_COMPONENT_FEATURE_COUNT + 1;

  /**
   * The meta object id for the '{@link com.ibm.xmeta.model.XMetaIdentity.impl.IdentityDefinitionImpl <em>Identity Definition</em>}' class.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see com.ibm.xmeta.model.XMetaIdentity.impl.IdentityDefinitionImpl
   * @see com.ibm.xmeta.model.XMetaIdentity.impl.XMetaIdentityPackageImpl#getIdentityDefinition()
   * @generated
   */
  int IDENTITY_DEFINITION = 2;

  /**
   * The feature id for the '<em><b>Selection Value</b></em>' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   * @ordered
   */
  int IDENTITY_DEFINITION__SELECTION_VALUE = 0;

  /**
   * The feature id for the '<em><b>Identity Components</b></em>' containment reference list.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   * @ordered
   */
  int IDENTITY_DEFINITION__IDENTITY_COMPONENTS = 1;

  /**
   * The feature id for the '<em><b>Selection Feature</b></em>' reference.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   * @ordered
   */
  int IDENTITY_DEFINITION__SELECTION_FEATURE = 2;

  /**
   * The number of structural features of the '<em>Identity Definition</em>' class.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   * @ordered
   */
  int IDENTITY_DEFINITION_FEATURE_COUNT = 3;

  /**
   * The meta object id for the '{@link com.ibm.xmeta.model.XMetaIdentity.impl.ReferencedIdentityImpl <em>Referenced Identity</em>}' class.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see com.ibm.xmeta.model.XMetaIdentity.impl.ReferencedIdentityImpl
   * @see com.ibm.xmeta.model.XMetaIdentity.impl.XMetaIdentityPackageImpl#getReferencedIdentity()
   * @generated
   */
  int REFERENCED_IDENTITY = 3;

  /**
   * The feature id for the '<em><b>Multi Value Selection</b></em>' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   * @ordered
   */
  int REFERENCED_IDENTITY__MULTI_VALUE_SELECTION = IDENTITY_COMPONENT__MULTI_VALUE_SELECTION;

  /**
   * The feature id for the '<em><b>Ref Selection</b></em>' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   * @ordered
   */
  int REFERENCED_IDENTITY__REF_SELECTION = IDENTITY_COMPONENT_FEATURE_COUNT + 0;

  /**
   * The feature id for the '<em><b>EReferences</b></em>' reference list.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   * @ordered
   */
  int REFERENCED_IDENTITY__EREFERENCES = IDENTITY_COMPONENT_FEATURE_COUNT + 1;

  /**
   * The number of structural features of the '<em>Referenced Identity</em>' class.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   * @ordered
   */
  int REFERENCED_IDENTITY_FEATURE_COUNT = IDENTITY_COMPONENT_FEATURE_COUNT + 2;

  /**
   * The meta object id for the '{@link com.ibm.xmeta.model.XMetaIdentity.impl.IdentityDefinitionSetImpl <em>Identity Definition Set</em>}' class.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see com.ibm.xmeta.model.XMetaIdentity.impl.IdentityDefinitionSetImpl
   * @see com.ibm.xmeta.model.XMetaIdentity.impl.XMetaIdentityPackageImpl#getIdentityDefinitionSet()
   * @generated
   */
  int IDENTITY_DEFINITION_SET = 4;

  /**
   * The feature id for the '<em><b>Identity Definitions</b></em>' containment reference list.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   * @ordered
   */
  int IDENTITY_DEFINITION_SET__IDENTITY_DEFINITIONS = 0;

  /**
   * The feature id for the '<em><b>EClass</b></em>' reference.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   * @ordered
   */
  int IDENTITY_DEFINITION_SET__ECLASS = 1;

  /**
   * The number of structural features of the '<em>Identity Definition Set</em>' class.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   * @ordered
   */
  int IDENTITY_DEFINITION_SET_FEATURE_COUNT = 2;

  /**
   * The meta object id for the '{@link com.ibm.xmeta.model.XMetaIdentity.SelectionOp <em>Selection Op</em>}' enum.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see com.ibm.xmeta.model.XMetaIdentity.SelectionOp
   * @see com.ibm.xmeta.model.XMetaIdentity.impl.XMetaIdentityPackageImpl#getSelectionOp()
   * @generated
   */
  int SELECTION_OP = 5;

  /**
   * Returns the meta object for class '{@link com.ibm.xmeta.model.XMetaIdentity.AttributeValue <em>Attribute Value</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for class '<em>Attribute Value</em>'.
   * @see com.ibm.xmeta.model.XMetaIdentity.AttributeValue
   * @generated
   */
  EClass getAttributeValue();

  /**
   * Returns the meta object for the reference '{@link com.ibm.xmeta.model.XMetaIdentity.AttributeValue#getEAttribute <em>EAttribute</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for the reference '<em>EAttribute</em>'.
   * @see com.ibm.xmeta.model.XMetaIdentity.AttributeValue#getEAttribute()
   * @see #getAttributeValue()
   * @generated
   */
  EReference getAttributeValue_EAttribute();

  /**
   * Returns the meta object for class '{@link com.ibm.xmeta.model.XMetaIdentity.IdentityComponent <em>Identity Component</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for class '<em>Identity Component</em>'.
   * @see com.ibm.xmeta.model.XMetaIdentity.IdentityComponent
   * @generated
   */
  EClass getIdentityComponent();

  /**
   * Returns the meta object for the attribute '{@link com.ibm.xmeta.model.XMetaIdentity.IdentityComponent#getMultiValueSelection <em>Multi Value Selection</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for the attribute '<em>Multi Value Selection</em>'.
   * @see com.ibm.xmeta.model.XMetaIdentity.IdentityComponent#getMultiValueSelection()
   * @see #getIdentityComponent()
   * @generated
   */
  EAttribute getIdentityComponent_MultiValueSelection();

  /**
   * Returns the meta object for class '{@link com.ibm.xmeta.model.XMetaIdentity.IdentityDefinition <em>Identity Definition</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for class '<em>Identity Definition</em>'.
   * @see com.ibm.xmeta.model.XMetaIdentity.IdentityDefinition
   * @generated
   */
  EClass getIdentityDefinition();

  /**
   * Returns the meta object for the attribute '{@link com.ibm.xmeta.model.XMetaIdentity.IdentityDefinition#getSelectionValue <em>Selection Value</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for the attribute '<em>Selection Value</em>'.
   * @see com.ibm.xmeta.model.XMetaIdentity.IdentityDefinition#getSelectionValue()
   * @see #getIdentityDefinition()
   * @generated
   */
  EAttribute getIdentityDefinition_SelectionValue();

  /**
   * Returns the meta object for the containment reference list '{@link com.ibm.xmeta.model.XMetaIdentity.IdentityDefinition#getIdentityComponents <em>Identity Components</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for the containment reference list '<em>Identity Components</em>'.
   * @see com.ibm.xmeta.model.XMetaIdentity.IdentityDefinition#getIdentityComponents()
   * @see #getIdentityDefinition()
   * @generated
   */
  EReference getIdentityDefinition_IdentityComponents();

  /**
   * Returns the meta object for the reference '{@link com.ibm.xmeta.model.XMetaIdentity.IdentityDefinition#getSelectionFeature <em>Selection Feature</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for the reference '<em>Selection Feature</em>'.
   * @see com.ibm.xmeta.model.XMetaIdentity.IdentityDefinition#getSelectionFeature()
   * @see #getIdentityDefinition()
   * @generated
   */
  EReference getIdentityDefinition_SelectionFeature();

  /**
   * Returns the meta object for class '{@link com.ibm.xmeta.model.XMetaIdentity.ReferencedIdentity <em>Referenced Identity</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for class '<em>Referenced Identity</em>'.
   * @see com.ibm.xmeta.model.XMetaIdentity.ReferencedIdentity
   * @generated
   */
  EClass getReferencedIdentity();

  /**
   * Returns the meta object for the attribute '{@link com.ibm.xmeta.model.XMetaIdentity.ReferencedIdentity#getRefSelection <em>Ref Selection</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for the attribute '<em>Ref Selection</em>'.
   * @see com.ibm.xmeta.model.XMetaIdentity.ReferencedIdentity#getRefSelection()
   * @see #getReferencedIdentity()
   * @generated
   */
  EAttribute getReferencedIdentity_RefSelection();

  /**
   * Returns the meta object for the reference list '{@link com.ibm.xmeta.model.XMetaIdentity.ReferencedIdentity#getEReferences <em>EReferences</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for the reference list '<em>EReferences</em>'.
   * @see com.ibm.xmeta.model.XMetaIdentity.ReferencedIdentity#getEReferences()
   * @see #getReferencedIdentity()
   * @generated
   */
  EReference getReferencedIdentity_EReferences();

  /**
   * Returns the meta object for class '{@link com.ibm.xmeta.model.XMetaIdentity.IdentityDefinitionSet <em>Identity Definition Set</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for class '<em>Identity Definition Set</em>'.
   * @see com.ibm.xmeta.model.XMetaIdentity.IdentityDefinitionSet
   * @generated
   */
  EClass getIdentityDefinitionSet();

  /**
   * Returns the meta object for the containment reference list '{@link com.ibm.xmeta.model.XMetaIdentity.IdentityDefinitionSet#getIdentityDefinitions <em>Identity Definitions</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for the containment reference list '<em>Identity Definitions</em>'.
   * @see com.ibm.xmeta.model.XMetaIdentity.IdentityDefinitionSet#getIdentityDefinitions()
   * @see #getIdentityDefinitionSet()
   * @generated
   */
  EReference getIdentityDefinitionSet_IdentityDefinitions();

  /**
   * Returns the meta object for the reference '{@link com.ibm.xmeta.model.XMetaIdentity.IdentityDefinitionSet#getEClass <em>EClass</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for the reference '<em>EClass</em>'.
   * @see com.ibm.xmeta.model.XMetaIdentity.IdentityDefinitionSet#getEClass()
   * @see #getIdentityDefinitionSet()
   * @generated
   */
  EReference getIdentityDefinitionSet_EClass();

  /**
   * Returns the meta object for enum '{@link com.ibm.xmeta.model.XMetaIdentity.SelectionOp <em>Selection Op</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for enum '<em>Selection Op</em>'.
   * @see com.ibm.xmeta.model.XMetaIdentity.SelectionOp
   * @generated
   */
  EEnum getSelectionOp();

  /**
   * Returns the factory that creates the instances of the model.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the factory that creates the instances of the model.
   * @generated
   */
  XMetaIdentityFactory getXMetaIdentityFactory();

  /**
   * <!-- begin-user-doc -->
   * Defines literals for the meta objects that represent
   * <ul>
   *   <li>each class,</li>
   *   <li>each feature of each class,</li>
   *   <li>each operation of each class,</li>
   *   <li>each enum,</li>
   *   <li>and each data type</li>
   * </ul>
   * <!-- end-user-doc -->
   * @generated
   */
  interface Literals {
    /**
     * The meta object literal for the '{@link com.ibm.xmeta.model.XMetaIdentity.impl.AttributeValueImpl <em>Attribute Value</em>}' class.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see com.ibm.xmeta.model.XMetaIdentity.impl.AttributeValueImpl
     * @see com.ibm.xmeta.model.XMetaIdentity.impl.XMetaIdentityPackageImpl#getAttributeValue()
     * @generated
     */
    EClass ATTRIBUTE_VALUE = eINSTANCE.getAttributeValue();

    /**
     * The meta object literal for the '<em><b>EAttribute</b></em>' reference feature.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    EReference ATTRIBUTE_VALUE__EATTRIBUTE = eINSTANCE.getAttributeValue_EAttribute();

    /**
     * The meta object literal for the '{@link com.ibm.xmeta.model.XMetaIdentity.impl.IdentityComponentImpl <em>Identity Component</em>}' class.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see com.ibm.xmeta.model.XMetaIdentity.impl.IdentityComponentImpl
     * @see com.ibm.xmeta.model.XMetaIdentity.impl.XMetaIdentityPackageImpl#getIdentityComponent()
     * @generated
     */
    EClass IDENTITY_COMPONENT = eINSTANCE.getIdentityComponent();

    /**
     * The meta object literal for the '<em><b>Multi Value Selection</b></em>' attribute feature.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    EAttribute IDENTITY_COMPONENT__MULTI_VALUE_SELECTION = eINSTANCE.getIdentityComponent_MultiValueSelection();

    /**
     * The meta object literal for the '{@link com.ibm.xmeta.model.XMetaIdentity.impl.IdentityDefinitionImpl <em>Identity Definition</em>}' class.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see com.ibm.xmeta.model.XMetaIdentity.impl.IdentityDefinitionImpl
     * @see com.ibm.xmeta.model.XMetaIdentity.impl.XMetaIdentityPackageImpl#getIdentityDefinition()
     * @generated
     */
    EClass IDENTITY_DEFINITION = eINSTANCE.getIdentityDefinition();

    /**
     * The meta object literal for the '<em><b>Selection Value</b></em>' attribute feature.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    EAttribute IDENTITY_DEFINITION__SELECTION_VALUE = eINSTANCE.getIdentityDefinition_SelectionValue();

    /**
     * The meta object literal for the '<em><b>Identity Components</b></em>' containment reference list feature.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    EReference IDENTITY_DEFINITION__IDENTITY_COMPONENTS = eINSTANCE.getIdentityDefinition_IdentityComponents();

    /**
     * The meta object literal for the '<em><b>Selection Feature</b></em>' reference feature.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    EReference IDENTITY_DEFINITION__SELECTION_FEATURE = eINSTANCE.getIdentityDefinition_SelectionFeature();

    /**
     * The meta object literal for the '{@link com.ibm.xmeta.model.XMetaIdentity.impl.ReferencedIdentityImpl <em>Referenced Identity</em>}' class.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see com.ibm.xmeta.model.XMetaIdentity.impl.ReferencedIdentityImpl
     * @see com.ibm.xmeta.model.XMetaIdentity.impl.XMetaIdentityPackageImpl#getReferencedIdentity()
     * @generated
     */
    EClass REFERENCED_IDENTITY = eINSTANCE.getReferencedIdentity();

    /**
     * The meta object literal for the '<em><b>Ref Selection</b></em>' attribute feature.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    EAttribute REFERENCED_IDENTITY__REF_SELECTION = eINSTANCE.getReferencedIdentity_RefSelection();

    /**
     * The meta object literal for the '<em><b>EReferences</b></em>' reference list feature.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    EReference REFERENCED_IDENTITY__EREFERENCES = eINSTANCE.getReferencedIdentity_EReferences();

    /**
     * The meta object literal for the '{@link com.ibm.xmeta.model.XMetaIdentity.impl.IdentityDefinitionSetImpl <em>Identity Definition Set</em>}' class.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see com.ibm.xmeta.model.XMetaIdentity.impl.IdentityDefinitionSetImpl
     * @see com.ibm.xmeta.model.XMetaIdentity.impl.XMetaIdentityPackageImpl#getIdentityDefinitionSet()
     * @generated
     */
    EClass IDENTITY_DEFINITION_SET = eINSTANCE.getIdentityDefinitionSet();

    /**
     * The meta object literal for the '<em><b>Identity Definitions</b></em>' containment reference list feature.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    EReference IDENTITY_DEFINITION_SET__IDENTITY_DEFINITIONS = eINSTANCE.getIdentityDefinitionSet_IdentityDefinitions();

    /**
     * The meta object literal for the '<em><b>EClass</b></em>' reference feature.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    EReference IDENTITY_DEFINITION_SET__ECLASS = eINSTANCE.getIdentityDefinitionSet_EClass();

    /**
     * The meta object literal for the '{@link com.ibm.xmeta.model.XMetaIdentity.SelectionOp <em>Selection Op</em>}' enum.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see com.ibm.xmeta.model.XMetaIdentity.SelectionOp
     * @see com.ibm.xmeta.model.XMetaIdentity.impl.XMetaIdentityPackageImpl#getSelectionOp()
     * @generated
     */
    EEnum SELECTION_OP = eINSTANCE.getSelectionOp();

  }

} //XMetaIdentityPackage
