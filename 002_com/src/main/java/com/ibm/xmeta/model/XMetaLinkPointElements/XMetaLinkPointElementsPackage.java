package com.ibm.xmeta.model.XMetaLinkPointElements;

import com.ibm.xmeta.model.XMetaLinkPointElements.impl.XMetaLinkPointElementsPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * <!-- begin-user-doc --> The <b>Package</b> for the model. It contains
 * accessors for the meta objects to represent <ul>
 * <li>each class,</li>
 * <li>each feature of each class,</li>
 * <li>each enum,</li> <li>and each data type</li>
 * </ul>
 * <!-- end-user-doc -->
 * @see com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsFactory
 * @generated
 */
public interface XMetaLinkPointElementsPackage extends EPackage {

    /**
     * The package name. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    String eNAME = "XMetaLinkPointElements";

    /**
     * The package namespace URI. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    String eNS_URI = "http:///4.0/com/ibm/xmeta/model/XMetaLinkPointElements.ecore";

    /**
     * The package namespace name. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    String eNS_PREFIX = "XMetaLinkPointElements";

    /**
     * The singleton instance of the package. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * 
     * @generated
     */
    XMetaLinkPointElementsPackage eINSTANCE = XMetaLinkPointElementsPackageImpl
            .init();

    /**
     * The meta object id for the '
     * {@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint
     * <em>XMeta Reference To Link Point</em>}' class.
     * <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * @see com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint
     * @see com.ibm.xmeta.model.XMetaLinkPointElements.impl.XMetaLinkPointElementsPackageImpl#getXMetaReferenceToLinkPoint()
     * @generated
     */
    int XMETA_REFERENCE_TO_LINK_POINT = 0;

    /**
     * The feature id for the '<em><b>XMeta Repos Object Id</b></em>'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int XMETA_REFERENCE_TO_LINK_POINT__XMETA_REPOS_OBJECT_ID = 0;

    /**
     * The feature id for the '<em><b>XMeta Created By User</b></em>' attribute.
     * <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * @generated
     * @ordered
     */
    int XMETA_REFERENCE_TO_LINK_POINT__XMETA_CREATED_BY_USER = 1;

    /**
     * The feature id for the '<em><b>XMeta Creation Timestamp</b></em>'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int XMETA_REFERENCE_TO_LINK_POINT__XMETA_CREATION_TIMESTAMP = 2;

    /**
     * The feature id for the '<em><b>XMeta Modified By User</b></em>'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int XMETA_REFERENCE_TO_LINK_POINT__XMETA_MODIFIED_BY_USER = 3;

    /**
     * The feature id for the '<em><b>XMeta Modification Timestamp</b></em>'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int XMETA_REFERENCE_TO_LINK_POINT__XMETA_MODIFICATION_TIMESTAMP = 4;

    /**
     * The feature id for the '<em><b>XMeta Optimistic Lock Id</b></em>'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int XMETA_REFERENCE_TO_LINK_POINT__XMETA_OPTIMISTIC_LOCK_ID = 5;

    /**
     * The feature id for the '<em><b>Reference Name</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int XMETA_REFERENCE_TO_LINK_POINT__REFERENCE_NAME = 6;

    /**
     * The feature id for the '<em><b>Owner Rid</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int XMETA_REFERENCE_TO_LINK_POINT__OWNER_RID = 7;

    /**
     * The feature id for the '<em><b>Owner Class Name</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int XMETA_REFERENCE_TO_LINK_POINT__OWNER_CLASS_NAME = 8;

    /**
     * The feature id for the '<em><b>Owner Package Ns Uri</b></em>' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int XMETA_REFERENCE_TO_LINK_POINT__OWNER_PACKAGE_NS_URI = 9;

    /**
     * The feature id for the '<em><b>Reference Value Rids</b></em>' attribute
     * list. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int XMETA_REFERENCE_TO_LINK_POINT__REFERENCE_VALUE_RIDS = 10;

    /**
     * The feature id for the '<em><b>Reordered</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int XMETA_REFERENCE_TO_LINK_POINT__REORDERED = 11;

    /**
     * The feature id for the '<em><b>Reference Value Link Points</b></em>'
     * reference list. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int XMETA_REFERENCE_TO_LINK_POINT__REFERENCE_VALUE_LINK_POINTS = 12;

    /**
     * The number of structural features of the '<em>XMeta Reference To Link Point</em>' class.
     * <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * @generated
     * @ordered
     */
    int XMETA_REFERENCE_TO_LINK_POINT_FEATURE_COUNT = 13;

