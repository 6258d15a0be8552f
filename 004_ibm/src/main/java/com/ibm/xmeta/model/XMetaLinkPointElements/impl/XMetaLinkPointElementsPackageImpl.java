/*
 * Defines, with the Eclipse Modeling Framework, the runtime metamodel of six model classes: link
 * points, references into and out of them, referenced identities, identity attribute values and
 * closures. Clients obtain the single instance through the static init(), which builds each EClass
 * and its features in createPackageContents, then wires types, bounds and opposites in
 * initializePackageContents, then attaches "XMeta" annotations, freezes the package and registers
 * it under its namespace URI. The typed getters return features by their position in each class's
 * local feature list, so they depend on the creation order fixed in createPackageContents.
 */
package com.ibm.xmeta.model.XMetaLinkPointElements.impl;

import com.ibm.xmeta.model.XMetaBase.XMetaBasePackage;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaAttributeValue;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaClosure;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsFactory;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsPackage;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceFromLinkPoint;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferencedIdentity;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Each field below holds one EClass; it stays null until createPackageContents fills it, and the
 * getters that return it or read its features are only meaningful after that has run.
 */
public class XMetaLinkPointElementsPackageImpl extends EPackageImpl implements XMetaLinkPointElementsPackage {
    /**
     * Holds the class whose seventh local feature is the many-valued, bidirectional link to
     * XMetaLinkPoint instances.
     */
    private EClass xMetaReferenceToLinkPointEClass = null;


    private EClass xMetaLinkPointEClass = null;


    private EClass xMetaReferenceFromLinkPointEClass = null;


    private EClass xMetaReferencedIdentityEClass = null;


    private EClass xMetaAttributeValueEClass = null;


    private EClass xMetaClosureEClass = null;




    /**
     * Private so that init() is the only way to create an instance; it passes the package
     * namespace URI and this package's factory singleton to EPackageImpl.
     */
    private XMetaLinkPointElementsPackageImpl() {
        super("http:///4.0/com/ibm/xmeta/model/XMetaLinkPointElements.ecore", XMetaLinkPointElementsFactory.eINSTANCE);
    }


    /**
     * Set once init() has begun building the package; any later call then returns the already
     * registered instance instead of building a second one.
     */
    private static boolean isInited = false;


    /**
     * Returns the registered package instance, building and registering it on the first call; the
     * steps below must keep their order.
     */
    public static XMetaLinkPointElementsPackage init() {
        // On repeat calls the package is fetched from the global registry by namespace URI rather
        // than from a field, so callers receive whatever instance is registered there.
        if (isInited) return (XMetaLinkPointElementsPackage)EPackage.Registry.INSTANCE.getEPackage("http:///4.0/com/ibm/xmeta/model/XMetaLinkPointElements.ecore");


        // Reuses an existing registry entry only when it is already this implementation class; any
        // other entry, such as a descriptor, is replaced by a freshly constructed package.
        XMetaLinkPointElementsPackageImpl theXMetaLinkPointElementsPackage =
            (XMetaLinkPointElementsPackageImpl)(
                        EPackage.Registry.INSTANCE.get("http:///4.0/com/ibm/xmeta/model/XMetaLinkPointElements.ecore") instanceof XMetaLinkPointElementsPackageImpl
                            ? EPackage.Registry.INSTANCE.get("http:///4.0/com/ibm/xmeta/model/XMetaLinkPointElements.ecore")
                            : new XMetaLinkPointElementsPackageImpl());


        // Set before the dependency is loaded, so that a package which refers back to this one and
        // calls init() during that load returns early instead of recursing.
        isInited = true;


        // Touching the base package's eINSTANCE forces it to load first; initializePackageContents
        // looks it up in the registry to take the supertype shared by all six classes.
        XMetaBasePackage.eINSTANCE.eClass();


        // Every EClass and feature object must exist before initialization, because
        // initializePackageContents links features to their opposites and types through the
        // getters.
        theXMetaLinkPointElementsPackage.createPackageContents();


        // Sets names, types, bounds, supertypes and annotations on the objects just created.
        theXMetaLinkPointElementsPackage.initializePackageContents();


        // EMF's freeze marks the metamodel as complete so no further structural changes are
        // expected.
        theXMetaLinkPointElementsPackage.freeze();


        EPackage.Registry.INSTANCE.put("http:///4.0/com/ibm/xmeta/model/XMetaLinkPointElements.ecore", theXMetaLinkPointElementsPackage);
        return theXMetaLinkPointElementsPackage;
    }


