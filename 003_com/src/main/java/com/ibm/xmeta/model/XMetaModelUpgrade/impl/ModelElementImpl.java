/*
 * Holds one element of a model-upgrade description: four name strings (old and new name and
 * qualifier), lists linking it to reference changes, property changes, additions, removals,
 * inheriting class elements and changed elements, and a single changedIn reference. Each list is
 * created on first access and keeps its opposite end in step, so adding an item also updates that
 * item's inverse feature. The reflective eGet, eSet, eUnset and eIsSet map feature IDs 1 to 14
 * onto the typed accessors and pass any other ID to the superclass. eInverseAdd and eInverseRemove
 * are what the opposite end calls to change this side alone. changedIn and changedElements are the
 * two ends of one relation between ModelElements.
 */
package com.ibm.xmeta.model.XMetaModelUpgrade.impl;

import com.ibm.xmeta.model.XMetaModelUpgrade.ClassElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.ElementAddition;
import com.ibm.xmeta.model.XMetaModelUpgrade.ElementRemoval;
import com.ibm.xmeta.model.XMetaModelUpgrade.ModelElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.PropertyChange;
import com.ibm.xmeta.model.XMetaModelUpgrade.ReferenceChange;
import com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectWithInverseResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Model Element</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.xmeta.model.XMetaModelUpgrade.impl.ModelElementImpl#getOldName <em>Old Name</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaModelUpgrade.impl.ModelElementImpl#getNewName <em>New Name</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaModelUpgrade.impl.ModelElementImpl#getOldNameQualifier <em>Old Name Qualifier</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaModelUpgrade.impl.ModelElementImpl#getNewNameQualifier <em>New Name Qualifier</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaModelUpgrade.impl.ModelElementImpl#getNewValueOf <em>New Value Of</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaModelUpgrade.impl.ModelElementImpl#getOldValueOf <em>Old Value Of</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaModelUpgrade.impl.ModelElementImpl#getPropertyChanges <em>Property Changes</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaModelUpgrade.impl.ModelElementImpl#getAddedTo <em>Added To</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaModelUpgrade.impl.ModelElementImpl#getAddedElements <em>Added Elements</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaModelUpgrade.impl.ModelElementImpl#getRemovedFrom <em>Removed From</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaModelUpgrade.impl.ModelElementImpl#getRemovedElements <em>Removed Elements</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaModelUpgrade.impl.ModelElementImpl#getInheritors <em>Inheritors</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaModelUpgrade.impl.ModelElementImpl#getChangedElements <em>Changed Elements</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaModelUpgrade.impl.ModelElementImpl#getChangedIn <em>Changed In</em>}</li>
 * </ul>
 * </p>
 * Feature IDs 1 to 14 follow the order of this list.
 */
