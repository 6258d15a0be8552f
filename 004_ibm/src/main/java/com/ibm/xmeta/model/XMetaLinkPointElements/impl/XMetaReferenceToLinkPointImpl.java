package com.ibm.xmeta.model.XMetaLinkPointElements.impl;

import com.ibm.xmeta.model.XMetaBase.impl.XMetaRepositoryObjectImpl;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsPackage;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>XMeta Reference To Link Point</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.xmeta.model.XMetaLinkPointElements.impl.XMetaReferenceToLinkPointImpl#getReferenceName <em>Reference Name</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaLinkPointElements.impl.XMetaReferenceToLinkPointImpl#getOwnerRid <em>Owner Rid</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaLinkPointElements.impl.XMetaReferenceToLinkPointImpl#getOwnerClassName <em>Owner Class Name</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaLinkPointElements.impl.XMetaReferenceToLinkPointImpl#getOwnerPackageNsUri <em>Owner Package Ns Uri</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaLinkPointElements.impl.XMetaReferenceToLinkPointImpl#getReferenceValueRids <em>Reference Value Rids</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaLinkPointElements.impl.XMetaReferenceToLinkPointImpl#isReordered <em>Reordered</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaLinkPointElements.impl.XMetaReferenceToLinkPointImpl#getReferenceValueLinkPoints <em>Reference Value Link Points</em>}</li>
 * </ul>
 * </p>
 *
 *
 */
public class XMetaReferenceToLinkPointImpl extends XMetaRepositoryObjectImpl implements XMetaReferenceToLinkPoint {
	/**
	 * <!-- begin-user-doc -->
	 * Construct a <code>XMetaReferenceToLinkPointImpl</code>.
	 * <!-- end-user-doc -->
	 */
	protected XMetaReferenceToLinkPointImpl() {}

