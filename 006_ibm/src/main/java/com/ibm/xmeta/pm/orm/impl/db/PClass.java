package com.ibm.xmeta.pm.orm.impl.db;

import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.pm.orm.impl.constants.AutoRetrieve;
import com.ibm.xmeta.pm.orm.impl.constants.FieldValueConversion;
import com.ibm.xmeta.pm.orm.impl.constants.IndexSequenceType;
import com.ibm.xmeta.pm.orm.impl.constants.Locking;
import com.ibm.xmeta.pm.orm.impl.constants.ModeledFeatureType;
import com.ibm.xmeta.pm.orm.impl.constants.OjbJdbcType;
import com.ibm.xmeta.pm.orm.impl.constants.PrimaryKey;
import com.ibm.xmeta.pm.orm.impl.db.PField.ReferenceMapping;
import com.ibm.xmeta.pm.orm.impl.db.def.ColumnType;
import com.ibm.xmeta.pm.orm.impl.db.def.DefUtils;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Implementation of in-memory repository class mapped to the database table.
 */
public class PClass {
	/**
	 * Bits of flags_; each flag keeps a distinct power of two.
	 */
	private static final int BIT_VOLATILE = 1;
	private static final int BIT_ABSTRACT = 2;
	private static final int BIT_INTERMEDIATE_TABLE = 4;

	private int dbPkValue_ = 0; // 0 means not available
	private int id_;
	private String ridPrefix_;
	private String eclassName_;
	private String mappedClassName_;
	private String dbTableSchema_;
	private String dbTableName_;
	private String dbViewSchema_;
	private String dbViewName_;
	private String dbAuxViews_;
	private PClass superClass_;
	private int dbFkSuperClass_ = 0; // Super class's pk in db
	private List<PField> fields_ = null;
	private PModel model_;
	private int flags_ = 0;
	private List<PField[]> uniqueConstraints_ = null;
	private String serializedUniqueConstraints_ = null;
	private List<PField[]> indexes_ = null;
	private List<IndexSequenceType[]> indexesOrder_ = null;
	private String serializedIndexes_ = null;

	/**
	 * @param ridPrefix
	 * @param eclassName
	 * @param className, full name
	 * @param schemaName
	 * @param tableName
	 * @param flags bit flags (volatile, abstract, intermediate table)
	 */
	public PClass(String ridPrefix, String eclassName,
			String className, String schemaName, String tableName, int flags) {
		ridPrefix_ = ridPrefix;
		eclassName_ = eclassName;
		mappedClassName_ = className;
		dbTableSchema_ = schemaName;
		dbTableName_ = tableName;
		flags_ = flags;
	}

	/**
	 * Id
	 * 
	 * @return
	 */
	public int getId() {
		return id_;
	}

	/**
	 * Id (generated from EClass rid)
	 * 
	 * @param id
	 */
	public void setId(int id) {
		id_ = id;
	}

	/**
	 * Class repository ID prefix
	 * 
	 * @return
	 */
	public String getRidPrefix() {
		return ridPrefix_;
	}

	/**
	 * Class repository type name
	 * 
	 * @return
	 */
	public String getEClassName() {
		return eclassName_;
	}

	/**
	 * @return
	 */
	public String getMappedClassName() {
		return mappedClassName_;
	}

	/**
	 * @return
	 */
	public String getDbTableSchema() {
		return dbTableSchema_;
	}

	/**
	 * @return
	 */
	public String getDbTableName() {
		return dbTableName_;
	}
	
	/**
	* Database table name
	*
	* @param tableName
	*/
	public void setDbTableName(String tableName) {
		dbTableName_ = tableName;
	}

	public void setDbViewSchema(String viewSchema) {
		dbViewSchema_ = viewSchema;
	}	
	
	public String getDbViewSchema() {
		return dbViewSchema_;
	}

	public void setDbViewName(String viewName) {
		dbViewName_ = viewName;
	}
		
	public String getDbViewName() {
		return dbViewName_;
	}
	
	/**
	 * @param auxView
	 */
	public void addDbAuxView(String auxView) {
		// The first view is stored without a leading separator.
		if (dbAuxViews_ == null) {
			dbAuxViews_ = auxView;
		} else {
			StringBuilder sb = new StringBuilder(dbAuxViews_);
			sb.append(',').append(auxView);
			dbAuxViews_ = sb.toString();
		}
	}

