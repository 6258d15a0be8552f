/*
 * Loads repository objects by RID in rounds. RIDs are grouped by EClass, one inline query per
 * class fills tokens through the adapter, and per-reference intermediate-table queries collect
 * more targets. After each round, targets the RefConverter marks for loading and that are not yet
 * loaded form the next round, one depth deeper. The other targets become proxies once the rounds
 * end. Optional containment resolution follows, then the ObjectReferencesCache applies every
 * collected reference to the tokens in the shared loadedObjs map before the adapter finalizes the
 * load.
 */
package com.ibm.xmeta.pm.load;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidRIDException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.util.ForUpdate;
import com.ibm.xmeta.crud.InternalLoadObjectsByRidOptions;
import com.ibm.xmeta.emf.estore.IProxyStrategy;
import com.ibm.xmeta.emf.estore.ProxyStrategyMap;
import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.pm.RepositoryConfiguration;
import com.ibm.xmeta.pm.conversion.RefConverter;
import com.ibm.xmeta.pm.load.impl.ContainerReferencesResolver;
import com.ibm.xmeta.pm.load.impl.SharedStringsPool;
import com.ibm.xmeta.pm.load.impl.SqlExecutor;
import com.ibm.xmeta.pm.orm.mapping.IORMapping;
import com.ibm.xmeta.pm.orm.mapping.ORMappingException;
import com.ibm.xmeta.pm.platform.ForUpdateHandlerFactory;
import com.ibm.xmeta.pm.platform.IForUpdateHandler;
import com.ibm.xmeta.util.DebugUtil;
import com.ibm.xmeta.util.id.IRIDResolver;
import com.ibm.xmeta.util.serialization.SerializationUtils;
import com.ibm.xmeta.util.serialization.impl.SharedDatesPool;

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
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * One loader holds one ORM mapping, RID resolver and connection. Each loadByRid call builds its
 * own pools, cache and converter, so only the feature inclusion strategy carries over between
 * calls.
 */
public class ObjectLoader<TokenType> {

    private static final Logger logger_ = Logger.getLogger( ObjectLoader.class.getName() );

    private final IORMapping         orMapping_;
    private final IRIDResolver       ridResolver_;
    private final Connection         conn_;

    /**
     * Null unless setFeatureInclusion is called. It is handed unchanged to every
     * ClassSqlGenerator, so it must be set before loadByRid for that load to use it.
     */
    private IFeatureInclusionStrategy featureInclusion_ = null; 

    public ObjectLoader( IORMapping orMapping, IRIDResolver ridResolver, Connection conn ) {
        orMapping_   = orMapping;
        ridResolver_ = ridResolver;
        conn_        = conn;
    }

    public void setFeatureInclusion( IFeatureInclusionStrategy featureInclusion ) {
        featureInclusion_ = featureInclusion;
    }

    /**
     * Returns the requested RIDs that hold a token in loadedObjs once the load ends, in request
     * order. The steps must run in this order: references are applied only after every target,
     * loaded or proxy, has a token, and containment resolution must come before applyReferences,
     * which rejects container records still lacking a containment reference.
     */
    public Collection<String> loadByRid( List<String> rids, InternalLoadObjectsByRidOptions options, ILoaderAdapter<TokenType> adapter )
        throws PersistenceException, DataAccessException, ServiceException, InvalidUsageException
    {
        // Null when the options ask neither for ForUpdate.ALL nor for session locks; the null is
        // then passed to every generator and SQL execution.
        IForUpdateHandler forUpdateHandler    = getForUpdateHandler( options );

        // Shared by the query processors, the proxy step, the reference cache and the adapter; a
        // request for 5 RIDs still starts with capacity 32.
        Map< String, TokenType > loadedObjs = new HashMap< String, TokenType >( Math.max( rids.size(), 32 ) );

        // Sized at twice the request, so 100 RIDs give 200; every requested RID goes through the
        // pool before any query runs.
        SharedStringsPool   stringPool  = SharedStringsPool.newInstance( 2 * rids.size() );
        for ( String rid : rids ) {
            stringPool.get( rid );
        }

        ObjectReferencesCache<TokenType> cache = new ObjectReferencesCache<TokenType>( ridResolver_ );

        IReferenceTraversalStrategy refStrategy =
            ReferenceTraversalUtil.getStrategy( options.getProxyRetrievalStrategy(), options.getProxyRetrievalOptions() );

        // The converter writes reference targets into the cache and is where loadObjects reads
        // each round's next RIDs and proxy RIDs.
        RefConverter<TokenType> refConverter = new RefConverter<TokenType>( cache, refStrategy, ridResolver_, stringPool );

        Collection<String> proxyRids;
        try {
            proxyRids = loadObjects( adapter, forUpdateHandler, loadedObjs, refConverter, rids, conn_, stringPool );
        } catch ( ORMappingException e ) {
            // The ORM metadata error is kept as the cause.
            throw new ServiceException( "Encountered invalid internal metadata during load", e );
        }

        // Proxies are put into loadedObjs, so the steps below treat them like loaded objects.
        createProxies( options, adapter, loadedObjs, proxyRids );

        // The resolver fills in the same cache, so container records still missing a containment
        // reference can be completed; without this step applyReferences throws for any such
        // record.
        if ( adapter.isResolveEContainerContainmentFeature() ) {
            ContainerReferencesResolver<TokenType> containmentResolver =
                new ContainerReferencesResolver<TokenType>( orMapping_, stringPool );
            containmentResolver.resolveContainerReferences( cache, ridResolver_, conn_ );
        }

        cache.applyReferences( adapter, loadedObjs );

        adapter.finalizeLoad( rids, loadedObjs );

        // Computed after finalizeLoad, so it reflects the map as the adapter left it.
        Collection<String> result = getRidsLoaded( rids, loadedObjs );

        if ( logger_.isLoggable( Level.FINER ) ) {
            logger_.finer( "ObjLoad " + SerializationUtils.getHeapMemoryStats() );
        }

        return result;
    }

