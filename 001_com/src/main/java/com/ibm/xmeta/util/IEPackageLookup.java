/*
 * Declares a pluggable lookup from an EMF namespace URI to its EPackage, which may fail with
 * service, usage or data-access exceptions.
 */
package com.ibm.xmeta.util;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;

import org.eclipse.emf.ecore.EPackage;

public interface IEPackageLookup
{
    EPackage getEPackage(String nsURI) throws ServiceException, InvalidUsageException, DataAccessException;
}
