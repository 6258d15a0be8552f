package com.ibm.xmeta.pm.load.impl;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.data.OptimisticLockException;
import com.ibm.iis.xmeta.util.ForUpdate;
import com.ibm.iis.xmeta.util.ProxyStrategy;
import com.ibm.iis.xmeta.util.ProxyStrategyOptions;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.crud.InternalLoadObjectsByRidOptions;
import com.ibm.xmeta.emf.estore.IProxyStrategy;
import com.ibm.xmeta.emf.estore.ProxyStrategyMap;
import com.ibm.xmeta.emf.util.BaseAttributes;
import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.persistence.PersistencePerformanceLogger;
import com.ibm.xmeta.pm.conversion.ValueConverter;
import com.ibm.xmeta.pm.load.ILoaderOutputAdapter;
import com.ibm.xmeta.pm.util.EClassStats;
import com.ibm.xmeta.util.id.IRIDResolver;
import com.ibm.xmeta.util.serialization.EObjectSerialization;
import com.ibm.xmeta.util.serialization.exception.SerializationException;
import com.ibm.xmeta.util.serialization.impl.SectionBinaryContent;
import com.ibm.xmeta.util.serialization.impl.SerializerUtil;
import com.ibm.xmeta.util.serialization.impl.SerializerWriter;
import com.ibm.xmeta.util.serialization.impl.ser.SerializationContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;

/**
 * {@link ILoaderOutputAdapter} for serializing results to
 * {@link EObjectSerialization} object.
 * 
 */
