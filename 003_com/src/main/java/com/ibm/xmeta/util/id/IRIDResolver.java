package com.ibm.xmeta.util.id;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.RIDException;

import java.util.Collection;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;

/**
 * Interface to resolve RIDs to an EClass.
 */
public interface IRIDResolver {
    
    // Looks up the EClass for a <package number|class number> code
    public static interface IEClassLookup {
        /**
         * DefaultRIDResolver treats both a null return and a ServiceException as an unresolvable
         * RID.
         */
        EClass getEClassForCode(String classCode) throws ServiceException;
    }
    
    /**
     * This must be called before resolving, since DefaultRIDResolver uses the lookup without
     * checking it.
     */
    void setEClassLookup(IEClassLookup lookup);
    
    /**
     * Resolve a RID to an EClass.
     * 
     * @param rid a RID to resolve to an EClass
     * @return an EClass matching the given RID
     * @throws RIDException
     */
    public EClass getEClassFromRid(String rid) throws RIDException;

    
    /**
     * Resolve a collection of RIDs to their EClasses.
     * 
     * @param rids a collection of RIDs to resolve
     * @return a mapping of each RID to its EClass or to null; errors
     * resolving or looking up an EClass are only logged and not raised.
     */
    public Map<String, Object> getEClassesFromRids(Collection<String> rids);
}
