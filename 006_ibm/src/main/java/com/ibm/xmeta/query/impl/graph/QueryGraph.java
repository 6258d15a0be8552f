package com.ibm.xmeta.query.impl.graph;

import com.ibm.xmeta.emf.registry.IPackageResolver;
import com.ibm.xmeta.query.QueryException;
import com.ibm.xmeta.query.QueryParameter;
import com.ibm.xmeta.query.XMetaConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;

/**
 * Root of one parsed select statement. A nested subquery is also a QueryGraph; it has a parent,
 * and it falls back to enclosing graphs for identifier lookup and the package resolver.
 */
public class QueryGraph extends AbstractNode
{

  //--------------------------------------------------------------------------
  // Encapsulated members.
  //--------------------------------------------------------------------------
 
  // Default package used when no package name is specified.
  private EPackage  package_ = null;
  // Set to true if the select statement contains 'distinct'.
  private boolean distinctFlag_ = false;

  // List of projection nodes (select list). Each expression in the select
  // list (comma separated) is represented by one projection node.
  private List<ProjectionNode>  projectionNodeList_ = new ArrayList<ProjectionNode>();
  // List of iterator nodes (expressions following from). Each one is one.
  // iterator over a node. A query may have multiple iterator nodes
  // connected together via xjoins.  The default is that two iterators
  // are implicitly joined if they are a parent-child relation. Their
  // may be additional join conditions in the from expression. These
  // will be found in the criteria node.
  private List<IteratorNode>  iteratorNodeList_  = new ArrayList<IteratorNode>();

  // The AST for the query where expression.
  private CriteriaNode criteriaNode_  = null;

  // The list of all attributes to order this query.
  private List<OrderByNode> orderByNodeList_  = new ArrayList<OrderByNode>();

  // The list of all attribute paths by which to group this query.
  private List<PathNode>  groupByPathList_ = new ArrayList<PathNode>();
  
  // The AST of the HAVING clause
  private CriteriaNode havingCriteria_ = null;
  //--------------------------------------------------------------------------
  // Members related to support for type checking.
  //--------------------------------------------------------------------------
  // The types of each projection node.
  private List<EClassifier> type_ = null;
  // Column names
  private List<String> names_ = null;
  /**
   * Maps a column alias to its projection. A later projection with the same alias replaces the
   * earlier one.
   */
  private Map<String, ProjectionNode> columnAliasMap_ = null;

  //--------------------------------------------------------------------------
  //  Package registry to resolve packages.
  //--------------------------------------------------------------------------
  
  private IPackageResolver packageRegistry_ = null;

  // These are indexed by the parameter name. Each value is a list of
  // ParameterNodes that have the same name as each other. A parameter node
  // itself may be used in more than one place in the query either within
  // the iterator filters or third tier filters. Therefore it may have an
  // arbitrary number of parents.
  private Map<String, List<ParameterNode>>  parameterMap_ = new HashMap<String, List<ParameterNode>>();

  // We flatten iteration parameters to reduce them to a conjunctive list.
  // As such they are then conjoined with the where clause and any other
  // ordinary parameters.
  private CriteriaNode iterParamCriteria_ = null;

  // This flag is set to indicate that we should only retrieve
  // the RIDs of the resulting objects.
  private boolean lazyResultRetrieval_ = false;

  // This is the path that identifies the result object.
  // it is typically the rid of the only projection path specified in the
  // query.
  private PathNode lazyResultPath_ = null;
  private boolean hasAggregation_;

  //--------------------------------------------------------------------------
  // Constructs an empty QueryGraph.
  //--------------------------------------------------------------------------
  public QueryGraph(EPackage thePackage, IPackageResolver packageRegistry)
  {
    package_ = thePackage;
    packageRegistry_ = packageRegistry;
    names_ = new ArrayList<String>();  
    columnAliasMap_ = new HashMap<String, ProjectionNode>();
  }

  public List<EClassifier> getType()
  {
    return type_;
  }

  public List<String> getResultColumnNames()
  {
    return names_;
  }

  /**
   * The column name is taken from the node's label when it is added, so names_ stays parallel to
   * projectionNodeList_.
   */
  public void addProjectionNode(ProjectionNode node)
  {
    node.setParent(this);
    projectionNodeList_.add(node);
    names_.add(node.getLabel());
  }

