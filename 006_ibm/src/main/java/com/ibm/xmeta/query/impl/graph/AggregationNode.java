/*
 * Models an aggregate call over an optional path and renders it as the aggregator name, "(", an
 * optional "DISTINCT ", the argument and ")". The constructor maps the numeric id to an Aggregator
 * and makes the path a child of this node. typeCheck validates the argument and then assigns the
 * result type from the aggregator kind.
 */
package com.ibm.xmeta.query.impl.graph;

import com.ibm.xmeta.query.QueryException;
import com.ibm.xmeta.query.XMetaConstants;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EcorePackage;

public class AggregationNode extends ExpressionNode {

	private XMetaConstants.Aggregator aggregator_;
	
	private boolean distinctFlag_ = false;
	
	private PathNode path_ = null;
	
	private static final String DISTINCT_KEYWORD = "DISTINCT";
	
	public AggregationNode(int aggregator, boolean distinctFlag, PathNode path) {
		aggregator_ = XMetaConstants.Aggregator.getByID(aggregator);
		distinctFlag_ = distinctFlag;
		path_ = path;
		if (path_ != null) {
			path_.setParent(this);
		}
	}

	/**
	 * A null path is written as "*", so a distinct aggregation with no path renders as the name
	 * followed by "(DISTINCT *)".
	 */
	@Override
	public String getExpression() {
		return getPrefix()
				+ (path_ == null ? "*" : path_.getExpression())
				+ getSuffix();		
	}
	
	public XMetaConstants.Aggregator getAggregator() {
		return aggregator_;
	}

	public boolean isDistinct() {
		return distinctFlag_;
	}
	
	@Override
	public PathNode getPath() {
		return path_;
	}

	public String getAggregatorName(){
		return aggregator_.getName();
	}
	
	@Override
	public String getPrefix() {
		return getAggregatorName() + "(" + (distinctFlag_ ? DISTINCT_KEYWORD + " " : "");
	}
	
	@Override
	public String getSuffix(){
		return ")";
	}
	
	/**
	 * A null path is accepted only for COUNT; every other aggregator without a path throws. AVG
	 * and SUM always type as EDouble, whatever the path type, and COUNT types as ELong. Any other
	 * aggregator takes the path's own type, so it needs a non-null path that was type-checked just
	 * before.
	 */
	@Override
	public void typeCheck() throws QueryException {
		if (path_ != null) {
			path_.typeCheck();
		} else if (aggregator_ != XMetaConstants.Aggregator.COUNT) {
			throw new QueryException("Invalid argument for aggregator " + getAggregatorName());
		}
		if (aggregator_ == XMetaConstants.Aggregator.AVG
				|| aggregator_ == XMetaConstants.Aggregator.SUM) { 
			type_ = EcorePackage.eINSTANCE.getEDouble();
		} else if (aggregator_ == XMetaConstants.Aggregator.COUNT) { 
			type_ = EcorePackage.eINSTANCE.getELong();
		} else {
			type_ = path_.getType();
		}
	}
	
	@Override
	public boolean isAggregation() {
		return true;
	}

	/**
	 * Holds path_ even when it is null, so a COUNT(*) node returns a one-element list containing
	 * null.
	 */
	@Override
	public List getSubExpressionList() {
		List result = new ArrayList(1);
		result.add(path_);
		return result;
	}

	@Override
	public boolean hasAggregation() {
		return true;
	}
}
