package com.ibm.xmeta.diagnostic.event;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * New instances of listeners for events must implement the IEvent interface.
 * <p>
 * Listeners may register and unregister for any number of Classes that implement
 * IEvent.
 * 
 * @see IEvent
 * @see IEventListener
 */
public abstract class AbstractObservable {

	/** 
	 * Hashtable for the listeners - the key here will indicate the event.  
	 * <p>
	 * The value of the table is a LinkedList of IEventListeners.
	 * 
	 */
	protected Hashtable<Class, List<IEventListener>> listeners_;
	
	
	/** 
	 * Instantiate a new observable event listener.
	 */
	public AbstractObservable() {
		// Keyed by the exact event class passed to addListener.
		listeners_ = new Hashtable<Class, List<IEventListener>>();
	}
	
	
	/**
	 * Register the listener for a specific event that implements the IEvent interface.
	 * <p>
	 * If the specified eventClass does not implement the IEvent interface, an 
	 * IllegalArgumentException will be thrown.
	 * 
	 * @param eventClass The event Class that caused the event - in order to register 
	 *                   properly, this Class must implement IEvent.
	 * @param listener The observer listener
	 */
	public void addListener(Class eventClass, IEventListener listener) {
		// A null eventClass throws NullPointerException here rather than IllegalArgumentException.
		if(!IEvent.class.isAssignableFrom(eventClass)) {
			throw new IllegalArgumentException("eventClass must implement IEvent");
		}
		
		List<IEventListener> myListeners = listeners_.get(eventClass);
		if(myListeners == null) {
			myListeners = new LinkedList<IEventListener>();
			listeners_.put(eventClass, myListeners);
		}
		
		// A LinkedList allows duplicates: a listener added twice is notified twice per event.
		myListeners.add(listener);			
	}

	
	/**
	 * Unregister the listener for a specific event that implements the IEvent interface.
     * <p>
	 * If the specified eventClass does not implement the IEvent interface, an 
	 * IllegalArgumentException will be thrown.
	 * 
	 * @param eventClass The Class of the event - in order to unregister properly, this 
	 *                   class must implement IEvent.
	 *                   
	 * @param listener The listener to unregister.
	 * @see #addListener(Class, com.ibm.xmeta.diagnostic.event.IEventListener)
	 */
	public void removeListener(Class eventClass, IEventListener listener) {
		if(!IEvent.class.isAssignableFrom(eventClass)) {
			throw new IllegalArgumentException("eventClass must implement IEvent");
		}
		
		List<IEventListener> myListeners = listeners_.get(eventClass);
		if(myListeners == null) {
			/* no listeners */
			return;
		}
		
		// Removes only the first occurrence; an emptied list stays in the table.
		myListeners.remove(listener);
	}
		
		
	/**
	 * Notify the listeners that an event has occured.
	 * 
	 * @param event The event that has occured.  If no IEventListeners have been 
	 *              registered for the Class of the event, then no action will be performed.
	 */
	public void notifyListeners(IEvent event) {
		// Lookup is by exact runtime class: a listener registered for AbstractProbeEvent is not
		// notified of a ProbeStartedEvent.
		List<IEventListener> myListeners = listeners_.get(event.getClass());
		if(myListeners != null) {
			Iterator<IEventListener> it = myListeners.iterator();
			while(it.hasNext()) {
				IEventListener next = it.next();
			    // Listeners must not add or remove listeners for this event class from
			    // eventOccured, or the iterator throws ConcurrentModificationException.
			    next.eventOccured(event);
			}
		}
	}
}
