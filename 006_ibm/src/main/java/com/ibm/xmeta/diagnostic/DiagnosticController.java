package com.ibm.xmeta.diagnostic;

import com.ibm.xmeta.diagnostic.config.DiagnosticConfiguration;
import com.ibm.xmeta.diagnostic.event.AbstractObservable;
import com.ibm.xmeta.diagnostic.event.MessageEvent;
import com.ibm.xmeta.diagnostic.event.probe.ProbeFinishedEvent;
import com.ibm.xmeta.diagnostic.event.probe.ProbeStartedEvent;
import com.ibm.xmeta.diagnostic.exception.DiagnosticException;
import com.ibm.xmeta.diagnostic.exception.DiagnosticReportException;
import com.ibm.xmeta.diagnostic.probe.IDiagnosticProbe;
import com.ibm.xmeta.diagnostic.report.DiagnosticResult;
import com.ibm.xmeta.diagnostic.report.DiagnosticSeverityLevel;
import com.ibm.xmeta.diagnostic.report.IDiagnosticReport;
import com.ibm.xmeta.diagnostic.util.DiagnosticConstants;
import com.ibm.xmeta.diagnostic.util.DiagnosticUtils;
import com.ibm.xmeta.pm.orm.ConnectionProperties;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

/**
 * Runs the configured diagnostic probes and writes their results to a report.
 */
public class DiagnosticController extends AbstractObservable
{
	/**
	 * The log.
	 */
	private static final Logger logger_ = Logger
			.getLogger(DiagnosticController.class.getName());

	/**
	 * Holds the configuration for this DiagnosticController.
	 */
	private DiagnosticConfiguration diagnosticConfiguration_;

	/**
	 * Marker object for a started probe.
	 */
	public static final Object PROBE_STARTED_EVENT = new Object();

	/**
	 * Marker object for a finished probe.
	 */
	public static final Object PROBE_FINISHED_EVENT = new Object();

	/**
	 * Creates an instance of DiagnosticController base with the diagnostic
	 * configuration passed in.
	 * 
	 * @param diagnosticConfiguration
	 *            The diagnostic configuration that controls the diagnostic
	 *            probes.
	 */
	public DiagnosticController(DiagnosticConfiguration diagnosticConfiguration)
	{
		diagnosticConfiguration_ = diagnosticConfiguration;
	}

	/**
	 * Runs the diagnostic controller.
	 * 
	 * @param conn
	 *            The connection to the database.
	 * @exception DiagnosticException
	 */
	public void run(Connection conn) throws DiagnosticException
	{
		// Opened first, since the probe list is obtained against the report and every later step
		// writes into it.
		IDiagnosticReport diagnosticReport = openReport();

		String message = "Outputting results to "
				+ diagnosticReport.getReportDescription() + ".";

		List<IDiagnosticProbe> probes = diagnosticConfiguration_
				.getProbes(diagnosticReport);

		// The schedule is written before any probe runs, so the report shows it even when a probe
		// fails.
		addProbesToRunToReport(diagnosticReport, probes);

		MessageEvent messageEvent = new MessageEvent(message);

		notifyListeners(messageEvent);

		logConnectionInfo(conn, diagnosticReport);

		// A DiagnosticReportException from a probe or a write closes the report and leaves run.
		// Other probe failures are written as FATAL results and the loop goes on.
		try
		{
			for (Iterator<IDiagnosticProbe> it = probes.iterator(); it.hasNext();)
			{
				IDiagnosticProbe diagnosticProbe = it.next();
				notifyListeners(new ProbeStartedEvent(diagnosticProbe));
				
				runDiagnosticProbe(diagnosticProbe, diagnosticReport);
				notifyListeners(new ProbeFinishedEvent(diagnosticProbe));
			}
		}
		catch (DiagnosticReportException e)
		{
			try
			{
				closeReport(diagnosticReport);
			}
			catch (DiagnosticReportException closeException)
			{
				logger_.warning("Unable to close the diagnostic report: "
						+ closeException.getMessage());
			}
			throw e;
		}

		closeReport(diagnosticReport);
	}

	/**
	 * Acquires information on the connected database and logs to the report.
	 * 
	 * @param conn
	 *            The connection to the database.
	 * @param diagnosticReport
	 *            The open and valid diagnostic report.
	 * @throws DiagnosticReportException
	 */
	private void logConnectionInfo(Connection conn,
			IDiagnosticReport diagnosticReport)
			throws DiagnosticReportException
	{
		// Connection details are optional: a SQLException is only logged and the run continues. If
		// the second metadata call fails, the first result has already been written.
		try
		{
			String msg = ConnectionProperties.getDbConnectionMessage(conn
					.getMetaData());

			MessageEvent messageEvent = new MessageEvent(msg);

			notifyListeners(messageEvent);

			DiagnosticResult diagnosticResult = new DiagnosticResult(getClass()
					.getSimpleName(), DiagnosticSeverityLevel.INFO,
					msg + DiagnosticConstants.NEWLINE);

			diagnosticReport.writeResult(diagnosticResult);

			msg = ConnectionProperties.getJdbcVersionMessage(conn
					.getMetaData())
					+ DiagnosticConstants.NEWLINE;

			// The same result object is written a second time, with only its description replaced.
			diagnosticResult.setResultDescription(msg);

			diagnosticReport.writeResult(diagnosticResult);
		}
		catch (SQLException e)
		{
			logger_
					.warning("Unable to get database info from JDBC: "
							+ e.getMessage());
		}
	}

