/*
 * Leaf criterion that wraps a subquery graph, with the boolean argument setting the negation. It
 * renders as " exists " or " not exists " followed by the subquery's text.
 */
package com.ibm.xmeta.query.impl.graph;

import com.ibm.xmeta.query.QueryException;

public class ExistsCriteria extends SelectionCriteria {

	private QueryGraph subQuery_ = null;
	
	public ExistsCriteria(QueryGraph subQuery, boolean b) {
		subQuery_ = subQuery;
		negated_ = b;
	}

	@Override
	public int getType() {
		return EXISTS_CRITERIA;
	}

	@Override
	public String getExpression() {
		return getClauseText() + subQuery_.getExpression();
	}
	
	/**
	 * The package and parent link must be set before the subquery is type-checked, so that its
	 * inherited lookups resolve through the enclosing graph.
	 */
	@Override
	public void typeCheck() throws QueryException {
		subQuery_.setPackage(getDefaultPackage());
		subQuery_.setParent(getQueryGraph());
		subQuery_.typeCheck();
	}
	
	public String getClauseText() {
		// TODO localize
		if (negated_)
			return " not exists ";
		return " exists ";
	}

	@Override
	public boolean isExistsCriteria() {
		return true;
	}

	public QueryGraph getSubQuery() {
		return subQuery_;
	}

}
