package com.ibm.xmeta.diagnostic.probe;

import com.ibm.xmeta.diagnostic.report.summary.SummaryOptions;
import com.ibm.xmeta.diagnostic.util.TextUtils;

/**
 * Provide some useful functionality for subclasses. 
 * <p>
 * Subclasses will need to implement a method that returns 
 * a description of what the probe does. 
 * <p>
 * Superclass is suitable for use both as a "leaf" probe, 
 * which means that it does not have sub probes to be run 
 * by the probe, or as another node, which arranges sub-probes.
 * <p>
 * If the subclass intends to implement logic that will arrange 
 * sub-probe(s), the implementation should only arrange this 
 * logic, rather than directly calling an IDiagnosticReport's 
 * openReport, closeReport or writeResult methods.
 * <p>
 * Leaf probes classes will need to implement a method 
 * to determine their corruption types.
 * 
 * @see SummaryOptions
 */
public abstract class AbstractDiagnosticProbe implements IDiagnosticProbe {

	/** The level of this probe, provided by default implementation. */
	private int probeLevel_;
		
	/**
	 * Every probe must return a reasonable description.
	 * 
	 * @return A reasonable description.
	 */
	protected abstract String getProbeDescription();
		
	
	/**
	 * Default constructor.
	 * 
	 * @param probeLevel The level of this probe
	 */
	protected AbstractDiagnosticProbe(int probeLevel) {		
		// The level is fixed at construction and is what ProbeGroup.equals compares.
		probeLevel_ = probeLevel;
	}
	
	
	/**
	 * Implementation of the IDiagnosticProbe interface.
	 * 
	 * @return The level of this probe
	 */
	public int getProbeLevel() {
		return probeLevel_;
	}
	
	
	/**
	 * Final implementation ensures the same summary options 
	 * are created in all subclasses.  
	 * <p>
	 * Subclasses need to provide 
	 * information using other overridden methods:
	 * <p>
	 * <ul>
	 * <li>Corruption types plural</li>
	 * <li>Probe description</li>
	 * <li>Human readable probe name</li>
	 * </ul>
	 * 
	 * @return The summary options in the default format.
	 * @see #addCorruptionTypesPlural(com.ibm.xmeta.diagnostic.report.summary.SummaryOptions)
	 * @see #getProbeDescription()
	 * @see #getHumanReadableProbeName()
	 */
	protected final SummaryOptions getSummaryOptions() {
		// Final, so every subclass fills the same fields; each call returns a new SummaryOptions.
		SummaryOptions options = new SummaryOptions();
		
		// getClass gives the concrete subclass, not AbstractDiagnosticProbe.
		options.setProbeClass(this.getClass());
		options.setProbeName(getHumanReadableProbeName());
		// Runs before the description is set: an override sees class and name filled in but no
		// description yet.
		addCorruptionTypesPlural(options);
		options.setProbeDescription(getProbeDescription());
		return options;
	}


	/**
	 * Return the name of the probe, in a human-readable format.  
	 * The default implementation obtains the name of the class 
	 * name - this is often congruent with the probe purpose.
	 * 
	 * @return The user-friendly human readable probe name.
	 */
	protected String getHumanReadableProbeName() {
		/* Split the class name into space-separated words */
		String result = TextUtils.convertToSpaceDelimitedName(getClass().getSimpleName());
		
		/* Shorten "Diagnostic Probe" to "Probe", then lowercase */
		result = result.replaceAll("Diagnostic Probe", "Probe");
		// Lowercase only after the replace, which matches the capitalised words. If the conversion
		// yields "Schema Diagnostic Probe", the result is "schema probe".
		result = result.toLowerCase();
		return result;
	}


	/**
	 * Add the different types of corruption that may occur 
	 * as a result of any leaf probes running, in a plural 
	 * format.  
	 * <p>
	 * The default implementation adds nothing.  Leaf probe 
	 * classes will typically override this method to provide 
	 * a user-friendly set of corruption types.
	 * 
	 * @param options The SummaryOptions to add corruption data 
	 *                to.
	 */
	protected void addCorruptionTypesPlural(SummaryOptions options) {
		/* No changes */
	}
	
}
