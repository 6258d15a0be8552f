/*
 * Finds groups of EMF objects that share the same identity. findDuplicates splits the input by
 * EClass, orders the classes with a dependency sort, and builds a CompositeKey for each object
 * from its EClass, a short string of its identity attributes and a number combined from the
 * internal ids of the objects it references. Keys are collected in a shared hashes map, and each
 * object's key hash is saved in internalIds so that objects referencing it can reuse it.
 * Referenced objects that have no key yet are keyed recursively when first needed. At the end, any
 * bucket holding two or more objects is split by a match comparator into groups of real matches.
 */
package com.ibm.xmeta.identity;

import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.identity.IIdentityProvider;
import com.ibm.iis.xmeta.client.identity.IdentityException;
import com.ibm.iis.xmeta.util.RIDUtils;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.model.XMetaIdentity.IdentityDefinition;
import com.ibm.xmeta.model.XMetaIdentity.ReferencedIdentity;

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
 * Allows processing a set of objects and finding any duplicate (same 
 * identity) objects.
 */
public class IdentityDuplicatesUtil
{
   private static final Logger logger_ = Logger.getLogger(IdentityDuplicatesUtil.class.getName()); 
   /**
    * Hash key for one object. Equality needs the same EClass instance plus equal referenced-object
    * code and local identity string, but only the key's hashCode is kept as the object's internal
    * id, so two unequal keys with colliding hashes give referencing objects the same id.
    */
   static class CompositeKey
   {
      /**
       * Null when the class has no referenced identities; 0 when it has some but none contributed.
       */
      private Integer referencedObjs_;
      private String localIdentity_;
      private EClass eclass_;
      /**
       * Zero means not computed yet, so a key whose real hash is zero is simply recomputed on
       * every call.
       */
      private int hashCode_;
      
      public CompositeKey(Integer referencedObjs, String localIdentity, EClass eclass)
      {
         referencedObjs_ = referencedObjs;
         localIdentity_ = localIdentity;
         eclass_ = eclass;
         hashCode_ = 0;
      }
      
      @Override
      public int hashCode()
      {
         //computed lazily and cached
         if (hashCode_ == 0)
         {
            // localIdentity_ must not be null here. Example: local hash 10 and EClass hash 2 give
            // 10 + 206 = 216; with referencedObjs_ 5 this becomes 216 * 17 + 5 = 3677.
            int code = localIdentity_.hashCode() + eclass_.hashCode() * 103; 
            if (referencedObjs_ != null)
            {
               code = code * 17 + referencedObjs_.intValue(); 
            }
            hashCode_ = code;
         }
         return hashCode_;
      }
      
      public String toString()
      {
         // Used as the bucket name in the FINE duplicate log message.
         StringBuilder sb = new StringBuilder(eclass_.getName());
         sb.append(':').append(localIdentity_);
         return sb.toString();
      }
      
      @Override
      public boolean equals(Object o)
      {
         if (o instanceof CompositeKey)
         {
            CompositeKey ck = (CompositeKey)o;
            // EClass is compared by reference, so keys from different EClass instances never match
            // even with equal names.
            if (eclass_ == ck.eclass_ && 
                XMetaUtils.isEquals(referencedObjs_, ck.referencedObjs_) &&
                XMetaUtils.isEquals(localIdentity_, ck.localIdentity_))
            {
               return true;
            }
         }
         return false;
      }
   }
   
