package com.ibm.xmeta.pm.delete;

import com.ibm.xmeta.crud.delete.DeleteRuleType;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.persistence.PersistentEObject;
import com.ibm.xmeta.persistence.concrete.AbstractIntermediateTableQuery;
import com.ibm.xmeta.persistence.concrete.IntermediateTableReportQuery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;

/**
 * Contains details for an EClass that is being deleted including:
 *    - all references that need to be deleted as owned by the EClass.
 *    - queries to obtain the candidate attribute/references values that need to be deleted and updated
 *      when the object with this EClass is deleted.
 */
public class EClassDetail {

	/**
	 * Used only for FINE-level tracing.
	 */
	private static final Logger logger_ = Logger.getLogger(EClassDetail.class
			.getName());
	private final EClass eClass_;
	/**
	 * These sets hold only references declared on this EClass; inherited ones are reached through
	 * superClass_.
	 */
	private final Collection<EReference> intermediateTableRefs_ = new HashSet<EReference>();
	private final Collection<EReference> objectTableRefs_ = new HashSet<EReference>();
	private final Collection<EReference> inverseCascadeIntermediateTableRefs_ = new HashSet<EReference>();	
	private final Collection<String> deletionCandidateRids_ = new HashSet<String>();
	private final ObjectTableQuery objectQuery_;
	/**
	 * Filled lazily, one report query per declared reference.
	 */
	private final Map<EReference, AbstractIntermediateTableQuery> referenceToIntermediateTableQuery_ = new HashMap<EReference, AbstractIntermediateTableQuery>();
	private final Map<EReference, AbstractIntermediateTableQuery> referenceToInverseCascadeIntermediateTableQuery_ = new HashMap<EReference, AbstractIntermediateTableQuery>();
	/**
	 * Keyed by rid, so at most one UpdateDetail exists per object and later details merge into it.
	 */
	private final Map<String, UpdateDetail> ridToUpdateDetail_ = new HashMap<String, UpdateDetail>();
	private final EClassDetail superClass_;
	/**
	 * Covers this class only; the public getter also consults superclasses.
	 */
	private boolean mustQueryUpdateCandidatesForContainmentReferences_ = false;
	
	/**
	 * superClass is null for a hierarchy root. Its detail must already exist because the object
	 * query is built from it.
	 */
	public EClassDetail(EClass eClass, EClassDetail superClass, DeleteByRidContext context) throws DeleteException {
		super();
		this.eClass_ = eClass;
		// Must be created before addReferences, which feeds object-table references into this
		// query.
		this.objectQuery_ = new ObjectTableQuery(eClass, superClass);
		this.superClass_ = superClass;
		addReferences(eClass, context);	
				
	}
	
