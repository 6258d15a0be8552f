/*
 * Accepts an intermediate table query only when the delete rule type it implies matches the type
 * this filter was built with. DeleteRulesUtil derives that type: DELETE when the query has no
 * target rids, otherwise DELETE_ON_INVERSE. DeleteRulesUtil ANDs the two shared instances with
 * cascade-rule reference filters to build its delete closure filter.
 */
package com.ibm.xmeta.pm.delete;

import com.ibm.xmeta.crud.delete.DeleteRuleType;
import com.ibm.xmeta.persistence.concrete.AbstractIntermediateTableQuery;
import com.ibm.xmeta.util.collection.CollectionFilter.IFilter;
import com.ibm.xmeta.util.collection.FilterException;

public class IntermediateTableDeleteRuleTypeToApplyFilter implements IFilter<AbstractIntermediateTableQuery> {

	public static final IntermediateTableDeleteRuleTypeToApplyFilter DELETE = 
		new IntermediateTableDeleteRuleTypeToApplyFilter(DeleteRuleType.DELETE);

	public static final IntermediateTableDeleteRuleTypeToApplyFilter DELETE_ON_INVERSE = 
		new IntermediateTableDeleteRuleTypeToApplyFilter(DeleteRuleType.DELETE_ON_INVERSE);

	private DeleteRuleType queryType_;

	/**
	 * Protected, so callers outside the package and its subclasses must use the two shared
	 * instances.
	 */
	protected IntermediateTableDeleteRuleTypeToApplyFilter(DeleteRuleType type) {
		this.queryType_ = type;
	}

	public boolean accept(AbstractIntermediateTableQuery objectToCheck) throws FilterException {

		DeleteRuleType foundQueryType = DeleteRulesUtil.getDeleteRuleTypeForIntermediateTableQuery(objectToCheck);
		return (foundQueryType == queryType_);
		
	}
}
