package com.ibm.xmeta.datamgmt.cm;

import ASCLModel.ASCLBI.ASCLBIFactory;
import ASCLModel.ASCLBI.ASCLBIPackage;
import ASCLModel.ASCLBI.OLAPCollection;
import ASCLModel.ASCLBI.OLAPCube;
import ASCLModel.ASCLBI.OLAPModel;
import ASCLModel.ASCLBI.ReportDataSet;
import ASCLModel.ASCLBI.ReportDef;

import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.xmeta.client.QueryOptions;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.datamgmt.GetIdentityStringsResult;
import com.ibm.xmeta.datamgmt.exception.CommonIdentityException;
import com.ibm.xmeta.datamgmt.exception.CommonNoMatchFoundException;
import com.ibm.xmeta.datamgmt.impl.MetadataManagementSupport;
import com.ibm.xmeta.datamgmt.utils.Messages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EClassImpl;
import org.eclipse.osgi.util.NLS;

/**
 * Identity of one business intelligence asset (OLAP model, collection or cube, report definition
 * or dataset) held as namespace/name pairs. It can be built from an identity string, an EObject or
 * a RID. It can be turned back into an identity string, a display string or a new EObject made by
 * the factory. Only the fields for the current biType_ are filled; reset() nulls the others.
 */
public class BusinessIntelligenceIdentity {
   

   
   // If olapCollectionNames_ has more than one entry, the collection is nested within other collections.
   private String olapModelNameSpace_;
   private String olapModelName_;
   /**
    * Parallel with olapCollectionNames_: index i of both arrays describes the same collection
    * level.
    */
   private String[] olapCollectionNameSpaces_;  // Top level is 0th index
   private String[] olapCollectionNames_;  // Top level is at 0th index
   private String olapCubeNameSpace_;
   private String olapCubeName_;
   private String reportDefNameSpace_;
   private String reportDefName_;
   private String reportDataSetNameSpace_;
   private String reportDataSetName_;


	
	// The name to binding for the name space of the queries we'll be executing.
	private static final String BI_NS_URI = "http:///ASCLModel/3.0/ASCLBI.ecore";
	
	/**
	 * Decides which fields are meaningful and which format and EObject methods run. reset() does
	 * not clear it.
	 */
	private BusinessIntelligenceType biType_;
	
	/**
	 * One instance shared by every query from every BusinessIntelligenceIdentity.
	 */
	private static QueryOptions queryOptions_ = new QueryOptions();
	
	/**
	 * Separates components in an identity string. A "/" inside a name is written as "\/".
	 */
	private static final String DELIMETER = "/";
	private static final String ESCAPE_PREFIX = "\\";
	/**
	 * Used as replaceAll replacement text, where it yields one literal backslash.
	 */
	private static final String REPLACE_ESCAPE_PREFIX = "\\\\";
	/**
	 * Regex prefix for an escaped character. Followed by "/" or a backslash, it matches a literal
	 * backslash and then that character.
	 */
	private static final String ESCAPE_CHAR_PREFIX_FOR_REG_EXP = "\\\\\\"; 

   /**
    * Creates a BusinessIntelligence identity object from a String using the identity string format:
    * /model-namespace/model-name.extension
    * /model-namespace/model-name/namespace/collection-name.extension
    * etc.
    * @param biIdString String representation of a BusinessIntelligence in identity string format 
    * @throws CommonNoMatchFoundException
    * @throws CommonIdentityException
    */
	public void initialize(String biIdString) throws CommonNoMatchFoundException, CommonIdentityException {
	  // reset runs before validation. If this call fails, the name fields are null while biType_
	  // keeps its previous value.
	  reset();
		// Requires a leading "/" and at least one "." for the extension. Component counts are
		// checked later by getIdentityComponents.
		if ( (biIdString == null) || (biIdString.length() < 1) || (biIdString.lastIndexOf(".") == -1) || (biIdString.indexOf(DELIMETER) != 0) ) {
			throw new CommonIdentityException(Messages.exception_wrongFormatIdString);
		}
		else {
			// The extension is whatever follows the last "."; earlier dots belong to names.
			String ext = biIdString.substring(biIdString.lastIndexOf(".") + 1);
	         // Throws CommonNoMatchFoundException for an unknown extension before any field is
	         // set.
	         biType_ = BusinessIntelligenceType.getBiTypeFromExt(ext);
			if (biType_ == BusinessIntelligenceType.OLAP_MODEL) {
				processOlapModelIdentity(biIdString);
			}
			else if (biType_ == BusinessIntelligenceType.OLAP_COLLECTION) {
				processOlapCollectionIdentity(biIdString);
			}
			else if (biType_ == BusinessIntelligenceType.OLAP_CUBE) {
				processOlapCubeIdentity(biIdString);
			}
			else if (biType_ == BusinessIntelligenceType.REPORT_DEF) {
				processReportDefIdentity(biIdString);
			}
			else if (biType_ == BusinessIntelligenceType.REPORT_DATASET) {
				processReportDatasetIdentity(biIdString);
			}
		}
	}
	
   /**
    * Creates a BusinessIntelligence identity object from an EObject from the model
    * @param biObject EObject that corresponds to the BusinessIntelligence object. 
    * It must be an EObject instance of BusinessIntelligence.
    * @throws CommonIdentityException
    */
	public void initialize(EObject biObject) throws CommonIdentityException {
	   // Same reset-first rule as initialize(String).
	   reset();
      if (biObject == null) {
         throw new CommonIdentityException(NLS.bind(Messages.exception_nullObject, "BusinessIntelligence"));
      }
      else if (biObject instanceof OLAPModel) {
         biType_ = BusinessIntelligenceType.OLAP_MODEL;
         processOlapModel((OLAPModel)biObject);
      }
      else if (biObject instanceof OLAPCollection) {
         biType_ = BusinessIntelligenceType.OLAP_COLLECTION;
         processOlapCollection((OLAPCollection)biObject);
      }
      else if (biObject instanceof OLAPCube) {
         biType_ = BusinessIntelligenceType.OLAP_CUBE;
         processOlapCube((OLAPCube)biObject);
      }
      else if (biObject instanceof ReportDef) {
         biType_ = BusinessIntelligenceType.REPORT_DEF;
         processReportDef((ReportDef)biObject);
      }
      else if (biObject instanceof ReportDataSet) {
         biType_ = BusinessIntelligenceType.REPORT_DATASET;
         processReportDataSet((ReportDataSet)biObject);
      }
      else {
         throw new CommonIdentityException(NLS.bind(Messages.exception_invalidObject, "BusinessIntelligence"));
      }
	}
	
   /**
    * Creates a BusinessIntelligence identity object from a RID. It executes queries to obtain the
    * items necessary to create the identity. Therefore, this method can be expensive if called multiple times.
    * @param client the Client against which the queries are to run
    * @param rid the RID of the BusinessIntelligence 
    * @throws CommonIdentityException
    */
	public void initializeWithRid(ISandboxClient client, String rid) throws CommonIdentityException {
	   reset();
	   if (rid == null) {
		   throw new CommonIdentityException(Messages.exception_nullRid);
	   }
	   if (rid.trim().length() < 1) {
		   throw new CommonIdentityException(Messages.exception_emptyRid);
	   }
		try {
			new MetadataManagementSupport(client).validateInputRidsFormat(Arrays.asList(new String[] {rid}), false);
			Map<String, Object> ridInfo = (Map) client.getClassInfoByRid(Arrays.asList(new String[] {rid}));
			// An unresolvable RID comes back as null instead of an EClass. It must be caught
			// before the cast below.
			if (ridInfo.get(rid) == null) {
				throw new CommonIdentityException(NLS.bind(Messages.exception_invalidRid, rid));
			}
			// The simple class name picks the type. Any other class is rejected, with the class
			// named in the message.
			String ridClass = ((EClassImpl)ridInfo.get(rid)).getName();
		  	if (ridClass.equals("OLAPModel")) {
		      biType_ = BusinessIntelligenceType.OLAP_MODEL;
           processOlapModelWithRid(rid, client);
		  	}
			else if (ridClass.equals("OLAPCollection")) {
		      biType_ = BusinessIntelligenceType.OLAP_COLLECTION;
	         processOlapCollectionWithRid(rid, client);
			}
			else if (ridClass.equals("OLAPCube")) {
		      biType_ = BusinessIntelligenceType.OLAP_CUBE;
	         processOlapCubeWithRid(rid, client);
			}
			else if (ridClass.equals("ReportDef")) {
			  biType_ = BusinessIntelligenceType.REPORT_DEF;
	         processReportDefWithRid(rid, client);
			}
			else if (ridClass.equals("ReportDataSet")) {
			  biType_ = BusinessIntelligenceType.REPORT_DATASET;
	         processReportDataSetWithRid(rid, client);
			}
			else {
				throw new CommonIdentityException(NLS.bind(Messages.exception_unsupportedAssetRid, rid, ridClass));
			}

			
		}
		catch (InvalidUsageException e) {
			throw new CommonIdentityException(e.getMessage(), e);
		}
		catch (DataAccessException e) {
			throw new CommonIdentityException(e.getMessage(), e);
		}
		catch (ServiceException e) {
			throw new CommonIdentityException(e.getMessage(), e);
		}
	}
	
