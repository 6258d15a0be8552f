package com.ibm.xmeta.model.XMetaAssetInterchange.util;

import com.ibm.xmeta.model.XMetaAssetInterchange.XMetaAssetDetails;
import com.ibm.xmeta.model.XMetaAssetInterchange.XMetaAssetInterchangePackage;
import com.ibm.xmeta.model.XMetaAssetInterchange.XMetaStubObject;
import com.ibm.xmeta.model.XMetaBase.InsertionObject;
import com.ibm.xmeta.model.XMetaBase.ModelObject;
import com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * The <b>Adapter Factory</b> for the model.
 * It provides an adapter <code>createXXX</code> method for each class of the model.
 * <!-- end-user-doc -->
 * @see com.ibm.xmeta.model.XMetaAssetInterchange.XMetaAssetInterchangePackage
 * @generated
 */
public class XMetaAssetInterchangeAdapterFactory extends AdapterFactoryImpl {
    /**
     * The cached model package.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    protected static XMetaAssetInterchangePackage modelPackage;

    /**
     * Creates an instance of the adapter factory.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public XMetaAssetInterchangeAdapterFactory() {
        if (modelPackage == null) {
            modelPackage = XMetaAssetInterchangePackage.eINSTANCE;
        }
    }

    /**
     * Returns whether this factory is applicable for the type of the object.
     * <!-- begin-user-doc -->
     * This implementation returns <code>true</code> if the object is either the model's package or is an instance object of the model.
     * <!-- end-user-doc -->
     * @return whether this factory is applicable for the type of the object.
     * @generated
     */
    public boolean isFactoryForType(Object object) {
        if (object == modelPackage) {
            return true;
        }
        if (object instanceof EObject) {
            if (((EObject) object).eClass().getEPackage() == modelPackage) {
                return true;
            }
            else {
                return false;
            }
        }
        return false;
    }

    /**
     * The switch that delegates to the <code>createXXX</code> methods.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    protected XMetaAssetInterchangeSwitch modelSwitch = new XMetaAssetInterchangeSwitch() {
        public Object caseXMetaAssetDetails(XMetaAssetDetails object) {
            return createXMetaAssetDetailsAdapter();
        }

        public Object caseXMetaStubObject(XMetaStubObject object) {
            return createXMetaStubObjectAdapter();
        }

        public Object caseModelObject(ModelObject object) {
            return createModelObjectAdapter();
        }

        public Object caseInsertionObject(InsertionObject object) {
            return createInsertionObjectAdapter();
        }

        public Object caseXMetaRepositoryObject(XMetaRepositoryObject object) {
            return createXMetaRepositoryObjectAdapter();
        }

        public Object defaultCase(EObject object) {
            return createEObjectAdapter();
        }
    };

    /**
     * Creates an adapter for the <code>target</code>.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param target the object to adapt.
     * @return the adapter for the <code>target</code>.
     * @generated
     */
    public Adapter createAdapter(Notifier target) {
        return (Adapter) modelSwitch.doSwitch((EObject) target);
    }


    /**
     * Creates a new adapter for an object of class '{@link com.ibm.xmeta.model.XMetaAssetInterchange.XMetaAssetDetails <em>XMeta Asset Details</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.xmeta.model.XMetaAssetInterchange.XMetaAssetDetails
     * @generated
     */
    public Adapter createXMetaAssetDetailsAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.xmeta.model.XMetaAssetInterchange.XMetaStubObject <em>XMeta Stub Object</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.xmeta.model.XMetaAssetInterchange.XMetaStubObject
     * @generated
     */
    public Adapter createXMetaStubObjectAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.xmeta.model.XMetaBase.ModelObject <em>Model Object</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.xmeta.model.XMetaBase.ModelObject
     * @generated
     */
    public Adapter createModelObjectAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.xmeta.model.XMetaBase.InsertionObject <em>Insertion Object</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.xmeta.model.XMetaBase.InsertionObject
     * @generated
     */
    public Adapter createInsertionObjectAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject <em>XMeta Repository Object</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject
     * @generated
     */
    public Adapter createXMetaRepositoryObjectAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for the default case.
     * <!-- begin-user-doc -->
     * This default implementation returns null.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @generated
     */
    public Adapter createEObjectAdapter() {
        return null;
    }

}