	/**
	 * getEReferences gives only the references declared on this class, so each level of the
	 * hierarchy records its own.
	 */
	private void addReferences(EClass eClass, DeleteByRidContext context)
			throws DeleteException {
		
		Collection<EReference> references = eClass.getEReferences();
		for (EReference eRef : references) {		

			// Every declared reference is registered with the forward rule type, whatever its
			// actual rule.
			addReference(eRef, context, DeleteRuleType.DELETE);
			
			if (eRef.getEOpposite() != null && 
					DeleteRulesUtil.isNonContainmentCascadeReference(eRef.getEOpposite(), context)) {
				
				/*
				 * If this EClass matches a non-containment reference at the
				 * other end of this reference, and that reference has a delete rule
				 * of 'cascade', then 
				 * we must query for any update candidates for containment references. If
				 * we did not do this then we could have bad data - e.g. we delete the parent
				 * of a containment reference but the cascaded reference is never set to null.
				 */			
				mustQueryUpdateCandidatesForContainmentReferences_ = true;
			}
			/* if this reference has an inverse cascade rule then
			 * we must do a client-side updates (in the delete case we can rely upon
			 * database cascade). However, if the update is for a containment reference
			 * and we may not actually delete. Therefore for safety we query any candidates
			 * for containment references.
			 * we must then look for and update the candidate containment reference. 
			 */
			if (DeleteRulesUtil.isInverseCascadeReference(eRef, context)) {
				mustQueryUpdateCandidatesForContainmentReferences_ = true;
			}

		}
		
		// check any unidirectional references for a non-containment cascade delete rule
		Collection<EReference> unidirectionalERefs = 			
			context.getPersistenceWrapper().getUnidirectionalEReferences(eClass);
		
		// Unidirectional references have no opposite for the check above, so they are scanned
		// separately.
		if (DeleteRulesUtil.checkForNonContainmentCascadeReference(unidirectionalERefs, context)) {
			mustQueryUpdateCandidatesForContainmentReferences_ = true;
		}
		
		// add any unidirectional intermediate table references with an inverse cascade delete rule.
		Collection<EReference> inverseCascadeRefs = 
				context.getPersistenceWrapper().getInverseCascadeReferencesWithoutSubclasses(eClass);
		
		// These are registered as DELETE_ON_INVERSE. addReference throws for any that is not an
		// intermediate-table reference.
		for (EReference eRef : inverseCascadeRefs) {
			addReference(eRef, context, DeleteRuleType.DELETE_ON_INVERSE);
		}
	
	}
	
	
	/**
	 * Intermediate-table references go to one of two sets by rule type. Object-table references go
	 * to objectTableRefs_ and the object query, and DELETE_ON_INVERSE is rejected for them.
	 */
	private void addReference(EReference ref, DeleteByRidContext context, DeleteRuleType deleteRuleTypeToApply) throws DeleteException {
		
		if (EObjectUtils.isIntermediateTable(ref)) {
			
			if (deleteRuleTypeToApply == DeleteRuleType.DELETE_ON_INVERSE) {
				this.inverseCascadeIntermediateTableRefs_.add(ref);

			} else {
				this.intermediateTableRefs_.add(ref);

			}
			
		} else {
			if (deleteRuleTypeToApply == DeleteRuleType.DELETE_ON_INVERSE) {
				throw new DeleteException("We don't support reverse cascade delete on object table references!");
			}
			this.objectTableRefs_.add(ref);
			this.objectQuery_.addReference(ref, context, deleteRuleTypeToApply);

		}
	}
		

	/**
	 * @return the eClass_
	 */
	public EClass getEClass() {
		return eClass_;
	}

	/**
	 * Gets any forward intermediate table references for this eClass. Note that this call includes all intermediate
	 * table references in superclasses.
	 * @return any intermediate table references.
	 */
	public Set<EReference> getIntermediateTableRefs() {
		// Builds a new set on every call, root class first, so callers can change the result
		// without affecting this detail.
		Set<EReference> ret;
		if (superClass_ != null) {
			ret = superClass_.getIntermediateTableRefs();
			
		} else {
			ret = new HashSet<EReference>();
		}
		ret.addAll(this.intermediateTableRefs_);			
		return ret;
		
	}
	
	/**
	 * Gets any intermediate table references with a reverse delete rule of cascade for a particular object. 
	 * Note that this call includes all such intermediate table references in
	 * superclasses but not in subclasses. This is because the call is typically made to get references to update
	 * in an object being deleted and they never need to be looked for in classes below a subclass.
	 * @return any intermediate table references.
	 */
	public Set<EReference> getInverseCascadeIntermediateTableRefs() {
		Set<EReference> ret;
		if (superClass_ != null) {
			ret = superClass_.getInverseCascadeIntermediateTableRefs();			
		} else {
			ret = new HashSet<EReference>();
		}
		ret.addAll(this.inverseCascadeIntermediateTableRefs_);			
		return ret;
	}
	
	
	
	
	/**
	 * Get any forward object table references for this object. Note this call includes all references on the
	 * class's superclasses.
	 * @return any object table references.
	 */
	public Collection<EReference> getObjectTableRefs() {
		// The result is a new list rather than a set, so a reference held at two levels would
		// appear twice.
		Collection<EReference> ret;
		if (superClass_ != null) {
			ret = superClass_.getObjectTableRefs();
			
		} else {
			ret = new ArrayList<EReference>();
		}
		ret.addAll(this.objectTableRefs_);			
		return ret;
	}

	/**
	 * @return the objectQuery_
	 */
	public ObjectTableQuery getObjectQuery() {
		return objectQuery_;
	}

	/**
	 * Add a rid to an object query for an object that is in the delete closure.
	 * 
	 * @param rid
	 *            the rid to add
	 */
	public void addObjectTableQueryRid(String rid) {
		this.objectQuery_.addRid(rid);
	}