	/**
     * This method will filter out the asset RIDs for any BI assets that have null mandatory properties, returning a list
     * of asset RIDs that are valid (have all mandatory properties found) and any other asset RIDs passed in that aren't
     * BI assets.
     * @param client the Client against which the queries are to run
     * @param map the map of asset RIDs to filter. The keys are the fully qualified class names as Strings and the 
     * values are the List of asset RIDs
     * @return a List of asset RIDs that are valid (have all mandatory properties set) and any other non-BI RIDs
     * that were passed in.
     * @throws InvalidUsageException 
     * @throws DataAccessException 
     * @throws ServiceException 
     */
	public static List<String> filterBasedOnMandatoryProperties(ISandboxClient client, Map<String, List<String>> map) throws ServiceException, InvalidUsageException, DataAccessException {
		// Invalid rids are shared across all map entries, so a rid found invalid under one key is
		// skipped under every later key.
		HashSet<String> identifiedValidRids = new HashSet<String>();
		HashSet<String> identifiedInvalidRids = new HashSet<String>();
		List<String> resultList = new ArrayList<String>();
		
		List<String> rids = null;
		String key = null;
		Set<Map.Entry<String, List<String>>> entries = map.entrySet();
		for (Map.Entry<String, List<String>> entry : entries) {
			key = entry.getKey();
			rids = entry.getValue();
			// This removes from the caller's own lists. It only affects entries iterated after the
			// rid was found invalid.
			rids.removeAll(identifiedInvalidRids);  // No need to process any rids we've already deemed are invalid.
			
			// Anything that's not part of the BI model isn't relevant for this filter method so it's valid as far as this
			// method is concerned and thus will be part of the result.
			if (key.equals("ASCLModel.ASCLBI.OLAPModel")) {
				checkMandatoryProperties(client, "OLAPModel", rids, identifiedValidRids, identifiedInvalidRids);
			}
			else if (key.equals("ASCLModel.ASCLBI.OLAPCollection")) {
				checkMandatoryPropertiesForOLAPCollection(client, rids, identifiedValidRids, identifiedInvalidRids); 
			}
			else if (key.equals("ASCLModel.ASCLBI.OLAPCube")) {
				checkMandatoryProperties(client, "OLAPCube", rids, identifiedValidRids, identifiedInvalidRids);
			}
			else if (key.equals("ASCLModel.ASCLBI.ReportDef")) {
				checkMandatoryProperties(client, "ReportDef", rids, identifiedValidRids, identifiedInvalidRids);
			}
			else if (key.equals("ASCLModel.ASCLBI.ReportDataSet")) {
				checkMandatoryProperties(client, "ReportDataSet", rids, identifiedValidRids, identifiedInvalidRids);
			}
			else {
				// Non-BI rids are added here, so they come before all BI rids in the result.
				for (String rid : rids) {  // Add any rids not related to the BI model to the result list as these are valid as far as this method is
					                       // concerned.
					resultList.add(rid);
				}
			}
		}
		
		// All good rids are collected based on mandatory property checks done above between valid and invalid list, make below loop independent of key.
		// Any invalid BI model rids will be ignored as comes from invalid list.
    	entries = map.entrySet();
		// Valid BI rids are emitted in map iteration order. A BI rid the query did not return is
		// in neither set and is dropped.
		for (Map.Entry<String, List<String>> entry : entries) {
      		key = entry.getKey();
      		rids = entry.getValue();
      		for (String rid : rids) {
      		 	if (identifiedValidRids.contains(rid)) { // Our valid rids list we collected above.
      		 		resultList.add(rid);
      		 	}
      		}
	    }

		return resultList;
	}
	
	/**
	 * A rid is valid when its row has a non-null name. The name is the only mandatory property
	 * checked for these classes.
	 */
	private static void checkMandatoryProperties(ISandboxClient client, String className, List<String> rids, HashSet<String> identifiedValidRids, HashSet<String> identifiedInvalidRids) throws ServiceException, DataAccessException, InvalidUsageException {
		// Returns early so no query is built with an empty "in ()" list.
		if (rids.size() == 0) { return; }

		List<Object[]> queryResult = null;
		new MetadataManagementSupport(client).validateInputRidsFormat(rids, false);
		String xmql = "select rid(x), x.name from x in " + className + " where rid(x) in ("
				+ MetadataManagementSupport.formatRidsForWhereClause(rids) + ")";
		queryResult = client.executeValueQuery(xmql, BI_NS_URI, null, null);
		List<Object[]> result = queryResult;
		if ( (result != null) && (result.size() > 0) ) {
			String assetRid = null;
			String name = null;
			for (Object[] row : result) {
				assetRid = (String) row[0];
				if (identifiedInvalidRids.contains(assetRid)) {continue;} // No need to process this rid any longer as it's already deemed invalid
				name = (String) row[1];
				if (name != null) {
					identifiedValidRids.add(assetRid);
				}
				else {
					identifiedInvalidRids.add(assetRid);
				}
			}
		}
	}
	
	/**
	 * A collection is valid when it has a name and either its own model has a name or its named
	 * container collection is itself valid. The recursion follows the container chain, one query
	 * per level.
	 */
	private static void checkMandatoryPropertiesForOLAPCollection(ISandboxClient client, List<String> rids, HashSet<String> identifiedValidRids, HashSet<String> identifiedInvalidRids) throws ServiceException, InvalidUsageException, DataAccessException {
		if (rids.size() == 0) { return; }

		List<Object[]> queryResult = null;
		List<String> olapCollections = new ArrayList<String>();
		new MetadataManagementSupport(client).validateInputRidsFormat(rids, false);
		String xmql = "select rid(oc), oc.name, rid(ooc), ooc.name, om.name from oc in OLAPCollection left outer join ooc in oc->of_OLAPCollection left outer join om in oc->of_OLAPModel where rid(oc) in ("
				+ MetadataManagementSupport.formatRidsForWhereClause(rids) + ")";
		queryResult = client.executeValueQuery(xmql, BI_NS_URI, null, null);
		List<Object[]> result = queryResult;
		if ( (result != null) && (result.size() > 0) ) {
			String collRid = null;
			String collName = null;
			String containerCollRid = null;
			String containerCollName = null;
			String modelName = null;
			for (Object[] row : result) {
				collRid = (String) row[0];
				if (identifiedInvalidRids.contains(collRid)) {continue;} // No need to process this rid any longer as it's already deemed invalid
				collName = (String) row[1];
				containerCollRid = (String) row[2];
				containerCollName = (String) row[3];
				modelName = (String) row[4];
				if (collName != null) {
					// A model with a name settles validity without looking at containers.
					if (modelName != null) {
						identifiedValidRids.add(collRid);
					}
					else if (containerCollName != null) {
						// Continue keep on verifying whether the parent collections are valid and valid model
						olapCollections.add(containerCollRid);
						// olapCollections holds only the parent rid during this call and is
						// emptied again below, so the same list is reused for every row.
						checkMandatoryPropertiesForOLAPCollection(client, olapCollections, identifiedValidRids, identifiedInvalidRids);
						if (identifiedValidRids.contains(containerCollRid)) {
							identifiedValidRids.add(collRid);
						}
						else {
							identifiedInvalidRids.add(collRid);
						}
						olapCollections.remove(containerCollRid);
					}
					else {
						// Named, but with neither a named model nor a named container.
						identifiedInvalidRids.add(collRid);
					}
				}
				else {
					identifiedInvalidRids.add(collRid);
				}
			}
		}
	}

	/**
    * Returns an identity String for the BusinessIntelligence object
    * @return identity String representing the BusinessIntelligence in identity string format, such as /model-namespace/model-name.extension
    */
	public String getIdentityString() throws CommonIdentityException {
		// Returns "" when biType_ is null or matches no branch.
		String identityString = "";
        if (biType_ == BusinessIntelligenceType.OLAP_MODEL) {
            identityString = formatOlapModelIdentity();
        }
        else if (biType_ == BusinessIntelligenceType.OLAP_COLLECTION) {
            identityString = formatOlapCollectionIdentity();
        }
        else if (biType_ == BusinessIntelligenceType.OLAP_CUBE) {
            identityString = formatOlapCubeIdentity();
        }
        else if (biType_ == BusinessIntelligenceType.REPORT_DEF) {
            identityString = formatReportDefIdentity();
        }
        else if (biType_ == BusinessIntelligenceType.REPORT_DATASET) {
            identityString = formatReportDataSetIdentity();
        }
        return identityString;
	}
	
