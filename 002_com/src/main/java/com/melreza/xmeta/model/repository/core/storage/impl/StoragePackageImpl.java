/*
 * Builds the Ecore metadata for a storage package with two modeled classes, each given the base
 * package's repository-object class as a supertype, and registers it under its namespace URI.
 * init() returns the registered package if one exists, makes sure the packages it depends on are
 * initialized, then runs createPackageContents, initializePackageContents and freeze in that
 * order. The feature accessors look features up by position in the cached EClass, so they only
 * work once createPackageContents has run. initializePackageContents sets names, types,
 * multiplicities and supertypes, and attaches "XMeta" annotations.
 */
package com.melreza.xmeta.model.repository.core.storage.impl;

import com.melreza.xmeta.model.XMetaBasePackage.impl.XMetaBasePackagePackageImpl;
import com.melreza.xmeta.model.XMetaIdentity.XMetaIdentityPackage;
import com.melreza.xmeta.model.repository.core.storage.StorageFactory;
import com.melreza.xmeta.model.repository.core.storage.StoragePackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public class StoragePackageImpl extends EPackageImpl implements StoragePackage {
    /*
     * cache variables for modeled classes
     */
    private EClass storableSemanticMappingEClass = null;
    /**
     * Both cached EClass fields stay null until createPackageContents runs; before then the class
     * getters return null and the feature getters throw NullPointerException.
     */
    private EClass storableTransientEPackageEClass = null;

    /*
     * singleton constructor
     */
    private StoragePackageImpl() {
        // In EMF, the EPackageImpl constructor that takes a URI also puts this package into
        // EPackage.Registry.INSTANCE under that URI. That is how init() and later lookups find
        // this instance.
        super("http:///com/melreza/xmeta/model/repository/core/1/storage.ecore", StorageFactory.eINSTANCE);
    }

    /**
     * Static, so once any call to init() has passed the flag, every later call takes the early
     * return.
     */
    private static boolean isInited = false;

    public static StoragePackage init() {
        // The early return hands back whatever is registered under the URI. During a circular
        // initialization this can be a package whose contents are not yet frozen.
        if (isInited)
            return (StoragePackage) EPackage.Registry.INSTANCE.getEPackage("http:///com/melreza/xmeta/model/repository/core/1/storage.ecore");

        // Initialize package
        StoragePackageImpl theStoragePackage = (StoragePackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/melreza/xmeta/model/repository/core/1/storage.ecore") instanceof StoragePackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/melreza/xmeta/model/repository/core/1/storage.ecore")
                : new StoragePackageImpl());

        // Setting the flag before touching the dependencies means another package that calls back
        // into init() while initializing gets the registered instance instead of starting a second
        // one.
        isInited = true;

        // Obtain or create and register dependencies
        XMetaIdentityPackage identity_pkg = XMetaIdentityPackage.eINSTANCE;
        // Reading XMetaIdentityPackage.eINSTANCE runs that interface's static initialization.
        // Calling the base package's init() registers it before initializePackageContents looks it
        // up by URI.
        XMetaBasePackagePackageImpl.init();

        // Create package meta-data objects
        theStoragePackage.createPackageContents();

        // Initialize created meta-data
        theStoragePackage.initializePackageContents();

        // Mark meta-data to indicate it can't be changed
        theStoragePackage.freeze();

        // Returned frozen, so the metadata can no longer be changed through normal API use.
        return theStoragePackage;
    }

    /**
     * @return Meta object for the StorableSemanticMapping modeled class.
     */
    public EClass getStorableSemanticMapping() {
        return storableSemanticMappingEClass;
    }

    public EAttribute getStorableSemanticMapping_ViewEPackageNsUri() {
        // Indexes 0, 1 and 2 follow the order of the createEAttribute calls for this class.
        // Reordering those calls silently changes which attribute each getter returns.
        return (EAttribute) storableSemanticMappingEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getStorableSemanticMapping_XmiEncodedText() {
        return (EAttribute) storableSemanticMappingEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getStorableSemanticMapping_JythonTransformText() {
        return (EAttribute) storableSemanticMappingEClass.getEStructuralFeatures().get(2);
    }

    /**
     * @return Meta object for the StorableTransientEPackage modeled class.
     */
    public EClass getStorableTransientEPackage() {
        return storableTransientEPackageEClass;
    }

    public EAttribute getStorableTransientEPackage_NsUri() {
        return (EAttribute) storableTransientEPackageEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getStorableTransientEPackage_XmiEncodedText() {
        return (EAttribute) storableTransientEPackageEClass.getEStructuralFeatures().get(1);
    }

    /**
     * @return Factory that creates all the objects for the StoragePackage modeled package.
     */
    public StorageFactory getStorageFactory() {
        // The factory is the one passed to the constructor, so this cast always matches.
        return (StorageFactory) getEFactoryInstance();
    }

    /**
     * Flag indicating whether the package contents have been created.
     */
    private boolean isCreated = false;

    /**
     * Creates the meta-model objects for the package.
     */
    public void createPackageContents() {
        // Prevent multiple calls
        if (isCreated)
            return;
        // Setting the flag first makes any repeated call a no-op, so the EClasses are never
        // created twice.
        isCreated = true;

        // Create classes and their features
        storableSemanticMappingEClass = createEClass(0);
        {
            // The numbers passed here are the feature ids given to EMF's createEAttribute. The
            // attribute's position in getEStructuralFeatures comes from call order instead,
            // starting at 0.
            createEAttribute(storableSemanticMappingEClass, 6); // ViewEPackageNsUri
            createEAttribute(storableSemanticMappingEClass, 7); // XmiEncodedText
            createEAttribute(storableSemanticMappingEClass, 8); // JythonTransformText
        }

        // The second class reuses ids 6 and 7 because feature ids are counted per class.
        storableTransientEPackageEClass = createEClass(1);
        {
            createEAttribute(storableTransientEPackageEClass, 6); // NsUri
            createEAttribute(storableTransientEPackageEClass, 7); // XmiEncodedText
        }
    }

    /**
     * This indicates whether or not the package has been initialized.
     */
    private boolean isInitialized = false;

    /**
     * Initializes the package contents after they have been created.
     */
    public void initializePackageContents() {
        // Prevent multiple calls
        if (isInitialized)
            return;
        // Like isCreated, this guard makes a second call return without adding supertypes or
        // annotations again.
        isInitialized = true;

        // Initialize package
        setName("storage");
        setNsPrefix("storage");
        // The same URI as the constructor and registry key, so the package's own nsURI matches the
        // key it is found under.
        setNsURI("http:///com/melreza/xmeta/model/repository/core/1/storage.ecore");

        // Obtain other dependent packages
        XMetaBasePackagePackageImpl theXMetaBasePackagePackage = (XMetaBasePackagePackageImpl) EPackage.Registry.INSTANCE.getEPackage("http:///com/melreza/xmeta/model/3/XMetaBasePackage.ecore");

        // Add supertypes to classes
        storableSemanticMappingEClass.getESuperTypes().add(theXMetaBasePackagePackage.getXMetaRepositoryObject());
        // The base package is fetched from the registry and cast. This depends on init() having
        // already run XMetaBasePackagePackageImpl.init(); otherwise the lookup may yield null.
        storableTransientEPackageEClass.getESuperTypes().add(theXMetaBasePackagePackage.getXMetaRepositoryObject());

        // Initializing classes and features; flags: abstract, interface, generated instance class
        initEClass(storableSemanticMappingEClass,
                storableSemanticMappingClass == null ? storableSemanticMappingClass = class$("com.melreza.xmeta.model.repository.core.storage.StorableSemanticMapping") : storableSemanticMappingClass,
                "StorableSemanticMapping", false, false, true);
        // Attribute flags: transient, volatile, changeable, unsettable, id, unique, derived, ordered
        initEAttribute(getStorableSemanticMapping_ViewEPackageNsUri(), ecorePackage.getEString(), // type
                "viewEPackageNsUri", null, 0, 1, // range
                storableSemanticMappingClass == null ? storableSemanticMappingClass = class$("com.melreza.xmeta.model.repository.core.storage.StorableSemanticMapping") : storableSemanticMappingClass, // owner
                false, false, true, false, false, true, false, true);
        // This attribute and the other xmiEncodedText and jythonTransformText attributes use the
        // base package's XMetaText data type, not EString. Every attribute here has range 0..1
        // with a null default, and only changeable, unique and ordered are true.
        initEAttribute(getStorableSemanticMapping_XmiEncodedText(), theXMetaBasePackagePackage.getXMetaText(), // type
                "xmiEncodedText", null, 0, 1, // range
                storableSemanticMappingClass == null ? storableSemanticMappingClass = class$("com.melreza.xmeta.model.repository.core.storage.StorableSemanticMapping") : storableSemanticMappingClass, // owner
                false, false, true, false, false, true, false, true);
        initEAttribute(getStorableSemanticMapping_JythonTransformText(), theXMetaBasePackagePackage.getXMetaText(), // type
                "jythonTransformText", null, 0, 1, // range
                storableSemanticMappingClass == null ? storableSemanticMappingClass = class$("com.melreza.xmeta.model.repository.core.storage.StorableSemanticMapping") : storableSemanticMappingClass, // owner
                false, false, true, false, false, true, false, true);

        // The ternary loads the class through class$ the first time and stores it in the static
        // field, so later uses skip Class.forName. The three flags mark the class as not abstract,
        // not an interface, and having a generated instance class.
        initEClass(storableTransientEPackageEClass,
                storableTransientEPackageClass == null ? storableTransientEPackageClass = class$("com.melreza.xmeta.model.repository.core.storage.StorableTransientEPackage") : storableTransientEPackageClass,
                "StorableTransientEPackage", false, false, true);
        // nsUri is a plain EString; its 255 length is given only as an annotation below.
        initEAttribute(getStorableTransientEPackage_NsUri(), ecorePackage.getEString(), // type
                "nsUri", null, 0, 1, // range
                storableTransientEPackageClass == null ? storableTransientEPackageClass = class$("com.melreza.xmeta.model.repository.core.storage.StorableTransientEPackage") : storableTransientEPackageClass, // owner
                false, false, true, false, false, true, false, true);
        initEAttribute(getStorableTransientEPackage_XmiEncodedText(), theXMetaBasePackagePackage.getXMetaText(), // type
                "xmiEncodedText", null, 0, 1, // range
                storableTransientEPackageClass == null ? storableTransientEPackageClass = class$("com.melreza.xmeta.model.repository.core.storage.StorableTransientEPackage") : storableTransientEPackageClass, // owner
                false, false, true, false, false, true, false, true);

        // Create resource
        createResource("http:///com/melreza/xmeta/model/repository/core/1/storage.ecore");

        // Create annotations
        createXMetaAnnotations();
    }

    /**
     * Create the package annotations
     */
    protected void createXMetaAnnotations() {
        // Every annotation in this method uses this one source key.
        String source = "XMeta";
        // The details array alternates keys and values, so it must keep an even length. The
        // trailing comma inside the initializer is legal Java and adds no element.
        addAnnotation(this, source, new String[] { "basePackage", "com.melreza.xmeta.model.repository.core",
                "modelType", "internal",
                "required", "true",
                "hidden", "true",
                "majorVersion", "1",
                "minorVersion", "0",
                "authoringTool", "Model Development SDK (XDE)",
                "authoringToolVersion", "2.4.0.20080805-000000-25",
                "copyright", "Sample Vendor Confidential, OCO Source Materials, (c) Copyright Sample Vendor 2006, 2007",
                "xmetaEcoreVersion", "1.5",
                "mdsdkVersion", "2.4",
                "ridPart", "8fb0427b",
        });
        // Each class gets its own ridPart, and each URI attribute gets a length detail. These are
        // attached to the objects themselves, so they only work after createPackageContents has
        // run.
        addAnnotation(storableSemanticMappingEClass, source, new String[] { "ridPart", "c64304ca" });
        addAnnotation(getStorableSemanticMapping_ViewEPackageNsUri(), source, new String[] { "length", "255" });
        addAnnotation(storableTransientEPackageEClass, source, new String[] { "ridPart", "4b3968ed" });
        addAnnotation(getStorableTransientEPackage_NsUri(), source, new String[] { "length", "255" });
    }

    //==================================================================================================
    // Statics
    //==================================================================================================
    /**
     * Loads a class by name, turning a missing class into a NoClassDefFoundError.
     */
    static Class class$(String className) {
        // Class.forName uses the caller's class loader and runs static initializers of the named
        // class.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Rethrowing as an Error, which is unchecked, lets the ternary expressions in
            // initializePackageContents call class$ without a try/catch. The original message is
            // kept but the cause is not chained.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    /**
     * These static caches hold null until class$ first fills them from initializePackageContents.
     */
    static Class storableSemanticMappingClass;
    static Class storableTransientEPackageClass;
}