	/**
	 * @param auxViews
	 */
	public void setDbAuxViews(String auxViews) {
		dbAuxViews_ = auxViews;
	}

	/**
	 * @return
	 */
	public String getDbAuxViews() {
		return dbAuxViews_;
	}
	
	/**
	 * @return
	 */
	public List<String> getDbAuxViewsAsList() {
		if (dbAuxViews_ == null || dbAuxViews_.length() == 0) {
			return Collections.emptyList();
		}
		// Names are stored comma-separated, so a name containing a comma comes back split. The
		// returned list is fixed-size.
		String[] views = dbAuxViews_.split(",");
		return Arrays.asList(views);
	}
		
	/**
	 * @return
	 */
	public PClass getSuperClass() {
		return superClass_;
	}

	/**
	 * @param superClass
	 */
	public void setSuperClass(PClass superClass) {
		this.superClass_ = superClass;
		// superClass must not be null. Its PK is copied only if already assigned; otherwise
		// getDbFkSuperClass picks it up later.
		if (superClass.getDbPkValue() != 0)
			setDbFkSuperClass(superClass.getDbPkValue());
	}

	/**
	 * Primary key (ID) of the class repository element record for type
	 * "ModelElement"
	 * 
	 */
	public void setDbPkValue(int keyVal) {
		this.dbPkValue_ = keyVal;
	}

	/**
	 * Primary key (ID) of the class repository element record for type
	 * "ModelElement"
	 * 
	 * @return 0 if not yet assigned
	 */
	public int getDbPkValue() {
		return dbPkValue_;
	}

	/**
	 * Primary key (ID) of the class repository element record for the
	 * super class
	 * 
	 */
	public void setDbFkSuperClass(int fk) {
		this.dbFkSuperClass_ = fk;
	}

	/**
	 * Primary key (ID) of the class repository element record for the
	 * super class
	 * 
	 * @return 0 if not yet assigned
	 */
	public int getDbFkSuperClass() {
		// The super class PK may be assigned after setSuperClass, so it is read lazily and cached
		// once it is nonzero.
		int fk = dbFkSuperClass_;
		if (fk == 0 && superClass_ != null) {
			fk = superClass_.getDbPkValue();
			if (fk != 0)
				dbFkSuperClass_ = fk;
		}
		return fk;
	}

	/**
	 * Repository model
	 * 
	 * @return
	 */
	public PModel getModel() {
		return model_;
	}

	/**
	 * @param model
	 */
	public void setModel(PModel model) {
		model_ = model;
	}

	/**
	 * Returns true if the table is created only because of ITD
	 * 
	 * @return
	 */
	public boolean isIntermediateTable() {
		return DefUtils.isBitSet(flags_,BIT_INTERMEDIATE_TABLE);
	}
	
	/**
	 * @param intermediate
	 */
	public void setIntermediateTable(boolean intermediate) {
		flags_ = DefUtils.setFlagsBit(flags_, BIT_INTERMEDIATE_TABLE, intermediate);
	}

	/**
	 * @return
	 */
	public boolean getVolatileFlag() {
		return DefUtils.isBitSet(flags_,BIT_VOLATILE);
	}

	/**
	 * Sets volatile class flag
	 * 
	 * @param vol -
	 *            volatile class flag
	 */
	public void setVolatileFlag(boolean vol) {
		flags_ = DefUtils.setFlagsBit(flags_, BIT_VOLATILE, vol);
	}

	/**
	 * Is abstract class?
	 * 
	 * @return
	 */
	public boolean getAbstractFlag() {
		return DefUtils.isBitSet(flags_,BIT_ABSTRACT);
	}

	/**
	 * Sets an "abstract class" flag
	 * 
	 * @param abs -
	 *            abstract flag
	 */
	public void setAbstractFlag(boolean abs) {
		flags_ = DefUtils.setFlagsBit(flags_, BIT_ABSTRACT, abs);
	}
	
	/**
	 * Returns an integer representing all the bit flags
	 * @return
	 */
	public int getFlagsInt() {
		return flags_;
	}

