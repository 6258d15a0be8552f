/*
 * Works out, for a class, which unidirectional references to it carry the DELETE_ON_INVERSE
 * cascade rule, and caches the answer. The results sit in two static maps shared by every
 * instance, keyed by package and class name. The subclass-inclusive set is computed from the ORM
 * registry's unidirectional references and the instance's rule provider. The exact-class set is
 * derived from it by keeping only references whose target type has the same key. Because keys hold
 * no provider, a cached entry filled through one instance is returned to all instances until
 * clearCache runs.
 */
package com.ibm.xmeta.pm.delete;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.util.PackageAndClassName;
import com.ibm.xmeta.crud.delete.DeleteRuleProviderException;
import com.ibm.xmeta.crud.delete.DeleteRuleType;
import com.ibm.xmeta.crud.delete.DeleteRuleUtil;
import com.ibm.xmeta.crud.delete.IDeleteRuleProvider;
import com.ibm.xmeta.crud.delete.IInverseCascadeReferenceFinder;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.pm.orm.impl.OrmModelRegistry;
import com.ibm.xmeta.pm.util.UnidirectionalRefsUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;

public class InverseCascadeReferenceFinder implements IInverseCascadeReferenceFinder
{
   /**
    * Guarded by synchronizing on the map itself. Values are returned to callers directly, and an
    * empty result is stored as Collections.emptySet.
    */
   private static Map<PackageAndClassName, Set<EReference>> inverseCascadeReferenceCache_ = new HashMap<PackageAndClassName, Set<EReference>>();
   
   private static Map<PackageAndClassName, Set<EReference>> inverseCascadeReferenceCacheWithoutSubclasses_ = new HashMap<PackageAndClassName, Set<EReference>>();

   private IDeleteRuleProvider deleteRuleProvider_;

   public InverseCascadeReferenceFinder(IDeleteRuleProvider drp)
   {
      deleteRuleProvider_ = drp;
   }

   /**
    * Lookup and insert are separate locked blocks, with the computation outside any lock. Two
    * threads may both compute the same set; the first one stored stays cached, and a later thread
    * returns its own equal set without replacing the cached one.
    */
   public Set<EReference> findInverseCascadeReferencesToEClassButNotItsSubclasses(EClass eClass) throws ServiceException, DeleteRuleProviderException
   {
      Set<EReference> result = null;
      
      PackageAndClassName key = new PackageAndClassName(eClass);
      
      synchronized (inverseCascadeReferenceCacheWithoutSubclasses_)
      {
         result = inverseCascadeReferenceCacheWithoutSubclasses_.get(key);
      }
      
      if (result != null)
      {
         return result;
      }
      
      Set<EReference> resultWithSubclasses = findInverseCascadeReferencesToEClassOrItsSubclasses(eClass);
      
      // An empty inclusive set is Collections.emptySet, so it is reused and cached as is. A
      // non-empty set that matches nothing gives an empty HashSet instead.
      if (resultWithSubclasses.size() == 0)
      {
         result = resultWithSubclasses;
      }
      else
      {
         //keep only the references whose target class matches exactly, not its subclasses
         result = new HashSet<EReference>();
         for (EReference ref : resultWithSubclasses)
         {
            EClass refTargetEClass = EObjectUtils.getType(ref);
            PackageAndClassName compareKey = new PackageAndClassName(refTargetEClass);
            
            // Classes are compared by package and class name, not by object identity. A reference
            // whose target is a subclass of eClass has a different key and is left out.
            if (compareKey.equals(key))
            {
               result.add(ref);
            }
         }
      }
      
      synchronized (inverseCascadeReferenceCacheWithoutSubclasses_)
      {
         Set<EReference> foundReferences = inverseCascadeReferenceCacheWithoutSubclasses_.get(key);
         if (foundReferences == null)
         {
            inverseCascadeReferenceCacheWithoutSubclasses_.put(key, result);
         }
      }
      
      return result;
   }
   
   public Set<EReference> findInverseCascadeReferencesToEClassOrItsSubclasses(EClass eClass) throws ServiceException, DeleteRuleProviderException
   {
      Set<EReference> result = null;
      
      PackageAndClassName key = new PackageAndClassName(eClass);
      
      synchronized (inverseCascadeReferenceCache_)
      {
         result = inverseCascadeReferenceCache_.get(key);
      }
      
      if (result != null)
      {
         return result;
      }
      
      result = new HashSet<EReference>();
      UnidirectionalRefsUtil unidirectionalRefsUtil = OrmModelRegistry.getInstance().getUnidirectionalRefsUtil();

      Collection<EReference> referencesToEClass;
      try
      {
      	// Any failure while collecting the references is rethrown wrapped in a
      	// DeleteRuleProviderException.
      	referencesToEClass = unidirectionalRefsUtil.getUnidirectionalEReferences(eClass);
      }
      catch (Exception e)
      {
      	throw new DeleteRuleProviderException(e);
      }
      
      for (EReference nextReference : referencesToEClass)
      {
         if (DeleteRuleUtil.isCascade(nextReference, deleteRuleProvider_,
                                      DeleteRuleType.DELETE_ON_INVERSE))
         {
            result.add(nextReference);
         }
      }
      
      // An empty result becomes Collections.emptySet, so callers holding it cannot add to the
      // cached entry.
      if (result.size() == 0)
      {
         result = Collections.emptySet();
      }
      
      synchronized (inverseCascadeReferenceCache_)
      {
         Set<EReference> foundReferences = inverseCascadeReferenceCache_.get(key);
         if (foundReferences == null)
         {
            inverseCascadeReferenceCache_.put(key, result);
         }
      }

      return result;
   }
   
   /**
    * Clears the two caches one after the other under their own locks. The clear is not atomic
    * across both, so a concurrent lookup can see one cache cleared and the other not yet cleared.
    */
   public void clearCache()
   {
      synchronized (inverseCascadeReferenceCache_)
      {
         inverseCascadeReferenceCache_.clear();
      }
      synchronized (inverseCascadeReferenceCacheWithoutSubclasses_)
      {
         inverseCascadeReferenceCacheWithoutSubclasses_.clear();
      }
   }
}
