/*
 * Works out, for objects whose container RID is already known, which containment reference of that
 * container holds them, and records each finding in an ObjectReferencesCache.
 * resolveContainerReferences drives the process: deriveClassTypes groups the pending container
 * RIDs by EClass, and resolveReferencesWithInlineQueries reads the containment columns of each
 * container's main table. Whatever is still pending after that is tried through intermediate
 * tables, one reference at a time. Both row processors remove resolved entries from the
 * containee-to-container map returned by the cache, so later queries and regroupings see only what
 * is left. The grouping is rebuilt after enough resolutions so that later queries cover fewer
 * containers.
 */
package com.ibm.xmeta.pm.load.impl;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidRIDException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.pm.conversion.ValuesUtil;
import com.ibm.xmeta.pm.load.ObjectReferencesCache;
import com.ibm.xmeta.pm.orm.impl.db.DbTableName;
import com.ibm.xmeta.pm.orm.mapping.IClassInfo;
import com.ibm.xmeta.pm.orm.mapping.IIntermediateTableInfo;
import com.ibm.xmeta.pm.orm.mapping.IORMapping;
import com.ibm.xmeta.pm.orm.mapping.IReferenceInfo;
import com.ibm.xmeta.pm.orm.mapping.ORMappingException;
import com.ibm.xmeta.util.id.IRIDResolver;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;

/**
 * Generic only to pass TokenType through to the ObjectReferencesCache and the row processors; it
 * keeps no per-call state, since all working maps are local variables of
 * resolveContainerReferences.
 */
public class ContainerReferencesResolver<TokenType>
{
    /**
     * Source of the table, column and intermediate-table names used in the generated SQL.
     */
    private IORMapping orMapping_;

    /**
     * Handed to both row processors, so RIDs read from result sets pass through it before they are
     * used as map keys or cache values.
     */
    private SharedStringsPool stringsPool_;

    /** Threshold for how many containers must be resolved before reloading
     * derived class info to remove processed containees
     */
    private static final int THRESHOLD_RECOMPUTE_INLINE = 32;

    /** Threshold for how many containers must be resolved before reloading
     * derived class info to remove processed containees
     */
    private static final int THRESHOLD_RECOMPUTE_INTERMED = 256;


    /**
     * 
     * @param orMapping
     * @param stringsPool
     */
    public ContainerReferencesResolver(IORMapping orMapping, SharedStringsPool stringsPool)
    {
        // Only stores the collaborators; nothing is queried until resolveContainerReferences is
        // called.
        orMapping_ = orMapping;
        stringsPool_ = stringsPool;
    }


    /**
     * 
     * @param cache
     * @param ridResolver
     * @param conn
     * @throws PersistenceException 
     * @throws ServiceException 
     * @throws InvalidUsageException 
     * @throws DataAccessException 
     */
    public void resolveContainerReferences(ObjectReferencesCache<TokenType> cache, 
        IRIDResolver ridResolver, Connection conn) throws PersistenceException, 
        DataAccessException, InvalidUsageException, ServiceException
    {
        // Keys are containee RIDs and values are their expected container RIDs; the processors
        // below remove entries from this map, so its size measures progress through every later
        // step.
        Map<String, String> unresolved = 
            cache.getContaineesNeedingContainerResolution();
        // Saved so that, after the inline phase, the number of entries resolved can be judged.
        int origNumUnresolved = unresolved.size();

        // This map is arranged by container class - an entry has a 
        // collection of all containers of this class
        Map<EClass, Collection<String>> containersByClass = 
            new HashMap<EClass, Collection<String>>();

        // Used only for the first round of processing
        Map<EClass, Collection<EClass>> containedClassesForContainers =
            new HashMap<EClass, Collection<EClass>>();

        // Look up classes for RIDs
        deriveClassTypes(ridResolver, unresolved, containersByClass, containedClassesForContainers);

        // Try to resolve with inline references in the main tables
        Collection<EReference> candIntermedRefs = resolveReferencesWithInlineQueries(
            cache, conn, unresolved, containersByClass, containedClassesForContainers);

        // If something is left unresolved, use queries on intermediate tables
        if (unresolved.size() != 0 && candIntermedRefs.size() != 0)
        {
            // The containee-class grouping is needed only to pick inline references, so the
            // intermediate phase works from container classes alone.
            containedClassesForContainers = null; // set to null to help gc

            // Regroups only when more than THRESHOLD_RECOMPUTE_INLINE entries were resolved. With
            // 100 originally pending, 60 left triggers it (60 < 68), while 70 left does not, and
            // the old map, still listing resolved containers, is reused.
            if (unresolved.size() < origNumUnresolved - THRESHOLD_RECOMPUTE_INLINE)
            {
                // Some containers have been resolved - remove containers and content
                // classes from the containment info structure
                containersByClass = new HashMap<EClass, Collection<String>>(
                    containersByClass.size());
                // Passing null skips the containee-class lookup and the second bulk RID resolution
                // it needs.
                deriveClassTypes(ridResolver, unresolved, containersByClass, null);
            }

            try
            {
                // Only references that the inline phase collected as intermediate-table candidates
                // are tried here.
                resolveReferencesWithIntermediateQueries(ridResolver, cache, conn, unresolved, 
                    containersByClass, candIntermedRefs);
            }
            catch (ORMappingException e)
            {
                // Mapping errors from looking up intermediate-table info are rethrown as
                // ServiceException, which this public method declares.
                throw new ServiceException(
                    "Encountered invalid internal metadata during container load", e);
            }
        }
    }


