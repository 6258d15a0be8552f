package com.ibm.xmeta.pm.query.sql;

import com.ibm.iis.xmeta.client.exception.EmfUtilityException;
import com.ibm.iis.xmeta.client.exception.usage.NotRegisteredException;
import com.ibm.iis.xmeta.client.exception.usage.PackageDependencyException;
import com.ibm.iis.xmeta.util.ForUpdate;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.emf.util.AnnotationUtils;
import com.ibm.xmeta.emf.util.BaseAttributes;
import com.ibm.xmeta.emf.util.DataType;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.pm.orm.DatabaseContext;
import com.ibm.xmeta.pm.orm.impl.JavaNameGenerator;
import com.ibm.xmeta.pm.orm.impl.db.DbTableName;
import com.ibm.xmeta.pm.orm.impl.db.JdbcUtils;
import com.ibm.xmeta.pm.orm.mapping.IClassInfo;
import com.ibm.xmeta.pm.orm.mapping.IFeatureInfo;
import com.ibm.xmeta.pm.orm.mapping.IIntermediateTableInfo;
import com.ibm.xmeta.pm.orm.mapping.IORMapping;
import com.ibm.xmeta.pm.orm.mapping.IReferenceInfo;
import com.ibm.xmeta.pm.orm.mapping.ORMappingException;
import com.ibm.xmeta.pm.query.ISqlExecuter;
import com.ibm.xmeta.pm.query.QueryConfiguration;
import com.ibm.xmeta.pm.query.sql.graph.JoinExpr;
import com.ibm.xmeta.pm.query.sql.graph.JoinNode;
import com.ibm.xmeta.pm.query.sql.graph.SqlAggregateFunction;
import com.ibm.xmeta.pm.query.sql.graph.SqlAndCondition;
import com.ibm.xmeta.pm.query.sql.graph.SqlCastFunction;
import com.ibm.xmeta.pm.query.sql.graph.SqlCondition;
import com.ibm.xmeta.pm.query.sql.graph.SqlExistsCondition;
import com.ibm.xmeta.pm.query.sql.graph.SqlExpression;
import com.ibm.xmeta.pm.query.sql.graph.SqlFunctionCallExpression;
import com.ibm.xmeta.pm.query.sql.graph.SqlInCondition;
import com.ibm.xmeta.pm.query.sql.graph.SqlLiteralExpression;
import com.ibm.xmeta.pm.query.sql.graph.SqlNotCondition;
import com.ibm.xmeta.pm.query.sql.graph.SqlNullComparison;
import com.ibm.xmeta.pm.query.sql.graph.SqlObject;
import com.ibm.xmeta.pm.query.sql.graph.SqlObjectFactory;
import com.ibm.xmeta.pm.query.sql.graph.SqlObjectFactoryException;
import com.ibm.xmeta.pm.query.sql.graph.SqlOrCondition;
import com.ibm.xmeta.pm.query.sql.graph.SqlOrderByItem;
import com.ibm.xmeta.pm.query.sql.graph.SqlParameter;
import com.ibm.xmeta.pm.query.sql.graph.SqlPathExpression;
import com.ibm.xmeta.pm.query.sql.graph.SqlProjection;
import com.ibm.xmeta.pm.query.sql.graph.SqlScalarSubquery;
import com.ibm.xmeta.pm.query.sql.graph.SqlSelect;
import com.ibm.xmeta.pm.query.sql.graph.SqlSimpleComparison;
import com.ibm.xmeta.pm.query.sql.graph.TableName;
import com.ibm.xmeta.pm.query.sql.graph.TableReference;
import com.ibm.xmeta.pm.util.PersistenceUtils;
import com.ibm.xmeta.query.QueryException;
import com.ibm.xmeta.query.XMetaConstants;
import com.ibm.xmeta.query.impl.analyzer.TypedNodeAnnotations;
import com.ibm.xmeta.query.impl.engine.AddColumnToProjection;
import com.ibm.xmeta.query.impl.engine.BasicRetrievalQueryPlan;
import com.ibm.xmeta.query.impl.engine.ChainedQueryPlan;
import com.ibm.xmeta.query.impl.engine.DistinctQueryPlan;
import com.ibm.xmeta.query.impl.engine.FunctionPlan;
import com.ibm.xmeta.query.impl.engine.IRetrievalQueryPlan;
import com.ibm.xmeta.query.impl.engine.OrderByQueryPlan;
import com.ibm.xmeta.query.impl.engine.RemoveAddedColumns;
import com.ibm.xmeta.query.impl.graph.AggregationNode;
import com.ibm.xmeta.query.impl.graph.CaseExpressionNode;
import com.ibm.xmeta.query.impl.graph.CriteriaNode;
import com.ibm.xmeta.query.impl.graph.ExistsCriteria;
import com.ibm.xmeta.query.impl.graph.ExpressionNode;
import com.ibm.xmeta.query.impl.graph.FunctionCriteria;
import com.ibm.xmeta.query.impl.graph.FunctionNode;
import com.ibm.xmeta.query.impl.graph.InCriteria;
import com.ibm.xmeta.query.impl.graph.IteratorNode;
import com.ibm.xmeta.query.impl.graph.LiteralNode;
import com.ibm.xmeta.query.impl.graph.OrderByNode;
import com.ibm.xmeta.query.impl.graph.ParameterNode;
import com.ibm.xmeta.query.impl.graph.PathNode;
import com.ibm.xmeta.query.impl.graph.ProjectionNode;
import com.ibm.xmeta.query.impl.graph.QueryGraph;
import com.ibm.xmeta.query.impl.graph.ReferenceNode;
import com.ibm.xmeta.query.impl.graph.RestrictToNode;
import com.ibm.xmeta.query.impl.graph.SelectionCriteria;
import com.ibm.xmeta.query.impl.graph.TypedNode;
import com.ibm.xmeta.query.impl.graph.ValueCriteria;
import com.ibm.xmeta.query.impl.graph.ValueSubqueryNode;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EReference;

/**
 * Translates persistent query graph to SQL query.
 */
public final class PersistentToSqlQueryTranslator {

    /** The escape character used in like expressions. */
    public static final char SQL_ESCAPE_CHAR = '\\';

    /** The logger. */
    private static final Logger logger_ = Logger.getLogger(PersistentToSqlQueryTranslator.class.getName());

    /** The SQL executer. */
    private final ISqlExecuter executer_;

    /** The query graph being translated. */
    private final QueryGraph graph_;
    
    /** OR mapping */
    private final IORMapping mapping_;
    
    /** The factory for creating SQL objects. */
    private final SqlObjectFactory sqlFactory_;

    private final DatabaseContext databaseContext_;
    
    /** Keeps track of variables in scope. */
    private final FromEnv fromEnv_;

    /** Keeps track of fields that must be added before enforcing distinct. */
    private final List<SqlPathExpression> columnsToAdd_ = new ArrayList<SqlPathExpression>();
    
    private final List<List<Object>> functionPlanArgs_ = new ArrayList<List<Object>>();

    /** true if we need to add stuff to project list to enforce distinct. */
    private boolean needsDistinct_ = false;

    /** true if we need to add stuff to project list to enforce ordering. */
    private boolean needsOrderBy_ = false;

    private final TableAliasGenerator aliasGenerator_;

    /** A map of view names and EClasses where the view needs to be created */
    private final Map<DbTableName, EClass> missViewEClasses_ = new HashMap<DbTableName, EClass>();
    
    private String xmetaRidColumnName_ = null;
    
    /** A list of join table alias which need to be removed from fromClause */
    private final List<String> removeJoinAlias_ = new ArrayList<String>();

    private final ForUpdate forUpdate_;

    protected List<SqlExpression> orderByAttrs_ = new ArrayList<SqlExpression>();
    
    private final List<Boolean> orderByDirs_ = new ArrayList<Boolean>();
	
	private final Map<String, SqlParameter> parametersMap_ = new HashMap<String, SqlParameter>();
	private boolean retrieveBigIntAsTimestamp_ = false;
	
	private boolean literalOnly_ = false;

    protected static final byte CLAUSE_NONE = 70;
    protected static final byte CLAUSE_PROJECTION = 71;
    protected static final byte CLAUSE_WHERE = 75;
    protected static final byte CLAUSE_ORDER_BY = 79;
    protected static final byte CLAUSE_GROUP_BY = 83;
    protected static final byte CLAUSE_HAVING = 87;

    /**
     * Translates a persistent query graph to SQL.
     * @param graph the graph to translate
     * @param executer the executer (not null)
     * @return the translator object
     * @throws QueryException if there is a error translating the query
     */
    public static PersistentToSqlQueryTranslator createTranslator(QueryGraph graph,
        final ISqlExecuter executer, IORMapping orMapping, ForUpdate forUpdate, DatabaseContext databaseContext) throws QueryException  {

        return createTranslator(graph, executer, orMapping, forUpdate, new FromEnv(),
            new TableAliasGenerator(), databaseContext);
    }

    private static PersistentToSqlQueryTranslator createTranslator(QueryGraph graph,
        final ISqlExecuter executer, IORMapping orMapping, ForUpdate forUpdate,
        FromEnv fromEnv, TableAliasGenerator aliasGenerator, DatabaseContext databaseContext) throws QueryException  {

        PersistentToSqlQueryTranslator translator = new PersistentToSqlQueryTranslator(executer, graph, orMapping, forUpdate,
            fromEnv, aliasGenerator, databaseContext);
        return translator;
    }

    /**
     * Constructor.
     * @param executer the sql executer
     * @param graph the query graph to translate
     * @param mapping
     * @param databaseContext 
     */
    private PersistentToSqlQueryTranslator(ISqlExecuter executer, QueryGraph graph, IORMapping mapping, ForUpdate forUpdate,
        FromEnv fromEnv, TableAliasGenerator aliasGenerator, DatabaseContext databaseContext) throws QueryException {

        executer_ = executer;
        graph_ = graph;
        mapping_ = mapping;
        forUpdate_ = forUpdate;
        fromEnv_ = fromEnv;
        aliasGenerator_ = aliasGenerator;
        databaseContext_ = databaseContext;
        try {
            sqlFactory_ = SqlObjectFactory.getFactory(mapping.getRdbmsType());
        } catch (SqlObjectFactoryException sofe) {
            throw new QueryException("Error initializing factory for type " + mapping.getRdbmsType(), sofe);
        }
    }


