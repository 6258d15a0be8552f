package com.ibm.xmeta.pm.update;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.data.DataLengthConstraintViolationException;
import com.ibm.iis.xmeta.client.exception.data.InvalidAttributeValueException;
import com.ibm.iis.xmeta.client.exception.data.ObjectNotFoundException;
import com.ibm.iis.xmeta.client.exception.data.OptimisticLockException;
import com.ibm.iis.xmeta.client.exception.data.ReferencedObjectNotFoundException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.exception.usage.NotRegisteredException;
import com.ibm.iis.xmeta.client.exception.usage.RIDException;
import com.ibm.iis.xmeta.client.option.AttributeUpdate;
import com.ibm.iis.xmeta.client.option.IFeatureUpdate;
import com.ibm.iis.xmeta.util.IEPackageFetcher;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.crud.InternalUpdateByRidRequest;
import com.ibm.xmeta.crud.InternalUpdateByRidRequestEntry;
import com.ibm.xmeta.crud.InternalUpdateByRidResult;
import com.ibm.xmeta.emf.util.AnnotationUtils;
import com.ibm.xmeta.emf.util.BaseAttributes;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.locking.LockInfo;
import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.persistence.PersistentEObject;
import com.ibm.xmeta.persistence.concrete.ConcreteObjectTransformer;
import com.ibm.xmeta.pm.orm.impl.JavaNameGenerator;
import com.ibm.xmeta.pm.orm.impl.OrmModelRegistry;
import com.ibm.xmeta.pm.orm.mapping.IIntermediateTableInfo;
import com.ibm.xmeta.pm.query.sql.SqlUpdateByRid;
import com.ibm.xmeta.pm.query.sql.graph.SqlInsert;
import com.ibm.xmeta.pm.util.LockingRootRidFinder;
import com.ibm.xmeta.pm.util.PersistenceUtils;
import com.ibm.xmeta.pm.util.SessionLockUtil;
import com.ibm.xmeta.util.id.IRIDResolver;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcorePackage;

/**
 * Handles the domain-independent aspects of a bulk update operation. This controller class
 * relies on {@link UpdateByRidSqlTranslator} to translate {@link InternalUpdateByRidRequest},
 * which specifies the actual modifications, into a list of JDBC batch handlers. The bulk update
 * operation has the following general flow:
 *
 * <ol>
 *  <li>Pessimistically lock root(s) of the supplied objects</li>
 *  <li>For each request entry in {@link InternalUpdateByRidRequest}
 *    <ol>
 *      <li>Record the lock IDs supplied for the objects (lockID = 0 indicates an insert)</li>
 *      <li>Translate the request entry into a list of SQL results ({@link SqlUpdateByRid}
 *      using {@link UpdateByRidSqlTranslator}.
 *      <li>Set up JDBC parameter values for the request entry.
 *    </ol>
 *  <li>When the commit size is exceeded, execute the JDBC batches accumulated so far
 *  (see {@link BatchedSqlStatementHandler} for details on how batching is handled)
 *  (for an UPDATE, if any row does not match, check if it's due to another user's change
 *  via the optimistic lock id ({@link #handleRowCountError(List, List, Connection)};
 *  or non-existence of the object id)
 *  </ol>
 *
 */
public class UpdateByRidController implements BatchedSqlStatementHandler.IBatchHandlerCallbacks  {
	
	private static final Logger logger_ = Logger.getLogger(UpdateByRidController.class.getName());
	
	private UpdateByRidSqlTranslator sqlTranslator_;
	
	private final IEPackageFetcher packageLookup_;
	
	private Map<EReference, IntermediateTableModifications> itdTableModificationsMap_;
	
	private final UpdateByRidPersistenceWrapper persistenceWrapper_;
	
	private UpdateByRidContext context_;

	/**
	 * Constructor.
	 * @param persistenceWrapper
	 * @param packageLookup
	 * @throws PersistenceException
	 */
	public UpdateByRidController(UpdateByRidPersistenceWrapper persistenceWrapper, 
			IEPackageFetcher packageLookup) throws PersistenceException {
		persistenceWrapper_ =  persistenceWrapper;
		IRIDResolver resolver = OrmModelRegistry.getInstance().getRIDResolver();
		sqlTranslator_ = new UpdateByRidSqlTranslator(persistenceWrapper.getOrMapping(),
				packageLookup, resolver);
		packageLookup_ = packageLookup;
	}
	
