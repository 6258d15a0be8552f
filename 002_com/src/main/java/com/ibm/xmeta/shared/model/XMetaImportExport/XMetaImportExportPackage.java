/*
 * Describes an Ecore package of import and export rule classes (reference, closure and merge
 * rules, value and identity pairs, and asset data descriptors) through integer IDs, meta-object
 * getters and a Literals view. Callers reach the package through eINSTANCE, which
 * XMetaImportExportPackageImpl.init() creates, and its getters return the EClass, EAttribute,
 * EReference, EEnum and EDataType objects that the constants number. Classifier IDs run from 0 to
 * 23. Each feature ID is a position in its class's feature list: inherited features come first,
 * and a class's own features continue from its supertype's feature count. Literals caches the
 * getter results in interface fields, and reading it is what creates eINSTANCE.
 */
package com.ibm.xmeta.shared.model.XMetaImportExport;

import com.ibm.xmeta.shared.model.XMetaImportExport.impl.XMetaImportExportPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

public interface XMetaImportExportPackage extends EPackage {
  /**
   * eNAME, eNS_URI and eNS_PREFIX are compile-time constants, so Java copies their values into
   * every class that reads them; changing one means rebuilding those callers too.
   */
  public static final String eNAME = "XMetaImportExport";

  /**
   * EMF's package registry keys packages by namespace URI, so this string is the lookup key for
   * the package and must not clash with any other registered package's URI.
   */
  public static final String eNS_URI = "http:///com/ibm/xmeta/shared/model/3/XMetaImportExport.ecore";

  /**
   * When instances are saved as XML, EMF uses this prefix for the package's namespace declaration.
   */
  public static final String eNS_PREFIX = "XMetaImportExport";

  /**
   * eINSTANCE is not a constant expression, so the first read of it, or of any Literals field,
   * initialises this interface and runs init(). Reading only the int or String constants does not,
   * because Java inlines them into the caller.
   */
  public static final XMetaImportExportPackage eINSTANCE = XMetaImportExportPackageImpl.init();

  /**
   * Each class's feature constants follow its classifier ID, and its _FEATURE_COUNT is one past
   * its highest feature ID: here the IDs are 0 to 2 and the count is 3.
   */
  public static final int FORWARD_REFERENCE_RULE = 0;

  /**
   * The getters below show that TARGET_OBJECT_ACTION is an attribute, while EREFERENCE and ECLASS
   * are references.
   */
  public static final int FORWARD_REFERENCE_RULE__TARGET_OBJECT_ACTION = 0;

  public static final int FORWARD_REFERENCE_RULE__EREFERENCE = 1;

  public static final int FORWARD_REFERENCE_RULE__ECLASS = 2;

  public static final int FORWARD_REFERENCE_RULE_FEATURE_COUNT = 3;

  /**
   * The inverse rule uses the forward rule's layout with SOURCE_OBJECT_ACTION in slot 0, but its
   * values are literals, not derived from the forward rule's constants, so each class's numbering
   * stands on its own.
   */
  public static final int INVERSE_REFERENCE_RULE = 1;

  public static final int INVERSE_REFERENCE_RULE__SOURCE_OBJECT_ACTION = 0;

  public static final int INVERSE_REFERENCE_RULE__EREFERENCE = 1;

  public static final int INVERSE_REFERENCE_RULE__ECLASS = 2;

  public static final int INVERSE_REFERENCE_RULE_FEATURE_COUNT = 3;

  /**
   * GLOBAL_DEFAULT_CLOSURE_RULE refers to these three constants for its own IDs, so renumbering
   * them moves that class's IDs as well.
   */
  public static final int DEFAULT_CLOSURE_RULE = 2;

  public static final int DEFAULT_CLOSURE_RULE__CONTAINED_OBJECT_DEFAULT = 0;

  public static final int DEFAULT_CLOSURE_RULE__REFERENCED_OBJECT_DEFAULT = 1;

  public static final int DEFAULT_CLOSURE_RULE__MANDATORY_OBJECT_DEFAULT = 2;

  public static final int DEFAULT_CLOSURE_RULE_FEATURE_COUNT = 3;

  /**
   * These IDs are written as literals. Slots 0 to 2 hold the same three defaults as
   * DEFAULT_CLOSURE_RULE and ECLASS takes 3, giving a count of 4. They do not follow automatically
   * if DEFAULT_CLOSURE_RULE is renumbered.
   */
  public static final int CLASS_CLOSURE_RULE = 3;

  public static final int CLASS_CLOSURE_RULE__CONTAINED_OBJECT_DEFAULT = 0;

