package com.ibm.xmeta.util.serialization;

import com.melreza.xmeta.crud.ForUpdateOption;
import com.melreza.xmeta.emf.estore.impl.XMetaEStoreEObjectImpl;
import com.melreza.xmeta.emf.estore.impl.XMetaEStoreImpl;
import com.melreza.xmeta.emf.util.ECoreUtils;
import com.melreza.xmeta.proxy.IProxyStrategy;
import com.melreza.xmeta.proxy.ProxyStrategies;
import com.melreza.xmeta.proxy.ProxyStrategyMap;
import com.melreza.xmeta.proxy.ProxyStrategyOptions;
import com.ibm.xmeta.util.serialization.exception.InternalSerializationException;
import com.ibm.xmeta.util.serialization.exception.InvalidOptionException;
import com.ibm.xmeta.util.serialization.exception.InvalidValueException;
import com.ibm.xmeta.util.serialization.exception.SerializationException;
import com.ibm.xmeta.util.serialization.exception.UnsupportedTypeException;
import com.ibm.xmeta.util.serialization.impl.SectionBinaryContent;
import com.ibm.xmeta.util.serialization.impl.SerializerUtil;
import com.ibm.xmeta.util.serialization.impl.SerializerWriter;
import com.ibm.xmeta.util.serialization.impl.XMetaEObjectUtil;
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
 * EObject serialization class.
 * For writing, EObjects are converted into binary form, written into an
 * output stream, followed by a references section and a trailer section.
 */
public class EObjectSerializer {
    private static final Logger logger_ = Logger.getLogger(EObjectSerializer.class.getName());
    
    /**
     * Static utility; no instances.
     */
    private EObjectSerializer() {
    }

    /**
     * Convert a list of top-level EObjects into serializable form.
     * 
     * @param eobjects The list of EObjects (EMF)
     * @param referenceTraversal The reference traversal option (which references to follow)
     * @return A serialized structure containing the binary form of the serialized EObjects
     * @throws SerializationException
     */
    public static EObjectSerialization convert(List eobjects, IReferenceTraversalStrategy referenceTraversal)
        throws SerializationException
    {
        // A null conversion strategy means all attributes are converted.
        return convert(eobjects, referenceTraversal, null);
    }
    
    /**
     * @param eobjects The list of EObjects (EMF)
     * @param referenceTraversal The reference traversal option (which references to follow)
     * @param attrConv The attribute/feature conversion strategy (which attributes and references to convert)
     * @return A serialized structure containing the binary form of the serialized EObjects
     * @throws SerializationException
     */
    public static EObjectSerialization convert(List eobjects, 
                  IReferenceTraversalStrategy referenceTraversal,
                  IFeatureConversionStrategy attrConv)
        throws SerializationException
    {
        // Only the conversion strategy has a default. A null traversal strategy is rejected.
        if (attrConv == null) {
            attrConv = new ConversionStrategyAllAttributes(true);
        }
        if (referenceTraversal == null) {
            throw new InvalidOptionException("Null reference traversal option");
        }
        // A fresh context is made for each call. It collects the object indexes used by the
        // references and trailer sections, and it is disposed below.
        SerializationContext<EObject> context = new SerializationContext<EObject>(true);
        SerializerWriter<EObject> writer = new SerializerWriter<EObject>(context);
        
        EObjectSerialization ser = null;
        try {
            SectionBinaryContent eobjsBlock = null;
            // Create the block in memory
            int bufSize = SerializationConfiguration.getInstance().getSerializeBufferSizeEObjects();
            ByteArrayOutputStream os = new ByteArrayOutputStream(bufSize);
            
            // Write the reserve space for # of objects
            os.write(new byte[4]);
            // write binary
            int numObjs = convertEObjects(eobjects, context, referenceTraversal, attrConv, os, writer);
            // For zero objects the buffer, including its placeholder, is discarded and the shared
            // empty section is used.
            if (numObjs == 0) {
                // Optimization: for empty section, no need to create bytes; use a predefined block instead
                os = null;
                eobjsBlock = SerializerUtil.PREDEFINED_EMPTY_EOBJECTS_SECTION;
            }
            else {
                // non-empty, create bytes
                byte[] bytesObjs = os.toByteArray();
                // The stream is dropped so its buffer can be collected while the rest of the
                // result is built.
                os = null;
                // Write the # objects
                SerializerUtil.writeInt(bytesObjs, 0, numObjs);
                // -7: EObjects section
                eobjsBlock = new SectionBinaryContent(bytesObjs, (byte) -7, false);
            }
            
            // Finish the serialization
            ser = finishConvert(context, attrConv, eobjects, writer, eobjsBlock);
        }
        catch (IOException e) {
            String msg = "Error serializing objects";
            logger_.log(Level.SEVERE, msg, e);
            throw new InternalSerializationException(msg, e);
        }
        finally {
            // Proxy conversion saves EStore states. They are restored here even when conversion
            // throws.
            context.restoreSavedEStoreStates();
        }
        // Disposal happens only when no exception escapes the try block.
        context.dispose();
        context = null;
        
        return ser;
    }
    
