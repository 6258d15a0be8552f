package com.ibm.xmeta.datamgmt.lm;

import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.datamgmt.utils.Messages;

import java.io.Serializable;
import java.util.HashMap;

import org.eclipse.osgi.util.NLS;

/**
 * This class contains the set of Logical Model asset types that are used to address the assets
 * of the common metadata models.
 * 
 */
public class LogicalModelType implements Serializable{

	/* Serial version UID */
	private static final long serialVersionUID = -5691872278429171655L;
    
    /* Type and Extension of the asset */
	private final String type_;
	/**
	 * Both fields are final and set only by the private constructor, so the constants below are
	 * the only instances this class creates itself.
	 */
	private final String extension_;
	
	/**
	 * The type strings equal the constant names of LogicalModelAsset, for example "Entity" and
	 * LogicalModelAsset.Entity.
	 */
	private static final String TYPE_LOGICAL_MODEL = "LogicalModel";
	private static final String TYPE_ENTITY = "Entity";
	private static final String TYPE_RELATIONSHIP = "Relationship";
	private static final String TYPE_GENERALIZATION = "Generalization";
	private static final String TYPE_DOMAIN = "Domain";
	private static final String TYPE_SUBJECT_AREA	= "SubjectArea";
	private static final String TYPE_DIAGRAM_IN_LOGICAL_MODEL = "LogicalModelDiagram";
	private static final String TYPE_DIAGRAM_IN_SUBJECT_AREA  = "SubjectAreaDiagram";
	
	/**
	 * Extensions must stay unique across types. A repeated key would overwrite the earlier map
	 * entry, and lookups would return the later type.
	 */
	private static final String EXT_LOGICAL_MODEL = "lm";
	private static final String EXT_ENTITY = "ent";
	private static final String EXT_RELATIONSHIP = "rel";
	private static final String EXT_GENERALIZATION = "gen";
	private static final String EXT_DOMAIN = "dom";
	private static final String EXT_SUBJECT_AREA = "sa";
	private static final String EXT_DIAGRAM_IN_LOGICAL_MODEL = "ldg";
	private static final String EXT_DIAGRAM_IN_SUBJECT_AREA = "sdg";
	
    /* Maps used to store the type and extension */
	private final static HashMap<String,LogicalModelType> LM_TYPE_MAP_WITH_EXT = new HashMap<String,LogicalModelType>();
	/**
	 * Both maps are filled only by the static blocks below and are not changed afterwards.
	 */
	private final static HashMap<String,LogicalModelType> LM_TYPE_MAP_WITH_TYPE = new HashMap<String,LogicalModelType>();
	
	/* LM types */
	public static final LogicalModelType LOGICAL_MODEL	     = new LogicalModelType(TYPE_LOGICAL_MODEL, EXT_LOGICAL_MODEL);
	public static final LogicalModelType ENTITY = new LogicalModelType(TYPE_ENTITY, EXT_ENTITY);
	public static final LogicalModelType RELATIONSHIP     = new LogicalModelType(TYPE_RELATIONSHIP, EXT_RELATIONSHIP);
	public static final LogicalModelType GENERALIZATION = new LogicalModelType(TYPE_GENERALIZATION, EXT_GENERALIZATION);
	public static final LogicalModelType DOMAIN = new LogicalModelType(TYPE_DOMAIN, EXT_DOMAIN);
	public static final LogicalModelType SUBJECT_AREA	     = new LogicalModelType(TYPE_SUBJECT_AREA, EXT_SUBJECT_AREA); 
	public static final LogicalModelType DIAGRAM_IN_LOGICAL_MODEL   = new LogicalModelType(TYPE_DIAGRAM_IN_LOGICAL_MODEL , EXT_DIAGRAM_IN_LOGICAL_MODEL);
	public static final LogicalModelType DIAGRAM_IN_SUBJECT_AREA    = new LogicalModelType(TYPE_DIAGRAM_IN_SUBJECT_AREA, EXT_DIAGRAM_IN_SUBJECT_AREA); 
	
	// Initialize static extension -> type map
	static {
		// Static initializers run in textual order, so these blocks must stay after the constants.
		// Placed above them, they would store null values.
		LM_TYPE_MAP_WITH_EXT.put(EXT_LOGICAL_MODEL, LOGICAL_MODEL);
		LM_TYPE_MAP_WITH_EXT.put(EXT_ENTITY, ENTITY);
		LM_TYPE_MAP_WITH_EXT.put(EXT_RELATIONSHIP, RELATIONSHIP);
		LM_TYPE_MAP_WITH_EXT.put(EXT_GENERALIZATION, GENERALIZATION);
		LM_TYPE_MAP_WITH_EXT.put(EXT_DOMAIN, DOMAIN);
		LM_TYPE_MAP_WITH_EXT.put(EXT_SUBJECT_AREA, SUBJECT_AREA);
		LM_TYPE_MAP_WITH_EXT.put(EXT_DIAGRAM_IN_LOGICAL_MODEL, DIAGRAM_IN_LOGICAL_MODEL);
		LM_TYPE_MAP_WITH_EXT.put(EXT_DIAGRAM_IN_SUBJECT_AREA, DIAGRAM_IN_SUBJECT_AREA);
	}
	
