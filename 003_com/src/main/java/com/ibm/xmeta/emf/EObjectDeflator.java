/*
 * Turns in-memory EObjects back into proxies. After the options are checked, a candidate set is
 * gathered; then each store-backed candidate that has an id has its attributes cleared, its
 * references and container link removed, and its store given the resolver, proxy strategy and
 * for-update option before it is marked PROXY. With ROOT_ONLY only the given objects are
 * candidates; otherwise their contained objects are added too. The candidate set is shared through
 * a context so that reference removal can tell which neighbours will be deflated as well.
 */
package com.ibm.xmeta.emf;

import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.option.DeflationStrategy;
import com.ibm.xmeta.emf.estore.XMetaEStoreEObjectImpl;
import com.ibm.xmeta.emf.estore.XMetaEStoreImpl;
import com.ibm.xmeta.emf.estore.XMetaEStoreState;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.exception.IdAttributeNotFoundException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * Utility class that contains various methods for deflating EObjects
 */
public final class EObjectDeflator {

   private EObjectDeflator() { }
   
   
   /**
    * Carries the options and the candidate set through one deflate call; the set is only read
    * during reference checks, never changed.
    */
   private static class DeflationContext {
      private InternalDeflateOptions options_;
      private Set<EObject> deflationCandidates_;
      
      public DeflationContext(InternalDeflateOptions options, Set<EObject> deflationCandidates) {
         options_ = options;
         deflationCandidates_ = deflationCandidates;
      }
      
      public Set<EObject> getDeflationCandidates() {
         return deflationCandidates_;
      }
      
      public InternalDeflateOptions getOptions() {
         return options_;
      }
   }
   
   /**
    * Deflates the objects in the specified collection with
    * regards to the specified options.
    * 
    * @param eObjects
    * @param options
    * @throws InvalidParameterException
    */
   public static void deflate(
         Collection<? extends EObject> eObjects, 
         InternalDeflateOptions options) throws InvalidParameterException {
      
      // Both checks run before any object is touched, so rejected options leave every object as it
      // was.
      if (options == null) {
         throw new InvalidParameterException("options argument cannot be null");
      } 
      
      if (options.getProxyResolver() == null) {
         throw new InvalidParameterException("Proxy resolver option cannot be null");
      }
      
      Set<EObject> deflationSet = getDeflationSet(eObjects, options);
      DeflationContext context = new DeflationContext(options, deflationSet);
      
      deflate_(context);
   }
   
   /**
    * Candidates that are not XMetaEStoreEObjectImpl are skipped.
    */
   private static void deflate_(DeflationContext context) {
      // The candidates live in a HashSet, so the order in which objects are deflated is not fixed.
      Iterator<EObject> it = context.getDeflationCandidates().iterator();
      
      while (it.hasNext()) {
         EObject deflationCandidate = it.next();
         if (deflationCandidate instanceof XMetaEStoreEObjectImpl) {
            doDeflation(context, (XMetaEStoreEObjectImpl)deflationCandidate);
         }
      }
   }
   
   private static void doDeflation(DeflationContext context, XMetaEStoreEObjectImpl deflationCandidate) {
      // Objects whose store is not the XMeta store, or whose id is missing or cannot be found, are
      // left unchanged.
      if (deflationCandidate != null && deflationCandidate.eStore() instanceof XMetaEStoreImpl) {
         String rid = null;
         
         try {
            rid = EObjectUtils.getEObjectId(deflationCandidate);
         } 
         catch (IdAttributeNotFoundException e) { }
         
         if (rid == null) {
            return;
         }
            
         //*****************************************
         // order of operation is important!!!!
         //*****************************************
         deflationCandidate.setState(XMetaEStoreState.DEFLATING);
         // The clears and unlinks below run while the object is DEFLATING; it becomes PROXY only
         // in setupProxy, after every feature has been emptied.
         clearAttributes(deflationCandidate);
         disconnectReferences(context, deflationCandidate);
         setupProxy(context, deflationCandidate, rid);
      }
   }
   
   private static void setupProxy(DeflationContext context, XMetaEStoreEObjectImpl deflationCandidate, String rid) {
      // The store keeps the resolver and strategy for this proxy; the object's id becomes the
      // owner URI only when none was set already.
      XMetaEStoreImpl eStore = deflationCandidate.getXMetaEStore();
      eStore.setProxyResolver(context.getOptions().getProxyResolver());
      eStore.setProxyStrategy(context.getOptions().getProxyStrategy());
      eStore.setInflateForUpdate(context.getOptions().getForUpdateOption());
      
      if (eStore.getOwnerURI() == null) {
         eStore.setOwnerURI(rid);
      }
      
      deflationCandidate.setState(XMetaEStoreState.PROXY);
   }
   
