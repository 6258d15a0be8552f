/*
 * Builds the Ecore metadata for the asset interchange model and registers it under eNS_URI. init()
 * picks the instance to fill, loads the base package, then calls createPackageContents,
 * initializePackageContents and freeze in that order, and finally puts the instance in the global
 * package registry. The feature getters fetch attributes by their position in each class's feature
 * list, so they depend on the order in which createPackageContents adds them. Both build steps are
 * guarded by their own flag, so a second call does nothing.
 */
package com.ibm.xmeta.model.XMetaAssetInterchange.impl;

import com.ibm.xmeta.model.XMetaAssetInterchange.XMetaAssetDetails;
import com.ibm.xmeta.model.XMetaAssetInterchange.XMetaAssetInterchangeFactory;
import com.ibm.xmeta.model.XMetaAssetInterchange.XMetaAssetInterchangePackage;
import com.ibm.xmeta.model.XMetaAssetInterchange.XMetaStubObject;
import com.ibm.xmeta.model.XMetaBase.XMetaBasePackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Ecore metadata for the asset interchange model: two classes, each extending the base
 * repository object type. Built once through init().
 */
public class XMetaAssetInterchangePackageImpl extends EPackageImpl implements XMetaAssetInterchangePackage {
    private EClass xMetaAssetDetailsEClass = null;

    private EClass xMetaStubObjectEClass = null;

    private XMetaAssetInterchangePackageImpl() {
        // Reading XMetaAssetInterchangeFactory.eINSTANCE runs the factory's init, which returns
        // the factory registered under eNS_URI or else a new one.
        super(eNS_URI, XMetaAssetInterchangeFactory.eINSTANCE);
    }

    /**
     * Set to true before the contents are built, so any later call to init skips building and goes
     * straight to the registry lookup.
     */
    private static boolean isInited = false;

    public static XMetaAssetInterchangePackage init() {
        // After the first call, init returns whatever the registry holds under eNS_URI.
        if (isInited) return (XMetaAssetInterchangePackage)EPackage.Registry.INSTANCE.getEPackage(eNS_URI);

        // An instance of this class already registered under the URI is reused; anything else in
        // the registry is ignored and a new instance is made.
        XMetaAssetInterchangePackageImpl theXMetaAssetInterchangePackage =
            (XMetaAssetInterchangePackageImpl)(
                        EPackage.Registry.INSTANCE.get(eNS_URI) instanceof XMetaAssetInterchangePackageImpl
                            ? EPackage.Registry.INSTANCE.get(eNS_URI)
                            : new XMetaAssetInterchangePackageImpl());

        isInited = true;

        // The base package must be registered before the supertypes are set up.
        XMetaBasePackage.eINSTANCE.eClass();

        // Creating must come before initializing, because initializePackageContents reaches the
        // attributes through the getters, which index into the feature lists filled here.
        theXMetaAssetInterchangePackage.createPackageContents();
        theXMetaAssetInterchangePackage.initializePackageContents();
        theXMetaAssetInterchangePackage.freeze();

        // Registers the finished package, so later init calls and other packages' registry lookups
        // resolve to this instance.
        EPackage.Registry.INSTANCE.put(eNS_URI, theXMetaAssetInterchangePackage);
        return theXMetaAssetInterchangePackage;
    }

    @Override
    public EClass getXMetaAssetDetails() {
        return xMetaAssetDetailsEClass;
    }

