package com.ibm.xmeta.diagnostic.event.probe;

import com.ibm.xmeta.diagnostic.event.IEvent;
import com.ibm.xmeta.diagnostic.probe.IDiagnosticProbe;

/**
 * The superclass of events relating to the status of probes. 
 */
public abstract class AbstractProbeEvent implements IEvent
{
	protected IDiagnosticProbe affectedProbe_;
	
	/**
	 * The probe is held by reference, not copied; null is accepted.
	 */
	public AbstractProbeEvent(IDiagnosticProbe probe)
	{
		affectedProbe_ = probe;
	}
	
	
	public IDiagnosticProbe getAffectedProbe()
	{
		return affectedProbe_;
	}
}
