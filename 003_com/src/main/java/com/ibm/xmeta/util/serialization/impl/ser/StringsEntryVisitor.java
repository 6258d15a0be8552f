/*
 * Fills the given array from map entries, storing each string at the slot its mapped number names.
 */
package com.ibm.xmeta.util.serialization.impl.ser;

import com.ibm.xmeta.util.serialization.impl.MapToInt;

class StringsEntryVisitor implements MapToInt.IEntryVisitor<String> {
	private String[] strArr_;
	
	public StringsEntryVisitor(String[] strArr) {
		strArr_ = strArr;
	}

	@Override
	public void processEntry(MapToInt.Entry<String> entry) {
		String str = entry.getObject();
		// Numbers are 1-based: value 1 fills slot 0, so values must run from 1 to the array
		// length.
		int idx = entry.getValue() - 1;
		strArr_[idx] = str;
	}
}
