package com.ibm.iis.xmeta.importexport;

/**
 * Closure driven by the navigation annotations of the model. Whether referenced objects outside the closure are
 * exported as link points is chosen by the constant used.
 */
public class ModelDrivenClosureStrategy extends AssetClosureStrategy {

  private static final long serialVersionUID = 24399180519003L;

  public static final ModelDrivenClosureStrategy USE_LINK_POINTS = new ModelDrivenClosureStrategy(true);
  public static final ModelDrivenClosureStrategy DO_NOT_USE_LINK_POINTS = new ModelDrivenClosureStrategy(false);

  private boolean useLinkPoints_ = false;

  private ModelDrivenClosureStrategy(boolean useLinkPoints) {
    useLinkPoints_ = useLinkPoints;
  }

  public boolean isUseLinkPoints() {
    return useLinkPoints_;
  }
}
