package com.ibm.xmeta.datamgmt.ca;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.datamgmt.DataMgmtQueryOptions;
import com.ibm.xmeta.datamgmt.IBaseMetadataService;

import java.util.Collection;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * The CustomAttribute Service API to maintain custom attributes.
 */
public interface ICustomAttributeService extends IBaseMetadataService {

	/**
	 * Creates a CustomAttribute using the specified parameters.
	 * If any of the parameters are invalid throws InvalidUsageException.
	 * 
	 * @param eClass -
	 *            EClass that this CustomAttribute is applicable, e.g. BusinessTerm
	 * @param name -
	 *            CustomAttribute name
	 * @param description -
	 *            CustomAttribute description
	 * @param dataType -
	 *            type of data stored by this CustomAttribute
	 * @param multiValued -
	 *            indicates if the CustomAttribute needs to be defined as multi-valued.
	 *            A multi-valued CustomAttribute may have multiple values e.g. 
	 *              "v1", "v2, "v3".  If not, the CustomAttribute only accepts one single value.
	 * @param sequence - 
	 *            the sequence to identify the order when delivering multiple CustomAttributes.
	 * @param enumValues - 
	 *            a collection of valid values to be added to the CustomAttribute during the create.
	 *            Should only be set when it is important to add the CustomAttribute with the valid values
	 *            in one shot.
	 * @return the CustomAttribute created
	 */
	public CustomAttributeDetails createCustomAttribute(EClass eClass, String name, String description, DataType dataType, boolean multiValued,
			ValidEnumerationDetail enumValues, int sequence) throws ServiceException, InvalidUsageException, DataAccessException;
	
	
	/**
	 * Creates an IIA custom attribute using the specified parameters.
	 * 
	 * The CustomAttribute name needs to be a non-empty string.
	 * The eClass is a mandatory parameter.
	 * All other values are optional.
	 * 
	 * If any of the parameters are invalid throws InvalidUsageException.
	 * 
	 * @param caDetails -
	 *            the specifications of the custom attribute to create.
	 * @return the CustomAttribute created
	 * @throws DataAccessException - can be raised if a specific exception was caught.  Normally, if some failure occurred
	 * during the create of the custom attributes.  The method does not raise this exception, when we know why the create
	 * was not successful, but can be raised when we do not know what went wrong.
	 */
	public CustomAttributeDetails createCustomAttribute(CustomAttributeDetails caDetails) throws ServiceException, InvalidUsageException, DataAccessException;

	
	/**
	 * Updates a CustomAttribute using the rid. 
	 * The specified parameters can be updated on the custom attribute.
	 * 
	 * If any of the parameters are invalid throws InvalidUsageException.
	 * 
	 * @param customAttributeRid the rid of the CustomAttribute to update.
	 * @param name -
	 *            CustomAttribute name
	 * @param validEnumerations -
	 *            the enumeration of valid values to be set to this custom attribute.  It replaces the entire set of values
	 *            associated with this attribute.
	 * @param sequence -
	 *            The order in which the CustomAttribute should be delivered when listing multiple CustomAttributes.
	 * @param multiValued -
	 *            indicates whether the CustomAttribute can hold multiple or single value
	 * @param virtualClassName -
	 *            if set, establishes a virtual class name to be able to restrict the CustomAttribute based on the
	 *            specified virtual class name.
	 * @param condition -
	 *            if set, establishes a condition to be able to restrict the CustomAttribute based on the
	 *            specified condition.
	 * @see ICustomAttributeService#createCustomAttribute(EClass, String, String, DataType, boolean, ValidEnumerationDetail, int)
	 * @see ICustomAttributeService#updateCustomAttributeByIdentity(CustomAttributeAssetIdentity, String, ValidEnumerationDetail, int, boolean, String, String)
	 */
	public void updateCustomAttributeByRid(String customAttributeRid, String name, ValidEnumerationDetail validEnumerations, int sequence, boolean multiValued, String virtualClassName,
			String condition) throws ServiceException, InvalidUsageException, DataAccessException;

	
	/**
	 * Updates a CustomAttribute using the CustomAttributeAssetIdentity. 
	 * The specified parameters can be updated on the custom attribute.
	 * 
	 * If any of the parameters are invalid throws InvalidUsageException.
	 * 
	 * @param customAttributeIdentity - the identity of the custom attribute to update.
	 * @param name -
	 *            CustomAttribute name
	 * @param validEnumerations -
	 *            the enumeration of valid values to be set to this custom attribute.  It replaces the entire set of values
	 *            associated with this attribute.
	 * @param sequence -
	 *            The order in which the CustomAttribute should be delivered when listing multiple CustomAttributes.
	 * @param multiValued -
	 *            indicates whether the CustomAttribute can hold multiple or single value
	 * @param virtualClassName -
	 *            if set, establishes a virtual class name to be able to restrict the CustomAttribute based on the
	 *            specified virtual class name.
	 * @param condition -
	 *            if set, establishes a condition to be able to restrict the CustomAttribute based on the
	 *            specified condition.
	 * @see ICustomAttributeService#createCustomAttribute(EClass, String, String, DataType, boolean, ValidEnumerationDetail, int)
	 * @see ICustomAttributeService#updateCustomAttributeByRid(String, String, ValidEnumerationDetail, int, boolean, String, String)
	 */
	public void updateCustomAttributeByIdentity(CustomAttributeAssetIdentity customAttributeIdentity, String name, ValidEnumerationDetail validEnumerations, int sequence, boolean multiValued, String virtualClassName,
			String condition) throws ServiceException, InvalidUsageException, DataAccessException;

