/*
 * Runs a list of graph actions in list order; the first one that throws stops the rest, and its
 * exception propagates unchanged.
 */
package com.ibm.xmeta.cache.action;

import com.ibm.xmeta.emf.graph.GraphActionException;
import com.ibm.xmeta.emf.graph.IGraphAction;

import java.util.List;

public class CompositeGraphAction implements IGraphAction {

	private List<IGraphAction> actions_;

	public CompositeGraphAction (final List<IGraphAction> actions){
		actions_ = actions;
	}

	@Override
	public void execute () throws GraphActionException {
		for (final IGraphAction action : actions_) {
			action.execute();
		}
	}

}