	/**
	 * Add the given field to the class.
	 * Note that adding a field requires a unique ID within the PClass,
	 * which we're providing in this method.
	 * @param fieldName metadata field name
	 * @param columnName database column name
	 * @param jdbcType COLUMN.COLUMN_TYPE field
	 * @param dtype 
	 * @param pkFlag
	 * @param lockFlag
	 * @param modeledType
	 * @param multiplicity
	 * @param conversionClass
	 * @return
	 * @throws InvalidParameterException
	 */
	public PField addField(String fieldName, String columnName, OjbJdbcType jdbcType, ColumnType dtype, PrimaryKey pkFlag,
			Locking lockFlag, ModeledFeatureType modeledType, int multiplicity, FieldValueConversion conversionClass) 
					throws InvalidUsageException {
		initFieldsMember();
		// Field ID has to be unique within the context of the containing class.
		int fieldId = fields_.size()+1;
		// Create the new field
		PField fm = new PField(fieldId, fieldName, columnName, jdbcType, dtype, pkFlag,
				lockFlag, modeledType, multiplicity, conversionClass);
		// Add the new field
		addField(fm);
		// Return the new field
		return fm;
	}
	/**
	 * Add the given field to the class.
	 * Note that adding a field requires a unique ID within the PClass,
	 * which we're providing in this method.
	 * @param fieldName metadata field name
	 * @param columnName database column name
	 * @param jdbcType COLUMN.COLUMN_TYPE field
	 * @param dtype 
	 * @param pkFlag
	 * @param retrieveFlag
	 * @param modeledType
	 * @param multiplicity
	 * @param refName
	 * @param refType
	 * @param refInverse
	 * @return
	 * @throws InvalidParameterException
	 */
	public PField addField(String fieldName, String columnName, OjbJdbcType jdbcType, ColumnType dtype, PrimaryKey pkFlag,
			AutoRetrieve retrieveFlag, ModeledFeatureType modeledType,
			int multiplicity, String refName, PClass refType, PField refInverse) 
					throws InvalidUsageException {
		initFieldsMember();
		// Field ID has to be unique within the context of the containing class.
		int fieldId = fields_.size()+1;
		// Create the new field
		PField fm = new PField(fieldId, fieldName, columnName, jdbcType, dtype, pkFlag,
				retrieveFlag, modeledType, multiplicity, refType, refInverse, refName);
		// Add the new field
		addField(fm);
		// Return the new field
		return fm;
	}

	/**
	 * Add the given field to the class.
	 * Note that the field ID has to be set in advance in this version.
	 * @param fm
	 * @throws InvalidParameterException
	 */
	public void addField(PField fm) throws InvalidUsageException {
		initFieldsMember();
		String fieldToAdd = fm.getName();
		// Check there are no previously added fields with the same name
		for (PField prevFld : fields_) {
			// A duplicate name throws before the field is added, so the list is left unchanged.
			if (XMetaUtils.isEquals(fieldToAdd, prevFld.getName())) {
				throw new InvalidParameterException("Duplicate field detected " + fm + " for " + toString());
			}
		}
		fields_.add(fm);
	}

	/**
	 * Whether the class was loaded from metadata already
	 * @return
	 */
	public boolean hasLoadedFields() {
		// True after any field has been added, even if the class ends up with no columns.
		return (fields_ != null);
	}
	private void initFieldsMember() {
		if (fields_ == null) {
			fields_ = new ArrayList<PField>();
		}
	}

	/**
	 * List of fields.
	 * 
	 * If requested, also includes fields without a database
	 * column (ITD object collections).
	 * 
	 * @param includeItdCollections boolean includes ITD object collections 
	 * @return List of PField
	 */
	public List<PField> getFieldMappings(boolean includeItdCollections) {
		if (fields_ == null) {
			return Collections.emptyList();
		}
		if (includeItdCollections) {
			// Live read-only view: later addField calls show through it.
			return Collections.unmodifiableList(fields_);
		}
		// Only fields with a database column, in a new list the caller may change.
		List<PField> cols = new ArrayList<PField>(fields_.size());
		for (PField field : fields_) {
			String colName = field.getDbColumnName();
			if (colName != null) {
				cols.add(field);
			}
		}
		return cols;
	}
	
