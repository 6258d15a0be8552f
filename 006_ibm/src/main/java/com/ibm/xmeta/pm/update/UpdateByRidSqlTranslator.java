/*
 * Turns update-by-rid request entries into SQL graph statements (UPDATE lists, INSERTs and
 * intermediate-table INSERTs and DELETEs) without executing them. For UPDATE and INSERT entries it
 * resolves the EClass from the entry's namespace URI and class name and the OR class info from the
 * mapping. It bundles these with the session, timestamp and resolvers into a TranslationContext,
 * which it hands to a new UpdateStatementTranslator or InsertStatementTranslator. INSERT
 * statements are cached per EClass in the UpdateByRidContext, so each class is translated once per
 * context. The intermediate-table methods build statements over the table's source and target
 * join-key columns, using parameters named sourceRid and targetRid.
 */
package com.ibm.xmeta.pm.update;

import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.data.InvalidAttributeValueException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.extension.ISessionInfo;
import com.ibm.iis.xmeta.util.IEPackageFetcher;
import com.ibm.xmeta.crud.InternalUpdateByRidRequestEntry;
import com.ibm.xmeta.emf.util.DataType;
import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.pm.RepositoryConfiguration;
import com.ibm.xmeta.pm.RepositoryConfigurationException;
import com.ibm.xmeta.pm.orm.mapping.IClassInfo;
import com.ibm.xmeta.pm.orm.mapping.IORMapping;
import com.ibm.xmeta.pm.orm.mapping.ORMappingException;
import com.ibm.xmeta.pm.query.sql.SqlParameterUtils;
import com.ibm.xmeta.pm.query.sql.SqlUpdateByRid;
import com.ibm.xmeta.pm.query.sql.graph.BatchedSqlParameter;
import com.ibm.xmeta.pm.query.sql.graph.SqlAndCondition;
import com.ibm.xmeta.pm.query.sql.graph.SqlCondition;
import com.ibm.xmeta.pm.query.sql.graph.SqlDelete;
import com.ibm.xmeta.pm.query.sql.graph.SqlExpression;
import com.ibm.xmeta.pm.query.sql.graph.SqlInsert;
import com.ibm.xmeta.pm.query.sql.graph.SqlPathExpression;
import com.ibm.xmeta.pm.query.sql.graph.SqlSimpleComparison;
import com.ibm.xmeta.pm.query.sql.graph.SqlValuesClause;
import com.ibm.xmeta.pm.query.sql.graph.TableName;
import com.ibm.xmeta.util.id.IRIDResolver;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

/**
 * This class will transform UpdateByRid statements to SQL graph statements.
 *
 */
public class UpdateByRidSqlTranslator {
	private final static Logger logger_ = Logger.getLogger(UpdateByRidSqlTranslator.class.getName());

	/**
	 * Provides all translation contexts to the underlying translators
	 *
	 */
	public static class TranslationContext {
		private final InternalUpdateByRidRequestEntry requestEntry_;
		private final ISessionInfo sessionInfo_;
		private final EClass eClass_;
		private final IClassInfo classInfo_;
		/**
		 * Apart from the parameter counter, this is the only mutable state. It stays null until
		 * setLockIdPath is called.
		 */
		private SqlPathExpression lockIdPath_;
		private final Date modificationTimestamp_;
		private final UpdateByRidContext ubrContext_;
		private final IEPackageFetcher packageLookup_;
		private final IRIDResolver ridResolver_;
		/**
		 * Starts at 1 to match JDBC's one-based parameter indexes. Each context has its own
		 * counter, so numbering restarts for every translated entry.
		 */
		private int currentParameterNumber_ = 1;

		public TranslationContext(InternalUpdateByRidRequestEntry entry, UpdateByRidContext ubrContext, ISessionInfo sessionInfo, EClass eClass, IClassInfo classInfo,
				Date date, IEPackageFetcher packageLookup, IRIDResolver ridResolver) {
			this.requestEntry_ = entry;
			this.sessionInfo_ = sessionInfo;
			this.eClass_ = eClass;
			this.classInfo_ = classInfo;
			this.modificationTimestamp_ = date;
			this.ubrContext_ = ubrContext;
			this.packageLookup_ = packageLookup;
			this.ridResolver_ = ridResolver;
		}

		public IEPackageFetcher getPackageLookup() {
			return this.packageLookup_;
		}

