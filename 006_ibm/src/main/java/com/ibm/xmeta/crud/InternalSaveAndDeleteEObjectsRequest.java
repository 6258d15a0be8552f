/*
 * Carries the inputs of one combined save-and-delete call: objects to save with their save
 * options, objects to delete with their remove options, and an update-by-rid request. All five
 * values are set once in the constructor and only read through getters. Nothing is validated, and
 * the lists are stored as references, so they stay shared with the caller.
 */
package com.ibm.xmeta.crud;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

/**
 * CRUD implementation:
 * Request object for the reconciliation-based save and delete apis.
 */
public class InternalSaveAndDeleteEObjectsRequest {
	
	/*=======================================================
	 *                Instance Fields
	 *=======================================================*/
	private List<EObject> saveCandidates_;
	private List<EObject> deletionCandidates_;
	private InternalUpdateByRidRequest ubrRequest_;
	private InternalSaveOptions saveOptions_;
	private InternalRemoveOptions removeOptions_;
		
	/*=======================================================
	 *                Constructors
	 *=======================================================*/
	public InternalSaveAndDeleteEObjectsRequest(
			List<EObject> saveCandidates,
			InternalSaveOptions saveOptions,
			List<EObject> deletionCandidates,
			InternalRemoveOptions removeOptions,
			InternalUpdateByRidRequest ubrRequest) {		
		super();
		// Arguments come paired by operation, each candidate list followed by its options, with
		// the update-by-rid request last.
		saveCandidates_ = saveCandidates;
		saveOptions_ = saveOptions;
		
		deletionCandidates_ = deletionCandidates;
		removeOptions_ = removeOptions;
		ubrRequest_ = ubrRequest;
	}

	/*=======================================================
	 *                Methods
	 *=======================================================*/
	public List<EObject> getSaveCandidates() {
		return saveCandidates_;
	}

	public List<EObject> getDeletionCandidates() {
		return deletionCandidates_;
	}

	public InternalUpdateByRidRequest getUpdateByRidRequest() {
		return ubrRequest_;
	}
	
	public InternalSaveOptions getSaveOptions() {
		return saveOptions_;
	}

	public InternalRemoveOptions getRemoveOptions() {
		return removeOptions_;
	}
}
