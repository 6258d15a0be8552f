/*
 * Copies the RID and the existence and up-to-date flags of an internal synchronize entry at
 * construction, then exposes them read-only through the public result-entry interface.
 */
package com.ibm.xmeta.client.impl;

import com.ibm.iis.xmeta.client.result.ISynchronizeResultEntry;
import com.ibm.xmeta.crud.InternalSynchronizeResultEntry;

/**
 * The default implementation of the ISynchronizeResultEntry interface.
 */
public class DefaultSynchronizeResultEntry implements ISynchronizeResultEntry {

	private String rid_;
	private boolean objectUpToDate_;
	private boolean objectExists_;
	
	/**
	 * Values are read once here, so later changes to the passed entry do not show in this object;
	 * a null entry throws NullPointerException.
	 */
	public DefaultSynchronizeResultEntry(InternalSynchronizeResultEntry entry)
	{
		rid_ = entry.getRid();
		objectUpToDate_ = entry.isObjectUpToDate();
		objectExists_ = entry.isObjectExists();
	}
	
	@Override
	public String getRid() {
		return rid_;
	}
	@Override
	public boolean isObjectExists() {
		return objectExists_;
	}
	@Override
	public boolean isObjectUpToDate() {
		return objectUpToDate_;
	}
}
