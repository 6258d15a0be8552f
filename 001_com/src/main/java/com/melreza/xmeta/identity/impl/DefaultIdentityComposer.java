package com.melreza.xmeta.identity.impl;

import com.melreza.xmeta.exception.ServiceException;
import com.melreza.xmeta.identity.IIdentityComposer;
import com.melreza.xmeta.identity.IIdentityProvider;
import com.melreza.xmeta.identity.IdentityException;
import com.melreza.xmeta.identity.IdentityProviderFactory;
import com.melreza.xmeta.identity.IdentityXorException;
import com.melreza.xmeta.identity.InvalidIdentityDefinitionException;
import com.melreza.xmeta.identity.UndefinedIdentityException;
import com.melreza.xmeta.model.XMetaIdentity.AttributeValue;
import com.melreza.xmeta.model.XMetaIdentity.IdentityComponent;
import com.melreza.xmeta.model.XMetaIdentity.IdentityDefinition;
import com.melreza.xmeta.model.XMetaIdentity.ReferencedAttributeValue;
import com.melreza.xmeta.model.XMetaIdentity.ReferencedIdentity;
import com.melreza.xmeta.model.XMetaIdentity.SelectionOp;
import com.melreza.xmeta.model.XMetaIdentity.SortOp;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EFactory;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcorePackage;

/**
 * The identity composer builds an identity string based on all of the
 * information defined in the identity of an EObject.  The process is recursive
 * in that an object containing a non-containment reference may come up with an
 * identity that consists of part of or the entire identity of a related object.
 * 
 */
public class DefaultIdentityComposer implements IIdentityComposer {
    //
    // Instance Variables
    //

    /** A logging reference for this class */
    private static final Logger logger_ = Logger.getLogger(DefaultIdentityComposer.class.getName());

    /** Token used to delimit the individual values which make up an identity */
    public static final String IDENTITY_COMPONENT_DELIMITER = ":";

    /** Token used to indicate a recursive reference in an identity */
    public static final String RECURSIVE_IDENTITY_STRING = IDENTITY_COMPONENT_DELIMITER + "<RECURSIVE>";

    /** Natural ordering that places null values first */
    private static final Comparator NULLS_FIRST_ORDER = new Comparator() {
        public int compare(Object o1, Object o2) {
            if (o1 == null)
                return (o2 == null) ? 0 : -1;
            if (o2 == null)
                return 1;
            return ((Comparable) o1).compareTo(o2);
        }
    };

    /** Locates an appropriate identity provider instance */
    private IIdentityProvider identityProvider_ = null;



    //
    // Methods
    //

    /*
     * @see com.melreza.xmeta.identity.IIdentityComposer#composeIdentity(org.eclipse.emf.ecore.EObject)
     */
    public String composeIdentity(EObject obj)
        throws
            UndefinedIdentityException,
            IdentityXorException,
            InvalidIdentityDefinitionException
    {
        // A null predecessor collection starts a fresh path; a set is created only when a
        // referenced identity is first followed.
        return composeIdentity_(obj, (Collection) null);
    }

    /*
     * @see com.melreza.xmeta.identity.IIdentityComposer#composeIdentity(org.eclipse.emf.ecore.EObject, com.melreza.xmeta.model.XMetaIdentity.IdentityDefinition)
     */
    public String composeIdentity(EObject obj, IdentityDefinition identityDef)
        throws
            UndefinedIdentityException,
            IdentityXorException,
            InvalidIdentityDefinitionException
    {
        // The supplied definition is used as given and no identity provider is consulted for this
        // object.
        return composeIdentity_(obj, identityDef, (Collection) null);
    }

    /**
     * Returns the value of one component of an identity.  Encapsulates logic
     * associated with each type of identity component.
     */
    private String getIdentityComponentValue(EObject obj, IdentityComponent idComponent, Collection predecessors)
        throws
            UndefinedIdentityException,
            IdentityXorException,
            InvalidIdentityDefinitionException
    {
        String idValue = null;
        if (idComponent instanceof AttributeValue) {
            idValue = processAttributeValue(obj, (AttributeValue) idComponent);
        } else if (idComponent instanceof ReferencedAttributeValue) {
            idValue = processReferencedAttributeValue(obj, (ReferencedAttributeValue) idComponent);
        } else if (idComponent instanceof ReferencedIdentity) {
            idValue = processReferencedIdentity(obj, (ReferencedIdentity) idComponent, predecessors);
        } else {
            // Not supported - don't add value
            throw new UndefinedIdentityException(obj.eClass()
                + ": "
                + idComponent.eClass()
                + " is not a supported identity component type.");
        }
        return idValue;
    }

