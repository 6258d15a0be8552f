package com.ibm.xmeta.pm.load;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.emf.util.BaseAttributes;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.persistence.ExistenceChecker;
import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.pm.conversion.RefConverter;
import com.ibm.xmeta.pm.conversion.ValueConverter;
import com.ibm.xmeta.pm.conversion.ValuesUtil;
import com.ibm.xmeta.pm.load.impl.OrmUtil;
import com.ibm.xmeta.pm.load.impl.SharedStringsPool;
import com.ibm.xmeta.pm.orm.impl.JavaNameGenerator;
import com.ibm.xmeta.pm.orm.impl.db.DbTableName;
import com.ibm.xmeta.pm.orm.mapping.IClassInfo;
import com.ibm.xmeta.pm.orm.mapping.IFeatureInfo;
import com.ibm.xmeta.pm.orm.mapping.IIntermediateTableInfo;
import com.ibm.xmeta.pm.orm.mapping.IORMapping;
import com.ibm.xmeta.pm.orm.mapping.IReferenceInfo;
import com.ibm.xmeta.pm.orm.mapping.ORMappingException;
import com.ibm.xmeta.pm.platform.IForUpdateHandler;
import com.ibm.xmeta.util.serialization.impl.SharedDatesPool;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Utility class used to help map XMeta Repository standard attribute/reference/rid feature values
 * from query results: a result set row represents the "inline" values for an eClass, multiple rows
 * represent intermediate table results.
 */
public class ClassSqlGenerator<TokenType>
{
	private static final Logger logger_ = Logger.getLogger(ClassSqlGenerator.class.getName());

    // Constructor arguments
	private final EClass eclass_;
	private final IORMapping orMapping_;
	private final IForUpdateHandler forUpdateHandler_;

	// Attributes and references on the eClass
	private EAttribute ridAttribute_;
	/**
	 * Kept apart from attributeColumns_ because the RID is always selected first and also ends the
	 * where clause.
	 */
	private String ridColumn_;
	private final EAttribute[] eclassAttributes_;
	private final String[] attributeColumns_;
	private final SharedStringsPool stringsPool_;
	private final EReference[] eclassInlineReferences_;
	private final String[] inlineReferenceColumns_;
	private final EReference[] eclassIntermedReferences_;
	/**
	 * intermedReferenceColumns_[i] describes eclassIntermedReferences_[i]; both follow the sorted
	 * order.
	 */
	private final IReferenceInfo[] intermedReferenceColumns_;
	
	// Attribute converters
	private final ValueConverter[] attributeConverters_;

	// Ordered intermediate table references and their order columns
	private final EReference[] eclassOrderedReferences_;
	/**
	 * orderColumns_[i] holds the order column for eclassOrderedReferences_[i].
	 */
	private final String[] orderColumns_;
	