  public static final int CLASS_CLOSURE_RULE__REFERENCED_OBJECT_DEFAULT = 1;

  public static final int CLASS_CLOSURE_RULE__MANDATORY_OBJECT_DEFAULT = 2;

  public static final int CLASS_CLOSURE_RULE__ECLASS = 3;

  public static final int CLASS_CLOSURE_RULE_FEATURE_COUNT = 4;

  /**
   * The six attributes cover singular and plural cases of attributes, containment references and
   * non-containment references, in slots 0 to 5. CLASS_MERGE_RULE and GLOBAL_DEFAULT_MERGE_RULE
   * reuse all six IDs.
   */
  public static final int DEFAULT_MERGE_RULE = 4;

  public static final int DEFAULT_MERGE_RULE__SINGULAR_ATTRIBUTE_DEFAULT = 0;

  public static final int DEFAULT_MERGE_RULE__SINGULAR_CONTAINMENT_REF_DEFAULT = 1;

  public static final int DEFAULT_MERGE_RULE__SINGULAR_NON_CONTAINMENT_REF_DEFAULT = 2;

  public static final int DEFAULT_MERGE_RULE__PLURAL_ATTRIBUTE_DEFAULT = 3;

  public static final int DEFAULT_MERGE_RULE__PLURAL_CONTAINMENT_REF_DEFAULT = 4;

  public static final int DEFAULT_MERGE_RULE__PLURAL_NON_CONTAINMENT_REF_DEFAULT = 5;

  public static final int DEFAULT_MERGE_RULE_FEATURE_COUNT = 6;

  /**
   * ATTRIBUTE_MERGE_RULE (5) and REFERENCE_MERGE_RULE (8) take their inherited feature IDs from
   * these constants. Each classifier ID must equal that classifier's index in the package's
   * eClassifiers list. Renumbering one therefore means reordering that list to match.
   */
  public static final int FEATURE_MERGE_RULE = 6;

  public static final int FEATURE_MERGE_RULE__MERGE_ACTION = 0;

  public static final int FEATURE_MERGE_RULE__ECLASS = 1;

  public static final int FEATURE_MERGE_RULE_FEATURE_COUNT = 2;

  public static final int ATTRIBUTE_MERGE_RULE = 5;

  public static final int ATTRIBUTE_MERGE_RULE__MERGE_ACTION = FEATURE_MERGE_RULE__MERGE_ACTION;

  public static final int ATTRIBUTE_MERGE_RULE__ECLASS = FEATURE_MERGE_RULE__ECLASS;

  /**
   * The own feature follows the two inherited ones: FEATURE_MERGE_RULE_FEATURE_COUNT is 2, so
   * EATTRIBUTE gets 2 + 0 = 2 and the count below is 2 + 1 = 3.
   */
  public static final int ATTRIBUTE_MERGE_RULE__EATTRIBUTE = FEATURE_MERGE_RULE_FEATURE_COUNT + 0;

  public static final int ATTRIBUTE_MERGE_RULE_FEATURE_COUNT = FEATURE_MERGE_RULE_FEATURE_COUNT + 1;

  /**
   * Feature IDs 0 to 5 come unchanged from DEFAULT_MERGE_RULE, and the class then adds one
   * reference of its own.
   */
  public static final int CLASS_MERGE_RULE = 7;

  public static final int CLASS_MERGE_RULE__SINGULAR_ATTRIBUTE_DEFAULT = DEFAULT_MERGE_RULE__SINGULAR_ATTRIBUTE_DEFAULT;

  public static final int CLASS_MERGE_RULE__SINGULAR_CONTAINMENT_REF_DEFAULT = DEFAULT_MERGE_RULE__SINGULAR_CONTAINMENT_REF_DEFAULT;

  public static final int CLASS_MERGE_RULE__SINGULAR_NON_CONTAINMENT_REF_DEFAULT = DEFAULT_MERGE_RULE__SINGULAR_NON_CONTAINMENT_REF_DEFAULT;

  public static final int CLASS_MERGE_RULE__PLURAL_ATTRIBUTE_DEFAULT = DEFAULT_MERGE_RULE__PLURAL_ATTRIBUTE_DEFAULT;

  public static final int CLASS_MERGE_RULE__PLURAL_CONTAINMENT_REF_DEFAULT = DEFAULT_MERGE_RULE__PLURAL_CONTAINMENT_REF_DEFAULT;

  public static final int CLASS_MERGE_RULE__PLURAL_NON_CONTAINMENT_REF_DEFAULT = DEFAULT_MERGE_RULE__PLURAL_NON_CONTAINMENT_REF_DEFAULT;

