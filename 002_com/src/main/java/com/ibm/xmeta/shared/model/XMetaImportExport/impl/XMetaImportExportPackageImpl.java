/*
 * Builds the Ecore metamodel for import/export rules and exposes it through typed getters. The
 * model covers closure rules whose actions come from a ClosureAction enum, merge rules whose
 * actions come from a MergeAction enum, and maps that hold attribute-value pairs or identity
 * pairs. init() finds or constructs the package instance, then calls createPackageContents, which
 * makes empty classifiers and features by numeric ID. It then calls initializePackageContents,
 * which names and types them, links supertypes, declares operations, adds enum literals and
 * annotations, and finally freezes the package. The feature getters read fixed positions in each
 * class's own feature list, so the order of the create calls decides what they return; Java
 * classes are resolved lazily through loadClass and cached in static fields.
 */
package com.ibm.xmeta.shared.model.XMetaImportExport.impl;

import com.ibm.xmeta.shared.model.XMetaImportExport.ClosureAction;
import com.ibm.xmeta.shared.model.XMetaImportExport.MergeAction;
import com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportFactory;
import com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EOperation;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * The private constructor leaves init() as the only way code outside this class can obtain an
 * instance; the static isInited flag plus the registry lookup route repeat calls to the instance
 * already built.
 */
public class XMetaImportExportPackageImpl extends EPackageImpl implements XMetaImportExportPackage
{
    /**
     * Each EClass field starts null and is assigned once by createPackageContents. The class
     * getters return these fields directly, so they yield null before that step, and the feature
     * getters throw NullPointerException.
     */
    private EClass forwardReferenceRuleEClass = null;

    private EClass inverseReferenceRuleEClass = null;

    private EClass defaultClosureRuleEClass = null;

    private EClass classClosureRuleEClass = null;

    private EClass defaultMergeRuleEClass = null;

    private EClass attributeMergeRuleEClass = null;

    private EClass classMergeRuleEClass = null;

    private EClass referenceMergeRuleEClass = null;

    private EClass attributeValueMapEClass = null;

    private EClass attributeValuePairEClass = null;

    private EClass globalDefaultClosureRuleEClass = null;

    private EClass assetClosureRulesEClass = null;

    private EClass assetMergeRulesEClass = null;

    private EClass globalDefaultMergeRuleEClass = null;

    private EClass featureMergeRuleEClass = null;

    private EClass linkPointMapEClass = null;

    private EClass identityPairEClass = null;

    /**
     * Enum classifiers whose literals are added in initializePackageContents, in the order the add
     * calls run.
     */
    private EEnum mergeActionEEnum = null;

    private EEnum closureActionEEnum = null;

    /**
     * Data types that let the metamodel name plain Java types (an exception class, Object and
     * EAttribute) as operation parameter or thrown types; their instance classes are bound in
     * initializePackageContents.
     */
    private EDataType com_melreza_xmeta_exception_usage_InvalidUsageExceptionEDataType = null;

    private EDataType objectEDataType = null;

    private EDataType org_eclipse_emf_ecore_EAttributeEDataType = null;

    /**
     * Static, so shared by the whole class: once true, init() no longer builds anything and only
     * returns what the registry holds for the namespace URI.
     */
    private static boolean isInited = false;

    /**
     * Guards createPackageContents so that a second call on the same instance does not create a
     * second set of classifiers and features and reassign the fields.
     */
    private boolean isCreated = false;

    /**
     * Guards initializePackageContents the same way; without it a repeat call would add the
     * supertypes, operations, enum literals and annotations a second time.
     */
    private boolean isInitialized = false;

    /**
     * Hands the namespace URI and the factory singleton to the EMF base class; that factory is
     * what getEFactoryInstance later returns and what getXMetaImportExportFactory casts.
     */
    private XMetaImportExportPackageImpl()
    {
        super("http:///com/ibm/xmeta/shared/model/3/XMetaImportExport.ecore", XMetaImportExportFactory.eINSTANCE);
    }

    /**
     * Returns the package for this namespace URI, building it at most once per class load. The
     * first call reuses a registry entry if it is of this class, or else constructs one, then
     * builds, initializes and freezes it. Later calls skip all of that and return the registry
     * entry for the URI.
     */
    public static XMetaImportExportPackage init()
    {
        if (isInited)
            return (XMetaImportExportPackage) EPackage.Registry.INSTANCE
                    .getEPackage("http:///com/ibm/xmeta/shared/model/3/XMetaImportExport.ecore");

        // Obtain or create and register package
        XMetaImportExportPackageImpl theXMetaImportExportPackage = (XMetaImportExportPackageImpl) (EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/xmeta/shared/model/3/XMetaImportExport.ecore") instanceof XMetaImportExportPackageImpl ? EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/xmeta/shared/model/3/XMetaImportExport.ecore")
                : new XMetaImportExportPackageImpl());

        // Set before the contents are built, so a nested init() reached while building takes the
        // early return instead of building the same package again.
        isInited = true;

        // Create package meta-data objects
        theXMetaImportExportPackage.createPackageContents();

        // Initialize created meta-data
        theXMetaImportExportPackage.initializePackageContents();

        // Mark meta-data to indicate it can't be changed
        theXMetaImportExportPackage.freeze();

