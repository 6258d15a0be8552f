package com.ibm.iis.xmeta.importexport;

/**
 * Closure restricted to the seed objects. Whether referenced objects outside the closure are
 * exported as link points is chosen by the constant used.
 */
public class SeedsOnlyClosureStrategy extends AssetClosureStrategy {

  private static final long serialVersionUID = 208943094816242L;

  public static final SeedsOnlyClosureStrategy USE_LINK_POINTS = new SeedsOnlyClosureStrategy(true);
  public static final SeedsOnlyClosureStrategy DO_NOT_USE_LINK_POINTS = new SeedsOnlyClosureStrategy(false);

  private boolean useLinkPoints_ = false;

  private SeedsOnlyClosureStrategy(boolean useLinkPoints) {
    useLinkPoints_ = useLinkPoints;
  }

  public boolean isUseLinkPoints() {
    return useLinkPoints_;
  }
}
