/*
 * Compiles query text against a registered EMF package, binds typed input parameters and runs the
 * query through either a persistence layer or a plain JDBC connection. Both public execute methods
 * wrap their backend in a QueryExecuter and pass it to one private executeQuery, which gets a
 * compiled SqlQuery from CompiledQueryCache by calling remove, or compiles a new one, checks and
 * binds the parameters, then runs it. The metadata method gets the query the same way but only
 * reads its translated SQL and column details. Both put the query back into the cache once done,
 * unless the compile options have auto-release set.
 */
package com.ibm.xmeta.repository;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.exception.usage.NotRegisteredException;
import com.ibm.iis.xmeta.client.option.QueryMetadataOptions;
import com.ibm.iis.xmeta.client.result.ColumnMetadata;
import com.ibm.iis.xmeta.client.result.QueryMetadata;
import com.ibm.iis.xmeta.util.IEPackageFetcher;
import com.ibm.xmeta.client.QueryCompileOptions;
import com.ibm.xmeta.crud.InternalQueryCompileOptions;
import com.ibm.xmeta.crud.InternalQueryHandle;
import com.ibm.xmeta.crud.InternalQueryMetadata;
import com.ibm.xmeta.crud.InternalQueryOptions;
import com.ibm.xmeta.persistence.IPersistence;
import com.ibm.xmeta.persistence.IQueryFactory;
import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.pm.orm.mapping.ORMappingException;
import com.ibm.xmeta.pm.query.sql.SqlQuery;
import com.ibm.xmeta.query.QueryException;
import com.ibm.xmeta.query.QueryParameter;
import com.ibm.xmeta.query.QueryResult;

import java.sql.Connection;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;

/**
 * Stateless helper with static entry points only; the shared state it touches is the
 * CompiledQueryCache singleton.
 */
public class QueryHelper {
    private static final Logger logger_ = Logger.getLogger(QueryHelper.class.getName());

    /**
     * Private so the class is never instantiated.
     */
    private QueryHelper() {

    }

    /**
     * Backend that runs the query through IPersistence and turns its PersistenceException into a
     * QueryException.
     */
    private static class LegacyQueryExecuter implements QueryExecuter {
        private IPersistence persistence_;

        private LegacyQueryExecuter(IPersistence persistence) {
            super();
            persistence_ = persistence;
        }

        @Override
        public List execute(SqlQuery sqlQuery, InternalQueryOptions options) throws DataAccessException,
                InvalidUsageException, QueryException {
            // Stays the shared immutable empty list when the result size is 0, so callers must not
            // add to a returned list.
            List result = Collections.EMPTY_LIST;
            QueryResult internalResult;
            try {
                internalResult = persistence_.executeQuery(sqlQuery, options);
            } catch (PersistenceException e) {
                throw new QueryException("Error executing query", e);
            }
            if (internalResult.getSize() > 0) {
                result = internalResult.getAll();
            }
            return result;
        }
    }

    /**
     * Backend that runs the query directly on the given JDBC connection.
     */
    private static class ConnectionQueryExecuter implements QueryExecuter {
        private Connection conn_;

        private ConnectionQueryExecuter(Connection conn) {
            super();
            conn_ = conn;
        }

        @Override
        public List execute(SqlQuery sqlQuery, InternalQueryOptions options) throws DataAccessException,
                InvalidUsageException, QueryException {
            // Copies the row window from the options onto the query before it runs, so paging is
            // applied by the query itself.
            sqlQuery.setRowStart(options.getRowStart());
            sqlQuery.setRowEnd(options.getRowEnd());
            QueryResult queryResult = sqlQuery.execute(conn_, options.isAcquireLocks());
            // Report results are returned as they are; object results come back as rid strings,
            // each wrapped in a one-element String[] so callers still get a list of arrays, e.g.
            // rids "a","b" become [["a"],["b"]].
            if (queryResult.isReport()) {
                return queryResult.getAll();
            }
            List<String> rids = queryResult.getAll();
            List<Object[]> result = new ArrayList<Object[]>(rids.size());
            for (String rid : rids) {
                result.add(new String[] { rid });
            }
            return result;
        }

    }

