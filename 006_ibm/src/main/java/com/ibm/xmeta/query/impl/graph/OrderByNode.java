/*
 * Holds one sort key and its direction. It checks that the key is a path or one of a few allowed
 * functions, and resolves a path that names a projection alias to that projection's expression.
 */
package com.ibm.xmeta.query.impl.graph;

import com.ibm.xmeta.query.QueryException;

public class OrderByNode extends AbstractNode
{
	private TypedNode expr_ = null;
	private boolean descending_ = false;

	/**
	 * @param expr
	 * @param descending
	 */
	public OrderByNode(final TypedNode expr, final boolean descending)
	{
		expr_ = expr;
		expr_.setParent(this);
		descending_ = descending;
	}

	@Override
	public String getExpression()
	{
		// Direction precedes the key, so a descending sort over p.name gives "order by desc
		// p.name".
		return "order by " + (isAscending() ? "asc " : "desc ") + expr_.getExpression();
	}

	public boolean isAscending()
	{
		return !descending_;
	}

	public PathNode getPath() throws QueryException
	{
		if (expr_ instanceof PathNode)
		{
			final PathNode path = (PathNode) expr_;
			// A path headed by a projection alias is replaced by that projection's path; an alias
			// of a non-path projection cannot be sorted as a path.
			final ProjectionNode pn = path.getAliasedNode();
			if (pn != null)
			{
				if (pn.isPath())
					return (PathNode) pn.getExpressionNode();
				else
					throw new QueryException("Unable to perform order by over a non-path expression: "
							+ pn.getExpression());
			}

			return path;
		}
		else
			throw new QueryException("Unable to perform order by over a non-path expression");
	}

	public TypedNode getOrderByExpr()
	{
		// Unlike getPath, this resolves an alias to any projection expression and never throws.
		if (expr_ instanceof PathNode)
		{
			final PathNode path = (PathNode) expr_;
			final ProjectionNode pn = path.getAliasedNode();
			if (pn != null)
				return pn.getExpressionNode();
		}
		return expr_;
	}

	@Override
	public void typeCheck() throws QueryException
	{
		expr_.typeCheck();

		if (expr_ instanceof PathNode)
		{
			return;
		}
		else if (expr_ instanceof FunctionNode)
		{
			final FunctionNode fn = (FunctionNode) expr_;
			// Only these five functions pass; any other function is refused.
			switch (fn.getFunction())
			{
			case UPPER:
			case LOWER:
			case LENGTH:
			case RID:
			case INDEX:
				// Valid functions
				break;
			default:
				// Invalid functions
				throw new QueryException("Function not supported in order by: " + expr_.getExpression());

			}
		}
		else
			throw new QueryException("Invalid expression in order by: " + expr_.getExpression());
	}

	public boolean hasAggregation() throws QueryException
	{
		// Uses the alias-resolved expression, so an alias of an aggregate projection reports the
		// projection's aggregation.
		return getOrderByExpr().hasAggregation();
	}

}