	/**
	 * Retrieves the CustomAttribute details for the specified collection of CustomAttributes (based on their RIDs).
	 * 
	 * @param customAttributeRids -
	 *            collection of CustomAttribute rids for the retrieving CustomAttributes 
	 * @return Collection of {@link CustomAttributeDetails}
	 */
	public Collection<CustomAttributeDetails> queryCustomAttributeByRid(Collection<String> customAttributeRids) throws ServiceException, InvalidUsageException, DataAccessException;
	
	
	/**
	 * Retrieves the CustomAttribute details for the specified CustomAttributes (based on its identity).
	 * 
	 * @param customAttributeIdentity - identity of the CustomAttribute 
	 * @return Collection of {@link CustomAttributeDetails}
	 */
	public Collection<CustomAttributeDetails> queryCustomAttributeByIdentity(CustomAttributeAssetIdentity customAttributeIdentity) throws ServiceException, InvalidUsageException, DataAccessException;
	
	
	/**
	 * Retrieves the IIA custom Attribute details for the specified IIA CustomAttribute identity (based on the name).
	 * <p>
	 * 
	 * @param customAttributeIdentity identifying the IIA custom attribute, including information related to the class,
	 * the asset name and model.  The asset name can be provided in URL format for older clients
	 *  that did not properly save the custom attribute using the CustomAttributeAssetIdentity class. 
	 * @param queryOptions - the options to apply to the query.
	 * @return Collection of CustomAttributeDetails
	 */
	public Collection<CustomAttributeDetails> queryCustomAttributeByIdentity(CustomAttributeAssetIdentity customAttributeIdentity, DataMgmtQueryOptions queryOptions) throws ServiceException, InvalidUsageException, DataAccessException;
	
	
	/**
	 * Set the CustomAttribute values by RID to the CMT repository only. No EObject values are set. 
	 * 
	 * @param valuesByCaRid is the mapping of custom attribute RID to the custom attribute value(s)
	 */
	public void setCustomAttributeValuesInRepositoryByCaRid(Map<String, Collection<CustomAttributeValue>> valuesByCaRid)
			throws ServiceException, InvalidUsageException, DataAccessException;
	
	
	/**
	 * Set the IIA CustomAttribute values by identity to the CMT repository only. No EObject values are set. 
	 * 
	 * @param valuesByCaIdentity is the mapping of custom attribute identity to the custom attribute value(s)
	 */
	public void setCustomAttributeValuesInRepositoryByCaIdentity(Map<String, Collection<CustomAttributeValue>> valuesByCaIdentity)
			throws ServiceException, InvalidUsageException, DataAccessException;
	
	/**
	 * Set {@link EObject} custom attribute values by Rid. The {@link EObject} asset must be in the repository associated with 
	 * this service for the custom attributes to be persisted to the repository.
	 * Either an EObject with an ID must be in the repository or the IMetadataSession must be inside a transaction for this 
	 * method to create a new asset when the {@link EObject} is not yet in the repository.  An empty array is returned when
	 * a new EObject is created in a repository.  An array containing the EObject is returned when the EObject already existed
	 * in the repository - the returned list only contains one element in this case. 
	 * <p>
	 * @param eobject - the asset to add attributes to
	 * @param customAttributeValues - the values of the custom attribute to add to the asset. 
	 * @return the custom attributes recently added.  Because only one asset is input, the list would return only one asset.
	 *         Otherwise, it is empty.
	 * @deprecated use setCustomAttributeValuesInCacheByCaRid instead
	 */
	@Deprecated
	public Collection<EObject> setCustomAttributeValuesByRid(EObject eobject, Collection<CustomAttributeValue> customAttributeValues) throws ServiceException, InvalidUsageException, DataAccessException;
	
