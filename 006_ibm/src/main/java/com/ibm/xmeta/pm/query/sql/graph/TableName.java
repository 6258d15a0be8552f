/*
 * Names one table in a FROM clause together with its alias, taking the table name from class
 * mapping info, intermediate table info or a given DbTableName. It writes the table name, a space,
 * the alias and then the locking clause stored on the context. Its table can be swapped when a
 * matching alias is given.
 */
package com.ibm.xmeta.pm.query.sql.graph;

import com.ibm.xmeta.pm.orm.impl.db.DbTableName;
import com.ibm.xmeta.pm.orm.mapping.IClassInfo;
import com.ibm.xmeta.pm.orm.mapping.IIntermediateTableInfo;
import com.ibm.xmeta.pm.query.sql.SqlGenerationContext;

import java.util.ArrayList;
import java.util.List;

public class TableName extends TableReference {

    private DbTableName tableName_;
    private String alias_;
    
    public TableName(String alias, IClassInfo cli) {
        tableName_ = cli.getViewOrElseTableName();
        alias_ = alias;
    }

    public TableName(String alias, IIntermediateTableInfo iti){
        tableName_ = iti.getTableName();
        alias_ = alias;
    }

    /**
     * Constructs a TableName over specified database table with given alias.
     * @param alias an alias
     * @param tableName a simple or qualified database table name
     */
    public TableName(String alias, DbTableName tableName){
        tableName_ = tableName;
        alias_ = alias;
    }
    
	public void generateSql(SqlGenerationContext context) {
        context.appendSql(tableName_);
        context.appendSql(" ");
        context.appendSql(alias_);
        // The context's stored locking clause is rendered right after the alias, so with
        // SqlServerSqlSelect each table gets its own WITH (REPEATABLEREAD) hint.
        context.getSqlServerForUpdate().generateSql(context);
    }

	public void substituteTableName(DbTableName newTableName, String alias) {
        // alias_ must be non-null here, and only an exact, case-sensitive match replaces the
        // table.
        if(alias_.equals(alias)) {
            tableName_ = newTableName;
        }
	}

	public String getFirstTableAlias() {
		return alias_;
	}
	
	public DbTableName getTableName() {
		return tableName_;
	}
	
	public List<SqlPathExpression> getSqlPathExpressions(){
		return new ArrayList<SqlPathExpression>();
	}
}
