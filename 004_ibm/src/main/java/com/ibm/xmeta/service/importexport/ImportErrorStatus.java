/*
 * Collects the data-access problems found during an import and turns them into one
 * AssetImportDataException, either automatically once a cap is reached or on request.
 * handleReportableException rewrites bound and attribute-value violations as
 * ImportConstraintViolationException before recording them. makeDataException bundles and logs the
 * list, and resetProblems trims it back to an earlier size. The problem list is shared mutable
 * state, and getProblems hands out the live list rather than a copy.
 */
package com.ibm.xmeta.service.importexport;

import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.data.ImportConstraintViolationException;
import com.ibm.iis.xmeta.client.exception.data.InvalidAttributeValueException;
import com.ibm.iis.xmeta.client.exception.data.LowerBoundViolationException;
import com.ibm.iis.xmeta.client.exception.data.UpperBoundViolationException;
import com.ibm.iis.xmeta.client.identity.IIdentityProvider;
import com.ibm.iis.xmeta.importexport.exception.AssetImportDataException;
import com.ibm.iis.xmeta.importexport.exception.DuplicateIdentityException;
import com.ibm.iis.xmeta.importexport.exception.DuplicateImportIdentityException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

public class ImportErrorStatus {

	private static Logger logger_ = Logger.getLogger(ImportErrorStatus.class.getName());

	/**
	 * A cap of zero or less turns off the automatic throw in handleReportableException, so
	 * problems accumulate without limit.
	 */
	private int maxProblemsToReport_;
	private List<DataAccessException> problems_;

	public ImportErrorStatus(int maxProblemsToReport) {
		this.maxProblemsToReport_ = maxProblemsToReport;
		problems_ = new ArrayList<DataAccessException>();
	}

	public List<DataAccessException> getProblems() {
		return problems_;
	}

	public int getMaxProblemsToReport() {
		return maxProblemsToReport_;
	}

	public boolean hasProblems() {
		return problems_.size() > 0;
	}

	/**
	 * Copies the collected problems into the exception, then logs its message followed by each
	 * problem's message; duplicate-identity problems get an extra line listing their rids. The
	 * list is not cleared, so a second call reports the same problems again.
	 */
	public AssetImportDataException makeDataException() {
		DataAccessException[] problemArray = problems_.toArray(new DataAccessException[problems_.size()]);
		AssetImportDataException dataException = new AssetImportDataException(problemArray);
		logger_.severe(dataException.getMessage());
		Iterator<DataAccessException> it = problems_.iterator();
		while (it.hasNext()) {
			DataAccessException e = it.next();
			logger_.severe(e.getMessage());
			// detail out duplicates
			if (e instanceof DuplicateIdentityException) {
				StringBuilder duplicateRids = new StringBuilder("Duplicate repository identity rids: ");
				String[] rids = ((DuplicateIdentityException) e).getExistingRids();
				// The i > 0 test puts the separator only between rids: rids {a, b, c} produce "a,
				// b, c".
				for (int i = 0; i < rids.length; i++) {
					if (i > 0) {
						duplicateRids.append(", ");
					}
					duplicateRids.append(rids[i]);
				}
				logger_.severe(duplicateRids.toString());
			} else if (e instanceof DuplicateImportIdentityException) {
				StringBuilder duplicateRids = new StringBuilder("Duplicate import identity rids: ");
				String[] rids = ((DuplicateImportIdentityException) e).getImportedRids();
				for (int i = 0; i < rids.length; i++) {
					if (i > 0) {
						duplicateRids.append(", ");
					}
					duplicateRids.append(rids[i]);
				}
				logger_.severe(duplicateRids.toString());
			}
		}
		return dataException;
	}

	/**
	 * Records one problem and throws the bundled exception from makeDataException once the count
	 * reaches the cap. Exception types other than the three violations are stored unchanged.
	 */
	public void handleReportableException(DataAccessException e, IIdentityProvider identityProvider) throws DataAccessException {
		Object objectToAdd = e;
		if (e instanceof LowerBoundViolationException) {
			LowerBoundViolationException lbve = (LowerBoundViolationException) e;
			objectToAdd = new ImportConstraintViolationException("lower bound", lbve.getEObject(), lbve.getFeatureName(), identityProvider);
		} else if (e instanceof UpperBoundViolationException) {
			UpperBoundViolationException ubve = (UpperBoundViolationException) e;
			objectToAdd = new ImportConstraintViolationException("upper bound", ubve.getEObject(), ubve.getFeatureName(), identityProvider);
		} else if (e instanceof InvalidAttributeValueException) {
			InvalidAttributeValueException iave = (InvalidAttributeValueException) e;
			// When the attribute is null, a null feature name is passed on instead of failing.
			objectToAdd = new ImportConstraintViolationException("valid attribute value", iave.getSource(),
					iave.getEAttribute() == null ? null : iave.getEAttribute().getName(), identityProvider);
		}

		((List) problems_).add(objectToAdd);
		// With a cap of 3, the third recorded problem makes the size 3 >= 3 and triggers the
		// throw; that problem stays in the list and is part of the exception.
		if ((maxProblemsToReport_ > 0) && (problems_.size() >= maxProblemsToReport_)) {
			AssetImportDataException exception = makeDataException();
			throw exception;
		}
	}

	/**
	 * Removes entries from the end until startingSize remain, undoing problems added after a saved
	 * size. With size 5 and startingSize 2, indexes 4, 3 and 2 are removed; a startingSize at or
	 * above the current size removes nothing.
	 */
	public void resetProblems(int startingSize) {
		for (int i = problems_.size(); i > startingSize; i--) {
			problems_.remove(i - 1);
		}
	}

}
