package com.ibm.xmeta.datamgmt;

import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;

import org.eclipse.emf.ecore.EObject;

/**
  * Represents identity information about an XMeta asset.
  */
public interface IAssetIdentity
{
	/**
	 * Initializes the asset identity object from its identity string.
	 * @param identityString the identity string of the asset whose
	 *  identity is being represented by this object.
	 * @throws InvalidUsageException An InvalidUsageException is thrown if
	 *  the string passed in is not fully qualified (i.e. starts with '/')
	 *  or if the asset type is not one of the user workspace types.
	 */
	public void initialize(String identityString) throws InvalidUsageException;
	
	/**
	 * Initializes the asset identity object from the item in the repository associated
	 * with the default model repository.
	 * @param sandboxClient the sandbox in which the RID is looked up.
	 * @param rid the RID of the asset whose
	 *  identity is being represented by this object.
	 * @throws InvalidUsageException An InvalidUsageException is thrown if
	 *  the RID passed in is not found.
	 *  A ServiceException is thrown if the identity string's asset type is not        	   
	 *  defined in the currently configured model repository.
	 *  A DataAccessException is thrown if the object with the RID cannot be read.
	 */
	public void initializeWithRid(ISandboxClient sandboxClient, String rid) 
		throws InvalidUsageException, ServiceException,
	         com.ibm.iis.xmeta.client.exception.data.DataAccessException;

	/**
	 * Initializes the asset identity object from its associated EMF object that
	 * was not retrieved from the persistent store.  For example, this would
	 * be used if you were to pass an asset instance created by an
	 * eClass in the metamodel's .emodel file to this method.
	 * @param eObject the EMF eObject whose identity is being represented by
	 *  this object.  The eObject type must one of the user workspace types.
	 * @throws InvalidUsageException An InvalidUsageException is thrown if
	 *  the eObject passed in is not in the proper domain (i.e. is not
	 *  an ASCL MCAsset).
	 */
	public void initialize(EObject eObject) throws InvalidUsageException;
	
	/**
	 * Gets the identity string associated with this object.  Returns null if
	 * object is not initialized.
	 */
	public String getIdentityString() throws InvalidUsageException;
	/**
	 * Gets the trimmed identity string for display only
	 * error messages
	 */
	public String getDisplayIdString();
	/**
	 * Validates that the specified extent is a valid extent for this asset.
	 */	
    public boolean hasValidExtentsion(String extension);
    /**
     * Returns true if the identity is that of a nested asset; false otherwise
     */
    public boolean isNestedAsset();

}
