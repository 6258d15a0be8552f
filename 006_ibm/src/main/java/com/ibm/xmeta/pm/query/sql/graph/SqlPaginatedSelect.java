package com.ibm.xmeta.pm.query.sql.graph;

import com.ibm.xmeta.query.QueryException;

/**
 * Represents a paginated query
 * @see SqlSelect
 * @see SqlObject
 */
public class SqlPaginatedSelect {
  /**
   * Row numbers start at 1, which is also the default for the first row.
   */
  private int rowStart_ = 1;
  /**
   * -1 means no last row. createPaginatedQuery adds an upper bound only when end > 0.
   */
  private int rowEnd_   = -1;
  private SqlSelect sqlSelect_ = null;
  
  /**
   * @param sqlSelect the SQL select to wrap
   */
  public SqlPaginatedSelect(SqlSelect sqlSelect) throws QueryException {
    this.sqlSelect_ = sqlSelect;
  }
  
  /**
   * Gets the first row number to be returned in the paginated result.
   * @return the first row number to be returned in the paginated result.
   */
  public int getRowStart() {
    return rowStart_;
  }
  
  /**
   * Gets the last row number to be returned in the paginated result.
   * @return the last row number to be returned in the paginated result.
   */
  public int getRowEnd() {
    return rowEnd_;
  }
  
  /**
   * Gets the wrapped SQL select.
   * @return the wrapped SQL select.
   */
  public SqlSelect getSqlSelect()
  {
    return sqlSelect_;
  }
  
  /**
   * Sets the first row number to be returned in the paginated result.
   * @param rowStart the row number to be returned in the paginated result.
   */
  protected void setRowStart(int rowStart) {
    rowStart_ = rowStart;
  }
  
  /**
   * Sets the last row number to be returned in the paginated result.
   * @param rowEnd the row number to be returned in the paginated result.
   */  
  protected void setRowEnd(int rowEnd) {
    rowEnd_ = rowEnd;
  }
}
