package com.ibm.xmeta.model.XMetaLinkPointElements.impl;

import com.ibm.xmeta.model.XMetaBase.impl.XMetaRepositoryObjectImpl;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsPackage;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>XMeta Link Point</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.xmeta.model.XMetaLinkPointElements.impl.XMetaLinkPointImpl#getObjectRid <em>Object Rid</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaLinkPointElements.impl.XMetaLinkPointImpl#getClassName <em>Class Name</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaLinkPointElements.impl.XMetaLinkPointImpl#getPackageNsUri <em>Package Ns Uri</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaLinkPointElements.impl.XMetaLinkPointImpl#getReferencesFromLinkPoint <em>References From Link Point</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaLinkPointElements.impl.XMetaLinkPointImpl#getReferencedIdentities <em>Referenced Identities</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaLinkPointElements.impl.XMetaLinkPointImpl#getIdentityAttributeValues <em>Identity Attribute Values</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaLinkPointElements.impl.XMetaLinkPointImpl#getReferencesToLinkPoint <em>References To Link Point</em>}</li>
 * </ul>
 * </p>
 *
 *
 */
public class XMetaLinkPointImpl extends XMetaRepositoryObjectImpl implements XMetaLinkPoint {
	/**
	 * <!-- begin-user-doc -->
	 * Construct a <code>XMetaLinkPointImpl</code>.
	 * <!-- end-user-doc -->
	 */
	protected XMetaLinkPointImpl() {}

	/**
	 * <!-- begin-user-doc -->
	 * Answer this receiver's static meta-class.
	 * <!-- end-user-doc -->
	 */
	@Override
	protected EClass eStaticClass() {
		// EMF looks up the feature literals used below against this class, so this must stay
		// XMETA_LINK_POINT for the getters and setters to find their features.
		return XMetaLinkPointElementsPackage.Literals.XMETA_LINK_POINT;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Answer this receiver's value of <code>Object Rid</code> attribute.
	 * <!-- end-user-doc -->
	 */
	@Override
	public String getObjectRid() {
		// No fields are kept here. Every value is read and written reflectively through eGet and
		// eSet, keyed by the package literals. Passing true asks eGet to resolve proxies before
		// returning.
		return (String)eGet(XMetaLinkPointElementsPackage.Literals.XMETA_LINK_POINT__OBJECT_RID, true);
	}

	/**
	 * <!-- begin-user-doc -->
	 * Set this receiver's value of <code>Object Rid</code> attribute.
	 * <!-- end-user-doc -->
	 */
	@Override
	public void setObjectRid(String newObjectRid) {
		// This class adds no checks of its own on the new value before storing it.
		eSet(XMetaLinkPointElementsPackage.Literals.XMETA_LINK_POINT__OBJECT_RID, newObjectRid);
	}

	/**
	 * <!-- begin-user-doc -->
	 * Answer this receiver's value of <code>Class Name</code> attribute.
	 * <!-- end-user-doc -->
	 */
	@Override
	public String getClassName() {
		return (String)eGet(XMetaLinkPointElementsPackage.Literals.XMETA_LINK_POINT__CLASS_NAME, true);
	}

	/**
	 * <!-- begin-user-doc -->
	 * Set this receiver's value of <code>Class Name</code> attribute.
	 * <!-- end-user-doc -->
	 */
	@Override
	public void setClassName(String newClassName) {
		eSet(XMetaLinkPointElementsPackage.Literals.XMETA_LINK_POINT__CLASS_NAME, newClassName);
	}

	/**
	 * <!-- begin-user-doc -->
	 * Answer this receiver's value of <code>Package Ns Uri</code> attribute.
	 * <!-- end-user-doc -->
	 */
	@Override
	public String getPackageNsUri() {
		return (String)eGet(XMetaLinkPointElementsPackage.Literals.XMETA_LINK_POINT__PACKAGE_NS_URI, true);
	}

	/**
	 * <!-- begin-user-doc -->
	 * Set this receiver's value of <code>Package Ns Uri</code> attribute.
	 * <!-- end-user-doc -->
	 */
	@Override
	public void setPackageNsUri(String newPackageNsUri) {
		eSet(XMetaLinkPointElementsPackage.Literals.XMETA_LINK_POINT__PACKAGE_NS_URI, newPackageNsUri);
	}

	/**
	 * <!-- begin-user-doc -->
	 * Answer this receiver's value of <code>References From Link Point</code> reference.
	 * <!-- end-user-doc -->
	 */
	@Override
	public EList getReferencesFromLinkPoint() {
		// The multi-valued features have no setter. Callers change them through the returned
		// EList. The list is raw, so element types are not checked at compile time.
		return (EList)eGet(XMetaLinkPointElementsPackage.Literals.XMETA_LINK_POINT__REFERENCES_FROM_LINK_POINT, true);
	}

	/**
	 * <!-- begin-user-doc -->
	 * Answer this receiver's value of <code>Referenced Identities</code> reference.
	 * <!-- end-user-doc -->
	 */
	@Override
	public EList getReferencedIdentities() {
		return (EList)eGet(XMetaLinkPointElementsPackage.Literals.XMETA_LINK_POINT__REFERENCED_IDENTITIES, true);
	}

	/**
	 * <!-- begin-user-doc -->
	 * Answer this receiver's value of <code>Identity Attribute Values</code> reference.
	 * <!-- end-user-doc -->
	 */
	@Override
	public EList getIdentityAttributeValues() {
		return (EList)eGet(XMetaLinkPointElementsPackage.Literals.XMETA_LINK_POINT__IDENTITY_ATTRIBUTE_VALUES, true);
	}

	/**
	 * <!-- begin-user-doc -->
	 * Answer this receiver's value of <code>References To Link Point</code> reference.
	 * <!-- end-user-doc -->
	 */
	@Override
	public EList getReferencesToLinkPoint() {
		// The cast, like the other list getters, only holds while the feature stays many-valued in
		// the package. Otherwise it fails at run time with ClassCastException.
		return (EList)eGet(XMetaLinkPointElementsPackage.Literals.XMETA_LINK_POINT__REFERENCES_TO_LINK_POINT, true);
	}

} // end of XMetaLinkPointImpl
