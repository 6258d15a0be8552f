package com.melreza.xmeta.util;

import java.util.List;
import java.util.NoSuchElementException;

/**
 * A batcher divides a List into batches of a specified size.
 */
public class Batcher<T> {

    /** The List this is batching. */
    private final List<T> list_;

    /** The maximum number of elements in a batch. */
    private final int batchSize_;

    /** The 0 based index of the current batch. */
    private int currentBatch_ = -1;

    /** The total number of batches. */
    private int batchCount_;


    /**
     * Create a new Batcher for the specified List and maximum batch size.
     *
     * @param list      The List to batch.
     * @param batchSize The maximum number of elements in a batch
     * @throws IllegalArgumentException If list is null or batchSize is not greater than zero
     */
    public Batcher(List<T> list, int batchSize) {
        if (list == null) {
            throw new IllegalArgumentException("list must be non-null");
        }
        if (batchSize <= 0) {
            throw new IllegalArgumentException("batch size must be greater than zero");
        }
        list_ = list;
        batchSize_ = batchSize;
        // Ceiling division: 10 elements with size 3 gives 3 full batches plus 1 partial, so 4 in
        // all. An empty list gives 0 batches, and hasNext is false at once.
        batchCount_ = list.size() / batchSize_;
        if (list.size() % batchSize_ != 0) {
            batchCount_++;
        }
    }


    /** Is there a next batch? */
    public boolean hasNext() {
        // currentBatch_ starts at -1, so the first next() returns batch 0.
        return (currentBatch_ + 1) < batchCount_;
    }


    /**
     * Get the next batch.
     *
     * @throws NoSuchElementException If there is no next batch
     * @see #hasNext
     */
    public List<T> next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        currentBatch_++;
        int fromIndex = batchSize_ * currentBatch_;
        // The last batch may be short: for 10 elements and size 3, batch 3 covers indexes 9 to 10.
        // The count is fixed at construction, so later size changes to the list are not tracked.
        int toIndex = Math.min(fromIndex + batchSize_, list_.size());
        // subList returns a view backed by list_, not a copy.
        return list_.subList(fromIndex, toIndex);
    }


    /** The total number of batches. */
    public int getBatchCount() {
        return batchCount_;
    }

}
