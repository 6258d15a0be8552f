/*
 * Checked exception raised when an is-stale entry cannot be built, recording the rid of the object
 * involved.
 */
package com.ibm.xmeta.crud;

import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.exception.IdAttributeNotFoundException;

import org.eclipse.emf.ecore.EObject;

public class InternalIsStaleRequestFactoryException extends Exception 
{
	private static final long serialVersionUID = -6176968182879482889L;
	
	private String rid_;
	
	public InternalIsStaleRequestFactoryException(EObject object, Exception cause)
	{
		super(cause);
		initializeRid(object);
	}
	
	public InternalIsStaleRequestFactoryException(EObject object, String message)
	{
		super(message);
		initializeRid(object);
	}
	
	public String getRid()
	{
		return rid_;
	}
	
	private void initializeRid(EObject eObject)
	{
		try {
			rid_ = EObjectUtils.getEObjectId(eObject);
		} catch (IdAttributeNotFoundException e) {
			// Falls back to "UNKNOWN" so that building the exception does not itself fail when the
			// id attribute is missing.
			rid_ = "UNKNOWN";
		}
	}
}
