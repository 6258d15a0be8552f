/*
 * Writes the binary pieces of an object serialization and assembles them into an
 * EObjectSerialization. The header and value writers put fixed-layout records on a caller's
 * stream, replacing names, ids and packages with integer indices from the shared
 * SerializationContext. getTrailerBlock lists each object's type and index. finishConvert then
 * takes the string, date, Java-value and model sections from that same context and places them in
 * a fixed order around the caller's object, reference and trailer blocks. It compresses the result
 * against a configured threshold and can dump a copy to a directory. The pool sections are read
 * from the context only in finishConvert, so all records must be written before it is called.
 */
package com.ibm.xmeta.util.serialization.impl;

import com.ibm.iis.xmeta.util.ForUpdate;
import com.ibm.iis.xmeta.util.ProxyStrategy;
import com.ibm.iis.xmeta.util.ProxyStrategyOptions;
import com.ibm.xmeta.client2.RepositoryClientConfiguration;
import com.ibm.xmeta.util.serialization.EObjectSerialization;
import com.ibm.xmeta.util.serialization.EObjectSerializer;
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

public class SerializerWriter<ObjectType> {

    private static final Logger logger_ = Logger.getLogger(SerializerWriter.class.getName());

    /**
     * Shared with the caller; supplies every index written by this class and, later, the pool
     * sections assembled in getBinaryContents.
     */
    private SerializationContext<ObjectType> context_;

    /**
     * Runs the producer into an in-memory buffer sized by its getTmpBufSize hint, gzipping the
     * output when the producer asks, and wraps the bytes with the section type and compression
     * flag. A null producer yields a section with null bytes and the compressed flag false.
     */
    public static SectionBinaryContent createSectionBinary(byte sectionType,
                                                           EObjectSerializer.SectionBinaryProducer producer)
            throws IOException, SerializationException {

        boolean toCompress = false;
        byte[] sectionBytes = null;

        if ( producer != null ) {

            toCompress = producer.isCompress();

            ByteArrayOutputStream baos = new ByteArrayOutputStream(producer.getTmpBufSize());
            OutputStream os = toCompress ? SerializerUtil.getGzipOutputStream(baos) : baos;

            producer.writeBinary(os);

            // finish writes the gzip trailer, so the buffer holds a complete compressed stream
            // before its bytes are taken.
            if ( toCompress ) {
                ((GZIPOutputStream) os).finish();
            }

            os.flush();
            os.close(); os = null;

            // The bytes are copied only after flush and close, so no data still buffered in a
            // wrapping stream is left out.
            sectionBytes = baos.toByteArray();
        }

        SectionBinaryContent section = new SectionBinaryContent(sectionBytes, sectionType, toCompress);
        return section;
    }

    public SerializerWriter(SerializationContext<ObjectType> context) {
        context_ = context;
    }

    /**
     * The record has the same field order and widths as writeProxyObjectHeader. Only the type byte
     * differs, and the proxy fields are zero, or -1 for the strategy. After the type and a zero
     * byte come the package and class-name indices, two zero custom codes, a zero proxy URI index,
     * the rid index and a zero int. Then come the strategy, zero options, the no-update code and a
     * final zero int.
     */
    public void writeFullObjectHeader(EClass eclass, String objRid,
                                      OutputStream os)
            throws SerializationException, IOException {

        eclass.getEAllStructuralFeatures();

        // All pool lookups happen before any byte is written, so a lookup that throws leaves the
        // stream unchanged.
        int idxRid      = context_.getStringStandardPoolIndex(objRid);
        int idxEpkg      = context_.getModelIndex(eclass.getEPackage());
        int idxClassName = context_.getStringAsciiPoolIndex(eclass.getName());

        SerializerUtil.writeByte(os, SerializerUtil.OBJ_TYPE_FULL_EOBJECT);
        SerializerUtil.writeByte(os, (byte)0x0);
        SerializerUtil.writeInt(os, idxEpkg);
        SerializerUtil.writeInt(os, idxClassName);
        SerializerUtil.writeByte (os, (byte)0x0); // customStrategy_code is a byte
        SerializerUtil.writeByte (os, (byte)0x0); // customValue_code is a byte
        SerializerUtil.writeInt(os, 0);
        SerializerUtil.writeInt(os, idxRid);
        SerializerUtil.writeInt(os, 0);
        SerializerUtil.writeInt(os, -1);         // proxyStrategy value
        SerializerUtil.writeInt(os, 0);
        SerializerUtil.writeByte(os, SerializerUtil.FOR_UPDATE_OPTION_NONE);
        SerializerUtil.writeInt(os, 0);
    }

