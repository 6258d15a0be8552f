/*
 * Turns reference column values read while loading objects into cached references and into queues
 * of RIDs still to load. Each reference value is recorded in the shared ObjectReferencesCache. The
 * IReferenceTraversalStrategy then decides, from the reference and the current depth, whether its
 * targets go to objectsToLoad_ for full loading, to proxiesToLoad_ for proxies, or to neither.
 * Ordered references take two passes: convertOrderColumnValue first stores the order-column RIDs
 * in the cache, and reconcileOrderedIntermedateTableReference later checks the intermediate-table
 * RIDs against them before calling convertValue. Callers drain the queues through getObjectsToLoad
 * and getProxiesToLoad.
 */
package com.ibm.xmeta.pm.conversion;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.ConstraintViolationException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.data.InconsistentOrderedReferenceException;
import com.ibm.iis.xmeta.client.exception.data.LowerBoundViolationException;
import com.ibm.iis.xmeta.client.exception.data.UnsupportedValueException;
import com.ibm.iis.xmeta.client.exception.data.UpperBoundViolationException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.exception.usage.RIDException;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.pm.load.IReferenceTraversalStrategy;
import com.ibm.xmeta.pm.load.ObjectReferencesCache;
import com.ibm.xmeta.pm.load.impl.SharedStringsPool;
import com.ibm.xmeta.util.id.IRIDResolver;
import com.ibm.xmeta.util.serialization.impl.ser.ReferenceTraversalType;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;

public class RefConverter<TokenType>
{
   private static final Logger logger_ = Logger.getLogger(RefConverter.class.getName());
   /**
    * Template arguments are the ignored target RID, the reference name, the qualified EClass name
    * of the source, and the source RID; it is formatted only when FINE logging is on.
    */
   private static final String ORDERED_RID_IGNORED_MESSAGE =
      "RID {0} stored in _order column for reference {1} on {2}:{3} is missing from the intermediate table and will be ignored.";
   /**
    * Template arguments are "lower" or "upper", the bound, the reference name, the qualified
    * source EClass name, the source RID and the list of target RIDs.
    */
   private static final String BOUND_VIOLATION_MSG_FORMAT =
         "{0} bound of {1} on reference {2} violated by {3}:{4} - target rids={5}";

   private ObjectReferencesCache<TokenType> cache_;
   private SharedStringsPool stringsPool_;
   private IReferenceTraversalStrategy refStrategy_;
   /**
    * Pending RIDs build up across calls and can hold duplicates, since add and addAll on an
    * ArrayList do no checking; the lists are reset only when a getter hands them out.
    */
   private Collection<String> objectsToLoad_;
   private Collection<String> proxiesToLoad_;
   private IRIDResolver ridResolver_;


   public RefConverter(ObjectReferencesCache<TokenType> cache,
         IReferenceTraversalStrategy refStrategy,
         IRIDResolver ridResolver,
         SharedStringsPool stringsPool)
   {
      cache_ = cache;
      refStrategy_ = refStrategy;
      ridResolver_ = ridResolver;
      objectsToLoad_ = new ArrayList<String>();
      proxiesToLoad_ = new ArrayList<String>();
      stringsPool_ = stringsPool;
   }

   public void convertContainerValue(String srcRid, ResultSet rset, int colNum, int currDepth)
         throws SQLException, DataAccessException
   {
      String targetRid = stringsPool_.get(rset.getString(colNum));
      // A null or empty column means the object has no container, so nothing is cached or queued.
      if (targetRid == null || targetRid.length() == 0)
      {
         return;
      }

      // The container link is cached with no opposite reference, unlike cacheObjectReferences,
      // which passes the reference's eOpposite.
      cache_.addObjectContainerReference(srcRid, targetRid, null);

      // Any traversal type other than FULL_OBJECT or PROXY_OBJECT leaves the container cached but
      // not queued.
      ReferenceTraversalType traversalType = refStrategy_.evalEContainer(currDepth);
      if (ReferenceTraversalType.FULL_OBJECT.equals(traversalType))
      {
         if (logger_.isLoggable(Level.FINE))
         {
            logger_.fine("Target of eContainer reference will be created as " +
            "an inflated object - source=" +
            srcRid + " target=" + targetRid);
         }
         objectsToLoad_.add(targetRid);
      }
      else if (ReferenceTraversalType.PROXY_OBJECT.equals(traversalType))
      {
         if (logger_.isLoggable(Level.FINE))
         {
            logger_.fine("Target of eContainer reference will be created as " +
            "a proxy - source=" +
            srcRid + " target=" + targetRid);
         }
         proxiesToLoad_.add(targetRid);
      }
   }

   public void convertOrderColumnValue(String srcRid, ResultSet rset, int colNum, EReference ref)
         throws SQLException, DataAccessException
   {
      List<String> targetRids = getTargetRids(rset, colNum, ref, stringsPool_);
      // Only a non-empty list is stored, so a null order column leaves the cache untouched for
      // this source and reference.
      if (targetRids.size() > 0)
      {
         cache_.addOrderedTargets(srcRid, ref, targetRids);
      }
   }

