/*
 * Implements the custom attribute service over an XMeta sandbox client. It creates, updates,
 * queries and deletes custom attribute definitions, each tied to a shared ClassDescriptor for a
 * model class and virtual class name and optionally to a ValidEnumeration of allowed values. It
 * also reads, writes and deletes the attribute values stored for each object in a
 * CustomAttributeValSet. Most public methods first run securityCheck, then validate rids or
 * identities, then build EMF objects with the generated factory and hand them to the sandbox
 * client through markForSave or markForDelete followed by one save. Lookups are XMQL strings run
 * against the ASCLCustomAttribute namespace. Writes to a stored object save first and then link
 * its value set by rid, while writes for an unsaved EObject link it in memory and return the
 * objects unsaved.
 */
package com.ibm.xmeta.datamgmt.ca.impl;

import ASCLCustomAttribute.ASCLCustomAttributeFactory;
import com.ibm.iis.xmeta.client.option.UpdateByRidOptions;
import com.ibm.iis.xmeta.client.option.MarkForSaveOptions;
import com.ibm.iis.xmeta.client.option.SaveOptions;
import ASCLCustomAttribute.ASCLCustomAttributePackage;
import ASCLCustomAttribute.ClassDescriptor;
import ASCLCustomAttribute.CustomArrayVal;
import ASCLCustomAttribute.CustomAttribute;
import ASCLCustomAttribute.CustomAttributeVal;
import ASCLCustomAttribute.CustomAttributeValSet;
import ASCLCustomAttribute.CustomBooleanVal;
import ASCLCustomAttribute.CustomDateVal;
import ASCLCustomAttribute.CustomDoubleVal;
import ASCLCustomAttribute.CustomIntegerVal;
import ASCLCustomAttribute.CustomSingleVal;
import ASCLCustomAttribute.CustomStringVal;
import ASCLCustomAttribute.CustomTextVal;
import ASCLCustomAttribute.DataTypeEnum;
import ASCLCustomAttribute.EnumValue;
import ASCLCustomAttribute.ValidEnumeration;

import com.ibm.iis.xmeta.client.IReadOnlySandboxClient;
import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.iis.xmeta.client.option.ObjectQueryOptions;
import com.ibm.iis.xmeta.client.option.ValueQueryOptions;
import com.ibm.xmeta.client.QueryOptions;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject;
import com.ibm.iis.xmeta.util.ProxyStrategy;
import com.ibm.xmeta.util.config.LoggingConfiguration;
import com.melreza.xmeta.util.id.InvalidRIDException;
import com.ibm.iis.xmeta.importexport.MatchByCaseEnum;
import com.ibm.iis.xmeta.client.option.LoadObjectsByRidOptions;
import com.ibm.xmeta.datamgmt.DataMgmtDeleteOptions;
import com.ibm.xmeta.datamgmt.DataMgmtExportOptions;
import com.ibm.xmeta.datamgmt.DataMgmtQueryOptions;
import com.ibm.xmeta.datamgmt.IAssetIdentity;
import com.ibm.xmeta.datamgmt.ca.CustomAttributeAssetIdentity;
import com.ibm.xmeta.datamgmt.ca.CustomAttributeDetails;
import com.ibm.xmeta.datamgmt.ca.CustomAttributeSecurityRoles;
import com.ibm.xmeta.datamgmt.ca.CustomAttributeServiceFactory;
import com.ibm.xmeta.datamgmt.ca.CustomAttributeType;
import com.ibm.xmeta.datamgmt.ca.CustomAttributeValue;
import com.ibm.xmeta.datamgmt.ca.DataType;
import com.ibm.xmeta.datamgmt.ca.EnumValueDetails;
import com.ibm.xmeta.datamgmt.ca.ICustomAttributeService;
import com.ibm.xmeta.datamgmt.ca.ValidEnumerationDetail;
import com.ibm.xmeta.datamgmt.impl.AbstractMetadataServiceImpl;
import com.ibm.xmeta.datamgmt.impl.MetadataManagementSupport;
import com.ibm.xmeta.datamgmt.impl.Operation;
import com.ibm.xmeta.datamgmt.utils.Messages;
import com.ibm.iis.xmeta.client.IExtensionPointProvider;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.osgi.util.NLS;

public class CustomAttributeServiceImpl extends AbstractMetadataServiceImpl implements ICustomAttributeService {
    private static final Logger LOGGER = Logger.getLogger(CustomAttributeServiceImpl.class.getName());
    /**
     * Namespace URI passed to every query and load in this class, so that XMQL class names such as
     * CustomAttribute, ClassDescriptor and CustomAttributeValSet resolve in the custom attribute
     * model.
     */
    private static final String NS_URI = "http:///2.0/ASCLCustomAttribute.ecore";
    private static final QueryOptions queryOptions_ = QueryOptions.ROOT_ONLY;
    /**
     * Load options used by getCustomAttributeByRid(Collection), so only the root objects for the
     * requested rids are loaded.
     */
    private static final LoadObjectsByRidOptions loadObjectsByRidOptions_ = LoadObjectsByRidOptions.ROOT_ONLY;
    /**
     * Role sets consulted by securityCheck; when this is null every check only logs and lets the
     * call continue.
     */
    private CustomAttributeSecurityRoles authorizedRoles_ = null;
    /**
     * Instance class names accepted for the identity EObject in queryCustomAttributeByIdentity;
     * any other class there is rejected with a ServiceException.
     */
    private static final String[] CA_CLASS_NAMES = {"ASCLCustomAttribute.CustomAttribute"};
    /**
     * Shared EMF factory that builds every new CustomAttribute, ClassDescriptor, enumeration and
     * value object created in this class.
     */
    private static final ASCLCustomAttributeFactory caFactory_ = ASCLCustomAttributeFactory.eINSTANCE;
    /**
     * Map keys under which setCustomAttributeValuesWithRid(String, ...) returns its objects to
     * save and to delete; setCAValues(String, ...) reads them back by the same keys.
     */
    private static final String OBJECTS_TO_SAVE = "objectsToSave";
    private static final String OBJECTS_TO_DELETE = "objectsToDelete";

    /**
     * Selects which role set securityCheck uses: definition operations check the custom attribute
     * roles, stored value operations check the custom attribute value roles.
     */
    private static enum TypeEnum {
        CUSTOM_ATTRIBUTE, CUSTOM_ATTRIBUTE_VALUE
    }

    /**
     * Stores the role set and initializes logging; a null role set turns every role check into a
     * log message only (see securityCheck).
     */
    public CustomAttributeServiceImpl(ISandboxClient sandboxClient, CustomAttributeSecurityRoles authorizedRoles) {
        super(sandboxClient);
        authorizedRoles_ = authorizedRoles;
        LoggingConfiguration.initialize();
    }

    /**
     * Same as the two-argument constructor but also hands an extension point provider to the base
     * class.
     */
    public CustomAttributeServiceImpl(ISandboxClient sandboxClient, IExtensionPointProvider extentionPointProvider,
                                      CustomAttributeSecurityRoles authorizedRoles) {
        super(sandboxClient, extentionPointProvider);
        authorizedRoles_ = authorizedRoles;
        LoggingConfiguration.initialize();
    }

    /**
     * Creates a custom attribute for eClass with an empty virtual class name, no condition and
     * visibleInContainedObject false. Every check, including the enum conversion and the duplicate
     * sequence check, runs before markForSave, so a rejected call marks nothing.
     */
    @Override
    public CustomAttributeDetails createCustomAttribute(EClass eClass, String name, String description,
                                                        DataType dataType, boolean multiValued, ValidEnumerationDetail ved, int sequence) throws ServiceException,
            InvalidUsageException, DataAccessException {
        LOGGER.fine("ENTER createCustomAttribute()");
        // The role check runs before any argument validation, so it applies even to calls with
        // invalid arguments.
        securityCheck(Operation.CREATE_UPDATE_OPERATION, TypeEnum.CUSTOM_ATTRIBUTE);

        MetadataManagementSupport.checkNull(new String[] { "EClass", "name", "description", "DataType",
                "ValidEnumerationDetail" }, new Object[] { eClass, name, description, dataType, ved });

        // Example: a name of only spaces, or one whose trimmed form exceeds 255 characters, is
        // refused; the stored name is the untrimmed value passed in.
        if (name.trim().length() == 0 || name.trim().length() > 255) {
            throw new InvalidParameterException(NLS.bind(Messages.exception_invalidString, "name"));
        }
        String virtualClassName = "";
        // Rejects a name that equals a declared EAttribute of eClass or an existing custom
        // attribute for the same class, package and empty virtual class name.
        checkNameExists(name, eClass, virtualClassName);
        //Validate enumerations
        Collection<EnumValueDetails> enumValues = ved.getEnumValues();
        // TEXT attributes cannot carry allowed values; a null or empty enumeration is accepted for
        // every data type.
        if (dataType.equals(DataType.TEXT) && (enumValues != null) && !enumValues.isEmpty()) {
            throw new InvalidParameterException(Messages.exception_invalidDataTypeForEnum);
        }

        // A sequence of 0 asks for the next free number, a positive one must not be held by
        // another attribute of the class, and a negative one is rejected.
        int seq = validateAndGenerateSequence(eClass, name, sequence);

        List<EObject> objectsToSave = new ArrayList<EObject>();

        // Reuses the stored descriptor for this class, package and virtual class name, or builds a
        // new unsaved one that is not yet linked to anything.
        ClassDescriptor classDescriptor = getClassDescriptor(eClass, virtualClassName);

        CustomAttribute ca = caFactory_.createCustomAttribute();
        ca.setOf_ClassDescriptor(classDescriptor);

        setAttributes(ca, name, description, dataType, multiValued, seq, false);
        objectsToSave.add(ca);
        // The descriptor is queued for save even when it already existed, so a newly built one is
        // persisted together with the attribute.
        objectsToSave.add(classDescriptor);

        // Only a non-empty enumeration creates a ValidEnumeration; its values are converted,
        // checked for duplicate sequences, attached, and queued for save along with the
        // enumeration itself.
        if ((enumValues != null) && enumValues.size() > 0) {
            ValidEnumeration validEnum = caFactory_.createValidEnumeration();
            validEnum.setName(ved.getName());
            List<EnumValue> values = getEnumValueList(enumValues, dataType);
            checkForDuplicateEnumSequence(values);
            for (EnumValue enumValue : values) {
                validEnum.getContains_EnumValue().add(enumValue);
            }
            objectsToSave.addAll(values);
            ca.setHas_ValidValues(validEnum);
            objectsToSave.add(validEnum);
        }

        // All new objects are marked together and committed by one save; the returned details are
        // then built from the same CustomAttribute instance.
        sandboxClient_.markForSave(objectsToSave, MarkForSaveOptions.DEFAULT);
        sandboxClient_.save(SaveOptions.DEFAULT);

        CustomAttributeDetails cad = createCustomAttributeDetails(ca);

        LOGGER.fine("EXIT createCustomAttribute()");

        return cad;
    }

    /**
     * Creates a custom attribute from a details object; unlike the other overload it takes the
     * virtual class name, condition, sequence, multi-valued flag and visibleInContainedObject from
     * caDetails. The value validation is cast straight to ValidEnumerationDetail, so another kind
     * of validation fails with a ClassCastException.
     */
    @Override
    public CustomAttributeDetails createCustomAttribute(CustomAttributeDetails caDetails) throws ServiceException,
            InvalidUsageException, DataAccessException {
        LOGGER.fine("ENTER createCustomAttribute()");
        securityCheck(Operation.CREATE_UPDATE_OPERATION, TypeEnum.CUSTOM_ATTRIBUTE);

        MetadataManagementSupport.checkNull(new String[] { "customAttributeDetails" }, new Object[] { caDetails });

        EClass eClass = caDetails.getEClass();
        String virtualClassName = caDetails.getVirtualClassName();
        String name = caDetails.getName();
        String description = caDetails.getDescription();
        DataType dataType = caDetails.getDataType();
        ValidEnumerationDetail ved = (ValidEnumerationDetail) caDetails.getValueValidation();

        MetadataManagementSupport.checkNull(new String[] { "EClass", "name", "description", "DataType",
                "ValidEnumerationDetail" }, new Object[] { eClass, name, description, dataType, ved });

        if (name.trim().length() == 0 || name.trim().length() > 255) {
            throw new InvalidParameterException(NLS.bind(Messages.exception_invalidString, "name"));
        }

        // Uniqueness is judged within this virtual class name, so the same attribute name may
        // exist for the same class under a different virtual class name.
        checkNameExists(name, eClass, virtualClassName);
        //Validate enumerations
        Collection<EnumValueDetails> enumValues = ved.getEnumValues();
        if (dataType.equals(DataType.TEXT) && (enumValues != null) && !enumValues.isEmpty()) {
            throw new InvalidParameterException(Messages.exception_invalidDataTypeForEnum);
        }

        // Example: if attributes of the class hold sequences 1 to 4, passing 0 yields 5, while
        // passing 3 fails because the new name has no stored sequence and 3 is already taken.
        int seq = validateAndGenerateSequence(eClass, name, caDetails.getSequence());

        List<EObject> objectsToSave = new ArrayList<EObject>();

        ClassDescriptor classDescriptor = getClassDescriptor(eClass, virtualClassName);
        // The condition is written onto the descriptor, which is shared by every attribute with
        // the same class, package and virtual class name, so it replaces any condition already
        // stored there.
        classDescriptor.setCondition(caDetails.getCondition());

        CustomAttribute ca = caFactory_.createCustomAttribute();
        ca.setOf_ClassDescriptor(classDescriptor);


        setAttributes(ca, name, description, dataType, caDetails.isMultiValued(), seq, caDetails.isVisibleInContainedObject());

        objectsToSave.add(ca);
        objectsToSave.add(classDescriptor);


        if ((enumValues != null) && enumValues.size() > 0) {
            ValidEnumeration validEnum = caFactory_.createValidEnumeration();
            validEnum.setName(ved.getName());
            List<EnumValue> values = getEnumValueList(enumValues, dataType);

            checkForDuplicateEnumSequence(values);

            for (EnumValue enumValue : values) {
                validEnum.getContains_EnumValue().add(enumValue);
            }
            objectsToSave.addAll(values);
            ca.setHas_ValidValues(validEnum);
            objectsToSave.add(validEnum);
        }

        sandboxClient_.markForSave(objectsToSave, MarkForSaveOptions.DEFAULT);
        sandboxClient_.save(SaveOptions.DEFAULT);

        CustomAttributeDetails cad = createCustomAttributeDetails(ca);

        LOGGER.fine("EXIT createCustomAttribute()");

        return cad;
    }

