/*
 * A single shared marker for an object that was "touched", equal only to its own instance. It adds
 * nothing when merged after an earlier change.
 */
package com.ibm.xmeta.client.tracker.change;

/**
 * Object is "touched".
 *
 */
public final class ObjectTouched extends AbstractChange {
	private static ObjectTouched instance_ = new ObjectTouched();

	private ObjectTouched() {
		// NOP
	}

	/**
	 * Returns singleton instance.
     * @return Instance.
	 */
	public static ObjectTouched getInstance() {
		return instance_;
	}

	@Override
	public boolean equals(Object o) {
		return o == instance_;
	}

	@Override
	public int hashCode() {
		return 907834215;
	}

	@Override
	public AbstractChange attemptMergeWithPreviousChange(AbstractChange previousChange) {
		// The earlier change is returned as it is, so a touch that follows another change leaves
		// that change as the merged result.
		return previousChange;
	}
}
