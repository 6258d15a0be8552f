package com.ibm.xmeta.util.id;

import com.ibm.iis.xmeta.client.exception.usage.RIDException;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * This is the generation and validation contract for RIDs. A RID is a class identifier code, a
 * delimiter, then a unique part.
 */
public interface IRIDGenerator {

    /**
     * DefaultRIDResolver parses RIDs with a literal '.', so changing this delimiter also requires
     * changing that parser.
     */
    public static final char RID_COMPONENT_DELIMITER = '.';
    /**
     * isValidRid requires exactly this many delimiters, which means six components.
     */
    public static final int NUM_COMPONENT_DELIMITERS = 5;
    /**
     * isValidRid rejects longer RIDs, and the generator sizes the unique part to fill up to this
     * length.
     */
    public final static int MAX_RID_LENGTH = 64;

    /**
     * Validates the RIDs if it is valid or not - This method may be used
     * by classes who want to figure out if an ID is correctly formatted or not
     *
     * @param idValue
     * @return boolean : True if the ID is valid else false
     */   
    public boolean isValidRid(String idValue);

    /**
     * Validates the RIDs if it is valid or not - This method may be used
     * by classes who want to figure out if an ID is correctly formatted,
     * and if any correspond to the given eAsset
     * .
     *
     * @param rid
     * @param eAsset
     * @return boolean : True if the ID is valid else false
     */   
    public boolean isValidRid(String rid, EObject eAsset);
    
    /**
     * Generate a RID for any EObject.
     * 
     * @param eObject any EObject to which the RID applies
     * @return a RID for the given EObject
     * @throws RIDException
     */
    public String generateRidForObject(EObject eObject) throws RIDException;

    /**
     * Generate a RID for the given EClass and object hash code (hex String)
     * 
     * @param eclass The EClass for the EObject to which the RID applies
     * @param objectHashCode the hash code for the EObject to which the RID applies
     * as a hex digit string
     * @return a RID for the given EClass and object hash code
     * @throws RIDException
     */
    public String generateRidForObject(EClass eclass, String objectHashCode) throws RIDException;

    /**
     * Generate a RID for the given EClass and object hash code (int)
     * 
     * @param eclass The EClass for the EObject to which the RID applies
     * @param objCode the hash code for the EObject to which the RID applies
     * as an int (32 bit)
     * @return a RID for the given EClass and object hash code
     * @throws RIDException
     */
    public String generateRidForObject(EClass eclass, int objCode) throws RIDException;

}