    /**
     * Updates description, enumeration, sequence and visibility of an attribute found by rid, and
     * overwrites the virtual class name and condition on its ClassDescriptor. Name, data type and
     * multi-valued flag are not changed by this path.
     */
    @Override
    public void updateCustomAttributeByRid(String customAttributeRid, String description,
                                           ValidEnumerationDetail ved, int sequence, boolean visibleInContainedObject, String virtualClassName, String condition) throws ServiceException,
            InvalidUsageException, DataAccessException {
        LOGGER.fine("ENTER updateCustomAttributeByRid()");
        securityCheck(Operation.CREATE_UPDATE_OPERATION, TypeEnum.CUSTOM_ATTRIBUTE);

        MetadataManagementSupport.checkNull(new String[] { "customAttributeRid", "description",
                "ValidEnumerationDetail" }, new Object[] { customAttributeRid, description, ved });
        // The rid must be non-null and known to the repository, so an unknown rid fails with
        // InvalidRIDException before anything is loaded.
        validateRids(Collections.singletonList(customAttributeRid));
        CustomAttribute customAttribute = getCustomAttributeByRid(customAttributeRid);

        if (customAttribute == null) {
            throw new InvalidParameterException(NLS.bind(Messages.exception_assetNotFoundForRid, customAttributeRid));
        }
        List<EObject> objectsToSave = new ArrayList<EObject>();
        // The descriptor is updated before the attribute; both helpers only change objects in
        // memory and append them to objectsToSave, and nothing is persisted until the single save
        // below.
        updateClassDescriptor(objectsToSave, customAttribute.getOf_ClassDescriptor(), virtualClassName, condition);
        updateCustomAttribute(objectsToSave, customAttribute, description, ved, sequence, visibleInContainedObject);

        sandboxClient_.markForSave(objectsToSave, MarkForSaveOptions.DEFAULT);
        sandboxClient_.save(SaveOptions.DEFAULT);
        LOGGER.fine("EXIT updateCustomAttributeByRid()");
    }

    /**
     * Same update as updateCustomAttributeByRid, but the attribute is located by its identity,
     * that is its name, target class, target model and virtual class name.
     */
    @Override
    public void updateCustomAttributeByIdentity(CustomAttributeAssetIdentity caIdentity, String description,
                                                ValidEnumerationDetail ved, int sequence, boolean visibleInContainedObject, String virtualClassName, String condition) throws ServiceException,
            InvalidUsageException, DataAccessException {
        LOGGER.fine("ENTER updateCustomAttributeByIdentity()");
        securityCheck(Operation.CREATE_UPDATE_OPERATION, TypeEnum.CUSTOM_ATTRIBUTE);

        MetadataManagementSupport.checkNull(new String[] { "CustomAttributeAssetIdentity", "ValidEnumerationDetail" },
                new Object[] { caIdentity, ved });

        if (!isValidIdentity(caIdentity)) {
            throw new InvalidParameterException(NLS.bind(Messages.exception_invalidValue, "identity",
                    "Custom Attribute"));
        }

        // The base class identity query runs first, so an ambiguous identity is reported with
        // exception_moreMatchesFound before the attribute itself is loaded.
        Collection<String> rids = queryByIdentity(caIdentity);
        if (rids.size() > 1) {
            throw new InvalidParameterException(NLS.bind(Messages.exception_moreMatchesFound,
                    caIdentity.getIdentityString()));
        }

        CustomAttribute customAttribute = getCustomAttributeByIdentity(caIdentity);

        if (customAttribute == null) {
            throw new InvalidParameterException(NLS.bind(Messages.exception_assetNotFoundForIdString,
                    caIdentity.getIdentityString()));
        }

        List<EObject> objectsToSave = new ArrayList<EObject>();
        updateClassDescriptor(objectsToSave, customAttribute.getOf_ClassDescriptor(), virtualClassName, condition);
        updateCustomAttribute(objectsToSave, customAttribute, description, ved, sequence, visibleInContainedObject);

        sandboxClient_.markForSave(objectsToSave, MarkForSaveOptions.DEFAULT);
        sandboxClient_.save(SaveOptions.DEFAULT);
        LOGGER.fine("EXIT updateCustomAttributeByIdentity()");
    }

    /**
     * Loads the rids as custom attributes and converts each into details. All rids are validated
     * first, so a single null or unknown rid fails the whole call.
     */
    @Override
    public Collection<CustomAttributeDetails> queryCustomAttributeByRid(Collection<String> rids)
            throws ServiceException, InvalidUsageException, DataAccessException {
        LOGGER.fine("ENTER queryCustomAttributeByRid()");
        securityCheck(Operation.QUERY_OPERATION, TypeEnum.CUSTOM_ATTRIBUTE);

        List<CustomAttributeDetails> returnList = new ArrayList<CustomAttributeDetails>();

        validateRids(rids);

        //first assume the rid is for a CA.
        List<CustomAttribute> caList = getCustomAttributeByRid(rids);

        for (CustomAttribute ca : caList) {
            CustomAttributeDetails cad = createCustomAttributeDetails(ca);
            if (cad != null) {
                returnList.add(cad);
            }
        }
        LOGGER.fine("EXIT queryCustomAttributeByRid()");
        return returnList;
    }

    /**
     * Delegates with the default query options.
     */
    @Override
    public Collection<CustomAttributeDetails> queryCustomAttributeByIdentity(CustomAttributeAssetIdentity caIdentity)
            throws ServiceException, InvalidUsageException, DataAccessException {
        return queryCustomAttributeByIdentity(caIdentity, DataMgmtQueryOptions.DEFAULT);
    }

    /**
     * Runs an identity query through the support helper and converts each matching CustomAttribute
     * into details. The identity must name a custom attribute with non-empty target class, target
     * model and attribute name, and the identity EObject's instance class must be one of
     * CA_CLASS_NAMES.
     */
    @Override
    public Collection<CustomAttributeDetails> queryCustomAttributeByIdentity(CustomAttributeAssetIdentity caIdentity,
            DataMgmtQueryOptions queryOptions) throws ServiceException, InvalidUsageException,
            DataAccessException {
        securityCheck(Operation.QUERY_OPERATION, TypeEnum.CUSTOM_ATTRIBUTE);
        List<CustomAttributeDetails> returnList = new ArrayList<CustomAttributeDetails>();
        LOGGER.fine("ENTER queryCustomAttributeByIdentity()");

        if (!isValidIdentity(caIdentity)) {
            throw new InvalidParameterException(NLS.bind(Messages.exception_invalidValue, "identity",
                    "CustomAttribute"));
        }

        EObject identityEObject = caIdentity.getIdentityEObject();
        // A null queryOptions is replaced by DataMgmtQueryOptions.DEFAULT, as in
        // AbstractMetadataServiceImpl.queryByIdentity.
        DataMgmtQueryOptions options = createQueryOptions(caIdentity,
                (queryOptions == null ? DataMgmtQueryOptions.DEFAULT : queryOptions).getMatchByCase());

        String className = identityEObject.eClass().getInstanceClassName();
        if (!support_.isValidClassName(className, CA_CLASS_NAMES, Operation.QUERY_OPERATION)) {
            throw new ServiceException(Messages.exception_invalidIdEObject);
        }

        Collection<EObject> internalQueryResults = support_.queryEObjects(
                identityEObject,
                options);

        // Each result is cast to CustomAttribute and converted; no matches give an empty list.
        for (EObject eObject : internalQueryResults) {
            CustomAttribute ca = (CustomAttribute) eObject;
            returnList.add(createCustomAttributeDetails(ca));
        }
        LOGGER.fine("EXIT queryCustomAttributeByIdentity()");
        return returnList;
    }

    /**
     * Deletes every stored value on the object with this rid; the null filter passed to
     * deleteCaValues means all attributes.
     */
    @Override
    public void deleteAllCustomAttributeValues(String objectRid) throws ServiceException, InvalidUsageException,
            DataAccessException {
        securityCheck(Operation.DELETE_OPERATION, TypeEnum.CUSTOM_ATTRIBUTE_VALUE);
        validateRids(Collections.singletonList(objectRid));
        deleteCaValues(objectRid, null);
    }

    /**
     * Deletes the object's values only for attributes matching the identity. The nested identity
     * query also applies the custom attribute query role check, and an identity matching no
     * attribute gives an empty rid list that validateRids rejects.
     */
    @Override
    public void deleteCustomAttributeValuesByIdentity(String objectRid, CustomAttributeAssetIdentity caIdentity)
            throws ServiceException, InvalidUsageException, DataAccessException {
        securityCheck(Operation.DELETE_OPERATION, TypeEnum.CUSTOM_ATTRIBUTE_VALUE);
        validateRids(Collections.singletonList(objectRid));
        Collection<CustomAttributeDetails> cadList = queryCustomAttributeByIdentity(caIdentity);
        Collection<String> caRids = getRids(cadList);
        validateRids(caRids, false);
        deleteCaValues(objectRid, caRids);
    }

    /**
     * Deletes the object's values for the listed attribute rids; the object rid and each attribute
     * rid must be non-null and known, and an empty attribute list is rejected.
     */
    @Override
    public void deleteCustomAttributeValuesByRids(String objectRid, Collection<String> caRids)
            throws ServiceException, InvalidUsageException, DataAccessException {
        securityCheck(Operation.DELETE_OPERATION, TypeEnum.CUSTOM_ATTRIBUTE_VALUE);
        validateRids(Collections.singletonList(objectRid));
        validateRids(caRids, false);
        deleteCaValues(objectRid, caRids);
    }

    /**
     * Returns every value stored for the object, or an empty collection when it has no value set.
     * It is the one method here that turns an InvalidRIDException from rid validation into an
     * InvalidParameterException.
     */
    @Override
    public Collection<CustomAttributeValue> getAllCustomAttributeValues(String objectRid) throws ServiceException,
            InvalidUsageException, DataAccessException {
        securityCheck(Operation.QUERY_OPERATION, TypeEnum.CUSTOM_ATTRIBUTE_VALUE);
        try {
            validateRids(Collections.singletonList(objectRid));
        } catch (InvalidRIDException e) {
            throw new InvalidParameterException(e.getMessage());
        }

        return retrieveAllCaValues(objectRid, null);
    }

    /**
     * Resolves the attributes matching the identity through queryCustomAttributeByIdentity, which
     * also applies the custom attribute query role check, and returns the object's values for
     * their rids. When nothing matches, the filter is an empty list and nothing is returned.
     */
    @Override
    public Collection<CustomAttributeValue> getCustomAttributeValueByIdentity(String objectRid,
                                                                              CustomAttributeAssetIdentity caIdentity) throws ServiceException, InvalidUsageException,
            DataAccessException {
        securityCheck(Operation.QUERY_OPERATION, TypeEnum.CUSTOM_ATTRIBUTE_VALUE);
        MetadataManagementSupport.checkNull(new String[] {"objectRid", "CustomAttributeAssetIdentity"}, new Object[] {
                objectRid, caIdentity });
        validateRids(Collections.singletonList(objectRid));
        if (!isValidIdentity(caIdentity)) {
            throw new InvalidParameterException(NLS.bind(Messages.exception_invalidValue, "identity",
                    "CustomAttributeAssetIdentity"));
        }

        Collection<CustomAttributeDetails> cadList = queryCustomAttributeByIdentity(caIdentity);
        Collection<String> caRids = getRids(cadList);

        return retrieveAllCaValues(objectRid, caRids);
    }

    /**
     * Returns the object's values for the given attribute rids; values of attributes not in the
     * list are skipped, and an empty list is rejected during validation.
     */
    @Override
    public Collection<CustomAttributeValue> getCustomAttributeValueByRids(String objectRid, Collection<String> caRids)
            throws ServiceException, InvalidUsageException, DataAccessException {
        securityCheck(Operation.QUERY_OPERATION, TypeEnum.CUSTOM_ATTRIBUTE_VALUE);
        validateRids(Collections.singletonList(objectRid));
        validateRids(caRids, false);
        return retrieveAllCaValues(objectRid, caRids);
    }

    /**
     * Returns the rids of objects whose stored value for the attribute matches cav; how a match is
     * judged depends on the data type (see getAssets).
     */
    @Override
    public Collection<String> queryAssetsByCustomAttributeValue(CustomAttributeValue value)
            throws ServiceException, InvalidUsageException,
            DataAccessException {
        securityCheck(Operation.QUERY_OPERATION, TypeEnum.CUSTOM_ATTRIBUTE_VALUE);
        return getAssets(value);
    }

    /**
     * Writes values for many objects in one save; map keys are object rids, and each value locates
     * its attribute by identity.
     */
    @Override
    public void setCustomAttributeValuesInRepositoryByCaIdentity(Map<String, Collection<CustomAttributeValue>> values)
            throws ServiceException, InvalidUsageException, DataAccessException {
        securityCheck(Operation.CREATE_UPDATE_OPERATION, TypeEnum.CUSTOM_ATTRIBUTE_VALUE);

        validateRids(values.keySet());
        setCAValues(values, false);
    }

    /**
     * Same as the identity variant, except that each value locates its attribute by rid.
     */
    @Override
    public void setCustomAttributeValuesInRepositoryByCaRid(Map<String, Collection<CustomAttributeValue>> values)
            throws ServiceException, InvalidUsageException, DataAccessException {
        securityCheck(Operation.CREATE_UPDATE_OPERATION, TypeEnum.CUSTOM_ATTRIBUTE_VALUE);
        validateRids(values.keySet());
        setCAValues(values, true);

    }

    /**
     * Builds value objects for an object that has no rid yet, locating attributes by identity. The
     * returned value set and values are linked to the object in memory but not marked for save, so
     * the caller has to persist them with the object.
     */
    @Override
    public Collection<EObject> setCustomAttributeValueByIdentity(EObject object,
                                                                 Collection<CustomAttributeValue> values) throws ServiceException, InvalidUsageException,
            DataAccessException {
        securityCheck(Operation.CREATE_UPDATE_OPERATION, TypeEnum.CUSTOM_ATTRIBUTE_VALUE);
        boolean useRidMethod = false;
        Collection<EObject> valueObjects = setCustomAttributeValuesWithEObject(object, values, useRidMethod);
        setObjectReferencesWithEObject(valueObjects, object);

        return valueObjects;
    }

    /**
     * Alias of setCustomAttributeValueByIdentity(EObject, Collection).
     */
    @Override
    public Collection<EObject> setCustomAttributeValuesInCacheByCaIdentity(EObject object,
                                                                           Collection<CustomAttributeValue> values) throws ServiceException, InvalidUsageException,
            DataAccessException {
        return setCustomAttributeValueByIdentity(object, values);
    }

    /**
     * Replaces the given attributes' values on a stored object, locating attributes by identity,
     * then saves and links the value set to the object by rid.
     */
    @Override
    public void setCustomAttributeValueByIdentity(String objectRid, Collection<CustomAttributeValue> values)
            throws ServiceException, InvalidUsageException, DataAccessException {
        securityCheck(Operation.CREATE_UPDATE_OPERATION, TypeEnum.CUSTOM_ATTRIBUTE_VALUE);

        boolean useRidMethod = false;
        validateRids(Collections.singletonList(objectRid));

        setCAValues(objectRid, values, useRidMethod);
    }

    /**
     * Rid-based variant for an unsaved object; it returns the unsaved value objects in the same
     * way as the identity variant.
     */
    @Override
    public Collection<EObject> setCustomAttributeValuesByRid(EObject eObject,
                                                             Collection<CustomAttributeValue> values) throws ServiceException, InvalidUsageException,
            DataAccessException {
        securityCheck(Operation.CREATE_UPDATE_OPERATION, TypeEnum.CUSTOM_ATTRIBUTE_VALUE);

        boolean useRidMethod = true;
        MetadataManagementSupport.checkNull(new String[] { "EObject" }, new Object[] { eObject });
        // The object must not yet have a repository rid; setCustomAttributeValuesWithEObject
        // enforces the same rule again.
        if (((XMetaRepositoryObject) eObject).get_xmeta_repos_object_id() != null) {
            throw new InvalidParameterException(Messages.exception_unsupportedEObjectWithRid);
        }
        Collection<EObject> valueObjects = setCustomAttributeValuesWithEObject(eObject, values, useRidMethod);
        setObjectReferencesWithEObject(valueObjects, eObject);

        return valueObjects;
    }