	/**
	 * Gets the names of the columns for the fields. Fields without a
	 * column (ITD collections) are skipped.
	 * 
	 * @return List of String
	 */
	public List<String> getFieldDbColumnNames() {
		if (fields_ == null) {
			return Collections.emptyList();
		}
		List<String> cols = new ArrayList<String>(fields_.size());
		for (PField field : fields_) {
			String colName = field.getDbColumnName();
			if (colName != null) {
				cols.add(colName);
			}
		}
		return cols;
	}
	
	/**
	 * Searches a field by its name.
	 * @param fieldName
	 * @return
	 */
	public PField getFieldByName(String fieldName) {
		if (fields_ != null) {
			for (PField fm : fields_) {
				// fieldName must not be null; the first field in insertion order wins.
				if (fieldName.equals(fm.getName())) {
					return fm;
				}
			}
		}
		return null;
	}
	
	/**
	 * @param columnName
	 * @return
	 */
	public PField getFieldByColumnName(String columnName) {
		if (fields_ != null) {
			for (PField fm : fields_) {
				if (columnName.equals(fm.getDbColumnName())) {
					return fm;
				}
			}
		}
		return null;
	}
	
	/**
	 * Searches for a field by its name or reference name.
	 * @param fieldName as defined in the model metadata
	 * @return
	 */
	public PField getReferenceFieldByName(String fieldName) {
		if (fields_ != null) {
			for (PField fm : fields_) {
				// A field matches by its own name or by its reference name, whichever comes first
				// in list order.
				if (fieldName.equals(fm.getName()) || fieldName.equals(fm.getRefName())) {
					return fm;
				}
			}
		}
		return null;
	}

	/**
	 * @param fieldId
	 * @return
	 */
	public PField getFieldById(String fieldId) {
		if (fields_ != null) {
			for (PField fm : fields_) {
				// Takes the ID as text because serialized IDs are parsed as text; compared with
				// String.valueOf, so "03" does not match 3.
				if (fieldId.equals(String.valueOf(fm.getId()))) {
					return fm;
				}
			}
		}
		return null;
	}

	/**
	 * @return PK fields in the category's repository field mappings list, or an empty list
	 */
	public List<PField> getPkFields() {
		// Never null; empty when no field is flagged as PK.
		List<PField> result = new ArrayList<PField>(1);
		// Iterate over field mappings, verifying if we find any PKs. 
		if (fields_ != null) {
			for (PField fm : fields_) {
				// If the current field mapping is PK, add it to the results list.
				if (fm.getPkFlag() == PrimaryKey.TRUE) {
					result.add(fm);
				}
			}
		}
		return result;
	}

	/**
	 * Adds a new unique constraint for the class
	 * @param fields combination of columns which constitute a UNIQUE constraint
	 */
	public void addUniqueConstraint(PField[] fields) {
		if (uniqueConstraints_ == null) {
			uniqueConstraints_ = new ArrayList<PField[]>();
		}
		uniqueConstraints_.add(fields);
	}
	
	/**
	 * Gets the unique constraints
	 * @return list of uniques
	 */
	@SuppressWarnings("synthetic-access")
	public List<PField[]> getUniqueConstraints() {
		// Deserialized on first access and cached. After that the serialized string is ignored
		// here and is rebuilt from the list by getSerializedUniqueConstraints.
		if (uniqueConstraints_ == null) {
			if (serializedUniqueConstraints_ == null) {
				return Collections.emptyList();
			}
			ListFieldsAndBools deser = getFieldsFromSerializedString(serializedUniqueConstraints_);
			if (deser == null) {
				return Collections.emptyList();
			}
			uniqueConstraints_ = deser.fields_;
		}
		// Returns the internal list, so callers that change it change the constraints that are
		// serialized.
		return uniqueConstraints_;
	}

	/**
	 * @param unqConstraints
	 */
	public void setSerializedUniqueConstraints(String unqConstraints) {
		serializedUniqueConstraints_ = unqConstraints;
	}
	
	public String getSerializedUniqueConstraints() {
		// The string is rebuilt only once a list exists in memory; otherwise the value set through
		// the setter is returned as given.
		if (uniqueConstraints_ != null) {
			serializedUniqueConstraints_ = getSerializedFieldsString(uniqueConstraints_, null);
		}
		return serializedUniqueConstraints_;
	}

	/**
	 * Adds a new single-field index for the class
	 * @param field of index
	 * @return true if the new index was successfully added, false if it was duplicate
	 */
	public boolean addIndex(PField field) {
		return addIndex(new PField[] { field });
	}
	
