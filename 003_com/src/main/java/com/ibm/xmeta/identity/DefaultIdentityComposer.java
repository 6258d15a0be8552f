package com.ibm.xmeta.identity;

import com.ibm.iis.xmeta.client.identity.IIdentityComposer;
import com.ibm.iis.xmeta.client.identity.IIdentityProvider;
import com.ibm.iis.xmeta.client.identity.IdentityException;
import com.ibm.iis.xmeta.client.identity.IdentityXorException;
import com.ibm.iis.xmeta.client.identity.InvalidIdentityDefinitionException;
import com.ibm.iis.xmeta.client.identity.UndefinedIdentityException;
import com.ibm.xmeta.model.XMetaIdentity.AttributeValue;
import com.ibm.xmeta.model.XMetaIdentity.IdentityComponent;
import com.ibm.xmeta.model.XMetaIdentity.IdentityDefinition;
import com.ibm.xmeta.model.XMetaIdentity.ReferencedIdentity;
import com.ibm.xmeta.model.XMetaIdentity.SelectionOp;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EFactory;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcorePackage;

/**
 * Builds an identity string by appending each component's value in definition order. Every
 * component value starts with ":", so the result reads like ":a:b". A reference cycle shows up as
 * ":<RECURSIVE>".
 */
public class DefaultIdentityComposer implements IIdentityComposer {
	private static final Logger logger_ = Logger.getLogger(DefaultIdentityComposer.class.getName());
	
	public static final String IDENTITY_COMPONENT_DELIMITER = ":";
	/**
	 * Starts with the delimiter so that a cycle marker takes the same slot as any other component
	 * value.
	 */
	public static final String RECURSIVE_IDENTITY_STRING = IDENTITY_COMPONENT_DELIMITER + "<RECURSIVE>";
	
	private IIdentityProvider identityProvider_;
	
	public DefaultIdentityComposer(IIdentityProvider provider){
			identityProvider_ = provider;
	}

	@Override
	public String composeIdentity(EObject obj) throws UndefinedIdentityException, IdentityXorException, InvalidIdentityDefinitionException {
		// Null predecessors marks a top-level call. The set is created only when a reference is
		// first followed.
		return composeIdentity_(obj, null);
	}

	@Override
	public String composeIdentity(EObject obj, IdentityDefinition identityDef) throws UndefinedIdentityException, IdentityXorException, InvalidIdentityDefinitionException {
		return composeIdentity_(obj, identityDef, null);
	}
		
	private String getIdentityComponentValue(EObject obj, IdentityComponent idComponent, Collection<EObject> predecessors) throws UndefinedIdentityException, IdentityXorException, InvalidIdentityDefinitionException {
		String idComponentValue = null;
		
		if(idComponent instanceof AttributeValue) {
			
			idComponentValue = processAttributeValue(obj, (AttributeValue)idComponent);
			
		} else if(idComponent instanceof ReferencedIdentity) {
			
			idComponentValue = processReferencedIdentity(obj, (ReferencedIdentity)(idComponent), predecessors);
			
		} else {
			throw new UndefinedIdentityException(obj.eClass() + ": " + idComponent.eClass() + " is not a supported identity component type.");
		}
		
		return idComponentValue;
	}

	/**
	 * The three specific identity exceptions pass through unchanged. Any other IdentityException
	 * is logged and then reported as an undefined identity, because identityDef stays null.
	 */
	private String composeIdentity_(EObject obj, Collection<EObject> predecessors) throws UndefinedIdentityException, IdentityXorException, InvalidIdentityDefinitionException {
		// get the identity definition for this object
		if (identityProvider_ == null) {
			throw new UndefinedIdentityException("Identity provider not initialized");
		}
		IdentityDefinition identityDef = null;
		try {
			identityDef = identityProvider_.getIdentityDefinition(obj);
		} catch (UndefinedIdentityException e) {
			throw e;
		} catch (IdentityXorException e) {
			throw e;
		} catch (InvalidIdentityDefinitionException e) {
			throw e;
		} catch (IdentityException e) {
			// this is a general IdentityException which was not expected
			logger_.log(Level.SEVERE, "", e);
		}

		if (identityDef == null) {
			throw new UndefinedIdentityException("Error locating identity definition");
		}
		return composeIdentity_(obj, identityDef, predecessors);
	}

	/**
	 * An object already in predecessors yields only the cycle marker. An empty component list
	 * yields "".
	 */
	private String composeIdentity_(EObject obj, IdentityDefinition identityDef, Collection<EObject> predecessors) throws UndefinedIdentityException, IdentityXorException, InvalidIdentityDefinitionException {
		
		String idValue;
		// an object already being composed further up the chain marks a cycle
		if (predecessors != null && predecessors.contains(obj)) {
			return RECURSIVE_IDENTITY_STRING;
		}
		
		// get all the identity components and write them out 
		List components = identityDef.getIdentityComponents();
		StringBuilder sbuf = new StringBuilder();
		Iterator<IdentityComponent> it = components.iterator();
		while (it.hasNext()) {
			IdentityComponent idComponent = it.next();
			idValue = getIdentityComponentValue(obj, idComponent, predecessors);
			// A null component value adds nothing to the result.
			if (idValue != null) {
				sbuf.append(idValue);
			}
		}
		return sbuf.toString();
	}

