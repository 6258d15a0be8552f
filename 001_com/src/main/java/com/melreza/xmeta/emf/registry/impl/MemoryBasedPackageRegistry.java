/*
 * Keeps persistent EPackages in an in-process Hashtable keyed by namespace URI, so registrations
 * last only as long as this instance. The constructor creates the map before calling initialize
 * and wraps its checked exceptions in IllegalStateException. loadRegistry adds the XMetaBase
 * package and then re-adds every stored package through putPersistent. deletePackage removes by
 * namespace URI alone, ignoring the registration type, the repository type and the dependants
 * flag.
 */
package com.melreza.xmeta.emf.registry.impl;

import com.melreza.xmeta.crud.RepositoryType;
import com.melreza.xmeta.emf.registry.AbstractPackageRegistry;
import com.melreza.xmeta.emf.registry.PackageRegistrationType;
import com.ibm.xmeta.emf.registry.RegistryException;
import com.ibm.iis.xmeta.client.exception.usage.PackageDependencyException;
import com.melreza.xmeta.model.XMetaBasePackage.XMetaBasePackagePackage;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.emf.ecore.EPackage;

public class MemoryBasedPackageRegistry extends AbstractPackageRegistry {

	/**
	 * The internal Map
	 * <p>
	 * <code>keys</code> namespaceURI associated with each instance (EPackage
	 * instance)
	 * </p>
	 */
	private Map persistentPackages_ = null;

	public MemoryBasedPackageRegistry() {
		super(false);
		// Created before initialize, since loadRegistry iterates over this map.
		persistentPackages_ = new Hashtable();
		// Exceptions from initialization are rethrown unchecked, so this constructor declares none.
		try {
			initialize();
		} catch (RegistryException e) {
			throw new IllegalStateException("Registry initialization failed", e);
		} catch (PackageDependencyException e) {
			throw new IllegalStateException("Registry initialization failed", e);
		}
	}

	protected void deletePackage(EPackage oldPackage,
			PackageRegistrationType type) throws RegistryException {
		
			persistentPackages_.remove(oldPackage.getNsURI());
	}
	
	protected void deletePackage(EPackage oldPackage,
			PackageRegistrationType type, RepositoryType inType) throws RegistryException {

		persistentPackages_.remove(oldPackage.getNsURI());
	}
	
	protected void deletePackage(EPackage oldPackage,
			PackageRegistrationType type, boolean delDependants)
			throws RegistryException {
		deletePackage(oldPackage, type);
	}

	protected void deletePackage(EPackage oldPackage,
			PackageRegistrationType type, boolean delDependants,
			RepositoryType inType) throws RegistryException {
		deletePackage(oldPackage, type, inType);
	}

	protected void storePackage(EPackage newPackage,
			PackageRegistrationType type) throws RegistryException {

		// Hashtable throws NullPointerException for a null namespace URI, and a second package
		// with the same URI replaces the first.
		persistentPackages_.put(newPackage.getNsURI(), newPackage);
	}

	protected void loadRegistry() throws RegistryException,
			PackageDependencyException {

		putPersistent(XMetaBasePackagePackage.eINSTANCE);

		Iterator it = persistentPackages_.values().iterator();
		while (it.hasNext()) {
			putPersistent((EPackage) it.next());
		}
	}

	protected void clearCache() throws RegistryException {
			// Only the base class cache is cleared; this private map keeps its packages, so a
			// later loadRegistry re-adds them.
			clearCache(PackageRegistrationType.PERSISTENT);
	}

	protected boolean supportedRegistrationType(PackageRegistrationType type) {
			return type == PackageRegistrationType.PERSISTENT;
	}

}
