/*
 * Link point data reporting its link point count and serializing itself to bytes.
 */
package com.ibm.iis.xmeta.importexport.linkpoint;

import com.ibm.iis.xmeta.client.exception.ServiceException;

public interface ILinkPointData {
	public int getNumberLinkPoints();
	public byte[] serialize() throws ServiceException;
	// no deserialize method;  see LinkPointUtils.deserialize
}
