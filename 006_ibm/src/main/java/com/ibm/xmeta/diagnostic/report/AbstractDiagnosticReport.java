package com.ibm.xmeta.diagnostic.report;

import com.ibm.xmeta.diagnostic.config.IMutableConfiguration;

/**
 * Superclass for diagnostic report classes which implement IDiagnosticReport.  
 * This implements methods that are not reliant on a certain type of report output, 
 * such as property management.
 */
public abstract class AbstractDiagnosticReport implements IDiagnosticReport {

	/** The configuration of the probe group and all settings. */
	private IMutableConfiguration configuration_;
	
	
	public AbstractDiagnosticReport() {
		super();
	}
	
	
	/**
	 * Null until setConfiguration is called; the constructor sets nothing.
	 */
	public IMutableConfiguration getConfiguration() {
		return configuration_;
	}
	
	
	public void setConfiguration(IMutableConfiguration configuration) {
		configuration_ = configuration;
	}
	
}
