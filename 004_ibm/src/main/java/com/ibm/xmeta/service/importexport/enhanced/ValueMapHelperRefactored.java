package com.ibm.xmeta.service.importexport.enhanced;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.importexport.PreprocessData;
import com.ibm.xmeta.service.importexport.AbstractAssetImportObject;
import com.ibm.xmeta.service.importexport.AbstractIdentityHelper;
import com.ibm.xmeta.service.importexport.AbstractValueMapHelper;
import com.ibm.xmeta.service.importexport.AssetUtils;
import com.ibm.xmeta.shared.model.XMetaImportExport.AttributeValueMap;
import com.ibm.xmeta.shared.model.XMetaImportExport.AttributeValuePair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * A wrapper class to manage attribute values for mapping during preprocessing.
 */
public class ValueMapHelperRefactored extends AbstractValueMapHelper {

    private static final Logger logger_ = Logger.getLogger(ValueMapHelperRefactored.class.getName());
    
    /**
     * Keyed by RID and shared with the caller, so changes accumulate across calls and across
     * helpers using the same map.
     */
    private Map<String, PreprocessData> objectChanges_ = null;

    /**
     * Constructor to obtain the AttributeValueMap and create
     * appropriate objects for retrieval and handling.
     * @param map The map that will determine the mapping during preprocessing.
     * @param identityHelper The identity helper to get identity attributes.
     * @param objectChanges a map to track the changes to objects.
     * @throws InvalidUsageException 
     */
    public ValueMapHelperRefactored(AttributeValueMap map,
            AbstractIdentityHelper identityHelper,
            Map<String, PreprocessData> objectChanges)
            throws InvalidUsageException {
        super(map, identityHelper);
        objectChanges_ = objectChanges;
    }

    /**
     * Map the values for the collection of new repository objects.
     * @param objs the Collection of objects.
     * @param mappedObjects a collection of mapped objects needing identity
     * match
     * @throws ServiceException 
     */
    @Override
    public void mapValues(Collection<EObject> objs, Collection<EObject> mappedObjects) throws ServiceException {
        for (EObject eObj : objs) {
            mapValues(eObj, mappedObjects);
        }
    }
    
    /**
     * Map the values for a new repository object.
     * @param eObj The new repository object for which to check.
     * @param mappedObjects a collection of mapped objects needing identity
     * match
     * @throws ServiceException 
     */
    public void mapValues(EObject eObj, Collection<EObject> mappedObjects) throws ServiceException {
        EClass eClass = eObj.eClass();
        // Classes without any mapping are skipped entirely.
        if (hasMapping(eClass)) {
            Collection<PreprocessData.ChangedAttribute> changes = new ArrayList<PreprocessData.ChangedAttribute>();
            for (EAttribute attr : eClass.getEAllAttributes()) {
                // The pairs for an attribute are keyed by the string form of the old value.
                Map<String, AttributeValuePair> valuePairs = mapAttributesToValuePairs_.get(attr);
                if (valuePairs != null) {
                    changes.addAll(mapValues(eObj, attr, valuePairs, mappedObjects));
                }
            }
            // An entry is created only when something changed. A later change for the same RID is
            // appended to the existing entry, and a new entry uses the RID for both RID arguments.
            if (changes.size() > 0) {
                String rid = AssetUtils.getEObjectId(eObj);
                PreprocessData objectResult = objectChanges_.get(rid);
                if (objectResult == null) {
                    objectResult = new PreprocessData(rid, rid, changes);
                    objectChanges_.put(rid, objectResult);
                } else {
                    objectResult.getChangedAttributes().addAll(changes);
                }
            }
        }
    }

    /**
     * Only the EObject forms are supported; this form always throws.
     */
    @Override
    public void mapValues(AbstractAssetImportObject aio,
            Collection<EObject> mappedObjects) throws ServiceException {
        // Should never be here
        throw new ServiceException("Should never get here.");
    }

