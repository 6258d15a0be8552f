/*
 * Deep-compares two EPackages and returns a short text naming the first difference found, or null
 * when they match. checkEPackages compares names, namespace and the hidden, system and required
 * annotations. It then matches each classifier by name and descends through checkEClassifiers into
 * classes (features, then operations) or data types (enum literals). Finally it recurses into
 * subpackages paired by NsURI. Types referred to by features, operations and parameters are
 * compared shallowly, by name only, so the walk never follows them into other classes. Every check
 * stops at the first mismatch.
 */
package com.melreza.xmeta.emf.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.ENamedElement;
import org.eclipse.emf.ecore.EOperation;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EParameter;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * This is used to complete a structural comparison (deep compare) of two
 * compatible EPackage's (ie.; when the methods below return null).
 */
public class EPackageComparator
{	
	// pkg1 will be compared to pkg2
	public static String checkEPackages(EPackage pkg1, EPackage pkg2)
	{
		// The identity test covers both "same instance" and "both null"; exactly one null is then
		// reported as a mismatch.
		if (pkg1 == pkg2)
			return null;
		
		if (pkg1 == null || pkg2 == null)
			return "package null";
		
		if (!isNullableEquals(pkg1.getName(), pkg2.getName()))
			return "package name";
		
		if (!isNullableEquals(pkg1.getNsPrefix(), pkg2.getNsPrefix()))
			return "package NS prefix";
		
		if (!isNullableEquals(pkg1.getNsURI(), pkg2.getNsURI()))
			return "package NS URI";
		
		boolean pkg1Hidden = XMetaAnnotationUtils.isPackageHidden(pkg1);
		boolean pkg2Hidden = XMetaAnnotationUtils.isPackageHidden(pkg2);
		// XOR is true only when exactly one of the two packages carries the annotation.
		if (pkg1Hidden ^  pkg2Hidden)
			return "mismatched hidden annotation for " + pkg1.getName();
		
		boolean pkg1System = XMetaAnnotationUtils.isPackageSystem(pkg1);
		boolean pkg2System = XMetaAnnotationUtils.isPackageSystem(pkg2);
		if (pkg1System ^  pkg2System)
			return "mismatched system annotation for " + pkg1.getName();
		
		boolean pkg1Required = XMetaAnnotationUtils.isPackageRequired(pkg1);
		boolean pkg2Required = XMetaAnnotationUtils.isPackageRequired(pkg2);
		if (pkg1Required ^  pkg2Required)
			return "mismatched required annotation for " + pkg1.getName();
		
		// equal number of eclassifiers? if not, fail 
		EList eclasses1 = pkg1.getEClassifiers();
		EList eclasses2 = pkg2.getEClassifiers();
		// Equal counts plus a by-name lookup of every pkg1 classifier in pkg2 means each pkg2
		// classifier is matched too, given unique names within a package.
		if (eclasses1.size() != eclasses2.size())
			return "mismatched number classifiers";
		
		// ok, check classifiers
		Iterator i = eclasses1.iterator();
		while (i.hasNext())
		{
			EClassifier eclass1 = (EClassifier)i.next();
			// does pkg2 contain the name?
			EClassifier eclass2 = pkg2.getEClassifier(eclass1.getName());
			if (eclass2 == null)
				return "missing classifier " + eclass1.getName();
			
			// the classifiers have same name so do a deep comparison
			String result = checkEClassifiers(eclass1, eclass2);
			if (result != null)
				return result;
		}

		String result = checkDescriptions(pkg1, pkg2);
		if (result != null)
			return result;
		
		// check subpackages
		i = pkg1.getESubpackages().iterator();
		// Subpackages are paired by NsURI, not name: each pkg2 subpackage removes its partner from
		// the map, and leftovers mean pkg1 had extras; for example, pkg1 {a,b} against pkg2 {a}
		// leaves b and gives "mismatched number subpackages". Two pkg1 subpackages sharing an
		// NsURI collapse into one entry.
		Map pkg1SP = new HashMap();
		while (i.hasNext())
		{
			EPackage current = (EPackage) i.next();
			pkg1SP.put(current.getNsURI(), current);
		}
		i = pkg2.getESubpackages().iterator();
		while (i.hasNext())
		{
			EPackage current = (EPackage) i.next();
			EPackage correspondingPkg1 = (EPackage) pkg1SP.remove(current.getNsURI());
			if (correspondingPkg1 == null)
			{
				return "mismatched subpackage " + current.getName();
			}
			// DO RECURSION HERE
			result = checkEPackages(correspondingPkg1, current);
			if (result != null)
			{
				return result;
			}
		}
		if (pkg1SP.size() != 0)
			return "mismatched number subpackages";
		
		// it seems we have a match!
		return null;
	}
	
