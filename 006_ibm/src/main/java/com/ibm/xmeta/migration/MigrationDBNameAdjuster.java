package com.ibm.xmeta.migration;

import com.ibm.iis.xmeta.client.exception.MigrationException;
import com.ibm.xmeta.emf.util.BaseAttributes;
import com.ibm.xmeta.pm.orm.impl.db.PClass;
import com.ibm.xmeta.pm.orm.impl.db.PField;
import com.ibm.xmeta.pm.orm.impl.db.PModel;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

/**
 * The class to be responsible to adjust the names of tables/fields/views to be the names in the original system
 *
 */
public class MigrationDBNameAdjuster {
    private final static Logger logger_ = Logger.getLogger(MigrationDBNameAdjuster.class.getName());
    //source system PModels where the names of tables/fields/views would be the names in original system
    private HashMap<String,PModel> sourceNamePModelMap_ = null;
    //PModels that would be adjusted
    private List<PModel> targetPModels_ = null;
    //flag to indicate if the names have been adjusted
    private boolean processed_ = false;
    /**
     * Both arguments are kept as given, with no copy: the target models in the list are renamed in
     * place, and the same list is returned by getAdjustedPModels.
     */
    public MigrationDBNameAdjuster(HashMap<String,PModel> sourceNamePModelMap, List<PModel> targetPModels) {
        sourceNamePModelMap_ = sourceNamePModelMap;
        targetPModels_ = targetPModels;
    }
    /**
     * Adjust the names of the tables/fields/views
     * @throws MigrationException
     */
    private void adjustNames() throws MigrationException {
        // Fails before any renaming if either side is null or empty, or if the two sides hold
        // different numbers of models.
        checkInitial();
        for (PModel pm : targetPModels_) {
            String modelName = pm.getModelName();
            PModel sourcePModel =sourceNamePModelMap_.get(modelName);
            //fall back to the base package name used by the source system
            if (modelName.equals(BaseAttributes.PACKAGE_NAME) && sourcePModel == null) {
                sourcePModel =sourceNamePModelMap_.get("XMetaBasePackage");
            }
            // Any target model without a source counterpart aborts the whole run. Models renamed
            // earlier in the loop stay renamed, and processed_ stays false, so a later call walks
            // them again.
            if (sourcePModel == null) {
                String msg = "Model '" + modelName + "' does not exist in source PModels";
                throw new MigrationException(msg);
            }
            adjustNames(sourcePModel, pm);
        } 
        // Set only after every model has been adjusted without an exception.
        processed_ = true;
    }

    /**
     * Matches each target class to the source class with the same EClass name, then renames the
     * target class from it. A target class with no source match is an error rather than being left
     * as it is.
     */
    private void adjustNames(PModel model, PModel modelToBeAdjusted) throws MigrationException {
        String nsUri =model.getModelNsUri();
        logger_.info("Adjusting DB names for model " + nsUri +"......");
        List<PClass> pClassesToBeAdjusted = modelToBeAdjusted.getClassMappings();
        for (PClass pcToBeAdjusted : pClassesToBeAdjusted) {
            String eClassName = pcToBeAdjusted.getEClassName();
            if (eClassName == null) {
                //we're going to skip those rows with no value in this column 
                continue;
            }
            PClass pClass = model.getClassMappingByEclassName(eClassName);
            if (pClass == null) {
                String msg = "Class '" + eClassName + "' does not exist in model " + nsUri + " in source";
                throw new MigrationException(msg);
            }
            adjustNames(nsUri, pClass, pcToBeAdjusted);
        }
    }

    /**
     * The table name is copied only when the source has one and the two differ other than in case,
     * so a case-only difference keeps the target spelling. Every field of the target class must
     * also exist by name in the source class.
     */
    private void adjustNames(String nsUri, PClass pClass, PClass classToBeAdjusted) throws MigrationException {
        String eClassName = pClass.getEClassName();
        if (pClass.getDbTableName() != null && !classToBeAdjusted.getDbTableName().equalsIgnoreCase(pClass.getDbTableName())) {
            logger_.fine("Change DB name for class " + eClassName + " in model " + nsUri + " : " + classToBeAdjusted.getDbTableName() + "->" + pClass.getDbTableName());
            classToBeAdjusted.setDbTableName(pClass.getDbTableName());
        }
        List<PField> pFieldsToBeAdjusted = classToBeAdjusted.getFieldMappings(true);
        for (PField pfToBeAdjusted : pFieldsToBeAdjusted) {
            String fieldName = pfToBeAdjusted.getName();
            PField pf = pClass.getFieldByName(fieldName);
            if (pf == null) {
                String msg = "Field '" + fieldName + "' does not exist in " + nsUri + "." + eClassName +  " in source";
                throw new MigrationException(msg);
            }
            adjustNames(nsUri, pf, pfToBeAdjusted);
        }
    }

