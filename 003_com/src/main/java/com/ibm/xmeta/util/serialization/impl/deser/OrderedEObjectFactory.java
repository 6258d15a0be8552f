/*
 * Wraps the default factory so that each object handed out by getEObject is also appended to a
 * list, in the order of the calls. getObjectsList exposes that list, so callers can replay objects
 * in creation order after deserialization.
 */
package com.ibm.xmeta.util.serialization.impl.deser;

import com.ibm.iis.xmeta.util.ForUpdate;
import com.ibm.iis.xmeta.util.ProxyStrategy;
import com.ibm.iis.xmeta.util.ProxyStrategyOptions;
import com.ibm.xmeta.emf.estore.IProxyResolver;
import com.ibm.xmeta.util.serialization.exception.SerializationException;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;

/**
 * The EObject factory extension that stores list of instantiated EObjects 
 * in the order of being created.
 *
 */
public class OrderedEObjectFactory extends DefaultEObjectFactory  {

	/**
	 * Never cleared, so it accumulates across every getEObject call on this instance; an object
	 * returned twice is recorded twice.
	 */
	private List<EObject> objectsList_ = new ArrayList<EObject>();
	
	public OrderedEObjectFactory(IProxyResolver proxyResolver, boolean mergeSysAttributes) {
		super(proxyResolver, mergeSysAttributes);
	}

	/* (non-Javadoc)
	 * @see com.ibm.xmeta.util.serialization.impl.deser.DefaultEObjectFactory#getEObject(byte, int, org.eclipse.emf.ecore.EPackage, org.eclipse.emf.ecore.EClass, java.lang.String, java.lang.String, com.ibm.iis.xmeta.util.ProxyStrategy, com.ibm.iis.xmeta.util.ProxyStrategyOptions, com.ibm.iis.xmeta.util.ForUpdate, com.ibm.xmeta.util.serialization.impl.deser.DeserializationContext)
	 */
	@Override
	public EObject getEObject(byte objType, int objNumber, EPackage model, EClass eclass, String proxyUri, String rid, ProxyStrategy proxyStrat,
			ProxyStrategyOptions proxyOpts, ForUpdate forUpd, DeserializationContext context) throws SerializationException {
		EObject eobj = super.getEObject(objType, objNumber, model, eclass, proxyUri, rid, proxyStrat, proxyOpts, forUpd, context);
		// Appended only after super returns, so a thrown SerializationException records nothing,
		// while a null result would still be added.
		objectsList_.add(eobj);
		return eobj;
	}

	public List<EObject> getObjectsList() {
		// Returns the live list itself, so callers see later additions and any change they make
		// affects this factory.
		return objectsList_;
	}
}