    // Initialize static type -> type map
	static {
		LM_TYPE_MAP_WITH_TYPE.put(TYPE_LOGICAL_MODEL, LOGICAL_MODEL);
		LM_TYPE_MAP_WITH_TYPE.put(TYPE_ENTITY, ENTITY);
		LM_TYPE_MAP_WITH_TYPE.put(TYPE_RELATIONSHIP, RELATIONSHIP);
		LM_TYPE_MAP_WITH_TYPE.put(TYPE_GENERALIZATION, GENERALIZATION);
		LM_TYPE_MAP_WITH_TYPE.put(TYPE_DOMAIN, DOMAIN);
		LM_TYPE_MAP_WITH_TYPE.put(TYPE_SUBJECT_AREA, SUBJECT_AREA);
		LM_TYPE_MAP_WITH_TYPE.put(TYPE_DIAGRAM_IN_LOGICAL_MODEL, DIAGRAM_IN_LOGICAL_MODEL);
		LM_TYPE_MAP_WITH_TYPE.put(TYPE_DIAGRAM_IN_SUBJECT_AREA, DIAGRAM_IN_SUBJECT_AREA);
	}


	/**
	 * Private constructor that is used to create an Logical Model type enum 
	 * @param type - The asset type string
	 * @param extension - The asset extension string
	 */
	private LogicalModelType(String type, String extension){
		type_ = type;
		extension_ = extension;
	}

	 /**
     * Gets the string representation of the LogicalModelType
     *
     * @return The string value of the LogicalModelType
     */	
	@Override
	public String toString(){
		// Returns the type string. For example, ENTITY gives "Entity", which
		// getLogicalModelTypeFromTypeString maps back to ENTITY.
		return type_;
	}

	/**
	 * Get the Logical Model type (enum) by type string.
	 * @param type - The asset type string
	 * @return The Logical Model asset type
	 */	
	public static LogicalModelType getLogicalModelTypeFromTypeString(String type) throws InvalidUsageException{
		// Lookup is exact and case-sensitive. "Entity" finds ENTITY, while "entity" or null throws
		// InvalidParameterException.
		LogicalModelType lmType = LM_TYPE_MAP_WITH_TYPE.get(type);	
		if (lmType == null) {
			throw new InvalidParameterException(NLS.bind(Messages.exception_typeNotFoundForType, "LogicalModel", type ));
		} 
		return lmType;
	}
	
	/**
	 * Get the Logical Model type (enum) by extension string.
	 * @param ext - The asset extension string
	 * @return The Logical Model asset type
	 */
	public static LogicalModelType getLmTypeFromExt(String ext) throws InvalidUsageException {
    	// Same rule for extensions: "ent" gives ENTITY, and "ENT" throws.
    	LogicalModelType lmtype = LM_TYPE_MAP_WITH_EXT.get(ext);
    	if(lmtype == null) {
    		throw new InvalidParameterException(NLS.bind(Messages.exception_typeNotFoundForExt, "LogicalModel", ext));
    	}
    	return lmtype;
	}
	
	/**
	 * Returns true if type is an Logical Model type (like Entity, LogicalModel etc...)
	 * 
	 * @param type  The Logical Model type as a string
	 * @return True i.e. if type is an Logical Model type otherwise false
	 */
	public static boolean isLmType(String type) 
	{	
		// Unlike the lookup methods, this never throws. An unknown or null type gives false.
		if(LM_TYPE_MAP_WITH_TYPE.containsKey(type)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true is extension is an Logical Model extension ( like lm, ent .. etc)
	 * 
	 * @param extension The Logical Model extension
	 * @return True i.e. if extension is an Logical Model extension otherwise false
	 */
	public static boolean isLmExt(String extension)
	{
		// Never throws; an unknown or null extension gives false.
		LogicalModelType logicalModelType = LM_TYPE_MAP_WITH_EXT.get(extension);
		
		if(logicalModelType == null) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Get extension for asset type.
	 * @return The extension string
	 */
	public String getExtension(){
		return extension_;
	}
}
