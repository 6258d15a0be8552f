package com.ibm.xmeta.diagnostic.probe;

import com.ibm.xmeta.diagnostic.config.IMutableConfiguration;
import com.ibm.xmeta.diagnostic.exception.DiagnosticReportException;
import com.ibm.xmeta.diagnostic.report.IDiagnosticReport;

/**
 * A diagnostic probe is an atomic test or scenario that runs as 
 * part of the DiagnosticUtility.
 * <p>
 * Probes will use the provided reporting mechanism in order to output 
 * useful error, warning, or informational messages in order to help 
 * diagnose any problems.
 * <p>
 * There are two types of probes - sub-probe arrangers and 
 * actual probe match testers.
 * <p>
 * In any implementations of the IDiagnosticProbe, the reporting method must 
 * surrounded by calls to <code>IDiagnosticReport.openReport</code>, and 
 * <code>IDiagnosticReport.closeReport</code>, in order to maintain proper
 * reporting consistency.
 * <p>
 * As an example, for the sole 
 * reason of explaining this principle, consider the following general 
 * implementation:
 * <p>
 * <ul>
 * <li><code>IDiagnosticReport report = getReport();
 * <li>try {
 * <li>&nbsp;openReport();
 * <li>&nbsp;//Business logic goes here
 * <li>&nbsp;closeReport();
 * <li>}catch(DiagnosticReportException e) {
 * <li>&nbsp;//handle exception
 * <li>}</code>
 * </ul>
 * <p>
 * The <code>closeReport</code> method should <b>always</b> be called, even 
 * if the business process throws an exception.
 * <p>
 * The order in which the probes are run in is determined by a combination of 
 * the predefined group and the level of the probe.
 * 
 * @see com.ibm.xmeta.diagnostic.report.IDiagnosticReport
 */
public interface IDiagnosticProbe {

	/**
	 * Run the probe.
	 * 
	 * @param configuration The configuration to get basic catalog and connection settings from.
	 * @param report The report to write output to.  All 
	 * calls that write to the report must surround the 
	 * code with a try, finally block in order to ensure 
	 * that call to <code>openReport()</code> and 
	 * <code>closeReport()</code> methods are symmetrical.
	 * @throws DiagnosticReportException If an error occurs while writing to the report.
	 */
	void run(IMutableConfiguration configuration, IDiagnosticReport report) throws DiagnosticReportException;


	/** 
	 * Get the level that this probe is registered as against the default probe group.
	 * 
	 * @return The probe level
	 */
	int getProbeLevel();

}