	/**
	 * Two nulls match, one null does not, otherwise equals() decides.
	 */
	private static boolean isNullableEquals(Object a, Object b)
	{
		if (a == null && b == null)
		{
			return true;
		}
		
		if (a == null || b == null)
		{
			return false;
		}
			
		return a.equals(b);
	}
	
	/**
	 * Reached only after the common feature checks pass. Size plus containsAll amounts to set
	 * equality; for example, {a,b} against {a,c} has equal size but fails containsAll.
	 */
	private static String checkEAttributes(EAttribute eattr1, EAttribute eattr2)
	{
		if (eattr1.isID() != eattr2.isID())
			return "mismatched isid " + eattr1.getName();
		Set attrXMetaAnnotations1 = 
			XMetaAttributeAnnotation.getAnnotationsOnAttribute(eattr1);
		Set attrXMetaAnnotations2 = 
			XMetaAttributeAnnotation.getAnnotationsOnAttribute(eattr2);
		if (attrXMetaAnnotations1.size() != attrXMetaAnnotations2.size()
				|| !attrXMetaAnnotations1.containsAll(attrXMetaAnnotations2))
			return "mismatched XMeta attribute properties " 
					+ eattr1.getName();
		
		// Compared as plain ints; the value used when no length annotation exists is whatever
		// getLengthAnnotationOnAttribute returns.
		int length1 = XMetaAttributeAnnotation.getLengthAnnotationOnAttribute(eattr1);
		int length2 = XMetaAttributeAnnotation.getLengthAnnotationOnAttribute(eattr2);
		if (length1 != length2)
			return "mismatched length annotation on " + eattr1.getName();
		
		// ok, seem OK
		return null;
	}
	
	/**
	 * The target type is matched by name only, so same-named classes from different packages count
	 * as equal; the opposite reference is not compared here.
	 */
	private static String checkEReferences(EReference eref1, EReference eref2)
	{
		EClass reftype1 = eref1.getEReferenceType();
		EClass reftype2 = eref2.getEReferenceType();
		if (!isNullableEquals(reftype1.getName(), reftype2.getName()))
			return "mismatched referencetype " + eref1.getName();
		
		if (eref1.isContainer() != eref2.isContainer())
			return "mismatched iscontainer " + eref1.getName();
		
		if (eref1.isContainment() != eref2.isContainment())
			return "mismatched iscontainment " + eref1.getName();
		
		Set refXMetaAnnotations1 = 
			XMetaReferenceAnnotation.getAnnotationsOnReference(eref1);
		Set refXMetaAnnotations2 = 
			XMetaReferenceAnnotation.getAnnotationsOnReference(eref2);
		if (refXMetaAnnotations1.size() != refXMetaAnnotations2.size()
				|| !refXMetaAnnotations1.containsAll(refXMetaAnnotations2))
			return "mismatched XMeta reference properties " 
					+ eref1.getName();
		// looks OK
		return null;
	}
	