    /**
     * Implementation for composeIdentity - preserves predecessors that were already
     * processed in the case of a recursive reference.
     */
    private String composeIdentity_(EObject obj, Collection predecessors)
        throws
            UndefinedIdentityException,
            IdentityXorException,
            InvalidIdentityDefinitionException
    {
        // A provider obtained here belongs to this call only and is released in the finally block.
        boolean instantiatedProvider = false;
        if (identityProvider_ == null) {
            try {
                identityProvider_ = IdentityProviderFactory.createIdentityProvider();
                instantiatedProvider = true;
            } catch (IdentityException e) {
                String msg = "Error obtaining identity provider instance";
                logger_.log(Level.SEVERE, msg, e);
                throw new UndefinedIdentityException(msg);
            }
        }

        IdentityDefinition identityDef = null;
        try {
            identityDef = identityProvider_.getIdentityDefinition(obj);
        } catch (UndefinedIdentityException e) {
            // These three exception types are rethrown unchanged; only other IdentityExceptions
            // reach the logging branch.
            throw e;
        } catch (IdentityXorException e) {
            throw e;
        } catch (InvalidIdentityDefinitionException e) {
            throw e;
        } catch (IdentityException e) {
            // The exception is logged and swallowed, leaving identityDef null so the check below
            // reports a generic undefined identity.
            logger_.log(Level.SEVERE, "", e);
        } finally {
            // The provider is released and cleared before components are composed, so each nested
            // lookup for a referenced object obtains and releases its own provider.
            if (instantiatedProvider) {
                try {
                    identityProvider_.release();
                } catch (ServiceException e) {
                    logger_.log(Level.SEVERE, "", e);
                }
                identityProvider_ = null;
            }
        }

        if (identityDef == null)
            throw new UndefinedIdentityException("Error locating identity definition");

        return composeIdentity_(obj, identityDef, predecessors);
    }

    /**
     * Implementation for composeIdentity - preserves predecessors that were already
     * processed in the case of a recursive reference.
     */
    private String composeIdentity_(EObject obj, IdentityDefinition identityDef, Collection predecessors)
        throws
            UndefinedIdentityException,
            IdentityXorException,
            InvalidIdentityDefinitionException
    {
        // If the previous objects included this object, there is a recursive
        // containment relationship in the model.. don't go any further!
        if (predecessors != null && predecessors.contains(obj)) {
            // The marker begins with the delimiter, so it fills one component slot like any other
            // value.
            return RECURSIVE_IDENTITY_STRING;
        }

        EList components = identityDef.getIdentityComponents();

        StringBuffer sbuf = new StringBuffer();
        Iterator it = components.iterator();
        while (it.hasNext()) {
            IdentityComponent idComponent = (IdentityComponent) it.next();
            String idValue = getIdentityComponentValue(obj, idComponent, predecessors);
            // A null component value adds nothing to the identity, while a lone delimiter still
            // marks an empty slot.
            if (idValue != null)
                sbuf.append(idValue);
        }

        return sbuf.toString();
    }

    /**
     * Sorts the specified array and returns a delimited string of sorted values
     * prefixed by the element delimiter.
     */
    private String getSortedDelimitedString(Object[] array, EDataType attributeType, EFactory efactory) {
        StringBuffer stringBuffer = new StringBuffer();
        // This sorts the array in place by natural ordering, before any string conversion. Null
        // elements sort first; the others must be mutually Comparable or Arrays.sort throws.
        // Integers 10 and 9 give ":9:10", not ":10:9".
        Arrays.sort(array, NULLS_FIRST_ORDER);
        for (int i = 0; i < array.length; i++) {
            // Every value is preceded by the delimiter: "b" and "a" give ":a:b", and an empty
            // array gives "".
            stringBuffer.append(IDENTITY_COMPONENT_DELIMITER);
            String convertedValue = getValueAsString(efactory, attributeType, array[i]);
            stringBuffer.append(convertedValue);
        }

        return stringBuffer.toString();
    }

