package com.ibm.xmeta.shared.importexport;

import java.io.Serializable;

/*
 * Base to support immutability of derived classes. Note that all classes in this hierarchy are NOT
 * thread-safe.
 */
public class AssetBaseOptions implements Serializable {

	private static final long serialVersionUID = 3919770640881276063L;
	private boolean immutable_ = false;

	/**
	 * Passing true freezes the object from the start, so any later setImmutable call throws.
	 */
	protected AssetBaseOptions(boolean immutable) {
		immutable_ = immutable;
	}

	protected final void checkImmutable() {
		if (immutable_) {
			throw new UnsupportedOperationException("This options object is immutable");
		}
	}

	public final boolean isImmutable() {
		return immutable_;
	}

	/**
	 * Freezing is one-way and works only once: a second call throws UnsupportedOperationException
	 * through checkImmutable.
	 */
	protected final void setImmutable() {
		checkImmutable();
		this.immutable_ = true;
	}
}