    /**
     * Examine a single attribute to see if it should be mapped to a new value
     * @param eobj The new repository object to check.
     * @param attr The attribute that may map to a new value.
     * @param valuePairs The map of mapped values, old to new.
     * @param mappedObjects
     * @return collection of changed attributes, empty if no value was mapped.
     * @throws ServiceException 
     */
    public Collection<PreprocessData.ChangedAttribute> mapValues(
            EObject eobj,
            EAttribute attr,
            Map<String, AttributeValuePair> valuePairs,
            Collection<EObject> mappedObjects)
    throws ServiceException {
        Collection<PreprocessData.ChangedAttribute> changes = new ArrayList<PreprocessData.ChangedAttribute>();
        // Each element of a multi-valued attribute is mapped on its own. The list is rewritten in
        // place, in the same order, only if at least one element mapped. For example, [a, b] with
        // a mapped to c becomes [c, b] and records one change.
        if (attr.isMany()) {
            boolean hasMappedValues = false;
            @SuppressWarnings("unchecked")
            List<Object> currValues = (List<Object>) eobj.eGet(attr);
            List<Object> newValues = new ArrayList<Object> (currValues.size());
            for (Object currValue : currValues) {
                AttributeValuePair avp = valuePairs.get(convertToString(
                        attr.getEAttributeType(), currValue));
                if (avp != null) {
                    String newValueString = avp.getNewValue();
                    Object newValue = createFromString(
                            attr.getEAttributeType(), newValueString);
                    newValues.add(newValue);
                    hasMappedValues = true;
                    if (ValueMapHelperRefactored.logger_.isLoggable(Level.FINE)) {
                        ValueMapHelperRefactored.logger_.fine("Mapped old value '"
                            + currValue + "' to new value '" + newValue
                            + "' for attribute '" + attr.getName() + "' of "
                            + eobj.eClass());
                    }
                    PreprocessData.ChangedAttribute change = new PreprocessData.ChangedAttribute(
                            attr.getName(), avp.getOldValue(), newValueString);
                    changes.add(change);
                } else {
                    newValues.add(currValue);
                }
            }
            if (hasMappedValues) {
                currValues.clear();
                currValues.addAll(newValues);
            }
        } else {
            Object currValue = eobj.eGet(attr);
            AttributeValuePair avp = valuePairs.get(convertToString(
                    attr.getEAttributeType(), currValue));
            if (avp != null) {
                String newValueString = avp.getNewValue();
                Object newValue = createFromString(
                        attr.getEAttributeType(), newValueString);
                EClass eClass = avp.getEClass();
                // A pair applies when it names no class or exactly the object's own class; the
                // comparison is by instance, so subclasses do not qualify.
                if (eClass == null || eClass == eobj.eClass()) {
                    eobj.eSet(attr, newValue);
                    if (ValueMapHelperRefactored.logger_.isLoggable(Level.FINE)) {
                        ValueMapHelperRefactored.logger_.fine("Mapped old value '"
                            + currValue + "' to new value '" + newValue
                            + "' for attribute '" + attr.getName() + "' of "
                            + eobj.eClass());
                    }
                    PreprocessData.ChangedAttribute change = new PreprocessData.ChangedAttribute(
                            attr.getName(), avp.getOldValue(), newValueString);
                    changes.add(change);
                    // Changing an identity feature means the object's identity must be matched
                    // again. Alias pairs still change the value and record the change, but only
                    // primary pairs queue the object.
                    boolean isIdentityFeature = identityHelper_.isIdentityFeature(attr, eobj);
                    if (isIdentityFeature) {
                        // if identity feature, only pass primary (i.e., non-aliased) values
                        if (avp.isAlias() == false) {
                            mappedObjects.add(eobj);
                        }
                    }
                }
            }
        }
        // The collection is empty when no value was mapped.
        return changes;
    }
}
