/*
 * Builds, at run time, the Ecore metamodel for a set of rule and mapping classes: closure rules,
 * merge rules, value and identity pairs, and asset data descriptors, plus two action enums and
 * three wrapped Java data types. The static init() is the entry point. It creates or reuses the
 * package object, runs createPackageContents to allocate every classifier and feature with numeric
 * IDs, then initializePackageContents to name them, wire supertypes, set types and multiplicities,
 * add enum literals and annotations, and finally freezes and registers the package under its
 * namespace URI. Each feature getter reads a fixed position in its class's local feature list, so
 * the getters, the creation order and the feature IDs must stay in step. Three guard flags stop
 * each building phase from repeating.
 */
package com.ibm.xmeta.shared.model.XMetaImportExport.impl;

import com.ibm.xmeta.shared.model.XMetaImportExport.AssetClosureRules;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetDataDescriptor;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetDataDetail;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetMergeRules;
import com.ibm.xmeta.shared.model.XMetaImportExport.AttributeMergeRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.AttributeValueMap;
import com.ibm.xmeta.shared.model.XMetaImportExport.AttributeValuePair;
import com.ibm.xmeta.shared.model.XMetaImportExport.ClassClosureRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.ClassMergeRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.ClosureAction;
import com.ibm.xmeta.shared.model.XMetaImportExport.DefaultClosureRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.DefaultMergeRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.FeatureMergeRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.ForwardReferenceRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.GlobalDefaultClosureRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.GlobalDefaultMergeRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.IdentityPair;
import com.ibm.xmeta.shared.model.XMetaImportExport.InverseReferenceRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.LinkPointMap;
import com.ibm.xmeta.shared.model.XMetaImportExport.MergeAction;
import com.ibm.xmeta.shared.model.XMetaImportExport.ReferenceMergeRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportFactory;
import com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportPackage;

import java.util.Map;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Extends EPackageImpl to inherit the createEClass, initEAttribute, addAnnotation and related
 * helpers, and the flag constants such as IS_ABSTRACT used below; model code sees it through the
 * XMetaImportExportPackage interface.
 */
