package com.ibm.xmeta.persistence.transformer;

import com.ibm.iis.xmeta.client.extension.ISessionInfo;
import com.ibm.iis.xmeta.util.ForUpdate;
import com.ibm.xmeta.emf.estore.IProxyResolver;
import com.ibm.xmeta.emf.estore.IProxyStrategy;
import com.ibm.xmeta.emf.estore.ProxyStrategyContext;
import com.ibm.xmeta.emf.estore.ProxyStrategyContextReference;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.exception.IdAttributeNotFoundException;
import com.ibm.xmeta.persistence.ObjectTransformerException;
import com.ibm.xmeta.persistence.PersistentEObject;
import com.ibm.xmeta.persistence.PreLoadStatus;
import com.ibm.xmeta.persistence.basic.BasicPersistence;
import com.ibm.xmeta.persistence.basic.BasicPersistenceTransformCache;
import com.ibm.xmeta.persistence.orm.IPersistentEObjectPersistence;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * This object is passed though EObject->PEObject->EObject transformation
 * contexts, and contains information that can be accessed by the transformation
 * context, such as:
 * 
 *  - Ids of objects being transformed
 *  - Xforms
 */
public class ObjectTransformationContext
{
   private static final
   Logger logger_ = Logger.getLogger(ObjectTransformationContext.class.getName());

   
   // An instance of BasicPersistence object.
   private BasicPersistence persistence_;
   
   // A collection of Repository IDs for EObjects that will be stored.
   // This is used (if non-null) in the transformation of references to 
   // determine whether or not a referred EObject exists.
   private Collection<String> ridsToStore_;

   // A stack of maps of EObject RIDs to the list of references in which
   // they participate.
   private Stack<Map<String,List<EReference>>> ridToReferenceListStack_ =
      new Stack<Map<String,List<EReference>>>();
   
   // A Cache of proxy Xforms of EObject->PersistentEObject, and vice-versa.
   private BasicPersistenceTransformCache xformCache_;

   // The proxy strategy being used for this context.
   private IProxyStrategy proxyStrategy_;
   
   // An IProxyResolver that will be set on all IProxies created in the context.
   private IProxyResolver proxyResolver_;
      
   // A map of EObject RIDS to PersistentEObjects that are being transformed.
   // This map is used to ensure the same persistent copy of an object is 
   // used for every instance of it in this context.
   // It is only used when storing.
   private Map<String, PersistentEObject> ridToPObject_;

   // A map of various intermediate objects that are used by persistence
   private Map<String, Object> intermediateObjectMap_ =
      new HashMap<String, Object>();
   
   // A flag indicating whether or not any objects staged for ORM
   // storage should be created 'for update'.  This is used primarily
   // to indicate a pessimistic lock should be acquired when loading
   // objects.  Default value is 'NONE'.
   private ForUpdate forUpdate_ = ForUpdate.NONE;
   
   // A map of EClasses that will be pre-loaded to the status of their
   // current pre-load attempt.
   private Map<EClass,PreLoadStatus> eClassToPreLoadStatus_ =
      new HashMap<EClass,PreLoadStatus>();

   // A map of EClasses to be pre-loaded to the collection of rids to preload
   // during pre-load operations for that EClass.  Used to track rids for 
   // which objects should be pre-loaded in the query.
   private Map<EClass,Collection<String>> eClassToPreLoadRids_ =
      new HashMap<EClass,Collection<String>>();

   // A map of Rids to PersistentEObjects that have been preloaded and are ready
   // to be handed off to the transformer.
   private Map<String,PersistentEObject> preLoadedObjectsMap_ =
      new HashMap<String,PersistentEObject>();
   
   // If transforming a PersistentEObject into an EObject, the context will
   // contain the original PersistentEObject.
   // In addition, any EObject created as a result of the transfom call that
   // is needed in a subsequent transformation call will be added here.
   private Stack<Object> transformationContextStack_ =
      new Stack<Object>();

   // The Proxy Strategy Context for this object.
   private ProxyStrategyContext proxyStrategyContext_ =
      new ProxyStrategyContext();

   // The RIDs of objects whose references have been pushed on the proxy context stack.
   private List<Object> pushedObjects_ =
      new LinkedList<Object>();
   
   // A collection of Rids for any new objects in the context.
   private Collection<String> newRids_;
   
