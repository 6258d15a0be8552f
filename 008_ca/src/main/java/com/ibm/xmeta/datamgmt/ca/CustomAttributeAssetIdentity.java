package com.ibm.xmeta.datamgmt.ca;

import ASCLCustomAttribute.ASCLCustomAttributeFactory;
import ASCLCustomAttribute.ASCLCustomAttributePackage;
import ASCLCustomAttribute.ClassDescriptor;
import ASCLCustomAttribute.CustomAttribute;

import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.xmeta.client.QueryOptions;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.datamgmt.AbstractAssetIdentity;
import com.ibm.xmeta.datamgmt.GetIdentityStringsResult;
import com.ibm.xmeta.datamgmt.impl.MetadataManagementSupport;
import com.ibm.xmeta.datamgmt.utils.Messages;
import com.ibm.xmeta.exception.xmetaecore.IdentityComponentException;
import com.ibm.xmeta.exception.xmetaecore.IdentityFormatException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.osgi.util.NLS;

/**
 * Subclass of AbstractAssetIdentity for managing identity information for Custom Attributes
 * assets. 
 */
public class CustomAttributeAssetIdentity extends AbstractAssetIdentity {

    private final static Logger LOGGER = Logger.getLogger(CustomAttributeAssetIdentity.class.getName());

    private static final String MODEL_NAME = "ASCLCustomAttribute";
	private static final String NS_URI = "http:///2.0/ASCLCustomAttribute.ecore";
	/**
	 * Set by setCAType from the name setters, or by the processAsset methods. It stays null until
	 * then; generateIdentityEObject and getIdentityString need it non-null.
	 */
	private CustomAttributeType caType_;
    
	
	/**
	 * Identity components. setVirtualClassName stores null as "", and reset() puts null back.
	 */
	private String modelName_ = null;
	private String className_ = null;
	private String virtualClassName_ = null;
	private String attributeName_ = null;
	
    /**
     * Returns a String containing name-value pairs for the identifying properties of a resource.  
     *
     * @return String containing name-value pairs for identifying properties of a resource.  
     */
    public String getDisplayIdString() {

        // Null components print as "null". The attribute part is added only when an attribute name
        // is present.
        StringBuffer returnValue = new StringBuffer();
        returnValue.append("ModelName: " + modelName_);
        returnValue.append(" | ClassName: " + className_);
        returnValue.append(" | VirtualClassName: " + virtualClassName_);
        returnValue.append( (attributeName_ != null) ? " | AtttributeName: " + attributeName_ : "");

        return returnValue.toString();
	}
    
    /**
     * Returns the identity path of the resource as a String. 
     * @return Identity string of the resource.
     * @throws InvalidUsageException If required information is missing that prevents the identity 
     * string from being constructed correctly.  
     */
    public String getIdentityString() throws InvalidUsageException {
        return getIdentityString(modelName_, className_, virtualClassName_, attributeName_, caType_); 
    }

    /**
     * Returns an EObject representing the resource. 
     * @return EObject representing the resource. The object returned will be either an 
     * ASCLCustomAttribute::ClassDescriptor instance or an 
     * ASCLCustomAttribute::CustomAttribute instance.
     */
    public EObject generateIdentityEObject() {
        // Returns null when caType_ has not been set.
        EObject identityEObject = null;
        if (caType_ == CustomAttributeType.CLASS_DESCRIPTOR) {
            identityEObject = getClassDescriptorEObject();
        } else if (caType_ == CustomAttributeType.CUSTOM_ATTRIBUTE) {
            identityEObject = getCustomAttributeEObject();
        }
        return identityEObject;
    }

