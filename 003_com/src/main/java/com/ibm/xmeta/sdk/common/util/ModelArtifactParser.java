/*
 * Reads a model archive catalog with a SAX parser and builds a map from each artifact's file
 * reference to a ModelArtifact. parse resets the handler state, runs the parser with this object
 * as the callback, and returns the map that startElement filled in. startElement also records the
 * converted-deployment flag from the model element. isConvertedDeployment reports that flag, so it
 * is meaningful only after parse has run. The instance fields carry state between the callbacks
 * and parse, so one instance should not parse two streams at once.
 */
package com.ibm.xmeta.sdk.common.util;

import com.ibm.iis.xmeta.util.ModelArtifact;
import com.ibm.xmeta.exception.InvalidArchiveCatalogException;
import com.ibm.xmeta.exception.ModelArchiveIOException;
import com.ibm.xmeta.exception.ModelArchiveParserException;
import com.ibm.xmeta.sdk.common.InternalModelArtifactFactory;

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

public class ModelArtifactParser extends DefaultHandler {
    /**
     * Filled by startElement during parse; a later artifact with the same fileRef replaces an
     * earlier one.
     */
    private Map<String, ModelArtifact> catalog_;
    
    /**
     * Set when an artifact element lacks name or fileRef; parsing continues, and parse throws once
     * the parser returns.
     */
    private boolean invalidArtifactXML_;
    
    private boolean convertedDeployment_;
    
	/**
	 * <p>
	 * indicates if this is a converted deployment
	 * </p>
	 * @return true if this is a converted deployment
	 */
    public boolean isConvertedDeployment() {
    	return convertedDeployment_;
    }
    
    /** Parse the model archive catalog contained in the input stream
    *  
    * 
    * @param in the catalog stream, closed when done
    * @return Map<String,ModelArtifact> keyed by file reference
     * @throws InvalidArchiveCatalogException 
    */
    public Map<String, ModelArtifact> parse(InputStream in) throws ModelArchiveIOException,ModelArchiveParserException, InvalidArchiveCatalogException {
    	// Reset on every call so the handler can be reused.
    	catalog_ = new HashMap<String, ModelArtifact>();
    	
    	convertedDeployment_ = false;
    	
    	invalidArtifactXML_ = false;
    	
		try {
		    SAXParserFactory factory = SAXParserFactory.newInstance();

		    //Turn off validation.
		    factory.setFeature("http://xml.org/sax/features/validation", false);
		    // External entities and external DTDs are not loaded, so the catalog is read from the
		    // stream alone.
		    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		    SAXParser parser = factory.newSAXParser();
		    parser.parse(in,this);
		    
		    if(invalidArtifactXML_)
		    	throw new InvalidArchiveCatalogException();
		    
		} catch (ParserConfigurationException e) {
			throw new ModelArchiveParserException(e);
		} catch (SAXException e) {
			throw new ModelArchiveParserException(e);
		} catch (IOException e) {
			throw new ModelArchiveIOException(e);
		} finally {
			// The stream is closed on every path, including failures, and any error from close is
			// ignored.
			try { in.close(); } catch (IOException e) {}
		}
			
		return catalog_;
    }
    
    @Override
    public void startElement(String namespaceURI, String localName, 
            String qName, Attributes attr) throws SAXException {

        if ( qName.equals("model") ) {
            String convertedDeploymentValue = attr.getValue("convertedDeployment");
            // Only the exact string true sets the flag, so a missing attribute or TRUE leaves it
            // false; a later model element overwrites an earlier one.
            convertedDeployment_ = "true".equals(convertedDeploymentValue);
        }
        else
            if ( qName.equals("artifact") ) {
                String name = attr.getValue("name");
                String fileRef = attr.getValue("fileRef");
                String fileType = attr.getValue("fileType");
                String contentType = attr.getValue("contentType");
                String description = attr.getValue("description");
                String isCustomArtifact = attr.getValue("customArtifact");
                
                if( name == null || fileRef == null)
                	invalidArtifactXML_ = true;
                else {
                	String fileName = fileRef;
                    // The file name is the part after the last slash, so models/x/a.xml gives
                    // a.xml, and a fileRef with no slash is used whole.
                    int spos = fileName.lastIndexOf('/');
                    if ( spos != -1 ) {
                        fileName = fileName.substring(spos+1);
                    }
                    ModelArtifact artifact = InternalModelArtifactFactory.createModelArtifact(null,name,fileType,contentType,description,fileName,fileRef, (byte[])null);
                    if(isCustomArtifact != null && isCustomArtifact.equals("true"))
                    	artifact.setIsCustomArtifact(true);

                    catalog_.put(fileRef, artifact );
                }

            }
    }

}
