/*
 * Describes, as an EMF package, a metamodel for recording what changed between two versions of a
 * model and how much each change matters. Int constants number the classifiers 0 to 23 and, per
 * class, its structural features, and each FEATURE_COUNT gives how many a class has. Accessor
 * methods return the EClass, EAttribute, EReference and EEnum metadata objects from the single
 * eINSTANCE. The nested Literals interface caches those same objects as constants. Element kinds
 * repeat a shared block of feature ids and then append their own, so an id stays fixed across the
 * kinds that share it.
 */
package com.ibm.xmeta.model.XMetaModelUpgrade;

import com.ibm.xmeta.model.XMetaModelUpgrade.impl.XMetaModelUpgradePackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * Model code reaches the package metadata through this type. The int constants are compile-time
 * constants, so reading one never triggers the package's static setup, while reading eINSTANCE or
 * any Literals field does.
 */
public interface XMetaModelUpgradePackage extends EPackage
{
  /**
   * eNAME, eNS_URI and eNS_PREFIX are the package name, the namespace URI and the XML prefix that
   * EMF pairs with that URI when it writes or reads instances of this package.
   */
  String eNAME = "XMetaModelUpgrade";
  String eNS_URI = "http:///com/ibm/xmeta/model/3/XMetaModelUpgrade.ecore";
  String eNS_PREFIX = "XMetaModelUpgrade";
  /**
   * Initialised once, when the interface is first loaded, by the implementation's init(). Every
   * accessor below is called on this instance, and the Literals constants read it too, so it must
   * be set up before any metadata is used.
   */
  XMetaModelUpgradePackage eINSTANCE = XMetaModelUpgradePackageImpl.init();
  /**
   * Classifier ids run 0 to 21 for the classes and 22 to 23 for the two enums. They are separate
   * from feature ids, so REFERENCE_CHANGE and REFERENCE_CHANGE__IMPACT can both be 0.
   */
  int REFERENCE_CHANGE = 0;
  /**
   * REFERENCE_CHANGE keeps IMPACT at 0, the same id as ELEMENT_CHANGE__IMPACT, and ELEMENT and
   * PROPERTY_NAME at 1 and 2, the same ids as in PROPERTY_CHANGE, so code that handles any of
   * these changes by id can read those three the same way.
   */
  int REFERENCE_CHANGE__IMPACT = 0;
  int REFERENCE_CHANGE__ELEMENT = 1;
  int REFERENCE_CHANGE__PROPERTY_NAME = 2;
  /**
   * NEW_VALUE precedes OLD_VALUE here, as in ATTRIBUTE_CHANGE, but ANNOTATION_DETAIL_CHANGE puts
   * OLD_VALUE first. Look up each id by name and do not reuse a number across those classes.
   */
  int REFERENCE_CHANGE__NEW_VALUE = 3;
  int REFERENCE_CHANGE__OLD_VALUE = 4;
  /**
   * 5 is the 3 ids shared with PROPERTY_CHANGE (0 to 2) plus NEW_VALUE and OLD_VALUE, so valid ids
   * for this class are 0 to 4.
   */
  int REFERENCE_CHANGE_FEATURE_COUNT = 5;
  /**
   * Uses the ELEMENT_CHANGE numbering for IMPACT at 0, then adds ELEMENT and PROPERTY_NAME, giving
   * the count of 3 below.
   */
  int PROPERTY_CHANGE = 1;
  int PROPERTY_CHANGE__IMPACT = 0;
  int PROPERTY_CHANGE__ELEMENT = 1;
  int PROPERTY_CHANGE__PROPERTY_NAME = 2;
  int PROPERTY_CHANGE_FEATURE_COUNT = 3;
  /**
   * The smallest change kind, with only IMPACT. Every change class in this file keeps IMPACT at id
   * 0.
   */
  int ELEMENT_CHANGE = 2;
  int ELEMENT_CHANGE__IMPACT = 0;
  int ELEMENT_CHANGE_FEATURE_COUNT = 1;
  /**
   * WARNINGS at 0 matches UPGRADE_WARNABLE__WARNINGS. The remaining six ids hold the three impact
   * attributes, the level, and links to a package and a change, for 7 in all.
   */
  int CHANGE_IMPACT = 3;
  int CHANGE_IMPACT__WARNINGS = 0;
  int CHANGE_IMPACT__APPLICATION_IMPACT = 1;
  int CHANGE_IMPACT__INSTANCE_IMPACT = 2;
  int CHANGE_IMPACT__MAPPING_IMPACT = 3;
  /**
   * LEVEL, APPLICATION_IMPACT, INSTANCE_IMPACT and MAPPING_IMPACT are attributes, while PACKAGE
   * and CHANGE are references, as the accessor return types below show.
   */
  int CHANGE_IMPACT__LEVEL = 4;
  int CHANGE_IMPACT__PACKAGE = 5;
  int CHANGE_IMPACT__CHANGE = 6;
  int CHANGE_IMPACT_FEATURE_COUNT = 7;
  /**
   * The only feature is WARNINGS at id 0. CHANGE_IMPACT and every element kind below also keep
   * WARNINGS at 0.
   */
  int UPGRADE_WARNABLE = 4;
  int UPGRADE_WARNABLE__WARNINGS = 0;
  int UPGRADE_WARNABLE_FEATURE_COUNT = 1;
  /**
   * CODE and MESSAGE are attributes and TRIGGERS is a reference, as their accessors below show.
   */
  int UPGRADE_WARNING = 5;
  int UPGRADE_WARNING__CODE = 0;
  int UPGRADE_WARNING__MESSAGE = 1;
  int UPGRADE_WARNING__TRIGGERS = 2;
  int UPGRADE_WARNING_FEATURE_COUNT = 3;
  /**
   * Ids 0 to 14 match MODEL_ELEMENT one for one. OVERALL_IMPACT is added at 15, which gives the
   * count of 16.
   */
  int PACKAGE_ELEMENT = 6;
  int PACKAGE_ELEMENT__WARNINGS = 0;
  int PACKAGE_ELEMENT__OLD_NAME = 1;
  int PACKAGE_ELEMENT__NEW_NAME = 2;
  int PACKAGE_ELEMENT__OLD_NAME_QUALIFIER = 3;
  int PACKAGE_ELEMENT__NEW_NAME_QUALIFIER = 4;
  int PACKAGE_ELEMENT__NEW_VALUE_OF = 5;
  int PACKAGE_ELEMENT__OLD_VALUE_OF = 6;
  /**
   * PROPERTY_CHANGES, ADDED_ELEMENTS, REMOVED_ELEMENTS and CHANGED_ELEMENTS sit beside
   * reverse-looking ids such as ADDED_TO, REMOVED_FROM and CHANGED_IN. Each one is a separate
   * feature id with its own accessor.
   */
  int PACKAGE_ELEMENT__PROPERTY_CHANGES = 7;
  int PACKAGE_ELEMENT__ADDED_TO = 8;
  int PACKAGE_ELEMENT__ADDED_ELEMENTS = 9;
  int PACKAGE_ELEMENT__REMOVED_FROM = 10;
  int PACKAGE_ELEMENT__REMOVED_ELEMENTS = 11;
  int PACKAGE_ELEMENT__INHERITORS = 12;
  int PACKAGE_ELEMENT__CHANGED_ELEMENTS = 13;
  int PACKAGE_ELEMENT__CHANGED_IN = 14;
  /**
   * The only id this interface defines for PACKAGE_ELEMENT beyond the shared block. Its metadata
   * comes from getPackageElement_OverallImpact.
   */
  int PACKAGE_ELEMENT__OVERALL_IMPACT = 15;
  int PACKAGE_ELEMENT_FEATURE_COUNT = 16;
  /**
   * Holds the 15 ids (0 to 14) that every element kind after it repeats unchanged: WARNINGS, old
   * and new names and qualifiers, the links to change records, and the inheritors. Renumbering one
   * here means renumbering the matching id in each element kind.
   */
  int MODEL_ELEMENT = 7;
  int MODEL_ELEMENT__WARNINGS = 0;
  int MODEL_ELEMENT__OLD_NAME = 1;
  int MODEL_ELEMENT__NEW_NAME = 2;
  int MODEL_ELEMENT__OLD_NAME_QUALIFIER = 3;
  int MODEL_ELEMENT__NEW_NAME_QUALIFIER = 4;
  int MODEL_ELEMENT__NEW_VALUE_OF = 5;
  int MODEL_ELEMENT__OLD_VALUE_OF = 6;
  int MODEL_ELEMENT__PROPERTY_CHANGES = 7;
  int MODEL_ELEMENT__ADDED_TO = 8;
  int MODEL_ELEMENT__ADDED_ELEMENTS = 9;
  int MODEL_ELEMENT__REMOVED_FROM = 10;
  int MODEL_ELEMENT__REMOVED_ELEMENTS = 11;
  int MODEL_ELEMENT__INHERITORS = 12;
  int MODEL_ELEMENT__CHANGED_ELEMENTS = 13;
  int MODEL_ELEMENT__CHANGED_IN = 14;
  int MODEL_ELEMENT_FEATURE_COUNT = 15;
  /**
   * IMPACT at 0 as in ELEMENT_CHANGE, then CONTAINER, INHERITOR and ELEMENT. ELEMENT_REMOVAL holds
   * the same three features in a different order (ELEMENT 1, CONTAINER 2, INHERITOR 3), so the two
   * are not interchangeable by number.
   */
  int ELEMENT_ADDITION = 8;
  int ELEMENT_ADDITION__IMPACT = 0;
  int ELEMENT_ADDITION__CONTAINER = 1;
  int ELEMENT_ADDITION__INHERITOR = 2;
  int ELEMENT_ADDITION__ELEMENT = 3;
  int ELEMENT_ADDITION_FEATURE_COUNT = 4;
  /**
   * Repeats the MODEL_ELEMENT block (0 to 14) and adds three inherited-element references at 15 to
   * 17.
   */
  int CLASS_ELEMENT = 9;
  int CLASS_ELEMENT__WARNINGS = 0;
  int CLASS_ELEMENT__OLD_NAME = 1;
  int CLASS_ELEMENT__NEW_NAME = 2;
  int CLASS_ELEMENT__OLD_NAME_QUALIFIER = 3;
  int CLASS_ELEMENT__NEW_NAME_QUALIFIER = 4;
  int CLASS_ELEMENT__NEW_VALUE_OF = 5;
  int CLASS_ELEMENT__OLD_VALUE_OF = 6;
  int CLASS_ELEMENT__PROPERTY_CHANGES = 7;
  int CLASS_ELEMENT__ADDED_TO = 8;
  int CLASS_ELEMENT__ADDED_ELEMENTS = 9;
  int CLASS_ELEMENT__REMOVED_FROM = 10;
  int CLASS_ELEMENT__REMOVED_ELEMENTS = 11;
  int CLASS_ELEMENT__INHERITORS = 12;
  int CLASS_ELEMENT__CHANGED_ELEMENTS = 13;
  int CLASS_ELEMENT__CHANGED_IN = 14;
  /**
   * The added, changed and removed inherited-element references are the only ids beyond the shared
   * block that this class defines, and they are numbered removed, changed, added.
   */
  int CLASS_ELEMENT__REMOVED_INHERITED_ELEMENTS = 15;
  int CLASS_ELEMENT__CHANGED_INHERITED_ELEMENTS = 16;
  int CLASS_ELEMENT__ADDED_INHERITED_ELEMENTS = 17;
  /**
   * 18 = 15 shared ids + 3 class-specific ones.
   */
  int CLASS_ELEMENT_FEATURE_COUNT = 18;
  /**
   * No ids of its own beyond the MODEL_ELEMENT block, so its count is 15. The same holds for
   * DATA_TYPE, ENUM, ATTRIBUTE, ENUM_LITERAL, ANNOTATION, OPERATION and PARAMETER elements.
   */
  int CLASSIFIER_ELEMENT = 10;
  int CLASSIFIER_ELEMENT__WARNINGS = 0;
  int CLASSIFIER_ELEMENT__OLD_NAME = 1;
  int CLASSIFIER_ELEMENT__NEW_NAME = 2;
  int CLASSIFIER_ELEMENT__OLD_NAME_QUALIFIER = 3;
  int CLASSIFIER_ELEMENT__NEW_NAME_QUALIFIER = 4;
  int CLASSIFIER_ELEMENT__NEW_VALUE_OF = 5;
  int CLASSIFIER_ELEMENT__OLD_VALUE_OF = 6;
  int CLASSIFIER_ELEMENT__PROPERTY_CHANGES = 7;
  int CLASSIFIER_ELEMENT__ADDED_TO = 8;
  int CLASSIFIER_ELEMENT__ADDED_ELEMENTS = 9;
  int CLASSIFIER_ELEMENT__REMOVED_FROM = 10;
  int CLASSIFIER_ELEMENT__REMOVED_ELEMENTS = 11;
  int CLASSIFIER_ELEMENT__INHERITORS = 12;
  int CLASSIFIER_ELEMENT__CHANGED_ELEMENTS = 13;
  int CLASSIFIER_ELEMENT__CHANGED_IN = 14;
  int CLASSIFIER_ELEMENT_FEATURE_COUNT = 15;
  /**
   * IMPACT at 0, then ELEMENT, CONTAINER, INHERITOR. Compare ELEMENT_ADDITION before using any of
   * these numbers.
   */
  int ELEMENT_REMOVAL = 11;
  int ELEMENT_REMOVAL__IMPACT = 0;
  int ELEMENT_REMOVAL__ELEMENT = 1;
  int ELEMENT_REMOVAL__CONTAINER = 2;
  int ELEMENT_REMOVAL__INHERITOR = 3;
  int ELEMENT_REMOVAL_FEATURE_COUNT = 4;
  /**
   * Same layout and count as REFERENCE_CHANGE. The difference is that NEW_VALUE and OLD_VALUE are
   * attributes here, not references.
   */
  int ATTRIBUTE_CHANGE = 12;
  int ATTRIBUTE_CHANGE__IMPACT = 0;
  int ATTRIBUTE_CHANGE__ELEMENT = 1;
  int ATTRIBUTE_CHANGE__PROPERTY_NAME = 2;
  int ATTRIBUTE_CHANGE__NEW_VALUE = 3;
  int ATTRIBUTE_CHANGE__OLD_VALUE = 4;
  int ATTRIBUTE_CHANGE_FEATURE_COUNT = 5;
  int DATA_TYPE_ELEMENT = 13;
  int DATA_TYPE_ELEMENT__WARNINGS = 0;
  int DATA_TYPE_ELEMENT__OLD_NAME = 1;
  int DATA_TYPE_ELEMENT__NEW_NAME = 2;
  int DATA_TYPE_ELEMENT__OLD_NAME_QUALIFIER = 3;
  int DATA_TYPE_ELEMENT__NEW_NAME_QUALIFIER = 4;
  int DATA_TYPE_ELEMENT__NEW_VALUE_OF = 5;
  int DATA_TYPE_ELEMENT__OLD_VALUE_OF = 6;
  int DATA_TYPE_ELEMENT__PROPERTY_CHANGES = 7;
  int DATA_TYPE_ELEMENT__ADDED_TO = 8;
  int DATA_TYPE_ELEMENT__ADDED_ELEMENTS = 9;
  int DATA_TYPE_ELEMENT__REMOVED_FROM = 10;
  int DATA_TYPE_ELEMENT__REMOVED_ELEMENTS = 11;
  int DATA_TYPE_ELEMENT__INHERITORS = 12;
  int DATA_TYPE_ELEMENT__CHANGED_ELEMENTS = 13;
  int DATA_TYPE_ELEMENT__CHANGED_IN = 14;
  int DATA_TYPE_ELEMENT_FEATURE_COUNT = 15;
  int ENUM_ELEMENT = 14;
  int ENUM_ELEMENT__WARNINGS = 0;
  int ENUM_ELEMENT__OLD_NAME = 1;
  int ENUM_ELEMENT__NEW_NAME = 2;
  int ENUM_ELEMENT__OLD_NAME_QUALIFIER = 3;
  int ENUM_ELEMENT__NEW_NAME_QUALIFIER = 4;
  int ENUM_ELEMENT__NEW_VALUE_OF = 5;
  int ENUM_ELEMENT__OLD_VALUE_OF = 6;
  int ENUM_ELEMENT__PROPERTY_CHANGES = 7;
  int ENUM_ELEMENT__ADDED_TO = 8;
  int ENUM_ELEMENT__ADDED_ELEMENTS = 9;
  int ENUM_ELEMENT__REMOVED_FROM = 10;
  int ENUM_ELEMENT__REMOVED_ELEMENTS = 11;
  int ENUM_ELEMENT__INHERITORS = 12;
  int ENUM_ELEMENT__CHANGED_ELEMENTS = 13;
  int ENUM_ELEMENT__CHANGED_IN = 14;
  int ENUM_ELEMENT_FEATURE_COUNT = 15;
  int ATTRIBUTE_ELEMENT = 15;
  int ATTRIBUTE_ELEMENT__WARNINGS = 0;
  int ATTRIBUTE_ELEMENT__OLD_NAME = 1;
  int ATTRIBUTE_ELEMENT__NEW_NAME = 2;
  int ATTRIBUTE_ELEMENT__OLD_NAME_QUALIFIER = 3;
  int ATTRIBUTE_ELEMENT__NEW_NAME_QUALIFIER = 4;
  int ATTRIBUTE_ELEMENT__NEW_VALUE_OF = 5;
  int ATTRIBUTE_ELEMENT__OLD_VALUE_OF = 6;
  int ATTRIBUTE_ELEMENT__PROPERTY_CHANGES = 7;
  int ATTRIBUTE_ELEMENT__ADDED_TO = 8;
  int ATTRIBUTE_ELEMENT__ADDED_ELEMENTS = 9;
  int ATTRIBUTE_ELEMENT__REMOVED_FROM = 10;
  int ATTRIBUTE_ELEMENT__REMOVED_ELEMENTS = 11;
  int ATTRIBUTE_ELEMENT__INHERITORS = 12;
  int ATTRIBUTE_ELEMENT__CHANGED_ELEMENTS = 13;
  int ATTRIBUTE_ELEMENT__CHANGED_IN = 14;
  int ATTRIBUTE_ELEMENT_FEATURE_COUNT = 15;
  /**
   * Shared block plus OLD_REQUIRED at 15 and NEW_REQUIRED at 16, for 17 features in all.
   */
  int REFERENCE_ELEMENT = 16;
  int REFERENCE_ELEMENT__WARNINGS = 0;
  int REFERENCE_ELEMENT__OLD_NAME = 1;
  int REFERENCE_ELEMENT__NEW_NAME = 2;
  int REFERENCE_ELEMENT__OLD_NAME_QUALIFIER = 3;
  int REFERENCE_ELEMENT__NEW_NAME_QUALIFIER = 4;
  int REFERENCE_ELEMENT__NEW_VALUE_OF = 5;
  int REFERENCE_ELEMENT__OLD_VALUE_OF = 6;
  int REFERENCE_ELEMENT__PROPERTY_CHANGES = 7;
  int REFERENCE_ELEMENT__ADDED_TO = 8;
  int REFERENCE_ELEMENT__ADDED_ELEMENTS = 9;
  int REFERENCE_ELEMENT__REMOVED_FROM = 10;
  int REFERENCE_ELEMENT__REMOVED_ELEMENTS = 11;
  int REFERENCE_ELEMENT__INHERITORS = 12;
  int REFERENCE_ELEMENT__CHANGED_ELEMENTS = 13;
  int REFERENCE_ELEMENT__CHANGED_IN = 14;
  int REFERENCE_ELEMENT__OLD_REQUIRED = 15;
  int REFERENCE_ELEMENT__NEW_REQUIRED = 16;
  int REFERENCE_ELEMENT_FEATURE_COUNT = 17;
  int ENUM_LITERAL_ELEMENT = 17;
  int ENUM_LITERAL_ELEMENT__WARNINGS = 0;
  int ENUM_LITERAL_ELEMENT__OLD_NAME = 1;
  int ENUM_LITERAL_ELEMENT__NEW_NAME = 2;
  int ENUM_LITERAL_ELEMENT__OLD_NAME_QUALIFIER = 3;
  int ENUM_LITERAL_ELEMENT__NEW_NAME_QUALIFIER = 4;
  int ENUM_LITERAL_ELEMENT__NEW_VALUE_OF = 5;
  int ENUM_LITERAL_ELEMENT__OLD_VALUE_OF = 6;
  int ENUM_LITERAL_ELEMENT__PROPERTY_CHANGES = 7;
  int ENUM_LITERAL_ELEMENT__ADDED_TO = 8;
  int ENUM_LITERAL_ELEMENT__ADDED_ELEMENTS = 9;
  int ENUM_LITERAL_ELEMENT__REMOVED_FROM = 10;
  int ENUM_LITERAL_ELEMENT__REMOVED_ELEMENTS = 11;
  int ENUM_LITERAL_ELEMENT__INHERITORS = 12;
  int ENUM_LITERAL_ELEMENT__CHANGED_ELEMENTS = 13;
  int ENUM_LITERAL_ELEMENT__CHANGED_IN = 14;
  int ENUM_LITERAL_ELEMENT_FEATURE_COUNT = 15;
  int ANNOTATION_ELEMENT = 18;
  int ANNOTATION_ELEMENT__WARNINGS = 0;
  int ANNOTATION_ELEMENT__OLD_NAME = 1;
  int ANNOTATION_ELEMENT__NEW_NAME = 2;
  int ANNOTATION_ELEMENT__OLD_NAME_QUALIFIER = 3;
  int ANNOTATION_ELEMENT__NEW_NAME_QUALIFIER = 4;
  int ANNOTATION_ELEMENT__NEW_VALUE_OF = 5;
  int ANNOTATION_ELEMENT__OLD_VALUE_OF = 6;
  int ANNOTATION_ELEMENT__PROPERTY_CHANGES = 7;
  int ANNOTATION_ELEMENT__ADDED_TO = 8;
  int ANNOTATION_ELEMENT__ADDED_ELEMENTS = 9;
  int ANNOTATION_ELEMENT__REMOVED_FROM = 10;
  int ANNOTATION_ELEMENT__REMOVED_ELEMENTS = 11;
  int ANNOTATION_ELEMENT__INHERITORS = 12;
  int ANNOTATION_ELEMENT__CHANGED_ELEMENTS = 13;
  int ANNOTATION_ELEMENT__CHANGED_IN = 14;
  int ANNOTATION_ELEMENT_FEATURE_COUNT = 15;
  int OPERATION_ELEMENT = 19;
  int OPERATION_ELEMENT__WARNINGS = 0;
  int OPERATION_ELEMENT__OLD_NAME = 1;
  int OPERATION_ELEMENT__NEW_NAME = 2;
  int OPERATION_ELEMENT__OLD_NAME_QUALIFIER = 3;
  int OPERATION_ELEMENT__NEW_NAME_QUALIFIER = 4;
  int OPERATION_ELEMENT__NEW_VALUE_OF = 5;
  int OPERATION_ELEMENT__OLD_VALUE_OF = 6;
  int OPERATION_ELEMENT__PROPERTY_CHANGES = 7;
  int OPERATION_ELEMENT__ADDED_TO = 8;
  int OPERATION_ELEMENT__ADDED_ELEMENTS = 9;
  int OPERATION_ELEMENT__REMOVED_FROM = 10;
  int OPERATION_ELEMENT__REMOVED_ELEMENTS = 11;
  int OPERATION_ELEMENT__INHERITORS = 12;
  int OPERATION_ELEMENT__CHANGED_ELEMENTS = 13;
  int OPERATION_ELEMENT__CHANGED_IN = 14;
  int OPERATION_ELEMENT_FEATURE_COUNT = 15;
  int PARAMETER_ELEMENT = 20;
  int PARAMETER_ELEMENT__WARNINGS = 0;
  int PARAMETER_ELEMENT__OLD_NAME = 1;
  int PARAMETER_ELEMENT__NEW_NAME = 2;
  int PARAMETER_ELEMENT__OLD_NAME_QUALIFIER = 3;
  int PARAMETER_ELEMENT__NEW_NAME_QUALIFIER = 4;
  int PARAMETER_ELEMENT__NEW_VALUE_OF = 5;
  int PARAMETER_ELEMENT__OLD_VALUE_OF = 6;
  int PARAMETER_ELEMENT__PROPERTY_CHANGES = 7;
  int PARAMETER_ELEMENT__ADDED_TO = 8;
  int PARAMETER_ELEMENT__ADDED_ELEMENTS = 9;
  int PARAMETER_ELEMENT__REMOVED_FROM = 10;
  int PARAMETER_ELEMENT__REMOVED_ELEMENTS = 11;
  int PARAMETER_ELEMENT__INHERITORS = 12;
  int PARAMETER_ELEMENT__CHANGED_ELEMENTS = 13;
  int PARAMETER_ELEMENT__CHANGED_IN = 14;
  int PARAMETER_ELEMENT_FEATURE_COUNT = 15;
  /**
   * Shares ids 0 to 2 with PROPERTY_CHANGE, then adds four attributes: OLD_VALUE at 3, NEW_VALUE
   * at 4, and two absence attributes at 5 and 6, for 7 in all.
   */
  int ANNOTATION_DETAIL_CHANGE = 21;
  int ANNOTATION_DETAIL_CHANGE__IMPACT = 0;
  int ANNOTATION_DETAIL_CHANGE__ELEMENT = 1;
  int ANNOTATION_DETAIL_CHANGE__PROPERTY_NAME = 2;
  int ANNOTATION_DETAIL_CHANGE__OLD_VALUE = 3;
  int ANNOTATION_DETAIL_CHANGE__NEW_VALUE = 4;
  /**
   * NEW_ABSENT and OLD_ABSENT are attributes separate from the value attributes, so a side can be
   * recorded as absent on its own, apart from its value.
   */
  int ANNOTATION_DETAIL_CHANGE__NEW_ABSENT = 5;
  int ANNOTATION_DETAIL_CHANGE__OLD_ABSENT = 6;
  int ANNOTATION_DETAIL_CHANGE_FEATURE_COUNT = 7;
  /**
   * These two ids name enums, not classes, so they have no feature ids or FEATURE_COUNT, and their
   * accessors return EEnum.
   */
  int IMPACT_CATEGORY = 22;
  int IMPACT_LEVEL = 23;
  