	/**
	 * Based on an {@link InternalUpdateByRidRequest}, performs the specified bulk updates
	 * on the embedded rids. Returns a {@link InternalUpdateByRidResult} summary object. 
	 * @param context The bulk update context
	 * @param conn Active JDBC connection
	 * 
	 * @throws PersistenceException 
	 * @throws DataAccessException
	 * @throws InvalidUsageException
	 */
	public InternalUpdateByRidResult execute(UpdateByRidContext context, Connection conn)
			throws PersistenceException, DataAccessException, InvalidUsageException {
		
		// Kept in a field because the batch callbacks (beforeExecuteBatch, handleRowCountError)
		// receive no context, yet need the referenced rids and recorded lock IDs of this
		// operation.
		context_ = context;
		
		// Get all the rids for locking
		Collection<LockInfo> lockInfos = persistenceWrapper_.getLockInfos(context.getLockingRootRids(),conn);

		// Determine which locks require upgrading and which errors (e.g. object not found, locked
		// by other session) need to be thrown immediately (for compatibility with save()).
		//TODO: Performance improvement: collect root rids while iterating over request
		// entries in processRequestEntries
		
		Collection<LockInfo> locksNeedingUpgrade = SessionLockUtil.getLocksNeedingUpgrade(
				context.getCurrentSession(), lockInfos, "save",
				context.getSaveOptions().isReportAllSessionLocks(), persistenceWrapper_.getSessionInfoProvider());
		
		// If updateLockingRoot option is enabled, gather all the concerned rids which are
		// instances of EClasses decorated with the lockedByRoot annotation, so that we can
		// query and cache their lockingRoot rids. Note that this logic is only applicable to
		// to simple graphs.
		if (context.getSaveOptions().isUpdateLockingRoot()) {
			// The finder must be in the context before processRequestEntries, because
			// computeLockingRootRid reads it for every lockedByRoot entry.
			LockingRootRidFinder lockingRootFinder = createLockingRootFinder(context);
			context.setLockingRootFinder(lockingRootFinder);
		}

		// Upgrade the locks so the values being saved have the most up to date lock version
		for(LockInfo lockInfo:locksNeedingUpgrade) {
			// Upgrading happens before any row is written, so the stored values carry the
			// latest lock version.
			persistenceWrapper_.upgradeLock(lockInfo,
					context.getCurrentSession(), context.getLockingRootFinder(), conn);
		}

		// Process the request entry set.
		processRequestEntries(context.getRequest(), conn, context);
		
		// All data batches are flushed before locks are checked, and before
		// intermediate tables are touched. Flushing runs the referenced-object and row-count
		// callbacks, so their errors surface first.
		finishJdbcBatches(context, conn);
	
		// Check the pre-existing locks for errors (e.g. session ownership), since any locks created
		// during the current session will no longer have errors.
		SessionLockUtil.checkLocks(context.getCurrentSession(),
								   lockInfos,
								   "save",
								   false,
								   persistenceWrapper_.getSessionInfoProvider());

		// The 'updated' intermediate tables require deletion of all rows depended on by the
		// payload, which in turn requires that the whole payload gets accumulated before any
		// changes are made to the intermediate tables
		updateIntermediateTables(context, conn);
		
		// This is done last so that any speculative locking of null values will not occur if we
		// throw an exception.
		persistenceWrapper_.acquireSessionLocks(context, lockInfos, conn);

		return context.createResult();
	}
	
	/**
	 * Commits any incomplete JDBC batches and accumulates the total rows modified.
	 * @param context
	 * @param conn
	 * @throws PersistenceException
	 * @throws DataAccessException
	 * @throws InvalidUsageException
	 */
	private void finishJdbcBatches(UpdateByRidContext context, Connection conn)
			throws PersistenceException, DataAccessException, InvalidUsageException {
		
		Collection<BatchedSqlStatementHandler> allHandlers = context.getAllBatchHandlers();
		for (BatchedSqlStatementHandler handler : allHandlers) {
			// Closing runs any remaining parameter sets, and each handler's total adds to the
			// operation's row count.
			handler.close(conn);
			context.incrementRowCount(handler.getTotalRowCount());
		}
	}
	
	/**
	 * Processes the supplied request entry set.
	 * @param request
	 * @param conn
	 * @param context
	 * @throws InvalidUsageException
	 * @throws DataAccessException 
	 * @throws PersistenceException 
	 */
	private void processRequestEntries(InternalUpdateByRidRequest request, Connection conn,
			UpdateByRidContext context) throws PersistenceException, DataAccessException,
			InvalidUsageException {
		
		// Iterate over entries in request, translating each one into SQL.
		for (InternalUpdateByRidRequestEntry entry : request.getRequestEntries()) {

			if (logger_.isLoggable(Level.FINE)) {
				logger_.fine("InternalUpdateByRidRequestEntry: " + entry.getEntryType() + 
						" " + entry.getNsUri() + " " + entry.getEClassName() + " " + 
						entry.getRids() + " " + entry.getFeatureValueMap());
			}
			processRequestEntry(context, conn, entry);
		}
	}
	
	/**
	 * Gather all the concerned rids which are instances of EClasses decorated with
	 * the {@link AnnotationUtils#isLockedByRoot(EClass)} annotation, and create a finder
	 * object to cache their lockingRoot rids. This logic is only applicable to
     * simple graphs.
	 * @param context
	 * @return the cached finder of lockingRoot rids
	 */
	private LockingRootRidFinder createLockingRootFinder(UpdateByRidContext context)
			throws PersistenceException {
		
		// Now create a list of rids corresponding to EClasses that are LockedByRoot and gather their
		// lockingRoot rids.
		ArrayList<String> lockedByRootUpdateCandidates = new ArrayList<String>();
		for (String rid : context.getRids()) {
			EClass eClass = persistenceWrapper_.getEClassForRid(rid);
			if(AnnotationUtils.isLockedByRoot(eClass)) {
				lockedByRootUpdateCandidates.add(rid);
			}
		}
		
		LockingRootRidFinder lockingRootFinder =persistenceWrapper_.getLockingRootFinder(
						lockedByRootUpdateCandidates, context.getContainerRidCache());
		return lockingRootFinder;
	}
	
	/**
	 * Processes a single request entry for insert or update.
	 * @param context
	 * @param conn
	 * @param requestEntry
	 * @throws PersistenceException
	 * @throws DataAccessException
	 * @throws InvalidUsageException
	 */
	private void processRequestEntry(UpdateByRidContext context, Connection conn,
			InternalUpdateByRidRequestEntry requestEntry) throws PersistenceException,
			DataAccessException, InvalidUsageException {
		
		// Every entry needs at least one rid. Later steps read getRids().get(0) and slice the rid
		// list.
		if (requestEntry.getRids() == null || requestEntry.getRids().isEmpty()) {
			throw new InvalidParameterException("Request entry must specify non-null rid(s)");
		}
		
		// get the EClass for this request
		EClass eClass = getEClass(context, requestEntry);
		
		// validate and process all the feature updates
		processFeatureUpdates(context, requestEntry, eClass);
		
		// compute and add the updated lockingRoot for this request entry
		computeLockingRootRid(context, requestEntry, eClass);
		
		// translate the request entry into JDBC operation(s)
		if (requestEntry.getEntryType() == InternalUpdateByRidRequestEntry.EntryType.INSERT) {
			processInsertRequestEntry(context, conn, requestEntry, eClass);
		} else {
			processUpdateRequestEntry(context, conn, requestEntry, eClass);
		}
		
		addLockIDToContext(context, requestEntry);
	}
	