    /**
     * Breadth-first load: each round drains currentObjs one EClass at a time. Example: two
     * requested RIDs of class A whose references lead to one unloaded RID of class B run A at
     * depth 0 and B at depth 1, then stop if B queues nothing. Returns proxy RIDs from all rounds,
     * minus any that got loaded meanwhile.
     */
    private Collection<String> loadObjects(
            ILoaderAdapter<TokenType>        adapter,
            IForUpdateHandler                forUpdateHandler,
            Map<String,TokenType>            loadedObjs,
            RefConverter<TokenType>          refConverter,
            List<String>                     rids,
            Connection                       conn,
            SharedStringsPool                stringsPool )
    	throws DataAccessException, PersistenceException, InvalidUsageException, ServiceException, ORMappingException
        {
        // A set, so a target seen as a proxy in several rounds is kept once.
        Collection<String>      proxyRids = new HashSet<String>();
        SharedDatesPool         datesPool;
        // With the date cache disabled by configuration, every generator gets null instead of a
        // shared pool.
        if ( RepositoryConfiguration.getInstance().isLoaderDateCacheDisabled() ) {
            datesPool = null;
        } else {
            datesPool = new SharedDatesPool();
        }
        Map<EClass,Collection<String>>  currentObjs = new HashMap< EClass, Collection<String> >();
        addRidsByEClass( ridResolver_, rids, currentObjs );

        int depth = 0;
        while ( currentObjs.size() > 0 ) {
            Map<EClass,Collection<String>>  nextObjs = new HashMap< EClass, Collection<String> >();
            for ( Iterator<Map.Entry<EClass,Collection<String>>> it = currentObjs.entrySet().iterator(); it.hasNext(); ) {

                Map.Entry<EClass,Collection<String>> entry = it.next();
                // Each entry is removed as it is taken, so currentObjs is empty when the round
                // ends.
                it.remove();

                EClass eclass = entry.getKey();

                EPackage epkg = eclass.getEPackage();
                DebugUtil.checkPkgInRegistry( epkg.getNsURI(), epkg );

                // Only the sorted list is used from here on; clearing entry drops the last local
                // reference to the queued collection.
                List<String> eclassRids = SqlExecutor.sortRids( entry.getValue() );
                entry = null;

                // A fresh generator for each class and round. The same instance builds the inline
                // and intermediate SQL and parses their rows, so both processors receive it.
                ClassSqlGenerator<TokenType>    gen = new ClassSqlGenerator<TokenType>( eclass, orMapping_,
                                                                                        forUpdateHandler, featureInclusion_,
                                                                                        stringsPool, datesPool );

                String sql = gen.getInlineSql();
                SqlExecutor.ISqlRowProcessor   processor =
                    new InlineClassSqlProcessor<TokenType>( gen, eclass, refConverter, depth, adapter, loadedObjs );
                // Rows are handed to the generator at the current depth, filling loadedObjs and
                // recording references through the converter.
                SqlExecutor.prepareAndExecuteSql( conn, processor, sql, forUpdateHandler, eclassRids );

                // Null when the class has no intermediate-table query; otherwise index i pairs
                // with gen.getIntermediateSqlReference(i).
                String[] intermedSql = gen.getIntermediateTableSql();
                if ( intermedSql != null ) {
                    for ( int i = 0 ; i < intermedSql.length ; ++i ) {
                        sql = intermedSql[ i ];
                        EReference ref = gen.getIntermediateSqlReference( i );
                        // The converter narrows the class's RIDs for this reference at this depth;
                        // an empty result skips the query, so no statement runs without RIDs.
                        List<String> intermedRids = refConverter.pareIntermediateTableRids( ref, eclassRids, depth );
                        if ( intermedRids.size() == 0 ) {
                            continue;
                        }
                        processor = new IntermediateTableSqlProcessor<TokenType>( gen, i, refConverter, depth, conn, ridResolver_, stringsPool );
                        SqlExecutor.prepareAndExecuteSql( conn, processor, sql, forUpdateHandler, intermedRids );
                    }
                }
            }

            // Read once every class of the round has run, so proxies noted by any class in the
            // round are included.
            proxyRids.addAll( refConverter.getProxiesToLoad() );

            // load objects not yet loaded
            Collection<String>  objsToLoad = getRidsNotLoaded( refConverter.getObjectsToLoad(), loadedObjs );
            // A RID the resolver cannot map to an EClass throws InvalidRIDException here.
            addRidsByEClass( ridResolver_, objsToLoad, nextObjs );

            currentObjs = nextObjs;
            ++depth;
        }

        // no proxies for objects already loaded
        proxyRids = getRidsNotLoaded( proxyRids, loadedObjs );

        return proxyRids;
    }