    /**
     * Value-query entry point that runs on a caller-supplied connection rather than on the
     * persistence layer.
     */
    public static List<Object[]> executeValueQuery(Connection conn, String query, String packageNsURI,
            Map<String, Object> params, InternalQueryOptions queryOptions, InternalQueryCompileOptions compileOptions,
            IEPackageFetcher packageLookup, IQueryFactory factory) throws ServiceException, InvalidUsageException,
            QueryException, RepositoryException, DataAccessException {
        QueryExecuter e = new ConnectionQueryExecuter(conn);
        return executeQuery(query, packageNsURI, queryOptions, compileOptions, params, packageLookup,
                factory, e);
    }

    /**
     * Entry point that runs on the persistence layer; same compile, bind and cache steps as the
     * connection variant.
     */
    public static List executeQuery(String query, String packageNsURI, InternalQueryOptions queryOptions,
            InternalQueryCompileOptions compileOptions, Map<String, Object> params, IEPackageFetcher packageLookup,
            IQueryFactory factory, IPersistence persistence) throws RepositoryException, InvalidUsageException,
            DataAccessException, QueryException, ServiceException {
        QueryExecuter e = new LegacyQueryExecuter(persistence);
        return executeQuery(query, packageNsURI, queryOptions, compileOptions, params, packageLookup, factory, e);
    }

    /**
     * Common path for both entry points; only the executer passed in decides where the SQL runs.
     */
    private static List executeQuery(String query, String packageNsURI, InternalQueryOptions queryOptions,
            InternalQueryCompileOptions compileOptions, Map<String, Object> params, IEPackageFetcher packageLookup,
            IQueryFactory factory, QueryExecuter executer) throws RepositoryException, InvalidUsageException,
            DataAccessException, QueryException, ServiceException {
        InternalQueryHandle handle = new InternalQueryHandle(query, packageNsURI, compileOptions);
        CompiledQueryCache compiledQueryCache = CompiledQueryCache.getInstance();
        List result = Collections.EMPTY_LIST;
        // Done before the try, so if compiling or the report-flag check throws, the finally below
        // does not run and nothing is put into the cache.
        SqlQuery sqlQuery = retrieveOrCreateQuery(handle, compiledQueryCache, packageLookup, factory);
        try {
            List<QueryParameter> inputParams = sqlQuery.getInputParameters();
            // A null map or a null list counts as zero parameters.
            int numParams = (params == null ? 0 : params.size());
            int numInputParams = (inputParams == null ? 0 : inputParams.size());
            // The "missing" case is checked first for a clearer message: params null with 2
            // declared gives "QueryParameter missing", while 3 given with 2 declared gives the
            // count mismatch message.
            if (numParams == 0 && numInputParams != 0) {
                throw new ServiceException("QueryParameter missing in call to executeQuery");
            } else if (numParams != numInputParams) {
                throw new ServiceException("Number of query parameters (" + numParams
                        + ") does not match what is defined in the query (" + numInputParams + ")");
            } else if (inputParams != null) {
                for (QueryParameter qp : inputParams) {
                    // Each declared parameter is handed the caller's map before binding, which
                    // then reads that parameter's value and type.
                    QueryParameter.convertQueryParameterValueFromMap(qp, params);
                }
                bindQueryInputParameter(sqlQuery, inputParams);
            }
            result = executer.execute(sqlQuery, queryOptions);

        } finally {
            // In finally so the compiled query goes back into the cache even when binding or
            // execution throws, unless auto-release is set.
            if (!compileOptions.isAutoRelease()) {
                compiledQueryCache.put(handle, sqlQuery);
            }
        }
        return result;
    }
    
    
    /**
     * Describes a query without running it: translated SQL plus per-column name, projection
     * expression, result type and rid-column information.
     */
    public static QueryMetadata getValueQueryMetadata(String query, String modelNsURI,
            IEPackageFetcher packageLookup, IQueryFactory factory, QueryMetadataOptions options)
            throws ServiceException, InvalidUsageException, QueryException, RepositoryException, DataAccessException {
        InternalQueryCompileOptions compileOptions = InternalQueryCompileOptions.getOptions(
                QueryCompileOptions.DEFAULT, true);
        compileOptions.setLiteralOnly(options.isLiteralOnly());
        compileOptions.setRetrieveBigIntAsTimestamp(options.isRetrieveBigIntAsTimestamp());
        InternalQueryHandle handle = new InternalQueryHandle(query, modelNsURI, compileOptions);
        CompiledQueryCache compiledQueryCache = CompiledQueryCache.getInstance();
        SqlQuery sqlQuery = retrieveOrCreateQuery(handle, compiledQueryCache, packageLookup, factory);
        QueryMetadata metadata;
        try {
            String sql = sqlQuery.getTranslatedQueryExpression();
            List<String> names = sqlQuery.getResultColumnNames();
            List<String> expressions = sqlQuery.getProjectionExpressions();

            List<EClassifier> queryResultTypes = sqlQuery.getType();
            // Holds two entries per result type, namespace URI then type name, so 3 result types
            // give 6 entries; the capacity is sized for that.
            List<String> types = new ArrayList<String>(queryResultTypes.size() * 2);
            for (EClassifier type : queryResultTypes) {
                types.add(type.getEPackage().getNsURI());
                types.add(type.getName());
            }
            List<Integer> ridColumns = sqlQuery.getRidColumns();
            List<ColumnMetadata> colMetadata = InternalQueryMetadata.getColumnMetadata(names, expressions, types,
                    ridColumns);
            metadata = new QueryMetadata(query, sql, colMetadata);
        } finally {
            // Same return-to-cache rule as in executeQuery.
            if (!compileOptions.isAutoRelease()) {
                compiledQueryCache.put(handle, sqlQuery);
            }
        }
        return metadata;
    }

