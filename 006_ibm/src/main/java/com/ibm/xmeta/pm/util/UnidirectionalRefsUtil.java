/*
 * Finds, for a target EClass, the references declared in a fixed set of EPackages that point at
 * that class or one of its super types and have no opposite, optionally leaving out containment
 * references. Results are cached per exact reference type in one of two maps, one per containment
 * mode. Each lookup takes cached lists for the class and its supertypes, scans the packages only
 * for keys not yet cached, and merges what it finds into the map. Map reads and writes are
 * synchronized on the map, but the scan runs outside the lock.
 */
package com.ibm.xmeta.pm.util;

import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.util.PackageAndClassName;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.query.QueryException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

public class UnidirectionalRefsUtil {
  private static final Logger logger_ = Logger.getLogger(UnidirectionalRefsUtil.class.getName());
  
  /**
   * Maps a reference's declared type to the references pointing at exactly that type; this map
   * leaves out containment references, and the next one includes them.
   */
  private Map<PackageAndClassName,Collection<EReference>> uniDirectionalNonContainmentRefsMap_ = new HashMap<PackageAndClassName,Collection<EReference>>();
  private Map<PackageAndClassName,Collection<EReference>> uniDirectionalRefsMap_ = new HashMap<PackageAndClassName,Collection<EReference>>();

  /**
   * The caller's collection is kept as given and scanned on every cache miss.
   */
  private Collection<EPackage> registeredEpackages_; 
  
  /**
   * 
   * @param pkgs All packages that should be considered as sources for unidirectional references
   */
  public UnidirectionalRefsUtil(Collection<EPackage> pkgs) {
    registeredEpackages_ = pkgs;
  }
  
  /**
   * 
   * @param targetEClass
   * @return all non-containment unidirectional references that point to targetEClass or one of its super types
   */
  public Collection<EReference> getUnidirectionalNonContainmentEReferences(EClass targetEClass) {
    return getUnidirectionalReferences(targetEClass,uniDirectionalNonContainmentRefsMap_,registeredEpackages_,true);
  }
  /**
   * 
   * @param targetEClass
   * @return all unidirectional references that point to targetEClass or one of its super types
   */
  public Collection<EReference> getUnidirectionalEReferences(EClass targetEClass) throws PersistenceException, DataAccessException, QueryException {
    return getUnidirectionalReferences(targetEClass,uniDirectionalRefsMap_,registeredEpackages_,false);
  }

  
  private static Collection<EReference> getUnidirectionalReferences ( 
      EClass targetEClass, 
      Map<PackageAndClassName,Collection<EReference>> referenceMap, 
      Collection<EPackage> registeredEPackages,
      boolean discardContainment) {
    if (logger_.isLoggable(Level.FINE))
      logger_.fine("find unidir-refs to "+targetEClass+" discardContainment="+discardContainment); //$NON-NLS-1$ //$NON-NLS-2$

    Collection<EReference> result = new ArrayList<EReference>();
    Collection<PackageAndClassName> targetEClasses = new ArrayList<PackageAndClassName>();
    
    PackageAndClassName targetEClassKey = new PackageAndClassName(targetEClass);
    Collection<EReference> value;
    // The lock covers only the map read, so concurrent callers may scan the same missing type and
    // each store its result.
    synchronized (referenceMap) {
      value = referenceMap.get(targetEClassKey);
    }
    // A cached list goes straight into the result; a miss records the key so the scan can fill it.
    if (value!=null)
      result.addAll(value);
    else
      targetEClasses.add(targetEClassKey);
    
    // For example, target B with supertype A, where A is cached as [r1] and B is not: the result
    // starts as [r1], the scan finds r2 typed B, caches B as [r2], and returns [r1, r2].
    for (Iterator<EClass> superClassIter = targetEClass.getEAllSuperTypes().iterator() ; superClassIter.hasNext(); ) {
      EClass superClass = superClassIter.next();
      PackageAndClassName superClassKey = new PackageAndClassName(superClass);
      synchronized (referenceMap) {
        value = referenceMap.get(superClassKey);
      }
      if (value!=null)
        result.addAll(value);
      else
        targetEClasses.add(superClassKey);
    }
    // Every key was cached, so no package scan is needed.
    if (targetEClasses.size()==0) // we found everything in cached data
      return result;
    
    Map<PackageAndClassName, Collection<EReference>> tempMap = new HashMap<PackageAndClassName, Collection<EReference>>();

    for (EPackage pkg : registeredEPackages) {
      if (logger_.isLoggable(Level.FINER))
        logger_.finer("search unidir-refs to "+targetEClass+" in "+pkg.getNsURI()); //$NON-NLS-1$ //$NON-NLS-2$

      for (EClassifier c : pkg.getEClassifiers()) {
        if (!(c instanceof EClass))
          continue;
        
        for (EReference ref : ((EClass)c).getEReferences()) {
          // References with an opposite are bidirectional and skipped; containment references are
          // skipped only in the non-containment mode.
          if ((discardContainment && ref.isContainment()) || ref.getEOpposite()!=null)
            continue;
          
          // ref's type is one of the classes not found in cached data?
          PackageAndClassName refType = new PackageAndClassName(EObjectUtils.getType(ref));
          // Only types still missing are collected, so references to cached types are not added a
          // second time.
          if (!targetEClasses.contains(refType))
            continue;
          
          value = tempMap.get(refType);
          if (value==null) {
            value = new ArrayList<EReference>();
            tempMap.put(refType, value);
          }
          value.add(ref);
          result.add(ref);
        }
      }
    }
    // Types for which the scan finds no reference get no entry, so each later lookup involving
    // them scans the packages again.
    if (tempMap.size()>0) {
      synchronized (referenceMap) {
        referenceMap.putAll(tempMap);
      }
    }
    if (logger_.isLoggable(Level.FINE))
      logger_.fine("unidir-refs to "+targetEClass+" result: "+result); //$NON-NLS-1$ //$NON-NLS-2$
    return result;
  }
}
