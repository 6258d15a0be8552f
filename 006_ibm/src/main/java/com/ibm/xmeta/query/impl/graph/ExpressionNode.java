/*
 * Base for typed expression nodes. The kind flags default to false and the prefix and suffix
 * around a path default to empty text. The default sub-expression list is this node alone.
 */
package com.ibm.xmeta.query.impl.graph;

import java.util.ArrayList;
import java.util.List;

abstract public class ExpressionNode extends TypedNode {

	@Override
	abstract public boolean hasAggregation();

	public boolean isFunction() {
		return false;
	}
	
	public boolean isAggregation() {
		return false;
	}
	
	public boolean isPath() {
		return false;
	}
	
	public boolean isCaseExpression() {
		return false;
	}

	abstract public PathNode getPath();
	
	public String getPrefix() {
		return "";
	}
	
	public String getSuffix(){
		return "";
	}
	
	public List getSubExpressionList() {
		List result = new ArrayList(1);
		result.add(this);
		return result;
	}
}
