package com.ibm.iis.xmeta.client.exception.data;

import com.ibm.iis.xmeta.client.identity.IIdentityComposer;
import com.ibm.iis.xmeta.client.identity.IIdentityProvider;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.identity.IdentityFactory;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * Exception thrown on an import constraint violation.
 */
public class ImportConstraintViolationException extends ConstraintViolationException
{
	private static final long serialVersionUID = 7446024894659618770L;
	
	/** Namespace URI of package for feature */
	private String pkgNsUri_;
	
	/** Class name of object that caused constraint violation */ 
	private String className_;
	
	/** RID of object that caused constraint violation */
	private String objID_;
	
	/** Identity string of object that caused the constraint violation */
	private String identityString_;
	
	/** Feature name for constraint violation */ 
	private String featureName_;
	
	/** Type of constraint that was violated. */
	private String violationType_;

	/**
	 * eobj must be non-null, because its class is read before any guarded step. identityProvider
	 * is only used inside the guarded identity lookup.
	 */
	public ImportConstraintViolationException(String type, EObject eobj, String featureName, IIdentityProvider identityProvider)
	{
		violationType_ = type;
		
		// Get package and class information from object
		EClass eclass = eobj.eClass();
		pkgNsUri_ = eclass.getEPackage().getNsURI();
		className_ = eclass.getName();
		
		// Any failure reading the ID, errors included, is dropped and leaves objID_ null.
		// getMessage then omits the RID.
		try
		{
			// Get object id
			objID_ = EObjectUtils.getEObjectId(eobj); 
		}
		catch (Throwable ignore)
		{
		}
		
		// Retrieve identity string for object
		identityString_ = getIdentityString(eobj, identityProvider);
		
		// Set the feature name
		featureName_ = featureName;
	}

	public String getEPackageNsUri()
	{
		return pkgNsUri_;
	}
	
	public String getEClassName()
	{
		return className_;
	}
	
	public String getObjectID()
	{
		return objID_;
	}
	
	public String getIdentityString()
	{
		return identityString_;
	}
	
	public String getFeatureName()
	{
		return featureName_;
	}
	
	public String getViolationType()
	{
		return violationType_;
	}
	
	@Override
	public String getMessage()
	{
		// The text is built here directly, which is why getMessageFormat and getMessageArgs return
		// null. The suffix depends on what was found: identity and RID, RID alone, or neither. For
		// example: "The unique constraint was violated for feature name on the Column object with
		// identity 'x' and RID r1".
		StringBuilder sbuf = new StringBuilder("The ");
		sbuf.append(getViolationType());
		sbuf.append(" constraint was violated for feature ");
		sbuf.append(getFeatureName());
		sbuf.append(" on the ");
		sbuf.append(getEClassName());
		sbuf.append(" object");
		if (getIdentityString() != null)
		{
			sbuf.append(" with identity '");
			sbuf.append(getIdentityString());
			sbuf.append('\'');
			if (getObjectID() != null)
			{
				sbuf.append(" and RID ");
				sbuf.append(getObjectID());
			}
		}
		else if (getObjectID() != null)
		{
			sbuf.append(" with RID ");
			sbuf.append(getObjectID());
		}
		
		return sbuf.toString();
	}
	
	@Override
	protected Object[] getMessageArgs()
	{
		return null;
	}

	@Override
	protected String getMessageFormat()
	{
		return null;
	}
	
	private String getIdentityString(EObject eobj, IIdentityProvider identityProvider)
	{
		// Any failure composing the identity yields null instead of propagating out of the
		// constructor.
		try
		{
			IIdentityComposer composer = IdentityFactory.createIdentityComposer(identityProvider);
			String identityStr = composer.composeIdentity(eobj);
			return identityStr;
		}
		catch (Throwable ignore)
		{		
		}
		
		return null;
	}
}
