package com.ibm.xmeta.pm.orm.impl.db;

import com.ibm.iis.xmeta.client.exception.EmfUtilityException;
import com.ibm.iis.xmeta.client.exception.MissingDataException;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.ConnectionSettingNotFoundException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.exception.usage.ModelArchiveException;
import com.ibm.iis.xmeta.client.exception.usage.RIDException;
import com.ibm.iis.xmeta.client.exception.usage.SequenceNotDefinedException;
import com.ibm.iis.xmeta.client.util.Settings;
import com.ibm.iis.xmeta.util.ConnectionUtils;
import com.ibm.iis.xmeta.util.ModelArtifact;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.deploy.DeployerUtils;
import com.ibm.xmeta.deploy.OperationContext;
import com.ibm.xmeta.emf.registry.RegistryException;
import com.ibm.xmeta.pm.RepositoryConfiguration;
import com.ibm.xmeta.pm.orm.ConnectionProperties;
import com.ibm.xmeta.pm.orm.impl.constants.ArtifactStatus;
import com.ibm.xmeta.pm.orm.impl.constants.DeployStatus;
import com.ibm.xmeta.pm.orm.impl.constants.ModeledFeatureType;
import com.ibm.xmeta.pm.orm.impl.db.def.ColumnType;
import com.ibm.xmeta.pm.orm.impl.db.def.DefFactory;
import com.ibm.xmeta.pm.orm.impl.db.def.DefUtils;
import com.ibm.xmeta.pm.orm.impl.db.def.SqlVariant;
import com.ibm.xmeta.pm.platform.ForUpdateHandlerFactory;
import com.ibm.xmeta.pm.platform.IForUpdateHandler;
import com.ibm.xmeta.sdk.common.DatabaseType;
import com.ibm.xmeta.sdk.common.InternalModelArtifactFactory;
import com.ibm.xmeta.sdk.common.util.ModelUpgradeUtils;
import com.ibm.xmeta.util.Batcher;
import com.ibm.xmeta.util.EPackageXmiCache;
import com.ibm.xmeta.util.EmfXmiConverter;
import com.ibm.xmeta.util.collection.DelimitedListUtils;
import com.ibm.xmeta.util.id.DefaultRIDResolver;

import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EPackage;

/**
 * <p>
 * This class contains a variety of operations on the underlying registry
 * database, for a specified Connection that exposes the tables of a repository.
 * The "table-like" names passed into the methods of this class, when
 * appropriate, only refer to the schema-free name of the actual table without
 * any prepending schema.
 * </p>
 * <p>
 * <i>It is up to the client to synchronize any appropriate DDL or DML with
 * respect to a specific model.</i>
 */
public final class DbOperations {
	/**
	 * Connection settings are stored as properties under this prefix followed by the repository
	 * name.
	 */
	private static final String CONNECTION_SETTING_KEY_PREFIX = "com.ibm.iis.xmeta.repo.conn."; //$NON-NLS-1$

	private static final Logger logger_ = Logger.getLogger(DbOperations.class.getName());

	/**
	 * Only static operations; no instances are created.
	 */
	private DbOperations() {
	}

	/*****************************************************************
	 * Registry table names
	 *****************************************************************/
	/**
	 * The name of the core registry table
	 */
	public static final String TABLE_REGISTRY = "XMetaRegistry"; //$NON-NLS-1$

	/**
	 * The name of the class map table
	 */
	public static final String TABLE_TABLES = "XMetaMTables"; //$NON-NLS-1$

	/**
	 * The name of the field map table
	 */
	public static final String TABLE_FIELDS = "XMetaMFields"; //$NON-NLS-1$

	/**
	 * The name of the table that will be used for storing model artifacts
	 * (XML files etc).
	 */
	public static final String TABLE_ARTIFACTS = "XMetaArtifact"; //$NON-NLS-1$

	/**
	 * The name of the table that will be used for storing names of views
	 * mapped to classes.
	 */
	public static final String TABLE_VIEWS = "XMetaMViews"; //$NON-NLS-1$

	/**
	 * The name of the table for storing locking information
	 */
	public static final String TABLE_LOCKS = "XMetaLockInfo"; //$NON-NLS-1$

	/**
	 * The name of the table for repository global properties
	 */
	public static final String TABLE_PROPERTIES = "XMetaProperties"; //$NON-NLS-1$

	/*****************************************************************
	 * Common column names
	 *****************************************************************/
	/**
	 * The name of the repository_id column; it defines a repository id prefix
	 */
	public static final String COLUMN_REPOSITORY_ID = "repository_id"; //$NON-NLS-1$

	/**
	 * The name of the column for storing the date of locking
	 */
	public static final String COLUMN_LOCK_TIME = "locked_at"; //$NON-NLS-1$

	/**
	 * The name of the column for storing the user locking a model
	 */
	public static final String COLUMN_LOCK_USER = "lock_user"; //$NON-NLS-1$

	/**
	 * The name of the column for storing the session ID
	 */
	public static final String COLUMN_LOCK_SESSION = "lock_session"; //$NON-NLS-1$

	/**
	 * The name of the column for storing the client used
	 */
	public static final String COLUMN_LOCK_CLIENT = "lock_client"; //$NON-NLS-1$

	/**
	 * The name of the column for storing a needs-upgrade flag
	 */
	public static final String COLUMN_LOCK_UPGRADE = "need_upgrade"; //$NON-NLS-1$

	/**
	 * The name of the status column; values defined in DeployStatus enum
	 */
	public static final String COLUMN_STATUS = "status"; //$NON-NLS-1$

	/**
	 * The name of the flags column
	 */
	public static final String COLUMN_FLAGS = "flags"; //$NON-NLS-1$

	/**
	 * The name of the column for who last modified the row
	 */
	public static final String COLUMN_MODIFIED_USER = "mod_user"; //$NON-NLS-1$

	/**
	 * The name of the column for location where last the row was modified
	 */
	public static final String COLUMN_MODIFIED_LOCATION = "mod_location"; //$NON-NLS-1$

	/**
	 * The name of the column for the process that last modified the row
	 */
	public static final String COLUMN_MODIFIED_PROCESS = "mod_process"; //$NON-NLS-1$

	/**
	 * The name of the column for when the row was last modified
	 */
	public static final String COLUMN_MODIFIED_TIME = "mod_time"; //$NON-NLS-1$

	/**
	 * The key column of a property table
	 */
	public static final String COLUMN_PROPERTY_KEY = "pkey"; //$NON-NLS-1$
	public static final int LENGTH_PROPERTY_KEY = 1024;

	/**
	 * The value column of a property table
	 */
	public static final String COLUMN_PROPERTY_VALUE = "pval"; //$NON-NLS-1$
	public static final int LENGTH_PROPERTY_VALUE = 2000;

	/*****************************************************************
	 * Oracle PK sequence names
	 *****************************************************************/
	/**
	 * The tid sequence name for registry table
	 */
	public static final String TID_SEQUENCE_TABLE_REGISTRY = "XMetaRegistrySeq";

	/**
	 * The tid sequence name for XMetaMTables table
	 */
	public static final String TID_SEQUENCE_TABLE_TABLES = "XMetaMTablesSeq";

	/**
	 * The tid sequence name for XMetaMFields table
	 */
	public static final String TID_SEQUENCE_TABLE_FIELDS = "XMetaMFieldsSeq";

	/**
	 * The tid sequence name for XMetaMViews table
	 */
	public static final String TID_SEQUENCE_TABLE_VIEWS = "XMetaMViewsSeq";

	/*****************************************************************
	 * Constants
	 *****************************************************************/
	/**
	 * The character to use as the array delimiter in columns (such as
	 * 'dependencies' and 'repositories')
	 */
	public static final char DELIMITER = '|';

	/**
	 * The tool version value for the column 'tool_ver' for deployments using
	 * this version of the code
	 */
	public static final String TOOL_VER = "0.1"; //$NON-NLS-1$

	/**
	 * Constant for a DB primary key or foreign key that hasn't been set yet
	 */
	public static final int UNSET_DB_KEY = 0;

	/**
	 * The JDBC statement fetch size
	 */
	public static final int STMT_FETCH_SIZE = 512;

	/*****************************************************************
	 * Core operations
	 *****************************************************************/
	/**
	 * Update status of deployed models
	 * 
	 * @param conn
	 *            The Connection to use
	 * @param registrySchema
	 *            The schema to look in, or null
	 * @param modelPKs
	 *            The PK of the models to update (given that they are also in
	 *            one of the starting statuses), or null to use all matching
	 *            models
	 * @param oldStatus
	 *            If non-null, the current state of the models
	 * @param newStatus
	 *            The new status of the modelt
	 * @return The number of rows updated
	 */
	public static int updateDeployStatus(Connection conn, String registrySchema, Collection<Integer> modelPKs,
			DeployStatus oldStatus, DeployStatus newStatus) throws SQLException, InvalidParameterException {
		StringBuilder sb = new StringBuilder("UPDATE "); //$NON-NLS-1$
		DefUtils.addTableName(sb, registrySchema, TABLE_REGISTRY);
		// Status codes and PKs are integers and are written into the SQL as literals.
		sb.append(" SET status = ").append(newStatus.getCode()); //$NON-NLS-1$
		boolean whereAdded = false;
		if (oldStatus != null) {
			sb.append(" WHERE status = ").append(oldStatus.getCode()); //$NON-NLS-1$
			whereAdded = true;
		}
		if (modelPKs != null) {
			if (whereAdded) {
				sb.append(" AND "); //$NON-NLS-1$
			} else {
				sb.append(" WHERE "); //$NON-NLS-1$
				whereAdded = true;
			}
			sb.append("tid IN ("); //$NON-NLS-1$
			DelimitedListUtils.appendValues(sb, modelPKs, ',');
			sb.append(')');
		}
		// With neither an old status nor a PK list, the update would reach every registry row, so
		// that case is refused.
		if (!whereAdded) {
			throw new InvalidParameterException("Unspecified models and status"); //$NON-NLS-1$
		}
		String sql = sb.toString();
		logger_.fine("SQL: " + sql); //$NON-NLS-1$

		Statement stmt = null;
		int rowsUpdated = -1;
		try {
			stmt = conn.createStatement();
			rowsUpdated = stmt.executeUpdate(sql);
			logger_.fine("Rows updated: " + rowsUpdated); //$NON-NLS-1$
			// A count mismatch, such as a PK whose row is not in oldStatus, only produces a
			// warning on stderr and in the log. The count is still returned.
			if (modelPKs != null && rowsUpdated != modelPKs.size()) {
				String msg = "WARNING: " + rowsUpdated + " models updated to " + newStatus + ", expected "
						+ modelPKs.size();
				System.err.println(msg);
				logger_.warning(msg);
			}
		} finally {
			JdbcUtils.close(stmt);
		}
		return rowsUpdated;
	}

	/**
	 * Record the start of a deploy for the specified models, with a status of
	 * {@link DeployStatus#STARTED}. This modifies the supplied model instances
	 * by setting 'dbPkValue' to the primary key value of the row in the XMetaRegistry table
	 * for each model.
	 * 
	 * @param conn
	 *            The Connection to update with
	 * @param registrySchema
	 *            The schema to use, or null
	 * @param context
	 *            The operation context
	 * @param models
	 *            The model instances to create records for
	 */
	public static void recordDeployStart(Connection conn, String registrySchema, OperationContext context,
			List<PModel> models) throws SQLException, ModelArchiveException, SequenceNotDefinedException {
		DatabaseType dbType = context.getDbType();
		StringBuilder sb = new StringBuilder("INSERT INTO "); //$NON-NLS-1$
		DefUtils.addTableName(sb, registrySchema, TABLE_REGISTRY);
		String sql;
		PreparedStatement ps;
		// Outside Oracle, tid is generated by the database and read back as a generated key. The
		// Oracle form lists tid explicitly and takes it from a sequence. This moves the audit
		// column parameters from index 9 to 10.
		if (!dbType.isOracle()) {
			sb.append(" (uri, model_name, status, xmi, dependencies, tool_ver, model_ver, flags, "); //$NON-NLS-1$
			// addColumnNames returns the number of audit columns it added, and one placeholder is
			// appended for each so the VALUES list matches.
			int cols = OperationContext.addColumnNames(sb, false);
			sb.append(") VALUES (?, ?, ?, ?, ?, ?, ?, ?"); //$NON-NLS-1$
			for (int i = 0; i < cols; i++) {
				sb.append(", ?"); //$NON-NLS-1$
			}
			sb.append(")"); //$NON-NLS-1$
			sql = sb.toString();
			logger_.fine("SQL: " + sql); //$NON-NLS-1$		
			ps = conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
		}
		// Oracle does not have auto-generated key, so they need to use another query to get the sequence number
		else {
			sb.append(" (uri, model_name, status, xmi, dependencies, tool_ver, model_ver, flags, tid, "); //$NON-NLS-1$
			int cols = OperationContext.addColumnNames(sb, false);
			sb.append(") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?"); //$NON-NLS-1$
			for (int i = 0; i < cols; i++) {
				sb.append(", ?"); //$NON-NLS-1$
			}
			sb.append(")"); //$NON-NLS-1$
			sql = sb.toString();
			logger_.fine("SQL: " + sql); //$NON-NLS-1$		
			ps = conn.prepareStatement(sql);
		}

		// The timestamp is fixed once before the loop, so every model in this call shares one
		// start time unless the context already had one.
		if (context.getTimestamp() == null) {
			Timestamp timeStart = new Timestamp(System.currentTimeMillis());
			context.setTimestamp(timeStart);
		}
		try {
			for (PModel model : models) {
				int keyValue = 0;
				if (dbType.isOracle()) {
					// One sequence call per model. The tid is fixed before the insert because
					// Oracle rows here carry an explicit tid.
					keyValue = getOracleSequenceNextValue(conn, registrySchema, TABLE_REGISTRY);
				}
				recordDeployStart(context, sql, ps, model, keyValue);
			}
		} finally {
			JdbcUtils.close(ps);
		}
	}

	/**
	 * Record the start of a deploy of the specified PModel
	 * 
	 * @param context
	 *            the operation context
	 * @param sql
	 *            the SQL prolog for PreparedStatement
	 * @param ps
	 *            the insert statement to use
	 * @param model
	 *            the PModel to save
	 * @param oracleKeyValue
	 *            the current registry sequence value if Oracle, otherwise 0.
	 */
	private static void recordDeployStart(OperationContext context, String sql, PreparedStatement ps, PModel model,
			int oracleKeyValue) throws SQLException, ModelArchiveException {
		logger_.fine("Recording deploy for " + model.getModelNsUri()); //$NON-NLS-1$
		String modelVersion = XMetaUtils.getModelVersion(model.getEPackage());

		ps.setString(1, model.getModelNsUri());
		ps.setString(2, model.getModelName());
		ps.setInt(3, DeployStatus.STARTED.getCode());
		byte[] xmi;
		try {
			// The XMI is stored compressed; loadModelsResultSet expands it through
			// EmfXmiConverter.getXmiStream.
			xmi = EmfXmiConverter.getCompressedXmiBytes(model.getEPackageXmi());
		} catch (EmfUtilityException e) {
			throw new ModelArchiveException("Error compressing XMI for " + model.getModelNsUri()); //$NON-NLS-1$
		}
		ps.setBytes(4, xmi);
		ps.setString(5, getDelimitedValues(model.getDependencies()));
		ps.setString(6, TOOL_VER);
		ps.setString(7, modelVersion);
		ps.setInt(8, model.getFlagsInt());
		DatabaseType dbType = context.getDbType();
		int keyVal;
		// Parameters 1-8 are the fixed columns. Oracle binds tid at 9 and audit columns from 10;
		// other databases bind audit columns from 9.
		if (dbType.isOracle()) {
			keyVal = oracleKeyValue;
			ps.setInt(9, keyVal);
			context.setParameters(ps, 10);
			execSingleUpdate(ps, sql);
		} else {
			context.setParameters(ps, 9);
			keyVal = execInsertAndRetrieveAutoInt(ps, sql);
		}
		// The PK is stored on the model because later class mapping inserts use it as mtid.
		model.setDbPkValue(keyVal);
		logger_.finest("AutoID value for " + model.getModelName() + " " + keyVal); //$NON-NLS-1$//$NON-NLS-2$
	}

