package com.ibm.xmeta.datamgmt.cm;

import ContractLibraryModel.ContractLibrary;
import ContractLibraryModel.ContractLibraryModelFactory;
import ContractLibraryModel.ContractLibraryModelPackage;

import com.ibm.iis.xmeta.client.SandboxClientFactory;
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
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.osgi.util.NLS;

/**
 * Representation of unique identity of contract library asset in repository. 
 * The identity component is the contract library display name. 
 */
public class ContractLibraryIdentity {
	// ************************************************************************
	// Class Fields.
	// ************************************************************************
	private String contractLibraryName_;
	/**
	 * Namespace URI passed with every query this class runs against the repository.
	 */
	private static final String CL_NS_URI = "http:///ContractLibraryModel.ecore";//$NON-NLS-1$		
	/**
	 * Marker text that appears in the class info of a RID that does not resolve to an asset.
	 */
	private static final String UNABLE_TO_RESOLVE_RID = "Unable to resolve RID";//$NON-NLS-1$
	private ContractLibraryType clType_;
	
	/**
	 * Separator between identity components, and the first character of every identity string.
	 */
	private static final String DELIMETER="/";//$NON-NLS-1$
	/**
	 * A single backslash. A "/" inside a name is written as "\/" in an identity string so it is
	 * not read as a separator.
	 */
	private static final String ESCAPE_PREFIX="\\";//$NON-NLS-1$
	/**
	 * Regex replacement text in which two backslashes yield one literal backslash, so appending
	 * "/" inserts "\/".
	 */
	private static final String REPLACE_ESCAPE_PREFIX="\\\\";//$NON-NLS-1$
	/**
	 * Three backslashes. With "/" appended, the regex matches a literal backslash followed by "/".
	 */
	private static final String ESCAPE_CHAR_PREFIX_FOR_REG_EXP="\\\\\\";//$NON-NLS-1$
		
	/**
	 * Parses the specified XMETA repository contract library identity string and 
	 * loads the individual contract library identity fields for the specified identity.
	 * 
	 * @param clIdString - Contract Library Identity string.
	 * @throws CommonNoMatchFoundException
	 * @throws CommonIdentityException .
	 */
	public void initialize(String clIdString) throws CommonNoMatchFoundException, CommonIdentityException {
		// State is cleared first so a rejected string leaves the object with no type and no name.
		reset();
		
		// Check if the inputName is not null and contains a valid extension.
		if (clIdString != null && clIdString.length() >=1 && clIdString.lastIndexOf(".") != -1 && clIdString.indexOf(DELIMETER) == 0) {//$NON-NLS-1$
			// Accepted strings start with "/" and contain a ".". The extension is everything after
			// the last ".", so "/Sales.cl" gives "cl". An unknown extension throws
			// CommonNoMatchFoundException from the lookup.
			String ext = clIdString.substring(clIdString.lastIndexOf(".") + 1); //$NON-NLS-1$
			clType_ = ContractLibraryType.getClTypeFromExt(ext);
		}else {
			// Reached for null, for no ".", or for no leading "/", e.g. "Sales.cl".
			throw new CommonIdentityException(Messages.exception_wrongFormatIdString);
		}

		// Proceed parsing the contract library identity string if the contract library type is determined
		if(clType_ == ContractLibraryType.CONTRACT_LIBRARY ){
			// The text between the leading "/" and the last "." must form exactly one name, so
			// "/Q1\/Sales.cl" loads "Q1/Sales".
			processContractLibraryIdentity(clIdString);
		}
	}
	
	/**
	 * Identifies and loads the identity fields of the assets from the specified EObject that represents the asset.
	 * 
	 * @param clObject - Instance of Java object representing the contract library object.
	 * @throws CommonIdentityException .
	 */
	public void initialize(EObject clObject) throws CommonIdentityException {

		// Reset comes before the checks so a rejected object leaves nothing loaded.
		reset();
		
		// Check if the inputName is not null.
	    if (clObject == null) {
			throw new CommonIdentityException(NLS.bind(Messages.exception_nullObject, "ContractLibrary"));//$NON-NLS-1$
		}else {
		    if (clObject instanceof ContractLibrary) {
				// set the type.
				clType_ = ContractLibraryType.CONTRACT_LIBRARY;
				// Pull the contract library identity from the contract library object
				processContractLibrary((ContractLibrary) clObject);
			} else {
				// Only ContractLibrary instances are accepted; any other EObject is rejected here.
				throw new CommonIdentityException(NLS.bind(Messages.exception_invalidObject, "ContractLibrary"));//$NON-NLS-1$
			}
		}
	}

