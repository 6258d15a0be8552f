/*
 * Converts an EMF error diagnostic into a multiplicity exception. It reads the offending object
 * and feature from the diagnostic's data list, then checks the feature's current value against its
 * lower bound and then its upper bound, throwing on the first check that fails.
 */
package com.ibm.xmeta.client.tracker;

import com.ibm.iis.xmeta.client.exception.data.ConstraintViolationException;
import com.ibm.iis.xmeta.client.exception.data.LowerBoundViolationException;
import com.ibm.iis.xmeta.client.exception.data.UpperBoundViolationException;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public class EmfDiagnosticHandler implements IDiagnosticHandler {

	public void handleException(Diagnostic d) throws ConstraintViolationException {

		// Diagnostics of any other severity return without throwing.
		if (d.getSeverity() == Diagnostic.ERROR) {
			List data = d.getData();
			// The data list must hold the EObject at index 0 and its EStructuralFeature at index
			// 1.
			EObject object = (EObject) data.get(0);
			EStructuralFeature feature = (EStructuralFeature) data.get(1);

			if (feature.getLowerBound() > 0) {
				Object val = object.eGet(feature);
				if (val == null) {
					throw new LowerBoundViolationException(object,
							feature.getName());
				} else if (val instanceof Collection) {
					int size = ((Collection) val).size();
					// With a lower bound of 1, an empty list gives 0 < 1 and throws; a non-null
					// single value passes.
					if (size < feature.getLowerBound())
						throw new LowerBoundViolationException(object,
								feature.getName());
				}
			}

			// EMF uses -1 for unbounded, so this check skips unbounded features.
			if (feature.getUpperBound() > -1) {
				Object val = object.eGet(feature);
				if (val instanceof Collection) {
					int size = ((Collection) val).size();
					if (size > feature.getUpperBound())
						throw new UpperBoundViolationException(object,
								feature.getName());
				}
			}
		}

	}

}
