package com.ibm.xmeta.emf.util;

import com.ibm.iis.xmeta.client.exception.usage.ModelComplianceException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;

/** An helper to check model compliance with xmeta extensions. 
 * 
 */
public class XMetaModelCompliance {
	
	/**
	 * Compared as a plain string against the package's "xmetaEcoreVersion" annotation in
	 * validateMinimumVersions, so "1.3" is rejected and "2.0" passes.
	 */
	private static final String XMETA_ECORE_VERSION = "2.0";
	private static final String XMETA_ECORE_MINIMUM_VERSION = "1.4";
	/**
	 * Only packages whose "authoringTool" annotation equals this exact string get their tool
	 * version checked; any other tool name skips that check.
	 */
	private static final String AUTHORING_TOOL_MA_XDE_NAME = "MetaArchitect (XDE)";
	private static final int AUTHORING_TOOL_MA_VERSION_PART1 = 2;
	private static final int AUTHORING_TOOL_MA_VERSION_PART2 = 3;
	private static final int AUTHORING_TOOL_MA_VERSION_PART3 = 0;
	private static final String AUTHORING_TOOL_MA_VERSION_PART4 = "M2a";
	private static final String AUTHORING_TOOL_MA_VERSION_PART_TIMESTAMP = "20060721-100820-04";
	/**
	 * Composed as PART1.PART2.PART3.PART4-TIMESTAMP and used only in the error text; the actual
	 * version test compares each part separately.
	 */
	private static final String AUTHORING_TOOL_MA_MINIMUM_VERSION = AUTHORING_TOOL_MA_VERSION_PART1 + "." +
		AUTHORING_TOOL_MA_VERSION_PART2 + "." + AUTHORING_TOOL_MA_VERSION_PART3 + "." +
			AUTHORING_TOOL_MA_VERSION_PART4 + "-" + AUTHORING_TOOL_MA_VERSION_PART_TIMESTAMP;
	
	/**
	 * Per-database string column limits; only their maximum is used, by
	 * findLargestCharacterLengthDB.
	 */
	public final static long MAX_CHARACTER_LENGTH_ORACLE = 4000;
	public final static long MAX_CHARACTER_LENGTH_DB2 = 32672;
	public final static long MAX_CHARACTER_LENGTH_SQLSERVER = 8000;
	public final static long MAX_CHARACTER_LENGTH_MySQL= 255;

	/**
	 * Index limits, halved by getNLSByteLength before findMaxDBIndexLength compares them.
	 */
	public final static long MAX_INDEX_LENGTH_ORACLE = 3155;
	public final static long MAX_INDEX_LENGTH_DB2 = 1024;
	public final static long MAX_INDEX_LENGTH_SQLSERVER = 900;
	public final static long MAX_INDEX_LENGTH_MySQL = 255;
	
	
	/**
	 * All but the Oracle value are halved in findMaxUniqueConstraintLength; the Oracle value is
	 * used as it stands.
	 */
	public final static long MAX_UNIQUE_CONSTRAINT_LENGTH_ORACLE = 6398;
	public final static long MAX_UNIQUE_CONSTRAINT_LENGTH_DB2 = 1024;
	public final static long MAX_UNIQUE_CONSTRAINT_LENGTH_SQLSERVER = 900;
	public final static long MAX_UNIQUE_CONSTRAINT_LENGTH_MySQL = 1024;

    /**
     * Fixed-size list; contains() matches exactly and is case-sensitive, so "User" is not
     * reserved.
     */
    private static final Collection<String> MODEL_NAMES_OJB = Arrays.asList(new String[] {"database","internal","user"});


	private void applyIntermediateTableNavigateOnly(EPackage ePackage)
	{
	}

	/**
	 * If the class does not inherit from some other class, make it inherit from XMBO.
	 * @param ePackage EPackage
	 */
	public EPackage applyXMetaBase(EPackage ePackage)
	{
		// The EClassifier list is only read here; supertypes are added to each class, not to the
		// package's classifier list.
		List<EClassifier> classes = ePackage.getEClassifiers();
		for (Iterator<EClassifier> iter = classes.iterator(); iter.hasNext();) 
		{
			EClassifier eClassifier = iter.next();
			applyXMetaRepositoryObject(eClassifier);
		}
		applyIntermediateTableNavigateOnly(ePackage);	

		return ePackage;
	}	
    
	/**
	 * Gives a concrete class without its own concrete base class a proxy supertype pointing at the
	 * XMetaBase repository object.
	 */
	private void applyXMetaRepositoryObject(EClassifier eClassifier)
	{		
		//create XMROProxy
	    EClass xmetaRepositoryObjectProxy = EcoreProxyFactory.createEClassProxy(
	        "http:///com/ibm/xmeta/model/4.0/XMetaBase.ecore", BaseAttributes.XMETA_REPOSITORY_OBJECT);
	
		if (eClassifier instanceof EClass)
		{
			boolean addXMRO = true;
			EClass c = (EClass) eClassifier;
			
			// Interfaces and unresolved proxies are left unchanged.
			if (c.isInterface() || c.eIsProxy())
				return; // do nothing if the class is an interface or a proxy
			else {
			    for(Iterator<EClass> superIt = c.getESuperTypes().iterator(); superIt.hasNext();) {
			    	EClass superType = superIt.next();
			    	if (!superType.isInterface()) {
				    	if (!EcorePackage.eINSTANCE.getEObject().getName().equals(superType.getName()))
				    		addXMRO = false;
			    	}
				}
			    
			    // The repository object class itself is excluded so it never becomes its own
			    // supertype.
			    if (addXMRO) {
			    	if (!c.getName().equals(BaseAttributes.XMETA_REPOSITORY_OBJECT))
			    		c.getESuperTypes().add(xmetaRepositoryObjectProxy);
			    }
			}
		} 
	}
	
	/**
	 * Apply xmeta-specific treatment to a long string EAttribute.
	 * Sets the EType to a proxy for the xmeta EDataType 'XMetaText'.
	 * Note, does not add an additionaly EPackage containing the
	 * xmeta text EDataType.  So, the produced model will
	 * contain a reference to an object which does not exist.
	 * Therefore to use the output of this method it will be necessary
	 * to add this EDataType to the XMetaEcore metamodel.
	 * @param eAttribute eAttribute
	 */
	public void applyXMetaText(EAttribute eAttribute)
	{
		// The proxy resolves only if the XMetaBase package is available at load time; the
		// attribute keeps the same name, multiplicity and annotations.
		EDataType eDataType = EcoreProxyFactory.createEDataTypeProxy(
				"http:///com/ibm/xmeta/model/4.0/XMetaBase.ecore", BaseAttributes.XMETA_TEXT);
        eAttribute.setEType(eDataType);
	}

    /**
     * Apply the xmeta-specific information needed on the top-level EPackage.
     * 
     * @param ePackage The EPackage to modify.
     */
    public void applyXMetaEcoreVersion(EPackage ePackage)
    {
        // Overwrites any earlier value with the current version; validateMinimumVersions later
        // compares against the minimum, not against this value.
        AnnotationUtils.setAnnotation(ePackage, "xmetaEcoreVersion", XMETA_ECORE_VERSION);
    }

	/**
	 * Check that specified EPackage a formally compatible with XMetaEcore metamodel
	 * without requiring or making any changes to the EPackage.
	 *  This check may be stricter than the underlying eCore model without resulting in 
	 * data loss if violated, but it is independent of the database.
	 * 
	 * @param ePackage The EPackage to check
	 * @throws ModelComplianceException
	 */
	public void checkCompatibility(EPackage ePackage) throws ModelComplianceException {
		// A null dependency collection means enum types are looked up only in the package itself.
		checkCompatibility(ePackage, null);
	}
	
	/**
	 * Check that specified EPackage a formally compatible with XMetaEcore metamodel
	 * without requiring or making any changes to the EPackage.
	 * This check may be stricter than the underlying eCore model without resulting in 
	 * data loss if violated, but it is independent of the database.
	 * 
	 * @param ePackage The EPackage to check
	 * @param dependencies Collection of dependencies for this package
	 * @throws ModelComplianceException
	 */
	public void checkCompatibility(EPackage ePackage, Collection<EPackage> dependencies) throws ModelComplianceException {
		// Some initial validation
		validatePackage(ePackage);
		
		// Classes and data types are validated one at a time in classifier order, so the exception
		// reports the first failing classifier only.
		for(Iterator<EClassifier> it = ePackage.getEClassifiers().iterator();it.hasNext();){
			EClassifier classif = it.next();
            
            if (classif instanceof EClass) 
			{
                // Validate element names (class, attributes, etc).  Java naming convention is checked here.
                validateElementNames((EClass)classif);
                
                validateAttributes((EClass)classif);
                validateReferences((EClass)classif);
				validateInheritance((EClass)classif);
                // Only attributes declared on this class are type-checked here; inherited ones are
                // checked when their own class is visited.
                validateDataTypes(classif, dependencies);
                // Runs per class here as well as from the public
                // validateMultipleMandatoryContainment.
                checkMultipleMandatoryContainment((EClass)classif, ePackage.getName());
			}
			else if (classif instanceof EDataType)
            {
                // Only validate custom data types (an enum is also an EDataType)
                if (!(classif instanceof EEnum))
                    validateCustomDataTypes(classif, ePackage);
                
                // Validate custom data types and enum element names
                validateElementNames((EDataType) classif);
            }
		}
	}

