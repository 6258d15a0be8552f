/*
 * Validates EMF objects before they are saved, combining a change-tracking check with EMF's
 * standard validation, several of whose constraints are overridden here. confirmValid is the entry
 * point. It runs check on each object against one shared BasicDiagnostic. When an object fails, it
 * walks that diagnostic tree and hands each node to a handler chosen by the node's source string:
 * EMF core or this class. check first requires that the object, every object it references and its
 * container carry the same XMetaChangeTracker adapter, then calls the inherited validate. With
 * FINE logging on, confirmValid also throws PhantomObjectException when two distinct objects share
 * one repository ID.
 */
package com.ibm.xmeta.client.tracker;

import com.ibm.iis.xmeta.client.exception.PhantomObjectException;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.exception.IdAttributeNotFoundException;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.util.BasicDiagnostic;
import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.common.util.DiagnosticChain;
import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.util.EObjectValidator;

public class XMetaEObjectValidator extends EObjectValidator 
{
	/**
	 * Source id stamped on every diagnostic addDiagnostic creates; getHandlerForSource maps it
	 * back to XMETA_HANDLER.
	 */
	private static final String SOURCE_NAME = XMetaEObjectValidator.class.getName();
	private static final Logger logger_ = Logger.getLogger(SOURCE_NAME);
	
	/**
	 * One handler instance per recognized diagnostic source, shared by every validator instance.
	 */
	private static final EmfDiagnosticHandler EMF_HANDLER = new EmfDiagnosticHandler();
	private static final XMetaDiagnosticHandler XMETA_HANDLER = new XMetaDiagnosticHandler();
	
	/**
	 * Any source other than the two recognized strings yields null, and handleDiagnostic then
	 * handles nothing for that node but still visits its children.
	 */
	protected static IDiagnosticHandler getHandlerForSource(String source){
		if ("org.eclipse.emf.ecore".equals(source)) {
			return EMF_HANDLER;
		}else if (SOURCE_NAME.equals(source)) {
			return XMETA_HANDLER;
		}
		
		return null;
	}

	private void handleConstraintViolation(DiagnosticChain diagnosticChain) throws InvalidUsageException, DataAccessException, ServiceException {
		// Only a Diagnostic carries children that can be walked; any other DiagnosticChain passed
		// in is ignored.
		if (diagnosticChain instanceof Diagnostic) {
			Diagnostic d = (Diagnostic) diagnosticChain;
			handleDiagnostic(d);
		}
	}

	/**
	 * Depth-first pre-order walk: a node is handled before its children, and an exception from a
	 * handler stops the walk and propagates out of confirmValid.
	 */
	protected void handleDiagnostic(Diagnostic d) throws InvalidUsageException, DataAccessException, ServiceException {
		IDiagnosticHandler handler = getHandlerForSource(d.getSource());
		if (handler != null) {
			handler.handleException(d);
		}
		List<Diagnostic> children = d.getChildren();
		Iterator<Diagnostic> it = children.iterator();
		while (it.hasNext()) {
			Diagnostic child = it.next();
			handleDiagnostic(child);
		}

	}

	/**
	 * This is overridden to properly validate enums in a multiplicity many scenario. 
	 */
	public boolean validate_EveryDataValueConforms(EObject eobject, DiagnosticChain diagChain, Map<Object, Object> context) {
		
		// Only many-valued attributes of EEnum type are checked, and the base implementation is
		// not called, so other attributes get no data-value check here; the context argument is
		// unused.
		EClass eclass = eobject.eClass();
		List<EAttribute> attributes = eclass.getEAllAttributes();
		
		Iterator<EAttribute> it = attributes.iterator();
		while (it.hasNext()) {
			EAttribute attr = it.next();
			
			if (attr.isMany() && attr.getEType() instanceof EEnum) {
				// Stops at the first failing attribute, so later attributes are not reported.
				if (!validateMultiplicityManyEnumConforms(eobject, diagChain, attr)) {
					return false;
				}	
			}
		}
		
		return true;
	}
	
