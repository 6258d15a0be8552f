/*
 * Bundles a query string, a package namespace URI and compile options into one value that
 * identifies a query. All three are set once in the constructor and then only read. Equality
 * compares all three parts, while the hash uses only the query text, so equal handles always hash
 * alike.
 */
package com.ibm.xmeta.crud;

import com.ibm.iis.xmeta.util.XMetaUtils;

import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * CRUD implementation:
 * Instances of this class identify an unique query. This class is immutable.
 */
public class InternalQueryHandle implements Serializable {

	/*=======================================================
	 *                Static Fields
	 *=======================================================*/
	private static final Logger logger_ = Logger.getLogger(InternalQueryHandle.class.getName());
	/**
	 * A fixed serial version keeps serialized handles readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 4432141476710368486L;

	/*=======================================================
	 *                Instance Fields
	 *=======================================================*/
	
	/** 
	 * String representation of the query,
	 * e.g.
	 * <pre>
	 * let $r0 in //CWB/ConnectionParameterBase return root $r1 in $r0 return <ConnectionParameterBase 
	 *      name=string-join($r1/name,"")
	 *      users=string-join($r1/creator-id/name,"")
	 *      asset-descriptor=string-join($r1/creator,"")
	 *      rid=string-join($r1/@rid,"")>
	 * </pre>
	 */
	private String query_;
	/** package context nsuri */
	private String packageNsURI_;
	private InternalQueryCompileOptions compileOptions_;
	
	/*=======================================================
	 *                Constructors
	 *=======================================================*/	
	public InternalQueryHandle(String query, String packageContextNsURI, InternalQueryCompileOptions compileOptions) {
		query_ = query;
		packageNsURI_ = packageContextNsURI;
		compileOptions_ = compileOptions;
		
		// The FINER check skips building the concatenated message when that level is off.
		if (logger_.isLoggable(Level.FINER))
			logger_.finer("new InternalQueryHandle query="+query_+" pkg="+packageNsURI_+" compile="+compileOptions_);
	}
	
	/*=======================================================
	 *                Methods
	 *=======================================================*/
	public String getQuery() {
		return query_;
	}
	
	public String getPackageNsURI() {
		return packageNsURI_;
	}
	
	public InternalQueryCompileOptions getCompileOptions() {
		return compileOptions_;
	}

	@Override
	public int hashCode() {
		// Hashing only the query text stays consistent with equals, because equal handles share
		// their query. Handles with the same text but a different package or different options
		// collide in the hash but still compare unequal. A null query hashes to 0.
		return (query_ == null) ? 0 : query_.hashCode();
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof InternalQueryHandle) {
			InternalQueryHandle o = (InternalQueryHandle)obj;
			// All three fields must match, so the same query text under another package URI is a
			// different handle.
			return XMetaUtils.isEquals(query_, o.query_) &&
				XMetaUtils.isEquals(packageNsURI_, o.packageNsURI_) &&
				XMetaUtils.isEquals(compileOptions_, o.compileOptions_);
		}
		return false;
	}
	
	@Override
	public String toString() {
		// Compile options are left out, so two handles that differ only in their options print the
		// same.
		return query_ + "::" + packageNsURI_;
	}
}
