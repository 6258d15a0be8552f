package com.ibm.xmeta.pm.delete;

import com.ibm.iis.xmeta.client.extension.ISessionInfo;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.crud.delete.IDeleteRuleProvider;
import com.ibm.xmeta.emf.util.BaseAttributes;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.locking.LockInfo;
import com.ibm.xmeta.persistence.concrete.AbstractIntermediateTableQuery;
import com.ibm.xmeta.util.collection.CollectionDoesNotContainFilter;
import com.ibm.xmeta.util.collection.CollectionFilter;
import com.ibm.xmeta.util.collection.FilterException;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;

/**
 * Context object for delete resolution by RID.
 */
public class DeleteByRidContext
{
	/**
	 * This object holds the growing state of one delete request. All collections are plain hash
	 * sets and lists without synchronization, so an instance must be used by one thread at a time.
	 */
	private static final Logger logger_ = Logger.getLogger(DeleteByRidContext.class.getName());
	
	private final PersistenceWrapper persistenceWrapper_;
	
	private final Collection<String> rootDeletionCandidateRids_ = new HashSet<String>();
	/**
	 * deletionCandidateRids_ holds every RID ever added and is never cleared.
	 * currentDeletionCandidateRids_ holds only those added since the last clearDeletionCandidates.
	 */
	private final Collection<String> deletionCandidateRids_ = new HashSet<String>();
	private final Collection<String> modificationCandidateRids_ = new HashSet<String>();
	private final Set<String> ridsToCheckForLocks_ = new HashSet<String>();
	private final Map<EClass, EClassDetail> eClassDetailMap_ = new HashMap<EClass, EClassDetail>();
	
	private final Collection<AbstractIntermediateTableQuery> updateCandidateQueries_ = new HashSet<AbstractIntermediateTableQuery>();
	
	private final Collection<String> currentDeletionCandidateRids_ = new HashSet<String>();
	private final List<LockInfo> locksToDelete_ = new LinkedList<LockInfo>();
	private final IDeleteRuleProvider deleteRuleProvider_;
	private final boolean deleteRulesEnabled_;
	/**
	 * The timestamp is taken once at construction, so every call of getTimestampAsLong during one
	 * request returns the same value.
	 */
	private final Date timestamp_ = new Date();
	
	private ISessionInfo sessionInfo_;
	
	/**
	 * Constructor.
	 * @param sessionInfo Session info to use.
	 * @param persistenceWrapper Persistence wrapper to use.
	 * @param deleteRuleProvider Delete rule provider to use.
	 * @param deleteRulesEnabled Whether delete rules are enabled.
	 */
	public DeleteByRidContext(
			ISessionInfo sessionInfo,
			PersistenceWrapper persistenceWrapper,
			IDeleteRuleProvider deleteRuleProvider,
			boolean deleteRulesEnabled )
	{
		sessionInfo_ = sessionInfo;
		persistenceWrapper_ = persistenceWrapper;
		deleteRuleProvider_ = deleteRuleProvider;
		deleteRulesEnabled_ = deleteRulesEnabled;
	}
	
	/**
	 * Sets the specified RIDs as root deletion candidates; these were the RIDs of the objects specified by
	 * the original delete request.
	 * @param rids The original RIDs in the delete request.
	 * @throws DeleteException Upon failing to add the RIDs as deletion candidates.
	 */
	public void setRootDeletionCandidateRids( Collection<String> rids )
						throws DeleteException
	{
		// Roots are recorded before the candidates are added, so isRootDeletionCandidate already
		// holds for every given RID even if resolving one of them throws.
		rootDeletionCandidateRids_.addAll( rids );
		addDeletionCandidates( rids );
	}
	
	/**
	 * Adds the specified RIDs as deletion candidates.
	 * @param rids The RIDs to delete.
	 * @throws DeleteException Upon failing to resolve EClass for the specified RID.
	 */
	public void addDeletionCandidates( Collection<String> rids )
						throws DeleteException
	{
		for ( Iterator<String> iter = rids.iterator(); iter.hasNext(); )
		{
			addDeletionCandidate( iter.next() );
		}
	}
	
