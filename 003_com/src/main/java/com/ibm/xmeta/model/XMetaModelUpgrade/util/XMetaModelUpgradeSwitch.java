package com.ibm.xmeta.model.XMetaModelUpgrade.util;

import com.ibm.xmeta.model.XMetaModelUpgrade.AnnotationDetailChange;
import com.ibm.xmeta.model.XMetaModelUpgrade.AnnotationElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.AttributeChange;
import com.ibm.xmeta.model.XMetaModelUpgrade.AttributeElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.ChangeImpact;
import com.ibm.xmeta.model.XMetaModelUpgrade.ClassElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.ClassifierElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.DataTypeElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.ElementAddition;
import com.ibm.xmeta.model.XMetaModelUpgrade.ElementChange;
import com.ibm.xmeta.model.XMetaModelUpgrade.ElementRemoval;
import com.ibm.xmeta.model.XMetaModelUpgrade.EnumElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.EnumLiteralElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.ModelElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.OperationElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.PackageElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.ParameterElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.PropertyChange;
import com.ibm.xmeta.model.XMetaModelUpgrade.ReferenceChange;
import com.ibm.xmeta.model.XMetaModelUpgrade.ReferenceElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.UpgradeWarnable;
import com.ibm.xmeta.model.XMetaModelUpgrade.UpgradeWarning;
import com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.Switch;

/**
 * <!-- begin-user-doc -->
 * The <b>Switch</b> for the model's inheritance hierarchy.
 * It supports the call {@link #doSwitch(EObject) doSwitch(object)}
 * to invoke the <code>caseXXX</code> method for each class of the model,
 * starting with the actual class of the object
 * and proceeding up the inheritance hierarchy
 * until a non-null result is returned,
 * which is the result of the switch.
 * <!-- end-user-doc -->
 * @see com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage
 * @generated
 */
