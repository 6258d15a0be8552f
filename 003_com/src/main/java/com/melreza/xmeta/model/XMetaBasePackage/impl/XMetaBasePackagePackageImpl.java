/*
 * Provides the com.melreza package singleton as a view over the base XMetaBasePackage. Its
 * EPackage, naming, annotation and EObject methods, and its base classifier and attribute getters,
 * read or write XMetaBasePackage.eINSTANCE, so the two packages share name, URI, classifiers,
 * factory and adapters. The three XMetaRepositoryObject__ accessors declared by the com.melreza
 * interface are aliases. The object id maps to the ModelObject attribute, and created-by-user and
 * creation timestamp map to the InsertionObject attributes. The static block forces the base
 * package first, then builds the only instance and passes both packages to
 * DebugUtil.checkPkgInRegistry.
 */
package com.melreza.xmeta.model.XMetaBasePackage.impl;

import com.melreza.xmeta.model.XMetaBasePackage.XMetaBasePackageFactory;
import com.melreza.xmeta.model.XMetaBasePackage.XMetaBasePackagePackage;
import com.ibm.xmeta.model.XMetaBase.XMetaBaseFactory;
import com.ibm.xmeta.model.XMetaBase.XMetaBasePackage;
import com.ibm.xmeta.util.DebugUtil;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EFactory;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EOperation;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;

public class XMetaBasePackagePackageImpl implements XMetaBasePackagePackage {

	/** A canonical instance of the model */
	public final static XMetaBasePackagePackage INSTANCE;
	
	static {
		// Reading the base singleton first makes the base package finish initialising before this
		// wrapper exists, so the delegating methods always have a target.
		XMetaBasePackage xmbpkg = XMetaBasePackage.eINSTANCE;

		DebugUtil.checkPkgInRegistry(XMetaBasePackage.eINSTANCE.getNsURI(), xmbpkg);

		final XMetaBasePackagePackageImpl obj = new XMetaBasePackagePackageImpl();

		// OLD_NS_URI and eNS_URI hold the same string, so checking under either constant gives the
		// same result.
		DebugUtil.checkPkgInRegistry(XMetaBasePackagePackage.OLD_NS_URI, obj);

		// Assigned only after both checks return. If either throws, class initialisation fails,
		// and INSTANCE and the interface's eINSTANCE stay unusable for the rest of the run.
		INSTANCE = obj;
	}
	
	private XMetaBasePackagePackageImpl() {
	}

	/**
	 * Returns the canonical instance; loading this class initialises and registers it, together
	 * with the base package.
	 */
	public static XMetaBasePackagePackage init() {
		return INSTANCE;
	}
	
	/**
	 * Reports the base package's URI, not eNS_URI. After setNsURI below, the two can differ,
	 * because nothing here keeps them in step.
	 */
	public String getNsURI() {
		return XMetaBasePackage.eINSTANCE.getNsURI();
	}

	public void setNsURI(String value) {
		XMetaBasePackage.eINSTANCE.setNsURI(value);
	}

	public String getNsPrefix() {
		return XMetaBasePackage.eINSTANCE.getNsPrefix();
	}

	public void setNsPrefix(String value) {
		XMetaBasePackage.eINSTANCE.setNsPrefix(value);
	}

	/**
	 * The factory is the base package's own. Setting one here replaces it on the base package.
	 * Reading it back never yields XMetaBasePackageFactory unless that is what was set.
	 */
	public EFactory getEFactoryInstance() {
		return XMetaBasePackage.eINSTANCE.getEFactoryInstance();
	}

	public void setEFactoryInstance(EFactory value) {
		XMetaBasePackage.eINSTANCE.setEFactoryInstance(value);
	}

	/**
	 * Classifiers come only from the base package, and this package contributes none. For example,
	 * getEClassifier("XMetaRepositoryObject") returns the base EClass.
	 */
	public EList<EClassifier> getEClassifiers() {
		return XMetaBasePackage.eINSTANCE.getEClassifiers();
	}

	public EList<EPackage> getESubpackages() {
		return XMetaBasePackage.eINSTANCE.getESubpackages();
	}

	public EPackage getESuperPackage() {
		return XMetaBasePackage.eINSTANCE.getESuperPackage();
	}

	public EClassifier getEClassifier(String name) {
		return XMetaBasePackage.eINSTANCE.getEClassifier(name);
	}

	public String getName() {
		return XMetaBasePackage.eINSTANCE.getName();
	}

	public void setName(String value) {
		XMetaBasePackage.eINSTANCE.setName(value);
	}

	public EList<EAnnotation> getEAnnotations() {
		return XMetaBasePackage.eINSTANCE.getEAnnotations();
	}

	public EAnnotation getEAnnotation(String source) {
		return XMetaBasePackage.eINSTANCE.getEAnnotation(source);
	}

	public EClass eClass() {
		return XMetaBasePackage.eINSTANCE.eClass();
	}

	public Resource eResource() {
		return XMetaBasePackage.eINSTANCE.eResource();
	}

	public EObject eContainer() {
		return XMetaBasePackage.eINSTANCE.eContainer();
	}

	public EStructuralFeature eContainingFeature() {
		return XMetaBasePackage.eINSTANCE.eContainingFeature();
	}

	public EReference eContainmentFeature() {
		return XMetaBasePackage.eINSTANCE.eContainmentFeature();
	}