  /**
   * The label only registers an alias in columnAliasMap_. The column name in names_ still comes
   * from node.getLabel(), and a null label registers nothing.
   */
  public void addProjectionNode(ProjectionNode node, String label)
  {
    node.setParent(this);
    projectionNodeList_.add(node);
    names_.add(node.getLabel());
    if(label != null)
    {
      columnAliasMap_.put(label, node);
    }
  }
  
  /**
   * Each new iterator is chained to the one added just before it; the first one has no previous
   * node.
   */
  public void addIteratorNode(IteratorNode node)
  {
    node.setParent(this);
    if(!iteratorNodeList_.isEmpty())
    {
      node.setPrevious(iteratorNodeList_.get(iteratorNodeList_.size() - 1));
    }
    iteratorNodeList_.add(node);
  }

  public void setCriteriaNode(CriteriaNode node)
  {
    node.setParent(this);
    criteriaNode_ = node;

  }

  public CriteriaNode getHavingCriteria()
  {
    return havingCriteria_; 
  }
  public CriteriaNode getCriteriaNode()
  {
    return criteriaNode_;
  }
  
  /**
   * Iterators are checked first because identifiers elsewhere in the query are resolved through
   * the last iterator by getTypeOf. hasAggregation_ is only set here, and only from false to true.
   */
  @Override
public void typeCheck() throws QueryException
  {
    for(IteratorNode fromNode : iteratorNodeList_)
    {
      fromNode.typeCheck();
    }

    // Compile a list of the external types for the projection nodes.

    type_ = new ArrayList<EClassifier>(projectionNodeList_.size());
    for(ProjectionNode projNode : projectionNodeList_)
    {
      projNode.typeCheck();
      type_.add(projNode.getType());
      if(projNode.hasAggregation())
        hasAggregation_ = true;
    }


    // Here we check to see if the query is (or can be reduced to) an
    // object existence query. If it is, then we can only reduce the lazy
    // data retrieval if it is the main statement. If it is a subquery, then
    // we need to load the result into memory. On the other hand, if its
    // the main query, then it can be lazy.
    boolean isObjectQuery = (type_.size() == 1) && type_.get(0).eClass().getName().equals("EClass");  //$NON-NLS-1$

    // A single projection of EClass type is always rewritten to rid(path). Only a top-level query
    // switches to lazy retrieval; a subquery keeps the rewritten projection but loads its result.
    if(isObjectQuery)
    {
      PathNode pathExpr = convertObjectProjectionToRid();  
      if(!hasParent())
      {
        lazyResultPath_ = pathExpr;
        lazyResultRetrieval_ = true;
      }
    }

    // The iterator parameter criteria is folded into the where clause before the where clause is
    // type checked, so it is checked together with it.
    addCriteria(iterParamCriteria_);


    if(criteriaNode_ != null)
    {
      criteriaNode_.typeCheck();
      // Aggregates are rejected in the where clause but accepted in having, where they mark the
      // query as aggregating.
      if(criteriaNode_.hasAggregate())
      {
        throw new QueryException("Aggregate not allowed as argument to a comparison. They may occur only in select lists, group by, and order by."); //$NON-NLS-1$
      }
    }

    if(havingCriteria_ != null)
    {
      havingCriteria_.typeCheck();
      if(havingCriteria_.hasAggregate())
      {
        hasAggregation_ = true;
      }
    }
    
    for(OrderByNode orderByNode : orderByNodeList_)
    {
      orderByNode.typeCheck();
      if(orderByNode.hasAggregation())
        hasAggregation_ = true;
    }

    for(PathNode pathNode : groupByPathList_)
    {
      pathNode.typeCheck();
    }
  }

  /**
   * A null node is ignored. With no where clause, the node becomes the where clause and is
   * reparented to this graph; otherwise it is ANDed into the existing where clause.
   */
  private void addCriteria(CriteriaNode node)
  {
    // This is only called when we do type checking.
    // Because the iterator parameter criteria is specified as a list.
    // This list is conjoined with an AND operator folding into the
    // where clause if any.
    if(node != null)
    {
      if(criteriaNode_ != null)
      {
        criteriaNode_.addAndCriteria(node);
      }
      else
      {
        criteriaNode_ = node;
        node.setParent(this);
      }
    }    
  }

