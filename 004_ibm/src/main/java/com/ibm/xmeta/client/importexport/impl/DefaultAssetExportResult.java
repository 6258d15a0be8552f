/*
 * Base for export results: it takes the two RID collections from an internal export result when
 * constructed and later returns exactly what it stored.
 */
package com.ibm.xmeta.client.importexport.impl;

import com.ibm.iis.xmeta.importexport.IAssetExportResult;
import com.ibm.xmeta.shared.importexport.AbstractInternalAssetExportResult;

import java.util.Collection;

public abstract class DefaultAssetExportResult implements IAssetExportResult {

	private Collection<String> ridsOfExportedObjects_ = null;
	private Collection<String> ridsOfLinkPoints_ = null;

	/**
	 * Both collections are read once here; the getters below return the stored values without
	 * calling the internal result again.
	 */
	public DefaultAssetExportResult(
			AbstractInternalAssetExportResult internalResult) {
		ridsOfExportedObjects_ = internalResult.getRidsOfExportedObjects();
		ridsOfLinkPoints_ = internalResult.getRidsOfLinkPoints();
	}

	@Override
	public Collection<String> getRidsOfExportedObjects() {
		return ridsOfExportedObjects_;
	}

	@Override
	public Collection<String> getRidsOfLinkPoints() {
		return ridsOfLinkPoints_;
	}

}
