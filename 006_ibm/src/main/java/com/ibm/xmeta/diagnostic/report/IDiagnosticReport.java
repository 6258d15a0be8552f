package com.ibm.xmeta.diagnostic.report;

import com.ibm.xmeta.diagnostic.exception.DiagnosticReportException;
import com.ibm.xmeta.diagnostic.probe.IDiagnosticProbe;

/**
 * A diagnostic report receives progress messages from running 
 * probes during the <code>run</code> method, and is the 
 * mechanism for writing output messages.
 * <p>
 * It uses similar reporting strategies as a logging framework 
 * such as Log4J.  The containing method in the probe defines what 
 * action was attempted, and what the result was.  To facilitate this, 
 * it is critical to use the <code>openReport</code> and <code>closeReport</code> 
 * methods in the beginning and end of the probe implementation, in order to 
 * maintain an accurate record of the running probes.
 * <p>
 * The report must also write out a summary to catch records 
 * of interest, in simple "overview" format.  These may be grouped together in 
 * order to simplify the overview buckets.  These logical sections are determined 
 * by the implementation of the IDiagnosticProbe - as any report can be contained 
 * within one of these sections.
 * <p>
 * Formatting of the resulting reports is left to the implementations of 
 * this interface.
 * <p>
 * The openReport, writeResult and closeReport methods all throw 
 * DiagnosticReportExceptions.
 * 
 * @see IDiagnosticProbe
 * @see DiagnosticReportException
 */
public interface IDiagnosticReport
{

    /**
     * Signify to the report that a certain process is beginning.  
     * This method does nothing to control the call hierarchy in a 
     * tree.
     * <p>
     * This method must be called before closeReport is called.
     * 
     * @param result The result.
     * @throws DiagnosticReportException If some error occurs while preparing the report.
     * @see #closeReport(DiagnosticResult)
     */
    public void openReport(DiagnosticResult result) throws DiagnosticReportException;


    /**
     * Signify to the report that a certain process is closing.
     * <p>
     * This method must be called after writeResult is called so 
     * that the call hierarchy is accurate.
     * 
     * @param result The result.
     * @throws DiagnosticReportException If some error occurs while preparing the report.
     * @see #writeResult(DiagnosticResult)
     */
    public void closeReport(DiagnosticResult result) throws DiagnosticReportException;
    
    
    /**
     * Write to the report.  This method does nothing to control 
     * the call hierarchy in the tree.
     * <p>
     * This method must be called after openReport is called so that 
     * the call hierarchy is accurate.
     * 
     * @param result The result.
     * @throws DiagnosticReportException If some error occurs while writing to the report.
     * @see #openReport(DiagnosticResult)
     */
    public void writeResult(DiagnosticResult result)  throws DiagnosticReportException;
    
    
    /**
     * Write out a human readable name for this report.
     * 
     * @return The report description.
     * @throws DiagnosticReportException If some error occurs while writing to the report.
     */
    public String getReportDescription() throws DiagnosticReportException;
    
    
    /**
     * Notify the report that a probe is commencing.  
     * 
     * @param probe The probe commencing.
     * @throws DiagnosticReportException Any error that occurs while 
     *                                   recording the results.
     */
    public void probeStarted(IDiagnosticProbe probe) throws DiagnosticReportException;
    
    
    /**
     * Notify the report that a probe is completing.  
     * 
     * @throws DiagnosticReportException Any error that occurs while 
     *                                   recording the results.
     */
    public void probeFinished() throws DiagnosticReportException;
    
    
    /**
     * Write out a series of overview summaries for the probe which 
     * was used throughout creating this report.
     * 
     * @throws DiagnosticReportException If an error occurs 
     * while trying to generate the summary report.
     */
    public void writeSummary() throws DiagnosticReportException;
}