    /**
     * Convert an ordered object list into serializable form.
     * 
     * @param objects object list 
     * @param attrConv The attribute/feature conversion strategy (which attributes and references to filter)
     * @return A serialized structure containing the binary form of the serialized EObjects
     * @throws SerializationException
     */
    public static EObjectSerialization convert(OrderedObjectList objects, 
                  IFeatureConversionStrategy attrConv)
        throws SerializationException
    {
        if (attrConv == null) {
            attrConv = new ConversionStrategyAllAttributes(true);
        }
        
        // NOTE: the ordered object list has its own serialization context here.
        SerializationContext<EObject> context = objects.getSerializationContext();
        SerializerWriter<EObject> writer = new SerializerWriter<EObject>(context);
        
        EObjectSerialization ser = null;
        try {
            SectionBinaryContent eobjsBlock = null;
            // An empty list uses the shared empty section instead of running the producer.
            if (objects == null || objects.getNumberObjects() == 0) {
                eobjsBlock = SerializerUtil.PREDEFINED_EMPTY_EOBJECTS_SECTION;
            }
            else {
                // non-empty
                // Create the block
                SectionBinaryProducer producer = new EObjectsSectionProducer(objects,
                                           attrConv, context, writer);
                // -7: EObjects section
                eobjsBlock = SerializerWriter.createSectionBinary(
                        (byte) -7, producer);
            }
            // Finish the serialization
            ser = finishConvert(context, attrConv, objects, writer, eobjsBlock);
        }
        catch (IOException e) {
            String msg = "Error serializing objects";
            logger_.log(Level.SEVERE, msg, e);
            throw new InternalSerializationException(msg, e);
        }
        finally {
            context.restoreSavedEStoreStates();
        }
        return ser;
    }

    
    /**
     * Code common to the convert() calls which finishes the serialization (writes the references, trailer, etc.) 
     */
    private static EObjectSerialization finishConvert(SerializationContext context, 
                                               IFeatureConversionStrategy attrConv,
                                               Object objsList,
                                               SerializerWriter writer,
                                               SectionBinaryContent eobjectsBlock)
        throws IOException, SerializationException
    {
        // Write up the reference block
        SectionBinaryContent refsBlock = getReferencesBlock(context, writer, attrConv);
        
        // Generate the trailer information
        SectionBinaryContent trailerBlock = null;
        // The trailer is built from the caller's top-level list, not from everything the traversal
        // reached. Any other list type is rejected.
        if (objsList instanceof List) {
            // EObject list
            List l = (List) objsList;
            trailerBlock = writer.getTrailerBlock(l.iterator(), l.size());
        }
        else if (objsList instanceof OrderedObjectList) {
            // Object list
            OrderedObjectList l = (OrderedObjectList) objsList;
            trailerBlock = writer.getTrailerBlock(l.iterator(), l.getNumberObjects());
        }
        else {
            throw new InvalidValueException("Encountered invalid object list: " + objsList);
        }
        
        EObjectSerialization ser = writer.finishConvert(eobjectsBlock, refsBlock, trailerBlock);
        return ser;
    }
    
