package com.ibm.xmeta.model.XMetaIdentity.util;

import com.ibm.xmeta.model.XMetaIdentity.AttributeValue;
import com.ibm.xmeta.model.XMetaIdentity.IdentityComponent;
import com.ibm.xmeta.model.XMetaIdentity.IdentityDefinition;
import com.ibm.xmeta.model.XMetaIdentity.IdentityDefinitionSet;
import com.ibm.xmeta.model.XMetaIdentity.ReferencedIdentity;
import com.ibm.xmeta.model.XMetaIdentity.XMetaIdentityPackage;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> The <b>Adapter Factory</b> for the model. It provides an adapter
 * <code>createXXX</code> method for each class of the model. <!-- end-user-doc -->
 * 
 * @see com.ibm.xmeta.model.XMetaIdentity.XMetaIdentityPackage
 * @generated
 */
public class XMetaIdentityAdapterFactory extends AdapterFactoryImpl {
  /**
   * The cached model package.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  protected static XMetaIdentityPackage modelPackage;

  /**
   * Creates an instance of the adapter factory.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public XMetaIdentityAdapterFactory() {
    if (modelPackage == null) {
      modelPackage = XMetaIdentityPackage.eINSTANCE;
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
  @Override
  public boolean isFactoryForType(Object object) {
    if (object == modelPackage) {
      return true;
    }
    if (object instanceof EObject) {
      return ((EObject)object).eClass().getEPackage() == modelPackage;
    }
    return false;
  }

  /**
   * The switch that delegates to the <code>createXXX</code> methods.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  protected XMetaIdentitySwitch<Adapter> modelSwitch =
    new XMetaIdentitySwitch<Adapter>() {
      @Override
      public Adapter caseAttributeValue(AttributeValue object) {
        return createAttributeValueAdapter();
      }
      @Override
      public Adapter caseIdentityComponent(IdentityComponent object) {
        return createIdentityComponentAdapter();
      }
      @Override
      public Adapter caseIdentityDefinition(IdentityDefinition object) {
        return createIdentityDefinitionAdapter();
      }
      @Override
      public Adapter caseReferencedIdentity(ReferencedIdentity object) {
        return createReferencedIdentityAdapter();
      }
      @Override
      public Adapter caseIdentityDefinitionSet(IdentityDefinitionSet object) {
        return createIdentityDefinitionSetAdapter();
      }
      @Override
      public Adapter defaultCase(EObject object) {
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
  @Override
  public Adapter createAdapter(Notifier target) {
    return modelSwitch.doSwitch((EObject)target);
  }


  /**
   * Creates a new adapter for an object of class '{@link com.ibm.xmeta.model.XMetaIdentity.AttributeValue <em>Attribute Value</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see com.ibm.xmeta.model.XMetaIdentity.AttributeValue
   * @generated
   */
  public Adapter createAttributeValueAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link com.ibm.xmeta.model.XMetaIdentity.IdentityComponent <em>Identity Component</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see com.ibm.xmeta.model.XMetaIdentity.IdentityComponent
   * @generated
   */
  public Adapter createIdentityComponentAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link com.ibm.xmeta.model.XMetaIdentity.IdentityDefinition <em>Identity Definition</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see com.ibm.xmeta.model.XMetaIdentity.IdentityDefinition
   * @generated
   */
  public Adapter createIdentityDefinitionAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link com.ibm.xmeta.model.XMetaIdentity.ReferencedIdentity <em>Referenced Identity</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see com.ibm.xmeta.model.XMetaIdentity.ReferencedIdentity
   * @generated
   */
  public Adapter createReferencedIdentityAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link com.ibm.xmeta.model.XMetaIdentity.IdentityDefinitionSet <em>Identity Definition Set</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see com.ibm.xmeta.model.XMetaIdentity.IdentityDefinitionSet
   * @generated
   */
  public Adapter createIdentityDefinitionSetAdapter() {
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

} //XMetaIdentityAdapterFactory
