package com.ibm.xmeta.util.id;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidRIDException;
import com.ibm.iis.xmeta.client.exception.usage.RIDException;
import com.ibm.iis.xmeta.client.exception.usage.UnresolvableRIDException;
import com.ibm.iis.xmeta.util.RIDUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;

/**
 * Default implementation of the IRIDResolver interface.  This simply parses
 * the class code out of the RID and calls the EClass lookup function.
 */
public class DefaultRIDResolver implements IRIDResolver {

    private static final Logger logger_ = Logger.getLogger(DefaultRIDResolver.class.getName());

    /**
     * This stays null after the no-arg constructor until setEClassLookup is called, as
     * RIDGeneratorFactory does.
     */
    private IEClassLookup lookup_;
    /**
     * Constructor == to be called by {@code RIDGeneratorFactory}        
     */
    public DefaultRIDResolver() {}

    public DefaultRIDResolver(IEClassLookup lookup) { setEClassLookup(lookup); }

    @Override
    public void setEClassLookup(IEClassLookup lookup) { lookup_ = lookup; }

    @Override
    public EClass getEClassFromRid(String rid) throws RIDException {

        // The code to derive the id is: <package number|class number>
        String code = getPackageAndClassCodeFromRid(rid);
        EClass eClass;
        try {
            // Both a ServiceException and a null result become UnresolvableRIDException, so
            // callers only ever see RIDException.
            eClass = lookup_.getEClassForCode(code);
        }
        catch (ServiceException e) {
            String msg = "Unable to lookup EClass (" +code+ ") for RID " + rid;
            logger_.log(Level.SEVERE, msg, e);
            throw new UnresolvableRIDException(msg);
        }
        if (eClass == null) {
            throw new UnresolvableRIDException("Unable to lookup EClass (" +code+ ") for RID " + rid);
        }
        return eClass;
    }

    @Override
    public Map<String, Object> getEClassesFromRids(Collection<String> rids) {
        // A null collection returns null, not an empty map.
        if (rids == null) return null;

        // Every RID gets a key, with null for failures. Duplicate RIDs collapse into one entry.
        Map<String, Object> result = new HashMap<String, Object>(rids.size());
        for (String rid :rids) {
            try {
                EClass eClass = getEClassFromRid(rid);
                result.put(rid, eClass);
            }
            catch (RIDException e) {
                logger_.log(Level.FINE, "Unable to resolve EClass for " + rid, e);
                result.put(rid, null);
            }
        }
        return result;
    }
    
    /**
     * Method to get the identifier  for a class - This method is to
     * be used by classes which need the <package number|class number> identifier
     * for a class as derived from its EcorePackage and EClass code.
     *
     * @param eClass The class for which the <package number|class number> identifier
     * needs to be obtained.
     * @return a string which contains <package number|class number> value for a given class
     * @throws RIDException
     */
    public static String getIdentifierCodeForClass(EClass eClass) throws RIDException {
        return RIDUtils.getIdentifierCodeForClass(eClass);
    }
    
    /**
     * Get the <packagecode|classcode> String from the RID. This string is used
     * to uniquely identify the EClass
     *
     * @param rid
     * @return <packagecode|classcode> unique identifier
     */
    public static String getPackageAndClassCodeFromRid(String rid) throws RIDException  {
        // This parses with a literal '.', which must match RID_COMPONENT_DELIMITER. Only the first
        // two dots are checked.
        int firstDotIndex = rid.indexOf('.');
        if (firstDotIndex == -1) {
            throw new InvalidRIDException(rid + " is not a valid RID");
        }

        int secondDotIndex = rid.indexOf('.', firstDotIndex + 1);
        if (secondDotIndex == -1) {
            throw new InvalidRIDException(rid + " is not a valid RID");
        }
        // For example, "ab.cd.x.y.z.w" gives "ab.cd".
        String code = rid.substring(0, secondDotIndex);
        return code;
    }

}