	private void addLockIDToContext(UpdateByRidContext context, InternalUpdateByRidRequestEntry requestEntry) {
		// Add to maps so a lock ID is available for each rid being updated. If more than 1 rid is
		// being updated, assume the request does not contain any locking modifications. The
		// restriction on updating lockedByRoot is already in effect, but if other such modifications
		// were introduced, we would have to separate out the locking vs data modification
		// portion of the entry.
		if(requestEntry.getRids().size()==1) {
			String rid = requestEntry.getRids().get(0);
			
			if(requestEntry.getEntryType() == InternalUpdateByRidRequestEntry.EntryType.INSERT) {
				// A lock ID of 0 marks an insert. handleObjectNotFoundError compares recorded IDs
				// against the stored optimistic lock ID.
				context.addLockId(rid, 0);
			} else {
				Integer lockId = requestEntry.getOptimisticLockId();
				if(lockId!=null) {
					context.addLockId(rid, lockId);
				}
			}
		}
	}

	/**
	 * Processes an update entry.
	 * @param context
	 * @param conn
	 * @param requestEntry
	 * @param eClass
	 * @throws PersistenceException
	 * @throws InvalidUsageException
	 * @throws DataAccessException
	 */
	private void processUpdateRequestEntry(UpdateByRidContext context, Connection conn,
			InternalUpdateByRidRequestEntry requestEntry, EClass eClass) throws PersistenceException,
			InvalidUsageException, DataAccessException {
		
		// Check whether batch handlers already exist for this request entry.
		List<BatchedSqlStatementHandler> sqlBatchHandlers = null;
		List<SqlUpdateByRid> sqlUpdateByRids = null;
		sqlBatchHandlers = context.getBatchHandlers(requestEntry);

		if (sqlBatchHandlers == null) {
			// No BatchedSqlStatementHandler for this request yet (so context doesn't
			// have a SQL statement) - create both the SQL statement and succeeding
			// BatchedSqlStatementHandler(S).
			sqlUpdateByRids = sqlTranslator_.translateUpdateRequest(context, requestEntry);
			sqlBatchHandlers = new ArrayList<BatchedSqlStatementHandler>(sqlUpdateByRids.size());
			for (int i = 0; i < sqlUpdateByRids.size(); ++i) {
				BatchedSqlStatementHandler updateStmtHandler =
					new BatchedSqlStatementHandler(conn, sqlUpdateByRids.get(i).getSqlUpdate());
				if(logger_.isLoggable(Level.FINE)) {
					logger_.fine("Translated UPDATE statement for EClass " +
							XMetaUtils.getQualifiedName(eClass) + ": " + updateStmtHandler.getSql());
				}
				updateStmtHandler.setCallbacks(this);
				sqlBatchHandlers.add(updateStmtHandler);
			}
			
			// Handlers and their statements are cached together under the entry. A later lookup
			// that hits this key skips translation and relies on both lists being parallel.
			context.addBatchHandlers(requestEntry, sqlBatchHandlers);
			context.addSqlUpdates(requestEntry, sqlUpdateByRids);
		}
		else {
			// The BatchedSqlStatementHandler(s) have already been created - get 
			// corresponding SQL statements.
			sqlUpdateByRids = context.getSqlUpdates(requestEntry);
		}
		
		// set the parameter values based on the rid list
		int startIndex = 0;
		// Selection criteria keys are used as parameter names as given, and every statement gets
		// all of them.
		Map<String, Object> selectionCriteria = requestEntry.getSelectionCriteria();
		for (int i = 0; i < sqlBatchHandlers.size(); ++i) {
			BatchedSqlStatementHandler sqlBatchHandler = sqlBatchHandlers.get(i);
			setJdbcParameterValues(context, requestEntry, sqlBatchHandler);
			int ridCount = sqlUpdateByRids.get(i).getRidCount();
			// Each translated statement covers a consecutive slice of the entry's rids, ridCount
			// long. For example, 5 rids split over statements with counts 3 and 2 gives slices
			// [0,3) and [3,5). The counts must not add up to more than the rid list size, or
			// subList throws.
			List<String> rids = requestEntry.getRids().subList(startIndex, startIndex + ridCount);
			startIndex += ridCount;
			// Rid parameters are named REPOSITORY_ID_0, REPOSITORY_ID_1, and so on. The index
			// restarts at 0 for each statement, matching the slice rather than the position in the
			// whole rid list.
			for (int r = 0; r < rids.size(); ++r) {
				sqlBatchHandler.setParameterUsingPersistentValue(
						BaseAttributes.REPOSITORY_ID + "_" + r, rids.get(r));
			}
			for (Map.Entry<String, Object> scEntry : selectionCriteria.entrySet()) {
				sqlBatchHandler.setParameterUsingPersistentValue(scEntry.getKey(), scEntry.getValue());
			}
			// The rid slice is handed over as the diagnostics for this parameter set.
			// handleRowCountError and handleBatchException later cast each diagnostics entry back
			// to List<String>, so it must stay a list of rids.
			sqlBatchHandler.finishParameterSet(rids.size(), rids, conn);
		}
	}