	/**
	 * Set {@link EObject} custom attribute values by Rid. The {@link EObject} asset must be in the repository associated with 
	 * this service for the custom attributes to be persisted to the repository.
	 * Either an EObject with an ID must be in the repository or the IMetadataSession must be inside a transaction for this 
	 * method to create a new asset when the {@link EObject} is not yet in the repository.  An empty array is returned when
	 * a new EObject is created in a repository.  An array containing the EObject is returned when the EObject already existed
	 * in the repository - the returned list only contains one element in this case. 
	 * <p>
	 * @param eobject - the asset to add attributes to
	 * @param customAttributeValues - the values of the custom attribute to add to the asset. 
	 * @return the custom attributes recently added.  Because only one asset is input, the list would return only one asset.
	 *         Otherwise, it is empty.
	 */
	public Collection<EObject> setCustomAttributeValuesInCacheByCaRid(EObject eobject, Collection<CustomAttributeValue> customAttributeValues) throws ServiceException, InvalidUsageException, DataAccessException;
	
	/**
	 * Add a set of {@link CustomAttributeValue} to the specified asset.  The asset passed in can be an instance of an
	 * {@link EObject}.  Exception if a failure occurs.
	 * @param assetRid - the rid of the asset to set custom attribute values to.
	 * @param customAttributeValues - the custom attribute values to add to the asset. All of the custom attribute rids
	 * must be part of the same repository.  It will fail if one of the custom attribute rids is not part of the repository. 
	 * @deprecated use setCustomAttributeValuesInCacheByCaIdentity instead
	 */
	@Deprecated
	public void setCustomAttributeValuesByRid(String assetRid, Collection<CustomAttributeValue> customAttributeValues) throws ServiceException, InvalidUsageException, DataAccessException;
	
	/**
	 * Set {@link EObject} custom attribute values by IIA IID.  The {@link EObject} asset must be in the repository associated with 
	 * this service for the custom attributes to be persisted to the repository.
	 * Either an EObject with an ID must be in the repository or the IMetadataSession must be inside a transaction for this 
	 * method to create a new asset when the {@link EObject} is not yet in the repository.  An empty array is returned when
	 * a new EObject is created in a repository.  An array containing the EObject is returned when the EObject already existed
	 * in the repository - the returned list only contains one element in this case. 
	 * <p>
	 * @param eobject - the asset to add attributes to
	 * @param customAttributeValues - the values of the custom attribute to add to the asset, including the custom attribute identity. 
	 * @return the custom attributes recently added.  Because only one asset is input, the list would return only one asset.
	 *         Otherwise, it is empty.
	 * @deprecated use setCustomAttributeValuesInCacheByCaIdentity instead
	 */
	@Deprecated
	public Collection<EObject> setCustomAttributeValueByIdentity(EObject eobject, Collection<CustomAttributeValue> customAttributeValues) throws ServiceException, InvalidUsageException, DataAccessException;
	
	/**
	 * Set {@link EObject} custom attribute values by IIA IID.  The {@link EObject} asset must be in the repository associated with 
	 * this service for the custom attributes to be persisted to the repository.
	 * Either an EObject with an ID must be in the repository or the IMetadataSession must be inside a transaction for this 
	 * method to create a new asset when the {@link EObject} is not yet in the repository.  An empty array is returned when
	 * a new EObject is created in a repository.  An array containing the EObject is returned when the EObject already existed
	 * in the repository - the returned list only contains one element in this case. 
	 * <p>
	 * @param eobject - the asset to add attributes to
	 * @param customAttributeValues - the values of the custom attribute to add to the asset, including the custom attribute identity. 
	 * @return the custom attributes recently added.  Because only one asset is input, the list would return only one asset.
	 *         Otherwise, it is empty.
	 */
	public Collection<EObject> setCustomAttributeValuesInCacheByCaIdentity(EObject eobject, Collection<CustomAttributeValue> customAttributeValues) throws ServiceException, InvalidUsageException, DataAccessException;
	
	
	/**
	 * Set a set of custom attribute values for the specified asset.  The asset passed in can be an instance of an
	 * {@link EObject}.  Exception if a failure occurs.
	 * @param assetRid - the rid of the asset to set custom attribute values to.
	 * @param customAttributeValues - the custom attribute values to add to the asset, including the custom attribute identity. All of the custom attribute rids
	 * must be part of the same repository.  It will fail if one of the custom attribute rids is not part of the repository. 
	 * @deprecated use setCustomAttributeValuesInCacheByCaIdentity instead
	 */
	@Deprecated
	public void setCustomAttributeValueByIdentity(String assetRid, Collection<CustomAttributeValue> customAttributeValues) throws ServiceException, InvalidUsageException, DataAccessException;
	
