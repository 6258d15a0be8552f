/*
 * Formats the results of admin commands as plain text. Model summaries, deployment details,
 * artifacts, class-to-table mappings, intermediate table references and generic rows are written
 * to a PrintStream. dumpModelRegistry and dumpDbCatalog instead write registry tables and JDBC
 * catalog metadata into entries of a ZipOutputStream that the caller opens and closes. Each zip
 * entry is written through an OutputStreamWriter that is flushed before the entry closes. That
 * writer is never closed, because closing it would also close the underlying zip stream.
 */
package com.ibm.xmeta.admin;

import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.deploy.db.SystemTablesDef;
import com.ibm.xmeta.pm.orm.impl.constants.DeployStatus;
import com.ibm.xmeta.pm.orm.impl.db.DbOperations;
import com.ibm.xmeta.pm.orm.impl.db.DbTableName;
import com.ibm.xmeta.pm.orm.impl.db.JdbcUtils;
import com.ibm.xmeta.pm.orm.impl.db.ModelArtifactInfo;
import com.ibm.xmeta.pm.orm.impl.db.ModelDeployInfo;
import com.ibm.xmeta.pm.orm.impl.db.PClass;
import com.ibm.xmeta.pm.orm.impl.db.PField;
import com.ibm.xmeta.pm.orm.impl.db.PModel;
import com.ibm.xmeta.pm.orm.impl.db.def.DefFactory;
import com.ibm.xmeta.pm.orm.impl.db.def.DefUtils;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.Writer;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Methods to output results of commands
 */
public class CommandOutput {
	/**
	 * Module logger
	 */
	private static final Logger logger_ = Logger.getLogger(CommandOutput.class.getName());


	/**
	 * Writes the single line "name (nsUri) status". It is used both on its own and as the header
	 * of printModelInfo.
	 */
	protected static void printModelSummaryLine(PModel m,PrintStream ps) {
		String name = m.getModelName();
		String nsUri = m.getModelNsUri();
		DeployStatus status = m.getStatus();
		ps.println(name+" ("+nsUri+") "+status);
	}

	/**
	 * dependingOn and artifacts must be non-null because their size() is called. A null
	 * classMappings skips the table section. A null model or tool version is printed as an empty
	 * string.
	 */
	protected static void printModelInfo(PModel m,ModelDeployInfo deployInfo,Collection<String> dependingOn,
			Collection<ModelArtifactInfo> artifacts,
			Collection<PClass> classMappings,PrintStream ps) {
		printModelSummaryLine(m,ps);
		DateFormat formatter = AdminUtils.getBasicDateFormatter();
		if (deployInfo!=null) {
			String toolVer = deployInfo.getToolVersion();
			if (toolVer==null) {
				toolVer = "";
			}
			String modelVer = deployInfo.getModelVersion();
			if (modelVer==null) {
				modelVer = "";
			}
			ps.println("  modelver="+modelVer+", toolver="+toolVer+", modified="+formatter.format(deployInfo.getModificationTime()));
		} else {
			// Missing deployment information is only logged, and the rest of the model details are
			// still printed.
			logger_.warning("Deployment information not found for model "+m.getModelNsUri());
		}
		if (m.isIgnoreDbUniqueConstraints()) {
			ps.println("  DB_unique_suppressed");
		}
		
		Collection<String> deps = m.getDependencies();
		if (deps.size()>0) {
			ps.println("Dependent models:");
			for (String dep : deps) {
				ps.println("  "+dep);
			}
		}
		if (dependingOn.size()>0) {
			ps.println("Models dependent on "+m.getModelName()+":");
			for (String dep : dependingOn) {
				ps.println("  "+dep);
			}
		}
		if (artifacts.size()>0) {
			ps.println("Model artifacts:");
			for (ModelArtifactInfo mai : artifacts) {
				printArtifactInfo(mai, ps, formatter);
			}
		}
		
		// A null classMappings omits the "Model tables:" section entirely. An empty collection
		// prints only the header.
		if (classMappings==null) {
			return;
		}
		ps.println("Model tables:");
		for (PClass pc :classMappings) {
			String tableName = pc.getDbTableName();
			// Classes with no table name are left out of the listing.
			if (tableName==null) {
				continue;
			}
			// Intermediate tables are tagged <ITD> and printed without a class name.
			if (pc.isIntermediateTable()) {
				ps.println("  <ITD> "+tableName);
			} else {
				ps.println("  "+pc.getEClassName()+" : "+tableName);
			}
		}
	}
	