	/**
	 * Returns a Collection of GetIdentityStringsResult instances, based on the input 
	 * Collection of RID Strings.  Each RID string represents a custom attribute asset.  One 
	 * GetIdentityStringsResult instance is returned for each unique input RID, pairing the RID 
	 * string with an identity string (or an error message).
	 * <br><br>
	 * If some or all of the identity strings cannot be generated results, a 
	 * GetIdentityStringsResult instance will be returned that contains the input RID string 
	 * and a message describing the error.
     * 
     * @param client ISandboxClient to use for accessing the repository.
	 * @param assetRids RIDs of assets to get identity strings/simple IDs for.
	 * @return GetIdentityStringsResult instances containing asset RIDs and identity 
	 * strings.
     * @throws InvalidUsageException Input RIDs are null or contain null values
     * @throws ServiceException Data returned from repository query is invalid.
	 * @throws DataAccessException Repository query or data retrieval has failed.
	 */
	public static Collection<GetIdentityStringsResult> getIdentityStrings(ISandboxClient client,	
	        Collection<String> assetRids) 
	        throws InvalidUsageException, ServiceException, DataAccessException {
        
		// A null collection and a collection with null elements are both rejected before any
		// repository access.
		MetadataManagementSupport.checkNull(new String[] {"assetRids"}, 
		        new Object[] {assetRids});
		
		if (assetRids.contains(null)) {
		    throw new InvalidParameterException(NLS.bind(
		            Messages.exception_containsNull, "RIDs"));
	    }
		
		// RIDs are grouped by EClass so that each group is resolved with one query.
		MetadataManagementSupport support = new MetadataManagementSupport(client);
		
		//Group asset RIDs into lists by their EClass
        Map<EClass, List<String>> ridsMap = support.groupRidsByEClass(assetRids);
        
        //Create a resultset for all of the input rids
        Collection<GetIdentityStringsResult> queryResults = 
                new ArrayList<GetIdentityStringsResult>(assetRids.size());
    
        //Iterate over each of the EClass groupings
        for (EClass eClass : ridsMap.keySet()) {
            List<String> ridList = ridsMap.get(eClass);
            Collection<GetIdentityStringsResult> idStrings = 
                    getIdentityStrings(ridList, eClass, client);
            queryResults.addAll(idStrings);
        }
        return queryResults;
	}
	
   /**
     * Filter out the EObjects based on Mandatory constraints before exporting
     * @param map with key as EClass and value as list of Rids
     * @return List of rids which satisfy the mandatory constraints
     * @throws DataAccessException 
     * @throws InvalidUsageException 
     * @throws ServiceException 
     */
	public static List<String> filterBasedOnMandatoryProperties(
			ISandboxClient client, Map<EClass, List<String>> map) throws ServiceException, InvalidUsageException, DataAccessException {
		// Only ClassDescriptor groups are checked. RIDs of any other EClass are logged and left
		// out of the returned list. Null or empty lists are skipped.
		List<String> identifiedValidRids = new ArrayList<String>();
		
		for (EClass key: map.keySet()) {
			List<String> value = map.get(key);
			if (value == null || value.size() == 0) {
				continue;
			}
			
			// Identity comparison against the package's EClass instance.
			if (key == ASCLCustomAttributePackage.eINSTANCE.getClassDescriptor()) {
				checkMandatoryPropertiesForClassDescriptor(client, value, identifiedValidRids);
			} else {
				for (String rid: value) {
					LOGGER.log(Level.INFO,rid + " is not a CA Seed Object RID");
				}
			}
		}
		return identifiedValidRids;
	}
    /**
     * Sets the ASCLCustomAttribute namespace prefix (model name) for customAttribute identity 
     * information.
     * @param targetModelName ASCLCustomAttribute namespace prefix identifying the target 
     * model.
     */
    public void setTargetModelName(String targetModelName) {
        modelName_ = targetModelName;
        // Recomputes the type after every component change. setVirtualClassName does not call
        // this, because the virtual class name does not affect the type.
        setCAType();
    }

    /**
     * Returns the current ASCLCustomAttribute namespace prefix (model name) for customAttribute 
     * identity information.
     * @return ASCLCustomAttribute namespace prefix (model name) for customAttribute identity 
     * information.
     */
    public String getTargetModelName() {
        return modelName_;
    }

    /**
     * Returns the class name contained in customAttribute identity information.
     * @return Class name contained in customAttribute identity information.
     */
    public String getTargetClassName() {
        return className_;
    }

    /**
     * Sets the class name to use in customAttribute identity information.
     * @param className Class name.
     */
    public void setTargetClassName(String className) {
        className_ = className;
        setCAType();
    }

    public String getVirtualClassName() {
        return virtualClassName_;
    }