public class XMetaImportExportPackageImpl extends EPackageImpl
		implements
			XMetaImportExportPackage {

	/**
	 * Classifier handles stay null until createPackageContents assigns them. Before that, a
	 * classifier getter returns null and a feature getter throws NullPointerException when it
	 * dereferences the field.
	 */
	private EClass forwardReferenceRuleEClass = null;

	private EClass inverseReferenceRuleEClass = null;

	private EClass defaultClosureRuleEClass = null;

	private EClass classClosureRuleEClass = null;

	private EClass defaultMergeRuleEClass = null;

	private EClass attributeMergeRuleEClass = null;

	private EClass featureMergeRuleEClass = null;

	private EClass classMergeRuleEClass = null;

	private EClass referenceMergeRuleEClass = null;

	private EClass attributeValueMapEClass = null;

	private EClass attributeValuePairEClass = null;

	private EClass globalDefaultClosureRuleEClass = null;

	private EClass assetClosureRulesEClass = null;

	private EClass assetMergeRulesEClass = null;

	private EClass globalDefaultMergeRuleEClass = null;

	private EClass linkPointMapEClass = null;

	private EClass identityPairEClass = null;

	private EClass assetDataDescriptorEClass = null;

	private EClass assetDataDetailEClass = null;

	/**
	 * Enum classifiers are created in createPackageContents and receive their literals in
	 * initializePackageContents. In EMF the first literal added becomes the default of any
	 * attribute typed by the enum that gives no default literal of its own.
	 */
	private EEnum closureActionEEnum = null;

	private EEnum mergeActionEEnum = null;

	/**
	 * Data types wrapping existing Java classes (Object, EAttribute, Map);
	 * initializePackageContents declares them with no generated instance class.
	 */
	private EDataType objectEDataType = null;

	private EDataType org_eclipse_emf_ecore_EAttributeEDataType = null;

	private EDataType java_util_MapEDataType = null;

	/**
	 * Private, so instances come only from init(). Passes the namespace URI and the factory
	 * singleton to EPackageImpl, which is what getXMetaImportExportFactory later returns.
	 */
	private XMetaImportExportPackageImpl() {
		super("http:///com/ibm/xmeta/shared/model/3/XMetaImportExport.ecore", XMetaImportExportFactory.eINSTANCE);
	}

	/**
	 * Static flag shared by every caller of init(); once true, init() stops building and returns
	 * whatever the global registry holds for the namespace URI.
	 */
	private static boolean isInited = false;

	/**
	 * Returns the fully built package, building it on the first call. The steps run in a fixed
	 * order: obtain an instance, create contents, initialize them, freeze, register.
	 * Initialization depends on creation because it reaches classes and features through fields
	 * and list positions that creation fills.
	 */
	public static XMetaImportExportPackage init() {
		// Later calls go through getEPackage, which resolves whatever is registered under the URI,
		// so they get the instance the first call put there.
		if (isInited)
			return (XMetaImportExportPackage) EPackage.Registry.INSTANCE
					.getEPackage("http:///com/ibm/xmeta/shared/model/3/XMetaImportExport.ecore");

		// The registry is a map whose values may be packages or lazy descriptors. The instanceof
		// test reuses an existing instance of this class; otherwise, including when a descriptor
		// sits under the key, a new one is built through the private constructor.
		XMetaImportExportPackageImpl theXMetaImportExportPackage = (XMetaImportExportPackageImpl) (EPackage.Registry.INSTANCE
				.get("http:///com/ibm/xmeta/shared/model/3/XMetaImportExport.ecore") instanceof XMetaImportExportPackageImpl
				? EPackage.Registry.INSTANCE.get("http:///com/ibm/xmeta/shared/model/3/XMetaImportExport.ecore")
				: new XMetaImportExportPackageImpl());

		// Set before the build steps, so a nested call to init() while contents are being built
		// does not start a second build but goes to the registry instead.
		isInited = true;

		// Allocates every classifier and feature with its ID. It must come before
		// initializePackageContents, whose getters read the lists filled here.
		theXMetaImportExportPackage.createPackageContents();

		// Fills in names, types, multiplicities, supertypes, enum literals and annotations on the
		// objects created by the previous step.
		theXMetaImportExportPackage.initializePackageContents();

		// Freezes the finished metamodel through the EPackageImpl hook; any change to classifiers
		// or features belongs before this call.
		theXMetaImportExportPackage.freeze();

		// Registering last puts the package in the registry only once it is fully built. The same
		// URI string appears in the constructor, init and initializePackageContents, so all of
		// them must change together.
		EPackage.Registry.INSTANCE.put("http:///com/ibm/xmeta/shared/model/3/XMetaImportExport.ecore",
				theXMetaImportExportPackage);
		return theXMetaImportExportPackage;
	}
	
	/**
	 * Classifier getters return the stored field as is. The feature getters below index
	 * getEStructuralFeatures(), which lists only the features declared on that class itself, in
	 * the order createPackageContents created them.
	 */
	public EClass getForwardReferenceRule() {
		return forwardReferenceRuleEClass;
	}

	/**
	 * Position 0 matches the first createEAttribute call for this class. Reordering those calls
	 * would make these casts return the wrong feature or fail with ClassCastException.
	 */
	public EAttribute getForwardReferenceRule_TargetObjectAction() {
		return (EAttribute) forwardReferenceRuleEClass.getEStructuralFeatures().get(0);
	}

	public EReference getForwardReferenceRule_EReference() {
		return (EReference) forwardReferenceRuleEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Position 2 is the optional eClass reference, created third for this class.
	 */
	public EReference getForwardReferenceRule_EClass() {
		return (EReference) forwardReferenceRuleEClass.getEStructuralFeatures().get(2);
	}

	public EClass getInverseReferenceRule() {
		return inverseReferenceRuleEClass;
	}

	/**
	 * Same three-feature layout as ForwardReferenceRule: the action attribute at 0, the required
	 * eReference at 1 and the optional eClass at 2.
	 */
	public EAttribute getInverseReferenceRule_SourceObjectAction() {
		return (EAttribute) inverseReferenceRuleEClass.getEStructuralFeatures().get(0);
	}

	public EReference getInverseReferenceRule_EReference() {
		return (EReference) inverseReferenceRuleEClass.getEStructuralFeatures().get(1);
	}

	public EReference getInverseReferenceRule_EClass() {
		return (EReference) inverseReferenceRuleEClass.getEStructuralFeatures().get(2);
	}

	public EClass getDefaultClosureRule() {
		return defaultClosureRuleEClass;
	}

	/**
	 * DefaultClosureRule is abstract. Its three action attributes are inherited by
	 * ClassClosureRule and GlobalDefaultClosureRule, and these same getters return them for those
	 * subclasses.
	 */
	public EAttribute getDefaultClosureRule_ContainedObjectDefault() {
		return (EAttribute) defaultClosureRuleEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getDefaultClosureRule_ReferencedObjectDefault() {
		return (EAttribute) defaultClosureRuleEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getDefaultClosureRule_MandatoryObjectDefault() {
		return (EAttribute) defaultClosureRuleEClass.getEStructuralFeatures().get(2);
	}

	public EClass getClassClosureRule() {
		return classClosureRuleEClass;
	}

	/**
	 * Index 0 of the local list even though the feature was created with ID 3. IDs 0 to 2 belong
	 * to the three features inherited from DefaultClosureRule, while the local list holds only the
	 * one declared here.
	 */
	public EReference getClassClosureRule_EClass() {
		return (EReference) classClosureRuleEClass.getEStructuralFeatures().get(0);
	}

	public EClass getDefaultMergeRule() {
		return defaultMergeRuleEClass;
	}

	/**
	 * Positions 0 to 5 follow the six createEAttribute calls. ClassMergeRule and
	 * GlobalDefaultMergeRule inherit all six, which is why ClassMergeRule's own feature is created
	 * with ID 6.
	 */
	public EAttribute getDefaultMergeRule_SingularAttributeDefault() {
		return (EAttribute) defaultMergeRuleEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getDefaultMergeRule_SingularContainmentRefDefault() {
		return (EAttribute) defaultMergeRuleEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getDefaultMergeRule_SingularNonContainmentRefDefault() {
		return (EAttribute) defaultMergeRuleEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getDefaultMergeRule_PluralAttributeDefault() {
		return (EAttribute) defaultMergeRuleEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getDefaultMergeRule_PluralContainmentRefDefault() {
		return (EAttribute) defaultMergeRuleEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getDefaultMergeRule_PluralNonContainmentRefDefault() {
		return (EAttribute) defaultMergeRuleEClass.getEStructuralFeatures().get(5);
	}

	public EClass getAttributeMergeRule() {
		return attributeMergeRuleEClass;
	}

	/**
	 * Local index 0 but feature ID 2, because FeatureMergeRule gives every AttributeMergeRule its
	 * mergeAction (ID 0) and eClass (ID 1).
	 */
	public EReference getAttributeMergeRule_EAttribute() {
		return (EReference) attributeMergeRuleEClass.getEStructuralFeatures().get(0);
	}

	public EClass getFeatureMergeRule() {
		return featureMergeRuleEClass;
	}

	/**
	 * The abstract FeatureMergeRule owns the mergeAction attribute and the optional eClass
	 * reference shared by AttributeMergeRule and ReferenceMergeRule.
	 */
	public EAttribute getFeatureMergeRule_MergeAction() {
		return (EAttribute) featureMergeRuleEClass.getEStructuralFeatures().get(0);
	}

	public EReference getFeatureMergeRule_EClass() {
		return (EReference) featureMergeRuleEClass.getEStructuralFeatures().get(1);
	}

	public EClass getClassMergeRule() {
		return classMergeRuleEClass;
	}

	/**
	 * Local index 0 and feature ID 6, since the six DefaultMergeRule defaults come first in a
	 * ClassMergeRule.
	 */
	public EReference getClassMergeRule_EClass() {
		return (EReference) classMergeRuleEClass.getEStructuralFeatures().get(0);
	}

	public EClass getReferenceMergeRule() {
		return referenceMergeRuleEClass;
	}

	/**
	 * Same layout as AttributeMergeRule: local index 0 and feature ID 2, after the two inherited
	 * FeatureMergeRule features.
	 */
	public EReference getReferenceMergeRule_EReference() {
		return (EReference) referenceMergeRuleEClass.getEStructuralFeatures().get(0);
	}

	public EClass getAttributeValueMap() {
		return attributeValueMapEClass;
	}

	/**
	 * Unbounded containment list of AttributeValuePair objects.
	 */
	public EReference getAttributeValueMap_ValuePairs() {
		return (EReference) attributeValueMapEClass.getEStructuralFeatures().get(0);
	}

	public EClass getAttributeValuePair() {
		return attributeValuePairEClass;
	}

	/**
	 * The pair's five features: three attributes at positions 0 to 2, then the required eAttribute
	 * and eClass references at 3 and 4, matching the creation order.
	 */
	public EAttribute getAttributeValuePair_OldValue() {
		return (EAttribute) attributeValuePairEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getAttributeValuePair_NewValue() {
		return (EAttribute) attributeValuePairEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getAttributeValuePair_Alias() {
		return (EAttribute) attributeValuePairEClass.getEStructuralFeatures().get(2);
	}

	public EReference getAttributeValuePair_EAttribute() {
		return (EReference) attributeValuePairEClass.getEStructuralFeatures().get(3);
	}

	public EReference getAttributeValuePair_EClass() {
		return (EReference) attributeValuePairEClass.getEStructuralFeatures().get(4);
	}

	/**
	 * GlobalDefaultClosureRule declares no features of its own, so it has no feature getters; all
	 * it carries comes from DefaultClosureRule.
	 */
	public EClass getGlobalDefaultClosureRule() {
		return globalDefaultClosureRuleEClass;
	}

	public EClass getAssetClosureRules() {
		return assetClosureRulesEClass;
	}

	/**
	 * AssetClosureRules and AssetMergeRules share one shape: three string version attributes at
	 * positions 0 to 2, then four containment references at 3 to 6, though their reference order
	 * differs.
	 */
	public EAttribute getAssetClosureRules_MajorVersion() {
		return (EAttribute) assetClosureRulesEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getAssetClosureRules_MinorVersion() {
		return (EAttribute) assetClosureRulesEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getAssetClosureRules_XmetaEcoreVersion() {
		return (EAttribute) assetClosureRulesEClass.getEStructuralFeatures().get(2);
	}

	public EReference getAssetClosureRules_InverseReferenceRules() {
		return (EReference) assetClosureRulesEClass.getEStructuralFeatures().get(3);
	}

	public EReference getAssetClosureRules_ForwardReferenceRules() {
		return (EReference) assetClosureRulesEClass.getEStructuralFeatures().get(4);
	}

	public EReference getAssetClosureRules_ClassRules() {
		return (EReference) assetClosureRulesEClass.getEStructuralFeatures().get(5);
	}

	/**
	 * Single-valued containment holding at most one global default rule, unlike the three rule
	 * lists before it.
	 */
	public EReference getAssetClosureRules_GlobalDefaultRule() {
		return (EReference) assetClosureRulesEClass.getEStructuralFeatures().get(6);
	}

	public EClass getAssetMergeRules() {
		return assetMergeRulesEClass;
	}

	public EAttribute getAssetMergeRules_MajorVersion() {
		return (EAttribute) assetMergeRulesEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getAssetMergeRules_MinorVersion() {
		return (EAttribute) assetMergeRulesEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getAssetMergeRules_XmetaEcoreVersion() {
		return (EAttribute) assetMergeRulesEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * In AssetMergeRules the global default rule comes first among the references, at position 3,
	 * and the rule lists follow at 4 to 6.
	 */
	public EReference getAssetMergeRules_GlobalDefaultRule() {
		return (EReference) assetMergeRulesEClass.getEStructuralFeatures().get(3);
	}

	public EReference getAssetMergeRules_ReferenceRules() {
		return (EReference) assetMergeRulesEClass.getEStructuralFeatures().get(4);
	}

	public EReference getAssetMergeRules_AttributeRules() {
		return (EReference) assetMergeRulesEClass.getEStructuralFeatures().get(5);
	}

	public EReference getAssetMergeRules_ClassRules() {
		return (EReference) assetMergeRulesEClass.getEStructuralFeatures().get(6);
	}

	/**
	 * Like GlobalDefaultClosureRule, it has no features of its own and relies on the six inherited
	 * from DefaultMergeRule.
	 */
	public EClass getGlobalDefaultMergeRule() {
		return globalDefaultMergeRuleEClass;
	}

	public EClass getLinkPointMap() {
		return linkPointMapEClass;
	}

	/**
	 * Unbounded containment list of IdentityPair objects.
	 */
	public EReference getLinkPointMap_ValuePairs() {
		return (EReference) linkPointMapEClass.getEStructuralFeatures().get(0);
	}

	public EClass getIdentityPair() {
		return identityPairEClass;
	}

	/**
	 * IdentityPair's three attributes: two identity strings at 0 and 1, and the boolean alias at
	 * 2.
	 */
	public EAttribute getIdentityPair_ImportIdentity() {
		return (EAttribute) identityPairEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getIdentityPair_ExistingIdentity() {
		return (EAttribute) identityPairEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getIdentityPair_Alias() {
		return (EAttribute) identityPairEClass.getEStructuralFeatures().get(2);
	}

	public EClass getAssetDataDescriptor() {
		return assetDataDescriptorEClass;
	}

	/**
	 * Both rid attributes are multi-valued string lists (upper bound -1), not single strings.
	 */
	public EAttribute getAssetDataDescriptor_SeedObjectRids() {
		return (EAttribute) assetDataDescriptorEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getAssetDataDescriptor_LinkPointRids() {
		return (EAttribute) assetDataDescriptorEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Unbounded containment list of AssetDataDetail key and value entries.
	 */
	public EReference getAssetDataDescriptor_Details() {
		return (EReference) assetDataDescriptorEClass.getEStructuralFeatures().get(2);
	}

	public EClass getAssetDataDetail() {
		return assetDataDetailEClass;
	}

	public EAttribute getAssetDataDetail_Key() {
		return (EAttribute) assetDataDetailEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getAssetDataDetail_Value() {
		return (EAttribute) assetDataDetailEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * The enum and data type getters return fields set in createPackageContents and are null
	 * before that phase runs.
	 */
	public EEnum getClosureAction() {
		return closureActionEEnum;
	}

	public EEnum getMergeAction() {
		return mergeActionEEnum;
	}

	public EDataType getObject() {
		return objectEDataType;
	}

	public EDataType getorg_eclipse_emf_ecore_EAttribute() {
		return org_eclipse_emf_ecore_EAttributeEDataType;
	}

	public EDataType getjava_util_Map() {
		return java_util_MapEDataType;
	}

	/**
	 * Casts the factory stored by the constructor. The cast holds because the constructor only
	 * ever receives XMetaImportExportFactory.eINSTANCE.
	 */
	public XMetaImportExportFactory getXMetaImportExportFactory() {
		return (XMetaImportExportFactory) getEFactoryInstance();
	}

	/**
	 * Per-instance guard. Together with isInitialized, it lets init() reuse an already registered
	 * instance without redoing either phase.
	 */
	private boolean isCreated = false;

	/**
	 * Allocates empty classifiers and features only; names, types and supertypes come later.
	 * Classifier IDs run from 0 to 23 in this order (19 classes, then 2 enums, then 3 data types),
	 * and feature IDs count inherited features first. Inserting a classifier or feature therefore
	 * means renumbering everything after it and keeping the getters' list positions in step.
	 */
	public void createPackageContents() {
		if (isCreated)
			return;
		// The flag is set before building, so a repeated call on the same instance returns at
		// once.
		isCreated = true;

		// Each createEAttribute or createEReference call appends to this class's local feature
		// list, so the call order fixes the positions the getters read.
		forwardReferenceRuleEClass = createEClass(0);
		createEAttribute(forwardReferenceRuleEClass, 0);
		createEReference(forwardReferenceRuleEClass, 1);
		createEReference(forwardReferenceRuleEClass, 2);

		inverseReferenceRuleEClass = createEClass(1);
		createEAttribute(inverseReferenceRuleEClass, 0);
		createEReference(inverseReferenceRuleEClass, 1);
		createEReference(inverseReferenceRuleEClass, 2);

		// The three ClosureAction defaults get IDs 0 to 2, and subclasses number their own
		// features after them.
		defaultClosureRuleEClass = createEClass(2);
		createEAttribute(defaultClosureRuleEClass, 0);
		createEAttribute(defaultClosureRuleEClass, 1);
		createEAttribute(defaultClosureRuleEClass, 2);

		// ID 3 rather than 0, because DefaultClosureRule becomes the supertype in
		// initializePackageContents and supplies features 0 to 2.
		classClosureRuleEClass = createEClass(3);
		createEReference(classClosureRuleEClass, 3);

		// Abstract base for the merge rules; its six action attributes become inherited features 0
		// to 5 of ClassMergeRule and GlobalDefaultMergeRule.
		defaultMergeRuleEClass = createEClass(4);
		createEAttribute(defaultMergeRuleEClass, 0);
		createEAttribute(defaultMergeRuleEClass, 1);
		createEAttribute(defaultMergeRuleEClass, 2);
		createEAttribute(defaultMergeRuleEClass, 3);
		createEAttribute(defaultMergeRuleEClass, 4);
		createEAttribute(defaultMergeRuleEClass, 5);

		// ID 2 because FeatureMergeRule, created next with features 0 and 1, is its supertype.
		attributeMergeRuleEClass = createEClass(5);
		createEReference(attributeMergeRuleEClass, 2);

		featureMergeRuleEClass = createEClass(6);
		createEAttribute(featureMergeRuleEClass, 0);
		createEReference(featureMergeRuleEClass, 1);

		// ID 6, one past the six features inherited from DefaultMergeRule.
		classMergeRuleEClass = createEClass(7);
		createEReference(classMergeRuleEClass, 6);

		// Also ID 2, after FeatureMergeRule's two features, the same as AttributeMergeRule.
		referenceMergeRuleEClass = createEClass(8);
		createEReference(referenceMergeRuleEClass, 2);

		attributeValueMapEClass = createEClass(9);
		createEReference(attributeValueMapEClass, 0);

		attributeValuePairEClass = createEClass(10);
		createEAttribute(attributeValuePairEClass, 0);
		createEAttribute(attributeValuePairEClass, 1);
		createEAttribute(attributeValuePairEClass, 2);
		createEReference(attributeValuePairEClass, 3);
		createEReference(attributeValuePairEClass, 4);

		// No features are created here; this class gets its content entirely from its
		// DefaultClosureRule supertype.
		globalDefaultClosureRuleEClass = createEClass(11);

		assetClosureRulesEClass = createEClass(12);
		createEAttribute(assetClosureRulesEClass, 0);
		createEAttribute(assetClosureRulesEClass, 1);
		createEAttribute(assetClosureRulesEClass, 2);
		createEReference(assetClosureRulesEClass, 3);
		createEReference(assetClosureRulesEClass, 4);
		createEReference(assetClosureRulesEClass, 5);
		createEReference(assetClosureRulesEClass, 6);

		assetMergeRulesEClass = createEClass(13);
		createEAttribute(assetMergeRulesEClass, 0);
		createEAttribute(assetMergeRulesEClass, 1);
		createEAttribute(assetMergeRulesEClass, 2);
		createEReference(assetMergeRulesEClass, 3);
		createEReference(assetMergeRulesEClass, 4);
		createEReference(assetMergeRulesEClass, 5);
		createEReference(assetMergeRulesEClass, 6);

		// Featureless like GlobalDefaultClosureRule; its content comes from DefaultMergeRule.
		globalDefaultMergeRuleEClass = createEClass(14);

		linkPointMapEClass = createEClass(15);
		createEReference(linkPointMapEClass, 0);

		identityPairEClass = createEClass(16);
		createEAttribute(identityPairEClass, 0);
		createEAttribute(identityPairEClass, 1);
		createEAttribute(identityPairEClass, 2);

		assetDataDescriptorEClass = createEClass(17);
		createEAttribute(assetDataDescriptorEClass, 0);
		createEAttribute(assetDataDescriptorEClass, 1);
		createEReference(assetDataDescriptorEClass, 2);

		assetDataDetailEClass = createEClass(18);
		createEAttribute(assetDataDetailEClass, 0);
		createEAttribute(assetDataDetailEClass, 1);

		// The enums and data types continue the classifier ID sequence after the 19 classes, at 19
		// to 23.
		closureActionEEnum = createEEnum(19);
		mergeActionEEnum = createEEnum(20);

		objectEDataType = createEDataType(21);
		org_eclipse_emf_ecore_EAttributeEDataType = createEDataType(22);
		java_util_MapEDataType = createEDataType(23);
	}

	/**
	 * Per-instance guard for the second phase, paired with isCreated.
	 */
	private boolean isInitialized = false;

	/**
	 * Requires createPackageContents to have run, because every getter used here reads a field or
	 * list that phase filled. Supertypes are set first, then each class is initialized with its
	 * instance interface, abstract flag and features, then come the enum literals, data types, the
	 * resource and the annotations.
	 */
	public void initializePackageContents() {
		if (isInitialized)
			return;
		isInitialized = true;

		// Sets the name, prefix and namespace URI; the URI must match the key init() registers
		// under.
		setName("XMetaImportExport");
		setNsPrefix("XMetaImportExport");
		setNsURI("http:///com/ibm/xmeta/shared/model/3/XMetaImportExport.ecore");

		// Six inheritance links, added before the classes are initialized. They must agree with
		// the feature IDs chosen in createPackageContents: 3 for ClassClosureRule, 2 for the
		// attribute and reference merge rules, and 6 for ClassMergeRule.
		classClosureRuleEClass.getESuperTypes().add(this.getDefaultClosureRule());
		attributeMergeRuleEClass.getESuperTypes().add(this.getFeatureMergeRule());
		classMergeRuleEClass.getESuperTypes().add(this.getDefaultMergeRule());
		referenceMergeRuleEClass.getESuperTypes().add(this.getFeatureMergeRule());
		globalDefaultClosureRuleEClass.getESuperTypes().add(this.getDefaultClosureRule());
		globalDefaultMergeRuleEClass.getESuperTypes().add(this.getDefaultMergeRule());

		// initEClass takes the classifier, its generated Java interface and its model name, then
		// the abstract, interface and generated-instance-class flags; this class is concrete.
		initEClass(forwardReferenceRuleEClass, ForwardReferenceRule.class, "ForwardReferenceRule", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Enum-typed, 0..1 and unsettable, so an object can tell an action never set from one
		// explicitly set. While unset it reads as DEFAULT, the enum's first literal, since no
		// default literal is given.
		initEAttribute(getForwardReferenceRule_TargetObjectAction(), this.getClosureAction(),
				"targetObjectAction", null, 0, 1, ForwardReferenceRule.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// A lower bound of 1 marks the reference as required. It points at an EReference of the
		// Ecore metamodel, is not a containment, and resolves proxies, so its target may live in
		// another resource.
		initEReference(getForwardReferenceRule_EReference(), ecorePackage.getEReference(), null, "eReference",
				null, 1, 1, ForwardReferenceRule.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// An optional (0..1) EClass, configured otherwise like the eReference above.
		initEReference(getForwardReferenceRule_EClass(), ecorePackage.getEClass(), null, "eClass", null, 0, 1,
				ForwardReferenceRule.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(inverseReferenceRuleEClass, InverseReferenceRule.class, "InverseReferenceRule", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Mirrors the forward rule: an unsettable ClosureAction attribute named
		// sourceObjectAction, then the same required eReference and optional eClass.
		initEAttribute(getInverseReferenceRule_SourceObjectAction(), this.getClosureAction(),
				"sourceObjectAction", null, 0, 1, InverseReferenceRule.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getInverseReferenceRule_EReference(), ecorePackage.getEReference(), null, "eReference",
				null, 1, 1, InverseReferenceRule.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getInverseReferenceRule_EClass(), ecorePackage.getEClass(), null, "eClass", null, 0, 1,
				InverseReferenceRule.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// IS_ABSTRACT means no DefaultClosureRule can be created directly; only its subclasses are
		// instantiated.
		initEClass(defaultClosureRuleEClass, DefaultClosureRule.class, "DefaultClosureRule", IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// All three defaults are unsettable ClosureAction attributes, so each reads as DEFAULT
		// until it is set and can be unset again.
		initEAttribute(getDefaultClosureRule_ContainedObjectDefault(), this.getClosureAction(),
				"containedObjectDefault", null, 0, 1, DefaultClosureRule.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDefaultClosureRule_ReferencedObjectDefault(), this.getClosureAction(),
				"referencedObjectDefault", null, 0, 1, DefaultClosureRule.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDefaultClosureRule_MandatoryObjectDefault(), this.getClosureAction(),
				"mandatoryObjectDefault", null, 0, 1, DefaultClosureRule.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(classClosureRuleEClass, ClassClosureRule.class, "ClassClosureRule", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Required (lower bound 1), unlike the optional eClass on the reference rules.
		initEReference(getClassClosureRule_EClass(), ecorePackage.getEClass(), null, "eClass", null, 1, 1,
				ClassClosureRule.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Also abstract; its six MergeAction attributes read as IMPORTED_DATA, the first literal
		// added below, while unset.
		initEClass(defaultMergeRuleEClass, DefaultMergeRule.class, "DefaultMergeRule", IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getDefaultMergeRule_SingularAttributeDefault(), this.getMergeAction(),
				"singularAttributeDefault", null, 0, 1, DefaultMergeRule.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDefaultMergeRule_SingularContainmentRefDefault(), this.getMergeAction(),
				"singularContainmentRefDefault", null, 0, 1, DefaultMergeRule.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDefaultMergeRule_SingularNonContainmentRefDefault(), this.getMergeAction(),
				"singularNonContainmentRefDefault", null, 0, 1, DefaultMergeRule.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDefaultMergeRule_PluralAttributeDefault(), this.getMergeAction(),
				"pluralAttributeDefault", null, 0, 1, DefaultMergeRule.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDefaultMergeRule_PluralContainmentRefDefault(), this.getMergeAction(),
				"pluralContainmentRefDefault", null, 0, 1, DefaultMergeRule.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDefaultMergeRule_PluralNonContainmentRefDefault(), this.getMergeAction(),
				"pluralNonContainmentRefDefault", null, 0, 1, DefaultMergeRule.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(attributeMergeRuleEClass, AttributeMergeRule.class, "AttributeMergeRule", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The required target is an EAttribute of the Ecore metamodel, referenced without
		// containment.
		initEReference(getAttributeMergeRule_EAttribute(), ecorePackage.getEAttribute(), null, "eAttribute",
				null, 1, 1, AttributeMergeRule.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Abstract intermediate class for the attribute and reference merge rules.
		initEClass(featureMergeRuleEClass, FeatureMergeRule.class, "FeatureMergeRule", IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// Unsettable, so an unset mergeAction is distinguishable from an explicit IMPORTED_DATA.
		initEAttribute(getFeatureMergeRule_MergeAction(), this.getMergeAction(), "mergeAction", null, 0, 1,
				FeatureMergeRule.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getFeatureMergeRule_EClass(), ecorePackage.getEClass(), null, "eClass", null, 0, 1,
				FeatureMergeRule.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(classMergeRuleEClass, ClassMergeRule.class, "ClassMergeRule", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// Required eClass for a ClassMergeRule, while the eClass inherited from FeatureMergeRule
		// is optional.
		initEReference(getClassMergeRule_EClass(), ecorePackage.getEClass(), null, "eClass", null, 1, 1,
				ClassMergeRule.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(referenceMergeRuleEClass, ReferenceMergeRule.class, "ReferenceMergeRule", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getReferenceMergeRule_EReference(), ecorePackage.getEReference(), null, "eReference",
				null, 1, 1, ReferenceMergeRule.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(attributeValueMapEClass, AttributeValueMap.class, "AttributeValueMap", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// IS_COMPOSITE with upper bound -1 lets the map own any number of pairs. Proxies are not
		// resolved for contained objects.
		initEReference(getAttributeValueMap_ValuePairs(), this.getAttributeValuePair(), null, "valuePairs", null,
				0, -1, AttributeValueMap.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(attributeValuePairEClass, AttributeValuePair.class, "AttributeValuePair", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// These string attributes are not unsettable, unlike the action attributes, so null and
		// unset are not told apart.
		initEAttribute(this.getAttributeValuePair_OldValue(), ecorePackage.getEString(), "oldValue", null,
				0, 1, AttributeValuePair.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(this.getAttributeValuePair_NewValue(), ecorePackage.getEString(), "newValue", null, 0,
				1, AttributeValuePair.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Boolean with default literal "true", so a new pair reports alias as true until it is
		// changed. IdentityPair's alias below uses the same default.
		initEAttribute(this.getAttributeValuePair_Alias(), ecorePackage.getEBoolean(), "alias", "true", 0, 1,
				AttributeValuePair.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(this.getAttributeValuePair_EAttribute(), ecorePackage.getEAttribute(), null,
				"eAttribute", null, 1, 1, AttributeValuePair.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The pair carries two required metamodel references: the attribute and the class.
		initEReference(getAttributeValuePair_EClass(), ecorePackage.getEClass(), null, "eClass", null, 1, 1,
				AttributeValuePair.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// No features to initialize; the content is inherited from DefaultClosureRule.
		initEClass(globalDefaultClosureRuleEClass, GlobalDefaultClosureRule.class, "GlobalDefaultClosureRule",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		// The version attributes are plain optional strings.
		initEClass(assetClosureRulesEClass, AssetClosureRules.class, "AssetClosureRules", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(this.getAssetClosureRules_MajorVersion(), ecorePackage.getEString(), "majorVersion",
				null, 0, 1, AssetClosureRules.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getAssetClosureRules_MinorVersion(), ecorePackage.getEString(), "minorVersion", null,
				0, 1, AssetClosureRules.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getAssetClosureRules_XmetaEcoreVersion(), ecorePackage.getEString(), "xmetaEcoreVersion",
				null, 0, 1, AssetClosureRules.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Three unbounded containment lists and one single containment, all owned by the
		// AssetClosureRules object.
		initEReference(getAssetClosureRules_InverseReferenceRules(), this.getInverseReferenceRule(), null,
				"inverseReferenceRules", null, 0, -1, AssetClosureRules.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEReference(getAssetClosureRules_ForwardReferenceRules(), this.getForwardReferenceRule(), null,
				"forwardReferenceRules", null, 0, -1, AssetClosureRules.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEReference(getAssetClosureRules_ClassRules(), this.getClassClosureRule(), null, "classRules", null,
				0, -1, AssetClosureRules.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getAssetClosureRules_GlobalDefaultRule(), this.getGlobalDefaultClosureRule(), null,
				"globalDefaultRule", null, 0, 1, AssetClosureRules.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		initEClass(assetMergeRulesEClass, AssetMergeRules.class, "AssetMergeRules", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getAssetMergeRules_MajorVersion(), ecorePackage.getEString(), "majorVersion", null,
				0, 1, AssetMergeRules.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getAssetMergeRules_MinorVersion(), ecorePackage.getEString(), "minorVersion", null,
				0, 1, AssetMergeRules.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getAssetMergeRules_XmetaEcoreVersion(), ecorePackage.getEString(), "xmetaEcoreVersion",
				null, 0, 1, AssetMergeRules.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The merge rules object owns at most one GlobalDefaultMergeRule and unbounded lists of
		// reference, attribute and class rules.
		initEReference(getAssetMergeRules_GlobalDefaultRule(), this.getGlobalDefaultMergeRule(), null,
				"globalDefaultRule", null, 0, 1, AssetMergeRules.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEReference(getAssetMergeRules_ReferenceRules(), this.getReferenceMergeRule(), null, "referenceRules",
				null, 0, -1, AssetMergeRules.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getAssetMergeRules_AttributeRules(), this.getAttributeMergeRule(), null,
				"attributeRules", null, 0, -1, AssetMergeRules.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEReference(getAssetMergeRules_ClassRules(), this.getClassMergeRule(), null, "classRules", null, 0,
				-1, AssetMergeRules.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(globalDefaultMergeRuleEClass, GlobalDefaultMergeRule.class, "GlobalDefaultMergeRule",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(linkPointMapEClass, LinkPointMap.class, "LinkPointMap", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// IdentityPair objects are contained here, in any number, just as AttributeValueMap
		// contains AttributeValuePair objects.
		initEReference(getLinkPointMap_ValuePairs(), this.getIdentityPair(), null, "valuePairs", null, 0, -1,
				LinkPointMap.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(identityPairEClass, IdentityPair.class, "IdentityPair", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getIdentityPair_ImportIdentity(), ecorePackage.getEString(), "importIdentity", null,
				0, 1, IdentityPair.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getIdentityPair_ExistingIdentity(), ecorePackage.getEString(), "existingIdentity",
				null, 0, 1, IdentityPair.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getIdentityPair_Alias(), ecorePackage.getEBoolean(), "alias", "true", 0, 1,
				IdentityPair.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		initEClass(assetDataDescriptorEClass, AssetDataDescriptor.class, "AssetDataDescriptor", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// An upper bound of -1 turns these string attributes into lists of values.
		initEAttribute(getAssetDataDescriptor_SeedObjectRids(), ecorePackage.getEString(), "seedObjectRids",
				null, 0, -1, AssetDataDescriptor.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getAssetDataDescriptor_LinkPointRids(), ecorePackage.getEString(), "linkPointRids",
				null, 0, -1, AssetDataDescriptor.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Details are owned by the descriptor, with no upper limit.
		initEReference(getAssetDataDescriptor_Details(), this.getAssetDataDetail(), null, "details", null, 0,
				-1, AssetDataDescriptor.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(assetDataDetailEClass, AssetDataDetail.class, "AssetDataDetail", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getAssetDataDetail_Key(), ecorePackage.getEString(), "key", null, 0, 1,
				AssetDataDetail.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getAssetDataDetail_Value(), ecorePackage.getEString(), "value", null, 0, 1,
				AssetDataDetail.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Literal order matters: DEFAULT, added first, is the default of every ClosureAction
		// attribute above.
		initEEnum(closureActionEEnum, ClosureAction.class, "ClosureAction");
		addEEnumLiteral(closureActionEEnum, ClosureAction.DEFAULT);
		addEEnumLiteral(closureActionEEnum, ClosureAction.LINKPOINT);
		addEEnumLiteral(closureActionEEnum, ClosureAction.INCLUDE);
		addEEnumLiteral(closureActionEEnum, ClosureAction.EXCLUDE);
		addEEnumLiteral(closureActionEEnum, ClosureAction.ALWAYS_INCLUDE);

		// IMPORTED_DATA, added first, is likewise the default of each MergeAction attribute.
		initEEnum(mergeActionEEnum, MergeAction.class, "MergeAction");
		addEEnumLiteral(mergeActionEEnum, MergeAction.IMPORTED_DATA);
		addEEnumLiteral(mergeActionEEnum, MergeAction.EXISTING_DATA);
		addEEnumLiteral(mergeActionEEnum, MergeAction.COMBINED_DATA);
		addEEnumLiteral(mergeActionEEnum, MergeAction.IMPORTED_DATA_IF_NOT_NULL);
		addEEnumLiteral(mergeActionEEnum, MergeAction.EXISTING_DATA_IF_NOT_NULL);

		// Three serializable data types over existing Java classes, hence
		// !IS_GENERATED_INSTANCE_CLASS.
		initEDataType(objectEDataType, Object.class, "Object", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
		initEDataType(org_eclipse_emf_ecore_EAttributeEDataType, EAttribute.class,
				"org_eclipse_emf_ecore_EAttribute", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
		initEDataType(java_util_MapEDataType, Map.class, "java_util_Map", IS_SERIALIZABLE,
				!IS_GENERATED_INSTANCE_CLASS);

		// Creates a resource under the namespace URI and places this package in it, so the package
		// and its contents have a containing resource.
		createResource("http:///com/ibm/xmeta/shared/model/3/XMetaImportExport.ecore");

		// Runs last, attaching XMeta annotations to the package and to features that are fully
		// initialized by now.
		createXMetaAnnotations();
	}

	/**
	 * Attaches annotations with source "XMeta". Each String array is read as alternating key and
	 * value entries stored in the annotation's details. Only features passed to addAnnotation here
	 * receive a detail; the others carry none.
	 */
	protected void createXMetaAnnotations() {
		String source = "XMeta";	
		addAnnotation
		  (this, 
		   source, 
		   new String[] {
			 "authoringTool", "Metadata Architect",
			 "authoringToolVersion", "2.5.1.20101209-000003-56",
			 "copyright", "Copyright Northwind Labs, all rights reserved 2011",
			 "basePackage", "com.ibm.xmeta.shared.model",
			 "majorVersion", "3",
			 "minorVersion", "2",
			 "referencesOrderedDefault", "true",
			 "updateModelAPISource", "true",
			 "standardEcore", "true",
			 "mdsdkVersion", "2.5.1"
		   });			
		// Many reference features, both containment and non-containment, get the intermediateTable
		// detail set to "true". This method only records it; whatever reads the XMeta annotations
		// decides its effect.
		addAnnotation
		  (getForwardReferenceRule_EReference(), 
		   source, 
		   new String[] {
			 "intermediateTable", "true"
		   });			
		addAnnotation
		  (getForwardReferenceRule_EClass(), 
		   source, 
		   new String[] {
			 "intermediateTable", "true"
		   });			
		addAnnotation
		  (getInverseReferenceRule_EReference(), 
		   source, 
		   new String[] {
			 "intermediateTable", "true"
		   });			
		addAnnotation
		  (getInverseReferenceRule_EClass(), 
		   source, 
		   new String[] {
			 "intermediateTable", "true"
		   });			
		addAnnotation
		  (getClassClosureRule_EClass(), 
		   source, 
		   new String[] {
			 "intermediateTable", "true"
		   });			
		addAnnotation
		  (getAttributeMergeRule_EAttribute(), 
		   source, 
		   new String[] {
			 "intermediateTable", "true"
		   });			
		addAnnotation
		  (getFeatureMergeRule_EClass(), 
		   source, 
		   new String[] {
			 "intermediateTable", "true"
		   });			
		addAnnotation
		  (getClassMergeRule_EClass(), 
		   source, 
		   new String[] {
			 "intermediateTable", "true"
		   });			
		addAnnotation
		  (getReferenceMergeRule_EReference(), 
		   source, 
		   new String[] {
			 "intermediateTable", "true"
		   });			
		addAnnotation
		  (getAttributeValueMap_ValuePairs(), 
		   source, 
		   new String[] {
			 "intermediateTable", "true"
		   });			
		// String attributes get a length detail instead, with the same value throughout; the
		// multi-valued rid attributes below get it too.
		addAnnotation
		  (getAttributeValuePair_OldValue(), 
		   source, 
		   new String[] {
			 "length", "255"
		   });			
		addAnnotation
		  (getAttributeValuePair_NewValue(), 
		   source, 
		   new String[] {
			 "length", "255"
		   });			
		addAnnotation
		  (getAttributeValuePair_EAttribute(), 
		   source, 
		   new String[] {
			 "intermediateTable", "true"
		   });			
		// The version strings of both rule sets receive the same length detail.
		addAnnotation
		  (getAssetClosureRules_MajorVersion(), 
		   source, 
		   new String[] {
			 "length", "255"
		   });			
		addAnnotation
		  (getAssetClosureRules_MinorVersion(), 
		   source, 
		   new String[] {
			 "length", "255"
		   });			
		addAnnotation
		  (getAssetClosureRules_XmetaEcoreVersion(), 
		   source, 
		   new String[] {
			 "length", "255"
		   });			
		addAnnotation
		  (getAssetClosureRules_InverseReferenceRules(), 
		   source, 
		   new String[] {
			 "intermediateTable", "true"
		   });			
		addAnnotation
		  (getAssetClosureRules_ForwardReferenceRules(), 
		   source, 
		   new String[] {
			 "intermediateTable", "true"
		   });			
		addAnnotation
		  (getAssetClosureRules_ClassRules(), 
		   source, 
		   new String[] {
			 "intermediateTable", "true"
		   });			
		addAnnotation
		  (getAssetClosureRules_GlobalDefaultRule(), 
		   source, 
		   new String[] {
			 "intermediateTable", "true"
		   });			
		addAnnotation
		  (getAssetMergeRules_MajorVersion(), 
		   source, 
		   new String[] {
			 "length", "255"
		   });			
		addAnnotation
		  (getAssetMergeRules_MinorVersion(), 
		   source, 
		   new String[] {
			 "length", "255"
		   });			
		addAnnotation
		  (getAssetMergeRules_XmetaEcoreVersion(), 
		   source, 
		   new String[] {
			 "length", "255"
		   });			
		addAnnotation
		  (getAssetMergeRules_GlobalDefaultRule(), 
		   source, 
		   new String[] {
			 "intermediateTable", "true"
		   });			
		addAnnotation
		  (getAssetMergeRules_ReferenceRules(), 
		   source, 
		   new String[] {
			 "intermediateTable", "true"
		   });			
		addAnnotation
		  (getAssetMergeRules_AttributeRules(), 
		   source, 
		   new String[] {
			 "intermediateTable", "true"
		   });			
		addAnnotation
		  (getAssetMergeRules_ClassRules(), 
		   source, 
		   new String[] {
			 "intermediateTable", "true"
		   });			
		addAnnotation
		  (getLinkPointMap_ValuePairs(), 
		   source, 
		   new String[] {
			 "intermediateTable", "true"
		   });			
		addAnnotation
		  (getIdentityPair_ImportIdentity(), 
		   source, 
		   new String[] {
			 "length", "255"
		   });			
		addAnnotation
		  (getIdentityPair_ExistingIdentity(), 
		   source, 
		   new String[] {
			 "length", "255"
		   });			
		addAnnotation
		  (getAssetDataDescriptor_SeedObjectRids(), 
		   source, 
		   new String[] {
			 "length", "255"
		   });			
		addAnnotation
		  (getAssetDataDescriptor_LinkPointRids(), 
		   source, 
		   new String[] {
			 "length", "255"
		   });			
		// The descriptor's containment list gets intermediateTable, like the other containment
		// lists annotated above.
		addAnnotation
		  (getAssetDataDescriptor_Details(), 
		   source, 
		   new String[] {
			 "intermediateTable", "true"
		   });			
		addAnnotation
		  (getAssetDataDetail_Key(), 
		   source, 
		   new String[] {
			 "length", "255"
		   });			
		addAnnotation
		  (getAssetDataDetail_Value(), 
		   source, 
		   new String[] {
			 "length", "255"
		   });
	}

}