    /**
     * Alias of setCustomAttributeValuesByRid(EObject, Collection).
     */
    @Override
    public Collection<EObject> setCustomAttributeValuesInCacheByCaRid(EObject eObject,
                                                                      Collection<CustomAttributeValue> values) throws ServiceException, InvalidUsageException,
            DataAccessException {
        return setCustomAttributeValuesByRid(eObject, values);
    }

    /**
     * Replaces values on a stored object, locating attributes by rid. Every value's attribute rid
     * is collected and validated first, so a value with a null or unknown attribute rid fails
     * before any object is built.
     */
    @Override
    public void setCustomAttributeValuesByRid(String objectRid, Collection<CustomAttributeValue> values)
            throws ServiceException, InvalidUsageException, DataAccessException {
        securityCheck(Operation.CREATE_UPDATE_OPERATION, TypeEnum.CUSTOM_ATTRIBUTE_VALUE);
        MetadataManagementSupport.checkNull(new String[] { "objectRid" }, new Object[] { objectRid });
        List<String> rids = new ArrayList<String>();
        rids.add(objectRid);
        validateRids(rids);
        List<String> caRids = new ArrayList<String>();
        for (CustomAttributeValue val : values) {
            caRids.add(val.getCustomAttributeRid());
        }

        validateRids(caRids);
        setCAValues(objectRid, values, true);
    }

    @Override
    public Collection<String> deleteByIdentity(IAssetIdentity assetIdentity, DataMgmtDeleteOptions deleteOptions)
            throws ServiceException, InvalidUsageException, DataAccessException {

        Collection<String> deleteRids =  super.deleteByIdentity(assetIdentity, deleteOptions);
        return deleteRids;
    }

    /**
     * Validates every rid before the base class deletion runs; a null or empty collection is
     * rejected.
     */
    @Override
    public Collection<String> deleteByRids(Collection<String> assetRids, DataMgmtDeleteOptions deleteOptions)
            throws ServiceException, InvalidUsageException, DataAccessException {
        validateRids(assetRids);
        return super.deleteByRids(assetRids, deleteOptions);
    }


    /**
     * Adds allowed values to an attribute's enumeration, creating the enumeration when the
     * attribute has none. A null value list is rejected and an empty one returns without any
     * change.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void addCustomAttributeEnumValues(String caRid, ValidEnumerationDetail ved) throws ServiceException,
            InvalidUsageException, DataAccessException {
        securityCheck(Operation.CREATE_UPDATE_OPERATION, TypeEnum.CUSTOM_ATTRIBUTE);

        validateRids(Collections.singletonList(caRid));
        MetadataManagementSupport.checkNull(new String[] { "ValidEnumerationDetail" }, new Object[] { ved });

        Collection<EnumValueDetails> enumValues = ved.getEnumValues();
        if (enumValues == null) {
            throw new InvalidParameterException(NLS.bind(Messages.exception_nullObject, "EnumValueDetails"));
        }
        if (enumValues.isEmpty()) {
            return;
        }

        CustomAttribute ca = null;

        ca = getCustomAttributeByRid(caRid);

        if (ca == null) {
            throw new InvalidParameterException(NLS.bind(Messages.exception_assetNotFoundForRid, caRid));
        }

        DataTypeEnum dte = ca.getDataType();
        DataType dataType = CAValuesUtil.getDataType(dte);
        // Enumerations are refused for TEXT attributes, the same rule as at creation.
        if (dataType.equals(DataType.TEXT)) {
            throw new InvalidParameterException(Messages.exception_invalidDataTypeForEnum);
        }

        ValidEnumeration enums = ca.getHas_ValidValues();
        List<EObject> objectsToSave = new ArrayList<EObject>();

        if (enums == null) {
            //this is first time there is an enum for the CA
            enums = ASCLCustomAttributeFactory.eINSTANCE.createValidEnumeration();
            enums.setName(ved.getName());
            objectsToSave.add(enums);
        }

        // This is the enumeration's own contained list, so values appended below through
        // getContains_EnumValue also appear here.
        List<EnumValue> existingEnumValues = (List<EnumValue>) enums.getContains_EnumValue();
        List<EnumValue> newEnumValues = getEnumValueList(enumValues, dataType);
        List<EnumValue> enumsToSave = new ArrayList<EnumValue>();
        boolean hasNewEnum = false;

        // Values are matched by their stored string. Example: with existing values A and B and new
        // values B and C, only C is appended and queued for save, so repeating a call with the
        // same values changes nothing.
        for (EnumValue newEnumValue : newEnumValues) {
            boolean found = false;
            String newValue = newEnumValue.getValue();
            for (EnumValue existingEnumValue : existingEnumValues) {
                String existingValue = existingEnumValue.getValue();
                if (newValue.equals(existingValue)) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                hasNewEnum = true;
                enums.getContains_EnumValue().add(newEnumValue);
                enumsToSave.add(newEnumValue);
            }
        }

        List<EnumValue> allEnums = new ArrayList<EnumValue>();
        allEnums.addAll(enumsToSave);
        allEnums.addAll(existingEnumValues);

        // The duplicate sequence check covers the whole enumeration after appending, so a new
        // value may not reuse an existing value's sequence; it is skipped when nothing was added.
        if (hasNewEnum) {
            checkForDuplicateEnumSequence((List<EnumValue>) enums.getContains_EnumValue());
            objectsToSave.add(enums);
        }

        objectsToSave.addAll(enumsToSave);
        ca.setHas_ValidValues(enums);
        objectsToSave.add(ca);
        sandboxClient_.markForSave(objectsToSave, MarkForSaveOptions.DEFAULT);
        sandboxClient_.save(SaveOptions.DEFAULT);
    }

    /**
     * Removes an attribute's enumeration and all its values, then saves the attribute with the
     * reference cleared. An attribute without an enumeration is left untouched and no save
     * happens.
     */
    @Override
    public void deleteAllCustomAttributeEnumValues(String caRid) throws ServiceException, InvalidUsageException,
            DataAccessException {
        securityCheck(Operation.CREATE_UPDATE_OPERATION, TypeEnum.CUSTOM_ATTRIBUTE);

        validateRids(Collections.singletonList(caRid));

        CustomAttribute ca = null;

        ca = getCustomAttributeByRid(caRid);

        if (ca == null) {
            throw new InvalidParameterException(NLS.bind(Messages.exception_assetNotFoundForRid, caRid));
        }

        ValidEnumeration enums = ca.getHas_ValidValues();
        List<EObject> objectsToDelete = new ArrayList<EObject>();

        if (enums == null) {
            //no enumeration to delete
            return;
        }

        List<EnumValue> existingEnumValues = (List<EnumValue>) enums.getContains_EnumValue();

        objectsToDelete.add(enums);
        objectsToDelete.addAll(existingEnumValues);
        // The reference is cleared in memory so the attribute saved below no longer points at the
        // deleted enumeration.
        ca.setHas_ValidValues(null);

        // Deletion marks are placed before the attribute is marked for save, and one save commits
        // both.
        sandboxClient_.markForDelete(objectsToDelete);
        sandboxClient_.markForSave(Collections.singletonList(ca), MarkForSaveOptions.DEFAULT);
        sandboxClient_.save(SaveOptions.DEFAULT);
    }

    /**
     * Adds two export options that custom attribute export rejects, excluding annotations and
     * including contact assignments, on top of the base class checks.
     */
    @Override
    protected void validateExportOptions(DataMgmtExportOptions exportOptions)
            throws InvalidParameterException {
        super.validateExportOptions(exportOptions);

        if (exportOptions.isExcludeAnnotations()) {
            throw new InvalidParameterException(NLS.bind(Messages.exception_invalidExportOption,
                    "excludeAnnotations",  "CustomAttribute"));
        }

        if (exportOptions.isIncludeContactAssignment()) {
            throw new InvalidParameterException(NLS.bind(Messages.exception_invalidExportOption,
                    "includeContactAssignment",  "CustomAttribute"));
        }
    }

    /**
     * Extends a deletion with objects that depend on custom attribute definitions. Deleting a
     * descriptor pulls in all its attributes; deleting attributes pulls in a descriptor only when
     * every one of its attributes is being deleted. Value sets holding values of the deleted
     * descriptors' attributes and the enumerations of the deleted attributes are added as well.
     * The input rids are always kept in the result.
     */
    @Override
    protected Collection<String> determineNonModeledDeleteClosure(Collection<String> assetRids)
            throws ServiceException, InvalidUsageException, DataAccessException
    {
        // Initialize sets of rids
        Set<String> ridsToDelete = new HashSet<String>(assetRids);
        Set<String> caRids = new HashSet<String>();
        Set<String> cdRids = new HashSet<String>();

        // Group the asset rids by EClass
        Map<EClass, List<String>> assetRidsByEClass = support_.groupRidsByEClass(assetRids);

        // Process each entry in the map
        for (Map.Entry<EClass, List<String>> entry : assetRidsByEClass.entrySet())
        {
            // EClasses are compared by identity with the package's own EClass objects; rids of any
            // other class stay in the result but add nothing.
            if (entry.getKey() == ASCLCustomAttributePackage.eINSTANCE.getClassDescriptor())
            {
                // Add ClassDescriptor rid to cdRids and CustomAttribute rid's to caRids
                cdRids.addAll(entry.getValue());
                caRids.addAll(retrieveAllCustomAttributeRids(entry.getValue()));
            }
            else if (entry.getKey() == ASCLCustomAttributePackage.eINSTANCE.getCustomAttribute())
            {
                // Add CA rid to caRids and associated ClassDescriptor rid
                caRids.addAll(entry.getValue());
                cdRids.addAll(this.getClassDescriptorRidsForDelete(entry.getValue()));
            }
        }

        // Value sets are found through the descriptors, so a value set is added when any of its
        // values belongs to an attribute of a deleted descriptor.
        if (!cdRids.isEmpty())
        {
            // Add class descriptor rids to delete list
            ridsToDelete.addAll(cdRids);

            // Get custom attribute val set rids
            Collection<String> valSetRids = this.getCustomAttributeValSetRids(cdRids);
            ridsToDelete.addAll(valSetRids);
        }

        // Covers attributes from both branches above, including those pulled in through a deleted
        // descriptor.
        if (!caRids.isEmpty())
        {
            // Retrieve custom attribute value validation rids
            Collection<String> valueValidationRids = this.retrieveValueValidationRids(caRids);
            ridsToDelete.addAll(valueValidationRids);
        }

        return ridsToDelete;
    }

    /**
     * Builds options for an identity query: treat-null-reference-as-asterisk is turned on when the
     * second and fourth characters of the identity string are both asterisks, and the
     * match-by-case setting is copied.
     */
    @Override
    protected DataMgmtQueryOptions createQueryOptions(IAssetIdentity assetIdentity, MatchByCaseEnum matchByCase)
            throws InvalidUsageException
    {
        DataMgmtQueryOptions queryOptions = new DataMgmtQueryOptions();
        String assetIdentityString = assetIdentity.getIdentityString();
        // charAt is called on indexes 1 and 3, so the identity string needs at least four
        // characters here.
        if(assetIdentityString.charAt(1) == '*' && assetIdentityString.charAt(3) == '*')
        {
            queryOptions.setTreatNullReferenceAsAsterisk(true);
        }
        queryOptions.setMatchByCase(matchByCase);
        return queryOptions;
    }

    /**
     * Hands the EClass-grouped rids and this service's sandbox client to
     * CustomAttributeAssetIdentity for filtering on mandatory properties.
     */
    protected Collection<String> filterRidsBasedOnMandatoryProperties(Map<EClass, List<String>> map)
            throws ServiceException, InvalidUsageException, DataAccessException
    {
        return CustomAttributeAssetIdentity.filterBasedOnMandatoryProperties(this.sandboxClient_, map);
    }

    @Override
    protected String getNsUri()
    {
        return CustomAttributeServiceImpl.NS_URI;
    }

    /**
     * Prefixes every base class log message with the class name.
     */
    @Override
    protected void logMessage(Level level, String message)
    {
        LOGGER.log(level, "CustomAttributeServiceImpl: " + message);
    }

    /**
     * Base class operations are checked against the custom attribute role set, never against the
     * value role set.
     */
    @Override
    protected void securityCheck(Operation operation) throws InvalidUsageException, ServiceException {
        securityCheck(operation, TypeEnum.CUSTOM_ATTRIBUTE);
    }

    /**
     * A rid class qualifies when its name contains ClassDescriptor, or contains CustomAttribute
     * and the operation is not export. The test is by substring, so CustomAttributeValSet, for
     * example, also satisfies the second rule.
     */
    @Override
    protected boolean isAssetValidForOperation(String ridClass, Operation operation)
    {
        return (ridClass.contains("ClassDescriptor") || (ridClass.contains("CustomAttribute") && !operation.equals(Operation.EXPORT_OPERATION)));
    }

    /**
     * Skips the role check, logging instead, when no role set was given or
     * MetadataManagementSupport reports security disabled; otherwise the support check runs with
     * the role set chosen by type.
     */
    private void securityCheck(Operation operation, TypeEnum type) throws InvalidUsageException {
        boolean securityDisabled = MetadataManagementSupport.isSecurityDisabled();
        if (authorizedRoles_ == null) {
            LOGGER.info("CustomAttributeServiceImpl.securityCheck() authorizedRoles is null");
        }  else if (securityDisabled) {
            LOGGER.info("CustomAttributeServiceImpl.securityCheck() Security is disabled");
        } else {
            if (type == TypeEnum.CUSTOM_ATTRIBUTE) {
                MetadataManagementSupport.securityCheck(operation, authorizedRoles_.getCustomAttributeRoles());
            } else {
                MetadataManagementSupport.securityCheck(operation, authorizedRoles_.getCustomAttributeValueRoles());
            }
        }
    }

    /**
     * Returns the rid of the custom attribute with this name whose descriptor matches the class,
     * package name and virtual class name, with null treated as empty. Returns null when none
     * exists and fails when more than one matches. The values are placed in the XMQL string
     * between double quotes.
     */
    private String getCustomAttributeRid(String name, EClass eClass, String virtualClassName) throws ServiceException,
            InvalidUsageException, DataAccessException {
        String tempVirtualClassName = "";
        if (virtualClassName != null) {
            tempVirtualClassName = virtualClassName;
        }
        String query = "select rid(x) from x in CustomAttribute,y in x->of_ClassDescriptor "
                + " where x.name =\"" + name + "\"" 
                + " and y.className=\"" + eClass.getName() + "\"" 
                + " and y.modelName =\"" + eClass.getEPackage().getName() + "\"" 
                + " and y.virtualClassName =\"" + tempVirtualClassName + "\"";

        List<Object[]> iqueryResult = sandboxClient_.executeValueQuery(query, NS_URI, null, null);

        List list = iqueryResult;
        if (list.isEmpty() || list.size() == 0) {
            return null;
        }

        if (list.size() > 1) {
            throw new InvalidParameterException(NLS.bind(Messages.exception_multipleEntry, "CustomAttribute", name));
        }

        Object[] row = (Object[]) list.get(0);

        return row[0].toString();
    }

    /**
     * Loads one custom attribute by rid; returns null when the load returns nothing, otherwise the
     * first loaded object.
     */
    private CustomAttribute getCustomAttributeByRid(String id) throws ServiceException, InvalidUsageException,
            DataAccessException {
        Collection<String> assetRids = new ArrayList<String>();
        assetRids.add(id);

        List<CustomAttribute> customAttributes = getCustomAttributeByRid(assetRids);

        if (customAttributes.isEmpty()) {
            return null;
        }

        //throws CCE if the rid is not for CA.
        try {
            return customAttributes.get(0);
        } catch (ClassCastException e) {
            throw new InvalidParameterException(NLS.bind(Messages.exception_improperRids, "(" + id + ")",
                    "Custom Attribute"));
        }
    }

