/*
 * Wraps an XML parser configuration failure or a SAX parsing failure from a model archive as the
 * cause; the class declares no message format or arguments of its own.
 */
package com.ibm.xmeta.exception;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class ModelArchiveParserException extends ModelArchiveException {
	
	private static final long serialVersionUID = 4599487135930756012L;

	public ModelArchiveParserException(ParserConfigurationException e) {
		super(e);
	}

	public ModelArchiveParserException(SAXException e) {
		super(e);
	}
	
}
