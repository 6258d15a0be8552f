package com.melreza.xmeta.identity.impl.util;

import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.identity.IIdentityProvider;
import com.ibm.iis.xmeta.client.identity.IdentityException;
import com.ibm.xmeta.identity.IdentityUtil;
import com.ibm.xmeta.model.XMetaIdentity.IdentityDefinition;
import com.ibm.xmeta.model.XMetaIdentity.ReferencedIdentity;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.iis.xmeta.util.RIDUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * Helper class to find duplicate records within a given collection of records.
 */
public class IdentityDuplicatesUtil
{
  private static final Logger logger_ = Logger.getLogger(IdentityDuplicatesUtil.class.getName());

  /** Composite key produces a hashcode based on the object definition. */
  static class CompositeKey
  {
    /**
     * A null value means no referenced objects were considered. This differs from a key holding 0,
     * which means references were considered but contributed nothing.
     */
    private Integer referencedObjs_;
    private String localIdentity_;
    private EClass eclass_;
    private int hashCode_;

    public CompositeKey(Integer referencedObjs, String localIdentity, EClass eclass){
      referencedObjs_ = referencedObjs;
      localIdentity_ = localIdentity;
      eclass_ = eclass;
      hashCode_ = 0;
    }

    public int hashCode(){
      // Zero means not yet computed. localIdentity_ must be non-null here even though equals
      // allows null.
      if(hashCode_ == 0){
        int code = localIdentity_.hashCode() + (eclass_.hashCode() * 103);
        if(referencedObjs_ != null){
          code = (code * 17) + referencedObjs_.intValue();
        }
        hashCode_ = code;
      }
      return hashCode_;
    }

    public String toString(){
      StringBuilder sb = new StringBuilder(eclass_.getName());
      sb.append(':').append(localIdentity_);

      return sb.toString();
    }

    public boolean equals(Object o){
      if(o instanceof CompositeKey){
        CompositeKey ck = (CompositeKey) o;

        // The EClass is compared by identity, so classes with the same name from different
        // EPackage instances never match.
        if(eclass_ == ck.eclass_ &&
           isNullableEquals(referencedObjs_, ck.referencedObjs_) &&
           isNullableEquals(localIdentity_, ck.localIdentity_))
        {
          return true;
        }
      }
      return false;
    }
  }


  /** Return true if both objects are null, or they are both non-null and o1.equals(o2) returns true. */
  private static boolean isNullableEquals(Object o1, Object o2){
    if(o1==null){
      return o2==null;
    }
    return o1.equals(o2);
  }

  /**
   * Find duplicates in the given collection of EObjects.
   * An object is only added to the result collection if it has the same composite key
   * as another object and the identity match comparator considers the two a match.
   *
   * The given eobject collection is split based on EClass and these groups are
   * processed separately to look for duplicates.  Each collection in the result-set
   * contains a set of objects belonging to the same EClass.
   *
   * @param provider identity provider for EObjects
   * @param eobjs collection of 1 or more eobjects to process
   * @return collection of Collections, each containing EObjects considered duplicate
   * @throws IdentityException
   */
  public Collection<Collection<EObject>> findDuplicates(IIdentityProvider provider, Collection<EObject> eobjs)
                                                               throws IdentityException, InvalidUsageException
  {
    //group objects by EClass.
    Map objsByClass = IdentityUtil.partitionByClass(eobjs);
    //determine which eclasses appear first in dependency tree to ensure they are
    //encoded first.
    List eclassesOrder = IdentityDependencyUtil.sortClassesByDependency(objsByClass.keySet(),
                                                                        provider);
    //initially track EObjects in collection hashed by composite key:
    //  key will be a CompositeKey and value will be first EObject with
    //  that hash, or Collection of EObjects if multiple found.
    Map hashes = new HashMap(eobjs.size() / 2 + 1);
    //keep map of internal ids so referenced object's internal ids can
    //be included in the hashcode values for an object.
    Map internalIds = new HashMap(eobjs.size());

    // Classes are walked dependencies first, so referenced objects usually have internal ids
    // before their referrers are keyed. Otherwise getObjectInternalId computes the id on demand.
    for(Iterator eit = eclassesOrder.iterator(); eit.hasNext(); ){
      EClass eclass = (EClass) eit.next();
      Collection coll = (Collection) objsByClass.get(eclass);

      IdentityDefinition defn = IdentityUtil.getIdentityDefinition(eclass, provider);
      if(defn == null){
        if(logger_.isLoggable(Level.FINE)) logger_.fine("No identities for "+eclass);
        addObjectsWithNoIdentities(coll, internalIds, hashes);
        continue;  //no definitions, go to the next class.
      }
      ReferencedIdentity[] identityReferences = IdentityUtil.getReferencedIdentityComponents(defn);
      EAttribute[] identityAttributes = IdentityUtil.getIdentityAttributes(defn);
      if(logger_.isLoggable(Level.FINE)){
        logger_.fine("Hashing "+coll.size()+" "+eclass.getName()+", "+identityReferences.length+
                     " ReferencedIdentity");
      }

      if(identityReferences.length == 0){
        //no references, just process this group in simple non-recursive loop.
        for(Iterator it = coll.iterator(); it.hasNext(); ){
          EObject eobj = (EObject) it.next();

          String localIdentity = IdentityUtil.getAbbrevIdentityString(eobj, identityAttributes);
          //no referenced objects int id.
          CompositeKey ck = new CompositeKey(null, localIdentity, eclass);

          addToHash(hashes, ck, eobj);
          // The key's hash doubles as the object's internal id, which is later folded into the
          // keys of objects that reference it.
          internalIds.put(eobj, ck.hashCode());
        }
      }else{
        for(Iterator it = coll.iterator(); it.hasNext(); ){
          EObject eobj = (EObject) it.next();

          // The object was already added to hashes when it was reached through a reference. Adding
          // it again would put it twice in its bucket.
          if(internalIds.get(eobj) != null){
            //already processed as part of another EObject's identity references.
            continue;
          }

          //new object not in hash, get the referenced objects ids.
          //note this function also adds any new objects found based on references.
          Integer referencedObjsKey = getReferencedObjectsInternalId(eobj, identityReferences,
                                                                     internalIds, provider, hashes);
          String localIdentity = IdentityUtil.getAbbrevIdentityString(eobj, identityAttributes);

          CompositeKey ck = new CompositeKey(referencedObjsKey, localIdentity, eclass);
          addToHash(hashes, ck, eobj);
          internalIds.put(eobj, ck.hashCode());
        }
      }
    }

    // Equal keys only mark candidates. Whether objects are duplicates is decided by
    // IdentityMatchComparator.
    return getDuplicateResults(provider, hashes);
  }


