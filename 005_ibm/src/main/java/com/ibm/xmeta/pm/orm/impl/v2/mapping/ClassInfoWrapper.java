/*
 * Answers ORM questions about one mapped class by reading its PClass mapping: table and view
 * names, field and reference wrappers, and intermediate table details. The suppressExtent flag
 * fixed at construction hides the view, which makes getViewOrElseTableName fall back to the table.
 * Lookups of unknown names return null, except getIntermediateTableInfo, which throws for an
 * unknown reference.
 */
package com.ibm.xmeta.pm.orm.impl.v2.mapping;

import com.ibm.xmeta.pm.orm.impl.db.DbTableName;
import com.ibm.xmeta.pm.orm.impl.db.PClass;
import com.ibm.xmeta.pm.orm.impl.db.PField;
import com.ibm.xmeta.pm.orm.mapping.IClassInfo;
import com.ibm.xmeta.pm.orm.mapping.IFeatureInfo;
import com.ibm.xmeta.pm.orm.mapping.IIntermediateTableInfo;
import com.ibm.xmeta.pm.orm.mapping.IReferenceInfo;
import com.ibm.xmeta.pm.orm.mapping.ORMappingException;

import org.eclipse.emf.ecore.EReference;

/**
 * Ecore class information based on its mapped entity.
 *
 */
public class ClassInfoWrapper  implements IClassInfo {
	private PClass pclass_;
	private boolean suppressExtent_;

	public ClassInfoWrapper(PClass pclass, boolean suppressExtent) {
		pclass_ = pclass;
		suppressExtent_ = suppressExtent;
	}
	
	@Override
	public DbTableName getTableName() {
		String tableName = pclass_.getDbTableName();
		// A class with no table name yields null, not a DbTableName with a null name part.
		if (tableName!=null) {
			return new DbTableName(pclass_.getDbTableSchema(), tableName);
		}
		return null;
	}

	@Override
	public DbTableName getViewName() {
		// With suppressExtent set, a view is ignored even if the mapping has one; a class with
		// view V and table T then resolves to T in getViewOrElseTableName.
		if (!suppressExtent_) {
			String viewName = pclass_.getDbViewName();
			if (viewName!=null) {
			    return new DbTableName(pclass_.getDbViewSchema(), viewName);
			}
		}
		return null;
	}

	@Override
	public DbTableName getViewOrElseTableName() {
		DbTableName name = getViewName();
		if (name==null) {
			name = getTableName();
		}
		return name;
	}

	@Override
	public IReferenceInfo getReferenceInfo(String name) {
		if (name==null) return null;
		PField pf = pclass_.getReferenceFieldByName(name);

		if (pf==null) return null;
		return new ReferenceInfoWrapper(pclass_, pf);
	}

	@Override
	public IFeatureInfo getFeatureInfo(String featureName) {
		if (featureName==null) return null;
		PField pf = pclass_.getFieldByName(featureName);
		if (pf==null) return null;
		return new FieldInfoWrapper(pf);
	}

	@Override
	public boolean shouldHaveView() {
		return false;
	}

	@Override
	public IIntermediateTableInfo getIntermediateTableInfo(EReference eRef)
			throws ORMappingException {
		PField field = pclass_.getReferenceFieldByName(eRef.getName());
		if (field==null) {
			throw new ORMappingException("Reference "+eRef.getName()+" not found in mapped "+pclass_);
		}
		// Returns null when the reference exists but is not stored through an intermediate table.
		return ReferenceInfoWrapper.getITDWrapper(pclass_, field);
	}

}
