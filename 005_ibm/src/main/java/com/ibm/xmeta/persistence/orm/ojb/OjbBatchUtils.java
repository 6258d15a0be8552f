package com.ibm.xmeta.persistence.orm.ojb;

import com.ibm.xmeta.persistence.orm.PersistentEObjectPersistenceException;
import com.ibm.xmeta.pm.RepositoryConfiguration;
import com.ibm.xmeta.pm.RepositoryConfigurationException;
import com.ibm.xmeta.util.Batcher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * A utility class containing static methods for executing batched operations.
 * Recall that OJB auto-generates "where-clause"-constrained getter, deleter, counting, and existence-checking
 * methods based on the attributes in the objects those methods operate on.
 * </p>
 * 
 * <p>
 * For example, if Book has n string attribute ISBN, we might expect generated code such as:
 * 
 * <code>
 * public List getBooksByISBN(List isbns)
 * {
 * 	...
 * }
 * </code>
 * </p>
 * 
 * <p>
 * Databases limit the number of things that may be included in an IN clause. The batch size
 * configured in the RepositoryConfiguration governs the size of the batches.
 * </p>
 *
 */
public final class OjbBatchUtils
{
	
	
    
// constructors --------------------------------------------------------------
    
    /**
     * Utility class so should not be instantiated.
     */
    private OjbBatchUtils()
    {
        // nothing to do here
    }
    
    
// public API ----------------------------------------------------------------
    
    /**
     * A static method that executes the callback for batches of the values of the first
     * entry of an attribute name-value map
     * 
     * @param clazz
     * @param attrValueMap
     * @param callback
     * @throws PersistentEObjectPersistenceException
     */
    public static void doBatch(final Class<?> clazz,
                               final Map<String,List> attrValueMap,
                               final IOjbBatchCallback callback)
        throws PersistentEObjectPersistenceException
    {
        int batchSize;
        try
        {
            // The batch size is read from the configuration on every call. A configuration failure
            // is wrapped with no message of its own.
            batchSize = RepositoryConfiguration.getInstance().getBatcherBatchSize();
        }
        catch (RepositoryConfigurationException e)
        {
            throw new PersistentEObjectPersistenceException(null, e);
        }
        // Only the first map entry is used and any further entries are ignored. An empty map
        // throws NoSuchElementException from next().
        final Map.Entry<String,List> entry =
            attrValueMap.entrySet().iterator().next();
        final String attrName = entry.getKey();
        final List attrValues = entry.getValue();
        
        // An empty value list runs no callback at all.
        if (attrValues.isEmpty())
        {
            return;
        }
        
        // One map is reused for every batch and cleared after each callback, so callbacks must not
        // keep a reference to it. For example, 2500 values with a batch size of 1000 arrive as
        // three sublists, each no larger than 1000.
        final Map nameValueMap = new HashMap(1);
        final Batcher batcher = new Batcher(attrValues, batchSize);      
        while (batcher.hasNext())
        {
            final List ridSubList = batcher.next();
            nameValueMap.put(attrName, ridSubList);
            callback.doOjbCallback(clazz, nameValueMap);
            nameValueMap.clear();
        }
    }   
    

}
