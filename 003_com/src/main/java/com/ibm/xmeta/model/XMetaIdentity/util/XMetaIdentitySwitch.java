package com.ibm.xmeta.model.XMetaIdentity.util;

import com.ibm.xmeta.model.XMetaIdentity.AttributeValue;
import com.ibm.xmeta.model.XMetaIdentity.IdentityComponent;
import com.ibm.xmeta.model.XMetaIdentity.IdentityDefinition;
import com.ibm.xmeta.model.XMetaIdentity.IdentityDefinitionSet;
import com.ibm.xmeta.model.XMetaIdentity.ReferencedIdentity;
import com.ibm.xmeta.model.XMetaIdentity.XMetaIdentityPackage;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.Switch;

/**
 * <!-- begin-user-doc --> The <b>Switch</b> for the model's inheritance hierarchy. It supports
 * the call {@link #doSwitch doSwitch(object)} to invoke the <code>caseXXX</code> method for each
 * class of the model, starting with the actual class of the object and proceeding up the
 * inheritance hierarchy until a non-null result is returned, which is the result of the switch.
 * <!-- end-user-doc -->
 * @see com.ibm.xmeta.model.XMetaIdentity.XMetaIdentityPackage
 * @generated
 */
public class XMetaIdentitySwitch<T> extends Switch<T> {
  /**
   * The cached model package
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  protected static XMetaIdentityPackage modelPackage;

  /**
   * Creates an instance of the switch.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public XMetaIdentitySwitch() {
    if (modelPackage == null) {
      modelPackage = XMetaIdentityPackage.eINSTANCE;
    }
  }

  /**
   * Checks whether this is a switch for the given package.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param ePackage the package in question.
   * @return whether this is a switch for the given package.
   * @generated
   */
  @Override
  protected boolean isSwitchFor(EPackage ePackage) {
    return ePackage == modelPackage;
  }

  /**
   * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the first non-null result returned by a <code>caseXXX</code> call.
   * @generated
   */
  @Override
  protected T doSwitch(int classifierID, EObject theEObject) {
    switch (classifierID) {
      case 0: { // AttributeValue
        AttributeValue attributeValue = (AttributeValue)theEObject;
        T result = caseAttributeValue(attributeValue);
        if (result == null) result = caseIdentityComponent(attributeValue);
        if (result == null) result = defaultCase(theEObject);
        return result;
      }
      case 1: { // IdentityComponent
        IdentityComponent identityComponent = (IdentityComponent)theEObject;
        T result = caseIdentityComponent(identityComponent);
        if (result == null) result = defaultCase(theEObject);
        return result;
      }
      case 2: { // IdentityDefinition
        IdentityDefinition identityDefinition = (IdentityDefinition)theEObject;
        T result = caseIdentityDefinition(identityDefinition);
        if (result == null) result = defaultCase(theEObject);
        return result;
      }
      case 3: { // ReferencedIdentity
        ReferencedIdentity referencedIdentity = (ReferencedIdentity)theEObject;
        T result = caseReferencedIdentity(referencedIdentity);
        if (result == null) result = caseIdentityComponent(referencedIdentity);
        if (result == null) result = defaultCase(theEObject);
        return result;
      }
      case 4: { // IdentityDefinitionSet
        IdentityDefinitionSet identityDefinitionSet = (IdentityDefinitionSet)theEObject;
        T result = caseIdentityDefinitionSet(identityDefinitionSet);
        if (result == null) result = defaultCase(theEObject);
        return result;
      }
      default: return defaultCase(theEObject);
    }
  }

  /**
   * Returns the result of interpreting the object as an instance of '<em>Attribute Value</em>'.
   * <!-- begin-user-doc -->
   * This implementation returns null;
   * returning a non-null result will terminate the switch.
   * <!-- end-user-doc -->
   * @param object the target of the switch.
   * @return the result of interpreting the object as an instance of '<em>Attribute Value</em>'.
   * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
   * @generated
   */
  public T caseAttributeValue(AttributeValue object) {
    return null;
  }

  /**
   * Returns the result of interpreting the object as an instance of '<em>Identity Component</em>'.
   * <!-- begin-user-doc -->
   * This implementation returns null;
   * returning a non-null result will terminate the switch.
   * <!-- end-user-doc -->
   * @param object the target of the switch.
   * @return the result of interpreting the object as an instance of '<em>Identity Component</em>'.
   * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
   * @generated
   */
  public T caseIdentityComponent(IdentityComponent object) {
    return null;
  }

  /**
   * Returns the result of interpreting the object as an instance of '<em>Identity Definition</em>'.
   * <!-- begin-user-doc -->
   * This implementation returns null;
   * returning a non-null result will terminate the switch.
   * <!-- end-user-doc -->
   * @param object the target of the switch.
   * @return the result of interpreting the object as an instance of '<em>Identity Definition</em>'.
   * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
   * @generated
   */
  public T caseIdentityDefinition(IdentityDefinition object) {
    return null;
  }

  /**
   * Returns the result of interpreting the object as an instance of '<em>Referenced Identity</em>'.
   * <!-- begin-user-doc -->
   * This implementation returns null;
   * returning a non-null result will terminate the switch.
   * <!-- end-user-doc -->
   * @param object the target of the switch.
   * @return the result of interpreting the object as an instance of '<em>Referenced Identity</em>'.
   * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
   * @generated
   */
  public T caseReferencedIdentity(ReferencedIdentity object) {
    return null;
  }

  /**
   * Returns the result of interpreting the object as an instance of '<em>Identity Definition Set</em>'.
   * <!-- begin-user-doc -->
   * This implementation returns null;
   * returning a non-null result will terminate the switch.
   * <!-- end-user-doc -->
   * @param object the target of the switch.
   * @return the result of interpreting the object as an instance of '<em>Identity Definition Set</em>'.
   * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
   * @generated
   */
  public T caseIdentityDefinitionSet(IdentityDefinitionSet object) {
    return null;
  }

  /**
   * Returns the result of interpreting the object as an instance of '<em>EObject</em>'.
   * <!-- begin-user-doc -->
   * This implementation returns null;
   * returning a non-null result will terminate the switch, but this is the last case anyway.
   * <!-- end-user-doc -->
   * @param object the target of the switch.
   * @return the result of interpreting the object as an instance of '<em>EObject</em>'.
   * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
   * @generated
   */
  @Override
  public T defaultCase(EObject object) {
    return null;
  }

} //XMetaIdentitySwitch
