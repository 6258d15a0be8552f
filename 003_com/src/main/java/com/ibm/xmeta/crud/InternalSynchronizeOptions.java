package com.ibm.xmeta.crud;

import com.ibm.iis.xmeta.client.option.SynchronizeOptions;
import com.ibm.iis.xmeta.util.ForUpdate;

import java.io.Serializable;

public class InternalSynchronizeOptions implements Serializable{
	
	private static final long serialVersionUID = 5154526851288809259L;
	
	/**
	 * Query locking clause {@link ForUpdate#NONE} for no locking, {@link ForUpdate#READ READ} for read lock.
	 * 
	 * @see ForUpdate
	 */
	private ForUpdate forUpdate_ = ForUpdate.NONE;
	

	public ForUpdate getForUpdate() {
		return forUpdate_;
	}

	public void setForUpdate(ForUpdate forUpdate) {
		this.forUpdate_ = forUpdate;
	}
	
	/**
	 * Copies only the lock mode from the client synchronize options.
	 */
	public static InternalSynchronizeOptions getOptions(SynchronizeOptions options) {
		InternalSynchronizeOptions ret = new InternalSynchronizeOptions();
		ret.setForUpdate(options.getForUpdate());
		return ret;
	}

}