	/**
	 * Check of specified EPackage is compliant with XMetaEcore metamodel
	 * without requiring or making any changes to the EPackage.
	 * This check may be stricter than the underlying eCore model without resulting in 
	 * data loss if violated, and it may be dependent on the database used.
	 * 
	 * @param ePackage The EPackage to check
	 * @throws ModelComplianceException Thrown when model compliance is violated
	 */
	public void checkCompliance(EPackage ePackage)
			throws ModelComplianceException {
		checkCompliance(ePackage, null);
	}

	/**
	 * Check of specified EPackage is compliant with XMetaEcore metamodel
	 * without requiring or making any changes to the EPackage.
	 * This check may be stricter than the underlying eCore model without resulting in 
	 * data loss if violated, and it may be dependent on the database used.
	 * 
	 * @param ePackage The EPackage to check
	 * @param dependencies Collection of dependencies for this package
	 * @throws ModelComplianceException Thrown when model compliance is violated
	 */
	public void checkCompliance(EPackage ePackage,
			Collection<EPackage> dependencies) throws ModelComplianceException {
		// Validate compatibility
		checkCompatibility(ePackage, dependencies);

		// Runs after compatibility so structural errors are reported before annotation and version
		// problems.
		validateMinimumVersions(ePackage);
		validatePackageDependency(ePackage, dependencies);
        validateXMetaBase(ePackage);
		// Throws if the package has no rid code, so a package must have gone through applyRidParts
		// or carry a custom rid to be compliant.
		validateRidParts(ePackage);
		validateIntermediateTableNavigateOnly(ePackage);
	}
	
	/**
	 * Create, if necessary, a new compliant instance of a EPackage.
	 * Note, an EPackage instance is actually not required to be modified.
	 * 
	 * @param ePackage The base EPackage to make compliant, if necessary.
	 * @return A new compliant EPackage based on input EPackage.
	 * @throws ModelComplianceException Thrown when model compliance is violated
	 */
	public EPackage getCompliantPackage(EPackage ePackage) 
			throws ModelComplianceException {
		// Dependencies null: the package rid is not compared with any other package.
		return getCompliantPackage(ePackage, null);
	}
	
	/**
	 * Create, if necessary, a new compliant instance of a EPackage.
	 * Note, an EPackage instance is actually not required to be modified.
	 * 
	 * @param ePackage The base EPackage to make compliant, if necessary.
	 * @param dependencies Collection of EPackage dependencies
	 * @return A new compliant EPackage based on input EPackage.
	 * @throws ModelComplianceException Thrown when model compliance is violated
	 */
	public EPackage getCompliantPackage(EPackage ePackage, Collection<EPackage> dependencies) 
			throws ModelComplianceException {
		
		// Validate compatibility
		checkCompatibility(ePackage, dependencies);
		// Compatibility is checked before any change, so an incompatible package is left
		// untouched; a failure in applyRidParts, however, leaves the supertypes already added.
		applyXMetaBase(ePackage);
		applyRidParts(ePackage, dependencies);	
		applyXMetaEcoreVersion(ePackage);

		// The same instance that was passed in, modified in place.
		return ePackage;
	}
    
	/**
	 * Will check the EPackage for compatibility issues.  Returns 
	 * true is the EPackage is compatible, false otherwise.
	 * 
	 * @param ePackage The EPackage to check
	 * @return True if check was successful, false otherwise.
	 */
	public boolean isCompatible(EPackage ePackage) 
    {
        return isCompatible(ePackage, null);
    }
    
	/**
	 * Will check the EPackage for compatibility issues.  Returns 
	 * true is the EPackage is compatible, false otherwise.
	 * 
	 * @param ePackage EPackage to check
	 * @param dependencies Collection of EPackage dependencies
	 * @return True if check was successful, false otherwise.
	 */
	public boolean isCompatible(EPackage ePackage, Collection<EPackage> dependencies) 
    {
        // Validate compatibility
        boolean result = true;
        // Only ModelComplianceException is turned into false; any other runtime exception
        // propagates to the caller.
        try
        {
            checkCompatibility(ePackage, dependencies);
        }
        catch (ModelComplianceException e)
        {
            result = false;
        }
        
        return result;
    }


	/**
	 * Will check the EPackage for compliance issues.  Returns 
	 * true is the EPackage is compliant, false otherwise.
	 * @param ePackage
	 * @return boolean
	 */
	public boolean isCompliant(EPackage ePackage)
    {
        return isCompliant(ePackage, null);
    }
    
	/**
	 * Will check the EPackage for compliance issues.  Returns 
	 * true is the EPackage is compliant, false otherwise.
	 * @param ePackage
	 * @param dependencies
	 * @return boolean
	 */
	public boolean isCompliant(EPackage ePackage, Collection<EPackage> dependencies) 
    {
        // Validate compatibility
        boolean result = true;
        // Same rule as isCompatible: only ModelComplianceException becomes false.
        try
        {
            checkCompliance(ePackage, dependencies);
        }
        catch (ModelComplianceException e)
        {
            result = false;
        }
        
        return result;
	}
    
	/**
	 * Verifies the EAttributes in a given EClass. Attribute names must
	 * be unique in a class hierarchy. Also
	 * ensures attributes don't exceed the maximum size
	 * @param eClass The EClass to check
	 */
	private void validateAttributes(EClass eClass) throws ModelComplianceException {
        // getEAllAttributes includes inherited attributes, so a subclass redeclaring a superclass
        // attribute name is reported as a duplicate.
        Set<String> set = new HashSet<String>();
        
        for(Iterator<EAttribute> itAtt = eClass.getEAllAttributes().iterator(); itAtt.hasNext(); ) 
        {
            EAttribute att = itAtt.next();
            // Set.add returns false on the second occurrence of a name.
            if (!set.add(att.getName()))
            {
                throw new ModelComplianceException("Duplicate attribute name on class! EPackage: " + 
                        eClass.getEPackage().getName() + " Class: " + eClass.getName() + 
                        " Attribute: " + att.getName());
            }
            
            // Verify EAttribute type and length
            validateAttributeLength(att);
        }
	}	
    
	/**
	 * Verifies that EAttributes in a given EPackage adhere  
     * to any attribute length limitations
	 * @param ePackage
	 */
	public void validateAttributesLength(EPackage ePackage)
        throws ModelComplianceException {

        // Validate class attributes
        for (Iterator<EClassifier> it = ePackage.getEClassifiers().iterator(); it.hasNext();) 
        {
            EClassifier classif = it.next();
            if (classif instanceof EClass)
            {
                for (Iterator<EAttribute> itAtt = ((EClass)classif).getEAllAttributes().iterator(); itAtt.hasNext(); ) 
                {
                    EAttribute att = itAtt.next();
                    
                    // Verify EAttribute type and length
                    validateAttributeLength(att);
                }
        	}
        }
    }    
	
	/**
	 * Verifies that EAttributes in a given EAttribute adhere to any attribute 
     * length limitations
	 * @param eAttribute
	 */
    private void validateAttributeLength(EAttribute eAttribute) 
        throws ModelComplianceException
    {
        // Verify column length
        String dataType = eAttribute.getEType().getName();
        // Only EString attributes are length-checked; other types, including XMetaText, are never
        // limited here.
        if ((dataType != null) && dataType.equals(TYPE_ESTRING))
        {
            // The largest limit across all databases, 32672, so a length accepted here may still
            // exceed the limit of the database actually used.
            long maxLength = findLargestCharacterLengthDB();
            int length = AnnotationUtils.getLength(eAttribute);
            if (length > maxLength)
            {
                throw new ModelComplianceException(
                    "Attribute value length (" + length + 
                    ") is unsupported on any xmeta supported database name on Attribute! EPackage: " +
                    EObjectUtils.getContainingTypeModel(eAttribute).getName() + " Class: " +
                    EObjectUtils.getContainingType(eAttribute).getName() + " Attribute: " + 
                    eAttribute.getName());
            }
        }
    }
    
	/**
	 * References in a class hierarchy must be unique and multi-valued bidi associations
     * must have contained reference on the many end.
	 * @param eClass The EClass to check
	 */
	private void validateReferences(EClass eClass) throws ModelComplianceException
    {
        // getEAllReferences includes inherited references, so names must be unique across the
        // whole hierarchy.
        Set<String> set = new HashSet<String>();
        
        for(Iterator<EReference> itRef = eClass.getEAllReferences().iterator(); itRef.hasNext(); ) 
        {
            EReference ref = itRef.next();
            if (!set.add(ref.getName()))
            {
                throw new ModelComplianceException("Duplicate reference name on class! EPackage: " + 
                    eClass.getEPackage().getName() + " Class: " + eClass.getName() + 
                    " Reference: " + ref.getName());
            }
            
            // Both ends of a bi-directional association must have distinct names.
            EReference refOpp = ref.getEOpposite();
            // Both ends of one association with the same name would be ambiguous, so this is
            // rejected even when the ends are in different classes.
            if ((refOpp != null) && (ref.getName().equals(refOpp.getName())))
            {
                throw new ModelComplianceException(
                    "Duplicate reference end name '" + ref.getName() + "' between classes " + 
                    EObjectUtils.getType(ref).getName() + " and " + EObjectUtils.getType(refOpp).getName()); 
            }
            // Uni-directional references skip the containment multiplicity checks.
            if(null != refOpp){
	            // A containment whose opposite end is many-valued is rejected, checked from
	            // whichever end is being visited.
	            if (ref.isContainment()&&refOpp.isMany()) 
	            {
	                throw new ModelComplianceException("The " +
	                		"containment association end '" + ref.getName() +
	                		"' has a multiplicity many while other end also has multiplicity many is not supported.");
	            }
	            else if (refOpp.isContainment()&&ref.isMany())
                {
                    throw new ModelComplianceException("The " +
	                		"containment association end '" + refOpp.getName() +
	                		"' has a multiplicity many while other end also has multiplicity many is not supported.");
                }
            }

        }
	}
	
