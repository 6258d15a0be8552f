/*
 * Abstract join node with no members, extended by TableName for single-table references.
 */
package com.ibm.xmeta.pm.query.sql.graph;

public abstract class TableReference extends JoinNode {

}
