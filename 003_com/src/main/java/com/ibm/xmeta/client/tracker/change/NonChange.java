/*
 * A single shared change that means nothing is left to apply: it can always be ignored and is
 * equal only to its own instance.
 */
package com.ibm.xmeta.client.tracker.change;

/**
 * Non-change.
 */
public final class NonChange extends AbstractChange {
	private static NonChange instance_ = new NonChange();

	private NonChange () {
		// NOP
	}

	/**
	 * Returns singleton instance.
     * @return Instance.
	 */
	public static NonChange getInstance() {
		return instance_;
	}

	@Override
	public boolean canIgnore() {
		return true;
	}

	@Override
	public boolean equals(Object other) {
		return other == instance_;
	}

	@Override
	public int hashCode() {
		return 111345134;
	}
}
