/*
 * Builds the part of an object's identity string that comes from its references, as an identity
 * composer used during import. processReferencedIdentity walks the references listed in a
 * ReferencedIdentity and appends each populated one's name plus the related object's string from
 * getRelatedObjectString. It applies the XOR and OR selection rules along the way. release drops
 * the provider and the cache and logs the inherited hit and miss counters.
 */
package com.ibm.xmeta.service.importexport.enhanced;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.identity.IIdentityComposer;
import com.ibm.iis.xmeta.client.identity.IIdentityProvider;
import com.ibm.iis.xmeta.client.identity.IdentityComposerException;
import com.ibm.iis.xmeta.client.identity.IdentityXorException;
import com.ibm.iis.xmeta.client.identity.InvalidIdentityDefinitionException;
import com.ibm.iis.xmeta.client.identity.UndefinedIdentityException;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.model.XMetaIdentity.ReferencedIdentity;
import com.ibm.xmeta.model.XMetaIdentity.SelectionOp;
import com.ibm.xmeta.service.importexport.AbstractAssetImportIdentityComposer;

import java.util.Collection;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

public class AssetImportIdentityComposerEnhanced extends AbstractAssetImportIdentityComposer implements IIdentityComposer {

	private static final Logger logger_ = Logger.getLogger(AssetImportIdentityComposerEnhanced.class.getName());

	public AssetImportIdentityComposerEnhanced(IIdentityProvider identityProvider) {
		super(identityProvider);
	}
	

	// Releases the identity provider and the identity string cache
	@Override
	public void release() throws ServiceException {
		identityProvider_ = null;
		if (identityStringCache_ != null) {
			identityStringCache_.clear();
			identityStringCache_ = null;
		}
		// The FINE check avoids building the log string when that level is off.
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("LruMap released. hits: " + hits + " misses: " + misses);
		}
	}
	
	/**
	 * Fails with IdentityComposerException when obj has no rid, because that rid is needed for
	 * every related-object string. Under XOR, a second reference with an EObject value throws
	 * IdentityXorException; under OR, the first populated reference ends the loop. Otherwise every
	 * populated reference is concatenated in iteration order. If no reference holds a single
	 * EObject, the result is an empty string.
	 */
	@Override
	protected String processReferencedIdentity(EObject obj, ReferencedIdentity ref, Collection<String> predecessors) throws UndefinedIdentityException,
			IdentityXorException,
			InvalidIdentityDefinitionException, IdentityComposerException {

		String objRid = null;
		try {
			objRid = XMetaUtils.getRid(obj);
		} catch (InvalidUsageException e) {
			String msg = "Unable to find ID attribute for EObject.";
			logger_.log(Level.SEVERE, msg, e);
			throw new IdentityComposerException(msg, e);
		}

		@SuppressWarnings("unchecked")
		Iterator<EReference> it = ref.getEReferences().iterator();
		StringBuilder sbuf = new StringBuilder();
		EReference refWithValue = null;
		while (it.hasNext()) {
			EReference eReference = it.next();
			Object relatedObject = obj.eGet(eReference);
			if ((relatedObject instanceof EObject) == false) { // skip values that are not single EObjects
				continue;
			}
			// refWithValue is set only after a populated reference, so the check fires on the
			// second one: references a then b, both set under XOR, give "b and a have values".
			if (refWithValue != null && ref.getRefSelection().equals(SelectionOp.XOR)) {
				throw new IdentityXorException(eReference.getName() + " and " + refWithValue.getName() + " have values - class "
						+ obj.eClass() + " in package " + obj.eClass().getEPackage());
			} else {
				refWithValue = eReference;
			}

			// Each segment is the reference name immediately followed by the related object
			// string, with no separator between segments.
			sbuf.append(eReference.getName());
			sbuf.append(getRelatedObjectString(objRid, (EObject) relatedObject, predecessors));

			if (ref.getRefSelection().equals(SelectionOp.OR)) {
				break;
			}
		}



		return sbuf.toString();
	}

}
