/*
 * Signals that the archive.xml catalog inside a model archive is missing or invalid; the message
 * is fixed, so no arguments are supplied.
 */
package com.ibm.xmeta.exception;

public class InvalidArchiveCatalogException extends ModelArchiveException {
	
	/**
	 * serialization UID
	 */
	private static final long serialVersionUID = 6665512034011675848L;

	protected String getMessageFormat() {
		return "archive.xml file in Model Archive was not found or is invalid.";
	}

	protected Object[] getMessageArgs() {
		return null;
	}

}