  public Iterator<IteratorNode> getIteratorNodeIterator()
  {
    return iteratorNodeList_.iterator();
  }

  public Iterator<ProjectionNode> getProjectionNodeIterator()
  {
    return projectionNodeList_.iterator();
  }

  public Iterator<OrderByNode> getOrderByNodeIterator()
  {
    return orderByNodeList_.iterator();
  }

  public Iterator<PathNode> getGroupByPathIterator()
  {
    return groupByPathList_.iterator();
  }

  @Override
  public EPackage getDefaultPackage()
  {
    return package_;
  }

  public void setDistinct(boolean distinctFlag)
  {
    distinctFlag_ = distinctFlag;
  }
  
  public void setHaving( CriteriaNode node)
  {
    node.setParent(this);
    havingCriteria_ = node;
  }
  /**
   * Rebuilds the query text. Clauses are emitted in the order select, from, where, order by, group
   * by, having. restrictTo is printed only for iterators that are not over a class extent.
   */
  @Override
  public String getExpression()
  {
    StringBuilder sb = new StringBuilder("select "); //$NON-NLS-1$

    if(distinctFlag_)
    {
      sb.append("distinct "); //$NON-NLS-1$
    }

    boolean first = true;
    for(ProjectionNode node : projectionNodeList_)
    {
      if(!first) sb.append(", "); //$NON-NLS-1$
      first = false;
      sb.append(node.getExpression());
    }

    sb.append(" from "); //$NON-NLS-1$
    first = true;
    for(IteratorNode fromNode : iteratorNodeList_)
    {
      if(!first) sb.append(", "); //$NON-NLS-1$
      sb.append(fromNode.getExpression());

      PathNode node = fromNode.getPath();
      if(!node.isToClassExtent() && fromNode.getRestrictToNode() != null)
      {
    	  RestrictToNode rtn = fromNode.getRestrictToNode();
    	  if(rtn.isRestrictExactlyTo())
    	       {
    		    sb.append(" restrictExactlyTo "); 
                sb.append(rtn.getPath().getExpression());
    	       }
    	  else
    	       {
    		   sb.append(" restrictTo "); 
               sb.append(rtn.getPath().getExpression());
    	       }
      }

      first = false;
    }

    if(hasCriteriaNode())
    {
      sb.append(" where "); //$NON-NLS-1$
      sb.append(criteriaNode_.getExpression());
    }

    if(hasOrderByNode())
    {
      first = true;
      sb.append(" order by "); //$NON-NLS-1$
      for(OrderByNode node : orderByNodeList_)
      {
        if(!first) sb.append(", "); //$NON-NLS-1$
        first = false;
        sb.append(node.getExpression());
      }
    }
    
    if(hasGroupByPath())
    {   
    	   first = true;
           sb.append(" group by "); //$NON-NLS-1$
           for(PathNode pathNode : groupByPathList_)
           {
               if(!first) sb.append(", "); //$NON-NLS-1$
               first = false;
               sb.append(pathNode.getExpression());
           }
    }
    
    if(hasHavingCriteria())
    {
    	sb.append(" having "); //$NON-NLS-1$
        sb.append(havingCriteria_.getExpression());
    }

    return sb.toString();
  }

  public EPackage getPackage()
  {
    return package_;
  }

  /**
   * Uses this graph's own resolver when it has one. Otherwise a nested graph asks the root graph,
   * and a top-level graph without one returns null.
   */
  public IPackageResolver getPackageResolver()
  {
    IPackageResolver result = null;
    if(packageRegistry_ != null)
    {
      result = packageRegistry_;
    }
    else if(hasParent())
    {
      result = getRootQueryGraph().getPackageResolver();
    }
    return result;
  }


  public void setPackage(EPackage thePackage)
  {
    package_ = thePackage;
  }

  public boolean isDistinct()
  {
    return distinctFlag_;
  }

