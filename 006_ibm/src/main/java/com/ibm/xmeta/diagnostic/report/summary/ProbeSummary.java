/*
 * Records which severities one probe reported and derives its status from them. updateProbeSummary
 * sets flags that are never cleared. isSuccess requires all the flags to be clear, while
 * getProbeStatus picks the worst in the order could-not-run, errors, warnings, success.
 */
package com.ibm.xmeta.diagnostic.report.summary;

import com.ibm.xmeta.diagnostic.exception.DiagnosticReportException;
import com.ibm.xmeta.diagnostic.probe.IDiagnosticProbe;
import com.ibm.xmeta.diagnostic.report.DiagnosticSeverityLevel;
import com.ibm.xmeta.diagnostic.report.ProbeStatus;

/**
 * Summary information on the status of all the runs of a particular
 * probe. The status includes whether or not the probe ran, and if there
 * were warnings, errors, or something prevented it from running.
 */
public class ProbeSummary {

	/**
	 * Null when the summary was built with the no-argument constructor.
	 */
	private String simpleProbeName_;
	private boolean warn_;
	private boolean error_;
	private boolean couldNotRun_;

	public ProbeSummary() {

	}

	public ProbeSummary(IDiagnosticProbe diagnosticProbe) {
		simpleProbeName_ = diagnosticProbe.getClass().getSimpleName();
	}

	public String getSimpleProbeName() {
		return simpleProbeName_;
	}

	public boolean isSuccess() {
		if (couldNotRun_ == true) {
			return false;
		}
		if (warn_ == true) {
			return false;
		}
		if (error_ == true) {
			return false;
		}
		return true;
	}

	public boolean isWarn() {
		return warn_;
	}

	public boolean isError() {
		return error_;
	}

	public boolean isCouldNotRun() {
		return couldNotRun_;
	}

	/**
	 * SUCCESS, INFO and any other level leave the flags unchanged; FATAL is recorded as
	 * could-not-run rather than as an error.
	 */
	public void updateProbeSummary(DiagnosticSeverityLevel diagnosticSeveritylevel) throws DiagnosticReportException {
		if (diagnosticSeveritylevel == DiagnosticSeverityLevel.WARN) {
			warn_ = true;
		} else if (diagnosticSeveritylevel == DiagnosticSeverityLevel.ERROR) {
			error_ = true;
		} else if (diagnosticSeveritylevel == DiagnosticSeverityLevel.FATAL) {
			couldNotRun_ = true;
		}
	}

	/**
	 * Worst status wins: a probe with both warn and error set reports ERRORS_FOUND.
	 */
	public ProbeStatus getProbeStatus() {
		if (couldNotRun_ == true) {
			return ProbeStatus.COULD_NOT_RUN;
		}
		if (error_ == true) {
			return ProbeStatus.ERRORS_FOUND;
		}
		if (warn_ == true) {
			return ProbeStatus.WARNINGS_FOUND;
		}
		return ProbeStatus.SUCCESS;
	}

}