  /**
   * The own reference follows the six inherited attributes: 6 + 0 = 6, so the count is 6 + 1 = 7.
   */
  public static final int CLASS_MERGE_RULE__ECLASS = DEFAULT_MERGE_RULE_FEATURE_COUNT + 0;

  public static final int CLASS_MERGE_RULE_FEATURE_COUNT = DEFAULT_MERGE_RULE_FEATURE_COUNT + 1;

  public static final int REFERENCE_MERGE_RULE = 8;

  public static final int REFERENCE_MERGE_RULE__MERGE_ACTION = FEATURE_MERGE_RULE__MERGE_ACTION;

  public static final int REFERENCE_MERGE_RULE__ECLASS = FEATURE_MERGE_RULE__ECLASS;

  /**
   * EREFERENCE gets 2 + 0 = 2, the same number as ATTRIBUTE_MERGE_RULE__EATTRIBUTE. That causes no
   * clash because feature IDs only have meaning within their own class.
   */
  public static final int REFERENCE_MERGE_RULE__EREFERENCE = FEATURE_MERGE_RULE_FEATURE_COUNT + 0;

  public static final int REFERENCE_MERGE_RULE_FEATURE_COUNT = FEATURE_MERGE_RULE_FEATURE_COUNT + 1;

  /**
   * One reference in slot 0. LINK_POINT_MAP has the same one-feature layout under classifier 15.
   */
  public static final int ATTRIBUTE_VALUE_MAP = 9;

  public static final int ATTRIBUTE_VALUE_MAP__VALUE_PAIRS = 0;

  public static final int ATTRIBUTE_VALUE_MAP_FEATURE_COUNT = 1;

  /**
   * The getters show that slots 0 to 2 are attributes and slots 3 and 4 are references, five
   * features in all.
   */
  public static final int ATTRIBUTE_VALUE_PAIR = 10;

  public static final int ATTRIBUTE_VALUE_PAIR__OLD_VALUE = 0;

  public static final int ATTRIBUTE_VALUE_PAIR__NEW_VALUE = 1;

  public static final int ATTRIBUTE_VALUE_PAIR__ALIAS = 2;

  public static final int ATTRIBUTE_VALUE_PAIR__EATTRIBUTE = 3;

  public static final int ATTRIBUTE_VALUE_PAIR__ECLASS = 4;

  public static final int ATTRIBUTE_VALUE_PAIR_FEATURE_COUNT = 5;

  /**
   * No features of its own, so the count is DEFAULT_CLOSURE_RULE_FEATURE_COUNT + 0 = 3, and slots
   * 0 to 2 are the inherited defaults.
   */
  public static final int GLOBAL_DEFAULT_CLOSURE_RULE = 11;

  public static final int GLOBAL_DEFAULT_CLOSURE_RULE__CONTAINED_OBJECT_DEFAULT = DEFAULT_CLOSURE_RULE__CONTAINED_OBJECT_DEFAULT;

  public static final int GLOBAL_DEFAULT_CLOSURE_RULE__REFERENCED_OBJECT_DEFAULT = DEFAULT_CLOSURE_RULE__REFERENCED_OBJECT_DEFAULT;

  public static final int GLOBAL_DEFAULT_CLOSURE_RULE__MANDATORY_OBJECT_DEFAULT = DEFAULT_CLOSURE_RULE__MANDATORY_OBJECT_DEFAULT;

  public static final int GLOBAL_DEFAULT_CLOSURE_RULE_FEATURE_COUNT = DEFAULT_CLOSURE_RULE_FEATURE_COUNT + 0;

  /**
   * The IDs here are not in declaration order. Versions take 0 to 2, inverse reference rules 3,
   * forward reference rules 4, class rules 5 and the global default rule 6, for a count of 7.
   */
  public static final int ASSET_CLOSURE_RULES = 12;

  /**
   * Forward is 4 and inverse is 3, which is why Literals lists the inverse rules before the
   * forward rules.
   */
  public static final int ASSET_CLOSURE_RULES__FORWARD_REFERENCE_RULES = 4;

  public static final int ASSET_CLOSURE_RULES__INVERSE_REFERENCE_RULES = 3;

  public static final int ASSET_CLOSURE_RULES__CLASS_RULES = 5;

  public static final int ASSET_CLOSURE_RULES__GLOBAL_DEFAULT_RULE = 6;

  /**
   * The version attributes come first (0 to 2) in both asset rule classes, but the rule lists
   * follow in a different order in ASSET_MERGE_RULES. Do not share IDs between the two classes.
   */
  public static final int ASSET_CLOSURE_RULES__MAJOR_VERSION = 0;