		public IRIDResolver getRIDResolver() {
			return this.ridResolver_;
		}

		public SqlPathExpression getLockIdPath() {
			return this.lockIdPath_;
		}

		public void setLockIdPath(SqlPathExpression lockIdPath) {
			this.lockIdPath_ = lockIdPath;
		}

		public InternalUpdateByRidRequestEntry getRequest() {
			return this.requestEntry_;
		}

		public ISessionInfo getSessionInfo() {
			return this.sessionInfo_;
		}

		public EClass getEClass() {
			return this.eClass_;
		}

		public IClassInfo getClassInfo() {
			return this.classInfo_;
		}

		public Date getTimestamp() {
			return this.modificationTimestamp_;
		}

		public UpdateByRidContext getUpdateByRidContext() {
			return this.ubrContext_;
		}

		/**
		 * Post-increment returns the current number and then advances it: the first call gives 1,
		 * the second 2, and so on. Calls for one statement must therefore happen in the order its
		 * parameters appear.
		 */
		public int getNextParameterNumber() {
			return this.currentParameterNumber_++;
		}
	}

	/**
	 * Batch size handed to every UpdateStatementTranslator. It is not final because the
	 * constructor may assign it in either of two branches.
	 */
	private int dbmsBatchSize_;
	private final IEPackageFetcher packageLookup_;
	private final IRIDResolver ridResolver_;
	private final IORMapping orMapping_;

	public UpdateByRidSqlTranslator(IORMapping orMapping, IEPackageFetcher packageLookup, IRIDResolver ridResolver) {
		try {
			this.dbmsBatchSize_ = RepositoryConfiguration.getInstance().getUpdateByRidQueryBatchSize();
		} catch (RepositoryConfigurationException e) {
			// Used when the repository configuration cannot be read, so construction never fails
			// on configuration.
			this.dbmsBatchSize_ = 200;
		}
		this.packageLookup_ = packageLookup;
		this.ridResolver_ = ridResolver;
		this.orMapping_ = orMapping;
	}

	/**
	 * Creates the SQL statements that support the specified UpdateByRid request entry - but does not execute them
	 * @param ubrContext context for this update operation
	 * @param entry request entry
	 * @return List of UPDATE statements that cover this <code>entry</code>
	 * @throws PersistenceException
	 * @throws InvalidAttributeValueException
	 * @throws InvalidUsageException
	 */
	public List<SqlUpdateByRid> translateUpdateRequest(UpdateByRidContext ubrContext, InternalUpdateByRidRequestEntry entry)
	throws PersistenceException, InvalidAttributeValueException, InvalidUsageException {

		// If the EClass cannot be resolved, this throws a PersistenceException that wraps an
		// InvalidParameterException.
		TranslationContext translationContext = this.createTranslationContext(ubrContext, entry);

		// A new translator is built for each request, so no translator state carries over between
		// entries.
		UpdateStatementTranslator updateTranslator = new UpdateStatementTranslator(this.dbmsBatchSize_);
		List<SqlUpdateByRid> updates = updateTranslator.translate(translationContext);
		return updates;
	}

	/**
	 * Creates the SQL INSERT statement for the EClass of the specified INSERT request entry - but does not execute it.
	 * A statement already created for that EClass in the context is reused.
	 * @param ubrContext
	 * @param entry
	 * @return
	 * @throws PersistenceException
	 * @throws InvalidAttributeValueException
	 * @throws InvalidUsageException
	 */
	public SqlInsert translateInsert(UpdateByRidContext ubrContext, InternalUpdateByRidRequestEntry entry)
	throws PersistenceException, InvalidAttributeValueException, InvalidUsageException {

		// Checked before any lookup, so a non-INSERT entry fails without touching the package
		// registry or the cache.
		if (entry.getEntryType() != InternalUpdateByRidRequestEntry.EntryType.INSERT) {
			throw new InvalidParameterException("entry must be an INSERT type");
		}
		SqlInsert sqlInsert = null;
		// This is null when the package or classifier lookup fails; the entry is then rejected.
		EClass eClass = this.getEClassFromRequestEntry(entry);
		if (eClass == null) {
			throw new InvalidParameterException("Error looking up " + entry.getNsUri() + "#" + entry.getEClassName());
		}
		// The cache is keyed by EClass, so every later INSERT entry of the same class in this
		// context gets the statement built for the first one.
		sqlInsert = ubrContext.getSqlInsert(eClass);
		if (sqlInsert == null) {
			TranslationContext translationContext = this.createTranslationContext(ubrContext, entry, eClass);

			InsertStatementTranslator insertTranslator = new InsertStatementTranslator();
			sqlInsert = insertTranslator.translate(translationContext);
			// Stored only after a successful translation, so a failed translation leaves no cache
			// entry behind.
			ubrContext.addSqlInsert(eClass, sqlInsert);
		}
		return sqlInsert;
	}

