/*
 * Index sort directions plus an UNSUPPORTED marker, each with a label returned by toString and a
 * numeric code; getByCode returns null for an unknown code, and getCodes maps a collection to
 * codes in iteration order.
 */
package com.ibm.xmeta.pm.orm.impl.constants;

import java.util.ArrayList;
import java.util.Collection;

public enum IndexSequenceType {
	ASC("ASC", 100),
	DESC("DESC", 200),
	UNSUPPORTED("UNSUPPORTED", 300);

	private final String label_;
	private final int code_;

	IndexSequenceType(String label, int code) {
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
	
	public static IndexSequenceType getByCode(int code) {
		for (IndexSequenceType ds : IndexSequenceType.values()) {
			if (ds.code_ == code)
				return ds;
		}

		return null;
	}

	public static Collection<Integer> getCodes(Collection<IndexSequenceType> c) {
		Collection<Integer> result = new ArrayList<Integer>(c.size());

		for (IndexSequenceType s : c) {
			result.add(s.getCode());
		}

		return result;
	}
}
