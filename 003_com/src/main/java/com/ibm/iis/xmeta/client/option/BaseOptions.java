package com.ibm.iis.xmeta.client.option;

import java.io.Serializable;

/**
 * Base of the client option classes, supporting immutable shared instances. Classes in this
 * hierarchy are NOT thread-safe.
 */
public class BaseOptions implements Serializable {

	private static final long serialVersionUID = -4510624139281722402L;
	private boolean immutable_ = false;

	/**
	 * Passing true freezes the object from the start, so every setter of a subclass throws.
	 */
	protected BaseOptions(boolean immutable) {
		immutable_ = immutable;
	}

	/**
	 * Called by every setter before it changes a value.
	 * @throws UnsupportedOperationException if this options object is immutable
	 */
	protected final void checkImmutable() {
		if (immutable_) {
			throw new UnsupportedOperationException("This options object is immutable");
		}
	}

	/**
	 * Freezing is one-way and works only once: a second call throws UnsupportedOperationException.
	 */
	public final void setImmutable() {
		checkImmutable();
		immutable_ = true;
	}
}