    /**
     * Traversal callback that writes each visited object to one stream. It reuses a single
     * attribute buffer, allocated on first use, so one instance must not be used by several
     * threads at once.
     */
    static class SerializerObjectConverter implements ReferenceTraverser.IObjectAction {
        private SerializationContext<EObject> context_;
        private OutputStream ostream_;
        private SerializerWriter<EObject> writer_;
        private IFeatureConversionStrategy attrConv_;
        
        private ByteArrayOutputStream tempAttributesBuf_ = null; // recyclable buffer
        
        public SerializerObjectConverter(SerializationContext<EObject> context,
                         OutputStream ostream, SerializerWriter<EObject> writer, 
                         IFeatureConversionStrategy attrConv) {
            context_ = context;
            ostream_ = ostream;
            writer_ = writer;
            attrConv_ = attrConv;
        }
        
        public void processObject(EObject eobj, ReferenceTraversalType type)
            throws SerializationException
        {
            try {
                convertEObject(eobj, context_, ostream_, type, attrConv_, writer_, 
                        getTempAttributesBuffer());
            }
            catch (IOException e) {
                String msg = "Error serializing objects";
                logger_.log(Level.SEVERE, msg, e);
                throw new InternalSerializationException(msg, e);
            }
        }
        public void processException(Exception e) throws SerializationException {
            // The exception is only passed to the context. The returned index is not used here.
            context_.getJavaValueObjectIndex(e);
        }
        
        private ByteArrayOutputStream getTempAttributesBuffer() {
            if (tempAttributesBuf_ == null) {
                int bufSize = SerializationConfiguration.getInstance().getSerializeBufferSizeAttributes();
                tempAttributesBuf_ = new ByteArrayOutputStream(bufSize);
            }
            return tempAttributesBuf_;
        }
    }
    
    /**
     * Convert a list of top-level EObjects into serializable form.
     * 
     * @param eobjects The list of EObjects (EMF)
     * @param context The serialization context
     * @param strategy The reference traversal option
     * @param attrConv The attribute/feature conversion option
     * @param os The binary stream (output)
     * @return The number of EObjects serialized.
     */
    private static int convertEObjects(List eobjects, SerializationContext context,
                   IReferenceTraversalStrategy strategy, IFeatureConversionStrategy attrConv,
                   OutputStream os, SerializerWriter writer)
        throws IOException, SerializationException
    {
        ReferenceTraverser traverser = new ReferenceTraverser();
        
        SerializerObjectConverter action = new SerializerObjectConverter(context, os, writer, attrConv);
        
        // Traversal order decides the order in which objects are written and the indexes they get.
        traverser.traverseReferences(eobjects, strategy, action, context);
        
        // When this method exits, all objects to be serialized
        // are in the context based on the given traversal option
        int numObjs = context.getNumberObjects();
        return numObjs;      
    }
    