	/**
	 * Adds a deletion candidate.
	 * @param rid RID marked for deletion.
	 * @throws DeleteException Upon failing to resolve EClass for the specified RID.
	 */
	private void addDeletionCandidate( String rid )
						throws DeleteException
	{
		if ( logger_.isLoggable( Level.FINE ) )
		{
			logger_.fine( "Adding deletion candidate " + rid );
		}
		// A RID is processed once per context. After clearDeletionCandidates it is not put back
		// into the current batch, so hasMoreDeletionCandidates turns false once no new RIDs are
		// added.
		if ( deletionCandidateRids_.contains( rid ) )
		{
			return;
		}
		// The RID is recorded in the candidate sets before its EClass is resolved. If resolution
		// throws, the RID stays recorded and a later add of it is skipped by the check above.
		deletionCandidateRids_.add( rid );
		currentDeletionCandidateRids_.add( rid );
		addRidToCheckForLocks( rid );
		
		EClass eClass = getEClass( rid );
		EClassDetail eClassDetails = getEClassDetails( eClass );
		eClassDetails.addDeletionCandidateRid( rid );
	}
	
	/**
	 * Returns {@code true} if the specified RID is a root deletion candidate.
	 * @param deletionCandidateRid The RID to check.
	 * @return {@code true} if the specified RID is a root deletion candidate.
	 */
	public boolean isRootDeletionCandidate( String deletionCandidateRid )
	{
		return rootDeletionCandidateRids_.contains( deletionCandidateRid );
	}
	
	/**
	 * Returns all deletion candidate RIDs.
	 * @return All deletion candidate RIDs.
	 */
	public Collection<String> getDeletionCandidateRids()
	{
		// These are read-only live views, not copies. They reflect later additions and clears.
		return Collections.unmodifiableCollection( deletionCandidateRids_ );
	}

	/**
	 * Returns whether this RID has been marked for deletion previously. 
	 * @param rid The RID to check.
	 * @return {@code true} if this RID has been marked for deletion previously.
	 */
	public boolean isDeletionCandidate( String rid )
	{
		return deletionCandidateRids_.contains( rid );
	}

	/**
	 * Returns the RIDs that are currently deletion candidates.
	 * @return The RIDs that are currently deletion candidates.
	 */
	public Collection<String> getCurrentDeletionCandidateRids()
	{
		return Collections.unmodifiableCollection( currentDeletionCandidateRids_ );
	}

	/**
	 * Returns whether there are more deletion candidate RIDs awaiting process.
	 * @return True if more deletion candidate RIDs exist.
	 */
	public boolean hasMoreDeletionCandidates()
	{
		return !currentDeletionCandidateRids_.isEmpty();
	}

	/**
	 * This clears only the current batch. The full set keeps the RIDs so they are not re-added.
	 */
	public void clearDeletionCandidates()
	{
		currentDeletionCandidateRids_.clear();
	}

	/**
	 * Returns the RIDs of all update candidates.
	 * @return The RIDs of all update candidates.
	 */
	public Collection<String> getUpdateCandidateRids()
	{
		// This is rebuilt from all EClass details on every call into a fresh set, so a RID updated
		// through several details appears once.
		Collection<String> ridsToUpdate = new HashSet<String>(); 
		
		for ( Iterator<EClassDetail> iteq = getAllEClassDetails().iterator(); iteq.hasNext(); )
		{
			EClassDetail eClassDetail = iteq.next();
			Collection<UpdateDetail> updateDetails = eClassDetail.getUpdateDetails();
			for ( Iterator<UpdateDetail> iteu = updateDetails.iterator(); iteu.hasNext(); )
			{
				UpdateDetail updateDetail = iteu.next();
				ridsToUpdate.add( updateDetail.getRidToUpdate() );
			}
		}
		
		return ridsToUpdate;
	}

