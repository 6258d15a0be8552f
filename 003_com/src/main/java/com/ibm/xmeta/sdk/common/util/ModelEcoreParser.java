/*
 * Reads an Ecore package document with a SAX parser and returns the name and nsURI attributes of
 * its ecore:EPackage element. parse creates a fresh map, runs the parser with this object as the
 * callback, and returns what startElement stored under NAME_KEY and NSURI_KEY.
 */
package com.ibm.xmeta.sdk.common.util;

import com.ibm.xmeta.exception.ModelArchiveIOException;
import com.ibm.xmeta.exception.ModelArchiveParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ModelEcoreParser extends DefaultHandler {

    public static final String NAME_KEY = "name";
    public static final String NSURI_KEY = "nsURI";
	
	/**
	 * Rebuilt on each parse call; an attribute that is absent leaves its key out of the map.
	 */
	private Map<String, String> metainfo_;
	
    /** Parse the ecore package contained in the input stream
    *  
    * 
    * @param in the ecore stream
    * @return Map<String,String> with the package name and nsURI
    */
    public Map<String, String> parse(InputStream in) throws ModelArchiveIOException,ModelArchiveParserException {
    	metainfo_ = new HashMap<String, String>();
    	
		try {
		    SAXParserFactory factory = SAXParserFactory.newInstance();
		    factory.setFeature("http://xml.org/sax/features/validation", false);
		    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		    SAXParser parser = factory.newSAXParser();
		    // The stream is not closed here, so the caller keeps ownership of it.
		    parser.parse(in,this);
		    
		} catch (ParserConfigurationException e) {
			throw new ModelArchiveParserException(e);
		} catch (SAXException e) {
			throw new ModelArchiveParserException(e);
		} catch (IOException e) {
			throw new ModelArchiveIOException(e);
		}
			
		return metainfo_;
    }
    
    @Override
    public void startElement(String namespaceURI, String localName, 
            String qName, Attributes attr) throws SAXException {

        // The match is on the qualified name, so it depends on the ecore prefix; if several
        // EPackage elements appear, later values overwrite earlier ones.
        if ("ecore:EPackage".equals(qName)) {
			String value = attr.getValue(NAME_KEY);
			if (null != value) {
				metainfo_.put(NAME_KEY, value);
			}
			value = attr.getValue(NSURI_KEY);
			if (null != value) {
				metainfo_.put(NSURI_KEY, value);
			}                    	
        }
    }

}