    /**
     * Loads all rids in one call and casts each loaded object to CustomAttribute; result order
     * follows what loadEObjectsByRid returns.
     */
    private List<CustomAttribute> getCustomAttributeByRid(Collection<String> assetRids) throws ServiceException,
            InvalidUsageException, DataAccessException {
        List<CustomAttribute> result = new ArrayList<CustomAttribute>();
        List<EObject> queryResult = sandboxClient_.loadEObjectsByRid(new ArrayList<String>(assetRids), NS_URI,
                loadObjectsByRidOptions_);
        if (!queryResult.isEmpty()) {
            for (EObject obj : queryResult) {
                CustomAttribute ca = (CustomAttribute) obj;
                result.add(ca);
            }
        }
        return result;
    }

    /**
     * Finds the single custom attribute matching the identity's name, target class, target model
     * and virtual class name; returns null when none matches and fails when several do.
     */
    private CustomAttribute getCustomAttributeByIdentity(CustomAttributeAssetIdentity identity)
            throws ServiceException, InvalidUsageException,
            DataAccessException {
        ObjectQueryOptions options = new ObjectQueryOptions();
        options.getProxyOptions().setControlledDepth(2);

        String query = new StringBuilder().append("select x from x in CustomAttribute,y in x->of_ClassDescriptor ")
                .append("where x.name =\"").append(identity.getAttributeName()).append("\"")
                .append(" and y.className=\"").append(identity.getTargetClassName()).append("\"")
                .append(" and y.modelName =\"").append(identity.getTargetModelName()).append("\"")
                .append(" and y.virtualClassName =\"").append(identity.getVirtualClassName()).append("\"")
                .toString();

        List<EObject> iqueryResult = sandboxClient_.executeObjectQuery(query, NS_URI, ObjectQueryOptions.ROOT_ONLY, null);
        List<CustomAttribute> queryResult = (List) iqueryResult;

        if (queryResult.isEmpty()) {
            return null;
        }

        if (queryResult.size() > 1) {
            throw new InvalidParameterException(NLS.bind(Messages.exception_moreMatchesFound,
                    identity.getIdentityString()));
        }
        return queryResult.get(0);
    }

    /**
     * Strict form: a null or empty collection is rejected.
     */
    private void validateRids(Collection<String> rids) throws ServiceException, InvalidUsageException,
            DataAccessException {
        validateRids(rids, false);
    }

    /**
     * Validates in two passes. A null element always fails, and a null or empty collection fails
     * unless ignoreNullEmpty is set; then the repository is asked for each rid's class, and any
     * rid whose class info comes back null is reported as invalid.
     */
    private void validateRids(Collection<String> rids, boolean ignoreNullEmpty) throws ServiceException,
            InvalidUsageException, DataAccessException {
        // check for null/empty rids
        if (!ignoreNullEmpty && (rids == null || rids.isEmpty())) {
            throw new InvalidRIDException(Messages.exception_nullRid);
        } else {
            for (String rid : rids) {
                if (rid == null) {
                    throw new InvalidRIDException(Messages.exception_nullRid);
                }
            }
        }

        Map<String, Object> ridInfo = (Map) sandboxClient_.getClassInfoByRid(rids);
        Set<String> keys = ridInfo.keySet();
        for (String key : keys) {
            if (ridInfo.get(key) == null) {
                throw new InvalidRIDException(NLS.bind(Messages.exception_invalidRid, key));
            }
        }
    }

    /**
     * Overwrites the descriptor's virtual class name and condition, null included, and queues it
     * for save; descriptors are shared by all attributes with the same class, package and virtual
     * class name, so the change reaches all of them.
     */
    private void updateClassDescriptor(List<EObject> objectsToSave, ClassDescriptor classDescriptor,
                                       String virtualClassName, String condition) {
        classDescriptor.setVirtualClassName(virtualClassName);
        classDescriptor.setCondition(condition);
        objectsToSave.add(classDescriptor);
    }

    /**
     * Applies description, visibility and sequence, then replaces the enumeration when ved carries
     * values; a null or empty value list keeps the existing enumeration.
     */
    private void updateCustomAttribute(List<EObject> objectsToSave, CustomAttribute customAttribute,
                                       String description, ValidEnumerationDetail ved, int sequence, boolean visibleInContainedObject)
            throws ServiceException, InvalidUsageException, DataAccessException {
        customAttribute.setDescription(description);
        customAttribute.setVisibleInContainedObject(visibleInContainedObject);

        ClassDescriptor cd = customAttribute.getOf_ClassDescriptor();

        // Same sequence rules as at creation; because the stored sequence is looked up by this
        // attribute's name, an attribute may keep the sequence it already has.
        int seq = validateAndGenerateSequence(cd.getModelName(), cd.getClassName(), customAttribute.getName(), sequence);
        customAttribute.setSequence(new Integer(seq));

        // The value query is limited to one row, which is enough to tell whether any object
        // already stores a value for this attribute.
        List<String> caValues = getCustomAttributeValues(customAttribute, false);

        Collection<EnumValueDetails> enumValues = ved.getEnumValues();

        // Replacing the enumeration is refused once a value exists for the attribute; updates that
        // send no enumeration values are still allowed.
        if ((enumValues != null) && !enumValues.isEmpty() && (caValues != null) && !caValues.isEmpty()) {
            throw new InvalidParameterException(Messages.exception_updateEnumNotAllowed);
        }
        if ((customAttribute.getDataType() == DataTypeEnum.TEXT_LITERAL) && (enumValues != null) && !enumValues.isEmpty()) {
            throw new InvalidParameterException(Messages.exception_invalidDataTypeForEnum);
        }

        if ((enumValues != null) && !(enumValues.isEmpty())) {

            //First delete the old enum values
            if (customAttribute.getHas_ValidValues() != null) {
                ValidEnumeration validEnum = customAttribute.getHas_ValidValues();
                sandboxClient_.markForDelete(Collections.singletonList(validEnum));
            }

            //Validate enumerations before saving
            ValidEnumeration validEnum = caFactory_.createValidEnumeration();
            validEnum.setName(ved.getName());
            List<EnumValue> values = getEnumValueList(enumValues, getDataType(customAttribute.getDataType()));
            List<EnumValue> enumsToSave = new ArrayList<EnumValue>();
            for (EnumValue enumValue : values) {
                validEnum.getContains_EnumValue().add(enumValue);
                enumsToSave.add(enumValue);
            }
            checkForDuplicateEnumSequence(enumsToSave);
            objectsToSave.addAll(enumsToSave);
            objectsToSave.add(validEnum);
            customAttribute.setHas_ValidValues(validEnum);
        }
        objectsToSave.add(customAttribute);
    }

    /**
     * Compares the name with the EAttributes that eclass declares (EMF getEAttributes), then with
     * stored custom attributes for the same class, package and virtual class name; either match
     * throws exception_entryAlreadyExists.
     */
    private void checkNameExists(String name, EClass eclass, String virtualClassName)
            throws ServiceException, DataAccessException, InvalidUsageException {
        List<EAttribute> attributes = eclass.getEAttributes();
        for (EAttribute att : attributes) {
            if (att.getName().equals(name)) {
                throw new InvalidParameterException(NLS.bind(Messages.exception_entryAlreadyExists, "Attribute", name));
            }
        }

        String existingCaRid = getCustomAttributeRid(name, eclass, virtualClassName);
        if (existingCaRid != null) {
            throw new InvalidParameterException(NLS.bind(Messages.exception_entryAlreadyExists, "Attribute", name));
        }
    }

    /**
     * Copies the given settings onto a new attribute, mapping the data type to the model enum
     * through getDataTypeEnum.
     */
    private void setAttributes(CustomAttribute customAttribute, String name, String description,
                               DataType dataType, boolean multivalued, int sequence, boolean visibleInContainedObject) {
        customAttribute.setName(name);
        customAttribute.setDescription(description);
        DataTypeEnum dataTypeEnum = getDataTypeEnum(dataType);
        customAttribute.setDataType(dataTypeEnum);
        customAttribute.setIsMultiValued(new Boolean(multivalued));
        customAttribute.setSequence(new Integer(sequence));
        customAttribute.setVisibleInContainedObject(visibleInContainedObject);
    }

    /**
     * Maps the API DataType to the model's DataTypeEnum literal; a value without a case gives
     * null.
     */
    private DataTypeEnum getDataTypeEnum(DataType dataType) {
        DataTypeEnum dataTypeEnum = null;
        switch (dataType) {
            case BOOLEAN:
                dataTypeEnum = DataTypeEnum.BOOLEAN_LITERAL;
                break;
            case DATE:
                dataTypeEnum = DataTypeEnum.DATE_LITERAL;
                break;
            case DOUBLE:
                dataTypeEnum = DataTypeEnum.DOUBLE_LITERAL;
                break;
            case INTEGER:
                dataTypeEnum = DataTypeEnum.INTEGER_LITERAL;
                break;
            case STRING:
                dataTypeEnum = DataTypeEnum.STRING_LITERAL;
                break;
            case TEXT:
                dataTypeEnum = DataTypeEnum.TEXT_LITERAL;
                break;
            default:
                break;
        }
        return dataTypeEnum;
    }

    /**
     * Inverse of getDataTypeEnum, switching on the enum's int value; a value without a case gives
     * null.
     */
    private DataType getDataType(DataTypeEnum dataTypeEnum) {
        DataType dataType = null;
        switch (dataTypeEnum.getValue()) {
            case DataTypeEnum.BOOLEAN:
                dataType = DataType.BOOLEAN;
                break;
            case DataTypeEnum.INTEGER:
                dataType = DataType.INTEGER;
                break;
            case DataTypeEnum.DOUBLE:
                dataType = DataType.DOUBLE;
                break;
            case DataTypeEnum.STRING:
                dataType = DataType.STRING;
                break;
            case DataTypeEnum.DATE:
                dataType = DataType.DATE;
                break;
            case DataTypeEnum.TEXT:
                dataType = DataType.TEXT;
                break;
            default:
                break;
        }
        return dataType;
    }

    /**
     * Finds the stored descriptor for the class name, package name and virtual class name, with
     * null treated as empty, taking the first when several exist. When none exists, a new
     * descriptor is filled with the package name, namespace URI, class name and virtual class
     * name; the caller links it and saves it with the attribute.
     */
    private ClassDescriptor getClassDescriptor(EClass eClass, String virtualClassName) throws ServiceException,
            DataAccessException, InvalidUsageException {
        String className = eClass.getName();
        String pkgName = eClass.getEPackage().getName();
        String pkgURI = eClass.getEPackage().getNsURI();

        String tempVirtualClassName = "";
        if (virtualClassName != null) {
            tempVirtualClassName = virtualClassName;
        }

        String query = "select x from x in ClassDescriptor where x.className=\"" + className + "\""
                + " and x.virtualClassName =\"" + tempVirtualClassName + "\"" + " and x.modelName =\"" + pkgName + "\"";

        List<EObject> iqueryResult = sandboxClient_.executeObjectQuery(query, NS_URI, ObjectQueryOptions.ROOT_ONLY, null);
        List<ClassDescriptor> queryResult = (List) iqueryResult;

        if (queryResult.isEmpty()) {
            ClassDescriptor classDescriptor = caFactory_.createClassDescriptor();
            classDescriptor.setModelName(pkgName);
            classDescriptor.setModelURI(pkgURI);
            classDescriptor.setClassName(className);
            classDescriptor.setVirtualClassName(tempVirtualClassName);
            //do not save or set it to the CA at this point.
            return classDescriptor;
        }
        return queryResult.get(0);
    }

    /**
     * Converts each detail into a new, unattached EnumValue. The name and the string form of the
     * value must be 1 to 255 characters after trimming, and the value must be non-null; a name of
     * only spaces, for example, is refused.
     */
    private List<EnumValue> getEnumValueList(Collection<EnumValueDetails> enumValues, DataType dataType) throws InvalidUsageException {
        List<EnumValue> values = new ArrayList<EnumValue>();
        for (EnumValueDetails val : enumValues) {
            EnumValue enumValue = caFactory_.createEnumValue();
            String valName = val.getName();

            if ((valName == null) || (valName.trim().length() == 0 || valName.trim().length() > 255)) {
                throw new InvalidParameterException(NLS.bind(Messages.exception_invalidValue, "name: " + valName, "EnumValue"));
            }

            Object enumVal = val.getValue();
            if (enumVal == null) {
                throw new InvalidParameterException(NLS.bind(Messages.exception_invalidValue, "Value: " + enumVal, "EnumValue"));
            }

            enumValue.setName(valName);

            // The string form comes from CAValuesUtil for the given data type, or from toString
            // when the type is null.
            String strValue = (dataType == null) ? enumVal.toString() : CAValuesUtil.getStringValue(enumVal, dataType);
            if ((strValue.trim().length() == 0 || strValue.trim().length() > 255)) {
                throw new InvalidParameterException(NLS.bind(Messages.exception_invalidValue, "Value: " + strValue, "EnumValue"));
            }

            enumValue.setValue(strValue);
            enumValue.setSequence(new Integer(val.getSequence()));
            enumValue.setDescription(val.getDescription());
            values.add(enumValue);
        }
        return values;
    }

    /**
     * Converts stored enum values back into details, reporting a missing sequence as -1.
     */
    private List<EnumValueDetails> getEnumValueDetailsList(List<EnumValue> enumValues) {
        List<EnumValueDetails> values = new ArrayList<EnumValueDetails>();
        for (EnumValue val : enumValues) {
            EnumValueDetails enumValue = new EnumValueDetails(val.getName(), val.getValue());
            if (val.getSequence() == null) {
                enumValue.setSequence(-1);
            } else {
                enumValue.setSequence(val.getSequence().intValue());
            }
            enumValue.setDescription(val.getDescription());
            values.add(enumValue);
        }
        return values;
    }

    /**
     * Counts attributes of the class and model that hold this sequence, whatever their virtual
     * class name, since the query does not filter on it; any count above zero means taken.
     */
    private boolean checkSequenceAlreadyExists(String className, String modelName, int sequence)
            throws ServiceException, DataAccessException, InvalidUsageException {
        String query = new StringBuilder().append("select count(x) from x in CustomAttribute,y in x->of_ClassDescriptor ")
                .append("where y.className=\"").append(className).append("\"")
                .append(" and y.modelName =\"").append(modelName).append("\"")
                .append(" and x.sequence=").append(sequence)
                .toString();

        List<Object[]> iqueryResult = sandboxClient_.executeValueQuery(query, NS_URI, null, null);
        List list = iqueryResult;
        Object[] row = (Object[]) list.get(0);
        int totalAtt = Integer.parseInt(row[0].toString());

        return totalAtt > 0;
    }

    /**
     * Returns the highest sequence among attributes of the class and model, or 0 when there are
     * none, so the first generated sequence is 1.
     */
    private int getMaxSequence(String modelName, String className) throws ServiceException, DataAccessException,
            InvalidUsageException {
        String query = "select max(x.sequence) from x in CustomAttribute,y in x->of_ClassDescriptor "
                + "where y.className=\"" + className + "\"" + " and y.modelName =\"" + modelName + "\"";

        List<Object[]> iqueryResult = sandboxClient_.executeValueQuery(query, NS_URI, null, null);
        List list = iqueryResult;
        Object[] row = (Object[]) list.get(0);
        if (row[0] == null) {
            return 0;
        }

        return ((Integer) row[0]).intValue();
    }

