/*
 * Base for query-graph nodes that answer context questions by forwarding them up a single parent
 * link. The default package, identifier types, master paths and the enclosing graph are all
 * delegated to parent_, until a node whose isQueryGraph returns true is reached and cast to
 * QueryGraph. getTypeOf, getMasterForPath and getQueryGraph dereference parent_ without a null
 * check, so setParent must run before they are called on any node that is not a graph.
 */
package com.ibm.xmeta.query.impl.graph;

import com.ibm.xmeta.query.QueryException;

import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;

public abstract class AbstractNode implements IQueryNode {
	
	protected IQueryNode parent_;

	@Override
	abstract public String getExpression();

	@Override
	abstract public void typeCheck() throws QueryException;

	@Override
	public void setParent(IQueryNode node) {
		parent_ = node;
	}

	@Override
	public IQueryNode getParent() {
		return parent_;
	}
	
	@Override
	public boolean hasParent() {
		return parent_ != null;
	}
	
	@Override
	public EPackage getDefaultPackage() {
		if(parent_ != null)
			return parent_.getDefaultPackage();
		return null;
	}
	
	@Override
	public EClassifier getTypeOf(String id) throws QueryException {
		return parent_.getTypeOf(id);
	}
	
	@Override
	public QueryGraph getQueryGraph() {
		if (isQueryGraph())
			return (QueryGraph) this;
		else
			return parent_.getQueryGraph();
	}

	/**
	 * Walks to the topmost node, the one with no parent, and casts it to QueryGraph, so a
	 * parentless node of any other kind throws ClassCastException here.
	 */
	@Override
	public QueryGraph getRootQueryGraph() {
		QueryGraph result = null;
		if(parent_ != null)
			result = parent_.getRootQueryGraph();
		else 
			result = (QueryGraph) this;
		return result;
	}

	@Override
	public boolean isQueryGraph() {
		return false;
	}

	/**
	 * Identity comparison: true when the nearest enclosing graph is not the root, for example a
	 * node inside a subquery that ExistsCriteria.typeCheck has parented to an outer graph.
	 */
	public boolean isInSubquery() {
		QueryGraph curr = getQueryGraph();
		QueryGraph root = getRootQueryGraph();
		return curr != root;
	}
	
	@Override
	public PathNode getMasterForPath(PathNode node) {
		return parent_.getMasterForPath(node);
	}

	@Override
	public String toString() {
		return getExpression();
	}
}
