/*
 * Type-safe enumeration of the four lazy-loading states; with no public constructor these
 * constants are the only instances, so states can be compared by identity.
 */
package com.ibm.xmeta.emf.estore;

/**
 * Lazy-loading states of a store: proxy, inflated, inflating and deflating.
 */
final public class XMetaEStoreState {

	public static final XMetaEStoreState PROXY = new XMetaEStoreState("PROXY");
	public static final XMetaEStoreState INFLATED = new XMetaEStoreState("INFLATED");
	public static final XMetaEStoreState DEFLATING = new XMetaEStoreState("DEFLATING");
	public final static XMetaEStoreState INFLATING = new XMetaEStoreState("INFLATING");
	
	private final String name_;
	
	private XMetaEStoreState(String name) {
		name_ = name;
	}
	
	/**
	 * Equality stays identity-based; the name only affects printing.
	 */
	@Override
	public String toString() { return name_; }
	
}
