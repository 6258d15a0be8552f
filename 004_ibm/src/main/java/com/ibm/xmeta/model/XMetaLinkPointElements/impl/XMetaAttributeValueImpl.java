package com.ibm.xmeta.model.XMetaLinkPointElements.impl;

import com.ibm.xmeta.model.XMetaBase.impl.XMetaRepositoryObjectImpl;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaAttributeValue;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsPackage;

import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Attribute Value</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.xmeta.model.XMetaLinkPointElements.impl.XMetaAttributeValueImpl#getAttributeName <em>Attribute Name</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaLinkPointElements.impl.XMetaAttributeValueImpl#getStringValue <em>String Value</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class XMetaAttributeValueImpl extends XMetaRepositoryObjectImpl implements XMetaAttributeValue {
    /**
     * The default constructor.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    protected XMetaAttributeValueImpl() {
        super();
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the meta object for this class.
     * @generated
     */
    protected EClass eStaticClass() {
        return XMetaLinkPointElementsPackage.Literals.XMETA_ATTRIBUTE_VALUE;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
	public String getAttributeName() {
        return (String)eGet(XMetaLinkPointElementsPackage.Literals.XMETA_ATTRIBUTE_VALUE__ATTRIBUTE_NAME, true);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
	public void setAttributeName(String newAttributeName) {
        eSet(XMetaLinkPointElementsPackage.Literals.XMETA_ATTRIBUTE_VALUE__ATTRIBUTE_NAME, newAttributeName);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
	public String getStringValue() {
        return (String)eGet(XMetaLinkPointElementsPackage.Literals.XMETA_ATTRIBUTE_VALUE__STRING_VALUE, true);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
	public void setStringValue(String newStringValue) {
        eSet(XMetaLinkPointElementsPackage.Literals.XMETA_ATTRIBUTE_VALUE__STRING_VALUE, newStringValue);
    }

} //XMetaAttributeValueImpl
