/*
 * Attaches one change tracker as an adapter to each newly created EObject and, when switched on,
 * also reports the new object to that tracker as changed. The flag starts off, so by default
 * creation only attaches the adapter.
 */
package com.ibm.xmeta.emf;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.client.tracker.XMetaChangeTracker;

import org.eclipse.emf.ecore.EObject;

public class ChangeTrackingEFactoryObserver implements IEFactoryObserver {

   private XMetaChangeTracker changeTracker_;
   private boolean addCreatedEObjectToChangeSet_ = false;
   
   public ChangeTrackingEFactoryObserver(XMetaChangeTracker changeTracker) {
      changeTracker_ = changeTracker;
   }
   
   public void eobjectCreated(EObject eObject) {
      // Null objects are ignored, and the contains check keeps the tracker from being attached
      // twice when the same object is reported again.
      if (eObject != null && !eObject.eAdapters().contains(changeTracker_)) {
         eObject.eAdapters().add(changeTracker_);
         
         if (addCreatedEObjectToChangeSet_) {
            // Tracker failures are printed and swallowed, so object creation itself still
            // succeeds.
            try {
               changeTracker_.changed(eObject);
            }
            catch (InvalidUsageException e) {
               e.printStackTrace();
            }
            catch (ServiceException e) {
               e.printStackTrace();
            }
         }
      }
   }

   /**
    * @param addCreatedEObjectToChangeSet the addCreatedEObjectToChangeSet to set
    */
   public void setAddCreatedEObjectToChangeSet(boolean addCreatedEObjectToChangeSet) {
      addCreatedEObjectToChangeSet_ = addCreatedEObjectToChangeSet;
   }
}
