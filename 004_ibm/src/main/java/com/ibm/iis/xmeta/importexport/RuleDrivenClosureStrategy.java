package com.ibm.iis.xmeta.importexport;

import com.ibm.xmeta.shared.model.XMetaImportExport.AssetClosureRules;
import com.ibm.xmeta.shared.model.XMetaImportExport.ClosureAction;
import com.ibm.xmeta.shared.model.XMetaImportExport.GlobalDefaultClosureRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportFactory;

/**
 * Closure driven by a set of closure rules: either an instance of AssetClosureRules or the key of
 * a set of rules registered in the model registry (artifact "xmeta_asset_closure_" + key). When
 * both are given, the rules instance is used.
 */
public class RuleDrivenClosureStrategy extends AssetClosureStrategy {

  private static final long serialVersionUID = -2204963337385240372L;

  /** Key of the registered default closure rules. */
  private static final String DEFAULT_RULES_KEY = "default";

  /** Empty rules: the closure helper's own defaults apply. */
  public static final RuleDrivenClosureStrategy DEFAULT =
    new RuleDrivenClosureStrategy(XMetaImportExportFactory.eINSTANCE.createAssetClosureRules());
  /** The rules registered under the key "default". */
  public static final RuleDrivenClosureStrategy REGISTERED_DEFAULT_RULES =
    new RuleDrivenClosureStrategy(null, DEFAULT_RULES_KEY);
  /** Contained objects are included; mandatory and other referenced objects become link points. */
  public static final RuleDrivenClosureStrategy INCLUDE_CONTAINED =
    new RuleDrivenClosureStrategy(createGlobalRules(ClosureAction.LINKPOINT));
  /** Contained and mandatory objects are included; other referenced objects become link points. */
  public static final RuleDrivenClosureStrategy INCLUDE_CONTAINED_AND_MANDATORY =
    new RuleDrivenClosureStrategy(createGlobalRules(ClosureAction.INCLUDE));

  private AssetClosureRules assetClosureRules_ = null;
  private String registeredRules_ = null;

  public RuleDrivenClosureStrategy(AssetClosureRules assetClosureRules) {
    assetClosureRules_ = assetClosureRules;
  }

  public RuleDrivenClosureStrategy(AssetClosureRules assetClosureRules, String registeredRules) {
    assetClosureRules_ = assetClosureRules;
    registeredRules_ = registeredRules;
  }

  public AssetClosureRules getAssetClosureRules() {
    return assetClosureRules_;
  }

  public String getRegisteredRules() {
    return registeredRules_;
  }

  /**
   * Rules made of one global default rule that includes contained objects, treats mandatory
   * objects by the given action and makes other referenced objects link points.
   */
  private static AssetClosureRules createGlobalRules(ClosureAction mandatoryAction) {
    XMetaImportExportFactory factory = XMetaImportExportFactory.eINSTANCE;
    GlobalDefaultClosureRule globalRule = factory.createGlobalDefaultClosureRule();
    globalRule.setContainedObjectDefault(ClosureAction.INCLUDE);
    globalRule.setMandatoryObjectDefault(mandatoryAction);
    globalRule.setReferencedObjectDefault(ClosureAction.LINKPOINT);
    AssetClosureRules rules = factory.createAssetClosureRules();
    rules.setGlobalDefaultRule(globalRule);
    return rules;
  }
}