	/**
	 * Processes an insert entry.
	 * @param context
	 * @param conn
	 * @param requestEntry
	 * @param eClass
	 * @throws PersistenceException
	 * @throws InvalidUsageException
	 * @throws DataAccessException 
	 */
	private void processInsertRequestEntry(UpdateByRidContext context, Connection conn,
			InternalUpdateByRidRequestEntry requestEntry, EClass eClass) throws PersistenceException,
			InvalidUsageException, DataAccessException {
		
		BatchedSqlStatementHandler insertStmtHandler = null;
		// Insert handlers are keyed by EClass, so every insert entry of one class feeds the same
		// statement. That statement is translated from the first such entry. Update handlers are
		// keyed by request entry instead.
		List<BatchedSqlStatementHandler> batchHandlers = context.getBatchHandlers(eClass);
		if (batchHandlers == null) {
			SqlInsert sqlInsert = sqlTranslator_.translateInsert(context, requestEntry);
			insertStmtHandler = new BatchedSqlStatementHandler(conn, sqlInsert);
			if (logger_.isLoggable(Level.FINE)) {
				logger_.fine("Translated INSERT statement for EClass " +
						XMetaUtils.getQualifiedName(eClass) + ": " + insertStmtHandler.getSql());
			}
			insertStmtHandler.setCallbacks(this);
			context.addBatchHandlers(eClass, Collections.singletonList(insertStmtHandler));
		} else {
			// The insert key always maps to a singleton list; see the registration below.
			insertStmtHandler = batchHandlers.get(0);
		}
		// There is one parameter set per rid, and the rid alone serves as its diagnostics.
		for (String rid : requestEntry.getRids()) {
			insertStmtHandler.setParameterUsingPersistentValue(BaseAttributes.REPOSITORY_ID, rid);
			// This also sets the MODIFIED_* columns, so an inserted row gets both the created and
			// the modified user and timestamp.
			setJdbcParameterValues(context, requestEntry, insertStmtHandler);
			insertStmtHandler.setParameterUsingFeatureValue(BaseAttributes.CREATED_BY_USER,
					context.getCurrentSession().getUserId());
			insertStmtHandler.setParameterUsingFeatureValue(BaseAttributes.CREATED_TIMESTAMP, 
					context.getTimestamp());
			insertStmtHandler.finishParameterSet(1, Collections.singletonList(rid), conn);
		}
	}

    /**
     * Sets all attribute values in the request entry in the provided JDBC parameter set. 
     * @param context
     * @param requestEntry
     * @param batchHandler
     * @throws InvalidAttributeValueException
     * @throws PersistenceException 
     */
	private void setJdbcParameterValues(UpdateByRidContext context,
			InternalUpdateByRidRequestEntry requestEntry,
			BatchedSqlStatementHandler batchHandler)
			throws InvalidAttributeValueException, PersistenceException {
		
		for (Map.Entry<String, IFeatureUpdate> entry : requestEntry.getFeatureValueMap().entrySet()) {
			String featureName = entry.getKey();
			IFeatureUpdate featureUpdate = entry.getValue();
			
			// Skip intermediate table updates if no order column is needed
			if (featureUpdate.isIntermediateTableFeature()) {
				// Intermediate-table features are not columns of this table. Only their order
				// column, if the statement has one, is written here.
				featureName = JavaNameGenerator.getOrderFieldName(featureName);
				if (!batchHandler.hasParameter(featureName)) {
					continue;
				}
			}
			
			batchHandler.setParameterUsingFeatureValue(featureName, featureUpdate.getNewValue());
		}
		
		// Every parameter set in the operation shares the same context timestamp and session user.
		batchHandler.setParameterUsingFeatureValue(BaseAttributes.MODIFIED_TIMESTAMP, 
				context.getTimestamp());
		batchHandler.setParameterUsingFeatureValue(BaseAttributes.MODIFIED_BY_USER,
				context.getCurrentSession().getUserId());
	}
	
	/**
	 * if updateLockingRoot is true, retrievethe lockingRoot of an instance of
	 * an EClass that is decorated with the {@link AnnotationUtils#isLockedByRoot(EClass)}
	 * annotation. This logic is only applicable for simple graphs.
	 * @param context
	 * @param requestEntry
	 * @param eClass
	 */
	private void computeLockingRootRid(UpdateByRidContext context,
			InternalUpdateByRidRequestEntry requestEntry, EClass eClass) {
		
		if (context.getSaveOptions().isUpdateLockingRoot() &&
				AnnotationUtils.isLockedByRoot(eClass)) {
			for (String rid : requestEntry.getRids()) {
				String lockingRootRid  = context.getLockingRootFinder().getLockingRootRid(rid);
				
				// add lockingRoot addUpdate with the entry
				AttributeUpdate update = new AttributeUpdate(lockingRootRid);
				// The lockingRoot value goes straight into the entry's feature map, so
				// setJdbcParameterValues writes it like any other feature. It is added after
				// processFeatureUpdates, so this internal name never goes through feature
				// validation. It is added before translation, so the generated SQL includes it.
				requestEntry.getFeatureValueMap().put("_xmeta_lockingRoot", update);
				context.addLockingRootRid(rid, lockingRootRid);
			}
		}
	}
	