  public static final int ASSET_CLOSURE_RULES__MINOR_VERSION = 1;

  public static final int ASSET_CLOSURE_RULES__XMETA_ECORE_VERSION = 2;

  public static final int ASSET_CLOSURE_RULES_FEATURE_COUNT = 7;

  /**
   * The layout differs from ASSET_CLOSURE_RULES: after versions 0 to 2 come the global default
   * rule at 3, reference rules at 4, attribute rules at 5 and class rules at 6. So
   * GLOBAL_DEFAULT_RULE is 3 here but 6 in the closure rules class.
   */
  public static final int ASSET_MERGE_RULES = 13;

  public static final int ASSET_MERGE_RULES__ATTRIBUTE_RULES = 5;

  public static final int ASSET_MERGE_RULES__CLASS_RULES = 6;

  public static final int ASSET_MERGE_RULES__REFERENCE_RULES = 4;

  public static final int ASSET_MERGE_RULES__MAJOR_VERSION = 0;

  public static final int ASSET_MERGE_RULES__MINOR_VERSION = 1;

  public static final int ASSET_MERGE_RULES__XMETA_ECORE_VERSION = 2;

  public static final int ASSET_MERGE_RULES__GLOBAL_DEFAULT_RULE = 3;

  public static final int ASSET_MERGE_RULES_FEATURE_COUNT = 7;

  /**
   * No features of its own, so the count is 6 + 0 = 6 and every ID is the matching
   * DEFAULT_MERGE_RULE constant.
   */
  public static final int GLOBAL_DEFAULT_MERGE_RULE = 14;

  public static final int GLOBAL_DEFAULT_MERGE_RULE__SINGULAR_ATTRIBUTE_DEFAULT = DEFAULT_MERGE_RULE__SINGULAR_ATTRIBUTE_DEFAULT;

  public static final int GLOBAL_DEFAULT_MERGE_RULE__SINGULAR_CONTAINMENT_REF_DEFAULT = DEFAULT_MERGE_RULE__SINGULAR_CONTAINMENT_REF_DEFAULT;

  public static final int GLOBAL_DEFAULT_MERGE_RULE__SINGULAR_NON_CONTAINMENT_REF_DEFAULT = DEFAULT_MERGE_RULE__SINGULAR_NON_CONTAINMENT_REF_DEFAULT;

  public static final int GLOBAL_DEFAULT_MERGE_RULE__PLURAL_ATTRIBUTE_DEFAULT = DEFAULT_MERGE_RULE__PLURAL_ATTRIBUTE_DEFAULT;

  public static final int GLOBAL_DEFAULT_MERGE_RULE__PLURAL_CONTAINMENT_REF_DEFAULT = DEFAULT_MERGE_RULE__PLURAL_CONTAINMENT_REF_DEFAULT;

  public static final int GLOBAL_DEFAULT_MERGE_RULE__PLURAL_NON_CONTAINMENT_REF_DEFAULT = DEFAULT_MERGE_RULE__PLURAL_NON_CONTAINMENT_REF_DEFAULT;

  public static final int GLOBAL_DEFAULT_MERGE_RULE_FEATURE_COUNT = DEFAULT_MERGE_RULE_FEATURE_COUNT + 0;

  public static final int LINK_POINT_MAP = 15;

  public static final int LINK_POINT_MAP__VALUE_PAIRS = 0;

  public static final int LINK_POINT_MAP_FEATURE_COUNT = 1;

  /**
   * The getters show three attributes in slots 0 to 2 and no references.
   */
  public static final int IDENTITY_PAIR = 16;

  public static final int IDENTITY_PAIR__IMPORT_IDENTITY = 0;

  public static final int IDENTITY_PAIR__EXISTING_IDENTITY = 1;

  public static final int IDENTITY_PAIR__ALIAS = 2;

  public static final int IDENTITY_PAIR_FEATURE_COUNT = 3;

  /**
   * Slots 0 and 1 are attributes, and DETAILS in slot 2 is a reference, to ASSET_DATA_DETAIL going
   * by its getter name.
   */
  public static final int ASSET_DATA_DESCRIPTOR = 17;

  public static final int ASSET_DATA_DESCRIPTOR__SEED_OBJECT_RIDS = 0;

  public static final int ASSET_DATA_DESCRIPTOR__LINK_POINT_RIDS = 1;

  public static final int ASSET_DATA_DESCRIPTOR__DETAILS = 2;

  public static final int ASSET_DATA_DESCRIPTOR_FEATURE_COUNT = 3;

