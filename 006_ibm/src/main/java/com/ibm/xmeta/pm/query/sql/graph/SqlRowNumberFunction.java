/*
 * Renders a row_number() over(...) window expression, ordered by the items given to setOrderBy_
 * when there are any, and collects the path expressions those ordering items reference.
 */
package com.ibm.xmeta.pm.query.sql.graph;

import com.ibm.xmeta.pm.query.sql.SqlGenerationContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class SqlRowNumberFunction extends SqlExpression {
	
	protected Collection<SqlOrderByItem> orderBy_;
	
	public SqlRowNumberFunction() {
	}
	
	public void setOrderBy_(Collection<SqlOrderByItem> orderBy){
		this.orderBy_ = orderBy;
	}
	
	public void generateSql(SqlGenerationContext context){

        context.appendSql("row_number() over(");
        
        // orderBy_ is null after the no-argument constructor until setOrderBy_ is called, and then
        // the output is just row_number() over(). A non-null but empty collection still writes
        // ORDER BY with nothing after it.
        if(this.orderBy_ != null){
        	
        	context.appendSql("ORDER BY ");
        	SqlQueryGraph.outputCommaList(this.orderBy_, context);
        	
        }
        
        context.appendSql(")");

	}
	
	public List<SqlPathExpression> getSqlPathExpressions(){
		
		List<SqlPathExpression> list = new ArrayList<SqlPathExpression>();
        
        if (this.orderBy_ != null) {
            Iterator<SqlOrderByItem> it = this.orderBy_.iterator();
            while (it.hasNext()) {
                SqlObject sqlExpr = (SqlObject) it.next();
                list.addAll(sqlExpr.getSqlPathExpressions());
            }
        }
        return list;
		
	}

}
