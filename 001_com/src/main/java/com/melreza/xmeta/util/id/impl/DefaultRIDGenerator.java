package com.melreza.xmeta.util.id.impl;

import com.melreza.xmeta.util.id.IRIDGenerator;
import com.melreza.xmeta.util.id.IUniqueID;
import com.melreza.xmeta.util.id.RIDException;
import com.melreza.xmeta.util.id.RIDUtils;
import com.melreza.xmeta.util.id.UniqueIDFactory;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * Default implementation for generating a RID.
 *
 */
public class DefaultRIDGenerator implements IRIDGenerator {
    /**
     * Determine if the given RID value is a valid RID.  This is a context-free
     * check; the RID is not verified against any object.
     * @param idValue The value to check.
     * @return Whether or not it's valid.
     */
    public boolean isValidRid(Object idValue) {
        // A null object skips the class code comparison.
        return isValidRid(idValue, null);
    }


    /**
     * Determine if the given RID value is a valid RID.
     * @param idValue The RID value to check.
     * @param forObject Object to validate against, or null to skip
     * the class code check.
     * @return Whether or not the RID is a valid RID for the given object.
     */
    public boolean isValidRid(Object idValue, EObject forObject) {
        // Get the RID as a string.
        if (!(idValue instanceof String)) {
            // Null and any non-String value are invalid.
            return false;
        }
        String rid = (String)idValue;

        // first there must be 2 dots, the first not at the start and
        // the second not directly after the first.

        int idxFirst = rid.indexOf(RIDUtils.RID_COMPONENT_DELIMITER);

        // must be at least 1 between the first dot and the beginning
        if (idxFirst < 1) {
            // Covers both a missing delimiter (-1) and a leading one (0).
            return false;
        }

        int idxSecond = rid.indexOf(RIDUtils.RID_COMPONENT_DELIMITER, idxFirst + 1);
        // must be at least 1 between the two dots
        if (idxSecond == -1 || idxSecond == idxFirst + 1) {
            // Only the first two components must be non-empty. Later delimiters may be adjacent.
            return false;
        }

        int nDots = 1;
        // Counts every delimiter from the second onward. A RID of the form "ab.cd.h.t.th.s" counts
        // 5.
        for (int idx = idxSecond; idx != -1; idx = rid.indexOf('.', idx + 1)) {
            nDots++;
        }

        // DefaultUniqueID contributes two delimiters and the hash one more, so its RIDs reach
        // exactly 5.
        if (nDots != RIDUtils.NUM_COMPONENT_DELIMITERS) {
            return false;
        }

        // make sure that it doesn't exceed available length.
        if (rid.length() > RIDUtils.MAX_RID_LENGTH) {
            return false;
        }

        // the codes must match if it's still good.
        if (forObject == null) {
            return true;
        }

        // Resolution failures return false rather than propagating.
        try {
            String codeFromRid = RIDUtils.getPackageAndClassCodeFromRid(rid);
            String codeFromObj = RIDUtils.getIdentifierCodeForClass(forObject.eClass());
            // Compares the "package.class" prefix of the RID with the code of the object's own
            // class.
            return codeFromRid.equals(codeFromObj);
        }
        catch (RIDException e) {
            return false;
        }
    }

    /**
     * Generate a RID for the given object.  The object does not have
     * to be registered in a model.  Therefore, it is possible for
     * two RIDs to be generated for the same object using this method.
     *
     * @param eObject Object to generate the RID for.
     * @return The generated RID
     */
    public String generateRidForObject(EObject eObject)
            throws RIDException {
        // Hash codes can repeat between objects. Uniqueness depends on the appended unique ID.
        String objectHashCode = Integer.toHexString(eObject.hashCode());
        return generateRidForObject(eObject.eClass(), objectHashCode);
    }

    /**
     * Generate a RID for the given class.
     *
     * @param eclass Class to generate the RID for.
     * @param objectHashCode The hash code for the object for which
     * to generate the RID.
     * @return The generated RID
     */
    public String generateRidForObject(EClass eclass,
            String objectHashCode) throws RIDException {

        // get the package/class code from the RIDUtils
        // this is used in validating RIDs as well
        // so the format of the resulting string is based on
        // that routine.

        String pkgClsCode = RIDUtils.getIdentifierCodeForClass(eclass);

        // Build the RID String
        StringBuilder sb = new StringBuilder(pkgClsCode).append(RIDUtils.RID_COMPONENT_DELIMITER);

        // append the object hash string and unique id.
        IUniqueID id = UniqueIDFactory.createUniqueID();
        // The budget is the room left after the prefix and its delimiter. For "ab.cd." (6 chars)
        // it is 58. Whether the limit is kept depends on the IUniqueID implementation.
        id.appendUniqueID(RIDUtils.MAX_RID_LENGTH - sb.length(), sb, objectHashCode);

        return sb.toString();
    }

}
