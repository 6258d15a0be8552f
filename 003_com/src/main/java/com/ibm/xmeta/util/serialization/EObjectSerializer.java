package com.ibm.xmeta.util.serialization;

import com.ibm.iis.xmeta.util.ForUpdate;
import com.ibm.iis.xmeta.util.ProxyStrategy;
import com.ibm.iis.xmeta.util.ProxyStrategyOptions;
import com.ibm.xmeta.client2.RepositoryClientConfiguration;
import com.ibm.xmeta.emf.estore.IProxyStrategy;
import com.ibm.xmeta.emf.estore.ProxyStrategyMap;
import com.ibm.xmeta.emf.estore.XMetaEStoreEObjectImpl;
import com.ibm.xmeta.emf.estore.XMetaEStoreImpl;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.util.serialization.exception.InternalSerializationException;
import com.ibm.xmeta.util.serialization.exception.InvalidOptionException;
import com.ibm.xmeta.util.serialization.exception.InvalidValueException;
import com.ibm.xmeta.util.serialization.exception.SerializationException;
import com.ibm.xmeta.util.serialization.exception.UnsupportedTypeException;
import com.ibm.xmeta.util.serialization.impl.SectionBinaryContent;
import com.ibm.xmeta.util.serialization.impl.SerializerUtil;
import com.ibm.xmeta.util.serialization.impl.SerializerWriter;
import com.ibm.xmeta.util.serialization.impl.ser.ConversionStrategyAllAttributes;
import com.ibm.xmeta.util.serialization.impl.ser.ReferenceTraversalType;
import com.ibm.xmeta.util.serialization.impl.ser.ReferenceTraverser;
import com.ibm.xmeta.util.serialization.impl.ser.SerializationContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * Convert a list of EObjects (and any other EObjects reachable from
 * them, via traversal of references) to a binary format.
 *
 */
@SuppressWarnings("rawtypes")
public final class EObjectSerializer {
	private static final Logger logger_ =
		Logger.getLogger(EObjectSerializer.class.getName());
	
	private EObjectSerializer() {
	}

	/**
	 * Convert a list of EObjects (and any other EObjects reachable from
	 * them, via traversal of references) to a binary format, using the default
	 * feature conversion strategy {@link ConversionStrategyAllAttributes}, which
	 * converts all attributes of the objects.  Inverse: {@link EObjectDeserializer}.
	 * 
	 * @param eobjects objects to convert; must not be null
	 * @param referenceTraversal strategy for which references to traverse,
	 *   indicates which objects will be serialized; must not be null
	 * @return serialized form, in byte[] or other format
	 * @throws SerializationException if serialization fails
	 */
	public static EObjectSerialization convert(List< ? extends EObject> eobjects, IReferenceTraversalStrategy referenceTraversal)
		throws SerializationException {
		// A null conversion strategy is passed on, so the three-argument overload falls back to
		// converting all attributes.
		return convert(eobjects, referenceTraversal, null);
	}

