package com.ibm.xmeta.diagnostic.report.summary;

import com.ibm.xmeta.diagnostic.util.DiagnosticConstants;
import com.ibm.xmeta.diagnostic.util.TextUtils;

/**
 * Represents a single formatted line in a summary
 * 
 * 
 */
public class SummaryField {

	private String label_;
	private String value_;

	public SummaryField(String label, String value) {
		label_ = label;
		value_ = value;
	}

	public String getLabel() {
		return label_;
	}

	public String getValue() {
		return value_;
	}

	/**
	 * Adds a single field to the summary.
	 * 
	 * @param summary
	 *            the report the field is being written to
	 * @param indentSize
	 *            the total indent size for all the fields in the summary
	 */
	public void addToSummary(StringBuffer summary, int indentSize) {
		int extraPaddingNeeded = (indentSize - getLabel().length()
				- AbstractProbeSummary.LABEL_SUFFIX.length());
		// A label longer than the indent allows gets no padding rather than a negative count.
		if (extraPaddingNeeded < 0) {
			extraPaddingNeeded = 0;
		}
		String padding = TextUtils.repeat(" ", extraPaddingNeeded);
		String summaryLine = getLabel() + AbstractProbeSummary.LABEL_SUFFIX
				+ padding + getValue();
		String indent = TextUtils.repeat(" ", indentSize);
		// Wrapped lines break at SUMMARY_WIDTH, and continuation lines are indented to the value
		// column.
		String wrappedSummaryLine = TextUtils.wordWrapText(summaryLine,
				AbstractProbeSummary.SUMMARY_WIDTH, indent, false);
		summary.append(wrappedSummaryLine);
		// Two newlines leave a blank line after each field.
		summary.append(DiagnosticConstants.NEWLINE);
		summary.append(DiagnosticConstants.NEWLINE);
	}

}
