/*
 * Builds closure rules by wrapping a first-pass rules helper and rewriting what it returns. For
 * objects in the original set, the wrapped helper's forward or inverse rules are filtered so that
 * only LINKPOINT entries remain, each turned into INCLUDE, so what was a link point is now brought
 * in. For other objects, forward rules are assembled from mandatory references, the identity
 * definition's referenced components and the wrapped helper's ALWAYS_INCLUDE rules, while inverse
 * rules keep only ALWAYS_INCLUDE entries. Every rule returned is INCLUDE.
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
 * Resolve references based on the identity definition of the subtree to be exported.
 * 
 * For the original set, the LINKPOINT rules of the first pass helper are turned into
 * INCLUDE rules. Otherwise mandatory references, references from the identity
 * definition and always-included asset references are included.
 */
public class StubsAsLinkPointsClosureHelper implements IAssetClosureHelper {

   private static final Logger logger_ = Logger.getLogger(StubsAsLinkPointsClosureHelper.class.getName());

   private IIdentityProvider identityProvider_;
   private MandatoryAnnotationHelper mandatoryHelper_;
   /**
    * Source of all first-pass rules; it is called on every request, so it must be non-null.
    */
   private IAssetClosureHelper firstPassRulesHelper_; 
   

   /**
    * Constructor.
    * @param identityProvider
    * @param mandatoryHelper
    * @param firstPassRulesHelper
    */
   public StubsAsLinkPointsClosureHelper(IIdentityProvider identityProvider, MandatoryAnnotationHelper mandatoryHelper, IAssetClosureHelper firstPassRulesHelper) {
      identityProvider_ = identityProvider;
      mandatoryHelper_ = mandatoryHelper;
      firstPassRulesHelper_ = firstPassRulesHelper;
   }

   @Override
   public Map<EReference,ClosureAction> getForwardReferenceRules(EObject eobj, boolean origSet) throws DataAccessException, ServiceException {
	   
	   // For the original set, only the first pass "linkPoint" rules are kept, as includes.
	   // Otherwise include mandatory, identity-defined and always-included references.
	   if(origSet) {
		   // The wrapped helper is called with the same origSet flag, so it returns its
		   // original-set rules.
		   Map<EReference,ClosureAction> rules = firstPassRulesHelper_.getForwardReferenceRules(eobj, origSet);
		   // convert "linkPoint" rules to "include" rules
		   return convertLinkPointRulesToInclude(rules);
		   
	   }
	   // Objects outside the original set get identity-based rules instead.
	   return getForwardReferenceRules_Identity(eobj, origSet); 
   }
   

   @Override
   public Map<EReference,ClosureAction> getInverseReferenceRules(EClass eclass, boolean origSet) throws DataAccessException, ServiceException {
	   
	   // For the original set, only the first pass "linkPoint" rules are kept, as includes.
	   // Otherwise only inverse references defined in the asset with assetAction=alwaysInclude are included.
	   if(origSet) {
		   // Same conversion as in the forward case; a null map from the wrapped helper is
		   // returned as null.
		   Map<EReference,ClosureAction> rules = firstPassRulesHelper_.getInverseReferenceRules(eclass, origSet);
		   // convert "linkPoint" rules to "include" rules
		   return convertLinkPointRulesToInclude(rules);
	   }
	   
	   // This map is filtered here rather than through convertLinkPointRulesToInclude: LINKPOINT
	   // entries are dropped, and only ALWAYS_INCLUDE entries are kept, as INCLUDE.
	   Map<EReference,ClosureAction> inverseRefRuleMap = firstPassRulesHelper_.getInverseReferenceRules(eclass, origSet);
       Iterator<EReference> iter = inverseRefRuleMap.keySet().iterator();
       EReference eRef = null;
       ClosureAction cAction = null;
	   Map<EReference,ClosureAction> closureActionMap = new HashMap<EReference,ClosureAction>();
	   
       while (iter.hasNext()) {
      	 eRef = iter.next();
      	 cAction = inverseRefRuleMap.get(eRef);
      	 // For example {a: ALWAYS_INCLUDE, b: INCLUDE} yields {a: INCLUDE}; b is dropped even
      	 // though it was already INCLUDE.
      	 if (cAction.equals(ClosureAction.ALWAYS_INCLUDE)) {
      		closureActionMap.put(eRef, ClosureAction.INCLUDE);
      	 }
       }

	   return closureActionMap;
   }
   
