/*
 * Describes how a reference of a mapped class joins to its target in SQL. The field's column type
 * selects one of three forms: an intermediate table, a single RID column on the source, or a
 * flattened RID found through the inverse field. Join key columns, the target class wrapper and
 * the intermediate table description are each derived from the source PClass and the reference
 * PField. When an inverse field is missing, the registry is asked to resolve model references and
 * the lookup is retried before failing.
 */
package com.ibm.xmeta.pm.orm.impl.v2.mapping;

import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.pm.orm.impl.JavaNameGenerator;
import com.ibm.xmeta.pm.orm.impl.OrmModelRegistry;
import com.ibm.xmeta.pm.orm.impl.db.DbTableName;
import com.ibm.xmeta.pm.orm.impl.db.PClass;
import com.ibm.xmeta.pm.orm.impl.db.PField;
import com.ibm.xmeta.pm.orm.impl.db.def.DefFactory;
import com.ibm.xmeta.pm.orm.mapping.IClassInfo;
import com.ibm.xmeta.pm.orm.mapping.IIntermediateTableInfo;
import com.ibm.xmeta.pm.orm.mapping.IReferenceInfo;
import com.ibm.xmeta.pm.orm.mapping.ORMappingException;

import java.util.List;
import java.util.logging.Logger;

/**
 * Ecore class reference, based on its mapped entity.
 *
 */
public class ReferenceInfoWrapper extends FieldInfoWrapper implements IReferenceInfo {
    private final static Logger logger_ =
        Logger.getLogger(ReferenceInfoWrapper.class.getName());
    private PClass srcClass_;
	public ReferenceInfoWrapper(PClass srcClass, PField field) {
		super(field);
		srcClass_ = srcClass;
	}

	/**
	 * Intermediate-table and flattened references both join from the source primary key. Only a
	 * single RID column joins from the reference's own column; for example, a RID field with
	 * column X gives X.
	 */
	public String getSourceJoinKeyColumn() {
		if (isIntermediateTableReference(pfield_)) {
			return getPKColumnName(srcClass_);
		}
		else if (isSingleRidColumn(pfield_)) {
			return pfield_.getDbColumnName();
		}
		else  {
			return getPKColumnName(srcClass_);
		}
	}

	@Override
	public IClassInfo getTargetClassInfo() {
		PClass trgClass = getTargetClass(srcClass_, pfield_);
		if (!pfield_.getIntermediateTableFlag()) {
			return new ClassInfoWrapper(trgClass, false);
		}
		//else pfield_ points to an ITD, target class is the one referenced by
		//the ITD field other than the source rid field
		String ridFieldName = JavaNameGenerator.getRidFieldName(
				srcClass_.getMappedClassName(), 
				pfield_.getRefName());
		// The first field whose name differs from the source rid field name is taken as the link
		// to the real target, so field order decides the result when the table has more than two
		// fields.
		for(PField itdField: trgClass.getFieldMappings(true)){
			PClass refTrgClass = itdField.getRefType();
			if (!XMetaUtils.isEquals(ridFieldName, itdField.getName())) {
				return new ClassInfoWrapper(refTrgClass, false);
			}
		}
		// Reached only when every intermediate field carries the source rid name, which includes a
		// table with no fields.
		String msg = "Unexpected null target class via intermediate table from "+ srcClass_+" field "+pfield_;
		logger_.severe(msg);
		throw new RuntimeException(msg);

	}

