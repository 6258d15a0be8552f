/*
 * Serializable internal copy of the is-stale options, holding only the ForUpdate mode, which
 * defaults to NONE.
 */
package com.ibm.xmeta.crud;

import com.ibm.iis.xmeta.client.option.IsStaleOptions;
import com.ibm.iis.xmeta.util.ForUpdate;

import java.io.Serializable;

public class InternalIsStaleOptions implements Serializable
{
	private static final long serialVersionUID = 4933989052984442686L;
	private ForUpdate forUpdate_ = ForUpdate.NONE;
	
	public ForUpdate getForUpdate() 
	{
		return forUpdate_;
	}
	
	public void setForUpdate(ForUpdate forUpdate)
	{
		forUpdate_ = forUpdate;
	}
	
	/**
	 * Copies the ForUpdate mode from the public IsStaleOptions into a fresh instance.
	 */
	public static InternalIsStaleOptions getOptions(IsStaleOptions options)
	{
		InternalIsStaleOptions ret = new InternalIsStaleOptions();
		ret.setForUpdate(options.getForUpdate());
		return ret;
	}
}
