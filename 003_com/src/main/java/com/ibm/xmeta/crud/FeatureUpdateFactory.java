/*
 * Builds the IFeatureUpdate that describes how one feature of an EMF object should change,
 * choosing the update class by feature kind and, for references, by whether they use an
 * intermediate table and by their upper bound. The main createFeatureUpdate reads the current
 * value through eGet and dispatches. Attributes and object-table references carry the whole
 * current value, while intermediate-table references carry added and removed lists taken from the
 * tracked change. The two rid-based overloads build intermediate-table updates straight from rid
 * strings, and the single-rid one first runs validate over the reference and its opposite. Every
 * value is passed through EObjectUtils.convertToSerializableForm before it is wrapped, and the
 * class keeps no state besides its logger.
 */
package com.ibm.xmeta.crud;

import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.option.AttributeUpdate;
import com.ibm.iis.xmeta.client.option.IFeatureUpdate;
import com.ibm.iis.xmeta.client.option.UpdateAction;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.client.tracker.change.AbstractChange;
import com.ibm.xmeta.client.tracker.change.MultiplicityManyFeatureValueChanged;
import com.ibm.xmeta.client.tracker.change.MultiplicityOneFeatureValueChanged;
import com.ibm.xmeta.client.tracker.value.AbstractFeatureValue;
import com.ibm.xmeta.crud.impl.IntermediateTableReferenceUpdate;
import com.ibm.xmeta.crud.impl.ObjectTableReferenceUpdate;
import com.ibm.xmeta.crud.impl.OrderedIntermediateTableReferenceUpdate;
import com.ibm.xmeta.emf.util.AnnotationUtils;
import com.ibm.xmeta.emf.util.BaseAttributes;
import com.ibm.xmeta.emf.util.EObjectUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Holds only static factory methods; the private constructor below blocks instantiation.
 */
public final class FeatureUpdateFactory 
{
	private static final Logger logger_ = Logger.getLogger(FeatureUpdateFactory.class.getName());
	
	private FeatureUpdateFactory(){/*Do nothing*/ }
	
	/**
	 * The change argument matters only for intermediate-table references, where its type must
	 * match the multiplicity. Upper bound 1 needs MultiplicityOneFeatureValueChanged, otherwise
	 * InvalidParameterException is thrown. Any other bound casts it to
	 * MultiplicityManyFeatureValueChanged, so a wrong type there fails with ClassCastException.
	 */
	public static IFeatureUpdate createFeatureUpdate(EObject object, EStructuralFeature feature, AbstractChange changeForFeature) 
	    throws InvalidUsageException {
		
		// The current value is read before dispatch, but the upper-bound-1 intermediate-table
		// branch ignores it and takes old and new values from the change instead.
		Object value = eGet(object, feature);
		
		if (feature instanceof EAttribute) {
		    return createAttributeUpdate(value);
		}else if(feature instanceof EReference){
			EReference ref = (EReference)feature;
			// References stored in the object table are handled like attributes: the whole current
			// value is sent rather than a delta.
			if(!EObjectUtils.isIntermediateTable(ref)){
			    return createObjectTableFeatureUpdate(value);
			}
			//Distinguish between multiplicity one and many reference
			if(ref.getUpperBound() == 1){
				if(changeForFeature instanceof MultiplicityOneFeatureValueChanged){
					MultiplicityOneFeatureValueChanged m1fvc = (MultiplicityOneFeatureValueChanged)changeForFeature;
					AbstractFeatureValue oldValue = m1fvc.getOldValue();
					AbstractFeatureValue newValue = m1fvc.getValue();
					// Only the unwrapped old and new values are passed on; the helper turns each
					// non-null one into a one-element removed or added list.
					IFeatureUpdate update = createMultiplicityOneIntermediateTableFeatureUpdate(feature, oldValue.getValue(), newValue.getValue());
					return update;
				}else{
					throw new InvalidParameterException("Wrong change type for upperbound 1 reference : " + changeForFeature.getClass().getName());
				}
			}else{
			// Every upper bound other than 1 takes this path, including -1 for unbounded
			// references.
			return createMultManyIntermediateTableFeatureUpdates(feature, value, changeForFeature);
			}
		}		
		else{
			throw new InvalidParameterException("Unsupported type : " + feature.getClass().getName());
		}
	}
	
	/**
	 * The update carries the full serializable form of the value, not a difference from a previous
	 * value.
	 */
	public static IFeatureUpdate createAttributeUpdate(Object value)	    throws InvalidUsageException 
	{
	    Object serializableValue = EObjectUtils.convertToSerializableForm(value);
	    AttributeUpdate update = new AttributeUpdate(serializableValue);
	    return update;
	}
	
	public static IFeatureUpdate createObjectTableFeatureUpdate(Object value)	    throws InvalidUsageException 
	{
	    Object serializableValue = EObjectUtils.convertToSerializableForm(value);
	    ObjectTableReferenceUpdate update = new ObjectTableReferenceUpdate(serializableValue);
	    return update;
	}
	