    /**
     * Translates the query graph into a retrieval plan.
     * @return the plan for retrieving the data
     * @throws ORMappingException
     * @throws QueryException
     *           if there is an error translating the query
     */
    public IRetrievalQueryPlan translate()  throws QueryException, ORMappingException {

        SqlSelect query = translateQuery();

        // For update, collect the tables of all concrete subclasses to lock
        HashMap<String, List<DbTableName>> substitutions = new HashMap<String, List<DbTableName>>();
        if (isForUpdate()) {
            Iterator<TableInfo> fromClauseTableIter = fromEnv_.getTableInfoValues().iterator();
            while (fromClauseTableIter.hasNext()) {
                TableInfo ti = fromClauseTableIter.next();

                String tiAlias = ti.getAlias();
                if (removeJoinAlias_.contains(tiAlias))
                    continue;
                
                // check if ti has restrictTo node
                Set<Map.Entry<String, TableInfo>> keys = fromEnv_.getTableInfoKeys();
                Iterator<Map.Entry<String, TableInfo>> keyIterator = keys.iterator();
                boolean hasRestrictNode = false;
                while (keyIterator.hasNext()) {
                    Map.Entry<String, TableInfo> entry = keyIterator.next();
                    TableInfo tempTi = fromEnv_.getTableInfo(entry.getKey());
                    if (tempTi == ti) {
                        Iterator<IteratorNode> iterator = graph_.getIteratorNodeIterator();
                        while (iterator.hasNext()) {
                            IteratorNode node = iterator.next();
                            if (node.getLabel().equals(entry.getKey()) && node.getRestrictToNode() != null) {
                                hasRestrictNode = true;
                                break;
                            }
                        }
                    }
                    if (hasRestrictNode)
                        break;
                }

                if (!hasRestrictNode) { // skip subclass locking if it has restrictTo
                    EClass type = ti.getType();
                    Collection<EClass> allSubClasses = new ArrayList<EClass>();
                    allSubClasses.addAll(getAllSubClasses(type));
                    if( !allSubClasses.isEmpty() && !type.isAbstract()) {
                        allSubClasses.add(type);
                    }
                    List<DbTableName> tableNames = new ArrayList<DbTableName>();
                    Iterator<EClass> subClassIter = allSubClasses.iterator();
                    while (subClassIter.hasNext()) {
                        EClass subClass = subClassIter.next();
                        if (!subClass.isAbstract()) {
                            IClassInfo cli = mapping_.getClassInfoByName(subClass.getName(), subClass.getEPackage().getNsURI());
                            DbTableName tableName = cli.getTableName();
                            tableNames.add(tableName);
                        }
                    }
                    if (!tableNames.isEmpty()) {
                        String alias = ti.getAlias();
                        substitutions.put(alias, tableNames);
                    }
                }
            }
        }

        BasicRetrievalQueryPlan queryPlan;
        if (substitutions.isEmpty()) {
            queryPlan = new SqlQueryPlan(query, executer_, graph_.getProjectionSize(), mapping_);
        } else {
            queryPlan = new SqlSubstitutionQueryPlan(query, substitutions, executer_, graph_.getProjectionSize(), mapping_);
        }
        IRetrievalQueryPlan retrievalPlan = queryPlan;

        Iterator<List<Object>> it = functionPlanArgs_.iterator();
        while (it.hasNext()) {
            List<Object> args = it.next();
            int index = ((Integer)args.get(0)).intValue();
            FunctionNode fn = (FunctionNode)args.get(1);
            retrievalPlan = new FunctionPlan(retrievalPlan,
                            fn.getFunction(), index, graph_.getPackageResolver());
        }

        Iterator<SqlPathExpression> columnIter = columnsToAdd_.iterator();
        while (columnIter.hasNext()) {
            SqlPathExpression sqlPath = columnIter.next();
            retrievalPlan = new AddColumnToProjection(retrievalPlan, sqlPath);
            ((ChainedQueryPlan)retrievalPlan).addColumnsTo(queryPlan);
        }

        if ((needsDistinct_ || isForUpdate()) && graph_.isDistinct()) {
            retrievalPlan = new DistinctQueryPlan(retrievalPlan);
        }
        
        // a distinct query with order by gets a distinct plan that is disabled for non-paginated queries
        if ( !(retrievalPlan instanceof DistinctQueryPlan) &&
              graph_.isDistinct() && graph_.hasOrderByNode() ) {
            retrievalPlan = new DistinctQueryPlan(retrievalPlan);

            ((DistinctQueryPlan)retrievalPlan).disableForNonPaginatedQuery();
          }

        if ((needsOrderBy_ || isForUpdate()) &&  graph_.hasOrderByNode()) {
            DatabaseContext.NullSortOrder querySortOrder = getNullSortOrder(graph_);
            retrievalPlan = new OrderByQueryPlan (retrievalPlan, orderByAttrs_, orderByDirs_, querySortOrder);
            ((ChainedQueryPlan)retrievalPlan).addColumnsTo(queryPlan);
        }

        retrievalPlan = new RemoveAddedColumns(retrievalPlan);

        return retrievalPlan;
    }

    public SqlSelect translateQuery() throws QueryException, ORMappingException {

        if (isForUpdate()) {
            if (graph_.hasAggregation() || graph_.hasGroupByPath()) {
                throw new QueryException(
                    "Database locking for queries (for update option) is not supported with aggregates or group by: "
                        + graph_.getExpression());
            }
            
            Iterator<IteratorNode> iter = graph_.getIteratorNodeIterator();
            while (iter.hasNext()) {
                IteratorNode fromNode = iter.next();               
                if (fromNode.isLeftOuterJoin_()) {
                    throw new QueryException(
                        "Database locking for queries (for update option) is not supported for queries with left outer joins: "
                            + graph_.getExpression());
                }
            }
        }
         
        translateFromClause();

        Collection<SqlProjection> sqlProjection = translateProjection();

        Collection<SqlOrderByItem> sqlOrderByPaths = null;
        if (graph_.hasOrderByNode()) {
            sqlOrderByPaths = translateOrderByClause(sqlProjection);
        }

        SqlCondition sqlWhere = null;
        if (graph_.hasCriteriaNode()) {
            sqlWhere = translateWhereClause();
        }

        Collection<SqlPathExpression> sqlGroupByPaths = null;
        if (graph_.hasGroupByPath()) {
            sqlGroupByPaths = translateGroupByClause();
        }

        SqlCondition sqlHaving = null;
        if (graph_.hasHavingCriteria()) {
            sqlHaving = translateHavingClause();
        }

        Iterator<TableInfo> it = fromEnv_.getTableInfoValues().iterator();
        List<JoinNode> joins = new ArrayList<JoinNode>();
        while (it.hasNext()) {
            TableInfo ti = it.next();
            if (xmetaRidColumnName_ == null){
                IFeatureInfo featureInfo = ti.getClassInfo().getFeatureInfo(BaseAttributes.REPOSITORY_ID);
                xmetaRidColumnName_ = featureInfo.getColumnName();
            }
            JoinNode join = ti.getJoinContainer().getJoin();
            if (join != null && !joins.contains(join)) {
                joins.add(join);
            }
        }

        // no distinct keyword for update queries
        boolean distinct = graph_.isDistinct() && !isForUpdate();
        
        if(QueryConfiguration.getInstance().isJoinOptimizationEnabled() && !hasRestrictToNode()){
            sqlWhere = optimizeJoins(joins, sqlProjection, sqlWhere,
                        sqlGroupByPaths, sqlHaving, sqlOrderByPaths);
        }

        if (missViewEClasses_.size() > 0) {
            Collection<EClass> eClasses = missViewEClasses_.values();
            Iterator<EClass> eClassesIter = eClasses.iterator();
            StringBuilder sbuf = new StringBuilder();
            sbuf.append("View of Class");
            while(eClassesIter.hasNext()) {
                EClass ecls = eClassesIter.next();
                sbuf.append(' ');
                sbuf.append(XMetaUtils.getQualifiedName(ecls));                
            }
                
            sbuf.append(" not found in ORMapping.");
            throw new QueryException(sbuf.toString());
        }

        SqlSelect sqlSelect = sqlFactory_.createSqlSelect(distinct, sqlProjection, joins, sqlWhere,
            sqlGroupByPaths, sqlHaving, sqlOrderByPaths, isForUpdate());
        return sqlSelect;
    }

    /**
     * Translates the from clause. Proceeds by setting information
     * in fromEnv_. Creates the joins that occur in the from clause.
     * @throws QueryException
     * @throws ORMappingException
     */
    protected void translateFromClause() throws QueryException, ORMappingException {
        Iterator<IteratorNode> iter = graph_.getIteratorNodeIterator();
        while (iter.hasNext()) {
            IteratorNode fromNode = iter.next();
            String var = fromNode.getLabel();
            PathNode path = fromNode.getPath();
            boolean isLeftOuter = fromNode.isLeftOuterJoin_();

            // new variable is for class extent
            TableInfo tgtTI = null;
            RestrictToNode resNode = fromNode.getRestrictToNode();
            if (path.isToClassExtent()) {
                if (resNode != null) {
                    if (!resNode.isRestrictExactlyTo()) {
                        throw new QueryException("restrictTo is not supported for Class " + path);
                    }

                    tgtTI = processClassExtentForRestriction(resNode.getPath(), resNode.isRestrictExactlyTo());
                } else {
                    tgtTI = processClassExtent(path);
                }

                fromEnv_.putTableInfo(var, tgtTI);
                continue;
            }  

            // new variable is by path from existing variable.
            if (resNode != null) {
                boolean restrictExactlyTo = resNode.isRestrictExactlyTo();
                tgtTI = processClassExtentForRestriction(resNode.getPath(), restrictExactlyTo);
                fromEnv_.putTableInfo(resNode.getLabel(), tgtTI);
                TranslatedPathInfo tpi = translateVarPathForRestrictTo(fromNode.getPath(),
                    resNode.getPath(), isLeftOuter,  fromNode.getPath().getRelationshipPath().length,
                    null, restrictExactlyTo);
                fromEnv_.putTableInfo(resNode.getLabel(), tpi.getTableInfo());
            } else {
                TranslatedPathInfo tpi = translateVarPath(path, isLeftOuter, null);
                tgtTI = tpi.getTableInfo();         
                fromEnv_.putTableInfo(var, tgtTI);
            }
        }
    }

    /**
     * Translates a class extent path to a table with a new alias.
     *
     * @throws QueryException
     *           if the OR Mapping cant be found
     */
    private TableInfo processClassExtent(PathNode path)
        throws QueryException {
        EClass eClass = getDerivedTypeFromTypedNode(path);

        IClassInfo cli = null;
        try {
            cli = mapping_.getClassInfoByName(eClass.getName(), eClass.getEPackage().getNsURI());
        } catch (ORMappingException e) {
            //ignore, a missing class info is reported below
        }

        if (cli == null) {
            throw new QueryException("Class " + XMetaUtils.getQualifiedName(eClass) +
                " not found in ORMapping.");
        }

        checkTableViewName(cli, eClass);

        String tableAlias = aliasGenerator_.next();
        JoinContainer joinContainer = new JoinContainer(new TableName(tableAlias, cli));
        TableInfo ti = new TableInfo(tableAlias, cli, joinContainer, eClass);

        return ti;
    }
    
    private TableInfo processClassExtentForRestriction(PathNode path, boolean forRestrictExactly)
            throws QueryException {
        EClass eClass = getDerivedTypeFromTypedNode(path);

        IClassInfo cli = null;
        try {
            cli = mapping_.getClassInfo(eClass, forRestrictExactly);
        } catch (ORMappingException e) {
            //ignore, a missing class info is reported below
        }

        if (cli == null) {
            throw new QueryException("Class " + XMetaUtils.getQualifiedName(eClass) +
                " not found in ORMapping.");
        }

        checkTableViewName(cli, eClass);

        String tableAlias = aliasGenerator_.next();
        JoinContainer joinContainer = new JoinContainer(new TableName(tableAlias, cli));
        TableInfo ti = new TableInfo(tableAlias, cli, joinContainer, eClass);

        return ti;
    }
    
    private EClass getDerivedTypeFromTypedNode(TypedNode node) {
        EClass eClass = null;
        TypedNodeAnnotations annotations = node.getAnnotations();
        if (annotations != null) {          
            eClass = (EClass) annotations.getDerivedType();
        }
        if (eClass == null) {
            // derived type not found, fall back on static type
            eClass = (EClass)node.getType();
        }
        return eClass;
    }

    /** Translates a variable path. */
    protected TranslatedPathInfo translateVarPath(PathNode path, boolean isLeftOuter, String optAttrib)
        throws QueryException, ORMappingException {
        return translateVarPath(path, isLeftOuter, path.getRelationshipPath().length, optAttrib);
    }