	public EList<EObject> eContents() {
		return XMetaBasePackage.eINSTANCE.eContents();
	}

	public TreeIterator<EObject> eAllContents() {
		return XMetaBasePackage.eINSTANCE.eAllContents();
	}

	public boolean eIsProxy() {
		return XMetaBasePackage.eINSTANCE.eIsProxy();
	}

	public EList<EObject> eCrossReferences() {
		return XMetaBasePackage.eINSTANCE.eCrossReferences();
	}

	public Object eGet(EStructuralFeature feature) {
		return XMetaBasePackage.eINSTANCE.eGet(feature);
	}

	public Object eGet(EStructuralFeature feature, boolean resolve) {
		return XMetaBasePackage.eINSTANCE.eGet(feature, resolve);
	}

	public void eSet(EStructuralFeature feature, Object newValue) {
		XMetaBasePackage.eINSTANCE.eSet(feature, newValue);
	}

	public boolean eIsSet(EStructuralFeature feature) {
		return XMetaBasePackage.eINSTANCE.eIsSet(feature);
	}

	public void eUnset(EStructuralFeature feature) {
		XMetaBasePackage.eINSTANCE.eUnset(feature);
	}

	public Object eInvoke(EOperation operation, EList<?> arguments) throws InvocationTargetException {
		return XMetaBasePackage.eINSTANCE.eInvoke(operation, arguments);
	}

	/**
	 * Adapters and the delivery flag belong to the base package object. Listeners added here hear
	 * every change to the base package, and turning delivery off mutes it for all users.
	 */
	public EList<Adapter> eAdapters() {
		return XMetaBasePackage.eINSTANCE.eAdapters();
	}

	public boolean eDeliver() {
		return XMetaBasePackage.eINSTANCE.eDeliver();
	}

	public void eSetDeliver(boolean deliver) {
		XMetaBasePackage.eINSTANCE.eSetDeliver(deliver);
	}

	public void eNotify(Notification notification) {
		XMetaBasePackage.eINSTANCE.eNotify(notification);
	}

	public EClass getModelObject() {
		return XMetaBasePackage.eINSTANCE.getModelObject();
	}

	public EAttribute getModelObject__xmeta_repos_object_id() {
		return XMetaBasePackage.eINSTANCE.getModelObject__xmeta_repos_object_id();
	}

	/**
	 * The com.melreza id accessor resolves to the ModelObject attribute, so
	 * getXMetaRepositoryObject__xmeta_repos_object_id() and
	 * getModelObject__xmeta_repos_object_id() return the same EAttribute object.
	 */
	public EAttribute getXMetaRepositoryObject__xmeta_repos_object_id() {
		return getModelObject__xmeta_repos_object_id();
	}

	public EClass getInsertionObject() {
		return XMetaBasePackage.eINSTANCE.getInsertionObject();
	}

	public EAttribute getInsertionObject__xmeta_created_by_user() {
		return XMetaBasePackage.eINSTANCE.getInsertionObject__xmeta_created_by_user();
	}

	/**
	 * Created-by-user is an attribute of InsertionObject in the base package, so the alias returns
	 * that attribute and not one owned by the XMetaRepositoryObject class.
	 */
	public EAttribute getXMetaRepositoryObject__xmeta_created_by_user() {
		return getInsertionObject__xmeta_created_by_user();
	}

	public EAttribute getInsertionObject__xmeta_creation_timestamp() {
		return XMetaBasePackage.eINSTANCE.getInsertionObject__xmeta_creation_timestamp();
	}

	/**
	 * Same aliasing as above: the creation timestamp resolves to the InsertionObject attribute.
	 */
	public EAttribute getXMetaRepositoryObject__xmeta_creation_timestamp() {
		return getInsertionObject__xmeta_creation_timestamp();
	}

	public EClass getXMetaRepositoryObject() {
		return XMetaBasePackage.eINSTANCE.getXMetaRepositoryObject();
	}

	/**
	 * Modified-by-user, the modification timestamp and the optimistic lock id keep their base
	 * names. The com.melreza interface declares no alias for them.
	 */
	public EAttribute getXMetaRepositoryObject__xmeta_modified_by_user() {
		return XMetaBasePackage.eINSTANCE.getXMetaRepositoryObject__xmeta_modified_by_user();
	}

	public EAttribute getXMetaRepositoryObject__xmeta_modification_timestamp() {
		return XMetaBasePackage.eINSTANCE.getXMetaRepositoryObject__xmeta_modification_timestamp();
	}

	public EAttribute getXMetaRepositoryObject__xmeta_optimistic_lock_id() {
		return XMetaBasePackage.eINSTANCE.getXMetaRepositoryObject__xmeta_optimistic_lock_id();
	}

	public EDataType getXMetaText() {
		return XMetaBasePackage.eINSTANCE.getXMetaText();
	}

	/**
	 * This is the base factory. Callers that need XMetaRepositoryObjectImpl from the com.melreza
	 * impl package must go through getXMetaBasePackageFactory instead.
	 */
	public XMetaBaseFactory getXMetaBaseFactory() {
		return XMetaBaseFactory.eINSTANCE;
	}

	/**
	 * This returns the com.melreza factory, while getXMetaBaseFactory() and
	 * getEFactoryInstance() return the base one.
	 */
	public XMetaBasePackageFactory getXMetaBasePackageFactory() {
		return XMetaBasePackageFactory.eINSTANCE;
	}

}