	private boolean validateMultiplicityManyEnumConforms(EObject eobject, DiagnosticChain diagChain, EAttribute attr) {
		
		EEnum eEnum = (EEnum) attr.getEType();
		List<EEnumLiteral> validValues = eEnum.getELiterals();
		// The feature value is cast to List because isMany held for this attribute.
		List values = (List) EObjectUtils.getFeatureValue(eobject, attr);

		Iterator it = values.iterator();
		String diagMessage = "The field " + attr.getName() + " has an invalid value.";
		// Iterate through each value in the list to ensure the enum value set by the user is valid.
		//  if not then add a diagnostic to error out.
		while (it.hasNext()) {
			Object item = it.next();
			// Data layout: the object, the attribute, the expected type and the offending value,
			// reported with code INVALID_ENUM.
			Object[] diagData = { eobject, attr, Enumerator.class, item };
			// An item that is not an Enumerator at all, such as a raw string, fails before any
			// literal lookup.
			if (!(item instanceof Enumerator)) {
				addDiagnostic(diagChain, diagMessage, XMetaDiagnosticCode.INVALID_ENUM, diagData);
				return false;
			}
			Enumerator enumerator = (Enumerator) item;
			// Membership is tested against the EEnum's declared literals; returning on the first
			// bad item means at most one diagnostic per attribute.
			if (!EObjectUtils.eListofEnumsContainsEnum(validValues, enumerator)) {
				addDiagnostic(diagChain, diagMessage, XMetaDiagnosticCode.INVALID_ENUM, diagData);
				return false;
			}
		}
		
		return true;
	}
	
	
	/**
	 * This is overridden to do nothing.
	 */
	public boolean validate_EveryReferenceIsContained(EObject eObject,
			DiagnosticChain diagnostics, Map<Object, Object> context) {
		// Reports every object as valid, so references to objects outside a containment tree are
		// never flagged.
		return true;
	}
	
	
	/**
	 * This is overridden to skip proxy objects when checking that bidirectional
	 * references are paired.
	 */
	public boolean validate_BidirectionalReferenceIsPaired
		(EObject eObject,
		 EReference eReference,
		 EReference eOpposite,
		 DiagnosticChain diagnostics,
		 Map<Object, Object> context) {
		  // Four cases by multiplicity of the reference and its opposite; proxy targets are
		  // skipped, so their opposite side is never read.
		  boolean result = true;
		  Object value = eObject.eGet(eReference);
		  if (eReference.isMany()) {
		    @SuppressWarnings("unchecked")
		    List<EObject> values = (List<EObject>)value;
		    // Many-to-many: each non-proxy target's opposite list must contain eObject.
		    if (eOpposite.isMany()) {
		      for (EObject oppositeEObject : values) {
		    	if (XMetaUtils.isProxy(oppositeEObject))
		    	  continue;
		        @SuppressWarnings("unchecked")
		        List<EObject> oppositeValues = (List<EObject>)oppositeEObject.eGet(eOpposite);
		        if (!oppositeValues.contains(eObject))
		        {
		          result = false;
		          // Without a chain the method returns false at the first mismatch; with a chain
		          // it keeps going so every unpaired target is reported.
		          if (diagnostics != null)
		          {
		            diagnostics.add
		              (createDiagnostic
		                (Diagnostic.ERROR,
		                  DIAGNOSTIC_SOURCE,
		                  16,
		                  "_UI_UnpairedBidirectionalReference_diagnostic",
		                  new Object[] 
		                   {
		                    getFeatureLabel(eReference, context), 
		                    getObjectLabel(eObject, context),
		                    getFeatureLabel(eOpposite, context), 
		                    getObjectLabel(oppositeEObject, context)
		                   },
		                  new Object[] { eObject, eReference, oppositeEObject, eOpposite },
		                  context));
		          }
		          else
		          {
		            return result;
		          }
		        }
		      }
		    }
		    else {
		      for (EObject oppositeEObject : values) {
		    	if (XMetaUtils.isProxy(oppositeEObject))
		    	  continue;
		        // Many-to-one: the target's single opposite must be eObject itself, compared by
		        // identity.
		        if (oppositeEObject.eGet(eOpposite) != eObject) {
		          result = false;
		          if (diagnostics != null) {
		            diagnostics.add
		              (createDiagnostic
		                (Diagnostic.ERROR,
		                  DIAGNOSTIC_SOURCE,
		                  16,
		                  "_UI_UnpairedBidirectionalReference_diagnostic",
		                  new Object[] 
		                   {
		                    getFeatureLabel(eReference, context), 
		                    getObjectLabel(eObject, context),
		                    getFeatureLabel(eOpposite, context), 
		                    getObjectLabel(oppositeEObject, context)
		                   },
		                  new Object[] { eObject, eReference, oppositeEObject, eOpposite },
		                  context));
		          }
		          else {
		            return result;
		          }
		        }
		      }
		    }
		  }
		  else {
		    EObject oppositeEObject = (EObject)value;
	    	// A single-valued proxy target is treated as paired and returns true at once.
	    	if (XMetaUtils.isProxy(oppositeEObject))
	    	    return result;
		    // A null single reference has nothing to pair and leaves result true.
		    if (oppositeEObject != null) {
		      if (eOpposite.isMany()) {
		        @SuppressWarnings("unchecked")
		        List<EObject> oppositeValues = (List<EObject>)oppositeEObject.eGet(eOpposite);
		        if (!oppositeValues.contains(eObject))
		        {
		          result = false;
		          if (diagnostics != null)
		          {
		            diagnostics.add
		              (createDiagnostic
		                (Diagnostic.ERROR,
		                  DIAGNOSTIC_SOURCE,
		                  16,
		                  "_UI_UnpairedBidirectionalReference_diagnostic",
		                  new Object[] 
		                   {
		                    getFeatureLabel(eReference, context), 
		                    getObjectLabel(eObject, context),
		                    getFeatureLabel(eOpposite, context), 
		                    getObjectLabel(oppositeEObject, context)
		                   },
		                  new Object[] { eObject, eReference, oppositeEObject, eOpposite },
		                  context));
		          }
		        }
		      }
		      else {
		        if (oppositeEObject.eGet(eOpposite) != eObject) {
		          result = false;
		          if (diagnostics != null) {
		            diagnostics.add
		              (createDiagnostic
		                (Diagnostic.ERROR,
		                  DIAGNOSTIC_SOURCE,
		                  16,
		                  "_UI_UnpairedBidirectionalReference_diagnostic",
		                  new Object[] 
		                   {
		                    getFeatureLabel(eReference, context), 
		                    getObjectLabel(eObject, context),
		                    getFeatureLabel(eOpposite, context), 
		                    getObjectLabel(oppositeEObject, context)
		                   },
		                  new Object[] { eObject, eReference, oppositeEObject, eOpposite },
		                  context));
		          }
		        }
		      }
		    }
		  }
		  return result;
		}