    /**
     * 
     * @param cache
     * @param conn
     * @param unresolved
     * @param containersByClass
     * @param containedClassesForContainers
     * @return
     * @throws PersistenceException
     * @throws ServiceException
     * @throws DataAccessException
     * @throws InvalidUsageException
     */
    private Collection<EReference> resolveReferencesWithInlineQueries(
        ObjectReferencesCache<TokenType> cache, Connection conn, 
        Map<String, String> unresolved, Map<EClass, Collection<String>> containersByClass, 
        Map<EClass, Collection<EClass>> containedClassesForContainers) 
        throws PersistenceException, ServiceException, 
        DataAccessException, InvalidUsageException 
    {
        // A set, so a reference collected for several container classes is queried only once in
        // the intermediate phase.
        Collection<EReference> candIntermedRefs = new HashSet<EReference>();

        // try to use inline references first
        for (Map.Entry<EClass, Collection<String>> entry : containersByClass.entrySet())
        {
            EClass containerClass = entry.getKey();
            Collection<String> containerRids = entry.getValue();
            Collection<EClass> containeeClasses = 
                containedClassesForContainers.get(containerClass);

            List<EReference> candInlineRefs = new ArrayList<EReference>();
            // OrmUtil receives the containee classes found for this container class and fills two
            // outputs: references read as columns of the container's table (used for this query)
            // and references read through intermediate tables, which accumulate across all
            // classes.
            OrmUtil.extractClassContainmentRefs(containerClass, true, containeeClasses, 
                candInlineRefs, candIntermedRefs);

            // A class with no inline candidates issues no query, so its containees can only be
            // resolved in the intermediate phase.
            if (candInlineRefs.size() > 0)
            {
                EReference[] inlineRefs = 
                    candInlineRefs.toArray(new EReference[candInlineRefs.size()]);
                String sql = getInlineRefsSql(containerClass, inlineRefs);

                // Sort containers by RID so they can be used in the "in (x,y,z)"
                // condition in the SQL statements being built
                List<String> sortedContainerRids = SqlExecutor.sortRids(containerRids);
                containerRids = null;

                // The processor removes each containee it resolves from unresolved, so containees
                // already resolved by an earlier class's query are ignored by later ones.
                SqlExecutor.ISqlRowProcessor processor = 
                    new InlineContainmentRefProcessor<TokenType>(
                            cache, inlineRefs, unresolved, stringsPool_);
                SqlExecutor.prepareAndExecuteSql(conn, processor, sql, null, 
                    sortedContainerRids);
            }
        }

        // Returned even when unresolved is already empty; the caller checks that before using it.
        return candIntermedRefs;
    }


