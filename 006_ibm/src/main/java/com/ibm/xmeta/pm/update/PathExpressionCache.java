package com.ibm.xmeta.pm.update;

import com.ibm.xmeta.pm.orm.mapping.IClassInfo;
import com.ibm.xmeta.pm.orm.mapping.IFeatureInfo;
import com.ibm.xmeta.pm.query.sql.graph.SqlPathExpression;

import java.util.HashMap;

import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Caches EStructuralFeature to SqlPathExpression maps.
 */
public final class PathExpressionCache {

  /**
   * Static, so it is shared by all callers and threads. It is keyed by feature alone, so whichever
   * classInfo builds the first entry fixes the column for all later calls until remove is called.
   */
  private static HashMap<EStructuralFeature, SqlPathExpression> pathExpressionMap_ = new HashMap<EStructuralFeature, SqlPathExpression>();

  // prevents instantiation
  private PathExpressionCache() {
    // intentionally blank.
  }
  
    /**
     * Factory method for SqlPathExpressions.  Returns the cached path expression
     * for the feature, or constructs one from the column name of the feature in the classInfo.
     * @param classInfo info about the class to reference.  Cannot be null.
     * @param feature feature to reference.  Cannot be null.
     * @return SqlPathExpression.  Never null.
     */
    public static SqlPathExpression getSqlPathExpression(IClassInfo classInfo, EStructuralFeature feature) {
      SqlPathExpression column = null;
      // The lock is not held while building: two threads can both miss and build their own
      // expression, and the last put wins, so callers may get different instances for one feature.
      synchronized (pathExpressionMap_) {  
        column = pathExpressionMap_.get(feature);
      }
      if (column != null)
        return column;
      IFeatureInfo featureInfo = classInfo.getFeatureInfo(feature.getName());
      column = new SqlPathExpression(null, featureInfo.getColumnName());
      synchronized (pathExpressionMap_) {
        pathExpressionMap_.put(feature, column);
      }
      return column;
    }

    /**
     * Removes the cached path expression for the feature.
     * @param feature the feature whose entry is removed.
     */
    public static void remove(EStructuralFeature feature) {
      // Drops the entry so that the next getSqlPathExpression call rebuilds it from the classInfo
      // it is given.
      synchronized (pathExpressionMap_) {
        pathExpressionMap_.remove(feature);
      }
    }
}