   // The transaction time of this object transformation context.
   private Date date_;

   // The Session Info of this object transformation context.
   private ISessionInfo sessionInfo_;
   
   // A reference to the IPersistentEObjectPersistence implementation that
   // should be used in operations performed during this context.
   private IPersistentEObjectPersistence persistentEObjectPersistence_;

   /*
    * When we're storing objects we store all of the references of those objects.
    * This valiable is a flag controlling whether we should check existence of the
    * references or not.
    * Most of the time the flag will be true, but in some special cases if we know
    * that the references exist we want to skip this check.
    * One of these one special cases is when we're adding references to an
    * existing EObject. In that case we know both the object and the references exist.
    * But: we're sending just a subset of the references in the EReference proxy.
    */
   private boolean checkExistenceOfReferencedObjects_ = true;
   /*
    * Similarly to the previous flag, sometimes when we call
    * IPersistentEObjectPersistence.updateEObject() we don't want to check
    * if all the references exist.
    * In this case, we'll only check the references that were added/removed after the
    * object was fetched.
    */
   private Collection<EObject> referencedObjectsForExistenceCheck_ = null;
   
   /**
    * Constructor, setting initial field values.
    */
   public ObjectTransformationContext(IProxyStrategy proxyStrategy,
                                      BasicPersistenceTransformCache xformCache,
                                      IProxyResolver proxyResolver,
                                      BasicPersistence persistence,
                                      IPersistentEObjectPersistence pobjPersistence,
                                      Date date,
                                      ISessionInfo sessionInfo) {
      proxyStrategy_ = proxyStrategy;
      xformCache_ = xformCache;
      proxyResolver_ = proxyResolver;
      persistence_ = persistence;
      persistentEObjectPersistence_ = pobjPersistence;
      date_ = date;
      sessionInfo_ = sessionInfo;
   }

   /**
    * Retrieve the transaction date of the context
    * 
    * @return the transaction date
    */
   public Date getDate() {
      // The same Date instance given to the constructor; changing it changes this context's
      // transaction date.
      return date_;
   }

   /**
    * Retrieve the session info of the context
    * 
    * @return the session info
    */
   public ISessionInfo getSessionInfo() {
      return sessionInfo_;
   }
   
   /**
    * Pushes an object on the transformation stack.
    * 
    * @param object The object being pushed.
    */
   public void pushObject(Object object) {
      String rid;
      if (object instanceof PersistentEObject) {
         rid = ((PersistentEObject)object).getRepositoryID();
      } else if(object instanceof EObject){
         try {
            rid = EObjectUtils.getEObjectId((EObject)object);
         } catch (IdAttributeNotFoundException e) {
            // Objects without an id attribute use toString as their rid, both here and in
            // popReference; the two must agree for the pop to find its push.
            rid = object.toString();
         }
      } else {
         // Such objects are not stacked at all, so no popObject call should be paired with this
         // push.
         logger_.warning("Not pushing object because not a PersistentEObject or EObject: " + object);
         return;
      }
      // The object goes on the transformation stack even when pushReference below skips the proxy
      // context, so popObject always has a matching entry to pop.
      transformationContextStack_.push(object);
      pushReference(rid);
   }
   
   /**
    * Pops an object off the transformation stack.
    * 
    * @return The object popped.
    */
   public Object popObject() {
      // Pops the transformation stack first; popReference then decides from pushedObjects_ whether
      // a proxy context reference goes with it. Throws EmptyStackException when nothing was
      // pushed.
      Object object = transformationContextStack_.pop();
      popReference(object);
      return object;
   }
   
   /**
    * Determines whether or not the context is currently root.
    * 
    * @return 'true' if the object context stack contains exactly
    * one object.
    */
   public boolean isRoot() {
      // Size 1 means only the outermost object is being transformed; an empty stack is not root.
      return transformationContextStack_.size() == 1;
   }

   /**
    * Returns the Proxy Strategy.
    * 
    * @return The Proxy Strategy.
    */
   public IProxyStrategy getProxyStrategy() {
      return proxyStrategy_;
   }

   /**
    * Sets the Proxy Strategy
    * 
    * @param proxyStrategy The Proxy Strategy.
    */
   public void setProxyStrategy(IProxyStrategy proxyStrategy) {
      this.proxyStrategy_ = proxyStrategy;
   }

