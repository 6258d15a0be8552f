package com.ibm.xmeta.util.serialization.impl.ser;

/**
 * How an object reached during serialization is written.
 */
public enum ReferenceTraversalType {
	/** The object is written with its features, and the traversal goes on from it. */
	FULL_OBJECT,
	/** Only a proxy of the object is written. */
	PROXY_OBJECT,
	/** The object is not written. */
	DISCARD
}
