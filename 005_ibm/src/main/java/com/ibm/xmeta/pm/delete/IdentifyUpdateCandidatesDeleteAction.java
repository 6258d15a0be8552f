/*
 * Finds the objects that hold references to deletion candidates and must be updated, and records
 * an UpdateDetail for each one on the context. The work runs in three steps, and their order
 * matters. First, the context's non-delete-closure queries are run through DeleteUtils, and the
 * resulting RID-to-details map is stored. Next, one update-candidate query is registered for each
 * deletion candidate and each unidirectional reference of its class that the delete rules do not
 * let it ignore. Last, the registered queries are filtered and run, and one row produces one
 * referencing object. That referencing object is skipped if it is itself being deleted.
 */
package com.ibm.xmeta.pm.delete;

import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.persistence.concrete.AbstractIntermediateTableQuery;
import com.ibm.xmeta.persistence.orm.PersistentEObjectPersistenceException;
import com.ibm.xmeta.util.collection.CollectionFilter;
import com.ibm.xmeta.util.collection.FilterException;

import java.sql.Connection;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;

/**
 * Determines the objects that we need to load so that we can 'update' them,
 * to remove their reference to the deletion candidate in some other non-delete
 * way.  This builds UpdateDetail objects on the context, and skips referencing
 * objects that are themselves deletion candidates.
 */
public class IdentifyUpdateCandidatesDeleteAction implements IDeleteAction
{
   private static final Logger logger_ = Logger.getLogger(IdentifyUpdateCandidatesDeleteAction.class.getName());
   
   /**
    * Shared static filter instance; the filter class has no fields, so one instance can serve all
    * calls.
    */
   private static CollectionFilter.IFilter<AbstractIntermediateTableQuery> updateCandidateItdQueryFilter_ = new UpdateCandidateItdQueryFilter();
   
   public void execute(DeleteByRidContext deleteContext, PersistenceWrapper persistenceWrapper, Connection c) throws DeleteException
   {
      logger_.fine("Executing IdentifyUpdateCandidatesDeleteAction");
      
      executeIntermediateTableNonDeleteClosureQueries(deleteContext, persistenceWrapper);
      
      buildIntermediateTableQueries(deleteContext, persistenceWrapper);
      
      executeIntermediateTableQueries(deleteContext, persistenceWrapper);
   }
   
   private void executeIntermediateTableNonDeleteClosureQueries(DeleteByRidContext deleteContext, PersistenceWrapper wrapper) throws DeleteException
   {
      Collection<AbstractIntermediateTableQuery> queries = deleteContext.getIntermediateTableNonDeleteClosureQueries();
      // DeleteUtils runs every non-delete-closure query and groups the resulting update details by
      // RID. The whole map is then merged into the context in one call.
      Map<String, Collection<UpdateDetail>> ridToUpdateDetails = DeleteUtils.executeIntermediateTableQueries(deleteContext, queries, wrapper);
      deleteContext.addUpdateCandidates(ridToUpdateDetails);
   }
   
   private void buildIntermediateTableQueries(DeleteByRidContext deleteContext, PersistenceWrapper wrapper) throws DeleteException
   {
      Collection<String> ridsToDelete = deleteContext.getDeletionCandidateRids();
      Iterator<String> it = ridsToDelete.iterator();
      while (it.hasNext())
      {
         String deletionCandidateRid = it.next();
         addIntermediateTableQueries(deleteContext, deletionCandidateRid, wrapper);
      }
   }
   
   private void addIntermediateTableQueries(DeleteByRidContext deleteContext, String deletionCandidateRid, PersistenceWrapper wrapper) throws DeleteException
   {
      // The class is looked up from the candidate's RID, and the wrapper supplies the
      // unidirectional references it reports for that class.
      EClass eClass = wrapper.getEClassFromRid(deletionCandidateRid);
      Collection<EReference> unidirectionalERefs = wrapper.getUnidirectionalEReferences(eClass);
      
      Iterator<EReference> it = unidirectionalERefs.iterator();
      while (it.hasNext())
      {
         EReference eRef = it.next();

         // References that the delete rules say can be ignored for this class and RID get no
         // query, so objects holding them are never loaded or updated.
         if (DeleteRulesUtil.canIgnoreReferenceToDeletionCandidate(deleteContext, eClass, eRef, deletionCandidateRid))
         {
            continue;
         }

         // The context keeps the query keyed by reference and deletion-candidate RID, and the last
         // step reads it back through getUpdateCandidateQueries. Both of the earlier steps must
         // finish before that read.
         deleteContext.addUpdateCandidateQuery(eRef, deletionCandidateRid);
      }
   }
   