	/**
	 * Based on the EPackage, retrieve eClass and validate that its instances may be modified.
	 * @param context
	 * @param requestEntry
	 * @throws NotRegisteredException
	 * @throws PersistenceException
	 */
	private EClass getEClass(UpdateByRidContext context,
			InternalUpdateByRidRequestEntry requestEntry)  throws NotRegisteredException, PersistenceException {
		EPackage ePackage = null;
		try {
			// A lookup failure is logged and then reported as an unregistered package, like a null
			// result.
			ePackage = packageLookup_.getRegisteredModel(requestEntry.getNsUri());
		} catch (Exception e) {
			logger_.log(Level.SEVERE, "Error locating " + requestEntry.getNsUri(), e);
		}
		if (ePackage == null) {
			throw new NotRegisteredException(requestEntry.getNsUri());
		}
		
		String eClassName = requestEntry.getEClassName();
		EClass eClass = (EClass) ePackage.getEClassifier(eClassName);
		if (eClass == null) {
			throw new PersistenceException("EClass " + eClassName + " not found in EPackage " +
				requestEntry.getNsUri());
		}
		
		// Check update on a readonly model.
		if (OrmModelRegistry.getInstance().isModelReadOnly(ePackage.getNsURI())) {
			throw new PersistenceException("Modification of " + eClassName +
					" instances in read-only package " + requestEntry.getNsUri() +
					" is not allowed.");
		}
		
		// Check update on a system model.
		if (!context.getSaveOptions().isAllowSystemPackageAccess() &&
				OrmModelRegistry.getInstance().isModelSystem(ePackage.getNsURI())) {
			throw new PersistenceException("Modification of " + eClassName +
					" instances in system package " + requestEntry.getNsUri() +
					" is not allowed.");
		}
		
		return eClass;
	}

	/**
	 * validate and process all the feature updates change in state.
	 * @param context
	 * @param requestEntry
	 * @param eClass
	 * @throws PersistenceException
	 * @throws DataAccessException 
	 */
	private void processFeatureUpdates(UpdateByRidContext context,
			InternalUpdateByRidRequestEntry requestEntry,
			EClass eClass) throws PersistenceException, DataAccessException {

		for (Map.Entry<String, IFeatureUpdate> featureUpdate : requestEntry.getFeatureValueMap().entrySet()) {
			// Check feature existence.
			String featureName = featureUpdate.getKey();
			// containerRepositoryID_ is accepted without being a structural feature of the EClass,
			// and is not validated.
			if (featureName.equals("containerRepositoryID_")) {
				continue;
			}
			EStructuralFeature feature = eClass.getEStructuralFeature(featureName);
			if (feature == null) {
				throw new PersistenceException(featureName + " is not a feature on EClass "
						+ XMetaUtils.getQualifiedName(eClass));
			}
			
			if (feature instanceof EReference) {
				processReferenceUpdate(context, requestEntry, eClass,
						(EReference)feature, featureUpdate.getValue());
			} else {
				// Any feature that is not an EReference is taken to be an EAttribute.
				processAttributeUpdate(requestEntry, (EAttribute)feature, featureUpdate.getValue());
			}
		}
	}

	/**
	 * Process attribute updates.
	 * @param requestEntry
	 * @param eAttribute
	 * @param featureUpdate
	 * @throws PersistenceException
	 * @throws DataAccessException
	 */
	private void processAttributeUpdate(InternalUpdateByRidRequestEntry requestEntry,
			EAttribute eAttribute, IFeatureUpdate featureUpdate) throws PersistenceException,
			DataAccessException {
		// Only EString attributes have their length checked. The same holds for null values and
		// attributes without a length annotation (-1).
		if (eAttribute.getEType() != EcorePackage.eINSTANCE.getEString()) {
			// Not a string attribute, so nothing to do.
			return;
		}
		Object newValue = featureUpdate.getNewValue();
		if (newValue == null) {
			return;
		}
		
		// Is it a string-valued attribute with a length annotation?
		int len = AnnotationUtils.getLength(eAttribute);
		if (len == -1) {
			return;
		}
		
		// Ensure that the length of the string is less than equal to the annotated length.
		if (newValue instanceof String) {
			checkStringValueLength(requestEntry, eAttribute, (String)newValue, len);
		}
		else if (newValue instanceof Collection<?>) {
			// For multi-valued string attributes each element is checked, and any element that is
			// not a String is rejected.
			Iterator<?> it = ((Collection<?>) newValue).iterator();
			while (it.hasNext()) {
				Object next = it.next();
				if (next instanceof String) {
					checkStringValueLength(requestEntry, eAttribute, (String)next, len);
				}
				else {
					String msg = "Unexpected value " + next + " for string attribute " +
							XMetaUtils.getQualifiedName(eAttribute);
					logger_.severe(msg);
					throw new PersistenceException(msg);
				}
			}
		}
		else {
			String msg = "Unexpected value " + newValue + " for string attribute " +
					XMetaUtils.getQualifiedName(eAttribute);
			logger_.severe(msg);
			throw new PersistenceException(msg);
		}
	}
	
	/**
	 * Check length of attribute.
	 * @param requestEntry
	 * @param eAttribute
	 * @param newValue
	 * @param maximumLength
	 * @throws DataAccessException
	 */
	private void checkStringValueLength(InternalUpdateByRidRequestEntry requestEntry,
			EAttribute eAttribute, String newValue, int maximumLength) throws DataAccessException {
		int valueLength = newValue.length();
		if (valueLength > maximumLength) {
			String msg = "valueLength=" + valueLength + " for EAttribute=" +
				XMetaUtils.getQualifiedName(eAttribute) + " exceeds annotatedLength=" + maximumLength;
			logger_.severe(msg);
			
			String attrName = eAttribute.getName();
			// The exception reports the first rid of the entry, even when the entry covers several
			// rids.
			String rid = requestEntry.getRids().get(0);
			throw new DataLengthConstraintViolationException(rid, attrName, valueLength,
					maximumLength, newValue, null, null);
		}
	}
		
