package com.ibm.xmeta.service.importexport;

import ASCLModel.ASCLModelPackage;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.identity.IIdentityComposer;
import com.ibm.iis.xmeta.client.identity.IIdentityProvider;
import com.ibm.iis.xmeta.client.identity.IdentityComposerException;
import com.ibm.iis.xmeta.client.identity.IdentityException;
import com.ibm.iis.xmeta.client.identity.IdentityXorException;
import com.ibm.iis.xmeta.client.identity.InvalidIdentityDefinitionException;
import com.ibm.iis.xmeta.client.identity.UndefinedIdentityException;
import com.ibm.iis.xmeta.util.ProxyStrategyOptions;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.identity.IdentityUtil;
import com.ibm.xmeta.model.XMetaIdentity.AttributeValue;
import com.ibm.xmeta.model.XMetaIdentity.IdentityComponent;
import com.ibm.xmeta.model.XMetaIdentity.IdentityDefinition;
import com.ibm.xmeta.model.XMetaIdentity.ReferencedIdentity;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EFactory;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcorePackage;

/**
 * This class represents an Identity Composer for use in the Asset Import process.
 * 
 * 
 */
public abstract class AbstractAssetImportIdentityComposer implements IIdentityComposer {

	private static final Logger logger_ = Logger.getLogger(AbstractAssetImportIdentityComposer.class.getName());

	public static final String IDENTITY_COMPONENT_DELIMITER = ":";
	public static final String IDENTITY_COMPONENT_OPENER = "[";
	public static final String IDENTITY_COMPONENT_CLOSER = "]";
	/**
	 * Returned in place of an identity when a reference leads back to an object already on the
	 * path, so that composition stops instead of recursing forever.
	 */
	public static final String RECURSIVE_IDENTITY_STRING = IDENTITY_COMPONENT_DELIMITER + "<RECURSIVE>";

	protected IIdentityProvider identityProvider_;
	/**
	 * Keyed by the object's RID, or by the EObject itself when it has no RID. The values leave out
	 * the EClass name. Entries are never evicted; only release() clears them.
	 */
	protected Map<Object, String> identityStringCache_ = null;

	static {
		ProxyStrategyOptions strategyOptions = new ProxyStrategyOptions();
		strategyOptions.setControlledDepth(1);
	}

	/**
	 * These counters are reported only by release(), at FINE level.
	 */
	protected long hits = 0;
	protected long misses = 0;

	/**
	 * Creates an Identity Composer initialized with the input Identity Provider.
	 * @param identityProvider - The IIdentityProvider to be used.
	 */
	public AbstractAssetImportIdentityComposer(IIdentityProvider identityProvider) {
		identityProvider_ = identityProvider;
		identityStringCache_ = new HashMap<Object, String>();
		hits = 0;
		misses = 0;
	}

	public IIdentityProvider getIdentityProvider() throws ServiceException {
		return identityProvider_;
	}

	public String composeIdentity(EObject obj) throws UndefinedIdentityException, IdentityXorException, InvalidIdentityDefinitionException, IdentityComposerException {
		StringBuilder sbuf = new StringBuilder();
		// The result is the EClass name followed by the bracketed body. For example, class Foo
		// with attribute values "a" and "b" and no references gives "Foo[[a:b]]".
		sbuf.append(obj.eClass().getName());
		// A null predecessor collection marks a top-level call. getRelatedObjectString creates the
		// set at the first reference it follows.
		sbuf.append(composeIdentity_(obj, (Collection<String>)null));  // Pass a NULL predecessor stack.

		return sbuf.toString();
	}

	public String composeIdentity(EObject obj, IdentityDefinition identityDef) throws UndefinedIdentityException, IdentityXorException, InvalidIdentityDefinitionException, IdentityComposerException {
		StringBuilder sbuf = new StringBuilder();
		sbuf.append(obj.eClass().getName());
		sbuf.append(composeIdentity_(obj, identityDef, (Collection<String>)null));  // Pass a NULL predecessor stack.

		return sbuf.toString();
	}