	/**
	 * Identifies and loads the identity fields of the contract library asset with the specified RID.
	 * 
	 * @param rid - String representing the RID of the contract library.
	 * @throws CommonIdentityException .
	 */

	public void initializeWithRid(String rid) throws CommonIdentityException {
		// Reset comes first so any failure below leaves nothing loaded.
		reset();
		// Declared outside the try so the finally block can release it.
		ISandboxClient client = null;
		// Check if the inputName is not null.
	    if (rid == null) {
			// Null and whitespace-only RIDs are rejected before a client exists, so nothing needs
			// releasing.
			throw new CommonIdentityException(Messages.exception_nullRid);
		}
	    if (rid.trim().length() < 1){
			throw new CommonIdentityException(Messages.exception_emptyRid);
		}
		try {
			client = SandboxClientFactory.createSandboxClient(null);
			// Validate the input RID string before it is used in any query
			new MetadataManagementSupport(client).validateInputRidsFormat(Arrays.asList(new String[]{rid}), false);
			// Check if the RID evaluates to valid asset
			Map ridInfo = client.getClassInfoByRid(Arrays.asList(new String[]{rid}));
			
			// For an unresolvable RID the class info is null (or anything else that is not an
			// EClass), so this check must precede the cast below. Any EClass implementation is
			// accepted: only its name is read.
			if (!(ridInfo.get(rid) instanceof EClass)) {
				throw new CommonIdentityException(NLS.bind(Messages.exception_invalidRid, rid));
			}
			// The match is on the simple class name only.
			String ridClass = ((EClass) ridInfo.get(rid)).getName();
			if(!ridClass.equals("ContractLibrary")) {//$NON-NLS-1$
				throw new CommonIdentityException(NLS.bind(Messages.exception_invalidObject, "ContractLibrary"));//$NON-NLS-1$
			}else {
				clType_ = ContractLibraryType.CONTRACT_LIBRARY;
				
				// Reuses this client. The rid has passed validateInputRidsFormat above before it
				// is embedded in the query.
				processContractLibraryWithRid(rid, client);
			}

		} catch (InvalidUsageException e) {
			// Repository exceptions are rewrapped with their message and cause.
			throw new CommonIdentityException(e.getMessage(), e);
		} catch (DataAccessException e) {
			throw new CommonIdentityException(e.getMessage(), e);
		} catch (ServiceException e) {
			throw new CommonIdentityException(e.getMessage(), e);
		} finally {
			if (client != null) {
				try {
					// Runs on both success and failure. An exception thrown while releasing
					// replaces any exception already leaving the try block.
					client.release();
				} catch (ServiceException e) {
					throw new CommonIdentityException(e.getMessage(), e);
				}
			}
		}
	}
	
