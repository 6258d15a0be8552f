package com.ibm.xmeta.client.importexport.impl;

import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.importexport.IAssetExportEObjectsResult;
import com.ibm.iis.xmeta.importexport.linkpoint.ILinkPointData;
import com.ibm.iis.xmeta.importexport.linkpoint.LinkPointUtils;
import com.ibm.xmeta.shared.importexport.InternalAssetExportEObjectsResult;

import java.io.Serializable;
import java.util.Collection;

import org.eclipse.emf.ecore.EObject;

/**
 * When EObjects are exported to asset(s), meta data about those objects is
 * available on the DefaultAssetExportEObjectsResult instance. There are methods
 * for retrieving the effective LinkPointData of the resulting asset or only the
 * non LinkPointData EObjects of the resulting asset. There is also a method for
 * getting the RIDs of objects that were exported as part of the resulting
 * asset.
 */
public class DefaultAssetExportEObjectsResult extends
		DefaultAssetExportResult implements IAssetExportEObjectsResult,
		Serializable {

	/**
	 * Kept fixed so that serialized instances stay compatible across builds of this class.
	 */
	private static final long serialVersionUID = 6607285888067432417L;
	
	private Collection<EObject> eObjects_ = null;

	/**
	 * internalResult must be non-null, since both this constructor and the superclass constructor
	 * call methods on it.
	 */
	public DefaultAssetExportEObjectsResult(
			InternalAssetExportEObjectsResult internalResult) {
		super(internalResult);
		eObjects_ = internalResult.getEObjects();
	}

	@Override
	public Collection<EObject> getEObjects() {
		return eObjects_;
	}

	@Override
	public ILinkPointData getLinkPointData() throws InvalidUsageException {
		// Derived from the stored collection on every call rather than cached. The result
		// therefore reflects any later change to that collection.
		return LinkPointUtils.getLinkPointData(eObjects_);
	}

	@Override
	public Collection<EObject> getNonLinkPointEObjects() {
		return LinkPointUtils.getNonLinkPointData(eObjects_);
	}
}
