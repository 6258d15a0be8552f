/*
 * Builds a left-deep join tree. It starts from a single table, and each addJoin wraps the current
 * tree and the new table in a JoinExpr; getJoin returns the tree built so far.
 */
package com.ibm.xmeta.pm.query.sql;

import com.ibm.xmeta.pm.query.sql.graph.JoinExpr;
import com.ibm.xmeta.pm.query.sql.graph.JoinNode;
import com.ibm.xmeta.pm.query.sql.graph.TableName;

public class JoinContainer {
    
    protected JoinNode join;
    
    public JoinContainer(TableName tn) {
        join = tn; 
        
    }
    
    public void addJoin(TableName tableName, String srcKey, String tgtKey, boolean isOuter) {
        JoinExpr joinQ = new JoinExpr(join, tableName, srcKey, tgtKey, isOuter);
        join = joinQ; 
    }

    public JoinNode getJoin() {
        return join;
    }

}