	/**
	 * Convert a list of EObjects (and any other EObjects reachable from
	 * them, via traversal of references) to a binary format, according
	 * to passed traversal and conversion strategies.  Inverse: {@link EObjectDeserializer}.
	 * 
	 * @param eobjects objects to convert; must not be null
	 * @param referenceTraversal strategy for which references to traverse,
	 *   indicates which objects will be serialized; must not be null
	 * @param attrConv strategy for which features to convert; if null, all attributes will be converted
	 * @return serialized form, in byte[] or other format
	 * @throws SerializationException if serialization fails
	 */
	public static EObjectSerialization convert(List< ? extends EObject> eobjects, IReferenceTraversalStrategy referenceTraversal,
											   IFeatureConversionStrategy attrConv)
		throws SerializationException {
		// The default strategy is filled in before the traversal check, so only a null traversal
		// strategy is rejected here.
		if (attrConv == null) {
			attrConv = new ConversionStrategyAllAttributes(true);
		}
		
		if (referenceTraversal == null) {
			throw new InvalidOptionException("Null reference traversal option");
		}
		
		// This overload creates the context and owns it. It is disposed below once the conversion
		// succeeds.
		SerializationContext<EObject> context = new SerializationContext<EObject>(true);
		SerializerWriter<EObject> writer = new SerializerWriter<EObject>(context);
		
		EObjectSerialization ser;
		
		try {
			// The object count is only known after traversal. Four zero bytes hold its place and
			// are overwritten at offset 0 later.
			int bufSize = RepositoryClientConfiguration.getInstance().getSerializeBufferSizeEObjects();
			ByteArrayOutputStream os = new ByteArrayOutputStream(bufSize);
			// Keep room for full object count
			os.write(new byte[4]);
			
			// Convert the objects
			
			int numObjs = convertEObjects(eobjects, context,
										  referenceTraversal, attrConv, os, writer);
			
			SectionBinaryContent eobjsBlock;
			
			// When nothing was converted, the shared predefined empty section replaces the
			// four-byte placeholder buffer.
			if (numObjs == 0) {
				// Dropping the stream reference lets its buffer be collected before the remaining
				// sections are built.
				os = null;
				
				eobjsBlock = SerializerUtil.PREDEFINED_EMPTY_EOBJECTS_SECTION;
			} else {
				byte[] bytesObjs = os.toByteArray();
				os = null;
				
				// The count comes from the context, so it covers every object reached by
				// traversal, not just the input list. For example, 2 inputs that reach 3 more give
				// a count of 5.
				SerializerUtil.writeInt(bytesObjs, 0, numObjs);
				
				eobjsBlock = new SectionBinaryContent(bytesObjs, SerializerUtil.SEC_TYPE_EOBJECTS, false);
			}
			
			// The original input list is passed, so the trailer describes only the top-level
			// objects.
			ser = finishConvert(context, attrConv, eobjects, writer, eobjsBlock);
		} catch (IOException e) {
			String msg = "Error serializing objects";
			logger_.log(Level.SEVERE, msg, e);
			throw new InternalSerializationException(msg, e);
		} finally {
			// Runs on success and on failure, undoing the EStore state changes saved for proxies
			// during conversion.
			context.restoreSavedEStoreStates();
		}
		// Reached only when no exception was thrown.
		context.dispose();
		context = null;
		return ser;
	}
	
	/**
	 * Same as {@link #convert(List, IReferenceTraversalStrategy, IFeatureConversionStrategy)},
	 * but takes an {@link OrderedObjectList} (with its own context) instead of a List.
	 * 
	 * @param objects Objects to convert
	 * @param attrConv strategy for which features to convert; if null, all attributes will be converted
	 * @return serialized form, in byte[] or other format
	 * @throws SerializationException if serialization fails
	 */
	public static EObjectSerialization convert(OrderedObjectList objects, IFeatureConversionStrategy attrConv)
		throws SerializationException {
		if (attrConv == null) {
			attrConv = new ConversionStrategyAllAttributes(true);
		}
		
		// This context belongs to the caller's list and is not disposed here, so the caller can
		// keep using it.
		SerializationContext<EObject> context = objects.getSerializationContext();
		SerializerWriter<EObject> writer = new SerializerWriter<EObject>(context);
		
		try {
			SectionBinaryContent eobjsBlock;
			
			// An empty list gets the predefined empty section. Otherwise the producer writes the
			// objects and decides whether to compress them.
			if (objects.getNumberObjects() == 0) {
				eobjsBlock = SerializerUtil.PREDEFINED_EMPTY_EOBJECTS_SECTION;
			} else {
				SectionBinaryProducer producer =
						new EObjectsSectionProducer(objects, attrConv, context, writer);
				eobjsBlock = SerializerWriter.createSectionBinary(SerializerUtil.SEC_TYPE_EOBJECTS, producer);
			}

			EObjectSerialization ser =
					finishConvert(context, attrConv, objects, writer, eobjsBlock);
			
			return ser;
		} catch (IOException e) {
			String msg = "Error serializing objects";
			logger_.log(Level.SEVERE, msg, e);
			throw new InternalSerializationException(msg, e);
		} finally {
			context.restoreSavedEStoreStates();
		}
	}

