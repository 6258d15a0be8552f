package com.ibm.xmeta.util.serialization.impl;

import com.melreza.xmeta.crud.ForUpdateOption;
import com.melreza.xmeta.proxy.ProxyStrategies;
import com.melreza.xmeta.proxy.ProxyStrategyOptions;
import com.ibm.xmeta.util.serialization.EObjectSerialization;
import com.ibm.xmeta.util.serialization.EObjectSerializer;
import com.ibm.xmeta.util.serialization.SerializationConfiguration;
import com.ibm.xmeta.util.serialization.SerializationUtils;
import com.ibm.xmeta.util.serialization.exception.SerializationException;
import com.ibm.xmeta.util.serialization.impl.ser.SerializationContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.GZIPOutputStream;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;

/**
 * Serializer writer based on the spec. 
 *
 */
public class SerializerWriter <ObjectType> {

	private final static Logger logger_ = Logger.getLogger(SerializerWriter.class.getName());			

	/** Creates new section binary content object 
	 * @throws SerializationException 
	 * @throws IOException */
	static public SectionBinaryContent createSectionBinary(byte sectionType, EObjectSerializer.SectionBinaryProducer producer) throws IOException, SerializationException {
		// A null producer yields a section with null bytes that is marked uncompressed.
		boolean toCompress = false;
		byte [] sectionBytes = null;
		
		if (producer != null ) {
			toCompress = producer.isCompress();
			// The producer's buffer size is only an initial capacity; the buffer grows if more is
			// written.
			final ByteArrayOutputStream baos = new ByteArrayOutputStream(producer.getTmpBufSize());
			OutputStream os = toCompress ? SerializerUtil.getGzipOutputStream(baos) : baos;
			producer.writeBinary(os);
			
			// This cast assumes getGzipOutputStream returns a GZIPOutputStream whenever
			// compression is on. The gzip trailer must be finished before the bytes are taken, or
			// they end in a truncated stream.
			if (toCompress) {
				final GZIPOutputStream gos = (GZIPOutputStream)os;
				gos.finish();				
			}

			os.flush();
			os.close();
			os = null;
			
			// Taken after close, so all flushed and finished bytes are included; closing a
			// ByteArrayOutputStream keeps its contents.
			sectionBytes = baos.toByteArray();
		}
				
		final SectionBinaryContent section = new SectionBinaryContent (sectionBytes, sectionType, toCompress);	    
	    return section;
	}
	
	private SerializationContext<ObjectType> context_;

	/** C'tor */
	public SerializerWriter(SerializationContext<ObjectType> context) {
		context_ = context;
	}
	
	// Object section
	/** Writes full object header */
	public void writeFullObjectHeader(final EClass eclass, final String objRid, final OutputStream os) throws SerializationException, IOException {
		eclass.getEAllStructuralFeatures();

		// Pool indexes are resolved before anything is written, so a failing lookup leaves the
		// stream untouched.
		final int idxRid = context_.getStringStandardPoolIndex(objRid);
		final int idxEpkg = context_.getModelIndex(eclass.getEPackage());
		final int idxClassName = context_.getStringAsciiPoolIndex(eclass.getName());
		
		// The field order below is the object header layout the reader expects, and it is shared
		// with writeProxyObjectHeader. With 4-byte ints the header is 41 bytes.
		SerializerUtil.writeByte(os, (byte)1);	// type=object
		SerializerUtil.writeByte(os, (byte)0);	// flags=0

		// model
		SerializerUtil.writeInt(os, idxEpkg);	// packageIndex
		
		// name
		SerializerUtil.writeInt(os, idxClassName);// nameIndex
		
		// expert mode flag
		SerializerUtil.writeByte(os, (byte)0);	// expertModeFlag=0		

		// override flag
		SerializerUtil.writeByte(os, (byte)0);	// overrideFlag=0

		// proxyInfo1
		SerializerUtil.writeInt(os, 0);			// proxyUri=0
		
		// proxyInfo2
		SerializerUtil.writeInt(os, idxRid);
		SerializerUtil.writeInt(os, 0);
		// -1 matches what writeProxyObjectHeader writes for a null proxy strategy.
		SerializerUtil.writeInt(os, -1);		// no proxy strategy
		SerializerUtil.writeInt(os, 0);			// no proxy options
		
		// proxyInfo3
		SerializerUtil.writeByte(os, (byte)2);	// for update option code

		// proxyInfo4
		SerializerUtil.writeInt(os, 0);			 // architecturePath=0
	}
	
