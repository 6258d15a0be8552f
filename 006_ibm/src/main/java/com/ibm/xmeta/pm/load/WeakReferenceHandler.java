/*
 * Finds which target RIDs of a reference still have a row in the database by grouping the RIDs by
 * EClass through the RID resolver and running one existence query per class. checkTargets is the
 * entry point: it calls checkExistence and, only when the target count exceeds the reference's
 * positive upper bound, deletes the missing targets from the reference's intermediate table.
 * ExistenceCheckRowProcessor reads each result set itself. All SQL runs on the connection given at
 * construction.
 */
package com.ibm.xmeta.pm.load;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.pm.conversion.ValuesUtil;
import com.ibm.xmeta.pm.load.impl.SharedStringsPool;
import com.ibm.xmeta.pm.load.impl.SqlExecutor;
import com.ibm.xmeta.pm.orm.mapping.ORMappingException;
import com.ibm.xmeta.pm.util.PersistenceUtils;
import com.ibm.xmeta.util.id.IRIDResolver;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;

/**
 * Find existent references by checking them against corresponding existent root tables.
 */
public class WeakReferenceHandler<TokenType>
{
    private static final Logger logger_ = Logger.getLogger(WeakReferenceHandler.class.getName());
    
    private Connection connection_;
    private ClassSqlGenerator<TokenType> sqlGenerator_;
    private IRIDResolver ridResolver_;
    private SharedStringsPool stringsPool_;
        
    public WeakReferenceHandler(ClassSqlGenerator<TokenType> sqlGenerator, Connection connection, IRIDResolver ridResolver, SharedStringsPool stringsPool)
    {
        sqlGenerator_ = sqlGenerator;
        connection_ = connection;
        ridResolver_ = ridResolver;
        stringsPool_ = stringsPool;
    }
    

    /**
     * Identify the existent target RIDs.
     * This method is also responsible for deleting dangling values in the reference intermediate table.
     * @param ref EReference
     * @param sourceRid source object RID
     * @param targetRids target RIDs
     * @return the target RIDs which exist in the database.
     * @throws PersistenceException 
     * @throws DataAccessException 
     * @throws ServiceException 
     * @throws InvalidUsageException 
     */
    public Collection<String> checkTargets(EReference ref, String sourceRid, Collection<String> targetRids) throws PersistenceException, DataAccessException, ServiceException, InvalidUsageException
    {
        // Dangling values are deleted only when the number of targets exceeds the
        // upper bound of the reference.
        boolean deleteDanglingReferences = ref.getUpperBound() > 0 && targetRids.size() > ref.getUpperBound();
        // The set of missing targets is only collected when a delete may follow; otherwise null
        // tells checkExistence to skip that bookkeeping.
        Collection<String> nonExistentTargetRids = deleteDanglingReferences ? new HashSet<String>() : null;
        // The existing targets are returned grouped by EClass, so their order need not match the
        // input order.
        Collection<String> existentTargetRids = checkExistence(targetRids, nonExistentTargetRids);  
        // Example: upper bound 1 with three target RIDs, one of which is missing, deletes that one
        // row. An unbounded reference, with a non-positive upper bound, never deletes.
        if (deleteDanglingReferences && nonExistentTargetRids.size() > 0)
        {
            try
            {
                // The ORM mapping failure is wrapped as a ServiceException, so callers only see
                // the declared service and data exceptions.
                deleteReferenceValuesFromIntermediateTable(ref, sourceRid, nonExistentTargetRids);
            }
            catch (ORMappingException e)
            {
                // Internal error. Translate it to Service exception
                throw new ServiceException("Encountered invalid internal metadata during weak reference checking", e);
            }            
        }
        return existentTargetRids;
    }