	/**
	 * <!-- begin-user-doc -->
	 * Answer this receiver's static meta-class.
	 * <!-- end-user-doc -->
	 */
	@Override
	protected EClass eStaticClass() {
		// Returning this literal ties the feature literals used below to
		// XMETA_REFERENCE_TO_LINK_POINT. A different class would make every getter and setter here
		// refer to unknown features.
		return XMetaLinkPointElementsPackage.Literals.XMETA_REFERENCE_TO_LINK_POINT;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Answer this receiver's value of <code>Reference Name</code> attribute.
	 * <!-- end-user-doc -->
	 */
	@Override
	public String getReferenceName() {
		return (String)eGet(XMetaLinkPointElementsPackage.Literals.XMETA_REFERENCE_TO_LINK_POINT__REFERENCE_NAME, true);
	}

	/**
	 * <!-- begin-user-doc -->
	 * Set this receiver's value of <code>Reference Name</code> attribute.
	 * <!-- end-user-doc -->
	 */
	@Override
	public void setReferenceName(String newReferenceName) {
		eSet(XMetaLinkPointElementsPackage.Literals.XMETA_REFERENCE_TO_LINK_POINT__REFERENCE_NAME, newReferenceName);
	}

	/**
	 * <!-- begin-user-doc -->
	 * Answer this receiver's value of <code>Owner Rid</code> attribute.
	 * <!-- end-user-doc -->
	 */
	@Override
	public String getOwnerRid() {
		// Owner rid, class name and package URI are stored as three independent Strings, not as a
		// reference to an owning object. Nothing in this class keeps them consistent with one
		// another.
		return (String)eGet(XMetaLinkPointElementsPackage.Literals.XMETA_REFERENCE_TO_LINK_POINT__OWNER_RID, true);
	}

	/**
	 * <!-- begin-user-doc -->
	 * Set this receiver's value of <code>Owner Rid</code> attribute.
	 * <!-- end-user-doc -->
	 */
	@Override
	public void setOwnerRid(String newOwnerRid) {
		eSet(XMetaLinkPointElementsPackage.Literals.XMETA_REFERENCE_TO_LINK_POINT__OWNER_RID, newOwnerRid);
	}

	/**
	 * <!-- begin-user-doc -->
	 * Answer this receiver's value of <code>Owner Class Name</code> attribute.
	 * <!-- end-user-doc -->
	 */
	@Override
	public String getOwnerClassName() {
		return (String)eGet(XMetaLinkPointElementsPackage.Literals.XMETA_REFERENCE_TO_LINK_POINT__OWNER_CLASS_NAME, true);
	}

	/**
	 * <!-- begin-user-doc -->
	 * Set this receiver's value of <code>Owner Class Name</code> attribute.
	 * <!-- end-user-doc -->
	 */
	@Override
	public void setOwnerClassName(String newOwnerClassName) {
		eSet(XMetaLinkPointElementsPackage.Literals.XMETA_REFERENCE_TO_LINK_POINT__OWNER_CLASS_NAME, newOwnerClassName);
	}

	/**
	 * <!-- begin-user-doc -->
	 * Answer this receiver's value of <code>Owner Package Ns Uri</code> attribute.
	 * <!-- end-user-doc -->
	 */
	@Override
	public String getOwnerPackageNsUri() {
		return (String)eGet(XMetaLinkPointElementsPackage.Literals.XMETA_REFERENCE_TO_LINK_POINT__OWNER_PACKAGE_NS_URI, true);
	}

	/**
	 * <!-- begin-user-doc -->
	 * Set this receiver's value of <code>Owner Package Ns Uri</code> attribute.
	 * <!-- end-user-doc -->
	 */
	@Override
	public void setOwnerPackageNsUri(String newOwnerPackageNsUri) {
		eSet(XMetaLinkPointElementsPackage.Literals.XMETA_REFERENCE_TO_LINK_POINT__OWNER_PACKAGE_NS_URI, newOwnerPackageNsUri);
	}

	/**
	 * <!-- begin-user-doc -->
	 * Answer this receiver's value of <code>Reference Value Rids</code> attribute
	 * list.
	 * <!-- end-user-doc -->
	 */
	@Override
	public EList getReferenceValueRids() {
		// This is a list-valued attribute with no setter. Ids are added or removed through the
		// returned raw EList.
		return (EList)eGet(XMetaLinkPointElementsPackage.Literals.XMETA_REFERENCE_TO_LINK_POINT__REFERENCE_VALUE_RIDS, true);
	}

	/**
	 * <!-- begin-user-doc -->
	 * Answer this receiver's value of <code>Reordered</code> attribute.
	 * <!-- end-user-doc -->
	 */
	@Override
	public boolean isReordered() {
		// The cast also unboxes the value. If eGet returned null, this line would throw
		// NullPointerException instead of yielding false.
		return (Boolean)eGet(XMetaLinkPointElementsPackage.Literals.XMETA_REFERENCE_TO_LINK_POINT__REORDERED, true);
	}

	/**
	 * <!-- begin-user-doc -->
	 * Set this receiver's value of <code>Reordered</code> attribute.
	 * <!-- end-user-doc -->
	 */
	@Override
	public void setReordered(boolean newReordered) {
		// eSet takes an Object, so the primitive is boxed before it is stored. isReordered unboxes
		// it again on read.
		eSet(XMetaLinkPointElementsPackage.Literals.XMETA_REFERENCE_TO_LINK_POINT__REORDERED, new Boolean(newReordered));
	}

	/**
	 * <!-- begin-user-doc -->
	 * Answer this receiver's value of <code>Reference Value Link Points</code> reference.
	 * <!-- end-user-doc -->
	 */
	@Override
	public EList getReferenceValueLinkPoints() {
		// This list holds link point objects, while getReferenceValueRids holds ids as Strings.
		// They are separate features, and this class does not keep them in step.
		return (EList)eGet(XMetaLinkPointElementsPackage.Literals.XMETA_REFERENCE_TO_LINK_POINT__REFERENCE_VALUE_LINK_POINTS, true);
	}

} // end of XMetaReferenceToLinkPointImpl