    /**
     * Returns an unsorted list of the values of the specified attribute held by the 
     * objects in the list delimited by the element delimiter prefixed by the
     * delimiter.
     */
    private String getAttributeValuesAsUnsortedDelimitedString(
        EList eObjects,
        EAttribute eAttribute,
        EFactory eFactory)
    {
        StringBuffer idComponentBuffer = new StringBuffer();
        Iterator it = eObjects.iterator();
        int i = 0;
        while (it.hasNext()) {
            EObject relatedObject = (EObject) it.next();
            Object value = relatedObject.eGet(eAttribute);
            String stringValue = getValueAsString(eFactory, eAttribute.getEAttributeType(), value);
            // Values keep list order: names "y" then "x" give ":y:x".
            idComponentBuffer.append(IDENTITY_COMPONENT_DELIMITER + stringValue);
            i++;
        }

        return idComponentBuffer.toString();
    }

    /**
     * Returns an sorted list of the values of the specified attribute held by the 
     * objects in the list delimited by the element delimiter prefixed by the
     * delimiter.
     */
    private String getAttributeValuesAsSortedDelimitedString(
            EList eObjects,
        EAttribute eAttribute,
        EFactory eFactory)
    {
        // The array is sized from the list and filled in iteration order before being sorted.
        Object[] valueArray = new Object[eObjects.size()];

        Iterator it = eObjects.iterator();
        int i = 0;
        while (it.hasNext()) {
            EObject relatedObject = (EObject) it.next();
            valueArray[i] = relatedObject.eGet(eAttribute);
            i++;
        }

        return getSortedDelimitedString(valueArray, eAttribute.getEAttributeType(), eFactory);
    }

    /**
     * Special version of EFactory.convertToString that handles case of handling an
     * EList of Strings.
     */
    private String getValueAsString(EFactory eFactory, EDataType eDataType, Object value) {
        String stringValue;
        // Strings are used as they are, without factory conversion.
        if (value instanceof String) {
            stringValue = (String) value;
        } else if (value instanceof EList && eDataType.equals(EcorePackage.eINSTANCE.getEString())) {
            StringBuffer stringBuffer = new StringBuffer();
            Iterator it = ((EList) value).iterator();
            while (it.hasNext()) {
                String item = (String) it.next();
                stringBuffer.append(IDENTITY_COMPONENT_DELIMITER + item);
            }
            stringValue = stringBuffer.toString();
        } else {
            stringValue = eFactory.convertToString(eDataType, value);
        }
        return stringValue;
    }

    /**
     * Processes an identity component that consists of a single value of an attribute in the current object.  
     */
    private String processAttributeValue(EObject obj, AttributeValue attrValue)
        throws InvalidIdentityDefinitionException
    {
        Object value = null;
        try {
            // With resolve set to true, proxies are resolved. EMF throws IllegalArgumentException
            // when the attribute is not a feature of obj's class, and that is reported as an
            // invalid definition.
            value = obj.eGet(attrValue.getEAttribute(), true);
        } catch (IllegalArgumentException e) {
            throw new InvalidIdentityDefinitionException(e);
        }

        // An unset attribute still yields a lone delimiter, so the components that follow keep
        // their positions.
        if (value == null)
            return IDENTITY_COMPONENT_DELIMITER;

        String idComponentValue = null;
        if (value instanceof EList) {
            // A SORTED list is sorted before conversion. For any other sort setting the values
            // keep list order.
            if (attrValue.getMultiValueSort().equals(SortOp.SORTED_LITERAL)) {
                idComponentValue = getSortedDelimitedString(
                        ((EList) value).toArray(),
                      attrValue.getEAttribute().getEAttributeType(),
                      attrValue.getEAttribute().getEAttributeType().getEPackage().getEFactoryInstance());
            } else {
                EDataType listType = attrValue.getEAttribute().getEAttributeType();
                StringBuffer listBuffer = new StringBuffer();
                Iterator it = ((EList) value).iterator();
                while (it.hasNext()) {
                    listBuffer.append(IDENTITY_COMPONENT_DELIMITER);
                    listBuffer.append(getValueAsString(listType.getEPackage().getEFactoryInstance(), listType, it.next()));
                }
                idComponentValue = listBuffer.toString();
            }
        } else {
            // A single value becomes the delimiter plus its string form, for example ":abc".
            StringBuffer idComponentBuffer = new StringBuffer(IDENTITY_COMPONENT_DELIMITER);
            EDataType attributeType = attrValue.getEAttribute().getEAttributeType();
            idComponentValue = getValueAsString(attributeType.getEPackage().getEFactoryInstance(), attributeType, value);
            idComponentBuffer.append(idComponentValue);
            idComponentValue = idComponentBuffer.toString();
        }
        return idComponentValue;
    }

