/*
 * Holds deserialized Java values and hands them out by 1-based index, cast to the type the caller
 * asks for.
 */
package com.ibm.xmeta.util.serialization.impl.deser;

import com.ibm.iis.xmeta.util.ProxyStrategyOptions;

public class JVObjectPool {

	private Object[] objects_;
	
	public JVObjectPool(Object[] objects) {
		objects_ = objects;
	}
	
	public ProxyStrategyOptions getProxyStrategyOptions(int idx) {
		// A stored value of another type makes this cast throw ClassCastException.
		return (ProxyStrategyOptions) getObject(idx);
	}

	public byte[] getByteArray(int idx) {
		return (byte[]) getObject(idx);
	}

	public Exception getException(int idx) {
		return (Exception) getObject(idx);
	}

	private Object getObject(int idx) {
		// Index 0 means null; index n reads element n-1.
		if(idx == 0) {
			return null;
		}
		return objects_[idx - 1];
	}
}