	/**
	 * Process EReference updates
	 * @param context
	 * @param requestEntry
	 * @param eClass
	 * @param eReference
	 * @param update
	 * @throws DataAccessException
	 * @throws PersistenceException 
	 */
	private void processReferenceUpdate(UpdateByRidContext context,
			InternalUpdateByRidRequestEntry requestEntry,
			EClass eClass, EReference eReference, IFeatureUpdate update)
			throws DataAccessException, PersistenceException {
		
		// Determine whether the reference is stored in an intermediate table, then validate the new values.
		boolean isIntermediateTableReferenceController;
		try {
			isIntermediateTableReferenceController = 
					ConcreteObjectTransformer.isIntermediateTableReferenceController(eReference);
		} catch (InvalidUsageException e) {
			throw new PersistenceException("Error getting descriptors for intermediate table reference " +
				eReference, e);
		}
		
		boolean checkExistenceOfReferencedObject = 
				PersistenceUtils.isCheckExistenceOfReferencedObject(eReference);
		
		List<Object> newReferenceValues = update.getValuesAdded();
		for (Object value : newReferenceValues) {
			// Added reference values must be rid strings; anything else is rejected.
			if (value instanceof String) {
				String targetRid = (String)value;
				EClass targetEClass = validateTargetRid(targetRid, eReference);
				if (checkExistenceOfReferencedObject) {
					addExistenceCheckForReferencedRid(context, targetEClass, targetRid);
				}
			}
			else {
				handleInvalidReferenceData(requestEntry, eClass, eReference, value);
			}
		}

		// Record the intermediate table modifications if reference is an intermediate table controller.
		if (isIntermediateTableReferenceController) {
			addIntermediateTableModifications(requestEntry, eReference, update);
		}
	}
	
	/**
	 * Check if the supplied target rid is a valid reference for the specified EReference.
	 * @param targetRid 
	 * @param eReference
	 * @return EClass matching the rid.
	 * @throws PersistenceException. Thrown when the target rid is not a valid reference
	 * for the specified eReference.
	 */
	private EClass validateTargetRid(String targetRid, EReference eReference)
			throws PersistenceException {
		
		EClass targetEclassOfRef = EObjectUtils.getType(eReference);
		EClass targetRidEclass = null;
		try {
			targetRidEclass = OrmModelRegistry.getInstance().getRIDResolver()
					.getEClassFromRid(targetRid);
			
			// Verify that target rid matches.
			if (!EObjectUtils.eClassesEqual(targetRidEclass, targetEclassOfRef) &&
					!targetEclassOfRef.isSuperTypeOf(targetRidEclass)) {
				
				throw new PersistenceException(targetRid + 
					" is not an instance of class " + XMetaUtils.getQualifiedName(targetEclassOfRef) +
					". It is an instance of " + XMetaUtils.getQualifiedName(targetRidEclass) + ".");
			}
			return targetRidEclass;
		}
		catch (RIDException e) {
			// Object not found (IID didn't map to an eclass).
			if (logger_.isLoggable(Level.FINE)) {
				logger_.log(Level.FINE, "Error validating target " + targetRid +
						" for " + eReference, e);
			}
			// A rid that does not resolve to an EClass ends as a PersistenceException with no
			// message. The cause is only logged, and only at FINE.
			throw new PersistenceException();
		}
	}
	
	/**
	 * Adds or updates the modifications to be made to the intermediate tables corresponding
	 * to the change in state of the feature update.
	 * @param requestEntry
	 * @param eReference
	 * @param featureUpdate
	 * @throws PersistenceException
	 */
	private void addIntermediateTableModifications(InternalUpdateByRidRequestEntry requestEntry,
			EReference eReference, IFeatureUpdate featureUpdate) throws PersistenceException {
		
		IntermediateTableModifications itdTableMods = getIntermediateTableMods(eReference);
		// Clears, inserts and deletes are only recorded here. They are applied in
		// updateIntermediateTables, after all entries are processed.
		if (featureUpdate.isClearRequired()) {
			for (String sourceRid : requestEntry.getRids()) {
				itdTableMods.addReferenceClear(sourceRid);
			}
		}
		
		// add new values to the intermediate table
		for (Object newValue : featureUpdate.getValuesAdded()) {
			for (String sourceRid : requestEntry.getRids()) {
				// Every added target is paired with every source rid. For example, 2 source rids
				// and 3 added targets give 6 insert rows.
				itdTableMods.addInsert(sourceRid, (String) newValue);
			}
		}
			
		// remove values from the intermediate table	
		for (Object removedRid : featureUpdate.getValuesRemoved()) {
			for (String sourceRid : requestEntry.getRids()) {
				itdTableMods.addReferenceDelete(sourceRid, (String)removedRid);
			}
		}
	}
	
	/**
	 * Returns a minimally initialized PersistenceObject for diagnostics in exception codes.
	 * @param eClass
	 * @param rid
	 * @return PersistentEObject
	 */
	private PersistentEObject getDiagnosticPObject(EClass eClass, String rid) {

		// The object carries only class name, package and rid, which is enough for exception
		// diagnostics.
		PersistentEObject diagnosticPObject = new PersistentEObject();
		diagnosticPObject.setClassName(eClass.getName());
		diagnosticPObject.setClassPackageNsUri(eClass.getEPackage().getNsURI());
		diagnosticPObject.setRepositoryID(rid);
		return diagnosticPObject;
	}
	
	/**
	 * Updates the intermediate tables referred to by the bulk update operation as sets of
	 * delete/insert operations.
	 * @param context
	 * @param conn
	 * @throws InvalidUsageException 
	 * @throws PersistenceException 
	 * @throws DataAccessException 
	 */
	private void updateIntermediateTables(UpdateByRidContext context, Connection conn)
			throws DataAccessException, PersistenceException, InvalidUsageException {
		// The map stays null when no intermediate-table reference was updated.
		if (itdTableModificationsMap_ == null) {
			return;
		}
		
		for (Map.Entry<EReference, IntermediateTableModifications> entry : itdTableModificationsMap_
				.entrySet()) {
			IntermediateTableModifications itdTableMods = entry.getValue();
			EReference eRef = entry.getKey();

			// Gather candidates for containerRid, which is only updated when reference is to a
			// navigate-only opposite reference.
			EReference oppRef = eRef.getEOpposite();
			if (oppRef != null && AnnotationUtils.isReferenceNavigateOnly(oppRef)) {
				List<String[]> rowsToDelete = itdTableMods.getRowsToDelete();
				List<String[]> rowsToInsert = itdTableMods.getRowsToInsert();
				Collection<String> modificationCandidates = new ArrayList<String>(rowsToDelete
						.size() + rowsToInsert.size());

				for (String[] rids : rowsToDelete) {
					// Delete rows may carry a null target, and only non-null targets become
					// candidates. Insert rows are added without a null check.
					if (rids[1] != null) {
						modificationCandidates.add(rids[1]);
					}
				}
				for (String[] rids : rowsToInsert) {
					modificationCandidates.add(rids[1]);
				}
				context.addModificationCandidateRids(modificationCandidates);
			}

			if (logger_.isLoggable(Level.FINE)) {
				logger_.fine("Updating intermediate table " + itdTableMods.getTableInfo().getTableName() +
						" for EReference " + XMetaUtils.getQualifiedName(eRef));
			}
			// Each EReference's table is handled separately, in HashMap iteration order.
			itdTableMods.applyModifications(sqlTranslator_, conn);
		}
	}

