package com.ibm.xmeta.util.id;

import com.ibm.iis.xmeta.client.exception.usage.RIDException;
import com.ibm.iis.xmeta.util.RIDUtils;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * Default implementation to generate unique RIDs for new asset objects.
 */
public class DefaultRIDGenerator implements IRIDGenerator {

    private static final Logger logger_ = Logger.getLogger(DefaultRIDGenerator.class.getName());
    

    public DefaultRIDGenerator() {
    }

    /* (non-Javadoc)
     * @see com.ibm.xmeta.util.id.IRIDGenerator#isValidRid(java.lang.String)
     */
    @Override
    public boolean isValidRid(String idValue) {
        return isValidRid(idValue, null);
    }

    /* (non-Javadoc)
     * @see com.ibm.xmeta.util.id.IRIDGenerator#isValidRid(java.lang.String, org.eclipse.emf.ecore.EObject)
     */
    @Override
    public boolean isValidRid(String rid, EObject forObject) 
    {
        if (rid == null) return false;
        // The first delimiter must not be at index 0, and the second must not directly follow the
        // first.
        int idxFirst = rid.indexOf(RID_COMPONENT_DELIMITER);
        if (idxFirst < 1) return false;
        int idxSecond = rid.indexOf(RID_COMPONENT_DELIMITER, idxFirst+1);
        if ((idxSecond == -1) || (idxSecond == idxFirst+1)) return false;
        
        // Starting at 1 and counting the final -1 probe makes nDots equal the delimiter count. For
        // "a.b.c.d.e.f" the loop runs four times, giving 5.
        int nDots = 1;
        int idx = idxSecond;
        while (idx != -1) { idx = rid.indexOf(RID_COMPONENT_DELIMITER, idx+1);  nDots++; }
        if (nDots != NUM_COMPONENT_DELIMITERS) return false;
        
        // Should be at most 64 characters
        if (rid.length() > MAX_RID_LENGTH) return false;
        
        // Cannot validate the object identifiers if they are not provided
        if (forObject == null) return true;
        
        // Checks that the text before the second delimiter is the identifier code of the object's
        // class.
        try {
            String codeFromRid = DefaultRIDResolver.getPackageAndClassCodeFromRid(rid); 
            String codeFromObj = RIDUtils.getIdentifierCodeForClass(forObject.eClass());
            return codeFromRid.equals(codeFromObj);
        }
        catch (RIDException e) { return false; }

    }
    
    /* (non-Javadoc)
     * @see com.ibm.xmeta.util.id.IRIDGenerator#generateRidForObject(org.eclipse.emf.ecore.EObject)
     */
    @Override
    public String generateRidForObject(EObject eObject) throws RIDException
    {
        return generateRidForObject(eObject.eClass(), eObject.hashCode());
    }
    
    /* (non-Javadoc)
     * @see com.ibm.xmeta.util.id.IRIDGenerator#generateRidForObject(org.eclipse.emf.ecore.EClass, java.lang.String)
     */
    @Override
    public String generateRidForObject(EClass eclass, String objectHashCode) throws RIDException {
        // A null code leaves 0, and 0 means no object code is embedded in the unique ID.
        int objCode = 0;
        if (objectHashCode != null) {
            try {
                // Integer.parseInt rejects hex values above 7fffffff. For example, "ff" gives 255,
                // but "80000000" throws and falls back to String.hashCode.
                objCode = Integer.parseInt(objectHashCode, 16);
            }
            catch (NumberFormatException e) {
                logger_.log(Level.WARNING, "Given object code '" +objectHashCode+ "' not in hex format as expected", e);
                objCode = objectHashCode.hashCode();
            }
        }
        return generateRidForObject(eclass, objCode);
    }

    /* (non-Javadoc)
     * @see com.ibm.xmeta.util.id.IRIDGenerator#generateRidForObject(org.eclipse.emf.ecore.EClass, int)
     */
    @Override
    public String generateRidForObject(EClass eclass, int objCode) throws RIDException {

        String pkgClsCode = RIDUtils.getIdentifierCodeForClass(eclass);
        StringBuilder sb = new StringBuilder(pkgClsCode).append(RID_COMPONENT_DELIMITER);
        // The unique part gets whatever remains of the 64-character budget. A 10-character class
        // code plus delimiter leaves 53.
        ExtRandomUniqueID.appendUniqueID(MAX_RID_LENGTH - sb.length(), sb, objCode);
        
        return sb.toString();
    }

    /**
     * Generates a new RID for the object, and assigns the RID to the object.
     * 
     * @param eobject an EObject such as an asset, vocabulary term, etc.
     * @param ridGen the implementation to generate the new RID
     * @throws RIDException if the RID cannot be generated or assigned to the object
     */
    public static void assignNewRidToEObject(EObject eobject, IRIDGenerator ridGen) throws RIDException {

        // The RID is generated before anything is assigned, so a generation failure leaves the
        // object untouched.
        String newRid = ridGen.generateRidForObject(eobject);
        RIDUtils.assignRidToEObject(newRid, eobject);
    }
    
}