    private Collection<String> checkExistence(Collection<String> targetRids, Collection<String> nonExistentTargetRids) throws PersistenceException, DataAccessException, ServiceException, InvalidUsageException
    {
        Collection<String> result = new ArrayList<String>(targetRids.size());
        // Starts from every target and removes each one found, so after the loop only the RIDs
        // with no row remain.
        if (nonExistentTargetRids != null)
            nonExistentTargetRids.addAll(targetRids); 
        // One query per EClass is needed because each class has its own existence SQL, built by
        // the SQL generator.
        Map<EClass, List<String>> eClassToRidMap = PersistenceUtils.buildEClassToRidMap(targetRids, ridResolver_);
        for (Map.Entry<EClass, List<String>> entry : eClassToRidMap.entrySet())
        {
            EClass eClass = entry.getKey();
            List<String> rids = entry.getValue();
            String sql = sqlGenerator_.getExistenceCheckSql(eClass);
            // The list is presized to the number of RIDs queried, the most rows one check can
            // return.
            ExistenceCheckRowProcessor existenceCheckRowProcessor = new ExistenceCheckRowProcessor(rids.size(), stringsPool_);            
            // The RIDs of this class are bound as the query parameters; the processor collects the
            // rows that come back.
            SqlExecutor.prepareAndExecuteSql(connection_, existenceCheckRowProcessor, sql, null, rids);
            Collection<String> existentRids = existenceCheckRowProcessor.getExistentRids();
            result.addAll(existentRids);
            // removeAll is skipped when nothing was found, since there is then nothing to
            // subtract.
            if (nonExistentTargetRids != null && existentRids.size() > 0)
                nonExistentTargetRids.removeAll(existentRids);
        }

        return result;
    }

    
    private static class ExistenceCheckRowProcessor implements SqlExecutor.ISqlRowProcessor
    {
        private Collection<String> existentRids_;
        private SharedStringsPool stringsPool_;
        
        public ExistenceCheckRowProcessor(int maxResultSize, SharedStringsPool stringsPool)
        {
            existentRids_ = new ArrayList<String>(maxResultSize);
            stringsPool_ = stringsPool;
        }
        
        /**
         * Returns false because processRow walks the whole result set with its own next() loop
         * rather than being called once per row.
         */
        public boolean isInvokerAdvanceRow()
        {
            return false;
        }

        public void processRow(ResultSet rset)
            throws ServiceException, DataAccessException, SQLException, PersistenceException, InvalidUsageException
        {
            while (rset.next())
            {
                // Each returned RID is passed through the shared strings pool before being stored.
                String rid = stringsPool_.get(rset.getString(1));
                existentRids_.add(rid);
            }
        }
        
        public Collection<String> getExistentRids()
        {
            return existentRids_;
        }
    }
    
    private void deleteReferenceValuesFromIntermediateTable(EReference ref, String sourceRid,
            Collection<String> nonExistentTargetRids) throws PersistenceException, DataAccessException, ServiceException,
                    InvalidUsageException, ORMappingException
    {
        // The EClass name is only resolved when FINE logging is on, so the lookup costs nothing
        // otherwise.
        if (logger_.isLoggable(Level.FINE))
        {
            String eClassName = ValuesUtil.getQualifiedEClassName(ridResolver_, sourceRid);
            logger_.fine("Deleting dangling reference values for source object " + eClassName + ":" + sourceRid + 
                " reference " + ref.getName() + " targetRids=" + nonExistentTargetRids);
        }
        // The delete SQL is specific to this reference and source object; the missing target RIDs
        // supply the parameters.
        String sql = sqlGenerator_.getIntermediateTableDeleteSql(ref, sourceRid);
        // The set is copied into a list to pass the RIDs as the update's parameters.
        int rowCount = SqlExecutor.prepareAndExecuteSqlUpdate(connection_,
                sql, new ArrayList<String>(nonExistentTargetRids));

        // A row count that differs from the number of missing targets is only logged at FINE and
        // is not treated as an error.
        if (rowCount != nonExistentTargetRids.size())
        {
            if (logger_.isLoggable(Level.FINE))
            {
                logger_.fine("Deleted " + rowCount + ", expected " + nonExistentTargetRids.size() + " for query: " + sql);
            }
        }
    }

}
