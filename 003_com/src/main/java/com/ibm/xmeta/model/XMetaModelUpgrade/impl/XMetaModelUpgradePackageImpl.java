/*
 * Defines and registers the Ecore metamodel for model-upgrade records: descriptions of model
 * elements (packages, classes, data types, attributes, references, operations and the like), the
 * changes linking them (additions, removals, attribute and reference changes), impact assessments,
 * and warnings. The static init() either returns the package already in the global EPackage
 * registry or builds one in a fixed order: createPackageContents allocates every EClass, EEnum and
 * local feature by ID; initializePackageContents wires supertypes, types, multiplicities,
 * opposites, enum literals and "XMeta" annotations; then the package is frozen and registered
 * under its namespace URI. Feature getters index into each class's local feature list, so they
 * depend on the creation order in createPackageContents.
 */
package com.ibm.xmeta.model.XMetaModelUpgrade.impl;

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
import com.ibm.xmeta.model.XMetaModelUpgrade.UpgradeWarnable;
import com.ibm.xmeta.model.XMetaModelUpgrade.UpgradeWarning;
import com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradeFactory;
import com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public class XMetaModelUpgradePackageImpl extends EPackageImpl implements XMetaModelUpgradePackage {

	/**
	 * Each EClass field stays null until createPackageContents assigns it. Class getters return
	 * null before then, and feature getters throw NullPointerException because they dereference
	 * these fields.
	 */
	private EClass referenceChangeEClass = null;
	private EClass propertyChangeEClass = null;
	private EClass elementChangeEClass = null;
	private EClass changeImpactEClass = null;
	private EClass upgradeWarnableEClass = null;
	private EClass upgradeWarningEClass = null;
	private EClass packageElementEClass = null;
	private EClass modelElementEClass = null;
	private EClass elementAdditionEClass = null;
	private EClass classElementEClass = null;
	private EClass classifierElementEClass = null;
	private EClass elementRemovalEClass = null;
	private EClass attributeChangeEClass = null;
	private EClass dataTypeElementEClass = null;
	private EClass enumElementEClass = null;
	private EClass attributeElementEClass = null;
	private EClass referenceElementEClass = null;
	private EClass enumLiteralElementEClass = null;
	private EClass annotationElementEClass = null;
	private EClass operationElementEClass = null;
	private EClass parameterElementEClass = null;
	private EClass annotationDetailChangeEClass = null;
	/**
	 * The two enum metaobjects are created last, with classifier IDs 22 and 23, after the class
	 * IDs 0 through 21.
	 */
	private EEnum impactCategoryEEnum = null;
	private EEnum impactLevelEEnum = null;

	/**
	 * Private, so init() is the only place an instance is built here. It passes the namespace URI
	 * and the factory singleton, which getXMetaModelUpgradeFactory later returns through
	 * getEFactoryInstance.
	 */
	private XMetaModelUpgradePackageImpl() {
		super("http:///com/ibm/xmeta/model/3/XMetaModelUpgrade.ecore", XMetaModelUpgradeFactory.eINSTANCE);
	}
	
	/**
	 * Static, so it covers the whole class loader, unlike the per-instance isCreated and
	 * isInitialized flags below.
	 */
	private static boolean isInited = false;

	/**
	 * Returns the ready, frozen package. Callers should obtain it only through this method, so
	 * that the two build phases run in order and the registry entry exists.
	 */
	public static XMetaModelUpgradePackage init() {
		// Once initialization has begun, every later call returns the registry entry and does no
		// rebuilding.
		if (isInited) return (XMetaModelUpgradePackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/xmeta/model/3/XMetaModelUpgrade.ecore");

		// Reuses an instance that is already registered under the URI if it is of this class.
		// Otherwise, for example when the registry holds nothing or some other EPackage, it
		// constructs a new one.
		XMetaModelUpgradePackageImpl theXMetaModelUpgradePackage = (XMetaModelUpgradePackageImpl)(EPackage.Registry.INSTANCE.get("http:///com/ibm/xmeta/model/3/XMetaModelUpgrade.ecore") instanceof XMetaModelUpgradePackageImpl ? EPackage.Registry.INSTANCE.get("http:///com/ibm/xmeta/model/3/XMetaModelUpgrade.ecore") : new XMetaModelUpgradePackageImpl());

		// The flag is set before the build starts, so a nested call to init() during the build
		// takes the early return rather than starting a second build.
		isInited = true;

		// Creation must come first, because initialization reads the metaobjects and features that
		// creation allocates.
		theXMetaModelUpgradePackage.createPackageContents();

		theXMetaModelUpgradePackage.initializePackageContents();

		// Freezing comes after both phases, so the registered package is never seen half-built.
		theXMetaModelUpgradePackage.freeze();


		// Registration comes last and replaces any earlier entry under the same URI, such as a
		// placeholder, with the finished instance.
		EPackage.Registry.INSTANCE.put("http:///com/ibm/xmeta/model/3/XMetaModelUpgrade.ecore", theXMetaModelUpgradePackage);
		return theXMetaModelUpgradePackage;
	}


	public EClass getReferenceChange() {
		return referenceChangeEClass;
	}

	/**
	 * The index counts only features declared locally on this class, in creation order. Index 0 is
	 * the reference created with feature ID 3, because IDs 0 to 2 are inherited from
	 * PropertyChange and ElementChange.
	 */
	public EReference getReferenceChange_NewValue() {
		return (EReference)referenceChangeEClass.getEStructuralFeatures().get(0);
	}

	public EReference getReferenceChange_OldValue() {
		return (EReference)referenceChangeEClass.getEStructuralFeatures().get(1);
	}

	public EClass getPropertyChange() {
		return propertyChangeEClass;
	}

	/**
	 * Index 0 of PropertyChange's own list is the reference created with feature ID 1. ID 0 is the
	 * Impact reference inherited from ElementChange.
	 */
	public EReference getPropertyChange_Element() {
		return (EReference)propertyChangeEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getPropertyChange_PropertyName() {
		return (EAttribute)propertyChangeEClass.getEStructuralFeatures().get(1);
	}

	public EClass getElementChange() {
		return elementChangeEClass;
	}

	/**
	 * ElementChange declares only this one feature, so index 0 and feature ID 0 coincide.
	 */
	public EReference getElementChange_Impact() {
		return (EReference)elementChangeEClass.getEStructuralFeatures().get(0);
	}

	public EClass getChangeImpact() {
		return changeImpactEClass;
	}

	/**
	 * ChangeImpact inherits Warnings as feature ID 0 from UpgradeWarnable, so local index 0 here
	 * is feature ID 1. Each later index is its feature ID minus one.
	 */
	public EAttribute getChangeImpact_ApplicationImpact() {
		return (EAttribute)changeImpactEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getChangeImpact_InstanceImpact() {
		return (EAttribute)changeImpactEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getChangeImpact_MappingImpact() {
		return (EAttribute)changeImpactEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getChangeImpact_Level() {
		return (EAttribute)changeImpactEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * Index 4 is the container side of PackageElement.OverallImpact, created with feature ID 5.
	 */
	public EReference getChangeImpact_Package() {
		return (EReference)changeImpactEClass.getEStructuralFeatures().get(4);
	}

	/**
	 * Index 5 is the container side of ElementChange.Impact, created with feature ID 6.
	 */
	public EReference getChangeImpact_Change() {
		return (EReference)changeImpactEClass.getEStructuralFeatures().get(5);
	}

	public EClass getUpgradeWarnable() {
		return upgradeWarnableEClass;
	}

	/**
	 * UpgradeWarnable has no supertype, so this list position and feature ID 0 coincide. The same
	 * holds for ModelElement and ChangeImpact, which inherit Warnings as ID 0.
	 */
	public EReference getUpgradeWarnable_Warnings() {
		return (EReference)upgradeWarnableEClass.getEStructuralFeatures().get(0);
	}

	public EClass getUpgradeWarning() {
		return upgradeWarningEClass;
	}

	public EAttribute getUpgradeWarning_Code() {
		return (EAttribute)upgradeWarningEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getUpgradeWarning_Message() {
		return (EAttribute)upgradeWarningEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * UpgradeWarning has no supertype, so its local indices 0 to 2 equal its feature IDs.
	 */
	public EReference getUpgradeWarning_Triggers() {
		return (EReference)upgradeWarningEClass.getEStructuralFeatures().get(2);
	}

	public EClass getPackageElement() {
		return packageElementEClass;
	}

	/**
	 * PackageElement's only local feature is created with ID 15, after the 15 features (0 to 14)
	 * it inherits through ModelElement.
	 */
	public EReference getPackageElement_OverallImpact() {
		return (EReference)packageElementEClass.getEStructuralFeatures().get(0);
	}

	public EClass getModelElement() {
		return modelElementEClass;
	}

	/**
	 * ModelElement's local indices 0 to 13 map to feature IDs 1 to 14, because ID 0 is the
	 * inherited Warnings reference.
	 */
	public EAttribute getModelElement_OldName() {
		return (EAttribute)modelElementEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getModelElement_NewName() {
		return (EAttribute)modelElementEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getModelElement_OldNameQualifier() {
		return (EAttribute)modelElementEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getModelElement_NewNameQualifier() {
		return (EAttribute)modelElementEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * Local indices 4 to 13 are all references. Their positions must keep matching the ten
	 * createEReference calls for modelElementEClass, in the same order.
	 */
	public EReference getModelElement_NewValueOf() {
		return (EReference)modelElementEClass.getEStructuralFeatures().get(4);
	}

	public EReference getModelElement_OldValueOf() {
		return (EReference)modelElementEClass.getEStructuralFeatures().get(5);
	}

	public EReference getModelElement_PropertyChanges() {
		return (EReference)modelElementEClass.getEStructuralFeatures().get(6);
	}

	public EReference getModelElement_AddedTo() {
		return (EReference)modelElementEClass.getEStructuralFeatures().get(7);
	}

	public EReference getModelElement_AddedElements() {
		return (EReference)modelElementEClass.getEStructuralFeatures().get(8);
	}

	public EReference getModelElement_RemovedFrom() {
		return (EReference)modelElementEClass.getEStructuralFeatures().get(9);
	}

	public EReference getModelElement_RemovedElements() {
		return (EReference)modelElementEClass.getEStructuralFeatures().get(10);
	}

	/**
	 * Despite the plural name, this reference's type is ClassElement, and its opposite is
	 * ClassElement.ChangedInheritedElements. See the initEReference call for it.
	 */
	public EReference getModelElement_Inheritors() {
		return (EReference)modelElementEClass.getEStructuralFeatures().get(11);
	}

	public EReference getModelElement_ChangedElements() {
		return (EReference)modelElementEClass.getEStructuralFeatures().get(12);
	}

	/**
	 * ChangedElements and ChangedIn are opposite ends of the same reference on ModelElement. One
	 * element lists many, while each element points to at most one.
	 */
	public EReference getModelElement_ChangedIn() {
		return (EReference)modelElementEClass.getEStructuralFeatures().get(13);
	}

	public EClass getElementAddition() {
		return elementAdditionEClass;
	}

	/**
	 * ElementAddition inherits Impact as ID 0, so indices 0 to 2 here are feature IDs 1 to 3.
	 */
	public EReference getElementAddition_Container() {
		return (EReference)elementAdditionEClass.getEStructuralFeatures().get(0);
	}

	public EReference getElementAddition_Inheritor() {
		return (EReference)elementAdditionEClass.getEStructuralFeatures().get(1);
	}

	public EReference getElementAddition_Element() {
		return (EReference)elementAdditionEClass.getEStructuralFeatures().get(2);
	}

	public EClass getClassElement() {
		return classElementEClass;
	}

	/**
	 * ClassElement's local features are created with IDs 15 to 17, after everything inherited
	 * through ClassifierElement and ModelElement. Index 0 is ID 15.
	 */
	public EReference getClassElement_RemovedInheritedElements() {
		return (EReference)classElementEClass.getEStructuralFeatures().get(0);
	}

	public EReference getClassElement_ChangedInheritedElements() {
		return (EReference)classElementEClass.getEStructuralFeatures().get(1);
	}

	public EReference getClassElement_AddedInheritedElements() {
		return (EReference)classElementEClass.getEStructuralFeatures().get(2);
	}

	public EClass getClassifierElement() {
		return classifierElementEClass;
	}

	public EClass getElementRemoval() {
		return elementRemovalEClass;
	}

	/**
	 * The local order here is Element, Container, Inheritor. ElementAddition uses Container,
	 * Inheritor, Element, so the same index means a different feature in the two classes.
	 */
	public EReference getElementRemoval_Element() {
		return (EReference)elementRemovalEClass.getEStructuralFeatures().get(0);
	}

	public EReference getElementRemoval_Container() {
		return (EReference)elementRemovalEClass.getEStructuralFeatures().get(1);
	}

	public EReference getElementRemoval_Inheritor() {
		return (EReference)elementRemovalEClass.getEStructuralFeatures().get(2);
	}

	public EClass getAttributeChange() {
		return attributeChangeEClass;
	}

	/**
	 * AttributeChange, like ReferenceChange, inherits IDs 0 to 2, so index 0 is feature ID 3.
	 */
	public EAttribute getAttributeChange_NewValue() {
		return (EAttribute)attributeChangeEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getAttributeChange_OldValue() {
		return (EAttribute)attributeChangeEClass.getEStructuralFeatures().get(1);
	}

	public EClass getDataTypeElement() {
		return dataTypeElementEClass;
	}

	public EClass getEnumElement() {
		return enumElementEClass;
	}

	public EClass getAttributeElement() {
		return attributeElementEClass;
	}

	public EClass getReferenceElement() {
		return referenceElementEClass;
	}

	/**
	 * Index 0 is the attribute created with ID 15, after the 15 features inherited from
	 * ModelElement.
	 */
	public EAttribute getReferenceElement_OldRequired() {
		return (EAttribute)referenceElementEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getReferenceElement_NewRequired() {
		return (EAttribute)referenceElementEClass.getEStructuralFeatures().get(1);
	}

	public EClass getEnumLiteralElement() {
		return enumLiteralElementEClass;
	}


	public EClass getAnnotationElement() {
		return annotationElementEClass;
	}


	public EClass getOperationElement() {
		return operationElementEClass;
	}


	public EClass getParameterElement() {
		return parameterElementEClass;
	}


	public EClass getAnnotationDetailChange() {
		return annotationDetailChangeEClass;
	}

	/**
	 * Indices 0 to 3 map to feature IDs 3 to 6, because PropertyChange and ElementChange supply
	 * IDs 0 to 2.
	 */
	public EAttribute getAnnotationDetailChange_OldValue() {
		return (EAttribute)annotationDetailChangeEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getAnnotationDetailChange_NewValue() {
		return (EAttribute)annotationDetailChangeEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getAnnotationDetailChange_NewAbsent() {
		return (EAttribute)annotationDetailChangeEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getAnnotationDetailChange_OldAbsent() {
		return (EAttribute)annotationDetailChangeEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * Shared as the type of three ChangeImpact attributes: ApplicationImpact, InstanceImpact and
	 * MappingImpact.
	 */
	public EEnum getImpactCategory() {
		return impactCategoryEEnum;
	}

	/**
	 * Used only as the type of ChangeImpact.Level.
	 */
	public EEnum getImpactLevel() {
		return impactLevelEEnum;
	}

	/**
	 * The cast holds as long as the package keeps the factory that the constructor passed in.
	 */
	public XMetaModelUpgradeFactory getXMetaModelUpgradeFactory() {
		return (XMetaModelUpgradeFactory)getEFactoryInstance();
	}

	/**
	 * Per-instance guard, so a second call on the same instance does not allocate duplicate
	 * metaobjects.
	 */
	private boolean isCreated = false;

	/**
	 * The second argument of each create call is a classifier ID or a feature ID. A feature ID
	 * counts every feature inherited from supertypes, which are wired only later in
	 * initializePackageContents. Class IDs run 0 to 21 in order of the calls, and each feature is
	 * appended to its owner's local list. Reordering calls or changing an ID therefore shifts the
	 * get(n) indices used by the getters above.
	 */
	public void createPackageContents() {
		if (isCreated) return;
		isCreated = true;

		// NewValue (ID 3) and OldValue (ID 4) follow the three IDs inherited through
		// PropertyChange and ElementChange.
		referenceChangeEClass = createEClass(0);
		createEReference(referenceChangeEClass, 3);
		createEReference(referenceChangeEClass, 4);

		// Element gets ID 1 and PropertyName ID 2. ID 0 is left for the Impact reference inherited
		// from ElementChange.
		propertyChangeEClass = createEClass(1);
		createEReference(propertyChangeEClass, 1);
		createEAttribute(propertyChangeEClass, 2);

		// The root of the change hierarchy, so its one reference takes ID 0.
		elementChangeEClass = createEClass(2);
		createEReference(elementChangeEClass, 0);

		// Attributes 1 to 4 are the three impact categories and the level. References 5 and 6 are
		// the container ends of OverallImpact and Impact.
		changeImpactEClass = createEClass(3);
		createEAttribute(changeImpactEClass, 1);
		createEAttribute(changeImpactEClass, 2);
		createEAttribute(changeImpactEClass, 3);
		createEAttribute(changeImpactEClass, 4);
		createEReference(changeImpactEClass, 5);
		createEReference(changeImpactEClass, 6);

		// The root holding Warnings (ID 0), which ModelElement and ChangeImpact inherit.
		upgradeWarnableEClass = createEClass(4);
		createEReference(upgradeWarnableEClass, 0);

		// Code and Message are attributes 0 and 1, and Triggers is reference 2. It has no
		// supertype, so numbering starts at 0.
		upgradeWarningEClass = createEClass(5);
		createEAttribute(upgradeWarningEClass, 0);
		createEAttribute(upgradeWarningEClass, 1);
		createEReference(upgradeWarningEClass, 2);

		// ID 15 is the first free feature ID after ModelElement's 15 features (0 to 14).
		packageElementEClass = createEClass(6);
		createEReference(packageElementEClass, 15);

		// Four name attributes (IDs 1 to 4), then ten references (IDs 5 to 14). The order must
		// match the get(n) indices in the ModelElement getters.
		modelElementEClass = createEClass(7);
		createEAttribute(modelElementEClass, 1);
		createEAttribute(modelElementEClass, 2);
		createEAttribute(modelElementEClass, 3);
		createEAttribute(modelElementEClass, 4);
		createEReference(modelElementEClass, 5);
		createEReference(modelElementEClass, 6);
		createEReference(modelElementEClass, 7);
		createEReference(modelElementEClass, 8);
		createEReference(modelElementEClass, 9);
		createEReference(modelElementEClass, 10);
		createEReference(modelElementEClass, 11);
		createEReference(modelElementEClass, 12);
		createEReference(modelElementEClass, 13);
		createEReference(modelElementEClass, 14);

		// Container, Inheritor and Element take IDs 1 to 3 after the inherited Impact.
		elementAdditionEClass = createEClass(8);
		createEReference(elementAdditionEClass, 1);
		createEReference(elementAdditionEClass, 2);
		createEReference(elementAdditionEClass, 3);

		// IDs 15 to 17, because ClassifierElement adds no features to ModelElement's 15.
		classElementEClass = createEClass(9);
		createEReference(classElementEClass, 15);
		createEReference(classElementEClass, 16);
		createEReference(classElementEClass, 17);

		// Declares no features of its own. It exists only as a shared supertype for ClassElement
		// and DataTypeElement.
		classifierElementEClass = createEClass(10);

		// Same ID range as ElementAddition, but the order is Element, Container, Inheritor.
		elementRemovalEClass = createEClass(11);
		createEReference(elementRemovalEClass, 1);
		createEReference(elementRemovalEClass, 2);
		createEReference(elementRemovalEClass, 3);

		// Attribute IDs 3 and 4 follow the three inherited through PropertyChange.
		attributeChangeEClass = createEClass(12);
		createEAttribute(attributeChangeEClass, 3);
		createEAttribute(attributeChangeEClass, 4);

		dataTypeElementEClass = createEClass(13);

		enumElementEClass = createEClass(14);

		attributeElementEClass = createEClass(15);

		// IDs 15 and 16 follow ModelElement's inherited features.
		referenceElementEClass = createEClass(16);
		createEAttribute(referenceElementEClass, 15);
		createEAttribute(referenceElementEClass, 16);

		enumLiteralElementEClass = createEClass(17);

		annotationElementEClass = createEClass(18);

		operationElementEClass = createEClass(19);

		parameterElementEClass = createEClass(20);

		// Four attributes, IDs 3 to 6, after the three inherited through PropertyChange.
		annotationDetailChangeEClass = createEClass(21);
		createEAttribute(annotationDetailChangeEClass, 3);
		createEAttribute(annotationDetailChangeEClass, 4);
		createEAttribute(annotationDetailChangeEClass, 5);
		createEAttribute(annotationDetailChangeEClass, 6);

		// Classifier IDs continue after the 22 classes, so the two enums take 22 and 23.
		impactCategoryEEnum = createEEnum(22);
		impactLevelEEnum = createEEnum(23);
	}

	/**
	 * Per-instance guard. Repeating this method would append duplicate supertypes, literals and
	 * annotations.
	 */
	private boolean isInitialized = false;

	/**
	 * Requires createPackageContents to have run on this instance, because every statement
	 * dereferences the EClass and EEnum fields it assigns.
	 */
	public void initializePackageContents() {
		if (isInitialized) return;
		isInitialized = true;

		// The URI set here is the same one init() uses for the registry lookup and for
		// registration.
		setName("XMetaModelUpgrade");
		setNsPrefix("XMetaModelUpgrade");
		setNsURI("http:///com/ibm/xmeta/model/3/XMetaModelUpgrade.ecore");

		// Supertypes are added before the initEClass calls, so each class's inheritance is in
		// place when its features are initialized. For example, ReferenceChange reaches
		// ElementChange through PropertyChange.
		referenceChangeEClass.getESuperTypes().add(getPropertyChange());
		propertyChangeEClass.getESuperTypes().add(getElementChange());
		changeImpactEClass.getESuperTypes().add(getUpgradeWarnable());
		packageElementEClass.getESuperTypes().add(getModelElement());
		modelElementEClass.getESuperTypes().add(getUpgradeWarnable());
		elementAdditionEClass.getESuperTypes().add(getElementChange());
		// Two-level chains such as ClassElement to ClassifierElement to ModelElement to
		// UpgradeWarnable explain the inherited-ID offsets used in createPackageContents.
		classElementEClass.getESuperTypes().add(getClassifierElement());
		classifierElementEClass.getESuperTypes().add(getModelElement());
		elementRemovalEClass.getESuperTypes().add(getElementChange());
		attributeChangeEClass.getESuperTypes().add(getPropertyChange());
		dataTypeElementEClass.getESuperTypes().add(getClassifierElement());
		enumElementEClass.getESuperTypes().add(getDataTypeElement());
		attributeElementEClass.getESuperTypes().add(getModelElement());
		referenceElementEClass.getESuperTypes().add(getModelElement());
		enumLiteralElementEClass.getESuperTypes().add(getModelElement());
		annotationElementEClass.getESuperTypes().add(getModelElement());
		operationElementEClass.getESuperTypes().add(getModelElement());
		parameterElementEClass.getESuperTypes().add(getModelElement());
		annotationDetailChangeEClass.getESuperTypes().add(getPropertyChange());

		// The initEClass flags mark ReferenceChange as concrete. PropertyChange, ElementChange,
		// UpgradeWarnable, ModelElement and ClassifierElement are marked IS_ABSTRACT below.
		initEClass(referenceChangeEClass, ReferenceChange.class, "ReferenceChange", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Each initEReference gets its type, its opposite, a name, a null default, and lower and
		// upper bounds. An upper bound of -1 means unbounded, so this one is 0..*. Setting the
		// opposite makes the pair bidirectional: adding a ModelElement here also adds this change
		// to that element's NewValueOf.
		initEReference(getReferenceChange_NewValue(), this.getModelElement(), this.getModelElement_NewValueOf(), "NewValue", null, 0, -1, ReferenceChange.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getReferenceChange_OldValue(), this.getModelElement(), this.getModelElement_OldValueOf(), "OldValue", null, 0, -1, ReferenceChange.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		// Abstract, so only its concrete subclasses (ReferenceChange, AttributeChange and
		// AnnotationDetailChange) can be instantiated reflectively.
		initEClass(propertyChangeEClass, PropertyChange.class, "PropertyChange", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Bounds 1..1 make Element required on every property change. Its opposite is
		// ModelElement.PropertyChanges.
		initEReference(getPropertyChange_Element(), this.getModelElement(), this.getModelElement_PropertyChanges(), "Element", null, 1, 1, PropertyChange.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getPropertyChange_PropertyName(), ecorePackage.getEString(), "PropertyName", null, 0, 1, PropertyChange.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(elementChangeEClass, ElementChange.class, "ElementChange", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// IS_COMPOSITE makes this a containment: the ChangeImpact is owned by the change, and
		// ChangeImpact.Change is the automatic back-pointer to its container. Proxy resolution is
		// off on both ends.
		initEReference(getElementChange_Impact(), this.getChangeImpact(), this.getChangeImpact_Change(), "Impact", null, 0, 1, ElementChange.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		// No default literal is given for the enum-typed attributes below, so Ecore uses each
		// enum's first literal as the default: UNCATEGORIZED for the categories and LEVEL_0 for
		// Level.
		initEClass(changeImpactEClass, ChangeImpact.class, "ChangeImpact", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getChangeImpact_ApplicationImpact(), this.getImpactCategory(), "ApplicationImpact", null, 0, 1, ChangeImpact.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getChangeImpact_InstanceImpact(), this.getImpactCategory(), "InstanceImpact", null, 0, 1, ChangeImpact.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getChangeImpact_MappingImpact(), this.getImpactCategory(), "MappingImpact", null, 0, 1, ChangeImpact.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getChangeImpact_Level(), this.getImpactLevel(), "Level", null, 0, 1, ChangeImpact.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// This container end pairs with PackageElement.OverallImpact. At most one of Package and
		// Change is set on an instance, because an object has only one container.
		initEReference(getChangeImpact_Package(), this.getPackageElement(), this.getPackageElement_OverallImpact(), "Package", null, 0, 1, ChangeImpact.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getChangeImpact_Change(), this.getElementChange(), this.getElementChange_Impact(), "Change", null, 0, 1, ChangeImpact.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(upgradeWarnableEClass, UpgradeWarnable.class, "UpgradeWarnable", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Warnings and Triggers form a many-to-many, non-containment pair. Warnings is 0..*, while
		// each warning must name at least one trigger.
		initEReference(getUpgradeWarnable_Warnings(), this.getUpgradeWarning(), this.getUpgradeWarning_Triggers(), "Warnings", null, 0, -1, UpgradeWarnable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(upgradeWarningEClass, UpgradeWarning.class, "UpgradeWarning", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getUpgradeWarning_Code(), ecorePackage.getEString(), "Code", null, 0, 1, UpgradeWarning.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getUpgradeWarning_Message(), ecorePackage.getEString(), "Message", null, 0, 1, UpgradeWarning.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// A lower bound of 1 makes a warning with no trigger fail multiplicity validation.
		initEReference(getUpgradeWarning_Triggers(), this.getUpgradeWarnable(), this.getUpgradeWarnable_Warnings(), "Triggers", null, 1, -1, UpgradeWarning.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(packageElementEClass, PackageElement.class, "PackageElement", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The second containment in the model: a package element owns at most one overall
		// ChangeImpact.
		initEReference(getPackageElement_OverallImpact(), this.getChangeImpact(), this.getChangeImpact_Package(), "OverallImpact", null, 0, 1, PackageElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		// Abstract base of every element description. It carries old and new names and qualifiers
		// plus all the back-references from the change records.
		initEClass(modelElementEClass, ModelElement.class, "ModelElement", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getModelElement_OldName(), ecorePackage.getEString(), "OldName", null, 0, 1, ModelElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getModelElement_NewName(), ecorePackage.getEString(), "NewName", null, 0, 1, ModelElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getModelElement_OldNameQualifier(), ecorePackage.getEString(), "OldNameQualifier", null, 0, 1, ModelElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getModelElement_NewNameQualifier(), ecorePackage.getEString(), "NewNameQualifier", null, 0, 1, ModelElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Each reference from here to ChangedIn is the opposite end of a feature on a change or on
		// ClassElement. Updating either end keeps the other in sync.
		initEReference(getModelElement_NewValueOf(), this.getReferenceChange(), this.getReferenceChange_NewValue(), "NewValueOf", null, 0, -1, ModelElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getModelElement_OldValueOf(), this.getReferenceChange(), this.getReferenceChange_OldValue(), "OldValueOf", null, 0, -1, ModelElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getModelElement_PropertyChanges(), this.getPropertyChange(), this.getPropertyChange_Element(), "PropertyChanges", null, 0, -1, ModelElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getModelElement_AddedTo(), this.getElementAddition(), this.getElementAddition_Element(), "AddedTo", null, 0, -1, ModelElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getModelElement_AddedElements(), this.getElementAddition(), this.getElementAddition_Container(), "AddedElements", null, 0, -1, ModelElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getModelElement_RemovedFrom(), this.getElementRemoval(), this.getElementRemoval_Element(), "RemovedFrom", null, 0, -1, ModelElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getModelElement_RemovedElements(), this.getElementRemoval(), this.getElementRemoval_Container(), "RemovedElements", null, 0, -1, ModelElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// The opposite is ClassElement.ChangedInheritedElements, so a class listing a changed
		// inherited element appears here on that element.
		initEReference(getModelElement_Inheritors(), this.getClassElement(), this.getClassElement_ChangedInheritedElements(), "Inheritors", null, 0, -1, ModelElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// A self-opposite pair on ModelElement: ChangedElements is 0..* and its mirror ChangedIn
		// is 0..1. Each element is therefore listed under at most one owner.
		initEReference(getModelElement_ChangedElements(), this.getModelElement(), this.getModelElement_ChangedIn(), "ChangedElements", null, 0, -1, ModelElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getModelElement_ChangedIn(), this.getModelElement(), this.getModelElement_ChangedElements(), "ChangedIn", null, 0, 1, ModelElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(elementAdditionEClass, ElementAddition.class, "ElementAddition", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Container, Inheritor and Element are all 1..1. A valid addition names the container, the
		// inheriting class and the added element.
		initEReference(getElementAddition_Container(), this.getModelElement(), this.getModelElement_AddedElements(), "Container", null, 1, 1, ElementAddition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// Typed to ClassElement, not ModelElement. Only class descriptions can be the inheritor of
		// an addition or removal.
		initEReference(getElementAddition_Inheritor(), this.getClassElement(), this.getClassElement_AddedInheritedElements(), "Inheritor", null, 1, 1, ElementAddition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getElementAddition_Element(), this.getModelElement(), this.getModelElement_AddedTo(), "Element", null, 1, 1, ElementAddition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(classElementEClass, ClassElement.class, "ClassElement", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The three 0..* references mirror ElementRemoval.Inheritor, ModelElement.Inheritors and
		// ElementAddition.Inheritor respectively.
		initEReference(getClassElement_RemovedInheritedElements(), this.getElementRemoval(), this.getElementRemoval_Inheritor(), "RemovedInheritedElements", null, 0, -1, ClassElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getClassElement_ChangedInheritedElements(), this.getModelElement(), this.getModelElement_Inheritors(), "ChangedInheritedElements", null, 0, -1, ClassElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getClassElement_AddedInheritedElements(), this.getElementAddition(), this.getElementAddition_Inheritor(), "AddedInheritedElements", null, 0, -1, ClassElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		// Abstract and featureless. Its IS_ABSTRACT flag keeps it from being instantiated
		// reflectively.
		initEClass(classifierElementEClass, ClassifierElement.class, "ClassifierElement", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(elementRemovalEClass, ElementRemoval.class, "ElementRemoval", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Mirrors ElementAddition, with RemovedFrom and RemovedElements on ModelElement as the
		// opposite ends.
		initEReference(getElementRemoval_Element(), this.getModelElement(), this.getModelElement_RemovedFrom(), "Element", null, 1, 1, ElementRemoval.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getElementRemoval_Container(), this.getModelElement(), this.getModelElement_RemovedElements(), "Container", null, 1, 1, ElementRemoval.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getElementRemoval_Inheritor(), this.getClassElement(), this.getClassElement_RemovedInheritedElements(), "Inheritor", null, 1, 1, ElementRemoval.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(attributeChangeEClass, AttributeChange.class, "AttributeChange", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Old and new values are kept as plain strings (EString) whatever the changed attribute's
		// own type.
		initEAttribute(getAttributeChange_NewValue(), ecorePackage.getEString(), "NewValue", null, 0, 1, AttributeChange.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getAttributeChange_OldValue(), ecorePackage.getEString(), "OldValue", null, 0, 1, AttributeChange.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(dataTypeElementEClass, DataTypeElement.class, "DataTypeElement", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(enumElementEClass, EnumElement.class, "EnumElement", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(attributeElementEClass, AttributeElement.class, "AttributeElement", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(referenceElementEClass, ReferenceElement.class, "ReferenceElement", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The name strings set here, including the lowercase "oldRequired" and "newRequired", are
		// what reflective lookup by name and serialization match.
		initEAttribute(getReferenceElement_OldRequired(), ecorePackage.getEBoolean(), "oldRequired", null, 0, 1, ReferenceElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getReferenceElement_NewRequired(), ecorePackage.getEBoolean(), "newRequired", null, 0, 1, ReferenceElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(enumLiteralElementEClass, EnumLiteralElement.class, "EnumLiteralElement", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(annotationElementEClass, AnnotationElement.class, "AnnotationElement", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(operationElementEClass, OperationElement.class, "OperationElement", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(parameterElementEClass, ParameterElement.class, "ParameterElement", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		// Besides old and new string values, it records two EBoolean absence flags, which default
		// to false.
		initEClass(annotationDetailChangeEClass, AnnotationDetailChange.class, "AnnotationDetailChange", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getAnnotationDetailChange_OldValue(), ecorePackage.getEString(), "OldValue", null, 0, 1, AnnotationDetailChange.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getAnnotationDetailChange_NewValue(), ecorePackage.getEString(), "NewValue", null, 0, 1, AnnotationDetailChange.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getAnnotationDetailChange_NewAbsent(), ecorePackage.getEBoolean(), "NewAbsent", null, 0, 1, AnnotationDetailChange.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getAnnotationDetailChange_OldAbsent(), ecorePackage.getEBoolean(), "OldAbsent", null, 0, 1, AnnotationDetailChange.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// The order of these addEEnumLiteral calls fixes each literal's position in the enum's
		// literal list, and therefore which literal is the first and the default.
		initEEnum(impactCategoryEEnum, ImpactCategory.class, "ImpactCategory");
		addEEnumLiteral(impactCategoryEEnum, ImpactCategory.UNCATEGORIZED);
		addEEnumLiteral(impactCategoryEEnum, ImpactCategory.TRANSPARENT);
		addEEnumLiteral(impactCategoryEEnum, ImpactCategory.AUTOMATABLE);
		addEEnumLiteral(impactCategoryEEnum, ImpactCategory.MANUAL_SYNTACTIC);
		addEEnumLiteral(impactCategoryEEnum, ImpactCategory.MANUAL_SEMANTIC);
		addEEnumLiteral(impactCategoryEEnum, ImpactCategory.INCOMPATIBLE);

		// Eleven literals, LEVEL_0 to LEVEL_8 followed by UNKNOWN and REDEPLOY. LEVEL_0 is first
		// and is therefore the default for ChangeImpact.Level.
		initEEnum(impactLevelEEnum, ImpactLevel.class, "ImpactLevel");
		addEEnumLiteral(impactLevelEEnum, ImpactLevel.LEVEL_0);
		addEEnumLiteral(impactLevelEEnum, ImpactLevel.LEVEL_1);
		addEEnumLiteral(impactLevelEEnum, ImpactLevel.LEVEL_2);
		addEEnumLiteral(impactLevelEEnum, ImpactLevel.LEVEL_3);
		addEEnumLiteral(impactLevelEEnum, ImpactLevel.LEVEL_4);
		addEEnumLiteral(impactLevelEEnum, ImpactLevel.LEVEL_5);
		addEEnumLiteral(impactLevelEEnum, ImpactLevel.LEVEL_6);
		addEEnumLiteral(impactLevelEEnum, ImpactLevel.LEVEL_7);
		addEEnumLiteral(impactLevelEEnum, ImpactLevel.LEVEL_8);
		addEEnumLiteral(impactLevelEEnum, ImpactLevel.UNKNOWN);
		addEEnumLiteral(impactLevelEEnum, ImpactLevel.REDEPLOY);

		// Puts the package in a resource under its namespace URI, so references into this
		// metamodel have a resource to resolve against.
		createResource("http:///com/ibm/xmeta/model/3/XMetaModelUpgrade.ecore");
		// Annotations are added last, after every feature they attach to has been initialized.
		createXMetaAnnotations();
	}

	/**
	 * Attaches EAnnotations with source "XMeta" to the package and to selected features. Each
	 * String array alternates key and value, so each pair becomes one detail entry.
	 */
	protected void createXMetaAnnotations() {
		String source = "XMeta";		
		// The package-level annotation carries five key/value pairs, among them "basePackage",
		// "majorVersion" and "standardEcore".
		addAnnotation
		  (this, 
		   source, 
		   new String[] {
			 "copyright", "Copyright Sample Vendor, all rights reserved 2008, 2013",
			 "basePackage", "com.ibm.xmeta.model",
			 "majorVersion", "3",
			 "updateModelAPISource", "true",
			 "standardEcore", "true"
		   });	
		// "intermediateTable" is set only on many-valued, non-containment references: the two
		// ReferenceChange values, UpgradeWarning.Triggers and
		// ClassElement.ChangedInheritedElements.
		addAnnotation
		  (getReferenceChange_NewValue(), 
		   source, 
		   new String[] {
			 "intermediateTable", "true"
		   });	
		addAnnotation
		  (getReferenceChange_OldValue(), 
		   source, 
		   new String[] {
			 "intermediateTable", "true"
		   });	
		// Each "length" detail is the string "255" and is attached only to EString attributes.
		addAnnotation
		  (getPropertyChange_PropertyName(), 
		   source, 
		   new String[] {
			 "length", "255"
		   });	
		addAnnotation
		  (getUpgradeWarning_Code(), 
		   source, 
		   new String[] {
			 "length", "255"
		   });	
		addAnnotation
		  (getUpgradeWarning_Message(), 
		   source, 
		   new String[] {
			 "length", "255"
		   });	
		addAnnotation
		  (getUpgradeWarning_Triggers(), 
		   source, 
		   new String[] {
			 "intermediateTable", "true"
		   });	
		addAnnotation
		  (getModelElement_OldName(), 
		   source, 
		   new String[] {
			 "length", "255"
		   });	
		addAnnotation
		  (getModelElement_NewName(), 
		   source, 
		   new String[] {
			 "length", "255"
		   });	
		addAnnotation
		  (getModelElement_OldNameQualifier(), 
		   source, 
		   new String[] {
			 "length", "255"
		   });	
		addAnnotation
		  (getModelElement_NewNameQualifier(), 
		   source, 
		   new String[] {
			 "length", "255"
		   });	
		// Only this side of the Inheritors and ChangedInheritedElements pair is annotated.
		// ModelElement.Inheritors gets no "XMeta" annotation.
		addAnnotation
		  (getClassElement_ChangedInheritedElements(), 
		   source, 
		   new String[] {
			 "intermediateTable", "true"
		   });	
		addAnnotation
		  (getAttributeChange_NewValue(), 
		   source, 
		   new String[] {
			 "length", "255"
		   });	
		addAnnotation
		  (getAttributeChange_OldValue(), 
		   source, 
		   new String[] {
			 "length", "255"
		   });	
		addAnnotation
		  (getAnnotationDetailChange_OldValue(), 
		   source, 
		   new String[] {
			 "length", "255"
		   });	
		addAnnotation
		  (getAnnotationDetailChange_NewValue(), 
		   source, 
		   new String[] {
			 "length", "255"
		   });
	}

}