public class XMetaModelUpgradeSwitch<T> extends Switch<T> {
	/**
	 * The cached model package
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected static XMetaModelUpgradePackage modelPackage;

	/**
	 * Creates an instance of the switch.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public XMetaModelUpgradeSwitch() {
		if (modelPackage == null) {
			modelPackage = XMetaModelUpgradePackage.eINSTANCE;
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
			case 0: {
				ReferenceChange referenceChange = (ReferenceChange)theEObject;
				T result = caseReferenceChange(referenceChange);
				if (result == null) result = casePropertyChange(referenceChange);
				if (result == null) result = caseElementChange(referenceChange);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 1: {
				PropertyChange propertyChange = (PropertyChange)theEObject;
				T result = casePropertyChange(propertyChange);
				if (result == null) result = caseElementChange(propertyChange);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 2: {
				ElementChange elementChange = (ElementChange)theEObject;
				T result = caseElementChange(elementChange);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 3: {
				ChangeImpact changeImpact = (ChangeImpact)theEObject;
				T result = caseChangeImpact(changeImpact);
				if (result == null) result = caseUpgradeWarnable(changeImpact);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 4: {
				UpgradeWarnable upgradeWarnable = (UpgradeWarnable)theEObject;
				T result = caseUpgradeWarnable(upgradeWarnable);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 5: {
				UpgradeWarning upgradeWarning = (UpgradeWarning)theEObject;
				T result = caseUpgradeWarning(upgradeWarning);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 6: {
				PackageElement packageElement = (PackageElement)theEObject;
				T result = casePackageElement(packageElement);
				if (result == null) result = caseModelElement(packageElement);
				if (result == null) result = caseUpgradeWarnable(packageElement);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 7: {
				ModelElement modelElement = (ModelElement)theEObject;
				T result = caseModelElement(modelElement);
				if (result == null) result = caseUpgradeWarnable(modelElement);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 8: {
				ElementAddition elementAddition = (ElementAddition)theEObject;
				T result = caseElementAddition(elementAddition);
				if (result == null) result = caseElementChange(elementAddition);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 9: {
				ClassElement classElement = (ClassElement)theEObject;
				T result = caseClassElement(classElement);
				if (result == null) result = caseClassifierElement(classElement);
				if (result == null) result = caseModelElement(classElement);
				if (result == null) result = caseUpgradeWarnable(classElement);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 10: {
				ClassifierElement classifierElement = (ClassifierElement)theEObject;
				T result = caseClassifierElement(classifierElement);
				if (result == null) result = caseModelElement(classifierElement);
				if (result == null) result = caseUpgradeWarnable(classifierElement);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 11: {
				ElementRemoval elementRemoval = (ElementRemoval)theEObject;
				T result = caseElementRemoval(elementRemoval);
				if (result == null) result = caseElementChange(elementRemoval);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 12: {
				AttributeChange attributeChange = (AttributeChange)theEObject;
				T result = caseAttributeChange(attributeChange);
				if (result == null) result = casePropertyChange(attributeChange);
				if (result == null) result = caseElementChange(attributeChange);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 13: {
				DataTypeElement dataTypeElement = (DataTypeElement)theEObject;
				T result = caseDataTypeElement(dataTypeElement);
				if (result == null) result = caseClassifierElement(dataTypeElement);
				if (result == null) result = caseModelElement(dataTypeElement);
				if (result == null) result = caseUpgradeWarnable(dataTypeElement);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 14: {
				EnumElement enumElement = (EnumElement)theEObject;
				T result = caseEnumElement(enumElement);
				if (result == null) result = caseDataTypeElement(enumElement);
				if (result == null) result = caseClassifierElement(enumElement);
				if (result == null) result = caseModelElement(enumElement);
				if (result == null) result = caseUpgradeWarnable(enumElement);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 15: {
				AttributeElement attributeElement = (AttributeElement)theEObject;
				T result = caseAttributeElement(attributeElement);
				if (result == null) result = caseModelElement(attributeElement);
				if (result == null) result = caseUpgradeWarnable(attributeElement);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 16: {
				ReferenceElement referenceElement = (ReferenceElement)theEObject;
				T result = caseReferenceElement(referenceElement);
				if (result == null) result = caseModelElement(referenceElement);
				if (result == null) result = caseUpgradeWarnable(referenceElement);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 17: {
				EnumLiteralElement enumLiteralElement = (EnumLiteralElement)theEObject;
				T result = caseEnumLiteralElement(enumLiteralElement);
				if (result == null) result = caseModelElement(enumLiteralElement);
				if (result == null) result = caseUpgradeWarnable(enumLiteralElement);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 18: {
				AnnotationElement annotationElement = (AnnotationElement)theEObject;
				T result = caseAnnotationElement(annotationElement);
				if (result == null) result = caseModelElement(annotationElement);
				if (result == null) result = caseUpgradeWarnable(annotationElement);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 19: {
				OperationElement operationElement = (OperationElement)theEObject;
				T result = caseOperationElement(operationElement);
				if (result == null) result = caseModelElement(operationElement);
				if (result == null) result = caseUpgradeWarnable(operationElement);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 20: {
				ParameterElement parameterElement = (ParameterElement)theEObject;
				T result = caseParameterElement(parameterElement);
				if (result == null) result = caseModelElement(parameterElement);
				if (result == null) result = caseUpgradeWarnable(parameterElement);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 21: {
				AnnotationDetailChange annotationDetailChange = (AnnotationDetailChange)theEObject;
				T result = caseAnnotationDetailChange(annotationDetailChange);
				if (result == null) result = casePropertyChange(annotationDetailChange);
				if (result == null) result = caseElementChange(annotationDetailChange);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			default: return defaultCase(theEObject);
		}
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Reference Change</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Reference Change</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseReferenceChange(ReferenceChange object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Property Change</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Property Change</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T casePropertyChange(PropertyChange object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Element Change</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Element Change</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseElementChange(ElementChange object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Change Impact</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Change Impact</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseChangeImpact(ChangeImpact object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Upgrade Warnable</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Upgrade Warnable</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseUpgradeWarnable(UpgradeWarnable object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Upgrade Warning</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Upgrade Warning</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseUpgradeWarning(UpgradeWarning object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Package Element</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Package Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T casePackageElement(PackageElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Element</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseModelElement(ModelElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Element Addition</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Element Addition</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseElementAddition(ElementAddition object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Class Element</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Class Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseClassElement(ClassElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Classifier Element</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Classifier Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseClassifierElement(ClassifierElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Element Removal</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Element Removal</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseElementRemoval(ElementRemoval object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Attribute Change</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Attribute Change</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAttributeChange(AttributeChange object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Data Type Element</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Data Type Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseDataTypeElement(DataTypeElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Enum Element</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Enum Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseEnumElement(EnumElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Attribute Element</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Attribute Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAttributeElement(AttributeElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Reference Element</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Reference Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseReferenceElement(ReferenceElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Enum Literal Element</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Enum Literal Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseEnumLiteralElement(EnumLiteralElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Annotation Element</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Annotation Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAnnotationElement(AnnotationElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Operation Element</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Operation Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseOperationElement(OperationElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Parameter Element</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Parameter Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseParameterElement(ParameterElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Annotation Detail Change</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Annotation Detail Change</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAnnotationDetailChange(AnnotationDetailChange object) {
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

}