	/**
	 * Returns an identity string representing input object.  The EClass name of the input object is not included
	 * in the returned identity string.
	 * @param obj - The EObject for which to return an identity string.
	 * @param predecessors - The list of ancestoral objects.
	 * @return An identity string representing this object.
	 */
	protected String composeIdentity_(EObject obj, Collection<String> predecessors) throws UndefinedIdentityException, IdentityXorException, InvalidIdentityDefinitionException, IdentityComposerException {
		IdentityDefinition identityDef = null;

		// The three listed exception types propagate unchanged. Any other IdentityException is
		// logged and rethrown as UndefinedIdentityException, so callers see only the declared
		// types.
		try {
			identityDef = identityProvider_.getIdentityDefinition(obj);
		}
		catch (UndefinedIdentityException e) {
			// This identity does not exist.
			throw e;
		}
		catch (IdentityXorException e) {
			throw e;
		}
		catch (InvalidIdentityDefinitionException e) {
			throw e;
		}
		catch (IdentityException e) {
			logger_.log(Level.SEVERE, e.getMessage(), e);
			throw new UndefinedIdentityException(e.getMessage());
		}

		return composeIdentity_(obj, identityDef, predecessors);
	}
	
	/**
	 * Returns an identity string representing input object.  The EClass name of the input object is not included
	 * in the returned identity string. This skips identity lookup.
	 * @param obj - The EObject for which to return an identity string.
	 * @param identityDef - The identity defintion to use.
	 * @param predecessors - The list of ancestoral objects.
	 * @return An identity string representing this object.
	 */
	protected String composeIdentity_(EObject obj, IdentityDefinition identityDef, Collection<String> predecessors) throws UndefinedIdentityException, IdentityXorException, InvalidIdentityDefinitionException, IdentityComposerException {
		String objRid = null;
		Object cacheKey = null;

		try {
			objRid = XMetaUtils.getRid(obj);
			// Predecessors hold RIDs, so the cycle check below can match only when cacheKey is a
			// RID, not an EObject.
			cacheKey = (objRid != null) ? objRid : (Object)obj;
		}
		catch (InvalidUsageException e) {
			String msg = "Unable to find ID attribute for EObject.";
			logger_.log(Level.SEVERE, msg, e);
			throw new IdentityComposerException(msg, e);
		}

		// The cache is consulted before the cycle check. An object that is already cached returns
		// its full string even when it is also a predecessor.
		String identityString = identityStringCache_.get(cacheKey);

		if (identityString != null) {
			++hits;
			return identityString;	// Return cached identity string.
		}
		else {
			++misses;
		}

		// ***************************************************
		// ********** CIRCULAR DEPENDENCY DEFENSE ************
		//
		if (predecessors != null) {

			//  Code to defend against infinite recursion loop caused by 
			//  circular dependency.
			if (predecessors.contains(cacheKey)) {
				// The marker is not cached for this object. The string of the object that contains
				// the marker is cached, though, so what gets cached depends on which path reached
				// the object first.
				return RECURSIVE_IDENTITY_STRING;
			}
		}
		//
		// ***************************************************

		StringBuilder sbuf = new StringBuilder();
		// The body is "[" + attribute block + referenced strings + "]". For example, attributes
		// "a", null, "c" with no references give "[[a::c]]".
		sbuf.append(IDENTITY_COMPONENT_OPENER);

		// Setup the attributes.
		AttributeValue[] identityAttributes = IdentityUtil.getAttributeValueComponents(identityDef);
		sbuf.append(composeAttributeIdentity(obj, identityAttributes));

		// Setup the referenced identities.
		ReferencedIdentity[] referencedIdentities = IdentityUtil.getReferencedIdentityComponents(identityDef);
		sbuf.append(composeReferencedIdentity(obj, referencedIdentities, predecessors));

		sbuf.append(IDENTITY_COMPONENT_CLOSER);

		identityString = sbuf.toString();
		// The entry is stored only after composition has fully succeeded. An exception thrown
		// while composing leaves no cache entry.
		identityStringCache_.put(cacheKey, identityString);

		return identityString;
	}

