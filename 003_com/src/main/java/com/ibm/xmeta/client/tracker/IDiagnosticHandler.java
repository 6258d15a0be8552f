/*
 * Contract for turning an EMF Diagnostic into a thrown client exception, using the diagnostic's
 * code or severity and its positional data list.
 */
package com.ibm.xmeta.client.tracker;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;

import org.eclipse.emf.common.util.Diagnostic;

public interface IDiagnosticHandler {
	public void handleException(Diagnostic d)
			throws InvalidUsageException, DataAccessException, ServiceException;
}
