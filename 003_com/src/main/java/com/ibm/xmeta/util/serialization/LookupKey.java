/*
 * Pairs a namespace URI with an id URI as a value key, so equality and hashing both follow the two
 * strings.
 */
package com.ibm.xmeta.util.serialization;

/**
 * Key made of a namespace URI and an id URI.
 */
class LookupKey {
	
	public String nsUri_ = null;
	
	public String idUri_ = null;
	
	public LookupKey(String nsUri, String idUri) {
		nsUri_ = nsUri;
		idUri_ = idUri;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof LookupKey) {
			LookupKey key = (LookupKey)obj;
			
			if (!key.nsUri_.equals(nsUri_)) return false;
			
			if (idUri_ == null) return (key.idUri_ == null);
			
			return idUri_.equals(key.idUri_);
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		// Equal keys join to the same string, so their hashes match; a null part joins as the text
		// "null".
		return (nsUri_ + idUri_).hashCode();
	}
	
	@Override
	public String toString() {
		return nsUri_ + ":" + idUri_;
	}
}