public abstract class ModelElementImpl extends UpgradeWarnableImpl implements
		ModelElement {
	/**
	 * The default value of the '{@link #getOldName() <em>Old Name</em>}' attribute.
	 * @see #getOldName()
	 */
	protected static final String OLD_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getOldName() <em>Old Name</em>}' attribute.
	 * @see #getOldName()
	 */
	protected String oldName = OLD_NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #getNewName() <em>New Name</em>}' attribute.
	 * @see #getNewName()
	 */
	protected static final String NEW_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getNewName() <em>New Name</em>}' attribute.
	 * @see #getNewName()
	 */
	protected String newName = NEW_NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #getOldNameQualifier() <em>Old Name Qualifier</em>}' attribute.
	 * @see #getOldNameQualifier()
	 */
	protected static final String OLD_NAME_QUALIFIER_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getOldNameQualifier() <em>Old Name Qualifier</em>}' attribute.
	 * @see #getOldNameQualifier()
	 */
	protected String oldNameQualifier = OLD_NAME_QUALIFIER_EDEFAULT;

	/**
	 * The default value of the '{@link #getNewNameQualifier() <em>New Name Qualifier</em>}' attribute.
	 * @see #getNewNameQualifier()
	 */
	protected static final String NEW_NAME_QUALIFIER_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getNewNameQualifier() <em>New Name Qualifier</em>}' attribute.
	 * @see #getNewNameQualifier()
	 */
	protected String newNameQualifier = NEW_NAME_QUALIFIER_EDEFAULT;

	/**
	 * The cached value of the '{@link #getNewValueOf() <em>New Value Of</em>}' reference list.
	 * @see #getNewValueOf()
	 */
	protected EList<ReferenceChange> newValueOf;

	/**
	 * The cached value of the '{@link #getOldValueOf() <em>Old Value Of</em>}' reference list.
	 * @see #getOldValueOf()
	 */
	protected EList<ReferenceChange> oldValueOf;

	/**
	 * The cached value of the '{@link #getPropertyChanges() <em>Property Changes</em>}' reference list.
	 * @see #getPropertyChanges()
	 */
	protected EList<PropertyChange> propertyChanges;

	/**
	 * The cached value of the '{@link #getAddedTo() <em>Added To</em>}' reference list.
	 * @see #getAddedTo()
	 */
	protected EList<ElementAddition> addedTo;

	/**
	 * The cached value of the '{@link #getAddedElements() <em>Added Elements</em>}' reference list.
	 * @see #getAddedElements()
	 */
	protected EList<ElementAddition> addedElements;

	/**
	 * The cached value of the '{@link #getRemovedFrom() <em>Removed From</em>}' reference list.
	 * @see #getRemovedFrom()
	 */
	protected EList<ElementRemoval> removedFrom;

	/**
	 * The cached value of the '{@link #getRemovedElements() <em>Removed Elements</em>}' reference list.
	 * @see #getRemovedElements()
	 */
	protected EList<ElementRemoval> removedElements;

	/**
	 * The cached value of the '{@link #getInheritors() <em>Inheritors</em>}' reference list.
	 * @see #getInheritors()
	 */
	protected EList<ClassElement> inheritors;

	/**
	 * The cached value of the '{@link #getChangedElements() <em>Changed Elements</em>}' reference list.
	 * @see #getChangedElements()
	 */
	protected EList<ModelElement> changedElements;

	/**
	 * The cached value of the '{@link #getChangedIn() <em>Changed In</em>}' reference.
	 * @see #getChangedIn()
	 */
	protected ModelElement changedIn;

	/**
	 * Protected, and the class is abstract, so only subclasses such as OperationElementImpl,
	 * PackageElementImpl and ParameterElementImpl are instantiated.
	 */
	protected ModelElementImpl() {
		super();
	}

	/**
	 * Gives the metaclass that reflective lookups use; each subclass shown overrides it with its
	 * own literal so its extra features resolve.
	 */
	@Override
	protected EClass eStaticClass() {
		return XMetaModelUpgradePackage.Literals.MODEL_ELEMENT;
	}

	public String getOldName() {
		return oldName;
	}

	/**
	 * Stores the value first and only then builds the SET notification from the previous and
	 * current values, so listeners receive both; with no listener attached, eNotificationRequired
	 * is false and nothing is allocated.
	 */
	public void setOldName(String newOldName) {
		String oldOldName = oldName;
		oldName = newOldName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldOldName, oldName));
	}

	public String getNewName() {
		return newName;
	}

	/**
	 * Same pattern as setOldName under feature ID 2; there is no inverse end, so no
	 * NotificationChain is needed.
	 */
	public void setNewName(String newNewName) {
		String oldNewName = newName;
		newName = newNewName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldNewName, newName));
	}

	public String getOldNameQualifier() {
		return oldNameQualifier;
	}

	/**
	 * Same pattern under feature ID 3.
	 */
	public void setOldNameQualifier(String newOldNameQualifier) {
		String oldOldNameQualifier = oldNameQualifier;
		oldNameQualifier = newOldNameQualifier;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldOldNameQualifier, oldNameQualifier));
	}

	public String getNewNameQualifier() {
		return newNameQualifier;
	}

	/**
	 * Same pattern under feature ID 4.
	 */
	public void setNewNameQualifier(String newNewNameQualifier) {
		String oldNewNameQualifier = newNameQualifier;
		newNameQualifier = newNewNameQualifier;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldNewNameQualifier, newNameQualifier));
	}

	/**
	 * Built lazily, so an element that never touches this list holds null in the field; eIsSet
	 * relies on that. The list records feature 5 here and feature 3 on each ReferenceChange, so
	 * adding a ReferenceChange also adds this element to that change's many-valued feature 3.
	 */
	public EList<ReferenceChange> getNewValueOf() {
		if (newValueOf == null) {
			newValueOf = new EObjectWithInverseResolvingEList.ManyInverse<ReferenceChange>(ReferenceChange.class, this, 5, 3);
		}
		return newValueOf;
	}

	/**
	 * Like getNewValueOf, but under feature 6 with inverse feature 4 on ReferenceChange, also
	 * many-valued.
	 */
	public EList<ReferenceChange> getOldValueOf() {
		if (oldValueOf == null) {
			oldValueOf = new EObjectWithInverseResolvingEList.ManyInverse<ReferenceChange>(ReferenceChange.class, this, 6, 4);
		}
		return oldValueOf;
	}

	/**
	 * The plain variant, not ManyInverse, means the opposite end (feature 1 on PropertyChange)
	 * holds a single value, so adding a change here points that change's single reference at this
	 * element.
	 */
	public EList<PropertyChange> getPropertyChanges() {
		if (propertyChanges == null) {
			propertyChanges = new EObjectWithInverseResolvingEList<PropertyChange>(PropertyChange.class, this, 7, 1);
		}
		return propertyChanges;
	}

	/**
	 * Single-valued inverse feature 3 on ElementAddition.
	 */
	public EList<ElementAddition> getAddedTo() {
		if (addedTo == null) {
			addedTo = new EObjectWithInverseResolvingEList<ElementAddition>(ElementAddition.class, this, 8, 3);
		}
		return addedTo;
	}

	/**
	 * Single-valued inverse feature 1 on ElementAddition, so one ElementAddition can be linked
	 * through both addedTo and addedElements by different features.
	 */
	public EList<ElementAddition> getAddedElements() {
		if (addedElements == null) {
			addedElements = new EObjectWithInverseResolvingEList<ElementAddition>(ElementAddition.class, this, 9, 1);
		}
		return addedElements;
	}

	/**
	 * Single-valued inverse feature 1 on ElementRemoval.
	 */
	public EList<ElementRemoval> getRemovedFrom() {
		if (removedFrom == null) {
			removedFrom = new EObjectWithInverseResolvingEList<ElementRemoval>(ElementRemoval.class, this, 10, 1);
		}
		return removedFrom;
	}

	/**
	 * Single-valued inverse feature 2 on ElementRemoval.
	 */
	public EList<ElementRemoval> getRemovedElements() {
		if (removedElements == null) {
			removedElements = new EObjectWithInverseResolvingEList<ElementRemoval>(ElementRemoval.class, this, 11, 2);
		}
		return removedElements;
	}

	/**
	 * ManyInverse: each ClassElement added here also lists this element in its many-valued feature
	 * 16.
	 */
	public EList<ClassElement> getInheritors() {
		if (inheritors == null) {
			inheritors = new EObjectWithInverseResolvingEList.ManyInverse<ClassElement>(ClassElement.class, this, 12, 16);
		}
		return inheritors;
	}

	/**
	 * The opposite end is feature 14 of another ModelElement, its changedIn, so adding X here sets
	 * X's changedIn to this element.
	 */
	public EList<ModelElement> getChangedElements() {
		if (changedElements == null) {
			changedElements = new EObjectWithInverseResolvingEList<ModelElement>(ModelElement.class, this, 13, 14);
		}
		return changedElements;
	}

	/**
	 * Resolves a proxy lazily and replaces the field with the resolved object, so later calls skip
	 * resolution.
	 */
	public ModelElement getChangedIn() {
		if (changedIn != null && changedIn.eIsProxy()) {
			InternalEObject oldChangedIn = (InternalEObject)changedIn;
			changedIn = (ModelElement)eResolveProxy(oldChangedIn);
			// The RESOLVE notification is fired only when resolution actually produced a different
			// object; an unresolvable proxy stays in place and nothing is fired.
			if (changedIn != oldChangedIn) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 14, oldChangedIn, changedIn));
			}
		}
		return changedIn;
	}

	/**
	 * Returns the raw field, possibly an unresolved proxy; eGet uses it when the caller passes
	 * resolve false.
	 */
	public ModelElement basicGetChangedIn() {
		return changedIn;
	}

	/**
	 * Changes only this side and never calls the other end; the SET notification is appended to
	 * the incoming chain, or becomes the chain when msgs is null, and is returned undispatched for
	 * the caller to send.
	 */
	public NotificationChain basicSetChangedIn(ModelElement newChangedIn, NotificationChain msgs) {
		ModelElement oldChangedIn = changedIn;
		changedIn = newChangedIn;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 14, oldChangedIn, newChangedIn);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * When the value really changes, detaches from the old owner's changedElements, attaches to
	 * the new owner's, then stores the field, with every notification collected in one chain.
	 * Setting the same value again skips all of this but still fires a SET whose old and new
	 * values are equal, so listeners see the call.
	 */
	public void setChangedIn(ModelElement newChangedIn) {
		if (newChangedIn != changedIn) {
			NotificationChain msgs = null;
			// Removing this element from the old owner's feature 13 list keeps that owner from
			// still listing it after the move.
			if (changedIn != null)
				msgs = ((InternalEObject)changedIn).eInverseRemove(this, 13, ModelElement.class, msgs);
			// The new owner's eInverseAdd on feature 13 calls only its basicAdd, so it does not
			// call back into this method.
			if (newChangedIn != null)
				msgs = ((InternalEObject)newChangedIn).eInverseAdd(this, 13, ModelElement.class, msgs);
			// The field is stored last, after both list updates have queued their notifications.
			msgs = basicSetChangedIn(newChangedIn, msgs);
			// A null chain means no listener was attached anywhere along the way.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 14, newChangedIn, newChangedIn));
	}

	/**
	 * Called by an opposite end that has already updated itself; each case only adds to this side
	 * with basicAdd, which does not call back, so the two ends do not recurse into each other.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 5:
				// The double cast through InternalEList<?> only gets past generics; basicAdd
				// accepts the raw InternalEObject.
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getNewValueOf()).basicAdd(otherEnd, msgs);
			case 6:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getOldValueOf()).basicAdd(otherEnd, msgs);
			case 7:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getPropertyChanges()).basicAdd(otherEnd, msgs);
			case 8:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getAddedTo()).basicAdd(otherEnd, msgs);
			case 9:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getAddedElements()).basicAdd(otherEnd, msgs);
			case 10:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getRemovedFrom()).basicAdd(otherEnd, msgs);
			case 11:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getRemovedElements()).basicAdd(otherEnd, msgs);
			case 12:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getInheritors()).basicAdd(otherEnd, msgs);
			case 13:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getChangedElements()).basicAdd(otherEnd, msgs);
			// changedIn is single-valued, so accepting a new owner first takes this element out of
			// the old owner's changedElements. Example: element E in A's list is added to B's
			// list; B calls E.eInverseAdd(B, 14), E is removed from A's list, and changedIn
			// becomes B.
			case 14:
				if (changedIn != null)
					msgs = ((InternalEObject)changedIn).eInverseRemove(this, 13, ModelElement.class, msgs);
				return basicSetChangedIn((ModelElement)otherEnd, msgs);
		}
		// IDs not handled here, including any below 5, are passed to UpgradeWarnableImpl.
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	/**
	 * The mirror of eInverseAdd: the opposite end has let go of this element, so only this side is
	 * updated, with basicRemove or a null basicSetChangedIn.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 5:
				return ((InternalEList<?>)getNewValueOf()).basicRemove(otherEnd, msgs);
			case 6:
				return ((InternalEList<?>)getOldValueOf()).basicRemove(otherEnd, msgs);
			case 7:
				return ((InternalEList<?>)getPropertyChanges()).basicRemove(otherEnd, msgs);
			case 8:
				return ((InternalEList<?>)getAddedTo()).basicRemove(otherEnd, msgs);
			case 9:
				return ((InternalEList<?>)getAddedElements()).basicRemove(otherEnd, msgs);
			case 10:
				return ((InternalEList<?>)getRemovedFrom()).basicRemove(otherEnd, msgs);
			case 11:
				return ((InternalEList<?>)getRemovedElements()).basicRemove(otherEnd, msgs);
			case 12:
				return ((InternalEList<?>)getInheritors()).basicRemove(otherEnd, msgs);
			case 13:
				return ((InternalEList<?>)getChangedElements()).basicRemove(otherEnd, msgs);
			// No call to the old owner here, because that owner started this removal and has
			// already updated itself.
			case 14:
				return basicSetChangedIn(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * coreType is not used by any case here and is only passed on to the superclass.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 1:
				return getOldName();
			case 2:
				return getNewName();
			case 3:
				return getOldNameQualifier();
			case 4:
				return getNewNameQualifier();
			case 5:
				return getNewValueOf();
			case 6:
				return getOldValueOf();
			case 7:
				return getPropertyChanges();
			case 8:
				return getAddedTo();
			case 9:
				return getAddedElements();
			case 10:
				return getRemovedFrom();
			case 11:
				return getRemovedElements();
			case 12:
				return getInheritors();
			case 13:
				return getChangedElements();
			// Only changedIn honours the resolve flag; list features are always returned as the
			// live lists, which resolve proxies on access themselves.
			case 14:
				if (resolve) return getChangedIn();
				return basicGetChangedIn();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Single-valued features go through their setters so inverse handling and notifications apply.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 1:
				setOldName((String)newValue);
				return;
			case 2:
				setNewName((String)newValue);
				return;
			case 3:
				setOldNameQualifier((String)newValue);
				return;
			case 4:
				setNewNameQualifier((String)newValue);
				return;
			// A list is replaced by clearing then adding all, and each removal and addition
			// updates the other end. Example: with [c] held and [a, b] passed, c's inverse is
			// dropped, then a and b are appended and linked.
			case 5:
				getNewValueOf().clear();
				getNewValueOf().addAll((Collection<? extends ReferenceChange>)newValue);
				return;
			case 6:
				getOldValueOf().clear();
				getOldValueOf().addAll((Collection<? extends ReferenceChange>)newValue);
				return;
			case 7:
				getPropertyChanges().clear();
				getPropertyChanges().addAll((Collection<? extends PropertyChange>)newValue);
				return;
			case 8:
				getAddedTo().clear();
				getAddedTo().addAll((Collection<? extends ElementAddition>)newValue);
				return;
			case 9:
				getAddedElements().clear();
				getAddedElements().addAll((Collection<? extends ElementAddition>)newValue);
				return;
			case 10:
				getRemovedFrom().clear();
				getRemovedFrom().addAll((Collection<? extends ElementRemoval>)newValue);
				return;
			case 11:
				getRemovedElements().clear();
				getRemovedElements().addAll((Collection<? extends ElementRemoval>)newValue);
				return;
			case 12:
				getInheritors().clear();
				getInheritors().addAll((Collection<? extends ClassElement>)newValue);
				return;
			case 13:
				getChangedElements().clear();
				getChangedElements().addAll((Collection<? extends ModelElement>)newValue);
				return;
			// Goes through setChangedIn, so the old and new owners' changedElements lists are
			// updated too.
			case 14:
				setChangedIn((ModelElement)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Unsetting restores the null defaults for strings, empties lists, and clears changedIn
	 * through its setter so the owner's list drops this element.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 1:
				setOldName(OLD_NAME_EDEFAULT);
				return;
			case 2:
				setNewName(NEW_NAME_EDEFAULT);
				return;
			case 3:
				setOldNameQualifier(OLD_NAME_QUALIFIER_EDEFAULT);
				return;
			case 4:
				setNewNameQualifier(NEW_NAME_QUALIFIER_EDEFAULT);
				return;
			// The list object stays allocated but empty, which eIsSet still reports as not set.
			case 5:
				getNewValueOf().clear();
				return;
			case 6:
				getOldValueOf().clear();
				return;
			case 7:
				getPropertyChanges().clear();
				return;
			case 8:
				getAddedTo().clear();
				return;
			case 9:
				getAddedElements().clear();
				return;
			case 10:
				getRemovedFrom().clear();
				return;
			case 11:
				getRemovedElements().clear();
				return;
			case 12:
				getInheritors().clear();
				return;
			case 13:
				getChangedElements().clear();
				return;
			case 14:
				setChangedIn((ModelElement)null);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * A feature counts as set only when it differs from its default: a non-null string, a
	 * non-empty list, or a non-null changedIn.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 1:
				// All four string defaults are null, so the equals branch is never taken and this
				// reduces to oldName != null; for example "Foo" is set and null is not.
				return OLD_NAME_EDEFAULT == null ? oldName != null : !OLD_NAME_EDEFAULT.equals(oldName);
			case 2:
				return NEW_NAME_EDEFAULT == null ? newName != null : !NEW_NAME_EDEFAULT.equals(newName);
			case 3:
				return OLD_NAME_QUALIFIER_EDEFAULT == null ? oldNameQualifier != null : !OLD_NAME_QUALIFIER_EDEFAULT.equals(oldNameQualifier);
			case 4:
				return NEW_NAME_QUALIFIER_EDEFAULT == null ? newNameQualifier != null : !NEW_NAME_QUALIFIER_EDEFAULT.equals(newNameQualifier);
			// Either a never-created list (null) or an emptied one counts as unset.
			case 5:
				return newValueOf != null && !newValueOf.isEmpty();
			case 6:
				return oldValueOf != null && !oldValueOf.isEmpty();
			case 7:
				return propertyChanges != null && !propertyChanges.isEmpty();
			case 8:
				return addedTo != null && !addedTo.isEmpty();
			case 9:
				return addedElements != null && !addedElements.isEmpty();
			case 10:
				return removedFrom != null && !removedFrom.isEmpty();
			case 11:
				return removedElements != null && !removedElements.isEmpty();
			case 12:
				return inheritors != null && !inheritors.isEmpty();
			case 13:
				return changedElements != null && !changedElements.isEmpty();
			case 14:
				return changedIn != null;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Lists and changedIn are left out of the text; only the four strings are appended.
	 */
	@Override
	public String toString() {
		// A proxy shows only the superclass text, because its own fields are not loaded.
		if (eIsProxy()) return super.toString();

		// Appending a null String writes "null", so an element with only OldName Foo gives "...
		// (OldName: Foo, NewName: null, OldNameQualifier: null, NewNameQualifier: null)".
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (OldName: ");
		result.append(oldName);
		result.append(", NewName: ");
		result.append(newName);
		result.append(", OldNameQualifier: ");
		result.append(oldNameQualifier);
		result.append(", NewNameQualifier: ");
		result.append(newNameQualifier);
		result.append(')');
		return result.toString();
	}

} //ModelElementImpl
