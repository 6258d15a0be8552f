/*
 * A SAX handler reads OJB mapping XML and fills a caller-supplied map of model name to PModel with
 * classes and fields. parse resets the class cache, stores the map, and lets the parser drive
 * startElement and endElement. A class-descriptor whose class name contains ".xmetagen." becomes
 * the current class, its field-descriptor and collection-descriptor children add or update fields
 * on it, and leaving the element clears it. Classes are cached by fully qualified name, so a class
 * first met as a collection element type is reused when its own descriptor appears later. Any
 * failure surfaces as MigrationParserException.
 */
package com.ibm.xmeta.migration;

import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.exception.usage.MigrationParserException;
import com.ibm.xmeta.pm.orm.impl.constants.AutoRetrieve;
import com.ibm.xmeta.pm.orm.impl.constants.FieldValueConversion;
import com.ibm.xmeta.pm.orm.impl.constants.Locking;
import com.ibm.xmeta.pm.orm.impl.constants.ModeledFeatureType;
import com.ibm.xmeta.pm.orm.impl.constants.OjbJdbcType;
import com.ibm.xmeta.pm.orm.impl.constants.PrimaryKey;
import com.ibm.xmeta.pm.orm.impl.db.PClass;
import com.ibm.xmeta.pm.orm.impl.db.PField;
import com.ibm.xmeta.pm.orm.impl.db.PModel;
import com.ibm.xmeta.pm.orm.impl.db.def.DefFactory;

import java.io.InputStream;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parser used to parse OJB ojb-conf.jar file and build the corresponding PModels from OJB configuration
 *
 */
public class OjbConfigParser extends DefaultHandler {
    private final static Logger logger_ = Logger.getLogger(OjbConfigParser.class.getName());
    /**
     * Reset on each parse call, so classes are shared only within one document. The model map, by
     * contrast, belongs to the caller and persists across calls.
     */
    private HashMap<String,PClass> classMap_;
    private HashMap<String,PModel> modelMap_;
    /**
     * Null outside an XMeta class-descriptor, and while it is null, field and collection
     * descriptors are ignored.
     */
    private PClass currentPClass_ = null;

    public OjbConfigParser() {
    }

    /**
     * Parse the OJB config file data and build the PModels
     * @param is input stream of the OJB config file
     * @param modelMap map to be filled with PModels
     * @throws MigrationParserException
     */
    public void parse(InputStream is, HashMap<String,PModel> modelMap) throws MigrationParserException {
        try {
            classMap_ = new HashMap<String, PClass>();
            modelMap_ = modelMap;
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // No DTD validation is done, so descriptors are read as they appear.
            factory.setFeature("http://xml.org/sax/features/validation", false);
            SAXParser parser = factory.newSAXParser();
            parser.parse(is, this);
        } catch (Exception e) {
            throw new MigrationParserException("Parsing OJB config data failed", e);
        }
    }
    /**
     * Set XML parsing callbacks
     *  {@inheritDoc}
     */
    @Override
    public void startElement(String namespaceURI, String localName,String qName, Attributes attr) throws SAXException {
        if (qName.equals("class-descriptor")) {
            String className = attr.getValue("class");
            String tableName = attr.getValue("table");
            String nsUri = attr.getValue("packageNsUri");
            String packageName = attr.getValue("packageName");
            // For a non-XMeta class this stays null, because endElement cleared it, so that
            // class's fields are skipped.
            if (isXMetaClass(className)) {
                currentPClass_ = getPClass(className, tableName, nsUri,packageName);
            }
        } else if (qName.equals("field-descriptor") && currentPClass_ != null) {
            String fieldName = attr.getValue("name");
            String columnName = attr.getValue("column");
            String nullable = attr.getValue("nullable");
            String primarykey = attr.getValue("primarykey");
            PField field = currentPClass_.getFieldByName(fieldName);
            if (field == null) {
                try {
                    addField(fieldName, columnName, nullable, primarykey);
                } catch (InvalidUsageException e) {
                    String msg = "Error handling field '" + fieldName + "' for " + currentPClass_;
                    logger_.log(Level.SEVERE, msg, e);
                    throw new SAXException(msg);
                }
            } else {
                // A field that already exists keeps its column name if it has one. Its primary key
                // and required flags are always overwritten by this descriptor.
                if (field.getDbColumnName() == null) {
                    field.setDbColumnName(columnName);
                }
                field.setPrimaryKey(getPrimaryKey(primarykey));
                field.setRequiredFlag(getRequiredFromNullable(nullable));
            }
        } else if (qName.equals("collection-descriptor") && currentPClass_ != null) {
            String fieldName = attr.getValue("name");
            String classRefName = attr.getValue("element-class-ref");
            PField field = currentPClass_.getFieldByName(fieldName);
            if (field == null) {
                // The element class is registered with no table, namespace or package, so its
                // model name comes from the text before the first dot of its class name.
                PClass pClassType = getPClass(classRefName, null, null, null);
                int lastIndex= classRefName.lastIndexOf(".");
                String shortClassName = classRefName.substring(lastIndex+1);
                // For example, with element class "x.y.Item" the short name is "Item", and field
                // "Item_parent" yields refName "parent" by skipping the name and one separator
                // character.
                if (fieldName.startsWith(shortClassName)) {
                    String refName = fieldName.substring(shortClassName.length()+1);
                    try {
                        // Added as a derived reference with an intermediate-table column type,
                        // multiplicity -1, refName, and the element class as its target.
                        currentPClass_.addField(fieldName, null, OjbJdbcType.NONE, DefFactory.getColumnTypeIntermediateTableReference(), PrimaryKey.FALSE, AutoRetrieve.TRUE,
                                ModeledFeatureType.DERIVED_REFERENCE, -1, refName, pClassType, null);
                    } catch (InvalidUsageException e) {
                        String msg = "Error handling field '" + fieldName + "' for " + currentPClass_;
                        logger_.log(Level.SEVERE, msg, e);
                        throw new SAXException(msg);
                    }
                    // Looked up again because addField does not return the field; the flag can
                    // only be set once it exists.
                    field = currentPClass_.getFieldByName(fieldName);
                    field.setIntermediateTableFlag(true);
                } else {
                    try {
                        // A plain field with no column, nullable or primarykey value, so it ends
                        // up not required and not a primary key.
                        addField(fieldName, null, null, null);
                    } catch (InvalidUsageException e) {
                        String msg = "Error handling field '" + fieldName + "' for " + currentPClass_;
                        logger_.log(Level.SEVERE, msg, e);
                        throw new SAXException(msg);
                    }
                }
            }
        }
    }

