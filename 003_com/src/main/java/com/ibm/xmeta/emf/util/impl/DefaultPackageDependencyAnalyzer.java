/*
 * Works out dependencies between EMF packages from their EClasses: a package depends on another
 * when one of its classes has a supertype there, or has a structural feature (inherited ones
 * included) typed by a classifier there. Most checks compare packages by namespace URI. Forward
 * queries start at a package and walk to the packages it uses, recursing over a shared visited
 * set. Reverse queries test each candidate first directly, then through a map from each
 * candidate's URI to the candidates it directly uses. An EClass whose supertype or feature type
 * has no EPackage raises PackageDependencyException.
 */
package com.ibm.xmeta.emf.util.impl;

import com.ibm.iis.xmeta.client.exception.usage.PackageDependencyException;
import com.ibm.xmeta.emf.util.IPackageDependencyAnalyzer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;

/**
 * Analyzes the EPackage dependencies based on the references/used EClasses. 
 *
 */
public class DefaultPackageDependencyAnalyzer implements IPackageDependencyAnalyzer {
    /**
     * @param ePackage
     * @return Collection of all the EPackages depended upon by ePackage, directly, or through another EPackage.
     * @throws PackageDependencyException
     */
    public Collection<EPackage> getAllPackagesDependedOnBy(EPackage ePackage) throws PackageDependencyException {
        
        HashSet<EPackage> results = new HashSet<EPackage>();
        // Each direct dependency is expanded recursively. A package already in the set is not
        // expanded again.
        Collection<EPackage> pkgResults = getPackagesDependedOnBy(ePackage);
        Iterator<EPackage> it = pkgResults.iterator();
        while (it.hasNext()) {
            
            // The result set doubles as the visited set for the recursive walk, so the direct
            // dependencies are seeded first and never expanded twice.
            results.add(it.next());
        }
        it = pkgResults.iterator();
        while (it.hasNext()) {
            EPackage pkg = it.next();
            // The helper has already added any package it newly reaches to results, so the copy
            // loop below adds nothing new. If a cycle leads back to ePackage itself, ePackage is
            // added too, because it was never seeded.
            Collection<EPackage> pkgResultsAll = getAllPackagesDependedOnBy(pkg, results);
            Iterator<EPackage> it2 = pkgResultsAll.iterator();
            while (it2.hasNext()) {
                results.add(it2.next());
            }
            
        }
        
        
        return results;
       
    }

    /**
     * Depth-first walk: each dependency not yet in visited is recorded and then expanded. Across
     * all calls that share the set, each package is returned at most once, and cycles end.
     */
    private Collection<EPackage> getAllPackagesDependedOnBy(EPackage ePackage, Set<EPackage> visited) throws PackageDependencyException {
        List<EPackage> found = new ArrayList<EPackage>();
        for (EPackage pkg : getPackagesDependedOnBy(ePackage)) {
            // Set.add returns false for a package already seen, so that package is neither
            // recorded nor expanded again.
            if (visited.add(pkg)) {
                found.add(pkg);
                found.addAll(getAllPackagesDependedOnBy(pkg, visited));
            }
        }
        return found;
    }

    /**
     * Returns the candidates, in iteration order, that ePackage itself uses through a supertype or
     * a feature type. A candidate with the same namespace URI as ePackage is skipped.
     */
    public List<EPackage> getDirectPackageDependencies(EPackage ePackage,
            Collection<EPackage> candidates) throws PackageDependencyException {
        List<EPackage> directDependenciesList = new ArrayList<EPackage>();
        for (EPackage candidatePkg : candidates) {
            if (ePackage.getNsURI().equals(candidatePkg.getNsURI())) {
                continue;
            }
            if (isDirectDependency(ePackage, candidatePkg)) {
                directDependenciesList.add(candidatePkg);
            }
        }
        return directDependenciesList;
    }
    
    /**
     * @param ePackage
     * @return Collection of all the EPackages directly related to EClasses in the ePackage.
     * @throws PackageDependencyException
     */
    public Collection<EPackage> getPackagesDependedOnBy(EPackage ePackage)
            throws PackageDependencyException {
        // get all the reference/used classes's package
        HashSet<EPackage> results = new HashSet<EPackage>();
        // Only EClasses carry dependencies; other classifiers in the package are skipped.
        for (EClassifier eClassifier : ePackage.getEClassifiers()) {
            if (eClassifier instanceof EClass) {
                Set<EPackage> classResults = getPackagesDependedOnBy((EClass)eClassifier);
                Iterator<EPackage> it = classResults.iterator();
                while (it.hasNext()) {
                    results.add(it.next());
                }
            }
        }
        return results;
    }
    
