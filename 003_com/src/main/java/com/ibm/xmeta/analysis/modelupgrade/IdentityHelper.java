/*
 * Detects whether two identity definition sets differ between an old and a new model and, when
 * they do, reports the model elements each one refers to as a ReferenceChange. compare first walks
 * each set with findRefs, which turns every reachable EModelElement into the upgrade ModelElement
 * found through the owner's matched, removed or added maps. It then decides equality with a
 * recursive structural equals: plain objects are compared by attributes and references, and model
 * elements are matched by their old-to-new qualified names. Three instance collections carry state
 * across calls on the same helper: visited objects, pairs still being compared, and pairs already
 * proven equal.
 */
package com.ibm.xmeta.analysis.modelupgrade;

import com.ibm.xmeta.model.XMetaIdentity.IdentityDefinitionSet;
import com.ibm.xmeta.model.XMetaModelUpgrade.ModelElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.ReferenceChange;
import com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradeFactory;
import com.ibm.xmeta.sdk.common.util.ModelUpgradeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EModelElement;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

public class IdentityHelper {

	private static final XMetaModelUpgradeFactory UPGRADE_FACTORY = XMetaModelUpgradeFactory.eINSTANCE;
	/**
	 * Property name set on every ReferenceChange that compare produces.
	 */
	private static final String XMETA_IDENTITY_SOURCE = "XMetaIdentityDefinition"; //$NON-NLS-1$
	private PackageChangeReporter owner_ = null;
	/**
	 * Holds every object findRefs has entered and is never cleared, so cyclic graphs terminate,
	 * and an object reached in an earlier compare call on this helper adds no references later.
	 */
	private List<EObject> traversedObjects_ = new ArrayList<EObject>(50);
	/**
	 * Holds pairs on the equals recursion stack, stored in both directions; meeting such a pair
	 * again counts as equal, which stops cycles from recursing forever.
	 */
	private Map<EObject, EObject> comparingObjects_ = new HashMap<EObject, EObject>(50);
	/**
	 * Holds pairs already proven equal, stored both ways so either side finds its single
	 * counterpart.
	 */
	private Map<EObject, EObject> equalObjects_ = new HashMap<EObject, EObject>(50);
	
	public IdentityHelper(PackageChangeReporter owner){
		this.owner_ = owner;
	}
	
	/**
	 * Returns null when both sets exist and are structurally equal. Otherwise it returns a change
	 * whose old values are the old set's references and whose new values are the new set's. If
	 * either argument is null, no comparison runs and a change is returned; for example, a null
	 * old set and a present new set yield empty old values and the new set's elements.
	 */
	protected ReferenceChange compare(IdentityDefinitionSet obj1, IdentityDefinitionSet obj2){
		ReferenceChange change = null;
		Map matchedOldElements = owner_.getMatchedOldElements();
		Map matchedNewElements = owner_.getMatchedNewElements();
		Map removedElements = owner_.getRemovedElements();
		Map addedElements = owner_.getAddedElements();
		
		List oldRefs = new ArrayList(5);
		findRefs(obj1,oldRefs,matchedOldElements,removedElements );
		List newRefs = new ArrayList(5);
		findRefs(obj2,newRefs,matchedNewElements,addedElements);
		boolean notNull = obj1 != null &&  obj2 != null;
		boolean isEqual = notNull && equals(obj1, obj2);
		if (!isEqual){
			change = UPGRADE_FACTORY.createReferenceChange();
			change.setPropertyName(XMETA_IDENTITY_SOURCE);
			change.getOldValue().addAll(oldRefs);
			change.getNewValue().addAll(newRefs);			
		}
		return change;
	}
	
	/**
	 * Depth-first walk over non-derived references. Targets that are not EModelElements are
	 * descended into. Each EModelElement target ends its branch and is replaced by the
	 * ModelElement stored under its qualified name, taken from matchedElements first and
	 * unmatchedElements otherwise, and added to refs once.
	 */
	private void findRefs(EObject obj, List refs, Map matchedElements, Map unmatchedElements){
		if (obj == null){
			return;
		}
		if (traversedObjects_.contains(obj)){
			return;
		}
		traversedObjects_.add(obj);
		EClass eClass = obj.eClass();
		Iterator it = eClass.getEAllReferences().iterator();
		while (it.hasNext()){
			EReference ref = (EReference) it.next();
			if(ref.isDerived()) continue;
			Object val = obj.eGet(ref);
			List objVals = null;
			if (ref.isMany()){
				objVals = (List) val;
			}else{
				objVals = new ArrayList(1);
				if (val != null){
					objVals.add(val);
				}
			}
			for (int i=0;i<objVals.size();i++){
				EObject target = (EObject)objVals.get(i);
				if (!EModelElement.class.isInstance(target)){
					findRefs(target, refs,matchedElements,unmatchedElements);
					continue;
				}			
				String qualifiedName =  PackageChangeReporter.getQualifiedName((EModelElement)target);
				ModelElement targetElement = (ModelElement) matchedElements.get(qualifiedName);
				if (targetElement == null){
					targetElement = (ModelElement) unmatchedElements.get(qualifiedName);
				}			
				if (!refs.contains(targetElement)){
					refs.add(targetElement);
				}	
			}
		}
	};
	