	/**
	 * Create SQL to insert list of intermediate table records represented by input itdTableUpdate
	 * @param itdTableUpdate table inserts to process
	 * @return the insert statement, or null if there are no rows to insert
	 * @throws DataAccessException
	 * @throws PersistenceException
	 */
	public SqlInsert translateIntermediateTableInserts(IntermediateTableModifications itdTableUpdate)
	throws DataAccessException, PersistenceException {

		// The column order, source join key first and target join key second, must match the
		// parameter numbers 1 and 2 assigned below.
		TableName tableName = new TableName("", itdTableUpdate.getTableInfo());
		ArrayList<SqlPathExpression> columns = new ArrayList<SqlPathExpression>(2);
		columns.add(new SqlPathExpression(null, itdTableUpdate.getTableInfo().getSourceJoinKeyColumn()));
		columns.add(new SqlPathExpression(null, itdTableUpdate.getTableInfo().getTargetJoinKeyColumn()));
		List<String[]> rows = itdTableUpdate.getRowsToInsert();
		// The rows are checked here only for emptiness. They are not copied into the statement,
		// which holds two batched parameters rather than literal values.
		if (rows.size() == 0) {
			// nothing to insert
			return null;
		}

		SqlInsert result = null;
		List<SqlExpression> values = new ArrayList<SqlExpression>();

		//TODO: set the jdbcParameterized variable correctly
		BatchedSqlParameter sourceRidParameter = SqlParameterUtils.createSqlParameter("sourceRid", DataType.STRING.getJdbcType());
		values.add(sourceRidParameter);
		// These are fixed positions rather than values from a TranslationContext counter. Example:
		// for a row {s,t}, the source rid goes to parameter 1 and the target rid to parameter 2.
		sourceRidParameter.setJdbcParameterNumber(1);
		BatchedSqlParameter targetRidParameter = SqlParameterUtils.createSqlParameter("targetRid", DataType.STRING.getJdbcType());
		values.add(targetRidParameter);
		targetRidParameter.setJdbcParameterNumber(2);

		try {
			// The SqlInsert constructor can reject the graph with InvalidUsageException, which is
			// rethrown as PersistenceException.
			result = new SqlInsert(tableName, columns, new SqlValuesClause(values));
		} catch (InvalidUsageException e) {
			throw new PersistenceException("Could not create SQL Graph for intermediate table insert", e);
		}
		return result;
	}

	/**
	 * Create graph to remove intermediate table records associated with specified source RID
	 * @param itdTableUpdate table update to process
	 * @return
	 * @throws PersistenceException
	 * @throws InvalidAttributeValueException
	 */
	public SqlDelete translateIntermediateTableReferenceClear(IntermediateTableModifications itdTableUpdate)
	throws PersistenceException, InvalidAttributeValueException {

		try {
			TableName tableName = new TableName("", itdTableUpdate.getTableInfo());

			SqlPathExpression sourceRidCol = new SqlPathExpression(null, itdTableUpdate.getTableInfo().getSourceJoinKeyColumn());
			//TODO: set the jdbcParameterized variable correctly
			BatchedSqlParameter sourceRidParameter = SqlParameterUtils.createSqlParameter("sourceRid", DataType.STRING.getJdbcType());

			// Only the source rid is compared, so the DELETE removes every row for that source,
			// clearing the whole reference list at once.
			SqlSimpleComparison sourceRidComparison = new SqlSimpleComparison(SqlSimpleComparison.EQUAL, sourceRidCol, sourceRidParameter);
			SqlDelete allReferencedObjectDelete = new SqlDelete(tableName, sourceRidComparison);
			return allReferencedObjectDelete;
		} catch (InvalidUsageException e) {
			throw new PersistenceException("Could not create delete SQL graph for intermediate table delete", e);

		}
	}