	/**
	 * Verifies that the EAttribute types are supported.
	 * @param eClass The EClass containing the EAttribute supposed
	 * @param dependencies Collection of dependent packages
	 * @throws ModelComplianceException Thrown if validation failed.
	 */
	private void validateDataTypes(EClassifier eClass, Collection<EPackage> dependencies) throws ModelComplianceException {
		// Data types and enums pass through unchecked; only EClass attributes have types to
		// verify.
		if (eClass instanceof EClass)
        {
            Iterator<EAttribute> itAtt = ((EClass)eClass).getEAttributes().iterator();
            // Name matching only: a type is accepted by its name, not by which package defines it.
            while(itAtt != null && itAtt.hasNext()) 
            {
                boolean result = false;
                EAttribute att = itAtt.next();
                String attType= att.getEType().getName();
                // A type without a name is never accepted and ends in the exception below.
                if (attType != null)
                {
                    if (isSupportedAttributeType(attType)) 
                    {
                        result = true;
                    }
                    else if (attType.equals(BaseAttributes.XMETA_TEXT))
                    {
                        result = true;
                    }
                    else
                    {
                        // Only enums qualify here; a custom non-enum EDataType with a matching
                        // name is still rejected.
                        for(Iterator<EClassifier> it = eClass.getEPackage().getEClassifiers().iterator(); it.hasNext(); ) 
                        {
                            EClassifier classif = it.next();
                            if (classif instanceof EDataType)
                            {
                                if (classif instanceof EEnum)
                                {
                                    if (attType.equals(classif.getName()))
                                       result = true;
                                }
                            }
                        }
                        // Dependencies are searched only when the own package had no matching
                        // enum.
                        if ((dependencies != null) && (!result))
                        {
                            // The break below leaves only the classifier loop; the !result
                            // condition here stops the package loop.
                            for (Iterator<EPackage> itt = dependencies.iterator(); itt.hasNext() && !result; )
                            {
                                EPackage ePackage = itt.next();
                                for(Iterator<EClassifier> itr = ePackage.getEClassifiers().iterator(); itr.hasNext();)
                                {
                                    EClassifier classif = itr.next();
                                    if (classif instanceof EDataType)
                                    {
                                        if (classif instanceof EEnum)
                                        {
                                           if(attType.equals(classif.getName()))
                                           {
                                              result = true;
                                              break;
                                           }
                                        }
                                    }
                                }                                
                            }                            
                        }
                    }
                }   
                // An attribute whose type matches neither a built-in name, XMetaText nor a known
                // enum fails the whole package.
                if (!result)
				    throw new ModelComplianceException("The Attribute '" + att.getName() +
				    	"' is of invalid type.");
            }
			
		}
	}

	/**
	 * Verifies that custom EDataType is not used with EAttributes.
	 * (EDataType Enum is an exception and is checked separately).
	 * @param classifier The custom EDataType to check
	 * @param ePackage The EPackage whose attributes are checked
	 * @throws ModelComplianceException Thrown if validation failed.
	 */
    private void validateCustomDataTypes(EClassifier classifier, EPackage ePackage) throws ModelComplianceException {
        // Bypass the XMetaText EDataType of XMetaBase
        if (ePackage.getName().equals("XMetaBase") &&
            classifier.getName().equals(BaseAttributes.XMETA_TEXT))
        {
            // XMetaText is the only custom data type allowed, and only when it is declared in the
            // XMetaBase package itself.
            return;
        }
        
        for(Iterator<EClassifier> it = ePackage.getEClassifiers().iterator(); it.hasNext(); ) 
        {
            EClassifier classif = it.next();
            if (classif instanceof EClass)
            {
                EClass eClass = (EClass)classif;
				// getEAllAttributes also covers inherited attributes, including ones declared in
				// other packages.
				for(Iterator<EAttribute> itAttr = eClass.getEAllAttributes().iterator(); itAttr.hasNext();)
				{
					EAttribute attribute = itAttr.next();
					EDataType dataType = attribute.getEAttributeType();
                    
					// Matched by name, so an attribute typed by a same-named data type from
					// another package is also rejected.
					if (dataType.getName().equals(classifier.getName()))
					{
						throw new ModelComplianceException("The user specified EDataType '" + 
										classifier.getName() + "' is not supported for Attributes.");
					}		
                }
            }
        }            
	}
	
	/**
	 * Only the class name is checked against Java keywords; feature names need only legal
	 * identifier characters.
	 */
	private void validateElementNames(EClass eClass) throws ModelComplianceException {
		validateElementName(eClass.getName());
		validateElementNameForJavaKeyword(eClass.getName());
		// Only features declared on this class; inherited ones are checked on their own class.
		for(Iterator<EStructuralFeature> itStructuralFeatures = eClass.getEStructuralFeatures().iterator(); itStructuralFeatures.hasNext(); ) 
		{
            EStructuralFeature eStructuralFeature = itStructuralFeatures.next();
            validateElementName(eStructuralFeature.getName());
		}
	}

	/**
	 * Enum literal names go through the same character rules as class names, but not the keyword
	 * check.
	 */
	private void validateElementNames(EDataType eDataType) throws ModelComplianceException {
		validateElementName(eDataType.getName());
		if (eDataType instanceof EEnum)
		{
			for(Iterator<EEnumLiteral> itEnumLiterals = ((EEnum)eDataType).getELiterals().iterator(); itEnumLiterals.hasNext(); ) 
			{
				EEnumLiteral eEnumLiteral = itEnumLiterals.next();
				validateElementName(eEnumLiteral.getName());
			}
		}
	}

	/**
	 * Verify that the passed in name only contains legal java identifier chars.
	 * @param name The element name to validate
	 * @throws ModelComplianceException Thrown if an illegal char is found in the name.
	 */
	public void validateElementName(String name) throws ModelComplianceException {
        // Check XMetaEcore identifier rules (subset of Java identifier rules)
        String result = findIllegalIdentifier(name);
        // result holds the first illegal character; an empty name yields null and is accepted.
        if (result != null)
		{
			throw new ModelComplianceException("The Element name '" + name +
				"' contains invalid character '"+ result + "'");
		}
	}
    
	/**
	 * Verify that the passed in name is not a Java keyword.
	 * Java keywords are not supported as Class name.
	 * @param name The element name to validate
	 * @throws ModelComplianceException Thrown if the name is a Java keyword.
	 */
    public static void validateElementNameForJavaKeyword(String name) throws ModelComplianceException
    {
        // Exact, case-sensitive match, so "Class" or "INT" pass.
        if (JAVA_KEYWORDS.contains(name))
        {
            throw new ModelComplianceException("The element name '" + name +
                "' is a Java keyword. Java keywords are not supported as Class name");
        }
    }

    /**
     * A class may have at most one concrete supertype; any number of interfaces is allowed.
     */
    private void validateInheritance(EClass eClass) throws ModelComplianceException {
		// Ensure that class has only 1 supper type
    	if (eClass.eIsProxy()||	eClass.isInterface()) return; // do nothing if the class is interface 
    	int superTypeCount = 0;
		// Iterate through super types
		for(Iterator<EClass> superIt = eClass.getESuperTypes().iterator(); superIt.hasNext();) 
		{
			EClass superType = superIt.next();
			// Proxy supertypes are counted without being inspected, so two proxy supertypes fail
			// even if both would resolve to interfaces.
			if (superType.eIsProxy()) 
				superTypeCount++;
			else {
				if (superType.isInterface())
					continue;
				else
					superTypeCount++;
			}
		}
		// If there were more than 1 then signal error
		if (superTypeCount > 1)
		{
			throw new ModelComplianceException("The class '" + 
				eClass.getName() + "' has multiple supper types!");
		}
	}
    
	public void validateIntermediateTableNavigateOnly(EPackage ePackage)
		throws ModelComplianceException
	{
		// Only references declared on each class in this package are checked; inherited ones are
		// checked on their declaring class.
		for(Iterator<EClassifier> it = ePackage.getEClassifiers().iterator(); it.hasNext();)
		{
			EClassifier eClassifier = it.next();
			if (eClassifier instanceof EClass)
			{
				EClass eClass = (EClass)eClassifier;
				
				for(Iterator<EReference> itr = eClass.getEReferences().iterator(); itr.hasNext();)
				{
					EReference eReference = itr.next();
					EReference eReferenceOpp = eReference.getEOpposite();
					
					if (AnnotationUtils.isReferenceNavigateOnly(eReference))
					{
						// the navigateOnly intermediate table is limited to unbounded references.
						if (eReference.getLowerBound() > 0 || eReference.getUpperBound() != -1)
						{
							// The bound check runs first, so a bounded uni-directional
							// navigateOnly reference reports the bound error.
							throw new ModelComplianceException("The EReference '" + eReference.getName() +
								"' on EClass '" + eClass.getName() + "' in EPackage '" + ePackage.getNsURI() +
								"' has a navigateOnly annotation which is unsupported on bounded references.");
						}
												
						if (eReferenceOpp != null && AnnotationUtils.isReferenceNavigateOnly(eReferenceOpp))
						{
							throw new ModelComplianceException("The association end '" +eReference.getName() +
								"' and its opposite both have the navigate_only stereotypes. Only one " +
								"end may use this stereotype.");
						}
						
						// navigateOnly requires a bi-directional association with the annotation
						// on exactly one end.
						if (eReferenceOpp == null)
						{
							throw new ModelComplianceException("The association end '" +eReference.getName() +
								"' is uni-directional and has a navigate_only stereotype. The navigate_only stereotype is not supported on uni-directional " +
								"associations.");
						}
					}
					
					// intermediate_table may be on either end or neither, but not on both; a
					// uni-directional reference may use it.
					if (AnnotationUtils.isReferenceIntermediateTable(eReference)
						&& eReferenceOpp != null
						&& AnnotationUtils.isReferenceIntermediateTable(eReferenceOpp))
					{
						throw new ModelComplianceException("The association end '" +eReference.getName() +
								"' and its opposite both have the intermediate_table stereotypes. Only one " +
								"end may use this stereotype.");
					}					
				}	
			}
		}
	}
    
