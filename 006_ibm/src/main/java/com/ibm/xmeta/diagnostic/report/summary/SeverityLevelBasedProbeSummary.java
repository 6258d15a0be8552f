/*
 * Tracks the highest severity reported for a probe and turns it into both the result message and
 * the user action shown in the summary fields. updateSeverityLevel only ever raises the level by
 * comparing numeric getLevel values, so the order of the updates does not matter. An ERROR level
 * maps to a configurable action, CONTACT_SUPPORT by default, and a FATAL level can add a support
 * statement below the message.
 */
package com.ibm.xmeta.diagnostic.report.summary;

import com.ibm.xmeta.diagnostic.report.DiagnosticSeverityLevel;
import com.ibm.xmeta.diagnostic.util.DiagnosticConstants;

/**
 * Summary Message that is based on the most severe message.
 * 
 * 
 */
public class SeverityLevelBasedProbeSummary extends AbstractProbeSummary {

	/**
	 * Printed only when the final level is FATAL; null adds nothing.
	 */
	private String supportStatement_ = null;

	/**
	 * Starting at SUCCESS means a summary that received no updates reports no problems and needs
	 * no action.
	 */
	private DiagnosticSeverityLevel level_ = DiagnosticSeverityLevel.SUCCESS;
	private UserAction errorAction_ = UserAction.CONTACT_SUPPORT;

	public void updateSeverityLevel(DiagnosticSeverityLevel level) {
		// Strictly greater, so an equal level keeps the current one; the level passed in must not
		// be null.
		if (level.getLevel() > level_.getLevel()) {
			level_ = level;
		}
	}

	public void setErrorAction(UserAction action) {
		errorAction_ = action;
	}

	@Override
	protected void addSummaryDetails(SummaryOptions options, StringBuffer result) {
		String message = getMessage(level_);
		result.append(message);
		result.append(DiagnosticConstants.NEWLINE);

		if (level_ == DiagnosticSeverityLevel.FATAL) {
			if (supportStatement_ != null) {
				result.append(DiagnosticConstants.NEWLINE);
				result.append(supportStatement_);
				result.append(DiagnosticConstants.NEWLINE);
			}
		}

	}

	private String getMessage(DiagnosticSeverityLevel level) {
		if (level == DiagnosticSeverityLevel.SUCCESS
				|| level == DiagnosticSeverityLevel.INFO) {
			return "The probe found no problems.";
		} else if (level == DiagnosticSeverityLevel.WARN) {
			return "The probe found one or more warnings.";
		} else if (level == DiagnosticSeverityLevel.ERROR) {
			return "The probe found one or more errors.";
		} else if (level == DiagnosticSeverityLevel.FATAL) {
			return "The probe failed to run to completion.";
		} else {
			// Fallback for any level other than the five handled above; it names the level in the
			// message.
			return "The status of the probe could not be determined.  The probe returned the unrecognized severity level "
					+ level.toString();
		}
	}

	public DiagnosticSeverityLevel getLevel() {
		return level_;
	}

	public void setSupportStatement(String statement) {
		supportStatement_ = statement;
	}

	/**
	 * Levels beyond the five handled fall back to NONE here, while getMessage reports them as
	 * undetermined.
	 */
	@Override
	protected UserAction getUserActionNeeded() {
		if (level_ == DiagnosticSeverityLevel.SUCCESS
				|| level_ == DiagnosticSeverityLevel.INFO) {
			return UserAction.NONE;
		} else if (level_ == DiagnosticSeverityLevel.WARN) {
			return UserAction.WARNINGS_ONLY;
		} else if (level_ == DiagnosticSeverityLevel.ERROR) {
			return errorAction_;
		} else if (level_ == DiagnosticSeverityLevel.FATAL) {
			return UserAction.COULD_NOT_RUN;
		} else {
			return UserAction.NONE;
		}

	}
}
