/*
 * Wraps a nested query graph as a typed operand, such as the right side of a comparison. Type
 * checking runs the subquery in the parent's default package and adopts the type of its single
 * report column as this node's type.
 */
package com.ibm.xmeta.query.impl.graph;

import com.ibm.xmeta.query.QueryException;

import java.util.List;

import org.eclipse.emf.ecore.EClassifier;

public class ValueSubqueryNode extends TypedNode
{
	private QueryGraph subquery_ = null;

	
	@Override
	public String getExpression()
	{
		return subquery_.toString();
	}

	/**
	 * The parent must be set before this runs, since its default package is passed on; lazy-result
	 * subqueries and rows with zero or several columns are rejected.
	 */
	@Override
	public void typeCheck() throws QueryException
	{
		subquery_.setPackage(getParent().getDefaultPackage());
		subquery_.typeCheck();
		if(subquery_.isLazyResultRetrieval())
		{
			throw new QueryException("Non report sub-queries not supported in this context: "
                    + subquery_);
		}
		List<EClassifier> reportRowTypes = subquery_.getType();
		if(reportRowTypes.size() != 1)
		{
			throw new QueryException("Report sub-query with more than one column in result row is invalid in this context: "
                    + subquery_);
		}
		type_ = reportRowTypes.get(0);
	}

	/**
	 * Makes this node the subquery's parent, so the subquery is owned by exactly this operand.
	 */
	public ValueSubqueryNode(QueryGraph subquery)
	{
		subquery_ = subquery;
		subquery_.setParent(this);
	}

	public QueryGraph getSubQuery()
	{
		return subquery_;
	}
}