   private void executeIntermediateTableQueries(DeleteByRidContext deleteContext, PersistenceWrapper wrapper) throws DeleteException
   {
      Collection<AbstractIntermediateTableQuery> queries = deleteContext.getUpdateCandidateQueries();
      
      Collection<AbstractIntermediateTableQuery> updateCandidateQueries = null;
      try
      {
         // This filter drops weak references and references with a navigate-only opposite, which
         // are the cases the modification-candidate action handles. A FilterException is rethrown
         // wrapped in a DeleteException.
         updateCandidateQueries = CollectionFilter.filter(queries, updateCandidateItdQueryFilter_);
      }
      catch (FilterException e)
      {
         throw new DeleteException(e);
      }
      
      Iterator<AbstractIntermediateTableQuery> it = updateCandidateQueries.iterator();
      while (it.hasNext())
      {
         AbstractIntermediateTableQuery itdQuery = it.next();
         executeIntermediateTableQuery(itdQuery, deleteContext, wrapper);
      }
   }
   
   private void executeIntermediateTableQuery(AbstractIntermediateTableQuery itdQuery, DeleteByRidContext deleteContext, PersistenceWrapper wrapper) throws DeleteException
   {
      Collection<?> itdObjects = wrapper.execute(itdQuery);
      
      Iterator<?> itdIter = itdObjects.iterator();
      while (itdIter.hasNext())
      {
         Object itdObject = itdIter.next();
         addReferencingObject(itdQuery, itdObject, deleteContext);
      }
   }
   
   private void addReferencingObject(AbstractIntermediateTableQuery itdQuery, Object itdObject, DeleteByRidContext deleteContext) throws DeleteException
   {
      String referencingRid;
      String targetRid;
      try
      {
         // The source RID is the object holding the reference, and the target RID is the deletion
         // candidate it points to. Both are read before any check, so a read failure aborts the
         // whole action.
         referencingRid = itdQuery.getSourceRidValue(itdObject);
         targetRid = itdQuery.getTargetRidValue(itdObject);
      }
      catch (PersistentEObjectPersistenceException e)
      {
         throw new DeleteException(e);
      }
      
      // An object that will itself be deleted needs no reference removed, so no UpdateDetail is
      // created for it.
      if (deleteContext.isDeletionCandidate(referencingRid))
      {
         // The level check avoids building the message string when FINE logging is off.
         if (logger_.isLoggable(Level.FINE))
         {
            logger_.fine("The object with RID " + referencingRid + " which references deletion candidate " + targetRid +
                           " is also a deletion candidate, so it is not being updated.");
         }
         return;
      }
      
      if (EObjectUtils.isWeakReference(itdQuery.getEReference()))
      {
         //weak references are handled as modification candidates rather than update candidates
         deleteContext.addModificationCandidateRids(Collections.singleton(referencingRid));
      }
      else
      {
         //record an update detail for the referencing object
         UpdateDetail updateDetail = UpdateDetail.create(referencingRid, itdQuery.getEReference(), targetRid);
         deleteContext.addUpdateCandidate(updateDetail);
      }
   }
   
   /**
    * Accepts exactly the queries that ModificationCandidateItdQueryFilter rejects: neither weak
    * nor with a navigate-only opposite.
    */
   private static class UpdateCandidateItdQueryFilter implements CollectionFilter.IFilter<AbstractIntermediateTableQuery>
   {
      public boolean accept(AbstractIntermediateTableQuery itdQuery) throws FilterException
      {
         EReference eRef = itdQuery.getEReference();
         EReference opposite = eRef.getEOpposite();
         if (opposite != null && EObjectUtils.isNavigateOnly(opposite))
         {
            return false;
         }
         
         if (EObjectUtils.isWeakReference(eRef))
         {
            return false;
         }
         
         return true;
      }
   }
}
