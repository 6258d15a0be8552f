package com.ibm.xmeta.util.serialization.impl.deser;

import com.ibm.xmeta.util.serialization.impl.ObjectGraphContext;

/**
 * Bookkeeping of one deserialization: the objects being inflated and the store states saved while
 * the graph is built, restored with restoreSavedEStoreStates once it is complete.
 */
public class DeserializationContext extends ObjectGraphContext {

	public DeserializationContext() {
		super();
	}
}