	/**
	 * Walks up the superclass chain to the class that declares the reference and returns its
	 * cached query. Returns null if no class in the chain declares it.
	 */
	public AbstractIntermediateTableQuery getIntermediateTableQuery(
			DeleteByRidContext context, EReference eReference) throws DeleteException {
		
		if (! EObjectUtils.getContainingType(eReference).equals(
				this.getEClass())) {
			if (this.getSuperClass() == null) {
				return null;
			} else {
				return this.superClass_.getIntermediateTableQuery(context,
						eReference);
			}
		} else {
			return this.getGenericIntermediateTableQueries(context, eReference,
					this.referenceToIntermediateTableQuery_);
		}
	}

	
	
	/**
	 * Get an intermediate table query for a reference with a reverse cascade
	 * delete rule which will find out any rids for which the reference needs to
	 * be updated.
	 * @param context the delete context
	 * @param eReference the reference to query for update candidate rids
	 * @return the query or null if the references is not an intermediate table 
	 * 		reference with a 'delete-on-inverse' delete rule of 'cascade' on 
	 * 		this eClass or a superclass.
	 * @throws DeleteException
	 */
	public AbstractIntermediateTableQuery getInverseCascadeIntermediateTableQuery(
			DeleteByRidContext context,	EReference eReference) throws DeleteException {
		
		// The query is created in, and cached by, the inverse-cascade map of the detail (this one or
		// a superclass's) that holds the reference among its inverse-cascade references.
		EClass containingClass = EObjectUtils.getContainingType(eReference);
		EClassDetail containingClassDetail = context.getEClassDetails(containingClass);
		
		if (! this.inverseCascadeIntermediateTableRefs_.contains(eReference)) {
			if (this.getSuperClass() == null) {
				return null;
			} else {
				return this.superClass_.getInverseCascadeIntermediateTableQuery(context,
						eReference);
			}
		} else {
			return this.getGenericIntermediateTableQueries(context, eReference,
					this.referenceToInverseCascadeIntermediateTableQuery_);
		}
	}

	private AbstractIntermediateTableQuery getGenericIntermediateTableQueries(DeleteByRidContext context,
			EReference eReference, Map<EReference, AbstractIntermediateTableQuery> cache) throws
			DeleteException {
		// On a cache miss, a report query is created and stored, so later calls for the same
		// reference return the same instance.
		AbstractIntermediateTableQuery itdQuery = cache.get(eReference);
		if (itdQuery == null) {
			try {
				itdQuery = IntermediateTableReportQuery.createReportQuery(
						eReference, context.getPersistenceWrapper().getPobjectPersistence());
			} catch (PersistenceException pe) {
				throw new DeleteException(pe);
			}
			cache.put(eReference, itdQuery);
		}
		return itdQuery;
	}
	
	/**
	 * Holds only queries already created through the getters, superclass queries first, in a new
	 * list on each call.
	 */
	public Collection<AbstractIntermediateTableQuery> getIntermediateTableQueries() {
		Collection<AbstractIntermediateTableQuery> ret;
		if (superClass_ != null) {
			ret = superClass_.getIntermediateTableQueries();
			
		} else {
			ret = new ArrayList<AbstractIntermediateTableQuery>();
		}
		ret.addAll(this.referenceToIntermediateTableQuery_.values());
		ret.addAll(this.referenceToInverseCascadeIntermediateTableQuery_.values());
		return ret;
	}

	/**
	 * Gets the intermediate table queries that represent an intermediate table that should be part of
	 * the entity hierarchy deletion closure. This closure contains references that have
	 * cascaded delete rules applied. If cascaded deletion is disabled then only containment references
	 * are considered.
	 * 
	 * @param context
	 *            - the delete context
	 * @return the collection of queries. May be empty but not null.
	 * @throws DeleteException
	 */
	public Collection<AbstractIntermediateTableQuery> getIntermediateTableDeleteClosureQueries(DeleteByRidContext context) throws DeleteException {

		Collection<AbstractIntermediateTableQuery> itdQueries = this.getIntermediateTableQueries();
		return DeleteRulesUtil.getIntermediateTableDeleteClosureQueries(itdQueries, context);
	}
	
