package com.ibm.xmeta.identity;

import com.ibm.iis.xmeta.client.identity.IIdentityProvider;

/**
 * Determines if a set of instances are probably equivalent based on EClass, value of defined 
 * identity properties and the identity properties of any objects referenced from them as 
 * defined using referenced identity definition. 
 */
public class IdentityMatchComparator extends com.ibm.iis.xmeta.client.identity.IdentityMatchComparator {

	/**
	 * Constructor takes the provider for determining the identity definition
	 * to use for a specific EClass. 
	 * @param provider the provider for the identity definitions
	 */
	public IdentityMatchComparator(IIdentityProvider provider)
	{
		// Adds no behaviour; all matching logic is inherited unchanged from the client
		// IdentityMatchComparator.
		super(provider);
	}

}