   /**
    * Returns an EObject representing the BusinessIntelligence object identified by this BusinessIntelligenceIdentity
    * Must only be called on BusinessIntelligenceIdentity objects that are not wildcarded.
    * @return EObject representing the BusinessIntelligence object identified by this BusinessIntelligenceIdentity.
    * If the BusinessIntelligence object is wildcarded, null is returned.
    */
	public EObject getIdentityEObject() throws CommonIdentityException {
	  // Returns null when biType_ is null or matches no branch.
	  EObject identityEObject = null;
        if (biType_ == BusinessIntelligenceType.OLAP_MODEL) {
           identityEObject = getOlapModelIdentityEObject();
        }
        else if (biType_ == BusinessIntelligenceType.OLAP_COLLECTION) {
           identityEObject = getOlapCollectionIdentityEObject();
        }
        else if (biType_ == BusinessIntelligenceType.OLAP_CUBE) {
           identityEObject = getOlapCubeIdentityEObject();
        }
        else if (biType_ == BusinessIntelligenceType.REPORT_DEF) {
           identityEObject = getReportDefIdentityEObject();
        }
        else if (biType_ == BusinessIntelligenceType.REPORT_DATASET) {
           identityEObject = getReportDataSetIdentityEObject();
        }
        return identityEObject;
	}
	
   /**
    * Returns an identity String for the BusinessIntelligence object that can be used for display, it may not be suitable
    * for use in set command lines.
    * @return identity String representing the BusinessIntelligence in display identity string format, such as
    * "Model Namespace: <model namespace> | Model Name: <model name> etc.
    */
	public String getDisplayIdString() throws CommonIdentityException {
		String identityString = "";
		if (biType_ == BusinessIntelligenceType.OLAP_MODEL) {
         identityString = formatOlapModelDisplayIdentity();
     }
     else if (biType_ == BusinessIntelligenceType.OLAP_COLLECTION) {
         identityString = formatOlapCollectionDisplayIdentity();
     }
     else if (biType_ == BusinessIntelligenceType.OLAP_CUBE) {
         identityString = formatOlapCubeDisplayIdentity();
     }
     else if (biType_ == BusinessIntelligenceType.REPORT_DEF) {
         identityString = formatReportDefDisplayIdentity();
     }
     else if (biType_ == BusinessIntelligenceType.REPORT_DATASET) {
         identityString = formatReportDataSetDisplayIdentity();
     }
     return identityString;
	}
	
	/**
	 * Determines whether an identity string is for a business intelligence object.
	 * @param idString a String containing the identity string to check
	 * @return true if the identity string represents a business intelligence object, otherwise false
	 */
	public boolean isBusinessIntelligenceExt(String idString) {
		// Without a ".", the whole string is tried as the extension. On a match, biType_ is
		// overwritten as a side effect and the other fields are left untouched.
		String ext = idString.substring(idString.lastIndexOf(".") + 1);
		try {
			biType_ = BusinessIntelligenceType.getBiTypeFromExt(ext);
			return true;
		} catch (CommonNoMatchFoundException e) {
			return false;
		}
	}
	
	// Methods to process the identity string
	private void processOlapModelIdentity(String biIdString) throws CommonIdentityException {
		String[] components = getIdentityComponents(biIdString, 2);
		olapModelNameSpace_ = components[0];
		olapModelName_ = components[1];
	}
	
	private void processOlapCollectionIdentity(String biIdString) throws CommonIdentityException {
	    // -4 accepts any even number of components of at least 4.
	    String[] components = getIdentityComponents(biIdString, -4);
		// The model takes the first two components and each collection level takes two more, so 6
		// components give 2 levels.
		olapCollectionNameSpaces_ = new String[(components.length - 2)/2];
		olapCollectionNames_ = new String[(components.length - 2)/2];
		olapModelNameSpace_ = components[0];
		olapModelName_ = components[1];
		int j = 0;
		for(int i = 2; i < components.length;) {
			olapCollectionNameSpaces_[j] = components[i++];
			olapCollectionNames_[j] = components[i++];
			j++;
		}
	}

	private void processOlapCubeIdentity(String biIdString) throws CommonIdentityException {
		String[] components = getIdentityComponents(biIdString, 4);
		olapModelNameSpace_ = components[0];
		olapModelName_ = components[1];
		olapCubeNameSpace_ = components[2];
		olapCubeName_ = components[3];
	}
	
	private void processReportDefIdentity(String biIdString) throws CommonIdentityException {
		String[] components = getIdentityComponents(biIdString, 2);
		reportDefNameSpace_ = components[0];
		reportDefName_ = components[1];
	}
	 
	private void processReportDatasetIdentity(String biIdString) throws CommonIdentityException {
		// A dataset identity starts with its report definition's namespace and name.
		String[] components = getIdentityComponents(biIdString, 4);
		reportDefNameSpace_ = components[0];
		reportDefName_ = components[1];
		reportDataSetNameSpace_ = components[2];
		reportDataSetName_ = components[3];
	}
	
	
	// Methods to process the EObject
	private void processOlapModel(OLAPModel model) throws CommonIdentityException {
	    if (model == null) {
			return;
		}
        if (model.getName() == null) {  // Do not check nameSpace because it could be null.
        	throw new CommonIdentityException(NLS.bind(Messages.exception_missingIdComponents, "OLAPModel"));
        }
        else {
			olapModelNameSpace_ = model.getNameSpace();
			olapModelName_ = model.getName();
		}
		
	}
	
	private void processOlapCollection(OLAPCollection collection) throws CommonIdentityException {
		if (collection == null) {
			return;
		}
		// The container must be an OLAPCollection or an OLAPModel; the namespace is not required.
		if ( (collection.getName() == null) || (collection.eContainer() == null) ||  // Do not check nameSpace because it could be null.
				(!collection.eContainer().eClass().getName().equals("OLAPCollection") && !collection.eContainer().eClass().getName().equals("OLAPModel")) )  {
			throw new CommonIdentityException(NLS.bind(Messages.exception_missingIdComponents, "OLAPCollection"));
		}
		else {
			EObject container = collection.eContainer();
			List<String> collAttribs = new ArrayList<String>();
			collAttribs.add(collection.getNameSpace());
			collAttribs.add(collection.getName());
			// Walks outward collecting namespace/name pairs innermost first, and stops at the
			// first container that is not a collection.
			while (container != null && container.eClass().getName().equals("OLAPCollection")) {
				collAttribs.add(((OLAPCollection)container).getNameSpace());
				collAttribs.add(((OLAPCollection)container).getName());
				container = container.eContainer();
			}
			// Model fields are filled only when the chain ends at a model.
			if (container != null && container.eClass().getName().equals("OLAPModel")) {
				processOlapModel((OLAPModel)container);
			}
			int size = collAttribs.size();
			olapCollectionNameSpaces_ = new String[size/2];
	    	olapCollectionNames_ = new String[size/2];
	    	int i = 0;
	    	// Reverses the pairs so the outermost collection lands at index 0. Example: [ns0, n0,
	    	// ns1, n1], where 1 is the parent, gives names [n1, n0] and namespaces [ns1, ns0].
	    	for (int j=size-1; j>0; j--) {
	    		olapCollectionNames_[i] = collAttribs.get(j);
	    		olapCollectionNameSpaces_[i] = collAttribs.get(--j);
	    		i++;
	    	}
		    return;
		}
		
	}
	
	private void processOlapCube(OLAPCube cube) throws CommonIdentityException {
		if (cube == null) {
			return;
		}
		if (cube.getName() == null) {  // Do not check nameSpace because it could be null.
			throw new CommonIdentityException(NLS.bind(Messages.exception_missingIdComponents, "OLAPCube"));
		}
		else {
			// A cube without a model leaves the model fields null, because processOlapModel
			// returns on null.
			processOlapModel(cube.getOf_OLAPModel());
			olapCubeNameSpace_ = cube.getNameSpace();
			olapCubeName_ = cube.getName();
		}
	}
	
	private void processReportDef(ReportDef def) throws CommonIdentityException {
		if (def == null) {
			return;
		}
		if (def.getName() == null) {
			throw new CommonIdentityException(NLS.bind(Messages.exception_missingIdComponents, "ReportDef"));
		}
		else {
			reportDefNameSpace_ = def.getNameSpace();
			reportDefName_ = def.getName();
		}
	}
	
	private void processReportDataSet(ReportDataSet dataSet) throws CommonIdentityException {
		if (dataSet == null) {
			return;
		}
		if (dataSet.getName() == null) {
			throw new CommonIdentityException(NLS.bind(Messages.exception_missingIdComponents, "ReportDataSet"));
		}
		else {
			// A dataset without a report definition likewise leaves those fields null.
			processReportDef(dataSet.getOf_ReportDef());
			reportDataSetNameSpace_ = dataSet.getNameSpace();
			reportDataSetName_ = dataSet.getName();
		}
	}
	
	
	// Methods to query based on RID
	private void processOlapModelWithRid(String modelRid, ISandboxClient client) throws CommonIdentityException {
		String queryStr = "select model.nameSpace, model.name from model in OLAPModel where rid(model) = '" + modelRid + "'";
		String[] queryResults = getQueryResults(queryStr, client);
		olapModelNameSpace_ = queryResults[0];
		olapModelName_ = queryResults[1];
	}
	  
