/*
 * Rebuilds Date values from a table of millisecond timestamps addressed by 1-based index, where 0
 * means null; immutable lookups go through a SharedDatesPool created on first use.
 */
package com.ibm.xmeta.util.serialization.impl.deser;

import com.ibm.xmeta.util.serialization.impl.SharedDatesPool;

import java.util.Date;

public class DatePool {

	private long[] datesMs_;
	
	private SharedDatesPool immutablePool_;
	
	public DatePool(long[] datesMs) {
		datesMs_ = datesMs;
	}

	//immutable - whether need to use "shared date" pool for system "final" attributes. 
	public Date getDate(int idx, boolean isImmutable) {
		if(idx == 0) {
			return null;
		}
		
		// Index 1 reads element 0 of the table.
		long timeMs = datesMs_[idx - 1];

		if(isImmutable) {
			if(immutablePool_ == null) {
				immutablePool_ = new SharedDatesPool();
			}
			return immutablePool_.get(timeMs);
		}
		
		return new Date(timeMs);
	}	
}
