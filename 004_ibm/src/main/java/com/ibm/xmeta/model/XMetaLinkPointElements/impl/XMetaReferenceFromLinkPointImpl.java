package com.ibm.xmeta.model.XMetaLinkPointElements.impl;

import com.ibm.xmeta.model.XMetaBase.impl.XMetaRepositoryObjectImpl;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsPackage;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceFromLinkPoint;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>XMeta Reference From Link Point</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.xmeta.model.XMetaLinkPointElements.impl.XMetaReferenceFromLinkPointImpl#getReferenceName <em>Reference Name</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaLinkPointElements.impl.XMetaReferenceFromLinkPointImpl#getReferenceValueRids <em>Reference Value Rids</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaLinkPointElements.impl.XMetaReferenceFromLinkPointImpl#getReferenceOwner <em>Reference Owner</em>}</li>
 * </ul>
 * </p>
 *
 *
 */
public class XMetaReferenceFromLinkPointImpl extends XMetaRepositoryObjectImpl implements XMetaReferenceFromLinkPoint {
	/**
	 * <!-- begin-user-doc -->
	 * Construct a <code>XMetaReferenceFromLinkPointImpl</code>.
	 * <!-- end-user-doc -->
	 */
	protected XMetaReferenceFromLinkPointImpl() {}

	/**
	 * <!-- begin-user-doc -->
	 * Answer this receiver's static meta-class.
	 * <!-- end-user-doc -->
	 */
	@Override
	protected EClass eStaticClass() {
		// Returning this literal ties the feature literals below to
		// XMETA_REFERENCE_FROM_LINK_POINT. Returning another class would leave them as features
		// unknown to this object.
		return XMetaLinkPointElementsPackage.Literals.XMETA_REFERENCE_FROM_LINK_POINT;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Answer this receiver's value of <code>Reference Name</code> attribute.
	 * <!-- end-user-doc -->
	 */
	@Override
	public String getReferenceName() {
		return (String)eGet(XMetaLinkPointElementsPackage.Literals.XMETA_REFERENCE_FROM_LINK_POINT__REFERENCE_NAME, true);
	}

	/**
	 * <!-- begin-user-doc -->
	 * Set this receiver's value of <code>Reference Name</code> attribute.
	 * <!-- end-user-doc -->
	 */
	@Override
	public void setReferenceName(String newReferenceName) {
		eSet(XMetaLinkPointElementsPackage.Literals.XMETA_REFERENCE_FROM_LINK_POINT__REFERENCE_NAME, newReferenceName);
	}

	/**
	 * <!-- begin-user-doc -->
	 * Answer this receiver's value of <code>Reference Value Rids</code> attribute
	 * list.
	 * <!-- end-user-doc -->
	 */
	@Override
	public EList getReferenceValueRids() {
		// Reference value rids is a list-valued attribute, so there is no setter. Values are added
		// or removed through the returned raw EList.
		return (EList)eGet(XMetaLinkPointElementsPackage.Literals.XMETA_REFERENCE_FROM_LINK_POINT__REFERENCE_VALUE_RIDS, true);
	}

	/**
	 * <!-- begin-user-doc -->
	 * Answer this receiver's value of <code>Reference Owner</code> reference.
	 * <!-- end-user-doc -->
	 */
	@Override
	public XMetaLinkPoint getReferenceOwner() {
		// Passing true resolves a proxy owner before the cast. The cast to XMetaLinkPoint only
		// holds while the feature's type in the package stays XMetaLinkPoint.
		return (XMetaLinkPoint)eGet(XMetaLinkPointElementsPackage.Literals.XMETA_REFERENCE_FROM_LINK_POINT__REFERENCE_OWNER, true);
	}

	/**
	 * <!-- begin-user-doc -->
	 * Set this receiver's value of <code>Reference Owner</code> reference.
	 * <!-- end-user-doc -->
	 */
	@Override
	public void setReferenceOwner(XMetaLinkPoint newReferenceOwner) {
		eSet(XMetaLinkPointElementsPackage.Literals.XMETA_REFERENCE_FROM_LINK_POINT__REFERENCE_OWNER, newReferenceOwner);
	}

} // end of XMetaReferenceFromLinkPointImpl
