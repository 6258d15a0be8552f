package com.ibm.xmeta.emf.estore;

import com.ibm.xmeta.util.CommonConfiguration;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EStoreEObjectImpl;
import org.eclipse.emf.ecore.util.FeatureMapUtil;

/**
 * <p>Extension of EStoreEObjectImpl for X-Meta Estore integration</p>
 * 
 *
 */
public class XMetaEStoreEObjectImpl extends EStoreEObjectImpl {

	private static final Logger logger_ = Logger.getLogger(XMetaEStoreEObjectImpl.class
			.getName());
	/**
	 * Stack trace captured at construction, and only when phantom debugging is on; otherwise null.
	 */
	private Exception created_;

	public Exception getCreatedStack() {
		return created_;
	}

	/**
	 * <p>Construct a EStoreEObjectImpl with the default InternalEObject.EStore 
	 * implementation type.</p>
	 * 
	 * @see com.ibm.xmeta.emf.estore.XMetaEStoreImpl
	 */
	public XMetaEStoreEObjectImpl() {
		super();
		// This constructor always supplies an XMetaEStoreImpl, so commonInit sizes it.
		eStore = new XMetaEStoreImpl(null);
		commonInit();
	}

	/**
	 * <p>Construct a EStoreEObjectImpl with the specified EClass and 
	 * InternalEObject.EStore instance</p>
	 * 
	 * @param eClass the eClass the metatype of this instance
	 * @param eStore the eStore store - must be of type XMetaEStoreImpl
	 * @see com.ibm.xmeta.emf.estore.XMetaEStoreImpl
	 */
	public XMetaEStoreEObjectImpl(EClass eClass, InternalEObject.EStore eStore) {
		super(eClass, eStore);
		commonInit();
	}

	/**
	 * <p>Common initialization (shared by two constructors)</p>
	 */
	private void commonInit() {
		if (CommonConfiguration.getInstance().isPhantomDebuggingEnabled())
			created_ = new Exception();
		// The other constructor accepts any EStore. Another type skips sizing, but getXMetaEStore
		// would still fail with ClassCastException.
		if (eStore instanceof XMetaEStoreImpl) {
			((XMetaEStoreImpl) eStore).initStore(this.eClass()
					.getEAllStructuralFeatures().size());
		}
	}

	public Object dynamicGet(int dynamicFeatureID) {
		// The cached slot is read first but is ignored for many-valued features, which are always
		// fetched from the store.
		Object result = eSettings[dynamicFeatureID];
		{
			EStructuralFeature eStructuralFeature = eDynamicFeature(dynamicFeatureID);
			if (eStructuralFeature.isMany())
				result = eStore().get(this, eStructuralFeature, -1);
			else if (result == null && !eStructuralFeature.isTransient()) {
				if (FeatureMapUtil.isFeatureMap(eStructuralFeature)) {
					result = createFeatureMap(eStructuralFeature);
					eSettings[dynamicFeatureID] = result;
				} else {
					result = eStore().get(this, eStructuralFeature, -1);
					// Single values are cached only while caching is on; feature maps are always
					// cached once created.
					if (eIsCaching()) {
						eSettings[dynamicFeatureID] = result;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Override to manage and track setting of container and container features
	 * 
	 * @param: newContainer - owning object
	 * @param:newContainerFeatureID - feature ID
	 */
	@Override
	protected void eBasicSetContainer(InternalEObject newContainer,
			int newContainerFeatureID) {
		// The store is told about the new container before the superclass runs, even when it is
		// null. The containing feature is set only for a non-null container.
		getXMetaEStore().setContainer(this, newContainer);
		if (newContainer != null) {
			InternalEObject internalNewContainer = newContainer;
			// A negative ID encodes a feature of the container, and -1 - id gives its index, so -3
			// maps to index 2. A non-negative ID indexes this object's own reference, whose
			// opposite is the containing feature.
			EStructuralFeature containingFeature = newContainerFeatureID <= -1 ? internalNewContainer
					.eClass().getEAllStructuralFeatures()
					.get(-1 - newContainerFeatureID)
					: ((EReference) this.eClass()
							.getEAllStructuralFeatures()
							.get(newContainerFeatureID)).getEOpposite();
			getXMetaEStore().setContainingFeature(containingFeature);
		}
		super.eBasicSetContainer(newContainer, newContainerFeatureID);
	}

	/**
	 * Reinflate if necessary with eContainer
	 */
	@Override
	public EObject eContainer() {
		// A null container also triggers initialization, so a root object re-runs it on every
		// call.
		if (eContainer == EUNINITIALIZED_CONTAINER || eContainer == null) {
			eInitializeContainer();
		}
		return eContainer;
	}

	/**
	 * Reinflate if necessary with eContainer
	 */
	@Override
	public EReference eContainmentFeature() {
		if (eContainer == EUNINITIALIZED_CONTAINER || eContainer == null) {
			eInitializeContainer();
		}
		EReference result = eContainmentFeature(this, this.eInternalContainer(),
				eContainerFeatureID());
		return result;
	}

	/**
	 * Try resolving a dynamic feature; if we get null/exception on the first
	 * try, re-try the feature once
	 */
	@Override
	protected EStructuralFeature eDynamicFeature(int dynamicFeatureID) {
		EStructuralFeature eStructuralFeature = null;
		String failMsg = null;
		try {
			// Only one retry is made. A second null is logged as severe and returned, and a second
			// IndexOutOfBoundsException propagates.
			eStructuralFeature = super.eDynamicFeature(dynamicFeatureID);
			if (eStructuralFeature == null)
				failMsg = "returned null";
		} catch (IndexOutOfBoundsException e) {
			failMsg = "threw IndexOutOfBoundsException";
		}
		if (eStructuralFeature == null) {
			if (logger_.isLoggable(Level.FINE))
				logger_.fine("eDynamicFeature() " + failMsg
						+ " - re-trying call");
			eStructuralFeature = super.eDynamicFeature(dynamicFeatureID);
			if (eStructuralFeature == null)
				logger_.severe("Repeat eDynamicFeature() call returned null");
		}
		return eStructuralFeature;
	}

	public boolean isLoading() {
		return getXMetaEStore().isLoading();
	}

	/**
	 * Set current EObject container
	 * 
	 * @param: container - the new container
	 */
	public void setContainer(EObject container) {
		getXMetaEStore().setContainer(this, container);
	}

	/**
	 * Set containing feature
	 * 
	 * @param: containingFeature - null or reference feature containing container,
	 *                           i.e., container.getX.add(this); or
	 *                           this.container(SetX)
	 */
	public void setContainingFeature(EReference containingFeature) {
		getXMetaEStore().setContainingFeature(containingFeature);
	}

	/**
	 * Set current state
	 * 
	 * @param state
	 * @return prior state
	 */
	public XMetaEStoreState setState(XMetaEStoreState state) {
		return getXMetaEStore().setState(state);
	}

	public XMetaEStoreImpl getXMetaEStore() {
		return (XMetaEStoreImpl) eStore;
	}

	/**
	 * Set eSettings explicitly - should only be used to set up a fresh
	 * (non-proxy) instance of a cache
	 */
	public void initCacheSettings() {
		// Called for its side effect of allocating eSettings; the returned array is discarded.
		super.eSettings();
	}

}
