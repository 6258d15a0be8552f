package com.ibm.xmeta.pm.delete;

import com.ibm.iis.xmeta.client.exception.data.DeleteViolatesRestrictRuleException;
import com.ibm.xmeta.crud.delete.DeleteRule;
import com.ibm.xmeta.crud.delete.DeleteRuleFilter;
import com.ibm.xmeta.crud.delete.DeleteRuleProviderException;
import com.ibm.xmeta.crud.delete.DeleteRuleType;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.persistence.PersistentEObject;
import com.ibm.xmeta.persistence.concrete.AbstractIntermediateTableQuery;
import com.ibm.xmeta.util.collection.AndFilter;
import com.ibm.xmeta.util.collection.CollectionFilter;
import com.ibm.xmeta.util.collection.CollectionFilter.IFilter;
import com.ibm.xmeta.util.collection.ContainmentReferenceFilter;
import com.ibm.xmeta.util.collection.FilterException;
import com.ibm.xmeta.util.collection.NotFilter;
import com.ibm.xmeta.util.collection.OrFilter;

import java.util.Collection;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;

/**
 * 
 * Utility class to support the application-side processing of delete rules.
 * 
 *
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class DeleteRulesUtil {

	// Shared logger for the delete-rule helpers.
	public static final Logger logger_ = Logger.getLogger(DeleteRulesUtil.class.getName());

	// Holds only static helpers, so it is never instantiated.
	private DeleteRulesUtil() {
	}
	
	/**
	 * Gets any intermediate table queries that represent an intermediate table that should 
	 * be part of the entity hierarchy deletion closure. This closure contains references that have
	 * cascaded delete rules applied. If cascaded deletion is disabled then only containment references
	 * are considered.
	 * @param itdQueries the full collection of potential intermediate table queries. This may
	 * 		include both delete closure and non-delete closure queries.
	 * @param context the delete context
	 * @return the collection of the relevant queries. May be empty but not null.
	 * @throws DeleteException
	 */
	public static Collection<AbstractIntermediateTableQuery> getIntermediateTableDeleteClosureQueries(
			Collection<AbstractIntermediateTableQuery> itdQueries, DeleteByRidContext context) throws DeleteException {
		// With delete rules enabled, the closure is decided by cascade rules. With them disabled,
		// it is decided by containment alone.
		try {
			if (context.isDeleteRulesEnabled()) {
				IFilter<AbstractIntermediateTableQuery> filter = DeleteRulesUtil
						.getDeleteClosureQueryFilter(context);
				return CollectionFilter.filter(itdQueries, filter);

			} else {
				return CollectionFilter.filter(itdQueries,
						new IntermediateTableQueryReferenceFilter(
								ContainmentReferenceFilter.ACCEPT_CONTAINMENT_REFERENCES));
			}
		} catch (FilterException fe) {
			// Filter failures reach callers only as DeleteException.
			throw new DeleteException(fe);
		}
	}
	
	// A query is in the closure in two cases. Either its reference cascades on delete and the
	// query has no target rids, or its reference cascades on inverse delete and the query has
	// target rids. A reference with a forward cascade rule, queried with target rids, is therefore
	// not in the closure.
	private static IFilter<AbstractIntermediateTableQuery> getDeleteClosureQueryFilter(DeleteByRidContext context) 
	{
			IFilter<EReference> referenceWithForwardCascadeFilter = new DeleteRuleFilter(context.getDeleteRuleProvider(), DeleteRule.CASCADE, DeleteRuleType.DELETE);
			IFilter<AbstractIntermediateTableQuery> queryWithCascadeReferenceFilter = new IntermediateTableQueryReferenceFilter(referenceWithForwardCascadeFilter);
			// Pairs the forward cascade rule with DELETE-type queries only.
			IFilter<AbstractIntermediateTableQuery> cascadeRuleFilter = new AndFilter<AbstractIntermediateTableQuery>(queryWithCascadeReferenceFilter, IntermediateTableDeleteRuleTypeToApplyFilter.DELETE);
			
			IFilter<EReference> referenceWithReverseCascadeFilter = new DeleteRuleFilter(context.getDeleteRuleProvider(), DeleteRule.CASCADE, DeleteRuleType.DELETE_ON_INVERSE);
			IFilter<AbstractIntermediateTableQuery> queryWithReverseCascadeReferenceFilter = new IntermediateTableQueryReferenceFilter(referenceWithReverseCascadeFilter);
			// Pairs the inverse cascade rule with DELETE_ON_INVERSE-type queries only.
			IFilter<AbstractIntermediateTableQuery> inverseCascadeRuleFilter = new AndFilter<AbstractIntermediateTableQuery>(queryWithReverseCascadeReferenceFilter, IntermediateTableDeleteRuleTypeToApplyFilter.DELETE_ON_INVERSE);
			
			// Either pairing is enough to put a query in the closure.
			return new OrFilter<AbstractIntermediateTableQuery>(cascadeRuleFilter, inverseCascadeRuleFilter);
	}
	
	
	/**
	 * Gets any intermediate table queries that do not represent an intermediate table that is part of
	 * the delete closure. These would be similar to reporting relationships: 
	 *  -  Relationships that are neither contanment nor have a delete rule of 'cascade' with 'delete ignored',
	 * @param itdQueries the full collection of potential intermediate table queries. This may
	 * 		include both delete closure and non-delete closure queries,
	 * @param context the delete context
	 * @return the collection of the relevant queries. May be empty but not null.
	 * @throws DeleteException
	 */
	public static Collection<AbstractIntermediateTableQuery> getIntermediateTableNonDeleteClosureQueries(
			Collection<AbstractIntermediateTableQuery> itdQueries, DeleteByRidContext context) throws DeleteException {
		try {
			if (context.isDeleteRulesEnabled()) {
				// This is the exact complement of the closure filter, so every query lands in
				// exactly one of the two result sets. The disabled branch splits the same way
				// through the accept and reject containment filters.
				IFilter<AbstractIntermediateTableQuery> filter = new NotFilter<AbstractIntermediateTableQuery>(DeleteRulesUtil
						.getDeleteClosureQueryFilter(context));
				return CollectionFilter.filter(itdQueries, filter);

			} else {
				return CollectionFilter.filter(itdQueries,
						new IntermediateTableQueryReferenceFilter(
								ContainmentReferenceFilter.REJECT_CONTAINMENT_REFERENCES));
			}
		} catch (FilterException fe) {
			throw new DeleteException(fe);
		}
	}

	/**
	 * Gets whether the reference is part of the entity hierarchy deletion closure. 
	 * A reference is part of the closure if its delete or 
	 * inverse delete rule is 'cascade'. If delete rules are disabled then any containment
	 * reference is considered to be part of the closure.
	 * @param ref the reference to check.
	 * @param deleteRuleTypeToApply the type of query to which the inverse cascade rule
	 *        should be applied.
	 * @param context the delete context
	 * @return true if the reference is part of the closure, otherwise false. 
	 * @throws DeleteException
	 */
	public static boolean isInDeleteClosure(EReference ref,
			DeleteRuleType deleteRuleTypeToApply, DeleteByRidContext context) throws DeleteException {
		// Both rules are looked up before the type is checked, so a provider failure on either one
		// raises DeleteException. Any type other than DELETE_ON_INVERSE, including null, uses the
		// forward rule.
		try {
			if (context.isDeleteRulesEnabled()) {				
				DeleteRule deleteRule = context.getDeleteRuleProvider()
						.getDeleteRule(ref);
				DeleteRule deleteOnInverseRule = context.getDeleteRuleProvider().getDeleteOnInverseRule(ref);	
				if (deleteRuleTypeToApply == DeleteRuleType.DELETE_ON_INVERSE) {
					return (deleteOnInverseRule == DeleteRule.CASCADE);
	
				} else {
					return (deleteRule == DeleteRule.CASCADE);
				}
			} else {
				return ref.isContainment();
			}
		} catch (DeleteRuleProviderException ex) {
			throw new DeleteException(ex);
		}
	}
	
	/**
	 * Gets whether an update for a particular reference to the deletion candidate can
	 * be ignored. Whilst all updates for cascaded delete references are required
	 * there are certain containment references that can safely be ignored.
	 * 
	 * @param context the context information gathered so far.
	 * @param deletionCandidateEClass the eClass of the parent object to 
	 *                             the reference being checked
	 * @param eRef the reference for which the update is being considered
	 * @param deletionCandidateRid the rid of the object to be deleted.
	 * @return true if the reference can be ignored, otherwise false. 
	 * @throws DeleteException
	 */	
	public static boolean canIgnoreReferenceToDeletionCandidate(DeleteByRidContext context, EClass deletionCandidateEClass, 
			EReference eRef, String deletionCandidateRid) throws DeleteException {
		
		// Non-containment references are never ignored here. A containment reference is ignored
		// only when no class in the hierarchy requires update candidates and the rid is not a root
		// candidate.
		if (context.isDeleteRulesEnabled()) {
		
			/*
			 * When delete rules are enabled we must update all non-containment references to ensure we are using
			 * the correct delete rule when they are applied. For containment references we must only update if:
			 *  - the containing eClass has any non-containment references that need updating
			 *  - the referencing object is itself a root deletion candidate. 
			 * In this case we know that we are not going to delete the referencing object so we must update
			 * this reference to null, rather than remove the object itself.
			 */
			if (eRef.isContainment() &&
					!context.getEClassDetails(deletionCandidateEClass)
							.mustQueryUpdateCandidatesForContainmentReferences() && 
							!context.isRootDeletionCandidate(deletionCandidateRid)) {
				return true;
			} else {
				return false;
			}
		} else {
			/*
			 * We always need to update containment reference to null when the owning
			 * object is part of the delete closure.
			 */
			if (eRef.isContainment() &&
					!context.isRootDeletionCandidate(deletionCandidateRid)) {
				return true;
			} else {
				return false;
			}
		}
	}
	
	/**
	 * Checks if any references in a collection of references have a delete rule of cascade.
	 * @param eRefs the collection of references to check.
	 * @param context the delete context.
	 * @return true if there is a non-containment reference with a delete rule
	 * 		of 'cascade'
	 * @throws DeleteException 
	 */
	public static boolean checkForNonContainmentCascadeReference(Collection<EReference> eRefs, DeleteByRidContext context) 
		throws DeleteException {
		
		// Stops at the first match; an empty collection gives false.
		for (EReference eRef : eRefs) {
			if (isNonContainmentCascadeReference(eRef, context)) {
				return true;
			}
		}
		return false;
	}


	/**
	 * Checks whether a reference is a non-containment reference with a delete 
	 * rule of 'cascade'.
	 * @param eRef the candidate reference.
	 * @param context the delete context.
	 * @return true if the reference is a non-containment reference with a delete rule
	 * 		of 'cascade', otherwise false.
	 * @throws DeleteException
	 */
	public static boolean isNonContainmentCascadeReference(EReference eRef, 
			DeleteByRidContext context) throws DeleteException {
		
		if (context.isDeleteRulesEnabled()) {
			try {
				// The && short-circuit means the provider is asked only about non-containment
				// references, so a containment reference never counts even if its rule is cascade.
				return !eRef.isContainment() && 
						context.getDeleteRuleProvider().getDeleteRule(eRef) == DeleteRule.CASCADE;
			} catch (DeleteRuleProviderException dre) {
				throw new DeleteException(dre);
			}

		} else {
			return false;
		}
	}
	
	/**
	 * Checks for a restrict delete rule violation.
	 * @param context the delete context
	 * @param pObject object that owns the reference being checked.
	 * @param eReference the reference to check
	 * @param deletionCandidateRids the rids for which the violation is detected,
	 *  (used to generate the error message).
	 * @throws DeleteException  if delete rules are enabled, the delete rule is restrict
	 * 			and there is at least one rid in the supplied deletionCandidateRids.
	 */
	public static void checkForRestrictRuleViolation(DeleteByRidContext context,
			PersistentEObject pObject,
			EReference eReference, Collection<String> deletionCandidateRids) 
			throws DeleteException {
		
		// With no candidates there is nothing to violate, so the provider is not consulted and
		// nothing is thrown.
		if (deletionCandidateRids.size() == 0) {
			return;
		}
		
		try {
			if (context.isDeleteRulesEnabled()
					&& context.getDeleteRuleProvider().getDeleteRule(eReference) == DeleteRule.RESTRICT) {					
				// Only the first rid in iteration order is named in the message, even when several
				// violate the rule.
				DeleteViolatesRestrictRuleException dvrrre = new DeleteViolatesRestrictRuleException(
						EObjectUtils.getType(eReference).getName(),
						deletionCandidateRids.iterator().next(), EObjectUtils
								.getContainingType(eReference).getName(),
						eReference.getName(), pObject.getRepositoryID());
										
				throw new DeleteException(dvrrre);
			}
		} catch (DeleteRuleProviderException e) {
			throw new DeleteException(e);
		}			
	}
	
	
	/**
	 * Gets the type of delete rule type that needs to be applied to an
	 * intermediate table query.
	 * 
	 * @param itdQuery
	 *            the intermediate table query to check.
	 * @return delete if the query has no target rids, otherwise
	 *         delete-on-inverse.
	 */
	public static DeleteRuleType getDeleteRuleTypeForIntermediateTableQuery(
			AbstractIntermediateTableQuery itdQuery) {
		// A query with no target rids gets DELETE and any other gets DELETE_ON_INVERSE; the
		// closure filters depend on this split.
		if (itdQuery.getTargetRids().isEmpty()) {
			return DeleteRuleType.DELETE;
		} else {
			return DeleteRuleType.DELETE_ON_INVERSE;
		}
	}
	
	/**
	 * Gets whether the reference has an inverse delete rule of 'cascade'.
	 * If delete rules are disabled then false is returned.
	 * @param eRef the reference to check
	 * @param context the delete context
	 * @return true if the reference has an inverse delete rule of 'cascade' and
	 * 		delete rules are enabled, otherwise false.
	 */
	public static boolean isInverseCascadeReference(EReference eRef, DeleteByRidContext context) throws DeleteException {
		// Disabled rules give false without consulting the provider.
		if (context.isDeleteRulesEnabled()) {
			try {
				DeleteRule deleteOnInverseRule = context.getDeleteRuleProvider().getDeleteOnInverseRule(eRef);
				return deleteOnInverseRule == DeleteRule.CASCADE;
			} catch (DeleteRuleProviderException ex) {
				throw new DeleteException(ex);
			}
		} else {
			return false;
		}
	}
	
	
	
	
}
