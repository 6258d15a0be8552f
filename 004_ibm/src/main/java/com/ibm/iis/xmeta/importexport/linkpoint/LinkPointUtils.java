package com.ibm.iis.xmeta.importexport.linkpoint;

import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.client.linkpoint.impl.DefaultLinkPointDataWrapper;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsPackage;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.emf.ecore.EObject;

public class LinkPointUtils {
	
	private static final XMetaLinkPointElementsPackage LINKPOINTS_PKG = XMetaLinkPointElementsPackage.eINSTANCE;
	
	private LinkPointUtils() {}
	
	/**
	 * Return true if the class of the given Object belongs to the package
	 * "com.ibm.xmeta.model.XMetaLinkPointElements.xmi"
	 * 
	 * @param eobject - the EObject to query
	 */
	public static boolean isLinkPointElement(EObject eobject) {
		
		// Null elements count as non-link-point data. getNonLinkPointData keeps them, and
		// getLinkPointData drops them.
		if ( eobject == null ) {
			return false;
		}
		
		// This is an identity check against the package singleton. A class from any other package,
		// including a subpackage, gives false.
		return eobject.eClass().getEPackage() == LINKPOINTS_PKG;
	}
	
	/**
	 * Return a collection containing only objects that are not from the package
	 * "com.ibm.xmeta.model.XMetaLinkPointElements.xmi"
	 * 
	 * @param eobjects - an existing collection of EObjects
	 */
	public static Collection<EObject> getNonLinkPointData(Collection<EObject> eobjects) {
		
		Collection<EObject> result = new ArrayList<EObject>();
		
		// A null input yields an empty list, never null.
		if ( eobjects != null ) {
			for (EObject eobj : eobjects) {
				if ( !isLinkPointElement(eobj) ) {
					result.add(eobj);
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Return a link point data object, or null, if the given collection does not
	 * contain any link points objects
	 * 
	 * @param eobjects - an existing collection of EObjects
	 */
	public static ILinkPointData getLinkPointData(Collection<EObject> eobjects)
		throws InvalidUsageException {
		
		Collection<EObject> linkPointObjs = new ArrayList<EObject>();
		
		if ( eobjects != null ) {
			for (EObject eobj : eobjects) {
				if ( isLinkPointElement(eobj) ) {
					linkPointObjs.add(eobj);
				}
			}
		}
		
		// Empty, null and all-non-link-point inputs all return null, so callers must null-check
		// instead of testing getNumberLinkPoints.
		if ( linkPointObjs.size() == 0 ) {
			// there are no link points in the given collection
			return null;
		}
		
		return new DefaultLinkPointDataWrapper(linkPointObjs);
	}

	/**
	 * Deserialize an ILinkPointData instance from a byte array that was produced 
	 * by a previous invocation of ILinkPointData.serialize(). 
	 *  
	 * @param serialized - the byte array to deserialize.  This value should not be null
	 */
	public static ILinkPointData deserialize(byte[] serialized)
		throws InvalidUsageException {
		
		// There is no null check here, so the non-null precondition is the caller's to keep.
		DefaultLinkPointDataWrapper wrapper = new DefaultLinkPointDataWrapper();
		wrapper.initializeFromSerialized(serialized);
		return wrapper;
	}
}
