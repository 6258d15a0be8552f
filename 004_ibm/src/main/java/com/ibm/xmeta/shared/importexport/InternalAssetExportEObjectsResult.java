/*
 * Adds an in-memory list of exported EObject values to the shared export result. The list is
 * stored by reference and stays null until it is set.
 */
package com.ibm.xmeta.shared.importexport;

import java.io.Serializable;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class InternalAssetExportEObjectsResult extends AbstractInternalAssetExportResult implements Serializable {

	private static final long serialVersionUID = -370900747505334951L;
	private List<EObject> eObjects_ = null;

	public List<EObject> getEObjects() {
		return eObjects_;
	}

	public void setEObjects(List<EObject> eObjects) {
		this.eObjects_ = eObjects;
	}

}
