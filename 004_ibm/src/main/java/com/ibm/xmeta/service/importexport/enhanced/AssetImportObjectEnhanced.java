/*
 * Tracks one object through import matching: the imported EObject or link point, its rid, the
 * repository object it matched, and flags about how matching went. Every constructor starts the
 * flags at false and both type codes at UNKNOWN, then fills in from an EObject, or from a link
 * point, which fixes the import type as STUB. The setMatching methods record a match and clear the
 * inherited duplicate repository list. numMatches and getMatch expose either that single match or
 * the duplicates, and getSearchRid picks the rid to search by.
 */
package com.ibm.xmeta.service.importexport.enhanced;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.importexport.ImportObjectMetadata;
import com.ibm.iis.xmeta.importexport.MatchData;
import com.ibm.iis.xmeta.util.RIDUtils;
import com.ibm.xmeta.model.XMetaAssetInterchange.XMetaStubObject;
import com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint;
import com.ibm.xmeta.service.importexport.AbstractAssetImportObject;
import com.ibm.xmeta.service.importexport.AssetUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class AssetImportObjectEnhanced extends AbstractAssetImportObject {

	/**
	 * Codes shared by importObjectType_ and matchingObjectType_; numMatches treats a matching type
	 * of NEW as no match.
	 */
	public static final int UNKNOWN = 0;
	public static final int REAL = 1;
	public static final int NEW = 2;
	public static final int STUB = 3;

	protected boolean isNewRid_;
	protected int importObjectType_;
	protected int matchingObjectType_;
	protected boolean ridMatchAttempted_;
	protected boolean subTreeMatched_;
	protected boolean objectMerged_;
	/**
	 * Created empty by each constructor and handed out live by getDuplicateImportObjects; this
	 * class never adds to it itself.
	 */
	protected List duplicateImportObjects_;
	protected XMetaLinkPoint importXMetaLinkPoint_;
	protected XMetaLinkPoint matchingXMetaLinkPoint_;
	protected XMetaStubObject stubMarker_;
	protected ImportObjectMetadata objectMetadata_;

	public AssetImportObjectEnhanced() {
		super();
		isNewRid_ = false;
		importObjectType_ = UNKNOWN;
		matchingObjectType_ = UNKNOWN;
		ridMatchAttempted_ = false;
		subTreeMatched_ = false;
		objectMerged_ = false;
		duplicateImportObjects_ = new ArrayList();
		importXMetaLinkPoint_ = null;
		matchingXMetaLinkPoint_ = null;
		stubMarker_ = null;
		objectMetadata_ = null;
	}

	/**
	 * The import rid and export rid both start as the object's id; exportRid_ keeps that value
	 * when a new rid is assigned later.
	 */
	public AssetImportObjectEnhanced(EObject importObject, int importObjectType) throws ServiceException {
		super();
		this.isNewRid_ = false;
		// This UNKNOWN is overwritten by the argument a few lines below.
		this.importObjectType_ = UNKNOWN;
		this.matchingObjectType_ = UNKNOWN;
		this.ridMatchAttempted_ = false;
		this.subTreeMatched_ = false;
		this.objectMerged_ = false;
		this.duplicateImportObjects_ = new ArrayList();
		this.importXMetaLinkPoint_ = null;
		this.matchingXMetaLinkPoint_ = null;
		this.stubMarker_ = null;
		this.objectMetadata_ = null;
		importObject_ = importObject;
		importObjectType_ = importObjectType;
		importRid_ = AssetUtils.getEObjectId(importObject_);
		exportRid_ = importRid_;
	}

	/**
	 * The import object itself is left unset; both rids come from the link point.
	 */
	public AssetImportObjectEnhanced(XMetaLinkPoint linkPoint) throws ServiceException {
		super();
		isNewRid_ = false;
		importObjectType_ = UNKNOWN;
		matchingObjectType_ = UNKNOWN;
		ridMatchAttempted_ = false;
		subTreeMatched_ = false;
		objectMerged_ = false;
		duplicateImportObjects_ = new ArrayList();
		importXMetaLinkPoint_ = null;
		matchingXMetaLinkPoint_ = null;
		stubMarker_ = null;
		objectMetadata_ = null;
		importXMetaLinkPoint_ = linkPoint;
		importRid_ = linkPoint.getObjectRid();
		exportRid_ = importRid_;
		importObjectType_ = STUB;
	}

	@Override
	public String assignNewRid() throws ServiceException {
		// Generates a rid for the object, writes it into the object, and marks the rid as new,
		// which stops getSearchRid from falling back to the import rid. exportRid_ is left
		// unchanged.
		String newRid = AssetUtils.generateRid(importObject_);
		RIDUtils.assignRidToEObject(newRid, importObject_);
		importRid_ = newRid;
		isNewRid_ = true;
		return newRid;
	}

	/**
	 * Same as assignNewRid() but with a rid supplied by the caller instead of a generated one.
	 */
	public void assignNewRid(String newRid) throws ServiceException {
		RIDUtils.assignRidToEObject(newRid, importObject_);
		importRid_ = newRid;
		isNewRid_ = true;
	}

	public boolean isNewRid() {
		return isNewRid_;
	}

	public void setNewRid(boolean isNewRid) {
		isNewRid_ = isNewRid;
	}

	public int getImportObjectType() {
		return importObjectType_;
	}

	/**
	 * importRid_ is not recomputed from the new object.
	 */
	public void setImportObject(EObject importObject, int importObjectType) {
		importObject_ = importObject;
		importObjectType_ = importObjectType;
	}

	public void setMatchingObject(EObject matchingObject, int matchingObjectType) throws ServiceException {
		matchingObject_ = matchingObject;
		matchingObjectType_ = matchingObjectType;
		matchingRid_ = AssetUtils.getEObjectId(matchingObject_);
		// Once a single match is recorded, duplicate candidates from an earlier lookup are
		// dropped, so numMatches reports 1 instead of a duplicate count.
		duplicateRepositoryObjects_.clear();
	}

	public void setMatchingLinkPoint(XMetaLinkPoint linkPoint, int matchingObjectType) throws ServiceException {
		matchingXMetaLinkPoint_ = linkPoint;
		matchingObjectType_ = matchingObjectType;
		// A null link point keeps any earlier matchingRid_ while still replacing the link point
		// and type.
		if (linkPoint != null) {
			matchingRid_ = linkPoint.getObjectRid();
		}
		duplicateRepositoryObjects_.clear();
	}

	/**
	 * Neither matchingRid_ nor the duplicate list is touched here.
	 */
	public void setStubMarker(XMetaStubObject stubMarker, int matchingObjectType) {
		stubMarker_ = stubMarker;
		matchingObjectType_ = matchingObjectType;
	}

	/**
	 * The duplicate list is not cleared, so numMatches afterwards falls back to the duplicate
	 * count, or to -1 if no identity match was attempted.
	 */
	public void clearMatchingObject() {
		matchingRid_ = null;
		matchingObject_ = null;
		matchingXMetaLinkPoint_ = null;
		stubMarker_ = null;
		matchingObjectType_ = UNKNOWN;
	}

	public int getMatchingObjectType() {
		return matchingObjectType_;
	}

	public boolean isExportedAsXmetaLinkPoint() {
		return importXMetaLinkPoint_ != null;
	}

	public XMetaLinkPoint getImportXMetaLinkPoint() {
		return importXMetaLinkPoint_;
	}

	public XMetaLinkPoint getMatchingXMetaLinkPoint() {
		return matchingXMetaLinkPoint_;
	}

	public XMetaStubObject getStubMarker() {
		return stubMarker_;
	}

	public boolean isRidMatchAttempted() {
		return ridMatchAttempted_;
	}

	public void setRidMatchAttempted(boolean ridMatchAttempted) {
		ridMatchAttempted_ = ridMatchAttempted;
	}

	public boolean isSubTreeMatched() {
		return subTreeMatched_;
	}

	public boolean isObjectMerged() {
		return objectMerged_;
	}

	public void setSubTreeMatched(boolean subTreeMatched) {
		subTreeMatched_ = subTreeMatched;
	}

	public void setObjectMerged(boolean objectMerged) {
		objectMerged_ = objectMerged;
	}

	public ImportObjectMetadata getObjectMetadata() {
		return objectMetadata_;
	}

	public void setObjectMetadata(ImportObjectMetadata objectMetadata) {
		objectMetadata_ = objectMetadata;
	}

	@Override
	public int numMatches() {
		// Returns 1 for a rid match whose type is not NEW, -1 when no identity match has been
		// tried, and otherwise the duplicate count, where 0 means tried and nothing found. For
		// example, matchingRid_ "x" with type NEW, an attempted identity match and two duplicates
		// gives 2.
		if ((matchingRid_ != null) && (matchingObjectType_ != NEW)) {
			return 1;
		} else {
			if (!isIdentityMatchAttempted()) {
				return -1;
			} else {
				return duplicateRepositoryObjects_.size();
			}
		}
	}

	@Override
	public XMetaRepositoryObject getMatch(int index) throws IndexOutOfBoundsException {
		if ((index < 0) || (index >= numMatches())) {
			throw new IndexOutOfBoundsException("There are " + numMatches() + " matches but the index requested was " + index);
		}
		EObject match = null;
		// Index 0 returns the recorded match, preferring the link point over the object. Without a
		// matching rid, every index reads the duplicate list directly.
		if ((index == 0) && (matchingRid_ != null)) {
			match = matchingXMetaLinkPoint_ == null ? matchingObject_ : matchingXMetaLinkPoint_;
		} else {
			match = duplicateRepositoryObjects_.get(index);
		}
		return (XMetaRepositoryObject) match;
	}

	/**
	 * Uses the metadata's rid only when exactly one match is supplied; zero or several supplied
	 * matches are ignored. It falls back to the import rid only when no new rid was assigned, and
	 * it can return null.
	 */
	public String getSearchRid() {
		String searchRid = null;
		ImportObjectMetadata md = getObjectMetadata();
		if ((md != null) && (md.getMatches() != null)) {
			List<MatchData> providedMatches = md.getMatches();
			if (providedMatches.size() == 1) {
				MatchData matchData = providedMatches.get(0);
				searchRid = matchData.getMatchingRid();
			}
		}
		if (searchRid == null && !isNewRid()) {
			searchRid = getImportRid();
		}
		return searchRid;
	}

	public List getDuplicateImportObjects() {
		return duplicateImportObjects_;
	}
}