	public void addUpdateCandidates( Map<String, Collection<UpdateDetail>> ridToUpdateDetails )
						throws DeleteException
	{
		// The map keys are not used. Each detail is filed under the EClass of its own
		// getRidToUpdate RID.
		for ( Iterator<Map.Entry<String, Collection<UpdateDetail>>> iter = ridToUpdateDetails.entrySet().iterator(); iter.hasNext(); )
		{
			Map.Entry<String, Collection<UpdateDetail>> entry = iter.next();
			Collection<UpdateDetail> updateDetails = entry.getValue(); 
			for ( Iterator<UpdateDetail> iter2 = updateDetails.iterator(); iter2.hasNext(); )
			{
				UpdateDetail updateDetail = iter2.next();
				addUpdateCandidate( updateDetail );
			}
		}
	}

	/**
	 * Adds an update candidate to the currently cached data.
	 * @param updateDetail Information about which RID to update.
	 * @throws DeleteException During retrieval of EClass information.
	 */
	public void addUpdateCandidate( UpdateDetail updateDetail )
						throws DeleteException
	{
		String updateCandidateRid = updateDetail.getRidToUpdate();
		if ( logger_.isLoggable( Level.FINE ) )
		{
			logger_.fine( "Adding update candidate " + updateCandidateRid );
		}
		EClass eClass = getEClass( updateCandidateRid );
		EClassDetail eClassDetails = getEClassDetails( eClass );
		eClassDetails.addUpdateDetails( updateDetail );
	}
	
	/**
	 * Returns the RIDs that have been marked for modification.
	 * @return The RIDs that have been marked for modification.
	 */
	public Collection<String> getModificationCandidateRids()
	{
		return Collections.unmodifiableCollection( modificationCandidateRids_ );
	}

	/**
	 * Adds RIDs marked to be modified, filtering out those that are already
	 * deletion or update candidates.
	 * @param rids RIDs marked to be modified.
	 * @throws DeleteException Upon failure to process the RIDs.
	 */
	public void addModificationCandidateRids( Collection<String> rids )
						throws DeleteException
	{
		Collection<String> modificationCandidates;
		try
		{
			// Filtering is against the candidates present now. A RID that becomes a deletion or
			// update candidate later stays in the modification set.
			modificationCandidates = CollectionFilter.filter(
										rids,
										new CollectionDoesNotContainFilter( getDeletionCandidateRids() ) );
			modificationCandidates = CollectionFilter.filter(
										modificationCandidates,
										new CollectionDoesNotContainFilter( getUpdateCandidateRids() ) );
		}
		catch ( FilterException exc )
		{
			throw new DeleteException( exc );
		}

		modificationCandidateRids_.addAll( modificationCandidates );
	}
	
	/**
	 * Returns all EClass detail instances populated while processing the current request, each
	 * having a list of deletion or update candidates of that particular EClass, as well as all the
	 * dependency information.
	 * @return All EClass detail instances populated while processing the current request.
	 */
	public Collection<EClassDetail> getAllEClassDetails()
	{
		return Collections.unmodifiableCollection( eClassDetailMap_.values() );
	}