  /**
   * Each accessor returns metadata from eINSTANCE. A class's accessors cover only the features
   * this interface lists under that class, and shared features come from the class that first
   * numbers them: for REFERENCE_CHANGE, IMPACT comes from getElementChange_Impact.
   */
  EClass getReferenceChange();
  
  EReference getReferenceChange_NewValue();
  
  EReference getReferenceChange_OldValue();
  
  /**
   * ELEMENT is a reference and PROPERTY_NAME is an attribute. REFERENCE_CHANGE, ATTRIBUTE_CHANGE
   * and ANNOTATION_DETAIL_CHANGE number these at the same ids but have no accessors of their own
   * for them.
   */
  EClass getPropertyChange();
  
  EReference getPropertyChange_Element();
  
  EAttribute getPropertyChange_PropertyName();
  
  EClass getElementChange();
  
  EReference getElementChange_Impact();
  
  /**
   * There is no CHANGE_IMPACT accessor for WARNINGS, which is reached through
   * getUpgradeWarnable_Warnings.
   */
  EClass getChangeImpact();
  
  EAttribute getChangeImpact_ApplicationImpact();
  
  EAttribute getChangeImpact_InstanceImpact();
  
  EAttribute getChangeImpact_MappingImpact();
  
  EAttribute getChangeImpact_Level();
  