	/** Writes only header for proxy object using provided proxy strategy, options and for update options */
	public void writeProxyObjectHeader(final EClass eclass, final String objRid, final OutputStream os, 
			ProxyStrategies proxyStrategy, ProxyStrategyOptions proxyOptions, ForUpdateOption forUpdOption) throws SerializationException, IOException {
		eclass.getEAllStructuralFeatures();

		final int idxRid = context_.getStringStandardPoolIndex(objRid);
		final int idxEpkg = context_.getModelIndex(eclass.getEPackage());
		final int idxClassName = context_.getStringAsciiPoolIndex(eclass.getName());
		
		// The proxy URI reuses the RID string index, so proxyInfo1 and the first proxyInfo2 int
		// are always equal here.
		final int idxProxyUriStr = idxRid, idxProxyStrat = proxyStrategy == null ? -1 : proxyStrategy.getOrdinal(), idxProxyOptions = context_.getJavaValueObjectIndex(proxyOptions);
		final byte idxForUpdate = SerializationUtils.getForUpdateOptionCode(forUpdOption);
		
		// Only the type byte, proxyInfo1, strategy, options and for-update code differ from
		// writeFullObjectHeader; the layout must stay identical.
		SerializerUtil.writeByte(os, (byte)2);	// type=proxy 
		SerializerUtil.writeByte(os, (byte)0);	// flags=0			

		// model
		SerializerUtil.writeInt(os, idxEpkg);	// packageIndex
		
		// name
		SerializerUtil.writeInt(os, idxClassName);	// nameIndex
		
		// expert mode flag
		SerializerUtil.writeByte(os, (byte)0);	// expertModeFlag=0

		// override flag
		SerializerUtil.writeByte(os, (byte)0);	// overrideFlag=0
		
		// proxyInfo1
		SerializerUtil.writeInt(os, idxProxyUriStr);		
		
		// proxyInfo2
		SerializerUtil.writeInt(os, idxRid);
		SerializerUtil.writeInt(os, 0);
		SerializerUtil.writeInt(os, idxProxyStrat);
		SerializerUtil.writeInt(os, idxProxyOptions);
		
		// proxyInfo3
		SerializerUtil.writeByte(os, idxForUpdate);
		
		// proxyInfo4
		SerializerUtil.writeInt(os, 0);			 // architecturePath=0		
	}
	
	// Attribute section
	/** Writes attribute with a given value to an output stream
	 * @throws SerializationException */
	public void writeAttributeValue(final EAttribute attr, final Object value, final OutputStream os) throws IOException, SerializationException {
		final int idxName = context_.getStringAsciiPoolIndex(attr.getName());
		SerializerUtil.writeInt(os, idxName);
		
		// A many-valued attribute is written as a count followed by that many values. A null list
		// is written as count 0, so it reads back the same as an empty list.
		if (attr.isMany()) {
			@SuppressWarnings("unchecked")
			final List<Object> vals = (List<Object>)value;
			final int numValues = vals == null ? 0 : vals.size();
			SerializerUtil.writeInt(os, numValues);
			
			for (int i=0; i<numValues; i++) {
				ValueConversionUtil.convertValue (vals.get(i), os, context_);
			}
		}
		else {
			// A null single value is still written, as type code 0.
			ValueConversionUtil.convertValue (value, os, context_);
		}
	}
	
