package com.ibm.xmeta.diagnostic.event;

/**
 * IListeners objects will register for events that implement IEvent.
 *  
 * @see IEvent
 */
public interface IEventListener {

	/**
	 * Notify the listener that an event has occured.  
	 * This is a simple update observer pattern - the listener is 
	 * not able to "cancel" the change.
	 * 
	 * @param event The event that has occured.
	 */
	public void eventOccured(IEvent event);	
}