  @Override
public EClassifier getTypeOf(String id) throws QueryException
  {
    // Only the last iterator is asked. The list must not be empty, or get() throws
    // IndexOutOfBoundsException.
    EClassifier result = iteratorNodeList_.get(iteratorNodeList_.size() - 1).getTypeOf(id);

    // Even if the Id isn't found in the iterator map,  it may be at a higher
    // level in the query graph.  For example, we may have
    //
    // Select Service.selectBy('foo') In (
    //    Select b From BusinessService b Where
    //    b.BusinessServiceId = s.businessServiceId
    //    ) as Service From BusinessService s
    //
    // The inner query iterates on BusinessService b
    //
    if(result == null && hasParent())
    {
      result = parent_.getTypeOf(id);
    }
    return result;
  }

  public void addOrderByNode(OrderByNode node)
  {
    node.setParent(this);
    orderByNodeList_.add(node);
  }

  public void addGroupByPath(PathNode node)
  {
    node.setParent(this);
    groupByPathList_.add(node);
  }

  public boolean hasCriteriaNode()
  {
    return criteriaNode_!= null;
  }
  
  public boolean hasHavingCriteria()
  {
    return havingCriteria_!= null;
  }
  public boolean hasOrderByNode()
  {
    return !orderByNodeList_.isEmpty();
  }

  public boolean hasGroupByPath()
  {
    return !groupByPathList_.isEmpty();
  }

  @Override
public boolean isQueryGraph()
  {
    return true;
  }

  public Map<String, List<ParameterNode>> getParameterMap()
  {
    return parameterMap_;
  }
  public List<String> getParameterNames()
  {
    return new ArrayList<String>(parameterMap_.keySet());
  }
  /**
   * The first node of each list stands for the whole list. bindParameter binds every node with the
   * name, so they share one bound state.
   */
  public List<String> getUnboundParameterNames()
  {
    List<String> result = new ArrayList<String>();
    for(Map.Entry<String, List<ParameterNode>> entry : parameterMap_.entrySet())
    {
      String paramName = entry.getKey();
      ParameterNode paramNode = entry.getValue().get(0);
      if(!paramNode.isBound())
      {
        result.add(paramName);
      }
    }
    return result;
  }

  /**
   * An unknown name throws. Every node sharing the name receives the same value.
   */
  public void bindParameter(String paramName, Object paramValue) throws QueryException
  {
    List<ParameterNode> nodes = parameterMap_.get(paramName);
    if(nodes == null)
    {
      throw new QueryException("Invalid parameter name: " + paramName + " in call to bind."); //$NON-NLS-1$ //$NON-NLS-2$
    }
    for(ParameterNode paramNode : nodes)
    {
      paramNode.bind(paramValue);
    }
  }

  public boolean hasUnboundParameter()
  {
    for(List<ParameterNode> nodes : parameterMap_.values())
    {
      ParameterNode paramNode = nodes.get(0);
      if(!paramNode.isBound())
      {
        return true;
      }
    }
    return false;
  }

  public boolean hasParameter()
  {
    return !getParameterNames().isEmpty();
  }

  @Override
public String toString()
  {
    // Nested queries are wrapped in parentheses, so they can be embedded in the enclosing query's
    // text.
    if(!hasParent())
    {
      return getExpression();
    }
    return "( " + getExpression() + " )";  //$NON-NLS-1$//$NON-NLS-2$
  }

  /**
   * A name maps to a list of nodes. contains() keeps the same node from being added twice under
   * one name.
   */
  public void addToParameterMap(ParameterNode node)
  {
    List<ParameterNode> nodes = parameterMap_.get(node.getName());
    if(nodes == null)
    {
      nodes = new ArrayList<ParameterNode>();
      nodes.add(node);
      parameterMap_.put(node.getName(), nodes);
    }
    // The same parameter may be referenced more than once so don't add
    // if already there. This can happen when we have an EXISTS() function
    // inside a CORRELATED NESTED subquery.
    else if(!nodes.contains(node))
    {
      nodes.add(node);
    }
  }

  /**
   * Based on the first iterator; the cast requires its path type to be an EClass.
   */
  public EClass getSourceClass() 
  {
     return (EClass)iteratorNodeList_.get(0).getPath().getType();

  }