	/**
	 * Produces the references and trailer sections and combines them with the passed
	 * EObjects section into the final serialization.
	 * @param context serialization context
	 * @param attrConv feature conversion strategy
	 * @param objsList List of EObjects or OrderedObjectList object.
	 * @param writer serializer writer
	 * @param eobjectsBlock EObjects section, placed before references and trailer sections.
	 * @return the combined serialization
	 * @throws IOException
	 * @throws SerializationException
	 */
	private static EObjectSerialization finishConvert(SerializationContext context,
					IFeatureConversionStrategy attrConv, Object objsList, SerializerWriter writer, SectionBinaryContent eobjectsBlock)
					throws IOException, SerializationException {
		// References object
		
		SectionBinaryContent refsBlock = getReferencesBlock(context, writer, attrConv);

		// Trailer
		
		SectionBinaryContent trailerBlock;
		
		// The List check comes first. Anything that is neither a List nor an OrderedObjectList is
		// rejected.
		if (objsList instanceof List) {
			List<Object> l = (List)objsList;
			trailerBlock = writer.getTrailerBlock(l.iterator(), l.size());
		} else if (objsList instanceof OrderedObjectList) {
			OrderedObjectList l = (OrderedObjectList)objsList;
			trailerBlock = writer.getTrailerBlock(l.iterator(), l.getNumberObjects());
		} else {
			throw new InvalidValueException("Encountered invalid object list: " + objsList);
		}
		
		// Combine all sections
		
		EObjectSerialization ser = writer.finishConvert(eobjectsBlock, refsBlock,
															  trailerBlock);
		return ser;
    }

	
	/**
	 * Interface implemented by clients that use
	 * {@link SerializerWriter#createSectionBinary(byte, SectionBinaryProducer)}
	 * (e.g. {@link EObjectsSectionProducer}) to write the binary content of a section,
	 * and to tell whether that section should be compressed.
	 */
	public interface SectionBinaryProducer {
		
		/**
		 *  Whether to compress the section binary.
		 */
		public boolean isCompress();
		
		/**
		 * Return size of temporary buffer to use when converting binary information.
		 */
		public int getTmpBufSize();
		
		/**
		 * Convert the section into the passed byte stream.
		 * @param os the OutputStream
		 * @throws IOException
		 * @throws SerializationException
		 */
		public void writeBinary(OutputStream os) throws IOException, SerializationException;

	}
	
	/**
	 * The implementation is picked per object by getReferenceValuesAccessor.
	 */
	interface IReferenceValuesAccessor {
		/** Get some reference value using the most optimal mechanism defined by accessor */
		public Object getNonContainerReferenceValue(EObject target, EReference ref);
	}

	/**
	 * Attributes go into a scratch stream so that their count can be written before them.
	 */
	interface IAttributeValuesSerializer {
		/** Serialize the attributes of the passed object based on the conversion strategy.
		 * Return count of attribute values serialized. */
		public int convertAttributes(EObject eobj, SerializerWriter<EObject> writer, OutputStream os,
									 IFeatureConversionStrategy attrConv)
									 	throws SerializationException, IOException;
	}

	/**
	 * Internal utility class used as visitor by
	 * {@link EObjectSerializer#convert(List, IReferenceTraversalStrategy)}
	 * to convert each visited object.  Implements {@link ReferenceTraverser.IObjectAction}.
	 */
	static class SerializerObjectConverter implements ReferenceTraverser.IObjectAction {
		/**
		 * Holds one scratch buffer that is reused for every object processed by this converter.
		 */
		private SerializationContext<EObject> context_;
		private OutputStream ostream_;
		private SerializerWriter<EObject> writer_;
		private IFeatureConversionStrategy attrConv_;
		
		private ByteArrayOutputStream tempAttributesBuf_ = null;
		
		public SerializerObjectConverter(SerializationContext<EObject> context, OutputStream ostream, SerializerWriter<EObject> writer, IFeatureConversionStrategy attrConv) {
			context_ = context;
			ostream_ = ostream;
			writer_ = writer;
			attrConv_ = attrConv;
		}
		
		@Override
		public void processObject(EObject eobj, ReferenceTraversalType type) throws SerializationException {
			try {
				convertEObject(eobj, context_, ostream_, type, attrConv_, writer_,
								getTempAttributesBuffer());
			} catch (IOException e) {
				String msg = "Error serializing objects";
				logger_.log(Level.SEVERE, msg, e);
				throw new InternalSerializationException(msg, e);
			}
		}
		