   /**
    * Assumes the objects have had the back-end resolved (and identity attribute
    * set) already.
    */
   public Collection<Collection<EObject>> findDuplicates(IIdentityProvider provider, Collection<EObject> eobjs) throws IdentityException, InvalidUsageException
   {
      Map<EClass, Collection<EObject>> objsByClass = IdentityUtil.partitionByClass(eobjs);
      List<EClass> eclassesOrder = com.ibm.iis.xmeta.client.identity.IdentityDependencyUtil.sortClassesByDependency(objsByClass.keySet(), provider);
      // Each value is either a single EObject or, once a key repeats, a Collection of them (see
      // addToHash).
      Map<CompositeKey, Object> hashes = new HashMap<CompositeKey, Object>(eobjs.size() / 2 + 1);
      Map<EObject, Integer> internalIds = new HashMap<EObject, Integer>(eobjs.size());
      
      for (EClass eclass : eclassesOrder)
      {
         Collection<EObject> coll = objsByClass.get(eclass);
         IdentityDefinition defn = IdentityUtil.getIdentityDefinition(eclass, provider);
         if (defn == null)
         {
            //no identities for this class then the eobjs should have a RID
            if (logger_.isLoggable(Level.FINE))
            {
               logger_.fine("No identities for " + eclass);
            }
            // Without an identity definition, objects are keyed by RID instead of attributes.
            addObjectsWithNoIdentities(coll, internalIds, hashes);
         }
         else
         {
            ReferencedIdentity[] identityReferences = IdentityUtil.getReferencedIdentityComponents(defn);
            EAttribute[] identityAttributes = IdentityUtil.getIdentityAttributes(defn);
            if (logger_.isLoggable(Level.FINE))
            {
               logger_.fine("Hashing " + coll.size() + " " + eclass.getName() + ", " + identityReferences.length + " ReferencedIdentity");
            }
            // With no referenced identities the key has a null referenced part, so only the
            // attribute string and EClass matter.
            if (identityReferences.length == 0)
            {
               //no refs just use attributes
               for(EObject eobj : coll)
               {
                  String localIdentity = IdentityUtil.getAbbrevIdentityString(eobj, identityAttributes);
                  CompositeKey ck = new CompositeKey(null, localIdentity, eclass);
                  addToHash(hashes, ck, eobj);
                  internalIds.put(eobj, ck.hashCode());
               }
            }
            else
            {
               for(EObject eobj : coll)
               {
                  // A referencing object handled earlier may already have keyed this one through
                  // getObjectInternalId; skipping it keeps it from being added to hashes twice.
                  if (internalIds.get(eobj) != null)
                  {
                     //already got it
                     continue;
                  }
                  // Returns 0 rather than null when references exist but are all empty or unset.
                  Integer referencedObjsKey = getReferencedObjectsInternalId(eobj, identityReferences, 
                                                                             internalIds, provider,
                                                                             hashes);
                  String localIdentity = IdentityUtil.getAbbrevIdentityString(eobj, identityAttributes);
                  CompositeKey ck = new CompositeKey(referencedObjsKey, localIdentity, eclass);
                  addToHash(hashes, ck, eobj);
                  internalIds.put(eobj, ck.hashCode());
               }
            }
         }
      }
      
      // Buckets are only candidates; this step confirms matches within each one.
      return getDuplicateResults(provider, hashes);
   }
   
   private static Collection<Collection<EObject>> getDuplicateResults(IIdentityProvider provider,
                                                                  Map<CompositeKey, Object> hashes) throws IdentityException
   {
      com.ibm.iis.xmeta.client.identity.IdentityMatchComparator helper = new com.ibm.iis.xmeta.client.identity.IdentityMatchComparator(provider);
      Collection<Collection<EObject>> result = new ArrayList<Collection<EObject>>();
      for(Map.Entry<CompositeKey, Object> entry : hashes.entrySet())
      {
         Object val = entry.getValue();
         // A bucket still holding a single EObject cannot contain duplicates, so only Collection
         // values are examined.
         if (val instanceof Collection<?>)
         {
            List<EObject> list = new ArrayList<EObject>((Collection<EObject>)val);
            // Each pass takes the first object, compares it with the rest from the end backward,
            // groups the matches and keeps the others for the next pass. Example: [a,b,c,d] where
            // only c matches a gives the group [a,c] and the next list [d,b].
            while (list.size() > 0)
            {
               EObject first = list.get(0);
               List<EObject> toAdd = new ArrayList<EObject>(1);
               toAdd.add(first);
               List<EObject> nextList = new ArrayList<EObject>(1);
               for (int i = list.size() - 1; i > 0; --i)
               {
                  EObject next = list.get(i);
                  if (helper.isMatch(first, next))
                  {
                     toAdd.add(next);
                  }
                  else
                  {
                     nextList.add(next);
                  }
               }
               // A group holding only the first object has no duplicates and is dropped.
               if (toAdd.size() > 1)
               {
                  if (logger_.isLoggable(Level.FINE))
                  {
                     logger_.fine(toAdd.size() + " dups of " + entry.getKey());
                  }
                  result.add(toAdd);
               }
               list = nextList;
            }
         }
      }
      return result;
   }
   