    @Override
    public EClass getXMetaReferenceToLinkPoint() {
        return xMetaReferenceToLinkPointEClass;
    }


    /**
     * Each feature getter indexes the class's local feature list, which EMF fills in creation
     * order: the feature created with ID 6 in createPackageContents sits at index 0, ID 7 at index
     * 1, and so on. Reordering the create calls would make these getters return the wrong feature
     * or fail on the cast.
     */
    @Override
    public EAttribute getXMetaReferenceToLinkPoint_ReferenceName() {
        return (EAttribute)xMetaReferenceToLinkPointEClass.getEStructuralFeatures().get(0);
    }


    @Override
    public EAttribute getXMetaReferenceToLinkPoint_OwnerRid() {
        return (EAttribute)xMetaReferenceToLinkPointEClass.getEStructuralFeatures().get(1);
    }


    @Override
    public EAttribute getXMetaReferenceToLinkPoint_OwnerClassName() {
        return (EAttribute)xMetaReferenceToLinkPointEClass.getEStructuralFeatures().get(2);
    }


    @Override
    public EAttribute getXMetaReferenceToLinkPoint_OwnerPackageNsUri() {
        return (EAttribute)xMetaReferenceToLinkPointEClass.getEStructuralFeatures().get(3);
    }


    @Override
    public EAttribute getXMetaReferenceToLinkPoint_ReferenceValueRids() {
        return (EAttribute)xMetaReferenceToLinkPointEClass.getEStructuralFeatures().get(4);
    }


    @Override
    public EAttribute getXMetaReferenceToLinkPoint_Reordered() {
        return (EAttribute)xMetaReferenceToLinkPointEClass.getEStructuralFeatures().get(5);
    }


    /**
     * Index 6 is the only reference of this class; it was created with ID 12, after the six
     * attributes with IDs 6 to 11.
     */
    @Override
    public EReference getXMetaReferenceToLinkPoint_ReferenceValueLinkPoints() {
        return (EReference)xMetaReferenceToLinkPointEClass.getEStructuralFeatures().get(6);
    }


    @Override
    public EClass getXMetaLinkPoint() {
        return xMetaLinkPointEClass;
    }


    @Override
    public EAttribute getXMetaLinkPoint_ObjectRid() {
        return (EAttribute)xMetaLinkPointEClass.getEStructuralFeatures().get(0);
    }


    @Override
    public EAttribute getXMetaLinkPoint_ClassName() {
        return (EAttribute)xMetaLinkPointEClass.getEStructuralFeatures().get(1);
    }


    @Override
    public EAttribute getXMetaLinkPoint_PackageNsUri() {
        return (EAttribute)xMetaLinkPointEClass.getEStructuralFeatures().get(2);
    }


    /**
     * XMetaLinkPoint has three attributes at indices 0 to 2 and four references at indices 3 to 6,
     * matching the IDs 6 to 8 and 9 to 12 used when they are created.
     */
    @Override
    public EReference getXMetaLinkPoint_ReferencesFromLinkPoint() {
        return (EReference)xMetaLinkPointEClass.getEStructuralFeatures().get(3);
    }


    @Override
    public EReference getXMetaLinkPoint_ReferencedIdentities() {
        return (EReference)xMetaLinkPointEClass.getEStructuralFeatures().get(4);
    }


    @Override
    public EReference getXMetaLinkPoint_IdentityAttributeValues() {
        return (EReference)xMetaLinkPointEClass.getEStructuralFeatures().get(5);
    }


    @Override
    public EReference getXMetaLinkPoint_ReferencesToLinkPoint() {
        return (EReference)xMetaLinkPointEClass.getEStructuralFeatures().get(6);
    }


    @Override
    public EClass getXMetaReferenceFromLinkPoint() {
        return xMetaReferenceFromLinkPointEClass;
    }


    @Override
    public EAttribute getXMetaReferenceFromLinkPoint_ReferenceName() {
        return (EAttribute)xMetaReferenceFromLinkPointEClass.getEStructuralFeatures().get(0);
    }


    @Override
    public EAttribute getXMetaReferenceFromLinkPoint_ReferenceValueRids() {
        return (EAttribute)xMetaReferenceFromLinkPointEClass.getEStructuralFeatures().get(1);
    }