    /**
     * Copies a stored attribute into a details object, or returns null for a null attribute. A
     * missing sequence becomes -1, and an enumeration is attached only when it has at least one
     * value. The identity is initialized from the attribute, and the EClass is resolved through
     * getEClass, which asks the model registry on every call.
     */
    private CustomAttributeDetails createCustomAttributeDetails(CustomAttribute ca)
            throws InvalidUsageException, ServiceException, DataAccessException {
        if (ca == null) {
            return null;
        }
        CustomAttributeDetails cad = new CustomAttributeDetails(ca.get_xmeta_modification_timestamp());

        cad.setRid(ca.get_xmeta_repos_object_id());
        if (ca.getSequence() == null) {
            cad.setSequence(-1);
        } else {
            cad.setSequence(ca.getSequence().intValue());
        }
        ValidEnumeration validEnums = ca.getHas_ValidValues();
        if ((validEnums != null) && (validEnums.getContains_EnumValue() != null)
                && (!validEnums.getContains_EnumValue().isEmpty())) {
            ValidEnumerationDetail validEnumerations = new ValidEnumerationDetail(validEnums.getName());
            validEnumerations.setEnumValues(getEnumValueDetailsList(validEnums.getContains_EnumValue()));
            cad.setValidEnumerations(validEnumerations);
            // The same enumeration detail object is set as both the valid enumerations and the
            // value validation.
            cad.setValueValidation(validEnumerations);
        }
        DataTypeEnum dte = ca.getDataType();
        DataType dataType = CAValuesUtil.getDataType(dte);

        cad.setDataType(dataType);
        cad.setDescription(ca.getDescription());
        cad.setName(ca.getName());

        // Missing multi-valued and visibility flags are both reported as false.
        Boolean multiValued = new Boolean(false);
        if (ca.getIsMultiValued() != null) {
            multiValued = ca.getIsMultiValued();
        }
        cad.setMultiValued(multiValued);

        Boolean visibleInContainedObject = ca.getVisibleInContainedObject();
        if (visibleInContainedObject == null) {
            cad.setVisibleInContainedObject(false);
        } else {
            cad.setVisibleInContainedObject(visibleInContainedObject);
        }

        CustomAttributeAssetIdentity identity = CustomAttributeServiceFactory.getInstance().createAssetIdentity();
        identity.initialize(ca);
        cad.setIdentity(identity);

        ClassDescriptor cd = ca.getOf_ClassDescriptor();
        // Resolves the EClass from the descriptor's model and class names, so a descriptor whose
        // model is no longer registered makes this conversion fail.
        EClass eClass = getEClass(cd.getModelName(), cd.getClassName());

        cad.setEClass(eClass);
        cad.setVirtualClassName(cd.getVirtualClassName());
        cad.setCondition(cd.getCondition());
        return cad;
    }

    /**
     * Takes the model and class names from the EClass before applying the sequence rules.
     */
    private int validateAndGenerateSequence(EClass eClass, String attributeName, int sequence)
            throws InvalidUsageException, ServiceException, DataAccessException {
        return validateAndGenerateSequence(eClass.getEPackage().getName(), eClass.getName(), attributeName, sequence);
    }

    /**
     * Sequence 0 means assign automatically, negative values are rejected, and a positive value is
     * accepted when free or when already held by this same attribute name. Example: with sequences
     * 1, 2 and 5 in use, 0 becomes 6, 3 is accepted, and 5 is accepted only for the attribute that
     * already has 5.
     */
    private int validateAndGenerateSequence(String modelName, String className, String attributeName, int sequence)
            throws InvalidUsageException, ServiceException, DataAccessException {
        int seq = sequence;

        // The error for a taken sequence reports the requested number.
        if (sequence < 0) {
            throw new InvalidParameterException(Messages.exception_invalidSequence);
        } else if (sequence == 0) {
            //Sequence is not entered: assign the next one after the current maximum.
            seq = getMaxSequence(modelName, className) + 1;
        } else {
            boolean sequenceExists = checkSequenceAlreadyExists(className, modelName, sequence);
            if (sequenceExists) {
                int currentSequence = getSequence(modelName, className, attributeName);
                if (currentSequence == sequence) {
                    return sequence;
                }
                throw new InvalidParameterException(NLS.bind(Messages.exception_entryAlreadyExists, "Sequence",
                        new Integer(seq)));
            }
        }
        return seq;
    }

    /**
     * Requires a non-null identity of type CUSTOM_ATTRIBUTE with non-empty target class, target
     * model and attribute name; the virtual class name is not checked.
     */
    private boolean isValidIdentity(CustomAttributeAssetIdentity identity) {
        return ((identity != null) && (identity.getType() == CustomAttributeType.CUSTOM_ATTRIBUTE)
                && (identity.getTargetClassName() != null) && (identity.getTargetClassName().length() > 0)
                && (identity.getTargetModelName() != null) && (identity.getTargetModelName().length() > 0)
                && (identity.getAttributeName() != null) && (identity.getAttributeName().length() > 0));
    }

    /**
     * Deletes stored values of an object: all of them when caRids is null, otherwise only those
     * whose attribute rid is listed. An object without a value set is a no-op.
     */
    private void deleteCaValues(String objectRid, Collection<String> caRids) throws ServiceException,
            InvalidUsageException, DataAccessException {
        CustomAttributeValSet valSet = getCustomAttributeValSet(objectRid);
        if (valSet == null) {
            return;
        }

        deleteCustomAttributeValues(Collections.singleton(valSet), caRids);
        List list = valSet.getHas_CustomAttributeVal();
        // When the value set holds no values after the deletion, the set itself is deleted with a
        // separate save.
        if (list.size() == 0) {
            sandboxClient_.markForDelete(Collections.singletonList(valSet));
            sandboxClient_.save(SaveOptions.DEFAULT);
        }
    }

    /**
     * Returns the object's values, filtered by attribute rid when filterRids is non-null; an
     * object without a value set gives an empty list.
     */
    private Collection<CustomAttributeValue> retrieveAllCaValues(String objectRid, Collection<String> filterRids)
            throws ServiceException, InvalidUsageException, DataAccessException {
        CustomAttributeValSet valSet = getCustomAttributeValSet(objectRid);

        if (valSet == null) {
            return new ArrayList<CustomAttributeValue>();
        }
        return createCustomAttributeValues(Collections.singleton(valSet), filterRids);
    }

    /**
     * Picks the collection getter for the value's data type; STRING and TEXT share the string
     * collection, and a type without a case gives null, which createCAValuesToSave reports as an
     * empty collection.
     */
    private Collection getValuesCollection(CustomAttributeValue cav) {
        DataType dataType = cav.getDataType();
        Collection collection = null;

        switch (dataType) {
            case BOOLEAN:
                collection = cav.getBooleanCollectionValue();
                break;
            case DATE:
                collection = cav.getDateCollectionValue();
                break;
            case DOUBLE:
                collection = cav.getDoubleCollectionValue();
                break;
            case INTEGER:
                collection = cav.getIntegerCollectionValue();
                break;
            case STRING:
            case TEXT:
                collection = cav.getStringCollectionValue();
                break;
            default:
        }
        return collection;
    }

    /**
     * Builds the single value object for the data type; STRING and TEXT both read getStringValue
     * but produce CustomStringVal and CustomTextVal respectively, and a type without a case yields
     * null.
     */
    private CustomSingleVal createCustomSingleValue(CustomAttributeValue cav) {
        DataType dataType = cav.getDataType();

        switch (dataType) {
            case BOOLEAN:
                CustomBooleanVal boolVal = caFactory_.createCustomBooleanVal();
                boolVal.setValue(cav.getBooleanValue());
                return boolVal;
            case DATE:
                CustomDateVal dateVal = caFactory_.createCustomDateVal();
                dateVal.setValue(cav.getDateValue());
                return dateVal;
            case DOUBLE:
                CustomDoubleVal doubleVal = caFactory_.createCustomDoubleVal();
                doubleVal.setValue(cav.getDoubleValue());
                return doubleVal;
            case INTEGER:
                CustomIntegerVal intVal = caFactory_.createCustomIntegerVal();
                intVal.setValue(cav.getIntegerValue());
                return intVal;
            case STRING:
                CustomStringVal strVal = caFactory_.createCustomStringVal();
                strVal.setValue(cav.getStringValue());
                return strVal;
            case TEXT:
                CustomTextVal txtVal = caFactory_.createCustomTextVal();
                txtVal.setValue(cav.getStringValue());
                return txtVal;
            default:
        }
        return null;
    }

    /**
     * A value passes when the attribute has no enumeration, when the type is TEXT, or when it
     * equals one enumeration value. Boolean, numeric and string types compare the strings exactly,
     * and a null entry in the enumeration is rejected.
     */
    private boolean isValidValue(String value, ValidEnumeration vv, DataType type) throws InvalidParameterException {
        boolean isValid = false;

        if ((vv == null) || (type == DataType.TEXT)) {
            return true;
        }

        List<EnumValue> enumValueList = vv.getContains_EnumValue();
        for (EnumValue enumValue : enumValueList) {
            if (enumValue == null) {
                throw new InvalidParameterException(NLS.bind(Messages.exception_nullObject, "EnumValue"));
            }

            switch (type) {
                case BOOLEAN:
                case DOUBLE:
                case INTEGER:
                case STRING:
                    if (enumValue.getValue().equals(value)) {
                        return true;
                    }
                    continue;
                case DATE:
                    // Both strings are parsed in the java.util.Date toString layout and
                    // reformatted to the day, so two values from the same day at different times
                    // match; a string in any other layout raises InvalidParameterException.
                    String passedValue = getStringDate(value);
                    String enumDate = getStringDate(enumValue.getValue());
                    if (passedValue.toString().equals(enumDate.toString())) {
                        return true;
                    }
                    continue;
                default:
            }
        }
        return isValid;
    }

    /**
     * Single-object write: collects deletions and new objects, commits them through saveObjects,
     * then links the value set to the object by rid.
     */
    private void setCAValues(String eObjectRid, Collection<CustomAttributeValue> values, boolean useRid )throws ServiceException, InvalidUsageException, DataAccessException {
        Map<String, Collection<EObject>> objectMap = setCustomAttributeValuesWithRid(eObjectRid, values, useRid);
        Collection<EObject>objectsToSave = objectMap.get(OBJECTS_TO_SAVE);
        Collection<EObject> objectsToDelete = objectMap.get(OBJECTS_TO_DELETE);

        saveObjects(objectsToSave, objectsToDelete);
        setObjectReferencesWithRid(objectsToSave, eObjectRid); // update object references
    }

    /**
     * Multi-object write: gathers deletions and new objects for every object rid into shared sets,
     * commits them in one save, then links each object's value set to its object by rid.
     */
    private void setCAValues(Map<String, Collection<CustomAttributeValue>> values, boolean useRid) throws ServiceException, InvalidUsageException, DataAccessException {
        Set<EObject> objectsToSave = new HashSet<EObject>();
        Set<EObject> objectsToDelete = new HashSet<EObject>();
        Map<String, Collection<EObject>> caValSetReferenceMap = new HashMap<String, Collection<EObject>>();
        setCustomAttributeValuesWithRid(values, useRid, objectsToSave, objectsToDelete, caValSetReferenceMap);

        saveObjects(objectsToSave, objectsToDelete);

        for (String eObjectRid : caValSetReferenceMap.keySet()) {
            setObjectReferencesWithRid(caValSetReferenceMap.get(eObjectRid), eObjectRid);
        }
    }

    /**
     * For each object rid, reuses its stored value set or creates a new one, checks each value
     * against its attribute for existence, data type and multi-valued flag, and detaches any
     * stored value of the same attribute for deletion before building the new value objects.
     * caValSetReferenceMap receives, for each object rid, its new objects plus the value set,
     * which setObjectReferencesWithRid later links.
     */
    private void setCustomAttributeValuesWithRid(Map<String, Collection<CustomAttributeValue>> values, boolean useRid,
                                                 Set<EObject> objectsToSave,
                                                 Set<EObject> objectsToDelete,
                                                 Map<String, Collection<EObject>> caValSetReferenceMap)
    throws ServiceException, DataAccessException,
    InvalidUsageException
    {
        // Value sets for all objects are fetched up front; objects without one are absent from the
        // map, and a new set is created for them below.
        Map<String, CustomAttributeValSet> valSetMap = getCustomAttributeValSet(values.keySet());
        if (valSetMap == null) {
            valSetMap = new HashMap<String, CustomAttributeValSet>();
        }
        Set<EObject> caValues = null;
        for (String eObjectRid : values.keySet()) {
            Collection<CustomAttributeValue> caVals = values.get(eObjectRid);
            CustomAttributeValSet valSet = valSetMap.get(eObjectRid);
            if (valSet == null) {
                valSet = caFactory_.createCustomAttributeValSet();
            }
            caValues = new HashSet<EObject>();
            for (CustomAttributeValue cav : caVals) {

                CustomAttribute ca = getCustomAttribute(cav, useRid);
                if (ca == null) {
                    throw new InvalidParameterException(NLS.bind(Messages.exception_assetNotFoundForRid, cav
                            .getCustomAttributeRid()));
                }

                if (ca.getDataType() != getDataTypeEnum(cav.getDataType())) {
                    throw new InvalidParameterException(NLS.bind(Messages.exception_mismatchInAttributes, "DataType"));
                }

                // Both flags must agree; a multi-valued attribute given a single-valued cav, for
                // example, is rejected.
                if (ca.getIsMultiValued().booleanValue() != cav.isMultiValued()) {
                    throw new InvalidParameterException(NLS.bind(Messages.exception_mismatchInAttributes,
                            "multiValued flag"));
                }

                // The stored value for this object and attribute is removed from the set in memory
                // and queued for delete, so each attribute keeps one value object per object.
                CustomAttributeVal existingVal = getCustomAttributeVal(eObjectRid, ca.get_xmeta_repos_object_id());

                if (existingVal != null) {
                    valSet.getHas_CustomAttributeVal().remove(existingVal);
                    objectsToDelete.add(existingVal);
                }

                Collection<EObject> caValuesToSave = createCAValuesToSave(ca, cav, valSet, null);
                caValues.addAll(caValuesToSave);
                objectsToSave.addAll(caValuesToSave);
            }
            objectsToSave.add(valSet);
            caValues.add(valSet);
            caValSetReferenceMap.put(eObjectRid, caValues);
        }
    }