    /**
     * A field with no column name is taken as a reference. Instead of the field itself, the
     * referenced classes are adjusted, so their table and field names follow the source.
     */
    private void adjustNames(String nsUri, PField pField, PField pFieldToBeAdjusted) throws MigrationException {
        if (pFieldToBeAdjusted.getDbColumnName() == null) {
            PClass pClassTobeAdjusted = pFieldToBeAdjusted.getRefType();
            PClass pClass = pField.getRefType();
            adjustNames(nsUri, pClass, pClassTobeAdjusted);
        } else if (!pField.getDbColumnName().equalsIgnoreCase(pFieldToBeAdjusted.getDbColumnName())) {
            logger_.fine("Adjusting DB name for field " + pField.getName() + " : " + pFieldToBeAdjusted.getDbColumnName() + " --> " + pField.getDbColumnName());
            pFieldToBeAdjusted.setDbColumnName(pField.getDbColumnName());
        }
    }

    private void checkInitial() throws MigrationException {
        if (targetPModels_ == null || targetPModels_.size() == 0) {
            String msg = "There is no target models to adjust";
            throw new MigrationException(msg);
        }
        if (sourceNamePModelMap_ == null || sourceNamePModelMap_.size() == 0) {
            String msg = "There is no source models to compare";
            throw new MigrationException(msg);
        }
        // The counts are compared only in total; the names are matched model by model in
        // adjustNames.
        if (targetPModels_.size() != sourceNamePModelMap_.size()) {
            String msg = "The number of PModels in both target and source system should be the same.";
            throw new MigrationException(msg);
        }
    }
    /**
     * getter to the adjusted target PModels
     * @return adjusted target PModels
     * @throws MigrationException
     */
    public List<PModel> getAdjustedPModels() throws MigrationException {
        // Lazy and one-shot: the first call does the adjustment, and later calls return the same
        // list without checking again.
        if (!processed_) {
            adjustNames();
        }
        return targetPModels_;
    }
    /**
     * Adjust view names in class mapping and ordered view names accordingly
     * @param targetClassMappings list of class mapping in which view names are going to be adjusted
     * @param orderedViewNames  list of ordered view names in which the corresponding view names are going to be adjusted
     * @throws MigrationException
     */
    public void adjustedOrderedViewNames(Collection<PClass> targetClassMappings, List<String> orderedViewNames) throws MigrationException {
         // Each class is matched to its source class through its own model, so the classes may
         // come from several models. Classes without an EClass name are left untouched.
         for (PClass classToBeAdjusted : targetClassMappings) {
            PModel pModel = classToBeAdjusted.getModel();
            String modelName = pModel.getModelName();
            PModel sourcePModel = getSourcePModel(modelName);
            String eClassName = classToBeAdjusted.getEClassName();
            if (eClassName == null) {
                //we're going to skip those rows with no eClassName 
                continue;
            }
            PClass sourcePClass = getSourcePClass(sourcePModel, eClassName);
            logger_.fine("Adjust view names......");
            String viewNameToBeAdjusted = classToBeAdjusted.getDbViewName();
            String viewNameInDB = sourcePClass.getDbViewName();
            // Only a class that already has a view name is renamed, and only when the names differ
            // other than in case.
            if (viewNameToBeAdjusted != null && !viewNameToBeAdjusted.equalsIgnoreCase(viewNameInDB)) {
                logger_.fine("Change view name ( " + viewNameToBeAdjusted+ " --> "+ viewNameInDB);
                classToBeAdjusted.setDbViewName(viewNameInDB);
                if(orderedViewNames != null)
                {
                	logger_.fine("Adjust ordered view names ( " + viewNameToBeAdjusted+ " --> "+ viewNameInDB);
                	// The source name goes into the same slot, so the view order stays as
                	// generated. Only the first occurrence is replaced.
                	int index =orderedViewNames.indexOf(viewNameToBeAdjusted);
                	orderedViewNames.remove(index);
                	orderedViewNames.add(index, viewNameInDB);
                }
            }
        }
    }

	private PClass getSourcePClass(PModel sourcePModel, String eClassName) throws MigrationException {
        PClass pClass = sourcePModel.getClassMappingByEclassName(eClassName);
        if (pClass == null) {
            String msg = "Class '" + eClassName + "' does not exist in model " + sourcePModel.getModelNsUri() + " in source";
            throw new MigrationException(msg);
        }
        return pClass;
    }
    /**
     * Get the corresponding PModel from the source system with a specified model name
     * @param modelName model Id
     * @return corresponding PModel from the source system
     * @throws MigrationException
     */
    private PModel  getSourcePModel(String modelName) throws MigrationException {
        // Same lookup and base-package fallback as in adjustNames(), kept consistent so both
        // resolve a model name to the same source model.
        PModel sourcePModel =sourceNamePModelMap_.get(modelName);
        //fall back to the base package name used by the source system
        if (modelName.equals(BaseAttributes.PACKAGE_NAME) && sourcePModel == null) {
            sourcePModel =sourceNamePModelMap_.get("XMetaBasePackage");
        }
        if (sourcePModel == null) {
            String msg = "Model '" + modelName + "' does not exist in source PModels";
            throw new MigrationException(msg);
        }
        return sourcePModel;
    }
}
