/*
 * Exposes the database column name of one mapped field; the field is kept protected so that
 * ReferenceInfoWrapper can read it.
 */
package com.ibm.xmeta.pm.orm.impl.v2.mapping;

import com.ibm.xmeta.pm.orm.impl.db.PField;
import com.ibm.xmeta.pm.orm.mapping.IFeatureInfo;

/**
 * Field info wrapper.
 * 
 */
public class FieldInfoWrapper implements IFeatureInfo {
	protected PField pfield_;

	public FieldInfoWrapper(PField field) {
		pfield_ = field;
	}

	@Override
	public String getColumnName() {
		return pfield_.getDbColumnName();
	}

}