	/**
	 * Thrown when the value type for updating an EReference is not a rid.
	 * @param requestEntry
	 * @param eClass
	 * @param eReference
	 * @param newValue
	 * @throws PersistenceException
	 */
	private void handleInvalidReferenceData(InternalUpdateByRidRequestEntry requestEntry,
			EClass eClass, EReference eReference, Object newValue) throws PersistenceException {
		throw new PersistenceException("Invalid datatype " + newValue.getClass() + " for " +
				"updating EReference " + eReference.getName() + " on " + XMetaUtils.getQualifiedName(eClass) +
				" with rid(s) " + requestEntry.getRids());
	}
	
	/**
	 * Retrieves the IntermediateTableModifications corresponding to the EReference. If a map entry
	 * is not found, creates it from the intermediate table info of the reference.
	 * @param eReference
	 * @return IntermediateTableModifications
	 * @throws PersistenceException
	 */
	private IntermediateTableModifications getIntermediateTableMods(EReference eReference)
			throws PersistenceException {
		// If map is uninitialized, the first mapping entry has to be added.
		if (itdTableModificationsMap_ == null) {
			// The map is created lazily, on the first intermediate-table reference seen.
			itdTableModificationsMap_ = new HashMap<EReference, IntermediateTableModifications>();
		}
		IntermediateTableModifications itdTableOps = itdTableModificationsMap_.get(eReference);
		if (itdTableOps == null) {
			// Retrieve the table info from PersistenceWrapper subclass.
			IIntermediateTableInfo itdTableInfo = persistenceWrapper_.getIntermediateTableInfo(eReference);
			itdTableOps = new IntermediateTableModifications(itdTableInfo, 
					OrmModelRegistry.getInstance().getRIDResolver(), eReference);
			itdTableModificationsMap_.put(eReference, itdTableOps);
		}
		return itdTableOps;
	}
	
	private void addExistenceCheckForReferencedRid(UpdateByRidContext context,
			EClass targetEClass, String referencedRid) throws DataAccessException, PersistenceException {
		// A target that is itself one of the rids in this request is left out of the existence
		// check.
		if (context.getRids().contains(referencedRid)) {
			// If the target of a reference from a newly inserted object is another object in the
			// same insert request, no existence is needed.
			return;
		}
		context.addReferencedRid(targetEClass, referencedRid);
	}

	/**
	 * Checks that all referenced objects (from newly inserted objects) that are not in the
	 * request entry set exist in the repository.
	 */
	@Override
	public void beforeExecuteBatch(Connection conn)
			throws DataAccessException, PersistenceException {

		Map<EClass, Collection<String>> referencedRids = context_.getReferencedRids();
		if (referencedRids.isEmpty()) {
			return;
		}
		
		try {
			for (Map.Entry<EClass, Collection<String>> entry : referencedRids.entrySet()) {
				EClass eClass = entry.getKey();
				Collection<String> rids = entry.getValue();
				if (logger_.isLoggable(Level.FINE)) {
					logger_.fine("Checking existence of referenced objects - " +
							"EClass: " + XMetaUtils.getQualifiedName(eClass) + 
							" referenced rids: " + rids);
				}
				Collection<String> nonExistentRids =
						persistenceWrapper_.existsInRepository(rids, eClass, conn);
				
				// All missing rids are logged, but only the first one is reported in the
				// exception.
				if (nonExistentRids.size() > 0) {
					logger_.severe("Non-existent referenced object(s) - EClass" +
							XMetaUtils.getQualifiedName(eClass) + " rids: " +
							nonExistentRids);
					throw new ReferencedObjectNotFoundException(nonExistentRids.iterator().next(),
							eClass.getEPackage().getNsURI(), eClass.getName());
				}
			}
		}
		finally {
			// When BatchedSqlStatementHandler moves to the next batch, this callback may be
			// called again - so remove the rids that have been checked so far.
			context_.clearReferencedRids();
		}
	}
	
	/**
	 * Determines whether the failure was caused by an optimistic lock violation or a missing object.
	 * @param conn
	 * @param context
	 * @param rids 
	 * @param eClass
	 * @throws DataAccessException 
	 * @throws PersistenceException 
	 * @throws InvalidUsageException 
	 */
	private void handleObjectNotFoundError(Connection conn, UpdateByRidContext context,
			List<String> rids, EClass eClass) throws DataAccessException,
			PersistenceException, InvalidUsageException {

		// Execute XMQL query to check for existence and optimistic lock IDs
		String xmql = getFindExistingRidsXmql(rids, eClass);
		
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("In handleObjectNotFoundError: executing existence check query - rids: " +
					rids + " XMQL: " + xmql);
		}
		
