package com.ibm.xmeta.model.XMetaAssetInterchange.impl;

import com.ibm.xmeta.model.XMetaAssetInterchange.XMetaAssetDetails;
import com.ibm.xmeta.model.XMetaAssetInterchange.XMetaAssetInterchangeFactory;
import com.ibm.xmeta.model.XMetaAssetInterchange.XMetaAssetInterchangePackage;
import com.ibm.xmeta.model.XMetaAssetInterchange.XMetaStubObject;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model <b>Factory</b>.
 * <!-- end-user-doc -->
 * @generated
 */
public class XMetaAssetInterchangeFactoryImpl extends EFactoryImpl implements XMetaAssetInterchangeFactory {

    /**
     * Returns the factory registered for the package's namespace URI, or a new one.
     * @generated
     */
    public static XMetaAssetInterchangeFactory init() {
        try {
            XMetaAssetInterchangeFactory theXMetaAssetInterchangeFactory = (XMetaAssetInterchangeFactory)EPackage.Registry.INSTANCE.getEFactory(XMetaAssetInterchangePackage.eNS_URI);
            if (theXMetaAssetInterchangeFactory != null) {
                return theXMetaAssetInterchangeFactory;
            }
        }
        catch (Exception exception) {
            EcorePlugin.INSTANCE.log(exception);
        }
        return new XMetaAssetInterchangeFactoryImpl();
    }

    public XMetaAssetInterchangeFactoryImpl() {
        super();
    }

    /**
     * The classifier ids match the package's: 0 asset details, 1 stub object.
     * @generated
     */
    @Override
    public EObject create(EClass eClass) {
        switch (eClass.getClassifierID()) {
            case XMetaAssetInterchangePackage.XMETA_ASSET_DETAILS: return createXMetaAssetDetails();
            case XMetaAssetInterchangePackage.XMETA_STUB_OBJECT: return createXMetaStubObject();
            default:
                throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
        }
    }

    @Override
    public XMetaAssetDetails createXMetaAssetDetails() {
        XMetaAssetDetailsImpl xMetaAssetDetails = new XMetaAssetDetailsImpl();
        return xMetaAssetDetails;
    }

    @Override
    public XMetaStubObject createXMetaStubObject() {
        XMetaStubObjectImpl xMetaStubObject = new XMetaStubObjectImpl();
        return xMetaStubObject;
    }

    @Override
    public XMetaAssetInterchangePackage getXMetaAssetInterchangePackage() {
        return (XMetaAssetInterchangePackage)getEPackage();
    }

    public static XMetaAssetInterchangePackage getPackage() {
        return XMetaAssetInterchangePackage.eINSTANCE;
    }

} // XMetaAssetInterchangeFactoryImpl
