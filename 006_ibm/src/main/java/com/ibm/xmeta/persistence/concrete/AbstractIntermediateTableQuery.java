/*
 * Collects source and target RIDs for one EReference stored in an intermediate table, then reads
 * or deletes the matching intermediate rows in batches. Each batch limits a single RID field of
 * the intermediate class to at most batchSize_ RIDs: target RIDs are matched on
 * targetRidFieldName_ and source RIDs on sourceRidFieldName_. Subclasses decide, through execute_,
 * what a read returns, and how getSourceRidValue and getTargetRidValue take RIDs out of those
 * results. Callers add RIDs first and then call execute or delete; the RID lists are not cleared
 * afterwards.
 */
package com.ibm.xmeta.persistence.concrete;

import com.ibm.iis.xmeta.util.ForUpdate;
import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.persistence.orm.IPersistentEObjectPersistence;
import com.ibm.xmeta.persistence.orm.PersistentEObjectPersistenceException;
import com.ibm.xmeta.pm.RepositoryConfiguration;
import com.ibm.xmeta.pm.RepositoryConfigurationException;
import com.ibm.xmeta.pm.orm.impl.JavaNameGenerator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EReference;

public abstract class AbstractIntermediateTableQuery
{
    private final EReference eReference_;
    private final IntermediateClassDescription icd_;
    /**
     * Largest number of RIDs per query or delete; it must be positive, because executeBatch
     * divides by it and zero throws ArithmeticException.
     */
    private final int batchSize_;
    private final String sourceRidFieldName_;
    private final String targetRidFieldName_;
    	
	/**
	 * Both lists keep insertion order and duplicates, so a repeated RID is sent again within its
	 * batch.
	 */
	private List<String> targetRids_ = new ArrayList<String>();
	private List<String> sourceRids_ = new ArrayList<String>();
	
	/**
	 * 
	 * @param persistence
	 * @param forUpdate
	 * @param intermediateTableClass java class of the intermediate table
	 * @param nameValueMap maps the rid field name to the rids of one batch
	 * @return results List<Object[XX_Pair_Impl]> or List<XX_Pair_Impl>, depending on optimization
	 * @throws PersistentEObjectPersistenceException
	 */
	protected abstract Collection execute_(IPersistentEObjectPersistence persistence, ForUpdate forUpdate, Class intermediateTableClass, Map nameValueMap)
		throws PersistentEObjectPersistenceException;
	
    public abstract String getSourceRidValue(Object itdObject)
        throws PersistentEObjectPersistenceException;
    
    public abstract String getTargetRidValue(Object itdObject)
        throws PersistentEObjectPersistenceException;
    
	public AbstractIntermediateTableQuery(EReference eRef, IntermediateClassDescription icd, int batchSize)
	{
		eReference_ = eRef;
		icd_ = icd;
		batchSize_ = batchSize;
		// The target field name comes from the reference together with its opposite; the source
		// field name comes from the reference alone.
		targetRidFieldName_ =
			JavaNameGenerator.getIntermediateClassRidFieldName(eRef, eRef.getEOpposite());
		sourceRidFieldName_ =
			JavaNameGenerator.getIntermediateClassRidFieldName(eRef);
	}
	
	/**
	 * Reads the batch size from the RepositoryConfiguration singleton and wraps a configuration
	 * failure in PersistenceException.
	 */
	protected static int getBatchSize()
	throws PersistenceException
	{
	    int batchSize;
        try
        {
            RepositoryConfiguration cfg = RepositoryConfiguration.getInstance();
            batchSize = cfg.getIntermediateTableQueryBatchSize();
        }
        catch (RepositoryConfigurationException e)
        {
            throw new PersistenceException(e);
        }
        return batchSize;
	}
	
	public void addTargetRid(String rid)
	{
		targetRids_.add(rid);
	}
	
	public void addSourceRid(String rid)
	{
		sourceRids_.add(rid);
	}
	
	public void addSourceRids(Collection<String> rids)
	{
	    sourceRids_.addAll(rids);
	}
		
	public EReference getEReference() 
	{
		return eReference_;
	}
	
	/**
	 * Uses the runtime class of the sample intermediate object held in the description, so that
	 * object must be set or this throws NullPointerException.
	 */
	public Class getIntermediateTableClass() 
	{
		return icd_.getIntermediateObject().getClass();
	}

	/**
	 * Runs the target-RID lookup before the source-RID lookup and joins the results in that order
	 * without removing duplicates, so a row matched by both lists appears twice.
	 */
	public Collection execute(final IPersistentEObjectPersistence persistence, final ForUpdate forUpdate)
	throws PersistentEObjectPersistenceException
	{
	    // get the result of querying IT table on both refs
	    Collection res1 = execute(persistence, forUpdate, getTargetRids(), targetRidFieldName_);
	    Collection res2 = execute(persistence, forUpdate, getSourceRids(), sourceRidFieldName_);
	    
	    // combine two query results in one
        Collection ret = new ArrayList(res1.size() + res2.size());
        ret.addAll(res1);
        ret.addAll(res2);

        return ret;
	}
	