   /**
    * Gets the collection of RepositoryIDs for EObjects staged for storage.
    * @return The collection of RIDs for EObjects staged for storage, or 
    * 'null' if not used.
    */
   public Collection<String> getRidsToStore() {
      // null until setRidsToStore is called.
      return this.ridsToStore_;
   }
   
   /**
    * Sets the collection of RepositoryIDs for EObjects staged for storage.
    * @param ridsToStore The collection of RIDs for EObjects staged for storage.
    */
   public void setRidsToStore(Collection<String> ridsToStore) {
      this.ridsToStore_ = ridsToStore;
   }

   /**
    * Returns the xform cache.
    * 
    * @return The xform cache.
    */
   public BasicPersistenceTransformCache getXformCache() {
      return xformCache_;
   }

   /**
    * Gets a map of RepositoryIDs for EObjects to PersistentEObjects.
    * @return The map of RIDs to PersistentEObjects.
    */
   public Map<String, PersistentEObject> getRidToPObject() {
      // null until setRidToPObject is called.
      return ridToPObject_;
   }

   /**
    * Sets a map of RepositoryIDs for EObjects to PersistentEObjects.
    * @param ridToPObject The Map.
    */
   public void setRidToPObject(Map<String, PersistentEObject> ridToPObject) {
      this.ridToPObject_ = ridToPObject;
   }

   /**
    * Access the IProxyResolver for this context's operations.
    * @return The IProxyResolver.
    */
   public IProxyResolver getProxyResolver() {
      return proxyResolver_;
   }
   
   /**
    * Access the Persistence object for this context's operations.
    * @return The Persistence object.
    */
   public BasicPersistence getPersistence() {
      return persistence_;
   }
   
   /**
    * Access the proxy strategy context for this context's operations.
    * 
    * @return The ProxyStrategyContext.
    */
   public ProxyStrategyContext getProxyStrategyContext() {
      return proxyStrategyContext_;
   }
   
   /**
    * Pushes an RID to Reference List map onto the stack.
    * 
    * @param ridToReferenceList The map of RID to Reference.
    */
   public void pushRidToReferenceListMap(Map<String,List<EReference>> ridToReferenceList) {
      // Each push should be matched by popRidToReferenceListMap; pushReference reads only the top
      // map.
      ridToReferenceListStack_.push(ridToReferenceList);
   }
   
   /**
    * Pops the top RID to Reference Map off the stack.
    */
   public void popRidToReferenceListMap() {
      // Throws EmptyStackException on an empty stack.
      ridToReferenceListStack_.pop();
   }
   
   /**
    * Pushes a runtime reference context for an RID onto the proxy context.
    */
   public void pushReference(String rid) {
      // A reference is pushed only when the top map has a non-empty list for the rid. In every
      // other case neither the proxy context nor pushedObjects_ changes, and popReference later
      // finds nothing to pop.
      if ( ridToReferenceListStack_.isEmpty() ) {
         if ( logger_.isLoggable(Level.FINE) ) {
            logger_.fine("Not pushing reference for " + rid + " because the rid to reference stack is empty");
         }
         return;
      }
      // Only the innermost map, the one pushed last through pushRidToReferenceListMap, is
      // consulted.
      Map<String, List<EReference>> ridToReferenceList = ridToReferenceListStack_.peek();
      List<EReference> c = ridToReferenceList.get(rid);
      if (c == null) {
         if ( logger_.isLoggable(Level.FINE) ) {
            logger_.fine("Not pushing reference for " + rid + " because the rid to reference map was not found");
         }
         return;
      }
      if ( c.size() < 1 ) {
         // Nothing to push for an empty reference list.
         if ( logger_.isLoggable(Level.FINE) ) {
            logger_.fine("Not pushing reference for " + rid + " because the rid could not be found in the rid to reference map");
         }
         return;
      }
      if ( c.size() > 1 ) {
         if ( logger_.isLoggable(Level.FINE) ) {
            logger_.fine("Pushing reference for " + rid + ", but there is more than one reference for this rid, so " +
                         "we will just use the first one");
         }
      }
      // With several references for one rid, the first in list order wins.
      EReference eRef = c.iterator().next();
      ProxyStrategyContextReference ref = new ProxyStrategyContextReference(eRef);
      proxyStrategyContext_.pushReference(ref);
      // Recorded so popReference can pair this push with its pop.
      pushedObjects_.add(rid);
      if ( logger_.isLoggable(Level.FINE) ) {
         logger_.fine("Pushing reference for " + rid + ", using reference: " + eRef.getName() );
      }
   }
   