	private static String checkEStructuralFeatures(EStructuralFeature src1, EStructuralFeature src2)
	{
		// check default values
		Object defaultValue1 = src1.getDefaultValue();
		Object defaultValue2 = src2.getDefaultValue();
		// Enumerator defaults go through checkEnumerators, which compares literal name and value
		// rather than equals, so literals from two separately built enums can still match.
		if ((defaultValue1 instanceof Enumerator) 
				&& (defaultValue2 instanceof Enumerator))
		{
			String failMsg = checkEnumerators((Enumerator)defaultValue1, (Enumerator)defaultValue2);
			if (failMsg != null)
				return failMsg;
		}
		else
		{
			if (!isNullableEquals(defaultValue1, defaultValue2))
				return "mismatched defaultvalue " + src1.getName();
		}
		
		String defaultLiteral1 = src1.getDefaultValueLiteral();
		String defaultLiteral2 = src2.getDefaultValueLiteral();
		if (!isNullableEquals(defaultLiteral1, defaultLiteral2))
			return "mismatched defaultvalueliteral " + src1.getName();
		
		String result = checkDescriptions(src1, src2);
		if (result != null)
			return result;		
		
		// The feature's type is checked by name only; its full structure is compared when that
		// classifier is visited on its own.
		boolean eclassifiersMatchShallow = checkEClassifiersShallow(src1.getEType(), src2.getEType());
		if (eclassifiersMatchShallow == false)
			return "mismatched etype for " + src1.getName();
	
		if (src1.getLowerBound() != src2.getLowerBound())
			return  "mismatched lowerbound " + src1.getName();
		if (src1.getUpperBound() != src2.getUpperBound())
			return "mismatched upperbound " + src2.getName();			
		if (src1.isChangeable() != src2.isChangeable())
			return "mismatched ischangeable for " + src1.getName();							
		if (src1.isDerived() != src2.isDerived())
			return "mismatched isderived for " + src1.getName();							
		if (src1.isMany() != src2.isMany())
			return "mismatched ismany for " + src1.getName();			
		if (src1.isOrdered() != src2.isOrdered())
			return "mismatched isordered for " + src1.getName();							
		if (src1.isRequired() != src2.isRequired())
			return "mismatched isrequired for " + src1.getName();							
		if (src1.isTransient() != src2.isTransient())
			return "mismatched istransient for " + src1.getName();							
		if (src1.isUnique() != src2.isUnique())
			return "mismatched isunique for " + src1.getName();							
		if (src1.isUnsettable() != src2.isUnsettable())
			return "mismatched isunsettable for " + src1.getName();							
		if (src1.isVolatile() != src2.isVolatile())
			return "mismatched isvolatile for " + src1.getName();
		
		// The kind check comes last, so an attribute in one class facing a reference in the other
		// is reported only after all common checks pass; a feature that is neither kind passes
		// here.
		if (src1 instanceof EAttribute)
		{
			if (!(src2 instanceof EAttribute))
				return "mismatched attribute " + src1.getName();
			return checkEAttributes((EAttribute)src1, (EAttribute)src2);
		}
		else if (src1 instanceof EReference)
		{
			if (!(src2 instanceof EReference))
				return "mismatched reference " + src1.getName();
			return checkEReferences((EReference)src1, (EReference)src2);
		}
		// looks OK
		return null;
	}
	
	/**
	 * Returns a boolean rather than a message because checkEClasses uses it to search for any
	 * match. The containing class name is compared as well, so with getEAllOperations an inherited
	 * operation matches only one inherited from a same-named class.
	 */
	private static boolean isEqualEOperations(EOperation eop1, EOperation eop2)
	{
		// compare names
		if (!isNullableEquals(eop1.getName(), eop2.getName()))
			return false;
		
		// compare container names
		if (!isNullableEquals(eop1.getEContainingClass().getName(), eop2.getEContainingClass().getName()))
			return false;
		
		// compare descriptions
		String desc = checkDescriptions(eop1, eop2);
		if (desc != null)
			return false;
		
		// compare eclassifiers (shallow)
		if (!checkEClassifiersShallow(eop1.getEType(), eop2.getEType()))
			return false;
		
		// compare bounds
		if (eop1.getLowerBound() != eop2.getLowerBound())
			return false;
		if (eop1.getUpperBound() != eop2.getUpperBound())
			return false;
		
		// compare exceptions
		EList eex1 = eop1.getEExceptions();
		EList eex2 = eop2.getEExceptions();
		if (eex1.size() != eex2.size())
			return false;
		Iterator iex1 = eex1.iterator();
		Iterator iex2 = eex2.iterator();
		// Sizes were checked equal above, so iex2 always has a next element while iex1 does; the
		// parameter loop below relies on the same check.
		while (iex1.hasNext())
		{
			EClassifier current1 = (EClassifier) iex1.next();
			EClassifier current2 = (EClassifier) iex2.next();
			if (!isNullableEquals(current1.getName(), current2.getName()))
				return false;
		}
		
		// compare parameters
		EList ep1 = eop1.getEParameters();
		EList ep2 = eop2.getEParameters();
		if (ep1.size() != ep2.size())
			return false;
		Iterator ip1 = ep1.iterator();
		Iterator ip2 = ep2.iterator();
		while (ip1.hasNext())
		{
			EParameter pcurrent1 = (EParameter) ip1.next();
			EParameter pcurrent2 = (EParameter) ip2.next();
			
			// compare names
			if (!isNullableEquals(pcurrent1.getName(), pcurrent2.getName()))
				return false;
			
			// compare eclassifiers (shallow)
			if (!checkEClassifiersShallow(pcurrent1.getEType(), pcurrent2.getEType()))
				return false;
		}
		return true;		
	}
	