    @Override
    public EReference getXMetaReferenceFromLinkPoint_ReferenceOwner() {
        return (EReference)xMetaReferenceFromLinkPointEClass.getEStructuralFeatures().get(2);
    }


    @Override
    public EClass getXMetaReferencedIdentity() {
        return xMetaReferencedIdentityEClass;
    }


    @Override
    public EAttribute getXMetaReferencedIdentity_ReferenceName() {
        return (EAttribute)xMetaReferencedIdentityEClass.getEStructuralFeatures().get(0);
    }


    @Override
    public EAttribute getXMetaReferencedIdentity_ReferencedRid() {
        return (EAttribute)xMetaReferencedIdentityEClass.getEStructuralFeatures().get(1);
    }


    @Override
    public EClass getXMetaAttributeValue() {
        return xMetaAttributeValueEClass;
    }


    @Override
    public EAttribute getXMetaAttributeValue_AttributeName() {
        return (EAttribute)xMetaAttributeValueEClass.getEStructuralFeatures().get(0);
    }


    @Override
    public EAttribute getXMetaAttributeValue_StringValue() {
        return (EAttribute)xMetaAttributeValueEClass.getEStructuralFeatures().get(1);
    }


    @Override
    public EClass getXMetaClosure() {
        return xMetaClosureEClass;
    }


    @Override
    public EAttribute getXMetaClosure_IdentityObjectsRids() {
        return (EAttribute)xMetaClosureEClass.getEStructuralFeatures().get(0);
    }


    /**
     * The factory is the one passed to the constructor, so the cast holds as long as that argument
     * keeps its type.
     */
    @Override
    public XMetaLinkPointElementsFactory getXMetaLinkPointElementsFactory() {
        return (XMetaLinkPointElementsFactory)getEFactoryInstance();
    }


    /**
     * Guards createPackageContents against running twice, which would append duplicate features to
     * each class's list.
     */
    private boolean isCreated = false;


    /**
     * Creates the six EClasses with classifier IDs 0 to 5 and their features with feature IDs; it
     * only allocates objects, leaving names, types and bounds to initializePackageContents.
     */
    public void createPackageContents() {
        if (isCreated) return;
        isCreated = true;


        // Feature IDs for every class begin at 6, while the getters index from 0, so the getter
        // index is always the feature ID minus 6 within each class.
        xMetaReferenceToLinkPointEClass = createEClass(0);
        createEAttribute(xMetaReferenceToLinkPointEClass, 6);
        createEAttribute(xMetaReferenceToLinkPointEClass, 7);
        createEAttribute(xMetaReferenceToLinkPointEClass, 8);
        createEAttribute(xMetaReferenceToLinkPointEClass, 9);
        createEAttribute(xMetaReferenceToLinkPointEClass, 10);
        createEAttribute(xMetaReferenceToLinkPointEClass, 11);
        createEReference(xMetaReferenceToLinkPointEClass, 12);

        // Attributes are created before references here as well;
        // getXMetaLinkPoint_ReferencesToLinkPoint reads index 6, the reference created with ID 12.
        xMetaLinkPointEClass = createEClass(1);
        createEAttribute(xMetaLinkPointEClass, 6);
        createEAttribute(xMetaLinkPointEClass, 7);
        createEAttribute(xMetaLinkPointEClass, 8);
        createEReference(xMetaLinkPointEClass, 9);
        createEReference(xMetaLinkPointEClass, 10);
        createEReference(xMetaLinkPointEClass, 11);
        createEReference(xMetaLinkPointEClass, 12);

        // Two attributes with IDs 6 and 7, then the owner reference with ID 8, giving list indices
        // 0, 1 and 2.
        xMetaReferenceFromLinkPointEClass = createEClass(2);
        createEAttribute(xMetaReferenceFromLinkPointEClass, 6);
        createEAttribute(xMetaReferenceFromLinkPointEClass, 7);
        createEReference(xMetaReferenceFromLinkPointEClass, 8);

        xMetaReferencedIdentityEClass = createEClass(3);
        createEAttribute(xMetaReferencedIdentityEClass, 6);
        createEAttribute(xMetaReferencedIdentityEClass, 7);

        xMetaAttributeValueEClass = createEClass(4);
        createEAttribute(xMetaAttributeValueEClass, 6);
        createEAttribute(xMetaAttributeValueEClass, 7);

        // Closure has a single attribute, so its only getter reads index 0.
        xMetaClosureEClass = createEClass(5);
        createEAttribute(xMetaClosureEClass, 6);
    }