   /** @return Either a List of RIDs or an empty List - guaranteed to be non-null*/
   public static List<String> getTargetRids(ResultSet rset, int colNum, EReference ref,
         SharedStringsPool stringsPool) throws SQLException
   {
      List<String> targetRids;
      // A many-valued reference holds all its RIDs in one encoded column that ValuesUtil splits; a
      // single-valued one holds one RID, which is pooled and wrapped in a singleton list.
      if (ref.isMany())
      {
         String str = rset.getString(colNum);
         if (str == null)
         {
            // Both emptyList and singletonList are immutable, so callers must not add to or remove
            // from the returned list.
            return Collections.emptyList();
         }
         targetRids = ValuesUtil.convertDbValueToRids(str, stringsPool);
      }
      else
      {
         String str = stringsPool.get(rset.getString(colNum));
         if (str == null)
         {
            return Collections.emptyList();
         }
         targetRids = Collections.singletonList(str);
      }
      return targetRids;
   }

   public void convertValue(String srcRid, EReference ref, List<String> targetRids, int currDepth)
         throws DataAccessException, InvalidUsageException, ServiceException
   {
      // Bounds are checked before the empty test, so an empty or null list still fails a positive
      // lower bound. For example, a lower bound of 1 with no targets throws
      // LowerBoundViolationException.
      checkBoundConstraints(ref, srcRid, targetRids);

      if (targetRids == null || targetRids.size() == 0)
         return;

      // References are cached before the traversal decision queues their targets.
      cacheObjectReferences(srcRid, ref, targetRids);
      evalReferenceTargetTraversal(ref, targetRids, currDepth);
   }

   public void cacheObjectReferences(String srcRid, EReference ref, List<String> targetRids)
      throws DataAccessException, ServiceException
   {
      cache_.addObjectReferences(srcRid, ref, targetRids);
      if (ref.isContainer())
      {
         // A container reference must point at exactly one object. Zero or several targets raise
         // UnsupportedValueException, after the plain references have already been added to the
         // cache on the line above.
         if (targetRids.size() != 1)
            throw new UnsupportedValueException(srcRid, ref.getName(), targetRids.toString());
         String targetRid = targetRids.get(0);
         // In EMF the opposite of a container reference is the containment reference on the
         // container side, and it is recorded with the link.
         cache_.addObjectContainerReference(srcRid, targetRid, ref.getEOpposite());
      }
   }

   private void evalReferenceTargetTraversal(EReference ref, List<String> targetRids, int currDepth)
   {
      // Unlike convertContainerValue, the strategy here receives the reference as well as the
      // depth.
      ReferenceTraversalType traversalType = refStrategy_.evalReference(ref, currDepth);
      if (ReferenceTraversalType.FULL_OBJECT.equals(traversalType))
      {
         if (logger_.isLoggable(Level.FINE))
         {
            logger_.fine("Targets of reference " + ref.getName() + " " +
            "will be created as inflated objects: " +
            targetRids);
         }
         objectsToLoad_.addAll(targetRids);
      }
      else if (ReferenceTraversalType.PROXY_OBJECT.equals(traversalType))
      {
         if (logger_.isLoggable(Level.FINE))
         {
            logger_.fine("Targets of reference " + ref.getName() + " " +
            "will be created as proxies: " +
            targetRids);
         }
         proxiesToLoad_.addAll(targetRids);
      }
   }

   public Collection<String> getObjectsToLoad()
   {
      // A fresh list is swapped in rather than the old one being cleared, so the returned
      // collection stays intact while later conversions fill the new one.
      Collection<String> result = objectsToLoad_;
      objectsToLoad_ = new ArrayList<String>();
      return result;
   }

   public Collection<String> getProxiesToLoad()
   {
      Collection<String> result = proxiesToLoad_;
      // Same hand-over as getObjectsToLoad, applied to the proxy queue.
      proxiesToLoad_ = new ArrayList<String>();
      return result;
   }

