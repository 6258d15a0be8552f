package com.ibm.xmeta.service.importexport;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

/** 
 * Base class for each object to be imported. It holds the RID of the 
 * object to be imported, the original RID of the object in the exported
 * data, the value of the object, the corresponding matching RID and value
 * of the same object in the repository if it exists, a list of duplicate
 * repository objects, and a flag to indicate whether an identity match has
 * been attempted.
 */
public abstract class AbstractAssetImportObject {
	
	/**
	 * RID of this object in the exported data.
	 */
	protected String exportRid_ = null;

	/**
	 * RID of this object, may be the same as the export RID, or newly assigned.
	 */
	protected String importRid_ = null;

	/**
	 * The object to be imported. 
	 */
	protected EObject importObject_ = null;

	/**
	 * The RID of the matching object in the server.
	 */
	protected String matchingRid_ = null;

	/**
	 * The matching object in the server. 
	 */
	protected EObject matchingObject_ = null;

	/**
	 * Flag indicating whether the object has been compared to server for an identity match.
	 */
	protected boolean identityMatchAttempted_ = false;

	/**
	 * List of duplicate repository objects.
	 */
	protected List<EObject> duplicateRepositoryObjects_ = new ArrayList<EObject>();

	/**
	 * Create a new RID for the object.
	 */
	public abstract String assignNewRid() throws ServiceException;

	/**
	 * RID of this object in the exported data.
	 */
	public String getExportRid() {
		return exportRid_;
	}

	/**
	 * RID of this object as it has now been imported.
	 */
	public String getImportRid() {
		return importRid_;
	}

	/**
	 * The object to be imported.
	 */
	public EObject getImportObject() {
		return importObject_;
	}

	/**
	 * The RID of the matching object in the repository.
	 */
	public String getMatchingRid() {
		// The matching fields stay null until a subclass sets them; this class has no setters for
		// them.
		return matchingRid_;
	}

	/**
	 * The matching object in the repository. 
	 */
	public EObject getMatchingObject() {
		return matchingObject_;
	}

	/**
	 * List of duplicate repository objects. 
	 */
	public List<EObject> getDuplicateRepositoryObjects() {
		// The live list is returned, so changes made by callers affect this object.
		return duplicateRepositoryObjects_;
	}

	/**
	 * Add the specified repository model object to the list of duplicate objects.
	 * @param matchingObject the matching repository model object.
	 */
	public void addDuplicateRepositoryObject(EObject matchingObject) throws ServiceException {
		// Duplicates are not checked, so the same object can be added more than once.
		duplicateRepositoryObjects_.add(matchingObject);
	}

	/**
	 * Return the number of matches obtained in the IDs. 
	 */
	public abstract int numMatches();

	/**
	 * Return the match.
	 * @param index 0-based index into the list of matches
	 */
	public abstract XMetaRepositoryObject getMatch(int index) throws IndexOutOfBoundsException;

	/**
	 * Flag indicating whether the object has been compared to server for an identity match.
	 */
	public boolean isIdentityMatchAttempted() {
		return identityMatchAttempted_;
	}

	/**
	 * Used to indicate if the identity match has been performed for this object.
	 */
	public void setIdentityMatchAttempted(boolean identityMatchAttempted) {
		// Nothing in this class sets the flag itself; callers record that a match was tried so it
		// is not repeated.
		identityMatchAttempted_ = identityMatchAttempted;
	}
}