    /**
     * Sets the virtual class name; null is stored as an empty string.
     * @param virtualClassName Virtual class name.
     */
    public void setVirtualClassName(String virtualClassName) {
    	// Null is stored as "" so that the EObjects and identity strings built from this object
    	// carry an empty virtual class name instead of null.
    	if (virtualClassName == null) {
    		virtualClassName_ = "";
    	} else {
    		virtualClassName_ = virtualClassName;
    	}
    }
    
    /**
     * Returns the attribute name contained in customAttribute identity information.
     * @return Attribute name contained in customAttribute identity information, or 
     * null if not available.
     */
    public String getAttributeName() {
        return attributeName_;
    }

    /**
     * Sets the attribute name to use in customAttribute identity information. 
     *
     * @param attributeName Attribute name.
     */
    public void setAttributeName(String attributeName) {
        attributeName_ = attributeName;
        setCAType();
    }
    
    /**
     * Returns the URI for the ASCLCustomAttribute model
     * @return ASCLCustomAttribute name space URI.
     */
    protected String getNsUri() {
        return NS_URI;
    }

	public boolean hasValidExtentsion(String idString) {
		// The extension is the text after the last '.'. With no '.', the whole string is taken as
		// the extension.
		String ext = idString.substring(idString.lastIndexOf(".") + 1);
		try {
			// The string is accepted exactly when getCaTypeFromExt does not throw
			// InvalidUsageException.
			CustomAttributeType.getCaTypeFromExt(ext);
			return true;
		} catch (InvalidUsageException e) {
		}
		return false;
	}
    
    protected String getModelName() {
        return MODEL_NAME;
    }

    public CustomAttributeType getType() {
        return caType_;
    }

    protected void processAssetEObject(EObject object)
    throws InvalidUsageException {

    	 // caType_ is set before the components are processed, so that checkMandatoryAttributes at
    	 // the end checks the matching set of properties.
    	 if ( object instanceof ClassDescriptor) {
            caType_ =  CustomAttributeType.CLASS_DESCRIPTOR;
            processClassDescriptor( (ClassDescriptor) object ) ;
        } else  if ( object instanceof CustomAttribute) {
            caType_ =  CustomAttributeType.CUSTOM_ATTRIBUTE;
            processCustomAttribute( (CustomAttribute) object ) ;
        } else {
            throw new IdentityFormatException(NLS.bind(Messages.exception_invalidAsset,
                    object.eClass().getName(), MODEL_NAME));
        }
        checkMandatoryAttributes();
    }

    protected void processAssetIdentity(String identityString) throws InvalidUsageException {
		// An extension that getCaTypeFromExt does not recognise throws InvalidUsageException
		// before any component is parsed.
		String ext = identityString.substring(identityString.lastIndexOf(".") + 1);
		caType_ =  CustomAttributeType.getCaTypeFromExt(ext);
		if (caType_ == CustomAttributeType.CLASS_DESCRIPTOR) {
			processClassDescriptorIdentity(identityString);
		} else if (caType_ == CustomAttributeType.CUSTOM_ATTRIBUTE) {
			processCustomAttributeIdentity(identityString);
		}
    	checkMandatoryAttributes();
    }

    protected void processAssetRid(String classRid, String ridClass, ISandboxClient client)
            throws InvalidUsageException {
        try {
			// ridClass must exactly equal one of these simple class names. Any other value leaves
			// caType_ and the components unchanged, and only the earlier state is checked.
			if ( ridClass.equals("ClassDescriptor")) {
			    caType_ =  CustomAttributeType.CLASS_DESCRIPTOR;
			    processClassDescriptorWithRid(classRid, client );
			} else if ( ridClass.equals("CustomAttribute")) {
			    caType_ =  CustomAttributeType.CUSTOM_ATTRIBUTE;
			    processCustomAttributeWithRid(classRid, client );
			}
        } catch (DataAccessException dae ) {
        	throw new IdentityFormatException(
        			NLS.bind(Messages.exception_invalidRid, classRid));
        } catch (ServiceException se ) {
        	throw new IdentityFormatException(
        			NLS.bind(Messages.exception_invalidRid, classRid));
        }
        checkMandatoryAttributes();
    }