	/**
	 * Returns the EClass detail instance populated while processing the current request, having
	 * a list of deletion or update candidates of that particular EClass, as well as all the dependency
	 * information. If the instance did not exist, it will be created.
	 * @param eClass The EClass whose detail instance to retrieve.
	 * @return The EClass detail instance for the specified instance.
	 * @throws DeleteException If failing to retrieve super EClass details of the specified EClass.
	 */
	public EClassDetail getEClassDetails( EClass eClass )
						throws DeleteException
	{
		// Details for the first supertype are built first, recursively, so every ancestor's detail
		// is in the map before the subclass detail that points to it. Only the first supertype is
		// followed.
		EClassDetail detail = eClassDetailMap_.get( eClass );
		if ( detail == null )
		{
			EClassDetail superClassDetail = null;
			List<EClass> superTypes = eClass.getESuperTypes();
			if ( !superTypes.isEmpty() )
			{
				EClass superType = superTypes.get( 0 );
				// A supertype is skipped only when it is both abstract and in the base package.
				// Any other supertype gets its own detail.
				if ( !superType.isAbstract() || !BaseAttributes.isBasePackage( superType ) )
				{
					superClassDetail = getEClassDetails( superType );
				}
			}
			detail = new EClassDetail( eClass, superClassDetail, this );
			eClassDetailMap_.put( eClass, detail );
		}
		
		return detail;
	}
	
	/**
	 * Returns all the object table queries that are currently registered for the specified
	 * DeleteByRidContext instance, but have not been executed previously.
	 * @return All the object table queries that are currently registered for the specified
	 *         DeleteByRidContext instance, but have not been executed previously.
	 */
	public Collection<ObjectTableQuery> getObjectQueries()
	{
		Collection<ObjectTableQuery> queries = new LinkedList<ObjectTableQuery>();
		Collection<EClassDetail> values = getAllEClassDetails();
		for ( Iterator<EClassDetail> iter = values.iterator(); iter.hasNext(); )
		{
			EClassDetail details = iter.next();
			ObjectTableQuery query = details.getObjectQuery();
			// Queries already executed are left out, so repeated calls return only work still
			// pending.
			if ( !query.isExecuted() )
			{
				queries.add( query );
			}
		}
		return queries;
	}

	private EClass getEClass( String rid )
						throws DeleteException
	{
		return persistenceWrapper_.getEClassFromRid( rid );
	}

	public void addObjectTableQueryRid( String rid )
						throws DeleteException
	{
		// The RID goes to the detail of its resolved EClass, creating that detail and its
		// ancestors if needed.
		EClass eClass = getEClass( rid );
		EClassDetail detail = getEClassDetails( eClass );
		detail.addObjectTableQueryRid( rid );
	}

	/**
	 * Adds a cached RID to be used as part of queries on intermediate table queries.
	 * @param rid The cached RID whose referenced objects need to be looked up in intermediate
	 *            tables.
	 * @throws DeleteException If failing to resolve reference information for the RID.
	 */
	public void addRidToIntermediateTableQueries( String rid )
						throws DeleteException
	{
		EClass eClass = getEClass( rid );
		EClassDetail details = getEClassDetails( eClass );
		Set<EReference> refs = details.getIntermediateTableRefs();
		// The RID is a source for the intermediate tables of its own class and a target for the
		// inverse cascade ones.
		addRidToIntermediateTableQueries( rid, details, refs );
		
		Set<EReference> inverseCascadeRefs = details.getInverseCascadeIntermediateTableRefs();
		addRidToInverseCascadeIntermediateTableQueries( rid, details, inverseCascadeRefs );
	}

	/**
	 * Adds a cached RID as source RID to intermediate table queries.
	 * @param rid The cached RID whose referenced objects need to be looked up in intermediate
	 *            tables.
	 * @param details Details for the EClass the RID is resolved to.
	 * @param refs The intermediate table (many-to-many) feature that needs to be looked up
	 *             for the specified RID.
	 * @throws DeleteException If failing to add processing information to the query.
	 */
	private void addRidToIntermediateTableQueries(
			String rid,
			EClassDetail details,
			Collection<EReference> refs )
						throws DeleteException
	{
		for ( Iterator<EReference> iter = refs.iterator(); iter.hasNext(); )
		{
			EReference ref = iter.next();
			if ( logger_.isLoggable( Level.FINE ) )
			{
				logger_.fine(
					"Adding source rid " + rid + " to intermediate table query for reference " + ref.getName() );
			}
			AbstractIntermediateTableQuery itdQuery = details.getIntermediateTableQuery( this, ref );
			itdQuery.addSourceRid( rid );
		}
	}