	/**
	 * Load models for the specified ResultSet, which must have at least the 7
	 * columns TID, URI, MODEL_NAME, STATUS, DEPENDENCIES, FLAGS, REPOSITORIES of
	 * a row from the XMetaRegistry table and optionally the XMI bytes
	 */
	private static Map<Integer, PModel> loadModelsResultSet(ResultSet rs, boolean allowGenLoad, boolean loadPkgXmi)
			throws SQLException, RegistryException {
		Map<Integer, PModel> models = new HashMap<Integer, PModel>();
		while (rs.next()) {
			EPackage epkg = null;
			int pk = rs.getInt(1);
			String nsUri = rs.getString(2);
			String modelName = rs.getString(3);
			int status = rs.getInt(4);
			String dependencies = rs.getString(5);
			int flags = rs.getInt(6);
			String repositories = rs.getString(7);
			// Column 8 exists only when the caller added xmi to the SELECT. The raw bytes are
			// cached with the resolved EPackage.
			if (loadPkgXmi) {
				byte[] xmi = rs.getBytes(8);
				try {
					InputStream xmiStream = EmfXmiConverter.getXmiStream(xmi);
					epkg = EmfXmiConverter.convertXmiToEPackageAndResolve(nsUri, xmiStream, allowGenLoad);
				} catch (EmfUtilityException e) {
					throw new RegistryException("Error converting model " + nsUri, e); //$NON-NLS-1$
				}
				EPackageXmiCache.cacheXmi(epkg, xmi);
			}
			// Without XMI the model is built from URI and name only; with XMI it is built from the
			// resolved EPackage.
			PModel model = epkg == null ? new PModel(nsUri, modelName, null, flags) : new PModel(epkg, null, flags);
			model.setDbPkValue(pk);
			DeployStatus deployedStatus = DeployStatus.getByCode(status);
			model.setStatus(deployedStatus);
			// Dependency and repository columns use the "|a|b|" form, and null gives no entries.
			for (String dep : parseDelimitedStrings(dependencies, DELIMITER)) {
				model.addDependencyNsUri(dep);
			}
			for (String rep : parseDelimitedStrings(repositories, DELIMITER)) {
				model.addRepository(rep);
			}
			models.put(pk, model);
			logger_.finer("Found: " + nsUri + ", " + deployedStatus); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return models;
	}

	/**
	 * Load models from the registry table, creating PModels with associated registry PKs and collected
	 * dependency model NS URIs
	 * 
	 * @param conn
	 *            The Connection to use
	 * @param registrySchema
	 *            The schema to look in, or null
	 * @param activeOnly
	 *            If true, then restrict to ACTIVE models
	 * @param modelNsUri
	 *            If not null, then restrict to the given nsUri
	 * @param modelName
	 *            If not null, then restrict to the given model name
	 * @param allowGenLoad
	 *            If true and acquiring the model via XMI, create dynamic types
	 *            if needed
	 * @param loadPkgXmi
	 *            If true, then load the XMI and associate with the PModel
	 * @return Map from registry PK to PModel
	 */
	public static Map<Integer, PModel> loadModel(Connection conn, String registrySchema, boolean activeOnly,
			String modelNsUri, String modelName, boolean allowGenLoad, boolean loadPkgXmi)
			throws SQLException, RegistryException {
		StringBuilder sb = new StringBuilder(
				"SELECT tid, uri, model_name, status, dependencies, flags, repositories"); //$NON-NLS-1$
		if (loadPkgXmi) {
			sb.append(", xmi"); //$NON-NLS-1$
		}
		sb.append(" FROM "); //$NON-NLS-1$
		DefUtils.addTableName(sb, registrySchema, TABLE_REGISTRY);
		if (activeOnly) {
			sb.append(" WHERE " + COLUMN_STATUS + " = " + DeployStatus.ACTIVE.getCode()); //$NON-NLS-1$  //$NON-NLS-2$
			// The status filter is a literal, so the URI placeholder, when present, is always
			// parameter 1 and the name is 2 or 1. The binding below follows the same rule.
			if (modelNsUri != null) {
				sb.append(" AND uri = ?"); //$NON-NLS-1$
			}
			if (modelName != null) {
				sb.append(" AND model_name = ?"); //$NON-NLS-1$
			}
		} else {
			if (modelNsUri != null) {
				sb.append(" WHERE uri = ?"); //$NON-NLS-1$
			}
			if (modelName != null) {
				sb.append(modelNsUri == null ? " WHERE " : " AND "); //$NON-NLS-1$  //$NON-NLS-2$
				sb.append("model_name = ?"); //$NON-NLS-1$
			}
		}

		String sql = sb.toString();
		logger_.finer("SQL: " + sql); //$NON-NLS-1$
		PreparedStatement ps = conn.prepareStatement(sql);

		ResultSet rs = null;
		Map<Integer, PModel> models;
		try {
			if (modelNsUri != null) {
				ps.setString(1, modelNsUri);
			}
			if (modelName != null) {
				// The name is the second placeholder only when a URI placeholder comes before it.
				ps.setString(modelNsUri != null ? 2 : 1, modelName);
			}
			rs = ps.executeQuery();
			models = loadModelsResultSet(rs, allowGenLoad, loadPkgXmi);
		} finally {
			JdbcUtils.close(rs);
			JdbcUtils.close(ps);
		}
		return models;
	}

	/**
	 * Load models from the registry table, creating PModels with associated registry PKs and collected
	 * dependency model NS URIs
	 * 
	 * @param conn
	 *            The Connection to use
	 * @param searchStatus
	 *            If not null and non-empty, restricts the search to records
	 *            with one of the given statuses
	 * @param modelPKs
	 *            If not null and non-empty, restricts the search to records
	 *            with one of the given primary key values
	 * @param allowGenLoad
	 *            If true and acquiring the model via XMI, allow for dynamic
	 *            types when creating the EPackage instances
	 * @param loadPkgXmi
	 *            If true, then load the XMI and associate with the PModel
	 * @return Map from registry PK to PModel
	 */
	public static Map<Integer, PModel> loadModels(Connection conn, String registrySchema,
			Collection<DeployStatus> searchStatus, Collection<Integer> modelPKs, boolean allowGenLoad,
			boolean loadPkgXmi) throws SQLException, RegistryException {
		// Null filters become empty lists, and an empty list adds no restriction. With both empty,
		// every registry row is loaded.
		if (searchStatus == null) {
			searchStatus = Collections.emptyList();
		}
		if (modelPKs == null) {
			modelPKs = Collections.emptyList();
		}
		StringBuilder sb = new StringBuilder(
				"SELECT tid, uri, model_name, status, dependencies, flags, repositories"); //$NON-NLS-1$
		if (loadPkgXmi) {
			sb.append(", xmi"); //$NON-NLS-1$
		}
		sb.append(" FROM "); //$NON-NLS-1$
		DefUtils.addTableName(sb, registrySchema, TABLE_REGISTRY);
		if (searchStatus.size() > 0) {
			sb.append(" WHERE status in ("); //$NON-NLS-1$
			DelimitedListUtils.appendValues(sb, DeployStatus.getCodes(searchStatus), ',');
			sb.append(')');
		}
		if (modelPKs.size() > 0) {
			sb.append(searchStatus.size() > 0 ? " AND " : " WHERE "); //$NON-NLS-1$  //$NON-NLS-2$
			sb.append("tid in ("); //$NON-NLS-1$
			DelimitedListUtils.appendValues(sb, modelPKs, ',');
			sb.append(')');
		}
		String sql = sb.toString();
		logger_.finer("SQL: " + sql); //$NON-NLS-1$
		PreparedStatement ps = conn.prepareStatement(sql);
		ps.setFetchSize(STMT_FETCH_SIZE);

		ResultSet rs = null;
		Map<Integer, PModel> models = null;
		try {
			rs = ps.executeQuery();
			models = loadModelsResultSet(rs, allowGenLoad, loadPkgXmi);
		} finally {
			JdbcUtils.close(rs);
			JdbcUtils.close(ps);
		}
		return models;
	}

	/**
	 * Load XMI for models
	 * 
	 * @param conn
	 *            The Connection to query from
	 * @param registrySchema
	 *            The registry schema, or null
	 * @param nsURIs
	 *            The list of model NS URIs to restrict the search to, or empty
	 *            for all
	 * @return Map from model NS URI to the stored model XMI blob
	 */
	public static Map<String, byte[]> loadModelsXmi(Connection conn, String registrySchema, List<String> nsURIs)
			throws SQLException, RegistryException {
		StringBuilder sb = new StringBuilder("SELECT uri, xmi FROM "); //$NON-NLS-1$
		DefUtils.addTableName(sb, registrySchema, TABLE_REGISTRY);
		// nsURIs must not be null. An empty list loads every model; otherwise one placeholder per
		// URI is bound in list order.
		if (nsURIs.size() > 0) {
			sb.append(" WHERE uri in ("); //$NON-NLS-1$
			appendCondValues(sb, nsURIs, null);
			sb.append(')');
		}
		String sql = sb.toString();
		logger_.finer("SQL: " + sql); //$NON-NLS-1$
		PreparedStatement ps = conn.prepareStatement(sql);
		ps.setFetchSize(STMT_FETCH_SIZE);

		ResultSet rs = null;
		Map<String, byte[]> models = new HashMap<String, byte[]>();
		try {
			if (nsURIs.size() > 0) {
				for (int i = 0; i < nsURIs.size(); i++) {
					ps.setString(i + 1, nsURIs.get(i));
				}
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				String nsUri = rs.getString(1);
				byte[] xmi = rs.getBytes(2);
				models.put(nsUri, xmi);
				if (logger_.isLoggable(Level.FINER)) {
					logger_.finer("Found " + nsUri + " : " + (xmi == null ? 0 : xmi.length)); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		} finally {
			JdbcUtils.close(rs);
			JdbcUtils.close(ps);
		}
		return models;
	}

	/**
	 * Load class mappings from the registry table for the given input models.
	 * Each created PClass has its primary key and associated model set. It also
	 * has it's DB superclass set. If that superclass was also found in this
	 * query, then the superclass reference is set as well. For each PModel, the
	 * found class mappings are added.
	 * 
	 * @param conn
	 *            The Connection to use
	 * @param registrySchema
	 *            The schema to look in, or null
	 * @param models
	 *            The models to consult. The map key are the respective database
	 *            primary keys for the PModel instances.
	 * @return Map from class PK (XMetaMTables tid) to PClass
	 */
	public static Map<Integer, PClass> loadClassMappings(Connection conn, String registrySchema,
			Map<Integer, PModel> models) throws SQLException, RegistryException {
		return loadClassMappings(conn, registrySchema, models, false);
	}

	/**
	 * Load class mappings from the registry table for the given input models;
	 * see {@link #loadClassMappings(Connection, String, Map)}.
	 */
	public static Map<Integer, PClass> loadClassMappings(Connection conn, String registrySchema,
			Map<Integer, PModel> models, boolean suppressUnresolvedFKs) throws SQLException, RegistryException {
		StringBuilder sb = new StringBuilder("SELECT tid, mtid, class_id, repository_id, model_class, class_name, "
				+ "schema_name, table_name, super_class, flags, indexes, uqconstraints FROM ");
		DefUtils.addTableName(sb, registrySchema, TABLE_TABLES);
		sb.append(" WHERE mtid in ("); // $NON-NLS-0$
		DelimitedListUtils.appendValues(sb, models.keySet(), ',');
		// ORDER BY mtid keeps each model's classes together, which the per-model caching in the
		// loop depends on. Ordering by tid next means a superclass saved earlier usually appears
		// before its subclasses.
		sb.append(") ORDER BY mtid, tid, class_id");
		String sql = sb.toString();
		logger_.finer("SQL: " + sql); //$NON-NLS-1$
		Map<Integer, PClass> mappings = new HashMap<Integer, PClass>();
		Collection<PClass> toUpdate = new ArrayList<PClass>();
		PreparedStatement ps = conn.prepareStatement(sql);
		ps.setFetchSize(STMT_FETCH_SIZE);

		ResultSet rs = null;
		int currFkModel = 0;
		PModel currModel = null;
		try {
			rs = ps.executeQuery();
			while (rs.next()) {
				int pk = rs.getInt(1);
				int fkModel = rs.getInt(2);
				int classId = rs.getInt(3);
				String ridPrefix = rs.getString(4);
				String eclassName = rs.getString(5);
				String className = rs.getString(6);
				String schemaName = rs.getString(7);
				String tableName = rs.getString(8);
				int fkSuperClass = rs.getInt(9);
				int flags = rs.getInt(10);
				String indexes = rs.getString(11);
				String unqConstraints = rs.getString(12);

				PClass cm = new PClass(ridPrefix, eclassName, className, schemaName, tableName, flags);
				cm.setDbPkValue(pk);
				cm.setId(classId);
				// A NULL super_class reads as 0 through getInt and means no superclass. A
				// superclass row already seen is linked at once. Otherwise the class is collected
				// and linked after the loop, when every row is in the map.
				if (fkSuperClass != 0) {
					cm.setDbFkSuperClass(fkSuperClass);
					PClass superCm = mappings.get(fkSuperClass);
					if (superCm != null) {
						cm.setSuperClass(superCm);
					} else {
						toUpdate.add(cm);
					}
				}
				// The model is looked up only when mtid changes. An mtid missing from the input
				// map aborts the load.
				if (currFkModel != fkModel) {
					currModel = models.get(fkModel);
					if (currModel == null) {
						throw new RegistryException("No model found for key " + fkModel);
					}
					currFkModel = fkModel;
				}
				cm.setSerializedIndexes(indexes);
				cm.setSerializedUniqueConstraints(unqConstraints);
				currModel.addClassMapping(cm);
				cm.setModel(currModel);
				mappings.put(pk, cm);
				logger_.finest("Loaded class " + pk + " " + className + " " + tableName);
			}
		} finally {
			JdbcUtils.close(rs);
			JdbcUtils.close(ps);
		}
		// Deferred superclass links. A superclass outside the loaded models is dangling. That
		// fails the load, or, with suppressUnresolvedFKs, the class keeps only its recorded FK and
		// gets no superclass reference.
		for (PClass cm : toUpdate) {
			int superClassFK = cm.getDbFkSuperClass();
			PClass superCm = mappings.get(superClassFK);
			if (superCm == null) {
				if (suppressUnresolvedFKs) {
					continue;
				}
				throw new RegistryException("Dangling super class " + superClassFK + " for " + cm);
			}
			cm.setSuperClass(superCm);
		}
		return mappings;
	}

	/**
	 * Load field mappings from the registry table for the given input classes.
	 * Each PField has its primary key set. For each PClass, the PFields are
	 * added to the PClass.
	 * 
	 * @param conn
	 *            The Connection to use
	 * @param registrySchema
	 *            The schema to look in, or null
	 * @param pksToLoad
	 *            The primary keys of the classes that we want class field
	 *            mappings loaded
	 * @param classMappings
	 *            The classes to consult. The map key are the respective database
	 *            primary keys for the PClass instances.
	 */
	public static void loadFieldMappings(Connection conn, String registrySchema, List<Integer> pksToLoad,
			Map<Integer, PClass> classMappings)
			throws SQLException, InvalidUsageException, RegistryException {
		StringBuilder sb = new StringBuilder("SELECT tid, ttid, field_id, field_name, "
				+ "column_name, column_type, column_dtype, flags, mdltype, conversion, mult, "
				+ "ref_name, ref_type, ref_inverse FROM ");
		DefUtils.addTableName(sb, registrySchema, TABLE_FIELDS);
		sb.append(" WHERE ttid ");

		String initSql = sb.toString();
		String endSql = " ORDER BY ttid, field_id";

		int batchSize = RepositoryConfiguration.getSqlInLimit();
		Batcher<Integer> batcher = new Batcher<Integer>(pksToLoad, batchSize);
		ResultSet rs = null;
		int currTablePk = 0;
		PClass currTable = null;
		PreparedStatement stmt = null;
		boolean reuse = true;
		String inSql = null;
		try {
			// Batches come from the Batcher using the SQL IN-list limit. Example: 250 class PKs
			// with a limit of 100 give batches of 100, 100 and 50. The statement prepared with 100
			// placeholders serves the first two batches; the last one is prepared again with 50.
			while (batcher.hasNext()) {
				// Prepare the next query, reusing a previous one if possible
				// since they are batches of the same size, with possibly the
				// last containing fewer.
				List<Integer> subList = batcher.next();
				// Reuse turns off only for a short final batch, which needs a statement with
				// exactly its own number of placeholders. A final batch that is exactly full keeps
				// the shared statement.
				if (!batcher.hasNext() && subList.size() != batchSize) {
					reuse = false;
				}
				if (stmt != null && reuse) {
					stmt.clearParameters();
					stmt.clearWarnings();
				} else {
					// A batch of one gets "ttid =?" rather than an IN list (see
					// getParameterizedSql).
					inSql = getParameterizedSql(initSql, endSql, subList.size());
					if (stmt != null) {
						stmt.close();
					}
					stmt = conn.prepareStatement(inSql);
					stmt.setFetchSize(STMT_FETCH_SIZE);
				}
				for (int i = 0; i < subList.size(); i++) {
					stmt.setInt(i + 1, subList.get(i));
				}
				
				logger_.finer("SQL: " + inSql); //$NON-NLS-1$
				rs = stmt.executeQuery();
				while (rs.next()) {
					int pk = rs.getInt(1);
					int fkTable = rs.getInt(2);
					int fieldId = rs.getInt(3);
					String fieldName = rs.getString(4);
					String columnName = rs.getString(5);
					int columnType = rs.getInt(6);
					String columnDType = rs.getString(7);
					int flags = rs.getInt(8);
					int modeledTypeCode = rs.getInt(9);
					int conversion = rs.getInt(10);
					int multiplicity = rs.getInt(11);
					String refName = rs.getString(12);
					int refTypeFK = rs.getInt(13);
					int refInverseFK = rs.getInt(14);

					ColumnType dtype = DefFactory.getColumnTypeFromSerialized(columnDType);
					ModeledFeatureType modeledType = ModeledFeatureType.getByCode(modeledTypeCode);
					PField fm = new PField(pk, fieldId, fieldName, columnName, columnType, dtype, flags, conversion,
							modeledType, multiplicity, refName, refTypeFK, refInverseFK);
					// Rows are ordered by ttid, so the owning class is looked up only when ttid
					// changes. A ttid missing from classMappings aborts the load.
					if (fkTable != currTablePk) {
						currTable = classMappings.get(fkTable);
						if (currTable == null) {
							throw new RegistryException("No class found for key " + fkTable);
						}
						currTablePk = fkTable;
					}
					currTable.addField(fm);
					// The referenced type is looked up only in the given mappings. If it is not
					// there, the lookup gives null and the field gets null.
					if (refTypeFK != 0) {
						PClass refType = classMappings.get(refTypeFK);
						fm.setRefType(refType);
					}
					if (logger_.isLoggable(Level.FINEST)) {
						logger_.finest("Loaded " + pk + " " + fieldName + " " + columnName + " in " + fkTable);
					}
				}
			}
		} finally {
			JdbcUtils.close(rs);
			JdbcUtils.close(stmt);
		}
	}

	/**
	 * Records the provided user info as the model's last modifier
	 * 
	 * @param conn
	 *            The Connection
	 * @param context
	 *            The OperationContext
	 * @param registrySchema
	 *            The schema to use, or null
	 * @param modelPKs
	 *            The primary keys of the model to update
	 */
	public static void recordModelLastUpdated(Connection conn, OperationContext context, String registrySchema,
			List<Integer> modelPKs) throws SQLException {
		StringBuilder sb = new StringBuilder("UPDATE "); //$NON-NLS-1$
		DefUtils.addTableName(sb, registrySchema, TABLE_REGISTRY);
		sb.append(" SET " + COLUMN_MODIFIED_USER + " = ?, " + COLUMN_MODIFIED_LOCATION + " = ?, "
				+ COLUMN_MODIFIED_PROCESS + " = ?, " + COLUMN_MODIFIED_TIME + " = ?");
		sb.append(" WHERE tid in ("); //$NON-NLS-1$
		DelimitedListUtils.appendValues(sb, modelPKs, ',');
		sb.append(")"); //$NON-NLS-1$

		String sql = sb.toString();
		logger_.fine("SQL: " + sql); //$NON-NLS-1$
		PreparedStatement ps = conn.prepareStatement(sql);
		try {
			ps.setString(1, context.getUser());
			ps.setString(2, context.getLocation());
			ps.setString(3, context.getProcessId());
			// The modification time comes from the current clock, not from the context's
			// timestamp.
			ps.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
			int rowsUpdated = ps.executeUpdate();
			logger_.fine("Rows updated: " + rowsUpdated);
		} finally {
			JdbcUtils.close(ps);
		}
	}

	/**
	 * Updates a class mapping in the XMetaMTables table. This expects that a row
	 * pre-exists, thus the class mapping must be recorded with
	 * {@link #saveClassMappings}
	 * 
	 * @param conn
	 *            The Connection
	 * @param registrySchema
	 *            The schema to use, or null
	 * @param pclass
	 *            The class mapping to update
	 */
	public static void updateClassMapping(Connection conn, String registrySchema, PClass pclass)
			throws SQLException, InvalidUsageException {
		// A class without a PK was never inserted, so it must go through saveClassMappings first.
		int classPK = pclass.getDbPkValue();
		if (classPK == UNSET_DB_KEY) {
			throw new InvalidParameterException("Class " + pclass + " new and cannot be updated");
		}
		StringBuilder sb = new StringBuilder("UPDATE "); //$NON-NLS-1$
		DefUtils.addTableName(sb, registrySchema, TABLE_TABLES);
		sb.append(" SET " + COLUMN_REPOSITORY_ID + " = ?, schema_name = ?, table_name = ?, " + COLUMN_FLAGS
				+ " = ?, indexes = ?, uqconstraints = ?");
		// The PK is an int and is written as a literal. Only the changeable columns are rewritten;
		// mtid, class_id, model_class, class_name and super_class are left as they are.
		sb.append(" WHERE tid = " + classPK);

		String sql = sb.toString();
		logger_.fine("SQL: " + sql); //$NON-NLS-1$
		PreparedStatement ps = conn.prepareStatement(sql);
		try {
			ps.setString(1, pclass.getRidPrefix());
			ps.setString(2, pclass.getDbTableSchema());
			ps.setString(3, pclass.getDbTableName());
			ps.setInt(4, pclass.getFlagsInt());
			ps.setString(5, pclass.getSerializedIndexes());
			ps.setString(6, pclass.getSerializedUniqueConstraints());
			int rowsUpdated = ps.executeUpdate();
			logger_.fine("Rows updated: " + rowsUpdated);
		} finally {
			JdbcUtils.close(ps);
		}
	}

	/**
	 * Persists the specified models' class mappings. This modifies each PClass
	 * instances in the supplied model by setting 'dbPkValue' to the primary key value of the row in the XMetaMTables table
	 * for each model.
	 * 
	 * @param conn
	 *            The Connection to save with
	 * @param registrySchema
	 *            The schema to use, or null
	 * @param models
	 *            The model instances to create mappings for
	 * @param dbType
	 *            The database type
	 */
	public static void saveClassMappings(Connection conn, String registrySchema, List<PModel> models,
			DatabaseType dbType) throws SQLException, SequenceNotDefinedException, RegistryException {
		StringBuilder sb = new StringBuilder("INSERT INTO "); //$NON-NLS-1$
		DefUtils.addTableName(sb, registrySchema, TABLE_TABLES);
		String sql;
		PreparedStatement ps;
		if (!dbType.isOracle()) {
			sb.append(" (mtid, class_id, repository_id, model_class, class_name, "); //$NON-NLS-1$
			sb.append("schema_name, table_name, super_class, flags, indexes, uqconstraints) "); //$NON-NLS-1$
			sb.append("VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"); //$NON-NLS-1$
			sql = sb.toString();
			logger_.fine("SQL: " + sql); //$NON-NLS-1$		
			ps = conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
		} else {
			sb.append(" (mtid, class_id, repository_id, model_class, class_name, "); //$NON-NLS-1$
			sb.append("schema_name, table_name, super_class, flags, indexes, uqconstraints, tid ) "); //$NON-NLS-1$
			sb.append("VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"); //$NON-NLS-1$
			sql = sb.toString();
			logger_.fine("SQL: " + sql); //$NON-NLS-1$		
			ps = conn.prepareStatement(sql);
		}

		Collection<PClass> toUpdate = new ArrayList<PClass>();

		try {
			for (PModel model : models) {
				logger_.fine("Save class mappings for " + model.getModelNsUri()); //$NON-NLS-1$
				for (PClass cm : model.getClassMappings()) {
					int keyValue = 0;
					// Oracle tids come from one sequence call per class, in the same order as the
					// inserts.
					if (dbType.isOracle()) {
						keyValue = getOracleSequenceNextValue(conn, registrySchema, TABLE_TABLES);
					}
					boolean updateLater = saveClassMapping(sql, ps, model, cm, dbType, keyValue);
					if (updateLater) {
						toUpdate.add(cm);
					}
				}
			}
		} finally {
			JdbcUtils.close(ps);
		}
		// Second pass for superclass links. A class inserted before its superclass had no
		// superclass PK to store, so its super_class was written as NULL. Now that every class in
		// these models has its own row, each deferred class gets one single-row update setting
		// super_class. This must run after the insert loop finishes, not inside it, because a
		// superclass may come later in iteration order or belong to a later model in the list.
		if (toUpdate.size() > 0) {
			sb = new StringBuilder("UPDATE "); //$NON-NLS-1$
			DefUtils.addTableName(sb, registrySchema, TABLE_TABLES);
			sb.append(" SET super_class = ? WHERE tid = ?"); //$NON-NLS-1$
			sql = sb.toString();
			logger_.finest("SQL: " + sql); //$NON-NLS-1$
			ps = conn.prepareStatement(sql);
			try {
				for (PClass cm : toUpdate) {
					int superClassFK = cm.getDbFkSuperClass();
					// A value below 1 means the superclass still has no row. That is an error,
					// since the class was deferred only to receive one.
					if (superClassFK < 1) {
						throw new RegistryException("No PK for " + cm.getSuperClass()); //$NON-NLS-1$
					}
					ps.setInt(1, superClassFK);
					ps.setInt(2, cm.getDbPkValue());
					logger_.finest("upd super=" + superClassFK + " for " + cm.getDbPkValue()); //$NON-NLS-1$ //$NON-NLS-2$
					execSingleUpdate(ps, sql);
				}
			} finally {
				JdbcUtils.close(ps);
			}
		}
	}

	/**
	 * Save a class mapping
	 * 
	 * @param sql
	 *            the SQL prolog for PreparedStatement
	 * @param ps
	 *            the insert statement to use
	 * @param model
	 *            the PModel to save
	 * @param cm
	 *            the PClass being saved
	 * @param dbType
	 *            the database type
	 * @param oracleKeyValue
	 *            the sequence value for Oracle database
	 * @return a boolean indicating a second-pass saving upate (i.e. if
	 *         {@code superClassFK < 1} causing the saved super class
	 *         information not set)
	 */
	private static boolean saveClassMapping(String sql, PreparedStatement ps, PModel model, PClass cm,
			DatabaseType dbType, int oracleKeyValue) throws SQLException {
		boolean updateForLater = false;
		int superClassFK = 0;
		PClass superClass = cm.getSuperClass();
		// Superclass FK rule. If the superclass already has a row (non-zero PK), its PK is written
		// now. If it has no row yet and has field mappings, the FK is deferred to the caller's
		// second pass. An unsaved superclass without field mappings is written as NULL and never
		// deferred.
		if (superClass != null) {
			int pk = superClass.getDbPkValue();
			if (pk != UNSET_DB_KEY) {
				superClassFK = pk;
			} else if (superClass.getFieldMappings(true).size() > 0) {
				updateForLater = true;
			}
		}

		// mtid is the model's registry PK, so recordDeployStart must have run for each model.
		ps.setInt(1, model.getDbPkValue());
		ps.setInt(2, cm.getId());
		ps.setString(3, cm.getRidPrefix());
		ps.setString(4, cm.getEClassName());
		ps.setString(5, cm.getMappedClassName());
		ps.setString(6, cm.getDbTableSchema());
		ps.setString(7, cm.getDbTableName());
		if (superClassFK != 0) {
			ps.setInt(8, superClassFK);
		} else {
			ps.setNull(8, Types.INTEGER);
		}
		ps.setInt(9, cm.getFlagsInt());
		ps.setString(10, cm.getSerializedIndexes());
		ps.setString(11, cm.getSerializedUniqueConstraints());

		if (dbType.isOracle()) {
			ps.setInt(12, oracleKeyValue);
		}

		try {
			int keyVal;
			if (!dbType.isOracle()) {
				keyVal = execInsertAndRetrieveAutoInt(ps, sql);
			} else {
				keyVal = oracleKeyValue;
				execSingleUpdate(ps, sql);
			}
			cm.setDbPkValue(keyVal);
			logger_.finest("Saved class mapping " + cm + " : " + keyVal);
		} catch (SQLException e) {
			JdbcUtils.logSqlErrorCode(e);
			// probably too many cols to output here
			logger_.severe("Error executing " + sql + " with: " + model.getDbPkValue() + ", " + cm.getId() + ", "
					+ cm.getRidPrefix() + ", " + cm.getEClassName() + ", " + cm.getMappedClassName() + ", "
					+ cm.getDbTableSchema() + ", " + cm.getDbTableName() + ", " + superClassFK);
			throw e;
		}
		return updateForLater;
	}

	/**
	 * Persists the specified field mappings. This modifies each PField instance
	 * in the supplied PModel by setting 'dbPkValue' to the primary key value of
	 * the field record created.
	 * 
	 * @param conn
	 *            The Connection to save with
	 * @param registrySchema
	 *            The schema to use, or null
	 * @param models
	 *            The model instances to create mappings for
	 */
	public static void saveFieldMappings(Connection conn, String registrySchema, List<PModel> models,
			DatabaseType dbType) throws SQLException, SequenceNotDefinedException, RegistryException {
		StringBuilder sb = new StringBuilder("INSERT INTO "); //$NON-NLS-1$
		DefUtils.addTableName(sb, registrySchema, TABLE_FIELDS);
		String sql;
		PreparedStatement ps;
		if (!dbType.isOracle()) {
			sb.append(" (ttid, field_id, field_name, column_name, column_type, column_dtype, "); //$NON-NLS-1$
			sb.append("flags, mdltype, conversion, mult, ref_name, ref_type, ref_inverse) "); //$NON-NLS-1$
			sb.append("VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"); //$NON-NLS-1$
			sql = sb.toString();
			logger_.fine("SQL: " + sql); //$NON-NLS-1$
			ps = conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
		} else {
			sb.append(" (ttid, field_id, field_name, column_name, column_type, column_dtype, "); //$NON-NLS-1$
			sb.append("flags, mdltype, conversion, mult, ref_name, ref_type, ref_inverse, tid) "); //$NON-NLS-1$
			sb.append("VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"); //$NON-NLS-1$
			sql = sb.toString();
			logger_.fine("SQL: " + sql); //$NON-NLS-1$
			ps = conn.prepareStatement(sql);
		}
		Collection<PField> toUpdate = new ArrayList<PField>();

		try {
			for (PModel model : models) {
				logger_.fine("Save field mappings for " + model.getModelNsUri()); //$NON-NLS-1$
				for (PClass cm : model.getClassMappings()) {
					for (PField fm : cm.getFieldMappings(true)) {

						int keyValue = 0;
						if (dbType.isOracle()) {
							keyValue = getOracleSequenceNextValue(conn, registrySchema, TABLE_FIELDS);
						}
						boolean updateLater = saveFieldMapping(sql, ps, cm, fm, dbType, keyValue);
						if (updateLater) {
							toUpdate.add(fm);
						}
					}
				}
			}
		} finally {
			JdbcUtils.close(ps);
		}

		// Second pass for inverse references, matching the superclass pass in saveClassMappings. A
		// field inserted before its inverse had no inverse PK, so ref_inverse was written as NULL.
		// Once every field of every model has a row, each deferred field's inverse FK is read from
		// the field again and written one row at a time.
		if (toUpdate.size() > 0) {
			sb = new StringBuilder("UPDATE "); //$NON-NLS-1$
			DefUtils.addTableName(sb, registrySchema, TABLE_FIELDS);
			sb.append(" SET ref_inverse = ? WHERE tid = ?"); //$NON-NLS-1$
			sql = sb.toString();
			logger_.finest("SQL: " + sql); //$NON-NLS-1$
			ps = conn.prepareStatement(sql);
			try {
				for (PField fm : toUpdate) {
					int refInvFK = fm.getDbFkRefInverse();
					// A value below 1 means the inverse field still has no row after every insert.
					if (refInvFK < 1) {
						throw new RegistryException("No PK for " + fm.getRefInverse()); //$NON-NLS-1$
					}
					ps.setInt(1, refInvFK);
					ps.setInt(2, fm.getDbPkValue());
					logger_.finest("upd inverse=" + refInvFK + " for " + fm.getDbPkValue()); //$NON-NLS-1$ //$NON-NLS-2$
					execSingleUpdate(ps, sql);
				}
			} finally {
				JdbcUtils.close(ps);
			}
		}
	}

	/**
	 * Save a field mapping
	 * 
	 * @param sql
	 *            the SQL prolog for PreparedStatement
	 * @param ps
	 *            the insert statement to use
	 * @param cm
	 *            the PClass being saved
	 * @param fm
	 *            the PField being saved
	 * @param oracleKeyValue
	 *            the sequence value for Oracle database
	 * @return a boolean indicating a second-pass saving upate (i.e. if
	 *         {@code refInverseFK < 1} causing the saved inverse field
	 *         information not set)
	 */
	private static boolean saveFieldMapping(String sql, PreparedStatement ps, PClass cm, PField fm, DatabaseType dbType,
			int oracleKeyValue) throws SQLException {
		boolean updateForLater = false;
		// ttid is the owning class's PK, so saveClassMappings must have run first.
		ps.setInt(1, cm.getDbPkValue());
		ps.setInt(2, fm.getId());
		ps.setString(3, fm.getName());
		ps.setString(4, fm.getDbColumnName());
		ps.setInt(5, fm.getDbColumnType().getRegistryCode());
		ps.setString(6, fm.getDbColumnDType().getSerializedLabel());
		ps.setInt(7, fm.getFlagsInt());
		ps.setInt(8, fm.getModeledType().getCode());
		ps.setInt(9, fm.getConversionClass().getRegistryCode());
		ps.setInt(10, fm.getMultiplicity());
		ps.setString(11, fm.getRefName());
		// The referenced-type FK is written as given, or as NULL when unset. Unlike the inverse it
		// is never deferred, so only class PKs assigned before this call are reflected.
		int refTypeFK = fm.getDbFkRefType();
		if (refTypeFK != 0) {
			ps.setInt(12, refTypeFK);
		} else {
			ps.setNull(12, Types.INTEGER);
		}
		// An unset inverse FK is written as NULL. If an inverse field exists but has no PK yet,
		// this field is returned to saveFieldMappings for the second pass.
		int refInverseFK = fm.getDbFkRefInverse();
		if (refInverseFK != 0) {
			ps.setInt(13, refInverseFK);
		} else {
			ps.setNull(13, Types.INTEGER);
			if (fm.getRefInverse() != null) {
				updateForLater = true;
			}
		}

		if (dbType.isOracle()) {
			ps.setInt(14, oracleKeyValue);
		}

		try {
			int keyVal;
			if (!dbType.isOracle()) {
				keyVal = execInsertAndRetrieveAutoInt(ps, sql);
			} else {
				keyVal = oracleKeyValue;
				execSingleUpdate(ps, sql);
			}
			fm.setDbPkValue(keyVal);
			logger_.finest("Saved field mapping " + fm.getName() + " : " + keyVal);
		} catch (SQLException e) {
			JdbcUtils.logSqlErrorCode(e);
			// probably too many cols to output here
			logger_.severe("Error executing " + sql + " with: " + cm.getDbPkValue() + ", " + fm.getId() + ", "
					+ fm.getName() + ", " + fm.getDbColumnName() + ", " + fm.getDbColumnType().getRegistryCode() + ", "
					+ fm.getDbColumnDType().getSerializedLabel() + ", " + fm.getFlagsInt() + ", "
					+ fm.getModeledType().getCode() + ", " + fm.getConversionClass().getRegistryCode() + ", "
					+ fm.getMultiplicity() + ", " + fm.getRefName() + ", " + refTypeFK + ", " + refInverseFK);
			throw e;
		}
		return updateForLater;
	}

	/*****************************************************************
	 * Model annotation artifacts
	 *****************************************************************/
	/**
	 * Loads the specified artifact for the given model; only the
	 * {@link ArtifactStatus#ACTIVE ACTIVE} ones are retrieved.
	 * 
	 * @param conn
	 *            The Connection to query from
	 * @param registrySchema
	 *            The schema to look in, or null
	 * @param nsUri
	 *            The namespace URI to use
	 * @param artifactName
	 *            The artifact name to load
	 * @return The corresponding artifact, or null if none found; multiple
	 *         artifacts are not allowed and this results in an error
	 */
	public static ModelArtifact loadModelArtifact(Connection conn, String registrySchema, String nsUri,
			String artifactName) throws SQLException, ServiceException {
		return loadModelArtifact(conn, registrySchema, nsUri, artifactName, ArtifactStatus.ACTIVE);
	}

	/**
	 * Loads the specified artifact for the given model; same as
	 * {@link #loadModelArtifact(Connection, String, String, String)} but
	 * specifying the active status to query on.
	 * 
	 * @param activeStatus
	 *            The status to use in the query; non-status values of
	 *            {@link ArtifactStatus} result in no qualification keyed on
	 *            active status
	 */
	public static ModelArtifact loadModelArtifact(Connection conn, String registrySchema, String nsUri,
			String artifactName, ArtifactStatus activeStatus) throws SQLException, ServiceException {

		StringBuilder sb = new StringBuilder(
				"SELECT file_name, file_type, content_type, description, content, content_len, flags, name FROM ");
		DefUtils.addTableName(sb, registrySchema, TABLE_ARTIFACTS);
		sb.append(" WHERE uri = ? AND name = ?");
		// Only ACTIVE and INACTIVE add a filter on active. Any other ArtifactStatus code matches
		// rows of every status.
		if (activeStatus.getCode() == ArtifactStatus.ACTIVE.getCode()
				|| activeStatus.getCode() == ArtifactStatus.INACTIVE.getCode()) {
			sb.append(" AND active = " + activeStatus.getCode());
		}
		String sql = sb.toString();
		logger_.finer("SQL: " + sql); //$NON-NLS-1$
		PreparedStatement ps = conn.prepareStatement(sql);
		ps.setFetchSize(STMT_FETCH_SIZE);

		ResultSet rs = null;
		ModelArtifact artifact = null;
		try {
			ps.setString(1, nsUri);
			ps.setString(2, artifactName);
			rs = ps.executeQuery();
			while (rs.next()) {
				// A second row for the same URI and name is an error; neither row is returned.
				if (artifact != null) {
					throw new ServiceException("Found multiple rows for " + nsUri + " artifact " + artifactName);
				}
				artifact = loadModelArtifactResult(nsUri, rs);
			}
		} finally {
			JdbcUtils.close(rs);
			JdbcUtils.close(ps);
		}
		return artifact;
	}

	/**
	 * Loads all artifacts for the given model
	 * 
	 * @param conn
	 *            The Connection to query from
	 * @param registrySchema
	 *            The registry schema name, or null for the default schema
	 * @param nsUri
	 *            The model NS URI to query for
	 * @return The collection of available artifacts, which may be empty
	 */
	public static Collection<ModelArtifact> loadAllModelArtifacts(Connection conn, String registrySchema, String nsUri)
			throws SQLException, ServiceException {
		StringBuilder sb = new StringBuilder(
				"SELECT file_name, file_type, content_type, description, content, content_len, flags, name FROM ");
		DefUtils.addTableName(sb, registrySchema, TABLE_ARTIFACTS);
		sb.append(" WHERE uri = ?");
		String sql = sb.toString();
		logger_.finer("SQL: " + sql); //$NON-NLS-1$
		PreparedStatement ps = conn.prepareStatement(sql);
		ps.setFetchSize(STMT_FETCH_SIZE);

		ResultSet rs = null;
		Collection<ModelArtifact> artifacts = new ArrayList<ModelArtifact>();
		try {
			ps.setString(1, nsUri);
			rs = ps.executeQuery();
			while (rs.next()) {
				ModelArtifact artifact = loadModelArtifactResult(nsUri, rs);
				artifacts.add(artifact);
			}
		} finally {
			JdbcUtils.close(rs);
			JdbcUtils.close(ps);
		}
		return artifacts;
	}

	/**
	 * Creates a {@link ModelArtifact} instance from a ResultSet row from the
	 * XMetaArtifact table
	 * 
	 * @param nsUri
	 *            The NS URI of the containing model
	 * @param rs
	 *            The ResultSet to consult from
	 */
	private static ModelArtifact loadModelArtifactResult(String nsUri, ResultSet rs)
			throws SQLException, ServiceException {
		String filename = rs.getString(1);
		String fileType = rs.getString(2);
		String contentType = rs.getString(3);
		String description = rs.getString(4);
		byte[] content = rs.getBytes(5);
		long contentLen = rs.getLong(6);
		int flags = rs.getInt(7);
		String name = rs.getString(8);
		// Stored content must be non-empty and must match content_len, which saveModelArtifact
		// writes as the byte count.
		if (content == null || content.length == 0) {
			throw new ServiceException("Missing data for " + nsUri + " artifact " + name);
		}
		if (contentLen != content.length) {
			throw new ServiceException("Mismatched data length for " + nsUri + " artifact " + name + "; expected "
					+ contentLen + ", found " + content.length);
		}
		ModelArtifact artifact = InternalModelArtifactFactory.createModelArtifact(nsUri, name, fileType, contentType,
				description, filename, content);
		// bit 1 of the flags marks a user-loaded (custom) artifact
		if (DefUtils.isBitSet(flags, 1)) {
			artifact.setIsCustomArtifact(true);
		}
		logger_.finest("Loaded " + filename + " " + content.length);
		return artifact;
	}

	/**
	 * Loads artifact information, but not the artifact content
	 * 
	 * @param conn
	 *            The Connection to query from
	 * @param registrySchema
	 *            The registry schema name, or null for the default schema
	 * @param nsUris
	 *            The collection of NS URI's to query for; if null or empty then
	 *            all model artifacts are returned
	 * @param artifactNames
	 *            The collection of artifacts names to query for; if null or
	 *            empty then all model artifacts are returned
	 * @return Map from NS URI to collection of found artifact metadata; NS URIs
	 *         without found entries are not in the map
	 */
	public static Map<String, Collection<ModelArtifactInfo>> queryModelArtifactInfo(Connection conn,
			String registrySchema, Collection<String> nsUris, Collection<String> artifactNames) throws SQLException {
		return queryModelArtifactInfo(conn, registrySchema, nsUris, artifactNames, ArtifactStatus.ACTIVE);
	}

	/**
	 * Loads artifact information, but not the artifact content; a specified
	 * status is used to qualify the active attribute of the artifact.
	 * 
	 * @param conn
	 *            The Connection to query from
	 * @param registrySchema
	 *            The registry schema name, or null for the default schema
	 * @param nsUris
	 *            The collection of NS URI's to query for; if null or empty then
	 *            all model artifacts are returned
	 * @param artifactNames
	 *            The collection of artifacts names to query for; if null or
	 *            empty then all model artifacts are returned
	 * @return Map from NS URI to collection of found artifact metadata; NS URIs
	 *         without found entries are not in the map
	 */
	public static Map<String, Collection<ModelArtifactInfo>> queryModelArtifactInfo(Connection conn,
			String registrySchema, Collection<String> nsUris, Collection<String> artifactNames,
			ArtifactStatus artifactStatus) throws SQLException {
		StringBuilder sb = new StringBuilder("SELECT uri, name, file_name, file_type, content_type, mod_user, "
				+ "mod_location, mod_process, mod_time, description, active, model_ver, content_len, flags FROM ");
		DefUtils.addTableName(sb, registrySchema, TABLE_ARTIFACTS);
		List<String> params = appendArtifactQualifiers(nsUris, artifactNames, sb, null, artifactStatus);
		String sql = sb.toString();
		logger_.finer("SQL: " + sql); //$NON-NLS-1$

		Map<String, Collection<ModelArtifactInfo>> result = new HashMap<String, Collection<ModelArtifactInfo>>();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = conn.prepareStatement(sql);

			for (int i = 0; i < params.size(); i++) {
				String param = params.get(i);
				ps.setString(i + 1, param);
			}
			ps.setFetchSize(STMT_FETCH_SIZE);
			rs = ps.executeQuery();
			while (rs.next()) {
				String uri = rs.getString(1);
				String name = rs.getString(2);
				String fileName = rs.getString(3);
				String fileType = rs.getString(4);
				String contentType = rs.getString(5);
				String modUser = rs.getString(6);
				String modLocation = rs.getString(7);
				String modProcess = rs.getString(8);
				Timestamp modTime = rs.getTimestamp(9);
				String description = rs.getString(10);
				short active = rs.getShort(11);
				String modelVer = rs.getString(12);
				long contentLen = rs.getLong(13);
				int flags = rs.getInt(14);

				Date d = new Date(modTime.getTime());
				ModelArtifactInfo info = new ModelArtifactInfo(modUser, modLocation, modProcess, d, uri, name, fileName,
						fileType, contentType, description, active, modelVer, contentLen, flags);
				// Results are grouped by URI. URIs with no rows are not in the map.
				Collection<ModelArtifactInfo> c = result.get(uri);
				if (c == null) {
					c = new ArrayList<ModelArtifactInfo>();
					result.put(uri, c);
				}
				c.add(info);
			}
		} finally {
			JdbcUtils.close(rs);
			JdbcUtils.close(ps);
		}
		return result;
	}

	/**
	 * Loads the raw artifact contents, but no other information.
	 * 
	 * @param conn
	 *            The Connection to query from
	 * @param registrySchema
	 *            The registry schema name, or null for the default schema
	 * @param nsUris
	 *            The collection of NS URI's to query for; if null or empty then
	 *            all model artifacts are returned
	 * @param artifactNames
	 *            The collection of artifacts names to query for; if null or
	 *            empty then all model artifacts are returned
	 * @return Containing the results, which are Object[] instances of length 3
	 *         containing: String modelName, String artifactName, byte[]
	 *         artifactContents; the collection may be empty
	 */
	public static Collection<Object[]> queryModelArtifacts(Connection conn, String registrySchema,
			Collection<String> nsUris, Collection<String> artifactNames) throws SQLException {
		return queryModelArtifacts(conn, registrySchema, nsUris, artifactNames, ArtifactStatus.ACTIVE);
	}
	/**
	 * Loads the raw artifact contents, but no other information.
	 * 
	 * @param conn
	 *            The Connection to query from
	 * @param registrySchema
	 *            The registry schema name, or null for the default schema
	 * @param nsUris
	 *            The collection of NS URI's to query for; if null or empty then
	 *            all model artifacts are returned
	 * @param artifactNames
	 *            The collection of artifacts names to query for; if null or
	 *            empty then all model artifacts are returned
	 * @param artifactStatus
	 *            The status of artifact to search for.
	 * @return Containing the results, which are Object[] instances of length 3
	 *         containing: String modelName, String artifactName, byte[]
	 *         artifactContents; the collection may be empty
	 */
	public static Collection<Object[]> queryModelArtifacts(Connection conn, String registrySchema,
			Collection<String> nsUris, Collection<String> artifactNames, ArtifactStatus artifactStatus) throws SQLException {
		StringBuilder sb = new StringBuilder("SELECT R.model_name, A.name, A.content FROM ");
		DefUtils.addTableName(sb, registrySchema, TABLE_ARTIFACTS);
		sb.append(" A join ");
		DefUtils.addTableName(sb, registrySchema, TABLE_REGISTRY);
		// Artifacts are joined to their model row by URI. Alias "A" is passed below so the filter
		// columns refer to the artifact table.
		sb.append(" R on A.uri = R.uri");
		List<String> params = appendArtifactQualifiers(nsUris, artifactNames, sb, "A", artifactStatus);
		String sql = sb.toString();
		logger_.finer("SQL: " + sql); //$NON-NLS-1$

		Collection<Object[]> result = new ArrayList<Object[]>();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = conn.prepareStatement(sql);

			for (int i = 0; i < params.size(); i++) {
				String param = params.get(i);
				ps.setString(i + 1, param);
			}
			ps.setFetchSize(STMT_FETCH_SIZE);
			rs = ps.executeQuery();
			while (rs.next()) {
				String modelName = rs.getString(1);
				String queryArtifactName = rs.getString(2);
				byte[] bytes = rs.getBytes(3);
				result.add(new Object[] { modelName, queryArtifactName, bytes });
			}
		} finally {
			JdbcUtils.close(rs);
			JdbcUtils.close(ps);
		}
		return result;
	}

	/*****************************************************************
	 * Queries main portion
	 *****************************************************************/
	/**
	 * Search registry for tables mapped to the given class names for the
	 * specified registry schema and optionally data schema.
	 * 
	 * @param conn
	 *            The Connection to query
	 * @param registrySchema
	 *            The registry schema or null
	 * @param schemaName
	 *            The schema name to restrict the lookup, or null for all
	 * @param classNames
	 *            The class names to lookup, expected to have packages
	 *            prepended, but this will do a search on simply the class name
	 *            if no package name part is found
	 * @return A map from the input class name to a non-empty collection of
	 *         tables mapped to that class, possibly with the schema prepended.
	 *         Any class names not found in the registry are not in the
	 *         returned map
	 */
	public static Map<String, Collection<String>> lookupTablesByClass(Connection conn, String registrySchema,
			String schemaName, Collection<String> classNames) throws SQLException {
		Map<String, Collection<String>> result = new HashMap<String, Collection<String>>();
		for (String className : classNames) {
			// The name is split at its first dot into model name and class. "pkg.Cls" gives "pkg"
			// and "Cls"; "a.b.C" gives "a" and "b.C". A name with no dot, or with a leading or
			// trailing dot, is searched as a bare class across all models.
			int idx = className.indexOf('.');
			String pkgName;
			String clsName;
			if (idx > 0 && idx < className.length() - 1) {
				pkgName = className.substring(0, idx);
				clsName = className.substring(idx + 1);
			} else {
				pkgName = null;
				clsName = className;
			}
			PreparedStatement ps = null;
			ResultSet rs = null;
			try {
				StringBuilder sb = new StringBuilder("select T.schema_name, T.table_name from ");
				DefUtils.addTableName(sb, registrySchema, TABLE_TABLES);
				sb.append(" T ");
				// The registry join is needed only to match the package part against model_name.
				if (pkgName != null) {
					sb.append(" join ");
					DefUtils.addTableName(sb, registrySchema, TABLE_REGISTRY);
					sb.append(" R on R.tid = T.mtid ");
				}
				sb.append(" where T.model_class = ?");
				if (pkgName != null) {
					sb.append(" and R.model_name = ?");
				}
				if (schemaName != null && schemaName.length() > 0) {
					sb.append(" and T.schema_name = ?");
				}
				String sql = sb.toString();
				logger_.finer("SQL: " + sql); //$NON-NLS-1$
				ps = conn.prepareStatement(sql);
				ps.setString(1, clsName);
				if (pkgName != null) {
					ps.setString(2, pkgName);
				}
				// The schema placeholder is 3 after a package placeholder, otherwise 2.
				if (schemaName != null && schemaName.length() > 0) {
					if (pkgName != null) {
						ps.setString(3, schemaName);
					} else {
						ps.setString(2, schemaName);
					}
				}
				rs = ps.executeQuery();
				while (rs.next()) {
					String resultSchema = rs.getString(1);
					String resultTable = rs.getString(2);
					// Results are keyed by the input name as given. Each table has its data schema
					// prefixed when one is present, as in "S.T".
					String resultName = resultSchema != null ? (resultSchema + '.' + resultTable) : resultTable;
					Collection<String> tables = result.get(className);
					if (tables == null) {
						tables = new ArrayList<String>();
						result.put(className, tables);
					}
					tables.add(resultName);
				}
			} finally {
				JdbcUtils.close(rs);
				JdbcUtils.close(ps);
			}
		}
		return result;
	}

	/**
	 * Search registry for classes mapped to the given table names for the
	 * specified registry schema and optionally data schema.
	 * 
	 * @param conn
	 *            The Connection to query
	 * @param registrySchema
	 *            The registry schema or null
	 * @param schemaName
	 *            The schema name to restrict the lookup, or null for all
	 * @param tableNames
	 *            The (non-schema qualified) table names to lookup
	 * @return A map from the input table name to a non-empty collection of class
	 *         names (with package names) mapped to that table. Any tables names
	 *         not found in the registry are not in the returned map.
	 */
	public static Map<String, Collection<String>> lookupClassesByTable(Connection conn, String registrySchema,
			String schemaName, Collection<String> tableNames) throws SQLException {
		Map<String, Collection<String>> result = new HashMap<String, Collection<String>>();
		StringBuilder sb = new StringBuilder("select R.model_name, T.model_class from ");
		DefUtils.addTableName(sb, registrySchema, TABLE_REGISTRY);
		sb.append(" R join ");
		DefUtils.addTableName(sb, registrySchema, TABLE_TABLES);
		// Table and schema are compared upper-cased on both sides, so the lookup ignores case.
		// Results are keyed by the table name as passed in.
		sb.append(" T on R.tid = T.mtid where upper(T.table_name) = ?");
		if (schemaName != null && schemaName.length() > 0) {
			sb.append(" and upper(T.schema_name) = ?");
		}
		String sql = sb.toString();
		logger_.finer("SQL: " + sql); //$NON-NLS-1$
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = conn.prepareStatement(sql);
			for (String tableName : tableNames) {
				ps.setString(1, tableName.toUpperCase());
				if (schemaName != null && schemaName.length() > 0) {
					ps.setString(2, schemaName.toUpperCase());
				}
				rs = ps.executeQuery();
				while (rs.next()) {
					String modelName = rs.getString(1);
					String className = rs.getString(2);
					Collection<String> classes = result.get(tableName);
					if (classes == null) {
						classes = new HashSet<String>();
						result.put(tableName, classes);
					}
					// Values are sets, so a class mapped twice appears once, as
					// "model_name.model_class".
					classes.add(modelName + '.' + className);
				}
			}
		} finally {
			JdbcUtils.close(rs);
			JdbcUtils.close(ps);
		}
		return result;
	}

