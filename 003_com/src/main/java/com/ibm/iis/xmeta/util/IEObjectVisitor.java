package com.ibm.iis.xmeta.util;

import com.ibm.iis.xmeta.client.exception.ServiceException;

import org.eclipse.emf.ecore.EObject;

/**
 * Implementations may throw ServiceException to report a failure for the visited object.
 */
public interface IEObjectVisitor {
 	/**
 	 * Visitor operation for an EObject in a traversal
 	 * @param eobj
 	 * @throws ServiceException
 	 */
	public void visitEObject(EObject eobj)
		throws ServiceException;
}
