package com.ibm.xmeta.pm.query.sql.graph;

import com.ibm.xmeta.pm.orm.impl.db.DbTableName;
import com.ibm.xmeta.pm.query.sql.SqlGenerationContext;

import java.util.ArrayList;
import java.util.List;

/**
 * A join expression used in the from sub-clause.
 */
public class JoinExpr extends JoinNode {
  //
  // Instance data
  //

  /**
   * The list of joins already set up.
   */
  private JoinNode joinList_;

  /**
   * The table that is being joined to.
   */
  private TableReference table_;

  /**
   * First key of the join
   */
  private String key1_;

  /**
   * Second join key
   */
  private String key2_;

  /**
   * True if performing an outer join (or else an inner join)
   */
  private boolean isOuter_;

  /**
   * Constructor.
   *
   * @param joinList joins already set up.
   * @param table target table of the join
   * @param key1 first key
   * @param key2 second key
   * @param isOuter true if performing outer join else inner join
   */
  public JoinExpr(JoinNode joinList, TableName table, String key1, String key2, boolean isOuter) {
    // joinList is the left side; nesting JoinExprs builds a left-deep chain such as (A JOIN B)
    // JOIN C.
    joinList_ = joinList;
    table_ = table;
    key1_ = key1;
    key2_ = key2;
    isOuter_ = isOuter;
  }

  //
  // Methods.
  //

  /* (non-Javadoc)
   * @see com.ibm.xmeta.pm.query.sql.graph.SqlObject#generateSql(com.ibm.xmeta.pm.query.sql.SqlGenerationContext)
   */
  public void generateSql(SqlGenerationContext context) {
    // Generate the left hand side expression.
    joinList_.generateSql(context);

    // The right table is then absent from the SQL, while getSqlPathExpressions still reports its
    // paths.
    if( key1_ == null || key2_ == null ) {
      // Without both join keys only the left hand side is generated
      return;
    }
    if (isOuter_) {
      context.appendSql(" LEFT OUTER JOIN ");
    }
    else {
      context.appendSql(" INNER JOIN ");
    }

    // Generate the right hand side expression.
    table_.generateSql(context);

    context.appendSql(" ON ");

    // Generate the junction condition.
    context.appendSql(key1_);
    context.appendSql(" = ");
    // Keys are appended verbatim; keys "A0.ID" and "B0.REF" give "... INNER JOIN <table> ON A0.ID
    // = B0.REF".
    context.appendSql(key2_);
  }

  public void substituteTableName(DbTableName newTableName, String alias) {
    // Both sides get the same substitution, which recurses down the whole join chain.
    joinList_.substituteTableName(newTableName, alias);
    table_.substituteTableName(newTableName, alias);
  }

  /**
   * @return alias of the first table in the table list
   */
  public String getFirstTableAlias() {
    // Recurses left until it reaches a node that answers directly.
    return joinList_.getFirstTableAlias();
  }

  /**
   * @return the table that is being joined to
   */
  public TableReference getTable() {
    return table_;
  }

  /**
   * Sets the new join keys
   * @param newKey1 new left side key
   * @param newKey2 new right side key
   */
  public void setKeys(String newKey1, String newKey2) {
    key1_ = newKey1;
    key2_ = newKey2;
  }

  /**
   * @return the joins already set up
   */
  public JoinNode getJoinList() {
    return joinList_;
  }

  /**
   * @return the second join key
   */
  public String getKey2() {
    return key2_;
  }

  /**
   * @return the first join key
   */
  public String getKey1() {
    return key1_;
  }

  /**
   * @return true for an outer join, false for an inner join
   */
  public boolean isOuter() {
    return isOuter_;
  }

  /**
   * @see com.ibm.xmeta.pm.query.sql.graph.SqlObject#getSqlPathExpressions()
   */
  public List<SqlPathExpression> getSqlPathExpressions() {
    List<SqlPathExpression> retList = new ArrayList<SqlPathExpression>();
    retList.addAll(joinList_.getSqlPathExpressions());
    retList.addAll(table_.getSqlPathExpressions());
    return retList;
  }

  /**
   * Extracts the fully qualified column name from the join keys
   *
   * @param columnName of the join
   * @return fully qualifed column name or null if not found
   */
  public String getFullColumnName(String columnName) {
    String fullName = null;
    
    // Both keys must be non-null, or endsWith throws NullPointerException. key1 is checked first
    // and wins when both match. The dot means "ID" matches "A0.ID" but not "A0.PID".
    if (key1_.endsWith("." + columnName)) {
      fullName = key1_;
    } else if (key2_.endsWith("." + columnName)) {
      fullName = key2_;
    }
    
    return fullName;
  }
}
