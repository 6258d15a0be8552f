/*
 * Writes diagnostic results as text to a new report file in the configured directory, and tracks
 * per-probe and overall summaries as the results pass through. The constructor only fixes the file
 * path. openReport creates any missing directories, opens the writer and writes the header;
 * writeResult appends each result; closeReport writes the footer and closes the writer. Every
 * write goes through writeToReport, which also updates the current ProbeSummary. probeStarted
 * replaces that summary, probeFinished adds it to the OverallSummary, and writeSummary writes the
 * overall summary back into this report, so it must run before closeReport.
 */
package com.ibm.xmeta.diagnostic.report.impl;

import com.ibm.xmeta.diagnostic.config.IMutableConfiguration;
import com.ibm.xmeta.diagnostic.exception.DiagnosticReportException;
import com.ibm.xmeta.diagnostic.probe.IDiagnosticProbe;
import com.ibm.xmeta.diagnostic.report.AbstractDiagnosticReport;
import com.ibm.xmeta.diagnostic.report.DiagnosticResult;
import com.ibm.xmeta.diagnostic.report.summary.OverallSummary;
import com.ibm.xmeta.diagnostic.report.summary.ProbeSummary;
import com.ibm.xmeta.diagnostic.util.DiagnosticUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.logging.Logger;

/**
 * File based implementation of IDiagnosticReport. Each report is written to a
 * new file whose name carries the time of its creation.
 * 
 */
public class FileWriterDiagnosticReport extends AbstractDiagnosticReport {

	/**
	 * Prefix shared by every generated report file name.
	 */
	private final static String FILE_NAME_PREFIX = "XMetaDiagnosticReport";

	private final static Logger logger_ = Logger
			.getLogger(FileWriterDiagnosticReport.class.getName());

	/**
	 * Target path chosen at construction; the file itself is created only when openReport opens
	 * the writer.
	 */
	private File outputFile_;
	/**
	 * Set by openReport and reset to null by closeReport or by a failed header or footer write, so
	 * results can only be written in between.
	 */
	private FileWriter outputFileWriter_;
	/**
	 * Starts as an unnamed summary, so results written before any probeStarted call, such as the
	 * header, still have a summary to update.
	 */
	private ProbeSummary probeSummary_ = new ProbeSummary();
	private OverallSummary overallSummary_ = new OverallSummary();

	public FileWriterDiagnosticReport(IMutableConfiguration configuration)
			throws DiagnosticReportException {
		setConfiguration(configuration);
		try {
			// The whole setup sits in one try block, so the not-a-directory exception below is
			// also caught, logged and rethrown with the constructor's message prefix.
			String directory = getConfiguration().getEntryAsString(
					"DiagnosticUtility.Reports.dir");
			String name = generateOutputFileName();
			File outputDir = new File(directory);
			// A missing directory is accepted here and created later by openReport; only a path
			// that exists as a non-directory is rejected.
			if (outputDir.exists() == true && outputDir.isDirectory() == false) {
				throw new DiagnosticReportException("The report directory specified, " + directory + ", is not a directory!");
			}
			outputFile_ = new File(directory, name);
		} catch (Exception exc) {
			String msg = "Could not construct FileWriterDiagnosticReport: "
					+ exc.getMessage();
			logger_.severe(msg);
			throw new DiagnosticReportException(msg, exc);
		}
	}

	@Override
	public void openReport(DiagnosticResult headerInformation)
			throws DiagnosticReportException {
		// Directories are created only when the report is opened, so a failing mkdirs stops the
		// open before any file is written.
		File dir = outputFile_.getParentFile();
		if (dir.exists() == false) {
			boolean successful = dir.mkdirs();
			if (successful == false) {
				throw new DiagnosticReportException(
						"Could not create the report directory "
								+ dir.getAbsolutePath());
			}
		}
		try {
			// The false flag overwrites rather than appends; the name carries the creation time
			// down to the millisecond, so a clash needs two reports started in the same
			// millisecond.
			outputFileWriter_ = new FileWriter(outputFile_, false);
			// The header goes through writeOrRelease, so a failed header write closes the new file
			// handle. Its DiagnosticReportException passes through unwrapped, because the catch
			// below handles only IOException.
			writeOrRelease(headerInformation);
		} catch (IOException exc) {
			String msg = "IOException while processing file "
					+ DiagnosticUtils.getPath(outputFile_) + ": "
					+ exc.getMessage();
			logger_.severe(msg);
			throw new DiagnosticReportException(msg, exc);
		}
	}

