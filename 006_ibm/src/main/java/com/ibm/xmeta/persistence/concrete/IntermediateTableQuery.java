/*
 * Intermediate-table query that reads whole intermediate objects and takes the source and target
 * RIDs out of them by reflection, using the field names computed in the base class. The create
 * factory returns null for a reference that is not stored in an intermediate table. Otherwise it
 * fetches the class description from the persistence layer and the batch size from configuration
 * before building the query.
 */
package com.ibm.xmeta.persistence.concrete;

import com.ibm.iis.xmeta.util.ForUpdate;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.persistence.ObjectTransformerException;
import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.persistence.orm.IPersistentEObjectPersistence;
import com.ibm.xmeta.persistence.orm.PersistentEObjectPersistenceException;

import java.util.Collection;
import java.util.Map;

import org.eclipse.emf.ecore.EReference;

public class IntermediateTableQuery extends AbstractIntermediateTableQuery
{

    public static IntermediateTableQuery create(EReference eRef, IPersistentEObjectPersistence persistence)
    throws PersistenceException
    {
        // Null rather than an exception signals that the reference has no intermediate table, so
        // callers must check the result.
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
            // Lookup failures from the persistence layer are rewrapped as PersistenceException for
            // callers of create.
            throw new PersistenceException(e);
        }
        int batchSize = getBatchSize();
        
        return new IntermediateTableQuery(eRef, icd, batchSize);
    }
    
    protected IntermediateTableQuery(EReference eRef, IntermediateClassDescription icd, int batchSize)
    {
        super(eRef, icd, batchSize);
    }
    
    protected Collection execute_(IPersistentEObjectPersistence persistence, ForUpdate forUpdate,
        Class intermediateTableClass, Map nameValueMap)
    throws PersistentEObjectPersistenceException
    {
        // Each batch returns full intermediate objects, which getSourceRidValue and
        // getTargetRidValue then read by field name.
        return persistence.getObjectsByAttribute(intermediateTableClass, nameValueMap, forUpdate);
    }
    
    public String getSourceRidValue(Object itdObject)
    throws PersistentEObjectPersistenceException
    {
        try
        {
            // The field value is cast to String; a reflection failure is rewrapped with a null
            // message.
            return (String) ReflectionUtils.getJavaAttribute(itdObject, getSourceRidFieldName());
        }
        catch (ObjectTransformerException e)
        {
            throw new PersistentEObjectPersistenceException(null, e);
        }
    }
    
    public String getTargetRidValue(Object itdObject)
    throws PersistentEObjectPersistenceException
    {
        try
        {
            return (String) ReflectionUtils.getJavaAttribute(itdObject, getTargetRidFieldName());
        }
        catch (ObjectTransformerException e)
        {
            throw new PersistentEObjectPersistenceException(null, e);
        }
    }    
}