	/**
	 * Look up model classes for the input collection of RID's, returning a map
	 * keyed by the specified RIDs to the fully-qualified class name on which
	 * the target item is resolved.
	 * 
	 * @param conn
	 *            The connection to use
	 * @param registrySchema
	 *            The name of the registry schema
	 * @param rids
	 *            The collection of RID's (as strings) to lookup
	 * @return Map from RID to resolved class name on which the RID resolve to.
	 *         Multiple classes resolving to the same repository_id are logged
	 *         as a warning.
	 * @throws RIDException
	 */
	public static Map<String, String> lookupClassesByRID(Connection conn, String registrySchema, Collection<String> rids)
			throws SQLException, RIDException {
		// Generate a local mapping from the repository_id of the RIDs to the
		// composite class name
		Collection<String> pkgClassParts = new HashSet<String>();
		// RIDs that share a package-and-class part need only one query; the set removes repeats.
		for (String rid : rids) {
			String pkgClassPart = DefaultRIDResolver.getPackageAndClassCodeFromRid(rid);
			pkgClassParts.add(pkgClassPart);
		}
		StringBuilder sb = new StringBuilder("select R.model_name, T.model_class from ");
		DefUtils.addTableName(sb, registrySchema, TABLE_REGISTRY);
		sb.append(" R join ");
		DefUtils.addTableName(sb, registrySchema, TABLE_TABLES);
		sb.append(" T on R.tid = T.mtid where T.repository_id = ?");
		String sql = sb.toString();
		logger_.finer("SQL: " + sql); //$NON-NLS-1$
		Map<String, String> ridPartsToClassNames = new HashMap<String, String>();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = conn.prepareStatement(sql);
			for (String pkgClassPart : pkgClassParts) {
				ps.setString(1, pkgClassPart);
				rs = ps.executeQuery();
				while (rs.next()) {
					String modelName = rs.getString(1);
					String className = rs.getString(2);
					String fullClassName = modelName + '.' + className;
					// With several matches the last row wins, and a warning names both classes.
					String prev = ridPartsToClassNames.put(pkgClassPart, fullClassName);
					if (prev != null && !prev.equals(fullClassName)) {
						logger_.warning("RID part '" + pkgClassPart + "' resolved to multiple classes: " + fullClassName
								+ ", " + prev);
					}
				}
				rs.close();
				rs = null;
			}
		} finally {
			JdbcUtils.close(rs);
			JdbcUtils.close(ps);
		}
		Map<String, String> result = new HashMap<String, String>();
		// Every input RID is in the result. One whose part matched nothing maps to null.
		for (String rid : rids) {
			String pkgClassPart = DefaultRIDResolver.getPackageAndClassCodeFromRid(rid);
			String fullClassName = ridPartsToClassNames.get(pkgClassPart);
			result.put(rid, fullClassName);
		}
		return result;
	}

	/**
	 * Output the registry mappings for UI console output for all models in the
	 * repository
	 * 
	 * @param conn
	 *            The Connection to query
	 * @param registrySchema
	 *            The registry schema to use, or null
	 * @param w
	 *            The output to write class mappings to
	 */
	public static void outputUserMappings(Connection conn, String registrySchema, Writer w) throws IOException,
			SQLException, InvalidUsageException {
		StringBuilder sb = new StringBuilder("select R.uri, R.status, T.model_class, T.class_name, T.schema_name, "
				+ "T.table_name, F.field_name, F.column_name, F.column_dtype, F.ref_name from ");
		DefUtils.addTableName(sb, registrySchema, TABLE_REGISTRY);
		sb.append(" R join ");
		DefUtils.addTableName(sb, registrySchema, TABLE_TABLES);
		sb.append(" T on R.tid = T.mtid join ");
		DefUtils.addTableName(sb, registrySchema, TABLE_FIELDS);
		sb.append(" F on T.tid = F.ttid");
		// Ordering by model, class and field lets the loop print each model and class header once,
		// when its value changes.
		sb.append(" order by R.tid, T.tid, F.field_id");
		String sql = sb.toString();
		logger_.finer("SQL: " + sql); //$NON-NLS-1$
		Statement stmt = null;
		ResultSet rs = null;
		try {
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);
			String prevNsUri = null;
			String prevModelClass = null;
			String prevClassName = null;
			String prevSchemaName = null;
			String prevTableName = null;
			while (rs.next()) {
				String nsUri = rs.getString(1);
				int status = rs.getInt(2);
				String modelClass = rs.getString(3);
				String className = rs.getString(4);
				String schemaName = rs.getString(5);
				String tableName = rs.getString(6);
				String fieldName = rs.getString(7);
				String columnName = rs.getString(8);
				String columnType = rs.getString(9);
				String refName = rs.getString(10);
				if (tableName == null) {
					continue;
				}
				// The output is a model line "uri STATUS", then tab-indented class lines "class :
				// schema.table", then field lines indented by two tabs.
				if (!XMetaUtils.isEquals(prevNsUri, nsUri)) {
					DeployStatus deployedStatus = DeployStatus.getByCode(status);
					w.write(nsUri);
					w.write(' ');
					w.write(deployedStatus.toString());
					w.write('\n');
					prevNsUri = nsUri;
				}
				if (!XMetaUtils.isEquals(prevModelClass, modelClass)
						|| !XMetaUtils.isEquals(prevClassName, className)
						|| !XMetaUtils.isEquals(prevSchemaName, schemaName)
						|| !XMetaUtils.isEquals(prevTableName, tableName)) {
					w.write('\t');
					// Falls back to class_name when model_class is empty.
					if (modelClass != null && modelClass.length() != 0) {
						w.write(modelClass);
					} else {
						w.write(className);
					}
					w.write(" : ");
					if (schemaName != null) {
						w.write(schemaName);
						w.write('.');
					}
					w.write(tableName);
					w.write('\n');
					prevModelClass = modelClass;
					prevClassName = className;
					prevSchemaName = schemaName;
					prevTableName = tableName;
				}
				w.write('\t');
				w.write('\t');
				ColumnType dtype = DefFactory.getColumnTypeFromSerialized(columnType);
				// Intermediate-table references print as "ref -> field"; all other fields print as
				// "field : column".
				if (dtype == DefFactory.getColumnTypeIntermediateTableReference()) {
					w.write(refName);
					w.write(" -> ");
					w.write(fieldName);
				} else {
					w.write(fieldName);
					w.write(" : ");
					w.write(columnName);
				}
				w.write('\n');
			}
		} finally {
			JdbcUtils.close(rs);
			JdbcUtils.close(stmt);
		}
	}

	/******************************************************************
	 * Helper for artifact table optional qualifier; all parameters to the
	 * generated SQL are supplied by the caller.
	 ******************************************************************/
	/**
	 * Appends optional WHERE clauses to the given stringbuilder, creating a
	 * list of the corresponding parameters
	 * 
	 * @param nsUris
	 *            List of model NS URIs to qualify with; may be null or empty
	 * @param artifactNames
	 *            List of artifact names to qualify with; may be null or empty
	 * @param sb
	 *            The stringbuilder to append to
	 * @param tableAlias
	 *            The table alias to use with columns, which should not have a
	 *            trailing '.' -- may be null
	 * @return A list of values supplied to the query, which do not include
	 *         unparameterized values
	 */
	private static List<String> appendArtifactQualifiers(Collection<String> nsUris, Collection<String> artifactNames,
			StringBuilder sb, String tableAlias, ArtifactStatus artifactStatus) {
		List<String> params = new ArrayList<String>();
		boolean hasUriCond = nsUris != null && nsUris.size() > 0;
		boolean hasNameCond = artifactNames != null && artifactNames.size() > 0;
		boolean hasStatusCond = artifactStatus.getCode() == ArtifactStatus.ACTIVE.getCode()
				|| artifactStatus.getCode() == ArtifactStatus.INACTIVE.getCode();
		// Placeholders and their parameters are built together, so params matches placeholder
		// order: URIs first, then names. The status test is a literal and adds no parameter.
		if (hasUriCond || hasNameCond || hasStatusCond) {
			sb.append(" WHERE ");
			if (hasUriCond) {
				// The alias is needed where the query joins the registry, which also has a uri
				// column. Alias "A" gives "A.uri in (?,?)".
				if (tableAlias != null) {
					sb.append(tableAlias).append('.');
				}
				sb.append("uri in (");
				appendCondValues(sb, nsUris, params);
				sb.append(')');
			}
			if (hasNameCond) {
				if (hasUriCond) {
					sb.append(" AND ");
				}
				if (tableAlias != null) {
					sb.append(tableAlias).append('.');
				}
				sb.append("name in (");
				appendCondValues(sb, artifactNames, params);
				sb.append(')');
			}
			if (hasStatusCond) {
				if (hasUriCond || hasNameCond) {
					sb.append(" AND ");
				}
				if (tableAlias != null) {
					sb.append(tableAlias).append('.');
				}
				sb.append("active = " + artifactStatus.getCode());
			}
		}
		return params;
	}

	/**
	 * Appends '?' for each value in <code> values</code> and optionally add the
	 * values to the given params list
	 */
	private static void appendCondValues(StringBuilder sb, Collection<String> values, List<String> params) {
		// Three values give "?,?,?". With params null the caller binds the values itself, in the
		// collection's iteration order.
		for (int i = 0; i < values.size(); i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append('?');
		}
		if (params != null) {
			params.addAll(values);
		}
	}

	/*****************************************************************
	 * Mutators
	 *****************************************************************/
	/**
	 * Saves model artifacts for a model with the specified status
	 * 
	 * @param context
	 *            The operation context
	 * @param conn
	 *            The Connection to query from
	 * @param registrySchema
	 *            The registry schema, or null for the default
	 * @param modelNsUri
	 *            The model's NS URI
	 * @param artifacts
	 *            The artifact blobs to save
	 * @param active
	 *            The status to apply to the blobs being saved
	 * @param modelVersion
	 *            The model version associated with the blobs being saved
	 */
	public static void saveModelArtifacts(OperationContext context, Connection conn, String registrySchema,
			String modelNsUri, Collection<ModelArtifact> artifacts, ArtifactStatus active, String modelVersion)
			throws SQLException, InvalidUsageException {
		String sql = getInsertModelArtifactSql(registrySchema);
		// One write time is shared by every artifact saved in this call.
		Timestamp timeStart = new Timestamp(System.currentTimeMillis());
		PreparedStatement ps = conn.prepareStatement(sql);
		try {
			logger_.fine("Saving artifacts for " + modelNsUri + ", status:" + active.name() + " version:" + modelVersion);
			for (ModelArtifact ma : artifacts) {
				String artifactName = ma.getName();
				// Ignored names are skipped here. The single-artifact saveModelArtifact only logs
				// a warning and saves them anyway.
				if (isIgnoredModelArtifact(artifactName)) {
					// Loading new artifacts, ignore deprecated or unnecessary ones
					logger_.fine("Ignore artifact " + artifactName);
					continue;
				}
				logger_.fine("Saving artifact " + artifactName);
				saveModelArtifact(context, sql, ps, modelNsUri, timeStart, artifactName, ma.getFileName(),
						ma.getFileType(), ma.getFileContentType(), ma.getDescription(), ma.getIsCustomArtifact(),
						ma.getContent(), active, modelVersion);
			}
		} finally {
			JdbcUtils.close(ps);
		}
	}

	/**
	 * Save the supplied artifact for the given model
	 * 
	 * @param context
	 *            The operation context
	 * @param conn
	 *            The Connection to use
	 * @param registrySchema
	 *            The registry schema or null
	 * @param artifactName
	 *            The name of the artifact
	 * @param artifactFileName
	 *            The name of the file containing the artifact content
	 * @param artifactFileType
	 *            The SDK file type of the artifact
	 * @param artifactFileContentType
	 *            The MIME type of the artifiact
	 * @param artifactDescription
	 *            A description of the artifact
	 * @param customArtifact
	 *            If true, then this is assumed to be a user-defined item,
	 *            otherwise a system one
	 * @param content
	 *            The artifact raw contents
	 * @param modelVersion
	 *            The model version to which the supplied contents refer
	 */
	public static void saveModelArtifact(OperationContext context, Connection conn, String registrySchema,
			String modelNsUri, String artifactName, String artifactFileName, String artifactFileType,
			String artifactFileContentType, String artifactDescription, boolean customArtifact, byte[] content,
			ArtifactStatus active, String modelVersion) throws SQLException, InvalidUsageException {
		String sql = getInsertModelArtifactSql(registrySchema);
		Timestamp timeStart = new Timestamp(System.currentTimeMillis());
		PreparedStatement ps = conn.prepareStatement(sql);
		try {
			if (isIgnoredModelArtifact(artifactName)) {
				logger_.warning("Saving deprecated artifact " + artifactName);
			}
			saveModelArtifact(context, sql, ps, modelNsUri, timeStart, artifactName, artifactFileName, artifactFileType,
					artifactFileContentType, artifactDescription, customArtifact, content, active, modelVersion);
		} finally {
			JdbcUtils.close(ps);
		}
	}

	/**
	 * Checks whether the specified model artifact exists or not
	 * 
	 * @param conn
	 *            The Connection to query from
	 * @param registrySchema
	 *            The registry schema, or null for the default
	 * @param nsUri
	 *            The model's NS URI
	 * @param artifactName
	 *            The artifact name to check
	 * @return true if artifact exists otherwise false
	 */
	public static boolean modelArtifactExists(Connection conn, String registrySchema, String nsUri, String artifactName)
			throws SQLException {
		return modelArtifactExists(conn, registrySchema, nsUri, artifactName, ArtifactStatus.ACTIVE);
	}
	/**
	 * Checks whether the specified model artifact exists or not
	 * 
	 * @param conn
	 *            The Connection to query from
	 * @param registrySchema
	 *            The registry schema, or null for the default
	 * @param nsUri
	 *            The model's NS URI
	 * @param artifactName
	 *            The artifact name to check
     * @param active
     *            The status of artifact to search for.        
	 * @return true if artifact exists otherwise false
	 */
	public static boolean modelArtifactExists(Connection conn, String registrySchema, String nsUri, String artifactName, ArtifactStatus active)
			throws SQLException {
		
		StringBuilder sb = new StringBuilder("SELECT count(*) FROM ");
		DefUtils.addTableName(sb, registrySchema, TABLE_ARTIFACTS);
		sb.append(" WHERE uri = ? ");
		sb.append(" AND name = ? ");
		if (active.getCode() == ArtifactStatus.ACTIVE.getCode() || active.getCode() == ArtifactStatus.INACTIVE.getCode()) {
			sb.append(" AND active = " + active.getCode());
		}
		String sql = sb.toString();
		logger_.finer("SQL: " + sql);
		int countResult = 0;
		PreparedStatement stmt = conn.prepareStatement(sql);
		ResultSet rs = null;
		try {
			stmt.setString(1, nsUri);
			stmt.setString(2, artifactName);
			rs = stmt.executeQuery();
			// count(*) returns a single row. Any match, within the status filter when ACTIVE or
			// INACTIVE is given, makes the result true.
			while (rs.next()) {
				countResult = rs.getInt(1);
			}
		} finally {
			JdbcUtils.close(rs);
			JdbcUtils.close(stmt);
		}
		return countResult > 0;
	}
	/**
	 * Get the SQL for saving a model artifact
	 * 
	 * @param registrySchema
	 *            the registry schema
	 * @return the generated SQL
	 */
	private static String getInsertModelArtifactSql(String registrySchema) {
		StringBuilder sb = new StringBuilder("INSERT INTO "); //$NON-NLS-1$
		DefUtils.addTableName(sb, registrySchema, TABLE_ARTIFACTS);
		sb.append(" (uri, name, file_name, file_type, content_type, "); //$NON-NLS-1$
		sb.append("mod_user, mod_location, mod_process, mod_time, "); //$NON-NLS-1$
		sb.append("description, content, content_len, active, model_ver, flags) "); //$NON-NLS-1$
		sb.append("VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"); //$NON-NLS-1$
		String sql = sb.toString();
		logger_.fine("SQL: " + sql); //$NON-NLS-1$
		return sql;
	}

	/**
	 * Return whether the named artifact should be skipped instead of being
	 * saved to the database.
	 */
	private static boolean isIgnoredModelArtifact(String artifactName) {

		if ("mda_rsm7".equals(artifactName)) { //$NON-NLS-1$
			// Obsolete artifact
			return true;
		}

		else {
			if ("xmeta_system_model".equals(artifactName)) { //$NON-NLS-1$
				return true;
			} else {
				// Upgrade SQL scripts are kept even if they would match a prefix below, so this
				// test must stay ahead of the prefix tests.
				if (ModelUpgradeUtils.isUpgradeSqlScript(artifactName)) {
					return false;
				}
				if (artifactName.startsWith("xmeta_system_ojb_config_") //$NON-NLS-1$
						|| "xmeta_system_ojb_config_base".equals(artifactName) //$NON-NLS-1$
						|| artifactName.startsWith("xmeta_system_sql_") //$NON-NLS-1$
						|| artifactName.startsWith("xmeta_system_dpl_sql_")) { //$NON-NLS-1$
					// These artifacts are no longer used
					return true;
				}
			}
		}

		// Include any other artifacts
		return false;
	}

	/**
	 * Implementation for saving an artifact to the database
	 * 
	 * @param context
	 *            The operation context
	 * @param sql
	 *            the SQL for saving the artifact (serves as a placeholder for
	 *            exception text)
	 * @param ps
	 *            the PreparedStatement to use
	 * @param modelNsUri
	 *            the NS URI of the model to save artifact info for
	 * @param timeStamp
	 *            the timestamp that should be saved for the artifact write time
	 * @param artifactName
	 *            the name of the artifact that contains the content being saved
	 * @param artifactFileName
	 *            The name of the file it was derived from or should be
	 *            generated to
	 * @param artifactFileType
	 *            The type of file it represents
	 * @param artifactFileContentType
	 *            The user-expected mime type representation of the artifact
	 * @param artifactDescription
	 *            The description for the artifact
	 * @param customArtifact
	 *            Whether the artifact has been loaded by user (true) or system
	 *            installed (false)
	 * @param content
	 *            the raw artifact content
	 */
	private static void saveModelArtifact(OperationContext context, String sql, PreparedStatement ps,
			String modelNsUri, Timestamp timeStamp, String artifactName, String artifactFileName,
			String artifactFileType, String artifactFileContentType, String artifactDescription, boolean customArtifact,
			byte[] content, ArtifactStatus artifactStatus, String modelVersion) throws SQLException, InvalidUsageException {
		// Empty content is rejected because loadModelArtifactResult treats an empty row as missing
		// data.
		if (content == null || content.length == 0) {
			throw new InvalidParameterException(
					"Artifact " + artifactName + " for " + modelNsUri + " contains no data");
		}
		// bit 1 of the flags marks a user-loaded (custom) artifact
		int flags = DefUtils.setFlagsBit(0, 1, customArtifact);

		ps.setString(1, modelNsUri);
		ps.setString(2, artifactName);
		ps.setString(3, artifactFileName);
		ps.setString(4, artifactFileType);
		ps.setString(5, artifactFileContentType);
		ps.setString(6, context.getUser());
		ps.setString(7, context.getLocation());
		ps.setString(8, context.getProcessId());
		ps.setTimestamp(9, timeStamp);
		ps.setString(10, artifactDescription);
		ps.setBytes(11, content);
		// content_len is the byte count and is checked again when the artifact is loaded.
		ps.setLong(12, content.length);
		// The status code is stored as a short in the active column.
		ps.setShort(13, (short) artifactStatus.getCode());
		ps.setString(14, modelVersion);
		ps.setInt(15, flags);
		execSingleUpdate(ps, sql);
		logger_.fine("Saved " + modelNsUri + " " + artifactName + " " + content.length);
	}

	/***************************************************************
	 * Views info
	 ***************************************************************/

	/**
	 * Save view info.
	 * 
	 * @param context
	 *            The operation context
	 * @param conn
	 *            The connection to use
	 * @param registrySchema
	 *            The schema to use or null
	 * @param classes
	 *            The classes to save view info for; only those with
	 *            PClass.getDbViewName() generate a row
	 * @param orderedViewNames
	 *            The view names to be saved to registry. Views are processed in
	 *            order of this list
	 */
	public static void saveViewMappings(OperationContext context, Connection conn, String registrySchema,
			Collection<PClass> classes, List<String> orderedViewNames)
			throws SQLException, SequenceNotDefinedException {

		// build view name lookup map
		HashMap<String, PClass> viewNameClassMap = new HashMap<String, PClass>();
		// Classes without a view name produce no row. If two classes share a view name, the later
		// one wins.
		for (PClass cm : classes) {
			String viewName = cm.getDbViewName();
			if (viewName == null) {
				continue;
			}
			viewNameClassMap.put(viewName, cm);
		}

		// process views according to the order of 'orderedViewNames' param
		List<PClass> orderedClassesByViewname = new ArrayList<PClass>();
		// Rows are written in orderedViewNames order, and each name is expected to belong to one
		// of the given classes.
		for (int i = 0; i < orderedViewNames.size(); i++) {
			String vName = orderedViewNames.get(i);
			orderedClassesByViewname.add(viewNameClassMap.get(vName));
		}

		DatabaseType dbType = context.getDbType();
		StringBuilder sb = new StringBuilder("INSERT INTO "); //$NON-NLS-1$
		DefUtils.addTableName(sb, registrySchema, TABLE_VIEWS);
		if (!dbType.isOracle()) {
			sb.append(" (ttid, schema_name, view_name, aux_views, mod_user, mod_location, mod_process, mod_time, "
					+ "status, flags) "); //$NON-NLS-1$
			sb.append("VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"); //$NON-NLS-1$
		} else {
			sb.append(" (ttid, schema_name, view_name, aux_views, mod_user, mod_location, mod_process, mod_time, "
					+ "status, flags, tid) "); //$NON-NLS-1$
			sb.append("VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"); //$NON-NLS-1$
		}
		String sql = sb.toString();
		logger_.fine("SQL: " + sql); //$NON-NLS-1$
		PreparedStatement ps = conn.prepareStatement(sql);
		Timestamp timeStart = new Timestamp(System.currentTimeMillis());
		try {
			for (PClass cm : orderedClassesByViewname) {
				saveViewMapping(context, conn, registrySchema, ps, sql, cm, timeStart);
			}
		} finally {
			JdbcUtils.close(ps);
		}
	}

	private static void saveViewMapping(OperationContext context, Connection conn, String registrySchema,
			PreparedStatement ps, String sql, PClass cm, Timestamp timeStamp)
			throws SQLException, SequenceNotDefinedException {
		if (cm.getDbViewName() == null) {
			return;
		}

		// ttid is the class PK, so the class mappings must be saved first.
		ps.setInt(1, cm.getDbPkValue());
		ps.setString(2, cm.getDbViewSchema());
		ps.setString(3, cm.getDbViewName());
		ps.setString(4, cm.getDbAuxViews());
		ps.setString(5, context.getUser());
		ps.setString(6, context.getLocation());
		ps.setString(7, context.getProcessId());
		ps.setTimestamp(8, timeStamp);
		ps.setInt(9, 1);
		ps.setInt(10, 0);
		DatabaseType dbType = context.getDbType();
		// For Oracle the tid is fetched per row, just before binding, as the 11th parameter.
		if (dbType.isOracle()) {
			int keyValue = getOracleSequenceNextValue(conn, registrySchema, TABLE_VIEWS);
			ps.setInt(11, keyValue);
		}
		execSingleUpdate(ps, sql);
		logger_.finer("Saved " + cm.getDbPkValue() + " view " + cm.getDbViewName());
	}

	/**
	 * Reads all views from the views table and saves their names onto the
	 * matching class mapping
	 * 
	 * @param conn
	 *            the connection
	 * @param registrySchema
	 *            the registry schema
	 * @param classMappings
	 *            the class mappings keyed by PK
	 */
	public static void loadViewMappings(Connection conn, String registrySchema, Map<Integer, PClass> classMappings)
			throws SQLException, RegistryException {
		StringBuilder sb = new StringBuilder("SELECT ttid, schema_name, view_name, aux_views FROM ");
		DefUtils.addTableName(sb, registrySchema, TABLE_VIEWS);
		String sql = sb.toString();
		logger_.finer("SQL: " + sql); //$NON-NLS-1$
		PreparedStatement ps = conn.prepareStatement(sql);
		ps.setFetchSize(STMT_FETCH_SIZE);

		ResultSet rs = null;
		try {
			rs = ps.executeQuery();
			while (rs.next()) {
				int fkClass = rs.getInt(1);
				String schemaName = rs.getString(2);
				String viewName = rs.getString(3);
				String auxViews = rs.getString(4);
				// Every view row must belong to a loaded class. classMappings has to cover all
				// classes that have views, or the load fails.
				PClass cm = classMappings.get(fkClass);
				if (cm == null) {
					throw new RegistryException("Unknown class FK " + fkClass + " for view " + viewName);
				}
				cm.setDbViewSchema(schemaName);
				cm.setDbViewName(viewName);
				cm.setDbAuxViews(auxViews);
				logger_.finer("Loaded " + fkClass + " view " + viewName);
			}
		} finally {
			JdbcUtils.close(rs);
			JdbcUtils.close(ps);
		}
	}

	/**
	 * Return a collection of all view names that exist in the provided
	 * Connection tables. The returned collection elements may be
	 * auxiliary-suffixed names of the main view name as well.
	 * 
	 * @param conn
	 *            The connection to use
	 * @param registrySchema
	 *            The registry schema name to use
	 * @return Collection of DbTableName instances found in View table
	 */
	public static Collection<DbTableName> loadAllViewNames(Connection conn, String registrySchema) throws SQLException {
		StringBuilder sb = new StringBuilder("SELECT schema_name, view_name, aux_views, tid FROM ");
		DefUtils.addTableName(sb, registrySchema, TABLE_VIEWS);
		// Rows with the highest tid come first.
		sb.append(" order by tid DESC");
		String sql = sb.toString();
		logger_.finer("SQL: " + sql); //$NON-NLS-1$
		Collection<DbTableName> result = new ArrayList<DbTableName>();
		PreparedStatement ps = conn.prepareStatement(sql);
		ps.setFetchSize(STMT_FETCH_SIZE);

		ResultSet rs = null;
		try {
			rs = ps.executeQuery();
			while (rs.next()) {
				String schemaName = rs.getString(1);
				String viewName = rs.getString(2);
				String auxViews = rs.getString(3);
				result.add(new DbTableName(schemaName, viewName));
				if (auxViews != null) {
					// aux_views is a comma list: "V_A,V_B" adds two names under the view's schema.
					String[] auxViewNames = auxViews.split(",");
					for (String auxViewName : auxViewNames) {
						result.add(new DbTableName(schemaName, auxViewName));
					}
				}
				logger_.finer("Loaded " + viewName + "; aux " + auxViews);
			}
		} finally {
			JdbcUtils.close(rs);
			JdbcUtils.close(ps);
		}
		return result;
	}

	/**
	 * Return all EPackage XMI strings defined in the legacy EPackage table.
	 * 
	 * @param conn
	 *            The Connection to query
	 * @return Collection of String instances containing EPackage XMI; never
	 *         null; may be empty
	 */
	public static Collection<String> loadCompatEPackageXml(Connection conn) throws SQLException {
		Collection<String> result = new ArrayList<String>();
		// The table name is unqualified, so it resolves in the connection's default schema.
		String sql = "select uri, xml from EPackage"; //$NON-NLS-1$
		logger_.finer("SQL: " + sql); //$NON-NLS-1$
		Statement stmt = conn.createStatement();
		stmt.setFetchSize(STMT_FETCH_SIZE);

		ResultSet rs = null;
		try {
			rs = stmt.executeQuery(sql);
			while (rs.next()) {
				String uri = rs.getString(1);
				String xml = rs.getString(2);
				logger_.finer("Found: " + uri); //$NON-NLS-1$
				result.add(xml);
			}
		} finally {
			JdbcUtils.close(rs);
			JdbcUtils.close(stmt);
		}
		return result;
	}

	/**************************************************************************
	 * Whole-repo operations
	 **************************************************************************/
	/**
	 * Removes all rows from the tables mapped by the active models
	 * 
	 * @param conn
	 *            The Connection to use
	 * @param registrySchema
	 *            The data schema, or null
	 */
	public static void deleteAllObjects(Connection conn, String registrySchema) throws SQLException {
		StringBuilder sb = new StringBuilder("SELECT T.schema_name, T.table_name FROM ");
		DefUtils.addTableName(sb, registrySchema, TABLE_REGISTRY);
		sb.append(" R join ");
		DefUtils.addTableName(sb, registrySchema, TABLE_TABLES);
		// Only tables of ACTIVE models that have a mapped table are cleared, and truncation is
		// requested.
		sb.append(" T on R.tid = T.mtid where R.status = " + DeployStatus.ACTIVE.getCode());
		sb.append(" AND T.table_name IS NOT NULL");
		String sql = sb.toString();
		if (logger_.isLoggable(Level.FINER)) {
			logger_.finer("All tables: " + sql);
		}
		List<DbTableName> allTableNames = new ArrayList<DbTableName>();
		Statement stmt = null;
		ResultSet rset = null;
		try {
			stmt = conn.createStatement();
			rset = stmt.executeQuery(sql);
			while (rset.next()) {
				String schemaName = rset.getString(1);
				String tableName = rset.getString(2);
				allTableNames.add(new DbTableName(schemaName, tableName));
			}
		} finally {
			JdbcUtils.close(rset);
			JdbcUtils.close(stmt);
		}
		stmt = null;
		rset = null;
		dropAllFromTables(conn, allTableNames, true);
	}

	/**
	 * Removes all rows from the locks table
	 * 
	 * @param conn
	 *            The Connection to use
	 * @param registrySchema
	 *            The data schema, or null
	 */
	public static void unlockAllObjects(Connection conn, String registrySchema) throws SQLException {
		DbTableName locksTable = new DbTableName(registrySchema, TABLE_LOCKS);
		// Clears every lock row, with truncation requested.
		dropAllFromTables(conn, Collections.singletonList(locksTable), true);
	}

	/**
	 * Delete all objects in the specified table names, using delete or truncate
	 * where available
	 * 
	 * @param conn
	 *            The Connection to use
	 * @param tables
	 *            The table names to drop all rows from
	 */
	public static void dropAllFromTables(Connection conn, Collection<DbTableName> tables, boolean useTruncate)
			throws SQLException {
		SqlVariant variant;
		Statement stmt;
		String msg;
		try {
			// The SQL dialect is derived from the connection before any statement runs. A failure
			// here is reported as SQLException.
			variant = DefUtils.getDerivedVariant(conn);
			stmt = null;
			msg = null;
		} catch (InvalidUsageException e) {
			throw new SQLException("Error determining database", e);
		}

		try {
			stmt = conn.createStatement();
			for (DbTableName table : tables) {
				String sql = variant.getDeleteTableSql(table, useTruncate);
				// msg holds the statement being run, so a failure logs which table's delete
				// failed. Deletes already done are not undone here.
				msg = sql;
				int updated = stmt.executeUpdate(sql);
				if (logger_.isLoggable(Level.FINE)) {
					logger_.fine("Deleted " + updated + ": " + table);
				}
			}
		} catch (SQLException e) {
			logger_.severe("FAILED executing SQL : " + msg);
			throw e;
		} finally {
			JdbcUtils.close(stmt);
		}
	}

	/**************************************************************************
	 * Deployment info
	 **************************************************************************/
	/**
	 * Query the deployment information recorded for the specified model.
	 * 
	 * @param conn
	 *            The Connection to query
	 * @param registrySchema
	 *            The schema to use, or null
	 * @param modelPK
	 *            the PK of the model to select the info for
	 * @return The deployment information gleaned from the row in the
	 *         XMetaRegistry table, or null if none found
	 * @exception SQLException
	 */
	public static ModelDeployInfo queryModelDeployInfo(Connection conn, String registrySchema, int modelPK)
			throws SQLException {
		StringBuilder sb = new StringBuilder(
				"SELECT " + COLUMN_MODIFIED_USER + ", " + COLUMN_MODIFIED_LOCATION + ", " + COLUMN_MODIFIED_PROCESS
						+ ", " + COLUMN_MODIFIED_TIME + ", tool_ver, model_ver FROM ");
		DefUtils.addTableName(sb, registrySchema, TABLE_REGISTRY);
		sb.append(" WHERE tid = ?");
		String sql = sb.toString();
		logger_.finer("SQL: " + sql); //$NON-NLS-1$

		ModelDeployInfo result = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = conn.prepareStatement(sql);
			ps.setInt(1, modelPK);
			rs = ps.executeQuery();
			while (rs.next()) {
				String user = rs.getString(1);
				String loc = rs.getString(2);
				String proc = rs.getString(3);
				Timestamp modTime = rs.getTimestamp(4);
				String toolVer = rs.getString(5);
				String modelVer = rs.getString(6);
				Date d = new Date(modTime.getTime());
				// When several rows share one PK, the first is kept and the rest only produce a
				// warning.
				if (result == null) {
					result = new ModelDeployInfo(user, loc, proc, d, toolVer, modelVer);
				} else {
					logger_.warning("Found multiple model rows for PK " + modelPK);
				}

			}
		} finally {
			JdbcUtils.close(rs);
			JdbcUtils.close(ps);
		}
		return result;
	}

	/**
	 * Query the registry table for other models that depend on the given model
	 * NS URI
	 * 
	 * @param conn
	 *            The Connection to query
	 * @param registrySchema
	 *            The registry schema to use, or null
	 * @param modelNsUri
	 *            The dependency model NS URI to look for
	 * @param activeOnly
	 *            If true, then restrict the search to 'active' models
	 * @return Collection of found model NS URI's; empty if none found
	 */
	public static Collection<String> findModelsDependingOn(Connection conn, String registrySchema, String modelNsUri,
			boolean activeOnly) throws SQLException {
		StringBuilder sb = new StringBuilder("select uri from ");
		DefUtils.addTableName(sb, registrySchema, TABLE_REGISTRY);
		sb.append(" WHERE dependencies like ?");
		if (activeOnly) {
			sb.append(" AND " + COLUMN_STATUS + " = " + DeployStatus.ACTIVE.getCode());
		}
		String sql = sb.toString();
		if (logger_.isLoggable(Level.FINER)) {
			logger_.finer("SQL: " + sql); //$NON-NLS-1$
		}
		Collection<String> result = new HashSet<String>();
		PreparedStatement ps = conn.prepareStatement(sql);
		ResultSet rs = null;
		try {
			// Dependencies are stored as "|a|b|" (see getDelimitedValues), so putting delimiters
			// around the URI matches one whole entry. "%|urn:x|%" matches "|urn:x|urn:y|" but not
			// "|urn:xy|".
			String queryPattern = new StringBuilder().append('%').append(DELIMITER).append(modelNsUri)
					.append(DELIMITER).append('%').toString();
			ps.setString(1, queryPattern);
			rs = ps.executeQuery();
			while (rs.next()) {
				String depNsUri = rs.getString(1);
				result.add(depNsUri);
			}
		} finally {
			JdbcUtils.close(rs);
			JdbcUtils.close(ps);
		}

		// The set removes duplicates, and the result is copied into a list.
		result = new ArrayList<String>(result);
		return result;
	}

	/**
	 * Lookup the registry PKs for the given class name. Only ACTIVE models are
	 * searched, and only those that match the NS URI and model name, if given
	 * 
	 * @param conn
	 *            The connection to query
	 * @param registrySchema
	 *            The registry schema to use
	 * @param modelNsUri
	 *            If not null, then restrict the search to give NS URI
	 * @param modelName
	 *            If not null, then restrict the search to given model name
	 * @param className
	 *            The class name to look for; must be the non-qualified class
	 *            name
	 * @return PackageAndClassPK pointing to the matched models and tables; never
	 *         null
	 * @exception InvalidUsageException
	 *                If the class name is not specified
	 * @exception RegistryException
	 *                If none or more than one class matched
	 */
	public static ModelUtils.PackageAndClassPK findClass(Connection conn, String registrySchema, String modelNsUri,
			String modelName, String className) throws InvalidUsageException, SQLException, RegistryException {
		if (className == null) {
			throw new InvalidParameterException("Class name not specified");
		}
		StringBuilder sb = new StringBuilder("select R.tid, T.tid from ");
		DefUtils.addTableName(sb, registrySchema, TABLE_REGISTRY);
		sb.append(" R join ");
		DefUtils.addTableName(sb, registrySchema, TABLE_TABLES);
		sb.append(" T on R.tid = T.mtid where T.model_class = ?");
		if (modelNsUri != null) {
			sb.append(" and R.uri = ?");
		}
		if (modelName != null) {
			sb.append(" and R.model_name = ?");
		}
		// Only ACTIVE models are searched.
		sb.append(" and R.status = " + DeployStatus.ACTIVE.getCode());
		String sql = sb.toString();
		if (logger_.isLoggable(Level.FINER)) {
			logger_.finer("SQL: " + sql); //$NON-NLS-1$
		}

		ModelUtils.PackageAndClassPK pks = null;
		PreparedStatement ps = conn.prepareStatement(sql);
		ResultSet rs = null;
		try {
			ps.setString(1, className);
			if (modelNsUri != null) {
				ps.setString(2, modelNsUri);
			}
			if (modelName != null) {
				// The name placeholder is 3 after a URI placeholder, otherwise 2.
				ps.setString(modelNsUri != null ? 3 : 2, modelName);
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				int modelPK = rs.getInt(1);
				int tablePK = rs.getInt(2);
				// Repeated rows with the same pair are accepted. A different pair means the class
				// name is ambiguous under the given filters.
				if (pks != null) {
					if (!pks.equals(new ModelUtils.PackageAndClassPK(modelPK, tablePK))) {
						throw new RegistryException("Found multiple registry matches for class " + className
								+ " (" + modelPK + "," + tablePK + ") and (" + pks + ")");
					}
				} else {
					pks = new ModelUtils.PackageAndClassPK(modelPK, tablePK);
				}
			}
		} finally {
			JdbcUtils.close(rs);
			JdbcUtils.close(ps);
		}
		if (pks == null) {
			StringBuilder sb2 = new StringBuilder("No registry match for class '");
			sb2.append(className);
			if (modelNsUri != null) {
				sb2.append("' with model NS URI '").append(modelNsUri).append('\'');
			} else {
				sb2.append("' with model name '").append(modelName).append('\'');
			}
			throw new RegistryException(sb2.toString());
		}
		return pks;
	}

	/**
	 * Find the PK's of all XMetaMTables rows mapping subclasses of the
	 * specified superclass.
	 * 
	 * @param conn
	 *            The Connection to use
	 * @param registrySchema
	 *            The registry schema or null
	 * @param superclassPK
	 *            The PackageAndClassPK containing the PK's of the resolved
	 *            fully-qualified superclass
	 * @return Collection of PackageAndClassPK instances which resolve to
	 *         subclasses of the provided superclass PK (including transitively
	 *         if the subclasses themselves have subclasses). This collection
	 *         is never null but may be empty.
	 */
	public static Collection<ModelUtils.PackageAndClassPK> findSubclasses(Connection conn, String registrySchema,
			ModelUtils.PackageAndClassPK superclassPK) throws SQLException {
		Collection<ModelUtils.PackageAndClassPK> toSearch = new HashSet<ModelUtils.PackageAndClassPK>();
		toSearch.add(superclassPK);
		StringBuilder sb = new StringBuilder("select mtid, tid from ");
		DefUtils.addTableName(sb, registrySchema, TABLE_TABLES);
		sb.append(" where super_class = ?");
		String sql = sb.toString();
		logger_.finer("SQL: " + sql); //$NON-NLS-1$

		Collection<ModelUtils.PackageAndClassPK> subClasses = new HashSet<ModelUtils.PackageAndClassPK>();
		PreparedStatement ps = conn.prepareStatement(sql);
		ResultSet rs = null;
		try {
			// Worklist search: each subclass found is queried in turn for its own subclasses, so
			// the result is transitive. The starting class is never in the result.
			while (toSearch.size() > 0) {
				Iterator<ModelUtils.PackageAndClassPK> it = toSearch.iterator();
				ModelUtils.PackageAndClassPK superClass = it.next();
				it.remove();
				ps.setInt(1, superClass.getClassPK());
				rs = ps.executeQuery();
				while (rs.next()) {
					int pkgPK = rs.getInt(1);
					int classPK = rs.getInt(2);
					ModelUtils.PackageAndClassPK combined = new ModelUtils.PackageAndClassPK(pkgPK, classPK);
					subClasses.add(combined);
					toSearch.add(combined);
				}
				JdbcUtils.close(rs);
				rs = null;
			}
		} finally {
			JdbcUtils.close(rs);
			JdbcUtils.close(ps);
		}
		return subClasses;
	}

	/**
	 * Execute the provided insert or delete statement, and verify 1 row
	 * affected
	 */
	private static void execSingleUpdate(PreparedStatement ps, String sql) throws SQLException {
		// Any count other than 1 raises an unchecked RuntimeException, which catch blocks for
		// SQLException do not intercept.
		int rows = ps.executeUpdate();
		if (rows != 1) {
			throw new RuntimeException("Unexpected number of inserted rows (" + rows + ") for query: " + sql);
		}
	}

	/**
	 * Execute the provided insert statement and return auto-generated key value
	 */
	private static int execInsertAndRetrieveAutoInt(PreparedStatement ps, String sql) throws SQLException {
		// The statement must be prepared with Statement.RETURN_GENERATED_KEYS, and exactly one key
		// row is accepted.
		execSingleUpdate(ps, sql);
		ResultSet rs = ps.getGeneratedKeys();
		try {
			if (!rs.next()) {
				throw new RuntimeException("Unable to retrieve generated key value for query: " + sql);
			}
			int keyVal = rs.getInt(1);
			if (rs.next()) {
				throw new RuntimeException("Found multiple generated key values for query: " + sql);
			}

			return keyVal;
		} finally {
			JdbcUtils.close(rs);
		}
	}

	/**
	 * Converts the input to the String representation needed to record the
	 * enumeration of strings to a single column value in the underlying
	 * registry. A null or empty-length input returns null. Note that null
	 * values inside the input strings are not supported.
	 */
	private static String getDelimitedValues(Collection<String> strs) {
		// A delimiter is added at both ends so every entry is bounded on both sides, which the
		// LIKE pattern in findModelsDependingOn relies on. ["a","b"] gives "|a|b|". Null or empty
		// input gives null, which clears the column.
		if (strs == null || strs.size() == 0) {
			return null;
		} else {
			StringBuilder sb = new StringBuilder();
			sb.append('|');
			DelimitedListUtils.appendValues(sb, strs, '|');
			sb.append('|');
			return sb.toString();
		}
	}

	/**
	 * StringTokenizer skips empty tokens, so the leading and trailing delimiters produce nothing.
	 * "|a|b|" parses to [a, b], and null gives an empty list.
	 */
	private static List<String> parseDelimitedStrings(String str, char delimiter) {
		if (str == null) {
			return Collections.emptyList();
		}
		StringTokenizer st = new StringTokenizer(str, String.valueOf(delimiter)); //$NON-NLS-1$
		List<String> result = new ArrayList<String>();
		while (st.hasMoreTokens()) {
			result.add(st.nextToken());
		}
		return result;
	}

	/**************************************************************************
	 * Deletion
	 **************************************************************************/
	/**
	 * Delete the specified artifact names for the given model URI.
	 * 
	 * @param conn
	 *            The Connection to query from
	 * @param registrySchema
	 *            The registry schema name, or null for the default schema
	 * @param nsUris
	 *            The list of URIs to use
	 * @param artifactNames
	 *            The names of the artifacts to delete
	 */
	public static void deleteModelArtifacts(Connection conn, String registrySchema, List<String> nsUris,
			List<String> artifactNames) throws SQLException {
		deleteModelArtifacts(conn, registrySchema, nsUris, artifactNames, ArtifactStatus.ACTIVE);
	}
	/**
	 * Delete the specified artifact names for the given model URI.
	 * 
	 * @param conn
	 *            The Connection to query from
	 * @param registrySchema
	 *            The registry schema name, or null for the default schema
	 * @param nsUris
	 *            The list of URIs to use
	 * @param artifactNames
	 *            The names of the artifacts to delete
	 * @param artifactStatus
	 *            The status of artifact to delete.     
	 */
	public static void deleteModelArtifacts(Connection conn, String registrySchema, Collection<String> nsUris,
			List<String> artifactNames,ArtifactStatus artifactStatus) throws SQLException {
		
			StringBuilder sb = new StringBuilder();
			sb.append("DELETE FROM "); //$NON-NLS-1$
			DefUtils.addTableName(sb, registrySchema, TABLE_ARTIFACTS);
			sb.append(" WHERE uri = ?");

			// Without artifact names, every artifact row of each URI is deleted whatever its
			// status. The status filter applies only when names are given.
			if (artifactNames != null && artifactNames.size() > 0) {
				sb.append(" AND name in ("); //$NON-NLS-1$
				appendCondValues(sb, artifactNames, null);
				sb.append(')');
				if(artifactStatus.getCode() == ArtifactStatus.ACTIVE.getCode() || artifactStatus.getCode() == ArtifactStatus.INACTIVE.getCode() ) {
					sb.append(" and active = " + artifactStatus.getCode());
				}
				
			}
			
			String sql = sb.toString();
			logger_.info("SQL: " + sql); //$NON-NLS-1$
			PreparedStatement ps = conn.prepareStatement(sql);
			try {
				// One statement is rebound for each URI, with the URI at 1 and names from 2.
				for (String nsUri : nsUris) {
					deleteModelArtifacts(ps, nsUri, artifactNames);
				}
			} finally {
				JdbcUtils.close(ps);
			 }
	}

	/**
	 * Delete the given named artifacts for the given model NS URI
	 */
	private static void deleteModelArtifacts(PreparedStatement ps, String nsUri, List<String> artifactNames)
			throws SQLException {
		ps.setString(1, nsUri);

		if (artifactNames != null && artifactNames.size() > 0) {
			if (logger_.isLoggable(Level.FINE)) {
				logger_.fine("Deleting artifact [" + XMetaUtils.listify(artifactNames) + "] for model " + nsUri);
			}
			for (int i = 0; i < artifactNames.size(); i++) {
				ps.setString(i + 2, artifactNames.get(i));
			}
		} else {
			logger_.fine("Deleting artifacts for model " + nsUri);
		}

		int deletedRows = ps.executeUpdate();
		logger_.info("Deleted artifacts: " + deletedRows);
	}
	
	/**
	 * Delete the specified Class Mappings, Field Mappings and 
	 * Registry entries from database.
	 * @param conn
	 * @param registrySchema
	 * @param model
	 * @throws SQLException
	 */
	public static void deleteModelMappings(Connection conn, String registrySchema, PModel model) throws SQLException {

		// delete Class Mappings for the class model
		deleteClassMappings(conn, registrySchema, model);
		
		// delete Registry mapping for the Model
		StringBuilder sb = new StringBuilder("DELETE FROM "); //$NON-NLS-1$
		DefUtils.addTableName(sb, registrySchema, TABLE_REGISTRY);
		// The mapping deletes use the model's PK, but the registry row is removed by URI.
		sb.append(" where uri = ?");
		
		String sql = sb.toString();
		logger_.info("SQL: " + sql);
		int registryMapping;
		PreparedStatement ps = conn.prepareStatement(sql);
		try {
			ps.setString(1, model.getModelNsUri());
			registryMapping = ps.executeUpdate();
		} finally {
			JdbcUtils.close(ps);
		}
		logger_.info("Deleted Registry : " + registryMapping + " for model " + model.getModelNsUri());
		
	}
	
	/**
	 * Delete the specified Field Mappings for the class Model.
	 * @param conn
	 * @param registrySchema
	 * @param model
	 * @throws SQLException
	 */
	private static void deleteFieldMappings(Connection conn, String registrySchema, PModel model) throws SQLException {

		// delete Field Mappings for the classes of the model
		StringBuilder sb = new StringBuilder("DELETE FROM "); //$NON-NLS-1$
		DefUtils.addTableName(sb, registrySchema, TABLE_FIELDS);
		sb.append(" where ttid in (SELECT tid from ");
		DefUtils.addTableName(sb, registrySchema, TABLE_TABLES);
		// The model PK is written as a literal. The subquery reaches fields through their class
		// rows, so it must run before the class rows are deleted.
		sb.append(" where mtid = " + model.getDbPkValue() + ")");
		
		String sql = sb.toString();
		logger_.info("SQL: " + sql);
		int deleteClassMappings = executeDelete(conn, sql);
		logger_.info("Deleted Field Mappings : " + deleteClassMappings + " for model " + model.getModelNsUri());
	}
	
	/**
	 * Delete the specified Field Mappings and Class Mappings for the class Model.
	 */
	private static void deleteClassMappings(Connection conn, String registrySchema, PModel model) throws SQLException {

		// Field Mappings reference Class Mappings, so they are deleted first.
		
		// delete Field Mappings for current class model.
		deleteFieldMappings(conn, registrySchema, model);
		
		// delete Class Mappings for the class model
		StringBuilder sb = new StringBuilder("DELETE FROM "); //$NON-NLS-1$
		DefUtils.addTableName(sb, registrySchema, TABLE_TABLES);
		sb.append(" where mtid = " + model.getDbPkValue());
		
		String sql = sb.toString();
		logger_.info("SQL: " + sql);
		int deleteClassMappings = executeDelete(conn, sql);
		logger_.info("Deleted Class Mappings : " + deleteClassMappings + " for model " + model.getModelNsUri());
	}

	private static int executeDelete(Connection conn, String sql) throws SQLException {
		int deletedRows = 0;
		Statement stmt = null;
		logger_.info("Execute SQL : " + sql);
		try {
			stmt = conn.createStatement();
			deletedRows = stmt.executeUpdate(sql);
		}
		finally {
			JdbcUtils.close(stmt);
		}
		return deletedRows;
	}

	/**
	 * Get the sequence value from Oracle sequence for the provided table name
	 * 
	 * @return int the auto number value generated next from the sequence
	 *         object.
	 */
	private static int getOracleSequenceNextValue(Connection conn, String schemaName, String tableName)
			throws SequenceNotDefinedException, SQLException {
		int retInt = 0;
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT "); //$NON-NLS-1$
		addOracleSequenceName(sb, schemaName, tableName);
		sb.append(".nextval FROM DUAL"); //$NON-NLS-1$
		String sql = sb.toString();
		logger_.finer("SQL : " + sql); //$NON-NLS-1$

		Statement stmt = conn.createStatement();
		try {
			ResultSet rs = stmt.executeQuery(sql);
			// If no row is returned, the value stays 0.
			if (rs.next()) {
				retInt = rs.getInt(1);
			}
		} finally {
			JdbcUtils.close(stmt);
		}
		return retInt;
	}

	/**
	 * Add the sequence object name that's used to generate PK value for
	 * pre-defined Oracle tables
	 */
	private static void addOracleSequenceName(StringBuilder sb, String schemaName, String tableName)
			throws SequenceNotDefinedException {
		// Only the four registry tables have sequences. Any other name fails with
		// SequenceNotDefinedException.
		String seqName = getOracleSequenceNameByTable(tableName);
		if (seqName == null) {
			String msg = "No oracle sequence name is defined for table " + tableName;
			logger_.fine(msg);
			throw new SequenceNotDefinedException(tableName);
		}
		DeployerUtils.addSequenceName(sb, schemaName, seqName);
	}

	/**
	 * Get the Oracle sequence object name that's used to generate PK values for
	 * pre-defined Oracle tables.
	 * 
	 * @param tableName
	 *            The name of the table
	 * @return the sequence name or null if none defined for the input table
	 */
	public static String getOracleSequenceNameByTable(String tableName) {
		if (tableName.equals(TABLE_REGISTRY)) {
			return TID_SEQUENCE_TABLE_REGISTRY;
		}

		if (tableName.equals(TABLE_TABLES)) {
			return TID_SEQUENCE_TABLE_TABLES;
		}

		if (tableName.equals(TABLE_FIELDS)) {
			return TID_SEQUENCE_TABLE_FIELDS;
		}

		if (tableName.equals(TABLE_VIEWS)) {
			return TID_SEQUENCE_TABLE_VIEWS;
		}
		return null;
	}

	/**
	 * Builds a new SQL statement with input statement and the number of
	 * parameters (e.g. number of in-string)
	 * 
	 * @param initSql
	 *            the SQL prolog
	 * @param endSql
	 *            the SQL epilog
	 * @param numOfParameters
	 *            the number of parameters in the input SQL
	 * @return a generated SQL to combine the provided parameter SQL
	 */
	private static String getParameterizedSql(String initSql, String endSql, int numOfParameters) {

		int lenghOfEndSql = 0;
		if (endSql != null) {
			lenghOfEndSql = endSql.length();
		}
		// The capacity estimate allows about two characters per placeholder plus some slack.
		StringBuilder sb = new StringBuilder(initSql.length() + numOfParameters * 2 + 10 + lenghOfEndSql);
		sb.append(initSql);

		// For initSql "... WHERE ttid " and endSql "ORDER BY ttid, field_id", one parameter gives
		// "... WHERE ttid =? ORDER BY ttid, field_id" and three give "... WHERE ttid  in (?,?,?)
		// ORDER BY ttid, field_id".
		if (numOfParameters == 1) {
			sb.append("=?"); //$NON-NLS-1$
		} else {
			sb.append(" in (?"); //$NON-NLS-1$
			for (int i = 1; i < numOfParameters; i++) {
				sb.append(",?"); //$NON-NLS-1$
			}
			sb.append(')');
		}

		if (endSql != null) {
			sb.append(" ").append(endSql);
		}
		return sb.toString();
	}

	/******************************************************************************
	 * Project properties (Settings)
	 ******************************************************************************/

	/**
	 * Returns the specified property for the given key.
	 * 
	 * @param conn
	 *            the database connection to use
	 * @param registrySchema
	 *            the registry schema name to look up
	 * @param key
	 *            the key to query for
	 * @param forUpdate
	 *            if non-null, then applies the needed suffix to the SQL to mark
	 *            the query as an update on the returned row's
	 * @param errorIfMissing
	 *            if true, raise an exception when there is no value for the
	 *            key; otherwise return null
	 * @return the property value
	 */
	public static String getSetting(Connection conn, String registrySchema, String key, IForUpdateHandler forUpdate,
			boolean errorIfMissing) throws SQLException, ServiceException {
		StringBuilder sb = new StringBuilder("select "); //$NON-NLS-1$
		sb.append(COLUMN_PROPERTY_VALUE).append(" from "); //$NON-NLS-1$
		DefUtils.addTableName(sb, registrySchema, TABLE_PROPERTIES);
		// The table hint goes right after the table name and the for-update suffix after the WHERE
		// clause. Both come from the handler, so the locking SQL fits the connected database.
		if (forUpdate != null) {
			forUpdate.appendTableHint(sb);
		}
		sb.append(" where ").append(COLUMN_PROPERTY_KEY).append(" = ?"); //$NON-NLS-1$ //$NON-NLS-2$
		if (forUpdate != null) {
			forUpdate.applyForUpdate(sb);
		}
		String sql = sb.toString();
		if (logger_.isLoggable(Level.FINER)) {
			logger_.finer("SQL: " + sql); //$NON-NLS-1$
		}

		String propValue = null;
		PreparedStatement ps = conn.prepareStatement(sql);
		try {
			ps.setString(1, key);
			propValue = JdbcUtils.readSingleResultQuery(ps.executeQuery(), sql, String.class, errorIfMissing);
		} finally {
			JdbcUtils.close(ps);
		}
		return propValue;
	}

	/**
	 * Returns the requested settings (excluding any without a group prefix
	 * match)
	 * 
	 * @param conn
	 *            the database connection to use
	 * @param registrySchema
	 *            the registry schema name to look up
	 * @param groupKey
	 *            if non-null and non-empty, then restricts the result to keys
	 *            with this prefix
	 * @return a Settings object with the matching values
	 */
	public static Settings getSettings(Connection conn, String registrySchema, String groupKey) throws SQLException {
		StringBuilder sb = new StringBuilder("select "); //$NON-NLS-1$
		sb.append(COLUMN_PROPERTY_KEY).append(", "); //$NON-NLS-1$
		sb.append(COLUMN_PROPERTY_VALUE).append(" from "); //$NON-NLS-1$
		DefUtils.addTableName(sb, registrySchema, TABLE_PROPERTIES);
		if (groupKey != null && groupKey.length() > 0) {
			sb.append(" where ").append(COLUMN_PROPERTY_KEY).append(" like ?"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		String sql = sb.toString();
		if (logger_.isLoggable(Level.FINER)) {
			logger_.finer("SQL: " + sql); //$NON-NLS-1$
		}

		Settings result = null;
		PreparedStatement ps = conn.prepareStatement(sql);
		try {
			if (groupKey != null && groupKey.length() > 0) {
				// groupKey is used as a LIKE prefix: "a.b." becomes "a.b.%". Any '%' or '_' inside
				// groupKey also acts as a wildcard.
				ps.setString(1, groupKey + '%');
			}
			result = readSettings(ps.executeQuery());
		} finally {
			JdbcUtils.close(ps);
		}
		return result;
	}

	private static String convertNullToBlank(String s) {
		return s == null ? "" : s;
	}

	/**
	 * Reads key-value pairs from the given ResultSet, expecting (String,
	 * String) pairs; always closes the passed-in ResultSet
	 */
	private static Settings readSettings(ResultSet rs) throws SQLException {
		Settings result = new Settings();
		try {
			while (rs.next()) {
				String key = rs.getString(1);
				// Null stored values are returned as empty strings.
				String val = convertNullToBlank(rs.getString(2));
				result.set(key, val);
			}
		} finally {
			JdbcUtils.close(rs);
		}
		return result;
	}

	/**
	 * Update or insert a single property entry for the given property key. If
	 * the entry doesn't exist, then is created; if the input value is null, then
	 * is deleted.
	 * 
	 * @param conn
	 *            the database connection to use
	 * @param registrySchema
	 *            the registry schema name to look up
	 * @param key
	 *            the property key to modify
	 * @param value
	 *            the new property value
	 * @param context
	 *            The operation context
	 */
	public static void saveSetting(Connection conn, String registrySchema, String key, String value,
			OperationContext context) throws SQLException, ServiceException {
		try {
			// Key and value are checked before any database access. An invalid one is logged and
			// rethrown as ServiceException.
			Settings.validateKey(key);
			Settings.validateValue(value);
		} catch (IllegalArgumentException e) {
			String msg = "Error saving '" + key + "'";
			logger_.log(Level.SEVERE, msg, e);
			throw new ServiceException(e);
		}
		saveSetting_(conn, registrySchema, key, value, null, context);
	}

	/**
	 * Returns an upate handler for the given connection
	 */
	private static IForUpdateHandler getForUpdateHandler(Connection conn) throws SQLException, ServiceException {
		try {
			DatabaseType dbType = DefUtils.getDerivedDatabaseType(conn);
			IForUpdateHandler handler = ForUpdateHandlerFactory.createHandler(dbType);
			return handler;
		} catch (InvalidUsageException e) {
			String msg = "Error inspecting connection properties";
			logger_.log(Level.SEVERE, msg, e);
			throw new ServiceException(msg + ", caused by: " + e.getMessage());
		}
	}

	/**
	 * Main implementation of saving a single setting. This is expected to run
	 * (if needed) inside a transaction, so doesn't do commit/rollbacks. If the
	 * update does not affect exactly one row, a ServiceException is thrown.
	 * 
	 * @param conn
	 *            the database connection to use
	 * @param registrySchema
	 *            the registry schema name to look up
	 * @param key
	 *            the property key to modify
	 * @param value
	 *            the new property value
	 * @param handler
	 *            the ForUpdateHandler create for the given conn, or null
	 * @param context
	 *            the operation context (who / where / process)
	 */
	private static void saveSetting_(Connection conn, String registrySchema, String key, String value,
			IForUpdateHandler handler, OperationContext context) throws SQLException, ServiceException {
		// A null value deletes the key, and nothing else is written.
		if (value == null) {
			deleteSetting(conn, registrySchema, key);
			return;
		}
		if (handler == null) {
			handler = getForUpdateHandler(conn);
		}
		boolean doUpdate = false;
		boolean doInsert = false;
		// The existing value is read with the handler's for-update SQL and with errorIfMissing
		// set. A missing key therefore shows up as MissingDataException, which chooses the insert
		// path instead of the update.
		try {
			String existing = getSetting(conn, registrySchema, key, handler, true);
			// An empty value is written only over a non-empty stored value. A non-empty value is
			// written only if it differs. Equal values cause no write, so the audit columns keep
			// their earlier values.
			if (value.length() == 0) {
				doUpdate = existing != null && existing.length() > 0;
			} else {
				doUpdate = !value.equals(existing);
			}
		} catch (MissingDataException e) {
			doInsert = true;
		}
		if (doUpdate) {
			int updated = updateSetting(conn, registrySchema, key, value, context);
			// Exactly one row must change, because the key identifies the row.
			if (updated != 1) {
				throw new ServiceException("Error updating property '" + key + "', rows updated: " + updated);
			}
		}
		if (doInsert) {
			insertSetting(conn, registrySchema, key, value, context);
		}
	}

	/**
	 * A missing key deletes 0 rows without an error.
	 */
	private static int deleteSetting(Connection conn, String registrySchema, String key) throws SQLException {
		if (logger_.isLoggable(Level.FINER)) {
			logger_.finer("Deleting property '" + key + "'");
		}
		String sql = getDeleteSettingSql(registrySchema);
		PreparedStatement ps = null;
		int deleted;
		try {
			ps = conn.prepareStatement(sql);
			ps.setString(1, key);
			deleted = ps.executeUpdate();
			if (logger_.isLoggable(Level.FINER)) {
				logger_.finer("Deleted: " + deleted);
			}
		} finally {
			JdbcUtils.close(ps);
		}
		return deleted;
	}

	private static int insertSetting(Connection conn, String registrySchema, String key, String value,
			OperationContext context) throws SQLException {
		if (logger_.isLoggable(Level.FINER)) {
			logger_.finer("Inserting property '" + key + "' = " + value);
		}
		StringBuilder sb = new StringBuilder("insert into "); //$NON-NLS-1$
		DefUtils.addTableName(sb, registrySchema, TABLE_PROPERTIES);
		sb.append(" (").append(COLUMN_PROPERTY_KEY); //$NON-NLS-1$
		sb.append(", ").append(COLUMN_PROPERTY_VALUE).append(", "); //$NON-NLS-1$ //$NON-NLS-2$
		int adtCols = OperationContext.addColumnNames(sb, false);
		sb.append(") values (?, ?"); //$NON-NLS-1$
		for (int i = 0; i < adtCols; i++) {
			sb.append(", ?"); //$NON-NLS-1$
		}
		sb.append(")"); //$NON-NLS-1$
		String sql = sb.toString();
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("SQL: " + sql);
		}
		PreparedStatement ps = null;
		int inserted;
		try {
			ps = conn.prepareStatement(sql);
			ps.setString(1, key);
			ps.setString(2, value);
			// Audit column values start at index 3, after key and value, matching the column list
			// built above.
			context.setParameters(ps, 3);
			inserted = ps.executeUpdate();
			if (logger_.isLoggable(Level.FINER)) {
				logger_.fine("Inserted: " + inserted);
			}
		} finally {
			JdbcUtils.close(ps);
		}
		return inserted;
	}

	/**
	 * Update setting does not contain additional values for pkey and pval since
	 * they are already set to proper values.
	 * 
	 * @param conn
	 *            the database connection to use
	 * @param registrySchema
	 *            the registry schema name to look up
	 * @param key
	 *            the property key to modify
	 * @param value
	 *            the new property value
	 * @param context
	 *            The operation context
	 */
	private static int updateSetting(Connection conn, String registrySchema, String key, String value,
			OperationContext context) throws SQLException {
		if (logger_.isLoggable(Level.FINER)) {
			logger_.finer("Updating property '" + key + "' = " + value);
		}
		StringBuilder sb = new StringBuilder("update "); //$NON-NLS-1$
		DefUtils.addTableName(sb, registrySchema, TABLE_PROPERTIES);
		sb.append(" set ").append(COLUMN_PROPERTY_VALUE).append(" = ?, "); //$NON-NLS-1$ //$NON-NLS-2$
		OperationContext.addColumnNames(sb, true);
		sb.append(" where ").append(COLUMN_PROPERTY_KEY).append(" = ?"); //$NON-NLS-1$ //$NON-NLS-2$
		String sql = sb.toString();
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("SQL: " + sql);
		}
		PreparedStatement ps = null;
		int updated;
		try {
			ps = conn.prepareStatement(sql);
			ps.setString(1, value);
			// setParameters returns the next free index, so the key placeholder comes after
			// however many audit columns OperationContext added. The binding order is value, audit
			// columns, key.
			int pos = context.setParameters(ps, 2);
			ps.setString(pos, key);
			updated = ps.executeUpdate();
			if (logger_.isLoggable(Level.FINER)) {
				logger_.fine("Updated: " + updated);
			}
		} finally {
			JdbcUtils.close(ps);
		}
		return updated;
	}

	/**
	 * Inserts (if needed) the provided settings into the XMetaProperties table,
	 * deleting those (if present) with null-values
	 * 
	 * @param conn
	 *            the database connection to use
	 * @param registrySchema
	 *            the registry schema name to look up
	 * @param settings
	 *            the settings object with keys/values to merge into the project
	 * @param context
	 *            The operation context
	 */
	public static void saveSettings(Connection conn, String registrySchema, Settings settings, OperationContext context)
			throws SQLException, ServiceException {
		// One for-update handler is derived from the connection once and shared by every key in
		// the loop.
		IForUpdateHandler handler = getForUpdateHandler(conn);
		Set<Map.Entry<String, String>> entries = settings.entries();
		for (Iterator<Map.Entry<String, String>> it = entries.iterator(); it.hasNext();) {
			Map.Entry<String, String> entry = it.next();
			String key = entry.getKey();
			String val = entry.getValue();
			saveSetting_(conn, registrySchema, key, val, handler, context);
		}
	}

	private static String getDeleteSettingSql(String registrySchema) {
		StringBuilder sb = new StringBuilder("delete from "); //$NON-NLS-1$
		DefUtils.addTableName(sb, registrySchema, TABLE_PROPERTIES);
		sb.append(" where ").append(COLUMN_PROPERTY_KEY).append(" = ?"); //$NON-NLS-1$ //$NON-NLS-2$
		String sql = sb.toString();
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("SQL: " + sql);
		}
		return sql;
	}

	/**
	 * Delete all settings from the PROPERTIES table with the given keys
	 * 
	 * @param conn
	 *            the database connection to use
	 * @param registrySchema
	 *            the registry schema name to look up
	 * @param keys
	 *            the keys of the settings to purge
	 */
	public static void deleteSettings(Connection conn, String registrySchema, Collection<String> keys)
			throws SQLException {
		if (logger_.isLoggable(Level.FINER)) {
			logger_.finer("Deleting properties");
		}
		String sql = getDeleteSettingSql(registrySchema);
		PreparedStatement ps = null;
		try {
			ps = conn.prepareStatement(sql);
			for (Iterator<String> it = keys.iterator(); it.hasNext();) {
				String key = it.next();
				if (logger_.isLoggable(Level.FINER)) {
					logger_.finer("Deleting: '" + key + "'");
				}
				ps.setString(1, key);
				// Each key is its own execution, and missing keys delete nothing without an error.
				ps.executeUpdate();
			}
		} finally {
			JdbcUtils.close(ps);
		}
	}

	/*****************************************************************
	 * Repository globals
	 ******************************************************************/
	public static ConnectionProperties getConnectionPropertiesFromSetting(Connection conn, String registrySchema,
			String repositoryName) throws ServiceException, SQLException, InvalidUsageException, DataAccessException {
		String key = CONNECTION_SETTING_KEY_PREFIX + repositoryName;
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("Looking up property: " + key);
		}
		String savedConnectionSetting = getSetting(conn, registrySchema, key, null, false);
		if (savedConnectionSetting == null) {
			// A missing entry raises ConnectionSettingNotFoundException instead of returning null.
			throw new ConnectionSettingNotFoundException(repositoryName);
		}
		ConnectionProperties props = ConnectionProperties.create(savedConnectionSetting);
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("Predefined for " + repositoryName + ": " + props);
		}
		return props;
	}

	public static Map<String, Properties> getAllConnectionSettings(Connection conn, String registrySchema)
			throws ServiceException, SQLException, InvalidUsageException, DataAccessException {

		Settings settings = getSettings(conn, registrySchema, CONNECTION_SETTING_KEY_PREFIX);

		// When no connection settings are stored, an immutable empty map is returned.
		if (settings.getNumEntries() == 0) {
			return Collections.emptyMap();
		} else {
			Map<String, Properties> savedConnections = new HashMap<String, Properties>(
					settings.getNumEntries());
			for (Map.Entry<String, String> setting : settings.entries()) {
				// The repository name is the key with the prefix removed:
				// "com.ibm.iis.xmeta.repo.conn.REPO" gives "REPO".
				String repositoryName = setting.getKey().substring(CONNECTION_SETTING_KEY_PREFIX.length());
				Properties props = ConnectionUtils.createProperties(setting.getValue());
				savedConnections.put(repositoryName, props);
			}
			return savedConnections;
		}
	}

	public static void updateModelRepositoryLinkage(Connection conn, String registrySchema, List<PModel> models)
			throws SQLException {
		StringBuilder sb = new StringBuilder("UPDATE "); //$NON-NLS-1$
		DefUtils.addTableName(sb, registrySchema, TABLE_REGISTRY);
		sb.append(" SET repositories = ?"); //$NON-NLS-1$
		sb.append(" WHERE tid = ?"); //$NON-NLS-1$
		String sql = sb.toString();

		PreparedStatement stmt = null;
		try {
			stmt = conn.prepareStatement(sql);
			for (PModel pModel : models) {
				// No repositories give null, which clears the column.
				String delimitedValues = getDelimitedValues(pModel.getRepositories());
				stmt.setString(1, delimitedValues);
				stmt.setInt(2, pModel.getDbPkValue());
				stmt.addBatch();
				if (logger_.isLoggable(Level.FINE)) {
					logger_.fine(
							"Updating repository linkage to '" + delimitedValues + "' for model " + pModel.getModelNsUri());
				}
			}
			logger_.fine("Executing " + sql);
			int[] rowsUpdatedPerBatch = stmt.executeBatch();
			int totalRowsUpdated = 0;
			for (int i = 0; i < rowsUpdatedPerBatch.length; i++) {
				// Counts line up with models by index because one batch entry is added per model.
				// Any count other than 1, including Statement.SUCCESS_NO_INFO, is reported as not
				// updated but does not fail the call.
				if (rowsUpdatedPerBatch[i] == 1) {
					totalRowsUpdated++;
				} else {
					String msg = "WARNING: " + "repository linkage for model " + models.get(i).getModelNsUri()
							+ " not updated";
					System.err.println(msg);
					logger_.warning(msg);
				}
			}
			logger_.fine("Rows updated: " + totalRowsUpdated); //$NON-NLS-1$
		} finally {
			JdbcUtils.close(stmt);
		}
	}
}