	/**
	 * getEAllStructuralFeatures includes inherited features, so a feature inherited on one side
	 * and declared on the other still matches by name; the supertype lists themselves are not
	 * compared.
	 */
	private static String checkEClasses(EClass eclass1, EClass eclass2)
	{
		if (eclass1.isAbstract() != eclass2.isAbstract())
			return "mismatched isabstract for " + eclass1.getName();
		
		if (eclass1.isInterface() != eclass2.isInterface())
			return "mismatched isinterface for " + eclass1.getName();
		
		// check structural features
		EList features1 = eclass1.getEAllStructuralFeatures();
		EList features2 = eclass2.getEAllStructuralFeatures();
		if (features2.size() != features1.size())
			return "mismatched number structural features in " + eclass1.getName();
		Iterator i = features1.iterator();
		// foreach feature in class1, check the attributes against 
		// corresponding feature in class2
		while (i.hasNext())
		{
			EStructuralFeature currentFeat1 =
				(EStructuralFeature)i.next();
			EStructuralFeature correspondingFeat2 = eclass2.getEStructuralFeature(
					currentFeat1.getName());
			if (correspondingFeat2 == null)
				return "missing structural feature " + currentFeat1.getName();
			String result = checkEStructuralFeatures(currentFeat1, correspondingFeat2);
			if (result != null)
				return result;
		}
		
		// check operations
		EList ops1 = eclass1.getEAllOperations();
		EList ops2 = eclass2.getEAllOperations();
		if (ops1.size() != ops2.size())
			return "mismatched number operations in " + eclass1.getName();		
		// Each op1 is searched for across all of ops2, so order is ignored; one op2 can satisfy
		// several op1 entries, so with equal counts ops1 {f,f} matches ops2 {f,g}.
		Iterator io1 = ops1.iterator();
		while (io1.hasNext())
		{
			EOperation currentOp1 = (EOperation) io1.next();
			// now  try to find a matching operation against ops2
			boolean foundMatchingOp = false;
			Iterator io2 = ops2.iterator();
			while (io2.hasNext())
			{
				EOperation currentOp2 = (EOperation) io2.next();
				if (isEqualEOperations(currentOp1, currentOp2))
				{
					foundMatchingOp = true;
					break;
				}
			}
			if (!foundMatchingOp)
				return "missing operation " + currentOp1.getName();
		}
		return null;
	}
	
	/**
	 * Same instance or both null is a match; otherwise the name and int value must agree.
	 * checkEEnums passes a null enum2 when a literal name is missing from e2, which gives
	 * "mismatched literal".
	 */
	private static String checkEnumerators(Enumerator enum1, Enumerator enum2)
	{		
		if (enum1 != enum2)
		{
			if (enum1 == null)
				return "mismatched literal " + enum2.getName();
	
			if (enum2 == null)
				return "mismatched literal " + enum1.getName();
			
			if (!isNullableEquals(enum1.getName(), enum2.getName()))
				return "mismatched literal name for " + enum1
						.getName();
			
			if (enum1.getValue() != enum2.getValue())
				return "mismatched literal value for " + enum1.getName();
		}
		return null;
	}
	
