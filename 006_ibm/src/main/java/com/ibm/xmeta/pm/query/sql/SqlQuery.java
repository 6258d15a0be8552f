package com.ibm.xmeta.pm.query.sql;

import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidQueryException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.exception.usage.QueryNotCompiledException;
import com.ibm.iis.xmeta.util.ForUpdate;
import com.ibm.xmeta.crud.InternalQueryHandle;
import com.ibm.xmeta.emf.registry.IPackageResolver;
import com.ibm.xmeta.emf.registry.RegistryException;
import com.ibm.xmeta.persistence.IPersistence;
import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.pm.orm.DatabaseContext;
import com.ibm.xmeta.pm.orm.mapping.IORMapping;
import com.ibm.xmeta.pm.orm.mapping.ORMappingException;
import com.ibm.xmeta.pm.query.ISqlExecuter;
import com.ibm.xmeta.pm.query.ISqlExecuterFactory;
import com.ibm.xmeta.query.QueryException;
import com.ibm.xmeta.query.QueryParameter;
import com.ibm.xmeta.query.QueryResult;
import com.ibm.xmeta.query.impl.analyzer.RidLiteralBasedViewReplacement;
import com.ibm.xmeta.query.impl.analyzer.XmqlOptimizationAnalyzer;
import com.ibm.xmeta.query.impl.compiler.QueryCompiler;
import com.ibm.xmeta.query.impl.engine.DataConversionPlan;
import com.ibm.xmeta.query.impl.engine.GetRidsPlan;
import com.ibm.xmeta.query.impl.engine.IRetrievalQueryPlan;
import com.ibm.xmeta.query.impl.graph.ProjectionNode;
import com.ibm.xmeta.query.impl.graph.QueryGraph;
import com.ibm.xmeta.util.id.IRIDResolver;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;

/**
 * This class represents a query.
 * The query graph is not built when the query is created; it is built when
 * the query is compiled.
 *
 */

public class SqlQuery {
    private static final Logger logger_ = Logger.getLogger(SqlQuery.class.getName());
    private IPackageResolver packageRegistry_ = null;
    private EPackage package_ = null;
    private String queryExpression_ = null;
    private QueryGraph graph_ = null;
    private InternalQueryHandle queryHandle_ = null;
    private Map<String, Object> boundParameters_ = null; //pair of parameter name and bound value
    private ForUpdate forUpdate_ = ForUpdate.NONE;
    /**
     * Together with rowEnd_, the defaults 1 and -1 request the whole result; SqlQueryPlan
     * paginates only when either value differs from these.
     */
    private int rowStart_ = 1;
    private int rowEnd_ = -1;
    private IPersistence persistence_ = null;
    private IRetrievalQueryPlan retrievalQueryPlan_ = null;
    private List<XmqlOptimizationAnalyzer> xmqlAnalyzers_ = null;
    private IORMapping orMapping_ = null;
    private ISqlExecuterFactory sqlExecuterFactory_;
    private DatabaseContext databaseContext_; 
    private boolean retrieveBigIntAsTimestamp_ = false;

    /**
     * Like retrieveBigIntAsTimestamp_, this is copied onto the translator during translation, so a
     * change takes effect only at the next compile or full bind.
     */
    private boolean literalOnly_ = false;

    
    
     /**
     * Create a query for the given expression.
     * @param registry
     * @param thePackage
     * @param queryExpr
     * @param sqlExecuterFactory
     * @param orMapping
     * @param context
     * @throws QueryException
     */
    public SqlQuery(IPackageResolver registry, EPackage thePackage, String queryExpr,
                     ISqlExecuterFactory sqlExecuterFactory, IORMapping orMapping, DatabaseContext context) throws QueryException {
        packageRegistry_ = registry;
        package_ = thePackage;
        queryExpression_ = queryExpr;
        
        boundParameters_ = new HashMap<String, Object>();

        // If the RID resolver cannot be obtained, the query still compiles and runs, just with no
        // optimization analyzers.
        try {
            IRIDResolver resolver = packageRegistry_.getRIDResolver();
            xmqlAnalyzers_ = Collections.singletonList((XmqlOptimizationAnalyzer)new RidLiteralBasedViewReplacement(resolver));
        } catch (RegistryException e) {
            logger_.log(Level.SEVERE, "Error initializing analyzers", e);
            xmqlAnalyzers_ = Collections.emptyList();
        }
        
        sqlExecuterFactory_ = sqlExecuterFactory;
        orMapping_ = orMapping;
        databaseContext_ = context;
    }
    

