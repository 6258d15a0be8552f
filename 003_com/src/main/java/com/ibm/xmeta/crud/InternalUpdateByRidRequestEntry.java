package com.ibm.xmeta.crud;

import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.option.EAttributeValueMap;
import com.ibm.iis.xmeta.client.option.IFeatureUpdate;
import com.ibm.iis.xmeta.client.option.UpdateAction;
import com.ibm.xmeta.client.tracker.change.AbstractChange;
import com.ibm.xmeta.client.tracker.change.ObjectChanged;
import com.ibm.xmeta.client.tracker.value.IChangedObject;
import com.ibm.xmeta.emf.util.BaseAttributes;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.exception.IdAttributeNotFoundException;
import com.ibm.xmeta.util.SerializationUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * The class contains the necessary information to update an object in the repository.
 * 
 * This object can also specify an insert.
 * 
 */
public final class InternalUpdateByRidRequestEntry implements Serializable{

	/**
	 * This enum denotes if this is an INSERT or an UPDATE Request Entry
	 */
	public enum EntryType {
		INSERT,
		UPDATE
	}
	
	/**
	 * Shared by every insert entry as its selection criteria. The constructor copies it, so no
	 * entry ever modifies this instance.
	 */
	private static final HashMap<String, Object> EMPTY_HASH_MAP = new HashMap<String, Object>(0);
	private static final long serialVersionUID = 856500304598629508L;

	/**
	 * Every field is transient. writeObject and readObject carry them explicitly in a fixed order.
	 */
	private transient String nsUri_;
	private transient String eClassName_;
	private transient HashMap<String, Object> selectionCriteria_;
	private transient HashMap<String, IFeatureUpdate> featureNameValueMap_;
	private transient List<String> rids_;
	private transient List<String> lockingRootRids_;
	private transient List<String> containerRids_;
	private transient EntryType entryType_ = null;
	
	// Cached hash code, computed lazily
	private transient int hashCode_;

	/**
	 * rids, selectionCriteria, lockingRootRids and containerRids are copied, but
	 * featureNameValueMap is kept by reference, so later changes to the caller's map show here.
	 * rids must not be null, and eClass needs a package.
	 */
	private InternalUpdateByRidRequestEntry(EClass eClass, Collection<String> rids,
			HashMap<String, IFeatureUpdate> featureNameValueMap, HashMap<String, Object> selectionCriteria,
			List<String> lockingRootRids, List<String> containerRids, EntryType entryType) {

		eClassName_ = eClass.getName();
		nsUri_ = eClass.getEPackage().getNsURI();
		rids_ = new ArrayList<String>(rids);
		if(selectionCriteria != null) {
			selectionCriteria_ = new HashMap<String, Object>(selectionCriteria);
		}
		featureNameValueMap_ = featureNameValueMap;
		if(lockingRootRids != null) {
			lockingRootRids_ = new ArrayList<String>(lockingRootRids);
		}
		if(containerRids != null) {
			containerRids_ = new ArrayList<String>(containerRids);
		}
		entryType_ = entryType;
	}

	
	/**
	 * Applies the same attribute values to every rid. With no locking roots, getLockingRootRids
	 * falls back to the rids themselves, and getSelectionCriteria returns an empty map.
	 */
	public static InternalUpdateByRidRequestEntry createUpdateRequestEntry(Collection<String> rids, EAttributeValueMap eAttributeValueMap) {
		HashMap<String, IFeatureUpdate> attrNameValueMap = eAttributeValueMap.getAsNameValueMap();
		// This is an attr update on a collection of objects, we don't need to specify the lockID
		return new InternalUpdateByRidRequestEntry(eAttributeValueMap.getEClass(), rids, attrNameValueMap, null, null, null, EntryType.UPDATE);
	}
	
	public static InternalUpdateByRidRequestEntry createInsertRequestEntry(IChangedObject changedObject) throws InvalidUsageException, IdAttributeNotFoundException {
		return createRequestEntry(changedObject, EntryType.INSERT);
	}
	
	public static InternalUpdateByRidRequestEntry createUpdateRequestEntry(IChangedObject changedObject) throws InvalidUsageException, IdAttributeNotFoundException {
		return createRequestEntry(changedObject, EntryType.UPDATE);
	}
	
