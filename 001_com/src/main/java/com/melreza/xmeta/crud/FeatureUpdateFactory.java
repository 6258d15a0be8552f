/*
 * Turns one feature's tracked changes on an EObject into an IFeatureUpdate. createFeatureUpdate
 * reads the current value and then branches on the feature kind. Attributes and
 * non-intermediate-table references are sent as their whole current value. Intermediate-table
 * references are sent as added and removed lists built from the change list. A single-valued one
 * takes its old and new values from the first change. ECONTAINER_FEATURE lets an object's
 * container be handled like any single-valued reference. Every value passes through
 * ECoreUtils.convertToSerializableForm before an update is built.
 */
package com.melreza.xmeta.crud;

import com.melreza.xmeta.client.crud.tracker.change.AbstractChange;
import com.melreza.xmeta.client.crud.tracker.change.FeatureValueAdded;
import com.melreza.xmeta.client.crud.tracker.change.FeatureValueCleared;
import com.melreza.xmeta.client.crud.tracker.change.FeatureValueMoved;
import com.melreza.xmeta.client.crud.tracker.change.FeatureValueRemoved;
import com.melreza.xmeta.client.crud.tracker.change.MultiplicityOneFeatureValueChanged;
import com.melreza.xmeta.client.crud.tracker.value.AbstractFeatureValue;
import com.melreza.xmeta.crud.impl.AttributeUpdate;
import com.melreza.xmeta.crud.impl.IntermediateTableReferenceUpdate;
import com.melreza.xmeta.crud.impl.ObjectTableReferenceUpdate;
import com.melreza.xmeta.crud.impl.OrderedIntermediateTableReferenceUpdate;
import com.melreza.xmeta.emf.util.ECoreUtils;
import com.melreza.xmeta.exception.usage.InvalidUsageException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;

/**
 * Creates feature updates for updating specific feature values.
 */
public class FeatureUpdateFactory
{
    /**
     * eGet compares features by identity, so callers must pass this exact instance. Its name
     * matches the key ChangedObject files container changes under.
     */
    public static final EStructuralFeature ECONTAINER_FEATURE = createEContainerFeature();

    /**
     * changesForFeature is the list of changes for this one feature. It must not be empty when the
     * feature is a single-valued intermediate-table reference.
     */
    public static IFeatureUpdate createFeatureUpdate(EObject object, EStructuralFeature feature,
            List<AbstractChange> changesForFeature) throws InvalidUsageException
    {
        // The value is read before branching, but the single-valued intermediate-table branch uses
        // the first change's values instead.
        Object value = eGet(object, feature);

        if (feature instanceof EAttribute)
        {
            return createAttributeUpdate(value);
        }
        else
        {
            // Any feature that is not an EAttribute is assumed to be an EReference.
            EReference ref = (EReference) feature;

            if (ECoreUtils.isIntermediateTable(ref))
            {
                if (ref.getUpperBound() == 1)
                {
                    // multiplicity one feature
                    MultiplicityOneFeatureValueChanged m1fvc = (MultiplicityOneFeatureValueChanged) changesForFeature.get(0);
                    // The first change must be a MultiplicityOneFeatureValueChanged, or the cast
                    // throws ClassCastException.
                    AbstractFeatureValue oldValue = m1fvc.getOldValue();
                    AbstractFeatureValue newValue = m1fvc.getValue();

                    IFeatureUpdate update = createMultiplicityOneIntermediateTableFeatureUpdate(feature, oldValue.getValue(),
                            newValue.getValue());
                    return update;
                }
                else
                {
                    // multiplicity many intermediate table reference update
                    return createMultManyIntermediateTableFeatureUpdates(feature, value, changesForFeature);
                }
            }
            else
            {

                // multiplicity-one object table feature
                return createObjectTableFeatureUpdate(value);
            }
        }
    }

    /**
     * An attribute update carries the whole current value, not the individual changes.
     */
    public static IFeatureUpdate createAttributeUpdate(Object value) throws InvalidUsageException
    {
        Object serializableValue = ECoreUtils.convertToSerializableForm(value);

        AttributeUpdate update = new AttributeUpdate(serializableValue);
        return update;
    }

    public static IFeatureUpdate createObjectTableFeatureUpdate(Object value) throws InvalidUsageException
    {
        Object serializableValue = ECoreUtils.convertToSerializableForm(value);

        ObjectTableReferenceUpdate update = new ObjectTableReferenceUpdate(serializableValue);
        return update;
    }

    /**
     * For example, [Cleared, Added x, Moved, Removed y] gives clearPresent true, valuesAdded [x],
     * valuesRemoved [y] and reorderingPresent true.
     */
    private static IFeatureUpdate createMultManyIntermediateTableFeatureUpdates(EStructuralFeature feature, Object newValue,
            List<AbstractChange> changesForFeature) throws InvalidUsageException
    {
        List<Object> valuesRemoved = new ArrayList<Object>();
        List<Object> valuesAdded = new ArrayList<Object>();
        List<AbstractChange> remainingChanges = changesForFeature;

        boolean clearPresent = false;

        if (firstItemIsAClear(changesForFeature))
        {
            clearPresent = true;
            // This is a view, not a copy. Only a leading clear sets clearPresent. A clear later in
            // the list adds nothing to either list.
            remainingChanges = changesForFeature.subList(1, changesForFeature.size());
        }

        boolean reorderingPresent = false;

        for (AbstractChange change : remainingChanges)
        {
            // The |= keeps the flag true once any move has been seen.
            reorderingPresent |= (change instanceof FeatureValueMoved);
            processMultManyFeatureChange(change, valuesAdded, valuesRemoved);
        }

        IFeatureUpdate update = createIntermediateTableReferenceUpdate(feature, newValue, valuesAdded, valuesRemoved,
                reorderingPresent, clearPresent);
        return update;
    }

