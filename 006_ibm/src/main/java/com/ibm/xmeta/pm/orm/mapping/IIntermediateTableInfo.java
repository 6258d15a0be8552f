/*
 * Names a join table and its source and target key columns.
 */
package com.ibm.xmeta.pm.orm.mapping;

import com.ibm.xmeta.pm.orm.impl.db.DbTableName;

public interface IIntermediateTableInfo {
	DbTableName getTableName();
	String getSourceJoinKeyColumn();
	String getTargetJoinKeyColumn();
}
