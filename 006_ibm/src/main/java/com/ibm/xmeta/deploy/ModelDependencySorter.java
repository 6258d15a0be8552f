package com.ibm.xmeta.deploy;

import com.ibm.xmeta.emf.util.BaseAttributes;
import com.ibm.xmeta.pm.orm.impl.db.PModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Manage the deploy order of models
 */
public final class ModelDependencySorter {
  private static final Logger logger_ = Logger.getLogger(ModelDependencySorter.class.getName());
    
 
  private ModelDependencySorter() {}
  
  /**
   * Reorder models, so that any dependencies of each model are deployed
   * before them
   * @param models models to deploy
   * @param modelsByNsUri models to deploy plus existing models
   * @return the models ordered by dependency of the first parameter
   */
  public static PModel[] getDeployOrder(PModel[] models, Map<String, PModel> modelsByNsUri) {
    // Depth-first: each model's dependencies are appended before the model itself.
    List<PModel> result = new ArrayList<PModel>();
    
    PModel baseModel = null;
    
    // see if we've already added the model (to avoid circular dependency loop)
    Collection<PModel> processed = new HashSet<PModel>(models.length);
    for (PModel m : models) {
      String modelNsUri = m.getModelNsUri();
      // The base package is never walked; it is forced to the front afterwards.
      if (BaseAttributes.isBasePackage(modelNsUri)) {
        processed.add(m);
        baseModel = m;
      }
      else {
        addDependencyModelsToResult(m, modelsByNsUri, result, processed);
      }
    }
    if (baseModel != null && (result.size() == 0 || result.get(0) != baseModel)) {
      result.remove(baseModel);
      result.add(0, baseModel);
    }
    // The result can also contain dependency models from modelsByNsUri that were not passed in, so
    // the array may be longer than models.
    PModel[] resultArr = result.toArray(new PModel[models.length]);
    return resultArr;
  }
  
  private static void addDependencyModelsToResult(PModel model, Map<String, PModel> modelsByNsUri, List<PModel> ordered, Collection<PModel> processed) {
    if (processed.contains(model))
      return;    
    processed.add(model);
    Collection<String> deps = model.getDependencies();
    for (String depNsUri : deps) {
      PModel depModel = modelsByNsUri.get(depNsUri);
      if (depModel == null) {
        logger_.finer("Dependency " + depNsUri + " for " + model.getModelNsUri() + " not found in active set");
        continue;
      }
      addDependencyModelsToResult(depModel, modelsByNsUri, ordered, processed);
    }
    ordered.add(model);
  }
  
  /**
   * Get the reverse of the deploy order when the models are to be undeployed
   * @param models models to undeploy
   * @param modelsByNsUri all models by NS URI 
   * @return the models ordered by dependency of the first parameter
   */
  public static PModel[] getUndeployOrder(Collection<PModel> models, Map<String, PModel> modelsByNsUri) {
    // Extra dependency models from the deploy order are dropped. The remaining ones are reversed
    // so dependents come first.
    int totalModels = models.size();
    PModel[] deployOrder = getDeployOrder(models.toArray(new PModel[models.size()]), modelsByNsUri);
    PModel[] undeployOrder = new PModel[totalModels];
    int index = totalModels-1;
    for (PModel m : deployOrder) {
      if (models.contains(m)) {
        undeployOrder[index] = m;
        index--;
      }
    }
    return undeployOrder;
  }
}
