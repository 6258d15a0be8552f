package com.ibm.xmeta.model.XMetaLinkPointElements.impl;

import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaAttributeValue;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaClosure;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsFactory;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsPackage;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceFromLinkPoint;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferencedIdentity;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model <b>Factory</b>.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class XMetaLinkPointElementsFactoryImpl extends EFactoryImpl implements XMetaLinkPointElementsFactory {
    /**
     * Creates the default factory implementation.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public static XMetaLinkPointElementsFactory init() {
        try {
            XMetaLinkPointElementsFactory theXMetaLinkPointElementsFactory = (XMetaLinkPointElementsFactory)EPackage.Registry.INSTANCE.getEFactory("http:///4.0/com/ibm/xmeta/model/XMetaLinkPointElements.ecore"); 
            if (theXMetaLinkPointElementsFactory != null) {
                return theXMetaLinkPointElementsFactory;
            }
        }
        catch (Exception exception) {
            EcorePlugin.INSTANCE.log(exception);
        }
        return new XMetaLinkPointElementsFactoryImpl();
    }

    /**
     * Creates an instance of the factory.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public XMetaLinkPointElementsFactoryImpl() {
        super();
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
	public EObject create(EClass eClass) {
        switch (eClass.getClassifierID()) {
            case XMetaLinkPointElementsPackage.XMETA_REFERENCE_TO_LINK_POINT: return createXMetaReferenceToLinkPoint();
            case XMetaLinkPointElementsPackage.XMETA_LINK_POINT: return createXMetaLinkPoint();
            case XMetaLinkPointElementsPackage.XMETA_REFERENCE_FROM_LINK_POINT: return createXMetaReferenceFromLinkPoint();
            case XMetaLinkPointElementsPackage.XMETA_REFERENCED_IDENTITY: return createXMetaReferencedIdentity();
            case XMetaLinkPointElementsPackage.XMETA_ATTRIBUTE_VALUE: return createXMetaAttributeValue();
            case XMetaLinkPointElementsPackage.XMETA_CLOSURE: return createXMetaClosure();
            default:
                throw new IllegalArgumentException(new StringBuilder("The class '").append(eClass.getName()).append("' is not a valid classifier").toString());
        }
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
	public XMetaReferenceToLinkPoint createXMetaReferenceToLinkPoint() {
        XMetaReferenceToLinkPointImpl xMetaReferenceToLinkPoint = new XMetaReferenceToLinkPointImpl();
        return xMetaReferenceToLinkPoint;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
	public XMetaLinkPoint createXMetaLinkPoint() {
        XMetaLinkPointImpl xMetaLinkPoint = new XMetaLinkPointImpl();
        return xMetaLinkPoint;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
	public XMetaReferenceFromLinkPoint createXMetaReferenceFromLinkPoint() {
        XMetaReferenceFromLinkPointImpl xMetaReferenceFromLinkPoint = new XMetaReferenceFromLinkPointImpl();
        return xMetaReferenceFromLinkPoint;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
	public XMetaReferencedIdentity createXMetaReferencedIdentity() {
        XMetaReferencedIdentityImpl xMetaReferencedIdentity = new XMetaReferencedIdentityImpl();
        return xMetaReferencedIdentity;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
	public XMetaAttributeValue createXMetaAttributeValue() {
        XMetaAttributeValueImpl xMetaAttributeValue = new XMetaAttributeValueImpl();
        return xMetaAttributeValue;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
	public XMetaClosure createXMetaClosure() {
        XMetaClosureImpl xMetaClosure = new XMetaClosureImpl();
        return xMetaClosure;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
	public XMetaLinkPointElementsPackage getXMetaLinkPointElementsPackage() {
        return (XMetaLinkPointElementsPackage)getEPackage();
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public static XMetaLinkPointElementsPackage getPackage() {
        return XMetaLinkPointElementsPackage.eINSTANCE;
    }

} //XMetaLinkPointElementsFactoryImpl