public class SerializationOutputAdapter implements
		ILoaderOutputAdapter<Integer, EObjectSerialization> {

	/** Shared logger */
	private static final Logger logger_ =
			Logger.getLogger(SerializationOutputAdapter.class.getName());

	/** Shared performance logger */
	private static final PersistencePerformanceLogger performanceLogger_ =
			new PersistencePerformanceLogger();

	/** Lock ID attribute */
	private static final EAttribute LOCK_ID_ATTRIBUTE = BaseAttributes.getLockIdAttribute();

	/** Serialization context */
	private SerializationContext<String> context_;

	/** Serializer */
	private SerializerWriter<String> writer_;

	/** Buffer of serialized objects */
	private ByteArrayOutputStream objectsOStream_;

	/** Trailer block */
	private SectionBinaryContent trailerBlock_;

	/** Serialized EReferences */
	private SectionBinaryContent referencesBlock_;

	/** Used when constructing single object */

	/** Temporary buffer for attribute values */
	private ByteArrayOutputStream tempAttributesBuf_;

	/** RID of object being currently converted */
	private String currentObjectRid_;

	/** Index of object being currently converted */
	private Integer currentObjectIdx_;

	/** Current number of attribute values */
	private int currentObjectNumAttributes_;

	/** Type of object being currently converted */
	private EClass currentObjectType_;

	/**
	 * Collected reference values.
	 * <p>
	 * Elements of this map are lists (by source object index) of
	 * {@code Object[EReference, List<Integer>]} or, for the container,
	 * {@code Object[Integer, EReference]}.
	 */
	private Map<Integer, List<Object[]>> refValues_;

	/** Objects statistics */
	private EClassStats stats_ = new EClassStats();

	/** Caching loader options */
	private InternalLoadObjectsByRidOptions options_;

	/** RID resolver */
	private IRIDResolver ridResolver_;

	/**
	 * Create instance for collecting specified objects.
	 * 
	 * @param options
	 *            caching loader options
	 * @param ridResolver
	 *            RID to repository URI resolver
	 * @throws IOException 
	 */
	public SerializationOutputAdapter(
			InternalLoadObjectsByRidOptions options, IRIDResolver ridResolver)
					throws IOException {
		options_ = options;
		ridResolver_ = ridResolver;
		context_ = new SerializationContext<String>(false);
		writer_ = new SerializerWriter<String>(context_);
		// The stream starts with 4 reserved bytes; getLoadOutput overwrites them with the object
		// count, so nothing may be written ahead of them.
		objectsOStream_ = new ByteArrayOutputStream(256);
		// placeholder
		objectsOStream_.write(new byte[4]);
		tempAttributesBuf_ = new ByteArrayOutputStream(128);
		currentObjectIdx_ = null;
		currentObjectNumAttributes_ = 0;
		currentObjectType_ = null;
		refValues_ = new HashMap<Integer, List<Object[]>>();
	}

	/**
	 * Creates new instance of the object of specified {@code EClass} and
	 * RID.
	 * 
	 * @param eclass
	 *            type of instance to create
	 * @param rid
	 *            RID of the instance to create
	 * @return new object's index
	 */
	@Override
	public Integer newInstance(EClass eclass, String rid) {
		context_.addObject(rid, SerializerUtil.OBJ_TYPE_FULL_EOBJECT);
		stats_.addInflated(eclass);
		// The returned index is the context's index for rid and is also the key under which this
		// object's reference values are collected.
		int idx = context_.getObjectIndex(rid);
		Integer i = idx;
		// Starts the single object in progress; tempAttributesBuf_ is not cleared here, so each
		// newInstance must be followed by finalizeAttributeValues before the next.
		currentObjectIdx_ = i;
		currentObjectRid_ = rid;
		currentObjectNumAttributes_ = 0;
		currentObjectType_ = eclass;
		return i;
	}

	@Override
	public Integer newProxyInstance(EClass eclass, String rid, ForUpdate forUpdate, IProxyStrategy strategy)
			throws ServiceException {
		// A proxy has no attribute phase: its header goes straight to the objects stream and the
		// current-object state is left untouched.
		context_.addObject(rid, SerializerUtil.OBJ_TYPE_XMETA_PROXY);
		int idx = context_.getObjectIndex(rid);
		Integer i = idx;
		stats_.addProxy(eclass);
		ProxyStrategy proxyStrategy = null;
		ProxyStrategyOptions proxyOptions = null; 
		// A null strategy passes null strategy and options to the writer; a non-null strategy with
		// no enum mapping is rejected.
		if ( strategy != null ) {
			proxyStrategy = ProxyStrategyMap.getStrategyEnumElement(strategy);

			if ( proxyStrategy == null ) {
				throw new ServiceException( "Unrecognized proxy Object's resolution strategy '" + strategy +
						"' for " + rid );
			}
			proxyOptions = ProxyStrategyMap.getStrategyOptions(strategy);
		}
		try {
			writer_.writeProxyObjectHeader(eclass, rid, objectsOStream_, proxyStrategy, proxyOptions, forUpdate);
		} catch (SerializationException e) {
			throw new ServiceException("Error serializing " + eclass.getName() + " proxy " + rid, e); //$NON-NLS-1$
		} catch (IOException e) {
			throw new ServiceException("Error serializing " + eclass.getName() + " proxy " + rid, e); //$NON-NLS-1$
		}
		return i;
	}

	@Override
	public void applyAttributeValues(Integer srcObj, ResultSet rset, int colIdx,
			EAttribute attr, ValueConverter converter)
					throws DataAccessException, SQLException, ServiceException {
		// Only the object begun by the latest newInstance may receive values.
		if (currentObjectIdx_ == null || !currentObjectIdx_.equals(srcObj)) {
			throw new ServiceException(
					"Unexpected object index " + srcObj + //$NON-NLS-1$ this is only trace
					"; expecting " + currentObjectIdx_); //$NON-NLS-1$ this is only trace
		}
		// The RID attribute is neither written nor counted.
		if ( BaseAttributes.isRidAttribute(attr) ) {
			// handled explicitly elsewhere
			return;
		}
		try {
			if (attr.isMany()) {
				List<?> values = converter.getMultiValue(rset, colIdx, attr);
				// An empty list on an unsettable many-valued attribute is neither written nor
				// counted.
				if ( attr.isUnsettable() && values.size() == 0 ) {
					// set & empty -> treat as unset
					return;
				}
				// The count must match the values buffered, because finalizeAttributeValues writes
				// it just ahead of them.
				++currentObjectNumAttributes_;
				writer_.writeAttributeValue(attr, values, tempAttributesBuf_);
			} else {
				Object value =
						converter.getSingleValue(rset, colIdx, attr);
				// Null is skipped only for unsettable attributes; on other single-valued
				// attributes null is written.
				if (!attr.isUnsettable() || value != null) {	// skip "unset"-attributes
					// With session locks requested and a lock ID cached for this RID, the stored
					// value must be an Integer equal to it, or the load fails; without a cached ID
					// the value is written unchecked.
					if ( options_.isAcquireSessionLocks() && LOCK_ID_ATTRIBUTE == attr ) {
						Integer cachedLockID = options_.getRidToLockIdMap().get(currentObjectRid_);
						if ( cachedLockID != null ) {
							if ( ! (value instanceof Integer) ) {
								throw new ServiceException("Unexpected data type " + (value == null ? "null" : value.getClass().getSimpleName()) + //$NON-NLS-1$
										" for optimistic lock ID attribute value on " + //$NON-NLS-1$
										XMetaUtils.getQualifiedName(currentObjectType_) +
										':' + currentObjectRid_);
							}
							Integer storedLockID = (Integer) value;
							if ( !cachedLockID.equals(storedLockID) ) {
								throw new OptimisticLockException(currentObjectRid_, 
										currentObjectType_.getEPackage().getNsURI(), null);
							}
						}
					}
					++currentObjectNumAttributes_;
					writer_.writeAttributeValue(attr, value, tempAttributesBuf_);
				}
			}
		} catch (SerializationException e) {
			throw new ServiceException("Error serializing " + attr.getName() + " value for " + srcObj, e); //$NON-NLS-1$
		} catch (IOException e) {
			throw new ServiceException("Error serializing " + attr.getName() + " value for " + srcObj, e); //$NON-NLS-1$
		}
	}

	@Override
	public void finalizeAttributeValues(Integer srcObj) throws ServiceException {
		if (currentObjectIdx_ == null || !currentObjectIdx_.equals(srcObj)) {
			throw new ServiceException(
					"Unexpected object index " + srcObj + //$NON-NLS-1$ this is only trace
					"; expecting " + currentObjectIdx_); //$NON-NLS-1$ this is only trace
		}
		try {
			// Header, then attribute count, then the buffered values; the count is known only
			// after every value has been applied.
			writer_.writeFullObjectHeader(
					currentObjectType_, currentObjectRid_, objectsOStream_);
			SerializerUtil.writeInt(objectsOStream_, currentObjectNumAttributes_);
			tempAttributesBuf_.writeTo(objectsOStream_);
			tempAttributesBuf_.reset();
		} catch (IOException e) {
			throw new ServiceException(
					"Error serializing " + //$NON-NLS-1$
					currentObjectType_.getName() + " object " + currentObjectRid_, e
					); 
		} catch (SerializationException e) {
			throw new ServiceException(
					"Error serializing " + //$NON-NLS-1$
					currentObjectType_.getName() + " object " + currentObjectRid_, e
					); 
		}
		// After clearing, applyAttributeValues for this index fails until the next newInstance.
		currentObjectIdx_ = null;
		currentObjectRid_ = null;
		currentObjectNumAttributes_ = 0;
		currentObjectType_ = null;
	}

	/**
	 * @return always {@code true}
	 */
	@Override
	public boolean isResolveEContainerContainmentFeature() {
		return true;
	}

	@Override
	public void applyContainerTarget(Integer srcObj, String eContainerRid,
			EReference containmentRef, Map<String, Integer> loadedObjs) throws PersistenceException {
		// Only a container that is itself among the loaded objects gets a container entry;
		// otherwise the link is dropped.
		Integer containerIdx = loadedObjs.get(eContainerRid);
		if ( containerIdx == null ) {
			// container is not in the collection of loaded objects;
			// not adding to serialization
			if ( logger_.isLoggable(Level.FINE) ) {
				logger_.fine("Referenced container " + eContainerRid + " from " +  //$NON-NLS-1$ this is only trace
						srcObj + " with containment " + containmentRef.getName() + " not previously converted; not adding to serialization"); //$NON-NLS-1$ this is only trace
			}
		} else {
			// just save the values, writing is done in finalizeLoad(), as we need
			// to traverse the context
			Object[] val = new Object[] { containerIdx, containmentRef };
			// Container entries are {Integer, EReference}; finalizeLoad tells them from
			// {EReference, List} entries by the type of element 1.
			addReferenceValues(srcObj, val);
		}
	}

	@Override
	public void applyReferenceTargets(
			String sourceRid, Integer srcObj, EReference ref,
			List<String> targetRids, Map<String, Integer> loadedObjs)
					throws PersistenceException, DataAccessException {
		List<Integer> targetIdxs = new ArrayList<Integer>(targetRids.size());
		for (String targetRid : targetRids) {


			// Reported from the target's side through the opposite reference, since the source is
			// what is missing; an empty targetRids skips this check and still records an empty
			// entry.
			if ( srcObj == null ) {
				// source object not found
				// Note: non-consistent graph reads can come from caller
				// specified objects that may be deleted just before CRUD
				// layer builds the graph
				OrmUtil.throwInconsistentGraphReadException(targetRid, ref.getEOpposite(),
						sourceRid, ridResolver_);
			}


			Integer trgIdx = loadedObjs.get(targetRid);
			// Every target must already be loaded; a single missing target fails the whole
			// reference.
			if ( trgIdx == null ) {
				// Note: non-consistent graph reads can come from caller
				// specified objects that may be deleted just before CRUD
				// layer builds the graph
				OrmUtil.throwInconsistentGraphReadException(sourceRid, ref,
						targetRid, ridResolver_);
			}
			// save index for later serialization
			targetIdxs.add(trgIdx);
		}
		// save the values, writing is done in finalizeLoad(), as we need
		// to traverse the context
		Object[] val = new Object[] { ref, targetIdxs };
		addReferenceValues(srcObj, val);
	}

	/**
	 * Entries are kept in call order; finalizeLoad treats only the first as a possible container
	 * entry, so applyContainerTarget must come before applyReferenceTargets for the same object.
	 */
	private void addReferenceValues(Integer srcObj, Object[] refValue) {
		List<Object[]> l = refValues_.get(srcObj);
		if (l == null) {
			// most of objects don't have references, so allocate small list
			l = new ArrayList<Object[]>(5);
			refValues_.put(srcObj, l);
		}
		l.add(refValue);
	}

	@Override
	public void finalizeLoad(List<String> rids, Map<String, Integer> loadedObjs)
			throws ServiceException {
		int numObjects = rids.size();
		try {
			// The trailer is built from the caller's rids and counts rids.size(), not the objects
			// in the context.
			trailerBlock_ = writer_.getTrailerBlock(rids.iterator(), numObjects);

			// With no loaded objects the predefined empty section is used and object statistics
			// are not logged.
			if (loadedObjs.size() == 0) {
				referencesBlock_ = SerializerUtil.PREDEFINED_EMPTY_REFERENCES_SECTION;
			} else {
				// The first 4 bytes are reserved for the number of source objects, patched once
				// the loop has counted them.
				ByteArrayOutputStream os = new ByteArrayOutputStream(256);
				// placeholder for number of objects
				os.write(new byte[4]);
				int numRefsObjs = 0;
				// Objects with no loaded index or no collected values are skipped and not counted.
				Iterator<String> it = context_.getFullObjectsIterator();
				if (it != null) {
					while (it.hasNext()) {
						String objRid = it.next();
						Integer idxSrc = loadedObjs.get(objRid);
						if ( idxSrc == null ) {
							continue;	// not a loaded object
						}
						List<Object[]> trgs = refValues_.get(idxSrc);
						if ( trgs == null ) {
							continue;	// no values for this object
						}
						++numRefsObjs;
						// Per object: source index, entry count, then each entry.
						SerializerUtil.writeInt(os, idxSrc.intValue());
						int numRefs = trgs.size();
						SerializerUtil.writeInt(os, numRefs);
						// only the first entry is checked for being a container reference
						boolean first = true;
						for (Object[] trgVals : trgs) {
							if (first && trgVals[1] instanceof EReference) {
								writer_.writeContainerReferenceValue(
										(EReference) trgVals[1], (Integer) trgVals[0], os);
							} else {
								EReference ref = (EReference) trgVals[0];
								@SuppressWarnings("unchecked")
								List<Integer> trgIdxs = (List<Integer>) trgVals[1];
								if ( ref.isMany() ) {
									writer_.writeReferenceMultiValue(ref, trgIdxs, os);
								} else {
									// Only the first target index is written; an empty target list
									// fails here.
									writer_.writeReferenceSingleValue(
											ref, trgIdxs.get(0).intValue(), os);
								}
							}
							first = false;
						}
					}
				}
				byte[] bytesRefs = os.toByteArray();
				// Fills the reserved 4 bytes at offset 0.
				SerializerUtil.writeInt(bytesRefs, 0, numRefsObjs);
				referencesBlock_ = new SectionBinaryContent(
						bytesRefs, (byte) -8, false);
				performanceLogger_.logObjectStats(stats_, options_);
			}
		} catch (IOException e) {
			throw new ServiceException(
					"Error serializing " + numObjects + " objects", e); //$NON-NLS-1$
		} catch (SerializationException e) {
			throw new ServiceException(
					"Error serializing " + numObjects + " objects", e); //$NON-NLS-1$
		}
	}

	@Override
	public EObjectSerialization getLoadOutput() throws ServiceException {
		// Counts every RID added to the context, proxies included.
		int numObjects = context_.getNumberObjects();
		SectionBinaryContent eobjectsBlock;
		// With no objects the buffer, reserved bytes and all, is ignored.
		if (numObjects == 0) {
			eobjectsBlock = SerializerUtil.PREDEFINED_EMPTY_EOBJECTS_SECTION;
		} else {
			byte[] bytesObjs = objectsOStream_.toByteArray();
			// With objects present, a second call would find the stream null.
			objectsOStream_ = null;	// for better GC
			// Fills the 4 bytes reserved in the constructor.
			SerializerUtil.writeInt(bytesObjs, 0, numObjects);
			eobjectsBlock =
					new SectionBinaryContent(bytesObjs, (byte) -7, false);
		}
		try {
			// Relies on finalizeLoad having run; until then the references and trailer blocks are
			// null.
			EObjectSerialization ser =
					writer_.finishConvert(eobjectsBlock, referencesBlock_, trailerBlock_);
			return ser;
		} catch (SerializationException e) {
			String msg = "Error finalizing serialization, caused by: " + e.getMessage(); //$NON-NLS-1$ this is only trace
			logger_.log(Level.SEVERE, msg, e);
			throw new ServiceException(msg, e);
		} catch (IOException e) {
			String msg = "Error finalizing serialization, caused by: " + e.getMessage(); //$NON-NLS-1$ this is only trace
			logger_.log(Level.SEVERE, msg, e);
			throw new ServiceException(msg, e);
		}
	}
}