  EReference getChangeImpact_Package();
  
  EReference getChangeImpact_Change();
  
  /**
   * WARNINGS at id 0 of every element kind and of CHANGE_IMPACT resolves through this accessor
   * alone.
   */
  EClass getUpgradeWarnable();
  
  EReference getUpgradeWarnable_Warnings();
  
  EClass getUpgradeWarning();
  
  EAttribute getUpgradeWarning_Code();
  
  EAttribute getUpgradeWarning_Message();
  
  EReference getUpgradeWarning_Triggers();
  
  /**
   * Only OVERALL_IMPACT has an accessor here. Ids 0 to 14 of a package element resolve through the
   * getModelElement_ accessors.
   */
  EClass getPackageElement();
  
  EReference getPackageElement_OverallImpact();
  
  /**
   * Fourteen accessors cover ids 1 to 14 of the shared block. Id 0, WARNINGS, comes from
   * getUpgradeWarnable_Warnings.
   */
  EClass getModelElement();
  
  /**
   * Names and qualifiers are attributes, while every link to change records or other elements in
   * this group is a reference.
   */
  EAttribute getModelElement_OldName();
  
  EAttribute getModelElement_NewName();
  
  EAttribute getModelElement_OldNameQualifier();
  
  EAttribute getModelElement_NewNameQualifier();
  
