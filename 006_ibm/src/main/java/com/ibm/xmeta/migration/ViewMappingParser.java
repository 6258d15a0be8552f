/*
 * SAX handler that fills a caller-supplied map from nsURI to (class name to view name) out of a
 * view-mapping XML stream. parse keeps a reference to the map, sets up a non-validating parser
 * with external entities and external DTD loading switched off, and streams the input through the
 * callbacks. A Package element selects the inner map for its nsURI, creating it when needed.
 * ClassInfo elements add entries to that map, and the end of the Package clears the selection.
 */
package com.ibm.xmeta.migration;

import com.ibm.iis.xmeta.client.exception.usage.MigrationParserException;

import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ViewMappingParser extends DefaultHandler
{
	private HashMap<String, HashMap<String, String>> packageMap_ = null;
	/**
	 * Null outside a Package element, which makes startElement ignore ClassInfo elements that are
	 * not nested in one.
	 */
	private HashMap<String, String> currentClassViewMap_ = null;
	
	public ViewMappingParser()
	{
		
	}
	
	public void parse(InputStream is,
			HashMap<String, HashMap<String, String>> map) 
	throws MigrationParserException
	{
		try 
		{
			// The caller's map is filled in place and must not be null; entries added before a
			// failure remain in it.
			this.packageMap_ = map;
			
			SAXParserFactory factory = SAXParserFactory.newInstance();
	        factory.setFeature("http://xml.org/sax/features/validation", false);
	        // do not resolve external entities or DTDs
	        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	        SAXParser parser = factory.newSAXParser();
	        parser.parse(is, this);
		} 
		catch (Exception e) 
		{
			// Every failure, whether from parser setup or from the parse itself, is rethrown as
			// one parser exception.
			throw new MigrationParserException("Error when parsing view mapping file: ", e);
		}
	}

	private HashMap<String, String> getClassViewMap(String nsUri) 
	{
		// Package elements that repeat an nsURI share and extend a single inner map.
		HashMap<String, String> entry = this.packageMap_.get(nsUri);
		if(entry == null)
		{
			entry = new HashMap<String, String>();
			this.packageMap_.put(nsUri, entry);
		}
		return entry;
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes attr) 
	throws SAXException 
	{
		if(qName.equals("Package"))
		{
			String nsUri = attr.getValue("nsURI");
			// A Package without nsURI leaves the selection null after the previous Package ended,
			// so its ClassInfo children are skipped.
			if(nsUri != null)
			{
				this.currentClassViewMap_= this.getClassViewMap(nsUri);
			}
		}
		else if( qName.equals("ClassInfo") && this.currentClassViewMap_ != null)
		{
			String className = attr.getValue("className");
			String viewName = attr.getValue("viewName");
			
			// The first view named for a class wins, and later duplicates under the same nsURI are
			// ignored; a missing attribute is stored as null.
			if(!this.currentClassViewMap_.containsKey(className))
			{
				this.currentClassViewMap_.put(className, viewName);
			}
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
	throws SAXException 
	{
		if(qName.equals("Package"))
		{
			this.currentClassViewMap_ = null;
		}
	}
}