	/**
	 * Create graph to delete specified rows from intermediate table
	 * @param itdTableUpdate table update to process
	 * @return
	 * @throws PersistenceException
	 * @throws InvalidAttributeValueException
	 */
	public SqlDelete translateIntermediateTableReferenceDelete(IntermediateTableModifications itdTableUpdate)
	throws PersistenceException, InvalidAttributeValueException {
		try {
			TableName tableName = new TableName("", itdTableUpdate.getTableInfo());

			SqlPathExpression sourceRidCol = new SqlPathExpression(null, itdTableUpdate.getTableInfo().getSourceJoinKeyColumn());
			SqlPathExpression targetRidCol = new SqlPathExpression(null, itdTableUpdate.getTableInfo().getTargetJoinKeyColumn());
			//TODO: set the jdbcParameterized variable correctly
			BatchedSqlParameter sourceRidParameter = SqlParameterUtils.createSqlParameter("sourceRid", DataType.STRING.getJdbcType());
			BatchedSqlParameter targetRidParameter = SqlParameterUtils.createSqlParameter("targetRid", DataType.STRING.getJdbcType());

			SqlSimpleComparison sourceRidComparison = new SqlSimpleComparison(SqlSimpleComparison.EQUAL, sourceRidCol, sourceRidParameter);
			SqlSimpleComparison targetRidComparison = new SqlSimpleComparison(SqlSimpleComparison.EQUAL, targetRidCol, targetRidParameter);
			// Both columns must match, so the DELETE removes only the one source/target pair and
			// leaves the source's other references in place.
			SqlCondition whereClause = new SqlAndCondition(sourceRidComparison, targetRidComparison);
			SqlDelete specificRowDelete = new SqlDelete(tableName, whereClause);
			return specificRowDelete;
		} catch (InvalidUsageException e) {
			throw new PersistenceException("Could not create delete SQL graph for intermediate table delete", e);
		}
	}

	private TranslationContext createTranslationContext(UpdateByRidContext ubrContext, InternalUpdateByRidRequestEntry entry) throws PersistenceException {
		// get eClass from NsUri and eClassName coming from requestEntry
		EClass eClass = this.getEClassFromRequestEntry(entry);
		// This overload reports the lookup failure as a PersistenceException, while
		// translateInsert throws the InvalidParameterException directly.
		if (eClass == null) {
			String message = "Error looking up " + entry.getNsUri() + "#" + entry.getEClassName();
			throw new PersistenceException(message, new InvalidParameterException(message));
		}
		return this.createTranslationContext(ubrContext, entry, eClass);
	}

	private TranslationContext createTranslationContext(UpdateByRidContext ubrContext, InternalUpdateByRidRequestEntry entry, EClass eClass) throws PersistenceException {
		ISessionInfo sessionInfo = ubrContext.getCurrentSession();
		Date timestamp = ubrContext.getTimestamp();

		// The class info is looked up again from the entry's name and namespace URI, not from the
		// EClass already resolved.
		IClassInfo classInfo = this.getORClassInfo(entry);
		TranslationContext translationContext = new TranslationContext(entry, ubrContext, sessionInfo, eClass, classInfo, timestamp, this.packageLookup_, this.ridResolver_);
		return translationContext;
	}

	private EClass getEClassFromRequestEntry(InternalUpdateByRidRequestEntry entry) {
		EClass eClass = null;
		try {
			EPackage ePackage = this.packageLookup_.getRegisteredModel(entry.getNsUri());
			// If the classifier is missing, null is cast and returned without logging. If the
			// classifier is not an EClass, the ClassCastException is caught below.
			eClass = (EClass) ePackage.getEClassifier(entry.getEClassName());
		} catch (Exception e) {
			// Any failure, including a missing package, is logged and turned into a null return,
			// which callers treat as a bad entry.
			UpdateByRidSqlTranslator.logger_.log(Level.SEVERE, "Error looking up " + entry.getNsUri() + "#" + entry.getEClassName(), e);
		}
		return eClass;
	}

	private IClassInfo getORClassInfo(InternalUpdateByRidRequestEntry entry) throws PersistenceException{
		try {
			// An ORMappingException is wrapped so that both creation paths fail with
			// PersistenceException alone.
			return this.orMapping_.getClassInfoByName(entry.getEClassName(), entry.getNsUri());
		} catch (ORMappingException e) {
			throw new PersistenceException(e);
		}
	}

}
