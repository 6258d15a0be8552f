/*
 * Finds which candidate EPackages depend on a given package, in one of two ways. A package named
 * "XMetaBasePackage" is matched by class structure: a candidate counts as a dependent when its
 * first EClass has any direct or inherited supertype with the same name as XMetaRepositoryObject.
 * Every other package is matched through declared dependencies. Each candidate's annotation nsURIs
 * are resolved through the global EPackage registry into a map, and a candidate is kept when its
 * resolved list contains the queried package.
 */
package com.melreza.xmeta.emf.util.impl;

import com.ibm.xmeta.emf.util.impl.DefaultPackageDependencyAnalyzer;
import com.ibm.xmeta.emf.util.IPackageDependencyAnalyzer;
import com.ibm.xmeta.emf.util.AnnotationUtils;
import com.ibm.iis.xmeta.client.exception.usage.PackageDependencyException;
import com.melreza.xmeta.model.XMetaBasePackage.XMetaBasePackagePackage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

public class XMetaRuntimePackageDependencyAnalyzer extends
		DefaultPackageDependencyAnalyzer implements
		IPackageDependencyAnalyzer {

	@Override
	public Collection getPackagesDependingOn(EPackage ePackage,Collection candidates) throws PackageDependencyException{
		// The package is matched by name, not by identity, so any package with this name takes the
		// structural path.
		if (ePackage.getName().equals("XMetaBasePackage")) {
			return getXMetaBasePackageDependents(candidates);
		}

		Map<EPackage, Collection<EPackage>> dependenciesOfCandidates = getDependencies(candidates);
		Collection<EPackage> dependents = getDependents(ePackage, candidates,dependenciesOfCandidates);
		return dependents;
	}

	private Collection getXMetaBasePackageDependents(Collection<EPackage> candidates) {
		Collection<EPackage> dependents = new ArrayList<EPackage>();
		for (EPackage candidate : candidates) {
			if (isXMetaBasePackageDependent(candidate)) {
				dependents.add(candidate);
			}
		}
		return dependents;
	}

	private boolean isXMetaBasePackageDependent(EPackage candidate) {
		// Excluding the base package itself keeps it out of its own dependents.
		if (candidate.getName().equals("XMetaBasePackage"))
			return false;

		EList eClassifiers = candidate.getEClassifiers(); //loop is a precaution - only need to check the first class
		for (Object object : eClassifiers) {
			if (object instanceof EClass) {
				EClass eClass = (EClass) object;
				EList superTypes = eClass.getEAllSuperTypes();
				for (Object superType : superTypes) {
					if (((EClass) superType).getName().equals(
							XMetaBasePackagePackage.eINSTANCE.getXMetaRepositoryObject().getName())) {
						return true;
					}
				}
				// Only the first EClass is decided on: once one is found, the method returns
				// whatever its supertypes show, and later classifiers are never looked at.
				return false;
			}
		}
		return false;
	}

	private Map<EPackage, Collection<EPackage>> getDependencies(Collection<EPackage> candidates) {
		Map<EPackage, Collection<EPackage>> map = new HashMap<EPackage,Collection<EPackage>>();
		
		// Every candidate gets an entry, with an empty list when it has no annotated dependencies.
		// getDependents looks up each candidate without a null check and relies on this.
		for (EPackage candidate : candidates) {
			Collection<String> ePackDeps = AnnotationUtils.getDependencies( candidate );
			if( ePackDeps != null && ePackDeps.size() > 0 ) {
				Collection<EPackage> ePackageDeps = new ArrayList<EPackage>( ePackDeps.size() );
				for( String nsURI : ePackDeps ) {
					// Dependencies are resolved by nsURI only through the global registry. For
					// example, annotations ["urn:a"] with "urn:a" registered as package P give the
					// entry A -> [P].
					ePackageDeps.add( getPackageFromEMFRegistry( nsURI) );
				}
				map.put( candidate, ePackageDeps );
			} else {
				map.put( candidate, Collections.EMPTY_LIST );
			}
		}
		return map;
		
	}
	
	private EPackage getPackageFromEMFRegistry( String nsURI ) {
		return EPackage.Registry.INSTANCE.getEPackage( nsURI );		
	}

	private Collection<EPackage> getDependents(EPackage ePackage, Collection<EPackage> candidates,
			Map<EPackage, Collection<EPackage>> dependenciesOfCandidates) {
		Collection<EPackage> dependentsList = new ArrayList<EPackage>();
		
		for( EPackage candidate : candidates ) {
			Collection<EPackage> dependencies = dependenciesOfCandidates.get(candidate);
			// For example, if the map holds A -> [P] and P is the queried package, A is added. A
			// candidate listed twice in candidates is added twice.
			if (dependencies.contains(ePackage)) {
				dependentsList.add(candidate);
			}
		}
		return dependentsList;
	}

}
