/*
 * Final subclass with a private constructor, so it has no instances.
 */
package com.ibm.xmeta.identity;

public final class IdentityDependencyUtil extends com.ibm.iis.xmeta.client.identity.IdentityDependencyUtil {

	/* private constructor */
	private IdentityDependencyUtil() { }

}