    /**
     * Translate the logical graph and build retrieval plan
     * 
     * @throws QueryException
     * @throws ORMappingException 
     */
    private void translateQuery() throws QueryException, ORMappingException {
        // The executer and translator are created from the current graph_, so they see the output
        // of the analyzers that ran just before.
        ISqlExecuter queryExecuter = sqlExecuterFactory_.createSqlExecuter(graph_);
        PersistentToSqlQueryTranslator translator_ = PersistentToSqlQueryTranslator.createTranslator(
                graph_, queryExecuter, orMapping_, forUpdate_, databaseContext_);
        
        // If an old plan exists, release it before it is replaced.
        if (retrievalQueryPlan_ != null) {
            retrievalQueryPlan_.release();
            retrievalQueryPlan_ = null;
        }
        // These flags must be set before translate() runs; the resulting plan keeps whatever
        // values were set then.
        translator_.setRetrieveBigIntAsTimestamp(isRetrieveBigIntAsTimestamp());
        translator_.setLiteralOnly(isLiteralOnly());
        retrievalQueryPlan_ = translator_.translate();
    }

    /**
     * Run the query and get the result
     * @param conn
     * @return
     * @throws InvalidUsageException
     * @throws DataAccessException
     * @throws QueryException 
     */
    private List getResultCollection(Connection conn) throws InvalidUsageException, DataAccessException, QueryException {
        // A plan exists only after compile() found no unbound parameters, or bindAll() bound the
        // last one, and release() has not been called since.
        if(retrievalQueryPlan_ == null) {
            throw new QueryNotCompiledException();
        }

        long start = System.currentTimeMillis();

        // The default bounds 1 and -1 return every row; other values are passed on to the plan for
        // pagination.
        List ojbResult = retrievalQueryPlan_.execute(conn, rowStart_, rowEnd_);
        if (logger_.isLoggable(Level.FINE)) {
            long end = System.currentTimeMillis();
            logger_.fine("Time to run query ["+getExpression()+"]: " + (end - start)
                + " ms");
        }
        return ojbResult;
    }

    /**
     * Execute the query, obtain the result, and optionally lock the result
     * objects.
     * @throws DataAccessException
     * @throws QueryException
     * @throws InvalidUsageException
     */
    public QueryResult execute(Connection conn, boolean acquireLocks) throws InvalidUsageException, DataAccessException, QueryException {
        // Locking needs setPersistence() to have been called first.
        List<String> rids = getResultCollection(conn);
        if (acquireLocks) {
            try {
                persistence_.lockObjectsByRid(conn, rids);
            } catch (PersistenceException e) {
                QueryException ex = new QueryException("Error when locking result objects for query: " + queryExpression_, e);
                logger_.log(Level.SEVERE, "", ex);
                throw ex;
            }
        }
        // The report flag is the inverse of lazy result retrieval, matching the plan wrapper
        // chosen in analyzeAndTranslateQuery().
        return new QueryResult(rids, isReport());
    }
    