	/**
	 * Adds a cached RID as target RID to inverse cascade intermediate table queries.
	 * @param rid The cached RID that needs to be looked up in intermediate tables.
	 * @param details Details for the EClass the RID is resolved to.
	 * @param refs The intermediate table (many-to-many) feature that needs to be looked up
	 *             for the specified RID.
	 * @throws DeleteException If failing to add processing information to the query.
	 */
	private void addRidToInverseCascadeIntermediateTableQueries(
			String rid,
			EClassDetail details,
			Collection<EReference> refs )
						throws DeleteException
	{
		for ( Iterator<EReference> iter = refs.iterator(); iter.hasNext(); )
		{
			EReference ref = iter.next();
			if ( logger_.isLoggable( Level.FINE ) )
			{
				logger_.fine(
					"Adding source rid " + rid + " to intermediate table query for reference " + ref.getName() );
			}
			AbstractIntermediateTableQuery itdQuery = details.getInverseCascadeIntermediateTableQuery( this, ref );
			itdQuery.addTargetRid( rid );
		}
	}

	/**
	 * Returns all intermediate table queries that are currently registered for the specified
	 * DeleteByRidContext instance.
	 * @return All intermediate table queries that are currently registered for the specified
	 * DeleteByRidContext instance.
	 */
	public Collection<AbstractIntermediateTableQuery> getAllIntermediateTableQueries()
	{
		// A set is used, so a query returned by several details appears once.
		Collection<AbstractIntermediateTableQuery> queries = new HashSet<AbstractIntermediateTableQuery>();
		Collection<EClassDetail> values = getAllEClassDetails();
		for ( Iterator<EClassDetail> iter = values.iterator(); iter.hasNext(); )
		{
			EClassDetail details = iter.next();
			Collection<AbstractIntermediateTableQuery> itdQueries = details.getIntermediateTableQueries();
			queries.addAll( itdQueries );
		}
		return queries;
	}

	/**
	 * Returns all intermediate table queries that are currently registered for the specified
	 * DeleteByRidContext instance, that should be part of delete cascading.
	 * @return All intermediate table queries that are currently registered for the specified
	 * DeleteByRidContext instance, that should be part of delete cascading.
	 * @throws DeleteException If failing to resolve the queries.
	 */
	public Collection<AbstractIntermediateTableQuery> getIntermediateTableDeleteClosureQueries()
						throws DeleteException
	{
		Collection<AbstractIntermediateTableQuery> queries = new HashSet<AbstractIntermediateTableQuery>();
		Collection<EClassDetail> values = getAllEClassDetails();
		for ( Iterator<EClassDetail> iter = values.iterator(); iter.hasNext(); )
		{
			EClassDetail details = iter.next();
			Collection<AbstractIntermediateTableQuery> itdQueries
				= details.getIntermediateTableDeleteClosureQueries( this );
			queries.addAll( itdQueries );
		}
		return queries;
	}

	/**
	 * Returns all intermediate table queries that are currently registered for the specified
	 * DeleteByRidContext instance, that should not be part of delete cascading.
	 * @return All intermediate table queries that are currently registered for the specified
	 * DeleteByRidContext instance, that should not be part of delete cascading.
	 * @throws DeleteException If failing to resolve the queries.
	 */
	public Collection<AbstractIntermediateTableQuery> getIntermediateTableNonDeleteClosureQueries()
						throws DeleteException
	{
		Collection<AbstractIntermediateTableQuery> queries = new HashSet<AbstractIntermediateTableQuery>();
		Collection<EClassDetail> values = getAllEClassDetails();
		for ( Iterator<EClassDetail> iter = values.iterator(); iter.hasNext(); )
		{
			EClassDetail details = iter.next();
			Collection<AbstractIntermediateTableQuery> itdQueries
				= details.getIntermediateTableNonDeleteClosureQueries( this );
			queries.addAll( itdQueries );
		}
		return queries;
	}

