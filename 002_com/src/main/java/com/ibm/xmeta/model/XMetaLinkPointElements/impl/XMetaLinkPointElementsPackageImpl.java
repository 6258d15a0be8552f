/*
 * Builds the Ecore metadata for six model classes (link points, references into and out of them,
 * referenced identities, attribute values and closures) and registers it under one namespace URI;
 * all six get the same repository-object supertype from a base package. init() is the entry point:
 * it reuses a registered instance or creates one, readies the identity and base packages, then
 * runs createPackageContents and initializePackageContents in that order. The first makes empty
 * classes and features with numeric ids; the second names and types them, wires supertypes and
 * opposite references, and attaches "XMeta" annotations. The feature getters read features back by
 * position, so they depend on the creation order in createPackageContents.
 */
package com.ibm.xmeta.model.XMetaLinkPointElements.impl;

import com.melreza.xmeta.model.XMetaBasePackage.impl.XMetaBasePackagePackageImpl;
import com.melreza.xmeta.model.XMetaIdentity.XMetaIdentityPackage;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsFactory;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Implements the package interface on top of EMF's EPackageImpl, whose protected helpers
 * (createEClass, initEAttribute, addAnnotation and so on) do the actual building.
 */
public class XMetaLinkPointElementsPackageImpl extends EPackageImpl implements
		XMetaLinkPointElementsPackage {

	/**
	 * Each EClass field stays null until createPackageContents runs; before then the class getters
	 * return null and the feature getters throw a NullPointerException.
	 */
	private EClass xMetaReferenceToLinkPointEClass = null;
    private EClass xMetaReferenceFromLinkPointEClass = null;
    private EClass xMetaLinkPointEClass = null;
    private EClass xMetaReferencedIdentityEClass = null;
    private EClass xMetaAttributeValueEClass = null;
    private EClass xMetaClosureEClass = null;

    /**
     * Static, so it is shared across instances within the class loader; once it is set, init()
     * only consults the registry.
     */
    private static boolean isInited = false;

    /**
     * Per-instance guards that make createPackageContents and initializePackageContents do nothing
     * on a second call.
     */
    private boolean isCreated = false;

    private boolean isInitialized = false;

    /**
     * Private so callers go through init(); the namespace URI and the factory's shared instance go
     * to EPackageImpl, and getXMetaLinkPointElementsFactory later casts that factory back.
     */
    private XMetaLinkPointElementsPackageImpl() {
        super("http:///com/ibm/xmeta/model/XMetaLinkPointElements.ecore", XMetaLinkPointElementsFactory.eINSTANCE);
    }

    /**
     * Returns the package for this namespace URI, building and filling it only on the first call.
     */
    public static XMetaLinkPointElementsPackage init() {
        // Later calls return whatever the global registry holds for the URI; the cast assumes that
        // entry is of this package type.
        if (isInited)
            return (XMetaLinkPointElementsPackage) EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/xmeta/model/XMetaLinkPointElements.ecore");

        // An entry already registered under the URI is reused only when it is this implementation
        // class; any other entry, or no entry, leads to a fresh instance.
        XMetaLinkPointElementsPackageImpl theXMetaLinkPointElementsPackage = (XMetaLinkPointElementsPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/xmeta/model/XMetaLinkPointElements.ecore") instanceof XMetaLinkPointElementsPackageImpl
            ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/xmeta/model/XMetaLinkPointElements.ecore")
            : new XMetaLinkPointElementsPackageImpl());

        // Set before the dependent packages are readied, so a nested call to init() during their
        // setup takes the early return instead of building a second instance.
        isInited = true;

        // Accessing the instance makes sure the identity package is initialized
        XMetaIdentityPackage identity_pkg = XMetaIdentityPackage.eINSTANCE;
        // The base package must be ready before initializePackageContents, which looks it up in
        // the registry by its namespace URI and uses its repository-object class as the supertype.
        XMetaBasePackagePackageImpl.init();

        // Creation must come first, because initializePackageContents reaches every feature
        // through the positional getters, which need the features to exist.
        theXMetaLinkPointElementsPackage.createPackageContents();
        theXMetaLinkPointElementsPackage.initializePackageContents();
        // Marks the finished metadata as frozen, after which it is meant to stay unchanged.
        theXMetaLinkPointElementsPackage.freeze();

        return theXMetaLinkPointElementsPackage;
    }

    /**
     * Class getters simply return the field set by createPackageContents.
     */
    public EClass getXMetaReferenceToLinkPoint() {
        return xMetaReferenceToLinkPointEClass;
    }

    /**
     * Position 0 in getEStructuralFeatures is the first feature created for this class, the one
     * with feature id 6; positions follow creation order and hold only the class's own features,
     * not inherited ones.
     */
    public EAttribute getXMetaReferenceToLinkPoint_ReferenceName() {
        return (EAttribute)xMetaReferenceToLinkPointEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getXMetaReferenceToLinkPoint_OwnerRid() {
        return (EAttribute)xMetaReferenceToLinkPointEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getXMetaReferenceToLinkPoint_OwnerClassName() {
        return (EAttribute)xMetaReferenceToLinkPointEClass.getEStructuralFeatures().get(2);
    }

    public EAttribute getXMetaReferenceToLinkPoint_OwnerPackageNsUri() {
        return (EAttribute)xMetaReferenceToLinkPointEClass.getEStructuralFeatures().get(3);
    }

    public EAttribute getXMetaReferenceToLinkPoint_ReferenceValueRids() {
        return (EAttribute)xMetaReferenceToLinkPointEClass.getEStructuralFeatures().get(4);
    }

    public EAttribute getXMetaReferenceToLinkPoint_Reordered() {
        return (EAttribute)xMetaReferenceToLinkPointEClass.getEStructuralFeatures().get(5);
    }

    /**
     * Position 6 is the last feature created for this class, id 12, made with createEReference,
     * which is why this getter casts to EReference rather than EAttribute.
     */
    public EReference getXMetaReferenceToLinkPoint_ReferenceValueLinkPoints() {
        return (EReference)xMetaReferenceToLinkPointEClass.getEStructuralFeatures().get(6);
    }

    public EClass getXMetaReferenceFromLinkPoint() {
        return xMetaReferenceFromLinkPointEClass;
    }

    public EAttribute getXMetaReferenceFromLinkPoint_ReferenceName() {
        return (EAttribute)xMetaReferenceFromLinkPointEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getXMetaReferenceFromLinkPoint_ReferenceValueRids() {
        return (EAttribute)xMetaReferenceFromLinkPointEClass.getEStructuralFeatures().get(1);
    }

    /**
     * Example: this class creates ids 6, 7 and 8, so position 2 is id 8, the only reference among
     * the three.
     */
    public EReference getXMetaReferenceFromLinkPoint_ReferenceOwner() {
        return (EReference)xMetaReferenceFromLinkPointEClass.getEStructuralFeatures().get(2);
    }

    public EClass getXMetaLinkPoint() {
        return xMetaLinkPointEClass;
    }

    /**
     * In this class the two references come first, at positions 0 and 1 (ids 6 and 7), before the
     * three attributes; reordering the create calls would make these casts throw
     * ClassCastException.
     */
    public EReference getXMetaLinkPoint_ReferencesToLinkPoint() {
        return (EReference)xMetaLinkPointEClass.getEStructuralFeatures().get(0);
    }

    public EReference getXMetaLinkPoint_ReferencesFromLinkPoint() {
        return (EReference)xMetaLinkPointEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getXMetaLinkPoint_ObjectRid() {
        return (EAttribute)xMetaLinkPointEClass.getEStructuralFeatures().get(2);
    }

    public EAttribute getXMetaLinkPoint_ClassName() {
        return (EAttribute)xMetaLinkPointEClass.getEStructuralFeatures().get(3);
    }

    public EAttribute getXMetaLinkPoint_PackageNsUri() {
        return (EAttribute)xMetaLinkPointEClass.getEStructuralFeatures().get(4);
    }

    /**
     * Positions 5 and 6 (ids 11 and 12) are the two references created after the three attributes.
     */
    public EReference getXMetaLinkPoint_ReferencedIdentities() {
        return (EReference)xMetaLinkPointEClass.getEStructuralFeatures().get(5);
    }

    public EReference getXMetaLinkPoint_IdentityAttributeValues() {
        return (EReference)xMetaLinkPointEClass.getEStructuralFeatures().get(6);
    }

    public EClass getXMetaReferencedIdentity() {
        return xMetaReferencedIdentityEClass;
    }

    public EAttribute getXMetaReferencedIdentity_ReferenceName() {
        return (EAttribute)xMetaReferencedIdentityEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getXMetaReferencedIdentity_ReferencedRid() {
        return (EAttribute)xMetaReferencedIdentityEClass.getEStructuralFeatures().get(1);
    }

    public EClass getXMetaAttributeValue() {
        return xMetaAttributeValueEClass;
    }

    public EAttribute getXMetaAttributeValue_AttributeName() {
        return (EAttribute)xMetaAttributeValueEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getXMetaAttributeValue_StringValue() {
        return (EAttribute)xMetaAttributeValueEClass.getEStructuralFeatures().get(1);
    }

    public EClass getXMetaClosure() {
        return xMetaClosureEClass;
    }

    public EAttribute getXMetaClosure_IdentityObjectsRids() {
        return (EAttribute)xMetaClosureEClass.getEStructuralFeatures().get(0);
    }

    /**
     * Casts back the factory that the constructor handed to EPackageImpl.
     */
    public XMetaLinkPointElementsFactory getXMetaLinkPointElementsFactory() {
        return (XMetaLinkPointElementsFactory)getEFactoryInstance();
    }

    /**
     * Builds classes and features with ids only; names, types, bounds and supertypes are filled in
     * later by initializePackageContents.
     */
    public void createPackageContents() {
        if (isCreated) return;
        isCreated = true;

        // Class ids, followed by feature ids numbered after the inherited features
        xMetaReferenceToLinkPointEClass = createEClass(0);
        // The order of these calls fixes each feature's position in the class's feature list,
        // which the getters above read by index, so adding or moving a feature means updating the
        // matching getter index and cast.
        createEAttribute(xMetaReferenceToLinkPointEClass, 6);
        createEAttribute(xMetaReferenceToLinkPointEClass, 7);
        createEAttribute(xMetaReferenceToLinkPointEClass, 8);
        createEAttribute(xMetaReferenceToLinkPointEClass, 9);
        createEAttribute(xMetaReferenceToLinkPointEClass, 10);
        createEAttribute(xMetaReferenceToLinkPointEClass, 11);
        createEReference(xMetaReferenceToLinkPointEClass, 12);

        // Class ids run from 0 to 5 in the order the classes are created here.
        xMetaReferenceFromLinkPointEClass = createEClass(1);
        createEAttribute(xMetaReferenceFromLinkPointEClass, 6);
        createEAttribute(xMetaReferenceFromLinkPointEClass, 7);
        createEReference(xMetaReferenceFromLinkPointEClass, 8);

        // Worked example: ids 6 and 7 are references, 8 to 10 attributes, and 11 and 12
        // references, matching getter positions 0 to 6 and their casts.
        xMetaLinkPointEClass = createEClass(2);
        createEReference(xMetaLinkPointEClass, 6);
        createEReference(xMetaLinkPointEClass, 7);
        createEAttribute(xMetaLinkPointEClass, 8);
        createEAttribute(xMetaLinkPointEClass, 9);
        createEAttribute(xMetaLinkPointEClass, 10);
        createEReference(xMetaLinkPointEClass, 11);
        createEReference(xMetaLinkPointEClass, 12);

        xMetaReferencedIdentityEClass = createEClass(3);
        createEAttribute(xMetaReferencedIdentityEClass, 6);
        createEAttribute(xMetaReferencedIdentityEClass, 7);

        xMetaAttributeValueEClass = createEClass(4);
        createEAttribute(xMetaAttributeValueEClass, 6);
        createEAttribute(xMetaAttributeValueEClass, 7);

        xMetaClosureEClass = createEClass(5);
        // Only one feature, so the closure getter reads position 0.
        createEAttribute(xMetaClosureEClass, 6);
    }

    /**
     * Requires createPackageContents to have run first, since it reaches the features through the
     * getters; calling it earlier throws a NullPointerException.
     */
    public void initializePackageContents() {
        if (isInitialized) return;
        isInitialized = true;

        // Initialize package
        setName("XMetaLinkPointElements");
        // The namespace URI set here matches the one init() uses for registry lookups and the one
        // passed to the constructor.
        setNsPrefix("XMetaLinkPointElements");
        setNsURI("http:///com/ibm/xmeta/model/XMetaLinkPointElements.ecore");

        // Obtain other dependent packages
        XMetaBasePackagePackageImpl theXMetaBasePackagePackage = (XMetaBasePackagePackageImpl)EPackage.Registry.INSTANCE.getEPackage("http:///com/melreza/xmeta/model/3/XMetaBasePackage.ecore");

        // Add supertypes to classes
        xMetaReferenceToLinkPointEClass.getESuperTypes().add(theXMetaBasePackagePackage.getXMetaRepositoryObject());
        // All six classes take the same supertype; if the base package is not registered under its
        // URI, the lookup yields null and the supertype lines throw a NullPointerException.
        xMetaReferenceFromLinkPointEClass.getESuperTypes().add(theXMetaBasePackagePackage.getXMetaRepositoryObject());
        xMetaLinkPointEClass.getESuperTypes().add(theXMetaBasePackagePackage.getXMetaRepositoryObject());
        xMetaReferencedIdentityEClass.getESuperTypes().add(theXMetaBasePackagePackage.getXMetaRepositoryObject());
        xMetaAttributeValueEClass.getESuperTypes().add(theXMetaBasePackagePackage.getXMetaRepositoryObject());
        xMetaClosureEClass.getESuperTypes().add(theXMetaBasePackagePackage.getXMetaRepositoryObject());

        // Initialize classes and features
        initEClass(xMetaReferenceToLinkPointEClass, xMetaReferenceToLinkPointClass == null ? xMetaReferenceToLinkPointClass = loadClass("com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint") : xMetaReferenceToLinkPointClass, "XMetaReferenceToLinkPoint", false, false, true);
        // The ternary loads the Java interface by name on first use and caches it in the static
        // field, so later arguments reuse it. Bounds 0 and 1 make a single optional value; the
        // booleans mark the attribute not transient, not volatile, changeable, not unsettable, not
        // an ID, unique, not derived and ordered.
        initEAttribute(getXMetaReferenceToLinkPoint_ReferenceName(), ecorePackage.getEString(), "referenceName", null, 0, 1, xMetaReferenceToLinkPointClass == null ? xMetaReferenceToLinkPointClass = loadClass("com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint") : xMetaReferenceToLinkPointClass, false, false, true, false, false, true, false, true);
        initEAttribute(getXMetaReferenceToLinkPoint_OwnerRid(), ecorePackage.getEString(), "ownerRid", null, 0, 1, xMetaReferenceToLinkPointClass == null ? xMetaReferenceToLinkPointClass = loadClass("com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint") : xMetaReferenceToLinkPointClass, false, false, true, false, false, true, false, true);
        initEAttribute(getXMetaReferenceToLinkPoint_OwnerClassName(), ecorePackage.getEString(), "ownerClassName", null, 0, 1, xMetaReferenceToLinkPointClass == null ? xMetaReferenceToLinkPointClass = loadClass("com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint") : xMetaReferenceToLinkPointClass, false, false, true, false, false, true, false, true);
        initEAttribute(getXMetaReferenceToLinkPoint_OwnerPackageNsUri(), ecorePackage.getEString(), "ownerPackageNsUri", null, 0, 1, xMetaReferenceToLinkPointClass == null ? xMetaReferenceToLinkPointClass = loadClass("com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint") : xMetaReferenceToLinkPointClass, false, false, true, false, false, true, false, true);
        // An upper bound of -1 means unbounded, so this attribute holds a list of strings rather
        // than one.
        initEAttribute(getXMetaReferenceToLinkPoint_ReferenceValueRids(), ecorePackage.getEString(), "referenceValueRids", null, 0, -1, xMetaReferenceToLinkPointClass == null ? xMetaReferenceToLinkPointClass = loadClass("com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint") : xMetaReferenceToLinkPointClass, false, false, true, false, false, true, false, true);
        initEAttribute(getXMetaReferenceToLinkPoint_Reordered(), ecorePackage.getEBoolean(), "reordered", null, 0, 1, xMetaReferenceToLinkPointClass == null ? xMetaReferenceToLinkPointClass = loadClass("com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint") : xMetaReferenceToLinkPointClass, false, false, true, false, false, true, false, true);
        // Many-to-many pair with referencesToLinkPoint on the link-point class: each side names
        // the other as its opposite, so EMF keeps both ends in step. The lower bound of 1 requires
        // at least one link point, and the flags make it a non-containment reference that resolves
        // proxies.
        initEReference(getXMetaReferenceToLinkPoint_ReferenceValueLinkPoints(), this.getXMetaLinkPoint(), this.getXMetaLinkPoint_ReferencesToLinkPoint(), "referenceValueLinkPoints", null, 1, -1, xMetaReferenceToLinkPointClass == null ? xMetaReferenceToLinkPointClass = loadClass("com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint") : xMetaReferenceToLinkPointClass, false, false, true, false, true, false, true, false, false);

        initEClass(xMetaReferenceFromLinkPointEClass, xMetaReferenceFromLinkPointClass == null ? xMetaReferenceFromLinkPointClass = loadClass("com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceFromLinkPoint") : xMetaReferenceFromLinkPointClass, "XMetaReferenceFromLinkPoint", false, false, true);
        initEAttribute(getXMetaReferenceFromLinkPoint_ReferenceName(), ecorePackage.getEString(), "referenceName", null, 0, 1, xMetaReferenceFromLinkPointClass == null ? xMetaReferenceFromLinkPointClass = loadClass("com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceFromLinkPoint") : xMetaReferenceFromLinkPointClass, false, false, true, false, false, true, false, true);
        // Unlike the attribute of the same name on the reference-to class, this list has a lower
        // bound of 1.
        initEAttribute(getXMetaReferenceFromLinkPoint_ReferenceValueRids(), ecorePackage.getEString(), "referenceValueRids", null, 1, -1, xMetaReferenceFromLinkPointClass == null ? xMetaReferenceFromLinkPointClass = loadClass("com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceFromLinkPoint") : xMetaReferenceFromLinkPointClass, false, false, true, false, false, true, false, true);
        // Single-valued, required back-pointer whose opposite is the containment list
        // referencesFromLinkPoint, so it points to the link point that holds this object.
        initEReference(getXMetaReferenceFromLinkPoint_ReferenceOwner(), this.getXMetaLinkPoint(), this.getXMetaLinkPoint_ReferencesFromLinkPoint(), "referenceOwner", null, 1, 1, xMetaReferenceFromLinkPointClass == null ? xMetaReferenceFromLinkPointClass = loadClass("com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceFromLinkPoint") : xMetaReferenceFromLinkPointClass, false, false, true, false, false, false, true, false, false);

        initEClass(xMetaLinkPointEClass, xMetaLinkPointClass == null ? xMetaLinkPointClass = loadClass("com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint") : xMetaLinkPointClass, "XMetaLinkPoint", false, false, true);
        initEReference(getXMetaLinkPoint_ReferencesToLinkPoint(), this.getXMetaReferenceToLinkPoint(), this.getXMetaReferenceToLinkPoint_ReferenceValueLinkPoints(), "referencesToLinkPoint", null, 0, -1, xMetaLinkPointClass == null ? xMetaLinkPointClass = loadClass("com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint") : xMetaLinkPointClass, false, false, true, false, true, false, true, false, false);
        // Containment with an opposite: adding an element here sets that element's referenceOwner,
        // and each such object lives inside one link point.
        initEReference(getXMetaLinkPoint_ReferencesFromLinkPoint(), this.getXMetaReferenceFromLinkPoint(), this.getXMetaReferenceFromLinkPoint_ReferenceOwner(), "referencesFromLinkPoint", null, 0, -1, xMetaLinkPointClass == null ? xMetaLinkPointClass = loadClass("com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint") : xMetaLinkPointClass, false, false, true, true, false, false, true, false, false);
        initEAttribute(getXMetaLinkPoint_ObjectRid(), ecorePackage.getEString(), "objectRid", null, 0, 1, xMetaLinkPointClass == null ? xMetaLinkPointClass = loadClass("com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint") : xMetaLinkPointClass, false, false, true, false, false, true, false, true);
        initEAttribute(getXMetaLinkPoint_ClassName(), ecorePackage.getEString(), "className", null, 0, 1, xMetaLinkPointClass == null ? xMetaLinkPointClass = loadClass("com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint") : xMetaLinkPointClass, false, false, true, false, false, true, false, true);
        initEAttribute(getXMetaLinkPoint_PackageNsUri(), ecorePackage.getEString(), "packageNsUri", null, 0, 1, xMetaLinkPointClass == null ? xMetaLinkPointClass = loadClass("com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint") : xMetaLinkPointClass, false, false, true, false, false, true, false, true);
        // Containment lists without an opposite, so the contained identities and attribute values
        // have no reference back to their link point.
        initEReference(getXMetaLinkPoint_ReferencedIdentities(), this.getXMetaReferencedIdentity(), null, "referencedIdentities", null, 0, -1, xMetaLinkPointClass == null ? xMetaLinkPointClass = loadClass("com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint") : xMetaLinkPointClass, false, false, true, true, false, false, true, false, false);
        initEReference(getXMetaLinkPoint_IdentityAttributeValues(), this.getXMetaAttributeValue(), null, "identityAttributeValues", null, 0, -1, xMetaLinkPointClass == null ? xMetaLinkPointClass = loadClass("com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint") : xMetaLinkPointClass, false, false, true, true, false, false, true, false, false);

        initEClass(xMetaReferencedIdentityEClass, xMetaReferencedIdentityClass == null ? xMetaReferencedIdentityClass = loadClass("com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferencedIdentity") : xMetaReferencedIdentityClass, "XMetaReferencedIdentity", false, false, true);
        initEAttribute(getXMetaReferencedIdentity_ReferenceName(), ecorePackage.getEString(), "referenceName", null, 0, 1, xMetaReferencedIdentityClass == null ? xMetaReferencedIdentityClass = loadClass("com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferencedIdentity") : xMetaReferencedIdentityClass, false, false, true, false, false, true, false, true);
        initEAttribute(getXMetaReferencedIdentity_ReferencedRid(), ecorePackage.getEString(), "referencedRid", null, 0, 1, xMetaReferencedIdentityClass == null ? xMetaReferencedIdentityClass = loadClass("com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferencedIdentity") : xMetaReferencedIdentityClass, false, false, true, false, false, true, false, true);

        initEClass(xMetaAttributeValueEClass, xMetaAttributeValueClass == null ? xMetaAttributeValueClass = loadClass("com.ibm.xmeta.model.XMetaLinkPointElements.XMetaAttributeValue") : xMetaAttributeValueClass, "XMetaAttributeValue", false, false, true);
        initEAttribute(getXMetaAttributeValue_AttributeName(), ecorePackage.getEString(), "attributeName", null, 0, 1, xMetaAttributeValueClass == null ? xMetaAttributeValueClass = loadClass("com.ibm.xmeta.model.XMetaLinkPointElements.XMetaAttributeValue") : xMetaAttributeValueClass, false, false, true, false, false, true, false, true);
        initEAttribute(getXMetaAttributeValue_StringValue(), ecorePackage.getEString(), "stringValue", null, 0, 1, xMetaAttributeValueClass == null ? xMetaAttributeValueClass = loadClass("com.ibm.xmeta.model.XMetaLinkPointElements.XMetaAttributeValue") : xMetaAttributeValueClass, false, false, true, false, false, true, false, true);

        // The closure class carries a single unbounded string list and no references.
        initEClass(xMetaClosureEClass, xMetaClosureClass == null ? xMetaClosureClass = loadClass("com.ibm.xmeta.model.XMetaLinkPointElements.XMetaClosure") : xMetaClosureClass, "XMetaClosure", false, false, true);
        initEAttribute(getXMetaClosure_IdentityObjectsRids(), ecorePackage.getEString(), "identityObjectsRids", null, 0, -1, xMetaClosureClass == null ? xMetaClosureClass = loadClass("com.ibm.xmeta.model.XMetaLinkPointElements.XMetaClosure") : xMetaClosureClass, false, false, true, false, false, true, false, true);

        // Create resource
        createResource("http:///com/ibm/xmeta/model/XMetaLinkPointElements.ecore");

        // Create annotations
        createXMetaAnnotations();
    }

    /**
     * Attaches annotations under the source "XMeta"; each String array alternates keys and values,
     * so "length", "255" is one entry. Every call fetches its target through a getter, so it needs
     * the features made and initialized first.
     */
    protected void createXMetaAnnotations() {
        String source = "XMeta";
        // The first annotation targets the package itself; each class annotation below also
        // carries its own ridPart entry.
        addAnnotation
          (this,
           source,
           new String[] {
              "basePackage", "com.ibm.xmeta.model",
              "minorVersion", "1",
              "authoringTool", "Model Development SDK (XDE)",
              "authoringToolVersion", "2.4.0.20080805-000000-25",
              "copyright", "Example Corp Confidential, OCO Source Materials, (c) Copyright Example Corp. 2006, 2007",
              "xmetaEcoreVersion", "1.5",
              "mdsdkVersion", "2.4",
              "ridPart", "ad3d7bd0"
           });
        // Class-level "index" entries name attributes of the annotated class, here ownerRid.
        addAnnotation
          (xMetaReferenceToLinkPointEClass,
           source,
           new String[] {
              "index", "ownerRid",
              "ridPart", "cea7fb4d"
           });
        // Each string attribute, whether single or many-valued, gets a "length" of "255".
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
        // Set on referenceValueLinkPoints, referencedIdentities and identityAttributeValues, but
        // not on the lists referencesToLinkPoint or referencesFromLinkPoint.
        addAnnotation
          (getXMetaReferenceToLinkPoint_ReferenceValueLinkPoints(),
           source,
           new String[] {
              "intermediateTable", "true"
           });
        addAnnotation
          (xMetaReferenceFromLinkPointEClass,
           source,
           new String[] {
              "ridPart", "a6d9aa7e"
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
        // This index value lists three attribute names separated by a semicolon and a comma,
        // unlike the single names used on the other classes.
        addAnnotation
          (xMetaLinkPointEClass,
           source,
           new String[] {
              "index", "objectRid;packageNsUri,className",
              "ridPart", "87fd1fb9"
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
          (xMetaReferencedIdentityEClass,
           source,
           new String[] {
              "index", "referencedRid",
              "ridPart", "c8a48bb4"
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
        // The attribute value class indexes stringValue, not attributeName.
        addAnnotation
          (xMetaAttributeValueEClass,
           source,
           new String[] {
              "index", "stringValue",
              "ridPart", "368a0412"
           });
        addAnnotation
          (getXMetaAttributeValue_AttributeName(),
           source,
           new String[] {
              "length", "255"
           });
        addAnnotation
          (getXMetaAttributeValue_StringValue(),
           source,
           new String[] {
              "length", "255"
           });
        addAnnotation
          (xMetaClosureEClass,
           source,
           new String[] {
              "ridPart", "f107acfe"
           });
        // Last entry: every string attribute in the package has a "length" annotation, while the
        // boolean reordered has none.
        addAnnotation
          (getXMetaClosure_IdentityObjectsRids(),
           source,
           new String[] {
              "length", "255"
           });
    }

    /**
     * Caches of the model's Java interfaces, filled lazily by the ternaries in
     * initializePackageContents; being static, they are shared across instances.
     */
    static Class xMetaReferenceToLinkPointClass;
    static Class xMetaReferenceFromLinkPointClass;
    static Class xMetaLinkPointClass;
    static Class xMetaReferencedIdentityClass;
    static Class xMetaAttributeValueClass;
    static Class xMetaClosureClass;

    /**
     * Resolves a class by name through Class.forName, which uses the caller's class loader and
     * initializes the class.
     */
    static Class loadClass(String className) {
    	try {
                return Class.forName(className);
    	} catch (ClassNotFoundException exception) {
    	       // Rethrows as NoClassDefFoundError, an unchecked Error, so
    	       // initializePackageContents needs no throws clause; only the message of the
    	       // original exception is kept.
    	       throw new NoClassDefFoundError(exception.getMessage());
    	}
    }
}
