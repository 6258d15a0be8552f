/*
 * Builds marker strings framed by line separators that bracket each probe's summary and the
 * overall summary. A shared static counter starting at 1 numbers the probe markers and advances
 * after every probe end token and every overall end token, so a probe's start and end calls must
 * come in order for both markers to carry the same number.
 */
package com.ibm.xmeta.diagnostic.util;

public class SummaryTokenGenerator
{
  private static int currentProbeNumber = 1;
  
  public static String generateProbeSummaryStartToken()
  {
    return wrapResult("@@BEGIN_PROBE_" + currentProbeNumber + "_SUMMARY@@");
  }
  
  public static String generateProbeSummaryEndToken()
  {
    @SuppressWarnings("nls")
    String result = wrapResult("@@END_PROBE_" + currentProbeNumber + "_SUMMARY@@");
    currentProbeNumber++;
    return result;
    
  }
  
  public static String generateOverallSummaryStartToken()
  {
    return wrapResult("@@BEGIN_OVERALL_SUMMARY@@");
  }
  
  public static String generateOverallSummaryEndToken()
  {
    @SuppressWarnings("nls")
    String result = wrapResult("@@END_OVERALL_SUMMARY@@");
    currentProbeNumber++;
    return result;
  }
  
  private static String wrapResult(String result)
  {
    return DiagnosticConstants.NEWLINE + result + DiagnosticConstants.NEWLINE;
  }
}