		/**
		 * The buffer is allocated on first use and then reused. convertEObject resets it after
		 * each full object.
		 */
		private ByteArrayOutputStream getTempAttributesBuffer() {
			if (tempAttributesBuf_ == null) {
				int bufSize = RepositoryClientConfiguration.getInstance().getSerializeBufferSizeAttributes();
		    	tempAttributesBuf_ = new ByteArrayOutputStream(bufSize);
			}
			return tempAttributesBuf_;
		}
	}
	
	// Convert the objects
	private static int convertEObjects(List< ? extends EObject> eobjects, SerializationContext context,
									   IReferenceTraversalStrategy strategy, IFeatureConversionStrategy attrConv,
									   OutputStream os, SerializerWriter writer) throws IOException, SerializationException {
    	// Traverse the objects reachable by the strategy, serializing each one
    	
    	ReferenceTraverser traverser = new ReferenceTraverser();
    	SerializerObjectConverter action = new SerializerObjectConverter(context, os, writer, attrConv);
    	
    	traverser.traverseReferences(eobjects, strategy, action, context);
    	
    	// Includes proxies and full objects alike, since both are added to the context.
    	int numObjs = context.getNumberObjects();

    	return numObjs;
	}
	
    private static void convertEObject(EObject eobj, SerializationContext<EObject> context,
                                       OutputStream os,
                                       ReferenceTraversalType refTraversalType,
                                       IFeatureConversionStrategy attrConv,
                                       SerializerWriter<EObject> writer,
                                       ByteArrayOutputStream tempAttributesBuf)
    	throws IOException, SerializationException {
    	// A null entry is skipped without being added to the context, so it is not counted.
    	if (eobj == null) {
    		return;
    	}
    	
		// Proxies (and objects to be traversed as proxies) are written with a proxy
		// header only; all other objects are written with a full header and attributes.
    	if (EObjectUtils.isProxy(eobj) || ReferenceTraversalType.PROXY_OBJECT.equals(refTraversalType)) {
			// Proxies are recorded in the context with OBJ_TYPE_XMETA_PROXY and full objects with OBJ_TYPE_FULL_EOBJECT.
			byte objType = SerializerUtil.OBJ_TYPE_XMETA_PROXY;
			context.addObject(eobj, objType);
			
			EClass eclass = eobj.eClass();
			String rid = EObjectUtils.getEStoreRid(eobj);
			
			// The proxy's EStore state is saved before its settings are read. convert restores all
			// saved states in its finally block.
			context.saveProxyEStoreStateIfNecessary(eobj);
			
			XMetaEStoreImpl estore = EObjectUtils.getXMetaEStore(eobj);
			
			ForUpdate forUpdOption = estore.getInflateForUpdate();
			ProxyStrategy proxyStrategy = null;
			ProxyStrategyOptions proxyOptions = null;
			IProxyStrategy strategy = estore.getProxyStrategy();
			
			// Without a strategy, null strategy and options are written. A strategy that
			// ProxyStrategyMap does not recognize fails the conversion.
			if (strategy != null) {
				proxyStrategy = ProxyStrategyMap.getStrategyEnumElement(strategy);
				if (proxyStrategy == null) {
					throw new InvalidValueException("Unrecognized proxy EObject's resolution strategy: " + strategy);
				}
				proxyOptions = ProxyStrategyMap.getStrategyOptions(strategy);
			}
			
			// Stream out the eClass, RID and proxy resolution settings
			writer.writeProxyObjectHeader(eclass, rid, os, proxyStrategy, proxyOptions, forUpdOption);
			
		} else {
    		// Objects that EMF itself treats as proxies cannot be written with a full header and
    		// are rejected.
    		if (eobj.eIsProxy()) {
    			throw new UnsupportedTypeException("EMF proxy object currently not supported: " + eobj, "-1");
    		}
    		
    		byte objType = SerializerUtil.OBJ_TYPE_FULL_EOBJECT;
    		context.addObject(eobj,  objType);
    		
			EClass eclass = eobj.eClass();
			String rid = EObjectUtils.getEStoreRid(eobj);
			
			// Stream out the eClass, RID
			writer.writeFullObjectHeader(eclass, rid, os);
			
			IAttributeValuesSerializer attrConverter;
			// The optimized serializer is used only when the configuration enables it and the
			// object is an XMetaEStoreEObjectImpl.
			if (RepositoryClientConfiguration.getInstance().isOptimGetAttributeValues() &&
				(eobj instanceof XMetaEStoreEObjectImpl)) {
				attrConverter = XMetaEStoreAttributeValuesSerializer.INSTANCE;
			} else {
				attrConverter = BasicAttributeValuesSerializer.INSTANCE;
			}
			
			// Attributes are written to the scratch buffer first because their count must precede
			// them. For example, 5 values become int 5 followed by the buffered bytes. The reset
			// keeps the next object from inheriting these bytes.
			int numAttributes = attrConverter.convertAttributes(eobj, writer, tempAttributesBuf, attrConv);
			
			SerializerUtil.writeInt(os, numAttributes);
			tempAttributesBuf.writeTo(os);
			tempAttributesBuf.reset();
    	}
    }
	