    /**
     * Translates the prefix of a variable path, up to but not including
     * the reference at index "last".
     *
     * If optAttrib is the target key column of the last reference, no join
     * is made and the source join key column is used instead.
     */
    protected TranslatedPathInfo translateVarPath(PathNode path, boolean isLeftOuter, int last, String optAttrib)
        throws QueryException, ORMappingException {
        ReferenceNode[] relPath = path.getRelationshipPath();
        String currentPath = path.getHead();
        TableInfo srcTI = fromEnv_.getTableInfo(currentPath);
        if (srcTI == null) {
            throw new QueryException("Unknown variable " + currentPath + " in path " + path.getExpression());
        }
        
        int srcScope = fromEnv_.getPathScope(currentPath);
        TableInfo tgtTI = srcTI;

        // skip first variable; reuse already translated prefixes in the same scope
        int i;
        for (i = 1; i < last; i++) {
            String refName = relPath[i].getExpression();
            String tgtPath = currentPath + "->" + refName;
            tgtTI = fromEnv_.getTableInfo(tgtPath);
            if (tgtTI == null) {
                break;
            }
            int tgtScope = fromEnv_.getPathScope(tgtPath);
            if (srcScope != tgtScope) {
                break;
            }
            currentPath = tgtPath;
            srcTI = tgtTI;
        }

        TranslatedPathInfo result = null;

        for ( ; i < last; i++) {
            boolean isLast = (i == last - 1);
            String refExpr = relPath[i].getExpression();
            currentPath = currentPath + "->" + refExpr;

            IClassInfo srcCli = srcTI.getClassInfo();
            ReferenceNode refNode = relPath[i];
            
            IClassInfo tgtCli;
            String srcJoinKeyColumn;
            String tgtKeyColumn;
            IIntermediateTableInfo interTableInfo;
            String intermSourceKeyColumn;
            String intermTargetKeyColumn;
            boolean leftOuterAndLast = isLeftOuter && isLast;
            EClass eClass = null;
            if (!refNode.isInverse()) {
                IReferenceInfo refInfo = srcCli.getReferenceInfo(refNode.getRefName());
                if (refInfo == null) {
                    throw new QueryException("Reference " + refExpr
                        + " from path " + path.getExpression()+ " not found in OR Mapping.");
                }

                eClass = getDerivedTypeFromTypedNode(refNode);
                tgtCli = mapping_.getClassInfoByName(eClass.getName(), eClass.getEPackage().getNsURI());                
                
                if (tgtCli == null) {
                    throw new QueryException("Target of " + refExpr
                        + " in path " + path.getExpression() + " not found in OR Mapping.");
                }

                srcJoinKeyColumn = refInfo.getSourceJoinKeyColumn();
                tgtKeyColumn = refInfo.getTargetJoinKeyColumn();
                interTableInfo = refInfo.getIntermediateTableInfo();
                intermSourceKeyColumn = (interTableInfo != null ? interTableInfo.getSourceJoinKeyColumn() : null);
                intermTargetKeyColumn = (interTableInfo != null ? interTableInfo.getTargetJoinKeyColumn() : null);
            } else {
                // inverse is weird: we get our reference column from the target table, not our own
                eClass = getDerivedTypeFromTypedNode(refNode);
                tgtCli = mapping_.getClassInfoByName(eClass.getName(), eClass.getEPackage().getNsURI()); 
                if (tgtCli == null) {
                    throw new QueryException("Target of " + refExpr
                        + " in path " + path.getExpression() + " not found in OR Mapping.");
                }

                IReferenceInfo refInfo = tgtCli.getReferenceInfo(refNode.getRefName());
                if (refInfo == null) {
                    throw new QueryException("Reference " + refExpr
                        + " from path " + path.getExpression()+ " not found in OR Mapping.");
                }

                srcJoinKeyColumn = refInfo.getTargetJoinKeyColumn();
                tgtKeyColumn = refInfo.getSourceJoinKeyColumn();
                interTableInfo = refInfo.getIntermediateTableInfo();
                intermSourceKeyColumn = (interTableInfo != null ? interTableInfo.getTargetJoinKeyColumn() : null);
                intermTargetKeyColumn = (interTableInfo != null ? interTableInfo.getSourceJoinKeyColumn() : null);
            }

            // Test for optimization: if foreign key and last attribute,
            // then just get result from srcTable column.
            boolean shortCircuit = false;
            if (isLast  &&  optAttrib != null  &&  interTableInfo == null) {
                IFeatureInfo attrInfo = tgtCli.getFeatureInfo(optAttrib);
                if (attrInfo != null) {
                    String tgtColName = attrInfo.getColumnName();
                    if (tgtKeyColumn.equals(tgtColName)) {
                        shortCircuit = true;
                        result = new TranslatedPathInfo(srcTI);
                        result.setTranslatedSqlColumnName(srcJoinKeyColumn);
                    }
                }
            }

            if (!shortCircuit) {
                tgtTI = makeJoin(srcTI, srcJoinKeyColumn, interTableInfo,
                    intermSourceKeyColumn, intermTargetKeyColumn, tgtCli,
                    tgtKeyColumn, leftOuterAndLast, refNode.getType());

                if (!path.isMany(i)) {
                    fromEnv_.putTableInfo(srcScope, currentPath, tgtTI);
                }
                
                checkTableViewName(tgtCli, eClass);
            }

            srcTI = tgtTI;
        }

        if (result == null) {
            result = new TranslatedPathInfo(tgtTI);
        }

        return result;
    }

    /** Make a join from source to target table(s). */
    protected TableInfo makeJoin(TableInfo srcTI, String srcJoinKeyColumn,
        IIntermediateTableInfo interTableInfo, String intermSourceKeyColumn,
        String intermTargetKeyColumn, IClassInfo tgtCli,
        String tgtKeyColumn, boolean leftOuterAndLast, EClassifier type)  {

        String srcAlias = srcTI.getAlias();
        JoinContainer joinContainer = srcTI.getJoinContainer();
        String srcOrIntermAlias = srcAlias;
        String srcOrIntermJoinKeyColumn = srcJoinKeyColumn;
        if (interTableInfo != null) {
            String intermAlias = aliasGenerator_.next();
            String srcKey = srcAlias + "." + srcJoinKeyColumn;
            String intermKey = intermAlias + "." + intermSourceKeyColumn;
            TableName joinTableInfo = new TableName(intermAlias, interTableInfo);
            joinContainer.addJoin(joinTableInfo, srcKey, intermKey, leftOuterAndLast);
            srcOrIntermAlias = intermAlias;
            srcOrIntermJoinKeyColumn = intermTargetKeyColumn;
        }
        String tgtAlias = aliasGenerator_.next();
        String srcOrIntermKey = srcOrIntermAlias + "." + srcOrIntermJoinKeyColumn;
        String tgtKey = tgtAlias + "." + tgtKeyColumn;
        TableName joinTableInfo = new TableName(tgtAlias, tgtCli);
        joinContainer.addJoin(joinTableInfo, srcOrIntermKey, tgtKey, leftOuterAndLast);

        TableInfo tgtTI = new TableInfo(tgtAlias, tgtCli, joinContainer, (EClass)type);
        return tgtTI;
    }

    /** Translates the projection items to SQL. */
    protected List<SqlProjection> translateProjection()
        throws QueryException, ORMappingException {
        
        List<SqlProjection> result = new ArrayList<SqlProjection>();
        Iterator<ProjectionNode> iter = graph_.getProjectionNodeIterator();
        
        int index = 0;
        while (iter.hasNext()) {
            ProjectionNode node = iter.next();
            SqlExpression sqlExpr = translateExpressionNode(node.getExpressionNode(), CLAUSE_PROJECTION);
            result.add(new SqlProjection(sqlExpr, null));
            getProjectionQueryPlan(node.getExpressionNode() , index);
            ++index;
        }

        return result;
    }

    protected void getProjectionQueryPlan(ExpressionNode expressionNode, int index) throws QueryException {

        if (expressionNode.isFunction()) {
            FunctionNode fn = (FunctionNode)expressionNode;
            if ((fn.getFunction() == XMetaConstants.Function.CLASS || fn.getFunction() == XMetaConstants.Function.PACKAGE)
                 && (graph_.getParent() == null)) {
                List<Object> args = new ArrayList<Object>(2);
                args.add(Integer.valueOf(index));
                args.add(fn);
                functionPlanArgs_.add(args);
                needsDistinct_ = true;
                needsOrderBy_  = true;
            }
        }
    }

    /**
     * Translates ORDER BY items to SQL.
     * @param sqlProjection if not null, the projection
     * @return the sql order by items
     */
    protected List<SqlOrderByItem> translateOrderByClause(Collection<SqlProjection> sqlProjection)
        throws QueryException, ORMappingException {
        
        List<SqlOrderByItem> result = new ArrayList<SqlOrderByItem>();
        Iterator<OrderByNode> iter = graph_.getOrderByNodeIterator();
        while (iter.hasNext()) {
            OrderByNode node = iter.next();
            SqlExpression expr = translateTypedNode(node.getOrderByExpr(), CLAUSE_ORDER_BY);
            SqlOrderByItem orderByItem = new SqlOrderByItem(!node.isAscending(),  expr);
            result.add(orderByItem);

            // check for distinct
            if (expr instanceof SqlPathExpression) {
                SqlPathExpression sqlExpr = (SqlPathExpression) expr;
                if (graph_.isDistinct() && !SqlProjection.containsExpression(sqlProjection, sqlExpr)) {
                    columnsToAdd_.add(sqlExpr);
                    needsDistinct_ = true;
                }
            }

            orderByAttrs_.add(expr);
            orderByDirs_.add(Boolean.valueOf(node.isAscending()));
        }

        return result;
    }

    /**
     * Translates GROUP BY items to SQL.
     * @return the sql group by items
     */
    protected List<SqlPathExpression> translateGroupByClause()
        throws QueryException, ORMappingException {
        
        List<SqlPathExpression> result = new ArrayList<SqlPathExpression>();
        Iterator<PathNode> iter = graph_.getGroupByPathIterator();
        while (iter.hasNext()) {
            PathNode path = iter.next();
            SqlPathExpression sqlPath = translatePathNode(path, CLAUSE_GROUP_BY);
            result.add(sqlPath);
        }

        return result;
    }

    /**
     * Translates the where clause.
     * @return the SQL condition
     */
    protected SqlCondition translateWhereClause()
        throws QueryException, ORMappingException {
        CriteriaNode criteriaNode = graph_.getCriteriaNode();
        return translateCriteriaNode(criteriaNode, CLAUSE_WHERE);
    }

    /** Translates a list of criteria joined by or or and. */
    protected SqlCondition translateCriteriaNode(CriteriaNode criteriaNode, byte clauseType)
        throws QueryException, ORMappingException {

        SqlCondition result = null;

        List criteria = criteriaNode.getCriteria();
        Iterator it = criteria.iterator();
        while (it.hasNext()) {
            boolean isOr = false;
            
            Object crit = it.next();
            SqlCondition newCond = null;
            if (crit instanceof CriteriaNode) {
                CriteriaNode critNode = (CriteriaNode)crit;
                if (critNode.getOperatorType() == CriteriaNode.OR) {
                    isOr = true;
                }

                newCond = translateCriteriaNode((CriteriaNode)crit, clauseType);

            } else if (crit instanceof SelectionCriteria) {
                newCond = translateSelectionCriteria((SelectionCriteria)crit, clauseType);
            }

            if (result == null) {
                result = newCond;
            } else if (isOr) {
                result = new SqlOrCondition(result, newCond);
            } else {
                result = new SqlAndCondition(result, newCond);
            }

        }

        return result;
    }