    /**
     * 
     * @param ridResolver
     * @param cache
     * @param conn
     * @param unresolved
     * @param containersByClass
     * @param candIntermedRefs
     * @throws PersistenceException
     * @throws ORMappingException
     * @throws DataAccessException
     * @throws ServiceException
     * @throws InvalidUsageException
     */
    private void resolveReferencesWithIntermediateQueries(
        IRIDResolver ridResolver, ObjectReferencesCache<TokenType> cache, 
        Connection conn, Map<String, String> unresolved, Map<EClass, 
        Collection<String>> containersByClass, Collection<EReference> candIntermedRefs) 
        throws PersistenceException, DataAccessException, ServiceException, 
        InvalidUsageException, ORMappingException
    {
        // Counts containees resolved since the grouping was last rebuilt, compared against
        // THRESHOLD_RECOMPUTE_INTERMED.
        int numResolvedSinceLastRecompute = 0;
        // HashSet iteration order is unspecified, so which reference's query resolves a given
        // containee first is not fixed.
        for (Iterator<EReference> it = candIntermedRefs.iterator(); it.hasNext(); )
        {
            EReference ref = it.next();

            // Find containers for different types that this reference may be defined for. 
            // Execute the query on all of those containers, not on the container class
            // from the map - otherwise we will get less rows
            EClass containerClass = null;
            Collection<String> containerRids = null;
            // One reference can be a feature of several container classes, e.g. through a common
            // supertype; the RIDs of every class whose getFeatureID finds it are merged into one
            // list.
            for (Map.Entry<EClass, Collection<String>> entry : containersByClass.entrySet())
            {
                EClass eclass = entry.getKey();
                if (eclass.getFeatureID(ref) != -1)
                {
                    Collection<String> containers = entry.getValue();
                    if (containerRids == null)
                    {
                        containerRids = new ArrayList<String>(containers);
                    }
                    else
                    {
                        containerRids.addAll(containers);
                    }
                    // Only the last matching class is kept, and its IClassInfo supplies the
                    // intermediate table used for the rows of all merged containers.
                    containerClass = eclass;
                }
            }
            // No remaining container class has this reference, which can happen once a regrouping
            // has dropped every class that had it.
            if (containerClass == null)
            {
                continue;
            }

            List<String> sortedContainerRids = SqlExecutor.sortRids(containerRids);
            containerRids = null;
            IClassInfo classInfo = OrmUtil.getClassInfo(orMapping_, containerClass);
            String sql = getIntermediateRefSql(classInfo, ref);
            IntermediateContainmentRefProcessor<TokenType> processor = 
                new IntermediateContainmentRefProcessor<TokenType>(cache, ref, unresolved,
                    stringsPool_);
            SqlExecutor.prepareAndExecuteSql(conn, processor, sql, null, sortedContainerRids);

            // Stops as soon as nothing is pending, because queries for the remaining references
            // could not resolve anything.
            if (unresolved.size() == 0)
            {
                return;
            }

            // Resolutions accumulate across references: queries resolving 200 and then 100
            // containees give 300, which is above 256, so the grouping is rebuilt before the next
            // reference. The it.hasNext() check avoids a rebuild after the last reference.
            numResolvedSinceLastRecompute += processor.getNumContainersResolved();
            if (it.hasNext() && numResolvedSinceLastRecompute > THRESHOLD_RECOMPUTE_INTERMED)
            {
                // Some containers have been resolved - remove containers and content 
                // classes from the containment info structure
                containersByClass.clear();
                // Regrouping from the shrunken unresolved map drops containers whose containees
                // are all resolved, so later queries name fewer containers.
                deriveClassTypes(ridResolver, unresolved, containersByClass, null);
                numResolvedSinceLastRecompute = 0;
            }
        }
    }


    /**
     * 
     * @param ridResolver
     * @param unresolved
     * @param containersByClass
     * @param containedClassesForContainers
     * @throws InvalidRIDException 
     */
    private void deriveClassTypes(IRIDResolver ridResolver, 
        Map<String, String> unresolved, Map<EClass, Collection<String>> containersByClass, 
        Map<EClass, Collection<EClass>> containedClassesForContainers) 
        throws InvalidRIDException
    {
        // Container RIDs are resolved in one bulk call; the values can repeat because several
        // containees may share a container.
        Map<String, Object> mapContainerClasses = 
            ridResolver.getEClassesFromRids(unresolved.values());
        Map<String, Object> mapContaineeClasses = null;
        // Containee classes are looked up only on request, which saves a second bulk resolution in
        // the regrouping rounds.
        if (containedClassesForContainers != null)
        {
            mapContaineeClasses = ridResolver.getEClassesFromRids(unresolved.keySet());
        }

        for (Map.Entry<String, String> entry : unresolved.entrySet())
        {
            // Get container class and add its RID to the container collection for that class
            String containerRid = entry.getValue();
            Object eclassObj = mapContainerClasses.get(containerRid);
            // The instanceof check also rejects a missing or null mapping, so any container RID
            // that does not resolve to an EClass aborts the whole call with InvalidRIDException.
            if (eclassObj instanceof EClass)
            {
                EClass containerEClass = (EClass) eclassObj;
                Collection<String> rids = containersByClass.get(containerEClass);
                if (rids == null)
                {
                    rids = new ArrayList<String>();
                    containersByClass.put(containerEClass, rids);
                }
                // Added once per pending containee, so a container holding three unresolved
                // containees appears three times in its class's list.
                rids.add(containerRid);

                // if requested, build a set of containee classes
                if (containedClassesForContainers != null)
                {
                    String containeeRid = entry.getKey();
                    eclassObj = mapContaineeClasses.get(containeeRid);
                    if (eclassObj instanceof EClass)
                    {
                        EClass containeeEClass = (EClass) eclassObj;
                        Collection<EClass> eclasses = 
                            containedClassesForContainers.get(containerEClass);
                        if (eclasses == null)
                        {
                            // A set, so each containee class is listed once per container class.
                            eclasses = new HashSet<EClass>(3);
                            containedClassesForContainers.put(containerEClass, eclasses);
                        }
                        eclasses.add(containeeEClass);
                    }
                    else
                    {
                        throw new InvalidRIDException("Invalid RID " + containeeRid +
                           " (mapped to " + eclassObj + ")");
                    }
                }
            }
            else
            {
                throw new InvalidRIDException("Invalid RID " + containerRid +
                   " (mapped to " + eclassObj + ")");
            }
        }
    }