   private static Set<EObject> getDeflationSet(Collection<? extends EObject> objects, InternalDeflateOptions options) {
      // ROOT_ONLY copies just the given objects; any other strategy adds what
      // getAllContainedObjects returns for each root, and duplicates collapse in the set.
      if (options.getDeflationStrategy() == DeflationStrategy.ROOT_ONLY) {
         return new HashSet<EObject>(objects);
      } 
         
      HashSet<EObject> deflationSet = new HashSet<EObject>(objects.size());
      Iterator<? extends EObject> it = objects.iterator();
         
      while (it.hasNext()) {
         deflationSet.addAll(EObjectUtils.getAllContainedObjects(it.next(), false, null, true));
      }
         
      return deflationSet;
   }
   
   private static void clearAttributes(EObject deflationCandidate) {
      // Every attribute, inherited ones included, is set to null.
      Iterator<EAttribute> it = deflationCandidate.eClass().getEAllAttributes().iterator();
      
      while (it.hasNext()) {
         EAttribute eAttribute = it.next();
         deflationCandidate.eSet(eAttribute, null);
      }
   }
   
   private static void disconnectReferences(DeflationContext context, XMetaEStoreEObjectImpl deflationCandidate) {
      Iterator<EReference> it = deflationCandidate.eClass().getEAllReferences().iterator();
      
      while (it.hasNext()) {
         EReference eReference = it.next();
         Object refValue = deflationCandidate.eGet(eReference);
         
         if (refValue != null) {
            
            if (eReference.isMany()) {
               // The list is copied because disconnectReference removes elements from the live
               // list, which would otherwise disturb this iteration.
               List<EObject> referencedObjects = new ArrayList<EObject>((List<EObject>)refValue);
               
               Iterator<EObject> it2 = referencedObjects.iterator();
               while (it2.hasNext()) {
                  disconnectReference(context, deflationCandidate, eReference, it2.next());
               }
            }
            
            else {
               disconnectReference(context, deflationCandidate, eReference, (EObject)refValue);
            }
         }
      }
      
      // The container link is handled last, after the object's own references.
      disconnectEContainer(context, deflationCandidate);
   }
   
   private static void disconnectEContainer(
         DeflationContext context, 
         XMetaEStoreEObjectImpl deflationCandidate) {
      
      if (deflationCandidate.eContainer() != null) {
         EObject container = deflationCandidate.eContainer();
         // For a contained object the containing feature is the containment reference on the
         // container that holds it.
         EReference containerReference = (EReference)deflationCandidate.eContainingFeature();
         
         XMetaEStoreState savedState = null;
         // A proxy container is put in INFLATING only for the removal, and its previous state is
         // restored afterwards.
         if (EObjectUtils.isProxy(container)) {
            savedState = ((XMetaEStoreEObjectImpl)container).setState(XMetaEStoreState.INFLATING);
         }
         
         disconnectReference(context, container, containerReference, deflationCandidate);
         
         if (savedState != null) {
            ((XMetaEStoreEObjectImpl)container).setState(savedState);
         }
      }
   }
   
   

   @SuppressWarnings("unchecked")
   private static void disconnectReference(
         DeflationContext context, 
         EObject deflationCandidate, 
         EReference reference, 
         EObject referencedObject) {
      
      if (referenceCanBeDisconnected(context, reference, referencedObject)) {
         XMetaEStoreState savedState = null;
         // Proxies on a two-way reference, and any contained target, are put in DEFLATING while
         // the link is removed, and their earlier state is restored afterwards.
         if ((EObjectUtils.isProxy(referencedObject) && reference.getEOpposite() != null) || 
               reference.isContainment()) {
            savedState = ((XMetaEStoreEObjectImpl)referencedObject).setState(XMetaEStoreState.DEFLATING);
         }
         
         // A many-valued reference loses just this element, while a single-valued one is set to
         // null.
         if (reference.isMany()) {
            ((List<EObject>)deflationCandidate.eGet(reference)).remove(referencedObject);
         } else {
            deflationCandidate.eSet(reference, null);
         }
         
         if (savedState != null) {
            ((XMetaEStoreEObjectImpl)referencedObject).setState(savedState);
         }
      } 
   }
   
   /**
    * A link may be cut when the target is a proxy, when the reference is one-way and not
    * containment, or when the target is itself being deflated. Example: a containment reference to
    * a non-proxy object outside the candidate set is kept.
    */
   private static boolean referenceCanBeDisconnected(DeflationContext context, EReference eReference, EObject referencedObject) {
      boolean result = false;
      
      if (EObjectUtils.isProxy(referencedObject)) {
         result = true;
      } 
      
      else if (eReference.getEOpposite() == null && !eReference.isContainment()) {
         // We can disconnect this reference because it has no opposite and
         // it does not own the content of the referenced object
         result = true;
      }
      
      else if (context.getDeflationCandidates().contains(referencedObject)) {
         // The referenced object will be deflated so it can be disconnected
         result = true;
      }
      
      return result;
   }
}