	@Override
	public void writeResult(DiagnosticResult diagnosticResult)
			throws DiagnosticReportException {
		writeToReport(diagnosticResult);
	}

	@Override
	public void closeReport(DiagnosticResult footerInformation)
			throws DiagnosticReportException {
		// If the footer write fails, writeOrRelease has already closed and released the writer and
		// its exception propagates, so the close below is skipped.
		writeOrRelease(footerInformation);
		try {
			outputFileWriter_.close();
		} catch (IOException e) {
			String msg = "IOException while closing file "
					+ DiagnosticUtils.getPath(outputFile_) + ": "
					+ e.getMessage();
			logger_.severe(msg);
			throw new DiagnosticReportException("Unable to close report file",
					e);
		}
		// Clearing the writer marks the report as closed.
		outputFileWriter_ = null;
	}

	/**
	 * Writes the entry; when the write fails, the writer is closed and released before the
	 * failure is passed on.
	 */
	private void writeOrRelease(DiagnosticResult diagnosticResult)
			throws DiagnosticReportException {
		try {
			writeToReport(diagnosticResult);
		} catch (DiagnosticReportException writeExc) {
			try {
				outputFileWriter_.close();
				// Released after the close so the report counts as closed once the write failure
				// propagates.
				outputFileWriter_ = null;
			} catch (IOException closeExc) {
				// the write failure is the one reported
			}
			throw writeExc;
		}
	}

	private void writeToReport(DiagnosticResult diagnosticResult)
			throws DiagnosticReportException {
		try {
			// Each entry is the severity, name and description joined by single spaces. Nothing is
			// appended after it, so any separation between entries has to come from the
			// description text itself.
			String msg = MessageFormat.format("{0} {1} {2}",
					diagnosticResult.getSeverityLevel(),
					diagnosticResult.getName(),
					diagnosticResult.getResultDescription());
			outputFileWriter_.append(msg);
		} catch (IOException e) {
			String msg = "IOException while writing to file "
					+ DiagnosticUtils.getPath(outputFile_) + ": "
					+ e.getMessage();
			logger_.severe(msg);
			throw new DiagnosticReportException(
					"Error when writing to report file", e);
		}
		// The probe summary is updated only after a successful append, so a failed write leaves
		// the probe's status unchanged.
		probeSummary_.updateProbeSummary(diagnosticResult.getSeverityLevel());
	}

	public String getOutputFile() {
		return DiagnosticUtils.getPath(outputFile_);
	}

	private String generateOutputFileName() {
		// The name follows the pattern month.day.year_hour.minute.second_millis. Calendar months
		// start at 0, hence the +1. Hours use the 24-hour field. The year is not padded, and
		// milliseconds are padded to four digits, so 42 ms becomes "0042".
		DecimalFormat twoDigitFormatter = new DecimalFormat("00");
		DecimalFormat fourDigitFormatter = new DecimalFormat("0000");
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(new Date());
		String month = twoDigitFormatter.format(cal.get(Calendar.MONTH) + 1);
		String day = twoDigitFormatter.format(cal.get(Calendar.DAY_OF_MONTH));
		String year = String.valueOf(cal.get(Calendar.YEAR));
		String hour = twoDigitFormatter.format(cal.get(Calendar.HOUR_OF_DAY));
		String minute = twoDigitFormatter.format(cal.get(Calendar.MINUTE));
		String second = twoDigitFormatter.format(cal.get(Calendar.SECOND));
		String ms = fourDigitFormatter.format(cal.get(Calendar.MILLISECOND));
		String timestamp = month + "." + day + "." + year + "_" + hour + "."
				+ minute + "." + second + "_" + ms;
		return FILE_NAME_PREFIX + "_" + timestamp + ".xml";
	}

	@Override
	public String getReportDescription() throws DiagnosticReportException {
		return DiagnosticUtils.getPath(outputFile_);
	}

	@Override
	public void probeFinished() throws DiagnosticReportException {
		// Each call adds the current summary object once more, so it should follow exactly one
		// probeStarted.
		overallSummary_.updateOverallSummary(probeSummary_);

	}

	@Override
	public void probeStarted(IDiagnosticProbe diagnosticProbe)
			throws DiagnosticReportException {
		// A fresh summary per probe keeps the previous probe's warning and error flags from
		// carrying over.
		probeSummary_ = new ProbeSummary(diagnosticProbe);
	}

	@Override
	public void writeSummary() throws DiagnosticReportException {
		// The overall summary is written as an ordinary result through writeResult, so the writer
		// must still be open.
		overallSummary_.addTo(this);
	}
}
