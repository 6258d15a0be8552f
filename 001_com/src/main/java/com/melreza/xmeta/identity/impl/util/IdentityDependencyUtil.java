package com.melreza.xmeta.identity.impl.util;

import com.ibm.iis.xmeta.client.identity.IIdentityProvider;
import com.ibm.iis.xmeta.client.identity.IdentityException;
import com.ibm.xmeta.identity.IdentityUtil;
import com.ibm.xmeta.model.XMetaIdentity.IdentityDefinition;
import com.ibm.xmeta.model.XMetaIdentity.ReferencedIdentity;
import com.ibm.xmeta.model.XMetaIdentity.SelectionOp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;

/**
 * Helper to analyse dependency relationships between eclasses related by
 * at least one ReferencedIdentity.
 */
public class IdentityDependencyUtil
{

  /**
   * Build the dependency tree containing the dependent EClasses for each
   * EClass as well as tracking the opposite EReferences of the references
   * used to determine the dependency.
   * The second returned value is a map of one or more opposite EReferences for
   * each dependent EClass (only for simple relationships).
   *
   * @param eclasses eclasses to analyze
   * @param provider identity provider for eclasses
   * @return Map[] array containing a map of dependent EClasses by EClass and
   *    a map of opposite EReferences by EClass
   * @throws IdentityException
   */
  public static Map[] buildDependencyTree(Collection<EClass> eclasses, IIdentityProvider provider)
                                                                         throws IdentityException
  {
    // mapByEclass maps each eclass to the eclasses its identity references point at. mapByRef maps
    // a referenced eclass to the opposite references leading back to it.
    Map mapByEclass = new HashMap();
    Map mapByRef = new HashMap();

    for(Iterator it = eclasses.iterator(); it.hasNext(); ){
      EClass eclass = (EClass) it.next();

      IdentityDefinition defn = IdentityUtil.getIdentityDefinition(eclass, provider);
      if(defn == null){
        //eclass has no identity definitions, so no dependencies.
        List depEclasses = Collections.EMPTY_LIST;
        mapByEclass.put(eclass, depEclasses);
        continue;
      }


      //find dependent eclasses
      List depEclasses = new ArrayList(1);
      ReferencedIdentity[] referencedIdentities = IdentityUtil.getReferencedIdentityComponents(defn);
      for(int i=0; i<referencedIdentities.length; ++i){
        ReferencedIdentity ri = referencedIdentities[i];
        List refs = ri.getEReferences();
        for(Iterator rit = refs.iterator(); rit.hasNext(); ){
          EReference ref = (EReference) rit.next();

          EReference oppRef = ref.getEOpposite();
          EClass refType = ref.getEReferenceType();
          // Only eclasses in the input count as dependencies, and referenced types outside it are
          // ignored. A reference to a supertype makes every input subtype a dependency, and this
          // can include the eclass itself.
          for(Iterator lit = eclasses.iterator(); lit.hasNext(); ){
            EClass cls2 = (EClass) lit.next();
            if(cls2 == refType || refType.isSuperTypeOf(cls2)){
              depEclasses.add(cls2);     //duplicates ok

              //track EReferences by EClass:
              //  consider only simple relationships (single opposite
              //  with a single ref or whose selection is XOR)
              if(oppRef!=null && referencedIdentities.length==1 &&
                 (refs.size()==1 || ri.getRefSelection().equals(SelectionOp.XOR)))
              {
                Collection lrefs = (Collection) mapByRef.get(cls2);
                if(lrefs == null){
                  lrefs = new ArrayList(1);
                  mapByRef.put(cls2, lrefs);
                }
                // Each opposite is stored once per eclass, even when several references lead to
                // it.
                if(!lrefs.contains(oppRef)) lrefs.add(oppRef);
              }
            }
          }
        }
      }
      if(depEclasses.size() == 0){
        // Uses the shared immutable empty list, so callers must not add to the values.
        depEclasses = Collections.EMPTY_LIST;  //no dependencies
      }

      mapByEclass.put(eclass, depEclasses);
    }

    // Index 0 holds the dependency map and index 1 the opposite-reference map.
    return new Map[] {mapByEclass, mapByRef};
  }


  /**
   * Sort EClasses based on the dependency tree (dependencies first).
   * The returned list contains all keys of the given map (ordered based on
   * dependencies).
   *
   * @param mapByClass Map with EClass key to collections of dependent EClass values.
   * @return ordered list of EClasses based on their dependencies
   */
  public static List<EClass> sortClassesByDependencies(Map<EClass, Collection<EClass>> mapByClass){
    List result = new ArrayList(mapByClass.size());
    Set eclasses = new HashSet(mapByClass.size());

    // Key set iteration order decides the order among unrelated classes. The output is a valid
    // dependency order but not a fixed one.
    for(Iterator it = mapByClass.keySet().iterator(); it.hasNext(); ){
      EClass eclass = (EClass) it.next();
      addClassesByDependenciesToResult(eclass, result, eclasses, mapByClass);
    }

    return result;
  }


  /**
   * Get a list of the EClasses ordered by dependency (dependencies first).
   * For example, if class A has a refId to class B (and nothing else), then
   * B will be listed before A in the output.
   *
   * If any of the dependent eclass information is not available (i.e. the
   * eclass is not included in the list), that dependency is ignored.
   *
   * @param eclasses include
   * @param provider identity provider for eclasses
   * @return ordered List of the given eclasses
   * @throws IdentityException
   */
  public static List<EClass> sortClassesByDependency(Collection<EClass> eclasses, IIdentityProvider provider)
                                                                         throws IdentityException
  {
    Map[] dependencies = buildDependencyTree(eclasses, provider);
    List eclassOrder = sortClassesByDependencies(dependencies[0]);
    return eclassOrder;
  }


  /**
   * Recursively process the given eclass by its dependencies, placing
   * dependent eclass before those that depend on them.
   *
   */
  private static void addClassesByDependenciesToResult(EClass eclass,
                                                       List ordered,
                                                       Set eclasses,
                                                       Map dependencies)
  {
    //recursive function - this can produce a lot of nested calls.
    if(eclasses.contains(eclass)) return;

    // The class is marked visited before its dependencies are visited, which ends recursion on
    // cycles. For a cycle A->B->A entered at A, the output is B then A.
    eclasses.add(eclass);
    Collection deps = (Collection) dependencies.get(eclass);
    // A dependency that is not a key has no entry here, but it is still added to the output.
    if(deps != null){
      for(Iterator it = deps.iterator(); it.hasNext(); ){
        EClass depEclass = (EClass) it.next();
        addClassesByDependenciesToResult(depEclass, ordered, eclasses, dependencies);
      }
    }
    // The class is added only after all of its dependencies, which gives the dependencies-first
    // order.
    ordered.add(eclass);
  }

}
