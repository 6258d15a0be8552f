/*
 * Holds the outcome of a combined save-and-delete call, which here consists only of the remove
 * results, set in the constructor and exposed read-only.
 */
package com.ibm.xmeta.crud;

/**
 * CRUD implementation:
 * Result object for the reconciliation-based save and delete apis. 
 */
public class InternalSaveAndDeleteEObjectsResult {
	
	/*=======================================================
	 *                Instance Fields
	 *=======================================================*/
	private InternalRemoveResults removeResults_;
		
	/*=======================================================
	 *                Constructors
	 *=======================================================*/		

	public InternalSaveAndDeleteEObjectsResult(InternalRemoveResults removeResults) {
		// The reference is stored as given, so a null is kept and handed back by the getter.
		removeResults_ = removeResults;
	}

	/*=======================================================
	 *                Methods
	 *=======================================================*/
	public InternalRemoveResults getRemoveResults() {
		return removeResults_;
	}
}