    /**
     * The meta object id for the '
     * {@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceFromLinkPoint
     * <em>XMeta Reference From Link Point</em>}' class.
     * <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * @see com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceFromLinkPoint
     * @see com.ibm.xmeta.model.XMetaLinkPointElements.impl.XMetaLinkPointElementsPackageImpl#getXMetaReferenceFromLinkPoint()
     * @generated
     */
    int XMETA_REFERENCE_FROM_LINK_POINT = 2;

    /**
     * The feature id for the '<em><b>XMeta Repos Object Id</b></em>'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int XMETA_REFERENCE_FROM_LINK_POINT__XMETA_REPOS_OBJECT_ID = 0;

    /**
     * The feature id for the '<em><b>XMeta Created By User</b></em>' attribute.
     * <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * @generated
     * @ordered
     */
    int XMETA_REFERENCE_FROM_LINK_POINT__XMETA_CREATED_BY_USER = 1;

    /**
     * The feature id for the '<em><b>XMeta Creation Timestamp</b></em>'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int XMETA_REFERENCE_FROM_LINK_POINT__XMETA_CREATION_TIMESTAMP = 2;

    /**
     * The feature id for the '<em><b>XMeta Modified By User</b></em>'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int XMETA_REFERENCE_FROM_LINK_POINT__XMETA_MODIFIED_BY_USER = 3;

    /**
     * The feature id for the '<em><b>XMeta Modification Timestamp</b></em>'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int XMETA_REFERENCE_FROM_LINK_POINT__XMETA_MODIFICATION_TIMESTAMP = 4;

    /**
     * The feature id for the '<em><b>XMeta Optimistic Lock Id</b></em>'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int XMETA_REFERENCE_FROM_LINK_POINT__XMETA_OPTIMISTIC_LOCK_ID = 5;

    /**
     * The feature id for the '<em><b>Reference Name</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int XMETA_REFERENCE_FROM_LINK_POINT__REFERENCE_NAME = 6;

    /**
     * The feature id for the '<em><b>Reference Value Rids</b></em>' attribute
     * list. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int XMETA_REFERENCE_FROM_LINK_POINT__REFERENCE_VALUE_RIDS = 7;

    /**
     * The feature id for the '<em><b>Reference Owner</b></em>' reference. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int XMETA_REFERENCE_FROM_LINK_POINT__REFERENCE_OWNER = 8;

    /**
     * The number of structural features of the '<em>XMeta Reference From Link Point</em>' class.
     * <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * @generated
     * @ordered
     */
    int XMETA_REFERENCE_FROM_LINK_POINT_FEATURE_COUNT = 9;

    /**
     * The meta object id for the '
     * {@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint <em>XMeta Link Point</em>}'
     * class. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint
     * @see com.ibm.xmeta.model.XMetaLinkPointElements.impl.XMetaLinkPointElementsPackageImpl#getXMetaLinkPoint()
     * @generated
     */
    int XMETA_LINK_POINT = 1;

    /**
     * The feature id for the '<em><b>XMeta Repos Object Id</b></em>' attribute.
     * <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * @generated
     * @ordered
     */
    int XMETA_LINK_POINT__XMETA_REPOS_OBJECT_ID = 0;

    /**
     * The feature id for the '<em><b>XMeta Created By User</b></em>' attribute.
     * <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * @generated
     * @ordered
     */
    int XMETA_LINK_POINT__XMETA_CREATED_BY_USER = 1;

