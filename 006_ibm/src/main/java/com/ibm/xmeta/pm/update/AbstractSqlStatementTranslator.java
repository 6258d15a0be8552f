package com.ibm.xmeta.pm.update;

import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.pm.orm.impl.JavaNameGenerator;
import com.ibm.xmeta.pm.query.sql.SqlParameterUtils;
import com.ibm.xmeta.pm.query.sql.graph.BatchedSqlParameter;
import com.ibm.xmeta.pm.query.sql.graph.SqlExpression;
import com.ibm.xmeta.pm.query.sql.graph.SqlPathExpression;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;

/**
 * Builds parallel column and value lists from EMF features. Subclasses choose which features get a
 * fixed literal instead of a bind parameter.
 */
public abstract class AbstractSqlStatementTranslator
{  
  /**
   * Checked before getLiteralValue. When it returns true, no JDBC parameter number is consumed.
   */
  protected abstract boolean useLiteralValue(EStructuralFeature feature);
  
  protected abstract SqlExpression getLiteralValue(EStructuralFeature feature);
  
  /**
   * Adds mapping for a single feature to the SQL statement's columns and values
   * @param feature the feature to map.
   * @param columns the column list to which the feature's column name should be
   *                added.
   * @param valuesClauseExpressions a list which the feature's SQL parameter 
   *                                expression  should be added.
   * @param context 
   */
  protected void translateFeature(UpdateByRidSqlTranslator.TranslationContext context, EStructuralFeature feature,
                                  List<SqlPathExpression> columns,
                                  List<SqlExpression> valuesClauseExpressions) 
    throws PersistenceException
  {
    // Transient features add neither a column nor a value.
    if (feature.isTransient()){
      return;
    }    
    // An intermediate-table reference has no column of its own. The only exception is the ORDER
    // column of an ordered many-valued reference.
    if (feature instanceof EReference && EObjectUtils.isIntermediateTable((EReference)feature)) {
      if (!feature.isOrdered() || !feature.isMany()) {
        // Only ordered many-valued references need an ORDER column.
        return;
      } else {
        // We must create the mocks so the ORDER column can be persisted. 
        EStructuralFeature orderColumnMockFeature = AbstractSqlStatementTranslator.getMockOrderColumnFeature(feature);
        // From here on the mock stands in for the reference. Its name drives the literal lookup,
        // the parameter name and the column path.
        feature = orderColumnMockFeature;
      }
    }    

    SqlExpression valuesClauseExpression = null;
    // Exactly one value and one column are added per mapped feature, so both lists stay aligned by
    // index.
    if (useLiteralValue(feature)) {
      valuesClauseExpression = getLiteralValue(feature);
    } else { 
      // Create SqlParameter for the feature
      BatchedSqlParameter sqlParameter = SqlParameterUtils.createSqlParameter(feature.getName(), feature);
      // Each parameter takes the next number from the shared context, so numbering follows the
      // order in which features are translated.
      int parameterNumber = context.getNextParameterNumber();
      sqlParameter.setJdbcParameterNumber(parameterNumber);
      valuesClauseExpression = sqlParameter;
    }
    
    // Add the values value clause.
    valuesClauseExpressions.add(valuesClauseExpression);

    // Add the column name.  
    SqlPathExpression column = PathExpressionCache.getSqlPathExpression(context.getClassInfo(), feature);
    columns.add(column);
  }  
  
  /**
   * Holds one mock ORDER feature per real feature and is shared by all translators and threads.
   * Lookup and store each take the lock, but creation runs outside it.
   */
  private static Map<EStructuralFeature, EStructuralFeature> mockOrderColumnFeatures_ = new HashMap<EStructuralFeature, EStructuralFeature>();

  /**
   * There is no instance of ORDER column Feature, so we need to create a mock
   * Feature (EAttribute)
   * 
   * @param eFeature
   * @return
   */
  public static EStructuralFeature getMockOrderColumnFeature(EStructuralFeature eFeature) {
    EStructuralFeature mockOrderColumnFeature = null;
    synchronized (mockOrderColumnFeatures_) {
      mockOrderColumnFeature = mockOrderColumnFeatures_.get(eFeature);
    }
    if (mockOrderColumnFeature == null) {
      mockOrderColumnFeature = EcoreFactory.eINSTANCE.createEAttribute();
      // ORDER column is marked multi-valued even though a single
      // column represents the index values.
      mockOrderColumnFeature.setUpperBound(-1);
      // -1 above marks the mock as unbounded (many-valued) in EMF, and its values are typed as
      // strings.
      mockOrderColumnFeature.setEType(EcorePackage.eINSTANCE.getEString());
      // The mock's name is derived from the reference's name, and it also becomes the SQL
      // parameter name in translateFeature.
      String orderFieldName = JavaNameGenerator.getOrderFieldName(eFeature.getName());
      mockOrderColumnFeature.setName(orderFieldName);
      synchronized (mockOrderColumnFeatures_) {
        mockOrderColumnFeatures_.put(eFeature, mockOrderColumnFeature);
      }
    }
    return mockOrderColumnFeature;
  }

  
}