	public static void printModelArtifacts(PrintStream ps, Map<String, Collection<ModelArtifactInfo>> artifacts) {
		// The nsUri keys are copied and sorted so that models print in a stable alphabetical
		// order. Each key is assumed to map to a non-null collection.
		List<String> loadedNsUris = new ArrayList<String>(artifacts.keySet());
		Collections.sort(loadedNsUris);
		DateFormat formatter = AdminUtils.getBasicDateFormatter();
		for (String nsUri : loadedNsUris) {
			Collection<ModelArtifactInfo> collInfo = artifacts.get(nsUri);
			ps.println("Deployed artifacts for "+nsUri+":");
			for (ModelArtifactInfo info : collInfo) {
				printArtifactInfo(info,ps,formatter);
			}
		}
	}
	
	/**
	 * Prints a four-line block per artifact. A null version becomes empty, but other null values
	 * print as "null" through string concatenation.
	 */
	private static void printArtifactInfo(ModelArtifactInfo info,PrintStream ps,DateFormat df) {
		String ver = info.getModelVersion();
		if (ver==null) {
			ver = "";
		}
		ps.println("  "+info.getName());
		ps.println("    description="+info.getDescription());
		ps.println("    file="+info.getFileName()+", filetype="+info.getFileType()+", contentType="+info.getContentType());
		ps.println("    len="+info.getContentLength()+", custom="+info.getCustomFlag()+", ver="+ver+", active="+info.getActive()+
				", modified="+df.format(info.getModificationTime()));
	}
	
	/**
	 * Prints one line per field whose column type is the intermediate-table-reference type, in the
	 * form "Class.ref : " followed by the ITD table as DefUtils.addTableName renders it with its
	 * schema. Returns true only if at least one line was printed.
	 */
	public static boolean printIntermediateTableReferences(PClass pclass,PrintStream ps) {
		boolean found = false;
		for (PField fld :pclass.getFieldMappings(true)) {
			if (fld.getDbColumnDType()!=DefFactory.getColumnTypeIntermediateTableReference()) {
				continue;
			}
			PClass itdClass = fld.getRefType();
			if (itdClass==null) {
				// A reference field with no target class is logged and skipped, and it does not
				// set found.
				logger_.warning("Null ITD class type for "+pclass+":"+fld);
				continue;
			}
			StringBuilder sb = new StringBuilder(pclass.getEClassName()).append('.').append(fld.getRefName()).
				append(" : ");
			DefUtils.addTableName(sb, itdClass.getDbTableSchema(), itdClass.getDbTableName());
			ps.println(sb.toString());
			found = true;
		}
		return found;
	}
	
	/**
	 * Handles three cases per source name. A missing or empty mapping prints "X : not found", and
	 * a single target prints on the same line. For several targets, for example X mapped to [T1,
	 * T2], it prints "X :" followed by the indented lines "T1" and "T2".
	 */
	protected static void printClassTableMappings(Collection<String> srcNames,
			Map<String,Collection<String>> mappings, PrintStream ps) {
		for (String srcName : srcNames) {
			Collection<String> mapping = mappings.get(srcName);
			if (mapping==null || mapping.size()==0) {
				ps.println(srcName+" : not found");
				continue;
			}
			if (mapping.size()==1) {
				ps.println(srcName+" : "+mapping.iterator().next());
				continue;
			}
			ps.println(srcName+" :");
			for (String mappedName : mapping) {
				ps.println("    "+mappedName);
			}
		}
	}
	
	/**
	 * Output follows the order of rids. An rid with no known class still prints as "rid : " with
	 * nothing after the colon.
	 */
	protected static void printRIDsToClasses(List<String> rids, Map<String,String> ridsToClasses, PrintStream ps) {
		for (String rid : rids) {
			String className = ridsToClasses.get(rid);
			StringBuilder sb = new StringBuilder(rid);
			sb.append(" : ");
			if (className!=null) {
				sb.append(className);
			}
			ps.println(sb.toString());
		}
	}
	