    /**
     * The feature id for the '<em><b>XMeta Creation Timestamp</b></em>'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int XMETA_LINK_POINT__XMETA_CREATION_TIMESTAMP = 2;

    /**
     * The feature id for the '<em><b>XMeta Modified By User</b></em>' attribute.
     * <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * @generated
     * @ordered
     */
    int XMETA_LINK_POINT__XMETA_MODIFIED_BY_USER = 3;

    /**
     * The feature id for the '<em><b>XMeta Modification Timestamp</b></em>'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int XMETA_LINK_POINT__XMETA_MODIFICATION_TIMESTAMP = 4;

    /**
     * The feature id for the '<em><b>XMeta Optimistic Lock Id</b></em>'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int XMETA_LINK_POINT__XMETA_OPTIMISTIC_LOCK_ID = 5;

    /**
     * The feature id for the '<em><b>References To Link Point</b></em>'
     * reference list. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int XMETA_LINK_POINT__REFERENCES_TO_LINK_POINT = 12;

    /**
     * The feature id for the '<em><b>References From Link Point</b></em>'
     * reference list. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int XMETA_LINK_POINT__REFERENCES_FROM_LINK_POINT = 9;

    /**
     * The feature id for the '<em><b>Object Rid</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int XMETA_LINK_POINT__OBJECT_RID = 6;

    /**
     * The feature id for the '<em><b>Class Name</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int XMETA_LINK_POINT__CLASS_NAME = 7;

    /**
     * The feature id for the '<em><b>Package Ns Uri</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int XMETA_LINK_POINT__PACKAGE_NS_URI = 8;

    /**
     * The feature id for the '<em><b>Referenced Identities</b></em>' reference
     * list. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int XMETA_LINK_POINT__REFERENCED_IDENTITIES = 10;

    /**
     * The feature id for the '<em><b>Identity Attribute Values</b></em>'
     * reference list. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int XMETA_LINK_POINT__IDENTITY_ATTRIBUTE_VALUES = 11;

    /**
     * The number of structural features of the '<em>XMeta Link Point</em>' class. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int XMETA_LINK_POINT_FEATURE_COUNT = 13;

    /**
     * The meta object id for the '
     * {@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferencedIdentity
     * <em>XMeta Referenced Identity</em>}' class.
     * <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * @see com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferencedIdentity
     * @see com.ibm.xmeta.model.XMetaLinkPointElements.impl.XMetaLinkPointElementsPackageImpl#getXMetaReferencedIdentity()
     * @generated
     */
    int XMETA_REFERENCED_IDENTITY = 3;

    /**
     * The feature id for the '<em><b>XMeta Repos Object Id</b></em>' attribute.
     * <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * @generated
     * @ordered
     */
    int XMETA_REFERENCED_IDENTITY__XMETA_REPOS_OBJECT_ID = 0;

    /**
     * The feature id for the '<em><b>XMeta Created By User</b></em>' attribute.
     * <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * @generated
     * @ordered
     */
    int XMETA_REFERENCED_IDENTITY__XMETA_CREATED_BY_USER = 1;

    /**
     * The feature id for the '<em><b>XMeta Creation Timestamp</b></em>'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int XMETA_REFERENCED_IDENTITY__XMETA_CREATION_TIMESTAMP = 2;

    /**
     * The feature id for the '<em><b>XMeta Modified By User</b></em>' attribute.
     * <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * @generated
     * @ordered
     */
    int XMETA_REFERENCED_IDENTITY__XMETA_MODIFIED_BY_USER = 3;

    /**
     * The feature id for the '<em><b>XMeta Modification Timestamp</b></em>'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int XMETA_REFERENCED_IDENTITY__XMETA_MODIFICATION_TIMESTAMP = 4;

    /**
     * The feature id for the '<em><b>XMeta Optimistic Lock Id</b></em>'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int XMETA_REFERENCED_IDENTITY__XMETA_OPTIMISTIC_LOCK_ID = 5;

    /**
     * The feature id for the '<em><b>Reference Name</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int XMETA_REFERENCED_IDENTITY__REFERENCE_NAME = 6;

    /**
     * The feature id for the '<em><b>Referenced Rid</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int XMETA_REFERENCED_IDENTITY__REFERENCED_RID = 7;

    /**
     * The number of structural features of the '<em>XMeta Referenced Identity</em>' class.
     * <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * @generated
     * @ordered
     */
    int XMETA_REFERENCED_IDENTITY_FEATURE_COUNT = 8;

