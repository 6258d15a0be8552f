/*
 * Translates an update-by-rid request into SQL UPDATE statements against one EClass's table.
 * translate first fills sqlAssignments_ with SET assignments: the caller's feature values, then
 * the modified timestamp and user as parameters, then the optimistic lock id as an in-place
 * increment. It then walks the request's rids in batches sized by dbmsBatchSize_. For each batch
 * it checks every rid's EClass and builds a WHERE of rid equality or IN, ANDed with any selection
 * criteria. Every statement from one call shares the same assignment list and carries its own rid
 * batch.
 */
package com.ibm.xmeta.pm.update;

import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.exception.usage.RIDException;
import com.ibm.iis.xmeta.client.option.IFeatureUpdate;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.emf.util.BaseAttributes;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.pm.query.sql.SqlParameterUtils;
import com.ibm.xmeta.pm.query.sql.SqlUpdateByRid;
import com.ibm.xmeta.pm.query.sql.graph.BatchedSqlParameter;
import com.ibm.xmeta.pm.query.sql.graph.SqlAndCondition;
import com.ibm.xmeta.pm.query.sql.graph.SqlAssignment;
import com.ibm.xmeta.pm.query.sql.graph.SqlCondition;
import com.ibm.xmeta.pm.query.sql.graph.SqlExpression;
import com.ibm.xmeta.pm.query.sql.graph.SqlInCondition;
import com.ibm.xmeta.pm.query.sql.graph.SqlIncrementExpression;
import com.ibm.xmeta.pm.query.sql.graph.SqlPathExpression;
import com.ibm.xmeta.pm.query.sql.graph.SqlSimpleComparison;
import com.ibm.xmeta.pm.query.sql.graph.SqlUpdate;
import com.ibm.xmeta.pm.query.sql.graph.TableName;
import com.ibm.xmeta.util.Batcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;

public class UpdateStatementTranslator extends AbstractSqlStatementTranslator{
   /**
    * Filled by the two translate*Updates steps before any statement exists; each SqlUpdate built
    * by translate references this one list rather than a per-batch list.
    */
   private List<SqlAssignment> sqlAssignments_ = new ArrayList<SqlAssignment>();
   private int dbmsBatchSize_;

   public UpdateStatementTranslator(int dbmsBatchSize) {
      dbmsBatchSize_ = dbmsBatchSize;
   }

   @Override
   protected SqlExpression getLiteralValue(EStructuralFeature feature) {
      throw new UnsupportedOperationException("Literals are not used in UPDATE statements");
   }

   /**
    * Returning false keeps values bound as parameters, which is why getLiteralValue just throws.
    */
   @Override
   protected boolean useLiteralValue(EStructuralFeature feature) {
      return false;
   }

   public List<SqlUpdateByRid> translate(UpdateByRidSqlTranslator.TranslationContext context)
           throws PersistenceException, InvalidUsageException {
       // Assignments must be complete before the loop below, since every batch's statement reuses
       // them.
       translateUserFeatureUpdates(context);
       translateXMetaBaseAttributeUpdates(context);

       TableName tableName = new TableName("", context.getClassInfo().getTableName());
       // A missing repository id feature fails here, before any batch or rid validation happens.
       EAttribute ridFeature = (EAttribute) context.getEClass().getEStructuralFeature(BaseAttributes.REPOSITORY_ID);
       if (ridFeature == null) {
           throw new PersistenceException(BaseAttributes.REPOSITORY_ID + " attribute missing from EClass " 
                                          + XMetaUtils.getQualifiedName(context.getEClass()));
       }

       List<String> rids = context.getRequest().getRids();
       Batcher<String> ridBatcher = new Batcher<String>(rids, dbmsBatchSize_);
       ArrayList<SqlUpdateByRid> result = new ArrayList<SqlUpdateByRid>(ridBatcher.getBatchCount());
       while (ridBatcher.hasNext()) {
           List<String> ridBatch = ridBatcher.next();
           // Rid validation happens inside this call, so a rid of the wrong class throws partway
           // through and no statements are returned.
           SqlCondition where = translateSelectionCriteria(context, ridBatch, ridFeature);
           SqlUpdate sqlUpdate = new SqlUpdate(tableName, sqlAssignments_, where, 1);
           SqlUpdateByRid sqlUpdateByRid = new SqlUpdateByRid(sqlUpdate, ridBatch);
           result.add(sqlUpdateByRid);
       }
       return result;
   }

   private void translateUserFeatureUpdates(UpdateByRidSqlTranslator.TranslationContext context)
           throws PersistenceException {
       Map<String, IFeatureUpdate> featureValueMap = context.getRequest().getFeatureValueMap();
       List<SqlPathExpression> columns = new ArrayList<SqlPathExpression>(featureValueMap.size());
       List<SqlExpression> columnValueExpressions = new ArrayList<SqlExpression>(featureValueMap.size());
       for (String featureName : featureValueMap.keySet()) {
           EStructuralFeature feature = null;
           // This key is not an EClass feature name; it is mapped to the shared container feature
           // instead of being looked up, and any other unknown name throws.
           if (featureName.equals("containerRepositoryID_")) {
               feature = BaseAttributes.ECONTAINER_FEATURE;
           } else {
               feature = context.getEClass().getEStructuralFeature(featureName);
               if (feature == null) {
                   throw new PersistenceException("Feature " + featureName + " not found on EClass " 
                                                  + XMetaUtils.getQualifiedName(context.getEClass()));
               }
           }
           // The inherited translateFeature appends to both lists; the loop below pairs them by
           // index, so entry i of each list belongs to the same column.
           translateFeature(context, feature, columns, columnValueExpressions);
       }
       for (int i = 0; i < columns.size(); i++) {
           createSqlAssignment(columns.get(i), columnValueExpressions.get(i));
       }
   }