  /**
   * At ID 18 this is the highest class ID; the enums and data types are numbered after it.
   */
  public static final int ASSET_DATA_DETAIL = 18;

  public static final int ASSET_DATA_DETAIL__KEY = 0;

  public static final int ASSET_DATA_DETAIL__VALUE = 1;

  public static final int ASSET_DATA_DETAIL_FEATURE_COUNT = 2;

  /**
   * Enum and data type IDs continue after the classes, from 19 to 23. They have no feature
   * constants because they carry no structural features.
   */
  public static final int MERGE_ACTION = 20;

  /**
   * CLOSURE_ACTION is declared after MERGE_ACTION but has the lower ID, 19; Literals lists the two
   * in ID order.
   */
  public static final int CLOSURE_ACTION = 19;

  public static final int OBJECT = 21;

  /**
   * This is a data type classifier, since its getter returns EDataType. It differs from the
   * EATTRIBUTE reference features, which point at Ecore's own EAttribute meta objects.
   */
  public static final int ORG_ECLIPSE_EMF_ECORE_EATTRIBUTE = 22;

  public static final int JAVA_UTIL_MAP = 23;

  /**
   * Each getter returns the meta object that a classifier or feature constant numbers. The return
   * type, EClass, EAttribute or EReference, tells whether a feature holds plain values or points
   * to other objects.
   */
  public EClass getForwardReferenceRule();

  public EAttribute getForwardReferenceRule_TargetObjectAction();

  public EReference getForwardReferenceRule_EReference();

  public EReference getForwardReferenceRule_EClass();

  public EClass getInverseReferenceRule();

  public EAttribute getInverseReferenceRule_SourceObjectAction();

  public EReference getInverseReferenceRule_EReference();

  public EReference getInverseReferenceRule_EClass();

  public EClass getDefaultClosureRule();

  public EAttribute getDefaultClosureRule_ContainedObjectDefault();

  public EAttribute getDefaultClosureRule_ReferencedObjectDefault();

  public EAttribute getDefaultClosureRule_MandatoryObjectDefault();

  public EClass getClassClosureRule();

  public EReference getClassClosureRule_EClass();

  public EClass getDefaultMergeRule();

  public EAttribute getDefaultMergeRule_SingularAttributeDefault();

  public EAttribute getDefaultMergeRule_SingularContainmentRefDefault();

  public EAttribute getDefaultMergeRule_SingularNonContainmentRefDefault();

  public EAttribute getDefaultMergeRule_PluralAttributeDefault();

  public EAttribute getDefaultMergeRule_PluralContainmentRefDefault();

  public EAttribute getDefaultMergeRule_PluralNonContainmentRefDefault();

  /**
   * Only a class's own features get getters here, so the inherited merge action and class of an
   * attribute merge rule are read through getFeatureMergeRule_MergeAction and
   * getFeatureMergeRule_EClass.
   */
  public EClass getAttributeMergeRule();

  public EReference getAttributeMergeRule_EAttribute();

  /**
   * The six inherited defaults are read through the getDefaultMergeRule_ getters; only ECLASS has
   * a getter of its own.
   */
  public EClass getClassMergeRule();

  public EReference getClassMergeRule_EClass();

  public EClass getReferenceMergeRule();

  public EReference getReferenceMergeRule_EReference();

  public EClass getAttributeValueMap();

  public EReference getAttributeValueMap_ValuePairs();

  public EClass getAttributeValuePair();

  public EAttribute getAttributeValuePair_OldValue();

  public EAttribute getAttributeValuePair_NewValue();

  public EAttribute getAttributeValuePair_Alias();

  public EReference getAttributeValuePair_EAttribute();

  public EReference getAttributeValuePair_EClass();

  /**
   * No feature getters follow, because this class adds none; its three inherited defaults come
   * from the getDefaultClosureRule_ getters.
   */
  public EClass getGlobalDefaultClosureRule();

  /**
   * The getters are declared in a different order from the feature IDs; for example
   * getAssetClosureRules_ForwardReferenceRules returns feature 4 but is listed first.
   */
  public EClass getAssetClosureRules();

  public EReference getAssetClosureRules_ForwardReferenceRules();

  public EReference getAssetClosureRules_InverseReferenceRules();

  public EReference getAssetClosureRules_ClassRules();

  public EReference getAssetClosureRules_GlobalDefaultRule();

  public EAttribute getAssetClosureRules_MajorVersion();

  public EAttribute getAssetClosureRules_MinorVersion();

  public EAttribute getAssetClosureRules_XmetaEcoreVersion();