    /**
     * Processes an identity component that consists of the value of an attribute on an object
     * related to the current one via the specified reference.
     */
    private String processReferencedAttributeValue(EObject obj, ReferencedAttributeValue rav) {
        String idComponentValue = null;
        EReference eReference = rav.getEReference();
        // Attribute values are converted with the factory of the attribute type's package.
        EFactory eFactory = rav.getEAttribute().getEAttributeType().getEPackage().getEFactoryInstance();
        Object referenceValue = obj.eGet(eReference);
        // A single related object contributes its value with a leading delimiter, like list
        // results. If the reference is unset, the result is null and the component is omitted.
        if (referenceValue instanceof EObject) {
            EObject relatedObject = (EObject) referenceValue;
            Object value = relatedObject.eGet(rav.getEAttribute());
            idComponentValue = IDENTITY_COMPONENT_DELIMITER
                + getValueAsString(eFactory, rav.getEAttribute().getEAttributeType(), value);
        } else if (referenceValue instanceof EList) {
            EList relatedObjects = (EList) referenceValue;
            if (rav.getMultiValueSort().equals(SortOp.SORTED_LITERAL)) {
                idComponentValue = getAttributeValuesAsSortedDelimitedString(relatedObjects, rav.getEAttribute(), eFactory);
            } else {
                idComponentValue = getAttributeValuesAsUnsortedDelimitedString(relatedObjects, rav.getEAttribute(), eFactory);
            }
        }
        return idComponentValue;
    }

    /**
     * Processes an identity component that consists of the entire
     * identity or identity component of an object related to the current
     * one via the specified reference.
     */
    private String processReferencedIdentity(EObject obj, ReferencedIdentity ref, Collection predecessors)
        throws
            UndefinedIdentityException,
            IdentityXorException,
            InvalidIdentityDefinitionException
    {
        // If there is an xor, check that only one reference has a value
        Iterator it = ref.getEReferences().iterator();
        // identityString stays null until a reference holding a single EObject is found.
        String identityString = null;
        EReference refWithValue = null;
        while (it.hasNext()) {
            EReference eReference = (EReference) it.next();
            Object relatedObject = obj.eGet(eReference);
            // References that are unset or do not hold a single EObject are skipped.
            if (!(relatedObject instanceof EObject))
                continue;
            // Found a reference with a value - must be only one in event of an xor
            if (identityString != null) {
                // Only XOR rejects a second reference with a value; other selections keep the
                // first value found and ignore later ones.
                if (ref.getRefSelection().equals(SelectionOp.XOR_LITERAL)) {
                    throw new IdentityXorException(eReference.getName()
                        + " and "
                        + refWithValue.getName()
                        + " have values - class "
                        + obj.eClass()
                        + " in package "
                        + obj.eClass().getEPackage());
                }
            } else {
                // A direct self-reference gives the recursion marker without descending.
                if (relatedObject == obj) {
                    // Recursion with first reference with a value - skip further processing
                    identityString = RECURSIVE_IDENTITY_STRING;
                } else {
                    if (predecessors == null)
                        predecessors = new HashSet();
                    // obj is added before descending so that a cycle leading back to it returns
                    // the marker. It is removed again afterwards, so an object met again through a
                    // later component outside the current path yields its real identity.
                    predecessors.add(obj);
                    identityString = composeIdentity_((EObject) relatedObject, predecessors);
                    predecessors.remove(obj);
                }
                // OR stops at the first reference with a value. Other selections keep scanning so
                // XOR can detect a second one.
                if (ref.getRefSelection().equals(SelectionOp.OR_LITERAL))
                    break;
                refWithValue = eReference;
            }
        }

        // No reference with a value gives a lone delimiter as an empty slot.
        if (identityString == null) {
            return IDENTITY_COMPONENT_DELIMITER;
        } else {
            return identityString;
        }
    }

}