	/**
	 * Returns a string representing the AttributeValue identity components of the identity definition for this object.
	 * @param obj - The EObject to check.
	 * @param identityAttributes - The attribute identity components.
	 * @return String representing the AttributeValue identity components of this object.
	 */
	protected String composeAttributeIdentity(EObject obj, AttributeValue[] identityAttributes) throws IdentityComposerException {
		StringBuilder identity = new StringBuilder();
		// The delimiter goes between values, and a null value leaves an empty slot so positions
		// are kept. An empty array gives "[]".
		identity.append(IDENTITY_COMPONENT_OPENER);

		// Setup the attributes.
		for (int i = 0; i < identityAttributes.length; ++i) {
			String attributeValue = processAttributeValue(obj, identityAttributes[i]);

			if (i > 0) {
				// Add a delimiter between each attribute value.
				identity.append(IDENTITY_COMPONENT_DELIMITER);
			}

			if (attributeValue != null) {
				identity.append(attributeValue);
			}
		}

		identity.append(IDENTITY_COMPONENT_CLOSER);
		return identity.toString();
	}

	/**
	 * Returns a string representing the ReferencedIdentity identity components of the identity definition for this object.
	 * @param obj - The EObject to check.
	 * @param referencedIdentities - The ReferencedIdentities identity components.
	 * @param predecessors - The list of ancestoral objects.
	 * @return String representing the ReferencedIdentity identity components of this object.
	 */
	protected String composeReferencedIdentity(EObject obj, ReferencedIdentity[] referencedIdentities, Collection<String> predecessors) throws IdentityComposerException, UndefinedIdentityException, IdentityXorException, InvalidIdentityDefinitionException {
		StringBuilder identity = new StringBuilder();

		// Reference strings are concatenated with no delimiter, and null results are dropped. An
		// empty array gives "".
		for (int i = 0; i < referencedIdentities.length; ++i) {
			// Setup one of the referenced identity components.
			String referenceValue = processReferencedIdentity(obj, referencedIdentities[i], predecessors);

			if (referenceValue != null) {
				identity.append(referenceValue);
			}
		}

		return identity.toString();
	}

	/**
	 * Returns the identity string component for this IdentityComponent attribute for the object.
	 * @param obj - The EObject to check.
	 * @param idComponent - The IentityComponent for which to return an identity string component.
	 * @param predecessors - A list of predecessors.
	 * @return The identity string attribute value.
	 */
	protected String getIdentityComponentValue(EObject obj, IdentityComponent idComponent, Collection<String> predecessors) throws UndefinedIdentityException, IdentityXorException, InvalidIdentityDefinitionException, IdentityComposerException {
		// An attribute value is prefixed with the delimiter, so "x" gives ":x" and null gives ":".
		// A referenced identity is returned exactly as the subclass builds it.
		if (idComponent instanceof AttributeValue) {
			String idComponentValue = processAttributeValue(obj, (AttributeValue)idComponent);

			if (idComponentValue == null) {
				idComponentValue = IDENTITY_COMPONENT_DELIMITER;
			}
			else {
				idComponentValue = IDENTITY_COMPONENT_DELIMITER + idComponentValue;
			}

			return idComponentValue;
		}
		else if (idComponent instanceof ReferencedIdentity) {
			return processReferencedIdentity(obj, (ReferencedIdentity)idComponent, predecessors);
		}
		else {
			throw new UndefinedIdentityException(obj.eClass() + ": " + idComponent.eClass() + " is not a supported identity component type.");
		}
	}

	/**
	 * Returns a string representing the value for the AttributeValue identity component.
	 * @param obj - The EObject to check.
	 * @param attrValue - The attribute identity component.
	 * @return String representing the value for this attribute identity component.
	 */
	public String processAttributeValue(EObject obj, AttributeValue attrValue) throws IdentityComposerException {
		return processAttributeValue(obj, attrValue, false);
	}

