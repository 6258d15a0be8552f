/*
 * Finds the objects that must be loaded and modified because they hold a reference to a deletion
 * candidate, and passes them to the context only as RIDs. The context's non-delete-closure
 * intermediate-table queries are first narrowed by a filter. It keeps a query when its reference
 * is weak, or when the reference's opposite is navigate-only. Each kept query is run through the
 * wrapper, and every returned row yields the RID of the referencing object. The RIDs for each
 * query go to the context as one batch.
 */
package com.ibm.xmeta.pm.delete;

import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.persistence.concrete.AbstractIntermediateTableQuery;
import com.ibm.xmeta.persistence.orm.PersistentEObjectPersistenceException;
import com.ibm.xmeta.util.collection.CollectionFilter;
import com.ibm.xmeta.util.collection.FilterException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EReference;

/**
 * Determines the objects that we need to load so that we 'modify' them, to 
 * delete their reference to the deletion candidate.  This code passes all of
 * the modification candidates to the context, but does not create any
 * UpdateDetail objects.
 */
public class IdentifyModificationCandidatesDeleteAction implements IDeleteAction
{
   private static final Logger logger_ = Logger.getLogger(IdentifyModificationCandidatesDeleteAction.class.getName());
   
   /**
    * Held in one static field and shared by every call, since the filter class has no fields and
    * keeps no state between calls.
    */
   private static CollectionFilter.IFilter<AbstractIntermediateTableQuery> modificationCandidateItdQueryFilter_ = new ModificationCandidateItdQueryFilter();
   
   public void execute(DeleteByRidContext deleteContext, PersistenceWrapper wrapperWrapper, Connection c) throws DeleteException
   {
      logger_.fine("Executing IdentifyModificationCandidatesDeleteAction");
      
      Collection<AbstractIntermediateTableQuery> itdQueries = deleteContext.getIntermediateTableNonDeleteClosureQueries();
      Collection<AbstractIntermediateTableQuery> modificationCandidateQueries;
      try
      {
         // A FilterException thrown by the filter's accept method is rethrown wrapped in a
         // DeleteException, so callers only see delete failures.
         modificationCandidateQueries = CollectionFilter.filter(itdQueries, modificationCandidateItdQueryFilter_);
      }
      catch (FilterException e)
      {
         throw new DeleteException(e);
      }
      
      executeIntermediateTableQueries(deleteContext, wrapperWrapper, modificationCandidateQueries);
   }
   
   private void executeIntermediateTableQueries(DeleteByRidContext deleteContext, PersistenceWrapper wrapper, Collection<AbstractIntermediateTableQuery> queries) throws DeleteException
   {
      Iterator<AbstractIntermediateTableQuery> it = queries.iterator();
      while (it.hasNext())
      {
         AbstractIntermediateTableQuery itdQuery = it.next();
         executeIntermediateTableQuery(itdQuery, deleteContext, wrapper);
      }
   }
   
   private void executeIntermediateTableQuery(AbstractIntermediateTableQuery itdQuery, DeleteByRidContext deleteContext, PersistenceWrapper wrapper) throws DeleteException
   {
      Collection<?> itdObjects = wrapper.execute(itdQuery);
      
      // Sized to the row count because each row contributes exactly one RID. Duplicate RIDs are
      // not removed here.
      Collection<String> rids = new ArrayList<String>(itdObjects.size());
      
      Iterator<?> itdIter = itdObjects.iterator();
      while (itdIter.hasNext())
      {
         Object itdObject = itdIter.next();
         String rid = getModificationCandidateRid(itdQuery, itdObject);
         rids.add(rid);
      }
      
      // Called once per query, even when the query returned no rows, in which case an empty
      // collection is added.
      deleteContext.addModificationCandidateRids(rids);
   }
   
   private String getModificationCandidateRid(AbstractIntermediateTableQuery itdQuery, Object itdObject) throws DeleteException
   {
      try
      {
         String referencingRid;
         
         // Picks which column of the row holds the referencing object. With an opposite reference,
         // the target RID is taken; without one, the source RID is taken. For example, a query
         // whose reference has a navigate-only opposite passed the filter on that opposite and
         // reads the target side.
         if (itdQuery.getEReference().getEOpposite() != null)
         {
            referencingRid = itdQuery.getTargetRidValue(itdObject);
         }
         else
         {
            referencingRid = itdQuery.getSourceRidValue(itdObject);
         }
         
         return referencingRid;
      }
      catch (PersistentEObjectPersistenceException e)
      {
         throw new DeleteException(e);
      }
   }
   
   /**
    * Accepts exactly the queries that UpdateCandidateItdQueryFilter rejects, so each
    * intermediate-table query is treated either as a modification candidate or as an update
    * candidate, never both.
    */
   private static class ModificationCandidateItdQueryFilter implements CollectionFilter.IFilter<AbstractIntermediateTableQuery>
   {
      public boolean accept(AbstractIntermediateTableQuery itdQuery) throws FilterException
      {
         EReference eRef = itdQuery.getEReference();
         EReference opposite = eRef.getEOpposite();
         if (opposite != null && EObjectUtils.isNavigateOnly(opposite))
         {
            return true;
         }
         
         if (EObjectUtils.isWeakReference(eRef))
         {
            return true;
         }
         
         return false;
      }
   }
}
