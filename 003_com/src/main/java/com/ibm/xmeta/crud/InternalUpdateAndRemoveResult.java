/*
 * Pairs the update results and the remove results of one combined update-and-remove request in a
 * serializable holder. Either part may stay null, since the no-argument constructor sets neither
 * and the setters accept any value.
 */
package com.ibm.xmeta.crud;

import java.io.Serializable;

/**
 * Internal result object for the Update/Remove Request
 * 
 */
public class InternalUpdateAndRemoveResult implements Serializable {

	private static final long serialVersionUID = -5002880490303298223L;
	
	private InternalUpdateByRidResult updateResults_;
	private InternalRemoveResults removeResults_;
	
	public InternalUpdateAndRemoveResult(){
	}

    public InternalUpdateAndRemoveResult(InternalUpdateByRidResult updateResults, InternalRemoveResults removeResults){
        // Goes through the setters, so any logic added there also applies here.
        setUpdateResults(updateResults);
        setRemoveResults(removeResults);
    }
	
	public InternalUpdateByRidResult getUpdateResults() {
		return updateResults_;
	}
	
	public void setUpdateResults(InternalUpdateByRidResult updateResults) {
		updateResults_ = updateResults;
	}
	
	public InternalRemoveResults getRemoveResults() {
		return removeResults_;
	}
	
	public void setRemoveResults(InternalRemoveResults removeResults) {
		removeResults_ = removeResults;
	}

}
