package com.ibm.xmeta.util.serialization;

import com.ibm.xmeta.client2.RepositoryClientConfiguration;
import com.ibm.xmeta.util.serialization.exception.SerializationException;
import com.ibm.xmeta.util.serialization.impl.SerializerUtil;
import com.ibm.xmeta.util.serialization.impl.SerializerWriter;
import com.ibm.xmeta.util.serialization.impl.ser.ReferenceTraversalType;
import com.ibm.xmeta.util.serialization.impl.ser.SerializationContext;

import java.io.IOException;
import java.io.OutputStream;

import org.eclipse.emf.ecore.EObject;

/**
 * Implementation of {@link EObjectSerializer.SectionBinaryProducer} that serializes a list of
 * EObjects that is maintained as an {@link OrderedObjectList}.  It also takes a
 * {@link SerializationContext} and an {@link IFeatureConversionStrategy} (which are used by
 * {@link EObjectSerializer.SerializerObjectConverter} to process each individual object).
 * The section is compressed when the number of objects reaches the configured threshold.
 *
 */
@SuppressWarnings({ "unchecked","rawtypes","restriction" })
class EObjectsSectionProducer implements EObjectSerializer.SectionBinaryProducer {
	// The objects are written exactly as listed, in index order. No reference traversal happens
	// here.
	private OrderedObjectList objects_;

	private IFeatureConversionStrategy attrConv_;
	private SerializationContext<EObject> context_;
	private SerializerWriter<EObject> writer_;
	
	public EObjectsSectionProducer(OrderedObjectList objects, IFeatureConversionStrategy attrConv,
								   SerializationContext<EObject> context,
								   SerializerWriter<EObject> writer) {
		objects_ = objects;
		
		attrConv_ = attrConv;
		context_ = context;
		writer_ = writer;
	}
	
	@Override
	public boolean isCompress() {
		// A threshold of zero or less disables compression. With a threshold of 100, a list of 100
		// objects is compressed and a list of 99 is not.
		int numObjsThreshold = RepositoryClientConfiguration.getInstance().getCompressNumEObjectsThreshold();
		
		return (numObjsThreshold > 0 &&
				objects_.getNumberObjects() >= numObjsThreshold);
	}
	
	@Override
	public int getTmpBufSize() {
		int size = RepositoryClientConfiguration.getInstance().getSerializeBufferSizeOrderedObjects();
		return size;
	}

	@Override
	public void writeBinary(OutputStream os) throws IOException, SerializationException {
		// Each call builds a new converter, so each call allocates its own scratch attribute
		// buffer.
		EObjectSerializer.SerializerObjectConverter action = new EObjectSerializer.SerializerObjectConverter(context_, os, writer_,
																	     attrConv_);

		// Write count of top-level EObjects
		
		int numObjs = objects_.getNumberObjects();
		// The leading count is the list size, which includes the proxies.
		SerializerUtil.writeInt(os, numObjs);
		
		for (int i = 0; i < numObjs; i++) {
			EObject obj = objects_.getObject(i);
			
			ReferenceTraversalType type;
			// Objects added through addProxy are written with a proxy header even when they are
			// not proxies themselves.
			if (objects_.isMarkedProxy(obj)) {
				type = ReferenceTraversalType.PROXY_OBJECT;
			} else {
				type = ReferenceTraversalType.FULL_OBJECT;
			}
			
			action.processObject(obj, type);
		}
	}
}