    /**
     * The meta object id for the '
     * {@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaAttributeValue
     * <em>XMeta Attribute Value</em>}' class.
     * <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * @see com.ibm.xmeta.model.XMetaLinkPointElements.XMetaAttributeValue
     * @see com.ibm.xmeta.model.XMetaLinkPointElements.impl.XMetaLinkPointElementsPackageImpl#getXMetaAttributeValue()
     * @generated
     */
    int XMETA_ATTRIBUTE_VALUE = 4;

    /**
     * The feature id for the '<em><b>XMeta Repos Object Id</b></em>' attribute.
     * <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * @generated
     * @ordered
     */
    int XMETA_ATTRIBUTE_VALUE__XMETA_REPOS_OBJECT_ID = 0;

    /**
     * The feature id for the '<em><b>XMeta Created By User</b></em>' attribute.
     * <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * @generated
     * @ordered
     */
    int XMETA_ATTRIBUTE_VALUE__XMETA_CREATED_BY_USER = 1;

    /**
     * The feature id for the '<em><b>XMeta Creation Timestamp</b></em>'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int XMETA_ATTRIBUTE_VALUE__XMETA_CREATION_TIMESTAMP = 2;

    /**
     * The feature id for the '<em><b>XMeta Modified By User</b></em>' attribute.
     * <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * @generated
     * @ordered
     */
    int XMETA_ATTRIBUTE_VALUE__XMETA_MODIFIED_BY_USER = 3;

    /**
     * The feature id for the '<em><b>XMeta Modification Timestamp</b></em>'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int XMETA_ATTRIBUTE_VALUE__XMETA_MODIFICATION_TIMESTAMP = 4;

    /**
     * The feature id for the '<em><b>XMeta Optimistic Lock Id</b></em>'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int XMETA_ATTRIBUTE_VALUE__XMETA_OPTIMISTIC_LOCK_ID = 5;

    /**
     * The feature id for the '<em><b>Attribute Name</b></em>' attribute.
     * <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * @generated
     * @ordered
     */
    int XMETA_ATTRIBUTE_VALUE__ATTRIBUTE_NAME = 6;

    /**
     * The feature id for the '<em><b>String Value</b></em>' attribute.
     * <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * @generated
     * @ordered
     */
    int XMETA_ATTRIBUTE_VALUE__STRING_VALUE = 7;

    /**
     * The number of structural features of the '<em>XMeta Attribute Value</em>' class.
     * <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * @generated
     * @ordered
     */
    int XMETA_ATTRIBUTE_VALUE_FEATURE_COUNT = 8;

    /**
     * The meta object id for the '
     * {@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaClosure
     * <em>XMeta Closure</em>}' class.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @see com.ibm.xmeta.model.XMetaLinkPointElements.XMetaClosure
     * @see com.ibm.xmeta.model.XMetaLinkPointElements.impl.XMetaLinkPointElementsPackageImpl#getXMetaClosure()
     * @generated
     */
    int XMETA_CLOSURE = 5;

    /**
     * The feature id for the '<em><b>XMeta Repos Object Id</b></em>' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int XMETA_CLOSURE__XMETA_REPOS_OBJECT_ID = 0;

    /**
     * The feature id for the '<em><b>XMeta Created By User</b></em>' attribute.
     * <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * @generated
     * @ordered
     */
    int XMETA_CLOSURE__XMETA_CREATED_BY_USER = 1;

    /**
     * The feature id for the '<em><b>XMeta Creation Timestamp</b></em>'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int XMETA_CLOSURE__XMETA_CREATION_TIMESTAMP = 2;

    /**
     * The feature id for the '<em><b>XMeta Modified By User</b></em>' attribute.
     * <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * @generated
     * @ordered
     */
    int XMETA_CLOSURE__XMETA_MODIFIED_BY_USER = 3;