    /**
     * Builds the identity string from its components; the attribute name is appended only
     * for custom attributes.
     */
    private static String getIdentityString(String modelName, String className,
            String virtualClassName, String attributeName, CustomAttributeType caType) 
            throws InvalidUsageException {
        // The layout follows from whether attributeName is null, not from caType. For example, if
        // no characters need escaping, model "M", class "C" and virtual "V" give "/M/C/V."
        // followed by the type extension. With attribute "A" the result is "/M/C/V/A." followed by
        // the extension. The second escape flag is true only for the last component before the
        // extension.
        StringBuffer returnValue = new StringBuffer();

        returnValue.append("/");
        returnValue.append(addEscapeChars(modelName, false, false));
        returnValue.append("/");
        returnValue.append(addEscapeChars(className, true, false));
        returnValue.append("/");
        if (attributeName == null) {
        	returnValue.append(addEscapeChars(virtualClassName, false, true));	
        } else {
        	returnValue.append(addEscapeChars(virtualClassName, false, false));
        	returnValue.append("/");
        	returnValue.append(addEscapeChars(attributeName, true, true));
        }
        returnValue.append("." + caType.getExtension());
        return returnValue.toString();
    }

    /**
     * Returns identity strings for RIDs that all share the given EClass.
     * @param rids RIDs of the assets
     * @param eClass EClass of the assets
     * @param client ISandboxClient to use for accessing the repository
     * @throws InvalidUsageException
     */
    private static Collection<GetIdentityStringsResult> getIdentityStrings(
    		Collection<String> rids, EClass eClass, ISandboxClient client)
        throws InvalidUsageException, ServiceException, DataAccessException {
    	if (eClass.equals(ASCLCustomAttributePackage.eINSTANCE.getClassDescriptor())) {
    		return getIdentityStringsForClassDescriptors(rids, client);
    	} else if (eClass.equals(ASCLCustomAttributePackage.eINSTANCE.getCustomAttribute())) {
    		return getIdentityStringsForCustomAttributeRids(rids, client);
    	}
    	// Any other EClass yields one error result per RID instead of an exception, so the other
    	// groups still succeed.
    	Collection<GetIdentityStringsResult> target = new ArrayList<GetIdentityStringsResult>();
    	for (String rid: rids) {
    		GetIdentityStringsResult result = new GetIdentityStringsResult(rid, 
    				NLS.bind(Messages.exception_invalidIdString, rid));
    		target.add(result);
    	}
    	return target;
    }
    
    /**
     * Resets the identity components.
     */
    protected void reset() {
        modelName_ 		 = null;
        className_ 		 = null;
        virtualClassName_ = null;
        attributeName_	 = null;
    }
    
    private EObject getClassDescriptorEObject() {
        ClassDescriptor cd = ASCLCustomAttributeFactory.eINSTANCE.createClassDescriptor();
        cd.setModelName(modelName_);
        cd.setClassName(className_);
        cd.setVirtualClassName(virtualClassName_);
        return cd;
    }
    
    private EObject getCustomAttributeEObject() {
        CustomAttribute ca = ASCLCustomAttributeFactory.eINSTANCE.createCustomAttribute();
        ClassDescriptor cd = ASCLCustomAttributeFactory.eINSTANCE.createClassDescriptor();
        cd.setModelName(modelName_);
        cd.setClassName(className_);
        cd.setVirtualClassName(virtualClassName_);
        ca.setOf_ClassDescriptor(cd);
        ca.setName(attributeName_);
        return ca;
    }

    private void processClassDescriptorIdentity(String cdIdString) 
    throws InvalidUsageException {

        // A ClassDescriptor identity has exactly three components: model, class and virtual class.
        String[] components = getIdentityComponents(cdIdString, 3);
    	
    	modelName_ = components[0];
    	className_ = components[1];
    	virtualClassName_ = components[2];
    	// The literal "<null>" in the virtual class position is read as an empty virtual class
    	// name, the same form that setVirtualClassName uses for null.
    	if (virtualClassName_.equals("<null>")) {
    		virtualClassName_ = "";
    	}
    }
    
