/*
 * Wraps one select-list expression as a result column, making itself that expression's parent and
 * passing expression text, type and kind checks through to it. The column label is either given to
 * the constructor or derived and cached the first time getLabel is called.
 */
package com.ibm.xmeta.query.impl.graph;

import com.ibm.xmeta.query.QueryException;

import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EcorePackage;

public class ProjectionNode extends TypedNode
{
  private String label_ = null;
  private ExpressionNode expr_ = null;

  public ProjectionNode(ExpressionNode node)
  {
    expr_ = node;
    expr_.setParent(this);
  }

  public ProjectionNode(ExpressionNode node, String label)
  {
    expr_ = node;
    expr_.setParent(this);
    label_ = label;
  }
  @Override
  public String getExpression()
  {
    return expr_.getExpression();
  }
  @Override
  public EClassifier getType()
  {
    return expr_.getType();
  }

  public boolean isFunction()
  {
     return expr_.isFunction();
  }

  public boolean isPath()
  {
     return expr_.isPath();
  }


  public boolean isAggregation()
  {
     return expr_.isAggregation();
  }

  @Override
  public boolean hasAggregation()
  {
     return expr_.hasAggregation();
  }


  @Override
  public void typeCheck() throws QueryException
  {
    // The inner expression is checked first, so its type is resolved before being copied into
    // type_ and tested for Boolean.
    expr_.typeCheck();
    type_ = expr_.getType();

    // Boolean functions are disallowed in the projection.
    if(expr_.isFunction() && type_ == EcorePackage.eINSTANCE.getEBoolean())
    {
      throw new QueryException("Boolean functions not allowed in the projection.");
    }
  }

  public ExpressionNode getExpressionNode()
  {
    return expr_;
  }

  public String getLabel()
  {
    // An explicit label wins. Otherwise the label comes from the path's attribute, the aggregator
    // name or the function name, and is cached in label_. Any other expression kind leaves it
    // null. The casts rely on isPath meaning a PathNode and isAggregation meaning an
    // AggregationNode.
    if(label_ != null) return label_;

    if(isPath())
    {
      label_ = ((PathNode)expr_).getAttributeAccessed();
    }
    else if(isAggregation())
    {
      label_ = ((AggregationNode)expr_).getAggregatorName();
    }
    else if(expr_ instanceof FunctionNode)
    {
      label_ = ((FunctionNode)expr_).getFunctionName();
    }

    return label_;
  }
}