    /**
     * Row handler for a class's inline query; each row goes to the generator together with the
     * shared map, adapter and current depth.
     */
    static class InlineClassSqlProcessor<TokenType> implements SqlExecutor.ISqlRowProcessor {
        private final ClassSqlGenerator<TokenType>  gen_;
        private final EClass                        eclass_;
        private final RefConverter<TokenType>       refConverter_;
        private final int                           depth_;
        private final ILoaderAdapter<TokenType>     adapter_;
        private final Map<String, TokenType>        loadedObjs_;

        public InlineClassSqlProcessor( ClassSqlGenerator<TokenType> gen, EClass eclass,
                                        RefConverter<TokenType> refConverter, int depth,
                                        ILoaderAdapter<TokenType> adapter, Map<String, TokenType> loadedObjs) {
            gen_ = gen;
            eclass_ = eclass;
            refConverter_ = refConverter;
            depth_ = depth;
            adapter_ = adapter;
            loadedObjs_ = loadedObjs;
        }

        @Override
        public void processRow( ResultSet rset )
            throws ServiceException, DataAccessException, SQLException, PersistenceException, InvalidUsageException
        {
            gen_.processInlineResultSetRow( eclass_, rset, refConverter_, depth_, adapter_, loadedObjs_ );
        }

        @Override
        public boolean isInvokerAdvanceRow() {
            // True: SqlExecutor advances the result set and calls processRow for each row.
            return true;
        }
    };

    /**
     * Row handler for one intermediate-table query, chosen by its index into the generator's
     * intermediate SQL. Each instance builds its own WeakReferenceHandler on the same connection,
     * resolver and string pool.
     */
    static class IntermediateTableSqlProcessor<TokenType> implements SqlExecutor.ISqlRowProcessor {
        private final ClassSqlGenerator<TokenType>  gen_;
        private final int                           intermediateSqlIdx_;
        private final RefConverter<TokenType>       refConverter_;
        private final int                           depth_;
        private final WeakReferenceHandler<TokenType> weakReferenceHandler_;
        public IntermediateTableSqlProcessor( ClassSqlGenerator<TokenType> gen,
                int intermediateSqlIdx, RefConverter<TokenType> refConverter, int depth,
                Connection conn, IRIDResolver ridResolver, SharedStringsPool stringsPool ) {
            gen_ = gen;
            intermediateSqlIdx_ = intermediateSqlIdx;
            refConverter_ = refConverter;
            depth_ = depth;
            weakReferenceHandler_ = new WeakReferenceHandler<TokenType>(gen, conn, ridResolver, stringsPool);
        }

        @Override
        public void processRow( ResultSet rset )
            throws ServiceException, DataAccessException, SQLException, PersistenceException, InvalidUsageException
        {
            try {
                // The whole result set is handed over; ORM metadata errors become the same
                // ServiceException message that loadByRid uses.
                gen_.processIntermediateResultSet( intermediateSqlIdx_, rset, refConverter_, depth_, weakReferenceHandler_ );
            } catch ( ORMappingException e ) {
                throw new ServiceException( "Encountered invalid internal metadata during load", e );
            }
        }

        @Override
        public boolean isInvokerAdvanceRow() {
            // False: SqlExecutor leaves moving through the rows to the generator call above.
            return false;
        }
    };