	private boolean equals(EObject obj1, EObject obj2){
		boolean isEqual = false;
		// best match
		EObject equal1 = equalObjects_.get(obj1);
		if (equal1 != null){
			isEqual = (equal1 == obj2);
			return isEqual;
		}
		EObject equal2 = equalObjects_.get(obj2);
		// obj1 has no cached partner but obj2 is already paired with another object, so these two
		// cannot match.
		if (equal2 != null){
			return isEqual;
		}
		// already comparing
		EObject alreadyComparing1 = comparingObjects_.get(obj1);
		// A pair met again while its own comparison is still running is assumed equal; the outer
		// comparison settles the final answer.
		if (alreadyComparing1 != null){
			if (alreadyComparing1 == obj2)
				return true;
			else
				return false;
		}

		EObject alreadyComparing2 = comparingObjects_.get(obj2);
		if (alreadyComparing2 != null){
			return false;
		}
		// not a match
		EClass class1 = obj1.eClass();
		EClass class2 = obj2.eClass();
		if (class1 != class2) return isEqual;
		// start comparing
		comparingObjects_.put(obj1, obj2);
		comparingObjects_.put(obj2, obj1);
		if (!EModelElement.class.isInstance(obj1)){
			boolean attributesEqual = compareAttributes(obj1, obj2, class1);
			boolean referencesEqual = false;
			if (attributesEqual){
				referencesEqual = compareReferences(obj1, obj2, class1);
			}
			isEqual = (attributesEqual&&referencesEqual);
		}else{
			// Two model elements match when obj1's qualified name has a matched old element, and
			// that element's new qualified name from ModelUpgradeUtils equals obj2's qualified
			// name.
			String qualifiedName1 = PackageChangeReporter.getQualifiedName((EModelElement)obj1);
			Map matchedOldElements = owner_.getMatchedOldElements();
			ModelElement element = (ModelElement) matchedOldElements.get(qualifiedName1);
			if (element != null){
				String qualifiedName2 = PackageChangeReporter.getQualifiedName((EModelElement)obj2);
				if (qualifiedName2.equals(ModelUpgradeUtils.getNewQualifiedName(element))){
					isEqual =true;
				}
			}
		}
		// put to cache
		if (isEqual){
			equalObjects_.put(obj1, obj2);
			equalObjects_.put(obj2, obj1);
		}
		// The pair leaves the in-progress map whether or not it matched, so a later call is
		// answered from the equal cache or compared afresh.
		comparingObjects_.remove(obj1);
		comparingObjects_.remove(obj2);
		return isEqual;
	}

	/**
	 * Each non-derived attribute must be set on both objects or on neither, and set values must
	 * both be null or be equal by equals; the loop stops at the first difference.
	 */
	private boolean compareAttributes(EObject obj1, EObject obj2, EClass eClass){
		Iterator it = eClass.getEAllAttributes().iterator();
		boolean result = true;
		while (it.hasNext()){
			EAttribute att = (EAttribute) it.next();
			if(att.isDerived()) continue;
			boolean isSet1 = obj1.eIsSet(att);
			boolean isSet2 = obj2.eIsSet(att);
			if (isSet1 != isSet2){
				result=false;
				break;
			}else if (!isSet1){
				continue;
			}
			Object val1 = obj1.eGet(att);
			Object val2 = obj2.eGet(att);
			if (val1 == null){
				if(val2 == null){
					continue;
				}
				result = false;
			}else if(val1.equals(val2)){
				continue;
			}										
			result = false;
			break;
		}
		return result;		
	}

	/**
	 * References are compared by position: the set state and list sizes must agree, and the i-th
	 * target of obj1 must pass equals against the i-th target of obj2. So lists [a, b] and [b',
	 * a'] differ even when a matches a' and b matches b'.
	 */
	private boolean compareReferences(EObject obj1, EObject obj2, EClass eClass){
		boolean isEqual = true;
		Iterator it = eClass.getEAllReferences().iterator();
		while (it.hasNext()){
			EReference ref = (EReference) it.next();
			if(ref.isDerived()) continue;
			boolean isSet1 = obj1.eIsSet(ref);
			boolean isSet2 = obj2.eIsSet(ref);
			if (isSet1 != isSet2){
				isEqual=false;
				break;
			}else if (!isSet1){
				continue;
			}
			Object val1 = obj1.eGet(ref);
			Object val2 = obj2.eGet(ref);
			List obj1Vals = null;
			List obj2Vals = null;
			if (ref.isMany()){
				obj1Vals = (List) val1;
				obj2Vals = (List) val2;
			}else{
				obj1Vals = new ArrayList(1);
				obj2Vals = new ArrayList(1);
				if (val1 != null){
					obj1Vals.add(val1);
				}
				if (val2!= null){
					obj2Vals.add(val2);
				}
			}
			if (obj1Vals.size() != obj2Vals.size()){
				isEqual = false;
				break;
			}
			for (int i=0;i<obj1Vals.size();i++){
				EObject target1 = (EObject)obj1Vals.get(i);
				EObject target2 = (EObject)obj2Vals.get(i);
				if(target1 == null){
					if(val2 != null){
						isEqual = false;
						break;
					}
				}else if (!equals(target1,target2)){
					isEqual = false;
					break;
				}
			}
			if(isEqual == false){
				return isEqual;
			}
		}
		return isEqual;
	}
	
}
