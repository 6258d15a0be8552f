package com.ibm.xmeta.diagnostic.config;

import com.ibm.xmeta.diagnostic.exception.DiagnosticReportException;
import com.ibm.xmeta.diagnostic.probe.IDiagnosticProbe;
import com.ibm.xmeta.diagnostic.report.IDiagnosticReport;

/** 
 * A placeholder probe used as the upper bound of a headSet.  This 
 * is used for returning all of the probes with a level less than or equal to the
 * value.
 * 
 */
class LessThanComparatorProbe implements IDiagnosticProbe
{
	int probeLevel_;
	// See the documentation on headSet from TreeSet for why this is increment by 1
	public LessThanComparatorProbe(int targetLevel)
	{
		// headSet excludes its bound, so the level is raised by one. For example, a target of 3
		// gives a bound of 4, which keeps every level-3 probe.
		probeLevel_ = targetLevel + 1;
	}
	
	public int getProbeLevel()
	{
		return probeLevel_;
	}

	public void run(IMutableConfiguration config, IDiagnosticReport diagnosticReport) throws DiagnosticReportException {
		// Empty
	} 
}
