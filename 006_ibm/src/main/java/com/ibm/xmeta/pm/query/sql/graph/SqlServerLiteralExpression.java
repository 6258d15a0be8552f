/*
 * Adjusts literal rendering for the SqlServer dialect. String and Character values get an N prefix
 * in front of the base rendering. Boolean values are printed as 1 or 0 without calling the base
 * class.
 */
package com.ibm.xmeta.pm.query.sql.graph;

public class SqlServerLiteralExpression extends SqlLiteralExpression {

    public SqlServerLiteralExpression(Object value, int jdbcType) {
        super(value, jdbcType);
    }
    
    
    @Override
    protected String printValue() {

        if (value_ instanceof String) { 
            return "N" + super.printValue();  // A String literal has to be preceded by an N for unicode support.
        }
        
        
        if (value_ instanceof Character) {
            return "N" + super.printValue();
        }
        
        if (value_ instanceof Boolean) {
            if (value_.equals(Boolean.TRUE)) {
                return "1";
            }
            return "0";
        }
        
        return super.printValue();
    }

}