	/**
	 * Returns the RIDs of the specified map whose objects have all the mandatory properties.
	 * 
	 * If a contract library object is created without a display name, then it is considered to not 
	 * specify the complete information for that object. As such, RIDs of such
	 * objects are not included in the returned list.
	 * 
	 * @param map - RIDs grouped by class name.
	 * @return
	 * @throws ServiceException
	 * @throws InvalidUsageException
	 * @throws DataAccessException
	 */
	public static List<String> filterBasedOnMandatoryProperties(Map<String, List<String>> map) 
						throws ServiceException,InvalidUsageException,DataAccessException
	{
		// Holds rids of contract libraries whose display name is not null. The first pass fills it
		// and the second only reads it.
		HashSet<String> identifiedValidRids = new HashSet<String>();
		List<String> resultList = new ArrayList<String>();
		Iterator<Map.Entry<String,List<String>>> iterator = null;
		Map.Entry<String, List<String>> entry=null;
		List<String> rids =null;
		String rid = null;String key=null;
		ISandboxClient client = null;
		try{
			client = SandboxClientFactory.createSandboxClient(null);
			
						// FIRST PASS - First pass is through all the elements of the map
						// and each element checks for valid rids for a specific class type.
				Set<Map.Entry<String, List<String>>> entries =map.entrySet();
				iterator = entries.iterator();
				while(iterator.hasNext()) {
						entry = iterator.next();
						key = entry.getKey();
						// Only this key's rids are checked. Rids under any other key never reach
						// identifiedValidRids and are left out of the result.
						if("ContractLibraryModel.ContractLibrary".equals(key))//$NON-NLS-1$
								checkMandatoryPropertiesContractLibrary(entry.getValue(),identifiedValidRids);
				}	
	
			// SECOND PASS - collect the valid rids in the order of the map.
			entries =map.entrySet();
			iterator = entries.iterator();
			
			// Keeps map iteration order and list order. A rid listed twice is returned twice.
			while(iterator.hasNext()){
						entry = iterator.next();
						key = entry.getKey();
						rids = entry.getValue();
						Iterator<String> ridsIterator = rids.iterator();
						while(ridsIterator.hasNext()){
										rid = ridsIterator.next();
										if(identifiedValidRids.contains(rid))
												resultList.add(rid);
						}
			}
		}
		finally{
			// Released on both normal return and exception.
			if(client !=null)
				client.release();
		}
		
		return resultList;
	}

	
	/**
	 * Adds each rid naming a ContractLibrary with a non-null display name. Rids with no matching
	 * row, or with a null name, are not added, but an empty name still counts. Uses and releases
	 * its own client.
	 */
	private static void checkMandatoryPropertiesContractLibrary(List<String> rids,HashSet<String> identifiedValidRids) 
															throws ServiceException, DataAccessException, InvalidUsageException{
		// If there are no rids, return and continue
		if((rids==null) || (rids.size()==0) ) return;
			
		ISandboxClient client = null;
		try{
			client = SandboxClientFactory.createSandboxClient(null);
			// Validate the input RID strings before they are used in the query
			new MetadataManagementSupport(client).validateInputRidsFormat(rids, false);
			// query for identity components + rid -  for these objects where the identity components are populated.
			String rid = null;
			List<Object[]> queryResult = null;
			
			// With rids ["a","b"] the loop below builds "... in ('a', 'b', ".
			StringBuffer xmql = new StringBuffer("select rid(x), x.displayName from x in ContractLibrary where rid(x) in ("); //$NON-NLS-1$
			Iterator<String> itr = rids.iterator();
			while(itr.hasNext()){
				rid = itr.next();
				xmql.append("'");
				xmql.append(rid);
				xmql.append("', ");
			}
			
			// trim drops the trailing space, then cutting at the untrimmed length minus 2 removes
			// the last comma, giving "... in ('a', 'b'". This relies on trim removing exactly one
			// character.
			String xmqlStr = xmql.toString().trim().substring(0,xmql.length()-2);
			xmqlStr = xmqlStr + ")";//$NON-NLS-1$
			
			queryResult = client.executeValueQuery(xmqlStr, CL_NS_URI, null, null);

			List<Object[]> result =  queryResult;
	
			if((result != null) && (result.size() > 0)){
					// Add those for which we could obtain rids of contract library which have valid identity information.
					for(Object[] row : result) {
						// Column order follows the select: rid first, then displayName.
						rid = (String)row[0];
						String name = (String)row[1];
						if(name!=null)
										identifiedValidRids.add(rid);
					}
			}
				
		}
		finally{
			if(client !=null)
				client.release();
		}
	}
	/**
	 * Formats and returns the String representation of the assets loaded in this object.
	 * @param None.
	 * @return String representation of formatted identity string as <code>/<Contract Library display Name>.cl</code>
	 * @throws CommonIdentityException . 
	 */
	public  String getIdentityString() throws CommonIdentityException{
		// Stays "" when no type is loaded, before initialize or after a failed one.
		String identityString = "" ;//$NON-NLS-1$
			if(clType_ == ContractLibraryType.CONTRACT_LIBRARY ){
				// Throws for a null or empty name; "Q1/Sales" formats as "/Q1\/Sales.cl".
				identityString = formatContractLibraryIdentity();
			}			
			return identityString;
	}
		
