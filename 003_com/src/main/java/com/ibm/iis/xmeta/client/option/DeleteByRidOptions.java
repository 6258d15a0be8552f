package com.ibm.iis.xmeta.client.option;

/**
 * Defines the options of the delete-by-rid operation: whether the client cache is synchronized
 * with the objects the delete modified (otherwise the whole cache is flushed), and with which
 * synchronize options.
 */
public class DeleteByRidOptions extends BaseOptions {

	private static final long serialVersionUID = 7746119372915432718L;

	/**
	 * Shared default: the client cache is flushed after the delete.
	 */
	public static final DeleteByRidOptions DEFAULT = new DeleteByRidOptions(false);

	/**
	 * Shared instance: deleted objects are discarded from the client cache and the objects the
	 * delete modified are synchronized with SynchronizeOptions.DEFAULT.
	 */
	public static final DeleteByRidOptions SYNCHRONIZE_CACHE_AFTER_DELETE = new DeleteByRidOptions(true);

	private boolean synchronizeCache_ = false;
	private SynchronizeOptions synchronizeOptions_ = SynchronizeOptions.DEFAULT;

	private DeleteByRidOptions(boolean synchronizeCache) {
		super(true);
		synchronizeCache_ = synchronizeCache;
	}

	public boolean isSynchronizeCache() {
		return synchronizeCache_;
	}

	/**
	 * @return the options of the cache synchronization, SynchronizeOptions.DEFAULT
	 */
	public SynchronizeOptions getSynchronizeOptions() {
		return synchronizeOptions_;
	}
}
