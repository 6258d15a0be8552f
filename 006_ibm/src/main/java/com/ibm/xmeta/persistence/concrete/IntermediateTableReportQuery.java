/*
 * Report variant of the intermediate-table query that fetches only the source and target RID
 * columns instead of whole intermediate objects, so each result row is an Object array. Queries
 * are built through createReportQuery, which returns null for a reference without an intermediate
 * table.
 */
package com.ibm.xmeta.persistence.concrete;

import com.ibm.iis.xmeta.util.ForUpdate;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.persistence.orm.IPersistentEObjectPersistence;
import com.ibm.xmeta.persistence.orm.PersistentEObjectPersistenceException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EReference;

public final class IntermediateTableReportQuery extends AbstractIntermediateTableQuery
{
    /**
     * The order here fixes the row layout that the getters read: the source RID field comes first,
     * then the target RID field.
     */
    private final List<String> attributesToFetch_ = new ArrayList<String>(2);
    
    public static IntermediateTableReportQuery createReportQuery(EReference eRef, IPersistentEObjectPersistence persistence)
    throws PersistenceException
    {
        if (! EObjectUtils.isIntermediateTable(eRef))
        {
            return null;
        }
        
        IntermediateClassDescription icd;
        try
        {
            icd = persistence.getIntermediateClassDescription(eRef);
        }
        catch (PersistentEObjectPersistenceException e)
        {
            throw new PersistenceException(e);
        }
        int batchSize = getBatchSize();
        
        return new IntermediateTableReportQuery(eRef, icd, batchSize);
    }
    
    private IntermediateTableReportQuery(EReference eRef, IntermediateClassDescription icd, int batchSize)
    {
        super(eRef, icd, batchSize);
        // The base constructor has already set the field names, and this list's initializer runs
        // right after it, so both are ready here.
        attributesToFetch_.add(getSourceRidFieldName());
        attributesToFetch_.add(getTargetRidFieldName());
    }
    
    protected Collection execute_(IPersistentEObjectPersistence persistence, ForUpdate forUpdate,
        Class intermediateTableClass, Map nameValueMap)
    throws PersistentEObjectPersistenceException
    {
        // return a list of pairs of RIDs
        return persistence.getAttributesByAttribute(
            intermediateTableClass, attributesToFetch_, nameValueMap, forUpdate);
    }
    public String getSourceRidValue(Object itdObject)
    {
        // Index 0 holds the source RID because it was added to attributesToFetch_ first; index 1
        // likewise holds the target RID.
        return (String)((Object[])itdObject)[0];
    }
    
    public String getTargetRidValue(Object itdObject)
    {
        return (String)((Object[])itdObject)[1];
    }    
}