	private void processOlapCollectionWithRid(String collRid, ISandboxClient client) throws CommonIdentityException {
	  	String collectionRid = collRid;
	  	String containerCollRid = collRid;
	  	String[] queryResults = new String[0];
	  	List<String> collAttribs = new ArrayList<String>();
	  	
		    // Each pass moves one container up. When the query finds no container, collectionRid
		    // holds the outermost collection.
		    while (containerCollRid != null) {
		      	String queryStr = "select rid(containerColl), coll.name, coll.nameSpace from coll in OLAPCollection left outer join containerColl in coll->of_OLAPCollection where rid(coll) = '" + containerCollRid + "'";
		      	queryResults = getQueryResults(queryStr, client);
		      	collectionRid = containerCollRid;
		      	containerCollRid = queryResults[0];
		      	// Pairs are stored name first and then namespace, innermost level first. This is
		      	// the opposite pair order to processOlapCollection.
		      	collAttribs.add(queryResults[1]);
		      	collAttribs.add(queryResults[2]);
		    }
		    // Only the outermost collection is asked for its model, and only the model columns of
		    // the row are used.
		    String queryStr = "select model.nameSpace, model.name, coll.nameSpace, coll.name from coll in OLAPCollection left outer join model in coll->of_OLAPModel where rid(coll) = '" + collectionRid + "'";
		    queryResults = getQueryResults(queryStr, client);
		    olapModelNameSpace_ = queryResults[0];
		    olapModelName_ = queryResults[1];
		    
		    int count = collAttribs.size()/2;
			olapCollectionNameSpaces_ = new String[count];
			olapCollectionNames_= new String[count];
			// Fills from the end so the outermost level lands at index 0. Example: [n0, ns0, n1,
			// ns1], where 1 is the parent, gives names [n1, n0] and namespaces [ns1, ns0].
			int i= count-1;
			int j = 0;
			while ( i >= 0 ) {    	
				olapCollectionNames_[i] = collAttribs.get(j++);
				olapCollectionNameSpaces_[i--] = collAttribs.get(j++);
			}
	}
	
	private void processOlapCubeWithRid(String cubeRid, ISandboxClient client) throws CommonIdentityException {
	  String queryStr = "select model.nameSpace, model.name, cube.nameSpace, cube.name from cube in OLAPCube left outer join model in cube->of_OLAPModel where rid(cube) = '" + cubeRid + "'";
	  String[] queryResults = getQueryResults(queryStr, client);
	  olapModelNameSpace_ = queryResults[0];
	  olapModelName_ = queryResults[1];
	  olapCubeNameSpace_ = queryResults[2];
	  olapCubeName_ = queryResults[3];
	}
	
	private void processReportDefWithRid(String rdfRid, ISandboxClient client) throws CommonIdentityException {
	  String queryStr = "select rdf.nameSpace, rdf.name from rdf in ReportDef where rid(rdf) = '" + rdfRid + "'";
	  String[] queryResults = getQueryResults(queryStr, client);
	  reportDefNameSpace_ = queryResults[0];
	  reportDefName_ = queryResults[1];
	}
	
	private void processReportDataSetWithRid(String rdsRid, ISandboxClient client) throws CommonIdentityException {
	  String queryStr = "select rdf.nameSpace, rdf.name, rds.nameSpace, rds.name from rds in ReportDataSet left outer join rdf in rds->of_ReportDef where rid(rds) = '" + rdsRid + "'";
	  String[] queryResults = getQueryResults(queryStr, client);
	  reportDefNameSpace_ = queryResults[0];
	  reportDefName_ = queryResults[1];
	  reportDataSetNameSpace_ = queryResults[2];
	  reportDataSetName_ = queryResults[3];
	}
	
	
	// Methods to format the identity names
	private String formatOlapModelIdentity() throws CommonIdentityException {
	  return formatOlapModelIdentity(olapModelNameSpace_, olapModelName_);
	}
	
	private String formatOlapCollectionIdentity() throws CommonIdentityException {
	 	return formatOlapCollectionIdentity(olapModelNameSpace_, olapModelName_, olapCollectionNames_, olapCollectionNameSpaces_);
	}
	
	private String formatOlapCubeIdentity() throws CommonIdentityException {
		return formatOlapCubeIdentity(olapModelNameSpace_, olapModelName_, olapCubeNameSpace_, olapCubeName_);
	}
	
	private String formatReportDefIdentity() throws CommonIdentityException {
		return formatReportDefIdentity(reportDefNameSpace_, reportDefName_);
	}
	
	private String formatReportDataSetIdentity() throws CommonIdentityException {
		return formatReportDataSetIdentity(reportDefNameSpace_, reportDefName_, reportDataSetNameSpace_, reportDataSetName_);
	}
	
	
	/**
	 * True when a namespace/name pair holds the same wildcard form in both fields: both null, both
	 * "*", both blank or both "<null>". A pair with exactly one null field (a namespace is optional,
	 * so a name without one is the usual case) is a real identity, not a wildcard.
	 */
	private static boolean isWildcardPair(String nameSpace, String name) {
		if ((nameSpace == null) || (name == null)) {
			return (nameSpace == null) && (name == null);
		}
		return (nameSpace.equals("*") && name.equals("*")) || (nameSpace.trim().equals("") && name.trim().equals(""))
				|| (nameSpace.trim().equals("<null>") && name.trim().equals("<null>"));
	}

	// Methods to create EObjects based on the identity
	private EObject getOlapModelIdentityEObject() {
		// Returns null only when both model fields hold the same wildcard form (null, "*", blank
		// or "<null>") and this identity is not itself a model. A model identity always yields an
		// object.
		if (isWildcardPair(olapModelNameSpace_, olapModelName_) && (biType_ != BusinessIntelligenceType.OLAP_MODEL)) {
			return null;
		}
		else {
			OLAPModel model = ASCLBIFactory.eINSTANCE.createOLAPModel();
			model.setNameSpace(olapModelNameSpace_);
			model.setName(olapModelName_);
			return model;
		}
	}
		
	private EObject getOlapCollectionIdentityEObject() {
		OLAPModel model = null;
		OLAPCollection coll[] = new OLAPCollection[olapCollectionNames_.length];
		int k = 0;int j = 0;
		for (j = 0; j < olapCollectionNames_.length; j++) {
			// Counts levels whose namespace and name are both the same wildcard form.
			if (isWildcardPair(olapCollectionNameSpaces_[j], olapCollectionNames_[j]))
			     k++;
		}
		// When every level is a wildcard, only one collection is built, from index 0, and it is
		// attached to the model.
		if ( k== olapCollectionNames_.length) {
			coll[0] =  ASCLBIFactory.eINSTANCE.createOLAPCollection();
			coll[0].setNameSpace(olapCollectionNameSpaces_[0]);
			coll[0].setName(olapCollectionNames_[0]);
			model = (OLAPModel)getOlapModelIdentityEObject();
			coll[0].setOf_OLAPModel(model);
			return coll[0];
		}
		else {
			// Each level is linked to its parent at i-1, the outermost level is attached to the
			// model, and the innermost level is returned.
			for (int i = 0; i < olapCollectionNames_.length; i++) {
				coll[i] = ASCLBIFactory.eINSTANCE.createOLAPCollection();
				coll[i].setNameSpace(olapCollectionNameSpaces_[i]);
				coll[i].setName(olapCollectionNames_[i]);
				if ( i != 0 )
					coll[i].setOf_OLAPCollection(coll[i-1]);
			}
			if ( model == null )
				model = (OLAPModel)getOlapModelIdentityEObject();
			coll[0].setOf_OLAPModel(model);
			 
			return coll[olapCollectionNames_.length-1];
		}
	}
		
	
	private EObject getOlapCubeIdentityEObject() {
		OLAPModel model = null;
		// A wildcard cube on a non-cube identity yields null when the model is also a wildcard.
		// Otherwise a cube is built with the model attached.
		if (isWildcardPair(olapCubeNameSpace_, olapCubeName_) && (biType_ != BusinessIntelligenceType.OLAP_CUBE)) {
			model = (OLAPModel)getOlapModelIdentityEObject();
		    if ( model == null ) 
		    	return null;
		}
		OLAPCube cube = ASCLBIFactory.eINSTANCE.createOLAPCube();
		cube.setNameSpace(olapCubeNameSpace_);
		cube.setName(olapCubeName_);
		if ( model == null )
			model = (OLAPModel)getOlapModelIdentityEObject();
	
		cube.setOf_OLAPModel(model);
		return cube;
	}		
	
