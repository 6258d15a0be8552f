package com.ibm.xmeta.diagnostic.event.probe;

import com.ibm.xmeta.diagnostic.probe.IDiagnosticProbe;

/**
 * Notify listeners that a diagnostic 
 * probe has finished processing.
 */
public class ProbeFinishedEvent extends AbstractProbeEvent
{
	/**
	 * AbstractObservable matches the exact class, so listeners must register for this class.
	 */
	public ProbeFinishedEvent(IDiagnosticProbe probe)
	{
		super(probe);
	}
}
