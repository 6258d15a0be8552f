/*
 * EMF object whose feature values are held in an XMeta store instead of Java fields. Construction
 * sizes the store from the class's feature count. Reads go through dynamicGet, which caches
 * single-valued results in eSettings. Container changes are written to the store before EMF
 * records them, and container lookups re-resolve lazily through eInitializeContainer. A class-wide
 * flag, read once from the global configuration, decides whether each instance keeps the stack
 * where it was created.
 */
package com.melreza.xmeta.emf.estore.impl;

import com.ibm.xmeta.emf.estore.XMetaEStoreState;
import com.ibm.xmeta.emf.estore.XMetaEStoreImpl;
import com.melreza.xmeta.cache.PhantomConfiguration;
import com.ibm.xmeta.util.config.ConfigurationException;
import com.ibm.xmeta.util.config.ConfigurationFactory;
import com.ibm.xmeta.util.config.EntryNotFoundException;
import com.ibm.xmeta.util.config.EntryValueFormatException;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EStoreEObjectImpl;
import org.eclipse.emf.ecore.util.FeatureMapUtil;

public class XMetaEStoreEObjectImpl extends EStoreEObjectImpl {
	private static final long serialVersionUID = 8441982175612716209L;
	
	private static Logger logger_ = Logger.getLogger(XMetaEStoreEObjectImpl.class.getName()) ;
	
	/**
	 * Stays false when reading the configuration fails or the entry is missing; the static block
	 * below only logs at FINE in those cases.
	 */
	private static boolean DEBUG_PHANTOMS = false ; 
	static
	{
		try
        {
	        PhantomConfiguration phantomConfiguration = new PhantomConfiguration( ConfigurationFactory.createGlobalConfiguration() );
	        DEBUG_PHANTOMS = phantomConfiguration.isPhantomDebuggingEnabled() ;
        }
		catch (ConfigurationException exc)
        {
			logger_.log(Level.FINE, "Error checking if phantom debugging is enabled, using default ", exc) ;
        }
		catch (EntryNotFoundException exc)
        {
	        logger_.fine("Phantom debugging property not found, using default " + DEBUG_PHANTOMS) ;
        }
		catch (EntryValueFormatException exc)
        {
			logger_.log(Level.FINE, "Error checking if phantom debugging is enabled, using default ", exc) ;
        }
	}
	
	/**
	 * Set only when phantom debugging is on. It holds an exception whose stack trace shows where
	 * this instance was built; otherwise it is null.
	 */
	private Exception created_ ;
	
	public Exception getCreatedStack() {
        return created_;
    }

	public XMetaEStoreEObjectImpl() {
        super();
        this.eStore = new XMetaEStoreImpl(null);
        commonInit();
	}

	public XMetaEStoreEObjectImpl(EClass eClass, EStore eStore) {
		super(eClass, eStore);
		commonInit();
	}

	/**
	 * Initializes XMetaEStoreEObjectImpl instances
	 */
	private void commonInit() {
	    if (DEBUG_PHANTOMS)
	    	this.created_ = new Exception() ;
	    
		// The store is sized from all structural features, inherited ones included; a store of any
		// other type is not initialized here.
		if (this.eStore instanceof XMetaEStoreImpl)
			((XMetaEStoreImpl)this.eStore).initStore(this.eClass().getEAllStructuralFeatures().size());
	}

	public Object dynamicGet(int dynamicFeatureID) {
		Object result = eSettings[dynamicFeatureID];
		EStructuralFeature eStructuralFeature = eDynamicFeature(dynamicFeatureID);
		// Many-valued features are always fetched from the store and never cached in eSettings.
		if (eStructuralFeature.isMany()) {
			result = eStore().get(this, eStructuralFeature, -1);
		}
		else if (result == null && !eStructuralFeature.isTransient()) {
			if (FeatureMapUtil.isFeatureMap(eStructuralFeature)) {
				eSettings[dynamicFeatureID] = result = createFeatureMap(eStructuralFeature);
			}
			else {
				result = eStore().get(this, eStructuralFeature, -1);
				if (eIsCaching()) {
					eSettings[dynamicFeatureID] = result;
				}
			}
		}
		
		return result;
	}
	
	protected void eBasicSetContainer(InternalEObject newContainer, int newContainerFeatureID) {
		getXMetaEStore().setContainer(this, newContainer);
		// With a null container only the cleared container is recorded; the store's containing
		// feature keeps its previous value.
		if (newContainer != null) {
			// A negative ID encodes the container's own feature, so -1 maps to index 0 and -3 to
			// index 2. A non-negative ID indexes this class's features and takes that reference's
			// opposite.
			EStructuralFeature containingFeature = 
				newContainerFeatureID <= -1 ?
					newContainer.eClass().getEAllStructuralFeatures().get(-1-newContainerFeatureID) :
					((EReference)eClass().getEAllStructuralFeatures().get(newContainerFeatureID)).getEOpposite();
			getXMetaEStore().setContainingFeature(containingFeature);
		}
		super.eBasicSetContainer(newContainer, newContainerFeatureID);
	}
	
	public EObject eContainer() {
		// A null container counts as unresolved, so an object with no container re-runs
		// eInitializeContainer on every call.
		if (this.eContainer == EUNINITIALIZED_CONTAINER || this.eContainer == null)
			eInitializeContainer();

		return this.eContainer;
	}
	
	public EReference eContainmentFeature() {
		if (this.eContainer == EUNINITIALIZED_CONTAINER || this.eContainer == null)
			eInitializeContainer();

		return eContainmentFeature(this, eInternalContainer(), eContainerFeatureID());
	}

	/**
	 * This method occassionally returns null.  The existence of this override and
	 * associated retry logic is an attempt to get some diagnostic data when that occurs.
	 * 
	 */
	protected EStructuralFeature eDynamicFeature(int dynamicFeatureID) {
		EStructuralFeature eStructuralFeature = null;
		String failMsg = null;
		
		try {
			eStructuralFeature = super.eDynamicFeature(dynamicFeatureID);
			if (eStructuralFeature == null)
				failMsg = "returned null";
		}
		catch (IndexOutOfBoundsException e) {
			failMsg = "threw IndexOutOfBoundsException";
		}
		
		// Retries exactly once. An IndexOutOfBoundsException from the second call propagates, and
		// a second null is logged as severe and returned.
		if (eStructuralFeature == null) {
			if (logger_.isLoggable(Level.FINE))
				logger_.fine("eDynamicFeature() " + failMsg + " - re-trying call");
			
			eStructuralFeature = super.eDynamicFeature(dynamicFeatureID);
			
			if (eStructuralFeature == null)
				logger_.severe("Repeat eDynamicFeature() call returned null");
		}
		
		return eStructuralFeature;
	}
	
	public boolean isLoading() {
		return getXMetaEStore().isLoading();
	}
	
	public void setContainer(EObject container) {
		getXMetaEStore().setContainer(this, container);
	}
	
	public void setContainingFeature(EReference containingFeature) {
		getXMetaEStore().setContainingFeature(containingFeature);
	}
	
	public XMetaEStoreState setState(XMetaEStoreState state) {
		return getXMetaEStore().setState(state);
	}
	
	public XMetaEStoreImpl getXMetaEStore() {
		// Throws ClassCastException when the store passed to the two-argument constructor is not
		// an XMetaEStoreImpl.
		return (XMetaEStoreImpl) this.eStore;
	}
	
	/**
	 * Initializes the cached settings of this object.
	 */
	public void initCacheSettings() {
		// Called for its side effect: eSettings() allocates the settings array that dynamicGet
		// indexes into.
		super.eSettings();
	}
}
