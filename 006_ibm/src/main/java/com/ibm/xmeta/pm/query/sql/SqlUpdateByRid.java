/*
 * Pairs an SqlUpdate statement with the list of RID strings it targets, keeping the list reference
 * as given; getRidCount returns that list's current size.
 */
package com.ibm.xmeta.pm.query.sql;

import com.ibm.xmeta.pm.query.sql.graph.SqlUpdate;

import java.util.List;

public class SqlUpdateByRid {
    private SqlUpdate sqlUpdate_;
    private List<String> rids_;
    
    public SqlUpdateByRid(SqlUpdate sqlUpdate, List<String> rids) {
        sqlUpdate_ = sqlUpdate;
        rids_ = rids;
    }
    
    public SqlUpdate getSqlUpdate() {
        return sqlUpdate_;
    }
    
    public List<String> getRids() {
        return rids_;
    }
    
    public int getRidCount() {
        return rids_.size();
    }
}
