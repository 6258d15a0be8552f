package com.ibm.iis.xmeta.util;

import com.ibm.iis.xmeta.client.exception.usage.InvalidRIDException;
import com.ibm.iis.xmeta.client.exception.usage.ModelComplianceException;
import com.ibm.iis.xmeta.client.exception.usage.RIDException;
import com.ibm.xmeta.emf.util.AnnotationUtils;
import com.ibm.xmeta.emf.util.BaseAttributes;
import com.ibm.xmeta.util.id.DefaultRIDGenerator;
import com.ibm.xmeta.util.id.IRIDGenerator;
import com.ibm.xmeta.util.id.RIDGeneratorFactory;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * A collection of utility methods to deal with RIDs.
 *
 */
public final class RIDUtils {
    
    /**
     * Generates a new RID for the given object
     * @param eobject XMETA object for which a RID will be generated.
     * @return RID for the given object
     * @throws RIDException
     */
    public static String generateNewRidForEObject(EObject eobject) throws RIDException {
        // A fresh generator is obtained from the factory on every call; none is kept by this
        // class.
        IRIDGenerator generator = RIDGeneratorFactory.createRIDGenerator();
        String newRid = generator.generateRidForObject(eobject);
        return newRid;
    }

    /**
     * Assigns a new RID to the given XMETA object.
     * @param eobject XMETA object for which a RID will be generated.
     * @throws RIDException
     */
    public static void assignNewRidToEObject(EObject eobject) throws RIDException{
		IRIDGenerator gen = RIDGeneratorFactory.createRIDGenerator();
		// Assignment is delegated to DefaultRIDGenerator, using the generator the factory
		// supplies.
		DefaultRIDGenerator.assignNewRidToEObject(eobject, gen);
	}

    /**
     * Checks if given RID is valid for an XMETA object
     * @param eobject XMETA object to be checked for valid RID
     * @param rid RID for the given XMETA object
     * @return <code>true</code> if the RID is valid for the given object, <code>false</code> otherwise. 
     */
	public static boolean isValidRid(EObject eobject, String rid){
		IRIDGenerator gen = RIDGeneratorFactory.createRIDGenerator();
		// The generator takes the RID first and the object second, the reverse of this method's
		// parameter order.
		boolean valid = gen.isValidRid(rid, eobject);
		return valid;
	}


	/**
	 * Assigns the RID to XMETA object
	 * @param rid rid to be set to the XMETA object
	 * @param eobject XMETA object to which the RID is assigned.
	 */
	public static void assignRidToEObject(String rid, EObject eobject){
		EAttribute ridAttr = BaseAttributes.getRidAttribute();
		// Sets the attribute directly with no validity check; isValidRid is a separate call.
		eobject.eSet(ridAttr,rid);
	}
	
	/**
	 * A static method to hide the whole API for generating the correct RID for
	 * a model number.
	 * <p>
	 * Allows to generate the appropriate RID for a given class and a model number
	 * (passed as an integer).
	 * <p>
	 * The generator used to execute this method is obtained thanks to the {@link RIDGeneratorFactory}.
	 * 
	 * @param eClass
	 *            of the object for which the RID is to be generated. If
	 *            <code>null</code> is passed a {@link NullPointerException}
	 *            will be thrown.
	 * @param modelNumber
	 *            should be a correct number (depending of the underlying model
	 *            format).
	 * @return the generated RID
	 * @throws RIDException
	 *             generated when illegal arguments are passed.
	 * @throws NullPointerException
	 *             when the passed 'EClass' parameter is equal to
	 *             <code>null</code>
	 */
	public static String generateRidForObject(EClass eClass,int modelNumber) throws RIDException {
        // Checked before a generator is created, so the exception carries this message as the
        // javadoc promises.
        if (eClass==null) throw new NullPointerException("EClass parameter is null");

        String rid;
        IRIDGenerator gen = RIDGeneratorFactory.createRIDGenerator();
        rid = gen.generateRidForObject(eClass,modelNumber);

		return rid;
	}
	
	/**
	 * A static method to get a RIDGenerator identifier (a String) from
	 * an instance of an EClass.
	 * @param eClass An EClass instance.
	 * @return the associated RIDGenerator identifier, if the EClass has a
	 *         valid ridPart
	 * @throws RIDException
	 *             generated when the passed EClass has not a correct ridPart.
	 */
	public static String getIdentifierCodeForClass(EClass eClass) throws RIDException {
		try {
			return AnnotationUtils.getPrefixForClass(eClass);
		} catch (ModelComplianceException e) {
			// A ModelComplianceException from the lookup is reported as an InvalidRIDException
			// naming the class.
			throw new InvalidRIDException("The class '" + eClass.getName()
					+ "' does not have a ridPart.");
		}
	}

	/**
	 * Static methods only; no instances.
	 */
	private RIDUtils() {
	}
}
