package com.ibm.xmeta.pm.orm.impl.db.def;

import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Helper utilities for using the DB2 persistent manager.
 */
public class Db2Utils {
	
	private static final Logger logger_ = Logger.getLogger(Db2Utils.class.getName());
	
	public enum PageSize {
		_4K("4K",  4005, 500),
		_8K("8K",  8101, 1012),
		_16K("16K", 16293, 1012),
		_32K("32K", 32677, 1012),
		;
		
		private String label_;
		
		/**
		 * Maximum number of bytes in a row for this page size.
		 */
		private long maxRowBytes_;
		private int maxColumns_;
		
		private PageSize(String label, long maxRowBytes, int maxCols) {
			label_ = label;
			maxRowBytes_ = maxRowBytes;
			maxColumns_ = maxCols;
		}
		
		public long getMaxRowBytes() {
			return maxRowBytes_;
		}
		
		public int getMaxColumns() {
			return maxColumns_;
		}
		
		public String toString() {
			return label_;
		}
	}
	
	/**
	 * Sums the worst-case byte counts of all columns and tests the row limit before the column
	 * count; only the column case logs a warning. Example: three UnicodeString(1000) columns take
	 * 3 × 2005 = 6015 bytes, too many for 4K but within 8K. Throws for types without a byte count.
	 */
	public static boolean needsLargerPagesize(TableDef table, PageSize pageSize) throws InvalidUsageException {
		long length = 0;
		for (ColumnDef column : table.getColumns()) {
			ColumnType type = column.getType();
			length += getByteCountForType(type);
		}
		
		if (length > pageSize.getMaxRowBytes()) {
			return true;
		}
		if (table.getColumns().length > pageSize.getMaxColumns()) {
			logger_.warning("Maximum number of columns exceeded by " + table.getName());
			return true;
		}
		
		return false;
		
	}
	
	/**
	 * The maximum score allowed for a unique key constraint when the tables
	 * are stored in default tablespaces.
	 */
	public static final int MAX_SMALL_UNIQUE_CONSTRAINT_SIZE = 900;
	
	/**
	 * Checks if the table requires its rows to reside in a large tablespace.
	 * This just checks the sizes of the indexes and unique constraints are small enough
	 * to not warrant a large tablespace.
	 * 
	 * @param table TableDef to compare
	 * @return true if table requires a large tablespace.
	 * @throws InvalidUsageException
	 */
	public static boolean needsLargeTablespace(TableDef table) throws InvalidUsageException {
		
		// Returns on the first unique constraint or index over 900 bytes; e.g. UnicodeString(448)
		// alone counts 448 × 2 + 5 = 901 and needs a large tablespace, while 447 gives 899.
		for (ColumnDef[] uniqueCols : table.getUniqueConstraints()) {
			int length = 0;
			for (ColumnDef column : uniqueCols) {
				ColumnType type = column.getType();
				length += getByteCountForType(type);
			}
			
			if (length > MAX_SMALL_UNIQUE_CONSTRAINT_SIZE) {
				if (logger_.isLoggable(Level.FINER)) {
					logger_.finer("Unique constraint (" + ColumnDef.getColumnNames(uniqueCols) + ") requires large tablespace");
				}
				return true;
			}
		}
		
		for (IndexDef index : table.getIndexes()) {
			int length = 0;
			for (ColumnDef column : index.getColumns()) {
				ColumnType type = column.getType();
				length += getByteCountForType(type);
			}
			
			if (length > MAX_SMALL_UNIQUE_CONSTRAINT_SIZE) {
				logger_.finer("Index " + index + " requires large tablespace");
				return true;
			}
		}
		return false;
		
	}
	
	
	private static Map<ColumnType, Integer> byteCountsMap_ = null;
	
	
	/**
	 * Provides a mapping to help determine position in row and index.
	 * The values are directly stored in DB2, so effectively they represent
	 * the number of bytes of the value + 2 bytes for the column length.
	 * 
	 * For dynamic column-length types, the number provided represents the worst-case scenario.
	 * 
	 * 
	 * @return the map of types used for comparison
	 */
	private static Map<ColumnType, Integer> getByteCountsMap() {
		// Built on first call and reused afterwards.
		if (byteCountsMap_ == null) {
			Map<ColumnType, Integer> map = new HashMap<ColumnType, Integer>();
			map.put(DefFactory.TYPE_INT, 6);
			map.put(DefFactory.TYPE_SHORT, 4);
			map.put(DefFactory.TYPE_LONG, 10);
			map.put(DefFactory.TYPE_BIT, 4);
			map.put(DefFactory.TYPE_BYTE, 4);
			map.put(DefFactory.TYPE_DOUBLE, 10);
			map.put(DefFactory.TYPE_FLOAT, 6);
			map.put(DefFactory.TYPE_BYTE_ARRAY, 281); // We're just assuming 280 is the length.
			map.put(DefFactory.TYPE_JDATE, 10);
			map.put(DefFactory.TYPE_DATETIME, 12);
			map.put(DefFactory.TYPE_TIME, 10);
			map.put(DefFactory.TYPE_CLOB, 281);
			map.put(DefFactory.TYPE_BLOB, 281);
			byteCountsMap_ = map;
		}
		
		return byteCountsMap_;
	}
	
	/**
	 * Returns the number of bytes that a given column type will consume for indexes or data placement.
	 * See {@link #getByteCountsMap()} for additional details.
	 * @param type to find the length for.
	 * @return the number of bytes for the type
	 * @throws InvalidUsageException
	 */

	public static int getByteCountForType(ColumnType type) throws InvalidUsageException {
		Map<ColumnType, Integer> map = getByteCountsMap();
		// Lookup is by identity, since ColumnType defines no equals or hashCode; only the
		// DefFactory instances are found, and any other instance falls through to the checks
		// below.
		Integer count = map.get(type);
		if (count != null) {
			return count.intValue();
		}
		
		// Account for variable length strings
		if (type instanceof ColumnType.AsciiString) {
			return ((ColumnType.AsciiString) type).getLength() + 5; // 1 byte per char and 5 extra bytes overhead.
		}
		if (type instanceof ColumnType.UnicodeString) {
			return ((ColumnType.UnicodeString) type).getLength() * 2 + 5; // 2 bytes per char and 5 extra bytes overhead.
		}
		
		// Unknown, IntermediateTableReference and any other unmapped type end here.
		throw new InvalidParameterException("Unsupported type " + type);
	}
	
	
	

}