    /**
     * Guards initializePackageContents so supertypes and annotations are not added a second time.
     */
    private boolean isInitialized = false;


    /**
     * Fills in the created objects; it needs createPackageContents to have run, because every
     * getter it calls reads the lists built there.
     */
    public void initializePackageContents() {
        if (isInitialized) return;
        isInitialized = true;


        setName("XMetaLinkPointElements");
        setNsPrefix("XMetaLinkPointElements");
        setNsURI("http:///4.0/com/ibm/xmeta/model/XMetaLinkPointElements.ecore");


        // The base package is fetched from the registry by its own namespace URI, so it must have
        // been registered earlier, which the eager load in init() arranges.
        XMetaBasePackage theXMetaBasePackage = (XMetaBasePackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/xmeta/model/4.0/XMetaBase.ecore");


        // All six classes share the same single supertype from the base package, so they inherit
        // its features alongside the ones declared here.
        xMetaReferenceToLinkPointEClass.getESuperTypes().add(theXMetaBasePackage.getXMetaRepositoryObject());
        xMetaLinkPointEClass.getESuperTypes().add(theXMetaBasePackage.getXMetaRepositoryObject());
        xMetaReferenceFromLinkPointEClass.getESuperTypes().add(theXMetaBasePackage.getXMetaRepositoryObject());
        xMetaReferencedIdentityEClass.getESuperTypes().add(theXMetaBasePackage.getXMetaRepositoryObject());
        xMetaAttributeValueEClass.getESuperTypes().add(theXMetaBasePackage.getXMetaRepositoryObject());
        xMetaClosureEClass.getESuperTypes().add(theXMetaBasePackage.getXMetaRepositoryObject());


        initEClass(xMetaReferenceToLinkPointEClass, XMetaReferenceToLinkPoint.class, "XMetaReferenceToLinkPoint", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // The bounds 0 and 1 make this an optional single string; the flags make it stored,
        // changeable, non-derived and not an ID.
        initEAttribute(getXMetaReferenceToLinkPoint_ReferenceName(), ecorePackage.getEString(), "referenceName", null, 0, 1, XMetaReferenceToLinkPoint.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getXMetaReferenceToLinkPoint_OwnerRid(), ecorePackage.getEString(), "ownerRid", null, 0, 1, XMetaReferenceToLinkPoint.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getXMetaReferenceToLinkPoint_OwnerClassName(), ecorePackage.getEString(), "ownerClassName", null, 0, 1, XMetaReferenceToLinkPoint.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getXMetaReferenceToLinkPoint_OwnerPackageNsUri(), ecorePackage.getEString(), "ownerPackageNsUri", null, 0, 1, XMetaReferenceToLinkPoint.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // An upper bound of -1 means unbounded in EMF, so referenceValueRids is an ordered, unique
        // list of strings that may be empty.
        initEAttribute(getXMetaReferenceToLinkPoint_ReferenceValueRids(), ecorePackage.getEString(), "referenceValueRids", null, 0, -1, XMetaReferenceToLinkPoint.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // The only boolean attribute in the package; the rest of the attributes are strings.
        initEAttribute(getXMetaReferenceToLinkPoint_Reordered(), ecorePackage.getEBoolean(), "reordered", null, 0, 1, XMetaReferenceToLinkPoint.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Requires at least one linked XMetaLinkPoint; it names referencesToLinkPoint as its
        // opposite, so EMF keeps both ends in step when either side changes. It is
        // non-containment, resolves proxies and is unordered.
        initEReference(getXMetaReferenceToLinkPoint_ReferenceValueLinkPoints(), getXMetaLinkPoint(), getXMetaLinkPoint_ReferencesToLinkPoint(), "referenceValueLinkPoints", null, 1, -1, XMetaReferenceToLinkPoint.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

        initEClass(xMetaLinkPointEClass, XMetaLinkPoint.class, "XMetaLinkPoint", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getXMetaLinkPoint_ObjectRid(), ecorePackage.getEString(), "objectRid", null, 0, 1, XMetaLinkPoint.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getXMetaLinkPoint_ClassName(), ecorePackage.getEString(), "className", null, 0, 1, XMetaLinkPoint.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getXMetaLinkPoint_PackageNsUri(), ecorePackage.getEString(), "packageNsUri", null, 0, 1, XMetaLinkPoint.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Containment reference: a link point owns its outgoing reference records, and the
        // opposite referenceOwner on XMetaReferenceFromLinkPoint points back to the containing
        // link point.
        initEReference(getXMetaLinkPoint_ReferencesFromLinkPoint(), getXMetaReferenceFromLinkPoint(), getXMetaReferenceFromLinkPoint_ReferenceOwner(), "referencesFromLinkPoint", null, 0, -1, XMetaLinkPoint.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
        initEReference(getXMetaLinkPoint_ReferencedIdentities(), getXMetaReferencedIdentity(), null, "referencedIdentities", null, 0, -1, XMetaLinkPoint.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
        initEReference(getXMetaLinkPoint_IdentityAttributeValues(), getXMetaAttributeValue(), null, "identityAttributeValues", null, 0, -1, XMetaLinkPoint.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
        initEReference(getXMetaLinkPoint_ReferencesToLinkPoint(), getXMetaReferenceToLinkPoint(), getXMetaReferenceToLinkPoint_ReferenceValueLinkPoints(), "referencesToLinkPoint", null, 0, -1, XMetaLinkPoint.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

        initEClass(xMetaReferenceFromLinkPointEClass, XMetaReferenceFromLinkPoint.class, "XMetaReferenceFromLinkPoint", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getXMetaReferenceFromLinkPoint_ReferenceName(), ecorePackage.getEString(), "referenceName", null, 0, 1, XMetaReferenceFromLinkPoint.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Unlike the same-named attribute on XMetaReferenceToLinkPoint, this list has lower bound
        // 1, so an empty list falls below the declared multiplicity.
        initEAttribute(getXMetaReferenceFromLinkPoint_ReferenceValueRids(), ecorePackage.getEString(), "referenceValueRids", null, 1, -1, XMetaReferenceFromLinkPoint.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Exactly one owner is required; as the opposite of a containment reference it is the
        // container end, and it does not resolve proxies.
        initEReference(getXMetaReferenceFromLinkPoint_ReferenceOwner(), getXMetaLinkPoint(), getXMetaLinkPoint_ReferencesFromLinkPoint(), "referenceOwner", null, 1, 1, XMetaReferenceFromLinkPoint.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

        initEClass(xMetaReferencedIdentityEClass, XMetaReferencedIdentity.class, "XMetaReferencedIdentity", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getXMetaReferencedIdentity_ReferenceName(), ecorePackage.getEString(), "referenceName", null, 0, 1, XMetaReferencedIdentity.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getXMetaReferencedIdentity_ReferencedRid(), ecorePackage.getEString(), "referencedRid", null, 0, 1, XMetaReferencedIdentity.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(xMetaAttributeValueEClass, XMetaAttributeValue.class, "XMetaAttributeValue", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getXMetaAttributeValue_AttributeName(), ecorePackage.getEString(), "attributeName", null, 0, 1, XMetaAttributeValue.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getXMetaAttributeValue_StringValue(), ecorePackage.getEString(), "stringValue", null, 0, 1, XMetaAttributeValue.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(xMetaClosureEClass, XMetaClosure.class, "XMetaClosure", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // A closure's only own feature is an unbounded, ordered, unique list of strings.
        initEAttribute(getXMetaClosure_IdentityObjectsRids(), ecorePackage.getEString(), "identityObjectsRids", null, 0, -1, XMetaClosure.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);


        // Creates a resource for the package under its namespace URI, so the package has a
        // resource URI that other models can use to refer to its classes.
        createResource("http:///4.0/com/ibm/xmeta/model/XMetaLinkPointElements.ecore");


        // Annotations are added last because they are attached to EClass and feature objects that
        // must already carry their names and types.
        createXMetaAnnotations();
    }


    /**
     * Attaches EAnnotations with source "XMeta" to the package, to each class and to most of the
     * features; each string array is read as alternating key and value entries.
     */
    protected void createXMetaAnnotations() {
        String source = "XMeta";
        // The package-level annotation repeats the namespace URI set in initializePackageContents
        // next to the other package-wide entries, so changing one URI without the other leaves
        // them disagreeing.
        addAnnotation
          (this,
           source,
           new String[] {
             "authoringTool", "Metadata Architect",
             "authoringToolVersion", "2013.3.7",
             "basePackage", "com.ibm.xmeta.model",
             "majorVersion", "4",
             "minorVersion", "0",
             "nsURI", "http:///4.0/com/ibm/xmeta/model/XMetaLinkPointElements.ecore",
             "xmetaEcoreVersion","2.0",
             "ridPart","ad3d7bd0",
             "mdsdkVersion","10.0-SNAPSHOT"
          });
        // Class-level entries carry an "index" naming the attribute or attributes listed as its
        // value and a "ridPart" string; features without their own entry get no annotation.
        addAnnotation
          (xMetaReferenceToLinkPointEClass,
           source,
           new String[] {
             "index", "ownerRid",
             "ridPart","cea7fb4d"
          });
        addAnnotation
          (getXMetaReferenceToLinkPoint_ReferenceName(),
           source,
           new String[] {
             "length", "255"
          });
        addAnnotation
          (getXMetaReferenceToLinkPoint_OwnerRid(),
           source,
           new String[] {
             "length", "255"
          });
        addAnnotation
          (getXMetaReferenceToLinkPoint_OwnerClassName(),
           source,
           new String[] {
             "length", "255"
          });
        addAnnotation
          (getXMetaReferenceToLinkPoint_OwnerPackageNsUri(),
           source,
           new String[] {
             "length", "255"
          });
        addAnnotation
          (getXMetaReferenceToLinkPoint_ReferenceValueRids(),
           source,
           new String[] {
             "length", "255"
          });
        // This reference and the two containment references on XMetaLinkPoint carry
        // "intermediateTable" set to "true"; referencesFromLinkPoint and the opposite ends carry
        // no such entry.
        addAnnotation
          (getXMetaReferenceToLinkPoint_ReferenceValueLinkPoints(),
           source,
           new String[] {
             "intermediateTable", "true"
          });
        // Here the "index" value names three attributes separated by a semicolon and a comma,
        // whereas the other classes name only one.
        addAnnotation
          (xMetaLinkPointEClass,
           source,
           new String[] {
             "index", "objectRid;packageNsUri,className",
             "ridPart","87fd1fb9"
          });
        addAnnotation
          (getXMetaLinkPoint_ObjectRid(),
           source,
           new String[] {
             "length", "255"
          });
        addAnnotation
          (getXMetaLinkPoint_ClassName(),
           source,
           new String[] {
             "length", "255"
          });
        addAnnotation
          (getXMetaLinkPoint_PackageNsUri(),
           source,
           new String[] {
             "length", "255"
          });
        addAnnotation
          (getXMetaLinkPoint_ReferencedIdentities(),
           source,
           new String[] {
             "intermediateTable", "true"
          });
        addAnnotation
          (getXMetaLinkPoint_IdentityAttributeValues(),
           source,
           new String[] {
             "intermediateTable", "true"
          });
        addAnnotation
          (xMetaReferenceFromLinkPointEClass,
           source,
           new String[] {
             "ridPart","a6d9aa7e"
          });
        addAnnotation
          (getXMetaReferenceFromLinkPoint_ReferenceName(),
           source,
           new String[] {
             "length", "255"
          });
        addAnnotation
          (getXMetaReferenceFromLinkPoint_ReferenceValueRids(),
           source,
           new String[] {
             "length", "255"
          });
        addAnnotation
          (xMetaReferencedIdentityEClass,
           source,
           new String[] {
             "index", "referencedRid",
             "ridPart","c8a48bb4"
          });
        addAnnotation
          (getXMetaReferencedIdentity_ReferenceName(),
           source,
           new String[] {
             "length", "255"
          });
        addAnnotation
          (getXMetaReferencedIdentity_ReferencedRid(),
           source,
           new String[] {
             "length", "255"
          });
        addAnnotation
          (xMetaAttributeValueEClass,
           source,
           new String[] {
             "index", "stringValue",
             "ridPart","368a0412"
          });
        addAnnotation
          (getXMetaAttributeValue_AttributeName(),
           source,
           new String[] {
             "length", "255"
          });
        // stringValue is the only string feature given a "length" of 512; every other annotated
        // string attribute gets 255.
        addAnnotation
          (getXMetaAttributeValue_StringValue(),
           source,
           new String[] {
             "length", "512"
          });
        addAnnotation
          (xMetaClosureEClass,
           source,
           new String[] {
             "ridPart","f107acfe"
          });
        // This is the last annotation; a feature added later would need its own entry here to get
        // any "XMeta" annotation at all.
        addAnnotation
          (getXMetaClosure_IdentityObjectsRids(),
           source,
           new String[] {
             "length", "255"
          });
    }


} //XMetaLinkPointElementsPackageImpl
