package com.ibm.iis.xmeta.client.identity;

import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.model.XMetaIdentity.IdentityDefinition;
import com.ibm.xmeta.model.XMetaIdentity.ReferencedIdentity;
import com.ibm.xmeta.model.XMetaIdentity.SelectionOp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;

/**
 * Class that assists in determining the order objects need to be retrieved
 * from the repository for resolving identities. Intended to be used by clients
 * that use cached data objects when post-fetch identity resolution can be
 * performed for unidentified composition parts.
 */
public class IdentityDependencyUtil
{
  /**
   * Constructor.
   */
  protected IdentityDependencyUtil() {}

  /**
   * Build the class dependency tree for the identity affinities of the
   * given classes. Reference selections of ALL will result in all referenced
   * classes included in dependency set.
   *
   * @param eclasses The set of Collection of EClass instances for which dependencies
   * will be collected.
   * @param provider The IdentityProvider from which identity definitions will be obtained.
   *
   * @return An array of 2 maps is returned. The first Map's key is the EClass.
   * The value is a set of Collection of EClass instances representing the identity
   * affinities of the key EClass. The second Map's key is an EClass that is in the
   * set of identity affinities, above. The value is the set of EReferences in the
   * key EClass for which the key EClass is an identity affinity. The two maps derived
   * might be useful for resolving the retrieval order dependency and retrieving
   * instances of certain classes from specific relationships of already retrieved objects.
   *
   * @throws IdentityException If unable to resolve an identity definition.
   */
  public static Map[] buildDependencyTree(Collection<EClass> eclasses, IIdentityProvider provider) throws IdentityException
  {
      // This becomes index 0 of the returned array. Every input class gets an entry, which is
      // empty when the class has no identity or no dependency within the input.
      Map<EClass, Collection<EClass>> mapByEclass = new HashMap(); // key=EClass, value=collection of EClass
      Map<EClass, Collection<EReference>> mapByRef = new HashMap(); // key=EClass, value=collection of EReference
      for (EClass eclass : eclasses)
      {
          IdentityDefinition defn = com.ibm.xmeta.identity.IdentityUtil.getIdentityDefinition(eclass, provider);
          if (defn == null) {
              // This is a shared immutable empty list, so callers must not add to lists taken from
              // this map.
              List<EClass> depEclasses = Collections.emptyList();
              mapByEclass.put(eclass, depEclasses);
              continue;
          }
          // It may hold the same class more than once when several references point to it or to
          // its supertype.
          List<EClass> depEclasses = new ArrayList(1);
          ReferencedIdentity[] referencedIdentities = com.ibm.xmeta.identity.IdentityUtil.getReferencedIdentityComponents(defn);
          for (int i = 0; i < referencedIdentities.length; i++) {
              ReferencedIdentity ri = referencedIdentities[i];
              List<EReference> refs = ri.getEReferences();
              for (EReference ref : refs)
              {
                EReference oppRef = ref.getEOpposite();
                EClass refType = EObjectUtils.getType(ref);
                for (EClass cls2 : eclasses)
                {
                  // Only classes in the given collection become dependencies. A reference typed
                  // with a supertype counts every input subclass of it.
                  if (cls2 == refType || refType.isSuperTypeOf(cls2))
                  {
                    // store facts for the purpose of identifying opposite EReference relationship
                    // for which the dependent class is an identity affinity.
                    depEclasses.add(cls2);
                    // The opposite reference is recorded only when the identity has a single
                    // referenced component whose target is unambiguous: one reference, or an XOR
                    // selection among several.
                    if (oppRef != null && referencedIdentities.length == 1 && (refs.size() == 1 || ri.getRefSelection().equals(SelectionOp.XOR))) {
                        // This map is keyed by the referenced dependency class, not by the class
                        // being identified.
                        Collection<EReference> lrefs = (Collection)mapByRef.get(cls2);
                        if (lrefs == null) {
                            lrefs = new ArrayList(1);
                            mapByRef.put(cls2, lrefs);
                        }
                        // Each opposite reference is kept once per class, even when several input
                        // classes lead to it.
                        if (!lrefs.contains(oppRef))
                            lrefs.add(oppRef);
                    }
                  }
                }
              }
          }
          // An empty list is replaced with the shared immutable one, as for classes without a
          // definition.
          if (depEclasses.size() == 0)
              depEclasses = Collections.emptyList();

          mapByEclass.put(eclass, depEclasses);
      }
      return new Map[] { mapByEclass, mapByRef };
  }

  /**
   * Sort the class keys in the given map according to their reference
   * dependencies with other class objects in the map.
   *
   * @param mapByClass Map built by buildDependencyTree()
   *
   * @return List of EClass instances representing independence ordered EClass
   * instances.
   *
   * @see #buildDependencyTree
   */
  public static List<EClass> sortClassesByDependencies(Map<EClass, Collection<EClass>> mapByClass)
  {
      // This is a depth-first post-order: each class is appended after the classes its identity
      // depends on, so retrieving in list order resolves dependencies first. Keys are visited in
      // HashMap order, so independent classes have no fixed relative order.
      List<EClass> result = new ArrayList(mapByClass.size());
      Set<EClass> eclasses = new HashSet(mapByClass.size());
      for (EClass eclass : mapByClass.keySet())
      {
        addClassesByDependenciesToResult(eclass, result, eclasses, mapByClass);
      }
      return result;
  }

  /**
   * Sort the given EClass instances according to the order of independent classes.
   *
   * @param eclasses The given set of EClass instances.
   * @param provider The IdentityProvider from which identity definitions will be obtained.
   *
   * @return List of EClass instances representing independence ordered EClass
   * instances.
   *
   * @throws IdentityException
   *
   * @see #buildDependencyTree
   * @see #sortClassesByDependencies
   */
  public static List<EClass> sortClassesByDependency(Collection<EClass> eclasses, IIdentityProvider provider) throws IdentityException
  {
      Map[] dependencies = buildDependencyTree(eclasses, provider);
      // Only the class dependency map is used; the opposite reference map is discarded.
      List<EClass> eclassOrder = sortClassesByDependencies(dependencies[0]);
      return eclassOrder;
  }

  /**
   * Helper method for the sorting process.
   *
   * @param eclass
   * @param ordered
   * @param eclasses
   * @param dependencies
   */
  private static void addClassesByDependenciesToResult(EClass eclass, List<EClass> ordered, Set<EClass> eclasses, Map<EClass, Collection<EClass>> dependencies)
  {
      // Marking a class before recursing makes cyclic dependencies terminate. Within a cycle, the
      // class reached first is appended after the others.
      if (eclasses.contains(eclass))
      {
      return; // been there, done that
      }
      eclasses.add(eclass);

      Collection<EClass> deps = dependencies.get(eclass);
      // A dependency that is not a key has no entry here, but it is still appended, so the result
      // can hold classes absent from the map's keys.
      if (deps != null)
      for (EClass depEclass : deps)
      {
        addClassesByDependenciesToResult(depEclass, ordered, eclasses, dependencies);
      }
      ordered.add(eclass);
  }

}