    private void processCustomAttributeIdentity(String caIdString) 
    		throws InvalidUsageException {

    	// A CustomAttribute identity adds the attribute name as a fourth component. Only the
    	// virtual class position maps "<null>" to "".
    	String[] components = getIdentityComponents(caIdString, 4);
    	
    	modelName_ = components[0];
    	className_ = components[1];
    	virtualClassName_ = components[2];
    	if (virtualClassName_.equals("<null>")) {
    		virtualClassName_ = "";
    	}

    	attributeName_ = components[3];
    }

    /**
     * Whether or not the object contains enough information to construct all relevant identity 
     * strings.
     * This method will throw an InvalidUsageException if enough information is not available to 
     * complete the operation
     *
     * @throws InvalidUsageException if certain mandatory information is missing.
     */
    private void checkClassDescriptorMandatoryProperties()
    throws InvalidUsageException {

        checkAssetNameMandatoryProperty(className_, "ClassDescriptor");
        checkAssetNameMandatoryProperty(modelName_, "ClassDescriptor");
    }

    private void checkCustomAttributeMandatoryProperties()
    throws InvalidUsageException {
        // A custom attribute needs every ClassDescriptor property and an attribute name as well.
        checkClassDescriptorMandatoryProperties();
        checkAssetNameMandatoryProperty(attributeName_, "CustomAttribute" );
    }

    /**
     * Process the asset's base, model, and class components.
     *
     * @param classDesc ASCLCustomAttribute::ClassDescriptor instance.
     *
     * @throws InvalidUsageException 
     */
    private void processClassDescriptor(ClassDescriptor classDesc)
    	throws InvalidUsageException {

        MetadataManagementSupport.checkNull(
        		new String [] {"ClassDescriptor"}, new Object [] {classDesc});
        
        // Model and class names are required. The virtual class name may be null and is stored as
        // "".
        if (classDesc.getClassName() != null && classDesc.getModelName() != null) {
        	modelName_ = classDesc.getModelName();
        	className_ = classDesc.getClassName();
        	setVirtualClassName(classDesc.getVirtualClassName());
        }  else {
        	throw new IdentityComponentException(NLS.bind(Messages.exception_missingIdComponents, 
                    "ClassDescriptor"));
        }
    }
    
    
    /**
     * Process the asset's base, model, and class components.
     *
     * @param ca ASCLCustomAttribute::CustomAttribute instance.
     *
     * @throws InvalidUsageException 
     */
    private void processCustomAttribute(CustomAttribute ca)
            throws InvalidUsageException {

        MetadataManagementSupport.checkNull(new String [] {"CustomAttribute"}, 
                new Object [] {ca});
        
        // A missing class descriptor is not rejected here. checkMandatoryAttributes then fails on
        // the missing class and model names, because caType_ is already CUSTOM_ATTRIBUTE.
        if (ca.getOf_ClassDescriptor() != null) {
            processClassDescriptor(ca.getOf_ClassDescriptor());
        }

        if (ca.getName() == null) {
        	throw new IdentityComponentException(NLS.bind(Messages.exception_missingIdComponents, 
                "ClassDescriptor"));
        }
        attributeName_ = ca.getName();
    }

    /**
     * @param cdRid
     * @param client
     */
    private void processClassDescriptorWithRid(String cdRid, ISandboxClient client)
            throws InvalidUsageException, ServiceException, DataAccessException {
    	
    	String ridString = MetadataManagementSupport.formatRidsForWhereClause(
    			Collections.singletonList(cdRid));
    	String queryStr = "select cd.modelName,cd.className,cd.virtualClassName from cd in " +
				"ClassDescriptor where rid(cd) in (" + ridString + ")";
    	// Indexes 0 to 2 below follow the column order of the select list.
    	String[] queryResults = doQuery(queryStr, client);
    	if (queryResults.length == 0) {
    		throw new IdentityFormatException(NLS.bind(
					Messages.exception_noMatchingAssetFound, "RID"));
    	}
		modelName_ = queryResults[0];
		className_ = queryResults[1];
		setVirtualClassName(queryResults[2]);
    }
    