  /**
   * As with the closure rules, the getter order here does not follow the IDs: GlobalDefaultRule is
   * feature 3 but its getter comes last.
   */
  public EClass getAssetMergeRules();

  public EReference getAssetMergeRules_AttributeRules();

  public EReference getAssetMergeRules_ClassRules();

  public EReference getAssetMergeRules_ReferenceRules();

  public EAttribute getAssetMergeRules_MajorVersion();

  public EAttribute getAssetMergeRules_MinorVersion();

  public EAttribute getAssetMergeRules_XmetaEcoreVersion();

  public EReference getAssetMergeRules_GlobalDefaultRule();

  /**
   * Like getGlobalDefaultClosureRule, this has no feature getters, since all six of its features
   * are inherited from DEFAULT_MERGE_RULE.
   */
  public EClass getGlobalDefaultMergeRule();

  /**
   * The getter order does not reflect the classifier IDs: this class is ID 6 but its getters come
   * after those of IDs 13 and 14.
   */
  public EClass getFeatureMergeRule();

  public EAttribute getFeatureMergeRule_MergeAction();

  public EReference getFeatureMergeRule_EClass();

  public EClass getLinkPointMap();

  public EReference getLinkPointMap_ValuePairs();

  public EClass getIdentityPair();

  public EAttribute getIdentityPair_ImportIdentity();

  public EAttribute getIdentityPair_ExistingIdentity();

  public EAttribute getIdentityPair_Alias();

  public EClass getAssetDataDescriptor();

  public EAttribute getAssetDataDescriptor_SeedObjectRids();

  public EAttribute getAssetDataDescriptor_LinkPointRids();

  public EReference getAssetDataDescriptor_Details();

  public EClass getAssetDataDetail();

  public EAttribute getAssetDataDetail_Key();

  public EAttribute getAssetDataDetail_Value();

  /**
   * The enum literals are reached through the returned EEnum; this interface defines no constants
   * for them.
   */
  public EEnum getMergeAction();

  public EEnum getClosureAction();

  public EDataType getObject();

  public EDataType getorg_eclipse_emf_ecore_EAttribute();

  public EDataType getjava_util_Map();

  /**
   * The factory creates instances of this package's classes, and callers get it from the package
   * rather than building one directly.
   */
  public XMetaImportExportFactory getXMetaImportExportFactory();