	/**
	 * Runs the passed in diagnostic probe and writes a fatal result to the
	 * report if the probe fails.
	 * 
	 * @param diagnosticProbe
	 *            The diagnostic probe to run.
	 * @param diagnosticReport
	 *            The open and valid diagnostic report.
	 * @throws DiagnosticReportException
	 */
	private void runDiagnosticProbe(IDiagnosticProbe diagnosticProbe,
			IDiagnosticReport diagnosticReport) throws DiagnosticReportException
	{
		diagnosticReport.probeStarted(diagnosticProbe);

		try
		{
			diagnosticProbe.run(diagnosticConfiguration_
					.getBaseConfiguration(), diagnosticReport);
		}
		catch (DiagnosticReportException e)
		{
			// Report failures are passed up unchanged rather than written as a probe failure into
			// the same report; probeFinished is then skipped.
			throw e;
		}
		catch (Throwable t)
		{
			// Any other Throwable, Errors included, becomes a FATAL result, and the run goes on
			// with the next probe.
			DiagnosticResult result = DiagnosticUtils
					.createResultForException(getClass().getSimpleName(),
							DiagnosticSeverityLevel.FATAL,
							"Could not execute probe "
									+ diagnosticProbe.getClass().getName(), t);

			diagnosticReport.writeResult(result);
		}

		// Reached after a normal run and after a caught probe failure.
		diagnosticReport.probeFinished();
	}

	/**
	 * Opens the report and returns a handle to the report.
	 * 
	 * @return IDiagnosticReport.
	 * @throws DiagnosticException
	 */
	private IDiagnosticReport openReport() throws DiagnosticException
	{
		IDiagnosticReport diagnosticReport = diagnosticConfiguration_
				.getReportImpl();

		StringBuffer message = new StringBuffer();

		message.append(DiagnosticConstants.NEWLINE);
		message.append("Diagnostic Utility execution started at ");
		message.append(getCurrentTime());
		message.append(".");
		message.append(DiagnosticConstants.NEWLINE);

		DiagnosticResult result = new DiagnosticResult();
		result.setName(getClass().getSimpleName());
		result.setSeverityLevel(DiagnosticSeverityLevel.INFO);
		result.setResultDescription(message.toString());

		diagnosticReport.openReport(result);

		return diagnosticReport;
	}

	/**
	 * Adds the list of probes to run to the report.
	 * 
	 * @param report
	 *            The present diagnostic report.
	 * @param probes
	 *            A list of probes to run.
	 * @throws DiagnosticReportException
	 */
	private void addProbesToRunToReport(IDiagnosticReport report,
			List<IDiagnosticProbe> probes) throws DiagnosticReportException
	{
		StringBuffer result = new StringBuffer();

		result.append(DiagnosticConstants.NEWLINE);

		// An empty probe list still writes a header, stating that nothing was scheduled.
		if (probes.size() == 0)
		{
			result.append("There were no diagnostic probes configured to run.");
			result.append(DiagnosticConstants.NEWLINE);
		}
		else
		{
			result.append("Diagnostic Probes Scheduled to Run:");
			result.append(DiagnosticConstants.NEWLINE);

			for (Iterator<IDiagnosticProbe> it = probes.iterator(); it.hasNext();)
			{
				IDiagnosticProbe diagnosticProbe = it.next();
				result.append("\t" + diagnosticProbe.getClass().getSimpleName());
				result.append(DiagnosticConstants.NEWLINE);
			}
		}
		DiagnosticResult header = new DiagnosticResult(getClass()
				.getSimpleName(), DiagnosticSeverityLevel.INFO, result
				.toString());

		report.writeResult(header);
	}

	/**
	 * Generates the final output of the report and closes it.
	 * 
	 * @param diagnosticReport
	 *            The present diagnostic report.
	 * @throws DiagnosticReportException
	 */
	private void closeReport(IDiagnosticReport diagnosticReport)
			throws DiagnosticReportException
	{
		// The summary goes in before the footer that closes the report.
		diagnosticReport.writeSummary();

		String footerInformation = "Diagnostic Utility execution finished at "
				+ getCurrentTime();

		DiagnosticResult footer = new DiagnosticResult(getClass()
				.getSimpleName(), DiagnosticSeverityLevel.INFO,
				footerInformation);
		diagnosticReport.closeReport(footer);
	}

	/**
	 * Acquires the current date/time in a standard format.
	 * 
	 * @return The current date/time in a standard format.
	 */
	private String getCurrentTime()
	{
		// SHORT style in the default locale, so the text depends on the machine's settings.
		DateFormat format = DateFormat.getDateTimeInstance(
				DateFormat.SHORT, DateFormat.SHORT);

		return format.format(new Date());
	}
}
