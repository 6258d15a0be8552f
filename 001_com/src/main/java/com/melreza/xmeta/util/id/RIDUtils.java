package com.melreza.xmeta.util.id;

import com.ibm.iis.xmeta.client.exception.usage.InvalidRIDException;
import com.ibm.iis.xmeta.client.exception.usage.RIDException;
import com.ibm.xmeta.util.id.RIDGeneratorFactory;
import com.ibm.xmeta.util.id.IRIDGenerator;
import com.melreza.xmeta.emf.util.ECoreUtils;
import com.melreza.xmeta.emf.util.XMetaAnnotationUtils;
import com.ibm.iis.xmeta.client.exception.usage.ModelComplianceException;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Utility methods for accessing a Repository Identifier.
 *
 * A RID is a Repository Identifier for an object in a model.  Each object
 * requires a RID that is unique to every other object in the repository.
 * However, we cannot guarantee uniqueness across repositories.  The RID
 * must be generated from the base class of the object.
 * 
 */
public class RIDUtils {

    /**
     * The delimiter used to separate different fields of a
     * RID.
     */
    public static char RID_COMPONENT_DELIMITER = '.';

    /**
     * The maximum number of characters in a RID.
     */
    public static int MAX_RID_LENGTH = 64;

    /**
     * The number of component delimiters required in a RID.
     * If the number of delimiters counted differs from this,
     * the RID is not a valid RID.
     */
    public static int NUM_COMPONENT_DELIMITERS = 5;

    /**
     * Generate a new RID for the given object.
     * No consideration is given to whether the EObject
     * is "registered" in a model.  Therefore, it is possible for
     * two RIDs to be generated for the same object using this method.
     * If the RID is to be assigned to the object, use
     * {@link #assignNewRidToEObject(EObject, IRIDGenerator)}
     *
     * @param eobject Object to generate the new RID for.
     * @return The new RID
     */
    public static String generateNewRidForEObject(EObject eobject)
            throws RIDException {
        // Each call obtains a fresh generator from the factory.
        IRIDGenerator generator = RIDGeneratorFactory.createRIDGenerator();
        String newRid = generator.generateRidForObject(eobject);
        return newRid;
    }

    /**
     * Generate a new RID and assign it to the given object's ID feature.
     *
     * @param eobject Object to generate the new RID for and to which it is
     * to be assigned.
     */
    public static void assignNewRidToEObject(EObject eobject) throws RIDException {
        // A fresh generator per call. The overload below does the actual work.
        IRIDGenerator gen = RIDGeneratorFactory.createRIDGenerator();
        assignNewRidToEObject(eobject, gen);
    }

    /**
     * Determine if the given rid value is valid for the specific object.
     * @param eobject Object to which to check the rid against in order to
     * determine if it's valid.
     * @param rid The rid to check against the object.
     * @return Whether or not the given rid is valid.
     */
    public static boolean isValidRid(EObject eobject, String rid) {
        // The generator takes the rid first and the object second, the reverse of this method's
        // parameters.
        IRIDGenerator gen = RIDGeneratorFactory.createRIDGenerator();
        boolean valid = gen.isValidRid(rid, eobject);
        return valid;
    }

    /**
     * Generate a new RID and assign it to the given object's ID feature.
     *
     * @param eobject Object to generate the new RID for and to which it is
     * to be assigned.
     * @param generator The generator with which to generate the RID.
     */
    public static void assignNewRidToEObject(EObject eobject, IRIDGenerator generator)
            throws RIDException {
        // Generation happens first, so a failure leaves the object's ID untouched.
        String newRid = generator.generateRidForObject(eobject);
        assignRidToEObject(newRid, eobject);
    }

    /**
     * Assign the given RID to the given EObject.  It is up to the caller
     * to ensure that the given RID is valid.
     * @param rid The value to be assigned.
     * @param eobject The object to which the RID should be assigned.
     */
    public static void assignRidToEObject(String rid, EObject eobject) {
        // Overwrites any existing ID value and does no validity check.
        EStructuralFeature idFeature = ECoreUtils.getIdFeatureForEObject(eobject);
        eobject.eSet(idFeature, rid);
    }