	/**
	 * Main constructor for this class. EClass must be a top-level ORMapping class.
	 * @param eclass
	 * @param orMapping
	 * @param forUpdateHandler
	 * @param featureInclusion
	 * @param stringsPool
	 * @param datesPool 
	 * @throws PersistenceException
	 */
	public ClassSqlGenerator(EClass eclass, IORMapping orMapping, 
			IForUpdateHandler forUpdateHandler, IFeatureInclusionStrategy featureInclusion,
			SharedStringsPool stringsPool, SharedDatesPool datesPool) throws PersistenceException
	{
		eclass_ = eclass;
		orMapping_ = orMapping;
		forUpdateHandler_ = forUpdateHandler;
		stringsPool_ = stringsPool;
		
		IClassInfo classInfo = OrmUtil.getClassInfo(orMapping_, eclass);
		
		List<EStructuralFeature> allFeats = eclass.getEAllStructuralFeatures();
		List<EAttribute> attrs = new ArrayList<EAttribute>(allFeats.size());
		List<EReference> inlineRefs = new ArrayList<EReference>();
		List<EReference> allIntermediateTableRefs = new ArrayList<EReference>();
		List<EReference> orderedIntermediateTableRefs = new ArrayList<EReference>();
		for (EStructuralFeature feat : allFeats)
		{
			if (feat instanceof EAttribute)
			{
				EAttribute attr = (EAttribute)feat;
				if (BaseAttributes.REPOSITORY_ID.equals(attr.getName()))
				{
					// The RID is taken whatever the inclusion strategy says and never joins attrs,
					// so it is selected once, in column 1.
					ridAttribute_ = attr;
					ridColumn_ = classInfo.getFeatureInfo(attr.getName()).getColumnName();
				}
				else if (!attr.isTransient() && !attr.isDerived() && attr.isChangeable() &&
						(featureInclusion == null || featureInclusion.includeFeature(attr)))
				{
	                // Only persisted, changeable attributes are loaded; a null strategy includes
	                // every one of them.
	                attrs.add(attr);
				}
			}
			else
			{
			    // A null strategy includes every reference; an excluded one gets no column and no
			    // intermediate query.
			    if (featureInclusion != null && !featureInclusion.includeFeature(feat))
			    {
			        continue;
			    }
				EReference ref = (EReference)feat;
				if (EObjectUtils.isIntermediateTable(ref))
				{
					// Ordered many-valued intermediate references go in both lists; the ordered
					// list adds an order column to the inline query.
					if (ref.isOrdered() && ref.isMany())
					{
					    orderedIntermediateTableRefs.add(ref);						
					}
					allIntermediateTableRefs.add(ref);
				}
				else
				{
					inlineRefs.add(ref);
				}
			}
		}

		// Both queries and the row parser are keyed on the RID, so a class without one cannot be
		// loaded.
		if (ridAttribute_ == null)
		{
			throw new PersistenceException("RID attribute not found on " + eclass);
		}

		// Must run before the arrays below are built: intermedReferenceColumns_ and the SQL array
		// from getIntermediateTableSql are indexed in this sorted order.
		sortIntermediateReferencesForProcessing(allIntermediateTableRefs);
		
		eclassAttributes_ = attrs.toArray(new EAttribute[attrs.size()]);	
		eclassInlineReferences_ = inlineRefs.toArray(new EReference[inlineRefs.size()]);
		eclassIntermedReferences_ = allIntermediateTableRefs.toArray(new EReference[allIntermediateTableRefs.size()]);
        eclassOrderedReferences_ = orderedIntermediateTableRefs.toArray(new EReference[orderedIntermediateTableRefs.size()]);
		
		// Initialize converters for all features
		// The RID is at index 0 in the array, other attributes start from index 1.
		int totInlineColumns = eclassAttributes_.length + 1;          // All attributes + RID
		// Index 0 holds the RID converter, so attribute i uses converter i + 1; with 3 attributes
		// the array has 4 entries.
		attributeConverters_ = new ValueConverter[totInlineColumns];
		
		// Create a ValueConverter for the RID.
		attributeConverters_[0] = ValuesUtil.getConverter(ridAttribute_, stringsPool, datesPool);
		
		attributeColumns_ = new String[eclassAttributes_.length];
		for (int i = 0; i < eclassAttributes_.length; i++) 
		{
			EAttribute attr = eclassAttributes_[i];
			IFeatureInfo info = classInfo.getFeatureInfo(attr.getName());
			attributeColumns_[i] = info.getColumnName();
			
			// Create a ValueConverter for the attribute
			attributeConverters_[i + 1] = ValuesUtil.getConverter(attr, stringsPool, datesPool);
		}
		
		inlineReferenceColumns_ = new String[eclassInlineReferences_.length];
		for (int i = 0; i < eclassInlineReferences_.length; i++) 
		{
			EReference ref = eclassInlineReferences_[i];
			IReferenceInfo info = classInfo.getReferenceInfo(ref.getName());
			inlineReferenceColumns_[i] = info.getColumnName();
			
			// No need to create a converter for reference features, value is always a String RID or a list of String RIDs.
		}
		
		orderColumns_ = new String[eclassOrderedReferences_.length];
		for (int i = 0; i < eclassOrderedReferences_.length; i++) 
        {
		    EReference reference = eclassOrderedReferences_[i];
            // Order columns are looked up as features under a name derived from the reference
            // name, not as references.
            IFeatureInfo info = classInfo.getFeatureInfo(JavaNameGenerator.getOrderFieldName(reference.getName()));
            orderColumns_[i] = info.getColumnName();
        }
		
		intermedReferenceColumns_ = new IReferenceInfo[eclassIntermedReferences_.length];
		for (int i = 0; i < eclassIntermedReferences_.length; i++) 
		{
			EReference ref = eclassIntermedReferences_[i];
			IReferenceInfo info = classInfo.getReferenceInfo(ref.getName());
			intermedReferenceColumns_[i] = info;
		}
	}
	
