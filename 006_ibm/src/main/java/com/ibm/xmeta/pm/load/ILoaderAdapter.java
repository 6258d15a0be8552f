package com.ibm.xmeta.pm.load;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.util.ForUpdate;
import com.ibm.xmeta.emf.estore.IProxyStrategy;
import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.pm.conversion.ValueConverter;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;

/**
 * This interface defines the interface between the object load framework code and whatever
 * is interested in extracting POJO objects or XMIResource's from the contents of the database.
 */
public interface ILoaderAdapter<TokenType> 
{
	/**
	 * Creates a new instance of the POJO or an EStore object, not populated in any way.
	 * @param eclass
	 * @param rid
	 * @return
	 * @throws PersistenceException
	 * @throws DataAccessException
	 * @throws ServiceException
	 */
	public TokenType newInstance(EClass eclass, String rid)
		throws PersistenceException, DataAccessException, ServiceException;
	
	/**
	 * Creates a proxy instance of the provided EClass.
	 * @param eclass
	 * @param rid
	 * @param forUpdateHint
	 * @param strategy
	 * @return
	 * @throws PersistenceException
	 * @throws DataAccessException
	 * @throws ServiceException
	 */
	public TokenType newProxyInstance(EClass eclass, String rid, ForUpdate forUpdateHint,
			IProxyStrategy strategy) throws PersistenceException, DataAccessException, ServiceException;
	
	/**
	 * Sets the value of the specified attribute on the provided POJO (or an EStore).
	 * @param token
	 * @param rset
	 * @param jdbcColumn
	 * @param attribute
	 * @param converter
	 * @throws SQLException
	 * @throws ServiceException
	 * @throws DataAccessException
	 */
	public void applyAttributeValues(TokenType token, ResultSet rset, int jdbcColumn, EAttribute attribute,
	    ValueConverter converter) throws SQLException, ServiceException, DataAccessException;
	
	/**
	 * Finalizes whatever actions need to be performed after all the attribute values have been populated
	 * in the specified POJO (or an EStore).
	 * @param token
	 * @throws ServiceException
	 */
	public void finalizeAttributeValues(TokenType token) throws ServiceException;
	
	/**
	 * Returns true if eContainer-to-containment reference resolution requires additional modification on 
	 * the POJO (or EStore), false otherwise.
	 * @return
	 */
	public boolean isResolveEContainerContainmentFeature();
	
	/**
	 * Modifies the specified eObject to include an eContainer / ref value to the provided string RID.
	 * @param token
	 * @param rid
	 * @param eContainerRef
	 * @param idToEObjMap
	 * @throws PersistenceException
	 */
	public void applyContainerTarget(TokenType token, String rid, EReference eContainerRef,
	    Map<String, TokenType> idToEObjMap) throws PersistenceException;
	
	/**
	 * Applies the target RIDs of the given reference to the object loaded for the source RID.
	 * @param srcRid
	 * @param obj
	 * @param reference
	 * @param targetRids
	 * @param idToEObjMap
	 * @throws PersistenceException
	 * @throws DataAccessException
	 * @throws InvalidUsageException
	 */
	public void applyReferenceTargets(String srcRid, TokenType obj, EReference reference, List<String> targetRids,
			Map<String, TokenType> idToEObjMap)
		throws PersistenceException, DataAccessException, InvalidUsageException;

	/**
	 * Does whatever is needed to finalize the corresponding abstraction as a last step of the load
	 * operation.
	 * @param rids
	 * @param idToEObjMap
	 * @throws ServiceException
	 */
	public void finalizeLoad(List<String> rids, Map<String, TokenType> idToEObjMap) throws ServiceException;
}