    /* proxyOptions can be null
     */
    public void writeProxyObjectHeader(EClass eclass, String objRid,
                                       OutputStream os,
                                       ProxyStrategy proxyStrategy,
                                       ProxyStrategyOptions proxyOptions,
                                       ForUpdate forUpdOption)
            throws SerializationException, IOException {

        eclass.getEAllStructuralFeatures();

        int idxRid      = context_.getStringStandardPoolIndex(objRid);
        int idxEpkg      = context_.getModelIndex(eclass.getEPackage());
        int idxClassName = context_.getStringAsciiPoolIndex(eclass.getName());

        // using simple rule that proxyUri == objRid String
        int idxProxyUriStr = idxRid;

        // The strategy is stored by enum ordinal, so reordering ProxyStrategy constants changes
        // the encoded values. -1 means no strategy, as in the full-object header.
        int idxProxyStrat = (proxyStrategy != null) ? proxyStrategy.ordinal() : -1;

        int idxProxyOptions = context_.getJavaValueObjectIndex(proxyOptions);
        // The for-update code is a single byte, unlike the int-sized strategy and options fields
        // around it.
        byte idxForUpdate = SerializationUtils.getForUpdateOptionCode(forUpdOption);

        SerializerUtil.writeByte  (os, SerializerUtil.OBJ_TYPE_XMETA_PROXY);
        SerializerUtil.writeByte  (os, (byte)0x0);
        SerializerUtil.writeInt    (os, idxEpkg);
        SerializerUtil.writeInt    (os, idxClassName);
        SerializerUtil.writeByte   (os, (byte)0x0); // customStrategy_code is a byte
        SerializerUtil.writeByte   (os, (byte)0x0); // customValue_code is a byte
        SerializerUtil.writeInt    (os, idxProxyUriStr);
        SerializerUtil.writeInt    (os, idxRid);
        SerializerUtil.writeInt    (os, 0);
        SerializerUtil.writeInt    (os, idxProxyStrat); // proxyStrategy_code is an int value
        SerializerUtil.writeInt    (os, idxProxyOptions);
        SerializerUtil.writeByte (os, idxForUpdate);
        SerializerUtil.writeInt    (os, 0);
    }

    /**
     * Writes the attribute name index and then the value. For a many-valued attribute the value
     * must be a List, written as a count followed by each element through serializeValue. Example:
     * a list [a, b] becomes name index, 2, a, b.
     */
    public void writeAttributeValue(EAttribute attr, Object value,
                                    OutputStream os)
            throws IOException, SerializationException {

        int idxName = context_.getStringAsciiPoolIndex(attr.getName());

        SerializerUtil.writeInt(os, idxName);

        if ( attr.isMany() ) {

            // The cast is unchecked here; a value that is not a List fails with ClassCastException
            // at this assignment.
            @SuppressWarnings("unchecked")
            List<Object> vals = (List<Object>) value;
            int numValues = (vals == null) ? 0 : vals.size(); // a null list is written as zero values
            SerializerUtil.writeInt(os, numValues);

            for ( int i = 0; i < numValues; i ++ ) {
                SerializerUtil.serializeValue(vals.get(i), os, context_);
            }

        }

        else {
            SerializerUtil.serializeValue(value, os, context_);
        }
    }

