/*
 * Gives closure rules that bring in nothing beyond the seed objects. Inverse rules are always
 * null, and forward rules are null unless the flag set at construction asks for every reference to
 * be marked LINKPOINT.
 */
package com.ibm.xmeta.service.importexport.impl;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetDataDescriptor;
import com.ibm.xmeta.shared.model.XMetaImportExport.ClosureAction;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * Closure rules that keep only the seed objects, optionally treating every
 * forward reference as a link point.
 */
public class SeedOnlyClosureHelper implements IAssetClosureHelper {
   
   /**
    * Fixed at construction; it chooses between a LINKPOINT entry for every reference and no
    * forward rules at all.
    */
   private boolean includeLinkPoints_;
   
   /**
    * Constructor.
    * @param includeLinkPoints
    */
   public SeedOnlyClosureHelper(boolean includeLinkPoints) {
      includeLinkPoints_ = includeLinkPoints;
   }

   @Override
   public Map<EReference,ClosureAction> getForwardReferenceRules(EObject eobj, boolean origSet) throws DataAccessException, ServiceException {
      if (includeLinkPoints_) {
         Map<EReference,ClosureAction> result = new HashMap<EReference,ClosureAction>();
         // Inherited references are covered too, so a class with three references in all gets
         // three LINKPOINT entries.
         for (EReference ref : eobj.eClass().getEAllReferences()) {
            result.put(ref, ClosureAction.LINKPOINT);
         }
         return result;
      }
      // Null, not an empty map, is returned here and by the inverse method.
      return null;
   }

   @Override
   public Map<EReference,ClosureAction> getInverseReferenceRules(EClass eclass, boolean origSet) throws DataAccessException, ServiceException {
      return null;
   }

   @Override
   public void release() throws ServiceException {
   }

   @Override
   public void addAssetDetails(AssetDataDescriptor descriptor) throws ServiceException {
	   //NOP.
   }
}
