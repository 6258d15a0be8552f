package com.ibm.xmeta.deploy;

import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.pm.orm.impl.constants.PrimaryKey;
import com.ibm.xmeta.pm.orm.impl.db.DbNameGenerator;
import com.ibm.xmeta.pm.orm.impl.db.ModelUtils;
import com.ibm.xmeta.pm.orm.impl.db.PClass;
import com.ibm.xmeta.pm.orm.impl.db.PField;
import com.ibm.xmeta.pm.orm.impl.db.PModel;
import com.ibm.xmeta.pm.orm.impl.db.def.ColumnDef;
import com.ibm.xmeta.pm.orm.impl.db.def.DefUtils;
import com.ibm.xmeta.pm.orm.impl.db.def.IndexDef;
import com.ibm.xmeta.pm.orm.impl.db.def.SqlVariant;
import com.ibm.xmeta.pm.orm.impl.db.def.TableDef;
import com.ibm.xmeta.sdk.common.DatabaseType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Non-abstract class mappings are turned into table definitions in two passes. Columns and unique
 * constraints come first, then indexes, which need those columns to exist.
 */
public class DeployModelDdlGenerator {
	public DeployModelDdlGenerator() {		
	}
	
	public TableDef[] generateTables(
			DatabaseType dbType, PModel model) throws InvalidUsageException {
		List<TableDef> tables = new ArrayList<TableDef>();
		Map<TableDef, PClass> converted = new HashMap<TableDef, PClass>();
		for (PClass c : model.getClassMappings()) {
			// Abstract classes get no table of their own.
			if (c.getAbstractFlag()) {
				continue;
			}
			TableDef td = generateTable(dbType, c, model.isIgnoreDbUniqueConstraints());
			// The map lets the second pass find each table's class after sorting has reordered the
			// list.
			tables.add(td);
			// need this for second phase of conversion
			converted.put(td, c);
		}
		// For predictability of the output, sort alphabetically by table name
		Collections.sort(tables, new Comparator<TableDef>() {
			@Override
			public int compare(TableDef t1, TableDef t2) {
				// The table names must not be null. compareTo is case-sensitive, so uppercase
				// names sort before lowercase ones.
				String name1 = t1.getName().getTableName();
				String name2 = t2.getName().getTableName();
				return name1.compareTo(name2);
			}
		});
		
		// Finish conversion (add indexes)
		DbNameGenerator nameGen = new DbNameGenerator(model.getModelRidPart());
		SqlVariant sv = DefUtils.getVariant(dbType);
		// nameGen hands out index names in call order. Sorting first makes the generated index
		// names follow table order and repeat identically across runs.
		for (TableDef table : tables) {
			PClass pclass = converted.get(table);
			finishConversion(table, pclass, sv, nameGen);
		}
		
		// convert List --> array
		return tables.toArray(new TableDef[tables.size()]);
	}	

	/** adds indexes to the given table. The TableDef must already have columns,
	 * since indexes point at columns
	 */
	private static void finishConversion(TableDef tableDef, PClass pclass, SqlVariant sv,
			DbNameGenerator nameGen) throws InvalidUsageException 
	{
		// Add index to support holding rid/order_num columns of intermediate tables 
		if (tableDef.isIntermediateTable()) {
			// Intermediate tables get their rid/order_num indexes before any class-declared
			// indexes.
			IndexDef[] indexes = sv.createIntermediateTableIndex(tableDef.getName(),
					nameGen, tableDef.getPrimaryKey(), tableDef.getColumns());
			for (IndexDef index : indexes) {
				tableDef.addIndex(index);
			}
		}
		
		// Any index fields of the class will be stored as DB indexes
		for (PField[] idxFields : pclass.getIndexes()) {
			// The lookup relies on generateTable having already added a column for every indexed
			// field.
			List<ColumnDef> idxColumns = getColumnsForFields(tableDef, idxFields);
			tableDef.addIndex(new IndexDef(nameGen.getNextIndexName(), idxColumns));
		}		
	}

	
	/** converts the PClass into a tableDef (but does NOT handle index
	 * mappings!
	 */
	private static TableDef generateTable(DatabaseType dbType, PClass pclass, 
			boolean ignoreDbUniqueConstraints)
	throws InvalidUsageException
	{
		TableDef tableDef = ModelUtils.getTableDef(pclass, ignoreDbUniqueConstraints);
		
		for (PField field : pclass.getFieldMappings(false)) {
			// A column is nullable exactly when its field is not required.
			ColumnDef col = tableDef.addNewColumn(field.getDbColumnName(),
					field.getDbColumnDType(), (!field.getRequiredFlag()));
			// individual columns are marked as pkey
			if (PrimaryKey.TRUE.equals(field.getPkFlag())) {
				// Every column whose field has the TRUE pk flag is marked, so more than one column
				// can be marked.
				col.setPrimaryKey();
			}
		}
		
		// add any unique constraints
		for (PField[] unqFields : pclass.getUniqueConstraints()) {
			// The constraint refers to the ColumnDef objects already in the table, not to new
			// copies.
			List<ColumnDef> unqColumns = getColumnsForFields(tableDef, unqFields);
			ColumnDef[] cols = unqColumns.toArray(new ColumnDef[unqColumns.size()]);
			tableDef.addUniqueConstraint(cols);
		}
		return tableDef;
	}

	/**
	 * Given an array of PField objects, determine the actual ColumnDef object 
	 * for each PField, and return a list of columns. Makes the
	 * assumption that the fields are already in the desired order.
	 * For each, we reference the actual object, rather than creating
	 * a new object with the same column name/type.
	 */
	private static List<ColumnDef> getColumnsForFields(
			TableDef table, PField[] fields) {
		// The result keeps the order of the fields array, so that order sets the column order in
		// indexes and constraints.
		List<ColumnDef> columns = new ArrayList<ColumnDef>(fields.length);
		
		for (int i = 0; i < fields.length; i++) {
			ColumnDef col = table.getColumnByName(fields[i].getDbColumnName());
			columns.add(col);
		}
		return columns;
	}
}