	// References
	
	private static SectionBinaryContent getReferencesBlock(SerializationContext<EObject> context,
					SerializerWriter<EObject> writer, IFeatureConversionStrategy attrConv)
						throws IOException, SerializationException {
		SectionBinaryContent refsBlock;
		
		// The references section is empty when the strategy excludes references or no objects were
		// converted.
		if (!attrConv.includeReferences() || context.getNumberObjects() == 0) {
			refsBlock = SerializerUtil.PREDEFINED_EMPTY_REFERENCES_SECTION;
		} else {
			
			// Stream out references, using the objects' indices of appearance
			
			int bufSize = RepositoryClientConfiguration.getInstance().getSerializeBufferSizeReferences();
			// The same four-byte placeholder is used here. It is later overwritten with the number
			// of non-proxy objects written.
			ByteArrayOutputStream os = new ByteArrayOutputStream(bufSize);
	    	// Keep room for full object count
			os.write(new byte[4]);
	
			int numRefsObjs = convertReferences(os, context, writer);
			
			byte[] bytesRefs = os.toByteArray();
			SerializerUtil.writeInt(bytesRefs, 0, numRefsObjs);
			
			refsBlock = new SectionBinaryContent(bytesRefs, SerializerUtil.SEC_TYPE_REFERENCES, false);
		}
		return refsBlock;
	}
	
	private static int convertReferences(OutputStream os, SerializationContext<EObject> context,
										 SerializerWriter<EObject> writer)
		throws IOException, SerializationException {
		int numObjs = 0;
		
		// only traversed full objects
		Iterator<EObject> it = context.getFullObjectsIterator();
		
		// A null iterator means no full objects, and gives a count of zero.
		if (it == null) {
			return numObjs;
		}
		
		while (it.hasNext()) {
			EObject eobj= it.next();
			// Proxies carry no references and are left out of the count.
			if (EObjectUtils.isProxy(eobj)) {
				continue;
			}
			
            numObjs++;
            
            /* stream out object index */
            
            int idxSrc = context.getObjectIndex(eobj);
            SerializerUtil.writeInt(os, idxSrc);
			
            /* stream out reference count and values */
            
            List<EReference> setRefs = getSetNonContainerReferences(eobj);

            // Account for ordinary reference count
            int numRefs = setRefs.size();
            
            // Write number of references, which includes container (if it's non-null and is in the
            // object list) and the set references of the class
            
            EObject cntr = eobj.eContainer();
            
            // Check whether non-null container object in object list
            if (cntr != null) {
            	// The container reference is written only when the container has an index in this
            	// serialization. It then counts as one extra reference and comes before the
            	// ordinary ones.
            	int idxTrg = context.getObjectIndex(cntr);
            	
            	if (idxTrg != -1) {
            		// Container object previously converted
            		SerializerUtil.writeInt(os, numRefs + 1);
            		
            		// Write container reference value
            		EReference containmentRef = eobj.eContainmentFeature();
            		// A non-null container without a containment feature is treated as an internal
            		// error.
            		if (containmentRef == null) {
            			throw new InternalSerializationException("No containment reference found for container " + cntr + " of " + eobj + " (" + idxSrc + ")");
            		}
            		writer.writeContainerReferenceValue(containmentRef, idxTrg,
            											os);
            	} else {
            		// Container object not previously converted -- no container reference added
            		SerializerUtil.writeInt(os, numRefs);
            	}
            } else {
            	// No container object -- no container reference
            	SerializerUtil.writeInt(os, numRefs);
            }

			// An object with no set references contributes only its index and reference count.
			if (setRefs.size() == 0) {
				continue;
			}

            // The accessor is chosen once per object and shared by all of its references.
            IReferenceValuesAccessor refAccessor = getReferenceValuesAccessor(eobj);

			for(EReference ref : setRefs) {
                if (ref.isMany()) {
                	List<Integer> objIdxs = getReferenceMultiTargetIndex(eobj, ref, refAccessor, context);
                    
                	writer.writeReferenceMultiValue(ref, objIdxs, os);
                } else {
                	// A target without an index is still written, with the value -1.
                	int objIdx= getReferenceSingleTargetIndex(eobj, ref, refAccessor, context);
                    
                    writer.writeReferenceSingleValue(ref, objIdx, os);
                }
    		}
		}
		
		return numObjs;
	}
	