	// Reference section
	/** Writes container (owner) reference into the output stream */
	public void writeContainerReferenceValue(final EReference containmentRef, final int targetIdx, final OutputStream os) throws IOException, SerializationException {
		// -2 takes the place where other reference entries put the name index, and marks this
		// entry as the container reference.
		SerializerUtil.writeInt(os, -2);	// container reference marker
		
		final int idxName = this.context_.getStringAsciiPoolIndex(containmentRef.getName());
		SerializerUtil.writeInt(os, idxName);
		SerializerUtil.writeInt(os, targetIdx);
	}
	
	/** Writes single reference value (either containment of association one) into the output stream */	
	public void writeReferenceSingleValue(final EReference ref, final int objIdx, final OutputStream os) throws IOException, SerializationException {
		final int idxName = this.context_.getStringAsciiPoolIndex(ref.getName());
		SerializerUtil.writeInt(os, idxName);
		
		SerializerUtil.writeInt(os, objIdx);
	}

	/** Writes multiple reference values (either containment of association ones) into the output stream */	
	public void writeReferenceMultiValue(final EReference ref, final List<Integer> objIdxs, final OutputStream os) throws IOException, SerializationException {
		final int idxName = this.context_.getStringAsciiPoolIndex(ref.getName());
		SerializerUtil.writeInt(os, idxName);
		// objIdxs must not be null, and no element may be null, since each one is unboxed when
		// written.
		SerializerUtil.writeInt(os, objIdxs.size());

		for (Integer i: objIdxs) {
			SerializerUtil.writeInt(os, i);
		}
	}
	
	// Trailer section
	/** Builds trailer block for the serialization object explicitly adding dummy zero root object.
	 *  @throws IOException 
	 */ 
	public SectionBinaryContent getTrailerBlock(final Iterator<ObjectType> itObjs, final int numObjs) throws IOException {
		
		// The shared predefined section is returned, not a new buffer.
		if (numObjs == 0) {
			// Predefined trailer section with no root objects
			return SerializerUtil.PREDEFINED_EMPTY_TRAILER_SECTION;
		}
		
		// The count takes 4 bytes, each object 5 (1 type byte + 4 index bytes), and the closing
		// zero object 8 (two ints). For example, 3 objects give 4 + 15 + 8 = 27 bytes.
		final int contentLen = 4 + numObjs*5 + 8;
		final byte buf[] = new byte[contentLen];
		
		int idx = 0;
		idx = SerializerUtil.writeInt(buf, idx, numObjs);
		
		for (int i=0; i<numObjs; i++) {
			// The iterator must yield at least numObjs elements; any further elements are ignored.
			final ObjectType obj = itObjs.next();

			idx = writeTrailerObj(obj, buf, idx);
		}
		
		// Adding artificial zero object
		{
			idx = SerializerUtil.writeInt(buf, idx, 0);
			// This fills the buffer exactly, so the returned offset is not needed.
			SerializerUtil.writeInt(buf, idx, 0);
		}

		// The trailer is never compressed and uses section type -9.
		final SectionBinaryContent trailerBlock = new SectionBinaryContent(buf, (byte)-9, false);	// trailer section
		return trailerBlock;
	}

	/** Joins all sections in a proper order into resulting <code>EObjectSerialization</code>
	 * @throws SerializationException */
	public EObjectSerialization finishConvert (SectionBinaryContent eobjectsBlock, SectionBinaryContent refsBlock, SectionBinaryContent trailerBlock) throws IOException, SerializationException {
		SectionBinaryContent binaryContents [] = getBinaryContents(eobjectsBlock, refsBlock, trailerBlock);
		
	    final EObjectSerialization ser = new EObjectSerialization();
	    ser.setBinaryContents(binaryContents);
	    // Clears only the local reference; ser now holds the array.
	    binaryContents = null;

	    final SerializationConfiguration serConfig = SerializationConfiguration.getInstance();
	    // Compression is applied to the whole serialization after assembly, governed by the
	    // configured threshold.
	    ser.compressBinary(serConfig.getCompressionThreshold());
	    
	    final String debugDirForSerialized = serConfig.getSerializationDumpDirectory();
	    if (debugDirForSerialized != null) {
	    	// A failed dump is only logged; the serialization is still returned.
	    	try {
	    		SerializationUtils.writeToFile(ser, serConfig.getSerializationDumpDirectory(), true);
	    	}
	    	catch (final IOException e) {
	    		logger_.log(Level.WARNING, "Error writing serialization object to " + serConfig.getSerializationDumpDirectory(), e);
	    	}
	    }
	    
	    return ser;
	}
	