    /**
     * Get the identifier code for the given class.
     *
     * A RID has the form:
     *
     * [Package RID Code].[Class RID Code].guid
     *
     * This method will build the first portion of the RID prefix
     * based on the class's package and class.
     *
     * @param eClass The class for which to get the code.
     * @return The code in a String
     * @throws InvalidRIDException if the class cannot be mapped to a RID.
     */
    public static String getIdentifierCodeForClass(EClass eClass) throws RIDException {
        // To calculate the prefix, it is necessary to
        // determine the package to which it belongs.  From
        // that, add the package code and the class code.

        String pkgCode = null;
        // Both lookups share one try block. A missing package, package code or class code
        // therefore all surface as InvalidRIDException.
        String clsCode = null;
        try {
            pkgCode = XMetaAnnotationUtils.getCodeForPackage(eClass.getEPackage());
            clsCode = XMetaAnnotationUtils.getCodeForClass(eClass);
        }
        catch (ModelComplianceException e) {
            // This will occur if the package or class
            // code is not modeled or if the eClass doesn't
            // have a package.
            throw new InvalidRIDException("The class '" + eClass.getName() + "' does not have a ridPart.");
        }

        // Package code "ab" and class code "cd" give "ab.cd". Neither code may contain the
        // delimiter, or parsing by the first two delimiters would split it differently.
        return pkgCode + RIDUtils.RID_COMPONENT_DELIMITER
                + clsCode;
    }




    /**
     * Get the package portion of a RID.
     *
     * @param rid A fully formed rid.
     * @return The package portion of a rid.
     * @throws InvalidRIDException if the RID is not a valid RID.
     */
    public static String getPackageCodeFromRid(String rid) throws RIDException {

        // To find the package portion of the RID, find the
        // first component delimiter (".").  The first portion
        // is the package code


        // look for the first delimiter
        int idx = rid.indexOf(RID_COMPONENT_DELIMITER);
        // insure the delimiter is found and is not
        // the first character in the RID.
        if(idx == -1 || idx == 0)
        {
            // A null rid fails with NullPointerException at indexOf, not with this exception.
            throw new InvalidRIDException(rid + " is not a valid RID");
        }

        // "ab.cd.x" gives "ab".
        String packageCode = rid.substring(0, idx);

        return packageCode;
    }


    /**
     * Get the class portion of a RID.
     *
     * @param rid A fully formed rid.
     * @return The class portion of a rid.
     * @throws InvalidRIDException if the RID is not a valid RID.
     */
    public static String getClassCodeFromRid(String rid) throws RIDException {

        // To find the class portion of the RID, find the
        // first component delimiter (".") and the second
        // occurance.  The second portion
        // of the RID is the class code.



        // look for the first delimiter
        int firstDotIndex = rid.indexOf(RID_COMPONENT_DELIMITER);
        // insure the first is found
        if(firstDotIndex == -1)
        {
            throw new InvalidRIDException(rid + " is not a valid RID");
        }


        // look for the second delimiter
        int secondDotIndex = rid.indexOf(RID_COMPONENT_DELIMITER,
                firstDotIndex + 1);

        // "ab.cd" has no delimiter ending the class code, so it is rejected.
        if(secondDotIndex == -1)
        {
            throw new InvalidRIDException(rid + " is not a valid RID");
        }

        // class code is between the first and second
        // delimiter
        String classCode = rid.substring(firstDotIndex + 1,
                secondDotIndex);


        // "ab.cd.x" gives "cd".
        return classCode;
    }

    /**
     * Get the package and class portion of a RID.
     *
     * @param rid A fully formed rid.
     * @return The package and class portion of a rid.
     * @throws InvalidRIDException if the RID is not a valid RID.
     */
    public static String getPackageAndClassCodeFromRid(String rid) throws RIDException {

        // To find the package/class portion of the RID, find the
        // first component delimiter (".") and the second
        // occurance.  The first and second
        // portion
        // of the RID is the package and class code.



        // look for the first delimiter
        int firstDotIndex = rid.indexOf(RID_COMPONENT_DELIMITER);
        // insure the first is found
        if(firstDotIndex == -1)
        {
            throw new InvalidRIDException(rid + " is not a valid RID");
        }


        // look for the second delimiter
        int secondDotIndex = rid.indexOf(RID_COMPONENT_DELIMITER,
                firstDotIndex + 1);

        if(secondDotIndex == -1)
        {
            throw new InvalidRIDException(rid + " is not a valid RID");
        }

        // package and class code is everything before the second
        // delimiter
        String packageAndClassCode = rid.substring(0,
                secondDotIndex);

        // "ab.cd.x.y" gives "ab.cd", the same form getIdentifierCodeForClass returns, so the two
        // can be compared directly.
        return packageAndClassCode;
    }

}