	private interface IBatchCallback
	{
	    void execute(Map nameValueMap) throws PersistentEObjectPersistenceException;
	}
	
	private void executeBatch(List<String> rids, String ridFieldName, IBatchCallback batchCallback) throws PersistentEObjectPersistenceException
	{
        int numRids = rids.size();
        // Ceiling division: 250 RIDs with batchSize_ 100 give 2, plus 1 for the remainder of 50,
        // so the batches cover indexes 0-99, 100-199 and 200-249.
        int batchCount = numRids / batchSize_;
        if (numRids % batchSize_ != 0)
        {
            batchCount++;
        }

        for (int b = 0; b < batchCount; b++)
        {
            int fromIndex = batchSize_ * b;
            int toIndex = Math.min(fromIndex + batchSize_, numRids);
            // subList is a view of rids, which is itself a read-only view of the live list, so no
            // RIDs may be added while the batches run.
            List<String> ridSubList = rids.subList(fromIndex, toIndex);

            Map<String, List<String>> nameValueMap =
                Collections.singletonMap(ridFieldName, ridSubList);
            batchCallback.execute(nameValueMap);
        }
	}
	
	private Collection execute(final IPersistentEObjectPersistence persistence, final ForUpdate forUpdate, List<String> rids, String ridFieldName)
    throws PersistentEObjectPersistenceException
	{
	    // Returns the shared immutable empty list; this is fine because the public execute only
	    // copies from it.
	    if (rids.isEmpty()) {
	        return Collections.EMPTY_LIST;
	    }
	    
	    // Each batch appends its rows here, so the returned collection keeps batch order.
	    final Collection results = new ArrayList(rids.size());
        final Class itdClass = getIntermediateTableClass();
	    final IPersistentEObjectPersistence pObjectPersistence = persistence;	    
	    executeBatch(rids, ridFieldName, new IBatchCallback()
        {
            public void execute(Map nameValueMap) throws PersistentEObjectPersistenceException
            {
                // nameValueMap will contain a pair name+List<RIDs_for_this_batch>
                Collection r = execute_(pObjectPersistence, forUpdate, itdClass, nameValueMap);
                results.addAll(r);
            }
        });
	    
	    return results;
	}

	public String getSourceRidFieldName() {
		return sourceRidFieldName_;
	}
	
	public String getTargetRidFieldName() {
		return targetRidFieldName_;
	}

	public List<String> getTargetRids() {
		return Collections.unmodifiableList(targetRids_);
	}
	
    public List<String> getSourceRids() {
        return Collections.unmodifiableList(sourceRids_);
    }
    
    /**
     * Deletes rows matched by target RIDs first, then rows matched by source RIDs, with one
     * deleteObjectsByAttribute call per batch.
     */
    public void delete(final IPersistentEObjectPersistence persistence)
    throws PersistentEObjectPersistenceException
    {
        delete(persistence, getTargetRids(), targetRidFieldName_);
        delete(persistence, getSourceRids(), sourceRidFieldName_);
    }

    private void delete(final IPersistentEObjectPersistence persistence, List<String> rids, String ridFieldName)
        throws PersistentEObjectPersistenceException
    {
        if (rids.isEmpty())
        {
            return;
        }
        
        final Class itdClass = getIntermediateTableClass();
        final IPersistentEObjectPersistence pObjectPersistence = persistence;
        executeBatch(rids, ridFieldName, new IBatchCallback()
        {
            public void execute(Map nameValueMap) throws PersistentEObjectPersistenceException
            {
                // nameValueMap will contain a pair name+List<RIDs_for_this_batch>
                pObjectPersistence.deleteObjectsByAttribute(itdClass, nameValueMap);
            }
        });    
    }
    
    /**
     * Removes every row of the intermediate class, whatever RIDs have been collected.
     */
    public void deleteAll(final IPersistentEObjectPersistence persistence)
        throws PersistentEObjectPersistenceException
    {
        persistence.deleteAll(getIntermediateTableClass());
    }
    
    
    /**
     * Deletes rows whose source field matches the pattern, then rows whose target field matches
     * it, in one unbatched call each; the collected RIDs play no part.
     */
    public void deleteLike(final IPersistentEObjectPersistence pObjectPersistence, String pattern)
        throws PersistentEObjectPersistenceException
    {
        deleteLike(pObjectPersistence, sourceRidFieldName_, pattern);
        deleteLike(pObjectPersistence, targetRidFieldName_, pattern);
    }
    private void deleteLike(final IPersistentEObjectPersistence pObjectPersistence, String ridFieldName, String pattern)
        throws PersistentEObjectPersistenceException
    {
        pObjectPersistence.deleteObjectsLikeAttribute
            (getIntermediateTableClass(), Collections.singletonMap(ridFieldName, pattern));
    }

}
