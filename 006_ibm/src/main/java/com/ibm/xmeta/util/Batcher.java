/*
 * Splits a list into consecutive sublists of at most batchSize elements, one per next() call while
 * hasNext() is true; sublists are views of the list.
 */
package com.ibm.xmeta.util;

import java.util.List;
import java.util.NoSuchElementException;

public class Batcher<T> {
	
	private final List<T> list_;
	private final int batchSize_;
	
	private int currentBatch_ = -1;
	private int batchCount_;
	
	public Batcher(List<T> list, int batchSize) {
		if (list == null) {
			throw new IllegalArgumentException("list must be non-null");
		}
		
		if (batchSize <= 0) {
			throw new IllegalArgumentException("batch size must be greater than zero");
		}
		
		list_ = list;
		batchSize_ = batchSize;
		// The count is rounded up, so a partial last batch counts: 10 elements with size 4 give 2,
		// then 3 batches [0,4), [4,8), [8,10).
		batchCount_ = list.size() / batchSize_;
		if (list.size() % batchSize_ != 0) {
			batchCount_++;
		}
	}
	
	public boolean hasNext() {
		return (currentBatch_ + 1) < batchCount_;
	}
	
	public List<T> next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		
		currentBatch_++;
		
		// A single batch returns the list itself, not a sublist.
		if (batchCount_ == 1) {
			return list_;
		}
		
		int fromIndex = batchSize_ * currentBatch_;
		int toIndex = Math.min(fromIndex + batchSize_, list_.size());
		
		return list_.subList(fromIndex, toIndex);
	}
	
	public int getBatchCount() {
		return batchCount_;
	}
	
}
