/*
 * Wraps an XML parser failure, either a parser configuration error or a SAX error, as the cause of
 * a model-archive error; both constructors just pass the exception up.
 */
package com.ibm.xmeta.exception;

import com.ibm.iis.xmeta.client.exception.usage.ModelArchiveException;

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