	private static IReferenceValuesAccessor getReferenceValuesAccessor(EObject eobj) {
		if (RepositoryClientConfiguration.getInstance().isOptimGetReferenceValues() &&
		    (eobj instanceof XMetaEStoreEObjectImpl)) {
			return XMetaEStoreReferenceValuesAccessor.INSTANCE;
		} else {
			return BasicReferenceValuesAccessor.INSTANCE;
		}
	}

    /**
     * Collects inherited references too, in getEAllReferences order. Container references and
     * unset references are excluded, because containers are written separately.
     */
    private static List<EReference> getSetNonContainerReferences(EObject eobj) {
        List<EReference> setRefs = new ArrayList<EReference>();

        // (include inherited)
        Iterator<EReference> refs = eobj.eClass().getEAllReferences().iterator();
        
        while (refs.hasNext()) {
			EReference ref = refs.next();
                    
            // Skip containers for ordinary reference collection -- processed separately
            
            if (ref.isContainer()) {
                continue;
            }

            if (eobj.eIsSet(ref)) {
            	setRefs.add(ref);
			} else {
				continue;
			}
        }

        return setRefs;
    }
    
    // Get index of (non-containment) reference target object
    
    private static int getReferenceSingleTargetIndex(EObject src, EReference ref,
    											IReferenceValuesAccessor accessor,
                                                SerializationContext<EObject> context) {
    	
        Object trg = accessor.getNonContainerReferenceValue(src, ref);
        
        // Get index (or -1 if not found)
        
        int idxTrg = context.getObjectIndex((EObject)trg);
        	
        // A missing index is only logged at fine level. The -1 is returned to the caller.
        if (idxTrg == -1) {
        	logger_.fine("Referenced object" +  " "
        			+ trg +" "
        			+ "from" +  " "
        			+ src.eClass().getName() +  "."
        			+ ref.getName()
        			+ " "  + "not previously converted; not adding to serialization");
        }
        	
    	return idxTrg;
    }

    /**
     * Get indices of objects linked to the passed object
     * by the passed multi-valued reference.
     */
    private static List<Integer> getReferenceMultiTargetIndex(EObject src, EReference ref,
    									IReferenceValuesAccessor accessor,
                                        SerializationContext<EObject> context) {
        List<Integer> idxTrgs;

        List<EObject> trgs = (List<EObject>)accessor.getNonContainerReferenceValue(src, ref);
        
        idxTrgs = new ArrayList<Integer>(trgs.size());
        
        for (EObject target : trgs) {
        	int idx = context.getObjectIndex(target);
        	
        	// Targets without an index are dropped, so the list can be shorter than the
        	// reference's values, or empty.
        	if (idx == -1) {
        		logger_.fine("Referenced object" +  " "
        				+ target +" "
        				+ "from" +  " "
        				+ src.eClass().getName() +  "."
        				+ ref.getName()
        				+ " "  + "not previously converted; not adding to serialization");
        	} else {
        		idxTrgs.add(idx);
        	}
        }

        return idxTrgs;
    }
}
