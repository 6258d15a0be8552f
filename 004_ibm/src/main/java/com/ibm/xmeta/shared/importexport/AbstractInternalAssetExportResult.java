/*
 * Holds the identifier lists shared by every export result: one for the exported objects and one
 * for the link points. Subclasses add the exported content itself.
 */
package com.ibm.xmeta.shared.importexport;

import java.io.Serializable;
import java.util.List;

public abstract class AbstractInternalAssetExportResult implements Serializable {
	private static final long serialVersionUID = 8253151921067360773L;
	/**
	 * Both lists start null, and the setters store the caller's list itself, so later changes to
	 * that list show through here.
	 */
	private List<String> ridsOfExportedObjects_ = null;
	private List<String> ridsOfLinkPoints_ = null;

	public List<String> getRidsOfExportedObjects() {
		return ridsOfExportedObjects_;
	}

	public void setRidsOfExportedObjects(List<String> ridsOfExportedObjects) {
		this.ridsOfExportedObjects_ = ridsOfExportedObjects;
	}

	public List<String> getRidsOfLinkPoints() {
		return ridsOfLinkPoints_;
	}

	public void setRidsOfLinkPoints(List<String> ridsOfLinkPoints) {
		this.ridsOfLinkPoints_ = ridsOfLinkPoints;
	}
}