	/**
	 * Returns the SQL that should be used for retrieving the inline distinct attribute and reference values
	 * for an eClass from the corresponding ORM class table that holds the XMeta data for that object. 
	 * The returned SQL ends with the RID column of the where clause.
	 * @return 
	 * @throws PersistenceException 
	 */
	public String getInlineSql() throws PersistenceException 
	{
		IClassInfo classInfo = OrmUtil.getClassInfo(orMapping_, eclass_);
		DbTableName tableName = classInfo.getTableName(); 

		// The select order must match what processInlineResultSetRow reads: RID, attributes,
		// inline references, order columns, then container_rid. With 2 attributes, 1 inline
		// reference and 1 ordered reference, container_rid is column 6.
		StringBuilder sb = new StringBuilder("select ");
		sb.append(ridColumn_);
		for (String colName : attributeColumns_)
		{
			sb.append(", ").append(colName);
		}
		for (String colName : inlineReferenceColumns_)
		{
			sb.append(", ").append(colName);
		}
		for (String colName : orderColumns_)
		{
			sb.append(", ").append(colName);
		}
		sb.append(", ").append("container_rid");
		
		sb.append(" from ");
		tableName.addToBuffer(sb);
		// A null handler means no table hint is added.
		if (forUpdateHandler_ != null)
		{
			forUpdateHandler_.appendTableHint(sb);
		}
		// No comparison is appended; the caller completes the condition on the RID column.
		sb.append(" where ").append(ridColumn_);

		String sql = sb.toString();
		
		if (logger_.isLoggable(Level.FINE)) {
			StringBuilder msg = new StringBuilder("Generated object table SQL query for EClass ");
			msg.append(XMetaUtils.getQualifiedName(eclass_));
			msg.append(": ").append(sql);
			logger_.fine(msg.toString());
		}

		return sql;
	}

	/**
	 * Processes a single ResultSet row that represents the "inline" attributes and references for the
	 * given eClass obtained from the corresponding ORM table that holds the XMeta data for the object.
	 * @param eclass
	 * @param rset
	 * @param refConverter
	 * @param currDepth
	 * @param adapter
	 * @param loadedObjs
	 * @throws SQLException
	 * @throws ServiceException 
	 * @throws DataAccessException 
	 * @throws PersistenceException 
	 * @throws InvalidUsageException 
	 */
	public void processInlineResultSetRow(EClass eclass, ResultSet rset, RefConverter<TokenType> refConverter, 
			int currDepth, ILoaderAdapter<TokenType> adapter, Map<String, TokenType> loadedObjs)
		throws SQLException, ServiceException, DataAccessException, PersistenceException, InvalidUsageException 
	{
		// Column 1 is the RID; the object is registered under it before any value is applied.
		String srcRid = stringsPool_.get(rset.getString(1));
		TokenType token = adapter.newInstance(eclass, srcRid);
		loadedObjs.put(srcRid, token);

		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("Processing object table query result row for " +
					XMetaUtils.getQualifiedName(eclass) + ":" + srcRid);
		}
		
		// The RID is in column 1; attribute values follow from column 2.
		// There may be none for an intermediate-table-only object.
		int jdbcColumn = 2;
		// i starts at 1 to line up with attributeConverters_, whose slot 0 holds the RID
		// converter; eclassAttributes_ is read at i - 1.
		for (int i = 1; i <= attributeColumns_.length; i++)
		{
			adapter.applyAttributeValues(token, rset, jdbcColumn, eclassAttributes_[i - 1], attributeConverters_[i]);
			jdbcColumn++;
		}

		// Let the adapter finalize attribute value loading
		adapter.finalizeAttributeValues(token);

		// All attribute values have been extracted from the result row. See if any
		// reference values were retrieved in the result row.
		for (int i = 0; i < eclassInlineReferences_.length; i++)
		{
			EReference ref = eclassInlineReferences_[i];
			List<String> targetRids = RefConverter.getTargetRids(rset, jdbcColumn, ref, stringsPool_);
			refConverter.convertValue(srcRid, ref, targetRids, currDepth);
			jdbcColumn++;
		}
		
		// If there are any order-column values, retrieve them and record them. They are implicitly
		// related to the ordered reference to which they correspond.
		for (int i = 0; i < eclassOrderedReferences_.length; i++)
		{
			EReference ref = eclassOrderedReferences_[i];
			refConverter.convertOrderColumnValue(srcRid, rset, jdbcColumn, ref);
			jdbcColumn++;
		}
		