   public void reconcileOrderedIntermedateTableReference(String srcRid, EReference ref,
         Collection<String> intermediateTableRids, int currDepth)
      throws DataAccessException, InvalidUsageException, ServiceException
   {
      // These are the RIDs stored earlier by convertOrderColumnValue. The order column decides
      // sequence and the intermediate table decides membership.
      List<String> orderedRids = cache_.getOrderedTargets(srcRid, ref);

      // Only counts are compared here. For example, 5 intermediate-table RIDs against 3 ordered
      // ones gives 2 missing, which is an error. Equal counts with different contents pass this
      // check, and order-column RIDs absent from the intermediate table are skipped in the loop
      // below.
      int missingRidsCount = intermediateTableRids.size() - orderedRids.size();
      if (missingRidsCount > 0)
      {
         //There are more RIDs in the intermediate table than the order column.
         intermediateTableRids.removeAll(orderedRids);

         // removeAll has left only the intermediate-table RIDs absent from the order column, so
         // the exception lists exactly those; this changes the caller's collection.
         InconsistentOrderedReferenceException e = new InconsistentOrderedReferenceException(
               getQualifiedEClassName(srcRid), srcRid, ref.getName(), intermediateTableRids);
         logger_.severe(e.getMessage());

         throw e;
      }
      List<String> referenceValues = new ArrayList<String>(orderedRids.size());
      // Walking the ordered list keeps the result in order-column sequence.
      for(Iterator<String> it = orderedRids.iterator(); it.hasNext();)
      {
         String orderedRid = it.next();
         if (intermediateTableRids.contains(orderedRid))
         {
            referenceValues.add(orderedRid);
         }
         else
         {
            if (logger_.isLoggable(Level.FINE))
            {
               String msg = MessageFormat.format(ORDERED_RID_IGNORED_MESSAGE,
                           orderedRid, ref.getName(), getQualifiedEClassName(srcRid), srcRid);
               logger_.fine(msg);
            }
         }
      }
      // referenceValues can be empty here, and convertValue then still applies the lower-bound
      // check before returning.
      convertValue(srcRid, ref, referenceValues, currDepth);
   }

   /**
    * Iterates through the list of rids and applies an optimization where rids whose
    * bidirectional mult-1 eReference target is already cached are removed from the list
    * and their references are evaluated instead.  If no rids are filtered then the
    * original list object is returned.
    */
   public List<String> pareIntermediateTableRids(EReference ref, List<String> eclassRids,
         int currDepth)
   {
      // The optimization applies only to single-valued references that have an opposite; for any
      // other reference the input list is returned as is.
      if (ref.getEOpposite() != null && !ref.isMany())
      {
         // unprocessed starts as the input list itself and is copied only at the first cached hit;
         // identity comparison with eclassRids tells whether the copy exists yet. For [a,b,c] with
         // only b cached, at i=1 the copy becomes [a], b's target is traversed, c is appended, and
         // [a,c] is returned.
         List<String> unprocessed = eclassRids;
         for (int i = 0; i < eclassRids.size(); i++)
         {
            String srcRid = eclassRids.get(i);
            String target = cache_.getBiDirectionalMult1ReferenceTarget(srcRid, ref);
            if (target == null)
            {
               if (unprocessed != eclassRids)
               {
                  // Before the first hit, uncached RIDs need no handling because they are still in
                  // the original list.
                  unprocessed.add(srcRid);
               }
            }
            else
            {
               if (unprocessed == eclassRids)
               {
                  if (i > 0)
                  {
                     unprocessed = new ArrayList<String>(eclassRids.subList(0, i));
                  }
                  else
                  {
                     // When the very first RID is cached nothing precedes it, so an empty list is
                     // started; the capacity of at most 10 only sets its initial size.
                     int initSize = Math.min(eclassRids.size(), 10);
                     unprocessed = new ArrayList<String>(initSize);
                  }
               }
               // The source row is skipped, but the cached target still goes through the traversal
               // strategy, so it can be queued for loading.
               evalReferenceTargetTraversal(ref, Collections.singletonList(target), currDepth);
            }
         }
         return unprocessed;
      }
      else
      {
         return eclassRids;
      }
   }

   private String getQualifiedEClassName(String srcRid) throws RIDException
   {
      return ValuesUtil.getQualifiedEClassName(ridResolver_, srcRid);
   }

   private void checkBoundConstraints(EReference ref, String sourceRid,
         Collection<String> targetRids) throws ConstraintViolationException, InvalidUsageException
   {
      if (ref.getLowerBound() > 0
            && (targetRids == null || targetRids.size() < ref.getLowerBound()))
      {
         // The source EClass is resolved only when a violation is found, to build the message and
         // the exception.
         EClass eClass = ridResolver_.getEClassFromRid(sourceRid);
         String msg = MessageFormat.format(BOUND_VIOLATION_MSG_FORMAT, "lower",
               ref.getLowerBound(), ref.getName(), XMetaUtils.getQualifiedName(eClass), sourceRid, targetRids);
         logger_.severe(msg);
         throw new LowerBoundViolationException(ref.getName(), sourceRid,
               eClass.getEPackage().getNsURI(), eClass.getName());
      }
      if (targetRids == null || targetRids.size() == 0)
      {
         return;
      }
      // The upper bound is checked only when it is positive; EMF uses -1 for unbounded, so
      // references with no limit skip this. For example, an upper bound of 1 with 2 targets throws
      // UpperBoundViolationException.
      if (ref.getUpperBound() > 0 && targetRids.size() > ref.getUpperBound())
      {
         EClass eClass = ridResolver_.getEClassFromRid(sourceRid);
         String msg = MessageFormat.format(BOUND_VIOLATION_MSG_FORMAT, "upper",
               ref.getUpperBound(), ref.getName(), XMetaUtils.getQualifiedName(eClass), sourceRid, targetRids);
         logger_.severe(msg);
         throw new UpperBoundViolationException(ref.getName(), sourceRid,
               eClass.getEPackage().getNsURI(), eClass.getName());
      }
   }

}
