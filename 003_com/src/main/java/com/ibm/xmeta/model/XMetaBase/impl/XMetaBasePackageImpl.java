package com.ibm.xmeta.model.XMetaBase.impl;

import com.ibm.xmeta.model.XMetaBase.InsertionObject;
import com.ibm.xmeta.model.XMetaBase.ModelObject;
import com.ibm.xmeta.model.XMetaBase.XMetaBaseFactory;
import com.ibm.xmeta.model.XMetaBase.XMetaBasePackage;
import com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * <!-- begin-user-doc --> An implementation of the model <b>Package</b>. <!--
 * end-user-doc -->
 * @generated
 */
public class XMetaBasePackageImpl extends EPackageImpl implements
		XMetaBasePackage {
	private static boolean isInited = false;

	private EClass modelObjectEClass = null;

	private EClass insertionObjectEClass = null;

	private EClass xMetaRepositoryObjectEClass = null;

	private EDataType xMetaTextEDataType = null;

	/**
	 * Creates an instance of the model <b>Package</b>.
	 * <p>
	 * Note: the correct way to create the package is via the static factory
	 * method {@link #init init()}, which also performs initialization of the
	 * package, or returns the registered package, if one already exists. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see org.eclipse.emf.ecore.EPackage.Registry
	 * @see com.ibm.xmeta.model.XMetaBase.XMetaBasePackage#eNS_URI
	 * @see #init()
	 * @generated
	 */
	protected XMetaBasePackageImpl() {
		super(eNS_URI, XMetaBaseFactory.eINSTANCE);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #eNS_URI
	 * @see #createPackageContents()
	 * @see #initializePackageContents()
	 * @generated
	 */
	public static XMetaBasePackage init() {
		if (isInited)
			return (XMetaBasePackage) EPackage.Registry.INSTANCE
					.getEPackage(XMetaBasePackage.eNS_URI);

		// Obtain or create and register package
		XMetaBasePackageImpl theXMetaBasePackage = (XMetaBasePackageImpl) (EPackage.Registry.INSTANCE
				.get(eNS_URI) instanceof XMetaBasePackageImpl ? EPackage.Registry.INSTANCE
				.get(eNS_URI) : new XMetaBasePackageImpl());

		isInited = true;

		// Create package meta-data objects
		theXMetaBasePackage.createPackageContents();

		// Initialize created meta-data
		theXMetaBasePackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theXMetaBasePackage.freeze();

		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put(XMetaBasePackage.eNS_URI, theXMetaBasePackage);
		return theXMetaBasePackage;
	}

	public EClass getModelObject() {
		return modelObjectEClass;
	}

	public EAttribute getModelObject__xmeta_repos_object_id() {
		return (EAttribute) modelObjectEClass.getEStructuralFeatures()
				.get(0);
	}

	public EClass getInsertionObject() {
		return insertionObjectEClass;
	}

	public EAttribute getInsertionObject__xmeta_created_by_user() {
		return (EAttribute) insertionObjectEClass.getEStructuralFeatures()
				.get(0);
	}

	public EAttribute getInsertionObject__xmeta_creation_timestamp() {
		return (EAttribute) insertionObjectEClass.getEStructuralFeatures()
				.get(1);
	}

	public EClass getXMetaRepositoryObject() {
		return xMetaRepositoryObjectEClass;
	}

	public EAttribute getXMetaRepositoryObject__xmeta_modified_by_user() {
		return (EAttribute) xMetaRepositoryObjectEClass.getEStructuralFeatures()
				.get(0);
	}

	public EAttribute getXMetaRepositoryObject__xmeta_modification_timestamp() {
		return (EAttribute) xMetaRepositoryObjectEClass.getEStructuralFeatures()
				.get(1);
	}

	public EAttribute getXMetaRepositoryObject__xmeta_optimistic_lock_id() {
		return (EAttribute) xMetaRepositoryObjectEClass.getEStructuralFeatures()
				.get(2);
	}

	public EDataType getXMetaText() {
		return xMetaTextEDataType;
	}

	public XMetaBaseFactory getXMetaBaseFactory() {
		return (XMetaBaseFactory) getEFactoryInstance();
	}

	private boolean isCreated = false;

	/**
	 * <!-- begin-user-doc --> Creates the meta-model objects for the package.
	 * This method is guarded to have no affect on any invocation but its
	 * first. <!-- end-user-doc -->
	 * 
	 * @see #isCreated
	 * @generated
	 */
	public void createPackageContents() {
		if (isCreated)
			return;
		isCreated = true;

		// Create classes and their features
		modelObjectEClass = createEClass(MODEL_OBJECT);
		createEAttribute(modelObjectEClass, MODEL_OBJECT__XMETA_REPOS_OBJECT_ID);

		insertionObjectEClass = createEClass(INSERTION_OBJECT);
		createEAttribute(insertionObjectEClass, INSERTION_OBJECT__XMETA_CREATED_BY_USER);
		createEAttribute(insertionObjectEClass, INSERTION_OBJECT__XMETA_CREATION_TIMESTAMP);

		xMetaRepositoryObjectEClass = createEClass(XMETA_REPOSITORY_OBJECT);
		createEAttribute(xMetaRepositoryObjectEClass, XMETA_REPOSITORY_OBJECT__XMETA_MODIFIED_BY_USER);
		createEAttribute(xMetaRepositoryObjectEClass, XMETA_REPOSITORY_OBJECT__XMETA_MODIFICATION_TIMESTAMP);
		createEAttribute(xMetaRepositoryObjectEClass, XMETA_REPOSITORY_OBJECT__XMETA_OPTIMISTIC_LOCK_ID);

		// Create data types
		xMetaTextEDataType = createEDataType(XMETA_TEXT);
	}

	private boolean isInitialized = false;

	/**
	 * <!-- begin-user-doc --> Completes the initialization of the package and
	 * its meta-model. This method is guarded to have no affect on any
	 * invocation but its first. <!-- end-user-doc -->
	 * 
	 * @see #isInitialized
	 * @generated
	 */
	public void initializePackageContents() {
		if (isInitialized)
			return;
		isInitialized = true;

		// Initialize package
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		// Add supertypes to classes
		insertionObjectEClass.getESuperTypes().add(getModelObject());
		xMetaRepositoryObjectEClass.getESuperTypes().add(getInsertionObject());

		// Initialize classes, features, and operations; add parameters
		initEClass(modelObjectEClass, ModelObject.class, "ModelObject", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEAttribute(getModelObject__xmeta_repos_object_id(), ecorePackage.getEString(), "_xmeta_repos_object_id", null, 0, 1, ModelObject.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

		initEClass(insertionObjectEClass, InsertionObject.class, "InsertionObject", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEAttribute(getInsertionObject__xmeta_created_by_user(), ecorePackage.getEString(), "_xmeta_created_by_user", null, 0, 1, InsertionObject.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getInsertionObject__xmeta_creation_timestamp(), ecorePackage.getEDate(), "_xmeta_creation_timestamp", null, 0, 1, InsertionObject.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

		initEClass(xMetaRepositoryObjectEClass, XMetaRepositoryObject.class, "XMetaRepositoryObject", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEAttribute(getXMetaRepositoryObject__xmeta_modified_by_user(), ecorePackage.getEString(), "_xmeta_modified_by_user", null, 0, 1, XMetaRepositoryObject.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getXMetaRepositoryObject__xmeta_modification_timestamp(), ecorePackage.getEDate(), "_xmeta_modification_timestamp", null, 0, 1, XMetaRepositoryObject.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getXMetaRepositoryObject__xmeta_optimistic_lock_id(), ecorePackage.getEIntegerObject(), "_xmeta_optimistic_lock_id", null, 0, 1, XMetaRepositoryObject.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

		// Initialize data types
		initEDataType(xMetaTextEDataType, String.class, "XMetaText", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$

		// Create resource
		createResource(eNS_URI);

		// Create annotations
		// XMeta
		createXMetaAnnotations();
	}

	/**
	 * Initializes the annotations for <b>XMeta</b>. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	protected void createXMetaAnnotations() {
		String source = "XMeta"; //$NON-NLS-1$
		addAnnotation(this, source, new String[] { "basePackage", "com.ibm.xmeta.model", //$NON-NLS-1$ //$NON-NLS-2$
				"majorVersion", "4", //$NON-NLS-1$ //$NON-NLS-2$
				"minorVersion", "0", //$NON-NLS-1$ //$NON-NLS-2$
				"modelType", "internal", //$NON-NLS-1$ //$NON-NLS-2$
				"required", "true", //$NON-NLS-1$ //$NON-NLS-2$
				"ridPart", "67ceb178" }); //$NON-NLS-1$ //$NON-NLS-2$
		addAnnotation(getModelObject__xmeta_repos_object_id(), source, new String[] {
				"length", "64", //$NON-NLS-1$ //$NON-NLS-2$
				"description", "Contains the RID for this instance." //$NON-NLS-1$ //$NON-NLS-2$
			});
		addAnnotation(getInsertionObject__xmeta_created_by_user(), source, new String[] {
				"length", "64", //$NON-NLS-1$ //$NON-NLS-2$
				"description", "The user who created this instance." //$NON-NLS-1$ //$NON-NLS-2$
			});
		addAnnotation(getInsertionObject__xmeta_creation_timestamp(), source, new String[] {
				"description", "The time at which this instance was created." //$NON-NLS-1$ //$NON-NLS-2$
			});
		addAnnotation(xMetaRepositoryObjectEClass, source, new String[] {
				"description", "The super type of all objects stored in our repository.", //$NON-NLS-1$ //$NON-NLS-2$
				"ridPart", "81f93c6" //$NON-NLS-1$ //$NON-NLS-2$
			});
		addAnnotation(getXMetaRepositoryObject__xmeta_modified_by_user(), source, new String[] {
				"length", "64", //$NON-NLS-1$ //$NON-NLS-2$
				"description", "The user who last updated this instance." //$NON-NLS-1$ //$NON-NLS-2$
			});
		addAnnotation(getXMetaRepositoryObject__xmeta_modification_timestamp(), source, new String[] {
				"description", "The time at which this instance was last updated." //$NON-NLS-1$ //$NON-NLS-2$
			});
		addAnnotation(getXMetaRepositoryObject__xmeta_optimistic_lock_id(), source, new String[] {
				"optimisticLockId", "true", //$NON-NLS-1$ //$NON-NLS-2$
				"description", "The id which determines which version of this object you have. Used to detect when somebody else has updated since you retrieved it from the repository." //$NON-NLS-1$ //$NON-NLS-2$
			});
	}

} // XMetaBasePackageImpl