		// After the order columns, jdbcColumn points at container_rid, the last selected column.
		refConverter.convertContainerValue(srcRid, rset, jdbcColumn, currDepth);
	}
	
	public EReference getIntermediateSqlReference(int intermediateIdx) {
		
		// Returns null when there are no intermediate references; otherwise an out-of-range index
		// throws ArrayIndexOutOfBoundsException.
		if (eclassIntermedReferences_ == null || eclassIntermedReferences_.length == 0) {
			// There are no intermediate table references for the eClass.
			return null;
		}
		
		return eclassIntermedReferences_[intermediateIdx];
	}
	
	/**
	 * Returns the SQL to be used to retrieve intermediate table data values for the references belonging to an eClass from the
	 * database.
	 * Returns an array of SQLs, one per intermediate table reference, since different queries need to be run
	 * on different "ORM tables". Each SQL ends with the source column of the where clause.
	 *  
	 * @return
	 * @throws ORMappingException
	 */
	public String[] getIntermediateTableSql() throws ORMappingException 
	{
		// Returns null, not an empty array, when the class has no intermediate references.
		if (eclassIntermedReferences_ == null || eclassIntermedReferences_.length == 0) {
			// There are no intermediate table references for the eClass.
			return null;
		}
		
		String[] resultSql = new String[eclassIntermedReferences_.length];
		for (int i = 0; i < resultSql.length; i++) 
		{
			IIntermediateTableInfo iti = intermedReferenceColumns_[i].getIntermediateTableInfo();

			String sourceCol = iti.getSourceJoinKeyColumn();
			String targetCol = iti.getTargetJoinKeyColumn();
			DbTableName tableName = iti.getTableName();
			
			StringBuilder sb = new StringBuilder("select ");
			sb.append(sourceCol).append(", ").append(targetCol);
			sb.append(" from ");
			tableName.addToBuffer(sb);
			if (forUpdateHandler_ != null)
			{
				forUpdateHandler_.appendTableHint(sb);
			}
			// The caller completes the condition on the source column.
			sb.append(" where ").append(sourceCol);
			
			String sql = sb.toString();
			resultSql[i] = sql;
		}
		
		return resultSql;
	}
	
	/**
	 * Processes zero or more ResultSet rows representing the key attribute values of the source and target
	 * of a reference that is stored in a separate intermediate table in the database.
	 * @param intermediateIdx
	 * @param rset
	 * @param refConverter
	 * @param currDepth
	 * @param weakRefHandler
	 * @throws SQLException
	 * @throws DataAccessException
	 * @throws InvalidUsageException
	 * @throws PersistenceException
	 * @throws ServiceException
	 * @throws ORMappingException 
	 */
	public void processIntermediateResultSet(int intermediateIdx, ResultSet rset, RefConverter<TokenType> refConverter, 
			int currDepth, WeakReferenceHandler<TokenType> weakRefHandler)
	        throws SQLException, DataAccessException, InvalidUsageException, PersistenceException, ServiceException, ORMappingException 
	{
		EReference ref = eclassIntermedReferences_[intermediateIdx];
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("Processing intermediate table result set for " + ValuesUtil.getQualifiedFeatureName(eclass_, ref));
		}

		// The result set consists of pairs of rids, a (source, target) pair per row. If the reference is 
		// multiplicity-one, then we may still encounter more than one target.
		// The ordering of the rows is not guaranteed at all, we collect targets for each source object and
		// apply them only after all the rows have been read.
		EReference cacheOppRef = ref.getEOpposite();
		// Opposite values are cached only for a single-valued opposite; a many-valued opposite
		// turns caching off.
		if (cacheOppRef != null && cacheOppRef.isMany()) {
			cacheOppRef = null;  // Don't do any caching.
		}
		Map<String, Collection<String>> ridsMap = new HashMap<String, Collection<String>>();
		// Initial set capacity: one target expected for a single-valued reference, 16 for a
		// many-valued one.
		int targetRidSetSize = ref.isMany() ? 16 : 1;
		while (rset.next()) 
		{
			String sourceRid = stringsPool_.get(rset.getString(1));
			String targetRid = stringsPool_.get(rset.getString(2));

			Collection<String> targets = ridsMap.get(sourceRid);
			if (targets == null) {
				targets = new HashSet<String>(targetRidSetSize);
			    ridsMap.put(sourceRid, targets);
			}
			// add returns false for a repeated (source, target) pair; the repeat is logged and
			// dropped whatever the multiplicity.
			if (!targets.add(targetRid)) {
				// We had a duplicate intermediate table entry
				IIntermediateTableInfo intermediateTableInfo = intermedReferenceColumns_[intermediateIdx].getIntermediateTableInfo();
				logger_.warning("Multiplicity-one reference " + 
						ValuesUtil.getQualifiedFeatureName(eclass_, ref) + 
						" has duplicate entries in the intermediate table " + intermediateTableInfo.getTableName() +
						" for source object " + sourceRid + " - target rid=" + targetRid);
				// Duplicate entry ignored.
			}
		}

		boolean isWeakReference = EObjectUtils.isWeakReference(ref);
		// Targets are applied only after every row has been read, because rows for one source may
		// arrive in any order.
		for (Map.Entry<String, Collection<String>> entry : ridsMap.entrySet())
		{
			String sourceRid = entry.getKey();
			Collection<String> targetRids = entry.getValue();
			if (isWeakReference) {
				// The handler filters weak-reference targets; a source left with none gets no
				// value applied.
				targetRids = weakRefHandler.checkTargets(ref, sourceRid, targetRids);
				if (targetRids.size() == 0) {
					// No targets left, continue on...
					continue;
				}
			}
			applyIntermediateTableResultToReference(sourceRid, ref, refConverter, targetRids, currDepth, cacheOppRef);
		}
	}

	/**
	 * Applies a set of intermediate table target RIDs to the source object as part of the reference loading.
	 * @param sourceRid
	 * @param ref
	 * @param refConverter
	 * @param targetRids
	 * @param currDepth
	 * @param cacheOppRef
	 * @throws ServiceException 
	 * @throws InvalidUsageException 
	 * @throws DataAccessException 
	 */
	private void applyIntermediateTableResultToReference(String sourceRid, EReference ref, 
			RefConverter<TokenType> refConverter, Collection<String> targetRids,
			int currDepth, EReference cacheOppRef)
	        throws DataAccessException, InvalidUsageException, ServiceException {
			
		// Ordered many-valued references go through reconciliation instead of convertValue.
		if (ref.isMany() && ref.isOrdered()) {
            refConverter.reconcileOrderedIntermedateTableReference(sourceRid, ref, targetRids, currDepth);
		} else {
		    // For other references the target order follows HashSet iteration, which is undefined;
		    // a single target uses a singleton list instead of a copy.
		    List<String> targetRidsList = 
		    		(targetRids.size() == 1) ? 
		    				Collections.singletonList(targetRids.iterator().next()) :
		    				new ArrayList<String>(targetRids);
		    refConverter.convertValue(sourceRid, ref, targetRidsList, currDepth);
		}

		// Cache the single-valued opposite reference of each target back to the source.
		if (cacheOppRef != null) {
			// Each target records the source as the single value of its opposite reference.
			for (String targetRid : targetRids) {
				refConverter.cacheObjectReferences(targetRid, cacheOppRef, Collections.singletonList(sourceRid));
			}
		}
	}
	
	public String getExistenceCheckSql(EClass eClass) throws PersistenceException {

		
		String sql = ExistenceChecker.getInitialSql(orMapping_, eClass, null);

		return sql;
	}
	
	/**
	 * Sorts all the intermediate table references such that all multi valued references occur first followed by single valued references.
	 * @param intermediateRefs
	 */
	private void sortIntermediateReferencesForProcessing(List<EReference> intermediateRefs)
	{
		// Sort intermediate table references such that multi-valued references are processed
		// before references of multiplicity-one.
		Collections.sort(intermediateRefs, new Comparator<EReference>() {
			@Override
			public int compare(EReference ref1, EReference ref2) {
				// Collections.sort is stable, so many-valued references come first and each group
				// keeps its feature order; 0 is returned within a group.
				if (ref1.isMany()) {
					if (ref2.isMany() == false)
						return -1;
				} else {  // MU case
					if (ref2.isMany())
						return 1;
				}
				return 0;
			}
		});
		
	}

	public String getIntermediateTableDeleteSql(EReference eReference, String sourceRid) throws ORMappingException
	{
		// Source-object-specific delete statement for the intermediate table; ends with the target column.

		int intermediateRefIndex = getIntermediateTableRefIndex(eReference);
		IIntermediateTableInfo iti = intermedReferenceColumns_[intermediateRefIndex].getIntermediateTableInfo();

		String sourceCol = iti.getSourceJoinKeyColumn();
		String targetCol = iti.getTargetJoinKeyColumn();
		DbTableName tableName = iti.getTableName();
		
		StringBuilder sb = new StringBuilder("delete ");
		sb.append(" from ");
		tableName.addToBuffer(sb);
		sb.append(" where ").append(sourceCol);
		// Escape quotes so the RID cannot break out of the string literal
		String quotedRid = (sourceRid == null) ? null : sourceRid.replace("'", "''");
		sb.append("='").append(quotedRid).append("' and ");
		sb.append(targetCol);
		
		String sql = sb.toString();
		
		return sql;
	}
	
	/**
	 * Matches by identity; returns -1 when the reference is not one of this class's intermediate
	 * references.
	 */
	public int getIntermediateTableRefIndex(EReference eReference) 
	{
		int index = -1;
		for (int i = 0; i < eclassIntermedReferences_.length; i++)
		{
			if (eclassIntermedReferences_[i] == eReference)
			{
				index = i;
				break;
			}
		}
		return index;
	}

}