    /**
     * Builds the objects to delete and save for one object rid. Each value's attribute is resolved
     * by rid or identity, and the public getters, which repeat the security and rid checks, are
     * used to learn whether a stored value must be replaced. Null inputs and an empty value
     * collection are rejected.
     */
    private Map<String, Collection<EObject>> setCustomAttributeValuesWithRid(String eObjectRid,
                                                                             Collection<CustomAttributeValue> values, boolean useRid) throws ServiceException,
            InvalidUsageException, DataAccessException {
        MetadataManagementSupport.checkNull(new String[] { "eObjectRid", "Collection<CustomAttributeValue>" },
                new Object[] { eObjectRid, values });
        if (values.isEmpty()) {
            throw new InvalidParameterException(NLS.bind(Messages.exception_emptyCollection, "CustomAttributeValues"));
        }
        Collection<EObject> eObjectsToDelete = new ArrayList<EObject>();
        Collection<EObject> eObjectsToSave = new ArrayList<EObject>();
        Collection<CustomAttributeValue> existingValues = new ArrayList<CustomAttributeValue>();
        CustomAttributeValSet valSet = getCustomAttributeValSet(eObjectRid);

        if (valSet == null) {
            valSet = caFactory_.createCustomAttributeValSet();
        }

        for (CustomAttributeValue cav : values) {
            CustomAttribute ca = getCustomAttribute(cav, useRid);
            if (useRid) {
                existingValues = getCustomAttributeValueByRids(eObjectRid, Collections.singletonList(cav
                        .getCustomAttributeRid()));
            } else {
                existingValues = getCustomAttributeValueByIdentity(eObjectRid, cav.getCustomAttributeIdentity());
            }

            if (ca == null) {
                throw new InvalidParameterException(NLS.bind(Messages.exception_assetNotFoundForRid, cav
                        .getCustomAttributeRid()));
            }

            if (ca.getDataType() != getDataTypeEnum(cav.getDataType())) {
                throw new InvalidParameterException(NLS.bind(Messages.exception_mismatchInAttributes, "DataType"));
            }

            if (((ca.getIsMultiValued()) && (!cav.isMultiValued()))
                    || ((!ca.getIsMultiValued()) && (cav.isMultiValued()))) {
                throw new InvalidParameterException(NLS.bind(Messages.exception_mismatchInAttributes,
                        "multiValued flag"));
            }
            // Only when the attribute already has a value on this object is that value fetched,
            // detached from the set and queued for delete.
            if (!existingValues.isEmpty()) {
                CustomAttributeVal existingVal = getCustomAttributeVal(eObjectRid, ca.get_xmeta_repos_object_id());
                valSet.getHas_CustomAttributeVal().remove(existingVal);
                eObjectsToDelete.add(existingVal);
            }
            eObjectsToSave.addAll(createCAValuesToSave(ca, cav, valSet, null));
        }

        // The value set is queued for save whether it is new or reused, since its list of values
        // has changed either way.
        eObjectsToSave.add(valSet);
        Map<String, Collection<EObject>> objectMap = new HashMap<String, Collection<EObject>>();
        objectMap.put(OBJECTS_TO_DELETE, eObjectsToDelete);
        objectMap.put(OBJECTS_TO_SAVE, eObjectsToSave);

        return objectMap;
    }

    /**
     * Builds a new value set for an object that has no rid, points it at the object, and appends
     * the value objects for each value after the same type and multi-valued checks. Nothing is
     * marked for save or delete here, and no stored values are consulted.
     */
    private Collection<EObject> setCustomAttributeValuesWithEObject(EObject eObject,
                                                                    Collection<CustomAttributeValue> values, boolean useRid) throws ServiceException,
            InvalidUsageException, DataAccessException {
        MetadataManagementSupport.checkNull(new String[] { "eObject", "Collection<CustomAttributeValue>" },
                new Object[] { eObject, values });
        if (values.isEmpty()) {
            throw new InvalidParameterException(NLS.bind(Messages.exception_emptyCollection, "CustomAttributeValues"));
        }
        if (((XMetaRepositoryObject) eObject).get_xmeta_repos_object_id() != null) {
            throw new InvalidParameterException(Messages.exception_unsupportedEObjectWithRid);
        }
        Collection<EObject> eObjectList = new ArrayList<EObject>();
        CustomAttributeValSet valSet = ASCLCustomAttributeFactory.eINSTANCE.createCustomAttributeValSet();
        valSet.setOf_Object((XMetaRepositoryObject) eObject);
        eObjectList.add(valSet);

        for (CustomAttributeValue cav : values) {
            CustomAttribute ca = getCustomAttribute(cav, useRid);
            if (ca == null) {
                throw new InvalidParameterException(NLS.bind(Messages.exception_assetNotFoundForRid, cav
                        .getCustomAttributeRid()));
            }

            if (ca.getDataType() != getDataTypeEnum(cav.getDataType())) {
                throw new InvalidParameterException(NLS.bind(Messages.exception_mismatchInAttributes, "DataType"));
            }
            if (((ca.getIsMultiValued()) && (!cav.isMultiValued()))
                    || ((!ca.getIsMultiValued()) && (cav.isMultiValued()))) {
                throw new InvalidParameterException(NLS.bind(Messages.exception_mismatchInAttributes,
                        "multiValued flag"));
            }
            eObjectList.addAll(createCAValuesToSave(ca, cav, valSet, null));
        }
        return eObjectList;
    }

    /**
     * Returns rids of stored values of this attribute; with retrieveAllValues false the query is
     * limited to a single row.
     */
    private List<String> getCustomAttributeValues(CustomAttribute attribute, boolean retrieveAllValues)
            throws ServiceException, DataAccessException, InvalidUsageException {
        return getCustomAttributeValues(attribute.get_xmeta_repos_object_id(), retrieveAllValues);
    }

    private List<String> getCustomAttributeValues(String rid, boolean retrieveAllValues) throws ServiceException,
            DataAccessException,
            InvalidUsageException {
        List<String> ridList = new ArrayList<String>();
        ValueQueryOptions options = null;
        if (!retrieveAllValues) {
            options = new ValueQueryOptions();
            options.setFirstResult(1);
            options.setMaxResults(1);
        } else {
            options = ValueQueryOptions.DEFAULT;
        }
        StringBuffer query = new StringBuffer();
        query.append("select rid(x) from x in CustomAttributeVal");
        query.append(" where rid(x->of_CustomAttribute)=\"" + rid + "\"");

        List<Object[]> queryResult = sandboxClient_.executeValueQuery(query.toString(), NS_URI, options, null);

        for (int i = 0; i < queryResult.size(); i++) {
            Object[] row = queryResult.get(i);
            ridList.add(row[0].toString());
        }

        return ridList;
    }

    /**
     * Returns the stored sequence of the named attribute in the class and model, or -1 when no row
     * is found, which lets validateAndGenerateSequence tell a new attribute from one keeping its
     * own sequence.
     */
    private int getSequence(String modelName, String className, String attributeName) throws ServiceException,
            DataAccessException, InvalidUsageException {
        String query = "select x.sequence from x in CustomAttribute,y in x->of_ClassDescriptor "
                + "where y.className=\"" + className + "\"" + " and y.modelName =\"" + modelName + "\""
                + " and x.name=\"" + attributeName + "\"";

        List<Object[]> iqueryResult = sandboxClient_.executeValueQuery(query, NS_URI, null, null);
        List list = iqueryResult;
        if (list == null || list.size() == 0) {
            return -1;
        }

        Object[] row = (Object[]) list.get(0);

        return Integer.parseInt(row[0].toString());
    }

    /**
     * Finds the value set attached to the object rid, loading proxies to depth 3 so its values and
     * their attributes are reachable; returns null when there is none and fails when there are
     * several.
     */
    private CustomAttributeValSet getCustomAttributeValSet(String objectRid) throws ServiceException,
            DataAccessException,
            InvalidUsageException {
        ObjectQueryOptions options = new ObjectQueryOptions();
        options.setProxyStrategy(ProxyStrategy.CONTROLLED_DEPTH);
        options.getProxyOptions().setControlledDepth(3);

        String query = "select x from x in CustomAttributeValSet where rid(x->of_Object)=\"" + objectRid + "\"";
        List<EObject> iqueryResult = sandboxClient_.executeObjectQuery(query, NS_URI, options, null);
        List<CustomAttributeValSet> queryResult = (List) iqueryResult;

        if (queryResult.isEmpty()) {
            return null;
        }

        if (queryResult.size() > 1) {
            throw new InvalidParameterException(NLS.bind(Messages.exception_multipleAssetsFoundForRid, objectRid));
        }

        return queryResult.get(0);
    }

    /**
     * Fetches value sets for many objects with one query per rid, traversing
     * has_CustomAttributeVal so the values come loaded. Objects without a set are left out of the
     * map, and several sets for one object raise an error.
     */
    private Map<String, CustomAttributeValSet> getCustomAttributeValSet(Collection<String> objectRids)
            throws ServiceException, DataAccessException, InvalidUsageException {
        HashMap<String, CustomAttributeValSet> resultMap = new HashMap<String, CustomAttributeValSet>();
        ObjectQueryOptions options = new ObjectQueryOptions();

        options.setProxyStrategy(ProxyStrategy.SELECTIVE_TRAVERSAL);
        String[] selectedReferenceNames = { "CustomAttributeValSet.has_CustomAttributeVal" };
        options.getProxyOptions().setSelectedReferenceNames(Arrays.asList(selectedReferenceNames));

        for (String objectRid : objectRids) {
            String xmql = "select x from x in CustomAttributeValSet where rid(x->of_Object)=\"" + objectRid + "\"";
            List<EObject> iqueryResult = sandboxClient_.executeObjectQuery(xmql, NS_URI, options, null);

            List<CustomAttributeValSet> valSetsForRid = (List) iqueryResult;

            if (valSetsForRid.isEmpty()) {
                continue;
            }

            if (valSetsForRid.size() > 1) {
                throw new InvalidParameterException(NLS.bind(Messages.exception_multipleAssetsFoundForRid, objectRid));
            }

            resultMap.put(objectRid, valSetsForRid.get(0));
        }
        return resultMap;
    }

    /**
     * Converts stored values into API values, keeping all of them when caList is null and only
     * those whose attribute rid is listed otherwise. The returned values carry the attribute rid
     * but no identity.
     */
    private Collection<CustomAttributeValue> createCustomAttributeValues(Collection<CustomAttributeValSet> valSets,
            Collection<String> caList)
            throws InvalidParameterException {
        Collection<CustomAttributeValue> cavList = new ArrayList<CustomAttributeValue>();

        for (CustomAttributeValSet caValSet : valSets) {
            List<CustomAttributeVal> caValList = caValSet.getHas_CustomAttributeVal();

            for (CustomAttributeVal caVal : caValList) {
                CustomAttribute ca = caVal.getOf_CustomAttribute();
                String caRid = ca.get_xmeta_repos_object_id();
                // An empty, non-null caList keeps nothing.
                if ((caList == null) || (caList.contains(caRid))) {
                    CustomAttributeAssetIdentity identity = null;
                    DataTypeEnum dtEnum = ca.getDataType();
                    DataType dt = getDataType(dtEnum);
                    boolean isMultiValued = ca.getIsMultiValued();
                    List<CustomSingleVal> csvList = new ArrayList<CustomSingleVal>();
                    CustomSingleVal csVal = null;

                    Collection values = null;
                    Object value = null;

                    if (isMultiValued) {
                        // Multi-valued attributes are stored as a CustomArrayVal whose single
                        // values are gathered into a collection; other attributes are a single
                        // value read directly.
                        csvList = ((CustomArrayVal) caVal).getHas_CustomSingleVal();
                        values = CAValuesUtil.getCollectionFromSingleValList(dt, csvList);
                    } else {
                        csVal = (CustomSingleVal) caVal;
                        value = CAValuesUtil.getValue(dt, csVal);
                    }

                    CustomAttributeValue cav = CAValuesUtil.getCustomAttributeValue(dt, caRid, identity, values, value,
                            isMultiValued);

                    cavList.add(cav);
                }
            }
        }

        return cavList;
    }

    /**
     * Collects the rids of matching stored values, all of them when caRids is null, and removes
     * them through the base class deletion with default options, so the rid validation in this
     * class's deleteByRids override does not run.
     */
    private Collection<String> deleteCustomAttributeValues(Collection<CustomAttributeValSet> valSets,
                                                 Collection<String> caRids) throws DataAccessException, InvalidUsageException, ServiceException {
        Collection<String> rids = new ArrayList<String>();

        for (CustomAttributeValSet caValSet : valSets) {
            List<CustomAttributeVal> caValList = caValSet.getHas_CustomAttributeVal();
            for (CustomAttributeVal caVal : caValList) {
                CustomAttribute ca = caVal.getOf_CustomAttribute();
                if ((caRids == null) || (caRids.contains(ca.get_xmeta_repos_object_id()))) {
                    rids.add(caVal.get_xmeta_repos_object_id());
                }
            }
        }
        super.deleteByRids(rids, DataMgmtDeleteOptions.DEFAULT);
        return rids;
    }

    /**
     * Dispatches on data type: booleans and strings match exactly, integers and doubles through an
     * in list, dates by calendar day and text by substring. A type without a case gives an empty
     * list.
     */
    private Collection<String> getAssets(CustomAttributeValue cav) throws DataAccessException, InvalidUsageException,
            ServiceException {
        Collection<String> retList = new ArrayList<String>();
        MetadataManagementSupport.checkNull(new String[] { "CustomAttributeVal" },
                new Object[] { cav });

        switch (cav.getDataType()) {
            case BOOLEAN:
                retList = loadBooleanAssets(cav);
                break;
            case DATE:
                retList = loadDateAssets(cav);
                break;
            case DOUBLE:
            case INTEGER:
                retList = loadNumericAssets(cav, cav.getDataType());
                break;
            case STRING:
                retList = loadStringAssets(cav);
                break;
            case TEXT:
                retList = loadTextAssets(cav);
                break;
            default:
        }
        return retList;
    }

    /**
     * Builds a query returning distinct rids of objects that own a matching boolean value. The
     * attribute is pinned by rid when one is given; otherwise it is pinned by the identity's
     * model, class, virtual class name and attribute name, which adds a join to the descriptor.
     */
    private Collection<String> loadBooleanAssets(CustomAttributeValue cav) throws DataAccessException, InvalidUsageException, ServiceException {
        StringBuffer query = new StringBuffer();
        boolean isMultiValued = cav.isMultiValued();
        String caRid = cav.getCustomAttributeRid();
        String targetModelName = null;
        String targetClassName = null;
        String virtualClassName = null;
        String caName = null;
        if (caRid == null) {
            CustomAttributeAssetIdentity caIdentity = cav.getCustomAttributeIdentity();
            targetModelName = caIdentity.getTargetModelName();
            targetClassName = caIdentity.getTargetClassName();
            virtualClassName = caIdentity.getVirtualClassName();
            caName = caIdentity.getAttributeName();
        }
        query
        .append("select distinct rid(cavs->of_Object) from cavs in CustomAttributeValSet, cav in cavs->has_CustomAttributeVal ");
        // Multi-valued input walks the array's single values and matches when any of them equals
        // any given boolean.
        if (isMultiValued) {
            query.append("restrictTo(CustomArrayVal), ");
            query.append("cabv in cav->has_CustomSingleVal restrictTo(CustomBooleanVal), ");
            query.append("ca in cabv->of_CustomAttribute");
            if (caRid != null) {
                query.append(" where ( cabv.value =  ");
            } else {
                query.append(", cd in ca->of_ClassDescriptor where ( cabv.value =  ");
            }
            Collection boolColl = cav.getBooleanCollectionValue();
            boolean isFirst = true;
            // Example: the values true and false render as ( cabv.value =  true  or cabv.value =
            // false ).
            for (Object object : boolColl) {
                Boolean bool = (Boolean) object;
                if (!isFirst) {
                    query.append(" or cabv.value = ");
                }
                query.append(bool.booleanValue() + " ");
                isFirst = false;
            }
            query.append(")");
        } else {
            query.append("restrictTo(CustomBooleanVal), ");
            query.append("ca in cav->of_CustomAttribute");
            if (caRid != null) {
                query.append(" where ( cav.value = ");
            } else {
                query.append(", cd in ca->of_ClassDescriptor where ( cav.value = ");
            }
            Boolean bool = cav.getBooleanValue();
            query.append(bool.booleanValue() + ") ");
        }
        if (caRid != null) {
            query.append(" and ca._xmeta_repos_object_id = \"" + caRid + "\"");
        } else {
            query.append(
                    new StringBuilder().append(" and cd.modelName = \"").append(targetModelName)
                    .append("\" and cd.className = ").append("\"").append(targetClassName)
                    .append("\" and cd.virtualClassName = ").append("\"").append(virtualClassName)
                    .append("\" and ca.name = \"").append(caName).append("\"")
                    .toString());
        }
        String queryStr = query.toString();
        List<Object[]> queryResult = sandboxClient_.executeValueQuery(queryStr, NS_URI, null, null);
        List<String> retList = new ArrayList<String>();
        for (Object[] strings : queryResult) {
            retList.add(strings[0].toString());
        }

        return retList;
    }