  @Override
  public PathNode getMasterForPath(PathNode node)
  {
    // When the master path is found locally, the node keeps the local-class flag of that path.
    // When it is found only in an enclosing query, the node is marked as not from the local class.
    PathNode result = iteratorNodeList_.get(iteratorNodeList_.size() - 1)
        .getMasterForPath(node);

    if(result != null)
    {
      node.setFromLocalClass(result.isFromLocalClass());
    }

    if(result == null && hasParent())
    {
      result = parent_.getMasterForPath(node);
      if(result != null)
      {
        node.setFromLocalClass(false);
      }
    }
    return result;
  }

  public void setIterParamCriteria(CriteriaNode iterParamCriteria)
  {
    iterParamCriteria_ = iterParamCriteria;
  }
  
  public CriteriaNode getIterParamCriteria()
  {
    return iterParamCriteria_;
  }

  /**
   * Only the first iterator is checked, and at least one iterator must exist.
   */
  public boolean hasQueryResultIterator()
  {
      return iteratorNodeList_.get(0).getQueryResultParam() != null;
  }
  
  /**
   * Replaces the single object projection with rid() over a copy of its path. names_ and aliases
   * are cleared, so an alias given to the original column no longer resolves. The cast requires
   * the projected expression to be a PathNode. The copied path is returned for use as the lazy
   * result path.
   */
  private PathNode convertObjectProjectionToRid() throws QueryException
  {
    FunctionNode funcNode = new FunctionNode(XMetaConstants.Function.RID);
    List<PathNode> args = new ArrayList<PathNode>(1);
    PathNode projectionPath = (PathNode)projectionNodeList_.get(0).getExpressionNode();
    PathNode pathExpr = new PathNode(projectionPath);
    args.add(pathExpr);
    funcNode.setArguments(args);
    projectionNodeList_.clear();
    names_.clear();
    columnAliasMap_.clear();
    ProjectionNode projNode = new ProjectionNode(funcNode);
    addProjectionNode(projNode);
    projNode.typeCheck();
    return pathExpr;
  }

  /**
   * True only without group by and when the first projection is itself an aggregation. At least
   * one projection must exist.
   */
  public boolean isAggregation()
  {
    return !hasGroupByPath() &&
            projectionNodeList_.get(0).getExpressionNode().isAggregation();
  }

  public boolean isLazyResultRetrieval()
  {
    return lazyResultRetrieval_;
  }

  /**
   * A bound null value and an unbound parameter both produce a QueryParameter with no value. A
   * non-null value is passed as its toString() text.
   */
  public List<QueryParameter> getInputParameters()
  {
    List<QueryParameter> result = new ArrayList<QueryParameter>(parameterMap_.size());

    for(Map.Entry<String, List<ParameterNode>> entry : parameterMap_.entrySet())
    {
      String paramName = entry.getKey();
      ParameterNode paramNode = entry.getValue().get(0);
      QueryParameter param = new QueryParameter();
      param.setName(paramName);
      if (paramNode.isBound()) 
      {
        if(paramNode.getValue().getValue() != null)
        {
          param.setValue(paramNode.getValue().toString());
        }
        else
        {
          param.setValue(null);
        }
      }
      result.add(param);
    }
    return result;
  }

  public PathNode getLazyResultPath()
  {
    return lazyResultPath_;
  }

  public Map<String, ProjectionNode> getColumnAliasMap()
  {
    return columnAliasMap_;
  }

  /**
   * Zero-based positions of rid() columns. For example, "select a, rid(b), rid(c)" gives [1, 2].
   */
  public List<Integer> getRidColumns()
  {
    List<Integer> result = new ArrayList<Integer>();
    int count = 0;
    for(ProjectionNode projNode : projectionNodeList_)
    {
      if(projNode.isFunction())
      {
        FunctionNode function = (FunctionNode)projNode.getExpressionNode();
        if(function.getFunction() == XMetaConstants.Function.RID)
        {
          result.add(count);
        }
      }
      ++count;
    }
    return result;
  }

  public int getProjectionSize()
  {
    return projectionNodeList_.size();
  }

 /**
  * Meaningful only after typeCheck has run.
  */
 public boolean hasAggregation()
 {
   return hasAggregation_;
 }
}
