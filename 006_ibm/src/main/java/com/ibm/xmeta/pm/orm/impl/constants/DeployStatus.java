/*
 * Deployment lifecycle states, each with a display label from toString and a numeric code spaced
 * by 100 from 100 to 600; getByCode returns null for an unknown code, and getCodes maps constants
 * to codes.
 */
package com.ibm.xmeta.pm.orm.impl.constants;

import java.util.ArrayList;
import java.util.Collection;

public enum DeployStatus {
	STARTED("Started", 100),
	READY("Ready", 200),
	ACTIVE("Active", 300), 
	INACTIVE("Inactive", 400),
	UNDEPLOY_STARTED("Undeploying", 500),
	UNDEPLOY_PENDING("Undeploy Pending", 600);
	
	private final String label_;
	private final int code_;

	DeployStatus(String label, int code) {
		label_ = label;
		code_ = code;
	}
	
	public int getCode() {
		return code_;
	}

	@Override
	public String toString() {
		return label_;
	}
		
	public static DeployStatus getByCode(int code) {
		for (DeployStatus ds : values()) {
			if (ds.code_ == code)
				return ds;
		}
		
		return null;
	}
	
	/**
	 * Keeps the input's iteration order and duplicates, so [READY, READY] gives [200, 200].
	 */
	public static Collection<Integer> getCodes(Collection<DeployStatus> c) {
		Collection<Integer> result = new ArrayList<Integer>(c.size());

		for (DeployStatus s : c) {
			result.add(s.getCode());
		}

		return result;
	}
}