	/**
	 * Not called by checkCompatibility or checkCompliance; callers must invoke it themselves.
	 */
	public void validateWeakReference(EPackage ePackage)
		throws ModelComplianceException
	{
		for(Iterator<EClassifier> it = ePackage.getEClassifiers().iterator(); it.hasNext();)
		{
			EClassifier eClassifier = it.next();
			if (eClassifier instanceof EClass)
			{
				EClass eClass = (EClass)eClassifier;
				
				for(Iterator<EReference> itr = eClass.getEReferences().iterator(); itr.hasNext();)
				{
					EReference eReference = itr.next();
					EReference eReferenceOpp = eReference.getEOpposite();
					
					if (AnnotationUtils.isReferenceWeakReference(eReference))
					{
						// Any mandatory weak reference is rejected, both 1..1 and 1..*.
						if (eReference.getLowerBound() != 0)
						{
							throw new ModelComplianceException("The association end '" +eReference.getName() +
								"' has invalid lower bound value. Lower bounds must be zero for weak references.");
						}
						
						if (eReferenceOpp != null && AnnotationUtils.isReferenceWeakReference(eReferenceOpp))
						{
							throw new ModelComplianceException("The association end '" +eReference.getName() +
									"' and its opposite both have the 'weakReference' stereotypes. Only one " +
									"end may use this stereotype.");
						}
						
						// A uni-directional weak reference is allowed unless it is a containment.
						if (eReferenceOpp == null && eReference.isContainment())
						{
							throw new ModelComplianceException("The association end '" +eReference.getName() +
									"' is an invalid weak reference. 'weakReference' is not supported for unidirectional " +
									"containment references.");
						}
					}
				}	
			}
		}
	}
    
    
	/**
	 * Check if this EPackage is capable of supporting all the functionality 
	 * available in the currently loaded version of XMeta.  
	 * @param ePackage
	 */
	private void validateMinimumVersions(EPackage ePackage) throws ModelComplianceException {
        // Validate XMeta
        if (AnnotationUtils.getEAnnotation(ePackage) == null)
        {
            // Missing xmeta annotation is rejected, while a present annotation without
            // "xmetaEcoreVersion" passes the version check below.
            throw new ModelComplianceException("The EPackage '" + 
                ePackage.getNsURI() + "' was not built by a tool that " +
                "formally complies with the XMetaEcore metamodel.");
        }
        
		String version = AnnotationUtils.getAnnotationValue(ePackage, "xmetaEcoreVersion");
		// String comparison, so "1.3" fails and "1.4" or "2.0" pass.
		if (version != null && (version.compareTo(XMETA_ECORE_MINIMUM_VERSION)<0))
			throw  new ModelComplianceException("The EPackage '" + 
				ePackage.getNsURI() + "' complies with XMetaEcore '" + version +
				"' but the minimum compliance is '" + XMETA_ECORE_MINIMUM_VERSION +
				"'.");
        
        String toolName = AnnotationUtils.getAnnotationValue(ePackage, "authoringTool");
		if (AUTHORING_TOOL_MA_XDE_NAME.equals(toolName))
		{
			// The tool is MA, so its version must be at least the minimum MA version
			version = AnnotationUtils.getAnnotationValue(ePackage, "authoringToolVersion");
            if (version == null)
            {
                throw new ModelComplianceException("The EPackage '" + 
                    ePackage.getNsURI() + "' was not built by a tool that " +
                    "formally complies with the XMetaEcore metamodel.");
            }

            boolean validVersion = false;
            // Split on dots, e.g. "2.3.0.M3" gives ["2", "3", "0", "M3"].
            String[] verParts = version.split("[.]");
            
            // Non-numeric leading parts throw NumberFormatException, which is not a
            // ModelComplianceException and so is not turned into false by isCompliant.
            if (Integer.parseInt(verParts[0]) == AUTHORING_TOOL_MA_VERSION_PART1) {
                if (verParts.length > 1 && Integer.parseInt(verParts[1]) == AUTHORING_TOOL_MA_VERSION_PART2) {
                    if (verParts.length > 2 && Integer.parseInt(verParts[2]) == AUTHORING_TOOL_MA_VERSION_PART3) {
                        if (verParts.length > 3) {
                            // The fourth part may carry a dash suffix; only the text before the
                            // first dash is parsed as a number.
                            String[] ver4Parts = verParts[3].split("[-]");
                            try {
                                int ver4Part = Integer.parseInt(ver4Parts[0]);
                                // A small numeric fourth part is accepted; larger values are
                                // build timestamps that are compared against the minimum one.
                                if (ver4Part < 1000) {
                                    validVersion = true;
                                } else {
                                    // The whole fourth part, suffix included, is compared as a
                                    // string, e.g. "20070101-..." is compared against the minimum
                                    // timestamp.
                                    if (verParts[3].compareTo(AUTHORING_TOOL_MA_VERSION_PART_TIMESTAMP) >= 0) {
                                        validVersion = true;
                                    } else {
                                        validVersion = false;
                                    }
                                }
                            } catch (NumberFormatException e) {
                                // A non-numeric fourth part is compared as a string against PART4:
                                // "M3" is accepted, "M1" is rejected.
                                if (ver4Parts[0].compareTo(AUTHORING_TOOL_MA_VERSION_PART4) >= 0) {
                                    validVersion = true;
                                } else {
                                    validVersion = false;
                                }
                            }
                        } else {
                            // A version without a fourth part is accepted.
                            validVersion = true;
                        }
                    } else {
                        // Version parts 3 must be larger.
                        if (verParts.length > 2 && Integer.parseInt(verParts[2]) > AUTHORING_TOOL_MA_VERSION_PART3) {
                            validVersion = true;
                        } else {
                            validVersion = false;
                        }
                    }
                } else {
                    // Version parts 2 must be larger.
                    if (verParts.length > 1 && Integer.parseInt(verParts[1]) > AUTHORING_TOOL_MA_VERSION_PART2) {
                        validVersion = true;
                    } else {
                        validVersion = false;
                    }
                }
            } else {
                // Version part 1 must be larger.
                if (Integer.parseInt(verParts[0]) > AUTHORING_TOOL_MA_VERSION_PART1) {
                    validVersion = true;
                } else {
                    validVersion = false;
                }
            }
            
            if (!validVersion)
            {
               throw  new ModelComplianceException("The EPackage '" + 
				    ePackage.getNsURI() + "' was generated with MetaArchitect '" + 
                    version + "' but the minimum required MA version is '" + 
                    AUTHORING_TOOL_MA_MINIMUM_VERSION +  "'.");
            }
		}	
    }

	/**
	 * Ensure that the package name is a supported value.
	 * Ensure that the package assumptions are correct.
	 *  - no super package
	 *  - no sub packages
	 * @param ePackage
	 */
	private void validatePackage(EPackage ePackage) 
        throws ModelComplianceException {
		
        try
        {
            // The name must be a legal xmeta identifier; Java keywords are not checked for
            // packages.
            validateElementName(ePackage.getName());
        }
        catch (ModelComplianceException e)
        {
            // The original message with the offending character is replaced by one naming the
            // package.
            throw new ModelComplianceException("The EPackage '" + 
                ePackage.getNsURI() + "' has an invalid name '" +
                ePackage.getName() + "'.");
        }
        
        // xmeta does not currently support super or sub packages
		if (ePackage.getESuperPackage() != null)
		{
			throw  new ModelComplianceException("The EPackage: " +
				ePackage.getNsURI() + " has a super-package.  This is not " +
				"currently allowed.");
		}
        // Null and empty sub-package lists are both accepted.
        if (ePackage.getESubpackages() != null && ePackage.getESubpackages().size() > 0)
        {
            throw  new ModelComplianceException("The EPackage: " +
				ePackage.getNsURI() + " has one or more sub-packages.  This is not currently " +
				"allowed.");
        }
	}

	/**
	 * Validate the package dependencies. Currently performs no checks.
	 * 
	 * @param ePackage
	 * @param dependencies
	 */
	private void validatePackageDependency(EPackage ePackage, Collection<EPackage> dependencies) 
    {
	}
    		