	/**
	 * Delete all custom attribute values to the specified asset.  Exception if a failure occurs.
	 * @param assetRid - the rid of the asset to delete all custom attributes from.
	 */
	public void deleteAllCustomAttributeValues(String assetRid) throws ServiceException, InvalidUsageException, DataAccessException;
	
	/**
	 * Delete custom attribute values for the specified asset based on the list of custom attribute rids.
	 * Exception if a failure occurs.  So make sure that all of the custom attributes exist for the specified asset.
	 * 
	 * <p/>
	 * <b>Example:</b><br/>This is the list of custom attributes set to ModelOne.ClassTest1.attr1 testing if we can
	 * delete the custom attributes associated through the RID.<br/>
	 * 
	 * <br/>LOG: _has_access(), a70 read access for userid(): Administrator <br/>
	 * LOG: _has_access(), rid: misg.models.Models.1.sFKIBTKJes.vw-MQd, userid: Administrator, read access setting:
	 * "150" <br/>
	 * LOG: _has_access(), perm: 50, returning TRUE -- user has access to this object <br/>
	 * LOG: getAttributeRelationship(): no inverse found. attribute: attr1, type: misg.terms.DecimalParam <br/>
	 * LOG: OBJECT: ClassTest1, Attribute: attr1, has no eAttributes <br/>
	 * *** Got this custom EAnnotation: misc.edms.object = 8.7.0.1 < rid = misg.terms.DecimalParam.2.sFKIBTKJes.2D2yK6 <br/>
	 * *** Within this EAnnotation, got: EMF-custom attr <br/>
	 * *** Within this EAnnotation, got CA ref: ClassTest1.attr4 list of values: 70 <br/>
	 * *** Within this EAnnotation, got: EMF-custom attr <br/>
	 * *** Within this EAnnotation, got CA ref: ClassTest1.attr2 list of values: 99 <br/>
	 * *** Within this EAnnotation, got: EMF-custom attr <br/>
	 * *** Within this EAnnotation, got CA ref: ClassTest1.attr1 list of values: 75, 76 <br/>
	 * *** Within this EAnnotation, got: EMF-custom attr <br/>
	 * *** Within this EAnnotation, got CA ref: ClassTest1.attr3 list of values: Hello <br/>
	 * 
	 * @param assetRid - the rid of the asset to delete a set of custom attributes from.
	 * @param customAttributeRids - the collection of custom attribute rids to delete for the specified asset.  The list of
	 *       rids must exist.  Otherwise, it throws an exception.
	 */
	public void deleteCustomAttributeValuesByRids(String assetRid, Collection<String> customAttributeRids) throws ServiceException, InvalidUsageException, DataAccessException;
	
	/**
	 * Delete custom attribute values for the specified asset based on the custom attribute identity.
	 * Exception if a failure occurs.  So make sure that all of the custom attributes exist for the specified asset.
	 * 
	 * <p/>
	 * <b>Example:</b><br/>This is the list of custom attributes set to ModelOne.ClassTest1.attr1 testing if we can
	 * delete the custom attributes associated through the IIA IID.<br/>
	 * 
	 * <br/>LOG: _has_access(), a70 read access for userid(): Administrator <br/>
	 * LOG: _has_access(), rid: misg.models.Models.1.sFKIBTKJes.vw-MQd, userid: Administrator, read access setting:
	 * "150" <br/>
	 * LOG: _has_access(), perm: 50, returning TRUE -- user has access to this object <br/>
	 * LOG: getAttributeRelationship(): no inverse found. attribute: attr1, type: misg.terms.DecimalParam <br/>
	 * LOG: OBJECT: ClassTest1, Attribute: attr1, has no eAttributes <br/>
	 * *** Got this custom EAnnotation: misc.edms.object.iid.CustomAttributes = 9.0.0.0 < iid = misg//CA:i7697.1 <br/>
	 * *** Within this EAnnotation, got: EMF-custom attr <br/>
	 * *** Within this EAnnotation, got CA iid: misg//CA:i7705 list of values: 92,93 <br/>
	 * *** Within this EAnnotation, got CA iid: misg//CA:i7714 list of values: 70 <br/>
	 * *** Within this EAnnotation, got: EMF-custom attr <br/>
	 * *** Within this EAnnotation, got CA iid: misg//CA:i7713 list of values: 99 <br/>
	 * *** Within this EAnnotation, got CA iid: misg//CA:i7706 list of values: 75,76 <br/>
	 * *** Within this EAnnotation, got: EMF-custom attr <br/>
	 * *** Within this EAnnotation, got CA iid: misg//CA:i7716 list of values: Hello <br/>
	 * *** Within this EAnnotation, got: EMF-custom attr <br/>
	 * *** Within this EAnnotation, got CA iid: misg//CA:i7721 list of values: true <br/>
	 * *** Within this EAnnotation, got CA iid: misg//CA:i7715 list of values: 70 <br/>
	 * 
	 * @param assetRid - the rid of the asset to delete a set of custom attributes from.
	 * @param customAttributeIdentity - the identity of the custom attribute to delete for the specified asset. 
	 * The list of identities must exist.  Otherwise, it throws an exception.
	 */
	public void deleteCustomAttributeValuesByIdentity(String assetRid, CustomAttributeAssetIdentity customAttributeIdentity) throws ServiceException, InvalidUsageException, DataAccessException;
	