    /**
     * Writes the serialized EObject: for a full object, the header followed by the
     * number of attributes and the attribute values; for a proxy object, the proxy header
     * with the proxy strategy, its options and the inflate-for-update option.
     * 
     * @param eobj The object
     * @param context The serialization context
     * @param os OUTPUT: the serialized version of the EObject will be written to the output stream
     * @param refTraversalType The reference traversal object type
     * @param attrConv The attribute/feature conversion strategy (which attributes to convert)
     */
    private static void convertEObject(
            EObject eobj,
            SerializationContext<EObject> context,
            OutputStream os,
            ReferenceTraversalType refTraversalType,
            IFeatureConversionStrategy attrConv,
            SerializerWriter<EObject> writer,
            ByteArrayOutputStream tempAttributesBuf)
        throws IOException, SerializationException
    {
        // A null entry writes nothing and gets no index.
        if( eobj == null ) {
            return;
        }
        byte objType;
        // An object counts as a proxy (type 2) if ECoreUtils says so or the traversal asked for a
        // proxy. Only after that is an EMF eIsProxy object rejected.
        if (ECoreUtils.isProxy(eobj) || ReferenceTraversalType.PROXY_OBJECT.equals(refTraversalType)) {
            // proxy object
            objType = 2;
        }
        else if (eobj.eIsProxy()) {
            // Right now don't support EMF proxies
            throw new UnsupportedTypeException("EMF proxy object currently not supported: " + eobj,
                    "-1");
        }
        else {
            // full object
            objType = 1;
        }
        // The object is registered before its bytes are written. The references section later
        // looks up this index.
        context.addObject(eobj, objType);
        
        EClass eclass = eobj.eClass();
        String rid = XMetaEObjectUtil.getRid(eobj);
        
        if (objType == 1) {
            writer.writeFullObjectHeader(eclass, rid, os);
            
            // Write the attributes and their values

            // Write to the temporary output
            IAttributeValuesSerializer attrConverter = null;
            // The optimized serializer is used only when enabled and only for EStore-backed
            // objects.
            if( SerializationConfiguration.getInstance().isOptimGetAttributeValues() &&
                    eobj instanceof XMetaEStoreEObjectImpl) 
            {
                attrConverter = XMetaEStoreAttributeValuesSerializer.INSTANCE;
            }
            else {
                attrConverter = BasicAttributeValuesSerializer.INSTANCE;
            }
            
            // Attributes go to the temporary buffer first, because their count must come before
            // them in the stream. Example: 3 attributes written give the int 3 followed by the
            // three values. The buffer is reset afterwards so the next object starts empty.
            int numAttributes = attrConverter.convertAttributes(eobj, writer, tempAttributesBuf, attrConv);
            SerializerUtil.writeInt(os, numAttributes);
            tempAttributesBuf.writeTo(os);
            tempAttributesBuf.reset();
        }
       else {
           // Any saved state is restored by restoreSavedEStoreStates when convert finishes.
           context.saveProxyEStoreStateIfNecessary(eobj);
            
            // A proxy that is not an XMetaEStoreEObjectImpl fails here with ClassCastException.
            XMetaEStoreImpl estore = (XMetaEStoreImpl) ((XMetaEStoreEObjectImpl) eobj).eStore();
            // Proxy EObject. Note: the RID is written as part of the proxy header
            
            // Inflate for update option
            ForUpdateOption forUpdOption = estore.getInflateForUpdate();
            // Proxy strategy
            ProxyStrategies proxyStrategy = null;
            // Proxy strategy options
            ProxyStrategyOptions proxyOptions = null;
            IProxyStrategy strategy = estore.getProxyStrategy();
            // With no strategy, both the strategy and its options are written as null. A strategy
            // with no enum mapping is an error.
            if( strategy != null ) {
                proxyStrategy = ProxyStrategyMap.getStrategyEnumElement(strategy);
                if (proxyStrategy == null) {
                    throw new InvalidValueException("Unrecognized proxy EObject's resolution strategy: " + strategy);
                }
                proxyOptions = ProxyStrategyMap.getStrategyOptions(strategy);
            } 
            
            writer.writeProxyObjectHeader(eclass, rid, os, proxyStrategy, proxyOptions, forUpdOption);
        }
    }

    /**
     * @param attrConv The attribute/feature conversion strategy (whether references are included)
     */
    private static SectionBinaryContent getReferencesBlock(SerializationContext<EObject> context, 
             SerializerWriter<EObject> writer, IFeatureConversionStrategy attrConv) 
         throws IOException, SerializationException
    {
        // A count of zero or less, or references being excluded, gives the shared empty references
        // section.
        if (! attrConv.includeReferences() || context.getNumberObjects() <= 0) {
            // No references, either not included or no objects 
            // For no references, use the predefined empty block
            return SerializerUtil.PREDEFINED_EMPTY_REFERENCES_SECTION;
        }
        
        int bufSize = SerializationConfiguration.getInstance().getSerializeBufferSizeReferences();
        ByteArrayOutputStream os = new ByteArrayOutputStream(bufSize);
        
        // Write the reserve space for # of objects containing references
        os.write(new byte[4]);
        // write binary
        int numRefsObjs = convertReferences(os, context, writer);
        
        byte[] bytesRefs = os.toByteArray();
        // Write the # object refs
        SerializerUtil.writeInt(bytesRefs, 0, numRefsObjs);
        // -8: references section
        SectionBinaryContent refsBlock = new SectionBinaryContent(bytesRefs, (byte) -8, false);
        return refsBlock;
    }
    