	private EObject getReportDefIdentityEObject() {
		// Same wildcard rule as getOlapModelIdentityEObject, applied to report definitions.
		if (isWildcardPair(reportDefNameSpace_, reportDefName_) && (biType_ != BusinessIntelligenceType.REPORT_DEF)) {
			return null;
		}
		else {
			ReportDef rd = ASCLBIFactory.eINSTANCE.createReportDef();
			rd.setNameSpace(reportDefNameSpace_);
			rd.setName(reportDefName_);
			return rd;
		}
	}		
		
	private EObject getReportDataSetIdentityEObject() {
		ReportDef rd = null;
		// Same pattern as getOlapCubeIdentityEObject, with the report definition as the parent.
		if (isWildcardPair(reportDataSetNameSpace_, reportDataSetName_) && (biType_ != BusinessIntelligenceType.REPORT_DATASET)) {
			rd = (ReportDef)getReportDefIdentityEObject();
			if ( rd == null) 
				return null;
		}
		ReportDataSet rds = ASCLBIFactory.eINSTANCE.createReportDataSet();
		rds.setNameSpace(reportDataSetNameSpace_);
		rds.setName(reportDataSetName_);
		if ( rd == null )
			rd = (ReportDef)getReportDefIdentityEObject();
		 rds.setOf_ReportDef(rd);

		return rds;
	}	

		
		
	//	 Methods to format the identity names for display
	private String formatOlapModelDisplayIdentity() {
		// Null fields appear as the text "null" in display strings.
		String id = "Model Namespace: "+ olapModelNameSpace_ + " | " + "Model Name: " +olapModelName_;
	    return id;
	}
		
	private String formatOlapCollectionDisplayIdentity() {
		String id = "Model Namespace: "+ olapModelNameSpace_ + " | " + "Model Name: " +olapModelName_;
		for (int i= 0; i<olapCollectionNames_.length;i++) {
			id = id.concat(" | " + "Collection Namespace: "+olapCollectionNameSpaces_[i]);
			id = id.concat(" | " + "Collection Name: "+olapCollectionNames_[i]);
		}
		return id;
	}
		
	private String formatOlapCubeDisplayIdentity() {
		String id = "Model Namespace: "+ olapModelNameSpace_ + " | " + "Model Name: " +olapModelName_ + " | " + "Cube Namespace: "+olapCubeNameSpace_ + " | " + "Cube Name: " +olapCubeName_;
		return id;
	}
		
		
	private String formatReportDefDisplayIdentity() {
		String id = "Report Def Namespace: "+ reportDefNameSpace_ + " | " + "Report Def Name: " +reportDefName_ ;
		return id;
	}
			
	private String formatReportDataSetDisplayIdentity() {
		String id = "Report Def Namespace: "+ reportDefNameSpace_ + " | " + "Report Def Name: " +reportDefName_  + " | " + "Report Dataset Namespace: "+reportDataSetNameSpace_ + " | " + "Report Dataset Name: " +reportDataSetName_ ;
		return id;
	}
	
	
	
    /**
     * biType_ is left as it was; callers assign it after reset.
     */
    private void reset() {
        olapModelNameSpace_ = null;
        olapModelName_ = null;
        olapCollectionNameSpaces_ = null;
        olapCollectionNames_ = null;
        olapCubeNameSpace_ = null;
        olapCubeName_ = null;
        reportDefNameSpace_ = null;
        reportDefName_ = null;
        reportDataSetNameSpace_ = null;
        reportDataSetName_ = null;
    }
					
					
    /**
     * Splits an identity string into unescaped components and checks how many there are.
     * noOfIdComponents is either an exact count or -4 for a collection, which accepts any even
     * count of at least 4. Every component must be non-empty. Example: "/ns/My\/Name.ext" with 2
     * yields ["ns", "My/Name"].
     */
    private String[] getIdentityComponents(String inputString, int noOfIdComponents) throws CommonIdentityException {
        String[] returnStringArray = null;
        // Drops the leading delimiter and everything from the last "." on, so "/ns/name.ext"
        // becomes "ns/name". The caller has already required a leading "/" and at least one ".".
        String modifiedInputString = inputString.substring(inputString.indexOf(DELIMETER) + 1, inputString.lastIndexOf("."));
        if (modifiedInputString.indexOf(ESCAPE_PREFIX + DELIMETER) == -1) {
            // No escaped delimiter is present, so a plain split is enough. split drops trailing
            // empty strings, but an empty leading or middle segment survives and is rejected
            // below.
            returnStringArray = modifiedInputString.split(DELIMETER);
            for (int i=0; i<returnStringArray.length; i++) {
                returnStringArray[i] = deleteEscapeChar(returnStringArray[i], true);
            }
        }
        else {
            // Mask escaped backslashes and escaped delimiters before splitting on the delimiter
            modifiedInputString = modifiedInputString.replaceAll(ESCAPE_CHAR_PREFIX_FOR_REG_EXP + ESCAPE_PREFIX, "~~~~~");
            // This must run after the escaped backslashes are masked. In a\\/b the two backslashes
            // are one literal backslash and the "/" is a real delimiter. In the reverse order "\/"
            // would be taken as an escaped "/" instead.
            modifiedInputString = modifiedInputString.replaceAll(ESCAPE_CHAR_PREFIX_FOR_REG_EXP + DELIMETER, "~~");
            returnStringArray = modifiedInputString.split(DELIMETER);
            for (int i = 0; i < returnStringArray.length; i++) {
                // The five-tilde mask is restored before the two-tilde one because it contains it.
                // As replaceAll replacement text, REPLACE_ESCAPE_PREFIX yields one backslash and
                // ESCAPE_PREFIX+DELIMETER yields a bare "/". So an escaped backslash comes back as
                // one backslash, and an escaped delimiter comes back as "/".
                returnStringArray[i] = returnStringArray[i].replaceAll("~~~~~", REPLACE_ESCAPE_PREFIX).replaceAll("~~", ESCAPE_PREFIX+DELIMETER);
                // Only components that are followed by a delimiter go through the
                // trailing-backslash trim in deleteEscapeChar.
                if (i < returnStringArray.length-1){
                    returnStringArray[i] = deleteEscapeChar(returnStringArray[i], false);
                }
                else {
                    returnStringArray[i] = deleteEscapeChar(returnStringArray[i], true);
                }                       
            }
        }
        // -4 marks the variable-length collection form: model namespace and name, then one
        // namespace/name pair per collection level. (n%4)%2 equals n%2, so the test asks for an
        // even count of at least 4. For example, 6 components give two collection levels and 5 are
        // rejected.
        if(noOfIdComponents == -4) {
         	if (returnStringArray.length < 4 || ((returnStringArray.length%4)%2) != 0  )
        		 throw new CommonIdentityException(NLS.bind(Messages.exception_missingIdComponents, "Identity String"));
         }
         else if (returnStringArray.length != noOfIdComponents) {
            throw new CommonIdentityException(NLS.bind(Messages.exception_missingIdComponents, "Identity String")); 
         }
		 // An empty component is rejected even when the count matches. For example, "//name.ext"
		 // splits into ["", "name"] and fails here.
		 for (int i =0; i < returnStringArray.length; i++) {
			 if ( (returnStringArray[i] == null) || (returnStringArray[i].length() <= 0) ) {
				 throw new CommonIdentityException(NLS.bind(Messages.exception_missingIdComponents, "Identity String"));
			 }
         }
	     return returnStringArray;
   }
					
					
   /**
    * Reverses addEscapeChar for one component: each "\/" becomes "/". For a component that is not
    * last, a trailing pair of backslashes is removed entirely.
    */
   private String deleteEscapeChar(String inputString, boolean lastComponent) {
      String returnString = inputString;
      if(returnString.indexOf(ESCAPE_PREFIX+DELIMETER) > -1) 
         returnString = returnString.replaceAll(ESCAPE_CHAR_PREFIX_FOR_REG_EXP+DELIMETER, DELIMETER);
      if(!lastComponent)
    	   if(returnString.endsWith(ESCAPE_PREFIX+ESCAPE_PREFIX))
    		   returnString = returnString.substring (0, returnString.length()-2);
   
      return returnString;
   }
					
					
   /**
    * Prepares one component for an identity string. A null or empty value becomes "<null>" when
    * optional and throws when mandatory. Each "/" becomes "\/", so "a/b" is written as "a\/b".
    */
   private static String addEscapeChar(String inputString, boolean mandatory, boolean lastComponent) throws CommonIdentityException {
      if( (inputString == null) || (inputString.length() < 1) ) {
    	 if(!mandatory)
    		 return "<null>";
    	 CommonIdentityException ex = new CommonIdentityException(Messages.exception_idComponentNotExist);
         throw ex;
      }
      String returnString = inputString;
      if(returnString.indexOf('/') > -1) {
         returnString = returnString.replaceAll(DELIMETER, REPLACE_ESCAPE_PREFIX+DELIMETER);
      }
      // A component that is followed by a delimiter and ends in a backslash gets a second one. So
      // "x\" is written as "x\\/", and its backslash is not read as escaping the "/".
      if (!lastComponent)
    	 if(returnString.endsWith(ESCAPE_PREFIX))
    		 returnString = returnString + ESCAPE_PREFIX;
    
      return returnString;
   }
		
					
   /**
    * Runs a query and returns only the first row, as strings. An empty result throws, and null
    * columns stay null.
    */
   private String[] getQueryResults(String queryStr, ISandboxClient client) throws CommonIdentityException {
      try {
	  	  List<Object[]> results = client.executeValueQuery(queryStr, BI_NS_URI, null, null);
	  	  if (results.size() == 0) {
	    	  throw new CommonIdentityException(NLS.bind(Messages.exception_noMatchingAssetFound, "RID"));
	  	  } 
	  	  Object[] objArr = results.get(0);
	  	  return (Arrays.asList(objArr).toArray(new String[objArr.length]));
      }
      catch (DataAccessException e) {
   	  throw new CommonIdentityException(e.getMessage(), e);
      } 
      catch (InvalidUsageException e) {
   	  throw new CommonIdentityException(e.getMessage(), e);
   	  } 
      catch (ServiceException e) {
         throw new CommonIdentityException(e.getMessage(), e);
      } 
   }
					
		
	/**
	 * @return the olapModelNameSpace
	 */
	public String getOlapModelNameSpace() {
		return olapModelNameSpace_;
	}

