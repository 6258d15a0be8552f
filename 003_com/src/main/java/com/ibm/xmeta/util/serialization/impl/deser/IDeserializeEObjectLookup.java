package com.ibm.xmeta.util.serialization.impl.deser;

import com.ibm.xmeta.util.serialization.exception.SerializationException;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;

/**
 * Finds, during deserialization, the existing object that a serialized object stands for.
 */
public interface IDeserializeEObjectLookup {

	/**
	 * @param serializationType the type code of the serialized object (2 for a proxy)
	 * @param objNumber the position of the object in the serialized objects
	 * @param model the package of the object's class
	 * @param eclass the class of the object
	 * @param proxyUri the proxy URI of a proxy object, else null
	 * @param rid the RID of the object
	 * @return the existing object, or null if there is none
	 * @throws SerializationException if the object found does not match the serialized one
	 */
	EObject getEObject(byte serializationType, int objNumber, EPackage model, EClass eclass, String proxyUri, String rid) throws SerializationException;
}
