package com.ibm.xmeta.model.XMetaIdentity.impl;

import com.ibm.xmeta.model.XMetaIdentity.AttributeValue;
import com.ibm.xmeta.model.XMetaIdentity.IdentityComponent;
import com.ibm.xmeta.model.XMetaIdentity.IdentityDefinition;
import com.ibm.xmeta.model.XMetaIdentity.IdentityDefinitionSet;
import com.ibm.xmeta.model.XMetaIdentity.ReferencedIdentity;
import com.ibm.xmeta.model.XMetaIdentity.SelectionOp;
import com.ibm.xmeta.model.XMetaIdentity.XMetaIdentityFactory;
import com.ibm.xmeta.model.XMetaIdentity.XMetaIdentityPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public class XMetaIdentityPackageImpl extends EPackageImpl implements XMetaIdentityPackage {
	/**
	 * Creates an instance of the model <b>Package</b> for the package URI value.
	 * <p>Note: the correct way to create the package is via the static
	 * factory method {@link #init init()}, which also performs
	 * initialization of the package, or returns the registered package,
	 * if one already exists.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see org.eclipse.emf.ecore.EPackage.Registry
	 * @see #init()
	 * @generated
	 */
	private XMetaIdentityPackageImpl() {
		super("http:///com/ibm/xmeta/model/1/XMetaIdentity.ecore", XMetaIdentityFactory.eINSTANCE);
	}

	/**
	 * <b>Note:</b> this boolean variable helps ensure that the {@link #init} method only ever executes once.
	 */
	private static boolean isInited = false;

	/**
	 * Creates, registers, and initializes the <b>Package</b> for this
	 * model.  The package is first created and registered by its URI value,
	 * then its meta-model objects are created and initialized.
	 * <p>Invocation of this method will not affect the package if it has
	 * already been initialized; the registered package is returned instead.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #createPackageContents()
	 * @see #initializePackageContents()
	 * @generated
	 */
	public static XMetaIdentityPackage init() {
		if (isInited) return (XMetaIdentityPackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/xmeta/model/1/XMetaIdentity.ecore");

		// Obtain or create and register package
		XMetaIdentityPackageImpl theXMetaIdentityPackage = (XMetaIdentityPackageImpl)(EPackage.Registry.INSTANCE.get("http:///com/ibm/xmeta/model/1/XMetaIdentity.ecore") instanceof XMetaIdentityPackageImpl ? EPackage.Registry.INSTANCE.get("http:///com/ibm/xmeta/model/1/XMetaIdentity.ecore") : new XMetaIdentityPackageImpl());

		isInited = true;

		// Create package meta-data objects
		theXMetaIdentityPackage.createPackageContents();

		// Initialize created meta-data
		theXMetaIdentityPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theXMetaIdentityPackage.freeze();

		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put("http:///com/ibm/xmeta/model/1/XMetaIdentity.ecore", theXMetaIdentityPackage);
		return theXMetaIdentityPackage;
	}

	private EClass attributeValueEClass = null;

	private EClass identityComponentEClass = null;

	private EClass identityDefinitionEClass = null;

	private EClass referencedIdentityEClass = null;

	private EClass identityDefinitionSetEClass = null;

	private EEnum selectionOpEEnum = null;

	@Override
	public EClass getAttributeValue() {
		return attributeValueEClass;
	}

	@Override
	public EReference getAttributeValue_EAttribute() {
		return (EReference)attributeValueEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getIdentityComponent() {
		return identityComponentEClass;
	}

	@Override
	public EAttribute getIdentityComponent_MultiValueSelection() {
		return (EAttribute)identityComponentEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getIdentityDefinition() {
		return identityDefinitionEClass;
	}

	@Override
	public EAttribute getIdentityDefinition_SelectionValue() {
		return (EAttribute)identityDefinitionEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getIdentityDefinition_IdentityComponents() {
		return (EReference)identityDefinitionEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getIdentityDefinition_SelectionFeature() {
		return (EReference)identityDefinitionEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getReferencedIdentity() {
		return referencedIdentityEClass;
	}

	@Override
	public EAttribute getReferencedIdentity_RefSelection() {
		return (EAttribute)referencedIdentityEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getReferencedIdentity_EReferences() {
		return (EReference)referencedIdentityEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getIdentityDefinitionSet() {
		return identityDefinitionSetEClass;
	}

	@Override
	public EReference getIdentityDefinitionSet_IdentityDefinitions() {
		return (EReference)identityDefinitionSetEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getIdentityDefinitionSet_EClass() {
		return (EReference)identityDefinitionSetEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EEnum getSelectionOp() {
		return selectionOpEEnum;
	}

	@Override
	public XMetaIdentityFactory getXMetaIdentityFactory() {
		return (XMetaIdentityFactory)getEFactoryInstance();
	}

	private boolean isCreated = false;

	/**
	 * Creates the meta-model objects for the package.  This method is
	 * guarded to have no affect on any invocation but its first.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void createPackageContents() {
		if (isCreated) return;
		isCreated = true;

		// Create classes and their features
		attributeValueEClass = createEClass(0);
		createEReference(attributeValueEClass, 1);

		identityComponentEClass = createEClass(1);
		createEAttribute(identityComponentEClass, 0);

		identityDefinitionEClass = createEClass(2);
		createEAttribute(identityDefinitionEClass, 0);
		createEReference(identityDefinitionEClass, 1);
		createEReference(identityDefinitionEClass, 2);

		referencedIdentityEClass = createEClass(3);
		createEAttribute(referencedIdentityEClass, 1);
		createEReference(referencedIdentityEClass, 2);

		identityDefinitionSetEClass = createEClass(4);
		createEReference(identityDefinitionSetEClass, 0);
		createEReference(identityDefinitionSetEClass, 1);

		// Create enums
		selectionOpEEnum = createEEnum(5);
	}

	/**
	 * <b>Note:</b> this boolean variable helps ensure that the {@link #initializePackageContents} method only ever executes once.
	 */
	private boolean isInitialized = false;

	/**
	 * Complete the initialization of the package and its meta-model.  This
	 * method is guarded to have no affect on any invocation but its first.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void initializePackageContents() {
		if (isInitialized) return;
		isInitialized = true;

		// Initialize package
		setName("XMetaIdentity");
		setNsPrefix("XMetaIdentity");
		setNsURI("http:///com/ibm/xmeta/model/1/XMetaIdentity.ecore");

		// Add supertypes to classes
		attributeValueEClass.getESuperTypes().add(this.getIdentityComponent());
		referencedIdentityEClass.getESuperTypes().add(this.getIdentityComponent());

		// Initialize classes and features; add operations and parameters
		initEClass(attributeValueEClass, AttributeValue.class, "AttributeValue", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getAttributeValue_EAttribute(), ecorePackage.getEAttribute(), null, "eAttribute", null, 1, 1, AttributeValue.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(identityComponentEClass, IdentityComponent.class, "IdentityComponent", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getIdentityComponent_MultiValueSelection(), this.getSelectionOp(), "multiValueSelection", null, 0, 1, IdentityComponent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(identityDefinitionEClass, IdentityDefinition.class, "IdentityDefinition", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getIdentityDefinition_SelectionValue(), ecorePackage.getEString(), "selectionValue", null, 0, 1, IdentityDefinition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getIdentityDefinition_IdentityComponents(), this.getIdentityComponent(), null, "identityComponents", null, 1, -1, IdentityDefinition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getIdentityDefinition_SelectionFeature(), ecorePackage.getEStructuralFeature(), null, "selectionFeature", null, 0, 1, IdentityDefinition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(referencedIdentityEClass, ReferencedIdentity.class, "ReferencedIdentity", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getReferencedIdentity_RefSelection(), this.getSelectionOp(), "refSelection", null, 0, 1, ReferencedIdentity.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getReferencedIdentity_EReferences(), ecorePackage.getEReference(), null, "eReferences", null, 1, -1, ReferencedIdentity.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(identityDefinitionSetEClass, IdentityDefinitionSet.class, "IdentityDefinitionSet", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getIdentityDefinitionSet_IdentityDefinitions(), this.getIdentityDefinition(), null, "identityDefinitions", null, 1, -1, IdentityDefinitionSet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getIdentityDefinitionSet_EClass(), ecorePackage.getEClass(), null, "eClass", null, 1, 1, IdentityDefinitionSet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Initialize enums and add enum literals
		initEEnum(selectionOpEEnum, SelectionOp.class, "SelectionOp");
		addEEnumLiteral(selectionOpEEnum, SelectionOp.NONE);
		addEEnumLiteral(selectionOpEEnum, SelectionOp.ALL);
		addEEnumLiteral(selectionOpEEnum, SelectionOp.FIRST);
		addEEnumLiteral(selectionOpEEnum, SelectionOp.OR);
		addEEnumLiteral(selectionOpEEnum, SelectionOp.XOR);

		// Create resource
		createResource("http:///com/ibm/xmeta/model/1/XMetaIdentity.ecore");

		// Create annotations
		// XMeta
		createXMetaAnnotations();
	}

	/**
	 * Initializes the annotations for <b>XMeta</b>.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected void createXMetaAnnotations() {
		String source = "XMeta";
		addAnnotation
		  (this, 
		   source, 
		   new String[] {
			 "copyright", "Copyright Example Corporation, all rights reserved 2008, 2012",
			 "basePackage", "com.ibm.xmeta.model",
			 "majorVersion", "1",
			 "minorVersion", "1",
			 "referencesOrderedDefault", "true",
			 "standardEcore", "true"
		   });	
		addAnnotation
		  (getAttributeValue_EAttribute(), 
		   source, 
		   new String[] {
			 "intermediateTable", "true"
		   });	
		addAnnotation
		  (getIdentityDefinition_SelectionValue(), 
		   source, 
		   new String[] {
			 "length", "255"
		   });	
		addAnnotation
		  (getIdentityDefinition_IdentityComponents(), 
		   source, 
		   new String[] {
			 "intermediateTable", "true"
		   });	
		addAnnotation
		  (getIdentityDefinition_SelectionFeature(), 
		   source, 
		   new String[] {
			 "intermediateTable", "true"
		   });	
		addAnnotation
		  (getReferencedIdentity_EReferences(), 
		   source, 
		   new String[] {
			 "intermediateTable", "true"
		   });	
		addAnnotation
		  (getIdentityDefinitionSet_IdentityDefinitions(), 
		   source, 
		   new String[] {
			 "intermediateTable", "true"
		   });	
		addAnnotation
		  (getIdentityDefinitionSet_EClass(), 
		   source, 
		   new String[] {
			 "intermediateTable", "true"
		   });
	}

} //XMetaIdentityPackageImpl