   private void translateXMetaBaseAttributeUpdates(UpdateByRidSqlTranslator.TranslationContext context) throws PersistenceException, InvalidUsageException {
       // Timestamp and user are bound as parameters named after the feature, so the caller must
       // supply values under those names.
       EAttribute feature = (EAttribute) context.getEClass().getEStructuralFeature(BaseAttributes.MODIFIED_TIMESTAMP);
       createSqlAssignment(context, feature);
       
       feature = (EAttribute) context.getEClass().getEStructuralFeature(BaseAttributes.MODIFIED_BY_USER); 
       createSqlAssignment(context, feature); 

       //Create xmetaOptimisticLockID_ = xmetaOptimisticLockID_ + 1 sql assignment
       feature = (EAttribute) context.getEClass().getEStructuralFeature(BaseAttributes.OPTIMISTIC_LOCK_ID);
       // The lock id is incremented in SQL rather than bound, so each executed update bumps the
       // stored value whatever the caller holds.
       SqlExpression valueExpr = new SqlIncrementExpression(PathExpressionCache.getSqlPathExpression(
               context.getClassInfo(), feature));
       SqlPathExpression column = PathExpressionCache.getSqlPathExpression(context.getClassInfo(), feature);

       createSqlAssignment (column, valueExpr);          
   }

   private void createSqlAssignment(UpdateByRidSqlTranslator.TranslationContext context, EStructuralFeature feature)
           throws PersistenceException {
       SqlPathExpression column = PathExpressionCache.getSqlPathExpression(context.getClassInfo(), feature);
       // The parameter name is the feature's own name, which ties the binding to that feature.
       BatchedSqlParameter parameter = SqlParameterUtils.createSqlParameter(feature.getName(), feature);
       createSqlAssignment(column, parameter);
   }

   private void createSqlAssignment(SqlPathExpression column, SqlExpression valueExpression) {
       SqlAssignment assignment = new SqlAssignment(column, valueExpression);
       sqlAssignments_.add(assignment);
   }

   private SqlCondition translateSelectionCriteria(UpdateByRidSqlTranslator.TranslationContext context, List<String> rids,
                                                     EAttribute ridFeature) throws PersistenceException {
        SqlCondition whereClause = null;
        SqlPathExpression ridPath = PathExpressionCache.getSqlPathExpression(context.getClassInfo(), ridFeature);
        List<BatchedSqlParameter> ridParameters = new ArrayList<BatchedSqlParameter>(rids.size());
        getRidParameters(context, rids, ridFeature, ridParameters);  
        // Example: a batch of one rid gives rid = :p0; a batch of three gives rid IN (:p0, :p1,
        // :p2), using the parameters from getRidParameters.
        if (rids.size() == 1) {
            whereClause = new SqlSimpleComparison(SqlSimpleComparison.EQUAL, ridPath, ridParameters.get(0));
        } else {
            whereClause = new SqlInCondition(ridPath, ridParameters, SqlInCondition.IN);
        }

       // No selection criteria means the rid condition alone is the WHERE clause.
       if (context.getRequest().getSelectionCriteria() == null) {
           return whereClause;
       }

       Set<Map.Entry<String, Object>> selectionCriteria = context.getRequest().getSelectionCriteria().entrySet();
       for (Map.Entry<String, Object> criteriaEntry : selectionCriteria) {
           String featureName = criteriaEntry.getKey();
           EStructuralFeature feature = context.getEClass().getEStructuralFeature(featureName);
           SqlPathExpression featureColumn = PathExpressionCache.getSqlPathExpression(context.getClassInfo(), feature);
           BatchedSqlParameter valueParameter = SqlParameterUtils.createSqlParameter(featureName, feature);
           SqlCondition sqlComparison = new SqlSimpleComparison(SqlSimpleComparison.EQUAL, featureColumn, valueParameter );
           // Each criterion wraps the previous clause, so two criteria give ((rid condition AND
           // c1) AND c2), each an equality on a parameter named after its feature.
           whereClause = new SqlAndCondition(whereClause, sqlComparison);
       }
       return whereClause;
   }


   private void getRidParameters(UpdateByRidSqlTranslator.TranslationContext context, List<String> rids, 
                                       EStructuralFeature ridFeature, List<BatchedSqlParameter> ridParameters)
           throws PersistenceException {
      // The counter starts at zero for every batch, so parameter names are unique within one
      // statement but repeat across batches.
      int i = 0;

      for (String rid : rids) {
          validateRid(context, rid);
          // For a feature named X this yields X_0, X_1, and so on, matching the order of rids in
          // the batch.
          String parameterName = ridFeature.getName() + "_" + i;
          BatchedSqlParameter parameter = SqlParameterUtils.createSqlParameter(parameterName, ridFeature);
          ridParameters.add(parameter);
          i++;
      }
   }

   private void validateRid(UpdateByRidSqlTranslator.TranslationContext context, String rid)
           throws PersistenceException {
       EClass eClass = context.getEClass();
       EClass eClassFromRid = null;
       try {
           // Resolver failures are rethrown as PersistenceException so callers handle one
           // exception type.
           eClassFromRid = context.getRIDResolver().getEClassFromRid(rid);
       } catch (RIDException e) {
           throw new PersistenceException(e);
       }
       // The rid must resolve to exactly this EClass; the message names both classes to show the
       // mismatch.
       if (EObjectUtils.eClassesEqual(eClassFromRid, eClass) == false) {
           throw new PersistenceException(rid + " is not an instance of class "
                   + XMetaUtils.getQualifiedName(eClass)
                   + ". It is an instance of " + XMetaUtils.getQualifiedName(eClassFromRid)
                   + ".");
       }
   }
}
