/*
 * Adds an export's serialized XMI bytes to the shared identifier lists. The array is copied on
 * both set and get, so no caller ever holds the stored array.
 */
package com.ibm.xmeta.shared.importexport;

import java.io.Serializable;
import java.util.Arrays;

public class InternalAssetExportXmiResult extends AbstractInternalAssetExportResult implements Serializable {
	private static final long serialVersionUID = -8266165272114503870L;
	private byte xmi_[] = null;

	public byte[] getXmi() {
		byte[] xmi = null;
		// xmi_ is null only before the first setXmi call, and even then an empty array is
		// returned, never null.
		if (xmi_ == null) {
			xmi = new byte[0];
		} else {
			xmi = Arrays.copyOf(xmi_, xmi_.length);
		}
		return xmi;
	}

	public void setXmi(byte xmiBytes[]) {
        if (xmiBytes == null) {
            this.xmi_ = new byte[0];
        } else {
            this.xmi_ = Arrays.copyOf(xmiBytes, xmiBytes.length);
        }
	}
}
