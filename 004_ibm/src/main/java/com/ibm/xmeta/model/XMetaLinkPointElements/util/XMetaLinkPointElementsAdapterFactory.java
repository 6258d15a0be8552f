package com.ibm.xmeta.model.XMetaLinkPointElements.util;

import com.ibm.xmeta.model.XMetaBase.InsertionObject;
import com.ibm.xmeta.model.XMetaBase.ModelObject;
import com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaAttributeValue;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaClosure;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsPackage;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceFromLinkPoint;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferencedIdentity;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * An adapter factory based on the switch 
 * {@link com.ibm.xmeta.model.XMetaLinkPointElements.util.XMetaLinkPointElementsSwitch} for the model
 * <em>XMeta Link Point Elements</em>.
 * <!-- end-user-doc -->
 * <p>
 * For each class of the model there is a method to create an adapter for the class;
 * each of these methods returns null by default.
 * <!-- end-user-doc -->
 *
 *
 */
public class XMetaLinkPointElementsAdapterFactory extends AdapterFactoryImpl {
	/**
	 * <!-- begin-user-doc -->
	 * The <code>XMetaLinkPointElementsAdapterFactory</code> caches the meta-package value.
	 * <!-- end-user-doc -->
	 *
	 */
	protected static XMetaLinkPointElementsPackage modelPackage;

