/*
 * Rates every change recorded in an upgrade comparison of two Ecore package versions and rolls the
 * ratings into one overall impact for the package. The static entry point creates a fresh
 * analyzer, which gathers the package's changes depth-first and passes each one to an
 * analyzeChange overload. Each overload reads static tables keyed by upgrade metaclass and then by
 * Ecore feature or annotation key; where a key holds several rows it picks one from the old and
 * new values or from Ecore objects resolved through the two registries. Each rated change is also
 * checked for a required nsURI change, which can add a package warning to the result.
 */
package com.ibm.xmeta.analysis.modelupgrade;

import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.xmeta.emf.util.BaseAttributes;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.model.XMetaModelUpgrade.AnnotationDetailChange;
import com.ibm.xmeta.model.XMetaModelUpgrade.AnnotationElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.AttributeChange;
import com.ibm.xmeta.model.XMetaModelUpgrade.AttributeElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.ChangeImpact;
import com.ibm.xmeta.model.XMetaModelUpgrade.ClassElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.ClassifierElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.DataTypeElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.ElementAddition;
import com.ibm.xmeta.model.XMetaModelUpgrade.ElementChange;
import com.ibm.xmeta.model.XMetaModelUpgrade.ElementRemoval;
import com.ibm.xmeta.model.XMetaModelUpgrade.EnumElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.EnumLiteralElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.ImpactCategory;
import com.ibm.xmeta.model.XMetaModelUpgrade.ImpactLevel;
import com.ibm.xmeta.model.XMetaModelUpgrade.ModelElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.OperationElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.PackageElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.ParameterElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.PropertyChange;
import com.ibm.xmeta.model.XMetaModelUpgrade.ReferenceChange;
import com.ibm.xmeta.model.XMetaModelUpgrade.ReferenceElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.UpgradeWarning;
import com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradeFactory;
import com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage;
import com.ibm.xmeta.model.XMetaModelUpgrade.impl.ReferenceElementImpl;
import com.ibm.xmeta.sdk.common.util.ModelUpgradeUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EModelElement;
import org.eclipse.emf.ecore.EOperation;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EParameter;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.resource.Resource;

public class PackageChangeAnalyzer {
	/**
	 * Code placed on each warning raised when a package has a change rated above LEVEL_2 while its
	 * old and new qualified names are equal.
	 */
	public static final String NSURI_CHANGE_REQUIRED = "0003";

	/**
	 * The factory that builds every ChangeImpact, UpgradeWarning and placeholder AttributeElement
	 * created during analysis.
	 */
	private static final XMetaModelUpgradeFactory UPGRADE_FACTORY = XMetaModelUpgradeFactory.eINSTANCE;

	/**
	 * Its metaclass getters supply the keys of the static tables, so a lookup by element.eClass()
	 * finds the row set for that kind of upgrade element.
	 */
	private static final XMetaModelUpgradePackage UPGRADE_PACKAGE = XMetaModelUpgradePackage.eINSTANCE;

	private static final EcoreFactory ECORE_FACTORY = EcoreFactory.eINSTANCE;

	/**
	 * Source of the Ecore feature objects used as keys in the per-kind feature tables, and of the
	 * identity comparisons that choose a branch in analyzeChange(AttributeChange) and
	 * analyzeChange(ReferenceChange).
	 */
	private static final EcorePackage ECORE_PACKAGE = EcorePackage.eINSTANCE;

	/**
	 * String form of a true boolean; new values of boolean features and the intermediateTable
	 * annotation are compared against it.
	 */
	private static final String ANNOTATION_SET_VALUE = "true";

	/**
	 * Table key that replaces the detail key of any annotation whose source is not
	 * XMETA_ANNOTATION_SOURCE, so every such user detail is rated by the single "userKey" entry of
	 * the annotation table.
	 */
	private static final String ANNOTATION_USER_KEY = "userKey";

	private static final String XMETA_ANNOTATION_SOURCE = "XMeta";

	/**
	 * Property name of a reference change that has no Ecore feature of the same name, so the
	 * string itself is used as the class-table key.
	 */
	private static final String XMETA_IDENTITY_SOURCE = "XMetaIdentityDefinition";

	/**
	 * Length assumed when a "length" annotation detail is absent on one side, so an added or
	 * removed detail still compares as two numbers.
	 */
	private static final int XMETA_DEFAULT_LENGTH = 255;

	private static final Logger logger_ = Logger.getLogger(PackageChangeAnalyzer.class.getName());

	/**
	 * Maps an upgrade metaclass to the rating of adding such an element. A row is four slots:
	 * instance impact, application impact, mapping impact and level; the mapping slot is null in
	 * every row of the static tables. A value is either one row or an array of rows from which
	 * analyzeChange(ElementAddition) picks one.
	 */
	private static Hashtable elementAdditionTable_ = new Hashtable(20);

	/**
	 * Maps an upgrade metaclass to the rating of removing such an element; each value here is a
	 * single four-slot row, which analyzeChange(ElementRemoval) casts directly.
	 */
	private static Hashtable elementRemovalTable_ = new Hashtable(20);

	private static Hashtable elementMoveTable_ = new Hashtable(20);

	/**
	 * Maps an upgrade metaclass to its own Hashtable of feature ratings. Inner keys are either
	 * Ecore feature objects, matched for attribute and reference changes, or plain strings matched
	 * for annotation detail keys. The inner tables are shared by all analyzer instances, so a put
	 * into one of them persists for the rest of the process.
	 */
	private static Hashtable elementFeaturesTable_ = new Hashtable(20);

	/**
	 * Package elements keyed by old nsURI; checkNsUri uses it to find the package owning a removed
	 * or changed element.
	 */
	private Hashtable oldPackageElements_ = new Hashtable(5);

	/**
	 * Package elements keyed by new nsURI, the counterpart used for additions and for the new side
	 * of a property change.
	 */
	private Hashtable newPackageElements_ = new Hashtable(5);

	/**
	 * Warnings keyed by package nsURI, so a package with many qualifying changes contributes one
	 * warning; copied into the overall impact at the end of the run.
	 */
	private Hashtable packageWarnings_ = new Hashtable(5);

	/**
	 * Registry holding the original packages, searched first by getOldEModelElement before falling
	 * back to the global EPackage registry.
	 */
	EPackage.Registry oldRegistry_ = null;

	/**
	 * Registry holding the upgraded packages, searched first by getNewEModelElement before falling
	 * back to the global EPackage registry.
	 */
	EPackage.Registry newRegistry_ = null;

	static {
		// The tables are filled once at class load, before any analyzer runs, so every lookup in
		// the analyzeChange overloads finds its rows.
		initializeElementAdditionTable();
		initializeElementRemovalTable();
		initializeElementMoveTable();
		initializeElementFeaturesTable();
	}

	private static void initializeElementAdditionTable() {
		elementAdditionTable_.put(UPGRADE_PACKAGE.getPackageElement(), new Enumerator[] { ImpactCategory.INCOMPATIBLE,
				ImpactCategory.INCOMPATIBLE, null, ImpactLevel.UNKNOWN });
		elementAdditionTable_.put(UPGRADE_PACKAGE.getClassElement(), new Enumerator[] { ImpactCategory.AUTOMATABLE,
				ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_4 });
		elementAdditionTable_.put(UPGRADE_PACKAGE.getDataTypeElement(), new Enumerator[] { ImpactCategory.TRANSPARENT,
				ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_3 });
		elementAdditionTable_.put(UPGRADE_PACKAGE.getEnumElement(), new Enumerator[] { ImpactCategory.TRANSPARENT,
				ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_3 });
		// Two rows for an added attribute: entry[0] when the new attribute is not transient
		// (LEVEL_4), entry[1] when it is transient (LEVEL_3).
		elementAdditionTable_.put(UPGRADE_PACKAGE.getAttributeElement(), new Enumerator[][] {
				{ ImpactCategory.AUTOMATABLE, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_4 },
				{ ImpactCategory.AUTOMATABLE, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_3 } });
		// Two rows for an added reference: entry[0] when the new reference is required, rated
		// MANUAL_SEMANTIC with UNKNOWN level; entry[1] when optional, rated AUTOMATABLE,
		// TRANSPARENT, LEVEL_4.
		elementAdditionTable_.put(UPGRADE_PACKAGE.getReferenceElement(), new Enumerator[][] {
				{ ImpactCategory.MANUAL_SEMANTIC, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.UNKNOWN },
				{ ImpactCategory.AUTOMATABLE, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_4 } });
		elementAdditionTable_.put(UPGRADE_PACKAGE.getOperationElement(), new Enumerator[] {
				ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 });
		elementAdditionTable_.put(UPGRADE_PACKAGE.getParameterElement(), new Enumerator[] { ImpactCategory.TRANSPARENT,
				ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.LEVEL_1 });
		elementAdditionTable_.put(UPGRADE_PACKAGE.getEnumLiteralElement(), new Enumerator[] {
				ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_3 });
		elementAdditionTable_.put(UPGRADE_PACKAGE.getAnnotationElement(), new Enumerator[] {
				ImpactCategory.TRANSPARENT, ImpactCategory.UNCATEGORIZED, null, ImpactLevel.LEVEL_1 });
	}

	private static void initializeElementRemovalTable() {
		elementRemovalTable_.put(UPGRADE_PACKAGE.getPackageElement(), new Enumerator[] {
				ImpactCategory.UNCATEGORIZED, ImpactCategory.UNCATEGORIZED, null, ImpactLevel.UNKNOWN });
		elementRemovalTable_.put(UPGRADE_PACKAGE.getClassElement(), new Enumerator[] { ImpactCategory.AUTOMATABLE,
				ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.LEVEL_6 });
		elementRemovalTable_.put(UPGRADE_PACKAGE.getDataTypeElement(), new Enumerator[] { ImpactCategory.TRANSPARENT,
				ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_6 });
		elementRemovalTable_.put(UPGRADE_PACKAGE.getEnumElement(), new Enumerator[] { ImpactCategory.TRANSPARENT,
				ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 });
		elementRemovalTable_.put(UPGRADE_PACKAGE.getAttributeElement(), new Enumerator[] { ImpactCategory.AUTOMATABLE,
				ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.LEVEL_6 });
		elementRemovalTable_.put(UPGRADE_PACKAGE.getReferenceElement(), new Enumerator[] { ImpactCategory.AUTOMATABLE,
				ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.LEVEL_6 });
		elementRemovalTable_.put(UPGRADE_PACKAGE.getOperationElement(), new Enumerator[] { ImpactCategory.TRANSPARENT,
				ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.LEVEL_1 });
		elementRemovalTable_.put(UPGRADE_PACKAGE.getParameterElement(), new Enumerator[] { ImpactCategory.TRANSPARENT,
				ImpactCategory.MANUAL_SYNTACTIC, null, ImpactLevel.LEVEL_1 });
		elementRemovalTable_.put(UPGRADE_PACKAGE.getEnumLiteralElement(), new Enumerator[] {
				ImpactCategory.MANUAL_SEMANTIC, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.LEVEL_6 });
		elementRemovalTable_.put(UPGRADE_PACKAGE.getAnnotationElement(), new Enumerator[] {
				ImpactCategory.TRANSPARENT, ImpactCategory.UNCATEGORIZED, null, ImpactLevel.LEVEL_1 });
	}

