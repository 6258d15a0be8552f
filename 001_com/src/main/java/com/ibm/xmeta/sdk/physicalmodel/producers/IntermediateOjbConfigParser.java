/*
 * SAX handler that turns an intermediate OJB configuration into an XML template plus a set of
 * insertion points. parse must run first. It rewrites the document with its own indentation, drops
 * the wrapper element, and leaves empty slots, with recorded character offsets, for namespace
 * URIs, extent comments and, in plain mode, table and column names. In conversion mode it also
 * records class-to-table and field-to-column names into maps supplied by the caller. generateXML
 * then fills the slots for one database type and can be called repeatedly after a single parse.
 */
package com.ibm.xmeta.sdk.physicalmodel.producers;

import com.ibm.xmeta.exception.InvalidIntermediateXmetagenException;
import com.ibm.xmeta.exception.PhysicalModelCompilerException;
import com.ibm.xmeta.sdk.common.DatabaseType;
import com.ibm.xmeta.sdk.physicalmodel.util.dbmodel.DBObject;
import com.ibm.xmeta.sdk.physicalmodel.util.dbmodel.PhysicalColumn;
import com.ibm.xmeta.sdk.physicalmodel.util.dbmodel.PhysicalModel;
import com.ibm.xmeta.sdk.physicalmodel.util.dbmodel.PhysicalTable;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class IntermediateOjbConfigParser
	extends DefaultHandler {
	public static final String XMETAGEN_WRAPPER_TAG = "toplevel";
	
	/**
	 * Content errors found in callbacks are stored here rather than thrown, so the whole document
	 * is read before parse reports the first one.
	 */
	private ArrayList /* PhysicalModelCompilerException */ exceptions_;
	private StringBuffer baseXML_;
	/**
	 * Ordered by ObjectInsertPosition.compareTo, which sorts by descending offset. Two points with
	 * equal offsets compare as equal, so the set keeps only the first.
	 */
	private TreeSet positionSet_;
	private int tabs_; 
	
	private PhysicalModel model_;
	
	/**
	 * This parser can be run under one of the following two modes:
	 * -- plain mode:
	 * 		Mix the initial PhysicalModel(pm) with the content of the ojb_config_base.xml
	 *      and produce the xmetagen.xml.
	 * 
	 * -- conversion mode:
	 * 		extract the table and column names from the ojb_config_base.xml
	 */
	private boolean conversionMode_;
	/**
	 * Conversion mode only: maps each unqualified class name to its table attribute.
	 */
	private HashMap tableNameMap_;
	/**
	 * Conversion mode only: maps each unqualified class name to a map from field name to column
	 * attribute. A class gets an entry only when it has a table attribute.
	 */
	private HashMap columnNameMap_;
	/**
	 * Plain-mode table of the current class descriptor. It is cleared at the class's end tag, so a
	 * field descriptor outside a class is recorded as an error.
	 */
	private PhysicalTable lastTable_;
	private String lastTableEName_;
	
	
	public IntermediateOjbConfigParser() {
		super();
		positionSet_ = new TreeSet();
		exceptions_ = new ArrayList();
	}
	
	public void parse(
		InputStream in, PhysicalModel model,
		boolean conversionMode, HashMap tableNameMap, HashMap columnNameMap)
	throws PhysicalModelCompilerException {
		model_ = model;
		conversionMode_ = conversionMode;
		tableNameMap_ = tableNameMap;
		columnNameMap_ = columnNameMap;
		
		// All per-document state is reset here, so a new parse replaces the template and positions
		// that generateXML uses.
		positionSet_.clear();
		baseXML_ = new StringBuffer();
		tabs_ = 0;
		
		exceptions_.clear();
		
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/validation", false);
			// Do not resolve external entities or load external DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			SAXParser parser = factory.newSAXParser();
			parser.parse(in, this);
		} catch (Exception e) {
			throw new PhysicalModelCompilerException(e);
		}
		if (exceptions_.size() > 0) {
			throw (PhysicalModelCompilerException)exceptions_.get(0);
		}
	}
	
	public String generateXML(DatabaseType dbType, String nsUri) {
		// Works on a copy, so baseXML_ stays intact for the next database type.
		StringBuffer result = new StringBuffer(baseXML_.length());
		result.append(baseXML_);
		// Offsets come out largest first, so each insertion only shifts text after the offsets
		// still to be used. For example, with slots at 10 and 40, inserting a name at 40 first
		// leaves offset 10 valid.
		Iterator iter = this.positionSet_.iterator();
		while (iter.hasNext()) {
			ObjectInsertPosition oip = (ObjectInsertPosition)iter.next();
			if (oip.object instanceof DBObject) {
				result.insert(oip.location, ((DBObject)oip.object).getDBName(dbType));
			}else if(oip.object.toString().startsWith("EXTENT")){
				String tstr ="\n<!--"+removeQualifier(oip.object.toString())+"-EXTENTHERE-->\n";
				result.insert(oip.location, tstr);
			} else if(oip.object.toString().startsWith("NSURI")){
				result.insert(oip.location, nsUri);
			}
		}
		return result.toString();
	}
	
	public void startElement(
        String namespaceURI,
        String localName,
        String qName,
        Attributes attr)
    throws org.xml.sax.SAXException {
    	 if (qName.equals(XMETAGEN_WRAPPER_TAG)) {
    	 	// Discard this tag
    	 } else if (qName.equals("class-descriptor")) {
    	 	// The opening tag goes on its own line and each attribute follows one tab deeper. The
    	 	// closing > is written back at the element's own depth.
    	 	appendTabs(baseXML_, tabs_).append("<").append(qName).append("\n");
    	 	tabs_++;
    	 	
    	 	String className = attr.getValue("class");
    	 	appendTabs(baseXML_, tabs_).append("class=\"").append(className).append("\"\n");

    		// Mark down the table name
    	 	lastTableEName_ = removeQualifier(className);
    	 	if(lastTableEName_ ==null){
    	 		exceptions_.add(new InvalidIntermediateXmetagenException(className));
    	 	}else{
    	    	 // In conversion mode the table attribute is copied verbatim and recorded. In
    	    	 // plain mode it becomes a slot for the model table's per-database name.
    	    	 if(conversionMode_){
    	    			String tableName = attr.getValue("table");
    	    			if(null != tableName){
    	    				tableNameMap_.put(lastTableEName_,tableName);
    	             		columnNameMap_.put(lastTableEName_, new HashMap());
    	    				appendTabs(baseXML_, tabs_).append("table=\"").append(tableName).append("\"\n");
    	    			}
    	    			appendTabs(baseXML_, tabs_).append("packageNsUri=\"");
			    	 	this.positionSet_.add(new ObjectInsertPosition("NSURI", baseXML_.length()));
			    	 	baseXML_.append("\"\n");
    	         }else{

    				// The lookup uses the unqualified class name. Only a table whose isConcreate
    				// is true gets a table attribute.
    				lastTable_ = model_.getTable(lastTableEName_);

    	        	 model_.getTable(lastTableEName_);
    	        	if(lastTable_.isConcreate()) {
    	        		appendTabs(baseXML_, tabs_).append("table=\"");
    	        		
    	        		// Save the position of the table in the base XML
    	        		this.positionSet_.add(new ObjectInsertPosition(lastTable_, baseXML_.length()));
    	        		
    	        		baseXML_.append("\"\n");
        	    	 	
    	        	}
    	        	appendTabs(baseXML_, tabs_).append("packageNsUri=\"");
    	        	
    	        	// Save the position of the namespace URI in the base XML
    		    	this.positionSet_.add(new ObjectInsertPosition("NSURI", baseXML_.length()));
    		    	baseXML_.append("\"\n");
    	         }
    	 		
    	 		// These three attributes are skipped because they were already written or replaced
    	 		// by slots above.
    	 		addAttrs(baseXML_,
    	 				attr,
    	 				new String[]{"class",
    	 							 "table",
    	 							 "packageNsUri"});    	 		
    	 		appendTabs(baseXML_, tabs_-1).append(">\n");
    	 		
    	 		// The extent slot sits just after the opening tag, so the extent comment precedes
    	 		// the descriptor's first child.
    	 		this.positionSet_.add(new ObjectInsertPosition("EXTENT "+className, baseXML_.length()));
    	 		
    	 		}
    	 	
    	 	
    	 } else if (qName.equals("field-descriptor")) {
    	 	appendTabs(baseXML_, tabs_).append("<").append(qName).append("\n");
    	 	tabs_++;

    	 	String fieldName = attr.getValue("name");
    	 	if(this.conversionMode_){
    	 		if(lastTableEName_ ==null){
        	 		exceptions_.add(new InvalidIntermediateXmetagenException(fieldName));
        	 	}else{
        	 		
        	 		// A class without a table attribute has no column map. Its field names are
        	 		// then not recorded, although the attributes are still copied.
        	 		HashMap map = (HashMap) columnNameMap_.get(lastTableEName_);
        	 		if(null != map){
        	 			map.put(fieldName, attr.getValue("column"));
        	 		}
        	 		      
        	 		addAttrs(baseXML_, 
	            	 			attr,
	            	 			new String[0]);    
        	 	}
    	 		
    	 	}else{
        	 	// In plain mode id and name are written first, and column becomes a slot for the
        	 	// per-database name of the column that the field name selects in the current
        	 	// table.
        	 	appendTabs(baseXML_, tabs_).append("id=\"").append(attr.getValue("id")).append("\"\n");
        	 	appendTabs(baseXML_, tabs_).append("name=\"").append(fieldName).append("\"\n");
        	 	appendTabs(baseXML_, tabs_).append("column=\"");
        	 	
        	 	if (lastTable_ == null) {
        	 		exceptions_.add(new InvalidIntermediateXmetagenException(fieldName));
        		} else {
        			PhysicalColumn column = lastTable_.getColumn(fieldName);
        			if (column == null) {
        				exceptions_.add(new InvalidIntermediateXmetagenException(lastTable_.getEName() + "." + fieldName));
        			} else {
        				// Append the column name after finishing the current XML file scanning.
        				positionSet_.add(new ObjectInsertPosition(column, baseXML_.length()));
        			}
        		}
    	 		
    	 		baseXML_.append("\"\n");
    	 		
    	 		// Skipped because id, name and column were already written above.
    	 		addAttrs(baseXML_, 
    	 				attr,
    	 				new String[]{"column", "id", "name"});
    	 	}
    	 	
    	 	
    	 	appendTabs(baseXML_, tabs_-1).append(">\n");
    	 } else if (qName.equals("extent-class")) {
    	 	appendTabs(baseXML_, tabs_).append("<").append(qName).append(" ");
		 	
    	 	// Writes extent-class self-closing on one line: depth is set to zero so the
    	 	// space-separated attributes get no tabs. Depth is then restored plus one, so the
    	 	// decrement in endElement cancels out.
    	 	int tabs = tabs_;
		 	tabs_ = 0;
		    addAttrs(baseXML_, attr, new String[0], " ");
		    tabs_ = tabs + 1;
		    
    	 	baseXML_.append("/>\n");
    	 } else {
    	 	appendTabs(baseXML_, tabs_).append("<").append(qName).append("\n");
    	 	tabs_++;
    	 	
    	 	addAttrs(baseXML_, 
	 				attr,
	 				new String[0]);
    	 	
    	 	appendTabs(baseXML_, tabs_-1).append(">\n");
    	 }
    }

    public void endElement(
        String namespaceURI,
        String localName,
        String qName)
    throws org.xml.sax.SAXException {
    	if (qName.equals(XMETAGEN_WRAPPER_TAG)) {
    	 	// Discard this tag
    	} else if (qName.equals("extent-class")) {
    		// Discard this tag
    		tabs_--;
    	} else {
    		if (qName.equals("class-descriptor")) {
    			lastTable_ = null;
    		}
    		// Lowering the depth first aligns the end tag with its opening tag.
    		tabs_--;
    		appendTabs(baseXML_, tabs_).append("</").append(qName).append(">\n");
    	}
    }
    
    private void addAttrs(StringBuffer buffer, Attributes attr, String[] skipAttrs) {
		addAttrs(buffer, attr, skipAttrs, "\n");
    }
    
    private void addAttrs(StringBuffer buffer, 
    					  Attributes attr, 
    					  String[] skipAttrs, String endToken) {
    	// binarySearch needs a sorted array, and the caller's array is sorted in place.
    	Arrays.sort(skipAttrs);
    	for (int i=0; i<attr.getLength(); i++) {
    		String qName = attr.getQName(i);
    		if (Arrays.binarySearch(skipAttrs, qName) < 0) {
    			appendTabs(buffer, tabs_).append(qName).append("=\"").append(attr.getValue(i)).append("\"").append(endToken);
    		}
        }
    }
    
    /**
     * A count of zero or less appends nothing.
     */
    private static StringBuffer appendTabs(StringBuffer buffer, int count) {
    	for (int i=0; i<count; i++) buffer.append('\t');
    	return buffer;
    }
    private static String removeQualifier(String tstr){
    	
    	// ".xmetagen." is 10 characters long, so "a.xmetagen.Foo" gives "Foo". Text without it is
    	// returned unchanged.
    	int pos = tstr.indexOf(".xmetagen.");
    	if(pos <0)
    		return tstr;
    	
    	return tstr.substring(pos+10);
    }

    
}