	/**
	 * Adds a new index for the class (each columns is ascending)
	 * @param fields combination of indexes where each columns is ascending order
	 * @return true if the new index was successfully added, false if it was duplicate
	 */
	public boolean addIndex(PField[] fields) {
		return addIndex(fields, null);
	}

	/**
	 * @param orders
	 * @return true if all are ASC
	 */
	public static  boolean isAllASC(IndexSequenceType[] orders) {
		// A null order means every field is ascending.
		if (orders == null) // orders can be null - defined as IndexSequenceType.ASC
			return true;
		for (IndexSequenceType seq : orders) {
			if (seq != IndexSequenceType.ASC)
				return false;
		}
		return true;
	}
	
	/**
	 * Two indexes are equal when their fields have the same column names in the same positions and
	 * the same sort orders. A null field array equals only another null.
	 */
	public static boolean isIndexEquals(PField[] fields1, IndexSequenceType[] order1, PField[] fields2, IndexSequenceType[] order2) {
		if (fields1 == null || fields2 == null)
			return fields1 == fields2; 
		if (fields1.length != fields2.length)
			return false;
		for (int i = 0; i < fields1.length; i++) {
			String col1 = fields1[i].getDbColumnName();
			String col2 = fields2[i].getDbColumnName();
			if (!col1.equals(col2))
				return false;
		}
		// A null order equals any order that is all ascending.
		if (order1 == null || order2 == null) {
			return (isAllASC(order1) && isAllASC(order2));
		}		
		// Order arrays are expected to hold one entry per field, so equal field lengths bound this
		// loop for both arrays.
		for (int i = 0; i < order1.length; i++) {
			if (order1[i] != order2[i])
				return false;
		}
		return true;
	}


	/**
	 * Adds a new index for the class
	 * @param fields combination of indexes
	 * @param order sort order of each field, or null if all are ascending
	 * @return true if the new index was successfully added, false if it was duplicate
	 */
	public boolean addIndex(PField[] fields, IndexSequenceType[] order) {
		if (indexes_ == null) {
			indexes_ = new ArrayList<PField[]>();
			indexesOrder_ = new ArrayList<IndexSequenceType[]>();
		}
		// An explicit all-ascending order is normalized to null so it matches an equal index
		// stored without an order.
		if (order != null && isAllASC(order)) {
			order = null;
		}
		for (int i = 0; i < indexes_.size(); i++) {
			PField[] currIdx = indexes_.get(i);
			IndexSequenceType[] currOrder = indexesOrder_.get(i);
			if (isIndexEquals(currIdx, currOrder, fields, order)) {
				return false;
			}
		}
		// indexes_ and indexesOrder_ are parallel lists: the order at position i belongs to the
		// index at position i, with null meaning all ascending.
		indexes_.add(fields);
		indexesOrder_.add(order);
		return true;
	}
	
	/**
	 * Loads both indexes_ and indexesOrder_ from the serialized string together, keeping them
	 * parallel.
	 */
	public List<PField[]> getIndexes() {
		if (indexes_ == null) {
			if (serializedIndexes_ == null) {
				return Collections.emptyList();
			}
			ListFieldsAndBools deser = getFieldsFromSerializedString(serializedIndexes_);
			if (deser == null) {
				return Collections.emptyList();
			}
			indexes_ = deser.fields_;
			indexesOrder_ = deser.orders_;
		}
		return indexes_;
	}

	public List<IndexSequenceType[]> getIndexesOrder() {
		// Called for its side effect of loading indexesOrder_ from the serialized string.
		getIndexes();
		if (indexesOrder_ == null)
			return Collections.emptyList();
		return indexesOrder_;
	}
	
	/**
	 * @param indexes
	 */
	public void setSerializedIndexes(String indexes) {
		serializedIndexes_ = indexes;
	}
	
	public String getSerializedIndexes() {
		if (indexes_ != null) {
			serializedIndexes_ = getSerializedFieldsString(indexes_, indexesOrder_);
		}
		return serializedIndexes_;
	}

	@Override
	public String toString() {
		String name = getMappedClassName();
		// Falls back to the EClass name when no mapped class name is set.
		if (name == null) {
			name = getEClassName();
		}
		StringBuilder sb = new StringBuilder(name);
		sb.append(':').append(getId());
		sb.append('(').append(dbPkValue_).append(')'); // PK in db
		return sb.toString();
	}
	
