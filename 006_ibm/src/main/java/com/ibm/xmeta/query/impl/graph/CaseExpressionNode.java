/*
 * Models a CASE expression: an optional operand expression, parallel lists of WHEN conditions and
 * THEN values matched by index, and an optional ELSE value. setWhenCondition appends each
 * condition together with its value, which keeps the two lists the same length for getExpression
 * and typeCheck. A condition may be a TypedNode or a CriteriaNode. typeCheck checks every part in
 * order, then sets the result type from the operand's path attribute, or EString when there is no
 * path.
 */
package com.ibm.xmeta.query.impl.graph;

import com.ibm.xmeta.query.QueryException;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.emf.ecore.EcorePackage;

public class CaseExpressionNode extends ExpressionNode {

	protected PathNode node_ = null;

	protected ExpressionNode expNode_ = null;
	
	protected ArrayList conditions_ = new ArrayList();
	protected ArrayList values_ = new ArrayList();
	protected ArrayList comparator_ = new ArrayList();
	protected TypedNode elseNode_ = null;
	
	/**
	 * Only the operand's path is reparented to this node; the operand expression itself keeps its
	 * existing parent.
	 */
	public CaseExpressionNode(ExpressionNode en) {
		if (en != null) {
			expNode_ = en;
			node_ = en.getPath();
			if (node_ != null) {
				node_.setParent(this);		
			}
		}
	}

	@Override
	public PathNode getPath() {
		return node_;
	}

	@Override
	public boolean hasAggregation() {
		return false;
	}

	@Override
	public String getExpression() {
		// Text is "CASE ", the operand if present, then " WHEN cond THEN value" for each branch in
		// insertion order, then " ELSE value" when an else value is set, and finally " END".
		StringBuilder expr = new StringBuilder("CASE " + ( (expNode_ != null) ? (expNode_.getExpression() + " ") : "" ));
		for (int i = 0; i < conditions_.size(); i++) {
			expr.append(i > 0 ? " WHEN " : "WHEN ");
			Object o = conditions_.get(i);
			if (o instanceof TypedNode) {
				TypedNode condition = (TypedNode) o;
				expr.append(condition.getExpression());
			} 
			else { 
				// Any condition that is not a TypedNode is cast to CriteriaNode, so a condition of
				// any other type throws ClassCastException here.
				CriteriaNode condition = (CriteriaNode) o;
				expr.append(condition.getExpression());
			}
			
			expr.append(" THEN ");
			TypedNode value = (TypedNode) values_.get(i);
			expr.append(value.getExpression());
		}
		if (elseNode_ != null) {
			expr.append(" ELSE ").append(elseNode_.getExpression());
		}
		expr.append(" END");
		return expr.toString();
	}
	
	/**
	 * Both arguments are stored as Object, but later casts require each value to be a TypedNode
	 * and each condition to be an AbstractNode.
	 */
	public void setWhenCondition(Object condition, Object value) {
		conditions_.add(condition);
		values_.add(value);
	}

	@Override
	public void typeCheck() throws QueryException {
		if (expNode_ != null) expNode_.typeCheck();
		if (node_ != null) node_.typeCheck();
		Iterator iter = conditions_.iterator();
		while (iter.hasNext()) {
			AbstractNode node = (AbstractNode) iter.next();
			node.typeCheck();
		}
		iter = values_.iterator();
		while (iter.hasNext()) {
			TypedNode node = (TypedNode) iter.next();
			node.typeCheck();
		}
		if (elseNode_ != null) {
			elseNode_.typeCheck();
		}

		// The result type ignores the THEN and ELSE values. With a path it is that attribute's
		// EType; otherwise it is EString.
		if(node_ != null) {
			// type check for case-expession.
			type_ = node_.getAttribute().getEType(); //TODO check type
		} else {
			type_ = EcorePackage.eINSTANCE.getEString();
		}
	}

	public void setElseNode(TypedNode node) {
		elseNode_ = node;
	}

	@Override
	public boolean isCaseExpression() {
		return true;
	}

	public ArrayList getConditions() {
		return conditions_;
	}

	public ArrayList getValues() {
		return values_;
	}

	public TypedNode getElseNode() {
		return elseNode_;
	}

	public ExpressionNode getExpressionNode() {
		return expNode_;
	}
}
