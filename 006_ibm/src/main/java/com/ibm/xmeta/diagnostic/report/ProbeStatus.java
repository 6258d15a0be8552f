package com.ibm.xmeta.diagnostic.report;

/**
 * When a probe returns, extra information is sometimes needed to 
 * describe if the probe was able to run once all the statements 
 * (that are within the scope of the probe) were executed.
 * <p>
 * It is possible that the probe was able to be run - but was 
 * not successful in determining errors.
 * <p>
 * The difference between ERRORS_FOUND and COULD_NOT_RUN, is that 
 * in the former case warnings or errors were found in the content of the 
 * datamodel*, however in the latter case a problem in attempting to 
 * determine the status occurred during the probe.
 * <p>
 * Descriptions should be set accordingly by the caller 
 * setting the description and result by using the probe 
 * status.
 * <p>
 * * This could be the state of the data, backing tables, 
 * or server constraints, and user settings.
 * 
 * @see DiagnosticResult
 */
public enum ProbeStatus {

	/** Success - the probe was able to be run successfully, and no warnings or corruption severity 
	 * level were found. */
	SUCCESS("SUCCESS"),
	
	/** Warnings - the probe was able to be run, but warnings were found. */
	WARNINGS_FOUND("WARNINGS FOUND"),

	/** The probe was able to be run, but problems were found. */
	ERRORS_FOUND("PROBLEMS FOUND"), 

	/** Similar to an exception handling case - run to fail.  The probe was not able to run for a number of reasons:
				              Another sub probe did not succeed, and is required by the success of all other subprobes 
				              Statements were unable to be executed due to code logic problems 
				              DB2 not available, server down, unable to connect */
	COULD_NOT_RUN("UNABLE TO COMPLETE (contact IBM support)");

	/** The string result. */
	private String message_;

	/**
	 * @param message The string representation to associate with the 
	 *                enum constant.
	 */
	ProbeStatus(String message) {
		// Set only here, once per constant.
		message_ = message;
	}
	

	/**
	 * The message used to create this enum constant.
	 * 
	 * @return the message associated with this constant.
	 */
	public String getMessage() {
		// Differs from name(): ERRORS_FOUND shows "PROBLEMS FOUND" and WARNINGS_FOUND shows
		// "WARNINGS FOUND". Use name() with valueOf and this only for display.
		return message_;
	}
}