    /**
     * Format of serialized references:
     *   a) EObject handle/index
     *   b) # of references
     *   c) The references (the container reference first, if the container is in the serialization set)
     * 
     * @param os
     * @param context
     * @return the number of objects with references in this section.
     * @throws IOException
     */
    private static int convertReferences(OutputStream os, SerializationContext<EObject> context,
             SerializerWriter<EObject> writer) 
         throws IOException, SerializationException
    {
        int numObjs = 0;
        // A null iterator means an empty section holding only the zero count.
        Iterator<EObject> it = context.getFullObjectsIterator();
        
        if (it == null) {
            return numObjs;
        }
        
        while( it.hasNext() ) {
            EObject eobj = it.next();
            
            // Proxy entries are skipped and not counted, so numObjs counts only objects that have
            // a record.
            if (ECoreUtils.isProxy(eobj)) {
                // no references in proxy objects.
                // all data is in the header.
                continue;
            }
            
            // Write the reference objs
            numObjs++;
            int idxSrc = context.getObjectIndex(eobj);
            SerializerUtil.writeInt(os, idxSrc);
            List<EReference> setRefs = getSetNonContainerReferences(eobj);
            int numRefs = setRefs.size();
            EObject cntr = eobj.eContainer();
            if (cntr != null) {
                int idxTrg = context.getObjectIndex(cntr);
                // The container is written only if it was serialized (index not -1), and it adds
                // one to the count. Example: 2 set references plus a serialized container give a
                // count of 3.
                if (idxTrg != -1) {
                    // The container is in the serialization set; write the containment reference first
                    SerializerUtil.writeInt(os, numRefs + 1);
                    EReference containmentRef = eobj.eContainmentFeature();
                    if (containmentRef == null) {
                        // eContainer is set but there is no containment feature, so the record
                        // cannot be written consistently.
                        throw new InternalSerializationException("No containment reference found for container " +
                                cntr + " of " + eobj + " (" + idxSrc + ")");
                    }
                    writer.writeContainerReferenceValue(containmentRef, idxTrg, os);
                }
                else {
                    // The container isn't in the serialization set; ignore it
                    SerializerUtil.writeInt(os, numRefs);
                }
            }
            else {
                // No container
                SerializerUtil.writeInt(os, numRefs);
            }            
            
            // The count is already written, so an object with no set references keeps a record
            // with a count of 0 or 1.
            if( setRefs.size() == 0 ) {
                // no references, don't do anything
                continue;
            }

            // Write other references
            IReferenceValuesAccessor refAccessor = getReferenceValuesAccessor(eobj);
            Iterator<EReference> refs = setRefs.iterator();
             
            
            while( refs.hasNext() ) {
                EReference ref = refs.next();
                
                // Many-valued targets that are missing from the context are dropped from the list.
                // A missing single target is written as -1.
                if( ref.isMany() ) {
                    List<Integer> objIdxs = getReferenceMultiTargetIndex(eobj, ref, refAccessor, context);
                    writer.writeReferenceMultiValue(ref, objIdxs, os);
                }
                else {
                    int objIdx = getReferenceSingleTargetIndex(eobj, ref, refAccessor, context);
                    writer.writeReferenceSingleValue(ref, objIdx, os);
                }
            }
            
        }
        return numObjs;
    }
    
    /**
     * @param eobj The EObject whose reference values will be read
     * @return the accessor used to read the reference values of the object
     */
    private static IReferenceValuesAccessor getReferenceValuesAccessor(EObject eobj) {
        // Same switch as the attribute serializer choice, applied to reading references.
        if( SerializationConfiguration.getInstance().isOptimGetReferenceValues() &&
            eobj instanceof XMetaEStoreEObjectImpl)
        {
            return XMetaEStoreReferenceValuesAccessor.INSTANCE;
        }
        else {
            return BasicReferenceValuesAccessor.INSTANCE;
        }
    }
    