    /** Translates a selection criteria (without and or or) */
    protected SqlCondition translateSelectionCriteria(SelectionCriteria criteria, byte clauseType)
        throws QueryException, ORMappingException {
        SqlCondition result = null;

        if (criteria instanceof ValueCriteria) {

            // in case of inCriteria
            if (criteria instanceof InCriteria) {
                InCriteria inCrit = (InCriteria)criteria;
                int clause = inCrit.getClause();
                boolean isNegated = inCrit.isNegated();
                
                TypedNode node = inCrit.getExpressionNode();
                SqlExpression operand1 = translateTypedNode(node, clauseType);

                int sqlOp = 0;
                switch (clause) {
                    case ValueCriteria.IN: // in
                        if (isNegated) {
                            sqlOp = SqlInCondition.NOT_IN;
                        } else {
                            sqlOp = SqlInCondition.IN;
                        }
                        break;

                    case ValueCriteria.NOT_IN: // not in
                        if (isNegated) {
                            sqlOp = SqlInCondition.IN;
                        } else {
                            sqlOp = SqlInCondition.NOT_IN;
                        }
                        break;

                    default:
                        break;
                }

                Object inArg = inCrit.getInArg();
                if (inArg instanceof QueryGraph) {
                    SqlSelect translatedValue = translateSubquery((QueryGraph)inArg);
                    result = new SqlInCondition(operand1, translatedValue, sqlOp);
                } else {
                    List args = (List)inArg;
                    List<SqlExpression> translatedArgs = new ArrayList<SqlExpression>();
                    Iterator it = args.iterator();
                    while (it.hasNext()) {
                        Object item = it.next();
                        if (item instanceof TypedNode) {
                            TypedNode tn = (TypedNode)item;
                            SqlExpression sqlExp = translateTypedNode(tn, clauseType);
                            translatedArgs.add(sqlExp);
                        }
                    }
                    result = new SqlInCondition(operand1, translatedArgs, sqlOp);
                }
            } else {

                // general value criteria
                ValueCriteria valCriteria = (ValueCriteria)criteria;

                TypedNode node = valCriteria.getExpressionNode();
                TypedNode value = valCriteria.getValue();
                int clause = valCriteria.getClause();
                boolean isNegated = valCriteria.isNegated();

                if (clause == ValueCriteria.CONTAINS || clause == ValueCriteria.NOT_CONTAINS) {
                    // contains and not contains are converted to a like on the delimited value
                    SqlExpression operand1 = translateTypedNode(node, clauseType);
                    SqlExpression operand2 = translateTypedNode(value, clauseType);
                    if (operand2 instanceof SqlLiteralExpression || operand2 instanceof SqlParameter) {
                        SqlLiteralExpression lit = null;
                        if (operand2 instanceof SqlLiteralExpression) {
                            lit = (SqlLiteralExpression)operand2;
                        } else {
                            Object parameterValue = ((SqlParameter)operand2).getValue();
                            if (parameterValue != null) {
                                lit = new SqlLiteralExpression(((SqlParameter)operand2).getValue(), SqlLiteralExpression.LITERAL_ONLY_TYPE);
                            }
                        }

                        String pattern;
                        if (lit != null) {
                            String litAsString = getFieldConvertedValue(node, lit.getValue());
                            pattern = "%\u0001" + sqlFactory_.escapeForLikePattern(escapeSQLWildcards(litAsString))
                                + '\u0001' + "%";
                        } else {
                            pattern = "%[NULL]%";
                        }
                        operand2 = sqlFactory_.createSqlLiteralExpression(pattern, SqlLiteralExpression.LITERAL_ONLY_TYPE);
                        boolean negate = (clause == ValueCriteria.CONTAINS && isNegated) || (clause == ValueCriteria.NOT_CONTAINS && !isNegated);
                        if (!negate) {
                            result = new SqlSimpleComparison(SqlSimpleComparison.LIKE, operand1, operand2);
                        } else {
                            result = new SqlOrCondition(new SqlNullComparison(operand1, SqlNullComparison.IS_NULL),
                                new SqlSimpleComparison(SqlSimpleComparison.NOT_LIKE, operand1, operand2));
                        }
                    }
                } else if (clause == ValueCriteria.IS_NULL || clause == ValueCriteria.NOT_IS_NULL) {
                    // is null / is not null: if relationships, hook up to other foreign key instead
                    PathNode path = null;
                    if (node instanceof PathNode) {
                        path = (PathNode)node;
                    }
                    
                    if (path != null && !path.hasAttributeAccessed()) {
                        boolean negate = (clause == ValueCriteria.IS_NULL && isNegated)
                            || (clause == ValueCriteria.NOT_IS_NULL && !isNegated);
                        result = translateEmptyRefCheck(path, negate);
                    } else {
                        SqlExpression operand1 = translateTypedNode(node, clauseType);
                        switch (clause) {
                            case ValueCriteria.IS_NULL:
                                if (isNegated) {
                                    result = new SqlNullComparison(operand1, SqlNullComparison.IS_NOT_NULL);
                                } else {
                                    result = new SqlNullComparison(operand1, SqlNullComparison.IS_NULL);
                                }
                                break;

                            case ValueCriteria.NOT_IS_NULL:
                                if (isNegated) {
                                    result = new SqlNullComparison(operand1, SqlNullComparison.IS_NULL);
                                } else {
                                    result = new SqlNullComparison(operand1, SqlNullComparison.IS_NOT_NULL);
                                }
                                break;
                            default:
                                break;

                        }
                    }
                } else {

                    // Move a class or package function to the left side;
                    // an equality on it becomes a like comparison.
                    if (value instanceof FunctionNode && (
                        ((FunctionNode)value).getFunction() == XMetaConstants.Function.CLASS
                        || ((FunctionNode)value).getFunction() == XMetaConstants.Function.PACKAGE)) {

                        // swap value and node
                        TypedNode temp = value;
                        value = node;
                        node = temp;
                    }

                    if (node instanceof FunctionNode && (
                        ((FunctionNode)node).getFunction() == XMetaConstants.Function.CLASS
                        || ((FunctionNode)node).getFunction() == XMetaConstants.Function.PACKAGE)) {
                        if (clause == ValueCriteria.EQUAL) {
                            clause = ValueCriteria.LIKE;
                        } else if (clause == ValueCriteria.NOT_EQUAL) {
                            clause = ValueCriteria.NOT_LIKE;
                        }
                    }

                    // Translate the actual criteria node.
                    SqlExpression operand1 = translateTypedNode(node, clauseType);
                    SqlExpression operand2 = null;
                    int sqlOp = 0;

                    switch (clause) {
                        case ValueCriteria.EQUAL: // equals
                            if (value instanceof ParameterNode && ((ParameterNode)value).getValue().getValue() == null) {
                                if (isNegated) {
                                    result = new SqlNullComparison(operand1, SqlNullComparison.IS_NOT_NULL);
                                } else {
                                    result = new SqlNullComparison(operand1, SqlNullComparison.IS_NULL);
                                }
                            } else {
                                if (isNegated) {
                                    sqlOp = SqlSimpleComparison.NOT_EQUAL;
                                } else {
                                    sqlOp = SqlSimpleComparison.EQUAL;
                                }
                            }
                            break;

                        case ValueCriteria.NOT_EQUAL: // not equals
                            if (value instanceof ParameterNode && ((ParameterNode)value).getValue().getValue() == null) {
                                if (isNegated) {
                                    result = new SqlNullComparison(operand1, SqlNullComparison.IS_NULL);
                                } else {
                                    result = new SqlNullComparison(operand1, SqlNullComparison.IS_NOT_NULL);
                                }
                            } else {
                                if (isNegated) {
                                    sqlOp = SqlSimpleComparison.EQUAL;
                                } else {
                                    sqlOp = SqlSimpleComparison.NOT_EQUAL;
                                }
                            }
                            break;

                        case ValueCriteria.GREATER:
                            if (isNegated) {
                                sqlOp = SqlSimpleComparison.NOT_GREATER;
                            } else {
                                sqlOp = SqlSimpleComparison.GREATER;
                            }
                            break;

                        case ValueCriteria.NOT_GREATER:
                            if (isNegated) {
                                sqlOp = SqlSimpleComparison.GREATER;
                            } else {
                                sqlOp = SqlSimpleComparison.NOT_GREATER;
                            }
                            break;

                        case ValueCriteria.LESS:
                            if (isNegated) {
                                sqlOp = SqlSimpleComparison.NOT_LESS;
                            } else {
                                sqlOp = SqlSimpleComparison.LESS;
                            }
                            break;

                        case ValueCriteria.NOT_LESS:
                            if (isNegated) {
                                sqlOp = SqlSimpleComparison.LESS;
                            } else {
                                sqlOp = SqlSimpleComparison.NOT_LESS;
                            }
                            break;

                        case ValueCriteria.LIKE: // like
                            try {
                                operand2 = translateLikePattern(value, clauseType);
                            } catch (SqlObjectFactoryException sofe) {
                                throw new QueryException(sofe);
                            }

                            if (isNegated) {
                                sqlOp = SqlSimpleComparison.NOT_LIKE;
                            } else {
                                sqlOp = SqlSimpleComparison.LIKE;
                            }
                            break;

                        case ValueCriteria.NOT_LIKE: // not like
                            try {
                                operand2 = translateLikePattern(value, clauseType);
                            } catch (SqlObjectFactoryException sofe) {
                                throw new QueryException(sofe);
                            }

                            if (isNegated) {
                                sqlOp = SqlSimpleComparison.LIKE;
                            } else {
                                sqlOp = SqlSimpleComparison.NOT_LIKE;
                            }
                            break;

                        default:
                            break;
                    }

                    // Construct the criteria
                    if (operand2 == null) {
                        operand2 = translateTypedNode(value, clauseType);
                    }

                    if (result == null) {
                        result = new SqlSimpleComparison(sqlOp, operand1, operand2);
                    }
                }

            }
        } else if (criteria instanceof ExistsCriteria) {
            ExistsCriteria exists = (ExistsCriteria)criteria;
            QueryGraph subQuery = exists.getSubQuery();

            SqlSelect translatedSubquery = translateSubquery(subQuery);
            result = new SqlExistsCondition(translatedSubquery);
            if (exists.isNegated()) {
                result = new SqlNotCondition(result);
            }

        } else if (criteria instanceof FunctionCriteria) {
            FunctionCriteria funcCriteria = (FunctionCriteria)criteria;
            FunctionNode funcNode = funcCriteria.getFuncNode();
            if (funcNode.isIsEmptyFunction()) {
                result = translateEmptyRefCheck((PathNode)funcNode.getSingleArgument(), false);
                if (funcCriteria.isNegated()) {
                    result = new SqlNotCondition(result);
                }
            }
        } else {
            throw new QueryException("This Criteria not yet translated");
        }

        return result;
    }


    private SqlExpression translateLikePattern(TypedNode likePatternNode, byte clauseType) throws QueryException, SqlObjectFactoryException, ORMappingException {

        SqlExpression sqlLikePattern = null;

        if(likePatternNode instanceof ParameterNode) {
            LiteralNode parameterValueNode = ((ParameterNode) likePatternNode).getValue();
            Object parameterValue = parameterValueNode.getConvertedValue();
            if (sqlFactory_.likePatternRequiresSqlLiteral(parameterValue)) {
                // We won't use a parameter in the query for this like pattern,
                // instead use a SqlLiteralExpression.
                likePatternNode = parameterValueNode;
            }
        }

        if (likePatternNode instanceof LiteralNode ) {
            LiteralNode likeLiteral = (LiteralNode) likePatternNode;
            EClassifier type = likeLiteral.getType();
            if (type.getName().equals("EString")) {
                sqlLikePattern = createSqlLiteralLikePattern(likeLiteral.getConvertedValue());
            }
        }

        if (sqlLikePattern == null){
            sqlLikePattern = translateTypedNode(likePatternNode, clauseType);
        }

        return sqlLikePattern;
    }

    private SqlExpression createSqlLiteralLikePattern(Object pattern) throws QueryException {
        String newPattern = sqlFactory_.escapeForLikePattern((String) pattern);
        SqlExpression sqlLikePattern = sqlFactory_.createSqlLiteralExpression(newPattern, SqlLiteralExpression.LITERAL_ONLY_TYPE);
        return sqlLikePattern;
    }

    private String getFieldConvertedValue(TypedNode node, Object value) throws QueryException {
        return value.toString();
    }