	/**
	 * Creates an InternalUpdateByRidRequestEntry to update the given reference of a given object.
	 * @param objectToBeUpdated
	 * @param eReference
	 * @param newTargetRid
	 * @return the entry, or null if no update is necessary
	 * @throws InvalidUsageException
	 * @throws IdAttributeNotFoundException
	 */
	public static InternalUpdateByRidRequestEntry createUpdateRequestEntry(EObject objectToBeUpdated, EReference eReference, String newTargetRid) throws InvalidUsageException, IdAttributeNotFoundException {
		IFeatureUpdate newFeatureUpdate = FeatureUpdateFactory.createFeatureUpdate(objectToBeUpdated, eReference, newTargetRid);
		
		if (newFeatureUpdate == null) {
			// no update necessary
			return null;
		}
		
		String rid = EObjectUtils.getEStoreRid(objectToBeUpdated);
		
		// Create feature map and add update for single feature to it
		HashMap<String, IFeatureUpdate> featureNameValueMap = new HashMap<String, IFeatureUpdate>(1);
		featureNameValueMap.put(eReference.getName(), newFeatureUpdate);
		// Get the lock id from the object which will be used in the update
		Integer lockID = EObjectUtils.getLockId(objectToBeUpdated);
		// Create selectionCriteria map and store lockID in there
		HashMap<String, Object> selectionCriteria = new HashMap<String, Object>(1);
		selectionCriteria.put(BaseAttributes.OPTIMISTIC_LOCK_ID, lockID);
		// Get lockingRootRid
		String lockingRootRid = EObjectUtils.getLockingRootRid(objectToBeUpdated);
		if (lockingRootRid == null) {
			// Object doesn't have a locking root rid property so use its own rid instead
			lockingRootRid = rid;
		}
		// Get rid of object's container
		String containerRid = EObjectUtils.getEObjectId(objectToBeUpdated.eContainer());
		
		// Single-object entry: rids, lockingRootRids and containerRids each hold one element,
		// aligned by index.
		return new InternalUpdateByRidRequestEntry(objectToBeUpdated.eClass(), Collections.singletonList(rid), featureNameValueMap, selectionCriteria, Collections.singletonList(lockingRootRid), Collections.singletonList(containerRid), EntryType.UPDATE);
	}
	
	/**
	 * Every source rid gets the same reference change. No lock id is stored, and the locking roots
	 * default to sourceRids.
	 */
	public static InternalUpdateByRidRequestEntry createUpdateRequestEntry(List<String> sourceRids, List<String> targetRids, EReference ref, EClass eclass, UpdateAction updateAction) throws InvalidUsageException{
		
		IFeatureUpdate update = FeatureUpdateFactory.createFeatureUpdate(targetRids, ref, updateAction);
		HashMap<String, IFeatureUpdate> featureNameValueMap = new HashMap<String, IFeatureUpdate>(1);
		featureNameValueMap.put(ref.getName(), update);
		return new InternalUpdateByRidRequestEntry(eclass, sourceRids, featureNameValueMap, null, null, null, EntryType.UPDATE);

	}
	
	
	/**
	 * Creates an InternalUpdateByRidRequestEntry for this object.
	 * The object must have a rid, otherwise an InvalidParameterException is thrown
	 * @param changedObject
	 * @param entryType the type of request - insert or update
	 * @return
	 * @throws InvalidUsageException
	 * @throws IdAttributeNotFoundException
	 */
	private static InternalUpdateByRidRequestEntry createRequestEntry(IChangedObject changedObject, EntryType entryType) throws InvalidUsageException, IdAttributeNotFoundException {
		EObject eObject = changedObject.getObject();
		String rid = EObjectUtils.getEStoreRid(eObject);
		HashMap<String, IFeatureUpdate> featureNameValueMap = null;
		// Checked before any feature work, so an object without a rid never yields a partial map.
		if (rid == null) {
			throw new InvalidParameterException("EObject must have a RID value to create an InternalUpdateByRidRequestEntry");
		}
		// Inserts and whole-object changes send every non-empty feature. Otherwise only the
		// features named in the changes are sent.
		if (entryType == EntryType.INSERT || wholeObjectChanged(changedObject)) { // if this is a CREATE or the entire object is marked as changed, populate all features individually
			featureNameValueMap = new HashMap<String, IFeatureUpdate>();
			populateFeatureMapFromWholeObject(eObject, featureNameValueMap);
		} else{
		  featureNameValueMap = new HashMap<String, IFeatureUpdate>(changedObject.getChanges().size());
		  populateFeatureMapFromChanges(featureNameValueMap, changedObject, eObject);
		}
		HashMap<String, Object> selectionCriteria = null;
		
		if(entryType == EntryType.UPDATE) { // Insert requests don't need this set
			selectionCriteria = new HashMap<String, Object>(1);
			
			// Get the lock id from the object which will be used in the update
			Integer lockID = EObjectUtils.getLockId(eObject);
			// Create selectionCriteria map and store lockID in there
			selectionCriteria.put(BaseAttributes.OPTIMISTIC_LOCK_ID, lockID);

		} else {
			// Safe to share because the constructor copies selection criteria instead of keeping
			// this map.
			selectionCriteria = EMPTY_HASH_MAP;
		}


		String lockingRootRid = EObjectUtils.getLockingRootRid(eObject);
		if (lockingRootRid == null) {
		  // Object doesn't have a locking root rid property so use its own rid instead
		  lockingRootRid = rid;
		}
		  // Get rid of object's container
		String containerRid = EObjectUtils.getEObjectId(eObject.eContainer());
		return new InternalUpdateByRidRequestEntry(eObject.eClass(), Collections.singletonList(rid), featureNameValueMap, selectionCriteria, Collections.singletonList(lockingRootRid), Collections.singletonList(containerRid), entryType);
	}

