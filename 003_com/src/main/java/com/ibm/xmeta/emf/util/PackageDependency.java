/*
 * Builds a tree of the packages an EPackage depends on and checks that every dependency found is
 * in a given package collection. The two findPackageDependency methods take that collection
 * directly or from a lookup's registered models, create the root node and expand it recursively,
 * so each node holds its package and its child nodes. getDependentPackages is a separate one-shot
 * query through the analyzer from EmfUtilityFactory and builds no tree.
 */
package com.ibm.xmeta.emf.util;

import com.ibm.iis.xmeta.client.exception.EmfUtilityException;
import com.ibm.iis.xmeta.client.exception.usage.PackageDependencyException;
import com.ibm.iis.xmeta.util.IEPackageLookup;
import com.ibm.xmeta.emf.util.impl.DefaultPackageDependencyAnalyzer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.emf.ecore.EPackage;

public class PackageDependency {
	private EPackage ePackage_ = null;
	private Collection<EPackage> pkgCol_ = null;
	private Collection<PackageDependency> pkgDependencies_ = null;
	
	protected PackageDependency(EPackage pkg, Collection<EPackage> pkgCol) {
		ePackage_ = pkg;
		pkgCol_ = pkgCol;
		pkgDependencies_ = new ArrayList<PackageDependency>();
	}
	
	public static Collection<EPackage> getDependentPackages(EPackage ePackage) throws PackageDependencyException {
		IPackageDependencyAnalyzer analyzer;
		try {
			analyzer = EmfUtilityFactory.createPackageDependencyAnalyzer();
		} catch (EmfUtilityException eue) {
			// A failure to create the analyzer is rethrown as a PackageDependencyException
			// carrying the package's namespace URI.
			throw new PackageDependencyException(ePackage.getNsURI(),"",eue);
		}
		Collection<EPackage> dependentPkgs = analyzer.getPackagesDependedOnBy(ePackage);
		return dependentPkgs;
	}
	
	public static PackageDependency findPackageDependency(EPackage ePackage, IEPackageLookup pkgLookup)
			throws PackageDependencyException {
		Collection<EPackage> pkgCol;
		try {
			pkgCol = pkgLookup.getAllRegisteredModels();
		} catch (Exception e) {
			// Any failure from the lookup, checked or unchecked, is wrapped with the package's
			// namespace URI and a null second argument.
			throw new PackageDependencyException(ePackage.getNsURI(), null, e);
		}
		return findPackageDependency(ePackage, pkgCol);
	}
	
	/**
	 * Builds the dependency graph of the given package. Every package it
	 * depends on must be contained in pkgCol.
	 */
	public static PackageDependency findPackageDependency(EPackage ePackage,
			Collection<EPackage> pkgCol) throws PackageDependencyException {
		PackageDependency pdGraph = new PackageDependency(ePackage, pkgCol);
		pdGraph.processDependencyGraphLayer();
		return pdGraph;
	}
	
	private void processDependencyGraphLayer() throws PackageDependencyException {
		processDependencyGraphLayer(new HashSet<EPackage>());
	}

	/**
	 * ancestors holds the packages on the path from the root to this node and is restored on the
	 * way back. So a package reached by two paths, as D in A to B to D and A to C to D, gets its
	 * own subtree under both B and C. A dependency back onto the path, as A in A to B to A, is
	 * skipped, which ends the recursion.
	 */
	private void processDependencyGraphLayer(Set<EPackage> ancestors) throws PackageDependencyException {

		DefaultPackageDependencyAnalyzer pkgDependencyAnalyzer 
				= new DefaultPackageDependencyAnalyzer();				
		Collection<EPackage> col = pkgDependencyAnalyzer.getAllPackagesDependedOnBy(ePackage_);
		Iterator<EPackage> it = col.iterator();
		ancestors.add(ePackage_);
				
		while ( it.hasNext() ){			
			EPackage pkg = it.next();
			// The membership check comes before the ancestor check, so even a dependency on an
			// ancestor must be in pkgCol or the whole build fails.
			if( !pkgCol_.contains(pkg) ) {
				throw new PackageDependencyException(ePackage_.getNsURI(), pkg.getNsURI());
			} else if ( !ancestors.contains(pkg) ) {
				PackageDependency childPD = new PackageDependency(pkg, pkgCol_);
				childPD.processDependencyGraphLayer(ancestors);
				pkgDependencies_.add(childPD);
			}
		}
		ancestors.remove(ePackage_);
	}
	
	public EPackage getPackage(){
		return ePackage_;
	}
	
	public Collection<PackageDependency> getPackageDependencies(){
		return pkgDependencies_;
	}

}