	private static void initializeElementMoveTable() {
		elementMoveTable_.put(UPGRADE_PACKAGE.getPackageElement(), new Enumerator[] {
				ImpactCategory.UNCATEGORIZED, ImpactCategory.UNCATEGORIZED, null, ImpactLevel.UNKNOWN });
		elementMoveTable_.put(UPGRADE_PACKAGE.getClassElement(), new Enumerator[] {
				ImpactCategory.MANUAL_SYNTACTIC, ImpactCategory.MANUAL_SYNTACTIC, null, ImpactLevel.UNKNOWN });
		elementMoveTable_.put(UPGRADE_PACKAGE.getDataTypeElement(), new Enumerator[] { ImpactCategory.TRANSPARENT,
				ImpactCategory.MANUAL_SYNTACTIC, null, ImpactLevel.LEVEL_5 });
		elementMoveTable_.put(UPGRADE_PACKAGE.getEnumElement(), new Enumerator[] { ImpactCategory.TRANSPARENT,
				ImpactCategory.MANUAL_SYNTACTIC, null, ImpactLevel.LEVEL_5 });
		elementMoveTable_.put(UPGRADE_PACKAGE.getAttributeElement(), new Enumerator[][] {
				{ ImpactCategory.AUTOMATABLE, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_4 },
				{ ImpactCategory.AUTOMATABLE, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.LEVEL_6 },
				{ ImpactCategory.MANUAL_SEMANTIC, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.UNKNOWN } });
		elementMoveTable_.put(UPGRADE_PACKAGE.getReferenceElement(), new Enumerator[][] {
				{ ImpactCategory.AUTOMATABLE, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_4 },
				{ ImpactCategory.AUTOMATABLE, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.LEVEL_6 },
				{ ImpactCategory.MANUAL_SEMANTIC, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.UNKNOWN } });
		elementMoveTable_.put(UPGRADE_PACKAGE.getOperationElement(), new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.LEVEL_1 },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.LEVEL_1 } });
		elementMoveTable_.put(UPGRADE_PACKAGE.getParameterElement(), new Enumerator[] { ImpactCategory.TRANSPARENT,
				ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.LEVEL_1 });
		elementMoveTable_.put(UPGRADE_PACKAGE.getEnumLiteralElement(), new Enumerator[] {
				ImpactCategory.MANUAL_SEMANTIC, ImpactCategory.MANUAL_SYNTACTIC, null, ImpactLevel.UNKNOWN });
		elementMoveTable_.put(UPGRADE_PACKAGE.getAnnotationElement(), new Enumerator[] { ImpactCategory.TRANSPARENT,
				ImpactCategory.UNCATEGORIZED, null, ImpactLevel.LEVEL_1 });
	}

	/**
	 * Builds one inner table per upgrade element kind so a change is rated by the pair of element
	 * kind and changed feature; the same feature, such as name, can carry different ratings for a
	 * class and for a parameter.
	 */
	private static void initializeElementFeaturesTable() {
		elementFeaturesTable_.put(UPGRADE_PACKAGE.getPackageElement(), initializePackageFeaturesTable());
		elementFeaturesTable_.put(UPGRADE_PACKAGE.getClassElement(), initializeClassFeaturesTable());
		elementFeaturesTable_.put(UPGRADE_PACKAGE.getDataTypeElement(), initializeDataTypeFeaturesTable());
		elementFeaturesTable_.put(UPGRADE_PACKAGE.getEnumElement(), initializeEnumFeaturesTable());
		elementFeaturesTable_.put(UPGRADE_PACKAGE.getAttributeElement(), initializeAttributeFeaturesTable());
		elementFeaturesTable_.put(UPGRADE_PACKAGE.getReferenceElement(), initializeReferenceFeaturesTable());
		elementFeaturesTable_.put(UPGRADE_PACKAGE.getOperationElement(), initializeOperationFeaturesTable());
		elementFeaturesTable_.put(UPGRADE_PACKAGE.getParameterElement(), initializeParameterFeaturesTable());
		elementFeaturesTable_.put(UPGRADE_PACKAGE.getEnumLiteralElement(), initializeEnumLiteralFeaturesTable());
		elementFeaturesTable_.put(UPGRADE_PACKAGE.getAnnotationElement(), initializeAnnotationFeaturesTable());
	}

	/**
	 * Rows for package-level changes. The name feature has two rows: entry[1] is the rename from
	 * "XMetaBasePackage" to BaseAttributes.PACKAGE_NAME, entry[0] every other rename. String keys
	 * are annotation detail keys rated by analyzeChange(AnnotationDetailChange).
	 */
	private static Hashtable initializePackageFeaturesTable() {
		Hashtable featuresTable = new Hashtable(15);
		featuresTable.put(ECORE_PACKAGE.getENamedElement_Name(), new Enumerator[][] {
				{ ImpactCategory.AUTOMATABLE, ImpactCategory.MANUAL_SYNTACTIC, null, ImpactLevel.UNKNOWN },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 } });
		featuresTable.put(ECORE_PACKAGE.getEPackage_NsURI(), new Enumerator[] { ImpactCategory.TRANSPARENT,
				ImpactCategory.MANUAL_SYNTACTIC, null, ImpactLevel.LEVEL_3 });
		// The string "nsURI" is a separate key from the nsURI feature above: the feature object
		// matches attribute changes, while the string matches an annotation detail with that key.
		featuresTable.put("nsURI", new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_3 },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_3 } });
		featuresTable.put(ECORE_PACKAGE.getEPackage_NsPrefix(), new Enumerator[] { ImpactCategory.TRANSPARENT,
				ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 });
		featuresTable.put("majorVersion", new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_3 },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_3 } });
		featuresTable.put("mdsdkVersion", new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 } });
		featuresTable.put("minorVersion", new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 } });
		featuresTable.put("basePackage", new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.MANUAL_SYNTACTIC, null, ImpactLevel.LEVEL_3 },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.MANUAL_SYNTACTIC, null, ImpactLevel.LEVEL_3 } });
		featuresTable.put("ridPart", new Enumerator[][] {
				{ ImpactCategory.AUTOMATABLE, ImpactCategory.MANUAL_SYNTACTIC, null, ImpactLevel.UNKNOWN },
				{ ImpactCategory.INCOMPATIBLE, ImpactCategory.INCOMPATIBLE, null, ImpactLevel.UNKNOWN } });
		featuresTable.put("authoringTool", new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 } });
		featuresTable.put("authoringToolVersion", new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 } });
		featuresTable.put("xmetaEcoreVersion", new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 } });
		featuresTable.put("generateSchema", new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 } });
		featuresTable.put("updateModelAPISource", new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 } });
		featuresTable.put("modelType", new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 } });
		featuresTable.put("required", new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 } });
		featuresTable.put("hidden", new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 } });
		featuresTable.put("referencesOrderedDefault", new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 } });
		featuresTable.put("copyright", new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 } });
		featuresTable.put("description", new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 } });
		featuresTable.put("weakReference", new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 } });
		featuresTable.put("assetClosureContainment", new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.REDEPLOY },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.REDEPLOY } });
		featuresTable.put("assetClosureSimpleReference", new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.REDEPLOY },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.REDEPLOY } });
		featuresTable.put("assetClosureMandatory", new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.REDEPLOY },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.REDEPLOY } });
		featuresTable.put("nsURIXMetaOriginal", new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 } });
		featuresTable.put("importExportDefaults", new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 } });
		return featuresTable;
	}

	/**
	 * Rows for class-level changes. Boolean features use entry[0] when the new value is "true" and
	 * entry[1] otherwise, so making a class abstract rates MANUAL_SEMANTIC and UNKNOWN while
	 * clearing abstract rates AUTOMATABLE, TRANSPARENT, LEVEL_4.
	 */
	private static Hashtable initializeClassFeaturesTable() {
		Hashtable featuresTable = new Hashtable(15);
		featuresTable.put(ECORE_PACKAGE.getENamedElement_Name(), new Enumerator[] { ImpactCategory.AUTOMATABLE,
				ImpactCategory.MANUAL_SYNTACTIC, null, ImpactLevel.LEVEL_4 });
		featuresTable.put(ECORE_PACKAGE.getEClassifier_InstanceClassName(), new Enumerator[][] {
				{ ImpactCategory.UNCATEGORIZED, ImpactCategory.UNCATEGORIZED, null, ImpactLevel.UNKNOWN },
				{ ImpactCategory.UNCATEGORIZED, ImpactCategory.UNCATEGORIZED, null, ImpactLevel.UNKNOWN } });
		featuresTable.put(ECORE_PACKAGE.getEClass_Abstract(), new Enumerator[][] {
				{ ImpactCategory.MANUAL_SEMANTIC, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.UNKNOWN },
				{ ImpactCategory.AUTOMATABLE, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_4 } });
		featuresTable.put(ECORE_PACKAGE.getEClass_Interface(), new Enumerator[][] {
				{ ImpactCategory.UNCATEGORIZED, ImpactCategory.UNCATEGORIZED, null, ImpactLevel.UNKNOWN },
				{ ImpactCategory.UNCATEGORIZED, ImpactCategory.UNCATEGORIZED, null, ImpactLevel.UNKNOWN } });
		// Supertype changes: entry[0] (LEVEL_4) covers supertypes gained, entry[1]
		// (MANUAL_SEMANTIC, LEVEL_6) supertypes lost; when both happen the two rows are merged
		// slot by slot.
		featuresTable.put(ECORE_PACKAGE.getEClass_EAllSuperTypes(), new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_4 },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.LEVEL_6 } });
		// Keyed by the string because analyzeChange(ReferenceChange) uses the property name itself
		// as the key when it equals XMETA_IDENTITY_SOURCE.
		featuresTable.put(XMETA_IDENTITY_SOURCE, new Enumerator[] { ImpactCategory.TRANSPARENT,
				ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.LEVEL_1 });
		featuresTable.put("ridPart", new Enumerator[][] {
				{ ImpactCategory.MANUAL_SYNTACTIC, ImpactCategory.MANUAL_SYNTACTIC, null, ImpactLevel.UNKNOWN },
				{ ImpactCategory.INCOMPATIBLE, ImpactCategory.INCOMPATIBLE, null, ImpactLevel.UNKNOWN } });
		// Rows for the "unique" annotation: entry[0] when every new unique constraint still covers
		// an old one, entry[1] when some new constraint does not.
		featuresTable.put("unique", new Enumerator[][] {
				{ ImpactCategory.AUTOMATABLE, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_3 },
				{ ImpactCategory.MANUAL_SEMANTIC, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.UNKNOWN } });
		featuresTable.put("rootOfLocking", new Enumerator[][] {
				{ ImpactCategory.MANUAL_SYNTACTIC, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.UNKNOWN },
				{ ImpactCategory.AUTOMATABLE, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.LEVEL_1 } });
		featuresTable.put("lockedByRoot", new Enumerator[][] {
				{ ImpactCategory.AUTOMATABLE, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.LEVEL_1 },
				{ ImpactCategory.AUTOMATABLE, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.LEVEL_1 } });
		featuresTable.put("displaysAttribute", new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.LEVEL_1 },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.LEVEL_1 } });
		featuresTable.put("description", new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 } });
		featuresTable.put("index", new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_2 },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_2 } });
		featuresTable.put("assetClosureContainment", new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.REDEPLOY },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.REDEPLOY } });
		featuresTable.put("assetClosureSimpleReference", new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.REDEPLOY },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.REDEPLOY } });
		featuresTable.put("assetClosure", new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.REDEPLOY },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.REDEPLOY } });
		featuresTable.put("assetClosureMandatory", new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.REDEPLOY },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.REDEPLOY } });
		featuresTable.put("identity", new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.REDEPLOY },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.REDEPLOY } });
		featuresTable.put("volatileTable", new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.LEVEL_2 },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.LEVEL_2 } });
		return featuresTable;
	}

	/**
	 * Rows for data type changes; a renamed data type is TRANSPARENT at LEVEL_5, a changed
	 * instance class name needs manual semantic review at LEVEL_2.
	 */
	private static Hashtable initializeDataTypeFeaturesTable() {
		Hashtable featuresTable = new Hashtable(10);
		featuresTable.put(ECORE_PACKAGE.getENamedElement_Name(), new Enumerator[] { ImpactCategory.TRANSPARENT,
				ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_5 });
		featuresTable.put(ECORE_PACKAGE.getEClassifier_InstanceClassName(), new Enumerator[] {
				ImpactCategory.TRANSPARENT, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.LEVEL_2 });
		featuresTable.put(ECORE_PACKAGE.getEDataType_Serializable(), new Enumerator[][] {
				{ ImpactCategory.UNCATEGORIZED, ImpactCategory.UNCATEGORIZED, null, ImpactLevel.UNKNOWN },
				{ ImpactCategory.UNCATEGORIZED, ImpactCategory.UNCATEGORIZED, null, ImpactLevel.UNKNOWN } });
		featuresTable.put("description", new Enumerator[][] {
				{ ImpactCategory.UNCATEGORIZED, ImpactCategory.UNCATEGORIZED, null, ImpactLevel.UNKNOWN },
				{ ImpactCategory.UNCATEGORIZED, ImpactCategory.UNCATEGORIZED, null, ImpactLevel.UNKNOWN } });
		return featuresTable;
	}

	private static Hashtable initializeEnumFeaturesTable() {
		Hashtable featuresTable = new Hashtable(10);
		featuresTable.put(ECORE_PACKAGE.getENamedElement_Name(), new Enumerator[] { ImpactCategory.TRANSPARENT,
				ImpactCategory.MANUAL_SYNTACTIC, null, ImpactLevel.LEVEL_5 });
		featuresTable.put(ECORE_PACKAGE.getEClassifier_InstanceClassName(), new Enumerator[] {
				ImpactCategory.UNCATEGORIZED, ImpactCategory.UNCATEGORIZED, null, ImpactLevel.UNKNOWN });
		featuresTable.put(ECORE_PACKAGE.getEDataType_Serializable(), new Enumerator[][] {
				{ ImpactCategory.UNCATEGORIZED, ImpactCategory.UNCATEGORIZED, null, ImpactLevel.UNKNOWN },
				{ ImpactCategory.UNCATEGORIZED, ImpactCategory.UNCATEGORIZED, null, ImpactLevel.UNKNOWN } });
		featuresTable.put("description", new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 } });
		return featuresTable;
	}

	/**
	 * Rows for enum literal changes; changing a literal's value is MANUAL_SYNTACTIC with UNKNOWN
	 * level, a rename is LEVEL_5.
	 */
	private static Hashtable initializeEnumLiteralFeaturesTable() {
		Hashtable featuresTable = new Hashtable(5);
		featuresTable.put(ECORE_PACKAGE.getENamedElement_Name(), new Enumerator[] { ImpactCategory.TRANSPARENT,
				ImpactCategory.MANUAL_SYNTACTIC, null, ImpactLevel.LEVEL_5 });
		featuresTable.put(ECORE_PACKAGE.getEEnumLiteral_Value(), new Enumerator[] { ImpactCategory.MANUAL_SYNTACTIC,
				ImpactCategory.MANUAL_SYNTACTIC, null, ImpactLevel.UNKNOWN });
		featuresTable.put("description", new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 } });
		return featuresTable;
	}

	/**
	 * Rows for attribute changes. Multi-row entries are indexed by the branch logic in
	 * analyzeChange(AttributeChange), analyzeChange(ReferenceChange) or
	 * analyzeChange(AnnotationDetailChange), so the order of rows inside each entry matters.
	 */
	private static Hashtable initializeAttributeFeaturesTable() {
		Hashtable featuresTable = new Hashtable(15);
		featuresTable.put(ECORE_PACKAGE.getENamedElement_Name(), new Enumerator[] { ImpactCategory.AUTOMATABLE,
				ImpactCategory.MANUAL_SYNTACTIC, null, ImpactLevel.LEVEL_4 });
		// entry[0] when the lower bound decreases (after mapping -1 to Integer.MAX_VALUE),
		// entry[1] when it stays or grows.
		featuresTable.put(ECORE_PACKAGE.getETypedElement_LowerBound(), new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.LEVEL_5 },
				{ ImpactCategory.MANUAL_SEMANTIC, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.UNKNOWN } });
		// entry[0] when the upper bound shrinks; entry[1] when it grows from a single value, e.g.
		// 1 to -1; entry[2] when it grows from 2 or more, e.g. 5 to 10.
		featuresTable.put(ECORE_PACKAGE.getETypedElement_UpperBound(), new Enumerator[][] {
				{ ImpactCategory.MANUAL_SEMANTIC, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.UNKNOWN },
				{ ImpactCategory.AUTOMATABLE, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.LEVEL_5 },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.LEVEL_3 } });
		featuresTable.put(ECORE_PACKAGE.getETypedElement_Ordered(), new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_3 },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.LEVEL_3 } });
		featuresTable.put(ECORE_PACKAGE.getETypedElement_Unique(), new Enumerator[][] {
				{ ImpactCategory.UNCATEGORIZED, ImpactCategory.UNCATEGORIZED, null, ImpactLevel.UNKNOWN },
				{ ImpactCategory.UNCATEGORIZED, ImpactCategory.UNCATEGORIZED, null, ImpactLevel.UNKNOWN } });
		// eType rows: entry[0] when the type is removed, entry[1] when added, entry[2] for other
		// type changes, entry[3] for a type ending in "String" replaced by one ending in
		// "XMetaText", which is the only row with a known level.
		featuresTable.put(ECORE_PACKAGE.getETypedElement_EType(), new Enumerator[][] {
				{ ImpactCategory.MANUAL_SEMANTIC, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.UNKNOWN },
				{ ImpactCategory.MANUAL_SEMANTIC, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.UNKNOWN },
				{ ImpactCategory.MANUAL_SEMANTIC, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.UNKNOWN },
				{ ImpactCategory.MANUAL_SEMANTIC, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.LEVEL_5 } });
		featuresTable.put(ECORE_PACKAGE.getEStructuralFeature_Changeable(), new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.UNKNOWN },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.MANUAL_SYNTACTIC, null, ImpactLevel.UNKNOWN } });
		featuresTable.put(ECORE_PACKAGE.getEStructuralFeature_Derived(), new Enumerator[][] {
				{ ImpactCategory.INCOMPATIBLE, ImpactCategory.INCOMPATIBLE, null, ImpactLevel.UNKNOWN },
				{ ImpactCategory.UNCATEGORIZED, ImpactCategory.UNCATEGORIZED, null, ImpactLevel.UNKNOWN } });
		featuresTable.put(ECORE_PACKAGE.getEStructuralFeature_Transient(), new Enumerator[][] {
				{ ImpactCategory.AUTOMATABLE, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_6 },
				{ ImpactCategory.AUTOMATABLE, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_4 } });
		featuresTable.put(ECORE_PACKAGE.getEStructuralFeature_Volatile(), new Enumerator[][] {
				{ ImpactCategory.INCOMPATIBLE, ImpactCategory.INCOMPATIBLE, null, ImpactLevel.UNKNOWN },
				{ ImpactCategory.UNCATEGORIZED, ImpactCategory.UNCATEGORIZED, null, ImpactLevel.UNKNOWN } });
		featuresTable.put(ECORE_PACKAGE.getEStructuralFeature_Unsettable(), new Enumerator[][] {
				{ ImpactCategory.INCOMPATIBLE, ImpactCategory.INCOMPATIBLE, null, ImpactLevel.UNKNOWN },
				{ ImpactCategory.UNCATEGORIZED, ImpactCategory.UNCATEGORIZED, null, ImpactLevel.UNKNOWN } });
		featuresTable.put(ECORE_PACKAGE.getEStructuralFeature_DefaultValueLiteral(), new Enumerator[] {
				ImpactCategory.TRANSPARENT, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.LEVEL_2 });
		featuresTable.put(ECORE_PACKAGE.getEAttribute_ID(), new Enumerator[][] {
				{ ImpactCategory.INCOMPATIBLE, ImpactCategory.INCOMPATIBLE, null, ImpactLevel.UNKNOWN },
				{ ImpactCategory.UNCATEGORIZED, ImpactCategory.UNCATEGORIZED, null, ImpactLevel.UNKNOWN } });
		featuresTable.put("displays", new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.LEVEL_1 },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.LEVEL_1 } });
		featuresTable.put("index", new Enumerator[][] {
				{ ImpactCategory.AUTOMATABLE, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_2 },
				{ ImpactCategory.AUTOMATABLE, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_2 } });
		featuresTable.put("identifies", new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 } });
		// "length" rows: entry[0] when the length grows or the type changed to the text type,
		// entry[1] when it shrinks, entry[2] when it is unchanged.
		featuresTable.put("length", new Enumerator[][] {
				{ ImpactCategory.AUTOMATABLE, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_5 },
				{ ImpactCategory.MANUAL_SEMANTIC, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.UNKNOWN },
				{ ImpactCategory.AUTOMATABLE, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 } });
		featuresTable.put("description", new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 } });
		featuresTable.put("unordered", new Enumerator[] { ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null,
				ImpactLevel.LEVEL_3 });
		return featuresTable;
	}

	/**
	 * Rows for reference changes, the largest table, because multiplicity, ordering, opposites and
	 * intermediate tables interact for references.
	 */
	private static Hashtable initializeReferenceFeaturesTable() {
		Hashtable featuresTable = new Hashtable(15);
		featuresTable.put(ECORE_PACKAGE.getENamedElement_Name(), new Enumerator[] { ImpactCategory.AUTOMATABLE,
				ImpactCategory.MANUAL_SYNTACTIC, null, ImpactLevel.LEVEL_4 });
		featuresTable.put(ECORE_PACKAGE.getETypedElement_LowerBound(), new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.LEVEL_5 },
				{ ImpactCategory.MANUAL_SEMANTIC, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.UNKNOWN } });
		// Upper-bound rows as chosen in analyzeChange(AttributeChange): entry[0] shrink, entry[1]
		// grow without a usable opposite or from an intermediate table, entry[2] grow with a
		// single-valued opposite, entry[3] other growth from one, entry[4] growth from two or
		// more, entry[5] the named special cases, entry[6] one to unbounded when an intermediate
		// table appears.
		featuresTable.put(ECORE_PACKAGE.getETypedElement_UpperBound(), new Enumerator[][] {
				{ ImpactCategory.MANUAL_SEMANTIC, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.UNKNOWN },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.LEVEL_5 },
				{ ImpactCategory.AUTOMATABLE, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.LEVEL_5 },
				{ ImpactCategory.AUTOMATABLE, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.UNKNOWN },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.LEVEL_3 },
				{ ImpactCategory.AUTOMATABLE, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.LEVEL_5 },
				{ ImpactCategory.AUTOMATABLE, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.LEVEL_7 } });
		// Ordered rows as chosen by the new value and whether the new reference uses an
		// intermediate table: entry[0] true without, entry[1] false without, entry[2] true with,
		// entry[3] false with.
		featuresTable.put(ECORE_PACKAGE.getETypedElement_Ordered(), new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_5 },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.LEVEL_5 },
				{ ImpactCategory.MANUAL_SYNTACTIC, ImpactCategory.TRANSPARENT, null, ImpactLevel.UNKNOWN },
				{ ImpactCategory.AUTOMATABLE, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.LEVEL_5 } });
		featuresTable.put(ECORE_PACKAGE.getETypedElement_Unique(), new Enumerator[][] {
				{ ImpactCategory.UNCATEGORIZED, ImpactCategory.UNCATEGORIZED, null, ImpactLevel.UNKNOWN },
				{ ImpactCategory.UNCATEGORIZED, ImpactCategory.UNCATEGORIZED, null, ImpactLevel.UNKNOWN } });
		// eType rows for references: entry[0] when the type is removed or the new class is a
		// supertype of the old one, entry[1] when the type is added or the new class is a subtype,
		// entry[2] otherwise.
		featuresTable.put(ECORE_PACKAGE.getETypedElement_EType(), new Enumerator[][] {
				{ ImpactCategory.AUTOMATABLE, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.UNKNOWN },
				{ ImpactCategory.MANUAL_SEMANTIC, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.UNKNOWN },
				{ ImpactCategory.MANUAL_SEMANTIC, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.UNKNOWN } });
		featuresTable.put(ECORE_PACKAGE.getEStructuralFeature_Changeable(), new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.UNKNOWN },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.MANUAL_SYNTACTIC, null, ImpactLevel.UNKNOWN } });
		featuresTable.put(ECORE_PACKAGE.getEStructuralFeature_Derived(), new Enumerator[][] {
				{ ImpactCategory.INCOMPATIBLE, ImpactCategory.INCOMPATIBLE, null, ImpactLevel.UNKNOWN },
				{ ImpactCategory.UNCATEGORIZED, ImpactCategory.UNCATEGORIZED, null, ImpactLevel.UNKNOWN } });
		featuresTable.put(ECORE_PACKAGE.getEStructuralFeature_Transient(), new Enumerator[][] {
				{ ImpactCategory.AUTOMATABLE, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_6 },
				{ ImpactCategory.AUTOMATABLE, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_4 } });
		featuresTable.put(ECORE_PACKAGE.getEStructuralFeature_Volatile(), new Enumerator[][] {
				{ ImpactCategory.INCOMPATIBLE, ImpactCategory.INCOMPATIBLE, null, ImpactLevel.UNKNOWN },
				{ ImpactCategory.UNCATEGORIZED, ImpactCategory.UNCATEGORIZED, null, ImpactLevel.UNKNOWN } });
		featuresTable.put(ECORE_PACKAGE.getEStructuralFeature_Unsettable(), new Enumerator[][] {
				{ ImpactCategory.INCOMPATIBLE, ImpactCategory.INCOMPATIBLE, null, ImpactLevel.UNKNOWN },
				{ ImpactCategory.UNCATEGORIZED, ImpactCategory.UNCATEGORIZED, null, ImpactLevel.UNKNOWN } });
		featuresTable.put(ECORE_PACKAGE.getEStructuralFeature_DefaultValueLiteral(), new Enumerator[] {
				ImpactCategory.TRANSPARENT, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.UNKNOWN });
		featuresTable.put(ECORE_PACKAGE.getEReference_Containment(), new Enumerator[][] {
				{ ImpactCategory.MANUAL_SEMANTIC, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.UNKNOWN },
				{ ImpactCategory.MANUAL_SYNTACTIC, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.UNKNOWN } });
		featuresTable.put(ECORE_PACKAGE.getEReference_ResolveProxies(), new Enumerator[][] {
				{ ImpactCategory.UNCATEGORIZED, ImpactCategory.UNCATEGORIZED, null, ImpactLevel.UNKNOWN },
				{ ImpactCategory.INCOMPATIBLE, ImpactCategory.INCOMPATIBLE, null, ImpactLevel.UNKNOWN } });
		// Opposite rows: entry[0] opposite removed, entry[1] opposite added and required, entry[2]
		// opposite added and optional, entry[3] opposite replaced.
		featuresTable.put(ECORE_PACKAGE.getEReference_EOpposite(), new Enumerator[][] {
				{ ImpactCategory.MANUAL_SYNTACTIC, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.UNKNOWN },
				{ ImpactCategory.MANUAL_SEMANTIC, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.UNKNOWN },
				{ ImpactCategory.MANUAL_SYNTACTIC, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.UNKNOWN },
				{ ImpactCategory.MANUAL_SEMANTIC, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.UNKNOWN } });
		featuresTable.put("navigateOnly", new Enumerator[][] {
				{ ImpactCategory.MANUAL_SYNTACTIC, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.UNKNOWN },
				{ ImpactCategory.MANUAL_SYNTACTIC, ImpactCategory.TRANSPARENT, null, ImpactLevel.UNKNOWN } });
		// "intermediateTable" rows: entry[0] table added in other cases, entry[1] table removed or
		// value changed, entry[2] value unchanged, entry[3] added on a former one-to-one
		// bidirectional reference, entry[4] added while one end goes from single to unbounded.
		featuresTable.put("intermediateTable", new Enumerator[][] {
				{ ImpactCategory.MANUAL_SYNTACTIC, ImpactCategory.TRANSPARENT, null, ImpactLevel.UNKNOWN },
				{ ImpactCategory.MANUAL_SYNTACTIC, ImpactCategory.TRANSPARENT, null, ImpactLevel.UNKNOWN },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 },
				{ ImpactCategory.AUTOMATABLE, ImpactCategory.TRANSPARENT, null, ImpactLevel.UNKNOWN },
				{ ImpactCategory.AUTOMATABLE, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_5 } });
		featuresTable.put("index", new Enumerator[][] {
				{ ImpactCategory.AUTOMATABLE, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_2 },
				{ ImpactCategory.AUTOMATABLE, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_2 } });
		featuresTable.put("dependsOn", new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 } });
		featuresTable.put("usedBy", new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 } });
		featuresTable.put("identifies", new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 } });
		featuresTable.put("includes", new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 } });
		featuresTable.put("dsDependsOn", new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 } });
		featuresTable.put("dsUsedBy", new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 } });
		featuresTable.put("impactAnalysisDefaults", new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 } });
		featuresTable.put("importExportDefaults", new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 } });
		featuresTable.put("identifiesDefaults", new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 } });
		featuresTable.put("delete", new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.REDEPLOY },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.REDEPLOY } });
		featuresTable.put("description", new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 } });
		featuresTable.put("User:source", new Enumerator[] { ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT,
				null, ImpactLevel.LEVEL_1 });
		featuresTable.put("assetClosure", new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.REDEPLOY },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.REDEPLOY } });
		featuresTable.put("mandatory", new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.REDEPLOY },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.REDEPLOY } });
		featuresTable.put("volatileTable", new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.LEVEL_2 },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.LEVEL_2 } });
		return featuresTable;
	}

	/**
	 * Rows for operation changes; upper-bound changes have three rows because
	 * analyzeChange(AttributeChange) handles operations separately and splits shrinking bounds at
	 * 2.
	 */
	private static Hashtable initializeOperationFeaturesTable() {
		Hashtable featuresTable = new Hashtable(15);
		featuresTable.put(ECORE_PACKAGE.getENamedElement_Name(), new Enumerator[] { ImpactCategory.TRANSPARENT,
				ImpactCategory.MANUAL_SYNTACTIC, null, ImpactLevel.LEVEL_1 });
		featuresTable.put(ECORE_PACKAGE.getETypedElement_LowerBound(), new Enumerator[][] {
				{ ImpactCategory.UNCATEGORIZED, ImpactCategory.UNCATEGORIZED, null, ImpactLevel.UNKNOWN },
				{ ImpactCategory.UNCATEGORIZED, ImpactCategory.UNCATEGORIZED, null, ImpactLevel.UNKNOWN } });
		featuresTable.put(ECORE_PACKAGE.getETypedElement_UpperBound(), new Enumerator[][] {
				{ ImpactCategory.UNCATEGORIZED, ImpactCategory.UNCATEGORIZED, null, ImpactLevel.UNKNOWN },
				{ ImpactCategory.UNCATEGORIZED, ImpactCategory.UNCATEGORIZED, null, ImpactLevel.UNKNOWN },
				{ ImpactCategory.UNCATEGORIZED, ImpactCategory.UNCATEGORIZED, null, ImpactLevel.UNKNOWN } });
		featuresTable.put(ECORE_PACKAGE.getETypedElement_Ordered(), new Enumerator[][] {
				{ ImpactCategory.UNCATEGORIZED, ImpactCategory.UNCATEGORIZED, null, ImpactLevel.UNKNOWN },
				{ ImpactCategory.UNCATEGORIZED, ImpactCategory.UNCATEGORIZED, null, ImpactLevel.UNKNOWN } });
		featuresTable.put(ECORE_PACKAGE.getETypedElement_Unique(), new Enumerator[][] {
				{ ImpactCategory.UNCATEGORIZED, ImpactCategory.UNCATEGORIZED, null, ImpactLevel.UNKNOWN },
				{ ImpactCategory.UNCATEGORIZED, ImpactCategory.UNCATEGORIZED, null, ImpactLevel.UNKNOWN } });
		featuresTable.put(ECORE_PACKAGE.getETypedElement_EType(), new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.LEVEL_1 },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.LEVEL_1 } });
		featuresTable.put(ECORE_PACKAGE.getEOperation_EExceptions(), new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.LEVEL_1 },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.LEVEL_1 } });
		featuresTable.put("description", new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 } });
		return featuresTable;
	}

	/**
	 * Rows for parameter changes; type changes are rated like operation types, with one
	 * TRANSPARENT row and two MANUAL_SEMANTIC rows for the application impact.
	 */
	private static Hashtable initializeParameterFeaturesTable() {
		Hashtable featuresTable = new Hashtable(15);
		featuresTable.put(ECORE_PACKAGE.getENamedElement_Name(), new Enumerator[] { ImpactCategory.TRANSPARENT,
				ImpactCategory.MANUAL_SYNTACTIC, null, ImpactLevel.LEVEL_1 });
		featuresTable.put(ECORE_PACKAGE.getETypedElement_LowerBound(), new Enumerator[][] {
				{ ImpactCategory.UNCATEGORIZED, ImpactCategory.UNCATEGORIZED, null, ImpactLevel.UNKNOWN },
				{ ImpactCategory.UNCATEGORIZED, ImpactCategory.UNCATEGORIZED, null, ImpactLevel.UNKNOWN } });
		featuresTable.put(ECORE_PACKAGE.getETypedElement_UpperBound(), new Enumerator[][] {
				{ ImpactCategory.UNCATEGORIZED, ImpactCategory.UNCATEGORIZED, null, ImpactLevel.UNKNOWN },
				{ ImpactCategory.UNCATEGORIZED, ImpactCategory.UNCATEGORIZED, null, ImpactLevel.UNKNOWN },
				{ ImpactCategory.UNCATEGORIZED, ImpactCategory.UNCATEGORIZED, null, ImpactLevel.UNKNOWN } });
		featuresTable.put(ECORE_PACKAGE.getETypedElement_Ordered(), new Enumerator[][] {
				{ ImpactCategory.UNCATEGORIZED, ImpactCategory.UNCATEGORIZED, null, ImpactLevel.UNKNOWN },
				{ ImpactCategory.UNCATEGORIZED, ImpactCategory.UNCATEGORIZED, null, ImpactLevel.UNKNOWN } });
		featuresTable.put(ECORE_PACKAGE.getETypedElement_Unique(), new Enumerator[][] {
				{ ImpactCategory.UNCATEGORIZED, ImpactCategory.UNCATEGORIZED, null, ImpactLevel.UNKNOWN },
				{ ImpactCategory.UNCATEGORIZED, ImpactCategory.UNCATEGORIZED, null, ImpactLevel.UNKNOWN } });
		featuresTable.put(ECORE_PACKAGE.getETypedElement_EType(), new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.LEVEL_1 },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.MANUAL_SEMANTIC, null, ImpactLevel.LEVEL_1 } });
		featuresTable.put("description", new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 } });
		return featuresTable;
	}

	/**
	 * Rows for annotation elements; the "userKey" entry rates every detail of an annotation whose
	 * source is not XMETA_ANNOTATION_SOURCE, since those keys are rewritten to "userKey" before
	 * lookup.
	 */
	private static Hashtable initializeAnnotationFeaturesTable() {
		Hashtable featuresTable = new Hashtable(15);
		featuresTable.put(ECORE_PACKAGE.getEAnnotation_Source(), new Enumerator[] { ImpactCategory.TRANSPARENT,
				ImpactCategory.UNCATEGORIZED, null, ImpactLevel.LEVEL_1 });
		featuresTable.put(ECORE_PACKAGE.getEAnnotation_Contents(), new Enumerator[] {
				ImpactCategory.UNCATEGORIZED, ImpactCategory.UNCATEGORIZED, null, ImpactLevel.UNKNOWN });
		featuresTable.put(ECORE_PACKAGE.getEAnnotation_References(), new Enumerator[] {
				ImpactCategory.UNCATEGORIZED, ImpactCategory.UNCATEGORIZED, null, ImpactLevel.UNKNOWN });
		featuresTable.put("description", new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.TRANSPARENT, null, ImpactLevel.LEVEL_1 } });
		featuresTable.put("userKey", new Enumerator[][] {
				{ ImpactCategory.TRANSPARENT, ImpactCategory.UNCATEGORIZED, null, ImpactLevel.LEVEL_1 },
				{ ImpactCategory.TRANSPARENT, ImpactCategory.UNCATEGORIZED, null, ImpactLevel.LEVEL_1 } });
		return featuresTable;
	}

	/**
	 * Entry point: a new analyzer per call keeps the registries, package maps and warnings of one
	 * run apart from other runs, while the static tables are shared. On return the package element
	 * carries its overall impact and each change carries its own impact.
	 */
	protected static void analyzeChanges(PackageElement packageElement,
			EPackage.Registry originalPackageRegistry, EPackage.Registry upgradedPackageRegistry)
			throws InvalidParameterException {
		PackageChangeAnalyzer analyzer = new PackageChangeAnalyzer();
		analyzer.doAnalyzeChanges(packageElement, originalPackageRegistry,
				upgradedPackageRegistry);
	}

	/**
	 * Flattens the change tree under an element into one list, depth-first: its property changes,
	 * then each addition and its subtree, each removal and its subtree, then changed children, and
	 * for classes the same three groups for inherited members. The processed list stops an element
	 * reached twice from being visited or counted twice; lookups in it are linear.
	 */
	protected static void addChangesToList(ModelElement element, List changes, List alreadyProcessed) {
		if (alreadyProcessed.contains(element))
			return;
		alreadyProcessed.add(element);
		changes.addAll(element.getPropertyChanges());

		Iterator iter = element.getAddedElements().iterator();
		while (iter.hasNext()) {
			ElementAddition change = (ElementAddition) iter.next();
			changes.add(change);
			addChangesToList(change.getElement(), changes, alreadyProcessed);
		}

		iter = element.getRemovedElements().iterator();
		while (iter.hasNext()) {
			ElementRemoval change = (ElementRemoval) iter.next();
			changes.add(change);
			addChangesToList(change.getElement(), changes, alreadyProcessed);
		}

		iter = element.getChangedElements().iterator();
		while (iter.hasNext()) {
			ModelElement containee = (ModelElement) iter.next();
			addChangesToList(containee, changes, alreadyProcessed);
		}

		// Inherited additions, removals and changes are kept in separate lists only on class
		// elements, so they are collected here in addition to the ordinary ones.
		if (ClassElement.class.isInstance(element)) {
			ClassElement classElement = (ClassElement) element;

			iter = classElement.getAddedInheritedElements().iterator();
			while (iter.hasNext()) {
				ElementAddition change = (ElementAddition) iter.next();
				changes.add(change);
				addChangesToList(change.getElement(), changes, alreadyProcessed);
			}

			iter = classElement.getRemovedInheritedElements().iterator();
			while (iter.hasNext()) {
				ElementRemoval change = (ElementRemoval) iter.next();
				changes.add(change);
				addChangesToList(change.getElement(), changes, alreadyProcessed);
			}

			iter = classElement.getChangedInheritedElements().iterator();
			while (iter.hasNext()) {
				ModelElement containee = (ModelElement) iter.next();
				addChangesToList(containee, changes, alreadyProcessed);
			}
		}
	}

	/**
	 * Registers the package under both names before analysis, because each checkNsUri overload
	 * finds a change's package by its nsURI in these maps; then collects, rates and aggregates all
	 * changes and stores the result on the package.
	 */
	private void doAnalyzeChanges(PackageElement packageElement,
			EPackage.Registry originalPackageRegistry, EPackage.Registry upgradedPackageRegistry) {
		String oldNsUri = packageElement.getOldName();
		String newNsUri = packageElement.getNewName();
		oldPackageElements_.put(oldNsUri, packageElement);
		newPackageElements_.put(newNsUri, packageElement);
		oldRegistry_ = originalPackageRegistry;
		newRegistry_ = upgradedPackageRegistry;

		ArrayList changes = new ArrayList(50);
		ArrayList elementsProcessed = new ArrayList(50);
		addChangesToList(packageElement, changes, elementsProcessed);
		ChangeImpact overallImpact = doAnalyzeChangesInner(changes);
		packageElement.setOverallImpact(overallImpact);
	}

	/**
	 * Combines per-change impacts by taking, for each of the four slots independently, the value
	 * with the largest getValue(). For example, one change rated TRANSPARENT at LEVEL_6 and
	 * another MANUAL_SEMANTIC at LEVEL_1 give an overall MANUAL_SEMANTIC instance impact at
	 * LEVEL_6. Warnings are attached only after every change is rated, since rating is what
	 * produces them.
	 */
	private ChangeImpact doAnalyzeChangesInner(List changes) {
		ChangeImpact overallImpact = UPGRADE_FACTORY.createChangeImpact();
		ImpactCategory overallInstanceImpact = overallImpact.getInstanceImpact();
		ImpactCategory overallApplicationImpact = overallImpact.getApplicationImpact();
		ImpactCategory overallMappingImpact = overallImpact.getMappingImpact();
		ImpactLevel overallLevel = overallImpact.getLevel();
		Iterator iter = changes.iterator();
		while (iter.hasNext()) {
			ElementChange change = (ElementChange) iter.next();
			ChangeImpact impact = analyzeChange(change);
			ImpactCategory instanceImpact = impact.getInstanceImpact();
			ImpactCategory applicationImpact = impact.getApplicationImpact();
			ImpactCategory mappingImpact = impact.getMappingImpact();
			ImpactLevel level = impact.getLevel();
			if (instanceImpact.getValue() > overallInstanceImpact.getValue()) {
				overallInstanceImpact = instanceImpact;
			}
			if (applicationImpact.getValue() > overallApplicationImpact.getValue()) {
				overallApplicationImpact = applicationImpact;
			}
			if (mappingImpact.getValue() > overallMappingImpact.getValue()) {
				overallMappingImpact = mappingImpact;
			}
			if (level.getValue() > overallLevel.getValue()) {
				overallLevel = level;
			}
		}
		overallImpact.setInstanceImpact(overallInstanceImpact);
		overallImpact.setApplicationImpact(overallApplicationImpact);
		overallImpact.setMappingImpact(overallMappingImpact);
		overallImpact.setLevel(overallLevel);
		List warnings = overallImpact.getWarnings();
		Enumeration warningEnum = packageWarnings_.elements();
		while (warningEnum.hasMoreElements()) {
			warnings.add(warningEnum.nextElement());
		}
		return overallImpact;
	}

	private static String getPackageNsURI(String qualifiedName) {
		String nsURI = null;
		int nsURIEnd = qualifiedName.indexOf("//", 7);
		if (nsURIEnd == -1) {
			nsURIEnd = qualifiedName.length();
		}
		nsURI = qualifiedName.substring(0, nsURIEnd);
		return nsURI;
	}

	/**
	 * Splits a unique annotation value into constraints on ";" and each constraint into attribute
	 * names on ",", so "a,b;c" gives two constraints, {a,b} and {c}.
	 */
	private static List parseUniqueConstraintAnnotation(String values, Hashtable oldElements,
			Hashtable newElements, boolean isOldValues) {
		String[] groups = values.split(";");
		ArrayList ret = new ArrayList(groups.length);
		for (int i = 0; i < groups.length; i++) {
			ret.add(parseUniqueConstraintValue(groups[i], oldElements, newElements, isOldValues));
		}
		return ret;
	}

	/**
	 * Resolves each attribute name against the old or new name table. A name found in neither gets
	 * one placeholder element placed in both tables under that name, so the same name in the old
	 * and new values resolves to the same object and containsAll in the unique check can match it.
	 */
	private static UniqueConstraintAnnotation parseUniqueConstraintValue(String fields,
			Hashtable oldElements, Hashtable newElements, boolean isOldValues) {
		UniqueConstraintAnnotation ret = new UniqueConstraintAnnotation();
		String[] attrNames = fields.split(",");
		for (int i = 0; i < attrNames.length; i++) {
			AttributeElement attribute = null;
			if (isOldValues) {
				attribute = (AttributeElement) oldElements.get(attrNames[i]);
			} else {
				attribute = (AttributeElement) newElements.get(attrNames[i]);
			}
			if (attribute == null) {
				attribute = UPGRADE_FACTORY.createAttributeElement();
				attribute.setOldName(attrNames[i]);
				attribute.setNewName(attrNames[i]);
				oldElements.put(attrNames[i], attribute);
				newElements.put(attrNames[i], attribute);
			}
			ret.addAttribute(attribute);
		}
		return ret;
	}

	/**
	 * Indexes the members of a class by name for the unique check: changed members go in both
	 * tables, removed ones only by old name, added ones only by new name. A renamed member is the
	 * same object under its old and new names, so a constraint that follows a rename is still
	 * matched.
	 */
	private static void catalogElementsOfClass(ClassElement classElement, Hashtable oldElements,
			Hashtable newElements) {
		Iterator changedIter = classElement.getChangedElements().iterator();
		while (changedIter.hasNext()) {
			ModelElement element = (ModelElement) changedIter.next();
			oldElements.put(element.getOldName(), element);
			newElements.put(element.getNewName(), element);
		}

		Iterator changedInheritedIter = classElement.getChangedInheritedElements().iterator();
		while (changedInheritedIter.hasNext()) {
			ModelElement element = (ModelElement) changedInheritedIter.next();
			oldElements.put(element.getOldName(), element);
			newElements.put(element.getNewName(), element);
		}

		Iterator removedIter = classElement.getRemovedElements().iterator();
		while (removedIter.hasNext()) {
			ElementRemoval removal = (ElementRemoval) removedIter.next();
			ModelElement element = removal.getElement();
			oldElements.put(element.getOldName(), element);
		}

		Iterator removedInheritedIter = classElement.getRemovedInheritedElements().iterator();
		while (removedInheritedIter.hasNext()) {
			ElementRemoval removal = (ElementRemoval) removedInheritedIter.next();
			ModelElement element = removal.getElement();
			oldElements.put(element.getOldName(), element);
		}

		Iterator addedIter = classElement.getAddedElements().iterator();
		while (addedIter.hasNext()) {
			ElementAddition addition = (ElementAddition) addedIter.next();
			ModelElement element = addition.getElement();
			newElements.put(element.getNewName(), element);
		}

		Iterator addedInheritedIter = classElement.getAddedInheritedElements().iterator();
		while (addedInheritedIter.hasNext()) {
			ElementAddition addition = (ElementAddition) addedInheritedIter.next();
			ModelElement element = addition.getElement();
			newElements.put(element.getNewName(), element);
		}
	}

	/**
	 * Finds the package of an added element through its container, or its inheritor when
	 * inherited, using the new qualified name. A warning is stored when the change requires an
	 * nsURI change but the package's old and new qualified names are equal.
	 */
	private void checkNsUri(ElementAddition change) {
		ModelElement container = ModelUpgradeUtils.isInherited(change) ? change.getInheritor() : change.getContainer();
		String nsURI = getPackageNsURI(ModelUpgradeUtils.getNewQualifiedName(container));
		PackageElement packageElement = (PackageElement) newPackageElements_.get(nsURI);
		ChangeImpact impact = change.getImpact();
		if (requiresNsUriChange(impact)) {
			String oldNsUri = ModelUpgradeUtils.getOldQualifiedName(packageElement);
			String newNsUri = ModelUpgradeUtils.getNewQualifiedName(packageElement);
			// If they are equal, need to create warning for user.
			if (newNsUri.equals(oldNsUri)) {
				UpgradeWarning warning = UPGRADE_FACTORY.createUpgradeWarning();
				warning.setCode(NSURI_CHANGE_REQUIRED);
				warning.setMessage("Package " + newNsUri
						+ " has non-transparent changes. Its nsURI should change.");
				packageWarnings_.put(newNsUri, warning);
			}
		}
	}

	/**
	 * Same check for a removal, resolved through the old qualified name and the old-name package
	 * map, since a removed element exists only in the original model.
	 */
	private void checkNsUri(ElementRemoval change) {
		ModelElement container = ModelUpgradeUtils.isInherited(change) ? change.getInheritor() : change.getContainer();
		String nsURI = getPackageNsURI(ModelUpgradeUtils.getOldQualifiedName(container));
		PackageElement packageElement = (PackageElement) oldPackageElements_.get(nsURI);
		ChangeImpact impact = change.getImpact();
		if (requiresNsUriChange(impact)) {
			String oldNsUri = ModelUpgradeUtils.getOldQualifiedName(packageElement);
			String newNsUri = ModelUpgradeUtils.getNewQualifiedName(packageElement);
			// If they are equal, need to create warning for user.
			if (oldNsUri.equals(newNsUri)) {
				UpgradeWarning warning = UPGRADE_FACTORY.createUpgradeWarning();
				warning.setCode(NSURI_CHANGE_REQUIRED);
				warning.setMessage("Package " + newNsUri
						+ " has non-transparent changes. Its nsURI should change.");
				packageWarnings_.put(oldNsUri, warning);
			}
		}
	}

	/**
	 * A property change is checked only when the element's old and new qualified names map to the
	 * same registered package; if either side is not a registered package, or they differ, no
	 * warning is raised.
	 */
	private void checkNsUri(PropertyChange change) {
		ModelElement element = change.getElement();
		String oldNsURI = getPackageNsURI(ModelUpgradeUtils.getOldQualifiedName(element));
		PackageElement oldPackageElement = (PackageElement) oldPackageElements_.get(oldNsURI);
		String newNsURI = getPackageNsURI(ModelUpgradeUtils.getNewQualifiedName(element));
		PackageElement newPackageElement = (PackageElement) newPackageElements_.get(newNsURI);
		if ((oldPackageElement == newPackageElement)
				&& (oldPackageElement != null && newPackageElement != null)) {
			ChangeImpact impact = change.getImpact();
			if (requiresNsUriChange(impact)) {
				String oldNsUri = ModelUpgradeUtils.getOldQualifiedName(oldPackageElement);
				String newNsUri = ModelUpgradeUtils.getNewQualifiedName(oldPackageElement);
				// If they are equal, need to create warning for user.
				if (oldNsUri.equals(newNsUri)) {
					UpgradeWarning warning = UPGRADE_FACTORY.createUpgradeWarning();
					warning.setCode(NSURI_CHANGE_REQUIRED);
					warning.setMessage("Package " + newNsUri
							+ " has non-transparent changes. Its nsURI should change.");
					packageWarnings_.put(oldNsUri, warning);
				}
			}
		}
	}

	/**
	 * A change needs a new nsURI when its level value is above that of LEVEL_2; LEVEL_1 and
	 * LEVEL_2 changes never raise the warning.
	 */
	public static boolean requiresNsUriChange(ChangeImpact impact) {
		boolean requiresChange = false;
		int impactLevel = impact.getLevel().getValue();
		if (impactLevel > ImpactLevel.LEVEL_2.getValue()) {
			requiresChange = true;
		}
		return requiresChange;
	}

	/**
	 * Maps the upgrade element kind to its Ecore metaclass and looks the feature up by name there;
	 * inherited features are found too, so "lowerBound" on an attribute element returns the
	 * ETypedElement lowerBound feature, which is what the identity tests in
	 * analyzeChange(AttributeChange) compare against. Returns null for an unknown kind or name.
	 */
	private static EStructuralFeature getEStructuralFeature(ModelElement element,
			String featureName) {
		EStructuralFeature feature = null;
		if (ClassElement.class.isInstance(element)) {
			feature = ECORE_PACKAGE.getEClass().getEStructuralFeature(featureName);
		} else {
			if (AttributeElement.class.isInstance(element)) {
				feature = ECORE_PACKAGE.getEAttribute().getEStructuralFeature(featureName);
			} else {
				if (ReferenceElement.class.isInstance(element)) {
					feature = ECORE_PACKAGE.getEReference().getEStructuralFeature(featureName);
				} else {
					if (PackageElement.class.isInstance(element)) {
						feature = ECORE_PACKAGE.getEPackage().getEStructuralFeature(featureName);
					} else {
						if (DataTypeElement.class.isInstance(element)) {
							feature = ECORE_PACKAGE.getEDataType().getEStructuralFeature(
									featureName);
						} else {
							if (EnumElement.class.isInstance(element)) {
								feature = ECORE_PACKAGE.getEEnum().getEStructuralFeature(
										featureName);
							} else {
								if (EnumLiteralElement.class.isInstance(element)) {
									feature = ECORE_PACKAGE.getEEnumLiteral()
											.getEStructuralFeature(featureName);
								} else {
									if (OperationElement.class.isInstance(element)) {
										feature = ECORE_PACKAGE.getEOperation()
												.getEStructuralFeature(featureName);
									} else {
										if (ParameterElement.class.isInstance(element)) {
											feature = ECORE_PACKAGE.getEParameter()
													.getEStructuralFeature(featureName);
										} else {
											if (AnnotationElement.class.isInstance(element)) {
												feature = ECORE_PACKAGE.getEAnnotation()
														.getEStructuralFeature(featureName);
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return feature;
	}

	/**
	 * Resolves an upgrade element to its object in the upgraded model. Packages come from the new
	 * registry, falling back to the global registry; annotations, operations and parameters are
	 * found by name among the children of their resolved parent; every other kind is looked up by
	 * URI fragment in its package's resource.
	 */
	private EModelElement getNewEModelElement(ModelElement element) {
		EModelElement eObj = null;
		String qualifiedName;

		if (PackageElement.class.isInstance(element)) {
			String pkgNsUri = ((PackageElement) element).getNewName();
			eObj = (EPackage) newRegistry_.get(pkgNsUri);
			if (eObj == null) {
				eObj = (EPackage) EPackage.Registry.INSTANCE.get(pkgNsUri);
			}
		} else if (AnnotationElement.class.isInstance(element)) {
			// The parent is the element this one was changed in; for an element that exists only
			// as an addition it is the container of its first addition record.
			ModelElement parent = element.getChangedIn();
			if (parent == null) {
				parent = element.getAddedTo().get(0).getContainer();
			}
			EModelElement eElement = getNewEModelElement(parent);
			Iterator iter = eElement.getEAnnotations().iterator();
			String annotationName = element.getNewName();
			// Stored annotation names carry one leading character before the source, which is
			// dropped before comparing with EAnnotation.getSource().
			annotationName = annotationName.substring(1, annotationName.length());
			while (iter.hasNext()) {
				eObj = (EModelElement) iter.next();
				if (EAnnotation.class.isInstance(eObj)) {
					if (((EAnnotation) eObj).getSource().equals(annotationName)) {
						break;
					}
				}
			}
		} else if (OperationElement.class.isInstance(element)) {
			ModelElement parent = element.getChangedIn();
			if (parent == null) {
				parent = element.getAddedTo().get(0).getContainer();
			}
			EClass eClass = (EClass) getNewEModelElement(parent);
			// Operation names may carry a parameter list; only the part before '(' is compared, so
			// "getFoo(String)" matches an operation named "getFoo".
			String operationName = element.getNewName();
			int atPos = operationName.indexOf('(');
			if (atPos != -1)
				operationName = operationName.substring(0, atPos);
			Iterator iter = eClass.getEOperations().iterator();
			while (iter.hasNext()) {
				eObj = (EOperation) iter.next();
				if (((EOperation) eObj).getName().equals(operationName)) {
					break;
				}
			}
		} else if (ParameterElement.class.isInstance(element)) {
			ModelElement parent = element.getChangedIn();
			if (parent == null) {
				parent = element.getAddedTo().get(0).getContainer();
			}
			EOperation eOperation = (EOperation) getNewEModelElement(parent);
			String parameterName = element.getNewName();
			Iterator iter = eOperation.getEParameters().iterator();
			while (iter.hasNext()) {
				eObj = (EParameter) iter.next();
				if (((EParameter) eObj).getName().equals(parameterName)) {
					break;
				}
			}
		} else {
			// Split the qualified name into the package nsURI and the fragment within it
			qualifiedName = ModelUpgradeUtils.getNewQualifiedName(element);
			int position = qualifiedName.indexOf("//");
			position = qualifiedName.indexOf("//", position + 2);
			String pkgNsURI = qualifiedName.substring(0, position);
			String uriFragment = qualifiedName.substring(position);
			EPackage ePackage = (EPackage) newRegistry_.get(pkgNsURI);
			if (ePackage == null) {
				ePackage = (EPackage) EPackage.Registry.INSTANCE.get(pkgNsURI);
			}
			Resource resource = ePackage.eResource();
			eObj = (EModelElement) resource.getEObject(uriFragment);
		}
		return eObj;
	}

	/**
	 * Mirror of getNewEModelElement for the original model: uses old names, the old registry, and
	 * the container of the first removal record when the element was not changed in a parent.
	 */
	private EModelElement getOldEModelElement(ModelElement element) {
		EModelElement eObj = null;
		String qualifiedName;

		if (PackageElement.class.isInstance(element)) {
			String pkgNsUri = ((PackageElement) element).getOldName();
			eObj = (EPackage) oldRegistry_.get(pkgNsUri);
			if (eObj == null) {
				eObj = (EPackage) EPackage.Registry.INSTANCE.get(pkgNsUri);
			}
		} else if (AnnotationElement.class.isInstance(element)) {
			ModelElement parent = element.getChangedIn();
			if (parent == null) {
				parent = element.getRemovedFrom().get(0).getContainer();
			}
			EModelElement eElement = getOldEModelElement(parent);
			Iterator iter = eElement.getEAnnotations().iterator();
			String annotationName = element.getOldName();
			annotationName = annotationName.substring(1, annotationName.length());
			while (iter.hasNext()) {
				eObj = (EModelElement) iter.next();
				if (EAnnotation.class.isInstance(eObj)) {
					if (((EAnnotation) eObj).getSource().equals(annotationName)) {
						break;
					}
				}
			}
		} else if (OperationElement.class.isInstance(element)) {
			ModelElement parent = element.getChangedIn();
			if (parent == null) {
				parent = element.getRemovedFrom().get(0).getContainer();
			}
			EClass eClass = (EClass) getOldEModelElement(parent);
			Iterator iter = eClass.getEOperations().iterator();
			String operationName = element.getOldName();
			int atPos = operationName.indexOf('(');
			if (atPos != -1)
				operationName = operationName.substring(0, atPos);
			while (iter.hasNext()) {
				eObj = (EOperation) iter.next();
				if (((EOperation) eObj).getName().equals(operationName)) {
					break;
				}
			}
		} else if (ParameterElement.class.isInstance(element)) {
			ModelElement parent = element.getChangedIn();
			if (parent == null) {
				parent = element.getRemovedFrom().get(0).getContainer();
			}
			EOperation eOperation = (EOperation) getOldEModelElement(parent);
			String parameterName = element.getOldName();
			Iterator iter = eOperation.getEParameters().iterator();
			while (iter.hasNext()) {
				eObj = (EParameter) iter.next();
				if (((EParameter) eObj).getName().equals(parameterName)) {
					break;
				}
			}
		} else {
			// Split the qualified name into the package nsURI and the fragment within it
			qualifiedName = ModelUpgradeUtils.getOldQualifiedName(element);
			int position = qualifiedName.indexOf("//");
			position = qualifiedName.indexOf("//", position + 2);
			String pkgNsURI = qualifiedName.substring(0, position);
			String uriFragment = qualifiedName.substring(position);
			EPackage ePackage = (EPackage) oldRegistry_.get(pkgNsURI);
			if (ePackage == null) {
				ePackage = (EPackage) EPackage.Registry.INSTANCE.get(pkgNsURI);
			}
			Resource resource = ePackage.eResource();
			eObj = (EModelElement) resource.getEObject(uriFragment);
		}
		return eObj;
	}

	/**
	 * Dispatches on the concrete change type; a change of any other type yields null.
	 */
	private ChangeImpact analyzeChange(ElementChange change) {
		ChangeImpact impact = null;
		if (ElementRemoval.class.isInstance(change)) {
			impact = analyzeChange((ElementRemoval) change);
		} else if (ElementAddition.class.isInstance(change)) {
			impact = analyzeChange((ElementAddition) change);
		} else if (AttributeChange.class.isInstance(change)) {
			impact = analyzeChange((AttributeChange) change);
		} else if (ReferenceChange.class.isInstance(change)) {
			impact = analyzeChange((ReferenceChange) change);
		} else if (AnnotationDetailChange.class.isInstance(change)) {
			impact = analyzeChange((AnnotationDetailChange) change);
		}
		return impact;
	}

	/**
	 * Removals are rated from one fixed row per element kind, with no dependence on the removed
	 * element's details, then stored on the change and checked for the nsURI warning.
	 */
	private ChangeImpact analyzeChange(ElementRemoval change) {
		ChangeImpact impact = UPGRADE_FACTORY.createChangeImpact();
		ModelElement element = change.getElement();
		logger_.fine("(" + ModelUpgradeUtils.getOldQualifiedName(element) + ") " + change);
		EClass elementClass = element.eClass();
		Enumerator[] impacts = (Enumerator[]) elementRemovalTable_.get(elementClass);
		impact.setInstanceImpact((ImpactCategory) impacts[0]);
		impact.setApplicationImpact((ImpactCategory) impacts[1]);
		impact.setMappingImpact((ImpactCategory) impacts[2]);
		impact.setLevel((ImpactLevel) impacts[3]);
		change.setImpact(impact);
		checkNsUri(change);
		logger_.fine(impact.toString());
		return impact;
	}

	/**
	 * Additions use one row when the table holds a single array; for attributes and references the
	 * row depends on the new model. The impact must be set on the change before checkNsUri, which
	 * reads it from there.
	 */
	private ChangeImpact analyzeChange(ElementAddition change) {
		ChangeImpact impact = UPGRADE_FACTORY.createChangeImpact();
		ModelElement element = change.getElement();
		EClass elementClass = element.eClass();
		logger_.fine("(" + ModelUpgradeUtils.getNewQualifiedName(element) + ") " + change);
		Object[] entry = (Object[]) elementAdditionTable_.get(elementClass);
		Enumerator[] impacts = null;

		// A single-row entry is an Enumerator[], while a multi-row entry is an Enumerator[][], so
		// the runtime type decides whether a row must be chosen.
		if (Enumerator[].class.isInstance(entry)) {
			impacts = (Enumerator[]) entry;
		} else {
			if (AttributeElement.class.isInstance(element)) {
				// An added attribute is resolved in the upgraded model to learn whether it is
				// transient, which selects entry[1] over entry[0].
				EAttribute eAttribute = (EAttribute) getNewEModelElement(element);
				if (eAttribute.isTransient()) {
					impacts = (Enumerator[]) entry[1];
				} else {
					impacts = (Enumerator[]) entry[0];
				}
			}
			// For an added reference, required selects entry[0] and optional entry[1].
			if (elementClass == UPGRADE_PACKAGE.getReferenceElement()) {
				if (((ReferenceElement) element).isNewRequired()) {
					impacts = (Enumerator[]) entry[0];
				} else {
					impacts = (Enumerator[]) entry[1];
				}
			} else {
				logger_.fine("Feature change unexpectedly had multiple results in its hashtable.");
			}
		}

		impact.setInstanceImpact((ImpactCategory) impacts[0]);
		impact.setApplicationImpact((ImpactCategory) impacts[1]);
		impact.setMappingImpact((ImpactCategory) impacts[2]);
		impact.setLevel((ImpactLevel) impacts[3]);
		change.setImpact(impact);
		checkNsUri(change);
		logger_.fine(impact.toString());
		return impact;
	}

	/**
	 * Rates a change of a single-valued Ecore feature given as old and new strings. A single-row
	 * entry applies directly; otherwise the branch is chosen by the feature identity or, for
	 * boolean features, by the new value. A multi-row feature with no matching branch raises a
	 * RuntimeException.
	 */
	private ChangeImpact analyzeChange(AttributeChange change) {
		ChangeImpact impact = UPGRADE_FACTORY.createChangeImpact();
		ModelElement element = change.getElement();
		String attributeName = change.getPropertyName();
		String oldValue = change.getOldValue();
		String newValue = change.getNewValue();
		logger_.fine("(" + ModelUpgradeUtils.getOldQualifiedName(element) + ") " + change);
		// The feature object is the key of the element kind's inner table, so a property name
		// absent from the element's Ecore metaclass has no table entry.
		EStructuralFeature feature = getEStructuralFeature(element, attributeName);
		EClassifier featureClassifier = feature.getEType();
		Hashtable featuresTable = (Hashtable) elementFeaturesTable_.get(element.eClass());
		Object[] entry = (Object[]) featuresTable.get(feature);
		Enumerator[] impacts = null;

		if (Enumerator[].class.isInstance(entry)) {
			impacts = (Enumerator[]) entry;
		} else if (feature == ECORE_PACKAGE.getETypedElement_LowerBound()) {
			int oldInt = Integer.parseInt(oldValue);
			int newInt = Integer.parseInt(newValue);
			if (oldInt == -1) {
				oldInt = Integer.MAX_VALUE;
			}
			if (newInt == -1) {
				newInt = Integer.MAX_VALUE;
			}
			if (newInt < oldInt) {
				impacts = (Enumerator[]) entry[0];
			} else {
				impacts = (Enumerator[]) entry[1];
			}
		} else if (feature == ECORE_PACKAGE.getETypedElement_UpperBound()) {
			int oldInt = Integer.parseInt(oldValue);
			int newInt = Integer.parseInt(newValue);
			if (oldInt == -1) {
				oldInt = Integer.MAX_VALUE;
			}
			if (newInt == -1) {
				newInt = Integer.MAX_VALUE;
			}

			// Facts about the original reference drive the growth cases below: whether it had an
			// opposite, that opposite's upper bound with unbounded mapped to Integer.MAX_VALUE,
			// and whether it was stored in an intermediate table. For an attribute none of these
			// apply and the defaults remain.
			boolean orgRefHasOpp = false;
			int orgRefOppUpperBound = -1;
			EModelElement orgRef = getOldEModelElement(element);
			boolean orgRefIntermediateTable = false;
			if (EReference.class.isInstance(orgRef)) {
				orgRefIntermediateTable = EObjectUtils.isIntermediateTable((EReference) orgRef);
				if (((EReference) orgRef).getEOpposite() != null) {
					orgRefHasOpp = true;
					EReference orgRefOpp = ((EReference) orgRef).getEOpposite();
					orgRefOppUpperBound = orgRefOpp.getUpperBound();
					if (orgRefOppUpperBound == -1) {
						orgRefOppUpperBound = Integer.MAX_VALUE;
					}
				}
			}
            
            // Whether the upgraded reference uses an intermediate table is needed for the
            // one-to-unbounded case, where entry[6] applies.
            EModelElement currentRef = getNewEModelElement(element);
            boolean currentRefIntermediateTable = false;
            if (EReference.class.isInstance(orgRef)) {
                currentRefIntermediateTable = EObjectUtils.isIntermediateTable((EReference) currentRef);
            }

			// Operations have their own three rows: a decrease to 0 or 1 takes entry[1], a
			// decrease that stays at 2 or more takes entry[2], and any other change takes
			// entry[0].
			if (OperationElement.class.isInstance(element)) {
				if (newInt < oldInt) {
					if (newInt < 2)
						impacts = (Enumerator[]) entry[1];
					else
						impacts = (Enumerator[]) entry[2];
				} else {
					impacts = (Enumerator[]) entry[0];
				}
			} else {
				ModelElement modelElement = change.getElement();
				String newName = modelElement.getNewName();
				String oldName = modelElement.getOldName();
				String newNameQualifier = modelElement.getNewNameQualifier();
				String oldNameQualifier = modelElement.getOldNameQualifier();
                // A shrinking bound takes entry[0], except for one named reference between two
                // specific model versions, which uses entry[5].
                if (newInt < oldInt) {
                    if (modelElement instanceof ReferenceElementImpl
                        && newName.equals(oldName)
                        && newName.equals("implements_StageType") //$NON-NLS-1$
                        && newNameQualifier.equals("http:///4.0/ASCLModel.ecore//Connector/") //$NON-NLS-1$
                        && oldNameQualifier.equals("http:///3.0/ASCLModel.ecore//Connector/")) //$NON-NLS-1$
                    {
                        // Special case for a known multiplicity change
                        impacts = (Enumerator[]) entry[5];
                    } else {
                        impacts = (Enumerator[]) entry[0];
                    }
                }
                else if (oldInt < 2) {
                    if (!orgRefHasOpp) {
                        // not bi-directional
                        impacts = (Enumerator[]) entry[1];
                    }
                    else if (orgRefIntermediateTable) {
                        impacts = (Enumerator[]) entry[1];
                    }
                    else if (orgRefOppUpperBound < 2) {
                        impacts = (Enumerator[]) entry[2];
                    }
                    else if (modelElement instanceof ReferenceElementImpl
                        && newName.equals(oldName)
                        && newName.equals("implementedBy_Connector") //$NON-NLS-1$
                        && newNameQualifier.equals("http:///4.0/ASCLModel.ecore//StageType/") //$NON-NLS-1$
                        && oldNameQualifier.equals("http:///3.0/ASCLModel.ecore//StageType/")) //$NON-NLS-1$
                    {
                        // Special case for a known multiplicity change
                        impacts = (Enumerator[]) entry[5];
                    } else if (!orgRefIntermediateTable && currentRefIntermediateTable && oldInt == 1 && newInt == Integer.MAX_VALUE) {
                        impacts = (Enumerator[]) entry[6];
                    } else{
                        impacts = (Enumerator[]) entry[3];
                    }
                } else {
                    // Growth from 2 or more uses entry[4] for references and entry[2] for
                    // attributes, because the attribute table has only three upper-bound rows; an
                    // attribute going from 5 to 10 gets TRANSPARENT, MANUAL_SEMANTIC, LEVEL_3.
                    impacts = (Enumerator[]) (ReferenceElement.class.isInstance(element) ? entry[4] : entry[2]);
                }
            }
		} else if (feature == ECORE_PACKAGE.getETypedElement_Ordered()) {
			boolean newBool = newValue.equals(ANNOTATION_SET_VALUE);
			if (ReferenceElement.class.isInstance(element)) {
				EReference eRef = (EReference) getNewEModelElement(element);
				boolean isIntermediateTable = EObjectUtils.isIntermediateTable(eRef);
				if (newBool && !isIntermediateTable) {
					impacts = (Enumerator[]) entry[0];
				} else if (!newBool && !isIntermediateTable) {
					impacts = (Enumerator[]) entry[1];
				} else if (newBool && isIntermediateTable) {
					impacts = (Enumerator[]) entry[2];
				} else { // (!newBool && isIntermediateTable)
					impacts = (Enumerator[]) entry[3];
				}
			} else {
				if (newBool) {
					impacts = (Enumerator[]) entry[0];
				} else {
					impacts = (Enumerator[]) entry[1];
				}
			}
		} else if (featureClassifier == ECORE_PACKAGE.getEBoolean()) {
			if (newValue.equals(ANNOTATION_SET_VALUE)) {
				impacts = (Enumerator[]) entry[0];
			} else {
				impacts = (Enumerator[]) entry[1];
			}
		} else if (feature == ECORE_PACKAGE.getENamedElement_Name()) {
			if (oldValue.equals("XMetaBasePackage")
					&& newValue.equals(BaseAttributes.PACKAGE_NAME)) {
				impacts = (Enumerator[]) entry[1];
			} else {
				impacts = (Enumerator[]) entry[0];
			}
		} else {
			String msg = "Feature change unexpectedly had multiple results in its hashtable.";
			logger_.fine(msg);
			throw new RuntimeException(msg);
		}

		// Each chosen row is copied slot by slot into a new ChangeImpact, which is stored on the
		// change before checkNsUri reads it back.
		impact.setInstanceImpact((ImpactCategory) impacts[0]);
		impact.setApplicationImpact((ImpactCategory) impacts[1]);
		impact.setMappingImpact((ImpactCategory) impacts[2]);
		impact.setLevel((ImpactLevel) impacts[3]);
		change.setImpact(impact);
		checkNsUri(change);
		logger_.fine(impact.toString());
		return impact;
	}

	/**
	 * Rates a change of a multi-valued or object-valued feature given as old and new lists. A
	 * single-row entry applies directly; eType, supertypes, exceptions and opposite each have a
	 * branch that picks a row from the list contents; any other multi-row feature raises a
	 * RuntimeException.
	 */
	private ChangeImpact analyzeChange(ReferenceChange change) {
		ChangeImpact impact = UPGRADE_FACTORY.createChangeImpact();
		ModelElement element = change.getElement();
		String referenceName = change.getPropertyName();
		EList oldValue = change.getOldValue();
		EList newValue = change.getNewValue();
		logger_.fine("(" + ModelUpgradeUtils.getOldQualifiedName(element) + ") " + change);
		Hashtable featuresTable = (Hashtable) elementFeaturesTable_.get(element.eClass());
		Object feature;
		// No Ecore feature has this name, so the string itself serves as the table key, matching
		// the class-table entry put under the same constant.
		if (referenceName.equals(XMETA_IDENTITY_SOURCE)) {
			feature = XMETA_IDENTITY_SOURCE;
		} else {
			feature = getEStructuralFeature(element, referenceName);
		}
		Object[] entry = (Object[]) featuresTable.get(feature);
		Enumerator[] impacts = null;

		if (Enumerator[].class.isInstance(entry)) {
			impacts = (Enumerator[]) entry;
		} else if (feature == ECORE_PACKAGE.getETypedElement_EType()) {
			if (newValue.size() == 0) {
				impacts = (Enumerator[]) entry[0];
			} else if (oldValue.size() == 0) {
				impacts = (Enumerator[]) entry[1];
			} else {
				ClassifierElement oldClassifier = (ClassifierElement) oldValue.get(0);
				ClassifierElement newClassifier = (ClassifierElement) newValue.get(0);
				// For data types, a type ending in "String" replaced by one ending in "XMetaText"
				// takes entry[3]; any other non-class replacement takes entry[2].
				if (!ClassElement.class.isInstance(newClassifier)) {
					if (newClassifier.getNewName().endsWith("XMetaText")
							&& oldClassifier.getOldName().endsWith("String")) {
						impacts = (Enumerator[]) entry[3];
					} else {
						impacts = (Enumerator[]) entry[2];
					}
				} else {
					// An old class with no new name is absent from the upgraded model and cannot
					// be placed in the new hierarchy, so it takes entry[2].
					if (oldClassifier.getNewName() == null) {
						impacts = (Enumerator[]) entry[2];
					} else {
						// Both classes are resolved in the upgraded model so their supertype lists
						// are comparable. If the new type is among the old type's supertypes (a
						// widening) entry[0] applies; if the old type is among the new type's
						// supertypes (a narrowing) entry[1] applies; unrelated types take
						// entry[2].
						EClass oldClass = (EClass) getNewEModelElement(oldClassifier);
						EClass newClass = (EClass) getNewEModelElement(newClassifier);
						List oldSuperTypes = oldClass.getEAllSuperTypes();
						List newSuperTypes = newClass.getEAllSuperTypes();
						if (oldSuperTypes.contains(newClass)) {
							impacts = (Enumerator[]) entry[0];
						} else if (newSuperTypes.contains(oldClass)) {
							impacts = (Enumerator[]) entry[1];
						} else {
							impacts = (Enumerator[]) entry[2];
						}
					}
				}
			}
		} else if (feature == ECORE_PACKAGE.getEClass_EAllSuperTypes()
				|| feature == ECORE_PACKAGE.getEOperation_EExceptions()) {
			// Any element of the new list missing from the old list counts as an addition and
			// selects entry[0]; one found is enough.
			Iterator iter = newValue.iterator();
			while (iter.hasNext()) {
				if (!oldValue.contains(iter.next())) {
					impacts = (Enumerator[]) entry[0];
					break;
				}
			}
			// Any element of the old list missing from the new one counts as a removal. With no
			// addition it selects entry[1]; with both, the larger of each of the first three slots
			// is kept, and the level stays that of entry[0].
			iter = oldValue.iterator();
			while (iter.hasNext()) {
				if (!newValue.contains(iter.next())) {
					if (impacts == null) {
						impacts = (Enumerator[]) entry[1];
					} else {
						// For example a class that gains one supertype and loses another combines
						// TRANSPARENT, TRANSPARENT, LEVEL_4 with TRANSPARENT, MANUAL_SEMANTIC,
						// LEVEL_6 into TRANSPARENT, MANUAL_SEMANTIC, null, LEVEL_4; the null
						// mapping slot is skipped by the null checks.
						Enumerator[] temp = (Enumerator[]) entry[1];
						// Merge into a copy so the shared table entry stays unchanged
						impacts = impacts.clone();
						if (impacts[0] != null && impacts[0].getValue() < temp[0].getValue())
							impacts[0] = temp[0];
						if (impacts[1] != null && impacts[1].getValue() < temp[1].getValue())
							impacts[1] = temp[1];
						if (impacts[2] != null && impacts[2].getValue() < temp[2].getValue())
							impacts[2] = temp[2];
					}
					break;
				}
			}
		} else if (feature == ECORE_PACKAGE.getEReference_EOpposite()) {
			// A removed opposite takes entry[0], an added opposite takes entry[1] when the new
			// opposite is required and entry[2] when optional, and a replaced opposite takes
			// entry[3].
			if (newValue.size() == 0) {
				impacts = (Enumerator[]) entry[0];
			} else if (oldValue.size() == 0) {
				ReferenceElement newOpposite = (ReferenceElement) newValue.get(0);
				if (newOpposite.isNewRequired()) {
					impacts = (Enumerator[]) entry[1];
				} else {
					impacts = (Enumerator[]) entry[2];
				}
			} else {
				impacts = (Enumerator[]) entry[3];
			}
		} else {
			throw new RuntimeException("Feature change unexpectedly had multiple results in its hashtable.");
		}

		impact.setInstanceImpact((ImpactCategory) impacts[0]);
		impact.setApplicationImpact((ImpactCategory) impacts[1]);
		impact.setMappingImpact((ImpactCategory) impacts[2]);
		impact.setLevel((ImpactLevel) impacts[3]);
		change.setImpact(impact);
		checkNsUri(change);
		logger_.fine(impact.toString());
		return impact;
	}

	/**
	 * Rates a change of one annotation detail, given as old and new strings plus absence flags for
	 * each side. The key selects the table row, with special handling for "length", "unique" and
	 * "intermediateTable"; every other key uses entry[0] when added or changed and entry[1] when
	 * removed.
	 */
	private ChangeImpact analyzeChange(AnnotationDetailChange change) {
		ChangeImpact impact = UPGRADE_FACTORY.createChangeImpact();
		ModelElement element = change.getElement();
		String oldValue = change.getOldValue();
		String newValue = change.getNewValue();
		logger_.fine("(" + ModelUpgradeUtils.getOldQualifiedName(element) + ") " + change);
		Hashtable featuresTable = (Hashtable) elementFeaturesTable_.get(element.eClass());
		String annotationKey = change.getPropertyName();
		// A "weakReference" detail is rated from rows put here into the element kind's shared
		// features table, replacing any previous entry under that key; the replacement stays in
		// the static table for all later lookups.
		if (annotationKey.equals("weakReference")) {
			featuresTable.put(
					"weakReference",
					new Enumerator[][] {
							{ ImpactCategory.TRANSPARENT, ImpactCategory.UNCATEGORIZED, null,
									ImpactLevel.UNKNOWN },
							{ ImpactCategory.TRANSPARENT, ImpactCategory.UNCATEGORIZED, null,
									ImpactLevel.UNKNOWN } });
		}
		// Details of an annotation element whose source is not XMETA_ANNOTATION_SOURCE are all
		// rated under ANNOTATION_USER_KEY, whatever their actual key.
		if (AnnotationElement.class.isInstance(element)) {
			String source = ((AnnotationElement) element).getOldName();
			if (!source.equals(XMETA_ANNOTATION_SOURCE)) {
				annotationKey = ANNOTATION_USER_KEY;
			}
		}
		Object[] entry = (Object[]) featuresTable.get(annotationKey);
		if (entry == null) {
			logger_.fine("Annotation key '" + annotationKey
					+ "' not found in the features table for " + element.eClass().getName());
		}
		Enumerator[] impacts = null;
		if (annotationKey.equals("length")) {
			// An absent side counts as the default length, so a detail removed from "100" compares
			// 100 to 255 and is treated as growth.
			int oldInt = change.isOldAbsent() ? XMETA_DEFAULT_LENGTH : Integer.parseInt(oldValue);
			int newInt = change.isNewAbsent() ? XMETA_DEFAULT_LENGTH : Integer.parseInt(newValue);

			// Scans the same element's property changes for an eType change from a type ending in
			// "EString" to one ending in "XMetaText"; when found, the length change belongs to
			// that type change and is rated as growth.
			EList changedList = element.getPropertyChanges();
			boolean related = false;
			// find if type were changed which the <length> is corresponding to.
			for (int listIndex = 0; listIndex < changedList.size(); listIndex++) {
				Object obj = changedList.get(listIndex);
				if ((obj instanceof ReferenceChange)
						&& ((ReferenceChange) obj).getPropertyName().equals("eType")) {
					ReferenceChange refC = (ReferenceChange) obj;
					EList newRefValue = refC.getNewValue();
					EList oldRefValue = refC.getOldValue();
					ClassifierElement oldClassifier = (ClassifierElement) oldRefValue.get(0);
					ClassifierElement newClassifier = (ClassifierElement) newRefValue.get(0);
					if (oldClassifier.getOldName().endsWith("EString")
							&& newClassifier.getNewName().endsWith("XMetaText")) {
						related = true;
						break;
					}
				}
			}
			// Growth or the related type change takes entry[0], equal lengths entry[2], shrinking
			// entry[1]; for an attribute going from absent (255) to "100" the shrink row gives
			// MANUAL_SEMANTIC and UNKNOWN.
			if (related) {
				impacts = (Enumerator[]) entry[0];
			} else if (oldInt < newInt) {
				impacts = (Enumerator[]) entry[0];
			} else if (oldInt == newInt) {
				impacts = (Enumerator[]) entry[2];
			} else {
				impacts = (Enumerator[]) entry[1];
			}
		} else if (annotationKey.equals("unique")) {
			// A removed constraint set imposes nothing and counts as satisfied; an added one
			// counts as unsatisfied. When both exist, every new constraint must contain all
			// attributes of at least one old constraint: with old "a;b,c", the new value "a,d" is
			// satisfied through {a}, while "c" is not, since {c} contains neither {a} nor {b,c}.
			boolean allSatisfied = true;
			if (change.isNewAbsent()) {
				allSatisfied = true;
			} else if (change.isOldAbsent()) {
				allSatisfied = false;
			} else { // Both old and new values are provided
				// The name tables are built from the class's own members first, so names in the
				// annotation resolve to real member elements and renamed members match across the
				// old and new values.
				Hashtable oldElements = new Hashtable(10);
				Hashtable newElements = new Hashtable(10);
				catalogElementsOfClass((ClassElement) change.getElement(), oldElements,
						newElements);
				List oldConstraints = parseUniqueConstraintAnnotation(oldValue, oldElements,
						newElements, true);
				List newConstraints = parseUniqueConstraintAnnotation(newValue, oldElements,
						newElements, false);
				Iterator newIter = newConstraints.iterator();
				// allSatisfied is false once a newConstraint is unsatisfied.
				while (newIter.hasNext()) {
					UniqueConstraintAnnotation newConstraint = (UniqueConstraintAnnotation) newIter
							.next();
					Collection newAttributes = newConstraint.getAttributes();
					boolean satisfied = false;
					// satisfied is true once this newConstraint contains all attributes of any oldConstraint
					Iterator oldIter = oldConstraints.iterator();
					while (oldIter.hasNext()) {
						UniqueConstraintAnnotation oldConstraint = (UniqueConstraintAnnotation) oldIter
								.next();
						Collection oldAttributes = oldConstraint.getAttributes();
						satisfied = newAttributes.containsAll(oldAttributes);
						if (satisfied) {
							break;
						}
					}
					if (!satisfied) {
						allSatisfied = false;
						break;
					}
				}
			}
			if (allSatisfied) {
				impacts = (Enumerator[]) entry[0];
			} else {
				impacts = (Enumerator[]) entry[1];
			}
		} else if (annotationKey.equals("intermediateTable")) {
            // An absent detail is not taken at face value: the reference is resolved in the
            // original model and, if EObjectUtils reports an intermediate table there, the old
            // side is treated as "true" and the change's old-absent flag is cleared. The new side
            // is corrected the same way, so the flags read below describe the actual models.
            if (change.isOldAbsent()) {
				// find old value
				EReference oldERef = (EReference) getOldEModelElement(element);
				boolean oldIntermediateTable = EObjectUtils.isIntermediateTable(oldERef);
				if (oldIntermediateTable) {
					oldValue = ANNOTATION_SET_VALUE;
					change.setOldAbsent(false);
				}
            }
			if (change.isNewAbsent()) {
				// find new value
				EReference newERef = (EReference) getNewEModelElement(element);
				boolean newIntermediateTable = EObjectUtils.isIntermediateTable(newERef);
				if (newIntermediateTable) {
					newValue = ANNOTATION_SET_VALUE;
					change.setNewAbsent(false);
				}
			}
			
            // A detail still absent on the old side marks a newly added intermediate table. Bounds
            // are read raw here, so -1 means unbounded: a former one-to-one bidirectional
            // reference takes entry[3], one whose single-valued end becomes unbounded takes
            // entry[4], and any other takes entry[0].
            if (change.isOldAbsent()) {
                //added intermediate table
                boolean orgRefHasOpp = false;
                int orgRefUpperBound = -1;
                int orgRefOppUpperBound = -1;
                EStructuralFeature orgRef = (EStructuralFeature) getOldEModelElement(element);
                if (EReference.class.isInstance(orgRef)) {
                    orgRefUpperBound = ((EReference) orgRef).getUpperBound();
                    if (((EReference) orgRef).getEOpposite() != null) {
                        orgRefHasOpp = true;
                        EReference orgRefOpp = ((EReference) orgRef).getEOpposite();
                        orgRefOppUpperBound = orgRefOpp.getUpperBound();
                    }
                }
                int newRefUpperBound = -1;
                int newRefOppUpperBound = -1;
                EStructuralFeature newRef = (EStructuralFeature) getNewEModelElement(element);
                if (EReference.class.isInstance(newRef)) {
                    newRefUpperBound = ((EReference) newRef).getUpperBound();
                    if (((EReference) newRef).getEOpposite() != null) {
                        EReference newRefOpp = ((EReference) newRef).getEOpposite();
                        newRefOppUpperBound = newRefOpp.getUpperBound();
                    }
                }
                if (orgRefHasOpp == true && orgRefUpperBound == 1 && orgRefOppUpperBound == 1) {
                    impacts = (Enumerator[]) entry[3];
                } else if (orgRefHasOpp == true && orgRefOppUpperBound == 1 && newRefOppUpperBound == -1) { // from1--1 to *
                    impacts = (Enumerator[]) entry[4];
                } else if (orgRefHasOpp == true && orgRefUpperBound == 1 && newRefUpperBound == -1) { // from1--1 to *
                    impacts = (Enumerator[]) entry[4];
                } else {
                    impacts = (Enumerator[]) entry[0];
                }
            } else if (!change.isNewAbsent() && oldValue.equals(newValue)) {
                // present before and after with the same value
                if (!oldValue.equals(newValue)) {
                    throw new RuntimeException("Internal error in analyzeChange(AnnotationDetailChange)");
                }
                // Present on both sides with the same value, the detail did not change in effect,
                // so entry[2] rates it TRANSPARENT at LEVEL_1.
                impacts = (Enumerator[]) entry[2];
            } else{
                // The remaining cases, an intermediate table removed or its value changed, take
                // entry[1].
                impacts = (Enumerator[]) entry[1];
            }
        } else {
			// Generic keys: an added detail takes entry[0], a removed one entry[1], and a changed
			// value is rated like an addition with entry[0].
			if (change.isOldAbsent()) {
				impacts = (Enumerator[]) entry[0];
			} else if (change.isNewAbsent()) {
				impacts = (Enumerator[]) entry[1];
			} else {
				impacts = (Enumerator[]) entry[0];
			}
		}

		// The chosen row is stored on the change before checkNsUri, which reads the impact from
		// the change to decide whether the package needs a warning.
		impact.setInstanceImpact((ImpactCategory) impacts[0]);
		impact.setApplicationImpact((ImpactCategory) impacts[1]);
		impact.setMappingImpact((ImpactCategory) impacts[2]);
		impact.setLevel((ImpactLevel) impacts[3]);
		change.setImpact(impact);
		checkNsUri(change);
		logger_.fine(impact.toString());
		return impact;
	}
}