	/**
	 * @param olapModelNameSpace the olapModelNameSpace to set
	 */
	public void setOlapModelNameSpace(String olapModelNameSpace) {
		olapModelNameSpace_ = olapModelNameSpace;
	}

	/**
	 * @return the olapModelName
	 */
	public String getOlapModelName() {
		return olapModelName_;
	}

	/**
	 * @param olapModelName the olapModelName to set
	 */
	public void setOlapModelName(String olapModelName) {
		olapModelName_ = olapModelName;
	}

	/**
	 * @return the olapCollectionNameSpaces that have the top level collection namespace at 0th index and the bottom/nested level collection namespace
	 * at last index if the collection is a nested collection.
	 */
	public String[] getOlapCollectionNameSpaces() {
		return olapCollectionNameSpaces_;
	}

	/**
	 * @param olapCollectionNameSpaces the olapCollectionNameSpaces to set, the top level collection namespace must be set at 0th index and the bottom/nested level collection namespace
	 * must be set at last index if the collection is a nested collection.
	 */
	public void setOlapCollectionNameSpaces(String[] olapCollectionNameSpaces) {
		olapCollectionNameSpaces_ = olapCollectionNameSpaces;
	}

	/**
	 * @return the olapCollectionNames that have the top level collection name at 0th index and the bottom/nested level collection name
	 * at last index if the collection is a nested collection.
	 */
	public String[] getOlapCollectionNames() {
		return olapCollectionNames_;
	}

	/**
	 * @param olapCollectionNames the olapCollectionNames to set, the top level collection name must be set at 0th index and the bottom/nested level collection name
	 * must be set at last index if the collection is a nested collection.
	 */
	public void setOlapCollectionNames(String[] olapCollectionNames) {
		olapCollectionNames_ = olapCollectionNames;
	}

	/**
	 * @return the olapCubeNameSpace
	 */
	public String getOlapCubeNameSpace() {
		return olapCubeNameSpace_;
	}

	/**
	 * @param olapCubeNameSpace the olapCubeNameSpace to set
	 */
	public void setOlapCubeNameSpace(String olapCubeNameSpace) {
		olapCubeNameSpace_ = olapCubeNameSpace;
	}

	/**
	 * @return the olapCubeName
	 */
	public String getOlapCubeName() {
		return olapCubeName_;
	}

	/**
	 * @param olapCubeName the olapCubeName to set
	 */
	public void setOlapCubeName(String olapCubeName) {
		olapCubeName_ = olapCubeName;
	}

	/**
	 * @return the reportDefNameSpace
	 */
	public String getReportDefNameSpace() {
		return reportDefNameSpace_;
	}

	/**
	 * @param reportDefNameSpace the reportDefNameSpace to set
	 */
	public void setReportDefNameSpace(String reportDefNameSpace) {
		reportDefNameSpace_ = reportDefNameSpace;
	}

	/**
	 * @return the reportDefName
	 */
	public String getReportDefName() {
		return reportDefName_;
	}

	/**
	 * @param reportDefName the reportDefName to set
	 */
	public void setReportDefName(String reportDefName) {
		reportDefName_ = reportDefName;
	}

	/**
	 * @return the reportDataSetNameSpace
	 */
	public String getReportDataSetNameSpace() {
		return reportDataSetNameSpace_;
	}

	/**
	 * @param reportDataSetNameSpace the reportDataSetNameSpace to set
	 */
	public void setReportDataSetNameSpace(String reportDataSetNameSpace) {
		reportDataSetNameSpace_ = reportDataSetNameSpace;
	}

	/**
	 * @return the reportDataSetName
	 */
	public String getReportDataSetName() {
		return reportDataSetName_;
	}

	/**
	 * @param reportDataSetName the reportDataSetName to set
	 */
	public void setReportDataSetName(String reportDataSetName) {
		reportDataSetName_ = reportDataSetName;
	}

	/**
	 * @return the type of the BusinessIntelligence object
	 */
	public BusinessIntelligenceType getBusinessIntelligenceType() {
		return biType_;
	}
	
	/**
	 * @param biType the type of the BusinessIntelligence object to set
	 */
	public void setBusinessIntelligenceType(BusinessIntelligenceType biType) {
		biType_ = biType;
	}
	
	/**
	 * @return true if it is a nested asset, i.e.a nested olap collection within other collections
	 */
	
	public boolean isNestedAsset() {
		if ( (biType_ == BusinessIntelligenceType.OLAP_COLLECTION) && (olapCollectionNames_ != null) && (olapCollectionNames_.length > 1) ) {
			return true;
		}
		else {
			return false;
		}
	}
			
	
   /**
    * Obtain the Identity Strings representing the given RIDs.  The RIDs must represent assets;
    * columns, properties, etc. are not allowed.
    * 
    * This is only applicable for BusinessIntelligence objects
    * @param client the Client against which the queries are to run
    * @param rids List of RIDs
    * @return an ArrayList of GetIdentityStringsResult objects containing the Identity Strings and/or error messages
    */
   public static Collection<GetIdentityStringsResult> getIdentityStrings(ISandboxClient client, List<String> rids) throws ServiceException, InvalidUsageException, DataAccessException {
	      // A null list or a null element is rejected before any query runs.
	      MetadataManagementSupport.checkNull(new String[] {"RIDs"}, new Object[] {rids});
	      if (rids.contains(null)) {
	         throw new InvalidParameterException(NLS.bind(Messages.exception_containsNull, "RIDs"));
	      }
	      ArrayList<GetIdentityStringsResult> results = new ArrayList<GetIdentityStringsResult>();
	      MetadataManagementSupport support = new MetadataManagementSupport(client);
	      support.validateInputRidsFormat(rids, false);
	      // Results are produced per class group, not in input order.
	      Map<EClass, List<String>> groupedRidsMap = support.groupRidsByEClass(rids);

	      // Get the models to check against.
	      ASCLBIPackage asclBiModel = ASCLBIPackage.eINSTANCE;

	      for (EClass ridClass : groupedRidsMap.keySet()) {
	         List<String> ridsPerClass = groupedRidsMap.get(ridClass);

	          if (ridClass.equals(asclBiModel.getOLAPCollection())) {
	            results.addAll(retrieveIdentityStringForOlapCollectionRids(ridsPerClass, client));
	         }
	         else if (ridClass.equals(asclBiModel.getOLAPCube())) {
	            results.addAll(retrieveIdentityStringForOlapCubeRids(ridsPerClass, client));
	         }
	         else if (ridClass.equals(asclBiModel.getOLAPModel())) {
	            results.addAll(retrieveIdentityStringForOlapModelRids(ridsPerClass, client));
	         }
	         else if (ridClass.equals(asclBiModel.getReportDataSet())) {
	            results.addAll(retrieveIdentityStringForReportDataSetRids(ridsPerClass, client));
	         }
	         else if (ridClass.equals(asclBiModel.getReportDef())) {
	            results.addAll(retrieveIdentityStringForReportDefRids(ridsPerClass, client));
	         }
	         else {
	            for (String rid : ridsPerClass) {
	               GetIdentityStringsResult result = new GetIdentityStringsResult(rid, NLS.bind(Messages.exception_invalidIdString, rid));
	               results.add(result);
	            }
	         }
	      }
	      return results;
   }