	/**
	 * Returns a string representing the value for the AttributeValue identity component.
	 * @param obj - The EObject to check.
	 * @param attrValue - The attribute identity component.
	 * @param isExport - indicates this was called by an export process, parameter is used by override.
	 * @return String representing the value for this attribute identity component.
	 * @throws IdentityComposerException 
	 */
	public String processAttributeValue(EObject obj, AttributeValue attrValue, boolean isExport) throws IdentityComposerException {
		Object value = null;

		try {
			// Passing true resolves a proxy before reading. A feature the EClass lacks raises
			// IllegalArgumentException, which is wrapped here.
			value = obj.eGet(attrValue.getEAttribute(), true);  // Force resolution of a proxy.
		}
		catch (IllegalArgumentException e) {
			// This happens if the EClass does not contain this feature.
			throw new IdentityComposerException(e);
		}

		if (value instanceof String) {
			// Don't care about case for HostSystem during import.
			EClass eClass = obj.eClass();
			// On import only, HostSystem string values are upper-cased, so differing case still
			// yields the same identity. The export path keeps the original case.
			if ((eClass == ASCLModelPackage.eINSTANCE.getHostSystem()) && !isExport) {
				value = ((String)value).toUpperCase();
			}
		}

		return processAttributeValue(obj.eClass(), value, attrValue);
	}

	/**
	 * Processes the attribute of this EObject.
	 * @param eclass - The EClass of the object to process.
	 * @param value - The current attribute value.
	 * @param attrValue - The attribute identity component.
	 * @return The string value for this attribute.
	 */
	public String processAttributeValue(EClass eclass, Object value, AttributeValue attrValue) throws IdentityComposerException {
		// Null passes through as null, which callers render as an empty slot.
		if (value == null) {
			return null;
		}

		String idComponentValue = null;
		EAttribute eAttr = attrValue.getEAttribute();

		// A List value is rejected. The error message names the class that declares the attribute.
		if (value instanceof List) {
			// Multi-valued IDs are currently not supported.
			EClass eClass = (EClass)eAttr.eContainer();
			throw new IdentityComposerException("Multi-valued identity attributes not supported: " + eClass.getName() + "." + eAttr.getName());
		}
		else {
			// Attribute is single-valued.
			idComponentValue = getValueAsString(eAttr, value);
		}

		return idComponentValue;
	}

	/**
	 * Decodes an identity string value into an attribute value.
	 * @param identityString - The identity string value of the attribute.
	 * @param eAttribute - The eAttribute for the identity string value.
	 * @return Object attribute value.
	 */
	public Object decodeAttributeValue(String identityString, EAttribute eAttribute) throws IdentityComposerException {
		// The multi-valued check runs before the null check, so a many-valued attribute throws
		// even when the string is null.
		if (eAttribute.isMany()) {
			// Only a single value is supported at present.
			throw new IdentityComposerException("Multi-valued identity attributes not supported: " + eAttribute.getEContainingClass().getName() + "." + eAttribute.getName());
		}

		if (identityString == null) {
			return null;
		}
		else {
			// Attribute is single-valued.
			return getValueFromString(eAttribute, identityString);
		}
	}

	/**
	 * @param value - The attribute value.
	 * @param eAttribute - The eAttribute for this value.
	 * @return String - The String encoded value.
	 */
	public String encodeAttributeValue(Object value, EAttribute eAttribute) {
		String identityString = null;

		if (value == null) {
			return null;
		}
		else {
			identityString = getValueAsString(eAttribute, value);
		}

		return identityString;
	}