	/**
	 * Print list of rows
	 * @param rows data to print
	 * @param ps destination
	 */
	protected static void printRows(Collection<Object[]> rows,PrintStream ps) {
		// A null collection prints nothing. Cells are joined with ", " and null cells print as
		// "null", so the row {1, "x", null} prints "1, x, null".
		if (rows==null) {
			return;
		}
		for (Object[] row : rows) {
			StringBuilder sb = new StringBuilder();
			for (int i=0; i<row.length; i++) {
				if (i>0) {
					sb.append(", ");
				}
				sb.append(row[i]);
			}
			ps.println(sb.toString());
		}
	}
	/**
	 * Dump model registry tables as texts into ZIP stream
	 * @param zos ZIP stream to write
	 * @param conn connection to the database
	 * @param registrySchema registry schema
	 * @throws IOException
	 * @throws SQLException
	 * @throws InvalidUsageException
	 */
	protected static void dumpModelRegistry(ZipOutputStream zos,Connection conn,String registrySchema) 
	throws IOException,SQLException,InvalidUsageException {
		// For each registry table it writes a text entry "<table>.txt", then one raw entry per
		// extra blob returned by dumpTableAsText, named "<table>_1", "<table>_2" and so on,
		// numbered from 1.
		DbTableName[] tables = SystemTablesDef.getTableNames(registrySchema);
		for (DbTableName table : tables) {
			String tableName = table.toString();
			zos.putNextEntry(new ZipEntry(tableName+".txt"));
			logger_.finer("Writing "+tableName+"...");
			// The writer uses the platform default charset. It must be flushed before closeEntry,
			// otherwise buffered characters would be lost or spill into the next entry.
			Writer w = new OutputStreamWriter(zos);
			List<byte[]> extBlobs = JdbcUtils.dumpTableAsText(conn, table, w);
			w.flush();
			zos.closeEntry();
			// Blob entries are written only after the text entry is closed, because a
			// ZipOutputStream holds one open entry at a time.
			for (int i=0; i<extBlobs.size(); i++) {
				String extName = tableName+"_"+(i+1);
				logger_.finer("Writing "+extName+"...");
				byte[] blob = extBlobs.get(i);
				zos.putNextEntry(new ZipEntry(extName));
				zos.write(blob);
				zos.closeEntry();
			}
		}
		// After all tables, the user mappings are written as a final entry.
		zos.putNextEntry(new ZipEntry("mapping_s.txt"));
		logger_.info("Writing mapping_s.txt...");
		Writer w = new OutputStreamWriter(zos);
		DbOperations.outputUserMappings(conn,registrySchema,w);
		w.flush();
		zos.closeEntry();
	}
	