    /**
     * 
     * @param eclass
     * @param inlineRefs
     * @return
     * @throws PersistenceException 
     * @throws ServiceException 
     */
    private String getInlineRefsSql(EClass eclass, EReference[] inlineRefs) 
        throws PersistenceException, ServiceException
    {
        IClassInfo classInfo = OrmUtil.getClassInfo(orMapping_, eclass);
        DbTableName tableName = classInfo.getTableName();
        String ridColumn = OrmUtil.getRidColumn(eclass, classInfo);

        // Builds "select <rid column>, <column of each inline ref> from <table> where <rid
        // column>". The column order follows inlineRefs, and the statement stops after the RID
        // column, whose condition comes from the sorted RIDs given to SqlExecutor.
        StringBuilder sb = new StringBuilder("select ");
        sb.append(ridColumn);
        for (int i = 0; i < inlineRefs.length; i++)
        {
            EReference ref = inlineRefs[i];
            // Each inline reference must have feature info with a column on this class's table;
            // for a many-valued reference the column holds several RIDs in one value.
            String colName = classInfo.getFeatureInfo(ref.getName()).getColumnName();
            sb.append(", ");
            sb.append(colName);
        }

        sb.append(" from ");
        tableName.addToBuffer(sb);
        sb.append(" where ");
        sb.append(ridColumn);
        return sb.toString();
    }


    /**
     * 
     * @param classInfo
     * @param ref
     * @return
     * @throws ORMappingException
     */
    private static String getIntermediateRefSql(IClassInfo classInfo, EReference ref) 
        throws ORMappingException
    {
        // Builds "select <source key>, <target key> from <intermediate table> where <source key>";
        // the processor reads column 1 as the container RID and column 2 as the containee RID.
        IReferenceInfo info = classInfo.getReferenceInfo(ref.getName());
        IIntermediateTableInfo iti = info.getIntermediateTableInfo();
        String sourceCol = iti.getSourceJoinKeyColumn();
        String targetCol = iti.getTargetJoinKeyColumn();
        DbTableName tableName = iti.getTableName();

        StringBuilder sb = new StringBuilder("select ");
        sb.append(sourceCol).append(", ").append(targetCol);
        sb.append(" from ");
        tableName.addToBuffer(sb);
        sb.append(" where ").append(sourceCol);
        return sb.toString();
    }