	/**
	 * Formats and returns the EObject representation of the assets loaded in this object.
	 * @param None.
	 * @return EObject representation of Contract Library Asset.
	 * @throws CommonIdentityException . 
	 */	
	public EObject getIdentityEObject() throws CommonIdentityException {

			// Stays null when no type is loaded.
			EObject identityEObject = null;
	
			// Check the type and get the formatted asset name
			if (clType_ == ContractLibraryType.CONTRACT_LIBRARY) {
				identityEObject = getContractLibraryIdentityEObject();
			}
		return identityEObject;
	}

	/**
	 * Formats and returns the String display representation of the assets loaded in this object.
	 * @param None.
	 * @return String representation of formatted display string as <code>Model Name: <display name></code>
	 * @throws CommonIdentityException . 
	 */
	public  String getDisplayIdString() throws CommonIdentityException{
		// Stays "" when no type is loaded.
		String identityString = "" ;//$NON-NLS-1$
	
			if(clType_ == ContractLibraryType.CONTRACT_LIBRARY) {					
				identityString = formatContractLibraryDisplayIdentity();
			}			
			return identityString;
	}
		
	/**
	 * Checks whether the extension of the specified identity string is a contract library extension
	 * and sets the contract library type accordingly.
	 * 
	 * @param idString - Identity string of contract library asset in a repository
	 * @return boolean
	 */
	public boolean isContractLibraryExt(String idString) {
		// check if the asset is a contract library. if not, will return false
		String ext = idString.substring(idString.lastIndexOf(".") + 1); //$NON-NLS-1$
		
		// Sets clType_ on a match and leaves it unchanged on a miss; the name is not touched.
		// idString must not be null. Without a ".", the whole string is taken as the extension.
		try{
			clType_ = ContractLibraryType.getClTypeFromExt(ext);
		}catch(CommonNoMatchFoundException e){
			return false;
		}
		return true;
	}

	// ************************************************************************
	// Private Methods.
	// ************************************************************************
	/**
	 * This method parses the specified XMETA repository contract library identity string and loads
	 * the individual contract library identity fields for the specified identity.
	 * 
	 * @param clIdString - Identity string of contract library asset in a repository
	 * @throws CommonIdentityException .
	 */
	private void processContractLibraryIdentity(String clIdString) throws CommonIdentityException {

		// Exactly one component is required; any other count, or an empty component, throws.
		String[] components = getIdentityComponents(clIdString, 1);
		contractLibraryName_ = components[0];
	}

	/**
	 * A null or empty display name throws and leaves the name unset.
	 */
	private void processContractLibrary(ContractLibrary contractLib) throws CommonIdentityException{

		if ( (contractLib != null) && (contractLib.getDisplayName()!= null) &&( contractLib.getDisplayName().length() !=0) ) {
			contractLibraryName_ = contractLib.getDisplayName();
		}else {
			throw new CommonIdentityException(NLS.bind(Messages.exception_missingIdComponents, "ContractLibrary"));//$NON-NLS-1$
		}		
	}
	
	/**
	 * The rid goes inside a quoted literal; the only caller passes a rid that already passed
	 * validateInputRidsFormat.
	 */
	private void processContractLibraryWithRid(String contractLibRid, ISandboxClient client) throws CommonIdentityException{
		String queryStr = "select cl.displayName from cl in ContractLibrary where rid(cl) = '" + contractLibRid + "'"; //$NON-NLS-1$ //$NON-NLS-2$
		List<Object[]> queryResults = runQuery(queryStr, client);
		
		// runQuery guarantees at least one row, and only the first row's name is used.
		contractLibraryName_ = (String)queryResults.get(0)[0];	// This can be null
		 if ( (contractLibraryName_ == null) || ( contractLibraryName_.length() ==0 ) 	) {
			 throw new CommonIdentityException(NLS.bind(Messages.exception_missingIdComponents, "ContractLibrary"));//$NON-NLS-1$
		 }
			
	}