    /**
     * Interface for getting reference values of an EObject
     */
    interface IReferenceValuesAccessor {
        Object getNonContainerReferenceValue(EObject eobj, EReference ref);
    }
    
    interface IAttributeValuesSerializer {
        /**
         * @param eobj The EObject for which the attributes will be retrieved and converted
         * @param writer SerializerWriter (utility object for writing to the byte buffer)
         * @param os OutputStream to write to
         * @param attrConv Is called by this method to check for the attribute
         * @return the number of attributes converted
         * @throws SerializationException
         */
        int convertAttributes(EObject eobj, 
            SerializerWriter<EObject> writer, OutputStream os, IFeatureConversionStrategy attrConv) 
            throws SerializationException, IOException;
    }
    
    /**
     * @param eobj the object
     * @return the set references of the object, except the container reference
     */
    private static List<EReference> getSetNonContainerReferences(EObject eobj) {
        // Container references are left out, because the containment is written separately as the
        // first reference. Unset references are skipped. The order follows getEAllReferences and
        // must match the order used when the values are written.
        List<EReference> setRefs = new ArrayList<EReference>();
        Iterator<EReference> refs = eobj.eClass().getEAllReferences().iterator();

        while( refs.hasNext() ) {
            EReference ref = refs.next();
            
            if( ref.isContainer() ) continue; // the containment reference is specially recognized and written as the 
            //   first reference in the list
            if (! eobj.eIsSet(ref) ) continue;
            
            setRefs.add(ref);
        }
        return setRefs;
    }
    
    /**
     * @param src
     * @param ref
     * @param accessor
     * @param context
     * @return the object index/handle for the reference's target object, or -1
     *     if it is not in the serialization set
     */
    private static int getReferenceSingleTargetIndex(EObject src, EReference ref,
                                      IReferenceValuesAccessor accessor, SerializationContext<EObject> context) 
    {
        Object trg = accessor.getNonContainerReferenceValue(src, ref);
        int idxTrg = context.getObjectIndex((EObject) trg);
        if (idxTrg == -1) {
            // The object isn't in the current context, method will return special idx
            logger_.fine("Referenced object " + trg + " from " + src.eClass().getName() + "." + ref.getName() +
                         " not previously converted; not adding to serialization");
        }
        return idxTrg;
    }
    
    /**
     * @param src
     * @param ref
     * @param accessor
     * @param context
     * @return List of object indexes/handles for the reference's valued objects
     */
    private static List<Integer> getReferenceMultiTargetIndex(EObject src, EReference ref,
            IReferenceValuesAccessor accessor, SerializationContext<EObject> context)
    {
        // The value of a many-valued reference is cast to a List of EObjects.
        List<EObject> trgs = (List<EObject>) accessor.getNonContainerReferenceValue(src, ref);
        // The result can be shorter than the reference value, because targets outside the context
        // are skipped.
        List<Integer> idxTrgs = new ArrayList<Integer>(trgs.size());
        Iterator<EObject> it = trgs.iterator(); 
        while( it.hasNext() ) {
            EObject target = it.next();
            int idx = context.getObjectIndex(target);
            if (idx == -1) {
                // The object isn't in the current context, it is skipped
                logger_.fine("Referenced object " + target + " from " + src.eClass().getName() + "." + ref.getName() +
                         " not previously converted; not adding to serialization");    
                continue;
            }
            idxTrgs.add(Integer.valueOf(idx));
        }
        
        return idxTrgs;
    }
    
    
    /**
     * Interface for object producing function, which will write to the given output stream. 
     * Is used here to produce the serialized block for EObjects in the serialized representation.
     */
    public static interface SectionBinaryProducer {
        /**
         * @return whether the data output by the producer should be compressed
         */
        boolean isCompress();
        
        /**
         * @return the tmp. buffer size for the data output of the producer
         */
        int getTmpBufSize();
        
        /**
         * Produce data and write to the temporary output stream.
         */
        void writeBinary(OutputStream os) throws IOException, SerializationException;
    }
}