	private static Collection<GetIdentityStringsResult> retrieveIdentityStringForOlapModelRids(List<String> modelRids, ISandboxClient client) throws ServiceException, DataAccessException, InvalidUsageException {
	      String ridsString = MetadataManagementSupport.formatRidsForWhereClause(modelRids);
	      String queryStr = "select rid(model), model.nameSpace, model.name from model in OLAPModel where rid(model) in (" + ridsString + ")";
	      List<Object[]> results = client.executeValueQuery(queryStr, BI_NS_URI, null, null);
	      Collection<GetIdentityStringsResult> identityCollection = new ArrayList<GetIdentityStringsResult>();
	      List<String> foundRids = new ArrayList<String>();
	      if (results != null) {	        
	        	String rid = null;
	        	String modelNamespace = null;
	        	String modelName = null;
		        for(Object[] objArr :results){
		        	rid = (String)objArr[0];
		        	foundRids.add(rid);
		        	modelNamespace = (String)objArr[1];
		        	modelName = (String)objArr[2];
		        	String idString;
					try {
						idString = formatOlapModelIdentity(modelNamespace, modelName);
					}
					catch (CommonIdentityException e) {
						idString = NLS.bind(Messages.exception_invalidIdentity, e.getMessage());
					}
		            GetIdentityStringsResult result = new GetIdentityStringsResult(rid, idString);
		            identityCollection.add(result);
		        } 
	      }
	      // Every requested rid the query did not return gets a not-found message, so each input
	      // rid has an entry.
	      addIdStringForRidsNotInRepo(modelRids, foundRids, identityCollection);
	      return identityCollection;
	}

	private static void addIdStringForRidsNotInRepo(List<String> inputRids, List<String> foundRids, Collection<GetIdentityStringsResult> identityCollection) {
		// Works on a copy, so the caller's list is not changed. removeAll drops every occurrence
		// of a found rid.
		List<String> rids = new ArrayList<String>(inputRids);
		rids.removeAll(foundRids);
		
		for (String rid : rids) {
			String idString = NLS.bind(Messages.exception_invalidIdString, NLS.bind(Messages.exception_assetNotFoundForRid, rid));
			GetIdentityStringsResult result = new GetIdentityStringsResult(rid, idString);
			identityCollection.add(result);
		}	
	}
	
	/**
	 * Resolves collections one hierarchy level per query. Requested rids whose container is their
	 * model are formatted on the first pass. Nested ones record their name and parent link, and
	 * their ancestors are queried on later passes until only outermost collections remain. Their
	 * paths are then built from the collected maps.
	 */
	private static Collection<GetIdentityStringsResult> retrieveIdentityStringForOlapCollectionRids(List<String> collRids, ISandboxClient client) throws ServiceException, DataAccessException, InvalidUsageException {

		// Data structures for tracking the hierarchy of the collections, and the rid, name and namespace of all of them.
		Map<String,String> containmentMap = new HashMap<String,String>();	 // child rid is key, container collection rid is value	
		Collection<String> levelCollRids = collRids;  // The collections of the current level within the hierarchy that need to be queried.
		List<String> foundRids = new ArrayList<String>();  // The rids passed in that were found in the repository.
		Collection<GetIdentityStringsResult> identityCollection = new ArrayList<GetIdentityStringsResult> ();
		Map<String,NameDetails> ridToCollInfoMap = new HashMap<String,NameDetails>();
		Map<String,NameDetails> ridToModelInfoMap = new HashMap<String,NameDetails>();
		// Only first-pass rows are requested rids; rows from later passes are ancestors.
		boolean firstPass = true; 
		List<String> processedRids = new ArrayList<String>();
		// Ends once a pass queues no container.
		while  (levelCollRids != null && (levelCollRids.size() != 0)) {
			//project on rid, container, ... because 1 row per rid. So don't include multivalue properties like in model->of_model
			String collRidsString = MetadataManagementSupport.formatRidsForWhereClause(levelCollRids);
			String queryStr = "select rid(coll), container(coll), rid(model), coll.name, coll.nameSpace, model.nameSpace, model.name from coll in OLAPCollection left outer join model in coll->of_OLAPModel where rid(coll) in (" + collRidsString + ")";
			List<Object[]> results = client.executeValueQuery(queryStr, BI_NS_URI, null, null);
			if (results != null) {
		    	levelCollRids = new ArrayList<String>();
	        	String rid = null;
	        	String collName = null;
	        	String collNamespace = null;
	        	String containerCollRid = null;
		    	String modelRid = null;
		    	String modelNamespace = null;
		    	String modelName = null;
		        for(Object[] objArr :results){
		           rid = (String)objArr[0];
		           if (firstPass)
		        	   foundRids.add(rid);		        	
			           containerCollRid = (String)objArr[1];
			           modelRid = (String)objArr[2];
			           collName = (String)objArr[3];
			           collNamespace = (String)objArr[4];
			           // For an outermost collection, container(coll) is its model, so it equals
			           // rid(model); any other container is a parent collection and is queued.
			           // Case is ignored in this comparison.
			           if (containerCollRid != null && !containerCollRid.equalsIgnoreCase(modelRid)) {
			        	   levelCollRids.add(containerCollRid);
			        	   ridToCollInfoMap.put(rid, new NameDetails(collNamespace, collName));
			        	   containmentMap.put(rid, containerCollRid);
			           }
			           else {    // Calculate idString for top level collection and associate it with original rid.
			        	   modelNamespace = (String)objArr[5];
			        	   modelName = (String)objArr[6];
			        	   if (firstPass) {	
			        		   String idString;
					   			try {
					   				String nameArray[] = {collName};
					   				String namespaceArray[] = {collNamespace};
							    	idString = formatOlapCollectionIdentity(modelNamespace, modelName, nameArray, namespaceArray);
								}
								catch (CommonIdentityException e) {
									idString = NLS.bind(Messages.exception_invalidIdentity, e.getMessage());
								}
							    GetIdentityStringsResult result = new GetIdentityStringsResult(rid, idString);
							    identityCollection.add(result);	
							    processedRids.add(rid);
			        	   }
			        	   else {
			        		   // An outermost ancestor reached on a later pass stores its model
			        		   // and its own names under its rid, which is where
			        		   // addIdStringForSubColls looks them up. This also applies to an
			        		   // ancestor that was itself requested and formatted on the first
			        		   // pass, because it is queried again here.
			        		   ridToModelInfoMap.put(rid, new NameDetails(modelNamespace, modelName));
			        		   ridToCollInfoMap.put(rid, new NameDetails(collNamespace, collName));
			        	   }
			           }
		        }
		        firstPass = false;
		     }
		}
		
		// Found rids that were not formatted on the first pass are the nested ones.
		List<String> subCollRids = new ArrayList<String>(foundRids);
		subCollRids.removeAll(processedRids);
		addIdStringForSubColls(subCollRids, identityCollection, ridToModelInfoMap, ridToCollInfoMap, containmentMap);
		addIdStringForRidsNotInRepo(collRids, foundRids, identityCollection);
		
		return identityCollection;
	}
			
	/**
	 * Builds a nested collection's path by following containmentMap up to the outermost
	 * collection, whose model names come from ridToModelInfoMap.
	 */
	private static void addIdStringForSubColls(List<String> subCollRids, Collection<GetIdentityStringsResult> identityCollection, Map<String,NameDetails> ridToModelInfoMap, Map<String,NameDetails> ridToCollInfoMap, Map<String,String> containmentMap) {
		String idString;
		for (String rid : subCollRids) {
			List<String> collNames = new ArrayList<String>();
			List<String> collNamespaces = new ArrayList<String>();
			collNames.add(ridToCollInfoMap.get(rid).name_);
			collNamespaces.add(ridToCollInfoMap.get(rid).namespace_);
			String containerRid = rid;
			String topLevelRid = rid;
			while (containerRid != null) {
				containerRid = containmentMap.get(containerRid);
				if (containerRid != null) {
					// Inserting at index 0 keeps the outermost level first: C3 inside C2 inside C1
					// gives [C1, C2, C3].
					collNames.add(0, ridToCollInfoMap.get(containerRid).name_);
					collNamespaces.add(0, ridToCollInfoMap.get(containerRid).namespace_);
					topLevelRid = containerRid;
				}	
			}
			String modelNamespace = ridToModelInfoMap.get(topLevelRid).namespace_;
			String modelName = ridToModelInfoMap.get(topLevelRid).name_;
			String[] collNameArr = collNames.toArray(new String[0]);
			String[] collNameSpaceArr = collNamespaces.toArray(new String[0]);
			try {
	    	idString = formatOlapCollectionIdentity(modelNamespace, modelName, collNameArr, collNameSpaceArr);
			}
			catch (CommonIdentityException e) {
				idString = NLS.bind(Messages.exception_invalidIdentity, e.getMessage());
			}
		    GetIdentityStringsResult result = new GetIdentityStringsResult(rid, idString);
		    identityCollection.add(result);	
		}
	}