	/**
	 * Validates each object and hands any constraint violations to the diagnostic handlers.
	 * With FINE logging enabled, also detects distinct objects sharing a repository ID.
	 */
	public void confirmValid(Collection<? extends EObject> eobjects) throws InvalidUsageException, DataAccessException, ServiceException {
		
		// One root diagnostic collects failures for the whole collection. Each failing object
		// hands the whole accumulated tree to the handlers, not only its own entries.
		BasicDiagnostic diagnostic = new BasicDiagnostic("", 0, "", null);

        // The ID map exists only when FINE logging is enabled, so duplicate detection costs
        // nothing otherwise.
        Map<String, EObject> mapObjRIDs = (logger_.isLoggable(Level.FINE)) ? new HashMap<String, EObject>() : null;
		
		Iterator<? extends EObject> iterator = eobjects.iterator();
		while (iterator.hasNext()) {
			EObject eobject = (EObject)iterator.next();
			// Each object gets a fresh context map for the EMF validation.
			if	(!check(eobject, diagnostic, new HashMap<Object, Object>())) {
				handleConstraintViolation(diagnostic);
			}
			
			//	 check for objects duplicate 
			if (mapObjRIDs != null)
			{
				try
				{
					// Objects whose class has no ID attribute throw IdAttributeNotFoundException,
					// which is logged at FINE and skipped.
					String rid = EObjectUtils.getEObjectId(eobject);
					if	(rid != null)
					{
						EObject prevObj = mapObjRIDs.get(rid); 
						// Seeing the same instance twice is allowed. A second, distinct object
						// with an ID already in the map throws and aborts the loop for the
						// remaining objects.
						if	(prevObj != null && prevObj != eobject)
							throw new PhantomObjectException(prevObj, eobject);
						mapObjRIDs.put(rid, eobject);
					}
				}
				catch	(IdAttributeNotFoundException e)
				{
					logger_.log(Level.FINE, "EObject of type " + eobject.eClass().getName() + " does not contain repository ID attribute", e);
				}
			}
		}	
	}
	
	protected boolean check(EObject eobject, DiagnosticChain diagnostics,
		      Map<Object, Object> context)
	{
		// Both checks always run, with no short-circuit, so diagnostics from tracking and from EMF
		// validation are collected together.
		boolean result1 = checkAllReferencedObjectsAreTracked(eobject, diagnostics);
		boolean result2 = validate(eobject, diagnostics, context);
		return result1 && result2;
	}

