package com.ibm.iis.xmeta.client.option;

/**
 * Which objects a deflate operation turns back into proxies.
 */
public enum DeflationStrategy {
	/** Only the given objects are deflated. */
	ROOT_ONLY,
	/** The given objects and every object contained in them are deflated. */
	ROOT_AND_CONTAINED_OBJECTS
}