    /**
     * Row handler for an inline query, where column 1 is the container RID and column i + 2 holds
     * the value of inlineRefs[i], matching getInlineRefsSql.
     */
    static class InlineContainmentRefProcessor<TokenType> 
        implements SqlExecutor.ISqlRowProcessor
    {
        private ObjectReferencesCache<TokenType> cache_;
        private EReference[] inlineRefs_;
        /**
         * The same map object the resolver works on, so removals made here are seen by later
         * queries and regroupings.
         */
        private Map<String, String> unresolvedContaineesToContainer_;
        private SharedStringsPool stringsPool_;


        public InlineContainmentRefProcessor(ObjectReferencesCache<TokenType> cache, 
            EReference[] inlineRefs, Map<String, String> unresolved, 
            SharedStringsPool stringsPool)
        {
            cache_ = cache;
            inlineRefs_ = inlineRefs;
            unresolvedContaineesToContainer_ = unresolved;
            stringsPool_ = stringsPool;
        }

        /**
         * @throws PersistenceException 
         * @see com.ibm.xmeta.pm.load.impl.SqlExecutor.ISqlRowProcessor#processRow(java.sql.ResultSet)
         */
        @Override
        public void processRow(ResultSet rset) throws ServiceException, 
            DataAccessException, SQLException, PersistenceException
        {
            String containerRid = stringsPool_.get(rset.getString(1));
            for (int i = 0; i < inlineRefs_.length; i++)
            {
                EReference ref = inlineRefs_[i];
                if (ref.isMany())
                {
                    // A many-valued reference column packs several target RIDs into one value,
                    // which ValuesUtil splits into a list.
                    String targetsRid = rset.getString(i + 2);
                    List<String> targets = ValuesUtil.convertDbValueToRids(
                        targetsRid, stringsPool_);
                    for (String targetRid : targets)
                    {
                        // remove both claims the containee and reports whether it was pending;
                        // targets that are not pending, or were resolved by an earlier row, are
                        // skipped.
                        String expectedContainer = 
                            unresolvedContaineesToContainer_.remove(targetRid);
                        if (expectedContainer != null)
                        {
                            // A pending containee found under a different container than the one
                            // the cache expects is an inconsistency and aborts the load with
                            // ServiceException.
                            if (!containerRid.equals(expectedContainer))
                            {
                                throw new ServiceException("Detected container " +
                                    "inconsistency: " + targetRid + " contained in " + 
                                    containerRid + " and " + expectedContainer);
                            }
                            cache_.addObjectContainerReference(targetRid, containerRid, ref);
                        }
                    }
                }
                else
                {
                    String targetRid = stringsPool_.get(rset.getString(i + 2));
                    String expectedContainer = 
                        unresolvedContaineesToContainer_.remove(targetRid);
                    if (expectedContainer != null)
                    {
                        if (!containerRid.equals(expectedContainer))
                        {
                            throw new ServiceException("Detected container " +
                                "inconsistency: " + targetRid + " contained in " + 
                                containerRid + " and " + expectedContainer);
                        }
                        cache_.addObjectContainerReference(targetRid, containerRid, ref);
                    }
                }
            }
        }


        /**
         * 
         * @see 
         * com.ibm.xmeta.pm.load.impl.SqlExecutor.ISqlRowProcessor#isInvokerAdvanceRow()
         */
        @Override
        public boolean isInvokerAdvanceRow()
        {
            // Returns a constant true; processRow only reads the current row and never moves the
            // cursor itself.
            return true;
        }
    }



    /**
     * Row handler for one intermediate-table reference; unlike the inline processor, it counts
     * resolutions so the resolver can decide when to regroup.
     */
    static class IntermediateContainmentRefProcessor<TokenType> 
        implements SqlExecutor.ISqlRowProcessor
    {
        private ObjectReferencesCache<TokenType> cache_;
        private EReference ref_;
        private Map<String, String> unresolvedContaineesToContainer_;
        private int numResolved_;
        private SharedStringsPool stringsPool_;

        public IntermediateContainmentRefProcessor(ObjectReferencesCache<TokenType> cache, 
            EReference ref, Map<String, String> unresolved, SharedStringsPool stringsPool)
        {
            cache_ = cache;
            ref_ = ref;
            unresolvedContaineesToContainer_ = unresolved;
            numResolved_ = 0;
            stringsPool_ = stringsPool;
        }

        /**
         * @throws PersistenceException 
         * @see com.ibm.xmeta.pm.load.impl.SqlExecutor.ISqlRowProcessor#processRow(java.sql.ResultSet)
         */
        @Override
        public void processRow(ResultSet rset) throws ServiceException, 
            DataAccessException, SQLException, PersistenceException
        {
            String containerRid = stringsPool_.get(rset.getString(1));
            String targetRid = stringsPool_.get(rset.getString(2));
            // Uses the same claim-and-check as the inline processor, with one containee per row.
            String expectedContainer = unresolvedContaineesToContainer_.remove(targetRid);
            if (expectedContainer != null)
            {
                if (!containerRid.equals(expectedContainer))
                {
                    throw new ServiceException("Detected container " +
                        "inconsistency: " + targetRid + " contained in " + 
                        containerRid + " and " + expectedContainer);
                }
                cache_.addObjectContainerReference(targetRid, containerRid, ref_);
                // Counts only pending containees that were resolved, not every row read.
                numResolved_++;
            }
        }


        /**
         * 
         * @see 
         * com.ibm.xmeta.pm.load.impl.SqlExecutor.ISqlRowProcessor#isInvokerAdvanceRow()
         */
        @Override
        public boolean isInvokerAdvanceRow()
        {
            return true;
        }


        /**
         * 
         * @return
         */
        public int getNumContainersResolved()
        {
            return numResolved_;
        }
    }
}