    /**
     * @param ePackage
     * @param candidates
     * @return Collection of EPackages that depend (directly or indirectly) on EClasses in ePackage.
     * @throws PackageDependencyException
     */
    public Collection<EPackage> getPackagesDependingOn(EPackage ePackage, Collection<EPackage> candidates) throws PackageDependencyException {
        // The result lists direct dependents first, in candidate order, then indirect dependents
        // not already present. Both lists are computed before either is merged.
        List<EPackage> directDependingOnPkgs = null;
        List<EPackage> inDirectDependingOnPkgs = null;
        List<EPackage> dependingOnPkgs =  new ArrayList<EPackage>();
        try {
            directDependingOnPkgs = getDirectDependingOnPkgs(ePackage, candidates);
            inDirectDependingOnPkgs = getInDirectDependingOnPkgs(ePackage, candidates);
            
            dependingOnPkgs.addAll(directDependingOnPkgs);
            Iterator<EPackage> iter = inDirectDependingOnPkgs.iterator();
            EPackage pkgObject = null;
            while (iter.hasNext()) {
                pkgObject = iter.next();
                // List.contains uses EPackage equality, so a package that is both a direct and an
                // indirect dependent appears once.
                if (dependingOnPkgs.contains(pkgObject)) {
                    continue;
                }
                else {
                    dependingOnPkgs.add(pkgObject);
                }
                
            }
        }
        catch(PackageDependencyException e) {
            // Rethrown with the analyzed package's namespace URI and an empty second argument,
            // keeping the original exception as cause.
            throw new PackageDependencyException(ePackage.getNsURI(),"",e);
        }
        return dependingOnPkgs;
        
    }
    
