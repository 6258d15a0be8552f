/*
 * Leaf criterion that wraps a function call, which must type as EBoolean, and renders negation as
 * a "not " prefix. The constructor and clone both point the function node's parent at this
 * criterion, so its lookups pass through the criterion that holds it.
 */
package com.ibm.xmeta.query.impl.graph;

import com.ibm.xmeta.query.QueryException;

import org.eclipse.emf.ecore.EcorePackage;

public class FunctionCriteria extends SelectionCriteria {

	private FunctionNode funcNode_ = null;

	public FunctionCriteria(FunctionNode funcNode) {
		funcNode_ = funcNode;
		funcNode_.setParent(this);
	}

	@Override
	public int getType() {
		return FUNCTION_CRITERIA;
	}

	@Override
	public String getExpression() {
		return ( negated_ ? "not " : "" ) + funcNode_.getExpression();
	}

	@Override
	public void typeCheck() throws QueryException {
		funcNode_.typeCheck();
		// An identity comparison against the EBoolean singleton from EcorePackage.
		if (funcNode_.getType() != EcorePackage.eINSTANCE.getEBoolean()) {
			throw new QueryException("Invalid type for function used as a criteria (expected boolean).");
		}
	}

	@Override
	public boolean isFunctionCriteria() {
		return true;
	}

	public FunctionNode getFuncNode() {
		return funcNode_;
	}

	/**
	 * CriteriaNode stores only clones, so the function node is reparented to the returned copy so
	 * that its upward lookups go through the stored criterion.
	 */
	@Override
	public Object clone() {
		Object result = super.clone();
		funcNode_.setParent((IQueryNode) result);
		return result;
	}
}
