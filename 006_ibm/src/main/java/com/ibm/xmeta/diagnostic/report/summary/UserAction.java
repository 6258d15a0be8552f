/*
 * Pairs each kind of follow-up with two texts, a recommended-action statement and a to-do
 * instruction, which a probe summary shows as separate labelled fields.
 * SeverityLevelBasedProbeSummary chooses NONE, WARNINGS_ONLY or COULD_NOT_RUN from the highest
 * severity, and uses its settable error action for ERROR. The other constants can be supplied as
 * that error action.
 */
package com.ibm.xmeta.diagnostic.report.summary;

/**
 * Represents the action that the user needs to perform based on the results of
 * a probe. This information is placed in the probes main summary.
 * 
 */
public enum UserAction {

	/**
	 * Each constant passes the recommended-action text first and the to-do text second.
	 */
	NONE("This probe did not find any issues.", "No action is required."), WARNINGS_ONLY(
			"This probe did not any problems that need to be fixed.",
			"No action is required."), OPEN_PMR(
			"This probe found corruption in the Metadata Server that must be fixed.",
			"Please contact IBM Support and open a PMR.  Please attach this XMeta-HC collection zip file to the PMR."), CONTACT_SUPPORT(
			"Problems were detected in the Metadata Server.  These problems should be evaluated by IBM Support to determine what, if any, action is needed.",
			"Please contact IBM Support and give them this XMeta-HC collection zip file.  IBM Support will advise you if further action is needed."), RERUN_WITH_AUTOFIX_ENABLED(
			"This probe found corruption within the Metadata Server that must be fixed.  This utility can fix the issue.",
			"Rerun the XMeta Diagnostics with automatic repair enabled."), COULD_NOT_RUN(
			"This diagnostic probe encountered a problem that prevented it from running to completion.  This does not necessarily indicate a problem with IBM InfoSphere Information Server.",
			"Please contact IBM Support if you are experiencing problems with IBM InfoSphere Information Server and give them this XMeta-HC collection zip file."), ;

	private String toDoMessage_;
	private String recommendedActionMessage_;

	/**
	 * The parameter order, recommendation then to-do, is the reverse of the field declaration
	 * order above.
	 */
	private UserAction(String recommendedAction, String toDo) {
		recommendedActionMessage_ = recommendedAction;
		toDoMessage_ = toDo;
	}

	public String getToDoMessage() {
		return toDoMessage_;
	}

	public String getRecommendedActionMessage() {
		return recommendedActionMessage_;
	}

}
