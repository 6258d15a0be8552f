/*
 * Supplies closure rules for a second export pass, in which every rule returned is INCLUDE and no
 * reference is left as a link point. Forward rules for an object merge three sources into one map:
 * references the mandatory helper marks for its class, references named by ReferencedIdentity
 * components of its identity definition, and references the asset rules helper marks
 * ALWAYS_INCLUDE. Inverse rules come only from that last source. The helpers are fixed at
 * construction, and release and addAssetDetails do nothing.
 */
package com.ibm.xmeta.service.importexport.impl;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.identity.IIdentityProvider;
import com.ibm.iis.xmeta.client.identity.IdentityException;
import com.ibm.iis.xmeta.client.identity.UndefinedIdentityException;
import com.ibm.xmeta.model.XMetaIdentity.IdentityComponent;
import com.ibm.xmeta.model.XMetaIdentity.IdentityDefinition;
import com.ibm.xmeta.model.XMetaIdentity.ReferencedIdentity;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetDataDescriptor;
import com.ibm.xmeta.shared.model.XMetaImportExport.ClosureAction;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * Determines second pass closure rules.
 * 
 * In the second pass we are including all the references that we were previously
 * linking to.
 */
public class SecondPassClosureHelper implements IAssetClosureHelper {

   private static final Logger logger_ = Logger.getLogger(SecondPassClosureHelper.class.getName());

   private IIdentityProvider identityProvider_;
   private MandatoryAnnotationHelper mandatoryHelper_;
   /**
    * Held as the concrete type so that its EClass-based rule lookups can be called; when it is
    * null, asset rules are skipped in both directions.
    */
   private AssetClosureRulesHelper assetHelper_;

   /**
    * Constructor.
    * @param identityProvider
    * @param mandatoryHelper
    * @param assetHelper
    */
   public SecondPassClosureHelper(IIdentityProvider identityProvider, MandatoryAnnotationHelper mandatoryHelper, IAssetClosureHelper assetHelper) {
      identityProvider_ = identityProvider;
      mandatoryHelper_ = mandatoryHelper;
      // The cast throws ClassCastException when the helper passed in is not an
      // AssetClosureRulesHelper; a null helper passes through the cast as null.
      assetHelper_ = (AssetClosureRulesHelper)assetHelper;
   }

   @Override
   public Map<EReference,ClosureAction> getForwardReferenceRules(EObject eobj, boolean origSet) throws DataAccessException, ServiceException {
      // Include mandatory references, references from the identity definition
      // and references the asset rules mark as always included.
      Map<EReference,ClosureAction> result = new HashMap<EReference,ClosureAction>();
      EClass eclass = eobj.eClass();
      // getEAllReferences also returns inherited references, so a mandatory reference declared on
      // a supertype is included too.
      for (EReference ref : eclass.getEAllReferences()) {
         if (mandatoryHelper_.isMandatoryReference(eclass, ref)) {
            result.put(ref, ClosureAction.INCLUDE);
         }
      }
      // Null when the identity provider has no definition for this object, in which case only
      // mandatory and asset-rule references end up in the map.
      IdentityDefinition defn = getIdentityDefinition(eobj);
      if (defn != null) {
         for (IdentityComponent ic : defn.getIdentityComponents()) {
            // Only referenced identity components name references; other kinds of component add
            // nothing and are just logged at fine level.
            if (ic instanceof ReferencedIdentity) {
               List<EReference> idRefs = ((ReferencedIdentity) ic).getEReferences();
               for (EReference ref : idRefs) {
                  // A reference that was already added as mandatory is put again with the same
                  // INCLUDE value, so an overlap leaves a single entry.
                  result.put(ref, ClosureAction.INCLUDE);
               }
            } else {
               String msg = "Skip type -- " + ic.getClass().getName();
               logger_.fine(msg);
            }
         }
      }
	  //Add rules defined in the assets
	  if(assetHelper_ != null)
      {
         Map<EReference,ClosureAction> forwardRefRuleMap = assetHelper_.getForwardReferenceRules(eclass,  origSet);
         Iterator<EReference> iter = forwardRefRuleMap.keySet().iterator();
         EReference eRef = null;
         ClosureAction cAction = null;
         while (iter.hasNext()) {
            eRef = iter.next();
            cAction = forwardRefRuleMap.get(eRef);
            // Only ALWAYS_INCLUDE rules carry over, rewritten as INCLUDE; for example {a:
            // ALWAYS_INCLUDE, b: LINKPOINT} adds just a: INCLUDE, and b gets no entry.
            if (cAction.equals(ClosureAction.ALWAYS_INCLUDE)) {
               result.put(eRef, ClosureAction.INCLUDE);
            }
         }
      }      
      return result;
   }
   @Override
   public Map<EReference,ClosureAction> getInverseReferenceRules(EClass eclass, boolean origSet) throws DataAccessException, ServiceException {
      // In the second pass we are including all the references that we were previously linking to. We only need to bring in inverse references
	  // that are defined in asset rules which have assetAction=alwaysInclude
      Map<EReference,ClosureAction> closureActionMap = new HashMap<EReference,ClosureAction>();
      // With no asset helper the inverse map is returned empty rather than null.
      if(assetHelper_ != null)
      {
         Map<EReference,ClosureAction> inverseRefRuleMap = assetHelper_.getInverseReferenceRules(eclass, origSet);
         Iterator<EReference> iter = inverseRefRuleMap.keySet().iterator();
         EReference eRef = null;
         ClosureAction cAction = null;
         while (iter.hasNext()) {
        	 
        	 eRef = iter.next();
        	 cAction = inverseRefRuleMap.get(eRef);
        	 if (cAction.equals(ClosureAction.ALWAYS_INCLUDE)) {
        		 closureActionMap.put(eRef, ClosureAction.INCLUDE);
        	 }
         }
      }      

      return closureActionMap;
   }
   @Override
   public void release() {
   }

   @Override
   public void addAssetDetails(AssetDataDescriptor descriptor) throws ServiceException {
	   //NOP.
   }
   
   private IdentityDefinition getIdentityDefinition(EObject eobj) throws ServiceException {
      IdentityDefinition identityDef = null;
      try {
         // An undefined identity is not treated as an error: it is logged at fine level and null
         // is returned. Any other IdentityException is logged as severe and rethrown as a
         // ServiceException that carries only its message.
         identityDef = identityProvider_.getIdentityDefinition(eobj);
      } catch (UndefinedIdentityException e) {
    	  logger_.log(Level.FINE, "No identity definition for " + eobj, e);
      } catch (IdentityException e) {
         logger_.log(Level.SEVERE, "", e);
         throw new ServiceException(e.getMessage());
      }
      return identityDef;
   }
}
