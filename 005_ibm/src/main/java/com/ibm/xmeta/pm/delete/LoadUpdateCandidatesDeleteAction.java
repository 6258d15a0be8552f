/*
 * For each class detail in the context, the action loads the persistent objects named by its
 * update details and attaches them to that detail. First, every UpdateDetail's RID-to-update is
 * collected. The EClass is then mapped to its persistent Java class, and the wrapper loads all the
 * RIDs in one call. Each loaded element is then checked. Only PersistentEObject elements are kept.
 * A null, a Throwable, or any other type stops the whole action with a DeleteException, and the
 * objects already added to earlier details stay in place.
 */
package com.ibm.xmeta.pm.delete;

import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.persistence.PersistentEObject;
import com.ibm.xmeta.persistence.util.PersistentClassUtils;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Loads all objects in the context that are update candidates and adds them
 * to their class details.  This does not perform any modification itself.
 */
public class LoadUpdateCandidatesDeleteAction implements IDeleteAction
{
   private static final Logger logger_ = Logger.getLogger(LoadUpdateCandidatesDeleteAction.class.getName());
   
   public void execute(DeleteByRidContext deleteContext, PersistenceWrapper deletionProvider, Connection c) throws DeleteException
   {
      logger_.fine("Executing LoadUpdateCandidatesDeleteAction");
      
      Collection<EClassDetail> allClassDetails = deleteContext.getAllEClassDetails();
      Iterator<EClassDetail> it = allClassDetails.iterator();
      while (it.hasNext())
      {
         EClassDetail eClassDetail = it.next();
         
         // One load is made per class detail, so the RIDs of different classes are never mixed in
         // one call.
         Collection<?> pObjects = loadPObjects(eClassDetail, deletionProvider);
         addObjectsToDetails(pObjects, eClassDetail);
      }
   }
   
   private Collection<?> loadPObjects(EClassDetail eClassDetail, PersistenceWrapper wrapper) throws DeleteException
   {
      Collection<UpdateDetail> allUpdateDetails = eClassDetail.getUpdateDetails();
      // Gets one entry per UpdateDetail. If several details name the same object, its RID appears
      // more than once.
      List<String> ridsToLoad = new ArrayList<String>(allUpdateDetails.size());
      Iterator<UpdateDetail> it = allUpdateDetails.iterator();
      while (it.hasNext())
      {
         UpdateDetail updateDetail = it.next();
         String ridToLoad = updateDetail.getRidToUpdate();
         ridsToLoad.add(ridToLoad);
      }
      
      if (logger_.isLoggable(Level.FINE))
      {
         logger_.fine("Attempting to load objects for RID's " + ridsToLoad);
      }
      // Passes the list on to the overload that resolves the persistent class and calls the
      // wrapper.
      Collection<?> pObjects = loadPObjects(eClassDetail, ridsToLoad, wrapper);
      
      return pObjects;
   }
   
   private void addObjectsToDetails(Collection<?> pObjects, EClassDetail classDetails) throws DeleteException
   {
      Iterator<?> it = pObjects.iterator();
      while (it.hasNext())
      {
         Object loadedObj = it.next();
         // A null element fails the delete at once instead of being skipped, and the elements
         // after it are not processed.
         if (loadedObj == null)
         {
            String msg = "Encountered NULL object during delete";
            logger_.severe(msg);
            throw new DeleteException(msg);
         }

         if (loadedObj instanceof PersistentEObject)
         {
            PersistentEObject pObject = (PersistentEObject)loadedObj;
            classDetails.addPObjectToUpdate(pObject);
         }
         else if (loadedObj instanceof Throwable)
         {
            logger_.log(Level.SEVERE, "Exception occurred while loading objects", (Throwable)loadedObj);
            throw new DeleteException((Throwable)loadedObj);
         }
         else
         {
            String msg = "Unexpected type returned from load: " + loadedObj;
            logger_.severe(msg);
            throw new DeleteException(msg);
         }
      }
   }
   
   private Collection<?> loadPObjects(EClassDetail classDetails, List<String> ridsToLoad, PersistenceWrapper wrapper) throws DeleteException
   {
      Class<?> pClass;
      try
      {
         // Resolves the Java persistent class for the detail's EClass. A PersistenceException from
         // this lookup is rethrown wrapped in a DeleteException.
         pClass = PersistentClassUtils.getPersistentClass(classDetails.getEClass());
      }
      catch (PersistenceException e)
      {
         throw new DeleteException(e);
      }
      
      return wrapper.getPObjectsByRid(ridsToLoad, pClass);
   }
}