	/**
	 * The warning is suppressed because the change's value collections are cast to raw Collection
	 * before being unwrapped.
	 */
	@SuppressWarnings("unchecked")
	private static IFeatureUpdate createMultManyIntermediateTableFeatureUpdates(EStructuralFeature feature, Object newValue, AbstractChange changeForFeature) 
	    throws InvalidUsageException {
		
		MultiplicityManyFeatureValueChanged theChange = (MultiplicityManyFeatureValueChanged) changeForFeature;
		List<Object> valuesAdded = getReferenceValues((Collection)theChange.getFeatureValuesAdded());
		List<Object> valuesRemoved = getReferenceValues((Collection)theChange.getFeatureValuesRemoved());
		// The clear flag comes from the tracked change and is passed on so the update can say
		// whether the existing targets are cleared first.
		boolean clearPresent = theChange.isInitialClearNeeded();
		boolean reorderingPresent = theChange.isReorderPresent();
		IFeatureUpdate update = createIntermediateTableReferenceUpdate(feature, newValue, valuesAdded, valuesRemoved, reorderingPresent, clearPresent);
		return update;
	}
	
	/**
	 * Unwraps each AbstractFeatureValue to its raw value, keeping iteration order; an empty
	 * collection gives an empty list.
	 */
	private static List<Object> getReferenceValues(Collection<AbstractFeatureValue> valuesToAdd)
	{
		List<Object> result = new ArrayList<Object>(valuesToAdd.size());
		for (AbstractFeatureValue value : valuesToAdd) {
			result.add(value.getValue());
		}
		return result;
	}
	
	/**
	 * Both delta lists are converted to serializable form, and the casts rely on a converted list
	 * still being a List. Ordered features also carry the serialized new value of the whole
	 * feature, while unordered ones send only the added and removed values plus the clear flag.
	 */
	public static IFeatureUpdate createIntermediateTableReferenceUpdate(
		EStructuralFeature feature, Object newValue,
		List<Object> valuesAdded, Collection<Object> valuesRemoved,
		boolean reorderingPresent,
		boolean clearPresent) throws InvalidUsageException
	{
	    List<Object> serializableValuesAdded = (List)EObjectUtils.convertToSerializableForm(valuesAdded);
	    List<Object> serializableValuesRemoved = (List)EObjectUtils.convertToSerializableForm(valuesRemoved);
		
		IFeatureUpdate result = null;
	    
		//the reference is an ordered list
		if (feature.isOrdered()){
		    // The rid-based overload passes null here, so an ordered reference updated by rids
		    // carries a null new value.
		    Object serializableNewValue = EObjectUtils.convertToSerializableForm(newValue);
			result = new OrderedIntermediateTableReferenceUpdate(serializableNewValue, serializableValuesAdded, serializableValuesRemoved, clearPresent);
		}
		else {
			result = new IntermediateTableReferenceUpdate(serializableValuesAdded, serializableValuesRemoved, clearPresent); 
		}
		return result;
	}
	
	/**
	 * Example: old "A" and new "B" give removed [A] and added [B]. Old null and new "B" give
	 * removed [] and added [B]. The result is always the ordered subclass with clearPresent false,
	 * whatever the feature's isOrdered says.
	 */
	public static IntermediateTableReferenceUpdate createMultiplicityOneIntermediateTableFeatureUpdate(EStructuralFeature feature, Object oldValue, Object newValue) 
	    throws InvalidUsageException {
		
		List<Object> valuesRemoved = new ArrayList<Object>();
		List<Object> valuesAdded = new ArrayList<Object>();
		
		Object serializableOldValue = EObjectUtils.convertToSerializableForm(oldValue);
		Object serializableNewValue = EObjectUtils.convertToSerializableForm(newValue);
		
		if(serializableOldValue != null) {
			valuesRemoved.add(serializableOldValue);
		}
		if(serializableNewValue != null) {
			valuesAdded.add(serializableNewValue);
		}
		
		IntermediateTableReferenceUpdate update = 
			new OrderedIntermediateTableReferenceUpdate(
				serializableNewValue, 
				valuesAdded,
				valuesRemoved,
				false/*clearPresent*/
			);
		return update;
	}

	/**
	 * The container pseudo-feature is answered from eContainer() instead of a normal feature
	 * lookup.
	 */
	private static Object eGet(EObject e, EStructuralFeature feature) throws InvalidUsageException {
		if(feature == BaseAttributes.ECONTAINER_FEATURE){
			return e.eContainer();
		}else{
			return EObjectUtils.getFeatureValue(e, feature);
		}
	}
	
	/**
	 * 
	 * @param objectToBeUpdated - The object to be updated 
	 * @param eReference - EReference to be updated
	 * @param newTargetRid - The rid of the new target object referenced by eReference
	 * @return The update to be sent to the server.  null if the update
	 * is a no-op (current reference value is null and newTargetRid 
	 * is also null)
	 */
	public static IFeatureUpdate createFeatureUpdate(EObject objectToBeUpdated, EReference eReference, String newTargetRid)    throws InvalidUsageException {
		// Validation runs before the value is read, so a containment reference or wrong bounds are
		// rejected without touching the object.
		validate(eReference);
		// The cast to EObject holds because validate only lets through references with upper bound
		// 1.
		EObject curReferencedObj = (EObject)objectToBeUpdated.eGet(eReference);
		//No change. Just return null
		if(curReferencedObj == null && newTargetRid == null){
			logger_.log(Level.FINE, "The current referenced value and the new value are both null,and hence it is a no-op.");
			return null;
		}
		String oldRid = XMetaUtils.getRid(curReferencedObj);
		// A null newTargetRid leaves the added list empty, so clearing the reference becomes a
		// removal of the old rid alone.
		IFeatureUpdate update = createMultiplicityOneIntermediateTableFeatureUpdate(eReference, oldRid, newTargetRid);

		return update;
	}

