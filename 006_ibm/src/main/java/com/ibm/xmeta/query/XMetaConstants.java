/*
 * Holds numeric IDs and lowercase keywords for query functions and aggregators, plus lowercase
 * database platform names. Each Function and Aggregator constant pairs one of the int constants
 * declared below with its keyword. getByID maps an int back to its constant by a linear scan, and
 * logs at SEVERE and returns null when nothing matches. Function and aggregator IDs overlap, since
 * both start at 1, so an ID only has meaning together with the enum it is looked up in.
 */
package com.ibm.xmeta.query;

import java.util.logging.Logger;

public interface XMetaConstants {

	public static enum Function {
		UPPER(UPPER_FUNCTION, "upper"),
		LOWER(LOWER_FUNCTION, "lower"),
		LENGTH(LENGTH_FUNCTION, "length"),
		RID(RID_FUNCTION, "rid"),
		CLASS(CLASS_FUNCTION, "class"),
		PACKAGE(PACKAGE_FUNCTION, "package"),
		CONTAINER(CONTAINER_FUNCTION, "container"),
		ISEMPTY(ISEMPTY_FUNCTION, "isEmpty"),
		CONCAT(CONCAT_FUNCTION, "concat"),
		SUBSTR(SUBSTR_FUNCTION, "substr"),
		LOCATE(LOCATE_FUNCTION, "locate"),		
		RTRIM(RTRIM_FUNCTION, "rtrim"),
		LTRIM(LTRIM_FUNCTION, "ltrim"),
		REPLACE(REPLACE_FUNCTION, "replace"),
		COALESCE(COALESCE_FUNCTION, "coalesce"),
		INDEX(INDEX_FUNCTION, "index");
		
		private static final Logger logger_ = Logger.getLogger( Function.class.getName() );
		
		private String name_;
		private int id_;
		
		Function(int id, String name) {
			 id_ = id;
			 name_ = name;
		}
		
		public String getName() {
			return name_;
		}
		
		public int getID() {
			return id_;
		}
		
		/**
		 * Scans values() in declaration order and returns the first match. For example,
		 * getByID(10) gives SUBSTR, while getByID(17) logs "Unsupported function ID: 17" and
		 * returns null, so callers must handle null.
		 */
		public static Function getByID(int id) {
			for( Function f : values() ) {
				if( id == f.id_ )
					return f;
			}
			logger_.severe( "Unsupported function ID: " + id );
			return null;
		}
	}
	
	public static enum Aggregator {
		COUNT(COUNT_AGGREGATOR, "count"),
		MIN(MIN_AGGREGATOR, "min"),
		MAX(MAX_AGGREGATOR, "max"),
		AVG(AVG_AGGREGATOR, "avg"),
		SUM(SUM_AGGREGATOR, "sum");
		
		private static final Logger logger_ = Logger.getLogger( Aggregator.class.getName() );
		
		private String name_;
		private int id_;
		
		Aggregator(int id, String name) {
			 id_ = id;
			 name_ = name;
		}
		
		public String getName() {
			return name_;
		}
		
		public int getID() {
			return id_;
		}
		
		/**
		 * Same scan as Function.getByID: getByID(5) gives SUM, while 0 or 6 logs at SEVERE and
		 * returns null.
		 */
		public static Aggregator getByID(int id) {
			for( Aggregator a : values() ) {
				if( id == a.id_ )
					return a;
			}
			logger_.severe( "Unsupported aggregator ID: " + id );
			return null;
		}
	}
	
	/**
	 * These IDs must stay distinct within each group, because getByID returns the first constant
	 * whose ID matches.
	 */
	public static final int UPPER_FUNCTION = 1;
	public static final int LOWER_FUNCTION = 2;
	public static final int LENGTH_FUNCTION = 3;
	public static final int RID_FUNCTION = 4;
	public static final int CLASS_FUNCTION = 5;
	public static final int PACKAGE_FUNCTION = 6;
	public static final int CONTAINER_FUNCTION = 7;
	public static final int ISEMPTY_FUNCTION = 8;
	public static final int CONCAT_FUNCTION = 9;
	public static final int SUBSTR_FUNCTION = 10;
	public static final int LOCATE_FUNCTION = 11;
	public static final int RTRIM_FUNCTION = 12;
	public static final int LTRIM_FUNCTION = 13;
	public static final int REPLACE_FUNCTION = 14;
	public static final int COALESCE_FUNCTION = 15;
	public static final int INDEX_FUNCTION = 16;
	
	public static final int COUNT_AGGREGATOR = 1;
	public static final int MIN_AGGREGATOR = 2;
	public static final int MAX_AGGREGATOR = 3;
	public static final int AVG_AGGREGATOR = 4;
	public static final int SUM_AGGREGATOR = 5;
	
	/**
	 * Lowercased when the interface initializes, so they compare directly with lowercased platform
	 * names; the DB2 one holds "db2".
	 */
	public static final String DATABASE_PLATFORM_DB2 = "Db2".toLowerCase();
	public static final String DATABASE_PLATFORM_MSSQL = "MsSQLServer".toLowerCase();
	public static final String DATABASE_PLATFORM_ORACLE = "Oracle".toLowerCase();
	public static final String DATABASE_PLATFORM_DERBY = "Derby".toLowerCase();
	
}