    private static Collection<GetIdentityStringsResult> getIdentityStringsForClassDescriptors(
    		Collection<String> rids, ISandboxClient client) throws InvalidUsageException, ServiceException, DataAccessException {
       	
		String ridString = MetadataManagementSupport.formatRidsForWhereClause(rids);
       	// rid(cd) is selected so that each row is paired with its own RID, because row order need
       	// not match the input order.
       	String queryStr = "select cd.modelName, cd.className, cd.virtualClassName, rid(cd) from cd in " +
				"ClassDescriptor where rid(cd) in " + "(" + ridString + ")";
       	
    	@SuppressWarnings("unchecked")
	    List<Object[]> results = 
	            client.executeValueQuery(queryStr, NS_URI, null, null); 
	    // Every RID must match exactly one row. If any RID is missing, the whole group fails
	    // instead of producing per-RID errors.
	    if ( results == null || results.size() == 0 ||  results.size() != rids.size()) {
			throw new ServiceException(
					NLS.bind(Messages.exception_noMatchingAssetFound, "RID"));
	    }
	    CustomAttributeType caType =  CustomAttributeType.CLASS_DESCRIPTOR;

	    Collection<GetIdentityStringsResult> idResults = new ArrayList<GetIdentityStringsResult>();
	    
	    //Iterate through the results, parse the property values and obtain identity strings
	    //for each record.  Wrap up the results/errors into GetIdentityStringsResult objects.
	    for (Object[] result : results) {
			String modelName = (String) result[0];
			String className = (String) result[1];
			String virtualClassName = (String) result[2];
			String rid = (String) result[3];
	        	
	        String idString = null;
	    	// A row whose identity cannot be built gets an error message in its result, and the
	    	// other rows in the group are unaffected.
	    	try {
	    		 idString = 
	    	             getIdentityString(modelName, className, virtualClassName, null, caType);
	    	} catch (InvalidUsageException e) {
	    		idString = NLS.bind(Messages.exception_invalidIdentity, e.getMessage());	    		
	    	}
	    	GetIdentityStringsResult idResult = new GetIdentityStringsResult(rid, idString);
		    idResults.add(idResult);
	    }
	    return idResults;
    }

    /**
     * @param caRid
     * @param client
     */
    private void processCustomAttributeWithRid(String caRid, ISandboxClient client)
            throws InvalidUsageException, ServiceException, DataAccessException {
    	
    	String ridString = MetadataManagementSupport.formatRidsForWhereClause(
    			Collections.singletonList(caRid));
    	// Column order model, class, virtual class, attribute name matches indexes 0 to 3 below.
    	String queryStr = "select cd.modelName,cd.className,cd.virtualClassName,ca.name from ca in CustomAttribute " +
				",cd in ca->of_ClassDescriptor where rid(ca) in (" + ridString + ")";
    	String[] queryResults = doQuery(queryStr, client);
    	if (queryResults.length == 0) {
    		throw new IdentityFormatException(NLS.bind(
					Messages.exception_noMatchingAssetFound, "RID"));
    	}
		modelName_ = queryResults[0];
		className_ = queryResults[1];
		// Unlike the ClassDescriptor path, the virtual class name is stored exactly as returned,
		// with no conversion of null to "".
		virtualClassName_ = queryResults[2];
		attributeName_ = queryResults[3];
    }
    
