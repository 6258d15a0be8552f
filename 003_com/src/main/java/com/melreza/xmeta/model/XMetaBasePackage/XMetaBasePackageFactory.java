/*
 * Supplies a single EMF factory for the com.melreza model that stands in for the base XMeta
 * factory under its own type. Creation by EClass, literal conversion and the whole EObject view go
 * to XMetaBaseFactory.eINSTANCE, so any change made through this object changes the base factory
 * for every other holder of it. Only createXMetaRepositoryObject builds an object itself. The two
 * package getters return the base package singleton and the com.melreza package singleton.
 */
package com.melreza.xmeta.model.XMetaBasePackage;

import com.melreza.xmeta.model.XMetaBasePackage.impl.XMetaRepositoryObjectImpl;
import com.ibm.xmeta.model.XMetaBase.XMetaBaseFactory;
import com.ibm.xmeta.model.XMetaBase.XMetaBasePackage;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EOperation;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * Factory for the com.melreza model that owns no state. Every EFactory and EObject call is
 * forwarded to XMetaBaseFactory.eINSTANCE, so its package, adapters and delivery flag are those of
 * the base factory.
 */
public class XMetaBasePackageFactory implements XMetaBaseFactory {

	/**
	 * Built during class initialisation. The private constructor keeps it the only instance, so
	 * callers must use this field rather than construct one.
	 */
	public final static XMetaBasePackageFactory eINSTANCE = new XMetaBasePackageFactory();
	
	private XMetaBasePackageFactory() {
	}


	public EPackage getEPackage() {
		return XMetaBaseFactory.eINSTANCE.getEPackage();
	}

	/**
	 * The package is stored on the base factory singleton, so getEPackage here and on the base
	 * factory both return the new value afterwards.
	 */
	public void setEPackage(EPackage value) {
		XMetaBaseFactory.eINSTANCE.setEPackage(value);
	}

	/**
	 * create(EClass) is answered by the base factory and yields whatever class it builds, not the
	 * com.melreza subclass.
	 */
	public EObject create(EClass eClass) {
		return XMetaBaseFactory.eINSTANCE.create(eClass);
	}

	/**
	 * Parsing a literal and formatting a value back are both done by the base factory for the
	 * given data type. This class adds no conversions of its own.
	 */
	public Object createFromString(EDataType eDataType, String literalValue) {
		return XMetaBaseFactory.eINSTANCE.createFromString(eDataType, literalValue);
	}

	public String convertToString(EDataType eDataType, Object instanceValue) {
		return XMetaBaseFactory.eINSTANCE.convertToString(eDataType, instanceValue);
	}

	public EList<EAnnotation> getEAnnotations() {
		return XMetaBaseFactory.eINSTANCE.getEAnnotations();
	}

	public EAnnotation getEAnnotation(String source) {
		return XMetaBaseFactory.eINSTANCE.getEAnnotation(source);
	}

	public EClass eClass() {
		return XMetaBaseFactory.eINSTANCE.eClass();
	}

	public Resource eResource() {
		return XMetaBaseFactory.eINSTANCE.eResource();
	}

	public EObject eContainer() {
		return XMetaBaseFactory.eINSTANCE.eContainer();
	}

	public EStructuralFeature eContainingFeature() {
		return XMetaBaseFactory.eINSTANCE.eContainingFeature();
	}

	public EReference eContainmentFeature() {
		return XMetaBaseFactory.eINSTANCE.eContainmentFeature();
	}

	public EList<EObject> eContents() {
		return XMetaBaseFactory.eINSTANCE.eContents();
	}

	public TreeIterator<EObject> eAllContents() {
		return XMetaBaseFactory.eINSTANCE.eAllContents();
	}

	public boolean eIsProxy() {
		return XMetaBaseFactory.eINSTANCE.eIsProxy();
	}

	public EList<EObject> eCrossReferences() {
		return XMetaBaseFactory.eINSTANCE.eCrossReferences();
	}

	public Object eGet(EStructuralFeature feature) {
		return XMetaBaseFactory.eINSTANCE.eGet(feature);
	}

	public Object eGet(EStructuralFeature feature, boolean resolve) {
		return XMetaBaseFactory.eINSTANCE.eGet(feature, resolve);
	}

	public void eSet(EStructuralFeature feature, Object newValue) {
		XMetaBaseFactory.eINSTANCE.eSet(feature, newValue);
	}

	public boolean eIsSet(EStructuralFeature feature) {
		return XMetaBaseFactory.eINSTANCE.eIsSet(feature);
	}

	public void eUnset(EStructuralFeature feature) {
		XMetaBaseFactory.eINSTANCE.eUnset(feature);
	}

	public Object eInvoke(EOperation operation, EList<?> arguments) throws InvocationTargetException {
		return XMetaBaseFactory.eINSTANCE.eInvoke(operation, arguments);
	}

	/**
	 * Adapters added to this list are attached to the base factory object, so they see its
	 * notifications, including those caused by code that never uses this class.
	 */
	public EList<Adapter> eAdapters() {
		return XMetaBaseFactory.eINSTANCE.eAdapters();
	}

	public boolean eDeliver() {
		return XMetaBaseFactory.eINSTANCE.eDeliver();
	}

	/**
	 * Turning delivery off here also silences notifications for every other user of the base
	 * factory, not just callers of this wrapper.
	 */
	public void eSetDeliver(boolean deliver) {
		XMetaBaseFactory.eINSTANCE.eSetDeliver(deliver);
	}

	public void eNotify(Notification notification) {
		XMetaBaseFactory.eINSTANCE.eNotify(notification);
	}

	/**
	 * This builds the com.melreza subclass directly instead of going through the base factory.
	 * The result implements both XMetaRepositoryObject interfaces.
	 */
	public XMetaRepositoryObject createXMetaRepositoryObject() {
		// Each call returns a new instance. Nothing is set on it beyond what its constructors run,
		// so it has no container and no resource until the caller adds it to one.
		return new XMetaRepositoryObjectImpl();
	}

	/**
	 * This is the base package singleton, not the com.melreza one. Use getXMetaBasePackagePackage
	 * for the latter.
	 */
	public XMetaBasePackage getXMetaBasePackage() {
		return XMetaBasePackage.eINSTANCE;
	}

	/**
	 * Reading this field first runs XMetaBasePackagePackageImpl's static initialiser, if that has
	 * not run yet, so the first call can fail with that class's initialisation error.
	 */
	public XMetaBasePackagePackage getXMetaBasePackagePackage() {
		return XMetaBasePackagePackage.eINSTANCE;
	}

}