    /**
     * Finds candidates that reach ePackage through at least one intermediate package. Example: A
     * uses B, B uses E, and E uses no other candidate, giving the map A->[B], B->[E]. For A, the
     * list [B] is checked; B uses E directly, so A is added. For B, the list [E] is checked; E
     * compared with itself gives false and E has no entry, so B is not added here.
     */
    private List<EPackage> getInDirectDependingOnPkgs(EPackage ePackage, Collection<EPackage> candidates) throws PackageDependencyException {
        
        List<EPackage> indirectDependOnList = new ArrayList<EPackage>();
        
        Map<String,List<EPackage>> directDependedOnByMap = getDirectDependedOnByMap(candidates);
        
        Iterator<EPackage> iter1 = candidates.iterator();
        EPackage pkg = null;
        
        while(iter1.hasNext()) {
            pkg = iter1.next();
            
            List<EPackage> directDependedOnBylist = directDependedOnByMap.get(pkg.getNsURI());
            // No entry means this candidate directly uses no other candidate, so it cannot reach
            // ePackage indirectly.
            if (directDependedOnBylist == null) {
                continue;
            }
           
            // Walks the depended-on map, recording packages already visited.
            if(isIndirectDependOn(ePackage,directDependedOnBylist,directDependedOnByMap)) {
                indirectDependOnList.add(pkg);
            }
        }
        return indirectDependOnList;
        
    }
    /**
     * Returns true as soon as a package in the list uses ePackage directly, or reaches it by
     * following the map.
     */
    private boolean isIndirectDependOn(EPackage ePackage,List<EPackage> directDependedOnByList,Map<String,List<EPackage>> directDependedOnByMap) throws PackageDependencyException {
        for (EPackage pkg : directDependedOnByList) {
            if (isDirectDependOn(ePackage, pkg)) {
                return true;
            }
            List<EPackage> dependOnList = directDependedOnByMap.get(pkg.getNsURI());
            if (dependOnList == null) {
                continue;
            }
            // Each top-level entry starts its own visited set, keyed by namespace URI.
            boolean isIndirectDependOn = isIndirectDependOn(ePackage,dependOnList,directDependedOnByMap,new HashSet<String>());
            if (isIndirectDependOn) {
                return true;
            }
        }
        return false;
       
    }
    private boolean isIndirectDependOn(EPackage ePackage,List<EPackage> directDependedOnByList,Map<String,List<EPackage>> directDependedOnByMap,Set<String> visited) throws PackageDependencyException {
        for (EPackage pkg : directDependedOnByList) {
            // A URI already seen in this walk is skipped, which stops cycles such as A->B->A from
            // recursing without end.
            if (!visited.add(pkg.getNsURI())) {
                continue;
            }
            if (isDirectDependOn(ePackage, pkg)) {
                return true;
            }
            List<EPackage> dependOnList = directDependedOnByMap.get(pkg.getNsURI());
            if (dependOnList != null && isIndirectDependOn(ePackage,dependOnList,directDependedOnByMap,visited)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Collects the candidates whose classes use ePackage directly. isDirectDependOn takes the used
     * package first and the using package second.
     */
    private List<EPackage> getDirectDependingOnPkgs(EPackage ePackage, Collection<EPackage> candidates) throws PackageDependencyException {
        List<EPackage> directDependingOnList = new ArrayList<EPackage>();
        
        for (EPackage candidatePkg: candidates) {
            if (ePackage.getNsURI().equals(candidatePkg.getNsURI())){
                continue;
            }
           
            if(isDirectDependOn(ePackage,candidatePkg)) {
                directDependingOnList.add(candidatePkg);
            }
        }
        return directDependingOnList;
    }
    
    /**
     * True when an EClass of ePackage has a supertype in candidatePkg or a feature typed by a
     * classifier in it. The check stops at the first match.
     */
    private boolean isDirectDependency(EPackage ePackage,EPackage candidatePkg) throws PackageDependencyException {
        if (ePackage.getNsURI().equals(candidatePkg.getNsURI())) {
            return false;
        }
        EClassifier eClassifier = null;
        for (Iterator<EClassifier> iter = ePackage.getEClassifiers().iterator();
                iter.hasNext();) {
            eClassifier = iter.next();
            if (eClassifier instanceof EClass) {
                if(isEClassDependOn(candidatePkg,(EClass)eClassifier)) {
                    return true;
                }
                
                // getEAllStructuralFeatures includes inherited features, so a feature declared on
                // a supertype in a third package still counts here.
                for (Iterator iter1 = ((EClass)eClassifier).getEAllStructuralFeatures().iterator(); iter1.hasNext();) {
                    EStructuralFeature eStructuralFeature = (EStructuralFeature) iter1.next();
                    if (isEStructuralFeatureDependOn(candidatePkg,eStructuralFeature)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * Same test as isDirectDependency with the roles swapped: true when a class of candidatePkg
     * uses ePackage. Equal namespace URIs give false, so a package never depends on itself here.
     */
    private boolean isDirectDependOn(EPackage ePackage,EPackage candidatePkg) throws PackageDependencyException {
        if (ePackage.getNsURI().equals(candidatePkg.getNsURI())) {
            return false;
        }
        EClassifier eClassifier = null;
        for (Iterator<EClassifier> iter = candidatePkg.getEClassifiers().iterator();
                iter.hasNext();) {
            eClassifier = iter.next();
            if (eClassifier instanceof EClass) {
                if(isEClassDependOn(ePackage,(EClass)eClassifier)) {
                    return true;
                }
                
                for (Iterator iter1 = ((EClass)eClassifier).getEAllStructuralFeatures().iterator(); iter1.hasNext();) {
                    EStructuralFeature eStructuralFeature = (EStructuralFeature) iter1.next();
                    if (isEStructuralFeatureDependOn(ePackage,eStructuralFeature)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * Checks every supertype, direct or inherited, against ePackage's namespace URI.
     */
    private boolean isEClassDependOn(EPackage ePackage,EClass eClass) throws PackageDependencyException {
        
        for (Iterator iter = eClass.getEAllSuperTypes().iterator(); iter.hasNext();) {
            EClass superType = (EClass) iter.next();
            // A supertype with no EPackage is an unresolved EMF proxy. Its proxy URI is reported,
            // which needs the InternalEObject cast.
            if (superType.getEPackage() == null) {
                throw new PackageDependencyException(eClass.getEPackage().getNsURI(),((InternalEObject)superType).eProxyURI().toString(), "EPackage of the EClass represented by the EMF proxy: " 
                        + ((InternalEObject)superType).eProxyURI() + " is not available since this EPackage is not " + "registered.");
            }
            if (superType.getEPackage().getNsURI().equals(ePackage.getNsURI())) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Unlike the boolean checks, this gathers every package an EClass uses: supertypes from other
     * namespaces first, then feature types from outside its own package.
     */
    private Set<EPackage> getPackagesDependedOnBy(EClass eClass)
            throws PackageDependencyException {
        HashSet<EPackage> pkgDependencies = new HashSet<EPackage>();
        for (Iterator<EClass> iter = eClass.getEAllSuperTypes().iterator(); iter.hasNext();) {
            EClass superType = iter.next();
            if (superType.getEPackage() == null) {
                throw new PackageDependencyException(eClass.getEPackage().getNsURI(),((InternalEObject)superType).eProxyURI().toString(), "EPackage of the EClass represented by the EMF proxy: " 
                        + ((InternalEObject)superType).eProxyURI() + " is not available since this EPackage is not " + "registered.");
            }
            // A null namespace URI on either side skips this supertype instead of reaching the
            // equals call below.
            if (eClass.getEPackage().getNsURI() == null || superType.getEPackage().getNsURI() == null) {
                continue;
            }
            if (!eClass.getEPackage().getNsURI().equals(superType.getEPackage().getNsURI())) {
                pkgDependencies.add(superType.getEPackage());
            }
        }
        
        // get all the reference/used classes's package
        
        EStructuralFeature sf;
        EPackage p;
        for (Iterator<EStructuralFeature> iter1 = eClass.getEAllStructuralFeatures().iterator(); iter1.hasNext();) {
            sf = iter1.next();
            p = sf.getEType().getEPackage();
            if (p == null) {
                throw new PackageDependencyException(eClass.getEPackage().getNsURI(),((InternalEObject)sf.getEType()).eProxyURI().toString(),"Referenced class from '" + sf.getName() + "' is not registered.");
            }
            // Feature types from the class's own package (compared by equals here, not by URI) are
            // not recorded, nor are types from any package named ecore.
            if (eClass.getEPackage().equals(p) || p.getName().equals("ecore")) {
                continue;
            }
            pkgDependencies.add(p);
        }
        return pkgDependencies;
    }
    /**
     * True when the feature's type belongs to a package with ePackage's namespace URI. A type with
     * no package raises instead.
     */
    private boolean isEStructuralFeatureDependOn(EPackage ePackage,EStructuralFeature eStructuralFeature) throws PackageDependencyException {
        EPackage targetPackage =  eStructuralFeature.getEType().getEPackage();
        if ( targetPackage == null) {
            throw new PackageDependencyException(eStructuralFeature.getEContainingClass().getEPackage().getNsURI(),((InternalEObject)eStructuralFeature.getEType()).eProxyURI().toString(),"Referenced class from '" + eStructuralFeature.getName() + "' is not registered.");
        }
        
        if (targetPackage.getNsURI().equals(ePackage.getNsURI()))
        {
            return true;
        }
        else {
            return false;
        }
    }
    
    /**
     * Maps each package's namespace URI to the other packages in the collection that it uses
     * directly, using n*(n-1) pairwise checks. Example: for A, B and C where only A uses B, the
     * result is {A's URI: [B]}.
     */
    private Map<String, List<EPackage>> getDirectDependedOnByMap (Collection<EPackage> pkgCollection) throws PackageDependencyException {
        
        HashMap<String,List<EPackage>> map = new HashMap<String,List<EPackage>>();
        Iterator<EPackage> iter = pkgCollection.iterator();
        EPackage ePackage = null;
        Iterator<EPackage> iter1;
        EPackage pkg = null;
        
        while (iter.hasNext()) {
            List<EPackage> list = new ArrayList<EPackage>();
            ePackage = iter.next();
            
            iter1 = pkgCollection.iterator();
            
            while (iter1.hasNext()) {
                pkg = iter1.next();
                
                if (ePackage.getNsURI().equals(pkg.getNsURI())) {
                    continue;
                }
                
                // With this argument order the test asks whether the outer package, which supplies
                // the key, uses pkg.
                if (isDirectDependOn(pkg,ePackage)) {
                    list.add(pkg);
                }
            }
            // A package that uses none of the others gets no entry, and callers then read null for
            // it.
            if (list.size() > 0) {
                map.put(ePackage.getNsURI(), list);
            }
        }
        
        return map;
    }
}
