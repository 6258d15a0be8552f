package com.ibm.xmeta.pm.query.sql.graph;

/** Conditions are the expressions that appear in logical
 * comparison predicates in SQL WHERE, HAVING, ON and WHEN clauses.
 * Conditions can also appear within SQL CASE searched and simple
 * expressions.
 */
public abstract class SqlCondition extends SqlObject
{
}