	/** Returns binary content based on the input sections+other static and dynamic sections 
	 * @throws IOException */
	private SectionBinaryContent [] getBinaryContents(SectionBinaryContent eobjectsBlock, SectionBinaryContent refsBlock, SectionBinaryContent trailerBlock) throws IOException, SerializationException {
		final SectionBinaryContent leadBlock = SerializerUtil.PREDEFINED_LEAD_SECTION;       
		final SectionBinaryContent headerBlock = SerializerUtil.PREDEFINED_HEADER_SECTION;

		SectionBinaryContent stringsAsciiBlock;
		{
			EObjectSerializer.SectionBinaryProducer producer = context_.getStringsAsciiBytesProducer();
			// With no producer, the predefined empty section is used instead of a section with
			// null bytes.
			if (producer != null) {
				stringsAsciiBlock = createSectionBinary((byte)-2, producer);	// ASCII strings section
				producer = null;
			}
			else {
				stringsAsciiBlock = SerializerUtil.PREDEFINED_EMPTY_STRINGS_ASCII_SECTION;
			}
		}

		SectionBinaryContent stringsStandardBlock;
		{
			EObjectSerializer.SectionBinaryProducer producer = context_.getStringsStandardBytesProducer();
			if (producer != null) {
				stringsStandardBlock = createSectionBinary((byte)-3, producer);	// standard strings section
				producer = null;
			}
			else {
				stringsStandardBlock = SerializerUtil.PREDEFINED_EMPTY_STRINGS_STANDARD_SECTION;
			}
		}

		final SectionBinaryContent datesBlock = context_.getDatesSectionBinary();

		SectionBinaryContent javaValuesBlock;
		{
			EObjectSerializer.SectionBinaryProducer producer = context_.getJavaValueObjectsBytesProducer();
			if (producer != null) {
				javaValuesBlock = createSectionBinary((byte)-5, producer);	// java value objects section
				producer = null;
			}
			else {
				javaValuesBlock = SerializerUtil.PREDEFINED_EMPTY_JVOBJECTS_SECTION;
			}
		}

		final SectionBinaryContent modelsBlock = context_.getModelsSectionBinary();

		final SectionBinaryContent endBlock = SerializerUtil.PREDEFINED_END_SECTION;

        // The array order is the section order of the serialized output, and the reader depends on
        // it.
        SectionBinaryContent[] result = {leadBlock, headerBlock, stringsAsciiBlock, stringsStandardBlock, datesBlock, javaValuesBlock, modelsBlock, eobjectsBlock, refsBlock, trailerBlock, endBlock};
        return result;
	}
	
	/** Puts trailer object index into existent buffer */
	private int writeTrailerObj(ObjectType obj, byte [] buf, int bufIdx) throws IOException {
		// Putting object index
		final byte type;
		final int objIdx;
		
		// An exception is stored in the java value objects pool and tagged -5; any other object is
		// a root tagged -7.
		if (obj instanceof Exception) {
			type = -5;	// exception
			objIdx = context_.getJavaValueObjectIndex((Exception)obj);
		}
		else {
			type = -7;	// root object
			// This is a zero object aid
			objIdx = obj == null ? 0 : context_.getObjectIndex(obj);
		}
		
		// Each trailer entry takes exactly 5 bytes, matching the per-object size in
		// getTrailerBlock. The return value is the next free offset.
		bufIdx = SerializerUtil.writeByte(buf, bufIdx, type);	// trailer OBJECT_FLAG (1 byte)
		bufIdx = SerializerUtil.writeInt(buf, bufIdx, objIdx);	// index reference for the object pool (4 bytes of int)
		
		return bufIdx;
	}	
}
