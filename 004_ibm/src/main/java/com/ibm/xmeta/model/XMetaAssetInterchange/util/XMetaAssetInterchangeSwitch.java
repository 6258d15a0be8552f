package com.ibm.xmeta.model.XMetaAssetInterchange.util;

import com.ibm.xmeta.model.XMetaAssetInterchange.XMetaAssetDetails;
import com.ibm.xmeta.model.XMetaAssetInterchange.XMetaAssetInterchangePackage;
import com.ibm.xmeta.model.XMetaAssetInterchange.XMetaStubObject;
import com.ibm.xmeta.model.XMetaBase.InsertionObject;
import com.ibm.xmeta.model.XMetaBase.ModelObject;
import com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * The <b>Switch</b> for the model's inheritance hierarchy. It calls the <code>caseXXX</code>
 * method for each class of the model, from the class itself up to ModelObject, until one returns
 * a non null result; it yields that result.
 * <!-- end-user-doc -->
 * @see com.ibm.xmeta.model.XMetaAssetInterchange.XMetaAssetInterchangePackage
 * @generated
 */
public class XMetaAssetInterchangeSwitch {
    protected static XMetaAssetInterchangePackage modelPackage;

    public XMetaAssetInterchangeSwitch() {
        if (modelPackage == null) {
            modelPackage = XMetaAssetInterchangePackage.eINSTANCE;
        }
    }

    public Object doSwitch(EObject theEObject) {
        return doSwitch(theEObject.eClass(), theEObject);
    }

    /**
     * A class of this package is dispatched by its classifier id; a class of another package is
     * walked up its first supertypes.
     */
    protected Object doSwitch(EClass theEClass, EObject theEObject) {
        if (theEClass.eContainer() == modelPackage) {
            return doSwitch(theEClass.getClassifierID(), theEObject);
        } else {
            List<EClass> eSuperTypes = theEClass.getESuperTypes();
            return
                eSuperTypes.isEmpty() ?
                    defaultCase(theEObject) :
                    doSwitch(eSuperTypes.get(0), theEObject);
        }
    }

    protected Object doSwitch(int classifierID, EObject theEObject) {
        switch (classifierID) {
            case XMetaAssetInterchangePackage.XMETA_ASSET_DETAILS: {
                XMetaAssetDetails xMetaAssetDetails = (XMetaAssetDetails)theEObject;
                Object result = caseXMetaAssetDetails(xMetaAssetDetails);
                if (result == null) result = caseXMetaRepositoryObject(xMetaAssetDetails);
                if (result == null) result = caseInsertionObject(xMetaAssetDetails);
                if (result == null) result = caseModelObject(xMetaAssetDetails);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case XMetaAssetInterchangePackage.XMETA_STUB_OBJECT: {
                XMetaStubObject xMetaStubObject = (XMetaStubObject)theEObject;
                Object result = caseXMetaStubObject(xMetaStubObject);
                if (result == null) result = caseXMetaRepositoryObject(xMetaStubObject);
                if (result == null) result = caseInsertionObject(xMetaStubObject);
                if (result == null) result = caseModelObject(xMetaStubObject);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            default: return defaultCase(theEObject);
        }
    }

    public Object caseXMetaAssetDetails(XMetaAssetDetails object) {
        return null;
    }

    public Object caseXMetaStubObject(XMetaStubObject object) {
        return null;
    }

    public Object caseModelObject(ModelObject object) {
        return null;
    }

    public Object caseInsertionObject(InsertionObject object) {
        return null;
    }

    public Object caseXMetaRepositoryObject(XMetaRepositoryObject object) {
        return null;
    }

    /**
     * Called when no other case returned a non null result.
     */
    public Object defaultCase(EObject object) {
        return null;
    }

} // XMetaAssetInterchangeSwitch