  EReference getModelElement_NewValueOf();
  
  EReference getModelElement_OldValueOf();
  
  EReference getModelElement_PropertyChanges();
  
  EReference getModelElement_AddedTo();
  
  EReference getModelElement_AddedElements();
  
  EReference getModelElement_RemovedFrom();
  
  EReference getModelElement_RemovedElements();
  
  EReference getModelElement_Inheritors();
  
  EReference getModelElement_ChangedElements();
  
  EReference getModelElement_ChangedIn();
  
  /**
   * Accessors cover CONTAINER, INHERITOR and ELEMENT. IMPACT comes from getElementChange_Impact.
   */
  EClass getElementAddition();
  
  EReference getElementAddition_Container();
  
  EReference getElementAddition_Inheritor();
  
  EReference getElementAddition_Element();
  
  /**
   * Only the three inherited-element references at ids 15 to 17 have accessors under this class.
   */
  EClass getClassElement();
  
  EReference getClassElement_RemovedInheritedElements();
  
  EReference getClassElement_ChangedInheritedElements();
  
  EReference getClassElement_AddedInheritedElements();
  
  EClass getClassifierElement();
  
  /**
   * Same three references as ELEMENT_ADDITION, declared in the order of their ids here (ELEMENT,
   * CONTAINER, INHERITOR).
   */
  EClass getElementRemoval();
  