	private boolean checkAllReferencedObjectsAreTracked(EObject eobject,
			DiagnosticChain diagnostics)
	{
		XMetaChangeTracker changeTracker = null;
		// The first XMetaChangeTracker adapter found defines the object's tracker.
		List<Adapter> adapters = eobject.eAdapters();
		for	(Adapter adapter : adapters)
		{
			if	(adapter instanceof XMetaChangeTracker)
			{
				changeTracker = (XMetaChangeTracker)adapter;
				break;
			}
		}
		
		if	(changeTracker == null)
		{
			// An untracked root keeps the three-slot data layout of checkObjectIsTracked, with the
			// referrer and reference name left null.
			Object[] data =	{null, null, eobject};
			String msg = "The object '" + eobject + "' is not being change tracked.   The object is referenced from object '" + null + "' through reference '" + null + "'.";
			addDiagnostic(diagnostics, msg, XMetaDiagnosticCode.NOT_TRACKED, data);
			return false;
		}
		
		boolean result = true;
		// Using &= keeps checking every reference, so all failures are reported rather than the
		// first.
		for	(EReference ref : eobject.eClass().getEAllReferences())
		{
			result &= checkAllReferencedObjectsAreTracked(eobject, changeTracker, ref, diagnostics);
		}

		// The container is checked as well and reported under the reference name "eContainer".
		EObject container = eobject.eContainer();
		if	(container != null)
		{
			result &= checkObjectIsTracked(container, eobject, changeTracker, "eContainer", diagnostics);
		}
		
		return result;
	}

	private boolean checkAllReferencedObjectsAreTracked(EObject eobject,
			XMetaChangeTracker changeTracker, EReference ref,
            DiagnosticChain diagnostics)
	{
		boolean result = true;
		// A value that is neither an EObject nor a Collection, for example null, passes with
		// result true.
		Object value = EObjectUtils.getFeatureValue(eobject, ref);
		if	(value instanceof EObject)
		{
			result = checkObjectIsTracked((EObject)value, eobject, changeTracker, ref.getName(), diagnostics);
		}
		else if	(value instanceof Collection)
		{
			@SuppressWarnings("rawtypes")
			Iterator it = ((Collection)value).iterator();
			while	(it.hasNext())
			{
				// Every element of a many-valued reference is assumed to be an EObject.
				EObject object = (EObject)it.next();
				result &= checkObjectIsTracked(object, eobject, changeTracker, ref.getName(), diagnostics);
			}
		}
		return result;
	}

	private boolean checkObjectIsTracked(EObject referencedObject,
			EObject referencingObject, XMetaChangeTracker referencingChangeTracker, 
			String referenceName, DiagnosticChain diagnostics)
	{
		// Same adapter search as for the referencing object; the first XMetaChangeTracker found is
		// used.
		List<Adapter> adapters = referencedObject.eAdapters();
		XMetaChangeTracker referencedChangeTracker = null;
		for	(Adapter adapter : adapters)
		{
			if	(adapter instanceof XMetaChangeTracker)
			{
				referencedChangeTracker = (XMetaChangeTracker)adapter;
				break;
			}
		}
		
		if	(referencedChangeTracker != null)
		{
			// Identity comparison. Two different trackers mean objects from different sandboxes
			// are mixed, reported with code DIFFERENT_TRACKERS.
			if	(referencedChangeTracker != referencingChangeTracker)
			{
				Object[] data =	{referencingObject, referenceName, referencedObject, referencingChangeTracker, referencedChangeTracker};
				String msg = "The object '" + referencingObject + "' references another object '" + referencedObject + "' through reference '" + referenceName + "', but the referencing object is being change tracked by '" +
						referencingChangeTracker + "', while the referenced object is being changed tracked by '" + referencedChangeTracker + "'.  This indicates that objects from different sandboxes are being mixed.";
				addDiagnostic(diagnostics, msg, XMetaDiagnosticCode.DIFFERENT_TRACKERS, data);
				return false;
			}
		}
		else
		{
			// The referenced object is untracked: code NOT_TRACKED, with the data holding the referrer, the
			// reference name and the referenced object.
			Object[] data =	{referencingObject, referenceName, referencedObject};
			String msg = "The object '" + referencedObject + "' is not being change tracked.   The object is referenced from object '" + referencingObject + "' through reference '" + referenceName + "'.";
			addDiagnostic(diagnostics, msg, XMetaDiagnosticCode.NOT_TRACKED, data);
			return false;
		}
		return true;
	}
	
	private void addDiagnostic(DiagnosticChain diagnostics, String message, int code, Object[] data) {
        // Every diagnostic this class adds has ERROR severity and SOURCE_NAME as its source, so
        // handleDiagnostic routes it to XMETA_HANDLER. The chain must be non-null here because add
        // is called directly.
        int severity = Diagnostic.ERROR;
		String sourceId = SOURCE_NAME;
		Diagnostic d = new BasicDiagnostic(severity, sourceId, code, message, data);
		diagnostics.add(d);
	}
}