    /**
     * Parse and validate this query, and translate it if it has no unbound parameters.
     * @throws InvalidUsageException 
     * 
     */
    public void compile() throws InvalidUsageException {
        long start = System.currentTimeMillis();
        /*
         * We clear graph_, and then re-build it.
         */
        try {
            // Clearing graph_ first means that if parsing throws, checkCompiled() reports the
            // query as not compiled instead of using the previous graph.
            graph_ = null;
            release();
            parseAndValidate();
            // A query with parameters is left untranslated here; bindAll() translates it once
            // every parameter has a value.
            if (!graph_.hasUnboundParameter()) {
                analyzeAndTranslateQuery();
            }
        } catch (QueryException e) {
            String msg = "Error compiling query: " + queryExpression_;
            // The stack trace is logged only when FINE is enabled; otherwise only the message is
            // logged at SEVERE.
            if (logger_.isLoggable(Level.FINE)) {
                logger_.log(Level.SEVERE, msg, e);
            } else {
                logger_.log(Level.SEVERE, msg);
            }
            throw new InvalidQueryException(e.getMessage(), e);
        } catch (ORMappingException e) {
            String msg = "Error compiling query: " + queryExpression_;
            if (logger_.isLoggable(Level.FINE)) {
                logger_.log(Level.SEVERE, msg, e);
            } else {
                logger_.log(Level.SEVERE, msg);
            }
            throw new InvalidQueryException(e.getMessage(), e);
        }
        // getTranslatedQueryExpression() returns null here if translation was deferred because
        // parameters are unbound.
        if (logger_.isLoggable(Level.FINE)) {
            long end = System.currentTimeMillis();
            logger_.fine("Time to compile query [" + getExpression() + "]: " + (end - start) + " ms");
            logger_.fine("Generated query: " + getTranslatedQueryExpression()  );
        }
    }
    
    /**
     * Get the generated query expression.
     * @return the database level query expression, or null if the query is not translated
     */
    public String getTranslatedQueryExpression() {
        if (retrievalQueryPlan_ != null) {
            return retrievalQueryPlan_.getTranslatedQueryString();
        }
        return null;
    }

    public void release() throws QueryException {
        // graph_ is kept, so the accessors still work, but execute() throws
        // QueryNotCompiledException until the query is compiled or fully bound again.
        if (retrievalQueryPlan_ != null) {
            retrievalQueryPlan_.release();
            retrievalQueryPlan_ = null;
        }
    }
    

    
    
    /**
     * Each analyzer receives the previous analyzer's graph, and translation runs only after all of
     * them. The translated plan is then wrapped: GetRidsPlan for lazy retrieval, otherwise
     * DataConversionPlan typed by the graph.
     */
    private void analyzeAndTranslateQuery() throws QueryException, ORMappingException {
        for (XmqlOptimizationAnalyzer analyzer : xmqlAnalyzers_) {
            graph_ = analyzer.analyze(graph_);
        }
        translateQuery();
        if (graph_.isLazyResultRetrieval()) {
            retrievalQueryPlan_ = new GetRidsPlan(retrievalQueryPlan_);
        } else {
            retrievalQueryPlan_ = new DataConversionPlan(retrievalQueryPlan_, graph_.getType());
        }
    }

    public String getExpression() {
        return queryExpression_;
    }

    public List<String> getResultColumnNames() throws QueryNotCompiledException {
        checkCompiled();
        return graph_.getResultColumnNames();
    }
    
    /**
     * Get the projection expression strings for this query.
     */
    public List<String> getProjectionExpressions() throws QueryNotCompiledException {
        checkCompiled();
        List<String> result = new ArrayList<String>();
        for(Iterator<ProjectionNode> it = graph_.getProjectionNodeIterator(); it.hasNext(); ) {
            ProjectionNode node = it.next();
            result.add(node.getExpression());
        }
        return result;
    }
    
    public List<QueryParameter> getInputParameters() throws QueryNotCompiledException {
        checkCompiled();
        return graph_.getInputParameters();
    }
    
    public void bind(String paramName, Object paramValue) throws QueryException, InvalidUsageException, ORMappingException {
        bindAll(Collections.singletonMap(paramName, paramValue));
    }


    /**
     * Does the query have parameter?
     * @return
     */
    public boolean hasParameter() {
        // Unlike the other graph accessors, this one does not call checkCompiled(), so it needs a
        // prior successful compile().
        return graph_.hasParameter();
    }
    
    public boolean isReport() throws QueryNotCompiledException {
        checkCompiled();
        return !graph_.isLazyResultRetrieval();
    }
    
    /**
     * Return whether or not the result of this query is ordered.  A result
     * that is not ordered may be sorted arbitrarily.
     * @return true if result set is ordered, false otherwise.
     */
    public boolean isOrdered() throws QueryNotCompiledException {
        checkCompiled();
        return graph_.hasOrderByNode();
    }

