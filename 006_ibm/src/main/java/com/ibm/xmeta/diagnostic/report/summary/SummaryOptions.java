/*
 * Carries the probe class, name and description that AbstractProbeSummary reads when building a
 * summary. It also holds a registry of problem types and their plural names, kept in registration
 * order.
 */
package com.ibm.xmeta.diagnostic.report.summary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Data only class that holds all the variables used to configure how a summary
 * will be displayed.
 * 
 * 
 */
public class SummaryOptions {

	/**
	 * Must be set before AbstractProbeSummary.addToReport runs, because its name becomes the
	 * result name.
	 */
	private Class<?> probeClass_;
	private String probeName_;
	private String probeDescription_;

	private Map<Class, String> problemTypesPlural_ = new HashMap<Class, String>();
	private List<Class> problemTypeOrder_ = new ArrayList<Class>();

	public String getProbeName() {
		return probeName_;
	}

	public void setProbeDescription(String description) {
		probeDescription_ = description;
	}

	public String getProbeDescription() {
		return probeDescription_;
	}

	public void setProbeName(String probeName) {
		probeName_ = probeName;
	}

	public void setProbeClass(Class<?> probeClass) {
		probeClass_ = probeClass;
	}

	public Class<?> getProbeClass() {
		return probeClass_;
	}

	public String getProblemTypePlural(Class key) {
		return problemTypesPlural_.get(key);
	}

	/**
	 * Adding the same key twice replaces its plural name but lists the key twice in the order.
	 */
	public void addProblemType(Class key, String pluralName) {
		problemTypesPlural_.put(key, pluralName);
		problemTypeOrder_.add(key);
	}

	/**
	 * Returns the internal list itself rather than a copy.
	 */
	public List<Class> getProblemTypesInOrder() {
		return problemTypeOrder_;
	}
	
}
