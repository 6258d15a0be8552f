/*
 * Adapts an internal export result into the public XMI export result. The superclass constructor
 * handles the shared parts, and this class keeps the XMI bytes that both accessors serve. When
 * those bytes are null, both accessors report empty content.
 */
package com.ibm.xmeta.client.importexport.impl;

import com.ibm.iis.xmeta.importexport.IAssetExportXmiResult;
import com.ibm.xmeta.shared.importexport.InternalAssetExportXmiResult;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Arrays;

public class DefaultAssetExportXmiResult extends DefaultAssetExportResult
implements IAssetExportXmiResult, Serializable {

	private static final long serialVersionUID = 7027035227718517813L;
	
	//For Serialization.
	private byte[] xmiBytes_ = null;
	
	public DefaultAssetExportXmiResult(InternalAssetExportXmiResult internalResult) {
		super(internalResult);
		this.xmiBytes_ = internalResult.getXmi();
	}
	
// IAssetExportXmiResult Interface //////////////////////////////////////////////	
    @Override
    public InputStream getXmi() {
    	return new ByteArrayInputStream(this.xmiBytes_ == null ? new byte[0] : this.xmiBytes_);
    }

    @Override
    public byte[] getXmiBytes() {
    	byte[] xmiBytes = null;
    	if (xmiBytes_==null) {
    		xmiBytes = new byte[0];
    	}
    	else {
    		// Returns a copy so that a caller who edits the array cannot change what later calls
    		// return. A null field yields a new zero-length array instead.
    		xmiBytes = Arrays.copyOf(this.xmiBytes_, this.xmiBytes_.length);
    	}
    	return xmiBytes;
    }
}
