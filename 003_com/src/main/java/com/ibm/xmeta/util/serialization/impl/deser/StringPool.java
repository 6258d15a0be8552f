package com.ibm.xmeta.util.serialization.impl.deser;

import com.ibm.xmeta.util.serialization.impl.PredefinedStrings;

public class StringPool {

	/**
	 * Pool of a strings section with no content; only null and the predefined strings resolve.
	 */
	public static final StringPool EMPTY = new StringPool(new String[0]);

	private String[] strings_;

	public StringPool(String[] strings) {
		strings_ = strings;
	}

	/**
	 * Index 0 means null, indices from -2 down are the predefined strings, and other indices are
	 * 1-based, so index 2 reads strings_[1].
	 */
	public String getString(int idx) {
		if (idx == 0) {
			return null;
		}
		if (idx < -1) {
			return PredefinedStrings.getString(idx);
		}
		return strings_[idx - 1];
	}
}