    /**
     * Converts every parameter first and binds them all in one bindAll call; parameters sharing a
     * name leave only the last value in the map, and an ORMappingException from bindAll becomes a
     * RepositoryException.
     */
    private static void bindQueryInputParameter(SqlQuery query, List<QueryParameter> parameterList)
            throws InvalidUsageException, RepositoryException, QueryException {
        Map<String, Object> parameterMap = new HashMap<String, Object>();

        for (QueryParameter parameter : parameterList) {
            if (logger_.isLoggable(Level.FINE)) {
                logger_.fine("bindQueryInputParameter query=" + query.getExpression() + " parameter=" + parameter);
            }
            // Conversion and the map update run while holding the query's monitor, so they
            // serialize with any other code that locks the same SqlQuery.
            synchronized (query) {
                Object paramValue = convertParameterValue(parameter);
                parameterMap.put(parameter.getName(), paramValue);
            }
        }
        try {
            query.bindAll(parameterMap);
        } catch (ORMappingException e) {
            throw new RepositoryException(e);
        }

    }

    /**
     * Turns a parameter's string value into a Java object of its declared type.
     */
    private static Object convertParameterValue(QueryParameter parameter) throws QueryException {
        String paramValueAsString = parameter.getValue();

        // Without a type, only a null value is accepted (it binds as null); a non-null value with
        // no type is rejected.
        if (parameter.getParameterType() == null) {
            if (paramValueAsString == null) {
                return null;
            } else {
                throw new QueryException("Null type for parameter " + parameter.getName() + " with value '"
                        + paramValueAsString + "'");
            }
        }
        try {
            switch (parameter.getParameterType()) {
            case STRING:
                return paramValueAsString;
            case INTEGER:
                return Integer.valueOf(paramValueAsString);
            case DOUBLE:
                return Double.valueOf(paramValueAsString);
            case BOOLEAN:
                // Any string other than "true", ignoring case, yields false, so no format error is
                // raised here.
                return Boolean.valueOf(paramValueAsString);
            case LONG:
                return Long.valueOf(paramValueAsString);
            case SHORT:
                return Short.valueOf(paramValueAsString);
            case FLOAT:
                return Float.valueOf(paramValueAsString);
            case CHAR:
                // Only the first character is used, so "xyz" binds 'x'.
                return paramValueAsString.charAt(0);
            case BYTE:
                return Byte.valueOf(paramValueAsString);
            case DATE:
                // Date, time and timestamp are bound as epoch milliseconds (a long), not as SQL
                // types; the JDK parsers expect yyyy-[m]m-[d]d, hh:mm:ss and yyyy-[m]m-[d]d
                // hh:mm:ss[.f...] respectively.
                return Date.valueOf(paramValueAsString).getTime();
            case TIME:
                return Time.valueOf(paramValueAsString).getTime();
            case TIMESTAMP:
                return Timestamp.valueOf(paramValueAsString).getTime();
            default:
                throw new QueryException("Invalid query parameter type: " + parameter.getParameterType().toString());
            }

        } catch (NumberFormatException exc) {
            // Numeric parse failures, e.g. INTEGER "12a", are reported as a QueryException naming
            // the parameter.
            throw new QueryException("Invalid parameter value \"" + paramValueAsString
                    + "\" passed to bindQueryInputParameter for parameter" + parameter.getName());
        }

    }