	/**
	 * Ensure that the package has valid code parts.
	 * @param ePackage
	 */
	public void validateRidParts(EPackage ePackage) throws ModelComplianceException {

		String packageCode = AnnotationUtils.getCodeForPackage(ePackage);
        // Integer.toHexString(Integer.MAX_VALUE) is "7fffffff", so a code must be 1 to 8
        // characters, the length range of a generated hex hash.
        if (packageCode.length() < 1 || packageCode.length() > Integer.toHexString(Integer.MAX_VALUE).length()) {
            throw new ModelComplianceException("The package '" +  ePackage.getName() + "' contains a rid part value of invalid length");
        }
        
        // Maps each class code to the first class seen with it, so the second class with that code
        // triggers the error naming both.
        HashMap<String,EClass> mapClassCodes = new HashMap<String,EClass>();
		Iterator<EClassifier> it = ePackage.getEClassifiers().iterator();
		while(it.hasNext()){
			EClassifier obj = it.next();
			if (obj instanceof EClass) {
				EClass eclass = (EClass)obj;
                String classCode;
                try {
                    classCode = AnnotationUtils.getCodeForClass(eclass);
                } catch (ModelComplianceException e) {
                    // Without a rid annotation the class must define a prefix.
                    AnnotationUtils.getPrefixForClass(eclass);
                    continue;
                }
                // Same 1 to 8 character range as the package code.
                if (classCode.length() < 1 || classCode.length() > Integer.toHexString(Integer.MAX_VALUE).length()) {
                    throw new ModelComplianceException("The class '" + eclass.getName() + "' contains a rid part value of invalid length");
                }
                EClass mapValue = mapClassCodes.get(classCode);
                if (mapValue != null) {
                    throw new ModelComplianceException("The EPackage (" + ePackage.getNsURI() + 
                            ") has multiple classes with the code " + classCode + ": " + eclass.getName() + ", " + mapValue.getName());
                }
                mapClassCodes.put(classCode, eclass);
 			}
		}
	}

    /**
     * Loop through all classes and validate them all.
     * 
     * @param ePackage Package to validate.
     */
    private void validateXMetaBase(EPackage ePackage) 
        throws ModelComplianceException 
    {
        // Every classifier is checked, and non-classes are ignored by
        // validateXMetaRepositoryObject.
        for(Iterator<EClassifier> it = ePackage.getEClassifiers().iterator(); it.hasNext();)
        {
            EClassifier eClassifier = it.next();
            validateXMetaRepositoryObject(eClassifier);
        }
        // Also called directly from checkCompliance, so these checks run twice for the same
        // package.
        validateIntermediateTableNavigateOnly(ePackage);
    }
    
    /**
     * Validate that if the class is not an interface, that it inherits from 
     * XMROProxy.
     * 
     * @param eClassifier The classifier to validate.
     * @throws ModelComplianceException 
     */
    private void validateXMetaRepositoryObject(EClassifier eClassifier) 
        throws ModelComplianceException 
    {   
        if (eClassifier instanceof EClass)
        {
            boolean validSuperType = false;
            EClass c = (EClass) eClassifier;
            
            if (c.isInterface() || c.eIsProxy())
                return; // do nothing if the class is an interface or a proxy
            else {
                for(Iterator<EClass> superIt = c.getESuperTypes().iterator(); superIt.hasNext();) {
                    EClass superType = superIt.next();
                    if (!superType.isInterface()) {
                        String superTypeName = superType.getName();
                        // A concrete supertype without a name is accepted as a valid base.
                        if (superTypeName == null)
                            validSuperType = true;
                        else if (!superTypeName.equals(BaseAttributes.MODEL_OBJECT) && 
                            !superTypeName.equals(BaseAttributes.INSERTION_OBJECT))
                        {
                            validSuperType = true;
                        }
                    }
                }
                
                if (!validSuperType) {
                    String cName = c.getName();
                    // The base classes themselves need no supertype, since they sit at the root of
                    // the hierarchy.
                    if (!BaseAttributes.MODEL_OBJECT.equals(cName) && 
                        !BaseAttributes.INSERTION_OBJECT.equals(cName) && 
                        !BaseAttributes.XMETA_REPOSITORY_OBJECT.equals(cName)) 
                    { 
                        throw new ModelComplianceException(
                            "The class '" + c.getName() + "' does not inherit from " 
                                + BaseAttributes.XMETA_REPOSITORY_OBJECT + "!");
                    }
                }
            }
        } 
    } 
    
    public void validateMultipleMandatoryContainment(EPackage ePackage) throws ModelComplianceException
	{
    	for(Iterator<EClassifier> it = ePackage.getEClassifiers().iterator(); it.hasNext();)
		{
			EClassifier eClassifier = it.next();
			if (eClassifier instanceof EClass)
			{
				EClass eClass = (EClass)eClassifier;
                checkMultipleMandatoryContainment(eClass,ePackage.getName());
			}
		}
	}
    
    /**
     * Rejects a class that is held by mandatory containment from more than one container type.
     */
    private void checkMultipleMandatoryContainment(EClass eClass, String ePackageName) throws ModelComplianceException
    {
        // Inherited references count, so a mandatory container declared on a superclass adds to
        // the count.
        Iterator<EReference> itr = eClass.getEAllReferences().iterator();
        Map<String, Integer> mandatoryContainmentMap = new HashMap<String, Integer>();
        Map<String, String> mandatoryContainmentRefMap = new HashMap<String, String>();
        
        while (itr.hasNext())
        {
            EReference eReference = itr.next();
            EReference eReferenceOpp = eReference.getEOpposite();
            if (null != eReferenceOpp)
            {
                // This end is mandatory (lower bound > 0) and the opposite end holds it as a
                // containment.
                if (eReferenceOpp.isContainment() && eReference.getLowerBound() > 0)
                {
                    // Keyed by container type name, so several mandatory references to the same
                    // container count as one entry.
                    if(mandatoryContainmentMap.containsKey(EObjectUtils.getType(eReference).getName()))
                    {
                        Integer count = mandatoryContainmentMap.get(EObjectUtils.getType(eReference).getName());
                        mandatoryContainmentMap.put(EObjectUtils.getType(eReference).getName(), count+1);
                        // Only the last reference name per container type is kept for the message.
                        mandatoryContainmentRefMap.put(EObjectUtils.getType(eReference).getName(), eReference.getName());
                    }
                    else
                    {
                        mandatoryContainmentMap.put(EObjectUtils.getType(eReference).getName(), 1);
                        mandatoryContainmentRefMap.put(EObjectUtils.getType(eReference).getName(), eReference.getName());
                    }                        
                }
            }
        }
        // Map size counts distinct container types: mandatory ends to A and B (size 2) fail, two
        // mandatory ends both to A (size 1) pass.
        if (mandatoryContainmentMap.size() > 1)
        {
            // Starting from null avoids a leading comma; the order of names follows HashMap
            // iteration and is not fixed.
            String containmentRefs = null;
            for (Iterator<String> it = mandatoryContainmentRefMap.values().iterator(); it.hasNext();)
            {
                String value = it.next();
                if (containmentRefs == null)
                    containmentRefs = "'" + value + "'";                    
                else
                    containmentRefs = containmentRefs + ", '" + value + "'";
            }
            throw new ModelComplianceException("Multiple mandatory containments: " + containmentRefs + " exists in the class '"+ eClass.getName() +"' in package '" + ePackageName + "'");
        } 
    }
    
    /*
     * Checks for circular mandatory containment relationship in this package.
     * Throws an exception if it is found.
     * @param ePackage    package to be checked
     */
    public void validateCircularMandatoryContainment(EPackage ePackage) throws ModelComplianceException
    {
    	for(Iterator<EClassifier> it = ePackage.getEClassifiers().iterator(); it.hasNext();)
		{
			EClassifier eClassifier = it.next();
			if (eClassifier instanceof EClass)
			{
				EClass eClass = (EClass)eClassifier;
                // Each class is used as the start and target of its own search, so any cycle
                // through it is reported.
                if (isMandatoryContainment(eClass,eClass))
                	throw new ModelComplianceException("Circular mandatory containment exists in the package '"+ePackage.getName()+"'");
			}
		}
    }
    
    
    /**
     ** Checks for circular mandatoryt containment relationship in EClass eClassOrig
     */
    private boolean isMandatoryContainment(EClass eClass, EClass eClassOrig) throws ModelComplianceException
    {
    	return isMandatoryContainment(eClass, eClassOrig, new HashSet<EClass>());
    }

    private boolean isMandatoryContainment(EClass eClass, EClass eClassOrig, Set<EClass> visited) throws ModelComplianceException
    {
    	boolean result = false;
    	for(Iterator<EReference> it = eClass.getEAllContainments().iterator(); it.hasNext();)
    	{
    		EReference eReference = it.next();
    		EReference eReferenceOpp = eReference.getEOpposite();
    		EClass containedEClass = EObjectUtils.getType(eReference);
    		// Containments with an optional end on either side do not make a cycle mandatory and
    		// are not followed.
    		if ((null != containedEClass) && (eReference.getLowerBound() > 0 ) &&
    				((eReferenceOpp == null) || eReferenceOpp.getLowerBound() > 0))
    		{
    			if (containedEClass.getName() == eClassOrig.getName())
    				return true;
    			if (visited.add(containedEClass))
    				result = isMandatoryContainment(containedEClass,eClassOrig,visited);
    			// Stops at the first cycle found; remaining containments are not visited.
    			if (result == true) break;
    		}		
    	}
        
    	return result;
    }