    private static Collection<GetIdentityStringsResult> getIdentityStringsForCustomAttributeRids(
		Collection<String> rids, ISandboxClient client) throws InvalidUsageException, ServiceException,
	    DataAccessException {
		
		String ridString = MetadataManagementSupport.formatRidsForWhereClause(rids);
	       	// rid(ca) is the fifth column and pairs each row with its input RID.
	       	String queryStr = "select cd.modelName,cd.className,cd.virtualClassName,ca.name, rid(ca) from ca in CustomAttribute " +
		",cd in ca->of_ClassDescriptor where rid(ca) in " + "(" + ridString + ")";

		@SuppressWarnings("unchecked")
		List<Object[]> results = 
		client.executeValueQuery(queryStr, NS_URI, null, null); 
		// As with ClassDescriptors, a row count that differs from the RID count fails the whole
		// group.
		if ( results == null || results.size() == 0 ||  results.size() != rids.size()) {
				throw new ServiceException(
						NLS.bind(Messages.exception_noMatchingAssetFound, "RID"));
		}
	
		Collection<GetIdentityStringsResult> idResults = new ArrayList<GetIdentityStringsResult>();	
		CustomAttributeType caType =  CustomAttributeType.CUSTOM_ATTRIBUTE;
		//Iterate through the results, parse the property values and obtain identity strings
		//for each record.  Wrap up the results/errors into GetIdentityStringsResult objects.
		for (Object[] result : results) {
				String modelName = (String) result[0];
				String className = (String) result[1];
				String virtualClassName = (String) result[2];
				String attributeName = (String) result[3];
				String rid = (String) result[4];
			    
				String idString = null;
				try {
					idString = 
						getIdentityString(modelName, className, virtualClassName, attributeName, caType);
				} catch (InvalidUsageException e) {
					idString = NLS.bind(Messages.exception_invalidIdentity, e.getMessage());	    		
				}
				GetIdentityStringsResult idResult = new GetIdentityStringsResult(rid, idString);
			    idResults.add(idResult);
		}   	
		return idResults;
    }

    /**
     * Assigns the correct CA ResourceType based on the components set
     */
    private void setCAType() {    	
    	// CLASS_DESCRIPTOR needs class and model names, and an attribute name raises the type to
    	// CUSTOM_ATTRIBUTE. Clearing the attribute name lowers it back. Clearing the class or
    	// model name leaves the previous type in place.
    	if (className_ != null && modelName_ != null) {
    		caType_ =  CustomAttributeType.CLASS_DESCRIPTOR;
    	} 
    	if (className_ != null && modelName_ != null && attributeName_ != null) {
    		caType_ =  CustomAttributeType.CUSTOM_ATTRIBUTE;
    	} 
    }
    
    /**
     * Calls the appropriate method for a custom attribute asset to
     * ensure that all of its mandatory attributes are involved with
     * the operation.
     */
	private void checkMandatoryAttributes() throws InvalidUsageException {
    	// Does nothing while caType_ is null.
    	if (caType_ == CustomAttributeType.CLASS_DESCRIPTOR) {
    		checkClassDescriptorMandatoryProperties();
    	} else if (caType_ == CustomAttributeType.CUSTOM_ATTRIBUTE) {
    		checkCustomAttributeMandatoryProperties();
    	}
    }

	/**
     * Checks the mandatory property of the batch of ClassDescriptor RIDs ie., check for className, modelname
     * are not null. Valid RIDs are added to identifiedValidRids.
     * @param client
     * @param rids
     * @param identifiedValidRids
     * @throws ServiceException 
     * @throws DataAccessException 
     */
	private static void checkMandatoryPropertiesForClassDescriptor(ISandboxClient client,
	        List<String> rids, List<String> identifiedValidRids) throws ServiceException, 
	        DataAccessException, InvalidUsageException {
		List<Object[]> queryResult = null;
		StringBuffer query = new StringBuffer();
		// Columns are RID, className, modelName, and the row indexes below follow this order.
		query.append("select rid(x),x.className,x.modelName from x in ClassDescriptor ");
		
		query.append(" where rid(x) in (");
		String xmql = appendCommaSeparatedStrings(query, rids);
		// Drops the last character of the appended list before closing the IN clause.
		xmql = xmql.trim().substring(0, xmql.length() - 1) + ")";
		queryResult = client.executeValueQuery(xmql, NS_URI, null, null);		
		List<Object[]> result = queryResult;
		for (Object[] row : result) {
			// A row is left out if its RID, class name or model name is null or blank after
			// trimming. RIDs that return no row at all are left out without a log entry.
			if (row[0] == null || row[1] == null || row[2] == null || row[0].toString().trim().length() <= 0 ||
					row[1].toString().trim().length() <= 0 || row[2].toString().trim().length() <= 0) {
				LOGGER.log(Level.WARNING, "The RID " + row[0].toString() + " of class ClassDescriptor " +
						"doesn't contain all Mandatory attributes/references and hence excluded from export");
				continue;
			} else {
				identifiedValidRids.add(row[0].toString());
			}
		}
	}

}
