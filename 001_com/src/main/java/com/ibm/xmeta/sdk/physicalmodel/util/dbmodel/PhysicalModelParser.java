/*
 * Builds a PhysicalModel from a physical model XML stream with SAX, using this object as the
 * handler. parse resets the model and the error list, then startElement creates one object per
 * recognised element. The current table is shared state: each "table" element replaces it, and
 * later "column", "constraint" and "index" elements attach to it. A table's columns therefore have
 * to come before the constraints and indexes that name them. Column names that cannot be resolved
 * are collected rather than thrown, and the first one collected is raised after parsing finishes.
 */
package com.ibm.xmeta.sdk.physicalmodel.util.dbmodel;

import com.ibm.xmeta.exception.PhysicalModelCompilerException;
import com.ibm.xmeta.exception.PhysicalModelInvalidColumnException;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.StringTokenizer;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parser for the physical model XML file.
 *
 */
public class PhysicalModelParser extends DefaultHandler
{
    /** Stores any exceptions found during parsing.*/
    private Collection exceptions;

    /** Physical model.*/
    private PhysicalModel tables;

    /** Current table being parsed.*/
    private PhysicalTable table;

    public PhysicalModelParser()
    {
    }

    /** Parses the specified model XML file and returns the model.
     * @param modelInput Input stream
     * @return Physical model
     */
    public PhysicalModel parse(InputStream modelInput)
	throws PhysicalModelCompilerException
    {
	// Both fields are replaced on every call because startElement writes into them, so each parse
	// starts from an empty model and an empty error list.
	tables = new PhysicalModel();
	exceptions = new ArrayList();

	try {
	    SAXParserFactory factory = SAXParserFactory.newInstance();
	    // Turns off DTD validation and the resolving of external general and parameter entities,
	    // so only the stream's own content is read.
	    factory.setFeature("http://xml.org/sax/features/validation", false);
	    // do not resolve external entities
	    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    SAXParser parser = factory.newSAXParser();

	    parser.parse(modelInput, this);
	    // Unresolved column names are collected without stopping the parse, but only the first one
	    // collected becomes the cause of the thrown exception. For example, with errors for
	    // columns X and then Y, only X is reported.
	    if (exceptions.size() > 0) {
		throw new PhysicalModelCompilerException((Throwable)
		    exceptions.iterator().next());
	    }
	} catch (ParserConfigurationException e) {
	    throw new PhysicalModelCompilerException(e);
	} catch (SAXException e) {
	    throw new PhysicalModelCompilerException(e);
	} catch (IOException e) {
	    throw new PhysicalModelCompilerException(e);
	}

	return tables;
    }

    /**
     * Only the exact string "Y" gives true; "y", "yes", "N" and a missing attribute (null) all
     * give false.
     */
    private boolean attrAsBoolean(String attrValue)
    {
	return "Y".equals(attrValue);
    }

    /**
     * A missing attribute returns the default. Text that is present but not a decimal integer
     * makes Integer.parseInt throw NumberFormatException.
     */
    private int attrAsInt(String attrValue, int defv)
    {
	if (null == attrValue) {
	    return defv;
	}
	return Integer.parseInt(attrValue);
    }
	
    public void startElement(String namespaceURI, String localName,
			     String qName, Attributes attr)
	throws SAXException
    {
	if (qName.equals("model")) {
	    tables.setRidPart(attr.getValue("ridPart"));
	    boolean convertedDeployment = "Y".equals(
		attr.getValue("convertedDeployment"));
	    tables.setConvertedDeployment(convertedDeployment);
	} else if (qName.equals("table")) {
	    // This becomes the current table for the column, constraint and index elements that
	    // follow.
	    table = new PhysicalTable();
	    table.setEName(attr.getValue("eName"));
	    table.setGenericDBName(attr.getValue("dbName"));
	    table.setConcreate(attrAsBoolean(attr.getValue("concrete")));
	    table.setVolatile(attrAsBoolean(attr.getValue("volatile")));
	    table.setRidPart(attr.getValue("ridPart"));
	    tables.addTable(table);
	} else if (qName.equals("column")) {
	    PhysicalColumn column = new PhysicalColumn();
	    column.setEName(attr.getValue("eName"));
	    column.setGenericDBName(attr.getValue("dbName"));
	    // A column without jdbcType is treated as Types.VARCHAR, and one without length gets
	    // length 0.
	    column.setJdbcType(attrAsInt(
		attr.getValue("jdbcType"), Types.VARCHAR));
	    column.setJdbcTypeString(attr.getValue("jdbcTypeString"));
	    column.setLength(attrAsInt(attr.getValue("length"), 0));
	    column.setRequired(attrAsBoolean(attr.getValue("required")));
	    column.setRidType(attrAsBoolean(attr.getValue("isRIDType")));
	    // Columns are keyed by eName in the table, so a second column with the same eName replaces
	    // the first.
	    table.addColumn(column);
	} else if (qName.equals("constraint")) {
	    // Each constraint also produces a paired index flagged as a constraint index. A type text
	    // other than UNIQUE or PRIMARY KEY (case ignored) leaves the type null, so the UNIQUE flag
	    // below stays false.
	    PhysicalConstraint constraint = new PhysicalConstraint();
	    constraint.setType(ConstraintType.getTypeFromString(
		attr.getValue("type")));
	    PhysicalIndex index = new PhysicalIndex();
	    index.setConstraintIndex(true);
	    if(constraint.getType() == ConstraintType.UNIQUE){
		index.setUniqueIndexForUniqueConstraint(true);
	    }
	    // The columns attribute is split on commas only. Tokens are not trimmed, so for "A, B" the
	    // second lookup is for " B".
	    StringTokenizer st = new StringTokenizer(
		attr.getValue("columns"), ",");
	    while (st.hasMoreTokens()) {
		String eName = st.nextToken();
		PhysicalColumn column = table.getColumn(eName);
		// An unknown name is recorded and skipped, so the constraint and its index keep only the
		// columns that were found.
		if (null == column) {
		    this.exceptions.add(
			new PhysicalModelInvalidColumnException(
			    table.getEName(), eName, "constraint"));
		    continue;
		}
		constraint.addColumn(column);
		index.addColumn(column);
	    }
	    // The index takes dbName and the constraint takes constraintDBName, so the two can have
	    // different database names.
	    index.setGenericDBName(attr.getValue("dbName"));
	    constraint.setGenericDBName(attr.getValue("constraintDBName"));
	    table.addConstraint(constraint);
	    table.addIndex(index);
	} else if (qName.equals("index")) {
	    // A standalone index keeps the default constraintIndex_ value of false, which sets it
	    // apart from the indexes created for constraints.
	    PhysicalIndex index = new PhysicalIndex();
	    index.setGenericDBName(attr.getValue("dbName"));
	    StringTokenizer st = new StringTokenizer(
		attr.getValue("columns"), ",");
	    while (st.hasMoreTokens()) {
		String eName = st.nextToken();
		PhysicalColumn column = table.getColumn(eName);
		if (null == column) {
		    this.exceptions.add(
			new PhysicalModelInvalidColumnException(
			    table.getEName(), eName, "index"));
		    continue;
		}
		index.addColumn(column);
	    }
	    table.addIndex(index);
	}
    }
};