    /**
     * Decorates the declared LockeByRoot classes with a LockedByRoot Annotation.
     * It also adds the annotation to all the subclasses - types and subtypes of the declared class.
     * 
     * Finally, must add 1 and only 1 lockingRoot attribute in the superclass of each rootOfLocking class.
     * 
     * @param ePackage
     * @throws ModelComplianceException 
     */
    public void applyRootOfLocking(EPackage ePackage) throws ModelComplianceException {
        
    	// Shared by the annotation and inheritance steps so each class is annotated once and
    	// recursion through containment cycles ends.
    	Collection<EClass> processed = new HashSet<EClass>();
        
        for(Iterator<EClassifier> it = ePackage.getEClassifiers().iterator(); it.hasNext();)
		{
			EClassifier eClassifier = it.next();
			if (eClassifier instanceof EClass)
			{
				EClass eClass = (EClass)eClassifier;
                				
				if (AnnotationUtils.getAnnotationBoolean(eClass, "rootOfLocking")) {
					
					for (Iterator<EReference> it2 = eClass.getEAllContainments().iterator(); it2.hasNext(); ) {
                        EReference eReference = it2.next();
                        EClass containedEClass = EObjectUtils.getType(eReference);
                        if (null != containedEClass)
                        {
                            // Compared by name, so a containment of a same-named class from
                            // another package is also rejected.
                            if (containedEClass.getName().equals(eClass.getName())) {
                                throw new ModelComplianceException("The class '" + 
                                    eClass.getName() + 
                                    "' having rootOfLocking annotation can not have a containment reference to itself");
                            }
                            else if (AnnotationUtils.getAnnotationBoolean(
                                containedEClass, "rootOfLocking")) 
                            {
                                throw new ModelComplianceException("The class '" + eClass.getName() + 
                                    "' having rootOfLocking annotation can not have a containment reference to another class having rootOfLocking annotation");
                            }
                        }
                        
						// Everything reachable by containment from the root gets lockedByRoot, not
						// only direct children.
						applyLockedByRootAnnotation(containedEClass, ePackage, processed, eClass);						
					}					
				}				
			}
		}
        
        // Repeated because each newly annotated subclass can bring new containments and
        // subclasses; stops when a pass annotates nothing.
        boolean changes = true;
        while (changes)
        {
            changes = applyLockedByRootInheritance(ePackage, processed);
        }
        
        // Runs last so attributes are placed only after all lockedByRoot annotations are final.
        applyLockingRootAttributes(ePackage);
        
	}
    
    /**
     * Existing rid codes are kept; missing ones are generated from the name hash and written,
     * package first, then each class.
     */
    public void applyRidParts(EPackage ePackage, Collection<EPackage> dependencies)
        throws ModelComplianceException {
        
        String ridCode = null;
        boolean isCustom = false;
        // Check to see if package already has an rid
        try {
            // An existing rid annotation marks the code as custom, and it is never rewritten
            // below.
            ridCode = AnnotationUtils.getCodeForPackage(ePackage);
        } 
        catch (ModelComplianceException ignore) {
        	// The exception can occur if an rid annotation
        	// is not found. If this is the case generate a new code
        }
        
        // If rid code for the package is not found generate new one
        if (ridCode == null) {
            // Generated from the package name hash, so the same name always gives the same code.
            ridCode = createRidPartForPackage(ePackage);
        } else {
            isCustom = true;
        }
        
        // Validate that rid code doesn't exist yet in the dependencies
        if (dependencies != null)         
        {
            Iterator<EPackage> it = dependencies.iterator();        
            while (it.hasNext())
            {
                EPackage depEPackage = it.next();
                String depEPackageRidCode = null;
                try {
                    depEPackageRidCode = AnnotationUtils.getCodeForPackage(depEPackage);
                } 
                catch (ModelComplianceException ignore) {/*Ignore, will be set to null*/}
                
                if (depEPackageRidCode != null) {
                    // Dependencies without a rid are skipped rather than failing.
                    if (ridCode.equals(depEPackageRidCode))
                    {
                        throw new ModelComplianceException("The package '" +  
                            ePackage.getName() + "' has the same rid as the '" + 
                            depEPackage.getName() + "' dependent package has." +
                            " Package rid can not be duplicated ");
                    }
                }
            }
        }
        
        // Set rid on package if it is not custom
        if (!isCustom) {
            // Written before the class loop; a later class failure leaves the package rid already
            // set.
            AnnotationUtils.setRidPart(ePackage, ridCode);
        }
        
        // Check to see if ePackage class has defined its rid
        // Else if the class has defined a prefix (the class rid is unknown) then skip
        // Else create a rid for that class
        for (Iterator<EClassifier> iter = ePackage.getEClassifiers().iterator(); iter.hasNext();)
        {
            EClassifier eClassifier = iter.next();
            if (eClassifier instanceof EClass)
            {
                EClass eClass = (EClass)eClassifier;
                // Reset per class so the package's custom flag and code do not carry over.
                isCustom = false;
                ridCode = null;
                // Check to see if class already has an rid
                try { 
                    ridCode = AnnotationUtils.getCodeForClass(eClass);
                }
                catch (ModelComplianceException ignore) { 
                    try {
                        // Check to see if the class has a defined a prefix
                        String prefix =  AnnotationUtils.getPrefixForClass(eClass);
                        // If the prefix was found then skip this class
                        if (prefix != null && prefix.length() > 0) {
                           // A class with a non-empty prefix gets no rid; an empty or missing
                           // prefix falls through to generation.
                           continue;
                        }
                    }
                    catch (ModelComplianceException e) {/*Ignore, as the RID will be set to null*/}
                }
                
                // If rid code for the class is not found generate new one
                if (ridCode == null) {
                    ridCode = createRidPartForClass(eClass);
                }
                else {
                    isCustom = true;                    
                }
                
                // Validate that rid code doesn't exist yet in this ePackage
                for(Iterator<EClassifier> iterator = ePackage.getEClassifiers().iterator(); iterator.hasNext();)
                {
                    EClassifier eClassifier2 = iterator.next();
                    // Excluded by name rather than identity, so the class does not clash with its
                    // own stored code.
                    if (eClassifier2 instanceof EClass && !eClassifier2.getName().equals(eClassifier.getName()))
                    {
                        String depEClassRidCode = null;
                        try {
                            depEClassRidCode = AnnotationUtils.getCodeForClass((EClass)eClassifier2);
                        } catch (ModelComplianceException ignore) {/*Ignore, will be set to null*/}
                        
                        if (depEClassRidCode != null) {
                            if (ridCode.equals(depEClassRidCode))
                            {
                                throw new ModelComplianceException("The class '" +  
                                    eClassifier.getName() + "' has the same rid as the '" + 
                                    eClassifier2.getName() + "' class has." +
                                    " EClass rid can not be duplicated in the same package ");
                            }
                        }
                    }
                }

                // Set rid on class if it is not custom
                if (!isCustom)
                    AnnotationUtils.setRidPart(eClassifier, ridCode);
            }
        }        
    }

    private void applyLockedByRootAnnotation(EClass lockedClass, EPackage ePackage, Collection<EClass> processed, EClass containerClass) throws ModelComplianceException
	{
		// Each class is visited once, which ends recursion through containment cycles.
		if (processed.contains(lockedClass)) return;        
		processed.add(lockedClass);

		// Classes from other packages are not annotated; their subclasses in this package are
		// annotated instead.
		if (lockedClass.getEPackage().equals(ePackage))
		{
            addLockedByRootAnnotation(lockedClass);
		}
		else 
		{
			Collection<EClass> subClasses = getSubClassesInPackage(lockedClass, ePackage);
			for (Iterator<EClass> iter = subClasses.iterator(); iter.hasNext();)
			{
				EClass eClass = iter.next();
				applyLockedByRootAnnotation(eClass, ePackage, processed, containerClass);
			}
		}
		
		// Using containmentReferences as the driver
		for (Iterator<EReference> it2 = lockedClass.getEAllContainments().iterator(); it2.hasNext(); ) {
            EReference eReference = it2.next();
            EClass containedEClass = EObjectUtils.getType(eReference);
            if (null != containedEClass) {
            	// A locked class may not contain another locking root, at any depth reached from
            	// the root.
            	if (AnnotationUtils.getAnnotationBoolean(
            			containedEClass, "rootOfLocking")) 
            	{
                    throw new ModelComplianceException("The class '" + lockedClass.getName() + 
                        "' having rootOfLocking annotation can not have a containment reference to another class having rootOfLocking annotation");
            	}
            }
			applyLockedByRootAnnotation(containedEClass, ePackage, processed, lockedClass);
		}
	}
    
    	
	/**
	 * Returns true when some class in the package was annotated because one of its supertypes
	 * already was.
	 */
	private boolean applyLockedByRootInheritance(EPackage ePackage, Collection<EClass> processed) throws ModelComplianceException
    {
        boolean changes = false;
        for(Iterator<EClassifier> it = ePackage.getEClassifiers().iterator(); it.hasNext();)
		{
			EClassifier eClassifier = it.next();
			if (eClassifier instanceof EClass)
			{
                EClass eClass = (EClass) eClassifier;                
                if (!hasLockedByRootAnnotation(eClass))
                {
                    // getEAllSuperTypes includes indirect supertypes, so a grandchild of a locked
                    // class qualifies in the same pass.
                    Iterator<EClass> it2 = eClass.getEAllSuperTypes().iterator();
                    while (it2.hasNext()) {
                        EClass superType = it2.next();
                        if (hasLockedByRootAnnotation(superType)) {
                            changes = true;
                            applyLockedByRootAnnotation(eClass, ePackage, processed, null);
                        }
                    }
                }
            }
        }
        return changes;
    }
    