    /**
     * 
     * @throws QueryException
     */
    private void parseAndValidate() throws QueryException {
        graph_ = QueryCompiler.parse(getExpression(), package_, packageRegistry_);
        graph_.setPackage(package_);
        QueryCompiler.validate(graph_);
    }

    public InternalQueryHandle getHandle() {
        return queryHandle_;
    }

    /**
     * @param handle
     */
    public void setHandle(InternalQueryHandle handle) {
        queryHandle_ = handle;
    }

    public List<EClassifier> getType() throws QueryNotCompiledException {
        checkCompiled();
        return graph_.getType();
    }
    
    public List<Integer> getRidColumns() throws QueryNotCompiledException {
        checkCompiled();
        return graph_.getRidColumns();
    }

    /**
     * @param persistence
     */
    public void setPersistence(IPersistence persistence) {
        persistence_ = persistence;
    }

    /**
     * @param forUpdate the forUpdate_ to set
     */
    public void setForUpdate(ForUpdate forUpdate) {
        forUpdate_ = forUpdate;
    }

    /**
     * @param rowEnd the rowEnd_ to set
     */
    public void setRowEnd(int rowEnd) {
        rowEnd_ = rowEnd;
    }
    /**
     * @param rowStart the rowStart_ to set
     */
    public void setRowStart(int rowStart) {
        rowStart_ = rowStart;
    }
    
    /**
     * Bind the query parameter. If all query parameters are bound, compile the logical graph.
     * @param parametersMap name to value map of parameters.
     * @throws QueryException 
     * @throws InvalidUsageException 
     * @throws ORMappingException 
     */
    public void bindAll(Map<String, Object> parametersMap) throws QueryException, InvalidUsageException,
        ORMappingException {
        // Entries are bound one at a time. A rejected value stops the loop and leaves the earlier
        // entries bound, and the error is rethrown as InvalidParameterException.
        checkCompiled();
        for (Map.Entry<String, Object> entry : parametersMap.entrySet()) {
            String paramName = entry.getKey();
            Object paramValue = entry.getValue();
        
            try {
                graph_.bindParameter(paramName, paramValue);
                // A value is recorded only after the graph has accepted it.
                boundParameters_.put(paramName, paramValue);
            } catch (QueryException exc) {
                throw new InvalidParameterException(exc.getMessage(), exc);
            }
        }
    
        // This also applies on rebinding: translateQuery() releases the existing plan before
        // building the new one.
        if (!graph_.hasUnboundParameter()) {
            analyzeAndTranslateQuery();
        }
    }

    /**
     * Every failed check is logged at SEVERE before the exception is thrown.
     */
    private void checkCompiled() throws QueryNotCompiledException {
        if (graph_ == null) {
            QueryNotCompiledException ex = new QueryNotCompiledException();
            logger_.log(Level.SEVERE, "", ex);
            throw ex;
        }
        
    }

    /**
     * @return = true if the BigInt data will be returned as a Timestamp or special handling is necessary for RID data type
     */
    public boolean isRetrieveBigIntAsTimestamp() {
        return retrieveBigIntAsTimestamp_;
    }

    /**
     * @param retrieveBigIntAsTimestamp
     *          set whether BigInt data will be returned as a Timestamp or special handling is necessary for RID data type
     */
    public void setRetrieveBigIntAsTimestamp(boolean retrieveBigIntAsTimestamp) {
        retrieveBigIntAsTimestamp_ = retrieveBigIntAsTimestamp;
    }
    
   
    /**
     * The argument order differs from the constructor's: orMapping comes before sqlExecuterFactory
     * here.
     */
    public static SqlQuery createIInternalQuery(IPackageResolver registry, 
                                                EPackage thePackage, 
                                                String queryExpr,
                                                IORMapping orMapping,
                                                ISqlExecuterFactory sqlExecuterFactory,
                                                DatabaseContext context) throws QueryException {
    
    	SqlQuery sqlQuery =  
    		new SqlQuery(registry, thePackage, queryExpr, sqlExecuterFactory, orMapping, context);
    	
        return sqlQuery;
    }


    public boolean isLiteralOnly() {
        return literalOnly_;
    }

    public void setLiteralOnly(boolean literalOnly) {
        this.literalOnly_ = literalOnly;
    }

}
