/*
 * Carries an intermediate table name and its two join key columns, set in the constructor and
 * returned as given. ReferenceInfoWrapper.getITDWrapper fills the source column from the inverse
 * field and the target column from the other intermediate table field.
 */
package com.ibm.xmeta.pm.orm.impl.v2.mapping;

import com.ibm.xmeta.pm.orm.impl.db.DbTableName;
import com.ibm.xmeta.pm.orm.mapping.IIntermediateTableInfo;

/**
 * Holds the intermediate table name and its source and target join key columns.
 * 
 */
public class IntermediateTableWrapper implements IIntermediateTableInfo {
	private DbTableName tableName_;
	private String sourceCol_;
	private String targetCol_;
	public IntermediateTableWrapper(DbTableName tableName,
			                        String sourceCol,
			                        String targetCol) {
		tableName_ = tableName;
		sourceCol_ = sourceCol;
		targetCol_ = targetCol;
	}

	@Override
	public DbTableName getTableName() {
		return tableName_;
	}

	@Override
	public String getSourceJoinKeyColumn() {
		return sourceCol_;
	}

	@Override
	public String getTargetJoinKeyColumn() {
		return targetCol_;
	}

}