	public AbstractIntermediateTableQuery getIntermediateTableQuery( EReference ref )
						throws DeleteException
	{
		// Queries are owned by the detail of the reference's containing type, not by the class of
		// any RID later added to them.
		EClassDetail details = getEClassDetails( EObjectUtils.getContainingType( ref ) );
		return details.getIntermediateTableQuery( this, ref );
	}

	public void addUpdateCandidateQuery( EReference eRef, String deletionCandidateRid )
						throws DeleteException
	{
		//Do not create queries on references which are using <<navigateOnly>> stereotype,
		//they do not need to be updated as part of the delete operation.
		if(EObjectUtils.isNavigateOnly(eRef)) {
			if ( logger_.isLoggable( Level.FINE ) )
			{
				String msg = "The reference " + XMetaUtils.getQualifiedName(eRef) + 
							" is <<navigateOnly>>, so it does not need to be updated as part of the delete operation";
				logger_.fine( msg );
			}
			return;
		}
		
		if ( logger_.isLoggable( Level.FINE ) )
		{
			logger_.fine( "Adding target RID " + deletionCandidateRid + " to intermediate table query for reference " + eRef.getName() );
		}
		AbstractIntermediateTableQuery itdQuery = getIntermediateTableQuery( eRef );
		itdQuery.addTargetRid( deletionCandidateRid );
		// The set keeps each query once, however many target RIDs are added to it.
		updateCandidateQueries_.add( itdQuery );
	}

	public Collection<AbstractIntermediateTableQuery> getUpdateCandidateQueries()
	{
		return Collections.unmodifiableCollection( updateCandidateQueries_ );
	}

	/**
	 * This only forces creation of the details, and of their ancestors, for the given classes. The
	 * results are discarded.
	 */
	public void cacheEClassReferenceInformation( Collection<EClass> eClasses )
						throws DeleteException
	{
		for ( Iterator<EClass> iter = eClasses.iterator(); iter.hasNext(); )
		{
			EClass eClass = iter.next();
			getEClassDetails( eClass );
		}
	}

	public String getCurrentSessionId()
	{
		return sessionInfo_.getSessionId();
	}

	/**
	 * Returns the current session info.
	 * @return The current session info.
	 */
	public ISessionInfo getCurrentSession()
	{
		return sessionInfo_;
	}

	public String getUserId()
	{
		return sessionInfo_.getUserId();
	}

	public void addLockToDelete( LockInfo lockInfo )
	{
		// A list is used, not a set, so the same lock added twice is returned twice.
		locksToDelete_.add( lockInfo );
	}

	public Collection<LockInfo> getLocksToDelete()
	{
		return Collections.unmodifiableCollection( locksToDelete_ );
	}

	public void addRidsToCheckForLocks( Collection<String> ridsToCheckForLocks )
	{
		// Lock checks cover every deletion candidate plus any RIDs given here. The set drops
		// duplicates.
		ridsToCheckForLocks_.addAll( ridsToCheckForLocks );
	}

	private void addRidToCheckForLocks( String ridToCheckForLocks )
	{
		ridsToCheckForLocks_.add( ridToCheckForLocks );
	}

	public List<String> getRidsToCheckForLocks()
	{
		// This returns a copy, so callers may change it. The order follows hash-set iteration, not
		// insertion order.
		List<String> ret = new LinkedList<String>(ridsToCheckForLocks_); 
		return ret;
	}

	public IDeleteRuleProvider getDeleteRuleProvider()
	{
		return deleteRuleProvider_;
	}

	public PersistenceWrapper getPersistenceWrapper()
	{
		return persistenceWrapper_;
	}

	public boolean isDeleteRulesEnabled()
	{
		return deleteRulesEnabled_;
	}

	public long getTimestampAsLong()
	{
		return timestamp_.getTime();
	}
}
