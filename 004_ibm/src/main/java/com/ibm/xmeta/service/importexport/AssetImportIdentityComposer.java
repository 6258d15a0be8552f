package com.ibm.xmeta.service.importexport;

import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.identity.IIdentityComposer;
import com.ibm.iis.xmeta.client.identity.IIdentityProvider;
import com.ibm.iis.xmeta.client.identity.IdentityComposerException;
import com.ibm.iis.xmeta.client.identity.IdentityException;
import com.ibm.iis.xmeta.client.identity.IdentityXorException;
import com.ibm.iis.xmeta.client.identity.InvalidIdentityDefinitionException;
import com.ibm.iis.xmeta.client.identity.UndefinedIdentityException;
import com.ibm.iis.xmeta.client.option.LoadObjectsByRidOptions;
import com.ibm.iis.xmeta.client.option.ObjectQueryOptions;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.identity.IdentityUtil;
import com.ibm.xmeta.model.XMetaIdentity.AttributeValue;
import com.ibm.xmeta.model.XMetaIdentity.IdentityDefinition;
import com.ibm.xmeta.model.XMetaIdentity.IdentityDefinitionSet;
import com.ibm.xmeta.model.XMetaIdentity.ReferencedIdentity;
import com.ibm.xmeta.model.XMetaIdentity.SelectionOp;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaAttributeValue;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsPackage;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferencedIdentity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * Identity Composer for Asset Import, which instantiates LinkPoint model.
 */
