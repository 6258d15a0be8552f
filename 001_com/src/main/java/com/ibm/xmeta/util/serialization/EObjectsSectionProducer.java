/*
 * Produces the binary EObjects section for an OrderedObjectList, which EObjectSerializer.convert
 * hands to SerializerWriter.createSectionBinary with section code -7. writeBinary writes the
 * object count, then each entry in list order through one SerializerObjectConverter. That
 * converter shares the list's own serialization context, so each object's index is fixed when
 * written here, and the references section built later depends on those indexes.
 */
package com.ibm.xmeta.util.serialization;

import com.ibm.xmeta.util.serialization.exception.SerializationException;
import com.ibm.xmeta.util.serialization.exception.UnsupportedTypeException;
import com.ibm.xmeta.util.serialization.impl.SerializerUtil;
import com.ibm.xmeta.util.serialization.impl.SerializerWriter;
import com.ibm.xmeta.util.serialization.impl.ser.ReferenceTraversalType;
import com.ibm.xmeta.util.serialization.impl.ser.SerializationContext;

import java.io.IOException;
import java.io.OutputStream;

import org.eclipse.emf.ecore.EObject;

class EObjectsSectionProducer implements EObjectSerializer.SectionBinaryProducer {
        private OrderedObjectList objects_;
        private IFeatureConversionStrategy attrConv_;
        private SerializationContext<EObject> context_;
        private SerializerWriter<EObject> writer_;
        
        public EObjectsSectionProducer(OrderedObjectList objects, IFeatureConversionStrategy attrConv,
                SerializationContext<EObject> context, SerializerWriter<EObject> writer) {
            this.objects_ = objects;
            this.attrConv_ = attrConv;
            this.context_ = context;
            this.writer_ = writer;
        }
        
        public boolean isCompress() {
            // Compress only when the number of objects reaches the configured threshold (if any)
            int numObjsThreshold = SerializationConfiguration.getInstance().getCompressNumEObjectsThreshold();
            // A threshold of zero or less turns compression off; with a threshold of 100, a list
            // of 150 objects is compressed and one of 99 is not.
            return (numObjsThreshold > 0 && objects_.getNumberObjects() >= numObjsThreshold);
        }
        
        public int getTmpBufSize() {
            int size = SerializationConfiguration.getInstance().getSerializeBufferSizeOrderedObjects();
            return size;
        }
        
        /**
         * Produce data and write to the temporary output stream.
         */
        public void writeBinary(OutputStream os) throws IOException, SerializationException {
            // One converter serves every object, so its temporary attribute buffer is created once
            // and reused.
            EObjectSerializer.SerializerObjectConverter action = new EObjectSerializer.SerializerObjectConverter(context_,
                    os, writer_, attrConv_);
            int numObjs = objects_.getNumberObjects();
            // The count comes first, taken from the list before any object is written, so a reader
            // knows how many entries follow.
            SerializerUtil.writeInt(os, numObjs);
            
            for (int i = 0; i < numObjs; i++) {
                Object obj = objects_.getObject(i);
                // Only EObjects can be written here; any other entry stops the whole section, and
                // the exception carries the entry's position as a string.
                if (! (obj instanceof EObject)) {
                    // exception
                    throw new UnsupportedTypeException("Exception not supported in list: " + obj,
                            String.valueOf(i));
                }
                ReferenceTraversalType type;
                // Marking decides the traversal type; with PROXY_OBJECT the converter writes only
                // a proxy header for the object, with no attribute values.
                if (objects_.isMarkedProxy(obj)) {
                    type = ReferenceTraversalType.PROXY_OBJECT;
                }
                else {
                    type = ReferenceTraversalType.FULL_OBJECT;
                }
                action.processObject((EObject) obj, type);
            }
        }
    }