	/**
	 * Return a sorted, delimited string representation of the argument.
	 * @param array Object array that represents a set of values
	 * @param attributeType EAttribute's data type
	 * @param efactory
	 * @return String the delimited sorted string representation.
	 */
	private String getSortedDelimitedString(Object[] array, EDataType attributeType, EFactory efactory) {
		StringBuilder stringBuffer = new StringBuilder();
		// Sorting makes the result independent of list order. For example, values [b, a] give
		// ":a:b". The elements must be mutually Comparable or the sort throws.
		Arrays.sort(array);
		// the string to be returned is :value1:value2....:valueN
		for (int i = 0; i < array.length; i++) {
			stringBuffer.append(IDENTITY_COMPONENT_DELIMITER);
			stringBuffer.append(getValueAsString(efactory, attributeType, array[i]));
		}
		return stringBuffer.toString();
	}

	/**
	 * Return the argument as a String value.
	 * @param eFactory
	 * @param eDataType
	 * @param value
	 * @return String the String value of the argument.
	 */
	private String getValueAsString(EFactory eFactory, EDataType eDataType, Object value) {
		String stringValue;
		if (value instanceof String) {
			stringValue = (String)value;
		} else if ((value instanceof List) && (eDataType.equals(EcorePackage.eINSTANCE.getEString()))) {
			StringBuilder stringBuffer = new StringBuilder();
			Iterator<String> it = ((List<String>)value).iterator();
			while (it.hasNext()) {
				String item = it.next();
				stringBuffer.append(IDENTITY_COMPONENT_DELIMITER + item);
			}
			stringValue = stringBuffer.toString();
		} else {
			stringValue = eFactory.convertToString(eDataType, value);
		}
		return stringValue;
	}
	
	/**
	 * Get the string value for the attribute represented by AttributeValue
	 * @param obj
	 * @param attrValue
	 * @return String the string value that represents the value of the attribute.
	 * @throws InvalidIdentityDefinitionException
	 */
	private String processAttributeValue(EObject obj, AttributeValue attrValue) throws InvalidIdentityDefinitionException {

		Object value = null;
		try {
			// Resolves proxies. An attribute that is not a feature of obj's class makes the
			// definition invalid rather than throwing IllegalArgumentException.
			value = obj.eGet(attrValue.getEAttribute(), true);
		} catch (IllegalArgumentException e) {
			throw new InvalidIdentityDefinitionException(e);
		}
		// A null value still gives a lone ":", so the component keeps its place in the composed
		// string.
		if (value == null) {
			return IDENTITY_COMPONENT_DELIMITER;
		}
		String idComponentValue = null;

		if (value instanceof List) {
			// Multi-valued and single values both use the factory of the attribute type's package.
			idComponentValue = getSortedDelimitedString(((List)value).toArray(), attrValue.getEAttribute().getEAttributeType(), attrValue.getEAttribute().getEAttributeType().getEPackage().getEFactoryInstance());
		} else {
			// A single value "abc" gives ":abc".
			StringBuilder idComponentBuffer = new StringBuilder(IDENTITY_COMPONENT_DELIMITER);
			EDataType attributeType = attrValue.getEAttribute().getEAttributeType();
			idComponentValue = getValueAsString(attributeType.getEPackage().getEFactoryInstance(), attributeType, value);
			idComponentBuffer.append(idComponentValue);
			idComponentValue = idComponentBuffer.toString();
		}
		return idComponentValue;
	}

	/**
	 * Return the identity value represented by ReferencedIdentity
	 * @param obj
	 * @param ref
	 * @param predecessors
	 * @return String the identity value represented by the ReferencedIdentity
	 * @throws UndefinedIdentityException
	 * @throws IdentityXorException
	 * @throws InvalidIdentityDefinitionException
	 */
	private String processReferencedIdentity(EObject obj, ReferencedIdentity ref, Collection<EObject> predecessors)
	throws UndefinedIdentityException, IdentityXorException, InvalidIdentityDefinitionException {
		// Only references whose value is a single EObject count. With OR, the first such reference
		// wins. With XOR, a second one throws. Otherwise the first wins, but the remaining
		// references are still read. If none has a value, the result is ":".
		Iterator<EReference> it = ref.getEReferences().iterator();
		String identityString = null;
		EReference refWithValue = null;
		while (it.hasNext()) {
			EReference eReference = it.next();
			Object relatedObject = obj.eGet(eReference);
			if (!(relatedObject instanceof EObject)) {
				continue;
			} else {
				if (identityString == null) {
					// A direct self-reference is marked without recursing.
					if (relatedObject == obj) {
						identityString = RECURSIVE_IDENTITY_STRING;
					} else {
						// follow the reference recursively and use the references identity
						if (predecessors == null) {
							// One set is shared by the whole composition. obj is removed again once
							// the referenced identity is composed, so the set holds only the
							// current call chain.
							predecessors = new HashSet<EObject>();
						}
						boolean added = predecessors.add(obj);
						// The referenced object's identity comes from its own definition via the
						// provider.
						identityString = composeIdentity_((EObject)relatedObject, predecessors);
						if (added) {
							predecessors.remove(obj);
						}
					}
					if (ref.getRefSelection().equals(SelectionOp.OR)) {
						break;
					}
					// handle xor case
					refWithValue = eReference;
				} else {
					if (ref.getRefSelection().equals(SelectionOp.XOR)) {
						throw new IdentityXorException(eReference.getName() + " and " + refWithValue.getName() + " have values - class " + obj.eClass() + " in package " + obj.eClass().getEPackage());
					}
				}
			}
		}
		if (identityString == null) {
			return IDENTITY_COMPONENT_DELIMITER;
		}
		return identityString;
	}
}