  /**
   * Process the given hash map by comparing all EObject values that are
   * indexed by the same hashcode.  If the objects are duplicates, they
   * are added to the result.
   *
   * @param provider identity provider for EObjects
   * @param hashes hash map of EObjects by composite key
   * @return collection of collections representing dup groups
   * @throws IdentityException
   */
  private static Collection getDuplicateResults(IIdentityProvider provider, Map hashes)
                                                                         throws IdentityException
  {
    //now process dups in each collection
    IdentityMatchComparator helper = new IdentityMatchComparator(provider);
    Collection result = new ArrayList();
    for(Iterator hit = hashes.entrySet().iterator(); hit.hasNext(); ){
      Map.Entry entry = (Map.Entry) hit.next();
      Object val = entry.getValue();
      // A bucket becomes a Collection only when addToHash saw a second object with an equal key.
      if(!(val instanceof Collection)){
        //single object stored for this key, no duplicates.
        continue;
      }

      List list, nextList;
      // Each pass takes the first remaining object, pulls out everything matching it, and repeats
      // on the rest. Matching is against that first object only, not transitive. For [a,b,c,d]
      // where only c matches a, the group is [a,c] and the next pass runs on [d,b].
      for(list = new ArrayList((Collection) val); list.size() > 0; list = nextList){
        EObject first = (EObject) list.get(0);
        List toAdd = new ArrayList(1);
        toAdd.add(first);
        nextList = new ArrayList(1);
        for(int i=list.size()-1; i>0; --i){
          EObject next = (EObject) list.get(i);
          if(helper.isMatch(first, next)){
            toAdd.add(next);
          }else{
            nextList.add(next);
          }
        }
        // A first object with no match is dropped, so groups of one are never reported.
        if(toAdd.size()>1){
          if(logger_.isLoggable(Level.FINE)) logger_.fine(toAdd.size()+" dups of "+entry.getKey());
          result.add(toAdd);
        }
      }
    }
    return result;
  }


  /**
   * Process and add the given collection of objects which do not have any
   * identity definitions into the hash table directly.  These objects
   * never include referenced objects in the hashcode since they are not
   * defined in any identity definitions.
   *
   * Note for these kinds of objects, the rid is always used for the local identity.
   *
   * @param eobjs objects with no identity references
   * @param internalIds map of EObject internal ids (hashcode values)
   * @param hashes map of composite keys with EObject value
   * @throws InvalidUsageException
   */
  private void addObjectsWithNoIdentities(Collection eobjs,
                                          Map internalIds,
                                          Map hashes)
                                                   throws InvalidUsageException
  {
    //no definitions, just use the rid for hash/equals:
    for(Iterator it = eobjs.iterator(); it.hasNext(); ){
      EObject eobj = (EObject) it.next();

      //must always use rid for hashcode and existence test and must never
      //try to factor in referenced objects.
      String rid = XMetaUtils.getRid(eobj);
      // Objects of a class with no definition are keyed by rid alone, so only objects sharing a
      // rid land in one bucket.
      if(rid == null){
        //no rid set, generate one.
        rid = RIDUtils.generateNewRidForEObject(eobj);
      }

      CompositeKey ck = new CompositeKey(null, rid, eobj.eClass());
      addToHash(hashes, ck, eobj);
      internalIds.put(eobj, ck.hashCode());
    }
  }