public class AssetImportIdentityComposer extends AbstractAssetImportIdentityComposer 
		implements IIdentityComposer {

	private static final Logger logger_ =
			Logger.getLogger(AssetImportIdentityComposer.class.getName());
	
	private static final XMetaLinkPointElementsPackage LINK_POINT_PACKAGE =
			XMetaLinkPointElementsPackage.eINSTANCE;
	
	// ******************************************************************************************
	// Constructors
	// ******************************************************************************************
	
	public AssetImportIdentityComposer(IIdentityProvider identityProvider) {
		super(identityProvider);
	}
	
	public AssetImportIdentityComposer(IIdentityProvider identityProvider, 
			ISandboxClient sandboxClient) {
		this(identityProvider);
		// The query methods dereference sandboxClient_, so an instance built with the one-argument
		// constructor cannot reach getLinkPoint, getObject or getRelatedLinkPoints.
		sandboxClient_ = sandboxClient;
	}
	
	// ******************************************************************************************
	// Identity composer interface methods
	// ******************************************************************************************
	/**
	 * Compose an Identity String for the supplied link point.
	 * @throws IdentityXorException
	 * @throws InvalidIdentityDefinitionException
	 * @throws IdentityComposerException 
	 */
	public String composeLinkPointIdentity(XMetaLinkPoint lp) throws UndefinedIdentityException,
		IdentityXorException, InvalidIdentityDefinitionException, IdentityComposerException {

		StringBuilder sbuf = new StringBuilder();
		
		sbuf.append(lp.getClassName());
		// The class name is prefixed only here. Cached and nested strings carry no class name, so
		// for class "Table" with attributes "a" and "b" and no references the result is
		// "Table[[a:b]]".
		sbuf.append(composeLinkPointIdentity_(lp, (Collection<String>)null));

		return sbuf.toString();
	}

	/**
	 * Compose an Identity String for the supplied link point and identity definition.
	 * This form of composeLinkPointIdentity is required in order to support identity conflict
	 * detection.
	 * @throws IdentityXorException
	 * @throws InvalidIdentityDefinitionException
	 * @throws IdentityComposerException 
	 */
	public String composeLinkPointIdentity(XMetaLinkPoint lp, IdentityDefinition identityDef)
	throws UndefinedIdentityException, IdentityXorException,
		InvalidIdentityDefinitionException, IdentityComposerException {

		StringBuilder sbuf = new StringBuilder();
		
		sbuf.append(lp.getClassName());
		// The supplied definition is used only on a cache miss. If this link point was already
		// cached under another definition, the cached string is returned unchanged.
		sbuf.append(composeLinkPointIdentity_(lp, identityDef, (Collection<String>)null));

		return sbuf.toString();
	}

	/**
	 * Looks up the identity definition for the link point's class and composes its identity.
	 * @throws UndefinedIdentityException
	 * @throws IdentityXorException
	 * @throws InvalidIdentityDefinitionException
	 * @throws IdentityComposerException 
	 */
	protected String composeLinkPointIdentity_(XMetaLinkPoint lp,
			Collection<String> predecessors) throws UndefinedIdentityException, IdentityXorException,
				InvalidIdentityDefinitionException, IdentityComposerException {
		
		EClass eClass = null;
		try {
			eClass = AssetUtils.getEClass(lp.getPackageNsUri(), lp.getClassName(), 
					sandboxClient_);
		} catch (DataAccessException e) {
			throw new IdentityComposerException("Unable to find the class of the link point.", e);
		} catch (InvalidUsageException e) {
			throw new IdentityComposerException("Unable to find the class of the link point.", e);
		} catch (ServiceException e) {
			throw new IdentityComposerException("Unable to find the class of the link point.", e);
		}
		
		IdentityDefinition identityDef;
		try {
			// Get the identity definition for this object.
			Object defObj = identityProvider_.getIdentityDefinitionObject(eClass, true);
			
			if (defObj instanceof IdentityDefinition) {
				identityDef  = (IdentityDefinition)defObj;
			}
			else if (defObj instanceof IdentityDefinitionSet) {
				IdentityDefinitionSet defnSet = (IdentityDefinitionSet)defObj;
				// Zero definitions is rejected here too, with the same message as more than one.
				if (defnSet.getIdentityDefinitions().size() != 1) {
					throw new InvalidIdentityDefinitionException("Multiple identity definitions for"
						+ " class " + eClass.getName() + " not currently supported");
				}
				
				identityDef  = defnSet.getIdentityDefinitions().get(0);
			}
			else {
				throw new InvalidIdentityDefinitionException("Unexpected definition object " 
						+ defObj);
			}
			
		} catch(UndefinedIdentityException e) {
			throw e;
		
		} catch(IdentityXorException e) {
			throw e;
			
		} catch(InvalidIdentityDefinitionException e) {
			throw e;
			
		} catch(IdentityException e) {
			logger_.log(Level.SEVERE, e.getMessage(), e);
			throw new UndefinedIdentityException(e.getMessage());
		}

		return composeLinkPointIdentity_(lp, identityDef, predecessors);
	}

	protected String composeLinkPointIdentity_(XMetaLinkPoint lp, IdentityDefinition identityDef, 
			Collection<String> predecessors)
	throws UndefinedIdentityException, IdentityXorException,
			InvalidIdentityDefinitionException, IdentityComposerException { 
		
		String                  identityString;
		String lpRid = lp.getObjectRid(); 
		
		// Lookup the identity in the cache.
		identityString = identityStringCache_.get(lp);

		if (identityString != null) {
			// Cache hit - return the identity string.
			hits++;
			return identityString;
		}
		else {
			// Cache miss - compose the identity string.
			misses++;
			
				if ((predecessors != null) && predecessors.contains(lpRid)) {
					// The link point is already being composed further up the chain.
					return ":<RECURSIVE>";
				}
				else {
					StringBuilder sbuf = new StringBuilder();
					
					// The outer brackets wrap the bracketed attribute part followed by the
					// reference part. For example, attributes "a" and "b" plus a reference
					// "schema" to a link point whose identity is "[[s]]" give
					// "[[a:b]schema[[s]]]".
					sbuf.append("[");
					
					// Process the attributes for the identity.
					AttributeValue[] identityAttributes = 
							IdentityUtil.getAttributeValueComponents(identityDef);
					sbuf.append(composeLinkPointAttributeIdentity(lp, identityAttributes));
					
					// Process the references for the identity.
					ReferencedIdentity[] referencedIdentities = 
							IdentityUtil.getReferencedIdentityComponents(identityDef);
					sbuf.append(composeLinkPointReferencedIdentity
							(lp, 
							 referencedIdentities, 
							 predecessors));
					
					sbuf.append("]");
					identityString = sbuf.toString();
					
					// Cache the identity string against the object.
					identityStringCache_.put(lp, identityString);
					
					return identityString;
				}
		}
	}

	/**
	 * Composes the attribute part of the identity, values separated by ':'.
	 * @throws IdentityComposerException 
	 */
	protected String composeLinkPointAttributeIdentity(XMetaLinkPoint lp, 
			AttributeValue[] identityAttributes) throws IdentityComposerException {

		StringBuilder identity = new StringBuilder();
		
		identity.append("[");
		
		for (int i=0;i<identityAttributes.length;++i) {
			String attributeValue = 
					processLinkPointAttributeValue(lp, identityAttributes[i]);
			
			// A separator goes before every value except the first. A null value leaves an empty
			// slot, so the positions stay fixed: a, null, c gives "[a::c]". No attributes gives
			// "[]".
			if (i>0) identity.append(":");
			if (attributeValue != null)
				identity.append(attributeValue);
		}

		identity.append("]");
		
		return identity.toString();
	}

	/**
	 * Composes the referenced-identity part of the identity.
	 * @throws IdentityComposerException 
	 * @throws InvalidIdentityDefinitionException 
	 * @throws IdentityXorException 
	 * @throws UndefinedIdentityException 
	 */
	protected String composeLinkPointReferencedIdentity(XMetaLinkPoint lp,
			ReferencedIdentity[] referencedIdentities, Collection<String> predecessors)
	throws IdentityComposerException, UndefinedIdentityException, IdentityXorException,
		InvalidIdentityDefinitionException {
		
		StringBuilder identity = new StringBuilder();
		
		for (int i=0;i<referencedIdentities.length;++i) {
			String referenceValue = 
				processLinkPointReferencedIdentity(lp, referencedIdentities[i], predecessors);
			
			// Reference parts are joined with no separator. Each non-empty part starts with its
			// reference name.
			if (referenceValue != null)
				identity.append(referenceValue);
		}

		return identity.toString();
	}			
	
	/**
	 * Clear the cache and free any references held by this object.
	 * @throws ServiceException
	 */
	@Override
	public void release() throws ServiceException {
		
		// release is final. The cache is set to null, so any later compose call fails on
		// identityStringCache_.
		identityProvider_ = null;
		sandboxClient_ = null;
		identityStringCache_.clear();
		identityStringCache_ = null;
		
		// The level check avoids building the statistics string when FINE is off.
		if (logger_.isLoggable(Level.FINE))
			logger_.fine("LruMap released. hits: " + hits + " misses: " + misses);
	}

	// ******************************************************************************************
	// Protected methods
	// ******************************************************************************************
	/**
	 * Returns the link point's string value for the given identity attribute, or null.
	 */
	protected String processLinkPointAttributeValue(XMetaLinkPoint lp, AttributeValue attrValue) {
		
		EAttribute eAttribute = attrValue.getEAttribute();
		XMetaAttributeValue lpAttrValue = getLinkPointAttributeValue(lp, eAttribute);
		
		String value = null;
		if (lpAttrValue != null) {
			// A link point with no stored value for this attribute yields null, which the caller
			// turns into an empty slot.
			value = lpAttrValue.getStringValue();
		}
		
		return value;
	}
	
	/**
	 * @throws InvalidIdentityDefinitionException 
	 * @throws IdentityXorException 
	 * @throws UndefinedIdentityException 
	 * @throws IdentityComposerException
	 */
	@Override
	protected String processReferencedIdentity(EObject obj,
			ReferencedIdentity ref, Collection<String> predecessors)
	throws UndefinedIdentityException, IdentityXorException,
		InvalidIdentityDefinitionException, IdentityComposerException {
		
		String objRid = null;
		try {
			// The rid is needed both for link point lookups and as the owner rid in the recursion
			// checks.
			objRid = XMetaUtils.getRid(obj);
		
		} catch (InvalidUsageException e) {
			String msg = "Unable to find ID attribute for EObject.";
			logger_.log(Level.SEVERE, msg, e);
			throw new IdentityComposerException(msg, e);
		}
				
		Iterator<EReference> it = ref.getEReferences().iterator();
		
		StringBuilder sbuf = new StringBuilder();
		EReference refWithValue = null; 
		
		// Iterate through the references looking for a non-null value.
		while (it.hasNext()) { 
			EReference eReference = it.next();
			Object relatedObject = obj.eGet(eReference);
			
			if (relatedObject != null) {
				
				// reference exists
				if (refWithValue != null && ref.getRefSelection().equals(SelectionOp.XOR)) {
					throw new IdentityXorException(eReference.getName() 
							+ " and " + refWithValue.getName() + " have values"
							+ " - class " + obj.eClass().getName()
							+ " in package " + obj.eClass().getEPackage().getNsURI());
				}
				
				refWithValue = eReference;
				sbuf.append(eReference.getName());
				sbuf.append(getRelatedObjectString(objRid, (EObject)relatedObject, predecessors));
				
				// OR stops at the first reference with a value. XOR keeps scanning so that a
				// second value can raise IdentityXorException. Any other selection also keeps
				// scanning and appends every non-null reference in order.
				if (!ref.getRefSelection().equals(SelectionOp.OR))
					// `OR' processing ends at the first non-null reference.
					// For `XOR' processing we continue to check that another non-null reference 
					// doesn't exist.
					continue;
				else
					break;
			}
			else {
				// reference is null 
				// check for a link point.
				List<XMetaLinkPoint> relatedLinkPoints = getRelatedLinkPoints(objRid, eReference);
				if (relatedLinkPoints.size() > 0) {
					
					// Only the first link point is used.
					XMetaLinkPoint relatedLinkPoint = relatedLinkPoints.get(0);
					
					// link point exists
					if (refWithValue != null && ref.getRefSelection().equals(SelectionOp.XOR)) {
						throw new IdentityXorException(eReference.getName() 
									+ " and " + refWithValue.getName() + " have values"
									+ " - class " + obj.eClass().getName()
									+ " in package " + obj.eClass().getEPackage().getNsURI());
					}
					
					refWithValue = eReference;
					sbuf.append(eReference.getName());
					sbuf.append(getRelatedLinkPointString(objRid, relatedLinkPoint, predecessors));
					
					// The same OR/XOR rule applies when the value comes from a stored link point
					// rather than a direct reference.
					if (!ref.getRefSelection().equals(SelectionOp.OR))
						// `OR' processing ends at the first non-null reference.
						// For `XOR' processing we continue to check that another non-null 
						// reference doesn't exist.
						continue;
					else
						break;
				}
				else {
					// link point is null 
					continue;
				}
			}
		}

		return sbuf.toString();
	}
	/**
	 * @throws UndefinedIdentityException
	 * @throws IdentityXorException
	 * @throws InvalidIdentityDefinitionException
	 * @throws IdentityComposerException 
	 */
	protected String processLinkPointReferencedIdentity(XMetaLinkPoint lp, ReferencedIdentity ref, 
			Collection<String> predecessors) throws UndefinedIdentityException, 
			IdentityXorException, InvalidIdentityDefinitionException, 
			IdentityComposerException {
		
		String lpRid = lp.getObjectRid();
		
		Iterator<EReference> it = ref.getEReferences().iterator();
		
		StringBuilder sbuf = new StringBuilder();
		EReference refWithValue = null; 
		
		// Iterate through the references looking for a non-null value.
		while (it.hasNext()) { 
			EReference eReference = it.next();
			
			XMetaReferencedIdentity lpReferencedId = getLinkPointReferencedIdentity(lp, eReference);
			if (lpReferencedId == null) {
				// reference is null - continue.
				continue;
			}
			
			String referencedRid = lpReferencedId.getReferencedRid();
			// A referenced rid is first resolved as a link point and, failing that, as a stored
			// object through getObject.
			XMetaLinkPoint relatedLinkPoint = getLinkPoint(referencedRid);
			
			if (relatedLinkPoint != null) {
							
				if (refWithValue != null && ref.getRefSelection().equals(SelectionOp.XOR)) {
					throw new IdentityXorException(eReference.getName() 
							+ " and " + refWithValue.getName() + " have values"
							+ " - class " + lp.getClassName()
							+ " in package " + lp.getPackageNsUri());
				}
				
				refWithValue = eReference;
				sbuf.append(eReference.getName());
				sbuf.append(getRelatedLinkPointString(lpRid, relatedLinkPoint, predecessors));
				
				// The same rule applies to referenced identities. The XOR check treats link point
				// hits and object hits as equal, so one of each still conflicts.
				if (!ref.getRefSelection().equals(SelectionOp.OR))
					// `OR' processing ends at the first non-null referenced identity.
					// For `XOR' processing we continue to check that another non-null 
					// reference doesn't exist.
					continue;
				else
					break;
			}
			
			else { // link point not found - look for referend EObject.
				EObject relatedObject = getObject(referencedRid);
				// A rid that resolves to neither a link point nor an object is skipped without
				// error, and the next reference is tried.
				if (relatedObject == null) {
					// reference bad, try next  
					continue;
				}
				
				if (refWithValue != null && ref.getRefSelection().equals(SelectionOp.XOR)) {
					throw new IdentityXorException(eReference.getName() 
							+ " and " + refWithValue.getName() + " have values"
							+ " - class " + lp.getClassName()
							+ " in package " + lp.getPackageNsUri());
				}
				
				refWithValue = eReference;
				sbuf.append(eReference.getName());
				sbuf.append(getRelatedObjectString(lpRid, relatedObject, predecessors));
				
				if (!ref.getRefSelection().equals(SelectionOp.OR))
					// `OR' processing ends at the first non-null reference.
					// For `XOR' processing we continue to check that another non-null 
					// reference doesn't exist.
					continue;
				else
					break;
			}
		}

		return sbuf.toString();
	}

	/**
	 * A recursion check is performed. If the owner rid is the same as the link point's rid then
	 * a recursive relationship is detected and ":<RECURSIVE>" is returned as the identity
	 * component.
	 * For all other relationships the identityString of the related link point is returned.
	 * @param refOwnerRid
	 * @param relatedLinkPoint
	 * @param predecessors
	 * @throws UndefinedIdentityException
	 * @throws IdentityXorException
	 * @throws InvalidIdentityDefinitionException
	 * @throws IdentityComposerException
	 */
	protected String getRelatedLinkPointString(String refOwnerRid, 
			XMetaLinkPoint relatedLinkPoint, Collection<String> predecessors)
	throws UndefinedIdentityException, IdentityXorException,
			InvalidIdentityDefinitionException, IdentityComposerException {
		String identityString = null;
			
		// Check for a reference back to the owner itself.
		if (refOwnerRid.equals(relatedLinkPoint.getObjectRid())) {
			identityString = ":<RECURSIVE>";
		}
		else {
			// The predecessors set is created lazily and then shared. Owner rids are added and
			// never removed, so later sibling references composed with the same set also see
			// earlier owners as predecessors. When the caller passes null, each call here starts
			// its own set.
			if (predecessors == null) {
				predecessors = new HashSet<String>();
			}
			predecessors.add(refOwnerRid);
			identityString = composeLinkPointIdentity_(relatedLinkPoint, predecessors);
		}
		
		return identityString;
	}

	protected XMetaAttributeValue getLinkPointAttributeValue(XMetaLinkPoint lp, 
			EAttribute eAttribute) {
		
		String attName = eAttribute.getName();
		XMetaAttributeValue attributeValue = null;
		
		Iterator<XMetaAttributeValue> attrIter = lp.getIdentityAttributeValues().iterator();
		while(attrIter.hasNext()) {
			XMetaAttributeValue next = attrIter.next();
			// The whole list is scanned and the last entry with a matching name wins. If none
			// matches, null is returned.
			if (next.getAttributeName().equals(attName)) {
				attributeValue = next;
			}
		}
		
		return attributeValue;
	}

	protected XMetaReferencedIdentity getLinkPointReferencedIdentity(XMetaLinkPoint lp, 
			EReference eReference) {
		
		String refName = eReference.getName();
		XMetaReferencedIdentity referencedIdentity = null;
		
		Iterator<XMetaReferencedIdentity> attrIter = lp.getReferencedIdentities().iterator();
		while(attrIter.hasNext()) {
			XMetaReferencedIdentity next = attrIter.next();
			// The last matching reference name wins. If none matches, null is returned, and the
			// caller skips that reference.
			if (next.getReferenceName().equals(refName)) {
				referencedIdentity = next;
			}
		}
		
		return referencedIdentity;
	}
	
	/**
	 * Retrieve the link point for the given rid.
	 * @param rid
	 * @return the link point if found, otherwise null.
	 * @throws IdentityComposerException
	 */
	public XMetaLinkPoint getLinkPoint(String rid) throws IdentityComposerException {
		
		XMetaLinkPoint linkPoint = null;
		
		// Find if the link point exists.
		String queryString = 
				"select x from x in XMetaLinkPoint where x.objectRid = :objRid";
		Map<String, Object> queryParams = new HashMap<String, Object>();

		queryParams.put("objRid", rid);
	
		try {
			ObjectQueryOptions vQOptions = new ObjectQueryOptions();
			List<EObject> queryResult = sandboxClient_.executeObjectQuery(queryString,
					LINK_POINT_PACKAGE.getNsURI(), 
					vQOptions, 
					queryParams);
			
			if (queryResult.size() == 1) {
				Object result = queryResult.get(0);
				linkPoint = (XMetaLinkPoint)result;
			}
			else if (queryResult.size() > 1) {
				// A ServiceException thrown here is caught by the handler below and reaches the
				// caller as an IdentityComposerException. No results leaves linkPoint null.
				throw new ServiceException("Multiple matching instances of XMetaLinkPoint found.");
			}
		} catch (InvalidUsageException e) {
			throw new IdentityComposerException("Error retrieving instance of XMetaLinkPoint", e);
		} catch (DataAccessException e) {
			throw new IdentityComposerException("Error retrieving instance of XMetaLinkPoint", e);
		} catch (ServiceException e) {
			throw new IdentityComposerException("Error retrieving instance of XMetaLinkPoint", e);
		}
		
		return linkPoint;
	}

	/**
	 * Retrieve the object for the given rid.
	 * @param rid
	 * @return the object if found, otherwise null.
	 * @throws IdentityComposerException
	 */
	public EObject getObject(String rid) throws IdentityComposerException {
		EObject obj = null;
		
		try {
			obj = sandboxClient_.loadEObjectsByRid(rid, 
					"http:///com/ibm/xmeta/model/4.0/XMetaBase.ecore", 
					LoadObjectsByRidOptions.ROOT_ONLY);
		} catch (InvalidUsageException e) {
			throw new IdentityComposerException("Error retrieving object by RID", e);
		} catch (DataAccessException e) {
			throw new IdentityComposerException("Error retrieving object by RID", e);
		} catch (ServiceException e) {
			throw new IdentityComposerException("Error retrieving object by RID", e);
		}
		
		return obj;
	}

	/**
	 * Retrieve the Link Points related to the given owner through the given reference.
	 * @param ownerRid
	 * @param ref
	 * @return the related link points, empty if none.
	 */
	public List<XMetaLinkPoint> getRelatedLinkPoints(String ownerRid, EReference ref) 
	throws IdentityComposerException {
		
		XMetaReferenceToLinkPoint refToLinkPoint = null;
		
		// Find if the link point exists.
		String queryString = 
				"select x from x in XMetaReferenceToLinkPoint where x.ownerRid = :ownerRid"
				+ " and x.referenceName = :refName";
		Map<String, Object> queryParams = new HashMap<String, Object>();
		
		queryParams.put("ownerRid", ownerRid);
		queryParams.put("refName", ref.getName());
		
		try {
			ObjectQueryOptions oQOptions = new ObjectQueryOptions();
			List<EObject> queryResult = sandboxClient_.executeObjectQuery(queryString,
					LINK_POINT_PACKAGE.getNsURI(), 
					oQOptions, 
					queryParams);
			
			if (queryResult.size() == 1) {
				Object result = queryResult.get(0);
				refToLinkPoint = (XMetaReferenceToLinkPoint)result;
			}
			else if (queryResult.size() > 1) {
				// More than one XMetaReferenceToLinkPoint for the same owner and reference name is
				// treated as an error rather than picking one.
				throw new IdentityComposerException("Multiple "  + ref.getName()
						+ " references to link point for " + ownerRid + " found.");
			}
		} catch (InvalidUsageException e) {
			throw new IdentityComposerException("Error retrieving related link points.", e);
		} catch (DataAccessException e) {
			throw new IdentityComposerException("Error retrieving related link points.", e);
		} catch (ServiceException e) {
			throw new IdentityComposerException("Error retrieving related link points.", e);
		}
		
		// No matching record yields an empty list, never null, so callers can test the size
		// directly.
		return (refToLinkPoint != null) 
				? refToLinkPoint.getReferenceValueLinkPoints()
				: new ArrayList<XMetaLinkPoint>(0);
	}


	// ******************************************************************************************
	// Private members
	// ******************************************************************************************
	
	private ISandboxClient sandboxClient_ = null;
	
}