        return theXMetaImportExportPackage;
    }

    /**
     * Returns the classifier created with ID 0.
     */
    public EClass getForwardReferenceRule()
    {
        return forwardReferenceRuleEClass;
    }

    /**
     * Reads position 0 of the class's own feature list, which holds whatever createPackageContents
     * added first to this class. That is the attribute, so the cast to EAttribute holds; if a
     * reference were created first, this cast would throw ClassCastException.
     */
    public EAttribute getForwardReferenceRule_TargetObjectAction()
    {
        return (EAttribute) forwardReferenceRuleEClass.getEStructuralFeatures().get(0);
    }

    /**
     * Position 1 is the first of the two references created after the attribute; position 2, read
     * by the next getter, is the second.
     */
    public EReference getForwardReferenceRule_EReference()
    {
        return (EReference) forwardReferenceRuleEClass.getEStructuralFeatures().get(1);
    }

    /**
     * The eClass reference is the third feature created for this class, hence index 2.
     */
    public EReference getForwardReferenceRule_EClass()
    {
        return (EReference) forwardReferenceRuleEClass.getEStructuralFeatures().get(2);
    }

    public EClass getInverseReferenceRule()
    {
        return inverseReferenceRuleEClass;
    }

    /**
     * Same layout as ForwardReferenceRule: one ClosureAction attribute at 0, then two references
     * at 1 and 2, in creation order.
     */
    public EAttribute getInverseReferenceRule_SourceObjectAction()
    {
        return (EAttribute) inverseReferenceRuleEClass.getEStructuralFeatures().get(0);
    }

    /**
     * The required eReference feature, created second for InverseReferenceRule.
     */
    public EReference getInverseReferenceRule_EReference()
    {
        return (EReference) inverseReferenceRuleEClass.getEStructuralFeatures().get(1);
    }

    public EReference getInverseReferenceRule_EClass()
    {
        return (EReference) inverseReferenceRuleEClass.getEStructuralFeatures().get(2);
    }

    public EClass getDefaultClosureRule()
    {
        return defaultClosureRuleEClass;
    }

    /**
     * DefaultClosureRule holds three attributes only, at positions 0, 1 and 2, all typed by the
     * ClosureAction enum during initialization.
     */
    public EAttribute getDefaultClosureRule_ContainedObjectDefault()
    {
        return (EAttribute) defaultClosureRuleEClass.getEStructuralFeatures().get(0);
    }

    /**
     * Second of the three ClosureAction attributes.
     */
    public EAttribute getDefaultClosureRule_ReferencedObjectDefault()
    {
        return (EAttribute) defaultClosureRuleEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getDefaultClosureRule_MandatoryObjectDefault()
    {
        return (EAttribute) defaultClosureRuleEClass.getEStructuralFeatures().get(2);
    }

    public EClass getClassClosureRule()
    {
        return classClosureRuleEClass;
    }

    /**
     * ClassClosureRule has DefaultClosureRule as supertype, but getEStructuralFeatures holds only
     * features declared on the class itself. The three inherited attributes therefore do not shift
     * this index, and its single own reference sits at 0.
     */
    public EReference getClassClosureRule_EClass()
    {
        return (EReference) classClosureRuleEClass.getEStructuralFeatures().get(0);
    }

    public EClass getDefaultMergeRule()
    {
        return defaultMergeRuleEClass;
    }

    /**
     * The six MergeAction attributes of DefaultMergeRule take positions 0 to 5 in creation order:
     * singular attribute, singular containment and singular non-containment, then the three plural
     * counterparts.
     */
    public EAttribute getDefaultMergeRule_SingularAttributeDefault()
    {
        return (EAttribute) defaultMergeRuleEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getDefaultMergeRule_SingularContainmentRefDefault()
    {
        return (EAttribute) defaultMergeRuleEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getDefaultMergeRule_SingularNonContainmentRefDefault()
    {
        return (EAttribute) defaultMergeRuleEClass.getEStructuralFeatures().get(2);
    }

    /**
     * Index 3 is the first plural default, directly after the three singular ones.
     */
    public EAttribute getDefaultMergeRule_PluralAttributeDefault()
    {
        return (EAttribute) defaultMergeRuleEClass.getEStructuralFeatures().get(3);
    }

    public EAttribute getDefaultMergeRule_PluralContainmentRefDefault()
    {
        return (EAttribute) defaultMergeRuleEClass.getEStructuralFeatures().get(4);
    }

    public EAttribute getDefaultMergeRule_PluralNonContainmentRefDefault()
    {
        return (EAttribute) defaultMergeRuleEClass.getEStructuralFeatures().get(5);
    }

    public EClass getAttributeMergeRule()
    {
        return attributeMergeRuleEClass;
    }

    /**
     * AttributeMergeRule inherits mergeAction and eClass from FeatureMergeRule; these stay out of
     * its own feature list, leaving its one reference at position 0.
     */
    public EReference getAttributeMergeRule_EAttribute()
    {
        return (EReference) attributeMergeRuleEClass.getEStructuralFeatures().get(0);
    }

    public EClass getClassMergeRule()
    {
        return classMergeRuleEClass;
    }

    /**
     * The six attributes ClassMergeRule inherits from DefaultMergeRule are not counted in its own
     * list, so its reference is at 0.
     */
    public EReference getClassMergeRule_EClass()
    {
        return (EReference) classMergeRuleEClass.getEStructuralFeatures().get(0);
    }

    public EClass getReferenceMergeRule()
    {
        return referenceMergeRuleEClass;
    }

    /**
     * ReferenceMergeRule follows the AttributeMergeRule pattern, with one own reference at 0.
     */
    public EReference getReferenceMergeRule_EReference()
    {
        return (EReference) referenceMergeRuleEClass.getEStructuralFeatures().get(0);
    }

    public EClass getAttributeValueMap()
    {
        return attributeValueMapEClass;
    }

    /**
     * The only feature of AttributeValueMap: the containment list of AttributeValuePair objects.
     */
    public EReference getAttributeValueMap_ValuePairs()
    {
        return (EReference) attributeValueMapEClass.getEStructuralFeatures().get(0);
    }

    public EClass getAttributeValuePair()
    {
        return attributeValuePairEClass;
    }

    /**
     * AttributeValuePair puts its three attributes first (oldValue, newValue, alias) and its
     * reference last, at 3, matching the create calls.
     */
    public EAttribute getAttributeValuePair_OldValue()
    {
        return (EAttribute) attributeValuePairEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getAttributeValuePair_NewValue()
    {
        return (EAttribute) attributeValuePairEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getAttributeValuePair_Alias()
    {
        return (EAttribute) attributeValuePairEClass.getEStructuralFeatures().get(2);
    }

    /**
     * The reference comes after the three attributes, so it is at index 3 and cast to EReference.
     */
    public EReference getAttributeValuePair_EAttribute()
    {
        return (EReference) attributeValuePairEClass.getEStructuralFeatures().get(3);
    }

    /**
     * GlobalDefaultClosureRule gets no features of its own in createPackageContents, so it has no
     * feature getters; everything it carries comes from DefaultClosureRule.
     */
    public EClass getGlobalDefaultClosureRule()
    {
        return globalDefaultClosureRuleEClass;
    }

    public EClass getAssetClosureRules()
    {
        return assetClosureRulesEClass;
    }

    /**
     * AssetClosureRules puts its four references at 0 to 3 and its three version attributes at 4
     * to 6; each getter's cast matches the kind created at that position.
     */
    public EReference getAssetClosureRules_ForwardReferenceRules()
    {
        return (EReference) assetClosureRulesEClass.getEStructuralFeatures().get(0);
    }

    public EReference getAssetClosureRules_InverseReferenceRules()
    {
        return (EReference) assetClosureRulesEClass.getEStructuralFeatures().get(1);
    }

    public EReference getAssetClosureRules_ClassRules()
    {
        return (EReference) assetClosureRulesEClass.getEStructuralFeatures().get(2);
    }

    public EReference getAssetClosureRules_GlobalDefaultRule()
    {
        return (EReference) assetClosureRulesEClass.getEStructuralFeatures().get(3);
    }

    /**
     * First attribute of the class, at index 4 because the four references were created before it.
     */
    public EAttribute getAssetClosureRules_MajorVersion()
    {
        return (EAttribute) assetClosureRulesEClass.getEStructuralFeatures().get(4);
    }

    public EAttribute getAssetClosureRules_MinorVersion()
    {
        return (EAttribute) assetClosureRulesEClass.getEStructuralFeatures().get(5);
    }

    public EAttribute getAssetClosureRules_XmetaEcoreVersion()
    {
        return (EAttribute) assetClosureRulesEClass.getEStructuralFeatures().get(6);
    }

    public EClass getAssetMergeRules()
    {
        return assetMergeRulesEClass;
    }

    /**
     * AssetMergeRules is laid out differently from AssetClosureRules: three references at 0 to 2,
     * the version attributes at 3 to 5, and globalDefaultRule last at 6, because that reference is
     * created after the attributes.
     */
    public EReference getAssetMergeRules_AttributeRules()
    {
        return (EReference) assetMergeRulesEClass.getEStructuralFeatures().get(0);
    }

    public EReference getAssetMergeRules_ClassRules()
    {
        return (EReference) assetMergeRulesEClass.getEStructuralFeatures().get(1);
    }

    public EReference getAssetMergeRules_ReferenceRules()
    {
        return (EReference) assetMergeRulesEClass.getEStructuralFeatures().get(2);
    }

    /**
     * Index 3 here, not 4 as in AssetClosureRules, because only three references precede it.
     */
    public EAttribute getAssetMergeRules_MajorVersion()
    {
        return (EAttribute) assetMergeRulesEClass.getEStructuralFeatures().get(3);
    }

    public EAttribute getAssetMergeRules_MinorVersion()
    {
        return (EAttribute) assetMergeRulesEClass.getEStructuralFeatures().get(4);
    }

    public EAttribute getAssetMergeRules_XmetaEcoreVersion()
    {
        return (EAttribute) assetMergeRulesEClass.getEStructuralFeatures().get(5);
    }

    /**
     * Last feature created for AssetMergeRules, hence index 6 even though it is a reference.
     */
    public EReference getAssetMergeRules_GlobalDefaultRule()
    {
        return (EReference) assetMergeRulesEClass.getEStructuralFeatures().get(6);
    }

    /**
     * GlobalDefaultMergeRule has no own features and no feature getters; it inherits the six
     * defaults of DefaultMergeRule.
     */
    public EClass getGlobalDefaultMergeRule()
    {
        return globalDefaultMergeRuleEClass;
    }

    /**
     * FeatureMergeRule is abstract and is the supertype of AttributeMergeRule and
     * ReferenceMergeRule; its attribute sits at 0 and its reference at 1.
     */
    public EClass getFeatureMergeRule()
    {
        return featureMergeRuleEClass;
    }

    public EAttribute getFeatureMergeRule_MergeAction()
    {
        return (EAttribute) featureMergeRuleEClass.getEStructuralFeatures().get(0);
    }

    public EReference getFeatureMergeRule_EClass()
    {
        return (EReference) featureMergeRuleEClass.getEStructuralFeatures().get(1);
    }

    public EClass getLinkPointMap()
    {
        return linkPointMapEClass;
    }

    /**
     * The only feature of LinkPointMap, a containment list of IdentityPair objects, mirroring
     * AttributeValueMap.
     */
    public EReference getLinkPointMap_ValuePairs()
    {
        return (EReference) linkPointMapEClass.getEStructuralFeatures().get(0);
    }

    public EClass getIdentityPair()
    {
        return identityPairEClass;
    }

    /**
     * IdentityPair holds only attributes: importIdentity, existingIdentity and alias at 0, 1 and
     * 2.
     */
    public EAttribute getIdentityPair_ImportIdentity()
    {
        return (EAttribute) identityPairEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getIdentityPair_ExistingIdentity()
    {
        return (EAttribute) identityPairEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getIdentityPair_Alias()
    {
        return (EAttribute) identityPairEClass.getEStructuralFeatures().get(2);
    }

    /**
     * Returns the enum classifier created with ID 17; its literals exist only after
     * initializePackageContents has run.
     */
    public EEnum getMergeAction()
    {
        return mergeActionEEnum;
    }

    public EEnum getClosureAction()
    {
        return closureActionEEnum;
    }

    /**
     * Returns the data type named as the thrown type of the two operations declared during
     * initialization.
     */
    public EDataType getcom_melreza_xmeta_exception_usage_InvalidUsageException()
    {
        return com_melreza_xmeta_exception_usage_InvalidUsageExceptionEDataType;
    }

    /**
     * Data type whose instance class is java.lang.Object, used for the oldValue and newValue
     * operation parameters.
     */
    public EDataType getObject()
    {
        return objectEDataType;
    }

    /**
     * Data type wrapping the EAttribute interface, used for the attribute parameter of both
     * operations.
     */
    public EDataType getorg_eclipse_emf_ecore_EAttribute()
    {
        return org_eclipse_emf_ecore_EAttributeEDataType;
    }

    /**
     * Casts the factory that the constructor handed to the base class; if a factory of another
     * type were set on this package, the cast would throw ClassCastException.
     */
    public XMetaImportExportFactory getXMetaImportExportFactory()
    {
        return (XMetaImportExportFactory) getEFactoryInstance();
    }

    /**
     * Creates every classifier and feature with only a numeric ID, leaving names, types and bounds
     * to initializePackageContents. The classes take IDs 0 to 16, the enums 17 and 18 and the data
     * types 19 to 21; they are created in that order, so each lands at the matching position in
     * the package's classifier list.
     */
    public void createPackageContents()
    {
        // Returns at once on a repeat call, which keeps the fields pointing at the first set of
        // metaobjects.
        if (isCreated) return;
        isCreated = true;

        // Each create call appends a feature to the owning class's own list, so the order of these
        // calls decides the position the getters read; here the attribute lands at 0 and the two
        // references at 1 and 2.
        forwardReferenceRuleEClass = createEClass(0);
        createEAttribute(forwardReferenceRuleEClass, 0);
        createEReference(forwardReferenceRuleEClass, 1);
        createEReference(forwardReferenceRuleEClass, 2);

        inverseReferenceRuleEClass = createEClass(1);
        createEAttribute(inverseReferenceRuleEClass, 0);
        createEReference(inverseReferenceRuleEClass, 1);
        createEReference(inverseReferenceRuleEClass, 2);

        // Three attributes only; the ClosureAction type is attached later.
        defaultClosureRuleEClass = createEClass(2);
        createEAttribute(defaultClosureRuleEClass, 0);
        createEAttribute(defaultClosureRuleEClass, 1);
        createEAttribute(defaultClosureRuleEClass, 2);

        // ClassClosureRule gets one reference of its own; its other features come from
        // DefaultClosureRule once the supertype is linked during initialization.
        classClosureRuleEClass = createEClass(3);
        createEReference(classClosureRuleEClass, 3);

        // Six attributes in a row give positions 0 to 5 for the DefaultMergeRule getters.
        defaultMergeRuleEClass = createEClass(4);
        createEAttribute(defaultMergeRuleEClass, 0);
        createEAttribute(defaultMergeRuleEClass, 1);
        createEAttribute(defaultMergeRuleEClass, 2);
        createEAttribute(defaultMergeRuleEClass, 3);
        createEAttribute(defaultMergeRuleEClass, 4);
        createEAttribute(defaultMergeRuleEClass, 5);

        attributeMergeRuleEClass = createEClass(5);
        createEReference(attributeMergeRuleEClass, 2);

        classMergeRuleEClass = createEClass(6);
        createEReference(classMergeRuleEClass, 6);

        referenceMergeRuleEClass = createEClass(7);
        createEReference(referenceMergeRuleEClass, 2);

        attributeValueMapEClass = createEClass(8);
        createEReference(attributeValueMapEClass, 0);

        // Attributes before the reference, giving the 0-2 and 3 positions the AttributeValuePair
        // getters expect.
        attributeValuePairEClass = createEClass(9);
        createEAttribute(attributeValuePairEClass, 0);
        createEAttribute(attributeValuePairEClass, 1);
        createEAttribute(attributeValuePairEClass, 2);
        createEReference(attributeValuePairEClass, 3);

        // No features are created for this class; it has only what it inherits once its supertype
        // is set.
        globalDefaultClosureRuleEClass = createEClass(10);

        // Four references first, then three attributes, which gives the 0-3 and 4-6 positions the
        // AssetClosureRules getters read.
        assetClosureRulesEClass = createEClass(11);
        createEReference(assetClosureRulesEClass, 0);
        createEReference(assetClosureRulesEClass, 1);
        createEReference(assetClosureRulesEClass, 2);
        createEReference(assetClosureRulesEClass, 3);
        createEAttribute(assetClosureRulesEClass, 4);
        createEAttribute(assetClosureRulesEClass, 5);
        createEAttribute(assetClosureRulesEClass, 6);

        // The last reference is created after the three attributes, so globalDefaultRule ends up
        // at position 6 rather than 3.
        assetMergeRulesEClass = createEClass(12);
        createEReference(assetMergeRulesEClass, 0);
        createEReference(assetMergeRulesEClass, 1);
        createEReference(assetMergeRulesEClass, 2);
        createEAttribute(assetMergeRulesEClass, 3);
        createEAttribute(assetMergeRulesEClass, 4);
        createEAttribute(assetMergeRulesEClass, 5);
        createEReference(assetMergeRulesEClass, 6);

        // Like the global closure rule, this class gets no own features.
        globalDefaultMergeRuleEClass = createEClass(13);

        featureMergeRuleEClass = createEClass(14);
        createEAttribute(featureMergeRuleEClass, 0);
        createEReference(featureMergeRuleEClass, 1);

        linkPointMapEClass = createEClass(15);
        createEReference(linkPointMapEClass, 0);

        // Three attributes and no references.
        identityPairEClass = createEClass(16);
        createEAttribute(identityPairEClass, 0);
        createEAttribute(identityPairEClass, 1);
        createEAttribute(identityPairEClass, 2);

        // The enums and data types are created last, taking classifier IDs 17 to 21 after the
        // seventeen classes.
        mergeActionEEnum = createEEnum(17);
        closureActionEEnum = createEEnum(18);
        com_melreza_xmeta_exception_usage_InvalidUsageExceptionEDataType = createEDataType(19);
        objectEDataType = createEDataType(20);
        org_eclipse_emf_ecore_EAttributeEDataType = createEDataType(21);
    }

    /**
     * Fills in the skeleton left by createPackageContents, so it has to run after it; init() calls
     * them in that order. It names the package, links supertypes, sets each class's instance
     * class, flags, feature types and bounds, and declares two operations. It then adds enum
     * literals, binds the data types to Java classes, places the package in a resource and
     * attaches annotations.
     */
    public void initializePackageContents()
    {
        // Returns at once on a repeat call, so nothing below is added twice.
        if (isInitialized) return;
        isInitialized = true;

        // The namespace URI set here matches the one init() and the constructor use for the
        // registry, so the copies have to change together.
        setName("XMetaImportExport");
        setNsPrefix("XMetaImportExport");
        setNsURI("http:///com/ibm/xmeta/shared/model/3/XMetaImportExport.ecore");

        // ClassClosureRule and GlobalDefaultClosureRule inherit the three ClosureAction defaults,
        // and ClassMergeRule and GlobalDefaultMergeRule the six MergeAction defaults.
        // AttributeMergeRule and ReferenceMergeRule inherit the mergeAction attribute and eClass
        // reference of FeatureMergeRule.
        classClosureRuleEClass.getESuperTypes().add(this.getDefaultClosureRule());
        attributeMergeRuleEClass.getESuperTypes().add(this.getFeatureMergeRule());
        classMergeRuleEClass.getESuperTypes().add(this.getDefaultMergeRule());
        referenceMergeRuleEClass.getESuperTypes().add(this.getFeatureMergeRule());
        globalDefaultClosureRuleEClass.getESuperTypes().add(this.getDefaultClosureRule());
        globalDefaultMergeRuleEClass.getESuperTypes().add(this.getDefaultMergeRule());

        // Each x == null ? x = loadClass(...) : x expression fills the static Class cache on first
        // use and reuses it afterwards. This class is marked neither abstract nor an interface.
        initEClass(forwardReferenceRuleEClass, forwardReferenceRuleClass == null ? forwardReferenceRuleClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.ForwardReferenceRule") : forwardReferenceRuleClass, "ForwardReferenceRule", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // Typed by the ClosureAction enum with lower bound 0 and upper bound 1, so a rule may
        // leave it unset.
        initEAttribute(getForwardReferenceRule_TargetObjectAction(), this.getClosureAction(), "targetObjectAction", null, 0, 1, forwardReferenceRuleClass == null ? forwardReferenceRuleClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.ForwardReferenceRule") : forwardReferenceRuleClass, !IS_DERIVED, !IS_ORDERED,
                IS_UNIQUE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_TRANSIENT);
        // Bounds 1..1 make the target EReference required and single-valued; it points at an Ecore
        // metaobject, is not containment, and resolves proxies when read.
        initEReference(getForwardReferenceRule_EReference(), ecorePackage.getEReference(), null, "eReference", null, 1, 1, forwardReferenceRuleClass == null ? forwardReferenceRuleClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.ForwardReferenceRule") : forwardReferenceRuleClass, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // The eClass reference has lower bound 0, so unlike eReference it is optional.
        initEReference(getForwardReferenceRule_EClass(), ecorePackage.getEClass(), null, "eClass", null, 0, 1, forwardReferenceRuleClass == null ? forwardReferenceRuleClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.ForwardReferenceRule") : forwardReferenceRuleClass, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(inverseReferenceRuleEClass, inverseReferenceRuleClass == null ? inverseReferenceRuleClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.InverseReferenceRule") : inverseReferenceRuleClass, "InverseReferenceRule", !IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);
        // The ClosureAction attribute for the source side, typed and bounded like
        // targetObjectAction above.
        initEAttribute(getInverseReferenceRule_SourceObjectAction(), this.getClosureAction(), "sourceObjectAction", null, 0, 1, inverseReferenceRuleClass == null ? inverseReferenceRuleClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.InverseReferenceRule") : inverseReferenceRuleClass, !IS_DERIVED, !IS_ORDERED, IS_UNIQUE,
                IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_TRANSIENT);
        initEReference(getInverseReferenceRule_EReference(), ecorePackage.getEReference(), null, "eReference", null, 1, 1, inverseReferenceRuleClass == null ? inverseReferenceRuleClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.InverseReferenceRule") : inverseReferenceRuleClass, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getInverseReferenceRule_EClass(), ecorePackage.getEClass(), null, "eClass", null, 0, 1, inverseReferenceRuleClass == null ? inverseReferenceRuleClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.InverseReferenceRule") : inverseReferenceRuleClass, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        // Marked abstract, so it serves as a supertype for ClassClosureRule and
        // GlobalDefaultClosureRule rather than being instantiated itself.
        initEClass(defaultClosureRuleEClass, defaultClosureRuleClass == null ? defaultClosureRuleClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.DefaultClosureRule") : defaultClosureRuleClass, "DefaultClosureRule", IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);
        // Three optional ClosureAction attributes; each concrete subclass carries them through
        // inheritance.
        initEAttribute(getDefaultClosureRule_ContainedObjectDefault(), this.getClosureAction(), "containedObjectDefault", null, 0, 1, defaultClosureRuleClass == null ? defaultClosureRuleClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.DefaultClosureRule") : defaultClosureRuleClass, !IS_DERIVED, !IS_ORDERED, IS_UNIQUE,
                IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_TRANSIENT);
        initEAttribute(getDefaultClosureRule_ReferencedObjectDefault(), this.getClosureAction(), "referencedObjectDefault", null, 0, 1, defaultClosureRuleClass == null ? defaultClosureRuleClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.DefaultClosureRule") : defaultClosureRuleClass, !IS_DERIVED, !IS_ORDERED, IS_UNIQUE,
                IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_TRANSIENT);
        initEAttribute(getDefaultClosureRule_MandatoryObjectDefault(), this.getClosureAction(), "mandatoryObjectDefault", null, 0, 1, defaultClosureRuleClass == null ? defaultClosureRuleClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.DefaultClosureRule") : defaultClosureRuleClass, !IS_DERIVED, !IS_ORDERED, IS_UNIQUE,
                IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_TRANSIENT);

        initEClass(classClosureRuleEClass, classClosureRuleClass == null ? classClosureRuleClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.ClassClosureRule") : classClosureRuleClass, "ClassClosureRule", !IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);
        // Required single reference (bounds 1..1) to an Ecore EClass, not contained.
        initEReference(getClassClosureRule_EClass(), ecorePackage.getEClass(), null, "eClass", null, 1, 1, classClosureRuleClass == null ? classClosureRuleClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.ClassClosureRule") : classClosureRuleClass, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        // Also abstract; ClassMergeRule and GlobalDefaultMergeRule inherit its six defaults.
        initEClass(defaultMergeRuleEClass, defaultMergeRuleClass == null ? defaultMergeRuleClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.DefaultMergeRule") : defaultMergeRuleClass, "DefaultMergeRule", IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);
        // All six defaults are optional MergeAction values, the same enum that types
        // FeatureMergeRule.mergeAction, so defaults and per-feature rules draw on the same five
        // literals.
        initEAttribute(getDefaultMergeRule_SingularAttributeDefault(), this.getMergeAction(), "singularAttributeDefault", null, 0, 1, defaultMergeRuleClass == null ? defaultMergeRuleClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.DefaultMergeRule") : defaultMergeRuleClass, !IS_DERIVED, !IS_ORDERED, IS_UNIQUE,
                IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_TRANSIENT);
        initEAttribute(getDefaultMergeRule_SingularContainmentRefDefault(), this.getMergeAction(), "singularContainmentRefDefault", null, 0, 1, defaultMergeRuleClass == null ? defaultMergeRuleClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.DefaultMergeRule") : defaultMergeRuleClass, !IS_DERIVED, !IS_ORDERED, IS_UNIQUE,
                IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_TRANSIENT);
        initEAttribute(getDefaultMergeRule_SingularNonContainmentRefDefault(), this.getMergeAction(), "singularNonContainmentRefDefault", null, 0, 1, defaultMergeRuleClass == null ? defaultMergeRuleClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.DefaultMergeRule") : defaultMergeRuleClass, !IS_DERIVED, !IS_ORDERED, IS_UNIQUE,
                IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_TRANSIENT);
        initEAttribute(getDefaultMergeRule_PluralAttributeDefault(), this.getMergeAction(), "pluralAttributeDefault", null, 0, 1, defaultMergeRuleClass == null ? defaultMergeRuleClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.DefaultMergeRule") : defaultMergeRuleClass, !IS_DERIVED, !IS_ORDERED, IS_UNIQUE,
                IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_TRANSIENT);
        initEAttribute(getDefaultMergeRule_PluralContainmentRefDefault(), this.getMergeAction(), "pluralContainmentRefDefault", null, 0, 1, defaultMergeRuleClass == null ? defaultMergeRuleClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.DefaultMergeRule") : defaultMergeRuleClass, !IS_DERIVED, !IS_ORDERED, IS_UNIQUE,
                IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_TRANSIENT);
        initEAttribute(getDefaultMergeRule_PluralNonContainmentRefDefault(), this.getMergeAction(), "pluralNonContainmentRefDefault", null, 0, 1, defaultMergeRuleClass == null ? defaultMergeRuleClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.DefaultMergeRule") : defaultMergeRuleClass, !IS_DERIVED, !IS_ORDERED, IS_UNIQUE,
                IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_TRANSIENT);

        initEClass(attributeMergeRuleEClass, attributeMergeRuleClass == null ? attributeMergeRuleClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.AttributeMergeRule") : attributeMergeRuleClass, "AttributeMergeRule", !IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);
        // Required reference to an Ecore EAttribute; ReferenceMergeRule below does the same with
        // an EReference.
        initEReference(getAttributeMergeRule_EAttribute(), ecorePackage.getEAttribute(), null, "eAttribute", null, 1, 1, attributeMergeRuleClass == null ? attributeMergeRuleClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.AttributeMergeRule") : attributeMergeRuleClass, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(classMergeRuleEClass, classMergeRuleClass == null ? classMergeRuleClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.ClassMergeRule") : classMergeRuleClass, "ClassMergeRule", !IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);
        initEReference(getClassMergeRule_EClass(), ecorePackage.getEClass(), null, "eClass", null, 1, 1, classMergeRuleClass == null ? classMergeRuleClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.ClassMergeRule") : classMergeRuleClass, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(referenceMergeRuleEClass, referenceMergeRuleClass == null ? referenceMergeRuleClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.ReferenceMergeRule") : referenceMergeRuleClass, "ReferenceMergeRule", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(getReferenceMergeRule_EReference(), ecorePackage.getEReference(), null, "eReference", null, 1, 1, referenceMergeRuleClass == null ? referenceMergeRuleClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.ReferenceMergeRule") : referenceMergeRuleClass, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(attributeValueMapEClass, attributeValueMapClass == null ? attributeValueMapClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.AttributeValueMap") : attributeValueMapClass, "AttributeValueMap", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // An upper bound of -1 means unbounded, and IS_COMPOSITE makes this a containment list, so
        // the AttributeValuePair objects are owned by the map; with !IS_RESOLVE_PROXIES they are
        // held directly.
        initEReference(getAttributeValueMap_ValuePairs(), this.getAttributeValuePair(), null, "valuePairs", null, 0, -1, attributeValueMapClass == null ? attributeValueMapClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.AttributeValueMap") : attributeValueMapClass, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        // Declares a void operation (null return type) taking an old value, a new value, an
        // EAttribute and an alias flag, with the exception data type as its thrown type; only the
        // signature is recorded in the metamodel here.
        EOperation op = addEOperation(attributeValueMapEClass, null, "addAttributeValuePair");
        addEParameter(op, this.getObject(), "oldValue");
        addEParameter(op, this.getObject(), "newValue");
        addEParameter(op, this.getorg_eclipse_emf_ecore_EAttribute(), "attribute");
        addEParameter(op, ecorePackage.getEBoolean(), "alias");
        addEException(op, this.getcom_melreza_xmeta_exception_usage_InvalidUsageException());

        initEClass(attributeValuePairEClass, attributeValuePairClass == null ? attributeValuePairClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.AttributeValuePair") : attributeValuePairClass, "AttributeValuePair", !IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);
        // Stored as EString values, while the operation declared above takes its values as Object.
        initEAttribute(getAttributeValuePair_OldValue(), ecorePackage.getEString(), "oldValue", null, 0, 1, attributeValuePairClass == null ? attributeValuePairClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.AttributeValuePair") : attributeValuePairClass, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAttributeValuePair_NewValue(), ecorePackage.getEString(), "newValue", null, 0, 1, attributeValuePairClass == null ? attributeValuePairClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.AttributeValuePair") : attributeValuePairClass, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Default value literal "true", so a pair whose alias was never set reads as true.
        initEAttribute(getAttributeValuePair_Alias(), ecorePackage.getEBoolean(), "alias", "true", 0, 1, attributeValuePairClass == null ? attributeValuePairClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.AttributeValuePair") : attributeValuePairClass, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Required reference to the Ecore attribute the pair belongs with.
        initEReference(getAttributeValuePair_EAttribute(), ecorePackage.getEAttribute(), null, "eAttribute", null, 1, 1, attributeValuePairClass == null ? attributeValuePairClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.AttributeValuePair") : attributeValuePairClass, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        // Concrete and featureless; its content comes through DefaultClosureRule.
        initEClass(globalDefaultClosureRuleEClass, globalDefaultClosureRuleClass == null ? globalDefaultClosureRuleClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.GlobalDefaultClosureRule") : globalDefaultClosureRuleClass,
                "GlobalDefaultClosureRule", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

        initEClass(assetClosureRulesEClass, assetClosureRulesClass == null ? assetClosureRulesClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.AssetClosureRules") : assetClosureRulesClass, "AssetClosureRules", !IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);
        // Each of the three rule lists is an unbounded containment list owned by the
        // AssetClosureRules object; globalDefaultRule below is also contained but holds at most
        // one rule.
        initEReference(getAssetClosureRules_ForwardReferenceRules(), this.getForwardReferenceRule(), null, "forwardReferenceRules", null, 0, -1, assetClosureRulesClass == null ? assetClosureRulesClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.AssetClosureRules") : assetClosureRulesClass, !IS_TRANSIENT, !IS_VOLATILE,
                IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getAssetClosureRules_InverseReferenceRules(), this.getInverseReferenceRule(), null, "inverseReferenceRules", null, 0, -1, assetClosureRulesClass == null ? assetClosureRulesClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.AssetClosureRules") : assetClosureRulesClass, !IS_TRANSIENT,
                !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getAssetClosureRules_ClassRules(), this.getClassClosureRule(), null, "classRules", null, 0, -1, assetClosureRulesClass == null ? assetClosureRulesClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.AssetClosureRules") : assetClosureRulesClass, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getAssetClosureRules_GlobalDefaultRule(), this.getGlobalDefaultClosureRule(), null, "globalDefaultRule", null, 0, 1, assetClosureRulesClass == null ? assetClosureRulesClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.AssetClosureRules") : assetClosureRulesClass, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // The version fields are optional strings; their 255 length detail is added in
        // createXMetaAnnotations.
        initEAttribute(getAssetClosureRules_MajorVersion(), ecorePackage.getEString(), "majorVersion", null, 0, 1, assetClosureRulesClass == null ? assetClosureRulesClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.AssetClosureRules") : assetClosureRulesClass, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetClosureRules_MinorVersion(), ecorePackage.getEString(), "minorVersion", null, 0, 1, assetClosureRulesClass == null ? assetClosureRulesClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.AssetClosureRules") : assetClosureRulesClass, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetClosureRules_XmetaEcoreVersion(), ecorePackage.getEString(), "xmetaEcoreVersion", null, 0, 1, assetClosureRulesClass == null ? assetClosureRulesClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.AssetClosureRules") : assetClosureRulesClass, !IS_TRANSIENT, !IS_VOLATILE,
                IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(assetMergeRulesEClass, assetMergeRulesClass == null ? assetMergeRulesClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.AssetMergeRules") : assetMergeRulesClass, "AssetMergeRules", !IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);
        // Unbounded containment lists of attribute, class and reference merge rules, all owned by
        // AssetMergeRules.
        initEReference(getAssetMergeRules_AttributeRules(), this.getAttributeMergeRule(), null, "attributeRules", null, 0, -1, assetMergeRulesClass == null ? assetMergeRulesClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.AssetMergeRules") : assetMergeRulesClass, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getAssetMergeRules_ClassRules(), this.getClassMergeRule(), null, "classRules", null, 0, -1, assetMergeRulesClass == null ? assetMergeRulesClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.AssetMergeRules") : assetMergeRulesClass, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getAssetMergeRules_ReferenceRules(), this.getReferenceMergeRule(), null, "referenceRules", null, 0, -1, assetMergeRulesClass == null ? assetMergeRulesClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.AssetMergeRules") : assetMergeRulesClass, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetMergeRules_MajorVersion(), ecorePackage.getEString(), "majorVersion", null, 0, 1, assetMergeRulesClass == null ? assetMergeRulesClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.AssetMergeRules") : assetMergeRulesClass, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetMergeRules_MinorVersion(), ecorePackage.getEString(), "minorVersion", null, 0, 1, assetMergeRulesClass == null ? assetMergeRulesClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.AssetMergeRules") : assetMergeRulesClass, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetMergeRules_XmetaEcoreVersion(), ecorePackage.getEString(), "xmetaEcoreVersion", null, 0, 1, assetMergeRulesClass == null ? assetMergeRulesClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.AssetMergeRules") : assetMergeRulesClass, !IS_TRANSIENT, !IS_VOLATILE,
                IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Optional single containment of the global default merge rule, created last among this
        // class's features.
        initEReference(getAssetMergeRules_GlobalDefaultRule(), this.getGlobalDefaultMergeRule(), null, "globalDefaultRule", null, 0, 1, assetMergeRulesClass == null ? assetMergeRulesClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.AssetMergeRules") : assetMergeRulesClass, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(globalDefaultMergeRuleEClass, globalDefaultMergeRuleClass == null ? globalDefaultMergeRuleClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.GlobalDefaultMergeRule") : globalDefaultMergeRuleClass,
                "GlobalDefaultMergeRule", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

        // Abstract; only its two subclasses are concrete.
        initEClass(featureMergeRuleEClass, featureMergeRuleClass == null ? featureMergeRuleClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.FeatureMergeRule") : featureMergeRuleClass, "FeatureMergeRule", IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // The per-feature MergeAction, optional like the default attributes.
        initEAttribute(getFeatureMergeRule_MergeAction(), this.getMergeAction(), "mergeAction", null, 0, 1, featureMergeRuleClass == null ? featureMergeRuleClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.FeatureMergeRule") : featureMergeRuleClass, !IS_DERIVED, !IS_ORDERED, IS_UNIQUE, IS_UNSETTABLE,
                !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_TRANSIENT);
        // Optional reference, unlike the required eClass of ClassMergeRule and ClassClosureRule.
        initEReference(getFeatureMergeRule_EClass(), ecorePackage.getEClass(), null, "eClass", null, 0, 1, featureMergeRuleClass == null ? featureMergeRuleClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.FeatureMergeRule") : featureMergeRuleClass, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(linkPointMapEClass, linkPointMapClass == null ? linkPointMapClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.LinkPointMap") : linkPointMapClass, "LinkPointMap", !IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);
        // Unbounded containment list of IdentityPair objects owned by the map.
        initEReference(getLinkPointMap_ValuePairs(), this.getIdentityPair(), null, "valuePairs", null, 0, -1, linkPointMapClass == null ? linkPointMapClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.LinkPointMap") : linkPointMapClass, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        // Reuses op for a second operation, whose parameter list and thrown type are the same as
        // those of addAttributeValuePair, including the names oldValue, newValue, attribute and
        // alias.
        op = addEOperation(linkPointMapEClass, null, "addIdentityPair");
        addEParameter(op, this.getObject(), "oldValue");
        addEParameter(op, this.getObject(), "newValue");
        addEParameter(op, this.getorg_eclipse_emf_ecore_EAttribute(), "attribute");
        addEParameter(op, ecorePackage.getEBoolean(), "alias");
        addEException(op, this.getcom_melreza_xmeta_exception_usage_InvalidUsageException());

        initEClass(identityPairEClass, identityPairClass == null ? identityPairClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.IdentityPair") : identityPairClass, "IdentityPair", !IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);
        // Both identities are optional strings, each given a 255 length detail later.
        initEAttribute(getIdentityPair_ImportIdentity(), ecorePackage.getEString(), "importIdentity", null, 0, 1, identityPairClass == null ? identityPairClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.IdentityPair") : identityPairClass, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getIdentityPair_ExistingIdentity(), ecorePackage.getEString(), "existingIdentity", null, 0, 1, identityPairClass == null ? identityPairClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.IdentityPair") : identityPairClass, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Defaults to true, like the alias of AttributeValuePair.
        initEAttribute(getIdentityPair_Alias(), ecorePackage.getEBoolean(), "alias", "true", 0, 1, identityPairClass == null ? identityPairClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.IdentityPair") : identityPairClass, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        // The add calls fix the literal order in the enum; the literal objects themselves come
        // from the MergeAction Java class.
        initEEnum(mergeActionEEnum, mergeActionClass == null ? mergeActionClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.MergeAction") : mergeActionClass, "MergeAction");
        addEEnumLiteral(mergeActionEEnum, MergeAction.IMPORTED_DATA_LITERAL);
        addEEnumLiteral(mergeActionEEnum, MergeAction.EXISTING_DATA_LITERAL);
        addEEnumLiteral(mergeActionEEnum, MergeAction.COMBINED_DATA_LITERAL);
        addEEnumLiteral(mergeActionEEnum, MergeAction.IMPORTED_DATA_IF_NOT_NULL_LITERAL);
        addEEnumLiteral(mergeActionEEnum, MergeAction.EXISTING_DATA_IF_NOT_NULL_LITERAL);

        // Four literals, added in the order DEFAULT, LINKPOINT, INCLUDE, EXCLUDE.
        initEEnum(closureActionEEnum, closureActionClass == null ? closureActionClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.ClosureAction") : closureActionClass, "ClosureAction");
        addEEnumLiteral(closureActionEEnum, ClosureAction.DEFAULT_LITERAL);
        addEEnumLiteral(closureActionEEnum, ClosureAction.LINKPOINT_LITERAL);
        addEEnumLiteral(closureActionEEnum, ClosureAction.INCLUDE_LITERAL);
        addEEnumLiteral(closureActionEEnum, ClosureAction.EXCLUDE_LITERAL);

        // The data types are bound to Java classes that already exist, hence
        // !IS_GENERATED_INSTANCE_CLASS, and are marked serializable; a class missing from the
        // classpath makes loadClass throw NoClassDefFoundError and aborts initialization.
        initEDataType(com_melreza_xmeta_exception_usage_InvalidUsageExceptionEDataType, invalidUsageExceptionClass == null ? invalidUsageExceptionClass = loadClass("com.melreza.xmeta.exception.usage.InvalidUsageException")
                : invalidUsageExceptionClass, "com_melreza_xmeta_exception_usage_InvalidUsageException", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
        // This data type is named "Object", while the other two carry names that spell out the
        // qualified class name with underscores.
        initEDataType(objectEDataType, objectClass == null ? objectClass = loadClass("java.lang.Object") : objectClass, "Object", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
        initEDataType(org_eclipse_emf_ecore_EAttributeEDataType, eAttributeClass == null ? eAttributeClass = loadClass("org.eclipse.emf.ecore.EAttribute") : eAttributeClass, "org_eclipse_emf_ecore_EAttribute", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);

        // Puts the package into a new resource whose URI is the namespace URI.
        createResource("http:///com/ibm/xmeta/shared/model/3/XMetaImportExport.ecore");

        // Annotations come last because they are attached to features reached through the getters,
        // which need the feature lists built.
        createXMetaAnnotations();
    }

    /**
     * Attaches details under the source "XMeta" to the package and to selected features. Each
     * String array alternates keys and values, so { "length", "255" } becomes one detail entry
     * length=255, and the package array of eighteen strings becomes nine entries.
     */
    protected void createXMetaAnnotations()
    {
        String source = "XMeta";
        // Package-level details, among them the base Java package, major version 3, minor version
        // 1, and flags such as referencesOrderedDefault and standardEcore set to "true".
        addAnnotation(this, source, new String[]
        { "basePackage", "com.ibm.xmeta.shared.model", "updateModelAPISource", "true", "majorVersion", "3", "minorVersion", "1", "authoringTool", "Model Development SDK (XDE)", "authoringToolVersion", "2.4.0.20080805-000000-25", "copyright", "Example Confidential, OCO Source Materials, (c) Copyright Example Corp. 2006, 2007", "referencesOrderedDefault", "true", "standardEcore", "true" });
        // Checked feature by feature, every reference in the package gets intermediateTable set to
        // "true".
        addAnnotation(getForwardReferenceRule_EReference(), source, new String[]
        { "intermediateTable", "true" });
        addAnnotation(getForwardReferenceRule_EClass(), source, new String[]
        { "intermediateTable", "true" });
        addAnnotation(getInverseReferenceRule_EReference(), source, new String[]
        { "intermediateTable", "true" });
        addAnnotation(getInverseReferenceRule_EClass(), source, new String[]
        { "intermediateTable", "true" });
        addAnnotation(getClassClosureRule_EClass(), source, new String[]
        { "intermediateTable", "true" });
        addAnnotation(getAttributeMergeRule_EAttribute(), source, new String[]
        { "intermediateTable", "true" });
        addAnnotation(getClassMergeRule_EClass(), source, new String[]
        { "intermediateTable", "true" });
        addAnnotation(getReferenceMergeRule_EReference(), source, new String[]
        { "intermediateTable", "true" });
        addAnnotation(getAttributeValueMap_ValuePairs(), source, new String[]
        { "intermediateTable", "true" });
        // Every string attribute in the package gets length 255; the enum and boolean attributes
        // get no detail at all.
        addAnnotation(getAttributeValuePair_OldValue(), source, new String[]
        { "length", "255" });
        addAnnotation(getAttributeValuePair_NewValue(), source, new String[]
        { "length", "255" });
        addAnnotation(getAttributeValuePair_EAttribute(), source, new String[]
        { "intermediateTable", "true" });
        addAnnotation(getAssetClosureRules_ForwardReferenceRules(), source, new String[]
        { "intermediateTable", "true" });
        addAnnotation(getAssetClosureRules_InverseReferenceRules(), source, new String[]
        { "intermediateTable", "true" });
        addAnnotation(getAssetClosureRules_ClassRules(), source, new String[]
        { "intermediateTable", "true" });
        addAnnotation(getAssetClosureRules_GlobalDefaultRule(), source, new String[]
        { "intermediateTable", "true" });
        // The same length detail goes on the three version strings of each asset rules class.
        addAnnotation(getAssetClosureRules_MajorVersion(), source, new String[]
        { "length", "255" });
        addAnnotation(getAssetClosureRules_MinorVersion(), source, new String[]
        { "length", "255" });
        addAnnotation(getAssetClosureRules_XmetaEcoreVersion(), source, new String[]
        { "length", "255" });
        addAnnotation(getAssetMergeRules_AttributeRules(), source, new String[]
        { "intermediateTable", "true" });
        addAnnotation(getAssetMergeRules_ClassRules(), source, new String[]
        { "intermediateTable", "true" });
        addAnnotation(getAssetMergeRules_ReferenceRules(), source, new String[]
        { "intermediateTable", "true" });
        addAnnotation(getAssetMergeRules_MajorVersion(), source, new String[]
        { "length", "255" });
        addAnnotation(getAssetMergeRules_MinorVersion(), source, new String[]
        { "length", "255" });
        addAnnotation(getAssetMergeRules_XmetaEcoreVersion(), source, new String[]
        { "length", "255" });
        addAnnotation(getAssetMergeRules_GlobalDefaultRule(), source, new String[]
        { "intermediateTable", "true" });
        addAnnotation(getFeatureMergeRule_EClass(), source, new String[]
        { "intermediateTable", "true" });
        addAnnotation(getLinkPointMap_ValuePairs(), source, new String[]
        { "intermediateTable", "true" });
        // The two identity strings of IdentityPair receive the same length detail as the
        // AttributeValuePair values.
        addAnnotation(getIdentityPair_ImportIdentity(), source, new String[]
        { "length", "255" });
        addAnnotation(getIdentityPair_ExistingIdentity(), source, new String[]
        { "length", "255" });
    }

    /**
     * Resolves a class name with Class.forName and keeps no cache itself; the callers store the
     * result in the static fields below.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // Turns the checked ClassNotFoundException into NoClassDefFoundError, an unchecked
            // Error carrying the original message, so the ternary expressions that call this need
            // no try block.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Static caches of the Java classes bound during initialization, shared by all instances. Each
     * starts null, is filled by the first loadClass call for its name, and is reused by every
     * later expression that checks it.
     */
    static Class forwardReferenceRuleClass;

    static Class inverseReferenceRuleClass;

    static Class defaultClosureRuleClass;

    static Class classClosureRuleClass;

    static Class defaultMergeRuleClass;

    static Class attributeMergeRuleClass;

    static Class classMergeRuleClass;

    static Class referenceMergeRuleClass;

    static Class attributeValueMapClass;

    static Class attributeValuePairClass;

    static Class globalDefaultClosureRuleClass;

    static Class assetClosureRulesClass;

    static Class assetMergeRulesClass;

    static Class globalDefaultMergeRuleClass;

    static Class featureMergeRuleClass;

    static Class linkPointMapClass;

    static Class identityPairClass;

    /**
     * The enum and data type caches work the same way; objectClass and eAttributeClass hold
     * java.lang.Object and the EAttribute interface.
     */
    static Class mergeActionClass;

    static Class closureActionClass;

    static Class invalidUsageExceptionClass;

    static Class objectClass;

    static Class eAttributeClass;
}
