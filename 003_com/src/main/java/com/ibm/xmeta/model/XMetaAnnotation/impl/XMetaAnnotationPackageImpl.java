package com.ibm.xmeta.model.XMetaAnnotation.impl;

import com.melreza.xmeta.model.XMetaBasePackage.XMetaBasePackagePackage;
import com.ibm.xmeta.model.XMetaAnnotation.Annotation;
import com.ibm.xmeta.model.XMetaAnnotation.AnnotationSet;
import com.ibm.xmeta.model.XMetaAnnotation.XMetaAnnotationFactory;
import com.ibm.xmeta.model.XMetaAnnotation.XMetaAnnotationPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model <b>Package</b>.
 * <!-- end-user-doc -->
 * @generated
 */
public class XMetaAnnotationPackageImpl extends EPackageImpl implements XMetaAnnotationPackage {
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass annotationEClass = null;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass annotationSetEClass = null;

	/**
	 * Creates an instance of the model <b>Package</b>, registered with
	 * {@link org.eclipse.emf.ecore.EPackage.Registry EPackage.Registry} by the package
	 * package URI value.
	 * <p>Note: the correct way to create the package is via the static
	 * factory method {@link #init init()}, which also performs
	 * initialization of the package, or returns the registered package,
	 * if one already exists.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see org.eclipse.emf.ecore.EPackage.Registry
	 * @see com.ibm.xmeta.model.XMetaAnnotation.XMetaAnnotationPackage#eNS_URI
	 * @see #init()
	 * @generated
	 */
	private XMetaAnnotationPackageImpl() {
		super(eNS_URI, XMetaAnnotationFactory.eINSTANCE);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private static boolean isInited = false;

	/**
	 * Creates, registers, and initializes the <b>Package</b> for this
	 * model, and for any others upon which it depends.  Simple
	 * dependencies are satisfied by calling this method on all
	 * dependent packages before doing anything else.  This method drives
	 * initialization for interdependent packages directly, in parallel
	 * with this package, itself.
	 * <p>Of this package and its interdependencies, all packages which
	 * have not yet been registered by their URI values are first created
	 * and registered.  The packages are then initialized in two steps:
	 * meta-model objects for all of the packages are created before any
	 * are initialized, since one package's meta-model objects may refer to
	 * those of another.
	 * <p>Invocation of this method will not affect any packages that have
	 * already been initialized.
	 * <!-- begin-user-doc --> The <code>isInited</code> field is set to
	 * <code>true</code> before the dependent packages are initialized, so a
	 * dependent package that comes back to this method gets the registered
	 * package instead of starting the initialization again.
	 * <!-- end-user-doc -->
	 * @return The package for this model.
	 * @see #eNS_URI
	 * @see #createPackageContents()
	 * @see #initializePackageContents()
	 * @see org.eclipse.emf.ecore.EPackage.Registry
	 * @generated NOT
	 */
	public static XMetaAnnotationPackage init() {
		if (isInited) return (XMetaAnnotationPackage)EPackage.Registry.INSTANCE.getEPackage(XMetaAnnotationPackage.eNS_URI);

		// Obtain or create and register package
		XMetaAnnotationPackageImpl theXMetaAnnotationPackage = (XMetaAnnotationPackageImpl)(EPackage.Registry.INSTANCE.getEPackage(eNS_URI) instanceof XMetaAnnotationPackageImpl ? EPackage.Registry.INSTANCE.getEPackage(eNS_URI) : new XMetaAnnotationPackageImpl());

		isInited = true;

		// Obtain or create and register interdependencies
		XMetaBasePackagePackage.eINSTANCE.eClass();

		// Create package meta-data objects
		theXMetaAnnotationPackage.createPackageContents();

		// Initialize created meta-data
		theXMetaAnnotationPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theXMetaAnnotationPackage.freeze();

		return theXMetaAnnotationPackage;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EClass getAnnotation() {
		return annotationEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EAttribute getAnnotation_Name() {
		return (EAttribute)annotationEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EAttribute getAnnotation_Value() {
		return (EAttribute)annotationEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EReference getAnnotation_AnnotationSet() {
		return (EReference)annotationEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EReference getAnnotation_ModelElement() {
		return (EReference)annotationEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EClass getAnnotationSet() {
		return annotationSetEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EAttribute getAnnotationSet_Name() {
		return (EAttribute)annotationSetEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EAttribute getAnnotationSet_MajorVersion() {
		return (EAttribute)annotationSetEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EAttribute getAnnotationSet_MinorVersion() {
		return (EAttribute)annotationSetEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EAttribute getAnnotationSet_XmetaEcoreVersion() {
		return (EAttribute)annotationSetEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EReference getAnnotationSet_Package() {
		return (EReference)annotationSetEClass.getEStructuralFeatures().get(4);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EReference getAnnotationSet_Annotations() {
		return (EReference)annotationSetEClass.getEStructuralFeatures().get(5);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public XMetaAnnotationFactory getXMetaAnnotationFactory() {
		return (XMetaAnnotationFactory)getEFactoryInstance();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private boolean isCreated = false;

	/**
	 * Creates the meta-model objects for the package.  This method is
	 * guarded to have no affect on any invocation but its first.
	 * <!-- begin-user-doc --> 
	 * <!-- end-user-doc -->
	 * @generated
	 * @see #isCreated
	 */
	public void createPackageContents() {
		if (isCreated) return;
		isCreated = true;

		// Create classes and their features
		annotationEClass = createEClass(ANNOTATION);
		createEAttribute(annotationEClass, ANNOTATION__NAME);
		createEAttribute(annotationEClass, ANNOTATION__VALUE);
		createEReference(annotationEClass, ANNOTATION__ANNOTATION_SET);
		createEReference(annotationEClass, ANNOTATION__MODEL_ELEMENT);

		annotationSetEClass = createEClass(ANNOTATION_SET);
		createEAttribute(annotationSetEClass, ANNOTATION_SET__NAME);
		createEAttribute(annotationSetEClass, ANNOTATION_SET__MAJOR_VERSION);
		createEAttribute(annotationSetEClass, ANNOTATION_SET__MINOR_VERSION);
		createEAttribute(annotationSetEClass, ANNOTATION_SET__XMETA_ECORE_VERSION);
		createEReference(annotationSetEClass, ANNOTATION_SET__PACKAGE);
		createEReference(annotationSetEClass, ANNOTATION_SET__ANNOTATIONS);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private boolean isInitialized = false;

	/**
	 * Complete the initialization of the package and its meta-model.  This
	 * method is guarded to have no affect on any invocation but its first.
	 * <!-- begin-user-doc --> Meta model is initialized here. <!-- end-user-doc -->
	 * @generated NOT
	 * @see #isInitialized
	 */
	public void initializePackageContents() {
		if (isInitialized) return;
		isInitialized = true;

		// Initialize package
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		// Obtain other dependent packages
		XMetaBasePackagePackage theXMetaBasePackagePackage = (XMetaBasePackagePackage)EPackage.Registry.INSTANCE.getEPackage(XMetaBasePackagePackage.eNS_URI);

		// Initialize classes and features; add operations and parameters
		initEClass(annotationEClass, Annotation.class, "Annotation", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getAnnotation_Name(), ecorePackage.getEString(), "name", null, 0, 1, Annotation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getAnnotation_Value(), theXMetaBasePackagePackage.getXMetaText(), "value", null, 0, 1, Annotation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getAnnotation_AnnotationSet(), this.getAnnotationSet(), this.getAnnotationSet_Annotations(), "annotationSet", null, 1, 1, Annotation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getAnnotation_ModelElement(), ecorePackage.getEModelElement(), null, "modelElement", null, 1, 1, Annotation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(annotationSetEClass, AnnotationSet.class, "AnnotationSet", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getAnnotationSet_Name(), ecorePackage.getEString(), "name", null, 0, 1, AnnotationSet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getAnnotationSet_MajorVersion(), ecorePackage.getEString(), "majorVersion", null, 0, 1, AnnotationSet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getAnnotationSet_MinorVersion(), ecorePackage.getEString(), "minorVersion", null, 0, 1, AnnotationSet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getAnnotationSet_XmetaEcoreVersion(), ecorePackage.getEString(), "xmetaEcoreVersion", null, 0, 1, AnnotationSet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getAnnotationSet_Package(), ecorePackage.getEPackage(), null, "package", null, 1, 1, AnnotationSet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getAnnotationSet_Annotations(), this.getAnnotation(), this.getAnnotation_AnnotationSet(), "annotations", null, 0, -1, AnnotationSet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Create resource
		createResource(eNS_URI);

		// Create annotations
		// XMeta
		createXMetaAnnotations();
	}

	/**
	 * Initializes the annotations for <b>XMeta</b>.
	 * <!-- begin-user-doc --> 
	 * The <code>createXMetaAnnotations</code> is called by the 
	 * <code>initializePackageContents</code> method. The <em>source</em>
	 * key for this set of annotations is "<code>XMeta</code>".
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	protected void createXMetaAnnotations() {
		String source = "XMeta";					
		addAnnotation
		  (this, 
		   source, 
		   new String[] {
			 "authoringTool", "Metadata Architect",
			 "authoringToolVersion", "8.1.12",
			 "copyright", "Copyright IBM Corporation, all rights reserved 2008",
			 "basePackage", "com.ibm.xmeta.model",
			 "majorVersion", "1",
			 "minorVersion", "1",	
			 "referencesOrderedDefault", "true",
			 "standardEcore", "true"
		   });		
		addAnnotation
		  (getAnnotation_Name(), 
		   source, 
		   new String[] {
			 "length", "255"
		   });		
		addAnnotation
		  (getAnnotation_ModelElement(), 
		   source, 
		   new String[] {
			 "intermediateTable", "true"
		   });		
		addAnnotation
		  (getAnnotationSet_Name(), 
		   source, 
		   new String[] {
			 "description", "The category is like the usage of this set. Basically it describes the product functionality that these annotations control. The category may be broad or narrow.",
			 "length", "255"
		   });		
		addAnnotation
		  (getAnnotationSet_MajorVersion(), 
		   source, 
		   new String[] {
			 "length", "255"
		   });		
		addAnnotation
		  (getAnnotationSet_MinorVersion(), 
		   source, 
		   new String[] {
			 "length", "255"
		   });		
		addAnnotation
		  (getAnnotationSet_XmetaEcoreVersion(), 
		   source, 
		   new String[] {
			 "length", "255"
		   });		
		addAnnotation
		  (getAnnotationSet_Package(), 
		   source, 
		   new String[] {
			 "intermediateTable", "true"
		   });
	}

} //XMetaAnnotationPackageImpl