		@Override
		public String getTargetJoinKeyColumn() throws ORMappingException {
			if (!isIntermediateTableReference(pfield_)) {
				if (isSingleRidColumn(pfield_)) {
					PClass trgClass = pfield_.getRefType();
					if (trgClass==null) {
						throw new ORMappingException("Null target type for "+pfield_);
					}
					return getPKColumnName(trgClass);
				}
				else { // flattened RID
					PField refInv = getRefInverse(srcClass_, pfield_);
					return refInv.getDbColumnName();
				}
			}
			else { //pfield_ is ITD reference
				PField refInv = getRefInverse(srcClass_, pfield_);
				PClass itdClass = pfield_.getRefType();
				if (itdClass==null) {
					throw new ORMappingException("Missing target type for "+pfield_);
				}
				PField itdRefField = null;
				// Skips the field identical to the inverse and takes the first other field, whose
				// referenced class supplies the target primary key; getTargetClassInfo matches by
				// rid field name instead.
				for(PField itdField:itdClass.getFieldMappings(true)) {
					if (itdField == refInv) continue;
					itdRefField = itdField;
					break;
				}
				if (itdRefField==null) {
					throw new ORMappingException("Missing field mapping for "+pfield_+" target in "+itdClass);
				}
				PClass targetObjClass = itdRefField.getRefType();
				return getPKColumnName(targetObjClass);
			}
		}

	@Override
	public IIntermediateTableInfo getIntermediateTableInfo() throws ORMappingException {
		return getITDWrapper(srcClass_, pfield_);
	}

	private static boolean isIntermediateTableReference(PField field) {
		return field.getDbColumnDType()==DefFactory.getColumnTypeIntermediateTableReference();
	}
	private static boolean isSingleRidColumn(PField field) {
		return field.getDbColumnDType()==DefFactory.getColumnTypeRID();
	}

	private static String getPKColumnName(PClass pclass) {
		List<PField> pkFields = pclass.getPkFields();
		// Only the first primary key field is used; an empty key list makes get(0) throw
		// IndexOutOfBoundsException.
		return pkFields.get(0).getDbColumnName();
	}

	/**
	 * Describes the intermediate table behind the given reference,
	 * or null if the reference is not an intermediate table reference.
	 */
	protected static IntermediateTableWrapper getITDWrapper(PClass srcClass, PField field) throws ORMappingException {
		if (!isIntermediateTableReference(field)) return null;

		PClass itdClass = field.getRefType();
		if (itdClass==null) {
			throw new ORMappingException("Missing target type for "+field);
		}
		// The inverse field's column becomes the source join key, and the first other intermediate
		// field supplies the target join key.
		PField refInv = getRefInverse(srcClass, field);
		PField otherCol = null;
		for(PField itdField:itdClass.getFieldMappings(true)) {
			if (itdField == refInv) continue;
			otherCol = itdField;
			break;
		}
		if (otherCol==null) {
			throw new ORMappingException("Missing field mapping for "+refInv+" target in "+itdClass);
		}
		DbTableName table = new DbTableName(itdClass.getDbTableSchema(), itdClass.getDbTableName());
		return new IntermediateTableWrapper(table, refInv.getDbColumnName(), 
					otherCol.getDbColumnName());
	}

	/**
	 * Unlike the ORMappingException paths, a missing target type here is logged at SEVERE and
	 * raised as an unchecked RuntimeException.
	 */
	private static PClass getTargetClass(PClass srcClass, PField field) {
		PClass trgClass = field.getRefType();
		if (trgClass==null) {
			String msg = "Unexpected null target class from "+ srcClass+" field "+field;
			logger_.severe(msg);
			throw new RuntimeException(msg);
		}
		return trgClass;
	}

	private static PField getRefInverse(PClass srcClass, PField field) throws ORMappingException{
		PField refInv = field.getRefInverse();
		// A missing inverse triggers resolveModelReferences and a single retry; if it is still
		// absent, ORMappingException is thrown rather than null being returned.
		if (refInv==null) { //first-time initialization
			OrmModelRegistry reg = OrmModelRegistry.getInstance();
			reg.resolveModelReferences();
			refInv = field.getRefInverse();
			if (refInv == null) {
				throw new ORMappingException("Inverse not found for "+srcClass.getEClassName()+" "+field.getName());				
			}
		}
		return refInv;
	}
}