	/**
	 * Gets any intermediate table queries that do not represent an intermediate table that is part of
	 * the delete closure. These would be similar to reporting relationships: 
	 *  -  Relationships that are neither contanment nor have a delete rule of 'cascade' with 'delete ignored',
	 * @param context
	 * @return the collection of non-delete closure queries
	 * @throws DeleteException
	 */
	public Collection<AbstractIntermediateTableQuery> getIntermediateTableNonDeleteClosureQueries(DeleteByRidContext context) throws DeleteException {
		Collection<AbstractIntermediateTableQuery> itdQueries = this.getIntermediateTableQueries();
		return DeleteRulesUtil.getIntermediateTableNonDeleteClosureQueries(itdQueries, context);
	}


	/**
	 * Adds a rid to the delete candidates for this object.
	 * @param rid the rid to add to the deletion candidates
	 */
	public void addDeletionCandidateRid(String rid) {
		// An object that will be deleted needs no update, so any pending update detail for the rid
		// is dropped.
		this.deletionCandidateRids_.add(rid);
		this.ridToUpdateDetail_.remove(rid);
	}
	
	/**
	 * @return the rids of deletion candidates for this object.
	 */
	public Collection<String> getDeletionCandidateRids() {
		// The view is read-only but reflects rids added later.
		return Collections.unmodifiableCollection(this.deletionCandidateRids_);
	}
	/**
	 * Add update objects to be updated for this EClass during the 
	 * first pass object deletion. This is as a collection of updates for objects with specific rids
	 * that are fetched and then up updated when the original 'delete-candidate' is deleted. Typically
	 * this is because the delete candidate is part of the closure of a 'cascade' reference, in
	 * which case the cascaded reference otherwise could be left pointing to a non-existent database object.
	 *  
	 * @param updateDetail The update objects to cache.
	 */
	public void addUpdateDetails(UpdateDetail updateDetail) {
		// A second detail for the same rid merges its reference-to-rids entries into the existing
		// one instead of replacing it.
		UpdateDetail fromMap = this.ridToUpdateDetail_.get(updateDetail.getRidToUpdate());
		if (fromMap == null) {
			this.ridToUpdateDetail_.put(updateDetail.getRidToUpdate(), updateDetail);
		} else {
			fromMap.addReferenceToRids(updateDetail.getReferenceToRidsMap());
		}
	}
	
	/**
	 * 
	 * @return the update objects to be updated for this EClass during the 
	 * first pass object deletion.
	 */
	public Collection<UpdateDetail> getUpdateDetails() {
		return Collections.unmodifiableCollection(this.ridToUpdateDetail_.values());			
	}
	
	/**
	 * During delete analysis we may already have fetched a persistent eObject that needs deleting. If
	 * so add that object to the cached UpdateDetails for the object if it is there.
	 * @param o the persistent object
	 */
	public void addPObjectToUpdate(PersistentEObject o) {
		
		// The guard avoids building the message string when FINE is off.
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("Adding persistent object " + o + " to class details for " + this.eClass_.getName());
		}
		String rid = o.getRepositoryID();
		UpdateDetail updateDetails = this.ridToUpdateDetail_.get(rid);
		// An object with no pending update detail is not stored.
		if (updateDetails != null) {
			updateDetails.setPObject(o);
		}
	}
	
	/**
	 * @return true if update candidates should be searched form for reference being deleted
	 * 
	 *  e.g. when querying for update candidates, following the deletion of an object. 
	 *  If  the true result of this call means that references will be updated to a null value
	 *  as part of a deletion closure.
	 */
	public boolean mustQueryUpdateCandidatesForContainmentReferences() {
		// The first true found going up the chain wins; false comes back only if no class in the
		// chain set the flag.
		if (this.mustQueryUpdateCandidatesForContainmentReferences_
				|| this.superClass_ == null) {
			return this.mustQueryUpdateCandidatesForContainmentReferences_;
		} else {
			return superClass_.mustQueryUpdateCandidatesForContainmentReferences();
		}	
	}
	
	/**
	 * 
	 * @return any superclass of this eClass or null if none exists
	 */
	public EClassDetail getSuperClass() {
		return this.superClass_;
	}
	
	
}