    /**
     * Starts with the REFERENCE_ECONTAINER code where the other reference records start with a
     * name index. It is followed by the containment reference's name index and the caller's target
     * index.
     */
    public void writeContainerReferenceValue(EReference containmentRef, int targetIdx,
                                             OutputStream os)
            throws IOException, SerializationException {

        SerializerUtil.writeInt(os, SerializerUtil.REFERENCE_ECONTAINER); // ATTRVAL_CONTAINER_REF

        int idxName = context_.getStringAsciiPoolIndex(containmentRef.getName());
        SerializerUtil.writeInt(os, idxName);

        SerializerUtil.writeInt(os, targetIdx);
    }


    /**
     * The name index is followed by exactly one object index; unlike writeReferenceMultiValue, no
     * count is written.
     */
    public void writeReferenceSingleValue(EReference ref, int objIdx,
                                    OutputStream os)
            throws IOException, SerializationException {

        int idxName = context_.getStringAsciiPoolIndex(ref.getName());
        SerializerUtil.writeInt(os, idxName);

        SerializerUtil.writeInt(os, objIdx);
    }

    /**
     * Writes the name index, the count and then each index in list order. objIdxs must not be
     * null, and a null element fails when it is unboxed.
     */
    public void writeReferenceMultiValue(EReference ref, List<Integer> objIdxs,
                                          OutputStream os)
            throws IOException, SerializationException {

        int idxName = context_.getStringAsciiPoolIndex(ref.getName());
        SerializerUtil.writeInt(os, idxName);

        SerializerUtil.writeInt(os, objIdxs.size());
        for ( Integer i : objIdxs ) {
            SerializerUtil.writeInt(os, i.intValue());
        }
    }

    /**
     * Builds the trailer fully in memory: the object count, then one type byte and a four-byte
     * index per object, then two zero ints. Example: 3 objects give 4 + 3*5 + 8 = 27 bytes. The
     * iterator must yield at least numObjs elements. Zero objects return the shared predefined
     * empty trailer instead.
     */
    public SectionBinaryContent getTrailerBlock(Iterator<ObjectType> itObjs, int numObjs) throws IOException {

        if ( numObjs == 0 ) {
            return SerializerUtil.PREDEFINED_EMPTY_TRAILER_SECTION;
        }

        // in-memory trailer block
        {   // 4B: num objects
            // numObjs * 5:
            //   0: object type, 1 byte
            //   1: object index, 4B
            // 8B: two trailing ints

            int contentLen = 4 + numObjs * 5 + 8;

            byte[] buf = new byte[contentLen];

            // writeInt returns the next free offset, which is threaded through every following
            // write.
            int idx = SerializerUtil.writeInt(buf, 0, numObjs);

            for ( int i = 0; i < numObjs; i ++ ) {
                // If the iterator holds fewer than numObjs elements, next() throws before the
                // buffer is complete.
                ObjectType obj = itObjs.next();
                idx = writeTrailerObj(obj, buf, idx);
            }

            // The offset from the last write is not kept because the buffer is exactly full at
            // that point.
            idx = SerializerUtil.writeInt(buf, idx, 0); SerializerUtil.writeInt(buf, idx, 0);

            SectionBinaryContent trailerBlock = new SectionBinaryContent(buf, SerializerUtil.SEC_TYPE_TRAILER, false);
            return trailerBlock;
        }
    }


    /**
     * Compression uses the configured threshold. If a dump directory is set, a copy is written
     * there; a failed dump is only logged as a warning and the serialization is still returned.
     */
    public EObjectSerialization finishConvert(SectionBinaryContent eobjectsBlock,
                                               SectionBinaryContent refsBlock,
                                               SectionBinaryContent trailerBlock)
            throws IOException, SerializationException {

        SectionBinaryContent[] binaryContents =
                getBinaryContents(eobjectsBlock, refsBlock, trailerBlock);

        EObjectSerialization ser = new EObjectSerialization();

        ser.setBinaryContents(binaryContents); binaryContents = null;

        RepositoryClientConfiguration serConfig = RepositoryClientConfiguration.getInstance();

        ser.compressBinary(serConfig.getCompressionThreshold());

        if ( serConfig.getSerializationDumpDirectory() != null ) {

            try {
                SerializationUtils.writeToFile(ser, serConfig.getSerializationDumpDirectory(), true);
            }
            catch (IOException e) {
                logger_.log(Level.WARNING, "Error writing serialization object to "+serConfig.getSerializationDumpDirectory(), e);
            }

        }

        return ser;
    }

