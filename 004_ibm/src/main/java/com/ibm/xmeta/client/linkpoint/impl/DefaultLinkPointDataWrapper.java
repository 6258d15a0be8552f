/*
 * Sorts link point model objects into one closure, a list of link points and a list of references
 * to link points, and converts them to and from XMI bytes. Both the collection constructor and
 * initializeFromSerialized feed objects through initialize, which sorts them by type. getEObjects
 * reassembles them in closure, link points, references order, and serialize converts that list and
 * appends a version comment. Both conversions use the package lookup held at call time, so
 * setPackageLookup must be called first for it to take effect.
 */
package com.ibm.xmeta.client.linkpoint.impl;

import com.ibm.iis.xmeta.client.exception.EmfUtilityException;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.importexport.linkpoint.ILinkPointData;
import com.ibm.iis.xmeta.util.IEPackageFetcher;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaClosure;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsPackage;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint;
import com.ibm.xmeta.service.importexport.AssetUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EObject;

public class DefaultLinkPointDataWrapper implements ILinkPointData {
	private static final Logger logger_ = Logger.getLogger(DefaultLinkPointDataWrapper.class.getName());
	/**
	 * Version tag written inside an XML comment at the very end of the serialized bytes.
	 */
	private static final String SER_VER = "LP01";
	private static final String ENCODING = "UTF-8";
	
	private XMetaClosure closure_ = null;
	private List<XMetaLinkPoint> linkPoints_ = null;
	private List<XMetaReferenceToLinkPoint> refsToLinkPoints_ = null;
	private IEPackageFetcher pkgLookup_;
	
	public DefaultLinkPointDataWrapper() {
	}
	
	public DefaultLinkPointDataWrapper(Collection<EObject> linkPointObjs) throws InvalidUsageException {
		initialize(linkPointObjs);
	}
	
	@Override
	public int getNumberLinkPoints() {
		// The list is null until initialize runs, so an instance built with the no-argument
		// constructor reports zero.
		return (this.linkPoints_ == null) ? 0 : this.linkPoints_.size();
	}
	
	@Override
	public byte[] serialize() throws ServiceException {
		List<EObject> allObjs = getEObjects();
		// An empty wrapper serializes to null rather than to an empty array.
		if (allObjs.size() == 0) {
			return null;
		}
		byte[] xmi = null;
		try {
			xmi = XMetaUtils.convertEObjectsToXmi(allObjs, true, ENCODING, null, pkgLookup_);
			// The object list is no longer needed once converted.
			allObjs = null;
		}
		catch (EmfUtilityException e) {
			String msg = "Error converting objects to XMI: " + e.getMessage();
			logger_.log(Level.SEVERE, msg, e);
			throw new ServiceException(msg);
		}
		if (xmi == null) {
			return null;
		}
		String comment = "<!--" + SER_VER + "-->";
		byte[] commentBytes = null;
		try {
			commentBytes = comment.getBytes(ENCODING);
		} catch (UnsupportedEncodingException e) {
			String msg = "Error converting string: " + comment;
			logger_.log(Level.SEVERE, msg, e);
			throw new ServiceException(msg, e);
		}
		// The result is the XMI followed directly by the comment. For example, 100 XMI bytes plus
		// the 11-byte comment "<!--LP01-->" give a 111-byte array.
		byte[] result = new byte[xmi.length + commentBytes.length];
		System.arraycopy(xmi, 0, result, 0, xmi.length);
		System.arraycopy(commentBytes, 0, result, xmi.length, commentBytes.length);
		return result;
	}	
	
	public IEPackageFetcher getPackageLookup() {
		return pkgLookup_;
	}

	public void setPackageLookup(IEPackageFetcher pkgLookup) {
		this.pkgLookup_ = pkgLookup;
	}	
	
	public List<EObject> getEObjects() {
		List<EObject> allObjs = new ArrayList<EObject>();
		if (closure_ != null) allObjs.add(closure_);
		if (linkPoints_ != null) allObjs.addAll(linkPoints_);
		if (refsToLinkPoints_ != null) allObjs.addAll(refsToLinkPoints_);
		return allObjs;
	}
	
	public void initializeFromSerialized(byte[] serializedForm) throws InvalidUsageException {
		// A null input leaves the current contents untouched, whereas initialize called with null
		// would clear them.
		if (serializedForm == null) return;
		
		XMetaLinkPointElementsPackage linkPointsPkg = XMetaLinkPointElementsPackage.eINSTANCE;
		logger_.fine("link points version " +  XMetaUtils.getModelVersion(linkPointsPkg));
		try {
			// Conversion failures are rethrown as InvalidParameterException, which treats
			// unreadable bytes as a bad argument.
			List<EObject> l = AssetUtils.convertXmiToEObjects(null, serializedForm, pkgLookup_);
			initialize(l);
		}
		catch(ServiceException e) {
			String msg = "Error deserializing link point data";
			logger_.log(Level.SEVERE, msg, e);
			throw new InvalidParameterException(msg, e);
		}
	}
	
	/**
	 * Both lists and closure_ are replaced on every call. Loading data that contains more than one
	 * closure fails.
	 */
	private void initialize(Collection<EObject> linkPointObjs) throws InvalidUsageException {
		closure_ = null;
		linkPoints_ = new ArrayList<XMetaLinkPoint>();
		refsToLinkPoints_ = new ArrayList<XMetaReferenceToLinkPoint>();
		// With null input the wrapper ends up with no closure and two empty, non-null lists, so
		// getNumberLinkPoints returns 0.
		if (linkPointObjs == null) return;
		for (Iterator<EObject> it=linkPointObjs.iterator(); it.hasNext(); ) {
			Object obj = it.next();
			if (obj instanceof XMetaClosure) {
				// When this or the later exception is thrown, the fields keep whatever objects
				// were sorted before the failing one.
				if (closure_ != null) {
					logger_.fine("Existing closure object=" + closure_ + "; next=" + obj);
					String msg = "Multiple XMetaClosure instances found in link point data";
					throw new InvalidParameterException(msg);
				}
				closure_ = (XMetaClosure)obj;
			}
			else if (obj instanceof XMetaLinkPoint) {
				linkPoints_.add((XMetaLinkPoint)obj);
			}
			else if (obj instanceof XMetaReferenceToLinkPoint) {
				refsToLinkPoints_.add((XMetaReferenceToLinkPoint)obj);
			}
			else {
				// An object of any other type aborts the whole load.
				String msg = "Encountered non-link object: " + obj;
				throw new InvalidParameterException(msg);
			}
		}
	}
	
}