    // attrib must be reference
    protected SqlCondition translateEmptyRefCheck(PathNode path, boolean isNegated) throws QueryException, ORMappingException  {

        SqlCondition result = null;

        // translate the path up to, but not including, the last reference
        TranslatedPathInfo tpi = translateVarPath(path, false, path.getRelationshipPath().length - 1, null);
        TableInfo srcTi = tpi.getTableInfo();
        IClassInfo srcCli = srcTi.getClassInfo();
        ReferenceNode refNode = path.getRelationshipPath()[path.getLength()];
        
        IClassInfo tgtCli;
        String srcJoinKeyColumn;
        String tgtKeyColumn;
        IIntermediateTableInfo interTableInfo;
        String intermSourceKeyColumn;
        String intermTargetKeyColumn;
        
        String refExpr = refNode.getExpression();
        
        if (!refNode.isInverse()) {
            IReferenceInfo refInfo = srcCli.getReferenceInfo(refNode.getRefName());
            if (refInfo == null) {
                throw new QueryException("Reference " + refExpr
                    + " from path " + path.getExpression() + " not found in OR Mapping.");
            }

            tgtCli = refInfo.getTargetClassInfo();
            if (tgtCli == null) {
                throw new QueryException("Target of " + refExpr
                    + " in path " + path.getExpression() + " not found in OR Mapping.");
            }

            srcJoinKeyColumn = refInfo.getSourceJoinKeyColumn();
            tgtKeyColumn = refInfo.getTargetJoinKeyColumn();
            interTableInfo = refInfo.getIntermediateTableInfo();
            intermSourceKeyColumn = (interTableInfo != null ? interTableInfo.getSourceJoinKeyColumn() : null);
            intermTargetKeyColumn = (interTableInfo != null ? interTableInfo.getTargetJoinKeyColumn() : null);
        } else {
            // inverse is weird: we get our reference column from the target table, not our own
            EClass eClass = (EClass)refNode.getType();
            tgtCli = mapping_.getClassInfoByName(eClass.getName(), eClass.getEPackage().getNsURI()); 
            if (tgtCli == null) {
                throw new QueryException("Target of " + refExpr
                    + " in path " + path.getExpression() + " not found in OR Mapping.");
            }

            IReferenceInfo refInfo = tgtCli.getReferenceInfo(refNode.getRefName());
            if (refInfo == null) {
                throw new QueryException("Reference " + refExpr
                    + " from path " + path.getExpression()+ " not found in OR Mapping.");
            }

            srcJoinKeyColumn = refInfo.getTargetJoinKeyColumn();
            tgtKeyColumn = refInfo.getSourceJoinKeyColumn();
            interTableInfo = refInfo.getIntermediateTableInfo();
            intermSourceKeyColumn = (interTableInfo != null ? interTableInfo.getTargetJoinKeyColumn() : null);
            intermTargetKeyColumn = (interTableInfo != null ? interTableInfo.getSourceJoinKeyColumn() : null);
        }
        
        TableAliasGenerator tag = aliasGenerator_.nextAlias();
        String tableAlias = tag.next();
        String trgtColName = null;
        JoinNode targetTable = null;
        JoinNode extraTargetTable = null;
        String extraTableAlias = null;
        
        if (interTableInfo == null) {
            trgtColName = tgtKeyColumn;
            targetTable = new TableName(tableAlias, tgtCli);
            
            if (xmetaRidColumnName_ == null) {
                IFeatureInfo featureInfo = srcCli.getFeatureInfo(BaseAttributes.REPOSITORY_ID);
                xmetaRidColumnName_ = featureInfo.getColumnName();
            }
            
            if (!srcJoinKeyColumn.equals(xmetaRidColumnName_) && 
                trgtColName.equals(xmetaRidColumnName_)) {

                // the source holds the foreign key: check it for null directly
                SqlPathExpression sqlPathExpression = new SqlPathExpression(srcTi.alias, srcJoinKeyColumn);

                SqlNullComparison nullComparison = null;
                if (isNegated){
                    nullComparison = new SqlNullComparison(sqlPathExpression, SqlNullComparison.IS_NOT_NULL);
                } else {
                    nullComparison = new SqlNullComparison(sqlPathExpression, SqlNullComparison.IS_NULL);
                }
                result = nullComparison;
            }
        } else {
            if (EObjectUtils.isWeakReference(refNode.getEReference())) {
                trgtColName = tgtKeyColumn;
                targetTable = new TableName(tableAlias, tgtCli);
                extraTableAlias = tag.next();
                extraTargetTable = new TableName(extraTableAlias, interTableInfo);
            } else { 
                trgtColName = intermSourceKeyColumn;
                targetTable = new TableName(tableAlias, interTableInfo);
            }
        }
        
        if (result == null) {
            List<JoinNode> from = new ArrayList<JoinNode>();
            if (extraTargetTable != null) {
                from.add(extraTargetTable);
            }
            from.add(targetTable);
            
            // where in sub-statement
            SqlExpression trgtCol = new SqlPathExpression(tableAlias, trgtColName);
    
            List<SqlProjection> projection = new ArrayList<SqlProjection>();
            projection.add(new SqlProjection(trgtCol, null));
            int sqlOp = SqlSimpleComparison.EQUAL;
            SqlExpression srcCol = new SqlPathExpression(srcTi.alias, srcJoinKeyColumn);
            
            SqlCondition condition;
            if (extraTableAlias != null) {
                SqlExpression intermSourceCol = new SqlPathExpression(extraTableAlias, intermSourceKeyColumn);
                SqlCondition extraCondition = new SqlSimpleComparison(sqlOp, srcCol, intermSourceCol);
                SqlExpression intermTargetCol = new SqlPathExpression(extraTableAlias, intermTargetKeyColumn);
                condition =  new SqlSimpleComparison(sqlOp, intermTargetCol, trgtCol);
                condition = new SqlAndCondition(extraCondition, condition); 
            } else {
                condition = new SqlSimpleComparison(sqlOp, srcCol, trgtCol);
            }
            
            SqlSelect query = sqlFactory_.createSqlSelect(false, projection, from, condition, null, null, null, false);

            result = new SqlExistsCondition(query);
            if (!isNegated) { // negate twice
                result = new SqlNotCondition(result);
            }
        }

        return result;
    }

    /** Escape SQL Wild cards and putting escape character */
    private String escapeSQLWildcards(Object value) {
        StringBuilder result = new StringBuilder();
        char[] chars = value.toString().toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            if (chars[i] == '%' || chars[i] == '_' || chars[i] == SQL_ESCAPE_CHAR) {
                result.append(SQL_ESCAPE_CHAR);
            }
            result.append(chars[i]);
        }