	/**
	 * A new, unattached object holding only the display name.
	 */
	private EObject getContractLibraryIdentityEObject() {
        ContractLibrary contractLib = ContractLibraryModelFactory.eINSTANCE.createContractLibrary();
        contractLib.setDisplayName(contractLibraryName_);
        return contractLib;
	}

	/**
	 * This method formats the contract library identity and return the identity string
	 * 
	 * @return String - String showing the contract library identity
	 * @throws CommonIdentityException .  
	 */
	private  String formatContractLibraryIdentity() throws CommonIdentityException {
		return formatContractLibraryIdentity(contractLibraryName_, clType_);
	}

	/**
	 * This method formats the contract library display identity and return the display string
	 * 
	 * @return String - String showing the contract library display identity
	 */
	private  String formatContractLibraryDisplayIdentity() {
		// No escaping here, unlike the identity string: "Q1/Sales" shows as "Model Name:
		// Q1/Sales".
		String id = "Model Name: " + contractLibraryName_;//$NON-NLS-1$
		return id;
	}

	/**
	 * This method initializes all the contract library object identity parameters in the class. 
	 */
	private void reset() {
		// Both fields null means nothing is loaded; the getters then return "" or null.
		contractLibraryName_ = null;
		clType_ = null;
	}

	 /** Separates identity components from the complete identity string. 
	 * 
	 * @param inputString - Complete String which shows the identity of an asset.
	 * @param noOfIdComponents - Number of identity components.  For the contract library, it is one.
	 * @return - Array of identity components
	 * @throws CommonIdentityException .
	 */
	private String[] getIdentityComponents(String inputString, int noOfIdComponents) throws CommonIdentityException {
			
		String[] returnStringArray = null;
		
		// Begin with separating the string using path separator
		inputString = inputString.substring(inputString.indexOf(DELIMETER)+1, inputString.lastIndexOf(".")); //$NON-NLS-1$

		// Handle the situation when the identity component has "/" as a part of the name
		// Assumes that "/" can be used as part of name only if it is preceded by a backslash "\".
		if(inputString.indexOf(ESCAPE_PREFIX+DELIMETER) == -1) {
			// Plain split when no "\/" is present. "/.cl" leaves "", which splits to one empty
			// element and is rejected below.
			returnStringArray = inputString.split(DELIMETER);		
			for (int i = 0; i < returnStringArray.length; i++) {
				returnStringArray[i] = deleteEscapeChar(returnStringArray[i]);
			}
		}else {
			// escape the right string values first.
			inputString = inputString.replaceAll(ESCAPE_CHAR_PREFIX_FOR_REG_EXP+DELIMETER, "~~");//$NON-NLS-1$
			
			// Now the delimeter logic
			returnStringArray = inputString.split(DELIMETER);		
			// Each "\/" was hidden as "~~" before the split so it is not a separator. It is
			// restored here and then unescaped: "A\/B" becomes "A~~B", then "A\/B", then "A/B".
			for (int i = 0; i < returnStringArray.length; i++) {
				String tmp = returnStringArray[i];
				tmp = tmp.replaceAll("~~", ESCAPE_PREFIX+DELIMETER);	//$NON-NLS-1$//$NON-NLS-2$
				returnStringArray[i] = deleteEscapeChar(tmp);
			}
		}
		// Check if the size of the returnStringArray is same as that of identity component size. 
		if (returnStringArray.length != noOfIdComponents) {
			// "/a/b.cl" yields two components and is rejected; so does "//a.cl", which splits into
			// "" and "a".
			throw new CommonIdentityException(NLS.bind(Messages.exception_missingIdComponents, "Identity String"));//$NON-NLS-1$
		}
		
		// Just to make sure that the returnStringArray contains all populated elements.
		for (String element : returnStringArray){
			// Catches an empty component that passes the count check.
			if (element == null  ||  !(element.length() > 0)) {
				throw new CommonIdentityException(NLS.bind(Messages.exception_missingIdComponents, "Identity String"));//$NON-NLS-1$
			}
		}
		return returnStringArray;
	}
 		
