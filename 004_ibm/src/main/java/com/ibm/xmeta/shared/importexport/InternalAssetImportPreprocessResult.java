/*
 * Wraps one collection of PreprocessData entries so it can be passed and serialized as a single
 * object. The collection starts null and is stored and returned by reference.
 */
package com.ibm.xmeta.shared.importexport;

import com.ibm.iis.xmeta.importexport.PreprocessData;

import java.io.Serializable;
import java.util.Collection;

public class InternalAssetImportPreprocessResult implements Serializable {

	private static final long serialVersionUID = -2369574050737491046L;
	private Collection<PreprocessData> objectChanges_ = null;
	public Collection<PreprocessData> getObjectChanges() {return objectChanges_;}
	public void setObjectChanges(Collection<PreprocessData> objectChanges) {this.objectChanges_ = objectChanges;} 
}