        return result.toString();
    }

    /** Translates a LiteralNode, ExpressionNode, ValueSubqueryNode or ParameterNode to SQL. */
    private SqlExpression translateTypedNode(TypedNode node, byte clauseType)
        throws QueryException, ORMappingException  {

        SqlExpression result = null;
        if (node instanceof LiteralNode) {
            
            result = translateLiteralNode((LiteralNode)node);

        } else if (node instanceof ExpressionNode) {
            
            result = translateExpressionNode((ExpressionNode)node, clauseType);

        } else if (node instanceof ValueSubqueryNode) {

            ValueSubqueryNode subQueryNode = (ValueSubqueryNode)node;
            SqlSelect translatedSubquery = translateSubquery(subQueryNode.getSubQuery());
            result = new SqlScalarSubquery(translatedSubquery);

        } else if (node instanceof ParameterNode) {

            if (QueryConfiguration.getInstance().isUseParameterOptimization()){
                result = translateParameterNode((ParameterNode)node);
            } else {
                result = translateLiteralNode(((ParameterNode)node).getValue());
            }
        } else {
            throw new QueryException("Expression " + node.getExpression() + " not yet translated");
        }

        return result;
    }

    private int getJdbcType(TypedNode node) throws QueryException {
        int jdbcType = -999999;

        if (node.getType() != null) {
            DataType dataType = DataType.getDataType(node.getType());
            if(dataType == null) {
                String msg;
                if (node instanceof ParameterNode) {
                    msg = "Unsupported data type " + node.getType() + " for query parameter " + ((ParameterNode) node).getName();
                }
                else if (node instanceof LiteralNode) {
                    msg = "Unsupported data type " + node.getType() + " for query value " + ((LiteralNode) node).getConvertedValue();
                }
                else {
                    msg = "Unsupported data type " + node.getType() + " for " + node;
                }
                throw new QueryException(msg);
            }
            else {
                jdbcType = dataType.getJdbcType();
            }
        }

        return jdbcType;
    }

    private SqlExpression translateParameterNode(ParameterNode node) throws QueryException {
        SqlParameter result = parametersMap_.get(node.getName());
        if (result!=null){
            result.setValue(node.getValue().getConvertedValue());
        } else {

            // new parameter: determine its JDBC type.
            int jdbcType = getJdbcType(node);

            result = sqlFactory_.createSqlParameter(node.getName(), jdbcType, node.getValue().getConvertedValue());
            parametersMap_.put(node.getName(), result);
        }

        return result;
    }

    private SqlExpression translateLiteralNode(LiteralNode litNode) throws QueryException {
        Object convertedValue = litNode.getConvertedValue();
        if (litNode.getType().getName().equals("EBoolean")){
            if (convertedValue.toString().equals("true")){
                convertedValue = Integer.valueOf(1);
            } else {
                convertedValue = Integer.valueOf(0);
            }
        }
        int jdbcType = getJdbcType(litNode);
        if(isLiteralOnly()) {
            jdbcType = SqlLiteralExpression.LITERAL_ONLY_TYPE;
        }
        return sqlFactory_.createSqlLiteralExpression(convertedValue, jdbcType);
    }

    /** Translate subquery. */
    protected SqlSelect translateSubquery(QueryGraph queryGraph)
        throws QueryException, ORMappingException {
        
        PersistentToSqlQueryTranslator subqueryTranslator = createTranslator(
            queryGraph, executer_, mapping_, ForUpdate.NONE, new FromEnv(fromEnv_), 
            aliasGenerator_.nextAlias(), databaseContext_);

        return subqueryTranslator.translateQuery();
    }
    
    /**
     * Translates a function node to SQL. Functions that represent a field
     * of the object are translated to that column; index() is translated
     * to an index expression over the order column; other functions are
     * translated through the SQL object factory or as a plain function call.
     * @param node the function node
     * @return the sql expression
     */
    protected SqlExpression translateFunctionNode(FunctionNode node, byte clauseType)
        throws QueryException, ORMappingException {

        PathNode path = node.getPath();

        if (node.isFieldOfObject()) {

            String attrib = getFieldForFunction(node.getFunction());
            return translatePathNode(path, attrib, clauseType);
            
        } else if (node.getFunction() == XMetaConstants.Function.INDEX) {
            
            ReferenceNode refNode = path.getEffectiveTailReferenceNode();
            EReference ref = refNode.getEReference();
            if (ref == null) {
                throw new QueryException("Error locating reference for '" + path + "'");
            }
            if (!ref.isOrdered()) {
                throw new QueryException(
                    "Unordered references not allowed with function " + node.getFunctionName());
            }
            
            IClassInfo ci = mapping_.getClassInfo(EObjectUtils.getContainingType(ref), true);
            IFeatureInfo colInfo;
            if (EObjectUtils.isIntermediateTable(ref)) {
                String orderFieldName = JavaNameGenerator.getOrderFieldName(ref.getName());
                colInfo = ci.getFeatureInfo(orderFieldName);
            } else {
                colInfo = ci.getFeatureInfo(ref.getName());
            }
            
            TranslatedPathInfo tpi = translateVarPath(path, false, null);
            TableInfo ti = tpi.getTableInfo();
            String ridCol = ti.getClassInfo().getFeatureInfo(BaseAttributes.REPOSITORY_ID).getColumnName();
            
            JoinNode jn = ti.getJoinContainer().getJoin();
            String alias1 = null;
            if (jn instanceof JoinExpr) {
                String key1 = null;
                if (EObjectUtils.isIntermediateTable(ref)) {
                    JoinNode jn2 = ((JoinExpr)jn).getJoinList();
                    if (jn2 instanceof JoinExpr) {
                        key1 = ((JoinExpr)jn2).getKey1();
                    }
                }
                if (key1 == null) {
                    key1 = ((JoinExpr)jn).getKey1();
                }
                if (key1 != null) {
                    int pos = key1.indexOf('.');
                    if (pos > 0) {
                        alias1 = key1.substring(0, pos);
                    }
                }
            }
            if (alias1 == null) {
                alias1 = jn.getFirstTableAlias();
            }

            SqlExpression arg1 = new SqlPathExpression(alias1, colInfo.getColumnName());
            SqlExpression arg2 = new SqlPathExpression(ti.getAlias(), ridCol);
            
            List<SqlExpression> args = new ArrayList<SqlExpression>(2);
            args.add(arg1);
            args.add(arg2);
    
            return sqlFactory_.createIndexExpression(args);
            
        } else {
            
            List<SqlExpression> arguments = new ArrayList<SqlExpression>();
            List<String> nodeMaxLengths = new ArrayList<String>();
            translateFunctionArguments(node, clauseType, arguments, nodeMaxLengths);
    
            switch (node.getFunction()) {
                case LENGTH:
                    return sqlFactory_.createLengthFunction(arguments);
    
                case CONCAT:
                    return sqlFactory_.createConcatenationExpression(arguments);

                case SUBSTR:
                    return sqlFactory_.createSubstrExpression(arguments);
                    
                case LOCATE:
                    return sqlFactory_.createLocateExpression(arguments);
                    
                case RTRIM:
                    return sqlFactory_.createRtrimExpression(arguments);

                case LTRIM:
                    return sqlFactory_.createLtrimExpression(arguments);

                case REPLACE: {
                    // cast all arguments to the string data type
                    String length = "(1024)";
                    if(nodeMaxLengths.size() > 0 && nodeMaxLengths.get(0) != null) {
                        String lenStr = nodeMaxLengths.get(0);
                        length = "(" + lenStr + ")";
                    }
                    String dataType = sqlFactory_.getStringDataType();
    
                    List<SqlExpression> params = new ArrayList<SqlExpression>();
                    for(int i = 0; i < arguments.size(); i++) {
                        SqlExpression exp = arguments.get(i);
                        params.add(new SqlCastFunction(exp, dataType + length));
                    }
                    return sqlFactory_.createReplaceExpression(params);
                }
                
                case COALESCE: {
                    boolean allStringType = true;
                    for(SqlExpression arg: arguments) {
                        if(!arg.isStringType()) {
                            allStringType = false;
                            break;
                        }
                    }
    
                    if(allStringType) {
                        String len = "(1024)";
                        if (nodeMaxLengths.size() > 0) {
                            Object obj = nodeMaxLengths.get(0);
                            len = "(" + obj.toString() + ")";
                        }
                        String dType = null;
                        dType = sqlFactory_.getStringDataType();
    
                        List<SqlExpression> args = new ArrayList<SqlExpression>();
                        for(int i = 0; i < arguments.size(); i++) {
                            SqlExpression exp = arguments.get(i);
                            if(exp instanceof SqlLiteralExpression) {
                                args.add(new SqlCastFunction(exp, dType + len));
                            } else {
                                args.add(exp);
                            }
                        }
                        return sqlFactory_.createCoalesceExpression(args);
                    }
                    break;
                }

                default:
                    break;
            }
    
            return new SqlFunctionCallExpression(node.getFunctionName(), arguments);
        }
    }
    
    private void translateFunctionArguments(FunctionNode node, byte clauseType, List<SqlExpression> arguments, List<String> nodeMaxLengths) throws QueryException, ORMappingException {

        Iterator argIter = node.getArgumentIterator();
        while (argIter.hasNext()) {
            TypedNode argNode = (TypedNode)argIter.next();
            SqlExpression arg = null;
            if (argNode instanceof PathNode) {
                PathNode pathArg = (PathNode)argNode;

                EAttribute attribute = pathArg.getAttribute();
                if(attribute != null) {
                    int len = AnnotationUtils.getLength(attribute);
                    if (len != -1) {
                        nodeMaxLengths.add(""  + len);
                    }
                }
                arg = translateExpressionNode(pathArg, clauseType);

            } else if (argNode instanceof FunctionNode) {
                // Translate like we were a path node.
                arg = translateExpressionNode((FunctionNode)argNode, clauseType);
            } else if (argNode instanceof LiteralNode) {
                arg = translateLiteralNode((LiteralNode)argNode);
            } else {
                throw new QueryException("Internal error: unexpected node type " +argNode);
            }

            arg.setIsStringType(PersistenceUtils.isStringType(argNode.getType()));
            arguments.add(arg);
        }   
    }

    /** Translates a function node, path node, aggregation node or case expression node. */
    protected SqlExpression translateExpressionNode(ExpressionNode node, byte clauseType)
        throws QueryException, ORMappingException {

        SqlExpression result = null;
        if (node.isPath()) {
            PathNode path = node.getPath();
            result = translatePathNode(path, clauseType);
            // retrieve EDate columns through the timestamp function if requested
            if(isRetrieveBigIntAsTimestamp()) {
                if (path.getType().getName().equals("EDate")) {
                    SqlPathExpression exp = (SqlPathExpression)result;
                    String timeStampFunction = sqlFactory_.getTimestampFunction(exp.getAlias() + "." + exp.getColumnName());
                    exp.setAliasAndColumnName(null, timeStampFunction);
                    result = exp;
                }
            }
        } else if (node.isFunction()) {
            result = translateFunctionNode((FunctionNode)node, clauseType);
        } else if (node.isAggregation()) {
            AggregationNode aggr = (AggregationNode)node;

            SqlExpression arg;
            if (aggr.getAggregator() == XMetaConstants.Aggregator.COUNT) {
                PathNode path = aggr.getPath();
                if (path.isStar()) {
                    arg = null;
                } else if (!path.hasAttributeAccessed()) {
                    String attrib = BaseAttributes.REPOSITORY_ID;
                    arg = translatePathNode(path, attrib, clauseType);

                } else {
                    arg = translateExpressionNode(path, clauseType);
                }
            } else {
                PathNode path = aggr.getPath();
                arg = translateExpressionNode(path, clauseType);
                // averages over integer types use the factory's special form
                if( aggr.getAggregator() == XMetaConstants.Aggregator.AVG && TypedNode.isIntegerType(path.getType())){
                    return sqlFactory_.createAverageFunctionForInts(aggr.isDistinct(),arg);
                }
            }
            result = new SqlAggregateFunction(aggr.getAggregator(), aggr.isDistinct(), arg);
        } else if (node.isCaseExpression()) {
            result = translateCaseExpression(node, clauseType);
        }

        return result;
    }

    /**
     *  Represents a path that has been translated to SQL.
     */
    protected static class TranslatedPathInfo {

        /** The table info. */
        private final TableInfo ti_;

        /** Optional column name. */
        private String columnName_;

        public TranslatedPathInfo(TableInfo ti) {
            ti_ = ti;
        }
        /**
         * Sets the name of the column in a different table
         * that this path should translate to.  Used only if the last
         * attribute of a path is foreign key and is optimized.
         * @param columnName
         */
        public void setTranslatedSqlColumnName(String columnName) {
            columnName_ = columnName;
        }

        /**
         * Gets the name of the column that the path should be translated
         * to.  If null, use the last attribute of the path.
         * @return the column name, or null to use the last attribute of the
         *         expression
         */
        public String getTranslatedSqlColumnName() {
            return columnName_;
        }

        public TableInfo getTableInfo() {
            return ti_;
        }
    }

    protected static String getClauseDescriptionString(byte clauseType) {
        switch (clauseType) {
            case CLAUSE_WHERE:
                return "where";
            case CLAUSE_HAVING:
                return "having";
            case CLAUSE_GROUP_BY:
                return "group by";
            case CLAUSE_ORDER_BY:
                return "order by";
            case CLAUSE_PROJECTION:
                return "projection";
        }
        return "<UNKNOWN>";
    }

    /**
     * Translates a path node. May generate one or more outer joins.
     * @param path the path to translate
     * @param attrib the name of the attribute to access (maybe null)
     * @return the translated path expression.
     */
    private SqlPathExpression translatePathNode(PathNode path, String attrib, byte clauseType)
        throws QueryException, ORMappingException {
 
        String optAttrib = null;
        if (QueryConfiguration.getInstance().isRidJoinShortCircuitEnabled()
            && clauseType == CLAUSE_WHERE && BaseAttributes.REPOSITORY_ID.equals(attrib)) {
            optAttrib = attrib;
        }
         
        TranslatedPathInfo tpi = translateVarPath(path, false, optAttrib);
        TableInfo ti = tpi.getTableInfo();

        String translatedColName = tpi.getTranslatedSqlColumnName();
        if (translatedColName == null) {
            IClassInfo cld = ti.getClassInfo();
            IFeatureInfo fld = cld.getFeatureInfo(attrib);
            if (fld == null) {
                 String errorMsg;
                 if (attrib != null) {            
                     errorMsg = 
                         "Attribute " + attrib 
                         + " from path " + path.getExpression() + " not found in OR Mapping.";
                 }
                 else {
                     errorMsg = 
                         "Unexpected path " + path.getExpression() + 
                         "; expected path expression to an attribute in " + 
                         getClauseDescriptionString(clauseType) + '.';
                 }
                 throw new QueryException(errorMsg);
            }
            translatedColName = fld.getColumnName();
        }

        String tableAlias = ti.getAlias();
        return new SqlPathExpression(tableAlias, translatedColName);
    }

    /**
     * Translates a path node to the attribute it accesses.
     * May generate one or more outer joins.
     * @param path the path to translate
     * @return the translated path expression.
     */
    protected SqlPathExpression translatePathNode(PathNode path, byte clauseType)
        throws QueryException, ORMappingException {
        String attrib = path.getAttributeAccessed();
        return translatePathNode(path, attrib, clauseType);
    }

    /**
     * Translates the having clause.
     * @return the SQL condition
     */
    protected SqlCondition translateHavingClause()
        throws QueryException, ORMappingException {
        return translateCriteriaNode(graph_.getHavingCriteria(), CLAUSE_HAVING);
    }

    /** Gets field to universally represent function. */
    protected String getFieldForFunction(XMetaConstants.Function function) {
        switch (function) {
            case RID:
            case CLASS:
            case PACKAGE:
                return BaseAttributes.REPOSITORY_ID;
            case CONTAINER:
                return "containerRepositoryID_";
            default:
                return null;
        }
    }


    /** Gets all subclasses. */
    protected Collection<EClass> getAllSubClasses(EClass objectType) throws QueryException {
        Collection<EClass> subClasses;
        try {
            subClasses = graph_.getPackageResolver().getSubclassFinder().getAllSubClassesForClass(objectType);
        } catch (PackageDependencyException pde) {
            throw new QueryException("Error when retrieving subclassinformation during query translation");
        } catch (NotRegisteredException nre) {
            throw new QueryException("Error when retrieving subclassinformation during query translation");
        } catch (EmfUtilityException eue) {
            throw new QueryException("Error when retrieving subclassinformation during query translation");
        }

        return subClasses;
    }
    
    protected DatabaseContext.NullSortOrder getNullSortOrder(QueryGraph queryGraph)
        throws QueryException {

        DatabaseContext.NullSortOrder defaultNullSortOrder;
        try {
            defaultNullSortOrder = databaseContext_.getNullSortOrder();
        } catch (SQLException e) {
            JdbcUtils.logSqlErrorCode(e);
            String msg = "Database access error occurred when looking up null sort order";
            logger_.log(Level.SEVERE, msg, e);
            throw new QueryException(msg);
        }

        return defaultNullSortOrder;
    }

    /** What needs to be read for update */
    protected boolean isForUpdate() {
        return forUpdate_.equals(ForUpdate.ALL);
    }

    /**
     * Optimizes joins by checking if two columns (table alias.xmetaRid) are joined together.
     * If they are joined together, remove one of them by keeping the first one.
     * @param joins list of JoinNode
     * @param sqlProjection list of SqlProjection
     * @param sqlWhere SqlCondition
     * @param sqlGroupByPaths list of SqlPathExpression
     * @param sqlHaving SqlCondition
     * @param sqlOrderByPaths list SqlOrderByItem
     * @return SqlCondition
     */
    private SqlCondition optimizeJoins(List<JoinNode> joins, Collection<SqlProjection> sqlProjection, SqlCondition sqlWhere, Collection<SqlPathExpression> sqlGroupByPaths, 
            SqlCondition sqlHaving, Collection<SqlOrderByItem> sqlOrderByPaths) {

        if (xmetaRidColumnName_ == null)
            return sqlWhere;

        Map<String, List<SqlPathExpression>> ridAliasSqlPathExpressionsMap = new HashMap<String, List<SqlPathExpression>>();

        initRidAliasMapForJoinOpt(ridAliasSqlPathExpressionsMap, joins);
        if (ridAliasSqlPathExpressionsMap.isEmpty())
            return sqlWhere;

        populateRidAliasMapForJoinOpt(ridAliasSqlPathExpressionsMap, sqlProjection, sqlWhere, sqlGroupByPaths, sqlHaving, sqlOrderByPaths);
        if (ridAliasSqlPathExpressionsMap.isEmpty())
            return sqlWhere;

        Map<String, String> replacedKeys = getReplacedKeysFroJoinOpt(ridAliasSqlPathExpressionsMap, joins);
        if (replacedKeys.isEmpty())
            return sqlWhere;

        List<String> notNullColumns =  removeJoinsForJoinOpt(replacedKeys, joins);

        replaceForJoinOpt(ridAliasSqlPathExpressionsMap, replacedKeys);
        sqlWhere = addNotNullCondition(sqlWhere, notNullColumns);
        return sqlWhere;
    }

    private SqlCondition addNotNullCondition(SqlCondition sqlWhere, List<String> notNullColumns) {

        // to check the original condition sqlWhere has redundant condition
        SqlGenerationContext sqlgc1;
        SqlGenerationContext sqlgc2;

        for (int i = 0; i < notNullColumns.size(); i++) {

            String fullColumnName = notNullColumns.get(i);
            int index = fullColumnName.indexOf('.');
            String alias = fullColumnName.substring(0, index);
            String columnName = fullColumnName.substring(index + 1);
            SqlPathExpression sqlPathExpression = new SqlPathExpression(alias, columnName);
            SqlNullComparison nullComparison = new SqlNullComparison(sqlPathExpression, SqlNullComparison.IS_NOT_NULL);

            if (sqlWhere != null){
                if (sqlWhere instanceof SqlNullComparison) {
                    sqlgc1 = new SqlGenerationContext();
                    ((SqlNullComparison)sqlWhere).generateSql(sqlgc1);
                    sqlgc2 = new SqlGenerationContext();
                    nullComparison.generateSql(sqlgc2);
                    if (!sqlgc1.getSqlStatement().equals(sqlgc2.getSqlStatement())){
                        sqlWhere = new SqlAndCondition(sqlWhere, nullComparison);
                    }
                } else {
                    sqlWhere = new SqlAndCondition(sqlWhere, nullComparison);
                }
            } else {
                sqlWhere = nullComparison;
            }
        }

        return sqlWhere;
    }

    private void replaceForJoinOpt(Map<String, List<SqlPathExpression>> ridAliasSqlPathExpressionsMap, Map<String, String> replacedKeys) {

        Iterator<Map.Entry<String, String>> entryIterator = replacedKeys.entrySet().iterator();
        while (entryIterator.hasNext()) {
            Map.Entry<String, String> entry = entryIterator.next();
            String key2 = entry.getKey();
            String key1 = entry.getValue();

            List<SqlPathExpression> sqlPathExprList = ridAliasSqlPathExpressionsMap.get(key2);
            for (int i = 0; i < sqlPathExprList.size(); i++) {

                SqlPathExpression pathExpr = sqlPathExprList.get(i);
                pathExpr.replaceColumn(key2, key1);
            }

            String removedAlias = key2.substring(0, key2.indexOf('.'));
            removeJoinAlias_.add(removedAlias);
        }
    }

    private void initRidAliasMapForJoinOpt(Map<String, List<SqlPathExpression>> ridAliasSqlPathExpressionsMap, List<JoinNode> joins) {

        for (int i = 0; i < joins.size(); i++) {
            JoinNode joinNode = joins.get(i);
            while (joinNode instanceof JoinExpr) {
                String fullRidColumnName = ((JoinExpr) joinNode).getFullColumnName(xmetaRidColumnName_);
                if (fullRidColumnName != null && !ridAliasSqlPathExpressionsMap.containsKey(fullRidColumnName)) {
                    // Map key is table alias and xmeta rid
                    // Map value is list of SqlPathExpression contains xmeta rid column
                    ridAliasSqlPathExpressionsMap.put(fullRidColumnName, new ArrayList<SqlPathExpression>());
                }
                joinNode = ((JoinExpr)joinNode).getJoinList();
            }
        }
    }

    /**
     * Go through each SqlXXX object, check whether it contains a xmeta rid column.
     * If a SqlXXX object uses another column of an alias, the map key of that alias is removed.
     */
    private void populateRidAliasMapForJoinOpt(Map<String, List<SqlPathExpression>> ridAliasSqlPathExpressionsMap, Collection<SqlProjection> sqlProjection, SqlCondition sqlWhere,
            Collection<SqlPathExpression> sqlGroupByPaths, SqlCondition sqlHaving, Collection<SqlOrderByItem> sqlOrderByPaths) {

        List<SqlPathExpression> expressionList;
        Iterator<SqlProjection> projectIter = sqlProjection.iterator();
        while (projectIter.hasNext()) {
            SqlProjection project = projectIter.next();
            expressionList = project.getSqlPathExpressions();
            processRidAliasMapForJoinOpt(ridAliasSqlPathExpressionsMap, expressionList);
        }

        List<SqlPathExpression> whereSqlPathExprList;
        if (sqlWhere != null && !ridAliasSqlPathExpressionsMap.isEmpty()) {
            whereSqlPathExprList = sqlWhere.getSqlPathExpressions();
            processRidAliasMapForJoinOpt(ridAliasSqlPathExpressionsMap, whereSqlPathExprList);
        }

        if (sqlGroupByPaths != null && !ridAliasSqlPathExpressionsMap.isEmpty()) {
            Iterator<SqlPathExpression> it = sqlGroupByPaths.iterator();
            while (it.hasNext()) {
                SqlObject sqlExpr = it.next();
                expressionList = sqlExpr.getSqlPathExpressions();
                processRidAliasMapForJoinOpt(ridAliasSqlPathExpressionsMap, expressionList);
            }
        }

        if (sqlOrderByPaths != null && !ridAliasSqlPathExpressionsMap.isEmpty()) {
            Iterator<SqlOrderByItem> it = sqlOrderByPaths.iterator();
            while (it.hasNext()) {
                SqlObject sqlExpr = it.next();
                expressionList = sqlExpr.getSqlPathExpressions();
                processRidAliasMapForJoinOpt(ridAliasSqlPathExpressionsMap, expressionList);
            }
        }

        List<SqlPathExpression> sqlHavingSqlPathExprList;
        if (sqlHaving != null && !ridAliasSqlPathExpressionsMap.isEmpty()) {
            sqlHavingSqlPathExprList = sqlHaving.getSqlPathExpressions();
            processRidAliasMapForJoinOpt(ridAliasSqlPathExpressionsMap, sqlHavingSqlPathExprList);
        }
    }

    private Map<String, String> getReplacedKeysFroJoinOpt(Map<String, List<SqlPathExpression>> ridAliasSqlPathExpressionsMap, List<JoinNode> joins) {

        Map<String, String> replacedKeys = new HashMap<String, String>();

        for (int i = 0; i < joins.size(); i++) {
            JoinNode joinNode = joins.get(i);
            String firstAlias = joinNode.getFirstTableAlias();
            String ridColumnFullName = firstAlias + "." + xmetaRidColumnName_;
            ridAliasSqlPathExpressionsMap.remove(ridColumnFullName);
            
            if(ridAliasSqlPathExpressionsMap.isEmpty())
                break;

            while (joinNode instanceof JoinExpr) {
                String key2 = ((JoinExpr)joinNode).getKey2();
                String key1 = ((JoinExpr)joinNode).getKey1();
                removeNoRidEntry(ridAliasSqlPathExpressionsMap, replacedKeys, key1);
                removeNoRidEntry(ridAliasSqlPathExpressionsMap, replacedKeys, key2);

                if ( ridAliasSqlPathExpressionsMap.containsKey(key2)) {
                    if (!replacedKeys.containsKey(key2)) {
                        replacedKeys.put(key2, key1);
                    } else if (!replacedKeys.get(key2).equals(key1)) {
                        replacedKeys.remove(key2);
                        ridAliasSqlPathExpressionsMap.remove(key2);
                    }
                }
                joinNode = ((JoinExpr)joinNode).getJoinList();
            }
        }

        return replacedKeys;
    }

    private void processRidAliasMapForJoinOpt(Map<String, List<SqlPathExpression>> aliasRidMap, List<SqlPathExpression> sqlPathList){

        if (aliasRidMap.isEmpty())
            return;

        for (int i = 0; i < sqlPathList.size(); i++) {
            SqlPathExpression pathExpr = sqlPathList.get(i);
            String fullRidColumnName = pathExpr.getAlias() + "." + xmetaRidColumnName_;

            if (aliasRidMap.containsKey(fullRidColumnName)) {
                if (!pathExpr.getColumnName().equals(xmetaRidColumnName_)) {
                    aliasRidMap.remove(fullRidColumnName);
                }
                else {
                    List<SqlPathExpression> pathList = aliasRidMap.get(fullRidColumnName);
                    pathList.add(pathExpr);
                }
            }
        }
    }


    /** Removes the rid entry of the key's alias if the key is not that alias' rid column */
    private void removeNoRidEntry(Map<String, List<SqlPathExpression>> aliasRidMap, Map<String, String> replacedKeys, String key){

        int index = key.indexOf('.');
        String alias = key.substring(0, index);
        String ridNameAlias = alias + "." + xmetaRidColumnName_;
        if (!ridNameAlias.equals(key)) {
            if (aliasRidMap.containsKey(ridNameAlias)) {
                aliasRidMap.remove(ridNameAlias);
                if (replacedKeys.containsKey(ridNameAlias)) {
                    replacedKeys.remove(ridNameAlias);
                }
            }
        }
    }

    private List<String> removeJoinsForJoinOpt(Map<String, String> replacedKeys, List<JoinNode> joins) {

        List<String> notNullColumns = new ArrayList<String>();
        for (int i = 0; i < joins.size(); i++) {
            for (JoinNode joinNode = joins.get(i); joinNode instanceof JoinExpr;joinNode = ((JoinExpr)joinNode).getJoinList()) {
                String key2 = ((JoinExpr)joinNode).getKey2();
                String key1 = ((JoinExpr)joinNode).getKey1();

                if (replacedKeys.containsKey(key2) && replacedKeys.get(key2).equals(key1)) {
                    ((JoinExpr)joinNode).setKeys(null, null);
                    if (!((JoinExpr)joinNode).isOuter()) {
                        // if inner join, record column
                        notNullColumns.add(key1);
                    }
                    TableReference table = ((JoinExpr)joinNode).getTable();
                    if (table instanceof TableName) {
                        DbTableName tName = ((TableName)table).getTableName();
                        if (missViewEClasses_.containsKey(tName)) {
                            missViewEClasses_.remove(tName);
                        }
                    }
                } else if (replacedKeys.containsKey(key1)) {
                    ((JoinExpr)joinNode).setKeys(replacedKeys.get(key1), key2);
                }
            }
        }
        return notNullColumns;
    }


    private void checkTableViewName(IClassInfo cli, EClass eClass ) throws QueryException {

        DbTableName viewOrElseTableName = cli.getViewOrElseTableName();
        if (viewOrElseTableName == null) {
            String msg = "Can not find table/view for class " + eClass.getName() + " in package " + eClass.getEPackage().getNsURI();
            throw new QueryException(msg);
        } else {
            if (cli.getViewName() == null && cli.shouldHaveView()) {
                missViewEClasses_.put(viewOrElseTableName, eClass);
            }
        }
    }

    protected TranslatedPathInfo translateVarPathForRestrictTo(PathNode path, PathNode restrictByPath,
            boolean isLeftOuter, int last, String optAttrib, boolean restrictExactlyTo) throws QueryException, ORMappingException {
        ReferenceNode[] relPath = path.getRelationshipPath();
        String currentPath = path.getHead();
        TableInfo srcTI = fromEnv_.getTableInfo(currentPath);
        if (srcTI == null) {
            throw new QueryException("Unknown variable " + currentPath + " in path " + path.getExpression());
        }

        int srcScope = fromEnv_.getPathScope(currentPath);
        TableInfo tgtTI = srcTI;

        // skip first variable; reuse already translated prefixes in the same scope
        int i;
        for (i = 1; i < last; i++) {
            String refName = relPath[i].getExpression();
            String tgtPath = currentPath + "->" + refName;
            tgtTI = fromEnv_.getTableInfo(tgtPath);
            if (tgtTI == null) {
                break;
            }
            int tgtScope = fromEnv_.getPathScope(tgtPath);
            if (srcScope != tgtScope) {
                break;
            }
            currentPath = tgtPath;
            srcTI = tgtTI;
        }

        TranslatedPathInfo result = null;

        for ( ; i < last; i++) {
            boolean isLast = (i == last - 1);
            String refExpr = relPath[i].getExpression();
            currentPath = currentPath + "->" + refExpr;

            IClassInfo srcCli = srcTI.getClassInfo();
            ReferenceNode refNode = relPath[i];
            IClassInfo tgtCli = null;
            String srcJoinKeyColumn = null;
            IIntermediateTableInfo interTableInfo = null;
            String intermSourceKeyColumn = null;
            String intermTargetKeyColumn = null;
            String tgtKeyColumn = null;
            boolean leftOuterAndLast = isLeftOuter && isLast;

            if (!refNode.isInverse()) {
                IReferenceInfo refInfo = srcCli.getReferenceInfo(refNode.getRefName());
                if (refInfo == null) {
                    throw new QueryException("Reference " + refExpr
                        + " from path " + path.getExpression()+ " not found in OR Mapping.");
                }

                srcJoinKeyColumn = refInfo.getSourceJoinKeyColumn();
                tgtKeyColumn = refInfo.getTargetJoinKeyColumn();
                interTableInfo = refInfo.getIntermediateTableInfo();
                intermSourceKeyColumn = (interTableInfo != null ? interTableInfo.getSourceJoinKeyColumn() : null);
                intermTargetKeyColumn = (interTableInfo != null ? interTableInfo.getTargetJoinKeyColumn() : null);

				EClass eClass = getDerivedTypeFromTypedNode(restrictByPath);
                IClassInfo rstCli = mapping_.getClassInfo(eClass, restrictExactlyTo);

                if (rstCli == null) {
                    throw new QueryException("Target of " + refExpr
                        + " in path " + restrictByPath.getExpression() + " not found in OR Mapping.");
                }

				checkTableViewName(rstCli, eClass);
                String referencePath = ((IteratorNode)restrictByPath.getParent()).getLabel();
                TableInfo ti = fromEnv_.getTableInfo(referencePath);
                tgtTI = makeJoinForRestrictTo(srcTI, srcJoinKeyColumn, interTableInfo,
                    intermSourceKeyColumn, intermTargetKeyColumn, rstCli,
                    tgtKeyColumn, leftOuterAndLast, refNode.getType(), ti.getAlias());
                return new TranslatedPathInfo(tgtTI);
            } 
	            
            // inverse is weird: we get our reference column from the target table, not our own
            EClass eClass = getDerivedTypeFromTypedNode(refNode);
            tgtCli = mapping_.getClassInfoByName(eClass.getName(), eClass.getEPackage().getNsURI());

            if (tgtCli == null) {
                throw new QueryException("Target of " + refExpr
                    + " in path " + path.getExpression() + " not found in OR Mapping.");
            }

			checkTableViewName(tgtCli, eClass);

            IReferenceInfo refInfo = tgtCli.getReferenceInfo(refNode.getRefName());
            if (refInfo == null) {
                throw new QueryException("Reference " + refExpr
                    + " from path " + path.getExpression()+ " not found in OR Mapping.");
            }

            srcJoinKeyColumn = refInfo.getTargetJoinKeyColumn();
            tgtKeyColumn = refInfo.getSourceJoinKeyColumn();
            interTableInfo = refInfo.getIntermediateTableInfo();
            intermSourceKeyColumn = (interTableInfo != null ? interTableInfo.getTargetJoinKeyColumn() : null);
            intermTargetKeyColumn = (interTableInfo != null ? interTableInfo.getSourceJoinKeyColumn() : null);

            // Test for optimization: if foreign key and last attribute,
            // then just get result from srcTable column.
            boolean shortCircuit = false;
            if (isLast  &&  optAttrib != null  &&  interTableInfo == null) {
                IFeatureInfo attrInfo = tgtCli.getFeatureInfo(optAttrib);
                if (attrInfo != null) {
                    String tgtColName = attrInfo.getColumnName();
                    if (tgtKeyColumn.equals(tgtColName)) {
                        shortCircuit = true;
                        result = new TranslatedPathInfo(srcTI);
                        result.setTranslatedSqlColumnName(srcJoinKeyColumn);
                    }
                }
            }

            if (!shortCircuit) {
                tgtTI = makeJoin(srcTI, srcJoinKeyColumn, interTableInfo,
                    intermSourceKeyColumn, intermTargetKeyColumn, tgtCli,
                    tgtKeyColumn, leftOuterAndLast, refNode.getType());

                if (!path.isMany(i)) {
                    fromEnv_.putTableInfo(srcScope, currentPath, tgtTI);
                }
            }

            srcTI = tgtTI;
        }

        if (result == null) {
            result = new TranslatedPathInfo(tgtTI);
        }

        return result;
    }

    protected TableInfo makeJoinForRestrictTo(TableInfo srcTI, String srcJoinKeyColumn,
        IIntermediateTableInfo interTableInfo, String intermSourceKeyColumn,
        String intermTargetKeyColumn, IClassInfo tgtCli, String tgtKeyColumn,
        boolean leftOuterAndLast, EClassifier type, String targetAlias)  {

        String srcAlias = srcTI.getAlias();
        JoinContainer joinContainer = srcTI.getJoinContainer();
        String srcOrIntermAlias = srcAlias;
        String srcOrIntermJoinKeyColumn = srcJoinKeyColumn;
        if (interTableInfo != null) {
            String intermAlias = aliasGenerator_.next();
            String srcKey = srcAlias + "." + srcJoinKeyColumn;
            String intermKey = intermAlias + "." + intermSourceKeyColumn;
            TableName joinTableInfo = new TableName(intermAlias, interTableInfo);
            joinContainer.addJoin(joinTableInfo, srcKey, intermKey, leftOuterAndLast);
            srcOrIntermAlias = intermAlias;
            srcOrIntermJoinKeyColumn = intermTargetKeyColumn;
        }
        String tgtAlias = targetAlias;
        String srcOrIntermKey = srcOrIntermAlias + "." + srcOrIntermJoinKeyColumn;
        String tgtKey = tgtAlias + "." + tgtKeyColumn;
        TableName joinTableInfo = new TableName(tgtAlias, tgtCli);
        joinContainer.addJoin(joinTableInfo, srcOrIntermKey, tgtKey, leftOuterAndLast);
        TableInfo tgtTI = new TableInfo(tgtAlias, tgtCli, joinContainer, (EClass)type);
        return tgtTI;
    }
    
    private SqlExpression translateCaseExpression(ExpressionNode node, byte clauseType) throws QueryException, ORMappingException {
        SqlExpression result;
        // Conditions and values may be paths, functions, criteria or literals;
        // literals are cast to the string data type.
        String length = "(255)";
        String dataType = sqlFactory_.getStringDataType();

        CaseExpressionNode cen = (CaseExpressionNode)node;
        SqlExpression expNode = null;
        if(cen.getExpressionNode() != null) {
            expNode = translateExpressionNode(cen.getExpressionNode(), clauseType);
        }
        Iterator conIter = cen.getConditions().iterator();
        List conditions = new ArrayList();
        Object condArg = null;
        while (conIter.hasNext()) {
            Object item = conIter.next();
            if (item instanceof LiteralNode) {
                condArg = translateLiteralNode((LiteralNode)item);
                condArg = new SqlCastFunction((SqlExpression)condArg, dataType + length);
            }
            if (item instanceof ExpressionNode) {
                condArg = translateExpressionNode((ExpressionNode)item, clauseType);
            }
            if (item instanceof CriteriaNode) {
                condArg = translateCriteriaNode((CriteriaNode)item, clauseType);
            }
            conditions.add(condArg);
        }
        Iterator valueIter = cen.getValues().iterator();
        List values = new ArrayList();
        while(valueIter.hasNext()) {
            Object item = valueIter.next();
            if (item instanceof LiteralNode) {
                SqlExpression arg = translateLiteralNode((LiteralNode)item);
                SqlCastFunction scf = new SqlCastFunction(arg, dataType + length);
                values.add(scf);
            }
            if (item instanceof ExpressionNode) {
                SqlExpression arg = translateExpressionNode((ExpressionNode)item, clauseType);
                values.add(arg);
            }
        }
        SqlExpression elseExpr = null;
        Object elseObj = cen.getElseNode();
        if( elseObj instanceof ExpressionNode) {
            elseExpr = translateExpressionNode((ExpressionNode)elseObj, clauseType);
        } else
        if( elseObj instanceof LiteralNode) {
            SqlExpression elseLitExpr = translateLiteralNode((LiteralNode)elseObj);
            elseExpr = new SqlCastFunction(elseLitExpr, dataType + length);
        }
        
        result = sqlFactory_.createSqlCaseExpression(expNode, conditions, values, elseExpr);
        return result;
    }
	
	public boolean isRetrieveBigIntAsTimestamp() {
		return retrieveBigIntAsTimestamp_;
	}

	public void setRetrieveBigIntAsTimestamp(boolean retrieveBigIntAsTimestamp) {
		this.retrieveBigIntAsTimestamp_ = retrieveBigIntAsTimestamp;
	}
	
	protected boolean hasRestrictToNode() throws QueryException {
        Iterator<IteratorNode> iter = graph_.getIteratorNodeIterator();
        while (iter.hasNext()) {
            IteratorNode fromNode = iter.next();
            RestrictToNode resNode = fromNode.getRestrictToNode();
            if (resNode != null) {
                return true;
            }
        }
        return false;
    }

    public boolean isLiteralOnly() {
        return literalOnly_;
    }

    public void setLiteralOnly(boolean literalOnly) {
        this.literalOnly_ = literalOnly;
    }
}