    /**
     * Same query shape as the boolean case but with an in list of numbers, for either the
     * attribute rid or the identity fields.
     */
    private Collection<String> loadNumericAssets(CustomAttributeValue cav, DataType dataType) throws DataAccessException, InvalidUsageException, ServiceException {
        StringBuffer query = new StringBuffer();
        boolean isMultiValued = cav.isMultiValued();
        String caRid = cav.getCustomAttributeRid();
        String targetModelName = null;
        String targetClassName = null;
        String virtualClassName = null;
        String caName = null;
        if (caRid == null) {
            CustomAttributeAssetIdentity caIdentity = cav.getCustomAttributeIdentity();
            targetModelName = caIdentity.getTargetModelName();
            targetClassName = caIdentity.getTargetClassName();
            virtualClassName = caIdentity.getVirtualClassName();
            caName = caIdentity.getAttributeName();
        }
        query
        .append("select distinct rid(cavs->of_Object) from cavs in CustomAttributeValSet, cav in cavs->has_CustomAttributeVal ");
        if (isMultiValued) {
            query.append("restrictTo(CustomArrayVal), ");
            // CustomXXXXXXXXVal is a placeholder class name, replaced by Integer or Double below
            // once the type is known, giving CustomIntegerVal or CustomDoubleVal.
            query.append("caxv in cav->has_CustomSingleVal restrictTo(CustomXXXXXXXXVal), ");
            query.append("ca in caxv->of_CustomAttribute");
            if (caRid != null) {
                query.append(" where caxv.value in ( ");
            } else {
                query.append(", cd in ca->of_ClassDescriptor where caxv.value in ( ");
            }
        } else {
            query.append("restrictTo(CustomXXXXXXXXVal), ");
            query.append("ca in cav->of_CustomAttribute");
            if (caRid != null) {
                query.append(" where cav.value in ( ");
            } else {
                query.append(", cd in ca->of_ClassDescriptor where cav.value in ( ");
            }
        }
        String type = null;
        switch (dataType) {
            case DOUBLE:
                if (isMultiValued) {
                    Collection doubColl = cav.getDoubleCollectionValue();
                    for (Object object : doubColl) {
                        Double doubVal = (Double) object;
                        query.append((doubVal.doubleValue()) + ",");
                    }
                } else {
                    Double doubVal = cav.getDoubleValue();
                    query.append((doubVal.doubleValue()) + ",");
                }
                type = "Double";
                break;
            case INTEGER:
                if (isMultiValued) {
                    Collection intColl = cav.getIntegerCollectionValue();
                    for (Object object : intColl) {
                        Integer intVal = (Integer) object;
                        query.append((intVal.intValue()) + ",");
                    }
                } else {
                    Integer intVal = cav.getIntegerValue();
                    query.append((intVal.intValue()) + ",");
                }
                type = "Integer";
                break;
            default:
        }
        // Every number is written with a trailing comma, so the last character is cut before
        // closing the list. Example: integers 1 and 2 give in ( 1,2,) trimmed to in ( 1,2).
        String queryStr = query.toString().substring(0, query.toString().length() - 1) + ")";
        queryStr = queryStr.replace("XXXXXXXX", type);

        if (caRid != null) {
            queryStr = queryStr + " and ca._xmeta_repos_object_id = " + "\"" + caRid + "\"";
        } else {
            queryStr = queryStr
                    + new StringBuilder().append(" and cd.modelName = ").append("\"").append(targetModelName)
                    .append("\" and cd.className = ").append("\"").append(targetClassName)
                    .append("\" and cd.virtualClassName = ").append("\"").append(virtualClassName)
                    .append("\" and ca.name = \"").append(caName).append("\"")
                    .toString();
        }

        List<Object[]> queryResult = sandboxClient_.executeValueQuery(queryStr, NS_URI, null, null);
        List<String> retList = new ArrayList<String>();
        for (Object[] strings : queryResult) {
            retList.add(strings[0].toString());
        }

        return retList;
    }

    /**
     * Matches string values exactly through a quoted in list; multi-valued input matches when any
     * single value is in the list.
     */
    private Collection<String> loadStringAssets(CustomAttributeValue cav) throws DataAccessException, InvalidUsageException, ServiceException {
        StringBuffer query = new StringBuffer();
        boolean isMultiValued = cav.isMultiValued();
        String caRid = cav.getCustomAttributeRid();
        String targetModelName = null;
        String targetClassName = null;
        String virtualClassName = null;
        String caName = null;
        if (caRid == null) {
            CustomAttributeAssetIdentity caIdentity = cav.getCustomAttributeIdentity();
            targetModelName = caIdentity.getTargetModelName();
            targetClassName = caIdentity.getTargetClassName();
            virtualClassName = caIdentity.getVirtualClassName();
            caName = caIdentity.getAttributeName();
        }
        query
        .append("select distinct rid(cavs->of_Object) from cavs in CustomAttributeValSet, cav in cavs->has_CustomAttributeVal ");
        if (isMultiValued) {
            query.append("restrictTo(CustomArrayVal), ");
            query.append("casv in cav->has_CustomSingleVal restrictTo(CustomStringVal), ");
            query.append("ca in casv->of_CustomAttribute");
            if (caRid != null) {
                query.append(" where casv.value in ( ");
            } else {
                query.append(", cd in ca->of_ClassDescriptor where casv.value in ( ");
            }

            Collection strColl = cav.getStringCollectionValue();
            for (Object object : strColl) {
                String strVal = (String) object;
                query.append("\"" + strVal + "\",");
            }
        } else {
            query.append("restrictTo(CustomStringVal), ");
            query.append("ca in cav->of_CustomAttribute");
            if (caRid != null) {
                query.append(" where cav.value in ( ");
            } else {
                query.append(", cd in ca->of_ClassDescriptor where cav.value in ( ");
            }

            String strVal = cav.getStringValue();
            query.append("\"" + strVal + "\",");
        }
        // Cuts the final comma and closes the list. Example: values a and b give in ( "a","b")
        // followed by the attribute filter.
        String queryStr = query.toString().substring(0, query.toString().length() - 1) + ") ";
        if (caRid != null) {
            queryStr = queryStr + " and ca._xmeta_repos_object_id = " + "\"" + caRid + "\"";
        } else {
            queryStr = queryStr
                    + new StringBuilder().append(" and cd.modelName = ").append("\"").append(targetModelName)
                    .append("\" and cd.className = ").append("\"").append(targetClassName)
                    .append("\" and cd.virtualClassName = ").append("\"").append(virtualClassName)
                    .append("\" and ca.name = \"").append(caName).append("\"")
                    .toString();
        }

        List<Object[]> queryResult = sandboxClient_.executeValueQuery(queryStr, NS_URI, null, null);
        List<String> retList = new ArrayList<String>();
        for (Object[] strings : queryResult) {
            retList.add(strings[0].toString());
        }

        return retList;
    }

    /**
     * Matches dates by calendar day: each value becomes a range from that day at 00:00:00 up to,
     * but not including, the next day at 00:00:00, formatted by getDateString, so any stored time
     * within the day matches. Multi-valued input ors one range per date.
     */
    private Collection<String> loadDateAssets(CustomAttributeValue cav) throws DataAccessException, InvalidUsageException, ServiceException {
        StringBuffer query = new StringBuffer();
        boolean isMultiValued = cav.isMultiValued();
        String caRid = cav.getCustomAttributeRid();
        String targetModelName = null;
        String targetClassName = null;
        String virtualClassName = null;
        String caName = null;
        if (caRid == null) {
            CustomAttributeAssetIdentity caIdentity = cav.getCustomAttributeIdentity();
            targetModelName = caIdentity.getTargetModelName();
            targetClassName = caIdentity.getTargetClassName();
            virtualClassName = caIdentity.getVirtualClassName();
            caName = caIdentity.getAttributeName();
        }
        query
        .append("select distinct rid(cavs->of_Object) from cavs in CustomAttributeValSet, cav in cavs->has_CustomAttributeVal ");
        if (isMultiValued) {
            query.append("restrictTo(CustomArrayVal), ");
            query.append("cadv in cav->has_CustomSingleVal restrictTo(CustomDateVal), ");
            query.append("ca in cadv->of_CustomAttribute");
            if (caRid != null) {
                query.append(" where (( cadv.value >= ");
            } else {
                query.append(", cd in ca->of_ClassDescriptor where (( cadv.value >= ");
            }
        } else {
            query.append("restrictTo(CustomDateVal), ");
            query.append("ca in cav->of_CustomAttribute");
            if (caRid != null) {
                query.append(" where ( cav.value >= ");
            } else {
                query.append(", cd in ca->of_ClassDescriptor where ( cav.value >= ");
            }
        }
        if (isMultiValued) {
            Collection dateColl = cav.getDateCollectionValue();
            boolean isFirst = true;
            for (Object object : dateColl) {
                Date dateVal = (Date) object;
                if (!isFirst) {
                    query.append(" or (cadv.value >= ");
                }

                Calendar current = Calendar.getInstance();
                current.setTime(dateVal);

                query.append("\"" + getDateString(current) + "\"");
                current.add(Calendar.DATE, 1);
                query.append(" and cadv.value < " + "\"" + getDateString(current) + "\") ");
                isFirst = false;
            }
            query.append(") ");
        } else {
            Date dateVal = cav.getDateValue();
            Calendar current = Calendar.getInstance();
            current.setTime(dateVal);

            query.append("\"" + getDateString(current) + "\"");
            current.add(Calendar.DATE, 1);
            query.append(" and cav.value < " + "\"" + getDateString(current) + "\") ");
        }

        // Drops the final character, a trailing space, before the attribute filter is appended.
        String queryStr = query.toString().substring(0, query.toString().length() - 1) + " ";
        if (caRid != null) {
            queryStr = queryStr + " and ca._xmeta_repos_object_id = " + "\"" + caRid + "\"";
        } else {
            queryStr = queryStr
                    + new StringBuilder().append(" and cd.modelName = ").append("\"").append(targetModelName)
                    .append("\" and cd.className = ").append("\"").append(targetClassName)
                    .append("\" and cd.virtualClassName = ").append("\"").append(virtualClassName)
                    .append("\" and ca.name = \"").append(caName).append("\"")
                    .toString();
        }
        List<Object[]> queryResult = sandboxClient_.executeValueQuery(queryStr, NS_URI, null, null);
        List<String> retList = new ArrayList<String>();
        for (Object[] strings : queryResult) {
            retList.add(strings[0].toString());
        }

        return retList;
    }

    /**
     * Matches text values that contain the given string, wrapping each string in % for a like
     * test; multi-valued input ors one like test per string.
     */
    private Collection<String> loadTextAssets(CustomAttributeValue cav) throws DataAccessException, InvalidUsageException, ServiceException {
        StringBuffer query = new StringBuffer();
        boolean isMultiValued = cav.isMultiValued();
        String caRid = cav.getCustomAttributeRid();
        String targetModelName = null;
        String targetClassName = null;
        String virtualClassName = null;
        String caName = null;
        if (caRid == null) {
            CustomAttributeAssetIdentity caIdentity = cav.getCustomAttributeIdentity();
            targetModelName = caIdentity.getTargetModelName();
            targetClassName = caIdentity.getTargetClassName();
            virtualClassName = caIdentity.getVirtualClassName();
            caName = caIdentity.getAttributeName();
        }
        query
        .append("select distinct rid(cavs->of_Object) from cavs in CustomAttributeValSet, cav in cavs->has_CustomAttributeVal ");
        if (isMultiValued) {
            query.append("restrictTo(CustomArrayVal), ");
            query.append("catv in cav->has_CustomSingleVal restrictTo(CustomTextVal), ");
            query.append("ca in catv->of_CustomAttribute");
            if (caRid != null) {
                query.append(" where ( catv.value like ");
            } else {
                query.append(", cd in ca->of_ClassDescriptor where ( catv.value like ");
            }
            Collection txtColl = cav.getStringCollectionValue();
            boolean isFirst = true;
            for (Object object : txtColl) {
                String strVal = (String) object;
                if (!isFirst) {
                    query.append(" or catv.value like " + "\"%" + strVal + "%\" ");
                } else {
                    query.append("\"%" + strVal + "%\" ");
                }
                isFirst = false;
            }
        } else {
            query.append("restrictTo(CustomTextVal), ");
            query.append("ca in cav->of_CustomAttribute");
            if (caRid != null) {
                query.append(" where ( cav.value like ");
            } else {
                query.append(", cd in ca->of_ClassDescriptor where ( cav.value like ");
            }
            String strVal = cav.getStringValue();
            query.append("\"%" + strVal + "%\",");
        }

        // The character cut is the trailing space in the multi-valued case and the trailing comma
        // in the single case; the group is closed by the ) written with the attribute filter.
        // Example: abc gives ( cav.value like "%abc%" ) and ...
        String queryStr = query.toString().substring(0, query.length() - 1);
        if (caRid != null) {
            queryStr = queryStr + " ) and ca._xmeta_repos_object_id = " + "\"" + caRid + "\"";
        } else {
            queryStr = queryStr
                    + new StringBuilder().append(" ) and cd.modelName = ").append("\"").append(targetModelName)
                    .append("\" and cd.className = ").append("\"").append(targetClassName)
                    .append("\" and cd.virtualClassName = ").append("\"").append(virtualClassName)
                    .append("\" and ca.name = \"").append(caName).append("\"")
                    .toString();
        }
        List<Object[]> queryResult = sandboxClient_.executeValueQuery(queryStr, NS_URI, null, null);
        List<String> retList = new ArrayList<String>();
        for (Object[] strings : queryResult) {
            retList.add(strings[0].toString());
        }

        return retList;
    }

