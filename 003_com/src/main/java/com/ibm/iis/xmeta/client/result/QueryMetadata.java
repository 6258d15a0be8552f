package com.ibm.iis.xmeta.client.result;

import java.io.Serializable;
import java.util.List;

/**
 * Describes a query: its XMQL text, the generated SQL and the result columns.
 */
public class QueryMetadata implements Serializable {

  /**
   * Same value as in ColumnMetadata. Serialization checks the id per class, so the two never
   * conflict.
   */
  private static final long serialVersionUID = 3664429835660767536L;

  private String xmql_;
  private String sql_;
  private List<ColumnMetadata> columns_;

  /**
   * The column list is stored as passed, not copied. getColumns returns that same list.
   */
  public QueryMetadata(String xmql, String sql, List<ColumnMetadata> columnMetadata) {
    this.xmql_ = xmql;
    this.sql_ = sql;
    this.columns_ = columnMetadata;
  }

  public String getXmql() {
    return xmql_;
  }

  /**
   * @return the sql_
   */
  public String getSql() {
    return sql_;
  }

  /**
   * @return the columns_
   */
  public List<ColumnMetadata> getColumns() {
    return columns_;
  }
}