	/**
	 * Release any resources held by this IIdentityComposer.
	 * @exception ServiceException
	 */
	public void release() throws ServiceException {
		identityProvider_ = null;
		// After release the provider and cache are null, so this composer cannot compose again.
		identityStringCache_.clear();
		identityStringCache_ = null;

		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("LruMap released. hits: " + hits + " misses: " + misses);
		}
	}

	/**
	 * Returns a correctly formatted string value for an instance of an EAttribute.
	 * @param eAttribute - The EAttribute corresponding to the value.
	 * @param value - The instance value of the EAttribute.
	 * @return The formatted string value for the instance.
	 */
	protected String getValueAsString(EAttribute eAttribute, Object value) {
		EDataType eDataType = eAttribute.getEAttributeType();
		EPackage dataTypePackage = eDataType.getEPackage();
		EFactory eFactory = dataTypePackage.getEFactoryInstance();
		String stringValue = null;

		// A Date becomes its epoch milliseconds, e.g. new Date(1000) gives "1000".
		// getValueFromString turns this back into a Date only when the attribute type is Ecore's
		// EDate.
		if (value instanceof Date) {	// Dates are written as milliseconds.
			long milliSec = ((Date)value).getTime();
			stringValue = Long.toString(milliSec);
		}
		else {
			stringValue = eFactory.convertToString(eDataType, value);
		}

		return stringValue;
	}

	/**
	 * Returns a AttributeValue data object from a string representation.
	 * @param eAttribute - The EAttribute.
	 * @param stringValue - The string representation of the value.
	 * @return The instance value of data object.
	 */
	public Object getValueFromString(EAttribute eAttribute, String stringValue) throws IdentityComposerException {
		if (stringValue == null) {
			return null;
		}

		Object value = null;

		EDataType eDataType = eAttribute.getEAttributeType();
		EPackage dataTypePackage = eDataType.getEPackage();
		EFactory eFactory = dataTypePackage.getEFactoryInstance();

		// The type is compared by identity with Ecore's EDate. "1000" becomes new Date(1000), and
		// a non-numeric string throws IdentityComposerException.
		if (eDataType == EcorePackage.eINSTANCE.getEDate()) {	// Dates are read as milliseconds.
			try {
				long milliSec = Long.parseLong(stringValue);
				value = new Date(milliSec);
			}
			catch (NumberFormatException nfe) {
				String msg = "Invalid time value " + stringValue + " in " + eAttribute;
				logger_.log(Level.SEVERE, msg, nfe);
				throw new IdentityComposerException(msg);
			}
		}
		// Enumerated values may also be given as their integer value.
		else {
			try {
				value = eFactory.createFromString(eDataType, stringValue);
			}
			catch (IllegalArgumentException e) {
				// If an enum's literal name is not accepted, the string is read as the literal's
				// integer value, e.g. "2" selects the literal whose value is 2. A non-numeric
				// string makes Integer.valueOf throw NumberFormatException, which escapes
				// unchecked.
				if (eDataType instanceof EEnum) {
					int intVal = Integer.valueOf(stringValue).intValue();
					value = ((EEnum)eDataType).getEEnumLiteral(intVal).getInstance();
				}
				else {
					throw e;
				}
			}
		}

		return value;
	}

	/**
	 * Returns a string representing the identity for this ReferencedIdentity.
	 * @param obj - The EObject to check.
	 * @param referencedId - The referenced identity.
	 * @param predecessors - The list of ancestoral objects.
	 * @return String representing the identity of this referenced object.
	 */
	protected abstract String processReferencedIdentity(EObject obj, ReferencedIdentity referencedId, Collection<String> predecessors) throws UndefinedIdentityException, IdentityXorException, InvalidIdentityDefinitionException, IdentityComposerException;
	
	/**
	 * Returns a string representing the identity for this related object.
	 * @param refOwnerRid - The RID of the object on which the ReferencedIdentity is defined.
	 * @param relatedObject - The referenced object on which to return the identity string.
	 * @param predecessors - The list of ancestoral objects.
	 * @return String representing the identity of this related object or a recursive string.
	 */
	protected String getRelatedObjectString(String refOwnerRid, EObject relatedObject, Collection<String> predecessors) throws UndefinedIdentityException, IdentityXorException, InvalidIdentityDefinitionException, IdentityComposerException {
		String identityString = null;
		String relatedRid = null;
		try {
			relatedRid = XMetaUtils.getRid(relatedObject);
		}
		catch (InvalidUsageException e) {
			String msg = "Unable to find ID attribute for EObject.";
			logger_.log(Level.SEVERE, msg, e);
			throw new IdentityComposerException(msg, e);
		}
		
		// A reference from an object to itself yields the marker without recursing. A null owner
		// RID never takes this branch.
		if ((refOwnerRid != null) && (refOwnerRid.equals(relatedRid))) {
			identityString = RECURSIVE_IDENTITY_STRING;
		}
		else {
			// One set is created lazily and then shared down the whole traversal. Entries are
			// added and never removed, so it collects every owner visited, including owners on
			// sibling branches.
			if (predecessors == null) {
				predecessors = new HashSet<String>();
			}
			
			// The owner is added before recursing, so any path back to it yields the marker. This
			// changes the caller's collection.
			predecessors.add(refOwnerRid);
			identityString = composeIdentity_(relatedObject, predecessors);
		}
		
		return identityString;
	}

}