	/**
	 * <!-- begin-user-doc -->
	 * Construct a <code>XMetaLinkPointElementsAdapterFactory</code>.
	 * <!-- end-user-doc -->
	 */
	public XMetaLinkPointElementsAdapterFactory() {
		// The package is cached in a static field shared by every instance, and it is set only on
		// the first construction. The switch class keeps its own separate static copy.
		if (modelPackage == null) {
			modelPackage = XMetaLinkPointElementsPackage.eINSTANCE;
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * Answer true if the object is a type represented by this model.
	 * <!-- end-user-doc -->
	 */
	@Override
	public boolean isFactoryForType(Object object) {
		// The package object itself counts as a supported type, so adapt calls keyed by this
		// package are accepted.
		if (object == modelPackage) {
			return true;
		}
		if (object instanceof EObject) {
			// This is an identity comparison with the cached package. Only objects whose class is
			// declared directly in this package match; instances of subclasses declared in other
			// packages return false.
			if(((EObject)object).eClass().getEPackage() == modelPackage) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * <!-- begin-user-doc -->
	 * The switch that delegates to the <code>createXXX</code> methods.
	 * <!-- end-user-doc -->
	 */
	protected XMetaLinkPointElementsSwitch modelSwitch =
		new XMetaLinkPointElementsSwitch() {
			// Each case forwards to its createXxx method. Because those all return null by
			// default, the switch keeps falling back to the next more general case. Overriding one
			// createXxx therefore supplies an adapter for that class and for every class below it
			// whose own method still returns null.
			@Override
			public Object caseXMetaReferenceToLinkPoint(XMetaReferenceToLinkPoint object) {
				return createXMetaReferenceToLinkPointAdapter();
			}

			@Override
			public Object caseXMetaLinkPoint(XMetaLinkPoint object) {
				return createXMetaLinkPointAdapter();
			}

			@Override
			public Object caseXMetaReferenceFromLinkPoint(XMetaReferenceFromLinkPoint object) {
				return createXMetaReferenceFromLinkPointAdapter();
			}

			@Override
			public Object caseXMetaReferencedIdentity(XMetaReferencedIdentity object) {
				return createXMetaReferencedIdentityAdapter();
			}

			@Override
			public Object caseXMetaAttributeValue(XMetaAttributeValue object) {
				return createXMetaAttributeValueAdapter();
			}

			@Override
			public Object caseXMetaClosure(XMetaClosure object) {
				return createXMetaClosureAdapter();
			}

			// The order in which these cases are declared has no effect. The fallback order is
			// fixed by the switch's doSwitch chain.
			@Override
			public Object caseModelObject(ModelObject object) {
				return createModelObjectAdapter();
			}

			@Override
			public Object caseInsertionObject(InsertionObject object) {
				return createInsertionObjectAdapter();
			}

			@Override
			public Object caseXMetaRepositoryObject(XMetaRepositoryObject object) {
				return createXMetaRepositoryObjectAdapter();
			}

			// This case is reached only after every model and base case returned null.
			@Override
			public Object defaultCase(EObject object) {
				return createEObjectAdapter();
			}
		};

	/**
	 * <!-- begin-user-doc -->
	 * Creates an adapter for the <code>target</code>.
	 * Use the {@link #modelSwitch} to delegate to the <code>createXXX</code> methods.
	 * <!-- end-user-doc -->
	 */
	@Override
	public Adapter createAdapter(Notifier target) {
		// The cast requires the target to be an EObject; any other Notifier throws
		// ClassCastException. A null result from the switch means no adapter is created for the
		// target.
		return (Adapter)modelSwitch.doSwitch((EObject)target);
	}

	/**
	 * <!-- begin-user-doc -->
	 * Create a new adapter for an object of class '{@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint <em>XMeta Reference To Link Point</em>}'.
	 * <!-- end-user-doc -->
	 * <p>
	 * This default implementation returns <code>null</code> so that we can easily
	 * ignore cases; it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 */
	public Adapter createXMetaReferenceToLinkPointAdapter() {
		// Returning null passes control to the XMetaRepositoryObject case, then InsertionObject,
		// then ModelObject, then the default.
		return null;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Create a new adapter for an object of class '{@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint <em>XMeta Link Point</em>}'.
	 * <!-- end-user-doc -->
	 * <p>
	 * This default implementation returns <code>null</code> so that we can easily
	 * ignore cases; it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 */
	public Adapter createXMetaLinkPointAdapter() {
		// Returning null lets the more general base cases decide.
		return null;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Create a new adapter for an object of class '{@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceFromLinkPoint <em>XMeta Reference From Link Point</em>}'.
	 * <!-- end-user-doc -->
	 * <p>
	 * This default implementation returns <code>null</code> so that we can easily
	 * ignore cases; it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 */
	public Adapter createXMetaReferenceFromLinkPointAdapter() {
		// Returning null lets the more general base cases decide.
		return null;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Create a new adapter for an object of class '{@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferencedIdentity <em>XMeta Referenced Identity</em>}'.
	 * <!-- end-user-doc -->
	 * <p>
	 * This default implementation returns <code>null</code> so that we can easily
	 * ignore cases; it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 */
	public Adapter createXMetaReferencedIdentityAdapter() {
		// Returning null lets the more general base cases decide.
		return null;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Create a new adapter for an object of class '{@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaAttributeValue <em>XMeta Attribute Value</em>}'.
	 * <!-- end-user-doc -->
	 * <p>
	 * This default implementation returns <code>null</code> so that we can easily
	 * ignore cases; it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 */
	public Adapter createXMetaAttributeValueAdapter() {
		// Returning null lets the more general base cases decide.
		return null;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Create a new adapter for an object of class '{@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaClosure <em>XMeta Closure</em>}'.
	 * <!-- end-user-doc -->
	 * <p>
	 * This default implementation returns <code>null</code> so that we can easily
	 * ignore cases; it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 */
	public Adapter createXMetaClosureAdapter() {
		// Returning null lets the more general base cases decide.
		return null;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Create a new adapter for an object of class '{@link com.ibm.xmeta.model.XMetaBase.ModelObject <em>Model Object</em>}'.
	 * <!-- end-user-doc -->
	 * <p>
	 * This default implementation returns <code>null</code> so that we can easily
	 * ignore cases; it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @see com.ibm.xmeta.model.XMetaBase.ModelObject
	 */
	public Adapter createModelObjectAdapter() {
		// This is tried last among the base cases for every class of this package. Returning null
		// falls through to createEObjectAdapter.
		return null;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Create a new adapter for an object of class '{@link com.ibm.xmeta.model.XMetaBase.InsertionObject <em>Insertion Object</em>}'.
	 * <!-- end-user-doc -->
	 * <p>
	 * This default implementation returns <code>null</code> so that we can easily
	 * ignore cases; it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @see com.ibm.xmeta.model.XMetaBase.InsertionObject
	 */
	public Adapter createInsertionObjectAdapter() {
		// Tried before ModelObject and after XMetaRepositoryObject in every chain. Returning null
		// continues the fallback.
		return null;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Create a new adapter for an object of class '{@link com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject <em>XMeta Repository Object</em>}'.
	 * <!-- end-user-doc -->
	 * <p>
	 * This default implementation returns <code>null</code> so that we can easily
	 * ignore cases; it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @see com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject
	 */
	public Adapter createXMetaRepositoryObjectAdapter() {
		// The first base case tried after a model class's own case. An adapter returned here
		// covers all six model classes whose own methods return null.
		return null;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Create a new adapter for the default case.
	 * <!-- end-user-doc -->
	 * <p>
	 * This default implementation returns <code>null</code>.
	 * <!-- end-user-doc -->
	 */
	public Adapter createEObjectAdapter() {
		// The end of every chain. With this default, an object no override claims gets no adapter.
		return null;
	}

} //XMetaLinkPointElementsAdapterFactory
