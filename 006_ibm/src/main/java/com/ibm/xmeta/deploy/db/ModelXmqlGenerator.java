/*
 * Builds one XMQL view query for each mapped class and returns them keyed by view name.
 * generateXmql passes the context's database type to generateXmqlFromModel, which walks the class
 * mappings in list order. A class flagged as an intermediate table gets a two-variable select over
 * its reference. Any other class gets a projection of its plain fields, its reference fields and a
 * few system fields, with one left outer join per reference. View names longer than 30 characters
 * are shortened through DBNameGenerator, and a later view with the same name replaces an earlier
 * one in the map.
 */
package com.ibm.xmeta.deploy.db;

import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.deploy.OperationContext;
import com.ibm.xmeta.dto.ViewQueryArtifact;
import com.ibm.xmeta.emf.util.BaseAttributes;
import com.ibm.xmeta.pm.orm.impl.constants.ModeledFeatureType;
import com.ibm.xmeta.pm.orm.impl.db.PClass;
import com.ibm.xmeta.pm.orm.impl.db.PField;
import com.ibm.xmeta.pm.platform.DBNameGenerator;
import com.ibm.xmeta.sdk.common.DatabaseType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * 
 * Class which generates XMQL view queries for mapped EMF classes.
 *
 */
public class ModelXmqlGenerator {
	private static final Logger logger_ = Logger.getLogger(ModelXmqlGenerator.class.getName());

	/**
	 * Holds the list handed to the constructor. It is read on every call to generateXmql.
	 */
	private List<PClass> classMappings_;

	public ModelXmqlGenerator(List<PClass> mappings) {
		classMappings_ = mappings;
	}

	public Map<String, ViewQueryArtifact> generateXmql(OperationContext context) throws InvalidUsageException {
		// Calculate xmql using EMF model
		Map<String, ViewQueryArtifact> views = generateXmqlFromModel(context.getDbType());

		return views;
	}

