/*
 * Marks a result as a probe summary. Every instance equals every other and all share one hash
 * code, ignoring the fields inherited from DiagnosticResult.
 */
package com.ibm.xmeta.diagnostic.report.summary;

import com.ibm.xmeta.diagnostic.report.DiagnosticResult;

/**
 * DiagnosticResult for a Summary Result
 * 
 * 
 */
public class ProbeSummaryResult extends DiagnosticResult {

	private static final long serialVersionUID = -943902758885019648L;

	@Override
	public int hashCode() {
		return 287329643;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ProbeSummaryResult;
	}




}