    /**
     * Formats the calendar's day followed by a literal 00:00:00, so every instant of one day
     * renders to the same string.
     */
    private String getDateString(Calendar cal) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
        return format.format(cal.getTime());
    }

    /**
     * Parses a string in the java.util.Date toString layout and reformats it to its day with a
     * literal 00:00:00; parse failures become InvalidParameterException.
     */
    private String getStringDate(String strDate) throws InvalidParameterException {
        DateFormat outPutformat = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
        DateFormat inputFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy");
        try {
            Date date = inputFormat.parse(strDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            return outPutformat.format(cal.getTime());

        } catch (ParseException e) {
            throw new InvalidParameterException(e.getMessage());
        }
    }

    /**
     * Marks deletions before saves and always ends with one save, even when both collections are
     * empty or null.
     */
    private void saveObjects(Collection<EObject> eObjectsToSave, Collection<EObject> eObjectsToDelete)
    throws ServiceException,
    InvalidUsageException, DataAccessException
    {
        if (eObjectsToDelete != null && !eObjectsToDelete.isEmpty()) {
            sandboxClient_.markForDelete(eObjectsToDelete);
        }
        if (eObjectsToSave != null && !eObjectsToSave.isEmpty()) {
            sandboxClient_.markForSave(eObjectsToSave, MarkForSaveOptions.DEFAULT);
        }
        sandboxClient_.save(SaveOptions.DEFAULT);
    }


    private Collection<String> getRids(Collection<CustomAttributeDetails> caDetailList) {
        Collection<String> caRids = new ArrayList<String>();
        for (CustomAttributeDetails cad : caDetailList) {
            caRids.add(cad.getRid());
        }
        return caRids;
    }

    /**
     * Finds the stored value of one attribute on one object through the object's value set;
     * returns null when none exists and fails when there is more than one.
     */
    private CustomAttributeVal getCustomAttributeVal(String objectRid, String caRid) throws ServiceException,
            InvalidUsageException, DataAccessException {

        ObjectQueryOptions options = new ObjectQueryOptions();
        options.setProxyStrategy(ProxyStrategy.CONTROLLED_DEPTH);
        options.getProxyOptions().setControlledDepth(3);


        StringBuffer query = new StringBuffer();
        query.append(" select attrVal from valset in CustomAttributeValSet,");
        query.append(" attrVal in valset->has_CustomAttributeVal");
        query.append(" where rid(attrVal->of_CustomAttribute) = \"" + caRid + "\" and rid(valset->of_Object) = \""
                + objectRid + "\"");

        List<EObject> iqueryResult = sandboxClient_.executeObjectQuery(query.toString(), NS_URI, options, null);
        List<CustomAttributeVal> queryResult = (List) iqueryResult;

        if (queryResult.isEmpty()) {
            return null;
        }

        if (queryResult.size() > 1) {
            throw new InvalidParameterException(NLS.bind(Messages.exception_multipleAssetsFoundForRid, caRid));
        }

        return queryResult.get(0);
    }

    /**
     * Returns rids of the enumerations referenced by the given attributes; attributes without one
     * add nothing.
     */
    @SuppressWarnings({ "unchecked" })
    private Collection<String> retrieveValueValidationRids(Collection<String> caRids) throws ServiceException, InvalidUsageException, DataAccessException {
        StringBuffer query = new StringBuffer();
        query.append("select rid(v) from c in CustomAttribute, v in c->has_ValidValues where rid(c) in (").append(
                MetadataManagementSupport.formatRidsForWhereClause(caRids)).append(")");
        List<Object[]> queryResult = sandboxClient_.executeValueQuery(query.toString(), NS_URI, null, null);
        ArrayList<String> resultsList = new ArrayList<String>();
        for (Object[] objArr : queryResult) {
            if (objArr != null) {
                resultsList.add(objArr[0].toString());
            }
        }
        return resultsList;
    }

    /**
     * Returns rids of all custom attributes owned by the given descriptors.
     */
    @SuppressWarnings("unchecked")
    private Collection<String> retrieveAllCustomAttributeRids(Collection<String> cdRids) throws ServiceException, InvalidUsageException, DataAccessException {
        Collection<String> caRids = new ArrayList<String>();

        String query = "select rid(y) from x in ClassDescriptor, y in x->has_CustomAttribute "
                + " where rid(x) in (" + MetadataManagementSupport.formatRidsForWhereClause(cdRids) + ")";

        List<Object[]> iqueryResult = sandboxClient_.executeValueQuery(query, NS_URI, null, null);
        List queryResult = iqueryResult;
        for (int i = 0; i < queryResult.size(); i++) {
            Object[] row = (Object[]) queryResult.get(i);
            caRids.add(row[0].toString());
        }
        return caRids;
    }

    /**
     * Points each value set in the collection at the object rid through updateByRid with cache
     * synchronization and leaves other objects untouched; returns all input objects in order.
     */
    private Collection<EObject> setObjectReferencesWithRid(Collection<EObject> eObjects, String objectRid) throws InvalidUsageException, ServiceException, DataAccessException {
        Collection<EObject> list = new ArrayList<EObject>();
        for (EObject obj : eObjects) {
            if (obj instanceof CustomAttributeValSet) {
                EReference ref = ASCLCustomAttributePackage.eINSTANCE.getCustomAttributeValSet_Of_Object();

                sandboxClient_.updateByRid((CustomAttributeValSet) obj, ref, objectRid, UpdateByRidOptions.SYNCHRONIZE_CACHE);
            }
            list.add(obj);
        }
        return list;
    }

    /**
     * In-memory counterpart of setObjectReferencesWithRid: sets of_Object on each value set
     * directly to the given object.
     */
    private Collection<EObject> setObjectReferencesWithEObject(Collection<EObject> eObjectCollection, EObject eObject) {
        Collection<EObject> list = new ArrayList<EObject>();
        for (EObject obj : eObjectCollection) {
            if (obj instanceof CustomAttributeValSet) {
                EReference ref = ASCLCustomAttributePackage.eINSTANCE.getCustomAttributeValSet_Of_Object();
                ((CustomAttributeValSet) obj).eSet(ref, eObject);
            }
            list.add(obj);
        }
        return list;
    }

    /**
     * Resolves the attribute by rid or by identity; an invalid identity is rejected before any
     * query, while a missing attribute comes back as null for the caller to report.
     */
    private CustomAttribute getCustomAttribute(CustomAttributeValue cav, boolean useRidParam) throws ServiceException, InvalidUsageException, DataAccessException {
        CustomAttribute ca = null;
        if (useRidParam) {
            ca = getCustomAttributeByRid(cav.getCustomAttributeRid());
        } else {
            CustomAttributeAssetIdentity caIdentity = cav.getCustomAttributeIdentity();

            if (!isValidIdentity(caIdentity)) {
                throw new InvalidParameterException(NLS.bind(Messages.exception_invalidValue, "CustomAttributeAssetIdentity", "CustomAttributeValue"));
            }
            ca = getCustomAttributeByIdentity(cav.getCustomAttributeIdentity());
        }
        return ca;
    }

    /**
     * Builds the value objects for one attribute and links them to the value set and the
     * attribute. Multi-valued attributes get a CustomArrayVal holding one single value per
     * element; an empty collection or a null or blank element is rejected. Every value is checked
     * against the enumeration first, and eObjectRid is stored on the array only when non-null.
     */
    private Collection<EObject> createCAValuesToSave(CustomAttribute ca, CustomAttributeValue cav, CustomAttributeValSet valSet, String eObjectRid)
            throws InvalidParameterException {
        Collection<EObject> eObjectsToSave = new ArrayList<EObject>();

        // A null multi-valued flag on the attribute fails here when it is unboxed.
        if (ca.getIsMultiValued()) {
            Collection valuesList = getValuesCollection(cav);
            if ((valuesList == null) || valuesList.isEmpty()) {
                throw new InvalidParameterException(NLS.bind(Messages.exception_emptyCollection, "CustomAttributeValues"));
            }
            CustomArrayVal customArrayVal = caFactory_.createCustomArrayVal();
            customArrayVal.setOf_CustomAttribute(ca);
            if (eObjectRid != null) {
                customArrayVal.setObjectRid(eObjectRid);
            }
            customArrayVal.setOf_CustomAttributeValSet(valSet);

            int sequence = 0;
            for (Object value : valuesList) {
                if ((value != null) && (value.toString().trim().length() != 0)) {
                    if (!isValidValue(value.toString(), ca.getHas_ValidValues(), cav.getDataType())) {
                        throw new InvalidParameterException(NLS.bind(Messages.exception_invalidValue,
                                "Value: " + value.toString(), "Enum value"));
                    }
                    CustomSingleVal val = CAValuesUtil.createCustomSingleValue(cav.getDataType(), value);

                    // Sequences follow iteration order starting at 1. Example: elements a, b and c
                    // get sequences 1, 2 and 3.
                    val.setSequence(new Integer(++sequence));
                    val.setOf_CustomAttribute(ca);
                    customArrayVal.getHas_CustomSingleVal().add(val);
                    eObjectsToSave.add(val);
                } else {
                    throw new InvalidParameterException(NLS.bind(Messages.exception_emptyCollection, "CustomVal"));
                }
            }
            customArrayVal.setOf_CustomAttributeValSet(valSet);
            eObjectsToSave.add(customArrayVal);
        } else {
            CustomSingleVal val = createCustomSingleValue(cav);
            Object data = CAValuesUtil.getSingleValue(cav);

            if (!isValidValue(data.toString(), ca.getHas_ValidValues(), cav.getDataType())) {
                throw new InvalidParameterException(NLS.bind(Messages.exception_invalidValue,
                        "Value: " + data.toString(), "Enum value"));
            }
            val.setOf_CustomAttributeValSet(valSet);
            val.setOf_CustomAttribute(ca);
            eObjectsToSave.add(val);
        }
        return eObjectsToSave;

    }

    /**
     * Groups the given attributes by descriptor and compares each group's size with the
     * descriptor's stored attribute count.
     */
    private Collection<String> getClassDescriptorRidsForDelete(Collection<String> caRids) throws ServiceException, InvalidUsageException, DataAccessException {
        //A ClassDescriptor is added to the delete list only when all of its
        //custom attributes are among the ones being deleted.
        Collection<String> rids = new ArrayList<String>();
        Map<String, Collection<String>> cdMap = groupCaByClassDescriptor(caRids);
        Set<String> cdRids = cdMap.keySet();
        Map<String, Long> caCountMap = getCustomAttributeCount(cdRids);
        for (Map.Entry<String, Collection<String>> entry : cdMap.entrySet()) {
            String cdRid = entry.getKey();
            Collection<String> allCAs = entry.getValue();
            // Every descriptor key has a count, since each key comes from a descriptor that owns
            // at least one of caRids. Example: a descriptor with three attributes is kept when two
            // are deleted and added when all three are.
            int caCount = caCountMap.get(cdRid).intValue();
            if (caCount == allCAs.size()) {
                rids.add(cdRid);
            }
        }
        return rids;
    }

    /**
     * Maps each descriptor rid to those rids in caRids that belong to it; attributes without an
     * owning descriptor do not appear.
     */
    private Map<String, Collection<String>> groupCaByClassDescriptor(Collection<String> caRids) throws ServiceException, InvalidUsageException, DataAccessException {
        Map<String, Collection<String>> map = new HashMap<String, Collection<String>>();

        String query = "select rid(x),rid(y) from x in ClassDescriptor, y in x->has_CustomAttribute "
                + " where rid(y) in ( " + MetadataManagementSupport.formatRidsForWhereClause(caRids) + ")";

        List<Object[]> iqueryResult = sandboxClient_.executeValueQuery(query, NS_URI, null, null);
        List list = iqueryResult;
        for (int i = 0; i < list.size(); i++) {
            Object[] row = (Object[]) list.get(i);
            Collection<String> customAttributeRids = map.get(row[0].toString());
            if (customAttributeRids == null) {
                customAttributeRids = new ArrayList<String>();
            }
            customAttributeRids.add(row[1].toString());
            map.put(row[0].toString(), customAttributeRids);
        }
        return map;
    }

    /**
     * Counts each descriptor's attributes in one grouped query; the count column is read as a
     * Long.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Long> getCustomAttributeCount(Collection<String> cdRids) throws ServiceException, InvalidUsageException, DataAccessException {
        HashMap<String, Long> caCountMap = new HashMap<String, Long>();

        String query = "select cd._xmeta_repos_object_id, count(ca) from cd in ClassDescriptor, ca in cd->has_CustomAttribute "
                + " where rid(cd) in (" + MetadataManagementSupport.formatRidsForWhereClause(cdRids) + ")"
                + " group by cd._xmeta_repos_object_id";

        List<Object[]> iqueryResult = sandboxClient_.executeValueQuery(query, NS_URI, null, null);
        List<Object[]> queryResults = iqueryResult;
        for (Object[] row : queryResults) {
            String cdRid = row[0].toString();
            Long caCount = (Long) row[1];
            caCountMap.put(cdRid, caCount);
        }
        return caCountMap;
    }

    /**
     * Returns distinct rids of value sets that contain at least one value of an attribute owned by
     * the given descriptors.
     */
    @SuppressWarnings("unchecked")
    private Collection<String> getCustomAttributeValSetRids(Collection<String> cdRids) throws ServiceException, InvalidUsageException, DataAccessException {
        StringBuffer query = new StringBuffer();
        query
                .append("select distinct rid(vs) from vs in CustomAttributeValSet, v in vs->has_CustomAttributeVal, ca in v->of_CustomAttribute, cd in ca->of_ClassDescriptor ");
        query.append("where rid(cd) in (" + MetadataManagementSupport.formatRidsForWhereClause(cdRids) + ")");
        List<Object[]> iqueryResult = sandboxClient_.executeValueQuery(query.toString(), NS_URI, null, null);
        List<Object[]> queryResult = iqueryResult;
        List<String> resultsList = new ArrayList<String>();
        for (Object[] objArr : queryResult) {
            if (objArr != null) {
                resultsList.add(objArr[0].toString());
            }
        }
        return resultsList;
    }

    /**
     * Rejects two enum values that share a sequence. The first value's sequence is always
     * recorded, while later values with sequence -1 are skipped. Example: sequences 3, -1, 5, -1
     * pass, but 3, 5, 3 fails on the second 3.
     */
    private void checkForDuplicateEnumSequence(List<EnumValue> enumValues) throws InvalidParameterException {
        List<Integer> seqList = new ArrayList<Integer>();
        if (enumValues.size() > 0) {
            EnumValue val = enumValues.get(0);
            seqList.add(val.getSequence());
        }
        int index = 0;
        for (EnumValue enumValue : enumValues) {
            if ((index++ == 0) || enumValue.getSequence().intValue() == -1) {
                continue;
            }
            if (seqList.contains(enumValue.getSequence())) {
                throw new InvalidParameterException(NLS.bind(Messages.exception_entryAlreadyExists, "Sequence",
                        enumValue.getSequence()));
            }
            seqList.add(enumValue.getSequence());
        }
    }

    /**
     * Resolves an EClass from a model name and class name: the model registry client maps the name
     * to namespace URIs and the first is used, then the global EPackage registry is tried,
     * followed by the sandbox's registered models. A missing package or class becomes
     * InvalidParameterException, and the registry client is released in the finally block on every
     * path.
     */
    public EClass getEClass(String modelName, String className) throws InvalidUsageException,
            ServiceException, DataAccessException {
        IReadOnlySandboxClient modelRegistryClient = null;
        try
        {
            modelRegistryClient = createModelRegistryClient();
            String pkgNsUri = modelRegistryClient.getModelNsUriByName(modelName)[0];

            EPackage epkg = EPackage.Registry.INSTANCE.getEPackage(pkgNsUri);
            if (epkg == null)
            {
                try
                {

                    epkg = sandboxClient_.getRegisteredModel(pkgNsUri);

                }
                catch (InvalidUsageException e)
                {
                    throw new InvalidParameterException(NLS.bind(Messages.exception_missingModel, pkgNsUri));
                }

                catch (DataAccessException e)
                {
                    throw new InvalidParameterException(NLS.bind(Messages.exception_missingModel, pkgNsUri));
                }

                if (epkg == null)
                {
                    throw new InvalidParameterException(NLS.bind(Messages.exception_missingModel, pkgNsUri));
                }

            }

            EClass eclass = (EClass) epkg.getEClassifier(className);

            if (eclass == null)
            {
                throw new InvalidParameterException(NLS.bind(Messages.exception_invalidValue, className, pkgNsUri));
            }
            return eclass;
        }
        finally
        {
            if (modelRegistryClient != null)
            {
                modelRegistryClient.release();
            }

        }

    }

}