   /**
    * Retrieves the set of RIDs for any new objects in the context.
    * 
    * @return The set of RIDs for any new objects in the context.
    */
   public Collection<String> getNewRids() {
      // null until setNewRids is called.
      return newRids_;
   }
   
   /**
    * Sets the set of RIDs for any new objects in the context.
    * 
    * @param newRids The set of RIDs for any new objects in the context.
    */
   public void setNewRids(Collection<String> newRids) {
      this.newRids_ = newRids;
   }

   /**
    * Accesses the PersistentEObjectPersistence object
    * 
    * @return The PersistentEObjectPersistence object
    */
   public IPersistentEObjectPersistence getPersistentEObjectPersistence() {
      return persistentEObjectPersistence_;
   }
   
   /**
    * Pops a reference context for an EObject or PersistentEObject.
    */
   private void popReference(Object object) {
      // Derives the rid exactly as pushObject does, so the pop finds the entry that push recorded.
      // The else branch can cast to EObject because pushObject only ever stacks PersistentEObjects
      // and EObjects.
      String rid;
      if (object instanceof PersistentEObject) {
         rid = ((PersistentEObject)object).getRepositoryID();
      } else {
         try {
            rid = EObjectUtils.getEObjectId((EObject)object);
         } catch (IdAttributeNotFoundException e) {
            rid = object.toString();
         }
      }
      // lastIndexOf matches the most recent push when the same rid was pushed more than once.
      int index = pushedObjects_.lastIndexOf(rid);
      if ( index != -1 ) {
         // The proxy strategy context is a stack too, so it is popped only when this rid was the
         // last one pushed. Example: with pushed rids [A, B], popping A removes nothing and leaves
         // both references in place.
         if ( index < pushedObjects_.size() - 1 ) {
            if ( logger_.isLoggable(Level.FINE) ) {
               logger_.fine("Not popping reference for " + rid + " because it is in the set of pushed objects but not in the last position");
            }
            // Only the most recently pushed reference can be popped.
            return;
         }
         if ( logger_.isLoggable(Level.FINE) ) {
            logger_.fine("Popping reference for " + rid);
         }
         pushedObjects_.remove(index);
         // Kept in step with pushedObjects_: each entry there stands for exactly one reference
         // pushed on the proxy strategy context.
         proxyStrategyContext_.popReference();
      } else {
         if ( logger_.isLoggable(Level.FINE) ) {
            logger_.fine("Not popping reference for " + rid + " because the pObject is not in the set of pushed objects");
         }
         // Not popping because the object wasn't pushed onto the set
         // of pushed objects with rid.
         return;
      }
   }
   
   /**
    * Gets the map of intermediate objects in this context
    * @return The intermediateObjectMap_ field.
    */
   public Map<String, Object> getIntermediateObjectMap() {
      return intermediateObjectMap_;
   }

   /*
    * When we're storing objects we store all of the references of those objects.
    * This valiable is a flag controlling whether we should check existence of the
    * references or not.
    * Most of the time the flag will be true, but in some special cases if we know
    * that the references exist we want to skip this check.
    * One of these one special cases is when we're adding references to an
    * existing EObject. In that case we know both the object and the references exist.
    * But: we're sending just a subset of the references in the EReference proxy.
    */
   public boolean checkExistenceOfReferencedObjects() {
      return checkExistenceOfReferencedObjects_;
   }

   public void setCheckExistenceOfReferencedObjects(
         boolean checkExistenceOfReferencedObjects) {
      checkExistenceOfReferencedObjects_ = checkExistenceOfReferencedObjects;
   }
   /**
    * Add an EObject to the list of the ones needing to be checked for existence.
    *
    * @param eObject The referenced EObject to check.
    */
   public void addReferencedObjectForExistenceCheck(EObject eObject) {
      // Created lazily; null means no object has been added since the last pop.
      if ( referencedObjectsForExistenceCheck_ == null ) {
         referencedObjectsForExistenceCheck_ = new ArrayList<EObject>();
      }
      referencedObjectsForExistenceCheck_.add(eObject);
   }
   /**
    * Return the list and clear it in one single operation.
    *
    * @return The collected EObjects, or an empty list if none were added.
    */
   public Collection<EObject> popReferencedObjectsForExistenceCheck() {
      // Hands over the collected list and resets the field, so the next add starts a new list and
      // nothing is reported twice.
      Collection<EObject> result = referencedObjectsForExistenceCheck_;
      referencedObjectsForExistenceCheck_ = null;
      if ( result == null ) {
         // The list from Collections.emptyList is immutable; callers must not add to the result.
         result = Collections.emptyList();
      }
      return result;
   }
   /********************* Methods for Loading Persistent Objects **************************/
   