	private Map<String, ViewQueryArtifact> generateXmqlFromModel(DatabaseType dbType) throws InvalidUsageException {
		String xmql;
		Map<String, ViewQueryArtifact> xmqls = new HashMap<>();
		List<String> reference;
		String fieldName;
		StringBuffer xmqlProjection, xmql_buffer;
		String name, viewNamePrefix = "";
		
		DBNameGenerator nameGenerator = new DBNameGenerator(dbType);

		for (PClass c : classMappings_) {
			if (c.isIntermediateTable()) {
				List<PField> tFields = c.getFieldMappings(false);
				String[] refClass = getReferenceClasses(tFields);
				String[] classes = getReferenceTargetClasses(tFields);

				// Only indexes 0 and 1 are read, so an intermediate table is expected to have
				// exactly two field mappings, matching the two-slot arrays the helpers fill.
				xmql = null;
				int k = 0;
				// When both fields target the same class, the second alias uses the reference name
				// so the two columns don't clash. For example, with targets {Part, Part} and
				// refClass[0] "parts", the aliases are Part_rid and parts_rid instead of Part_rid
				// twice.
				if (!classes[k].equals(classes[k + 1])) {
					xmql = "select rid(x) as " + classes[k] + "_rid" + ", rid(y) as " + classes[k + 1] + "_rid" + " from x in " + classes[k] + ", y in x->" + refClass[k];
				} else {
					xmql = "select rid(x) as " + classes[k] + "_rid" + ", rid(y) as " + refClass[k] + "_rid" + " from x in " + classes[k] + ", y in x->" + refClass[k];
				}

				name = viewNamePrefix + classes[k] + "_" + refClass[k];
				// A name such as a 20-character class joined by "_" to a 12-character reference
				// (33 characters) exceeds the 30-character limit and goes through
				// shortenJdbcViewName.
				if (name.length()>30) {
					name = nameGenerator.shortenJdbcViewName(name);
				}
				xmqls.put(name, new ViewQueryArtifact(name, xmql, null));
				continue;
			}

			// reset reference set
			reference = new ArrayList<String>();
			xmqlProjection = new StringBuffer("select");

			for (PField field : c.getFieldMappings(false)) {
				fieldName = field.getName();

				// Fields with a negative multiplicity are left out of the projection entirely.
				if (field.getMultiplicity() < 0) {
					continue;

				}

				// System fields that don't match either check below add nothing to the projection.
				if (BaseAttributes.isSystemAttributeName(field.getName())) {
					// handle system fields here, only the object id and the
					// two timestamps are projected
					if (field.getDbColumnName().contains("repos_object_id") || field.getName().contains("repository_id"))
						xmqlProjection.append(" rid(x) as object_rid,");
					if (fieldName.equals(BaseAttributes.CREATED_TIMESTAMP) || fieldName.equals(BaseAttributes.MODIFIED_TIMESTAMP)) {
						// The alias drops the first character of the field name, so the timestamp
						// columns appear without their leading character.
						xmqlProjection.append("x." + fieldName + " as " + fieldName.substring(1) + ",");
					}
				} else if (field.getModeledType() == ModeledFeatureType.REFERENCE) {
					// The reference field name is also used as the join variable added after the
					// from clause, so its rid comes from the joined object.
					xmqlProjection.append(" rid(" + fieldName + ") as " + fieldName + "_rid" + ",");
					reference.add(fieldName);
				} else {
					String asName = null;
					// rename the column [length]
					if (fieldName.equals("length")) {
						// Both the expression and the alias become "[length]".
						fieldName = "[length]";
						asName = fieldName;
					} else if (isReservedWord(fieldName)) {
						// Only the alias gets the "col" prefix; the field expression keeps the
						// reserved name.
						asName = "col" + fieldName;
					} else {
						asName = fieldName;
					}
					xmqlProjection.append(" x." + fieldName + " as " + asName + ",");
				}
			}

			// Cuts the trailing comma left by the last projected item. For example, "select x.a as
			// a, x.b as b," becomes "select x.a as a, x.b as b from x in C".
			xmql_buffer = new StringBuffer(xmqlProjection.toString().subSequence(0, xmqlProjection.toString().length() - 1) //
					+ " from x in " + c.getEClassName());
			for (int i = 0; i < reference.size(); i++) {
				xmql_buffer.append(" left outer join " + reference.get(i) + " in x->" + reference.get(i));
			}

			name = viewNamePrefix + c.getEClassName();
			// A reserved class name gets the "view" prefix, so class "Table" yields view
			// "viewTable".
			if(isReservedWord(name)){
				name="view"+name;
			}

			if (name.length() > 30) {
				name = nameGenerator.shortenJdbcViewName(name);
			}
			xmqls.put(name, new ViewQueryArtifact(name, xmql_buffer.toString(), null));
		}

		return xmqls;
	}

	/**
	 * Keeps the text after the first underscore of each reference name, so "T_owner" gives
	 * "owner". A name without an underscore is kept whole, because indexOf returns -1. Slots are
	 * filled by field index, so the order follows the field list.
	 */
	private String[] getReferenceClasses(List<PField> tFields) {
		String refName;
		String[] refClasses = new String[2];
		for (int i = tFields.size() - 1; i >= 0; i--) {
			PField f = tFields.get(i);
			refName = f.getRefName();
			refClasses[i] = refName.substring(refName.indexOf('_') + 1);
		}
		return refClasses;
	}

	private String[] getReferenceTargetClasses(List<PField> tFields) {
		String name;
		String[] refTargetClasses = new String[2];

		for (int i = tFields.size() - 1; i >= 0; i--) {
			PField f = tFields.get(i);
			PClass refType = f.getRefType();
			name = null;
			// A missing target type or class name is logged, and null is stored in that slot.
			if (refType != null) {
				name = refType.getEClassName();
			}
			if (name == null) {
				logger_.warning("Unexpected NULL type name for field " + f + ", type " + refType);
			}
			refTargetClasses[i] = name;
		}
		return refTargetClasses;
	}

	static private  boolean isReservedWord( String name){
		// All checks ignore case except "deferrable", which only matches in lower case.
		if (name.equalsIgnoreCase("Index") ||
				name.equalsIgnoreCase("User") ||
				name.equalsIgnoreCase("Key") ||
				name.equalsIgnoreCase("Function") ||
				name.equals("deferrable") ||
				name.equalsIgnoreCase("Values") ||
				name.equalsIgnoreCase("View") ||
				name.equalsIgnoreCase("Table") ||
				name.equalsIgnoreCase("Column") || name.equalsIgnoreCase("Group")) {
			return true;
		} else {
			return false;
		}
	}

}