	private static String checkEEnums(EEnum e1, EEnum e2)
	{
		EList literals1 = e1.getELiterals();
		EList literals2 = e2.getELiterals();
		// Literals are looked up in e2 by name, so order is ignored; equal sizes make the match
		// one-to-one when names are unique.
		if (literals1.size() != literals2.size())
			return "mismatched number literals";
		Iterator i = literals1.iterator();
		while (i.hasNext())
		{
			Enumerator curr1 = (Enumerator) i.next();
			// does literal1 name exist in literal2?
			Enumerator curr2 = e2.getEEnumLiteral(curr1.getName());			
			String resp = checkEnumerators(curr1, curr2);
			if (resp != null)
				return resp;
		}
		return null;
	}
	
	/**
	 * Only serializability and, for enums, the literals are compared; the instance class name was
	 * already checked in checkEClassifiers.
	 */
	private static String checkEDataTypes(EDataType dt1, EDataType dt2)
	{
		if (dt1.isSerializable() != dt2.isSerializable())
			return "mismatched serializability " + dt1.getName();
		
		if (dt1 instanceof EEnum)
		{
			if (!(dt2 instanceof EEnum))
				return "mismatched enums " + dt1.getName();
			return checkEEnums((EEnum)dt1, (EEnum) dt2);
		}
		return null;
	}
	
	private static String checkEClassifiers(EClassifier eclass1, EClassifier eclass2)
	{
		// check instance classname
		if (!isNullableEquals(eclass1.getInstanceClassName(), eclass2.getInstanceClassName())
					// a missing instance class name on either side is tolerated
					&& (eclass1.getInstanceClassName() != null && eclass2.getInstanceClassName() != null))
		{
			return "mismatched instance class name " + eclass1.getName();
		}
					
		String result =  checkDescriptions(eclass1, eclass2);
		if (result != null)
			return result;
		
		Object defaultValue1 = eclass1.getDefaultValue();
		Object defaultValue2 = eclass2.getDefaultValue();
		if ((defaultValue1 instanceof Enumerator) 
				&& (defaultValue2 instanceof Enumerator))
		{
			result = checkEnumerators((Enumerator)defaultValue1, (Enumerator)defaultValue2);
			if (result != null)
				return result;
		}
		else
		{
			if (!isNullableEquals(defaultValue1, defaultValue2))
				return "mismatched default value " + eclass1.getName();
		}
		// A classifier that is neither an EClass nor an EDataType passes once the common checks
		// above succeed.
		if (eclass1 instanceof EClass)
		{
			if (!(eclass2 instanceof EClass))
				return "mismatched classifiers " + eclass1.getName();
			return checkEClasses((EClass) eclass1, (EClass)eclass2);
		}
		else if (eclass1 instanceof EDataType)
		{
			if (!(eclass2 instanceof EDataType))
				return "mismatched datatypes " + eclass1.getName();
			return checkEDataTypes((EDataType)eclass1, (EDataType) eclass2);
		}
		return null;
	}
	
	/**
	 * Name-only comparison used for types of features, operations and parameters, so two
	 * same-named classifiers with different contents still count as equal here.
	 */
	private static boolean checkEClassifiersShallow(EClassifier c1, EClassifier c2)
	{
		// any nulls then ok only if both nulls
		if (c1 == null || c2 == null)
			return (c1  == null && c2 == null);
			
		return isNullableEquals(c1.getName(), c2.getName());
	}

	/**
	 * The message uses src1's metaclass name, for example "mismatched EAttribute descriptions", so
	 * it names the kind of element but not the element itself.
	 */
	private static String checkDescriptions(ENamedElement src1, ENamedElement src2)
	{
		String desc1 = XMetaAnnotationUtils.getDescription(src1);
		String desc2 = XMetaAnnotationUtils.getDescription(src2);
		if (!isNullableEquals(desc1, desc2))
			return "mismatched " + src1.eClass().getName() + " descriptions";
		return null;
	}
}
