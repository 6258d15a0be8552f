/*
 * Placeholder graph node: it renders no expression, reports no type for any id, and its type check
 * accepts everything.
 */
package com.ibm.xmeta.query.impl.graph;

import com.ibm.xmeta.query.QueryException;

import org.eclipse.emf.ecore.EClassifier;

public class TypeNode extends AbstractNode
{
	@Override
	public String getExpression() {
		return null;
	}

	@Override
	public EClassifier getTypeOf(String id) {
		return null;
	}

	@Override
	public void typeCheck() throws QueryException {
	}
}