    /**
     * Resolves every proxy RID in one resolver call and builds each proxy with the request's
     * ForUpdate setting and the inflation strategy from the options. A RID that does not map to an
     * EClass throws InvalidRIDException, and proxies already made stay in loadedObjs.
     */
    private void createProxies(
            InternalLoadObjectsByRidOptions         options,
            ILoaderAdapter<TokenType>               adapter,
            Map<String, TokenType>                  loadedObjs,
            Collection<String>                      proxyRids )
        	throws PersistenceException, DataAccessException, ServiceException, InvalidUsageException
        {
        IProxyStrategy  proxyStrategy = getInflationStrategyForProxies( options );
        Map<String,Object> ridsClasses = ridResolver_.getEClassesFromRids( proxyRids );
        for ( Map.Entry<String,Object> entry : ridsClasses.entrySet() ) {
            String  proxyRid = entry.getKey();
            Object  eclassObj = entry.getValue();
            if ( !( eclassObj instanceof EClass ) ) {
                throw new InvalidRIDException( "Invalid RID " + proxyRid );
            }
            TokenType  proxy = adapter.newProxyInstance( (EClass)eclassObj, proxyRid, options.getForUpdate(), proxyStrategy );
            loadedObjs.put( proxyRid, proxy );
        }
    }

    /**
     * Resolves all RIDs in one call, then appends each to its class's list, creating the list on
     * first use. Order and duplicates are kept within each class. A RID missing from the result or
     * not mapped to an EClass throws InvalidRIDException, and the RIDs before it stay queued.
     */
    public static void addRidsByEClass( IRIDResolver ridResolver, Collection<String> rids, Map<EClass,Collection<String>>  objsQueue  )
        throws InvalidUsageException
        {
        Map<String,Object>  byEClass = ridResolver.getEClassesFromRids( rids );
        for ( String rid : rids ) {
            Object  eclassObj = byEClass.get( rid );
            if ( !(eclassObj instanceof EClass) ) {
                throw new InvalidRIDException( "Invalid RID " + rid ); 
            }
            EClass  eclass = (EClass)eclassObj;

            Collection<String> coll = objsQueue.get( eclass );
            if ( coll == null ) {
                coll = new ArrayList<String>();
                objsQueue.put( eclass, coll );
            }

            coll.add( rid );
        }
    }

    /**
     * Keeps input order and duplicates; a RID mapped to null counts as not loaded.
     */
    private Collection<String> getRidsNotLoaded( Collection<String> objRids, Map<String,TokenType> loadedObjs ) {
        Collection<String> ridsNotLoaded = new ArrayList<String>( objRids.size() );
        for ( String rid : objRids ) {
             Object obj = loadedObjs.get( rid );
             if ( obj == null ) {
                 ridsNotLoaded.add( rid );
             }
        }
        return ridsNotLoaded;
    }

    /**
     * A RID requested twice and loaded is returned twice.
     */
    private Collection<String> getRidsLoaded( Collection<String> requestedRids, Map<String,TokenType> loadedObjs ) {
        Collection<String> loadedRids = new ArrayList<String>( requestedRids.size() );
        for ( String rid : requestedRids ) {
             Object obj = loadedObjs.get( rid );
             if ( obj != null ) {
                 loadedRids.add( rid );
             }
        }
        return loadedRids;

    }

    private IForUpdateHandler getForUpdateHandler( InternalLoadObjectsByRidOptions options ) throws PersistenceException {
        if ( !ForUpdate.ALL.equals( options.getForUpdate() ) && !options.isAcquireSessionLocks() ) {
            return null;
        }
        try {
            // Picked by the mapping's RDBMS type. An InvalidParameterException from the factory is
            // logged at SEVERE and rethrown as a PersistenceException that carries only its
            // message.
            IForUpdateHandler  forUpdateHandler = ForUpdateHandlerFactory.createHandler( orMapping_.getRdbmsType() );
            return forUpdateHandler;
        } catch ( InvalidParameterException  e ) {
            String msg = "Error instantiating For Update handler caused by: " + e.getMessage();
            logger_.log( Level.SEVERE, msg, e );
            throw new PersistenceException( msg );
        }
    }

    private static IProxyStrategy getInflationStrategyForProxies( InternalLoadObjectsByRidOptions options ) throws PersistenceException
        {

        try {
            // An IllegalArgumentException from the strategy map becomes a PersistenceException
            // naming the requested strategy.
            IProxyStrategy  proxyStrategy = ProxyStrategyMap.getStrategy( options.getProxyInflationStrategy(), options.getProxyInflationOptions() );
            return proxyStrategy;
        } catch ( IllegalArgumentException exc ) {
            throw new PersistenceException( "Error getting proxy inflation strategy: " + options.getProxyInflationStrategy(), exc );
        }
    }

}