	/**
	 * Removes escape character from each component of the identity string.  
	 * Escape character used for now are "\/" in display name.
	 * 
	 * @param inputString - Input string containing escape characters.
	 * @return Identity component with escape characters deleted.
	 */	
	private String deleteEscapeChar(String inputString) {
		
		String returnString = inputString;
		
		// Delete the escape character that precedes the "/" in the display name.
		if (returnString.indexOf(ESCAPE_PREFIX+DELIMETER) > -1) {
			// The regex matches a backslash followed by "/", so "A\/B" becomes "A/B".
			returnString = returnString.replaceAll(ESCAPE_CHAR_PREFIX_FOR_REG_EXP+DELIMETER, DELIMETER);
		}
		
		return returnString;
	}
	
	
	/**
	 * Insert escape character to each component of the identity string.  
	 * Escape character used for now are "\/" in display name.
	 * 
	 * @param inputString - Input string that needs escape characters to be added.
	 * @return Identity component with escape characters added.
	 * @throws CommonIdentityException .
	 */
	private static String addEscapeChar(String inputString) throws CommonIdentityException{
		
		// A null or empty name cannot form an identity string and throws below.
		if ((inputString != null) && (inputString.length() >= 1)){
			String returnString = inputString;
			// Insert the escape character to precede the "/" in the display name.
			if (returnString.indexOf('/') > -1) {
				// The regex "\/" matches "/" and the replacement writes "\/", so "A/B" becomes
				// "A\/B".
				returnString = returnString.replaceAll("\\/", REPLACE_ESCAPE_PREFIX+DELIMETER);//$NON-NLS-1$
			}
			return returnString;
		}else {
			// Cannot construct identity string without information.
			CommonIdentityException ex = new CommonIdentityException(Messages.exception_idComponentNotExist);
			throw ex;
		}
	}

	/**
	 * Runs the query using the query string and returns the result of the query
	 * 
	 * @param queryStr - String which contains the query needs to be executed
	 * @param client - ISandboxClient instance
	 * @return List\<Object[]\>
	 * @throws CommonIdentityException .
	 */
	@SuppressWarnings("unchecked") //$NON-NLS-1$
	private List<Object[]> runQuery(String queryStr, ISandboxClient client) throws CommonIdentityException {
		List<Object[]> results = null;
		
		try {
			results = client.executeValueQuery(queryStr, CL_NS_URI, null, null);
			// An empty result is reported as no matching asset instead of being returned.
			if (results.size() == 0) {
				throw new CommonIdentityException(NLS.bind(Messages.exception_noMatchingAssetFound, "RID"));//$NON-NLS-1$
			}
		} catch (DataAccessException e) {
			throw new CommonIdentityException(e.getMessage(), e);
		} catch (InvalidUsageException e) {
			throw new CommonIdentityException(e.getMessage(), e);
		} catch (ServiceException e) {
			throw new CommonIdentityException(e.getMessage(), e);
		}
		
		return results;
	}
	
	/**
	 * Returns the contract library type
	 * 
	 * @return ContractLibraryType . 
	 */
	public ContractLibraryType getContractLibraryType() {
		return clType_;
	}

	/**
	 * Returns the display name of the contract library
	 * 
	 * @return String
	 */
	public String getContractLibraryName() {
		return contractLibraryName_;
	}
	
	/**
	 * Sets the display name of the contract library
	 * 
	 * @param contractLibraryName, .
	 */
	public void setContractLibraryName_(String contractLibraryName) {
		// Does not set the type, so the identity and display strings stay "" until an initialize
		// call has loaded one.
		this.contractLibraryName_ = contractLibraryName;
	}
	