	/**
	 * @param classMappings
	 * @return
	 */
	public static Map<PClass, Collection<PClass>> getSubclasses(Collection<PClass> classMappings) {
		Map<PClass, Collection<PClass>> subClasses = new HashMap<PClass, Collection<PClass>>();
		for (PClass cm : classMappings) {
			PClass superClass = cm.getSuperClass();
			if (superClass == null) {
				continue;
			}
			// Keys are PClass instances compared by identity, since this class does not override
			// equals or hashCode.
			Collection<PClass> classes = subClasses.get(superClass);
			if (classes == null) {
				classes = new ArrayList<PClass>();
				subClasses.put(superClass, classes);
			}
			classes.add(cm);
		}
		for (Collection<PClass> c : subClasses.values()) {
			// The cast holds because every value was created as an ArrayList above.
			List<PClass> l = (List<PClass>) c;
			Collections.sort(l, new Comparator<PClass>() {
				@Override
				public int compare(PClass p1, PClass p2) {
					// Subclasses are sorted by mapped class name, so the order is deterministic
					// regardless of the input order.
					return p1.getMappedClassName().compareTo(p2.getMappedClassName());
				}
				});
		}
		return subClasses;
	}

	/**
	 * Serializes field lists into a string of field IDs. Fields are separated
	 * by ',' and lists by ';'; descending fields get a 'D' suffix.
	 * @param list
	 * @param order
	 * @return
	 */
	private static String getSerializedFieldsString(List<PField[]> list, List<IndexSequenceType[]> order) {
		if (list == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int j = 0; j < list.size(); j++) {
			PField[] fields = list.get(j);
			// A null order list, or a null entry in it, means every field of that list is
			// ascending and gets no suffix.
			IndexSequenceType[] ascDesc = order != null ? order.get(j) : null;
			if (j > 0) {
				sb.append(';');
			}
			for (int i = 0; i < fields.length; i++) {
				if (i > 0)
					sb.append(',');
				sb.append(fields[i].getId());
				if (ascDesc != null && ascDesc[i] == IndexSequenceType.DESC) {
					sb.append('D');
				}
			}
		}
		return sb.toString();
	}
	
	private static class ListFieldsAndBools {
		public List<PField[]> fields_;
		public List<IndexSequenceType[]> orders_;
	}

	/**
	 * Creates list of fields out of serialized string.
	 * @param str
	 * @return null if the string holds no fields
	 */
	@SuppressWarnings("synthetic-access")
	private ListFieldsAndBools getFieldsFromSerializedString(String str) {
		// Parses the format written by getSerializedFieldsString, e.g. "3,5D;7" gives two lists,
		// {field 3, field 5} with order {ASC, DESC} and {field 7} with a null order. Fields must
		// already be loaded, because each ID is resolved through getFieldById.
		ListFieldsAndBools result = new ListFieldsAndBools();
		result.fields_ = new ArrayList<PField[]>();
		result.orders_ = new ArrayList<IndexSequenceType[]>();
		StringTokenizer st1 = new StringTokenizer(str, ";");
		while (st1.hasMoreTokens()) {
			String fldStr = st1.nextToken();
			List<PField> fields = new ArrayList<PField>();
			List<IndexSequenceType> order = new ArrayList<IndexSequenceType>();
			boolean allAsc = true;
			StringTokenizer st2 = new StringTokenizer(fldStr, ",");
			while (st2.hasMoreTokens()) {
				String fieldId = st2.nextToken();
				IndexSequenceType asc = IndexSequenceType.ASC;
				// A trailing 'A' is accepted and stripped as well as 'D', so "3A" and "3" both
				// read as field 3 ascending.
				if (fieldId.endsWith("A") || fieldId.endsWith("D")) {
					int lastIdx = fieldId.length() - 1;
					char ascDesc = fieldId.charAt(lastIdx);
					if (ascDesc == 'D')
						asc = IndexSequenceType.DESC;
					if (asc == IndexSequenceType.DESC)
						allAsc = false;
					fieldId = fieldId.substring(0, lastIdx);
				}
				order.add(asc);
				PField fld = getFieldById(fieldId);
				// An ID with no matching field aborts the whole parse with a RuntimeException, so
				// nothing is cached.
				if (fld == null) {
					throw new RuntimeException("Invalid field ID " + fieldId
							+ " on " + getMappedClassName());
				}
				fields.add(fld);
			}
			PField[] arr = fields.toArray(new PField[fields.size()]);
			result.fields_.add(arr);
			IndexSequenceType[] orderArr;
			// A list with no DESC entry stores a null order, the same normalized form addIndex
			// uses, so isIndexEquals treats reloaded and newly added indexes alike.
			if (allAsc) {
				orderArr = null;
			} else {
				orderArr = order.toArray(new IndexSequenceType[order.size()]);
			}
			result.orders_.add(orderArr);
		}
		// StringTokenizer skips empty tokens, so "" or ";;" yields no lists and returns null;
		// callers treat that as no constraints.
		return result.fields_.size() == 0 ? null : result;
	}

