/*
 * Empty marker interface declaring no methods; ISandboxBusiness extends it as a common supertype.
 */
package com.ibm.xmeta.shared;

public interface IBusiness {

}
