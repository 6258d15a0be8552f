/*
 * Turns a filter on references into a filter on intermediate table queries by testing the
 * reference that each query carries. DeleteRulesUtil wraps containment filters and cascade
 * delete-rule filters in it.
 */
package com.ibm.xmeta.pm.delete;

import com.ibm.xmeta.persistence.concrete.AbstractIntermediateTableQuery;
import com.ibm.xmeta.util.collection.CollectionFilter.IFilter;
import com.ibm.xmeta.util.collection.FilterException;

import org.eclipse.emf.ecore.EReference;

class IntermediateTableQueryReferenceFilter implements IFilter<AbstractIntermediateTableQuery> {

	private final IFilter<EReference> filter_;
	
	public IntermediateTableQueryReferenceFilter(IFilter<EReference> filter) {
		super();
		this.filter_ = filter;
	}

	public boolean accept(AbstractIntermediateTableQuery query) throws FilterException {
		EReference ref = query.getEReference();
		// Any FilterException from the wrapped filter passes straight through to the caller.
		return filter_.accept(ref);
	}
}
