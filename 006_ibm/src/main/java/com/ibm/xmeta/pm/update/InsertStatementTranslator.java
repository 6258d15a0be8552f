package com.ibm.xmeta.pm.update;

import com.ibm.iis.xmeta.client.exception.data.InvalidAttributeValueException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.emf.util.BaseAttributes;
import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.pm.query.sql.graph.SqlExpression;
import com.ibm.xmeta.pm.query.sql.graph.SqlInsert;
import com.ibm.xmeta.pm.query.sql.graph.SqlLiteralExpression;
import com.ibm.xmeta.pm.query.sql.graph.SqlPathExpression;
import com.ibm.xmeta.pm.query.sql.graph.SqlValuesClause;
import com.ibm.xmeta.pm.query.sql.graph.TableName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Builds one INSERT per class: the ECONTAINER column first, then each feature in
 * getEAllStructuralFeatures order.
 */
public class InsertStatementTranslator extends AbstractSqlStatementTranslator
{
  // The set of features whose values should always be set using a 
  // literal value rather than a parameter.
  private static Map<String, SqlExpression> featuresWithLiteralValues_ =
      new HashMap<String, SqlExpression>(1);

  static {
    // The optimisticLockId is always set to 1 when the row is first
    // inserted, so a literal constant is used instead of a bind parameter.
    featuresWithLiteralValues_.put(BaseAttributes.OPTIMISTIC_LOCK_ID, 
            new SqlLiteralExpression(1, java.sql.Types.INTEGER));
  }  
  
  /**
   * Translates an EMF INSERT of an EObject into a SQL INSERT statement.
   * 
   * @param context 
   * @return the SQL INSERT statement.
   * @throws PersistenceException
   */
  public SqlInsert translate(UpdateByRidSqlTranslator.TranslationContext context) 
    throws InvalidUsageException, InvalidAttributeValueException, 
    		PersistenceException 
  {
    // Create lists of SqlExpressions for the column names and the values,
    // one entry per feature in each list.
    int capacity = context.getEClass().getEAllStructuralFeatures().size();
        
    // Convert each of the EStructural features in the current EClass

    List<SqlExpression> columnValueExpressions = new ArrayList<SqlExpression>(capacity);
    // Capacity should be enough row columns
    List<SqlPathExpression> columns = new ArrayList<SqlPathExpression>(capacity);
    // ECONTAINER is translated before the class features, so when it is bound as a parameter it
    // takes the first number from the context.
    translateFeatures(context, columns, columnValueExpressions);
    
    TableName tableName = new TableName("", context.getClassInfo().getTableName());
    SqlValuesClause valuesClause = new SqlValuesClause(columnValueExpressions);
    
    SqlInsert insert = new SqlInsert(tableName, columns, valuesClause);
    return insert;
  }
  
  /**
   * Add all features with their parameter expressions to the given lists
   * of Columns and Values Parameters List
   * 
   * @param columns the set of columns
   * @param valuesClauseExpressions the list of parameters 
   * @param context the translation context built by the caller
   */
  private void translateFeatures(UpdateByRidSqlTranslator.TranslationContext context, List<SqlPathExpression> columns, 
      List<SqlExpression> valuesClauseExpressions) 
    throws InvalidAttributeValueException, InvalidUsageException, PersistenceException
  {
    // Add the ECONTAINER property.
    translateFeature(context, BaseAttributes.ECONTAINER_FEATURE, columns, valuesClauseExpressions);
    
    // Convert each of the EStructural features in the current EClass.
    List<EStructuralFeature> allFeatures = context.getEClass().getEAllStructuralFeatures();
    for (EStructuralFeature feature : allFeatures){
      // Transient and intermediate-table features are filtered inside translateFeature, so the
      // lists can end up shorter than capacity.
      translateFeature(context, feature, columns, valuesClauseExpressions);
    }
  }

  /* (non-Javadoc)
   * @see com.ibm.xmeta.pm.update.AbstractSqlStatementTranslator#getLiteralValue(org.eclipse.emf.ecore.EStructuralFeature)
   */
  @Override
  protected SqlExpression getLiteralValue(EStructuralFeature feature)
  {
    // Called only after useLiteralValue has returned true, so the lookup finds an entry.
    return featuresWithLiteralValues_.get(feature.getName());
  }

  /* (non-Javadoc)
   * @see com.ibm.xmeta.pm.update.AbstractSqlStatementTranslator#useLiteralValue(org.eclipse.emf.ecore.EStructuralFeature)
   */
  @Override
  protected boolean useLiteralValue(EStructuralFeature feature)
  {
    // Matched by feature name only, so any feature with the OPTIMISTIC_LOCK_ID name gets the
    // literal 1 and consumes no parameter number.
    return featuresWithLiteralValues_.containsKey(feature.getName());
  }
}