    /**
     * Calls remove on the cache so the returned query is held by this call until it is put back;
     * on a cache miss it compiles a new one.
     */
    private static SqlQuery retrieveOrCreateQuery(InternalQueryHandle handle,
            CompiledQueryCache compiledQueryCache, IEPackageFetcher packageLookup, IQueryFactory factory)
            throws InvalidUsageException, QueryException {
        SqlQuery executableQuery = compiledQueryCache.remove(handle);
        if (executableQuery == null) {
            executableQuery = createQuery(handle, factory, packageLookup);
        }
        boolean compileAsRptQuery = handle.getCompileOptions().isReportQuery();
        // The compiled query's report flag must match the handle's report-query option; e.g. the
        // report option with an object query throws "Query not a value query: ...".
        if (executableQuery.isReport() != compileAsRptQuery) {
            String msg = "Query not " + (compileAsRptQuery ? "a value" : "an object") + " query: "
                    + handle.getQuery();
            throw new QueryException(msg);
        }
        return executableQuery;
    }

    /**
     * Lookup errors are logged at SEVERE and then reported, like a null lookup, as
     * NotRegisteredException for the namespace URI.
     */
    private static SqlQuery createQuery(InternalQueryHandle queryHandle, IQueryFactory factory,
            IEPackageFetcher packageLookup) throws QueryException, InvalidUsageException {
        String query = queryHandle.getQuery();
        String pkgNsUri = queryHandle.getPackageNsURI();

        if (logger_.isLoggable(Level.FINE)) {
            logger_.fine("createQuery query=" + query + " packageNsURI=" + pkgNsUri);
        }
        EPackage epackage = null;

        try {
            epackage = packageLookup.getRegisteredModel(pkgNsUri);
        } catch (Exception e) {
            logger_.log(Level.SEVERE, "Error loading " + pkgNsUri, e);
        }
        if (epackage == null) {
            throw new NotRegisteredException(pkgNsUri);
        }
        SqlQuery executableQuery = null;

        try {
            executableQuery = factory.createQuery(epackage, query, false);
        } catch (PersistenceException e) {
            throw new QueryException(e);
        }

        InternalQueryCompileOptions compileOptions = queryHandle.getCompileOptions();
        // The compile options are set on the query before compile() is called so that compilation
        // sees them.
        executableQuery.setForUpdate(compileOptions.getForUpdate());
        executableQuery.setRetrieveBigIntAsTimestamp(compileOptions.isRetrieveBigIntAsTimestamp());
        executableQuery.setLiteralOnly(compileOptions.isLiteralOnly());

        executableQuery.compile();
        // Attaches the handle after compilation so the query carries the key it is cached under.
        executableQuery.setHandle(queryHandle);

        return executableQuery;
    }
    
    /**
     * The single step that differs between the two entry points: running an already bound SqlQuery
     * and returning its rows.
     */
    private interface QueryExecuter {
        List execute(SqlQuery sqlQuery, InternalQueryOptions options) throws DataAccessException, InvalidUsageException,
                QueryException;
    }
}