  EReference getElementRemoval_Element();
  
  EReference getElementRemoval_Container();
  
  EReference getElementRemoval_Inheritor();
  
  /**
   * Only the value attributes at ids 3 and 4 have accessors here. IMPACT, ELEMENT and
   * PROPERTY_NAME come from the ELEMENT_CHANGE and PROPERTY_CHANGE accessors.
   */
  EClass getAttributeChange();
  
  EAttribute getAttributeChange_NewValue();
  
  EAttribute getAttributeChange_OldValue();
  
  EClass getDataTypeElement();
  
  EClass getEnumElement();
  
  EClass getAttributeElement();
  
  /**
   * OLD_REQUIRED and NEW_REQUIRED, ids 15 and 16, are attributes.
   */
  EClass getReferenceElement();
  
  EAttribute getReferenceElement_OldRequired();
  
  EAttribute getReferenceElement_NewRequired();
  
  EClass getEnumLiteralElement();
  
  EClass getAnnotationElement();
  
  EClass getOperationElement();
  
  EClass getParameterElement();
  
  /**
   * Accessors cover only ids 3 to 6. The four are declared old value, new value, new absent, old
   * absent, which differs from their id order for the absence pair (NEW_ABSENT 5, OLD_ABSENT 6 is
   * kept, but read by name, not position).
   */
  EClass getAnnotationDetailChange();
  