   private void addObjectsWithNoIdentities(Collection<EObject> eobjs, 
                                           Map<EObject, Integer> internalIds,
                                           Map<CompositeKey, Object> hashes) throws InvalidUsageException
   {
      //no identity specified - use RID
      //without it we should treat them as never matching
      for (EObject eobj : eobjs)
      {
         String rid = XMetaUtils.getRid(eobj);
         if (rid == null)
         {
            // An object without a RID is given a new one so that its key still has a local
            // identity.
            rid = RIDUtils.generateNewRidForEObject(eobj);
         }
         CompositeKey ck = new CompositeKey(null, rid, eobj.eClass());
         addToHash(hashes, ck, eobj);
         internalIds.put(eobj, ck.hashCode());
      }
   }
   
   private Integer getReferencedObjectsInternalId(EObject eobj,
                                       ReferencedIdentity[] identityReferences,
                                       Map<EObject, Integer> internalIds,
                                       IIdentityProvider provider,
                                       Map<CompositeKey, Object> hashes) throws IdentityException
   {
      // Combined code of the referenced objects. Every reference in every ReferencedIdentity
      // contributes to it in order.
      int code = 0; //combined hash of the referenced objects
      
      for (ReferencedIdentity ri : identityReferences)
      {        
         Iterator<EReference> it = ri.getEReferences().iterator();
         while (it.hasNext())
         {
            EReference ref = it.next();
            // Multiplying by 7 before each reference makes the result depend on the order of
            // references. Example: contributions x then y give (0 * 7 + x) * 7 + y = 7x + y.
            code *= 7;
            if (ref.isMany())
            {
               Iterator<EObject> targets = ((List<EObject>)eobj.eGet(ref)).iterator();
               // The reference's own hash is added once, and only when the list has targets.
               // Target ids are then summed, so the order of targets does not change the code.
               if (targets.hasNext())
               {
                  code += ref.hashCode() * 3;
               }
               while (targets.hasNext())
               {
                  EObject target = targets.next();
                  Integer i = getObjectInternalId(target, internalIds,
                                                  provider, hashes);
                  if (i != null)
                  {
                     code += i.intValue();
                  }
               }
            }
            else
            {
               // A null target gives a null id, so an unset reference adds nothing, not even its
               // own hash.
               EObject target = (EObject)eobj.eGet(ref);
               Integer i = getObjectInternalId(target, internalIds,
                                               provider, hashes);
               if (i != null)
               {
                  code += ref.hashCode() * 3 + i.intValue();
               }
            }
         }
      }
      return code;
   }
   
   private Integer getObjectInternalId(EObject eobj,
                                    Map<EObject, Integer> internalIds,
                                    IIdentityProvider provider,
                                    Map<CompositeKey, Object> hashes
                                    ) throws IdentityException
   {
      // Null references contribute nothing to the caller's code.
      if (eobj == null)
      {
         return null;
      }
      // Objects keyed earlier, in their class loop or through an earlier recursion, return their
      // stored id without being rehashed.
      Integer i = internalIds.get(eobj);
      if (i != null)
      {
         return i;
      }
      
      // The definition comes from the provider for this object, and its referenced objects are
      // keyed recursively through getReferencedObjectsInternalId before this key can be built.
      IdentityDefinition defn = provider.getIdentityDefinition(eobj); 
      ReferencedIdentity[] identityReferences = IdentityUtil.getReferencedIdentityComponents(defn);      
      EAttribute[] identityAttributes = IdentityUtil.getIdentityAttributes(defn);
      Integer referencedObjsKey = getReferencedObjectsInternalId(eobj, identityReferences, 
                                                  internalIds, provider,
                                                  hashes);
      String localIdentity = IdentityUtil.getAbbrevIdentityString(eobj, identityAttributes);
      CompositeKey ck = new CompositeKey(referencedObjsKey, localIdentity, eobj.eClass());
      //add dups to hash
      addToHash(hashes, ck, eobj);
      int objCode = ck.hashCode();
      internalIds.put(eobj, objCode);
      return objCode;
   }
   
   private static void addToHash(Map<CompositeKey, Object> hashes, CompositeKey key, EObject eobj)
   {
      // One object is stored directly. A second object with an equal key turns the value into a
      // list, and later ones are appended to that list.
      Object val = hashes.get(key);
      if (val == null)
      {
         hashes.put(key, eobj);
      }
      else if (val instanceof EObject)
      {
         Collection<EObject> coll = new ArrayList<EObject>(2);
         coll.add((EObject)val);
         coll.add(eobj);
         hashes.put(key, coll);
      }
      else
      {
         Collection<EObject> coll = (Collection<EObject>)val;
         coll.add(eobj);
      }
   }
}
