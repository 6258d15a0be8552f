/*
 * Builds the framed text block for one probe's summary and writes it to a report as an INFO result
 * named after the probe class. createSummaryMessage writes a start token, an 80-column title
 * banner, the labelled fields, a "Results:" heading, the subclass's details from
 * addSummaryDetails, a closing rule and an end token. The fields are the defaults first, then
 * custom fields in the order they were added, all aligned to one shared indent.
 */
package com.ibm.xmeta.diagnostic.report.summary;

import com.ibm.xmeta.diagnostic.exception.DiagnosticReportException;
import com.ibm.xmeta.diagnostic.report.DiagnosticResult;
import com.ibm.xmeta.diagnostic.report.DiagnosticSeverityLevel;
import com.ibm.xmeta.diagnostic.report.IDiagnosticReport;
import com.ibm.xmeta.diagnostic.util.DiagnosticConstants;
import com.ibm.xmeta.diagnostic.util.SummaryTokenGenerator;
import com.ibm.xmeta.diagnostic.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract base class for all summaries that can be displayed at the end of a
 * probes run.
 * 
 * 
 */
public abstract class AbstractProbeSummary {

	/**
	 * Column width used for the banner rules, the centred title and the wrapping of field text.
	 */
	public static final int SUMMARY_WIDTH = 80;
	public static final int SUMMARY_FIELD_INDENT = 13;
	public static final String LABEL_SUFFIX = ": ";

	/**
	 * Custom fields persist on this object, and every summary it writes appends them after the
	 * default fields.
	 */
	private List<SummaryField> customFields_ = new ArrayList<SummaryField>();

	protected abstract void addSummaryDetails(SummaryOptions options,
			StringBuffer result);

	protected abstract UserAction getUserActionNeeded();

	private String createSummaryMessage(SummaryOptions options) {
		StringBuffer result = new StringBuffer();

		result.append(SummaryTokenGenerator.generateProbeSummaryStartToken());
		result.append(DiagnosticConstants.NEWLINE);

		result.append(TextUtils.repeat("=", AbstractProbeSummary.SUMMARY_WIDTH));
		result.append(DiagnosticConstants.NEWLINE);
		// The title is the option's probe name in title case followed by " Summary", centred
		// within the banner width.
		String titleCaseName = TextUtils.toTitleCase(options.getProbeName());
		String summaryTitle = titleCaseName + " Summary";
		result.append(TextUtils.centerText(summaryTitle,
				AbstractProbeSummary.SUMMARY_WIDTH));
		result.append(DiagnosticConstants.NEWLINE);
		result.append(TextUtils.repeat("=", AbstractProbeSummary.SUMMARY_WIDTH));
		result.append(DiagnosticConstants.NEWLINE);
		result.append(DiagnosticConstants.NEWLINE);

		List<SummaryField> fields = getSummaryFields(options);
		// The indent is computed over all fields together, so every value starts in the same
		// column.
		int indent = calculateIndent(fields);
		for (SummaryField field : fields) {
			field.addToSummary(result, indent);
		}

		result.append("Results:");
		result.append(DiagnosticConstants.NEWLINE);
		result.append(DiagnosticConstants.NEWLINE);

		// The subclass hook appends its details after the "Results:" heading, in the same buffer.
		addSummaryDetails(options, result);

		result.append(DiagnosticConstants.NEWLINE);
		result.append(TextUtils.repeat("=", AbstractProbeSummary.SUMMARY_WIDTH));
		result.append(DiagnosticConstants.NEWLINE);
		result.append(SummaryTokenGenerator.generateProbeSummaryEndToken());
		return result.toString();
	}

	public void addToReport(SummaryOptions parameters,
			IDiagnosticReport report) throws DiagnosticReportException {
		// The options must carry a probe class, because its fully qualified name becomes the
		// result name.
		DiagnosticResult result = new ProbeSummaryResult();
		result.setName(parameters.getProbeClass().getName());
		result.setSeverityLevel(DiagnosticSeverityLevel.INFO);
		String description = createSummaryMessage(parameters);
		result.setResultDescription(description);
		// In the file report this also passes through the current probe summary as an INFO result,
		// which leaves its flags unchanged.
		report.writeResult(result);
	}

	/**
	 * Adds a summary field that will be positioned after any default fields.
	 */
	public void addCustomSummaryField(SummaryField field) {
		customFields_.add(field);
	}

	private List<SummaryField> getSummaryFields(SummaryOptions options) {
		List<SummaryField> result = new ArrayList<SummaryField>();
		result.addAll(createDefaultSummaryFields(options));
		result.addAll(customFields_);
		return result;
	}

	/**
	 * Creates the default summary fields: the probe description and the
	 * recommended user action, each when available.
	 */
	private List<SummaryField> createDefaultSummaryFields(SummaryOptions options) {
		List<SummaryField> result = new ArrayList<SummaryField>();
		// The Description field is left out when the options carry no description.
		if (options.getProbeDescription() != null) {
			SummaryField field = new SummaryField("Description",
					options.getProbeDescription());
			result.add(field);
		}
		// One non-null action yields two fields, its recommendation and its to-do text; a null
		// action adds neither.
		UserAction action = getUserActionNeeded();
		if (action != null) {
			SummaryField actionField = new SummaryField("Recommended Action",
					action.getRecommendedActionMessage());
			result.add(actionField);
			SummaryField toDoField = new SummaryField("TODO",
					action.getToDoMessage());
			result.add(toDoField);

		}
		return result;
	}

	private int calculateIndent(List<SummaryField> fields) {
		int maxLabelLength = 0;
		for (SummaryField field : fields) {
			if (field.getLabel().length() > maxLabelLength) {
				maxLabelLength = field.getLabel().length();
			}
		}
		// The indent is the longest label plus the two characters of ": ". For example,
		// "Description" (11) and "Recommended Action" (18) give 20.
		return maxLabelLength + AbstractProbeSummary.LABEL_SUFFIX.length();
	}

}
