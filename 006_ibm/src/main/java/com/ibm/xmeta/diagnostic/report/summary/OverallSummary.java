/*
 * Collects each finished probe's ProbeSummary, counts the probes by status, and renders a run-wide
 * summary that is written to a report as one INFO result. updateOverallSummary is called once per
 * probe. addTo stops the timer started at construction and lays out a framed block between the
 * overall start and end tokens, holding the counts, the elapsed time and one status line per
 * probe. The reported time therefore runs from construction to the addTo call.
 */
package com.ibm.xmeta.diagnostic.report.summary;

import com.ibm.xmeta.diagnostic.exception.DiagnosticReportException;
import com.ibm.xmeta.diagnostic.report.DiagnosticResult;
import com.ibm.xmeta.diagnostic.report.DiagnosticSeverityLevel;
import com.ibm.xmeta.diagnostic.report.IDiagnosticReport;
import com.ibm.xmeta.diagnostic.util.DiagnosticConstants;
import com.ibm.xmeta.diagnostic.util.SummaryTokenGenerator;
import com.ibm.xmeta.diagnostic.util.TextUtils;
import com.ibm.xmeta.diagnostic.util.Timer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps track of the statistics for every probe that was run. The summary
 * contains an overview of how many probes were run, the status of all of the
 * probes, and the entire set of ProbeSummary objects.
 * 
 */
public class OverallSummary {

	/**
	 * Each counter tests one status on its own. A probe with both warnings and errors raises both
	 * counts, so the counts can add up to more than the number of probes run.
	 */
	private int probesSuccessful_;
	private int probesWithWarnings_;
	private int probesWithErrors_;
	private int probesCouldNotRun_;
	private Timer timer_;

	/**
	 * Summaries in the order the probes finished; the list size is the "Number of Probes Run"
	 * figure.
	 */
	private List<ProbeSummary> probeSummaries_ = new ArrayList<ProbeSummary>();

	public OverallSummary() {
		timer_ = new Timer();
		timer_.start();
	}

	/**
	 * Returns the internal list itself, so changes made by a caller affect the summary.
	 */
	public List<ProbeSummary> getProbeSummaryObjects() {
		return probeSummaries_;
	}

	public void updateOverallSummary(ProbeSummary probeSummary) {
		probeSummaries_.add(probeSummary);
		if (probeSummary.isSuccess() == true) {
			probesSuccessful_++;
		}
		if (probeSummary.isWarn() == true) {
			probesWithWarnings_++;
		}
		if (probeSummary.isError() == true) {
			probesWithErrors_++;
		}
		if (probeSummary.isCouldNotRun()) {
			probesCouldNotRun_++;
		}
	}

	public void addTo(IDiagnosticReport diagnosticReport)
			throws DiagnosticReportException {
		timer_.stop();
		int lineWidth = AbstractProbeSummary.SUMMARY_WIDTH;

		List<ProbeSummary> probeSummaryObjects = getProbeSummaryObjects();
		StringBuffer result = new StringBuffer();

		result.append(SummaryTokenGenerator.generateOverallSummaryStartToken());
		result.append(DiagnosticConstants.NEWLINE);

		result.append(TextUtils.repeat("=", lineWidth));
		result.append(DiagnosticConstants.NEWLINE);
		result.append(TextUtils.centerText(
				"Diagnostic Utility Execution Summary", lineWidth));
		result.append(DiagnosticConstants.NEWLINE);
		result.append(TextUtils.repeat("=", lineWidth));
		result.append(DiagnosticConstants.NEWLINE);
		// With no probe summaries, a warning line is placed above the counts.
		if (probeSummaryObjects.size() == 0) {
			result.append("WARNING: This version of InfoSphere Information Server does not provide any diagnostic probes");
			result.append(DiagnosticConstants.NEWLINE);
		}
		result.append(DiagnosticConstants.NEWLINE);
		result.append("Number of Probes Run : " + probeSummaryObjects.size());
		result.append(DiagnosticConstants.NEWLINE);
		result.append("Number of Probes Successful : " + probesSuccessful_);
		result.append(DiagnosticConstants.NEWLINE);
		result.append("Number of Probes with Warnings : " + probesWithWarnings_);
		result.append(DiagnosticConstants.NEWLINE);
		result.append("Number of Probes with Errors : " + probesWithErrors_);
		result.append(DiagnosticConstants.NEWLINE);
		result.append("Number of Probes that Could Not Run : "
				+ probesCouldNotRun_);
		result.append(DiagnosticConstants.NEWLINE);
		result.append(DiagnosticConstants.NEWLINE);

		result.append("Total Elapsed Time: ");
		result.append(timer_.formatElapsedTime());
		result.append(DiagnosticConstants.NEWLINE);
		result.append(DiagnosticConstants.NEWLINE);

		result.append("Individual Diagnostic Probe Results : ");
		result.append(DiagnosticConstants.NEWLINE);
		result.append(DiagnosticConstants.NEWLINE);
		// One line per probe in completion order, the simple class name then its status message,
		// such as " - SomeProbe : " followed by the message.
		for (Iterator<ProbeSummary> iterator = probeSummaryObjects.iterator(); iterator
				.hasNext();) {
			ProbeSummary probe = iterator.next();
			result.append(" - " + probe.getSimpleProbeName() + " : "
					+ probe.getProbeStatus().getMessage());
			result.append(DiagnosticConstants.NEWLINE);
		}
		result.append(DiagnosticConstants.NEWLINE);
		result.append(TextUtils.repeat("=", lineWidth));
		result.append(DiagnosticConstants.NEWLINE);
		result.append(SummaryTokenGenerator.generateOverallSummaryEndToken());
		// Unlike per-probe summaries, this result carries a fixed name rather than a class name.
		DiagnosticResult overallResult = new DiagnosticResult(
				"Diagnostic Utility Execution Summary",
				DiagnosticSeverityLevel.INFO, result.toString());
		diagnosticReport.writeResult(overallResult);
	}
}