  /**
   * The meta objects of each class, each feature of each class, each enum and each data type,
   * read from the registered package instance.
   */
  interface Literals {
    /**
     * Each field is filled from eINSTANCE when Literals is first initialised, so it holds the same
     * object the matching getter returns. These are not compile-time constants, so unlike the int
     * IDs they cannot serve as switch case labels.
     */
    EClass FORWARD_REFERENCE_RULE = eINSTANCE.getForwardReferenceRule();
    EAttribute FORWARD_REFERENCE_RULE__TARGET_OBJECT_ACTION = eINSTANCE.getForwardReferenceRule_TargetObjectAction();
    EReference FORWARD_REFERENCE_RULE__EREFERENCE = eINSTANCE.getForwardReferenceRule_EReference();
    EReference FORWARD_REFERENCE_RULE__ECLASS = eINSTANCE.getForwardReferenceRule_EClass();
    EClass INVERSE_REFERENCE_RULE = eINSTANCE.getInverseReferenceRule();
    EAttribute INVERSE_REFERENCE_RULE__SOURCE_OBJECT_ACTION = eINSTANCE.getInverseReferenceRule_SourceObjectAction();
    EReference INVERSE_REFERENCE_RULE__EREFERENCE = eINSTANCE.getInverseReferenceRule_EReference();
    EReference INVERSE_REFERENCE_RULE__ECLASS = eINSTANCE.getInverseReferenceRule_EClass();
    EClass DEFAULT_CLOSURE_RULE = eINSTANCE.getDefaultClosureRule();
    EAttribute DEFAULT_CLOSURE_RULE__CONTAINED_OBJECT_DEFAULT = eINSTANCE.getDefaultClosureRule_ContainedObjectDefault();
    EAttribute DEFAULT_CLOSURE_RULE__REFERENCED_OBJECT_DEFAULT = eINSTANCE.getDefaultClosureRule_ReferencedObjectDefault();
    EAttribute DEFAULT_CLOSURE_RULE__MANDATORY_OBJECT_DEFAULT = eINSTANCE.getDefaultClosureRule_MandatoryObjectDefault();
    EClass CLASS_CLOSURE_RULE = eINSTANCE.getClassClosureRule();
    EReference CLASS_CLOSURE_RULE__ECLASS = eINSTANCE.getClassClosureRule_EClass();
    EClass DEFAULT_MERGE_RULE = eINSTANCE.getDefaultMergeRule();
    EAttribute DEFAULT_MERGE_RULE__SINGULAR_ATTRIBUTE_DEFAULT = eINSTANCE.getDefaultMergeRule_SingularAttributeDefault();
    EAttribute DEFAULT_MERGE_RULE__SINGULAR_CONTAINMENT_REF_DEFAULT = eINSTANCE.getDefaultMergeRule_SingularContainmentRefDefault();
    EAttribute DEFAULT_MERGE_RULE__SINGULAR_NON_CONTAINMENT_REF_DEFAULT = eINSTANCE.getDefaultMergeRule_SingularNonContainmentRefDefault();
    EAttribute DEFAULT_MERGE_RULE__PLURAL_ATTRIBUTE_DEFAULT = eINSTANCE.getDefaultMergeRule_PluralAttributeDefault();
    EAttribute DEFAULT_MERGE_RULE__PLURAL_CONTAINMENT_REF_DEFAULT = eINSTANCE.getDefaultMergeRule_PluralContainmentRefDefault();
    EAttribute DEFAULT_MERGE_RULE__PLURAL_NON_CONTAINMENT_REF_DEFAULT = eINSTANCE.getDefaultMergeRule_PluralNonContainmentRefDefault();
    /**
     * As with the getters, only a class's own features appear; the inherited merge action and
     * class of ATTRIBUTE_MERGE_RULE are FEATURE_MERGE_RULE__MERGE_ACTION and
     * FEATURE_MERGE_RULE__ECLASS.
     */
    EClass ATTRIBUTE_MERGE_RULE = eINSTANCE.getAttributeMergeRule();
    EReference ATTRIBUTE_MERGE_RULE__EATTRIBUTE = eINSTANCE.getAttributeMergeRule_EAttribute();
    EClass FEATURE_MERGE_RULE = eINSTANCE.getFeatureMergeRule();
    EAttribute FEATURE_MERGE_RULE__MERGE_ACTION = eINSTANCE.getFeatureMergeRule_MergeAction();
    EReference FEATURE_MERGE_RULE__ECLASS = eINSTANCE.getFeatureMergeRule_EClass();
    /**
     * The six inherited defaults of CLASS_MERGE_RULE are the DEFAULT_MERGE_RULE__ fields above;
     * only its own ECLASS reference is listed here.
     */
    EClass CLASS_MERGE_RULE = eINSTANCE.getClassMergeRule();
    EReference CLASS_MERGE_RULE__ECLASS = eINSTANCE.getClassMergeRule_EClass();
    EClass REFERENCE_MERGE_RULE = eINSTANCE.getReferenceMergeRule();
    EReference REFERENCE_MERGE_RULE__EREFERENCE = eINSTANCE.getReferenceMergeRule_EReference();
    EClass ATTRIBUTE_VALUE_MAP = eINSTANCE.getAttributeValueMap();
    EReference ATTRIBUTE_VALUE_MAP__VALUE_PAIRS = eINSTANCE.getAttributeValueMap_ValuePairs();
    EClass ATTRIBUTE_VALUE_PAIR = eINSTANCE.getAttributeValuePair();
    EAttribute ATTRIBUTE_VALUE_PAIR__OLD_VALUE = eINSTANCE.getAttributeValuePair_OldValue();
    EAttribute ATTRIBUTE_VALUE_PAIR__NEW_VALUE = eINSTANCE.getAttributeValuePair_NewValue();
    EAttribute ATTRIBUTE_VALUE_PAIR__ALIAS = eINSTANCE.getAttributeValuePair_Alias();
    EReference ATTRIBUTE_VALUE_PAIR__EATTRIBUTE = eINSTANCE.getAttributeValuePair_EAttribute();
    EReference ATTRIBUTE_VALUE_PAIR__ECLASS = eINSTANCE.getAttributeValuePair_EClass();
    /**
     * This class has no feature fields of its own, for the same reason it has no feature getters.
     */
    EClass GLOBAL_DEFAULT_CLOSURE_RULE = eINSTANCE.getGlobalDefaultClosureRule();
    EClass ASSET_CLOSURE_RULES = eINSTANCE.getAssetClosureRules();
    EAttribute ASSET_CLOSURE_RULES__MAJOR_VERSION = eINSTANCE.getAssetClosureRules_MajorVersion();
    EAttribute ASSET_CLOSURE_RULES__MINOR_VERSION = eINSTANCE.getAssetClosureRules_MinorVersion();
    EAttribute ASSET_CLOSURE_RULES__XMETA_ECORE_VERSION = eINSTANCE.getAssetClosureRules_XmetaEcoreVersion();
    /**
     * These fields follow feature ID order, inverse rules (3) before forward rules (4), unlike the
     * getter declarations.
     */
    EReference ASSET_CLOSURE_RULES__INVERSE_REFERENCE_RULES = eINSTANCE.getAssetClosureRules_InverseReferenceRules();
    EReference ASSET_CLOSURE_RULES__FORWARD_REFERENCE_RULES = eINSTANCE.getAssetClosureRules_ForwardReferenceRules();
    EReference ASSET_CLOSURE_RULES__CLASS_RULES = eINSTANCE.getAssetClosureRules_ClassRules();
    EReference ASSET_CLOSURE_RULES__GLOBAL_DEFAULT_RULE = eINSTANCE.getAssetClosureRules_GlobalDefaultRule();
    EClass ASSET_MERGE_RULES = eINSTANCE.getAssetMergeRules();
    EAttribute ASSET_MERGE_RULES__MAJOR_VERSION = eINSTANCE.getAssetMergeRules_MajorVersion();
    EAttribute ASSET_MERGE_RULES__MINOR_VERSION = eINSTANCE.getAssetMergeRules_MinorVersion();
    EAttribute ASSET_MERGE_RULES__XMETA_ECORE_VERSION = eINSTANCE.getAssetMergeRules_XmetaEcoreVersion();
    /**
     * The merge rule fields are also in ID order: global default 3, reference rules 4, attribute
     * rules 5, class rules 6.
     */
    EReference ASSET_MERGE_RULES__GLOBAL_DEFAULT_RULE = eINSTANCE.getAssetMergeRules_GlobalDefaultRule();
    EReference ASSET_MERGE_RULES__REFERENCE_RULES = eINSTANCE.getAssetMergeRules_ReferenceRules();
    EReference ASSET_MERGE_RULES__ATTRIBUTE_RULES = eINSTANCE.getAssetMergeRules_AttributeRules();
    EReference ASSET_MERGE_RULES__CLASS_RULES = eINSTANCE.getAssetMergeRules_ClassRules();
    EClass GLOBAL_DEFAULT_MERGE_RULE = eINSTANCE.getGlobalDefaultMergeRule();
    EClass LINK_POINT_MAP = eINSTANCE.getLinkPointMap();
    EReference LINK_POINT_MAP__VALUE_PAIRS = eINSTANCE.getLinkPointMap_ValuePairs();
    EClass IDENTITY_PAIR = eINSTANCE.getIdentityPair();
    EAttribute IDENTITY_PAIR__IMPORT_IDENTITY = eINSTANCE.getIdentityPair_ImportIdentity();
    EAttribute IDENTITY_PAIR__EXISTING_IDENTITY = eINSTANCE.getIdentityPair_ExistingIdentity();
    EAttribute IDENTITY_PAIR__ALIAS = eINSTANCE.getIdentityPair_Alias();
    EClass ASSET_DATA_DESCRIPTOR = eINSTANCE.getAssetDataDescriptor();
    EAttribute ASSET_DATA_DESCRIPTOR__SEED_OBJECT_RIDS = eINSTANCE.getAssetDataDescriptor_SeedObjectRids();
    EAttribute ASSET_DATA_DESCRIPTOR__LINK_POINT_RIDS = eINSTANCE.getAssetDataDescriptor_LinkPointRids();
    EReference ASSET_DATA_DESCRIPTOR__DETAILS = eINSTANCE.getAssetDataDescriptor_Details();
    EClass ASSET_DATA_DETAIL = eINSTANCE.getAssetDataDetail();
    EAttribute ASSET_DATA_DETAIL__KEY = eINSTANCE.getAssetDataDetail_Key();
    EAttribute ASSET_DATA_DETAIL__VALUE = eINSTANCE.getAssetDataDetail_Value();
    /**
     * The two enums are listed in ID order, closure action (19) before merge action (20), with the
     * three data types after them up to ID 23.
     */
    EEnum CLOSURE_ACTION = eINSTANCE.getClosureAction();
    EEnum MERGE_ACTION = eINSTANCE.getMergeAction();
    EDataType OBJECT = eINSTANCE.getObject();
    EDataType ORG_ECLIPSE_EMF_ECORE_EATTRIBUTE = eINSTANCE.getorg_eclipse_emf_ecore_EAttribute();
    EDataType JAVA_UTIL_MAP = eINSTANCE.getjava_util_Map();
  }
}
