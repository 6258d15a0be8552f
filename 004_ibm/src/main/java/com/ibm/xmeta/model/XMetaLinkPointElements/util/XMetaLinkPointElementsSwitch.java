package com.ibm.xmeta.model.XMetaLinkPointElements.util;

import com.ibm.xmeta.model.XMetaBase.InsertionObject;
import com.ibm.xmeta.model.XMetaBase.ModelObject;
import com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaAttributeValue;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaClosure;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsPackage;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceFromLinkPoint;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferencedIdentity;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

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
 * @see com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsPackage
 *
 *
 */
public class XMetaLinkPointElementsSwitch {
	/**
	 * <!-- begin-user-doc -->
	 * The cached model package
	 * <!-- end-user-doc -->
	 */
	protected static XMetaLinkPointElementsPackage modelPackage;

	/**
	 * <!-- begin-user-doc -->
	 * Create an instance of the switch.
	 * <!-- end-user-doc -->
	 */
	public XMetaLinkPointElementsSwitch() {
		// The package is cached in a static field shared by all switch instances, and it is set
		// only on the first construction. It is separate from the adapter factory's copy.
		if (modelPackage == null) {
			modelPackage = XMetaLinkPointElementsPackage.eINSTANCE;
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
	 * <!-- end-user-doc -->
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 */
	public Object doSwitch(EObject theEObject) {
		// Dispatch starts from the object's actual class. A null object throws
		// NullPointerException here.
		return doSwitch(theEObject.eClass(), theEObject);
	}

	/**
	 * <!-- begin-user-doc -->
	 * Calls <code>caseXXX</code> for each interface of the given class until one returns a non null result; it
	 * yields that result.
	 * <!-- end-user-doc -->
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 */
	protected Object doSwitch(EClass theEClass, EObject theEObject) {
		// This is an identity check against the cached package. A class declared in this package
		// is dispatched by its classifier ID. A class from another package is first walked up its
		// supertypes. For example, a foreign class whose first supertype is XMetaLinkPoint ends up
		// in case 1.
		if (theEClass.eContainer() == modelPackage) {
			return doSwitch(theEClass.getClassifierID(), theEObject);
		} else {
			// Only the first supertype is followed, and any further supertypes are ignored. A
			// class with no supertypes, or whose first-supertype chain never reaches this package,
			// goes to defaultCase.
			List<EClass> eSuperTypes = theEClass.getESuperTypes();
			return
				eSuperTypes.isEmpty() ?
					defaultCase(theEObject) :
					doSwitch(eSuperTypes.get(0), theEObject);
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * Calls <code>caseXXX</code> for the class with the given ID; it yields that result.
	 * <!-- end-user-doc -->
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 */
	protected Object doSwitch(int classifierID, EObject theEObject) {
		// These IDs must match the classifier IDs the package assigns, 0 through 5. Reordering the
		// classes in the package changes which branch an object takes.
		switch (classifierID) {
			case XMetaLinkPointElementsPackage.XMETA_REFERENCE_TO_LINK_POINT: { // XMeta Reference To Link Point
					// The cast holds because the ID came from the object's own class or from a
					// supertype on its first-supertype chain.
					XMetaReferenceToLinkPoint xMetaReferenceToLinkPoint = (XMetaReferenceToLinkPoint)theEObject;
					// Cases run from most specific to least specific: the class itself,
					// XMetaRepositoryObject, InsertionObject, ModelObject, then the default. The
					// first non-null result wins, and later cases are not called.
					Object result = caseXMetaReferenceToLinkPoint(xMetaReferenceToLinkPoint);
					if (result == null) result = caseXMetaRepositoryObject(xMetaReferenceToLinkPoint);
					if (result == null) result = caseInsertionObject(xMetaReferenceToLinkPoint);
					if (result == null) result = caseModelObject(xMetaReferenceToLinkPoint);
					// Reached only when every case above returned null.
					if (result == null) result = defaultCase(theEObject);
					return result;
				}
			case XMetaLinkPointElementsPackage.XMETA_LINK_POINT: { // XMeta Link Point
					XMetaLinkPoint xMetaLinkPoint = (XMetaLinkPoint)theEObject;
					Object result = caseXMetaLinkPoint(xMetaLinkPoint);
					if (result == null) result = caseXMetaRepositoryObject(xMetaLinkPoint);
					if (result == null) result = caseInsertionObject(xMetaLinkPoint);
					if (result == null) result = caseModelObject(xMetaLinkPoint);
					if (result == null) result = defaultCase(theEObject);
					return result;
				}
			case XMetaLinkPointElementsPackage.XMETA_REFERENCE_FROM_LINK_POINT: { // XMeta Reference From Link Point
					XMetaReferenceFromLinkPoint xMetaReferenceFromLinkPoint = (XMetaReferenceFromLinkPoint)theEObject;
					Object result = caseXMetaReferenceFromLinkPoint(xMetaReferenceFromLinkPoint);
					if (result == null) result = caseXMetaRepositoryObject(xMetaReferenceFromLinkPoint);
					if (result == null) result = caseInsertionObject(xMetaReferenceFromLinkPoint);
					if (result == null) result = caseModelObject(xMetaReferenceFromLinkPoint);
					if (result == null) result = defaultCase(theEObject);
					return result;
				}
			case XMetaLinkPointElementsPackage.XMETA_REFERENCED_IDENTITY: { // XMeta Referenced Identity
					XMetaReferencedIdentity xMetaReferencedIdentity = (XMetaReferencedIdentity)theEObject;
					Object result = caseXMetaReferencedIdentity(xMetaReferencedIdentity);
					if (result == null) result = caseXMetaRepositoryObject(xMetaReferencedIdentity);
					if (result == null) result = caseInsertionObject(xMetaReferencedIdentity);
					if (result == null) result = caseModelObject(xMetaReferencedIdentity);
					if (result == null) result = defaultCase(theEObject);
					return result;
				}
			case XMetaLinkPointElementsPackage.XMETA_ATTRIBUTE_VALUE: { // XMeta Attribute Value
					XMetaAttributeValue xMetaAttributeValue = (XMetaAttributeValue)theEObject;
					Object result = caseXMetaAttributeValue(xMetaAttributeValue);
					if (result == null) result = caseXMetaRepositoryObject(xMetaAttributeValue);
					if (result == null) result = caseInsertionObject(xMetaAttributeValue);
					if (result == null) result = caseModelObject(xMetaAttributeValue);
					if (result == null) result = defaultCase(theEObject);
					return result;
				}
			case XMetaLinkPointElementsPackage.XMETA_CLOSURE: { // XMeta Closure
					XMetaClosure xMetaClosure = (XMetaClosure)theEObject;
					Object result = caseXMetaClosure(xMetaClosure);
					if (result == null) result = caseXMetaRepositoryObject(xMetaClosure);
					if (result == null) result = caseInsertionObject(xMetaClosure);
					if (result == null) result = caseModelObject(xMetaClosure);
					if (result == null) result = defaultCase(theEObject);
					return result;
				}
			// An ID with no branch here, such as a class added to the package without a matching
			// case, goes straight to defaultCase. It skips the base-class cases entirely.
			default: return defaultCase(theEObject);
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * Returns the result of interpreting the object as an instance of '<em>XMeta Reference To Link Point</em>'.
	 * <!-- end-user-doc -->
	 * <p>
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object
	 *            the target of the switch.
	 */
	public Object caseXMetaReferenceToLinkPoint(XMetaReferenceToLinkPoint object) {
		// Returning null continues the chain with the base-class cases. Subclasses override this
		// to stop the switch for this class.
		return null;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Returns the result of interpreting the object as an instance of '<em>XMeta Link Point</em>'.
	 * <!-- end-user-doc -->
	 * <p>
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object
	 *            the target of the switch.
	 */
	public Object caseXMetaLinkPoint(XMetaLinkPoint object) {
		// Returning null continues the chain with the base-class cases.
		return null;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Returns the result of interpreting the object as an instance of '<em>XMeta Reference From Link Point</em>'.
	 * <!-- end-user-doc -->
	 * <p>
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object
	 *            the target of the switch.
	 */
	public Object caseXMetaReferenceFromLinkPoint(XMetaReferenceFromLinkPoint object) {
		// Returning null continues the chain with the base-class cases.
		return null;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Returns the result of interpreting the object as an instance of '<em>XMeta Referenced Identity</em>'.
	 * <!-- end-user-doc -->
	 * <p>
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object
	 *            the target of the switch.
	 */
	public Object caseXMetaReferencedIdentity(XMetaReferencedIdentity object) {
		// Returning null continues the chain with the base-class cases.
		return null;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Returns the result of interpreting the object as an instance of '<em>XMeta Attribute Value</em>'.
	 * <!-- end-user-doc -->
	 * <p>
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object
	 *            the target of the switch.
	 */
	public Object caseXMetaAttributeValue(XMetaAttributeValue object) {
		// Returning null continues the chain with the base-class cases.
		return null;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Returns the result of interpreting the object as an instance of '<em>XMeta Closure</em>'.
	 * <!-- end-user-doc -->
	 * <p>
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object
	 *            the target of the switch.
	 */
	public Object caseXMetaClosure(XMetaClosure object) {
		// Returning null continues the chain with the base-class cases.
		return null;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Returns the result of interpreting the object as an instance of '<em>Model Object</em>'.
	 * <!-- end-user-doc -->
	 * <p>
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object
	 *            the target of the switch.
	 * @see com.ibm.xmeta.model.XMetaBase.ModelObject
	 */
	public Object caseModelObject(ModelObject object) {
		// This is the last base case in every chain, so a null result here leads to defaultCase.
		return null;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Returns the result of interpreting the object as an instance of '<em>Insertion Object</em>'.
	 * <!-- end-user-doc -->
	 * <p>
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object
	 *            the target of the switch.
	 * @see com.ibm.xmeta.model.XMetaBase.InsertionObject
	 */
	public Object caseInsertionObject(InsertionObject object) {
		// Called after XMetaRepositoryObject and before ModelObject for all six model classes.
		return null;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Returns the result of interpreting the object as an instance of '<em>XMeta Repository Object</em>'.
	 * <!-- end-user-doc -->
	 * <p>
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object
	 *            the target of the switch.
	 * @see com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject
	 */
	public Object caseXMetaRepositoryObject(XMetaRepositoryObject object) {
		// The first base case after a class's own case, so a non-null result here answers for
		// every model class that did not claim the object itself.
		return null;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Returns the result of interpreting the object as an instance of '<em>EObject</em>'.
	 * <!-- end-user-doc -->
	 * <p>
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch, but this is the last case anyway.
	 * <!-- end-user-doc -->
	 * @param object
	 *            the target of the switch.
	 * @see org.eclipse.emf.ecore.EObject
	 */
	public Object defaultCase(EObject object) {
		// With this default, doSwitch returns null when no case produced a result. Callers must
		// handle that null.
		return null;
	}

} //end of XMetaLinkPointElementsSwitch
