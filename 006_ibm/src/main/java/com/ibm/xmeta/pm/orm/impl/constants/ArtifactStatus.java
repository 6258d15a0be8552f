/*
 * Artifact states, each pairing a display label returned by toString with a numeric code;
 * getByCode and getCodes convert between constants and codes.
 */
package com.ibm.xmeta.pm.orm.impl.constants;

import java.util.ArrayList;
import java.util.Collection;

public enum ArtifactStatus {
	ACTIVE ("Active", 100),
	INACTIVE ("Inactive", 200),
	ANY ("Any", 300);

	private final String label_;
	private final int code_;

	ArtifactStatus(String label, int code) {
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
	
	/**
	 * Linear scan of the three constants; an unmatched code such as 150 yields null rather than an
	 * exception, so callers must check the result.
	 */
	public static ArtifactStatus getByCode(int code) {
		for (ArtifactStatus artifactStatus : ArtifactStatus.values()) {
			if (artifactStatus.code_ == code)
				return artifactStatus;
		}

		return null;
	}

	public static Collection<Integer> getCodes(Collection<ArtifactStatus> c) {
		Collection<Integer> result = new ArrayList<Integer>(c.size());

		for (ArtifactStatus s : c) {
			result.add(s.getCode());
		}

		return result;
	}
}