   @Override
   public void release() throws ServiceException {
	   //NOP.
   }
   
   @Override
   public void addAssetDetails(AssetDataDescriptor descriptor) throws ServiceException {
	   //NOP.
   }
   
   private static Map<EReference,ClosureAction> convertLinkPointRulesToInclude(Map<EReference,ClosureAction> rules)
   {
	   // Null in gives null out, so a wrapped helper with no rules yields no rules rather than an
	   // empty map.
	   if(rules == null)
	   {
		   return null;
	   }
	   Map<EReference,ClosureAction> result = new HashMap<EReference,ClosureAction>();
	   
       for (Map.Entry<EReference,ClosureAction> entry: rules.entrySet()) {
          EReference ref = entry.getKey();
          ClosureAction closureAction = entry.getValue();
          // Every action other than LINKPOINT is dropped; for example {a: LINKPOINT, b: INCLUDE,
          // c: ALWAYS_INCLUDE} becomes {a: INCLUDE}. Calling equals on LINKPOINT keeps a null
          // action from throwing.
          if (ClosureAction.LINKPOINT.equals(closureAction)) {
             result.put(ref, ClosureAction.INCLUDE);
          }
       }
	   return result;
   }
   
   
   /**
    * Same merge as the second-pass helper's forward rules, with the wrapped first-pass helper
    * taking the place of the asset rules helper.
    */
   private Map<EReference,ClosureAction> getForwardReferenceRules_Identity(EObject eobj, boolean origSet) throws DataAccessException, ServiceException {
      Map<EReference,ClosureAction> result = new HashMap<EReference,ClosureAction>();
      EClass eclass = eobj.eClass();
      // Inherited references are checked as well.
      for (EReference ref : eclass.getEAllReferences()) {
         if (mandatoryHelper_.isMandatoryReference(eclass, ref)) {
            result.put(ref, ClosureAction.INCLUDE);
         }
      }
      // Null when no identity is defined, so only mandatory and wrapped-helper references remain.
      IdentityDefinition defn = getIdentityDefinition(eobj);
      if (defn != null) {
         for (IdentityComponent ic : defn.getIdentityComponents()) {
            if (ic instanceof ReferencedIdentity) {
               List<EReference> idRefs = ((ReferencedIdentity) ic).getEReferences();
               for (EReference ref : idRefs) {
                  result.put(ref, ClosureAction.INCLUDE);
               }
            } else {
               String msg = "Skip type -- " + ic.getClass().getName();
               logger_.fine(msg);
            }
         }
      }
	  //Add forward rules defined in the assets
      Map<EReference,ClosureAction> forwardRefRuleMap = firstPassRulesHelper_.getForwardReferenceRules(eclass, origSet);
      // Only ALWAYS_INCLUDE entries are copied, as INCLUDE. A later put for the same reference
      // overwrites an earlier one, but every value is INCLUDE, so the order of the three sources
      // does not change the result.
      Iterator<EReference> iter = forwardRefRuleMap.keySet().iterator();
      EReference eRef = null;
      ClosureAction cAction = null;

      while (iter.hasNext()) {
         eRef = iter.next();
         cAction = forwardRefRuleMap.get(eRef);
         if (cAction.equals(ClosureAction.ALWAYS_INCLUDE)) {
            result.put(eRef, ClosureAction.INCLUDE);
         }
      }
      return result;
   }
   
   private IdentityDefinition getIdentityDefinition(EObject eobj) throws ServiceException {
      IdentityDefinition identityDef = null;
      try {
         // An undefined identity yields null after a fine-level log. Other IdentityException
         // failures have their message logged as severe and are rethrown as a ServiceException.
         identityDef = identityProvider_.getIdentityDefinition(eobj);
      } catch (UndefinedIdentityException e) {
    	  logger_.log(Level.FINE, "No identity definition for " + eobj, e);
      } catch (IdentityException e) {
         logger_.severe(e.getMessage());
         throw new ServiceException(e.getMessage());
      }
      return identityDef;
   }
   
}
