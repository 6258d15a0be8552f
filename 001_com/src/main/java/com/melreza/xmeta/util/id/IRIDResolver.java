package com.melreza.xmeta.util.id;

import java.util.Collection;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;

/**
 * This interface defines the contract for resolving Reference Type IDs
 */
public interface IRIDResolver {

	/**
	 * IEClassLookup provides an interface that supports the retrieval of EClasses
     * using class codes
	 * 
	 */
	interface IEClassLookup {
		/**
		 * Looks up the EClass for the given class code.
		 * 
		 * @param classCode Code identifying the EClass.
		 * 
		 * @return The EClass for the code, or <code>null</code> if none is found.
		 */
		EClass getEClassForCode(String classCode);
	}
	
    /**
     * Set the EClassLookup used to get EClasses from codes.
     * 
     * @param classLookup
     */
    void setEClassLookup(IEClassLookup classLookup);

    /**
     * Get the EClass for the given RID.
     * <p>
     * @param rid
     * @return The EClass identified by the RID.
     * @throws RIDException Indicates that something is wrong with the RID and the EClass cannot be found.
     */
    EClass getEClassFromRid(String rid) throws RIDException;

    /**
     * Gets the EClasses for a collection of RIDs.
     * 
     * @param rids Collection of rids to use to retrieve EClass objects.
     * 
     * @return Map object containing the EClass for each RID, or <code>null</code> if
     * <code>rids</code> is <code>null</code>. RIDs that cannot be resolved map to <code>null</code>.
     */
    Map<String, Object> getEClassesFromRids(Collection<String> rids);
}