   /*
    * Sets the 'for update' state for PersistentEObjects.
    * @param forUpdate The 'for update' state.
    */
   public void setForUpdate(ForUpdate forUpdate) {
      forUpdate_ = forUpdate;
   }
   
   /**
    * Accesses the 'for update' state for PersistentEObjects.
    * @return The 'for update' state.
    */
   public ForUpdate getForUpdate() {
      return forUpdate_;
   }
   /**
    * Adds an EObject to the set of those being pre-loaded.
    *
    * @param eObject The EObject to pre-load.
    * @throws ObjectTransformerException if the EObject has no id attribute
    */
   public void addPreloadEObject(EObject eObject) throws ObjectTransformerException {
      EClass eClass = eObject.eClass();
      // One rid set per EClass, created on first use.
      Collection<String> preLoadRids = eClassToPreLoadRids_.get(eClass);
      if ( preLoadRids == null ) {
         // A HashSet, so adding the same EObject twice stages its rid once.
         preLoadRids = new HashSet<String>();
         eClassToPreLoadRids_.put(eClass, preLoadRids);
      }
      try {
         // The class entry is created before the id is read, so an EObject without an id attribute
         // still leaves its EClass in getEClassesToPreload, possibly with an empty rid set.
         preLoadRids.add(EObjectUtils.getEObjectId(eObject));
      } catch (IdAttributeNotFoundException e) {
         // The missing id surfaces as the transformer's own exception type.
         throw new ObjectTransformerException(e);
      }
   }
   
   /**
    * Gets the status for pre-loaded (pessimistic lock) objects for the given EClass.
    * @param eClass The EClass for which pre-loaded objects are sought.
    * @return The Status.
    */
   public PreLoadStatus getPreLoadStatus(EClass eClass) {
      // null when no status has been put for the EClass.
      return eClassToPreLoadStatus_.get(eClass);
   }
   
   /**
    * Sets the status for preloaded objects for the given EClass
    * @param eClass The EClass to which the status pertains.
    * @param status The status to associate with the EClass.
    */
   public void putPreLoadStatus(EClass eClass, PreLoadStatus status) {
      eClassToPreLoadStatus_.put(eClass, status);
   }
   
   /**
    * Accessor for the set of EClasses for which objects are staged to be pre-loaded.
    * @return The set of EClasses for which objects are staged to be pre-loaded.
    */
   public Collection<EClass> getEClassesToPreload() {
      // A live view of the map keys; it reflects later addPreloadEObject calls.
      return eClassToPreLoadRids_.keySet();
   }
   
   /**
    * Gets the collection of Rids staged to be preloaded for the given EClass.
    * @param eClass The EClass to which the Rids pertain.
    * @return The Rids.
    */
   public Collection<String> getPreLoadRids(EClass eClass) {
      // null when no EObject of that EClass has been added.
      return eClassToPreLoadRids_.get(eClass);
   }
   
   /**
    * Gets the preloaded object for the given Rid.
    * @param rid The Rid for which the preloaded object is sought.
    * @return The PersistentEObject.
    */
   public PersistentEObject getPreLoadedObject(String rid) {
      return preLoadedObjectsMap_.get(rid);
   }
   
   /**
    * Adds a preloaded object to the map of preloaded objects.
    * @param pObject The object to add.
    */
   public void putPreLoadedObject(PersistentEObject pObject) {
      // Keyed by repository ID; a second object with the same rid replaces the first.
      preLoadedObjectsMap_.put(pObject.getRepositoryID(), pObject);
   }
   
   /**
    * Return the primary connection of the object transformation context
    * @return The Connection object.
    */
   public Connection getConnection() {
      // Delegates to the xform cache, so the connection is the cache's and is not held by this
      // context.
      return xformCache_.getConnection();
   }
}
