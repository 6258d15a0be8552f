package com.ibm.iis.xmeta.client.option;

/**
 * Defines set of options that can be used during the update by rid operation.
 */
public class UpdateByRidOptions extends BaseOptions {

  private static final long serialVersionUID = 8575688028134995498L;

  /**
   * Possible values to pass as client cache option for the update by rid operation.
   */
  public static enum CacheOption {
    /**
     * Ignore the client cache during the update operation.
     */
    IGNORE,
    /**
     * Synchronize the object in the client cache with changes applied during the update operation.
     */
    SYNCHRONIZE,
    /**
     * Flush the object in the client cache after the update operation.
     */
    FLUSH;
  }

  /**
   * Ignore the client cache during the update operation.
   */
  public static final UpdateByRidOptions IGNORE_CACHE = new UpdateByRidOptions(true,
      CacheOption.IGNORE);

  /**
   * Synchronize the object in the client cache with changes applied during the update operation.
   */
  public static final UpdateByRidOptions SYNCHRONIZE_CACHE = new UpdateByRidOptions(true,
      CacheOption.SYNCHRONIZE);

  /**
   * Flush the object in the client cache after the update operation.
   */
  public static final UpdateByRidOptions FLUSH_CACHE = new UpdateByRidOptions(true,
      CacheOption.FLUSH);

  /**
   * Default options for the UpdateByRID operation.
   */
  public static final UpdateByRidOptions DEFAULT = IGNORE_CACHE;

  /**
   * The IGNORE default means the no-arg constructor behaves like IGNORE_CACHE, except that the
   * instance is mutable.
   */
  private CacheOption cacheOption_ = CacheOption.IGNORE;

  public UpdateByRidOptions() {
    super(false);
  }

  /**
   * Creates a mutable instance with the given cache option. Null is stored as given.
   */
  public UpdateByRidOptions(CacheOption cacheOption) {
    super(false);
    this.cacheOption_ = cacheOption;
  }

  /**
   * Used only by the shared constants, which all pass true for immutable.
   */
  private UpdateByRidOptions(boolean immutable, CacheOption cacheOption) {
    super(immutable);
    this.cacheOption_ = cacheOption;
  }

  public CacheOption getCacheOption() {
    return cacheOption_;
  }

  public void setCacheOption(CacheOption cacheOption) {
    checkImmutable();
    cacheOption_ = cacheOption;
  }

  @Override
  public String toString() {
    // For example, "Client cache option: FLUSH".
    return "Client cache option: " + cacheOption_;
  }
}
