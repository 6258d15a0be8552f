/*
 * Reports which required artifacts an archive lacks. The message format is built at construction
 * time, with one numbered placeholder for each missing artifact name.
 */
package com.ibm.xmeta.exception;

import java.util.Collection;
import java.util.Iterator;

public class ModelArchiveInvalidException extends ModelArchiveException {
	
	private static final long serialVersionUID = -20197594219316976L;
	private final Collection artifactNames_;
	private final String messageText_;

	/**
	 * The collection must hold at least one name, because the first element is consumed without a
	 * hasNext() check. An empty collection therefore throws NoSuchElementException, and a null one
	 * throws NullPointerException.
	 */
	public ModelArchiveInvalidException(Collection artifactNames) {
		artifactNames_ = artifactNames;
		// one quoted placeholder per missing artifact
		StringBuffer missingParams = new StringBuffer("''{0}''");
		Iterator iter = artifactNames_.iterator();
		iter.next();
		// Numbers the later placeholders from 1 so that they match array positions; three names
		// yield ''{0}'', ''{1}'', ''{2}''.
		int idx = 1;
		while (iter.hasNext()) {
			missingParams.append(", ''{").append(idx).append("}''");
			++idx;
			iter.next();
		}
		messageText_ = "Archive is not valid for the request operation.  Missing artifacts are: " + missingParams + ".";
	}
	
	/**
	 * Returns the names in the collection's iteration order, which is the same order in which the
	 * placeholders were numbered.
	 */
	public Object[] getMessageArgs() {
		return artifactNames_.toArray();
	}

	protected String getMessageFormat() {
		return messageText_;
	}

}