    @Override
    public EAttribute getXMetaAssetDetails_RegisteredClosureRules() {
        // The indices follow the createEAttribute order: registeredClosureRules is added first
        // (0), runtimeClosureRules second (1), seedObjectRids third (2), stubObjectRids fourth
        // (3).
        return (EAttribute)xMetaAssetDetailsEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getXMetaAssetDetails_RuntimeClosureRules() {
        return (EAttribute)xMetaAssetDetailsEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getXMetaAssetDetails_SeedObjectRids() {
        return (EAttribute)xMetaAssetDetailsEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EAttribute getXMetaAssetDetails_StubObjectRids() {
        return (EAttribute)xMetaAssetDetailsEClass.getEStructuralFeatures().get(3);
    }

    @Override
    public EClass getXMetaStubObject() {
        return xMetaStubObjectEClass;
    }

    @Override
    public EAttribute getXMetaStubObject_ObjectRid() {
        return (EAttribute)xMetaStubObjectEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getXMetaStubObject_ObjectOptimisticLockId() {
        return (EAttribute)xMetaStubObjectEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public XMetaAssetInterchangeFactory getXMetaAssetInterchangeFactory() {
        return (XMetaAssetInterchangeFactory)getEFactoryInstance();
    }

    /**
     * Guards against a second build, which would add duplicate classes and features.
     */
    private boolean isCreated = false;

    /**
     * Creates the classes and features in the order of the ids in the package interface.
     */
    public void createPackageContents() {
        if (isCreated) return;
        isCreated = true;

        // The ids passed in are the constants of the package interface; the feature ids start
        // after the base repository object's feature count.
        xMetaAssetDetailsEClass = createEClass(XMETA_ASSET_DETAILS);
        createEAttribute(xMetaAssetDetailsEClass, XMETA_ASSET_DETAILS__REGISTERED_CLOSURE_RULES);
        createEAttribute(xMetaAssetDetailsEClass, XMETA_ASSET_DETAILS__RUNTIME_CLOSURE_RULES);
        createEAttribute(xMetaAssetDetailsEClass, XMETA_ASSET_DETAILS__SEED_OBJECT_RIDS);
        createEAttribute(xMetaAssetDetailsEClass, XMETA_ASSET_DETAILS__STUB_OBJECT_RIDS);

        xMetaStubObjectEClass = createEClass(XMETA_STUB_OBJECT);
        createEAttribute(xMetaStubObjectEClass, XMETA_STUB_OBJECT__OBJECT_RID);
        createEAttribute(xMetaStubObjectEClass, XMETA_STUB_OBJECT__OBJECT_OPTIMISTIC_LOCK_ID);
    }

    private boolean isInitialized = false;

    public void initializePackageContents() {
        // Returns at once on a second call, so supertypes and attributes are not added twice.
        if (isInitialized) return;
        isInitialized = true;

        setName(eNAME);
        setNsPrefix(eNS_PREFIX);
        setNsURI(eNS_URI);

        // The base package is looked up in the registry rather than built here, so calling this
        // method outside init needs the base package to be registered already.
        XMetaBasePackage theXMetaBasePackage = (XMetaBasePackage)EPackage.Registry.INSTANCE.getEPackage(XMetaBasePackage.eNS_URI);

        // Each class gets the repository object class as its supertype and inherits its features,
        // which is why the feature ids above are offset by that class's feature count.
        xMetaAssetDetailsEClass.getESuperTypes().add(theXMetaBasePackage.getXMetaRepositoryObject());
        xMetaStubObjectEClass.getESuperTypes().add(theXMetaBasePackage.getXMetaRepositoryObject());

        initEClass(xMetaAssetDetailsEClass, XMetaAssetDetails.class, "XMetaAssetDetails", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // Bounds 0 and 1 make this an optional single-valued string.
        initEAttribute(getXMetaAssetDetails_RegisteredClosureRules(), ecorePackage.getEString(), "registeredClosureRules", null, 0, 1, XMetaAssetDetails.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getXMetaAssetDetails_RuntimeClosureRules(), ecorePackage.getEString(), "runtimeClosureRules", null, 0, 1, XMetaAssetDetails.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // An upper bound of -1 means unbounded, so seedObjectRids and stubObjectRids are
        // many-valued, which is why their getters return an EList.
        initEAttribute(getXMetaAssetDetails_SeedObjectRids(), ecorePackage.getEString(), "seedObjectRids", null, 0, -1, XMetaAssetDetails.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getXMetaAssetDetails_StubObjectRids(), ecorePackage.getEString(), "stubObjectRids", null, 0, -1, XMetaAssetDetails.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(xMetaStubObjectEClass, XMetaStubObject.class, "XMetaStubObject", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getXMetaStubObject_ObjectRid(), ecorePackage.getEString(), "objectRid", null, 0, 1, XMetaStubObject.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // EIntegerObject makes the value a boxed Integer that can be null, matching the Integer
        // getter and setter of the interface.
        initEAttribute(getXMetaStubObject_ObjectOptimisticLockId(), ecorePackage.getEIntegerObject(), "objectOptimisticLockId", null, 0, 1, XMetaStubObject.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        // Gives the package a resource whose URI is eNS_URI.
        createResource(eNS_URI);

        // Annotations are added last because they attach to the classes and attributes built
        // above.
        createXMetaAnnotations();
    }

    /**
     * The "XMeta" annotations: versions and ridPart of the package and of each class (rids of new
     * objects are built from them), the stub marker index on objectRid and the string lengths.
     */
    protected void createXMetaAnnotations() {
        // Each annotation below is stored under this source key, so readers fetch it by the name
        // "XMeta".
        String source = "XMeta";
        // Each string array alternates keys and values, so the first entry pairs "basePackage"
        // with "com.ibm.xmeta.model".
        addAnnotation
          (this,
           source,
           new String[] {
             "basePackage", "com.ibm.xmeta.model",
             "majorVersion", "3",
             "minorVersion", "0",
             "nsURI", eNS_URI,
             "xmetaEcoreVersion", "2.0",
             "ridPart", "d27cc2d2"
          });
        addAnnotation
          (xMetaAssetDetailsEClass,
           source,
           new String[] {
             "ridPart", "dca275fb"
          });
        addAnnotation
          (getXMetaAssetDetails_RegisteredClosureRules(),
           source,
           new String[] {
             "length", "255"
          });
        addAnnotation
          (getXMetaAssetDetails_SeedObjectRids(),
           source,
           new String[] {
             "length", "255"
          });
        addAnnotation
          (getXMetaAssetDetails_StubObjectRids(),
           source,
           new String[] {
             "length", "255"
          });
        // A class annotation can carry several key/value pairs; this one holds two.
        addAnnotation
          (xMetaStubObjectEClass,
           source,
           new String[] {
             "index", "objectRid",
             "ridPart", "dc7c5415"
          });
        // objectRid, the indexed attribute, also gets the length entry used by the other string
        // attributes.
        addAnnotation
          (getXMetaStubObject_ObjectRid(),
           source,
           new String[] {
             "length", "255"
          });
    }

} // XMetaAssetInterchangePackageImpl