  /**
   * Process EObject collection and factor in hashcode values based on the
   * referenced objects contributing the identity definition for the EObject.
   * For example, if an EObject matches based on another EObject(s), the hashcode
   * value is calculated based on the other objects' internal hashcode values
   * (which are calculated using the same logic in this method).
   *
   * If a reference is encountered that is not already in the map (by internal
   * identity key), it is processed recursively before it is factored into the
   * parent object's internal key.  This guarantees that the internal key value
   * is the same for two objects which are considered duplicates.
   *
   * @param eobj EObject being processed based on its identity definition's references
   * @param identityReferences references that identify the EObject
   * @param internalIds map of EObject internal ids (hashcode values)
   * @param provider identity provider for EObject
   * @param hashes hash table of EObjects (used to add previously unknown objects)
   * @return internal id for the EObject's referenced objects
   * @throws IdentityException
   */
  private Integer getReferencedObjectsInternalId(EObject eobj,
                                                 ReferencedIdentity[] identityReferences,
                                                 Map internalIds,
                                                 IIdentityProvider provider,
                                                 Map hashes)
                                                         throws IdentityException
  {
    // The result depends on the order of references in the definition, but not on the order of
    // targets within a list. Int overflow wraps, which is harmless for a hash.
    int code = 0;
    for(int i=0; i<identityReferences.length; ++i){
      ReferencedIdentity ri = identityReferences[i];

      for(Iterator ferit=ri.getEReferences().iterator(); ferit.hasNext(); ){
        EReference ref = (EReference) ferit.next();
        //multiply by a prime before adding this reference's contribution.
        code *= 7;
        if(ref.isMany()){
          List targets = (List) eobj.eGet(ref);
          Iterator lit = targets.iterator();
          // The reference hash is added only for a non-empty list, so an empty list and an unset
          // single reference contribute the same.
          if(lit.hasNext()){
            code += ref.hashCode()*3;
          }
          while(lit.hasNext()){
            EObject target = (EObject) lit.next();
            Integer i2 = getObjectInternalId(target, internalIds, provider, hashes);
            if(i2 != null){
              // Targets are summed, so two objects holding the same targets in a different list
              // order get the same code.
              code += i2.intValue();
            }
          }
        }else{
          EObject target = (EObject) eobj.eGet(ref);
          Integer i2 = getObjectInternalId(target, internalIds, provider, hashes);
          if(i2 != null){
            code += ref.hashCode()*3 + i2.intValue();
          }
        }
      }
    }

    // Never null, even when every reference is empty. This keeps these keys apart from keys built
    // with null.
    return new Integer(code);
  }


  /**
   * Get the internal hash code integer representation for the given eobject.
   * The integer for the given object is based on its local identity
   * attribute values as well as the internal ids of its referenced objects.
   *
   * @param eobj EObject being processed
   * @param internalIds map of EObjects with assigned internal ids (hashcode values)
   * @param provider identity provider for EObjects
   * @param hashes hash table of EObjects (to add previously unknown objects)
   * @return internal id of the given eobject
   * @throws IdentityException
   */
  private Integer getObjectInternalId(EObject eobj,
                                      Map internalIds,
                                      IIdentityProvider provider,
                                      Map hashes)
                                                  throws IdentityException
  {
    // A null target contributes nothing to the referrer's code.
    if(eobj == null) return null;

    Integer i = (Integer) internalIds.get(eobj);
    // Each object is computed once. This also keeps it from being added to hashes a second time.
    if(i != null) return i;

    //object not processed yet.
    //get its definition separately and compute its hash code
    //then add it to the id map and hash map.

    IdentityDefinition defn = provider.getIdentityDefinition(eobj);
    ReferencedIdentity[] identityReferences = IdentityUtil.getReferencedIdentityComponents(defn);
    EAttribute[] identityAttributes = IdentityUtil.getIdentityAttributes(defn);

    Integer referencedObjsKey = getReferencedObjectsInternalId(eobj, identityReferences,
                                                               internalIds, provider, hashes);
    String localIdentity = IdentityUtil.getAbbrevIdentityString(eobj, identityAttributes);

    CompositeKey ck = new CompositeKey(referencedObjsKey, localIdentity, eobj.eClass());

    addToHash(hashes, ck, eobj);
    int objCode = ck.hashCode();
    // The id is recorded only after the object's referenced objects have been computed.
    internalIds.put(eobj, objCode);

    return new Integer(objCode);
  }


  /**
   * Add the given EObject to the hash under the given key value,
   * converting a stored value to a collection for multiple objects if required.
   *
   * @param hashes hash map of EObjects by composite key
   * @param key key of eobject to store
   * @param eobj EObject to store
   */
  private static void addToHash(Map hashes, CompositeKey key, EObject eobj){
    // The stored value is a lone EObject for the first object and an ArrayList from the second on.
    // getDuplicateResults relies on this to skip singletons.
    Object val = hashes.get(key);
    if(val == null){
      hashes.put(key, eobj);
    }else if(val instanceof EObject){
      Collection coll = new ArrayList(2);
      coll.add(val);
      coll.add(eobj);
      hashes.put(key, coll);
    }else{
      Collection coll = (Collection) val;
      coll.add(eobj);
    }
  }

}
