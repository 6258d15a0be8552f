package com.ibm.xmeta.diagnostic.event.probe;

import com.ibm.xmeta.diagnostic.probe.IDiagnosticProbe;

/**
 * Notify listeners that a diagnostic 
 * probe is commencing processing.
 */
public class ProbeStartedEvent extends AbstractProbeEvent
{
	
	/**
	 * Listeners registered for AbstractProbeEvent do not receive this event; register for this
	 * class.
	 */
	public ProbeStartedEvent(IDiagnosticProbe probe)
	{
		super(probe);
	}
}