	/**
	 * Populates a Map of feature name (key) to IFeatureUpdate (value) which contains the set of all EStructuralFeatures
	 * set on this object. The form the value takes varies depending on the multiplicity of the feature and whether
	 * it is an EAttribute or EReference and whether the reference uses an intermediate table.
	 * @param eObject
	 * @param featureNameValueMap
	 * @throws InvalidUsageException
	 */
	private static void populateFeatureMapFromWholeObject(EObject eObject, HashMap<String, IFeatureUpdate> featureNameValueMap) throws InvalidUsageException {

          // skip container feature if there's no container
          if (eObject.eContainer() != null) {

            // The container is stored under ECONTAINER_FEATURE's name, the same key
            // groupChangesByFeature uses for containerRepositoryID_, so both paths produce one
            // key.
            EStructuralFeature econtainerFeature = BaseAttributes.ECONTAINER_FEATURE;

            IFeatureUpdate update = FeatureUpdateFactory.createObjectTableFeatureUpdate(eObject.eContainer());
            featureNameValueMap.put(econtainerFeature.getName(), update);

          }

		EClass clazz = eObject.eClass();
		
		// Includes inherited features, not only those declared on this class.
		EList<EStructuralFeature> eStructuralFeatures = clazz.getEAllStructuralFeatures();

		// Populate feature map
		Iterator<EStructuralFeature> it = eStructuralFeatures.iterator();
		while (it.hasNext()) {
			EStructuralFeature feature = it.next();
			if (skipFeature(feature)) {
				// Transient features and base attributes are ignored
			}
			else {
				Object value = EObjectUtils.getFeatureValue(eObject, feature);
				
				// Null values and empty lists are left out of the map. A feature emptied on a
				// whole-object update is therefore absent rather than sent as empty.
				if(featureValueIsNull(feature,value)){
					// Ignore features without any values
					continue;
				}
				
				if (feature instanceof EAttribute) {					
					IFeatureUpdate update = FeatureUpdateFactory.createAttributeUpdate(value);
					featureNameValueMap.put(feature.getName(), update);
				} else {
					EReference ref = (EReference)feature;


					if (EObjectUtils.isIntermediateTable(ref)) {
						// Upper bound 1 uses the single-value form. Any other bound, including -1
						// for unbounded, is treated as a list.
						if(ref.getUpperBound() == 1){
							IFeatureUpdate update = FeatureUpdateFactory.createMultiplicityOneIntermediateTableFeatureUpdate( feature,null,value);
							featureNameValueMap.put(feature.getName(), update);
						}else {
							IFeatureUpdate update = FeatureUpdateFactory.createIntermediateTableReferenceUpdate(feature,value,(List)value, Collections.emptyList(),false,false);
							featureNameValueMap.put(feature.getName(), update);
						}
					}
					else {
						IFeatureUpdate update = FeatureUpdateFactory.createObjectTableFeatureUpdate(value);
						featureNameValueMap.put(feature.getName(), update);
					}
				}
			}
		}      

	}