  EAttribute getAnnotationDetailChange_OldValue();
  
  EAttribute getAnnotationDetailChange_NewValue();
  
  EAttribute getAnnotationDetailChange_NewAbsent();
  
  EAttribute getAnnotationDetailChange_OldAbsent();
  
  /**
   * Both enum accessors return EEnum objects for classifier ids 22 and 23.
   */
  EEnum getImpactCategory();
  
  EEnum getImpactLevel();
  
  /**
   * Returns the factory that pairs with this package, for creating instances of its classes.
   */
  XMetaModelUpgradeFactory getXMetaModelUpgradeFactory();
  
  /**
   * Holds the metadata objects as static constants so callers can write
   * Literals.MODEL_ELEMENT__OLD_NAME instead of calling the accessor. Each field is filled once,
   * when Literals is first initialised, by calling the matching accessor on eINSTANCE, which
   * forces the package setup first.
   */
  public static abstract interface Literals
  {
    /**
     * Each constant holds whatever its accessor returned at that moment. A feature that has no
     * accessor, such as REFERENCE_CHANGE's IMPACT, also has no constant here.
     */
    public static final EClass REFERENCE_CHANGE = XMetaModelUpgradePackage.eINSTANCE.getReferenceChange();
    public static final EReference REFERENCE_CHANGE__NEW_VALUE = XMetaModelUpgradePackage.eINSTANCE.getReferenceChange_NewValue();
    public static final EReference REFERENCE_CHANGE__OLD_VALUE = XMetaModelUpgradePackage.eINSTANCE.getReferenceChange_OldValue();
    public static final EClass PROPERTY_CHANGE = XMetaModelUpgradePackage.eINSTANCE.getPropertyChange();
    public static final EReference PROPERTY_CHANGE__ELEMENT = XMetaModelUpgradePackage.eINSTANCE.getPropertyChange_Element();
    public static final EAttribute PROPERTY_CHANGE__PROPERTY_NAME = XMetaModelUpgradePackage.eINSTANCE.getPropertyChange_PropertyName();
    public static final EClass ELEMENT_CHANGE = XMetaModelUpgradePackage.eINSTANCE.getElementChange();
    public static final EReference ELEMENT_CHANGE__IMPACT = XMetaModelUpgradePackage.eINSTANCE.getElementChange_Impact();
    public static final EClass CHANGE_IMPACT = XMetaModelUpgradePackage.eINSTANCE.getChangeImpact();
    public static final EAttribute CHANGE_IMPACT__APPLICATION_IMPACT = XMetaModelUpgradePackage.eINSTANCE.getChangeImpact_ApplicationImpact();
    public static final EAttribute CHANGE_IMPACT__INSTANCE_IMPACT = XMetaModelUpgradePackage.eINSTANCE.getChangeImpact_InstanceImpact();
    public static final EAttribute CHANGE_IMPACT__MAPPING_IMPACT = XMetaModelUpgradePackage.eINSTANCE.getChangeImpact_MappingImpact();
    public static final EAttribute CHANGE_IMPACT__LEVEL = XMetaModelUpgradePackage.eINSTANCE.getChangeImpact_Level();
    public static final EReference CHANGE_IMPACT__PACKAGE = XMetaModelUpgradePackage.eINSTANCE.getChangeImpact_Package();
    public static final EReference CHANGE_IMPACT__CHANGE = XMetaModelUpgradePackage.eINSTANCE.getChangeImpact_Change();
    public static final EClass UPGRADE_WARNABLE = XMetaModelUpgradePackage.eINSTANCE.getUpgradeWarnable();
    public static final EReference UPGRADE_WARNABLE__WARNINGS = XMetaModelUpgradePackage.eINSTANCE.getUpgradeWarnable_Warnings();
    public static final EClass UPGRADE_WARNING = XMetaModelUpgradePackage.eINSTANCE.getUpgradeWarning();
    public static final EAttribute UPGRADE_WARNING__CODE = XMetaModelUpgradePackage.eINSTANCE.getUpgradeWarning_Code();
    public static final EAttribute UPGRADE_WARNING__MESSAGE = XMetaModelUpgradePackage.eINSTANCE.getUpgradeWarning_Message();
    public static final EReference UPGRADE_WARNING__TRIGGERS = XMetaModelUpgradePackage.eINSTANCE.getUpgradeWarning_Triggers();
    /**
     * Like the accessors, PACKAGE_ELEMENT has a constant only for OVERALL_IMPACT. Use the
     * MODEL_ELEMENT__ constants for the shared features.
     */
    public static final EClass PACKAGE_ELEMENT = XMetaModelUpgradePackage.eINSTANCE.getPackageElement();
    public static final EReference PACKAGE_ELEMENT__OVERALL_IMPACT = XMetaModelUpgradePackage.eINSTANCE.getPackageElement_OverallImpact();
    public static final EClass MODEL_ELEMENT = XMetaModelUpgradePackage.eINSTANCE.getModelElement();
    public static final EAttribute MODEL_ELEMENT__OLD_NAME = XMetaModelUpgradePackage.eINSTANCE.getModelElement_OldName();
    public static final EAttribute MODEL_ELEMENT__NEW_NAME = XMetaModelUpgradePackage.eINSTANCE.getModelElement_NewName();
    public static final EAttribute MODEL_ELEMENT__OLD_NAME_QUALIFIER = XMetaModelUpgradePackage.eINSTANCE.getModelElement_OldNameQualifier();
    public static final EAttribute MODEL_ELEMENT__NEW_NAME_QUALIFIER = XMetaModelUpgradePackage.eINSTANCE.getModelElement_NewNameQualifier();
    public static final EReference MODEL_ELEMENT__NEW_VALUE_OF = XMetaModelUpgradePackage.eINSTANCE.getModelElement_NewValueOf();
    public static final EReference MODEL_ELEMENT__OLD_VALUE_OF = XMetaModelUpgradePackage.eINSTANCE.getModelElement_OldValueOf();
    public static final EReference MODEL_ELEMENT__PROPERTY_CHANGES = XMetaModelUpgradePackage.eINSTANCE.getModelElement_PropertyChanges();
    public static final EReference MODEL_ELEMENT__ADDED_TO = XMetaModelUpgradePackage.eINSTANCE.getModelElement_AddedTo();
    public static final EReference MODEL_ELEMENT__ADDED_ELEMENTS = XMetaModelUpgradePackage.eINSTANCE.getModelElement_AddedElements();
    public static final EReference MODEL_ELEMENT__REMOVED_FROM = XMetaModelUpgradePackage.eINSTANCE.getModelElement_RemovedFrom();
    public static final EReference MODEL_ELEMENT__REMOVED_ELEMENTS = XMetaModelUpgradePackage.eINSTANCE.getModelElement_RemovedElements();
    public static final EReference MODEL_ELEMENT__INHERITORS = XMetaModelUpgradePackage.eINSTANCE.getModelElement_Inheritors();
    public static final EReference MODEL_ELEMENT__CHANGED_ELEMENTS = XMetaModelUpgradePackage.eINSTANCE.getModelElement_ChangedElements();
    public static final EReference MODEL_ELEMENT__CHANGED_IN = XMetaModelUpgradePackage.eINSTANCE.getModelElement_ChangedIn();
    public static final EClass ELEMENT_ADDITION = XMetaModelUpgradePackage.eINSTANCE.getElementAddition();
    public static final EReference ELEMENT_ADDITION__CONTAINER = XMetaModelUpgradePackage.eINSTANCE.getElementAddition_Container();
    public static final EReference ELEMENT_ADDITION__INHERITOR = XMetaModelUpgradePackage.eINSTANCE.getElementAddition_Inheritor();
    public static final EReference ELEMENT_ADDITION__ELEMENT = XMetaModelUpgradePackage.eINSTANCE.getElementAddition_Element();
    public static final EClass CLASS_ELEMENT = XMetaModelUpgradePackage.eINSTANCE.getClassElement();
    public static final EReference CLASS_ELEMENT__REMOVED_INHERITED_ELEMENTS = XMetaModelUpgradePackage.eINSTANCE.getClassElement_RemovedInheritedElements();
    public static final EReference CLASS_ELEMENT__CHANGED_INHERITED_ELEMENTS = XMetaModelUpgradePackage.eINSTANCE.getClassElement_ChangedInheritedElements();
    public static final EReference CLASS_ELEMENT__ADDED_INHERITED_ELEMENTS = XMetaModelUpgradePackage.eINSTANCE.getClassElement_AddedInheritedElements();
    public static final EClass CLASSIFIER_ELEMENT = XMetaModelUpgradePackage.eINSTANCE.getClassifierElement();
    public static final EClass ELEMENT_REMOVAL = XMetaModelUpgradePackage.eINSTANCE.getElementRemoval();
    public static final EReference ELEMENT_REMOVAL__ELEMENT = XMetaModelUpgradePackage.eINSTANCE.getElementRemoval_Element();
    public static final EReference ELEMENT_REMOVAL__CONTAINER = XMetaModelUpgradePackage.eINSTANCE.getElementRemoval_Container();
    public static final EReference ELEMENT_REMOVAL__INHERITOR = XMetaModelUpgradePackage.eINSTANCE.getElementRemoval_Inheritor();
    public static final EClass ATTRIBUTE_CHANGE = XMetaModelUpgradePackage.eINSTANCE.getAttributeChange();
    public static final EAttribute ATTRIBUTE_CHANGE__NEW_VALUE = XMetaModelUpgradePackage.eINSTANCE.getAttributeChange_NewValue();
    public static final EAttribute ATTRIBUTE_CHANGE__OLD_VALUE = XMetaModelUpgradePackage.eINSTANCE.getAttributeChange_OldValue();
    public static final EClass DATA_TYPE_ELEMENT = XMetaModelUpgradePackage.eINSTANCE.getDataTypeElement();
    public static final EClass ENUM_ELEMENT = XMetaModelUpgradePackage.eINSTANCE.getEnumElement();
    public static final EClass ATTRIBUTE_ELEMENT = XMetaModelUpgradePackage.eINSTANCE.getAttributeElement();
    public static final EClass REFERENCE_ELEMENT = XMetaModelUpgradePackage.eINSTANCE.getReferenceElement();
    public static final EAttribute REFERENCE_ELEMENT__OLD_REQUIRED = XMetaModelUpgradePackage.eINSTANCE.getReferenceElement_OldRequired();
    public static final EAttribute REFERENCE_ELEMENT__NEW_REQUIRED = XMetaModelUpgradePackage.eINSTANCE.getReferenceElement_NewRequired();
    public static final EClass ENUM_LITERAL_ELEMENT = XMetaModelUpgradePackage.eINSTANCE.getEnumLiteralElement();
    public static final EClass ANNOTATION_ELEMENT = XMetaModelUpgradePackage.eINSTANCE.getAnnotationElement();
    public static final EClass OPERATION_ELEMENT = XMetaModelUpgradePackage.eINSTANCE.getOperationElement();
    public static final EClass PARAMETER_ELEMENT = XMetaModelUpgradePackage.eINSTANCE.getParameterElement();
    public static final EClass ANNOTATION_DETAIL_CHANGE = XMetaModelUpgradePackage.eINSTANCE.getAnnotationDetailChange();
    public static final EAttribute ANNOTATION_DETAIL_CHANGE__OLD_VALUE = XMetaModelUpgradePackage.eINSTANCE.getAnnotationDetailChange_OldValue();
    public static final EAttribute ANNOTATION_DETAIL_CHANGE__NEW_VALUE = XMetaModelUpgradePackage.eINSTANCE.getAnnotationDetailChange_NewValue();
    public static final EAttribute ANNOTATION_DETAIL_CHANGE__NEW_ABSENT = XMetaModelUpgradePackage.eINSTANCE.getAnnotationDetailChange_NewAbsent();
    public static final EAttribute ANNOTATION_DETAIL_CHANGE__OLD_ABSENT = XMetaModelUpgradePackage.eINSTANCE.getAnnotationDetailChange_OldAbsent();
    /**
     * The last two constants are EEnum, matching classifier ids 22 and 23, and there are no
     * feature constants for them.
     */
    public static final EEnum IMPACT_CATEGORY = XMetaModelUpgradePackage.eINSTANCE.getImpactCategory();
    public static final EEnum IMPACT_LEVEL = XMetaModelUpgradePackage.eINSTANCE.getImpactLevel();
  }
}
