package com.ibm.xmeta.util.serialization;

import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.util.serialization.impl.IdentityHashedArraySet;
import com.ibm.xmeta.util.serialization.impl.ser.SerializationContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.ecore.EObject;

/**
 * Internal utility class used for tracking an ordered list of EObjects to serialize,
 * backed by an {@link ArrayList}.
 *   (1) When wrapping an existing collection of EObjects, a new list is constructed
 *       so the caller's input is not modified.
 *   (2) Objects marked as proxies are also tracked in a separate set, which is left
 *       null until the first proxy is added.
 */
public class OrderedObjectList {
	
	private List<EObject> eobjects_;
	
	// Objects marked as proxies (null until the first proxy is added)
	private Set<EObject> proxies_;

	private SerializationContext<EObject> context_;
	
	/**
	 * expectedNumObjects only sets the initial capacity of the list.
	 */
	public OrderedObjectList(SerializationContext<EObject> context, int expectedNumObjects) {
		eobjects_ = new ArrayList<EObject>(expectedNumObjects);
		// Intentionally leave null for performance
		proxies_ = null;
		
		context_ = context;
	}
	
	/**
	 * Create from passed collection and context (making a shallow copy).
	 * 
	 * @param objects Collection of EObjects to convert
	 * @param context Internal context object necessary to convert objects, create {@link SerializerWriter}, etc.
	 */
	public OrderedObjectList(Collection<EObject> objects, SerializationContext<EObject> context) {
		eobjects_ = new ArrayList<EObject>(objects.size());
		// Intentionally leave null for performance
		proxies_ = null;
		
		context_ = context;
		
		// Each object is routed through addProxy or addEObject, so proxies are marked as they are
		// copied.
		addAllObjects(objects);
	}
	
	/**
	 * Add all passed objects to this list, including marking proxies with {@link #addProxy(EObject)},
	 * if necessary.
	 * 
	 * @param objects Collection of EObjects (can contain proxies)
	 */
	public void addAllObjects(Collection<EObject> objects) {
		for (EObject eobj : objects) {
			if (EObjectUtils.isProxy(eobj)) {
				addProxy(eobj);
			} else {
				addEObject(eobj);
			}
		}
	}
	
	/**
	 * No duplicate check is made. Adding the same object twice lists it twice.
	 */
	public void addEObject(EObject eobj) {
		eobjects_.add(eobj);
	}
	
	public void addProxy(EObject proxy) {
		// A proxy also goes into the main list, so it keeps its position among the other objects.
		eobjects_.add(proxy);
		
		if (proxies_ == null) {
			proxies_ = new IdentityHashedArraySet();
		}
		// The set is created on the first proxy. Lists without proxies never allocate it.
		proxies_.add(proxy);
	}

	/**
	 * Return <tt>true</tt> if passed EObject was added as a proxy.
	 */
	public boolean isMarkedProxy(EObject proxy) {
		// A null set means no proxy was ever added.
		return (proxies_ != null && proxies_.contains(proxy));
	}
	
	// Accessors
	
	public int getNumberObjects() {
		return eobjects_.size();
	}
	
	public EObject getObject(int idx) {
		EObject result;
		
		// An index at or past the end returns null. A negative index still throws from ArrayList.
		if (idx >= eobjects_.size())
			result = null;
		else
			result = eobjects_.get(idx);
		
		return result;
	}
	
	/**
	 * Return copy of objects list.
	 */
	public List<EObject> getObjectsList() {
		// Changes to the returned copy do not affect this list.
		return new ArrayList<EObject>(eobjects_);
	}
	
	public SerializationContext<EObject> getSerializationContext() {
		return context_;
	}
	
	@SuppressWarnings("unchecked")
	public Iterator<EObject> iterator() {
		// The iterator reflects objects appended after it was created.
		return new OrderedListIterator(this);
	}
}