	private static boolean featureValueIsNull(EStructuralFeature feature,
			Object value) {
		if(value == null){
			return true;
		}
		// For many-valued features the value is cast to List, and an empty list counts as no
		// value.
		if(feature.isMany() && ((List)value).size() == 0){
			return true;
		}
		return false;
	}
	
	/**
	 * Populates a Map of feature name (key) to IFeatureUpdate (value) based on the specified IChangedObject's changes
	 * @param featureNameValueMap
	 * @param changedObject
	 * @throws InvalidParameterException
	 * @throws InvalidUsageException 
	 */
	private static void populateFeatureMapFromChanges(HashMap<String, IFeatureUpdate> featureNameValueMap, IChangedObject changedObject, EObject eObject) throws InvalidParameterException, InvalidUsageException {
			
			Map<EStructuralFeature, AbstractChange> changedFeatures = groupChangesByFeature(changedObject);
			
			for (Map.Entry<EStructuralFeature, AbstractChange> entry: changedFeatures.entrySet()) {  
				EStructuralFeature feature = entry.getKey();
				if (skipFeature(feature)) {
					// Transient features and base attributes are ignored
				}
				else {
					AbstractChange featureChanges = entry.getValue();
					IFeatureUpdate update = FeatureUpdateFactory.createFeatureUpdate(eObject, feature, featureChanges);
					
					featureNameValueMap.put(feature.getName(), update);
				}
			}
	}

	private static boolean wholeObjectChanged(IChangedObject object) {
		// if the only change is that the WHOLE object was added (and it wasn't new) then the entire object changed
		Map<String, AbstractChange> changes = object.getFeatureChanges();
		if (changes.size() != 1) {
			// if there's more than one change, we don't have to treat it as a whole object
			return false;
		}
		
		// This key must match the one groupChangesByFeature skips. If only one copy changed, the
		// key would reach the feature lookup and throw Unknown feature.
		AbstractChange changesForFeature = changes.get("All Features\tKey\r\nTo\t\r\nUse");
		if (changesForFeature != null) {
			return changesForFeature.equals(ObjectChanged.getInstance());
		}
		
		return false;
	}
	
	private static boolean skipFeature(EStructuralFeature feature) {
		return feature.isTransient() || BaseAttributes.isBaseAttribute(feature);
	}

	/**
	 * Returns a HashMap of EStructuralFeature (key) to AbstractChange (value) for the specified ChangedObject
	 */
	private static HashMap<EStructuralFeature, AbstractChange> groupChangesByFeature(IChangedObject changedObject) throws InvalidParameterException {
		HashMap<EStructuralFeature, AbstractChange> changedFeatures = new HashMap<EStructuralFeature, AbstractChange>();
		
		Map<String, AbstractChange> changesByFeatureName = changedObject.getFeatureChanges();
			
		for (Map.Entry<String, AbstractChange> change: changesByFeatureName.entrySet()) {
			String featureName = change.getKey();
			AbstractChange changesForFeature = change.getValue();
			
			EStructuralFeature feature = null;
			// Never looked up as a feature. When it is the only change, createRequestEntry has
			// already taken the whole-object path.
			if (featureName.equals("All Features\tKey\r\nTo\t\r\nUse")) {
				continue;
			} else if (featureName.equals("containerRepositoryID_")) {
				feature = BaseAttributes.ECONTAINER_FEATURE;
			} else {
				EObject eobjectThatChanged = changedObject.getObject();
				EClass clazz = eobjectThatChanged.eClass();
				feature = clazz.getEStructuralFeature(featureName);
				// An unknown name fails the whole entry instead of silently dropping that change.
				if (feature == null) {
					throw new InvalidParameterException("Unknown feature: " + featureName);
				}
			}
			
			changedFeatures.put(feature, changesForFeature);
		}
		
		return changedFeatures;
	}

	public String getNsUri() {
		return nsUri_;
	}

	public String getEClassName() {
		return eClassName_;
	}

	public List<String> getRids() {
		return rids_;
	}

	public EntryType getEntryType() {
		return entryType_;
	}
	
	/**
	 * A null map reads as empty, so callers need no null check. When set, the live internal map is
	 * returned.
	 */
	public Map<String, IFeatureUpdate> getFeatureValueMap() {
		if (featureNameValueMap_ == null) {
			return Collections.emptyMap();
		}
		return featureNameValueMap_;
	}