	// >>>>>>>>>>>>>>>>>>>>>>>> Additional methods to support APIs
	public static Collection<GetIdentityStringsResult> getIdentityStrings(ISandboxClient client, List<String> rids)
										throws ServiceException, InvalidUsageException, DataAccessException {
		
		// Rejects a null list. The next check rejects null elements before the format check sees
		// them.
		MetadataManagementSupport.checkNull(new String[] { "RIDs" }, //$NON-NLS-1$
				 new Object[] { rids });
		
		if (rids.contains(null)) {
			throw new InvalidParameterException(NLS.bind(Messages.exception_containsNull, "RIDs"));//$NON-NLS-1$
		}
		ArrayList<GetIdentityStringsResult> results = new ArrayList<GetIdentityStringsResult>();
		
		// The caller's client is used here and is not released.
		MetadataManagementSupport support = new MetadataManagementSupport(client);
		// Validate input RID strings
		support.validateInputRidsFormat(rids, false);
		// group rids to the supported EClass instances - contract library eClass instance
		Map<EClass, List<String>> groupedRidsMap = support.groupRidsByEClass(rids);
		
		// Results come grouped by class in map order, not in input order.
		for(EClass ridClass : groupedRidsMap.keySet()) {
			List<String> ridsPerClass = groupedRidsMap.get(ridClass);
			
			if (ridClass.equals(ContractLibraryModelPackage.eINSTANCE.getContractLibrary())) {
				results.addAll(retrieveIdentityStringsForContractLibraryRids(ridsPerClass, client));
			} else {
				
				// Rids of any other class get an error message as their identity string instead of
				// raising an exception.
				for(String rid: ridsPerClass) {
				    GetIdentityStringsResult result = new GetIdentityStringsResult(rid, 
							NLS.bind(Messages.exception_invalidIdString, rid));
					results.add(result);					
				}
			}
		}
		
		return results;
	}

	
	/**
	 * One query covers all rids. A name that cannot be formatted gets an invalid-identity message
	 * as its string, and rids with no row are appended as not found.
	 */
	private static Collection<GetIdentityStringsResult> retrieveIdentityStringsForContractLibraryRids(
			List<String> contractLibRids, ISandboxClient client) throws ServiceException, DataAccessException, InvalidUsageException {
		
		String clRidsString = MetadataManagementSupport.formatRidsForWhereClause(contractLibRids);
		String queryStr = "select rid(cl), cl.displayName from cl in ContractLibrary where rid(cl) in (" + clRidsString + ")";//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		List<Object[]> results = client.executeValueQuery(queryStr, CL_NS_URI, 
				null, null);
		Collection<GetIdentityStringsResult> identityCollection = new ArrayList<GetIdentityStringsResult>();

		List<String> foundRids = new ArrayList<String>();
		if(results != null) {
			for(Object[] objArr : results) {
				String rid = (String) objArr[0];
				foundRids.add(rid);
				String clName = (String)objArr[1];
				String idString = null;
				try {
					idString = formatContractLibraryIdentity(clName, 
							ContractLibraryType.CONTRACT_LIBRARY);
				} catch (CommonIdentityException e) {
					idString = NLS.bind(Messages.exception_invalidIdentity, e.getMessage());
				}
				GetIdentityStringsResult result = new GetIdentityStringsResult(rid, idString);
				identityCollection.add(result);
			}
		}
		// Runs after the found rows, so not-found entries follow them.
		addIdStringForRidsNotInRepo(contractLibRids, foundRids, identityCollection);
		return identityCollection;
	}

	private static void addIdStringForRidsNotInRepo(List<String> inputRids, List<String> foundRids,
			Collection<GetIdentityStringsResult> identityCollection) {
			    
		// Copied so the caller's list is not changed.
		List<String> rids = new ArrayList<String>(inputRids);
		// removeAll drops every occurrence, so a found rid listed twice gets no not-found entry.
		rids.removeAll(foundRids);
		// Remaining rids do not belong to the repository
		for(String rid: rids) {
			String idString = NLS.bind(Messages.exception_assetNotFoundForRid, rid);
			GetIdentityStringsResult result = new GetIdentityStringsResult(rid, idString);
			identityCollection.add(result);			
		}
	}

	/**
	 * Inverse of getIdentityComponents: "/" plus the escaped name plus "." plus the extension, so
	 * "Q1/Sales" gives "/Q1\/Sales.cl". Throws on a null or empty name.
	 */
	private static String formatContractLibraryIdentity(String contractLibraryName,
			ContractLibraryType clType) throws CommonIdentityException {
	
		String id = DELIMETER + addEscapeChar(contractLibraryName) + "." //$NON-NLS-1$
				+ clType.getExtension();
		return id;	
	}
}