		String nsUri = eClass.getEPackage().getNsURI();
		List<Object[]> result;
		try {
			result = persistenceWrapper_.executeQuery(conn, packageLookup_.getRegisteredModel(nsUri), xmql);
		} catch (ServiceException e) {
			throw new PersistenceException(e);
		}

		// Retrieve the Collection of existing rids from the query result.
		Set<String> existentRids = Collections.emptySet();
		// Row columns follow the select list in getFindExistingRidsXmql: rid, optimistic lock ID,
		// modified-by user. An empty result leaves the empty set in place, so every candidate is
		// then reported as not found.
		if (result.size() > 0) {
			existentRids = new HashSet<String>(result.size());
			for (Object[] row : result) {
				String rid = (String)row[0];
				
				// Check whether optimistic lock violation could be the cause of the query failure.
				Integer originalLockId = context.getLockId(rid);
				// Only rids with a recorded lock ID are compared. A mismatch is reported ahead of
				// any missing rid.
				if (originalLockId != null) {
					Integer storedLockID = (Integer) row[1];
					if (!storedLockID.equals(originalLockId)) {
						throw new OptimisticLockException(rid, nsUri, (String) row[2]);
					}
				}
				existentRids.add(rid);
			}
		}
		
		// Loop through all the original update candidates and check if each rid exists
		// in the collection.
		for (String updateCandidateRid : rids) {
			// The first candidate absent from the result raises ObjectNotFoundException.
			if (!existentRids.contains(updateCandidateRid)) {
				throw new ObjectNotFoundException(updateCandidateRid, nsUri);
			}
		}
	}
	
	/**
	 * Gets an XMQL query to check the existence (and optimistic lock ID) of the supplied rids.
	 * @param rids
	 * @param eClass
	 * @return the query.
	 */
	private String getFindExistingRidsXmql(List<String> rids, EClass eClass) {
		// Construct XMQL query.
		StringBuilder xmql = new StringBuilder("select x."); //$NON-NLS-1$
		xmql.append(BaseAttributes.REPOSITORY_ID).append(", x."); //$NON-NLS-1$
		xmql.append(BaseAttributes.OPTIMISTIC_LOCK_ID).append(", x."); //$NON-NLS-1$
		xmql.append(BaseAttributes.MODIFIED_BY_USER);
		xmql.append(" from x in ").append(eClass.getName()); //$NON-NLS-1$
		xmql.append(" where x.").append(BaseAttributes.REPOSITORY_ID); //$NON-NLS-1$
		// For example, a single rid gives "where x.<id> = 'a'", and two rids give "in ('a','b')".
		// The rids are inserted as quoted literals with no escaping.
		if (rids.size() == 1) {
			xmql.append(" = '").append(rids.get(0)).append('\''); //$NON-NLS-1$
		}
		else {
			// Use the 'in (rid, [rid...])' form only when necessary
			xmql.append(" in ("); //$NON-NLS-1$
			Iterator<String> it = rids.iterator();
			while (it.hasNext()) {
				String rid = it.next();
				xmql.append("'").append(rid).append("'");//$NON-NLS-1$
				if (it.hasNext()) {
					xmql.append(","); //$NON-NLS-1$
				}
			}
			xmql.append(")"); //$NON-NLS-1$
		}
		
		return xmql.toString();
	}
	
	/**
	 * Checks the reason for batch update failures on any of the referenced rids.
	 */
	@Override
	public void handleRowCountError(List<Object> diagnostics, List<Integer> failedBatches,
			Connection conn) throws DataAccessException, InvalidUsageException, PersistenceException {
		
		List<String> ridsNotFound = new ArrayList<String>(failedBatches.size());
		for (Integer failedRow : failedBatches) {
			// failedBatches holds indexes into diagnostics. Each entry found there is the rid list
			// passed to finishParameterSet for that parameter set.
			ridsNotFound.addAll((List<String>)diagnostics.get(failedRow));
		}

		// The EClass of the first failed rid is used for the whole existence query, so all failed
		// rids are treated as one class. At least one failed batch is expected here.
		EClass eClass = getEClass(ridsNotFound.get(0));
		logger_.severe(XMetaUtils.getQualifiedName(eClass) + 
				" instance(s) not found or updated by another user: " + ridsNotFound);

		handleObjectNotFoundError(conn, context_, ridsNotFound, eClass);
	}
	
	/**
	   * Handle batch update exceptions.
	   * @param bue
	   * @param diagnostics
	   * @param failedBatches
	   * @throws DataAccessException 
	   * @throws InvalidUsageException 
	   * @throws PersistenceException 
	   */
	public void handleBatchException(BatchUpdateException bue, List<Object> diagnostics,
			List<Integer> failedBatches) throws DataAccessException, InvalidUsageException,
			PersistenceException {
		
		// Identify all the rids in the failed batches.
		List<String> failedRids = new ArrayList<String>(failedBatches.size());
		for (Integer failedBatch : failedBatches) {
			failedRids.addAll((List<String>)diagnostics.get(failedBatch));
		}

		String rid = failedRids.get(0);
		EClass eClass = getEClass(rid);
	    logger_.severe("BatchUpdateException thrown when saving " + XMetaUtils.getQualifiedName(eClass) +
				" instance(s): " + failedRids);
		
	    PersistentEObject pObject = getDiagnosticPObject(eClass, rid);
	    // handleSqlException may throw a more specific exception. If it returns instead, the
	    // generic exception below is thrown.
	    PersistenceUtils.handleSqlException(bue, pObject, false);
		
	    // Throw this exception if PersistenceUtils.handleSqlException() can't translate
	    // the BatchUpdateException into a more specific service exception.
		throw new PersistenceException(bue);
	}

	private EClass getEClass(String rid) throws RIDException, PersistenceException {
		EClass eClass = OrmModelRegistry.getInstance().getRIDResolver().getEClassFromRid(rid);
		return eClass;
	}

}