    /**
     * Returns eleven sections in this fixed order: lead, header, ASCII strings, standard strings,
     * dates, Java values, models, objects, references, trailer, end. A string or Java-value pool
     * without a producer is replaced by its predefined empty section. Dates and models come
     * ready-made from the context.
     */
    private SectionBinaryContent[] getBinaryContents(SectionBinaryContent eobjectsBlock,
                                                      SectionBinaryContent refsBlock,
                                                      SectionBinaryContent trailerBlock)
            throws IOException, SerializationException {

        SectionBinaryContent leadBlock = SerializerUtil.PREDEFINED_LEAD_SECTION;
        SectionBinaryContent headerBlock = SerializerUtil.PREDEFINED_HEADER_SECTION;

        EObjectSerializer.SectionBinaryProducer producer;

        SectionBinaryContent stringsAsciiBlock;
        {
            producer = context_.getStringsAsciiBytesProducer();
            if ( producer != null ) {
                stringsAsciiBlock = createSectionBinary(SerializerUtil.SEC_TYPE_STRINGS_ASCII, producer);
                producer = null;
            }
            else stringsAsciiBlock = SerializerUtil.PREDEFINED_EMPTY_STRINGS_ASCII_SECTION;
        }

        SectionBinaryContent stringsStandardBlock;
        {
            producer = context_.getStringsStandardBytesProducer();
            if ( producer != null ) {
                stringsStandardBlock = createSectionBinary(SerializerUtil.SEC_TYPE_STRINGS_STANDARD, producer);
                producer = null;
            }
            else stringsStandardBlock = SerializerUtil.PREDEFINED_EMPTY_STRINGS_STANDARD_SECTION;
        }

        SectionBinaryContent datesBlock = context_.getDatesSectionBinary();

        SectionBinaryContent javaValuesBlock;
        {
            producer = context_.getJavaValueObjectsBytesProducer();
            if ( producer != null ) {
                javaValuesBlock = createSectionBinary(SerializerUtil.SEC_TYPE_JVOBJECTS, producer);
                producer = null;
            }
            else javaValuesBlock = SerializerUtil.PREDEFINED_EMPTY_JVOBJECTS_SECTION;
        }

        SectionBinaryContent modelsBlock = context_.getModelsSectionBinary();

        SectionBinaryContent endBlock = SerializerUtil.PREDEFINED_END_SECTION;

        SectionBinaryContent[] result =
                new SectionBinaryContent[] {leadBlock, headerBlock,
                        stringsAsciiBlock, stringsStandardBlock, datesBlock, javaValuesBlock, modelsBlock,
                        eobjectsBlock, refsBlock, trailerBlock, endBlock};

        return result;
    }


    /**
     * An Exception is recorded as a Java-value entry by its pool index, and anything else as an
     * object entry, with null written as index 0. Returns the offset after the five bytes written.
     */
    private int writeTrailerObj(ObjectType obj, byte[] buf, int bufIdx)
            throws IOException {

        byte type;
        int objIdx;

        if ( obj instanceof Exception ) {
            type = SerializerUtil.SEC_TYPE_JVOBJECTS;
            objIdx = context_.getJavaValueObjectIndex((Exception) obj); // should have been added already
        }
        else {
            type = SerializerUtil.SEC_TYPE_EOBJECTS;
            if ( obj == null )
                objIdx = 0;
            else
                objIdx = context_.getObjectIndex(obj);
        }

        bufIdx = SerializerUtil.writeByte(buf, bufIdx, type);
        bufIdx = SerializerUtil.writeInt (buf, bufIdx, objIdx);

        return bufIdx;
    }

}