    /**
     * The feature id for the '<em><b>XMeta Modification Timestamp</b></em>'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int XMETA_CLOSURE__XMETA_MODIFICATION_TIMESTAMP = 4;

    /**
     * The feature id for the '<em><b>XMeta Optimistic Lock Id</b></em>'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int XMETA_CLOSURE__XMETA_OPTIMISTIC_LOCK_ID = 5;

    /**
     * The feature id for the '<em><b>Identity Objects Rids</b></em>'
     * attribute list. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int XMETA_CLOSURE__IDENTITY_OBJECTS_RIDS = 6;

    /**
     * The number of structural features of the '<em>XMeta Closure</em>' class.
     * <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * @generated
     * @ordered
     */
    int XMETA_CLOSURE_FEATURE_COUNT = 7;

    /**
     * Returns the meta object for class '
     * {@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint
     * <em>XMeta Reference To Link Point</em>}'
     * . <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @return the meta object for class '<em>XMeta Reference To Link Point</em>'.
     * @see com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint
     * @generated
     */
    EClass getXMetaReferenceToLinkPoint();

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint#getReferenceName
     * <em>Reference Name</em>}'. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * @return the meta object for the attribute '<em>Reference Name</em>'.
     * @see com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint#getReferenceName()
     * @see #getXMetaReferenceToLinkPoint()
     * @generated
     */
    EAttribute getXMetaReferenceToLinkPoint_ReferenceName();

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint#getOwnerRid
     * <em>Owner Rid</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @return the meta object for the attribute '<em>Owner Rid</em>'.
     * @see com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint#getOwnerRid()
     * @see #getXMetaReferenceToLinkPoint()
     * @generated
     */
    EAttribute getXMetaReferenceToLinkPoint_OwnerRid();

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint#getOwnerClassName
     * <em>Owner Class Name</em>}'. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * @return the meta object for the attribute '<em>Owner Class Name</em>'.
     * @see com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint#getOwnerClassName()
     * @see #getXMetaReferenceToLinkPoint()
     * @generated
     */
    EAttribute getXMetaReferenceToLinkPoint_OwnerClassName();

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint#getOwnerPackageNsUri
     * <em>Owner Package Ns Uri</em>}'. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * @return the meta object for the attribute '<em>Owner Package Ns Uri</em>'.
     * @see com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint#getOwnerPackageNsUri()
     * @see #getXMetaReferenceToLinkPoint()
     * @generated
     */
    EAttribute getXMetaReferenceToLinkPoint_OwnerPackageNsUri();

    /**
     * Returns the meta object for the attribute list '
     * {@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint#getReferenceValueRids
     * <em>Reference Value Rids</em>}'. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * @return the meta object for the attribute list '<em>Reference Value Rids</em>'.
     * @see com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint#getReferenceValueRids()
     * @see #getXMetaReferenceToLinkPoint()
     * @generated
     */
    EAttribute getXMetaReferenceToLinkPoint_ReferenceValueRids();

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint#isReordered
     * <em>Reordered</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @return the meta object for the attribute '<em>Reordered</em>'.
     * @see com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint#isReordered()
     * @see #getXMetaReferenceToLinkPoint()
     * @generated
     */
    EAttribute getXMetaReferenceToLinkPoint_Reordered();

    /**
     * Returns the meta object for the reference list '
     * {@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint#getReferenceValueLinkPoints
     * <em>Reference Value Link Points</em>}' .
     * <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * @return the meta object for the reference list '<em>Reference Value Link
     *         Points</em>'.
     * @see com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint#getReferenceValueLinkPoints()
     * @see #getXMetaReferenceToLinkPoint()
     * @generated
     */
    EReference getXMetaReferenceToLinkPoint_ReferenceValueLinkPoints();

    /**
     * Returns the meta object for class '
     * {@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceFromLinkPoint
     * <em>XMeta Reference From Link Point</em>}'. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * @return the meta object for class '<em>XMeta Reference From Link Point</em>'.
     * @see com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceFromLinkPoint
     * @generated
     */
    EClass getXMetaReferenceFromLinkPoint();

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceFromLinkPoint#getReferenceName
     * <em>Reference Name</em>}'. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * @return the meta object for the attribute '<em>Reference Name</em>'.
     * @see com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceFromLinkPoint#getReferenceName()
     * @see #getXMetaReferenceFromLinkPoint()
     * @generated
     */
    EAttribute getXMetaReferenceFromLinkPoint_ReferenceName();

    /**
     * Returns the meta object for the attribute list '
     * {@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceFromLinkPoint#getReferenceValueRids
     * <em>Reference Value Rids</em>}'. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * @return the meta object for the attribute list '<em>Reference Value Rids</em>'.
     * @see com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceFromLinkPoint#getReferenceValueRids()
     * @see #getXMetaReferenceFromLinkPoint()
     * @generated
     */
    EAttribute getXMetaReferenceFromLinkPoint_ReferenceValueRids();

    /**
     * Returns the meta object for the reference '
     * {@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceFromLinkPoint#getReferenceOwner
     * <em>Reference Owner</em>}'. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * @return the meta object for the reference '<em>Reference Owner</em>'.
     * @see com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceFromLinkPoint#getReferenceOwner()
     * @see #getXMetaReferenceFromLinkPoint()
     * @generated
     */
    EReference getXMetaReferenceFromLinkPoint_ReferenceOwner();

    /**
     * Returns the meta object for class '
     * {@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint
     * <em>XMeta Link Point</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @return the meta object for class '<em>XMeta Link Point</em>'.
     * @see com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint
     * @generated
     */
    EClass getXMetaLinkPoint();

    /**
     * Returns the meta object for the reference list '
     * {@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint#getReferencesToLinkPoint
     * <em>References To Link Point</em>}' . <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * @return the meta object for the reference list '<em>References To Link Point</em>
     *         '.
     * @see com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint#getReferencesToLinkPoint()
     * @see #getXMetaLinkPoint()
     * @generated
     */
    EReference getXMetaLinkPoint_ReferencesToLinkPoint();

    /**
     * Returns the meta object for the reference list '
     * {@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint#getReferencesFromLinkPoint
     * <em>References From Link Point</em>}' . <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * @return the meta object for the reference list '<em>References From Link Point</em>
     *         '.
     * @see com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint#getReferencesFromLinkPoint()
     * @see #getXMetaLinkPoint()
     * @generated
     */
    EReference getXMetaLinkPoint_ReferencesFromLinkPoint();

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint#getObjectRid
     * <em>Object Rid</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
     * @return the meta object for the attribute '<em>Object Rid</em>'.
     * @see com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint#getObjectRid()
     * @see #getXMetaLinkPoint()
     * @generated
     */
    EAttribute getXMetaLinkPoint_ObjectRid();

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint#getClassName
     * <em>Class Name</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
     * @return the meta object for the attribute '<em>Class Name</em>'.
     * @see com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint#getClassName()
     * @see #getXMetaLinkPoint()
     * @generated
     */
    EAttribute getXMetaLinkPoint_ClassName();

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint#getPackageNsUri
     * <em>Package Ns Uri</em>}'. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * @return the meta object for the attribute '<em>Package Ns Uri</em>'.
     * @see com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint#getPackageNsUri()
     * @see #getXMetaLinkPoint()
     * @generated
     */
    EAttribute getXMetaLinkPoint_PackageNsUri();

    /**
     * Returns the meta object for the reference list '
     * {@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint#getReferencedIdentities
     * <em>Referenced Identities</em>}'.
     * <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * @return the meta object for the reference list '<em>Referenced Identities</em>'.
     * @see com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint#getReferencedIdentities()
     * @see #getXMetaLinkPoint()
     * @generated
     */
    EReference getXMetaLinkPoint_ReferencedIdentities();

    /**
     * Returns the meta object for the reference list '
     * {@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint#getIdentityAttributeValues
     * <em>Identity Attribute Values</em>}'. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * @return the meta object for the reference list '<em>Identity Attribute Values</em>
     *         '.
     * @see com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint#getIdentityAttributeValues()
     * @see #getXMetaLinkPoint()
     * @generated
     */
    EReference getXMetaLinkPoint_IdentityAttributeValues();

    /**
     * Returns the meta object for class '
     * {@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferencedIdentity
     * <em>XMeta Referenced Identity</em>}'. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * @return the meta object for class '<em>XMeta Referenced Identity</em>'.
     * @see com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferencedIdentity
     * @generated
     */
    EClass getXMetaReferencedIdentity();

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferencedIdentity#getReferenceName
     * <em>Reference Name</em>}'. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * @return the meta object for the attribute '<em>Reference Name</em>'.
     * @see com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferencedIdentity#getReferenceName()
     * @see #getXMetaReferencedIdentity()
     * @generated
     */
    EAttribute getXMetaReferencedIdentity_ReferenceName();

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferencedIdentity#getReferencedRid
     * <em>Referenced Rid</em>}'. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * @return the meta object for the attribute '<em>Referenced Rid</em>'.
     * @see com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferencedIdentity#getReferencedRid()
     * @see #getXMetaReferencedIdentity()
     * @generated
     */
    EAttribute getXMetaReferencedIdentity_ReferencedRid();

    /**
     * Returns the meta object for class '
     * {@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaAttributeValue
     * <em>XMeta Attribute Value</em>}'.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @return the meta object for class '<em>XMeta Attribute Value</em>'.
     * @see com.ibm.xmeta.model.XMetaLinkPointElements.XMetaAttributeValue
     * @generated
     */
    EClass getXMetaAttributeValue();

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaAttributeValue#getAttributeName
     * <em>Attribute Name</em>}'. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * @return the meta object for the attribute '<em>Attribute Name</em>'.
     * @see com.ibm.xmeta.model.XMetaLinkPointElements.XMetaAttributeValue#getAttributeName()
     * @see #getXMetaAttributeValue()
     * @generated
     */
    EAttribute getXMetaAttributeValue_AttributeName();

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaAttributeValue#getStringValue
     * <em>String Value</em>}'. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * @return the meta object for the attribute '<em>String Value</em>'.
     * @see com.ibm.xmeta.model.XMetaLinkPointElements.XMetaAttributeValue#getStringValue()
     * @see #getXMetaAttributeValue()
     * @generated
     */
    EAttribute getXMetaAttributeValue_StringValue();

    /**
     * Returns the meta object for class '
     * {@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaClosure
     * <em>XMeta Closure</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @return the meta object for class '<em>XMeta Closure</em>'.
     * @see com.ibm.xmeta.model.XMetaLinkPointElements.XMetaClosure
     * @generated
     */
    EClass getXMetaClosure();

    /**
     * Returns the meta object for the attribute list '
     * {@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaClosure#getIdentityObjectsRids
     * <em>Identity Objects Rids</em>}'. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * @return the meta object for the attribute list '<em>Identity Objects Rids</em>'.
     * @see com.ibm.xmeta.model.XMetaLinkPointElements.XMetaClosure#getIdentityObjectsRids()
     * @see #getXMetaClosure()
     * @generated
     */
    EAttribute getXMetaClosure_IdentityObjectsRids();

    /**
     * Returns the factory that creates the instances of the model. <!-- begin-user-doc
     * --> <!-- end-user-doc -->
     * @return the factory that creates the instances of the model.
     * @generated
     */
    XMetaLinkPointElementsFactory getXMetaLinkPointElementsFactory();

    /**
     * Defines literals for the meta objects that represent each class and each feature of each
     * class.
     * @generated
     */
    interface Literals {
        EClass XMETA_REFERENCE_TO_LINK_POINT = eINSTANCE.getXMetaReferenceToLinkPoint();
        EAttribute XMETA_REFERENCE_TO_LINK_POINT__REFERENCE_NAME = eINSTANCE.getXMetaReferenceToLinkPoint_ReferenceName();
        EAttribute XMETA_REFERENCE_TO_LINK_POINT__OWNER_RID = eINSTANCE.getXMetaReferenceToLinkPoint_OwnerRid();
        EAttribute XMETA_REFERENCE_TO_LINK_POINT__OWNER_CLASS_NAME = eINSTANCE.getXMetaReferenceToLinkPoint_OwnerClassName();
        EAttribute XMETA_REFERENCE_TO_LINK_POINT__OWNER_PACKAGE_NS_URI = eINSTANCE.getXMetaReferenceToLinkPoint_OwnerPackageNsUri();
        EAttribute XMETA_REFERENCE_TO_LINK_POINT__REFERENCE_VALUE_RIDS = eINSTANCE.getXMetaReferenceToLinkPoint_ReferenceValueRids();
        EAttribute XMETA_REFERENCE_TO_LINK_POINT__REORDERED = eINSTANCE.getXMetaReferenceToLinkPoint_Reordered();
        EReference XMETA_REFERENCE_TO_LINK_POINT__REFERENCE_VALUE_LINK_POINTS = eINSTANCE.getXMetaReferenceToLinkPoint_ReferenceValueLinkPoints();
        EClass XMETA_REFERENCE_FROM_LINK_POINT = eINSTANCE.getXMetaReferenceFromLinkPoint();
        EAttribute XMETA_REFERENCE_FROM_LINK_POINT__REFERENCE_NAME = eINSTANCE.getXMetaReferenceFromLinkPoint_ReferenceName();
        EAttribute XMETA_REFERENCE_FROM_LINK_POINT__REFERENCE_VALUE_RIDS = eINSTANCE.getXMetaReferenceFromLinkPoint_ReferenceValueRids();
        EReference XMETA_REFERENCE_FROM_LINK_POINT__REFERENCE_OWNER = eINSTANCE.getXMetaReferenceFromLinkPoint_ReferenceOwner();
        EClass XMETA_LINK_POINT = eINSTANCE.getXMetaLinkPoint();
        EReference XMETA_LINK_POINT__REFERENCES_TO_LINK_POINT = eINSTANCE.getXMetaLinkPoint_ReferencesToLinkPoint();
        EReference XMETA_LINK_POINT__REFERENCES_FROM_LINK_POINT = eINSTANCE.getXMetaLinkPoint_ReferencesFromLinkPoint();
        EAttribute XMETA_LINK_POINT__OBJECT_RID = eINSTANCE.getXMetaLinkPoint_ObjectRid();
        EAttribute XMETA_LINK_POINT__CLASS_NAME = eINSTANCE.getXMetaLinkPoint_ClassName();
        EAttribute XMETA_LINK_POINT__PACKAGE_NS_URI = eINSTANCE.getXMetaLinkPoint_PackageNsUri();
        EReference XMETA_LINK_POINT__REFERENCED_IDENTITIES = eINSTANCE.getXMetaLinkPoint_ReferencedIdentities();
        EReference XMETA_LINK_POINT__IDENTITY_ATTRIBUTE_VALUES = eINSTANCE.getXMetaLinkPoint_IdentityAttributeValues();
        EClass XMETA_REFERENCED_IDENTITY = eINSTANCE.getXMetaReferencedIdentity();
        EAttribute XMETA_REFERENCED_IDENTITY__REFERENCE_NAME = eINSTANCE.getXMetaReferencedIdentity_ReferenceName();
        EAttribute XMETA_REFERENCED_IDENTITY__REFERENCED_RID = eINSTANCE.getXMetaReferencedIdentity_ReferencedRid();
        EClass XMETA_ATTRIBUTE_VALUE = eINSTANCE.getXMetaAttributeValue();
        EAttribute XMETA_ATTRIBUTE_VALUE__ATTRIBUTE_NAME = eINSTANCE.getXMetaAttributeValue_AttributeName();
        EAttribute XMETA_ATTRIBUTE_VALUE__STRING_VALUE = eINSTANCE.getXMetaAttributeValue_StringValue();
        EClass XMETA_CLOSURE = eINSTANCE.getXMetaClosure();
        EAttribute XMETA_CLOSURE__IDENTITY_OBJECTS_RIDS = eINSTANCE.getXMetaClosure_IdentityObjectsRids();
    }

} //XMetaLinkPointElementsPackage