    /**
     * Add a new field with just name, columnName, and required property to the PClass
     * @param fieldName field name
     * @param columnName column name
     * @param nullable required flag in string format
     * @param primarykey primary key flag in string format
     * @throws InvalidUsageException
     */
    private void addField(String fieldName, String columnName, String nullable, String primarykey)
            throws InvalidUsageException {
        ModeledFeatureType modeledType = null;
        FieldValueConversion conversion = FieldValueConversion.NONE;
        int multiplicity = 0;
        // Added with no JDBC or column type, no modeled feature type, multiplicity 0, no locking
        // and no value conversion. The required flag is set afterwards on the stored field.
        currentPClass_.addField(fieldName, columnName, null, null, getPrimaryKey(primarykey), Locking.FALSE, modeledType, multiplicity, conversion);
        PField field = currentPClass_.getFieldByName(fieldName);
        field.setRequiredFlag(getRequiredFromNullable(nullable));
    }

    private boolean isXMetaClass(String className) {
        // The class attribute must be present. For example, "a.xmetagen.B" matches and "a.gen.B"
        // does not.
        return className.contains(".xmetagen.");
    }

    private PClass getPClass(String className, String tableName, String nsUri,String packageName) {
        PClass pc = classMap_.get(className);
        if (pc == null) {
            // The model name is the text before the first dot of packageName, or of the class name
            // when packageName is absent. For example, package "abc.def" and class
            // "abc.xmetagen.Foo" both give "abc", and the class is stored as "Foo".
            String modelName = packageName;
            if(modelName == null){
            	modelName = className.substring(0, className.indexOf("."));
            }else{
            	modelName = modelName.substring(0, modelName.indexOf("."));
            }
            int lastIndex= className.lastIndexOf(".");
            String shortClassName = className.substring(lastIndex+1, className.length());
            pc = new PClass(null, shortClassName, null, null, tableName, 0);
            PModel pm = modelMap_.get(modelName);
            if (pm == null) {
                // A new model takes the nsUri of the first class seen for it. Later nsUri values
                // for the same model are not applied.
                pm = new PModel(nsUri, modelName, null, 0);
                modelMap_.put(modelName, pm);
            }
            pm.addClassMapping(pc);
            pc.setModel(pm);
            classMap_.put(className, pc);
        } else {
            // This fills in the table for a class first created from a collection reference, once
            // its own descriptor supplies one. An existing table name is kept.
            if (pc.getDbTableName() == null) {
                pc.setDbTableName(tableName);
            }
        }
        return pc;
    }

    @Override
    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
        if (qName.equals("class-descriptor")) {
            // Clearing here stops descriptors that follow this element from being attached to the
            // class just finished.
            currentPClass_ = null;
        }
    }

    /**
     * A field is required unless its nullable attribute is "TRUE"; a missing attribute means not required
     */
    private boolean getRequiredFromNullable(String nullableValue) {
        if ( nullableValue == null ) {
            return false;
        }
        // For example, "false" or "no" make the field required, while "TRUE" in any case does not.
        return !nullableValue.equalsIgnoreCase("TRUE");
    }
    /**
     * Convert the primarykey attribute value to a PrimaryKey constant
     */
    private PrimaryKey getPrimaryKey(String strValue) {
        if ( strValue == null ) {
            return PrimaryKey.FALSE;
        }
        // Only a case-insensitive "true" gives PrimaryKey.TRUE. Any other text, or a missing
        // attribute, gives FALSE.
        return (strValue.equalsIgnoreCase("TRUE") ? PrimaryKey.TRUE : PrimaryKey.FALSE);
    }
}