	/**
	 * Creates a FeatureUpdate for specified reference for specified add or remove targets 
	 * 
	 * @param targetRids ids of targets to be added or removed
	 * @param ref reference to be updated
	 * @param updateAction UpdateAction.SET value to add values to reference, 
	 *                     UpdateAction.UNSET to remove values specified by targetRids
	 * @return created FeatureUpdate or null when updateAction is neither SET nor UNSET
	 */
	public static IFeatureUpdate createFeatureUpdate(List<String> targetRids, EReference ref, UpdateAction updateAction) throws InvalidUsageException
	{
		// Stays null when updateAction is neither SET nor UNSET.
		IFeatureUpdate update = null;
		
		// SET turns every rid into an addition with nothing removed, no clear and no reorder.
		// Example: [r1, r2] gives added [r1, r2] and removed [].
		if( updateAction == UpdateAction.SET) {
			List<Object> valuesAdded = new ArrayList<Object>(targetRids.size());
			Collection<Object> valuesRemoved = Collections.emptyList();
			for ( String rid : targetRids ) {
				valuesAdded.add(rid);
			}
			update = createIntermediateTableReferenceUpdate( ref, null, valuesAdded, valuesRemoved, false, false);
		}
		
		// This is a separate if rather than else-if, but an action equals at most one constant, so
		// at most one branch assigns the update.
		if( updateAction == UpdateAction.UNSET ) {
			List<Object> valuesAdded = Collections.emptyList();
			List<Object> valuesRemoved = new ArrayList<Object>(targetRids.size());
			for ( String rid : targetRids ) {
				valuesRemoved.add(rid);
			}
			update = createIntermediateTableReferenceUpdate( ref, null, valuesAdded, valuesRemoved, false, false);
		}
		
		return update;
	}

	
	//Validate that the reference bounds are correct for updating the reference
	private static void validate(EReference eReference)throws InvalidParameterException {
		
		// Containment references are rejected before any bound checks.
		if(eReference.isContainment()){
			throw new InvalidParameterException("Updates to containment references is not supported.");
		}
		
		//This reference has no eOpposite.
		if(eReference.getEOpposite() == null){
			// With no opposite, only the reference's own bounds are checked.
			validateUnidirectionalReference(eReference);
		}else{
			validateBiDirectionalReference(eReference);
		}
	}
	
	/**
	 * Accepts only a single-valued, optional reference whose opposite is annotated navigate-only,
	 * unbounded-many and also optional, so only the single-valued side is written.
	 */
	private static void validateBiDirectionalReference(EReference eReference) throws InvalidParameterException{
		EReference eOpposite = eReference.getEOpposite();
		if(!AnnotationUtils.isReferenceNavigateOnly(eOpposite)){
			throw new InvalidParameterException("The reference " + eOpposite.getName() + " is not marked navigateOnly.");
		}
		validateUpperBound(eReference/*The reference to be updated*/, false);
		validateLowerBound(eReference);
		
		validateUpperBound(eOpposite,true);
		validateLowerBound(eOpposite);
	}
	
	private static void validateUnidirectionalReference(EReference eReference) throws InvalidParameterException{
		validateUpperBound(eReference, false);
		validateLowerBound(eReference);
	}
	
	/**
	 * The opposite must have upper bound -1 (unbounded), and the reference itself exactly 1. For
	 * example, an opposite with bound 5 or a reference with bound -1 is rejected.
	 */
	private static void validateUpperBound(EReference ref, boolean isOpposite) throws InvalidParameterException{
		int upperBound = ref.getUpperBound();
		if(isOpposite){
			if(upperBound != -1){
				throw new InvalidParameterException("The upper bound of the EReference '" + ref.getName() + 
					" is " + upperBound + 
					 ".The reference to be updated should have the eOpposite reference with " +
					"cardinality of multiplicity-many.");
			}
		}else{
			if(upperBound != 1){
				throw new InvalidParameterException("The upper bound of the EReference '" + ref.getName() +
						" is " + upperBound +
						".Only multiplicity-one references are supported.");
			}
		}
	}
	
	/**
	 * Both sides must have lower bound 0; a required reference with lower bound 1 is rejected.
	 */
	private static void validateLowerBound(EReference ref) throws InvalidParameterException{
		int lowerBound = ref.getLowerBound();
		if(lowerBound != 0){
			throw new InvalidParameterException("The lower bound of the EReference '" + ref.getName() +
					" is " + lowerBound + 
					".Only references with lower bound 0 are supported.");
		}
	}

}