    private void applyLockingRootAttributes(EPackage ePackage) throws ModelComplianceException
    {
        for(Iterator<EClassifier> it = ePackage.getEClassifiers().iterator(); it.hasNext();)
		{
			EClassifier eClassifier = it.next();
			if (eClassifier instanceof EClass)
			{
				EClass eClass = (EClass)eClassifier;
                if (hasLockedByRootAnnotation(eClass))
                {
                    // Found on the class or inherited, so once a base class gets the attribute its
                    // subclasses are skipped.
                    EStructuralFeature sf = eClass.getEStructuralFeature("_xmeta_lockingRoot");
                    if (sf == null)
                    {
                        EClass baseClass = getBaseLockedByRootClass(eClass);
                        if (baseClass != null)
                        {
                            // The attribute can only be added to a class in the package being
                            // changed; a base class in another package fails.
                            if (baseClass.getEPackage().getNsURI().equals(eClass.getEPackage().getNsURI()))
                            {
                                addLockingRootAttribute(baseClass); 
                            }
                            else
                            {
                                throw new ModelComplianceException(
                                    "Can't apply '_xmeta_lockingRoot' attribute to '" + baseClass.getName() + "'.");
                            }
                        }
                    }
                }
			}
		}        
    }
    
    private void addLockedByRootAnnotation(EClass eClass) throws ModelComplianceException
    {
        EAnnotation lockedByRootAnnotation = AnnotationUtils.getOrCreateEAnnotation(eClass);
        // A rootOfLocking class cannot also be lockedByRoot; the detail key is checked, not its
        // value.
        if (lockedByRootAnnotation.getDetails().containsKey("rootOfLocking"))
            throw new ModelComplianceException("Can't apply 'lockedByRoot" + 
                "' annotation to '" + eClass.getName() + "' because it is already a '" + 
                "rootOfLocking" + "' class."); 
        else
            lockedByRootAnnotation.getDetails().put("lockedByRoot", "true");
    }
    
    private void addLockingRootAttribute(EClass eClass)
    {
        // Idempotent: an existing feature of that name, declared or inherited, prevents a second
        // one.
        EStructuralFeature sf = eClass.getEStructuralFeature("_xmeta_lockingRoot");
        if (sf == null)
        {
            EAttribute attr = EcoreFactory.eINSTANCE.createEAttribute();
            attr.setName("_xmeta_lockingRoot");
            attr.setEType(EcorePackage.eINSTANCE.getEString());
            // Length is given as a string annotation; 64 is within every MAX_CHARACTER_LENGTH
            // value.
            AnnotationUtils.setAnnotation(attr, "length", "64");
            eClass.getEStructuralFeatures().add(attr);
        }
    }
    
    /**
     * Walks up while the supertype is also lockedByRoot and returns the topmost such class;
     * returns null if eClass itself is not annotated.
     */
    private EClass getBaseLockedByRootClass(EClass eClass)
    {
        EClass result = null;
        if (hasLockedByRootAnnotation(eClass))
        {
            result = eClass;
            List<EClass> superTypes = eClass.getESuperTypes();
            if (superTypes != null && !superTypes.isEmpty())
            {
                // Only the first supertype is followed; other supertypes do not affect the result.
                EClass nextSuperType = superTypes.get(0);
                if (hasLockedByRootAnnotation(nextSuperType))
                    result = getBaseLockedByRootClass(nextSuperType);
            }
            return result;
        }
        else
            return result;
    }

	/**
	 * NOTE: eClass must have already been identified as being valid for this package
	 * @param eClass
	 * @param ePackage
	 * @return Collection<EClass>
	 */
	private Collection<EClass> getSubClassesInPackage(EClass eClass, EPackage ePackage)
	{
		Collection<EClass> result = new ArrayList<EClass>();
		
		for(Iterator<EClassifier> it = ePackage.getEClassifiers().iterator(); it.hasNext();)
		{
			EClassifier eClassifier = it.next();
			if (eClassifier instanceof EClass)
			{
				EClass testClass = (EClass)eClassifier;
                
                // isSuperTypeOf is also true for eClass itself, so a class in this package is
                // included in its own result.
                if (eClass.isSuperTypeOf(testClass))
                    result.add(testClass);
			}
		}
		
		return result;
	}
    
    /**
     * Check if the specified class is decorated with the 'lockedByRoot'
     * annotation.
     * @param eClass
     * @return boolean
     */
    private boolean hasLockedByRootAnnotation(EClass eClass)
    {        
        // A class without the xmeta annotation is treated as not locked.
        boolean result = false;
        EAnnotation xMetaAnnotation = AnnotationUtils.getEAnnotation(eClass);
        if (xMetaAnnotation != null)
        {
            // Presence of the key is enough; the stored value is not read.
            result = xMetaAnnotation.getDetails().containsKey("lockedByRoot");
        }
        
        return result;
    } 

	/**
	 * Check and see if the passed in string is a legal xmeta identifier.  Returns null
     * if it is legal, else it returns the string containing the first illegal character 
     * in the identifier.
	 * @param identifierName The identifier to check for legality
	 * @return null if the string is a legal identifier, else the first invalid character in the string.
	 */
	public static String findIllegalIdentifier(String identifierName)
	{
		// xmeta restrictions on legal identifier characters are a subset of java
        // identifiers, and they are defined here.  Java also allows '$' to be used as
        // a legal identifier char, but it is not supported here.
        //       Begin, letter | '_'
        //  medial, letter | '_' | digit
		
        String ret = null;

        // Empty string: the loop does not run and null (legal) is returned.
        for (int i = 0; i < identifierName.length(); i++)
		{
			char chr = identifierName.charAt(i);
            // Begin and medial
            if ((i == 0 && !isXMetaIdentifierStart(chr)) || !isXMetaIdentifierPart(chr))
            {
			    ret = Character.toString(chr);
			    break;
            }
		}
		return ret;		
	}
    
    /**
     * Check that the passed in attribute type name is one of the supported EAttribute types.
     * 
     * @param type
     * @return boolean
     */
    public static boolean isSupportedAttributeType(String type)
    {
    	// Exact, case-sensitive names; any type named like a built-in passes, whatever package
    	// defines it.
    	if (!type.equals(TYPE_EBOOLEAN)
			&& 	!type.equals(TYPE_EBOOLEANOBJECT)
			&&	!type.equals(TYPE_EBYTE)
			&&	!type.equals(TYPE_EBYTEOBJECT)
			&&	!type.equals(TYPE_ECHAR)
			&&	!type.equals(TYPE_ECHARACTEROBJECT)
			&&	!type.equals(TYPE_EDOUBLE)
			&&	!type.equals(TYPE_EDOUBLEOBJECT)
			&&	!type.equals(TYPE_EFLOAT)
			&&	!type.equals(TYPE_EFLOATOBJECT)
			&&	!type.equals(TYPE_EINT)
			&&	!type.equals(TYPE_EINTEGEROBJECT)
			&&  !type.equals(TYPE_ELONGOBJECT)
			&&	!type.equals(TYPE_ELONG)
			&&	!type.equals(TYPE_ESHORT)
			&&	!type.equals(TYPE_ESHORTOBJECT)
			&&	!type.equals(TYPE_ESTRING)
            &&	!type.equals(TYPE_EDATE) 		
            &&	!type.equals(TYPE_EBYTEARRAY))
        {
            return false;
        }
    	return true;
    }
    
    /**
     * Check that the passed in annotation value string is supported in the xmeta rules.
     * Returns false if the string contains unsupported characters, otherwise it returns true. 
     * 
     * @param value
     * @return boolean
     */
    public static boolean isLegalAnnotationValue(String value)
    {
		// This cannot contain any multi-byte characters.
        boolean ret = true;

		// Legal means no character above 127 and no double quote.
		if (findIllegalAnnotationValue(value) != null) ret = false;
		return ret;
    }
    
    /**
     * Check that the passed in string is a legal xmeta identifier.  Returns false
     * if it is not a legal identifier.
     * 
     * @param identifierName
     * @return boolean
     */
    public static boolean isLegalIdentifier(String identifierName)
    {
        boolean ret = true;
        String result = findIllegalIdentifier(identifierName);
        
        if (result != null) ret = false;
        return ret;
    }
    
    /**
     * Find the first illegal character found in the input string.  The first 
     * illegal character found is returned.  If the input string is legal, then
     * null is returned.
     * 
     * @param value
     * @return String
     */
    public static String findIllegalAnnotationValue(String value)
    {
        String ret = null;

        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            // If this char has a code > 0x7F then it is a multibyte character.
            if (chars[i] > 127)
            {
                ret = String.valueOf(chars[i]);
                break;
            }
            // Double quotes are rejected even though they are ASCII.
            if (chars[i] == '"')
            {
                ret = String.valueOf(chars[i]);
                break;
            }
        }
        