	/**
	 * Out put content of database catalog: tables, columns, indexes
	 * @param zos destination, must be open and will not be closed
	 * @param conn connection to the database
	 * @throws SQLException
	 * @throws IOException
	 */
	protected static void dumpDbCatalog(ZipOutputStream zos,Connection conn) throws SQLException,IOException {
		// Everything goes into a single entry, DBcatalog.txt, with three tab-separated sections
		// for tables, columns and indexes, separated by blank lines.
		DatabaseMetaData dmd = conn.getMetaData();
		zos.putNextEntry(new ZipEntry("DBcatalog.txt"));
		Writer w = new OutputStreamWriter(zos);
		logger_.info("Writing catalog tables...");
		// The TreeSet gathers sorted, de-duplicated table and view names. Indexes are queried for
		// them later, after the tables ResultSet is closed.
		Collection<DbTableName> tableNames = new TreeSet<DbTableName>();
		// Tables/views
		ResultSet rs = dmd.getTables(null, null, null, null);
		try {
			writeRow(w,"Catalog","Schema","Table","Type","Remarks");
			while (rs.next()) {
				// 1-catalog, 2-schema,3-table name, 4-type name, 5-remarks
				String catalog = rs.getString(1);
				String schema = rs.getString(2);
				String table = rs.getString(3);
				String type = rs.getString(4);
				String remarks = rs.getString(5);
				// Every row is written, but only TABLE and VIEW entries are remembered for the
				// index section.
				if ("TABLE".equalsIgnoreCase(type)||"VIEW".equalsIgnoreCase(type)) {
					tableNames.add(new DbTableName(schema,table));
				}
				writeRow(w,catalog,schema,table,type,remarks);
			}
		} finally {
			JdbcUtils.close(rs);
		}
	
		// Columns
		w.flush();
		// The two newlines leave a blank line between the previous section and the next header.
		w.write('\n');
		w.write('\n');
		logger_.info("Writing catalog columns...");
		writeRow(w,"Catalog","Schema","Table","Column","Type","Size","OctLen","Nullable","Remarks");
		rs = dmd.getColumns(null,null,null,null);
		// Tracks the current schema so that a fine-level message is logged once per run of
		// consecutive columns from the same schema.
		String currSchema = null;
		try {
			while (rs.next()) {
				// 1-catalog, 2-schema,3-table name, 4-column name,5-data type,6-type name,
				// 7-column size, 12-remarks, 16-char octet length, 18-is nullable
				String catalog  = rs.getString(1);
				String schema  = rs.getString(2);
				String table = rs.getString(3);
				String column = rs.getString(4);
				// getInt returns 0 for SQL NULL, so a missing size or octet length prints as 0.
				int jdbcType = rs.getInt(5);
				String typeName = rs.getString(6);
				int size = rs.getInt(7);
				String remarks = rs.getString(12);
				int charOctetLen = rs.getInt(16);
				String nullable = rs.getString(18);
				
				if (!XMetaUtils.isEquals(currSchema,schema)) {
					logger_.fine("Processing schema "+schema+"...");
					currSchema = schema;
				}

				// The type column combines the JDBC type code and the type name, for example
				// "12/VARCHAR".
				writeRow(w,catalog,schema,table,column,jdbcType+"/"+typeName,
						String.valueOf(size),String.valueOf(charOctetLen),nullable,remarks);
			}
		} finally {
			JdbcUtils.close(rs);
		}
	
		// Indexes
		w.flush();
		w.write('\n');
		w.write('\n');
		logger_.info("Writing catalog indexes...");
		writeRow(w,"Catalog","Schema","Table","NonUniq","Qualifier","Index","Type","Column","AscDesc","Cardinality","Pages");
		for (DbTableName t : tableNames) {
			logger_.finer("Writing indexes for "+t+"...");
			// unique=false requests all indexes, not only unique ones. approximate=true lets the
			// driver return cached statistics.
			rs = dmd.getIndexInfo(null, t.getSchemaName(), t.getTableName(), false, true);
			try {
				while (rs.next()) {
					// 1-catalog, 2-schema,3-table name, 4-non unique, 5-qualifier, 
					// index name, index type, column in index, asc/desc, cardinality, pages
					String catalog  = rs.getString(1);
					String schema  = rs.getString(2);
					String table = rs.getString(3);
					boolean nonUniq = rs.getBoolean(4);
					String qualifier = rs.getString(5);
					String index = rs.getString(6);
					short type = rs.getShort(7);
					// Column 8, the ordinal position within the index, is not read.
					String column = rs.getString(9);
					String ascDesc = rs.getString(10);
					int cardinality = rs.getInt(11);
					int pages = rs.getInt(12);
					String typeName;
					// Index type codes are mapped to short labels, and any code not listed here
					// prints as OTHER.
					switch (type) {
						case DatabaseMetaData.tableIndexStatistic:
							typeName = "STAT";
							break;
						case DatabaseMetaData.tableIndexClustered:
							typeName = "CLUST";
							break;
						case DatabaseMetaData.tableIndexHashed:
							typeName = "HASHED";
							break;
						default:
							typeName = "OTHER";
							break;
					}
					writeRow(w,catalog,schema,table,String.valueOf(nonUniq),qualifier,index,typeName,column,
							ascDesc,String.valueOf(cardinality),String.valueOf(pages));
				}
				// Flushing after each table pushes its index rows into the zip entry before the
				// next query runs.
				w.flush();
			} finally {
				JdbcUtils.close(rs);
			}
		}
		w.flush();
		zos.closeEntry();
	}
	
	/**
	 * Writes one tab-separated line and writes nothing for null cells, so writeRow(w, "a", null,
	 * "c") produces "a", two tabs, "c" and a newline.
	 */
	private static void writeRow(Writer w,String... cols) throws IOException {
		for (int i=0; i<cols.length; i++) {
			if (i>0) {
				w.write('\t');
			}
			String value = cols[i];
			if (value!=null) {
				w.write(value);
			}
		}
		w.write('\n');
	}

}