	/**
	 * Get all custom attribute values for the specified asset.
	 * Exception if a failure occurs.
	 * 
	 * @param assetRid - the rid of the asset to get custom attribute values from.
	 * @return List of {@link CustomAttributeValue}s if successful 
	 *          
	 */
	public Collection<CustomAttributeValue> getAllCustomAttributeValues(String assetRid) throws ServiceException, InvalidUsageException, DataAccessException;
	
	/**
	 * Get all the custom attribute values for a specified asset and for the given set of custom attribute rids.
	 * Exception if a failure occurs.
	 * @param assetRid - the asset rid to get custom attribute values from.
	 * @param customAttributeRids - the rids of the custom attributes that we want to extract values from the specified asset.
	 * @return Collection (List) of {@link CustomAttributeValue}s if successful 
	 * 
	 */
	public Collection<CustomAttributeValue> getCustomAttributeValueByRids(String assetRid, Collection<String> customAttributeRids) throws ServiceException, InvalidUsageException, DataAccessException;

	/**
	 * Get all the custom attribute values for a specified asset and for the given custom attribute identity.
	 * Exception if a failure occurs.
	 * @param assetRid - the asset rid to get custom attribute values from.
	 * @param customAttributeIdentity - the identity of the custom attribute that we want to extract values from the specified asset.
	 * @return Collection (List) of {@link CustomAttributeValue}s if successful 
	 * 
	 */
	public Collection<CustomAttributeValue> getCustomAttributeValueByIdentity(String assetRid, CustomAttributeAssetIdentity customAttributeIdentity) throws ServiceException, InvalidUsageException, DataAccessException;

	
	/**
	 * Query a set of assets that match the custom attribute value specified.
	 * Exception if a failure occurs.
	 * @param customAttributeValue - the custom attribute value to query on.  This can be done on a single valued custom attribute value
	 *          or a multi-valued.  In both cases, they are just set using the {@link CustomAttributeValue}.
	 * @return Collection (List) of assets found.
	 */
	public Collection<String> queryAssetsByCustomAttributeValue(CustomAttributeValue customAttributeValue) throws ServiceException, InvalidUsageException, DataAccessException;
	
	/**
	 * Add a set of valid values to the custom attribute.  The set is added to the existing collection.
	 * By default, a CustomAttribute does not have any valid values unless at create time, the valid values were provided (which adds
	 * the entire set) or some of the values were previously added using this API.
	 * Use this API when the CustomAttribute already exists, but needs to add or maintain (e.g. delete) a set of its valid values.
	 * @param customAttributeRid - the rid of the custom attribute to add valid values
	 * @param enumValues - the enumeration of valid values to add to the custom attribute.  It does not replace the set of valid values,
	 *                     but adds the list to the existing collection of values.
	 * @see {@link ICustomAttributeService#deleteAllCustomAttributeEnumValues(String)} */
	public void addCustomAttributeEnumValues(String customAttributeRid, ValidEnumerationDetail enumValues) throws ServiceException, InvalidUsageException, DataAccessException;
	
	/**
	 * Delete all valid values of the custom attribute.
	 * Use this API when the CustomAttribute already exists, but needs to maintain (e.g. delete) its valid values.
	 * @param customAttributeRid - the rid of the custom attribute to delete valid values from
	 */
	public void deleteAllCustomAttributeEnumValues(String customAttributeRid) throws ServiceException, InvalidUsageException, DataAccessException;


}  // ICustomAttributeService interface