        return ret;
    }
    
	/**
	 * Check and see if the passed in char is a legal xmeta identifier start char.
	 * @param identifierChr The identifier char to test
	 * @return True if the string is a legal identifier, else false.
	 */
	public static boolean isXMetaIdentifierStart(char identifierChr)
    {
        // Accepts only A-Z, a-z and '_', unlike Character.isJavaIdentifierStart.
        if (!isAsciiLetter(identifierChr) && !isAsciiUnderscore(identifierChr))
            return false;
        else
            return true;
    }
    
    /**
     * Check and see if the passed in char is a medial xmeta identifier char.
     * @param identifierChr The identifier char to test
     * @return True if the string is a legal identifier, else false.
     */
    public static boolean isXMetaIdentifierPart(char identifierChr)
    {
        if (!isXMetaIdentifierStart(identifierChr) && !isAsciiDigit(identifierChr))
            return false;
        else
            return true;
    }
    
    /**
     * Check and see if the passed in char is an 'ascii letter' (A-Z a-z).
     * @param chr The char to test
     * @return True if the char is an ascii letter, else false.
     */
    public static boolean isAsciiLetter(char chr)
    {
        if ((chr >= 'A' && chr <= 'Z') || (chr >= 'a' && chr <= 'z'))
            return true;
        else
            return false;
    }
    
    /**
     * Check and see if the passed in char is an 'ascii underscore' ('_').
     * @param chr The char to test
     * @return True if the char is an ascii underscore, else false.
     */
    public static boolean isAsciiUnderscore(char chr)
    {
        if (chr == '_')
            return true;
        else
            return false;
    }
       
    /**
     * Check and see if the passed in char is an 'ascii digit' (0-9).
     * @param chr The char to test
     * @return True if the char is an ascii digit, else false.
     */
    public static boolean isAsciiDigit(char chr)
    {
        if (chr >= '0' && chr <= '9')
            return true;
        else
            return false;
    }
    
    /**
     *  Find the largest character capacity available on all built-in databases supported.
     *  @return long The largest character capacity (in bytes).
     */
    public static long findLargestCharacterLengthDB() 
    {
        // Largest of DB2 32672, Oracle 4000, SQL Server 8000 and MySQL 255, which is 32672.
        long maxLength = XMetaModelCompliance.MAX_CHARACTER_LENGTH_DB2;
         
        maxLength = Math.max(maxLength, XMetaModelCompliance.MAX_CHARACTER_LENGTH_ORACLE);
        maxLength = Math.max(maxLength, XMetaModelCompliance.MAX_CHARACTER_LENGTH_SQLSERVER);
        maxLength = Math.max(maxLength, XMetaModelCompliance.MAX_CHARACTER_LENGTH_MySQL);
        
        return maxLength;
    }
    
    /**
     * Find the largest db index length capacity available on all built-in databases supported.
     *  @return long The largest db index length capacity.
     */
    public static long findMaxDBIndexLength()
    {
        // Halved limits: DB2 512, Oracle 1577, SQL Server 450, MySQL 127, so the result is 1577.
        long maxLength = XMetaModelCompliance.getNLSByteLength(
            XMetaModelCompliance.MAX_INDEX_LENGTH_DB2);
            
        maxLength = Math.max(maxLength, 
            XMetaModelCompliance.getNLSByteLength(XMetaModelCompliance.MAX_INDEX_LENGTH_ORACLE));
        maxLength = Math.max(maxLength, 
            XMetaModelCompliance.getNLSByteLength(XMetaModelCompliance.MAX_INDEX_LENGTH_SQLSERVER));
        maxLength = Math.max(maxLength, 
            XMetaModelCompliance.getNLSByteLength(XMetaModelCompliance.MAX_INDEX_LENGTH_MySQL));
            
        return maxLength; 
    }
    
    /**
     * Find the largest unique constraint length capacity available on all built-in databases supported.
     *  @return long the largest unique constraint length capacity.
     */
    public long findMaxUniqueConstraintLength() {
        
        // DB2 512, Oracle 6398 unhalved, SQL Server 450, MySQL 512, so the result is 6398.
        long maxLength = XMetaModelCompliance.getNLSByteLength(
            XMetaModelCompliance.MAX_UNIQUE_CONSTRAINT_LENGTH_DB2);
            
        // MAX_UNIQUE_CONSTRAINT_LENGTH_ORACLE already has bytelength built into it.
        maxLength = Math.max(maxLength, 
            MAX_UNIQUE_CONSTRAINT_LENGTH_ORACLE);

        maxLength = Math.max(maxLength, 
            XMetaModelCompliance.getNLSByteLength(
                XMetaModelCompliance.MAX_UNIQUE_CONSTRAINT_LENGTH_SQLSERVER));

        maxLength = Math.max(maxLength, 
            XMetaModelCompliance.getNLSByteLength(
                XMetaModelCompliance.MAX_UNIQUE_CONSTRAINT_LENGTH_MySQL));
        return maxLength;       
    }
    
    /**
     * This convert the unique key or index value to a 'safety byte length'.  
     * @param byteLength
     * @return long
     */
    public static long getNLSByteLength(long byteLength)
    {
        // Integer division rounds down, e.g. 3155 becomes 1577.
        return byteLength/2;
    }
    
	/**
	 * Create a code for EPackage (rid). The code is the hexadecimal value
	 * of the hash code of the package name.
	 *
	 * A package with a given name should always be generated to the same code
	 * @param ePackage
	 * @return String
	 */
	private static String createRidPartForPackage(EPackage ePackage) {
        
        String code = null;
        
        if (ePackage != null) {
            String name = ePackage.getName();
            if (name != null && name.length() > 0) {
                // String.hashCode is fixed by the Java specification, so the code is stable across
                // runs; a negative hash gives 8 hex digits.
                int hash = name.hashCode();
                code = Integer.toHexString(hash);
            }
        }
		
		// Null when the package or its name is null or empty.
		return code;
	}

	/**
	 * Create a code for EClass (rid). The code is the hexadecimal value
	 * of the hash code of the class name.
	 *
	 * A class with a given name should always be generated to the same code
	 * @param eClass
	 * @return String
	 */
	private static String createRidPartForClass(EClass eClass) {
        
        String code = null;
        
        if (eClass != null) {
            String name = eClass.getName();
            if (name != null && name.length() > 0) {                
                int hash = eClass.getName().hashCode();
                code = Integer.toHexString(hash);
            }
        }

		// Null when the class or its name is null or empty.
		return code;
	}
	
	/**
     * Check if specified name is not reserved for OJB.
     * 
     * @param name
     * @throws ModelComplianceException
     */
    public static void validateModelNameForOJB(String name) 
        throws ModelComplianceException
    {
        // Case-sensitive exact match against "database", "internal" and "user".
        if (MODEL_NAMES_OJB.contains(name))
        {
            throw new ModelComplianceException(
                "The name '" + name + "' is reserved for OJB, " +
                "and not supported for models.");
        }
    }
    
    /**
     * Type names matched by isSupportedAttributeType; only TYPE_ESTRING is length-checked.
     */
    public static final String TYPE_EBOOLEAN = "EBoolean";
    public static final String TYPE_EBOOLEANOBJECT = "EBooleanObject";
    public static final String TYPE_EBYTE = "EByte";
    public static final String TYPE_EBYTEARRAY= "EByteArray";
    public static final String TYPE_EBYTEOBJECT = "EByteObject";
    public static final String TYPE_ECHAR = "EChar";
    public static final String TYPE_ECHARACTEROBJECT = "ECharacterObject";
    public static final String TYPE_EDATE = "EDate";
    public static final String TYPE_EDOUBLE = "EDouble";
    public static final String TYPE_EDOUBLEOBJECT = "EDoubleObject";
    public static final String TYPE_EFLOAT = "EFloat";
    public static final String TYPE_EFLOATOBJECT = "EFloatObject";
    public static final String TYPE_EINT = "EInt";
    public static final String TYPE_EINTEGEROBJECT = "EIntegerObject";
    public static final String TYPE_ELONGOBJECT = "ELongObject";
    public static final String TYPE_ELONG = "ELong";
    public static final String TYPE_ESHORT = "EShort";
    public static final String TYPE_ESHORTOBJECT = "EShortObject";
    public static final String TYPE_ESTRING = "EString";
    
    public static final Collection<String> JAVA_KEYWORDS;
    static {
        Collection<String> c = new HashSet<String>();
        c.add("abstract");
        c.add("assert"); /* In Java 1.4+ */
        c.add("boolean");
        c.add("break");
        c.add("byte");
        c.add("case");
        c.add("catch");
        c.add("char");
        c.add("class");
        c.add("const"); /* const is unused */
        c.add("continue");
        c.add("default");
        c.add("do");
        c.add("double");
        c.add("else");
        c.add("enum"); /* In Java 1.5+ */
        c.add("extends");
        c.add("final");
        c.add("finally");
        c.add("float");
        c.add("for");
        c.add("goto"); /* goto is unused */
        c.add("if");
        c.add("implements");
        c.add("import");
        c.add("instanceof");
        c.add("int");
        c.add("interface");
        c.add("long");
        c.add("native");
        c.add("new");
        c.add("package");
        c.add("private");
        c.add("protected");
        c.add("public");
        c.add("return");
        c.add("short");
        c.add("static");
        c.add("strictfp");
        c.add("super");
        c.add("switch");
        c.add("synchronized");
        c.add("this");
        c.add("throw");
        c.add("throws");
        c.add("transient");
        c.add("try");
        c.add("void");
        c.add("volatile");
        c.add("while");
        // Read-only view; the backing set is not reachable from outside, so the keyword list is
        // fixed after class load.
        JAVA_KEYWORDS = Collections.unmodifiableCollection(c);
    }
}
