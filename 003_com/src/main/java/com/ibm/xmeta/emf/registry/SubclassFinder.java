package com.ibm.xmeta.emf.registry;

import com.ibm.iis.xmeta.client.exception.EmfUtilityException;
import com.ibm.iis.xmeta.client.exception.usage.NotRegisteredException;
import com.ibm.iis.xmeta.client.exception.usage.PackageDependencyException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;

/**
 * Finds all EClasses that extend a given EClass in the registered packages.
 */
public class SubclassFinder {

    /**
     * Cache of direct subclasses indexed by EClass.
     */
    private final Map<EClass, Collection<EClass>> subclassesCache_ = new HashMap<EClass, Collection<EClass>>();
    
    /**
     * Cache of all subclasses indexed by EClass.
     */
    private final HashMap<EClass, Collection<EClass>> allSubclassesCache_ = new HashMap<EClass, Collection<EClass>>();

    private IPackageResolver registry_;    

    /**
     * Creates a new SubclassFinder for the given registry.
     * 
     * @param registry The registry used to find the subclasses.
     */
    public SubclassFinder(IPackageResolver registry) {
        registry_ = registry;
    }

    /**
     * Returns all EClasses that directly extend the specified EClass.
     * 
     * @param eClass The EClass to search extenders for.
     * @return All EClasses that directly extend the specified EClass.
     */
    private Collection<EClass> getSubClassesForClass(EClass eClass) 
                throws PackageDependencyException, NotRegisteredException, EmfUtilityException {
        Collection<EClass> subClasses = null;
        
        // Check the cache.
        synchronized (subclassesCache_) {
            subClasses = subclassesCache_.get(eClass);
        }
        // A null entry means the class has not been looked up yet. An empty result is cached too,
        // so a class with no subclasses is scanned only once.
        if (subClasses != null) {
            return subClasses;
        }
        
        // Find all subclasses in the package containing the class,
        // and in all packages that depend on it.
        subClasses = getSubClassesForClassInPackage(eClass, eClass.getEPackage());
        // Subclasses can only be declared in the class's own package or in packages that depend on
        // it, so only those packages are scanned.
        Collection<EPackage> depPkgs = registry_.getPackagesDependingOn(eClass.getEPackage());
        
        for (EPackage nextPkg : depPkgs) {
            subClasses.addAll(getSubClassesForClassInPackage(eClass, nextPkg));
        }
        
        // Update the cache.
        synchronized (subclassesCache_) {
            // The search runs outside the lock, so two threads can compute the same entry at once.
            // The later put wins, and both results hold the same classes.
            subclassesCache_.put(eClass, subClasses);
        }
        
        return subClasses;
    }
    
    /**
     * Returns all classes in the specified package that directly extend 
     * the specified EClass.
     * 
     * Package dependencies are not checked.
     *  
     * @param eClass The class to find extenders for.
     * @param pkg The package to search for extenders.
     * @return All classes in the specified package that directly extend the class.
     */
    private Collection<EClass> getSubClassesForClassInPackage(EClass eClass, EPackage pkg) {
        Collection<EClass> result = new ArrayList<EClass>();
        for (EClassifier eClassifier : pkg.getEClassifiers()) {
            if (eClassifier instanceof EClass) {
                EClass clazz = (EClass) eClassifier;
                // getESuperTypes holds only the direct supertypes, so this finds direct extenders
                // only. Deeper levels are found by getAllSubClassesForClass.
                if (clazz.getESuperTypes().contains(eClass)) {
                    result.add(clazz);
                }
            }
        }
        return result;
    }

    /**
     * Returns all subclasses of the given EClass.  The extension hierarchy is searched
     * recursively.
     * 
     * @param eClass The class to find subclasses of.
     * @return All subclasses of the given class.
     */
    public Collection<EClass> getAllSubClassesForClass(EClass eClass) 
            throws PackageDependencyException, NotRegisteredException, EmfUtilityException {
        Collection<EClass> allSubClasses = null;
        
        // Check the cache.
        synchronized (allSubclassesCache_) {
            allSubClasses = allSubclassesCache_.get(eClass);
        }
        if (allSubClasses != null) {
            return allSubClasses;
        }
        
        // No caches - get all subclasses for the class.
        // Traversal of subtree.
        allSubClasses = new ArrayList<EClass>(getSubClassesForClass(eClass));
        
        // Recursively find all classes directly or indirectly extending from 
        // the current set of subClasses
        synchronized (allSubClasses) {
            // Grandchildren are collected in a separate list because adding to allSubClasses while
            // iterating it would throw ConcurrentModificationException.
            List<EClass> aux = new ArrayList<EClass>();  // list to hold subclasses of current subclasses.
            Iterator<EClass> iter = allSubClasses.iterator();
            while (iter.hasNext()) {
                EClass clazz = iter.next();
                // Each recursive call caches its own result, so shared subtrees are computed once.
                for (EClass sub : getAllSubClassesForClass(clazz)) {
                    if (!allSubClasses.contains(sub) && !aux.contains(sub)) {
                        aux.add(sub);
                    }
                }
            }
            allSubClasses.addAll(aux);
        }
        
        // Update cache.
        synchronized (allSubclassesCache_) {
            allSubclassesCache_.put(eClass, allSubClasses);
        }
        return allSubClasses;
    }
}