	public Map<String, Object> getSelectionCriteria() {
		if(selectionCriteria_ == null) {
			return Collections.emptyMap();
		}
		return selectionCriteria_;
	}
	
	/**
	 * Without explicit locking roots, each rid is its own root, matching the fallback used in the
	 * factory methods.
	 */
	public List<String> getLockingRootRids() {
		if(lockingRootRids_ == null) {
			return rids_;
		}
		return lockingRootRids_;
	}
	
	public List<String> getContainerRids() {
		if (containerRids_ == null) {
			return Collections.emptyList();
		}
		return containerRids_;
	}
	
	/**
	 * Null when no lock id was stored, for example for inserts or multi-rid updates.
	 */
	public Integer getOptimisticLockId() {
		return (Integer)getSelectionCriteria().get(BaseAttributes.OPTIMISTIC_LOCK_ID);
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(super.toString());
		sb.append("[");
		sb.append("eClass=");
		sb.append(eClassName_);
		sb.append(" rids=").append(rids_);
		sb.append(" featureValueMap:").append(featureNameValueMap_);
		sb.append("]");
		
		return sb.toString();
	}
	
	@Override
	public int hashCode() {
		if (hashCode_ == 0) {
			// Depends only on the namespace and class name. For example, hashes 2 and 5 give
			// 2*89+5 = 183. Entries of the same class always share a hash. Zero means not yet
			// computed, and after deserialization the value is recomputed on first use.
			hashCode_ = nsUri_.hashCode() *89 + eClassName_.hashCode();
		}
		return hashCode_;
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof InternalUpdateByRidRequestEntry)) {
			return false;
		}
		InternalUpdateByRidRequestEntry entry = (InternalUpdateByRidRequestEntry)o;
		
		// Equality covers type, class, namespace, the rid count, and the sizes and key sets of
		// both maps. Rid values, lock ids and update values are not compared.
		if (entry.entryType_ != this.entryType_){
			return false;
		}

		if (entry.getFeatureValueMap().size() != this.getFeatureValueMap().size()) {
			return false;
		}

		if (entry.getSelectionCriteria().size() != this.getSelectionCriteria().size()) {
			return false;
		}

		if (entry.getRids().size() != this.getRids().size()) {
			return false;
		}

		if (!entry.eClassName_.equals(this.eClassName_)) {
			return false;
		}
		
		if (!entry.nsUri_.equals(this.nsUri_)) {
			return false;
		}
		// Equal sizes plus this subset check mean the key sets are identical.
		for (String featureName: getSelectionCriteria().keySet()) {
			if (!entry.getSelectionCriteria().containsKey(featureName)) {
				return false;
			}
		}
		
		for (String featureName: getFeatureValueMap().keySet()) {
			if (!entry.getFeatureValueMap().containsKey(featureName)) {
				return false;
			}
		}
		return true;
	}
	

	   /**
	    * Field order must match readObject exactly. nsUri_ and eClassName_ must be non-null, since
	    * writeUTF cannot write null.
	    */
	   private void writeObject(ObjectOutputStream oos) throws IOException {
	        oos.defaultWriteObject();

	        oos.writeUTF(nsUri_);
	        oos.writeUTF(eClassName_);

	        SerializationUtils.serializeList(rids_, oos);
	    	SerializationUtils.serializeHashMap(featureNameValueMap_, oos);
	    	SerializationUtils.serializeList(lockingRootRids_, oos);
	    	SerializationUtils.serializeHashMap(selectionCriteria_, oos);
            SerializationUtils.serializeList(containerRids_, oos);
            // The enum is written as an object, so it is restored by constant name.
            oos.writeObject(entryType_);
	    }

	    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
	        ois.defaultReadObject();

	        nsUri_ = ois.readUTF();
	        eClassName_ = ois.readUTF();
	        rids_ = SerializationUtils.deserializeList(ois);
            featureNameValueMap_ = SerializationUtils.deserializeHashMap(ois);
            lockingRootRids_ = SerializationUtils.deserializeList(ois);
            selectionCriteria_ = SerializationUtils.deserializeHashMap(ois);
            containerRids_ = SerializationUtils.deserializeList(ois);
            entryType_ = (EntryType)ois.readObject();
	    }

}
