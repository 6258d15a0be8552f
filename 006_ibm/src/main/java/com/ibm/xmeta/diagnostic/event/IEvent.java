package com.ibm.xmeta.diagnostic.event;

/**
 * Marker interface for events delivered to IEventListeners.
 * <p>
 * The events library is simple, observe/update only.  There is no concept of "stopping" the
 * events from being propagated, nor will the observables change.
 *
 */
public interface IEvent {

}
