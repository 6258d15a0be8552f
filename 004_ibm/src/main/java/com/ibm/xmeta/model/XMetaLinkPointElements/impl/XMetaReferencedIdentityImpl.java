package com.ibm.xmeta.model.XMetaLinkPointElements.impl;

import com.ibm.xmeta.model.XMetaBase.impl.XMetaRepositoryObjectImpl;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsPackage;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferencedIdentity;

import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>XMeta Referenced Identity</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.xmeta.model.XMetaLinkPointElements.impl.XMetaReferencedIdentityImpl#getReferenceName <em>Reference Name</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaLinkPointElements.impl.XMetaReferencedIdentityImpl#getReferencedRid <em>Referenced Rid</em>}</li>
 * </ul>
 * </p>
 *
 *
 */
public class XMetaReferencedIdentityImpl extends XMetaRepositoryObjectImpl implements XMetaReferencedIdentity {
	/**
	 * <!-- begin-user-doc -->
	 * Construct a <code>XMetaReferencedIdentityImpl</code>.
	 * <!-- end-user-doc -->
	 */
	protected XMetaReferencedIdentityImpl() {}

	/**
	 * <!-- begin-user-doc -->
	 * Answer this receiver's static meta-class.
	 * <!-- end-user-doc -->
	 */
	@Override
	protected EClass eStaticClass() {
		// Returning this literal ties the feature literals below to XMETA_REFERENCED_IDENTITY. Any
		// other class would make them features unknown to this object.
		return XMetaLinkPointElementsPackage.Literals.XMETA_REFERENCED_IDENTITY;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Answer this receiver's value of <code>Reference Name</code> attribute.
	 * <!-- end-user-doc -->
	 */
	@Override
	public String getReferenceName() {
		// Values are held reflectively through eGet and eSet, not in fields. Passing true resolves
		// proxies before the cast to String.
		return (String)eGet(XMetaLinkPointElementsPackage.Literals.XMETA_REFERENCED_IDENTITY__REFERENCE_NAME, true);
	}

	/**
	 * <!-- begin-user-doc -->
	 * Set this receiver's value of <code>Reference Name</code> attribute.
	 * <!-- end-user-doc -->
	 */
	@Override
	public void setReferenceName(String newReferenceName) {
		eSet(XMetaLinkPointElementsPackage.Literals.XMETA_REFERENCED_IDENTITY__REFERENCE_NAME, newReferenceName);
	}

	/**
	 * <!-- begin-user-doc -->
	 * Answer this receiver's value of <code>Referenced Rid</code> attribute.
	 * <!-- end-user-doc -->
	 */
	@Override
	public String getReferencedRid() {
		// The referenced rid is a plain String id, not an object reference, so nothing here checks
		// that it names an existing object.
		return (String)eGet(XMetaLinkPointElementsPackage.Literals.XMETA_REFERENCED_IDENTITY__REFERENCED_RID, true);
	}

	/**
	 * <!-- begin-user-doc -->
	 * Set this receiver's value of <code>Referenced Rid</code> attribute.
	 * <!-- end-user-doc -->
	 */
	@Override
	public void setReferencedRid(String newReferencedRid) {
		eSet(XMetaLinkPointElementsPackage.Literals.XMETA_REFERENCED_IDENTITY__REFERENCED_RID, newReferencedRid);
	}

} // end of XMetaReferencedIdentityImpl
