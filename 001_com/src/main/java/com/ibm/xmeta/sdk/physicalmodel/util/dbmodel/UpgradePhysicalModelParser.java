/*
 * Builds an UpgradePhysicalModel from an upgrade XML stream with SAX, using this object as the
 * handler. The group elements addTables, deleteTables, renameTables, modifyTables and
 * unchangeTables point processList at the model's matching list. Each later "table" element is
 * appended to that list and becomes the current table, and "column" elements are added to it. A
 * group element therefore has to come before its tables, and a table before its columns.
 */
package com.ibm.xmeta.sdk.physicalmodel.util.dbmodel;

import com.ibm.xmeta.exception.UpgradePhysicalModelCompilerException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parser for the upgrade physical model XML file.
 *
 */
public class UpgradePhysicalModelParser extends DefaultHandler
{
    /** Stores any exceptions found during parsing.*/
    private Collection exceptions;

    /** Upgrade physical model.*/
    private UpgradePhysicalModel upgradePhysicalModel;

    /** process list.*/
    private List processList = null;
    
    /** Current table being parsed.*/
    private UpgradePhysicalTable table = null;
    
    public UpgradePhysicalModelParser()
    {
    }

    /** Parses the specified upgrade physical model XML file and returns the model.
     * @param modelInput Input stream
     * @return UpgradePhysical model
     */
    public UpgradePhysicalModel parse(InputStream modelInput)
	throws UpgradePhysicalModelCompilerException
    {
	// Both fields are reset on every call because startElement writes into them.
	upgradePhysicalModel = new UpgradePhysicalModel();
	exceptions = new ArrayList();

	try {
	    SAXParserFactory factory = SAXParserFactory.newInstance();
	    // Turns off DTD validation and the resolving of external general and parameter entities.
	    factory.setFeature("http://xml.org/sax/features/validation", false);
	    // do not resolve external entities
	    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    SAXParser parser = factory.newSAXParser();

	    parser.parse(modelInput, this);
	    // When errors were collected, only the first one becomes the cause of the thrown
	    // exception.
	    if (exceptions.size() > 0) {
		throw new UpgradePhysicalModelCompilerException((Throwable)
		    exceptions.iterator().next());
	    }
	} catch (ParserConfigurationException e) {
	    throw new UpgradePhysicalModelCompilerException(e);
	} catch (SAXException e) {
	    throw new UpgradePhysicalModelCompilerException(e);
	} catch (IOException e) {
	    throw new UpgradePhysicalModelCompilerException(e);
	}

	return upgradePhysicalModel;
    }

    private boolean attrAsBoolean(String attrValue)
    {
	return "Y".equals(attrValue);
    }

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
	// The root element carries nothing that is read.
	if (qName.equals("model")) {
	    
	} else if (qName.equals("addTables")) {
	    // The getter returns the model's own list field, so adding to processList fills the model
	    // directly.
	    processList = upgradePhysicalModel.getCreateTables();
	} else if (qName.equals("table")) {
	    table = new UpgradePhysicalTable();
	    // The table is added before its attributes are set. This works because the list holds the
	    // same object reference that the setters below change.
	    processList.add(table);

	    table.setNewName(attr.getValue("eName"));
	    table.setOldName(attr.getValue("oldEName"));
	    // Only the exact, case-sensitive text "true" sets the flag, while "Y", "TRUE" or a missing
	    // attribute leave it false.
	    String itdString = attr.getValue("itd");
	    boolean itdBoolean = false;
	    if (itdString != null && itdString.equals("true"))
		itdBoolean = true;
	    table.setIntermediateTable(itdBoolean);
	    String ccString = attr.getValue("constraintChange");
	    boolean ccBoolean = false;
	    if (ccString != null && ccString.equals("true")){
		ccBoolean = true;
	    }
	    table.setConstraintChange(ccBoolean);
		
	} else if (qName.equals("column")) {
	    UpgradePhysicalColumn column = new UpgradePhysicalColumn();
	    column.setNewName(attr.getValue("eName"));
	    column.setOldName(attr.getValue("oldEName"));
	    column.setNewColumnType(attr.getValue("columnType"));
	    column.setOldColumnType(attr.getValue("oldColumnType"));
	    // Only "Y" means true here, unlike the "true" text used for table flags.
	    String oneToNConversion = attr.getValue("oneToNConversion");
	    if(oneToNConversion != null){
		if(oneToNConversion.equals("Y")){
		    //true
		    column.setOneToNConversion(true);
		}else{
		    //false
		    column.setOneToNConversion(false);
		}
	    }
	    // A missing attribute leaves the column's default value null.
	    String defaultValue = attr.getValue("defaultValue");
	    if (defaultValue != null)
		column.setDefaultValue(defaultValue);
	    // The column goes to whichever table element came most recently.
	    table.addColumn(column);
	    
	}  else if (qName.equals("deleteTables")) {
	    processList = upgradePhysicalModel.getDropTables();
	} else if (qName.equals("renameTables")) {
	    processList = upgradePhysicalModel.getRenameTables();
	} else if (qName.equals("modifyTables")) {
	    processList = upgradePhysicalModel.getModifyTables();
	} else if (qName.equals("unchangeTables")){
	    processList = upgradePhysicalModel.getUnchangeTables();
	}
    }
};