	/**
	 * Copies inherited fields from base class to this PClass, including the
	 * reference list. The map inversesToSet provides the set of fields
	 * for which the inverse reference object needs to be changed.
	 * @param superClass 
	 * @param pclass
	 * @param inversesToSet
	 */
	public static void copyInheritedFields(PClass superClass, PClass pclass, Map<PField, ReferenceMapping> inversesToSet) 
			throws InvalidUsageException {
		// Includes fields without a column, so ITD collections are inherited too. A name clash in
		// pclass throws, and fields copied before it stay added.
		for (PField field : superClass.getFieldMappings(true)) {
			PField newCopy = field.createCopy();
			newCopy.setInheritedFlag(true);
			pclass.addField(newCopy);
			// Set inverse if required
			ReferenceMapping forInv = inversesToSet.get(field);
			if (forInv != null) {
				ReferenceMapping newForInv = ReferenceMapping.copy(newCopy, forInv);
				inversesToSet.put(newCopy, newForInv);
			}
		}
	}

	/**
	 * Streams class in human readable verbose form into a writer
	 * @param w
	 * @throws IOException
	 */
	public void output(Writer w) throws IOException {
		w.append("Class ").append(getEClassName());
		w.append(" (").append(getMappedClassName()).append(")\n");
		w.append("  rid:").append(getRidPrefix());
		w.append(" table:").append(getDbTableSchema()).append('.').append(getDbTableName());
		w.append(" view:").append(getDbViewSchema()).append('.').append(getDbViewName());
		w.append(" aux:").append(getDbAuxViews());
		w.append('\n');
		w.append("  PK:").append(Integer.toString(getDbPkValue()));
		w.append(" id:").append(Integer.toString(getId()));
		w.append(" super:").append(Integer.toString(getDbFkSuperClass()));
		if (isIntermediateTable())
			w.append(" ITD");
		if (getVolatileFlag())
			w.append(" volatile");
		if (getAbstractFlag())
			w.append(" abstract");
		List<PField> flds = getPkFields();
		if (flds != null && flds.size() > 0) {
			w.append(" PKfields:");
			for (PField f : flds) {
				w.append(' ').append(f.getName());
			}
		}
		w.append('\n');
		List<PField[]> constraints = getUniqueConstraints();
		if (constraints != null && constraints.size() > 0) {
			for (PField[] c : constraints) {
				w.append("  Unique:");
				for (PField f : c) {
					w.append(' ').append(f.getName());
				}
				w.append('\n');
			}
		}
		constraints = getIndexes();
		List<IndexSequenceType[]> order = getIndexesOrder();
		if (constraints != null) {
			for (int i=0; i < constraints.size(); i++) {
				PField[] c = constraints.get(i);
				// Relies on getIndexesOrder having one entry per index; a null entry prints every
				// field as ASC.
				IndexSequenceType[] o = order.get(i);
				w.append("  Index:");
				for (int j=0; j < c.length; j++) {
					PField f = c[j];
					IndexSequenceType seq = (o == null) ? IndexSequenceType.ASC : o[j];
					w.append(' ').append(f.getName());
					w.append(seq == IndexSequenceType.ASC ? " ASC" : " DESC");
				}
				w.append('\n');
			}
		}
		flds = getFieldMappings(true);
		if (flds != null) {
			for (PField f : flds) {
				w.append("  ");
				f.output(w);
			}
		}
	}
}