	private static Collection<GetIdentityStringsResult> retrieveIdentityStringForOlapCubeRids(List<String> cubeRids, ISandboxClient client) throws ServiceException, DataAccessException, InvalidUsageException {
	      String cubeRidsString = MetadataManagementSupport.formatRidsForWhereClause(cubeRids);
	      String queryStr = "select rid(cube), model.nameSpace, model.name, cube.nameSpace, cube.name from cube in OLAPCube left outer join model in cube->of_OLAPModel "
	    		  + "where rid(cube) in (" + cubeRidsString + ")";
	      List<Object[]> results = client.executeValueQuery(queryStr, BI_NS_URI, null, null);
	      Collection<GetIdentityStringsResult> identityCollection = new ArrayList<GetIdentityStringsResult>();
	      List<String> foundRids = new ArrayList<String>();
	      if (results != null) {
		        for( Object[] queryResults :results){
		    		String rid = (String)queryResults[0];
		    		foundRids.add(rid);
		    		String olapModelNameSpace = (String)queryResults[1];
		       		String olapModelName = (String)queryResults[2];
		       		String olapCubeNameSpace = (String)queryResults[3];
		       		String olapCubeName = (String)queryResults[4];
					   String idString;
						try {
					   		idString = formatOlapCubeIdentity(olapModelNameSpace, olapModelName, olapCubeNameSpace, olapCubeName);
						}
						catch (CommonIdentityException e) {
							idString = NLS.bind(Messages.exception_invalidIdentity, e.getMessage());
						}
					    GetIdentityStringsResult result = new GetIdentityStringsResult(rid, idString);
					    identityCollection.add(result);
		        }              
	      }
	      addIdStringForRidsNotInRepo(cubeRids, foundRids, identityCollection);
	      return identityCollection;
	}

	private static Collection<GetIdentityStringsResult> retrieveIdentityStringForReportDefRids(List<String> rdfRids, ISandboxClient client) throws ServiceException, DataAccessException, InvalidUsageException {
	      String ridsString = MetadataManagementSupport.formatRidsForWhereClause(rdfRids);
	      String queryStr = "select rid(rdf), rdf.nameSpace, rdf.name from rdf in ReportDef where rid(rdf) in (" + ridsString + ")";
	      List<Object[]> results = client.executeValueQuery(queryStr, BI_NS_URI, null, null);
	      Collection<GetIdentityStringsResult> identityCollection = new ArrayList<GetIdentityStringsResult>();
	      List<String> foundRids = new ArrayList<String>();
	      if (results != null) {	        
	        	String rid = null;
	        	String rdNamespace = null;
	        	String rdName = null;
	            for( Object[] objArr :results){
	               rid = (String)objArr[0];
	               foundRids.add(rid);
	               rdNamespace =(String)objArr[1];
	               rdName = (String)objArr[2];
				   String idString;
				   try {
					   idString = formatReportDefIdentity(rdNamespace, rdName);
				   }
				   catch (CommonIdentityException e) {
					   idString = NLS.bind(Messages.exception_invalidIdentity, e.getMessage());
				   }
				   GetIdentityStringsResult result = new GetIdentityStringsResult(rid, idString);
				   identityCollection.add(result);
	            } 
	      }
	      addIdStringForRidsNotInRepo(rdfRids, foundRids, identityCollection);
	      return identityCollection;
	}

	private static Collection<GetIdentityStringsResult> retrieveIdentityStringForReportDataSetRids(List<String> rdsRids, ISandboxClient client) throws ServiceException, DataAccessException, InvalidUsageException {
	      String ridsString = MetadataManagementSupport.formatRidsForWhereClause(rdsRids);
	      String queryStr = "select rid(rds), rdf.nameSpace, rdf.name, rds.nameSpace, rds.name from rds in ReportDataSet left outer join rdf in rds->of_ReportDef where rid(rds) in (" + ridsString + ")";
	      List<Object[]> results = client.executeValueQuery(queryStr, BI_NS_URI, null, null);
	      Collection<GetIdentityStringsResult> identityCollection = new ArrayList<GetIdentityStringsResult>();
	      List<String> foundRids = new ArrayList<String>();
	      if (results != null) {	       
	        	String rid = null;
	        	String rdfNamespace = null;
	        	String rdfName = null;
	        	String rdsNamespace = null;
	        	String rdsName = null;
	            for( Object[] objArr :results){
	               rid = (String)objArr[0];
	               foundRids.add(rid);
	               rdfNamespace = (String)objArr[1];
	               rdfName = (String)objArr[2];
	               rdsNamespace = (String)objArr[3];
	               rdsName = (String)objArr[4];
				   String idString;
				   try {
					   idString = formatReportDataSetIdentity(rdfNamespace, rdfName, rdsNamespace, rdsName);
				   }
				   catch (CommonIdentityException e) {
					   idString = NLS.bind(Messages.exception_invalidIdentity, e.getMessage());
				   }
				   GetIdentityStringsResult result = new GetIdentityStringsResult(rid, idString);
				   identityCollection.add(result);	
	            }
	      }
	      addIdStringForRidsNotInRepo(rdsRids, foundRids, identityCollection);
	      return identityCollection;
	}

	// Methods to format the identity names
	private static String formatOlapModelIdentity(String olapModelNameSpace_, String olapModelName_)
			throws CommonIdentityException {
		BusinessIntelligenceType biType = BusinessIntelligenceType.OLAP_MODEL;

		// The namespace is optional and is written as "<null>" when missing; the name is
		// mandatory. Example: namespace null and name "Sales" give "/<null>/Sales." followed by
		// the extension.
		String id = DELIMETER + addEscapeChar(olapModelNameSpace_, false, false) + DELIMETER
				+ addEscapeChar(olapModelName_, true, true) + "." + biType.getExtension();
		return id;
	}

	private static String formatOlapCollectionIdentity(String olapModelNameSpace_, String olapModelName_, String[] olapCollectionNames_, String[] olapCollectionNameSpaces_)
			throws CommonIdentityException {
		// The model name and every collection name are mandatory here; namespaces are optional.
		String id = DELIMETER + addEscapeChar(olapModelNameSpace_, false, false) + DELIMETER
				+ addEscapeChar(olapModelName_, true, false);
		for (int i = 0; i < olapCollectionNames_.length; i++) {
			id = id + DELIMETER + addEscapeChar(olapCollectionNameSpaces_[i], false, false);
			// Only the innermost name is written as the last component, so a trailing backslash is
			// doubled on every other component. Example: model "N"/"M" with levels (a, Top) and
			// (b, Sub) gives "/N/M/a/Top/b/Sub." followed by the extension.
			if (i < olapCollectionNames_.length-1)
				id = id + DELIMETER + addEscapeChar(olapCollectionNames_[i], true, false);
			else 
				id = id + DELIMETER + addEscapeChar(olapCollectionNames_[i], true, true);
		}
		BusinessIntelligenceType biType = BusinessIntelligenceType.OLAP_COLLECTION;
	    id = id + "." + biType.getExtension();
		return id;
	}

	private static String formatOlapCubeIdentity(String olapModelNameSpace_, String olapModelName_, String olapCubeNameSpace_, String olapCubeName_)
			throws CommonIdentityException {
		BusinessIntelligenceType biType = BusinessIntelligenceType.OLAP_CUBE;
		// Only the cube name is mandatory; a missing model name is written as "<null>".
		String id = DELIMETER + addEscapeChar(olapModelNameSpace_, false, false) + DELIMETER
				+ addEscapeChar(olapModelName_, false, false) + DELIMETER
				+ addEscapeChar(olapCubeNameSpace_, false, false) + DELIMETER
				+ addEscapeChar(olapCubeName_, true, true) + "." + biType.getExtension();
		return id;
	}

	private static String formatReportDefIdentity(String reportDefNameSpace_, String reportDefName_)
			throws CommonIdentityException {
		BusinessIntelligenceType biType = BusinessIntelligenceType.REPORT_DEF;
		String id = DELIMETER + addEscapeChar(reportDefNameSpace_, false, false) + DELIMETER
				+ addEscapeChar(reportDefName_, true, true) + "." + biType.getExtension();
		return id;
	}

	private static String formatReportDataSetIdentity(String reportDefNameSpace_, String reportDefName_, String reportDataSetNameSpace_,
			String reportDataSetName_) throws CommonIdentityException {
		BusinessIntelligenceType biType = BusinessIntelligenceType.REPORT_DATASET;
		// Only the dataset name is mandatory; a missing report definition name is written as
		// "<null>".
		String id = DELIMETER + addEscapeChar(reportDefNameSpace_, false, false) + DELIMETER
				+ addEscapeChar(reportDefName_, false, false) + DELIMETER
				+ addEscapeChar(reportDataSetNameSpace_, false, false) + DELIMETER
				+ addEscapeChar(reportDataSetName_, true, true) + "." + biType.getExtension();
		return id;
	}
	
	/**
	 * Namespace/name pair for one collection or model in the collection walk.
	 */
	private static class NameDetails {
		String namespace_;
		String name_;
		
		NameDetails(String namespace, String name) {
			namespace_ = namespace;
			name_ = name;
		}
	}
	
}
