/*
 * Maps an EMF Diagnostic to a typed client exception. The diagnostic's code picks the exception,
 * and the diagnostic's data list supplies the constructor arguments by fixed position. Every path
 * through handleException throws, so the method never returns normally.
 */
package com.ibm.xmeta.client.tracker;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.data.InvalidAttributeValueException;
import com.ibm.iis.xmeta.client.exception.usage.DifferentChangeTrackersException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.exception.usage.ObjectNotTrackedException;

import java.util.List;

import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;

public class XMetaDiagnosticHandler implements IDiagnosticHandler {

	public void handleException(Diagnostic d)
			throws InvalidUsageException, DataAccessException,	ServiceException {

		List<?> data = d.getData();
		EObject referencingObject, referencedObject;
		EObject source;
		EAttribute attr;
		String referenceName;
		Object invalidValue;
		Class<?> expectedDataType;

		// Each case casts data entries by index, so whoever builds the diagnostic must fill the
		// list in the exact order read here.
		switch (d.getCode()) {
		case XMetaDiagnosticCode.NOT_TRACKED:
			// Expected layout: referencing object, reference name, referenced object. The
			// exception takes the referenced object first.
			referencingObject = (EObject) data.get(0);
			referenceName = (String) data.get(1);
			referencedObject = (EObject) data.get(2);
			throw new ObjectNotTrackedException(referencedObject,
					referencingObject, referenceName);
		case XMetaDiagnosticCode.INVALID_ENUM:
			// Expected layout: source object, attribute, expected Java type, then the rejected
			// value.
			source = (EObject) data.get(0);
			attr = (EAttribute) data.get(1);
			expectedDataType = (Class<?>) data.get(2);
			invalidValue = data.get(3);
			throw new InvalidAttributeValueException(source, attr,
					expectedDataType, invalidValue);
		case XMetaDiagnosticCode.DIFFERENT_TRACKERS:
			// Expected layout: referencing object, reference name, referenced object, then the
			// referencing and referenced trackers at indexes 3 and 4.
			referencingObject = (EObject) data.get(0);
			referenceName = (String) data.get(1);
			referencedObject = (EObject) data.get(2);
			XMetaChangeTracker referencingChangeTracker = (XMetaChangeTracker) data
					.get(3);
			XMetaChangeTracker referencedChangeTracker = (XMetaChangeTracker) data
					.get(4);

			throw new DifferentChangeTrackersException(referencedObject,
					referencingObject, referenceName, referencingChangeTracker,
					referencedChangeTracker);
		// Any unrecognised code becomes a ServiceException that carries both the code and the
		// diagnostic's message.
		default:
			throw new ServiceException("Unknown diagnostic code: "
					+ d.getCode() + ".  Error message: " + d.getMessage());
		}
	}

}
