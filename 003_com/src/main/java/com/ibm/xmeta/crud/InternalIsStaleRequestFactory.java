/*
 * Turns a collection of EObjects into an InternalIsStaleRequest, running the client cache's
 * phantom check on each object before adding its entry and then attaching the given options.
 */
package com.ibm.xmeta.crud;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.xmeta.util.IClientCache;

import java.util.Collection;

import org.eclipse.emf.ecore.EObject;

public class InternalIsStaleRequestFactory 
{
	private IClientCache clientCache_;
	private InternalIsStaleRequest request_;
	
	public InternalIsStaleRequestFactory(IClientCache clientCache)
	{
		clientCache_ = clientCache;
	}
	
	public InternalIsStaleRequest createInternalIsStaleRequest(Collection<? extends EObject> eObjects, InternalIsStaleOptions options)  
		throws ServiceException, InternalIsStaleRequestFactoryException 
	{
		// A new request replaces the stored one on every call.
		request_ = new InternalIsStaleRequest();
		
		for(EObject eObject : eObjects) {
			clientCache_.checkPhantom(eObject);
			request_.addRequestEntry(eObject);
		}
		
		// The options are set after the entries and replace the defaults made by the no-argument
		// constructor.
		request_.setInternalOptions(options);
		
		return request_;
	}
}