    private static boolean firstItemIsAClear(List<AbstractChange> changesForFeature)
    {
        return changesForFeature.size() > 0 && changesForFeature.get(0) instanceof FeatureValueCleared;
    }

    /**
     * Both kinds of update carry the added and removed lists plus the clear flag. Only ordered
     * features also send the whole current value.
     */
    public static IFeatureUpdate createIntermediateTableReferenceUpdate(EStructuralFeature feature, Object newValue,
            List<Object> valuesAdded, Collection<Object> valuesRemoved, boolean reorderingPresent, boolean clearPresent)
            throws InvalidUsageException
    {

        // The cast relies on the conversion of a List returning a List.
        List<Object> serializableValuesAdded = (List<Object>) ECoreUtils.convertToSerializableForm(valuesAdded);
        List<Object> serializableValuesRemoved = (List<Object>) ECoreUtils.convertToSerializableForm(valuesRemoved);

        IFeatureUpdate result = null;

        if (feature.isOrdered())
        {
            Object serializableNewValue = ECoreUtils.convertToSerializableForm(newValue);
            result = new OrderedIntermediateTableReferenceUpdate(serializableNewValue, serializableValuesAdded,
                    serializableValuesRemoved, clearPresent);
        }
        else
        {
            result = new IntermediateTableReferenceUpdate(serializableValuesAdded, serializableValuesRemoved, clearPresent);
        }
        return result;
    }

    /**
     * Moves, clears and any other kinds of change add nothing to either list.
     */
    private static void processMultManyFeatureChange(AbstractChange change, List<Object> valuesAdded, List<Object> valuesRemoved)
            throws InvalidUsageException
    {
        if (change instanceof FeatureValueAdded)
        {
            FeatureValueAdded fva = (FeatureValueAdded) change;
            AbstractFeatureValue valueAdded = fva.getValue();
            valuesAdded.add(valueAdded.getValue());
        }

        if (change instanceof FeatureValueRemoved)
        {
            FeatureValueRemoved fva = (FeatureValueRemoved) change;
            AbstractFeatureValue valueRemoved = fva.getValue();
            valuesRemoved.add(valueRemoved.getValue());
        }
    }

    /**
     * For example, old A and new B give removed [A] and added [B]. Old null and new B give an
     * empty removed list and added [B]. The result is always the ordered update type, with
     * clearPresent false.
     */
    public static IntermediateTableReferenceUpdate createMultiplicityOneIntermediateTableFeatureUpdate(EStructuralFeature feature,
            Object oldValue, Object newValue) throws InvalidUsageException
    {
        Vector<Object> valuesRemoved = new Vector<Object>();
        Vector<Object> valuesAdded = new Vector<Object>();
        Object serializableOldValue = ECoreUtils.convertToSerializableForm(oldValue);
        Object serializableNewValue = ECoreUtils.convertToSerializableForm(newValue);

        if (serializableOldValue != null)
        {
            valuesRemoved.add(serializableOldValue);
        }

        if (serializableNewValue != null)
        {
            valuesAdded.add(serializableNewValue);
        }

        IntermediateTableReferenceUpdate update = new OrderedIntermediateTableReferenceUpdate(serializableNewValue, valuesAdded,
                valuesRemoved, false);

        return update;
    }

    /**
     * The synthetic feature belongs to no EClass, so its value is read from eContainer and not
     * through ECoreUtils.
     */
    private static Object eGet(EObject e, EStructuralFeature feature) throws InvalidUsageException
    {
        if (feature == ECONTAINER_FEATURE)
        {
            return e.eContainer();
        }

        return ECoreUtils.getFeatureValue(e, feature);
    }

    /**
     * Creates the synthetic reference feature that stands for an object's container.
     */
    private static EStructuralFeature createEContainerFeature()
    {
        EReference value = EcoreFactory.eINSTANCE.createEReference();
        value.setName("containerRepositoryID_");
        // An upper bound of 1 makes createFeatureUpdate treat this feature as single-valued.
        value.setUpperBound(1);
        value.setEType(EcorePackage.eINSTANCE.getEString());

        // The opposite is marked as containment, and the two setEOpposite calls link the pair in
        // both directions.
        EReference eOpposite = EcoreFactory.eINSTANCE.createEReference();
        eOpposite.setUpperBound(1);
        eOpposite.setContainment(true);
        eOpposite.setName("containerRepositoryID__eOpposite");
        eOpposite.setEType(EcorePackage.eINSTANCE.getEString());
        eOpposite.setEOpposite(value);
        value.setEOpposite(eOpposite);

        return value;
    }

}
