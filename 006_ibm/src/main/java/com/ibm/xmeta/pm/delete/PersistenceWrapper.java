/*
 * Bundles the RID resolver, package lookup, object persistence, general persistence and inverse
 * cascade reference finder that deletion needs, and exposes them as narrow methods that wrap each
 * service's checked exceptions in DeleteException. ObjectTableQuery reads reference columns
 * through getAttributesByAttribute, and the other methods load, update or delete rows by RID. The
 * object persistence calls that read or load rows pass ForUpdate.ALL, while getObjectsByRid goes
 * through the general persistence with a caller-supplied connection. The wrapper itself keeps one
 * piece of mutable state, a reference helper built on first use.
 */
package com.ibm.xmeta.pm.delete;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.exception.usage.RIDException;
import com.ibm.iis.xmeta.client.extension.ISessionInfoProvider;
import com.ibm.iis.xmeta.util.ForUpdate;
import com.ibm.iis.xmeta.util.IEPackageLookup;
import com.ibm.xmeta.crud.delete.DeleteRuleProviderException;
import com.ibm.xmeta.crud.delete.IInverseCascadeReferenceFinder;
import com.ibm.xmeta.emf.estore.IProxyStrategy;
import com.ibm.xmeta.emf.util.BaseAttributes;
import com.ibm.xmeta.persistence.IPersistence;
import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.persistence.concrete.AbstractIntermediateTableQuery;
import com.ibm.xmeta.persistence.orm.IPersistentEObjectPersistence;
import com.ibm.xmeta.persistence.orm.PersistentEObjectPersistenceException;
import com.ibm.xmeta.pm.load.ClassSqlGenerator;
import com.ibm.xmeta.pm.load.WeakReferenceHandler;
import com.ibm.xmeta.pm.load.impl.SharedStringsPool;
import com.ibm.xmeta.pm.orm.impl.LockManager;
import com.ibm.xmeta.pm.util.UnidirectionalRefsUtil;
import com.ibm.xmeta.util.id.IRIDResolver;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * Provides a convenience class that encapsulates all of the persistence
 *  classes required by the delete process.
 */
public class PersistenceWrapper {

	/**
	 * Turns a RID into its EClass, and is also handed to each weak reference handler this wrapper
	 * creates.
	 */
	private final IRIDResolver ridResolver_;
	private final IEPackageLookup packageLookup_;

	private final IPersistentEObjectPersistence pObjectPersistence_;
	private final IPersistence persistence_;
	/**
	 * Stays null until the first getUnidirectionalEReferences call and is then kept for the life
	 * of the wrapper.
	 */
	private UnidirectionalRefsUtil unidirRefsUtil_ = null;

	/**
	 * Answers both inverse cascade lookups; its cache is cleared through
	 * clearInverseCascadeReferenceCache.
	 */
	private IInverseCascadeReferenceFinder inverseCascadeRefFinder_;


	/**
	 * Constructs the persistence wrapper
	 * 
	 * @param resolver
	 * @param packageLookup
	 * @param pObjectPersistence
	 * @param persistence 
	 * @param inverseCascadeRefFinder 
	 */
	public PersistenceWrapper(IRIDResolver resolver, IEPackageLookup packageLookup, 
			IPersistentEObjectPersistence pObjectPersistence, IPersistence persistence,
			IInverseCascadeReferenceFinder inverseCascadeRefFinder) {
		this.ridResolver_ = resolver;
		this.packageLookup_ = packageLookup;
		this.pObjectPersistence_ = pObjectPersistence;
		this.persistence_ = persistence;
		this.inverseCascadeRefFinder_ = inverseCascadeRefFinder;
	}

	/**
	 * Wraps RIDException so that callers only have to handle DeleteException.
	 */
	public EClass getEClassFromRid(String rid) throws DeleteException {
		try {
			return ridResolver_.getEClassFromRid(rid);
		} catch (RIDException e) {
			throw new DeleteException(e);
		}
	}

	public IRIDResolver getRIDResolver() {
		return ridResolver_;
	}

	/**
	 * Catches every Exception, runtime ones included, and wraps it. If building the helper throws,
	 * the field stays null, so the next call tries to build it again.
	 */
	public Collection<EReference> getUnidirectionalEReferences(EClass targetEClass) throws DeleteException {
		try {
			// Built lazily from all registered models on first use
			if (unidirRefsUtil_ == null) {
				Collection<EPackage> pkgs = packageLookup_.getAllRegisteredModels();
				unidirRefsUtil_ = new UnidirectionalRefsUtil(pkgs);			
			}

			return unidirRefsUtil_.getUnidirectionalEReferences(targetEClass);
		} catch (Exception e) {
			throw new DeleteException(e);
		}
	}

	/**
	 * Rows are read with ForUpdate.ALL, the same mode used by getAttributesByAttribute and
	 * getPObjectsByRid.
	 */
	public Collection execute(AbstractIntermediateTableQuery itdQuery) throws DeleteException {
		try {
			return itdQuery.execute(pObjectPersistence_, ForUpdate.ALL);
		} catch (PersistentEObjectPersistenceException e) {
			throw new DeleteException(e);
		}
	}

	public void delete(AbstractIntermediateTableQuery itdQuery) throws DeleteException {
		try {
			itdQuery.delete(pObjectPersistence_);
		} catch (PersistentEObjectPersistenceException e) {
			throw new DeleteException(e);
		}
	}

	public LockManager getLockManager() {
		return persistence_.getLockManager();
	}

	/**
	 * ObjectTableQuery passes attribute names in column order and a condition that maps the
	 * repository id attribute to a list of RIDs. ObjectTableQueryResult then reads each returned
	 * Object[] by position, so the column order must match the attribute list.
	 */
	public Collection getAttributesByAttribute(EClass eClass, List attributes, Map condition) throws DeleteException {
		try {
			return pObjectPersistence_.getAttributesByAttribute(eClass, attributes, condition, ForUpdate.ALL);
		} catch (PersistentEObjectPersistenceException e) {
			throw new DeleteException(e);
		}
	}

	/**
	 * The RIDs are copied into a list sized to the input, the same list-valued condition shape
	 * that ObjectTableQuery builds. An empty input still makes the delete call, with an empty
	 * list.
	 */
	public void deleteObjectsByRid(Class<?> persistentClass, Collection<String> ridsToDelete) throws DeleteException {

		List<String> rids = new ArrayList<String>(ridsToDelete.size());
		rids.addAll(ridsToDelete);

		Map<String, Object> attrValueMap = new HashMap<String, Object>();
		attrValueMap.put(BaseAttributes.REPOSITORY_ID, rids);

		try {
			pObjectPersistence_.deleteObjectsByAttribute(persistentClass, attrValueMap);
		} catch (PersistentEObjectPersistenceException e) {
			throw new DeleteException(e);
		}
	}

	public void update(Collection objectsToUpdate) throws DeleteException {
		try {
			pObjectPersistence_.update(objectsToUpdate);
		} catch (PersistentEObjectPersistenceException e) {
			throw new DeleteException(e);
		}
	}

	public List getPObjectsByRid(List<String> ridsToLoad, Class<?> pClass) throws DeleteException {
		try {
			return pObjectPersistence_.getObjectsByRid(ridsToLoad, pClass, ForUpdate.ALL);
		} catch (PersistentEObjectPersistenceException e) {
			throw new DeleteException(e);
		}
	}

	/**
	 * Unlike the other loaders, this goes through the general persistence with the caller's
	 * connection and proxy strategy and passes no ForUpdate mode. Each of its three checked
	 * exceptions is wrapped.
	 */
	public List getObjectsByRid(List<String> rids,
			IProxyStrategy emptyAttrsStrategy, Connection connection) throws DeleteException {
		try {
			return persistence_.getByRid(rids, emptyAttrsStrategy, connection);
		} catch (InvalidUsageException e) {
			throw new DeleteException(e);
		} catch (DataAccessException e) {
			throw new DeleteException(e);
		} catch (PersistenceException e) {
			throw new DeleteException(e);
		}
	}

	public IPersistentEObjectPersistence getPobjectPersistence() {
		return pObjectPersistence_;
	}

	/**
	 * The SQL generator is built for the class that contains the reference, not the class it
	 * targets, with null for its other optional arguments. A PersistenceException is passed
	 * through here without being wrapped.
	 */
	public WeakReferenceHandler<EObject> createWeakReferenceHandler(Connection connection, EReference eReference, SharedStringsPool stringsPool) throws PersistenceException {
		ClassSqlGenerator<EObject> sqlGenerator = new ClassSqlGenerator<EObject>(eReference.getEContainingClass(), 
				pObjectPersistence_.getORMapping(), null, null, stringsPool, null);
		WeakReferenceHandler<EObject> weakReferenceHandler = new WeakReferenceHandler<EObject>(sqlGenerator, connection, ridResolver_, stringsPool);
		return weakReferenceHandler;
	}

	/**
	 * Also returns references that target subclasses of the given class; the next method limits
	 * the search to the class itself.
	 */
	public Set<EReference> getInverseCascadeReferences(EClass targetEClass) throws DeleteException {
		try {
			return inverseCascadeRefFinder_.findInverseCascadeReferencesToEClassOrItsSubclasses(targetEClass);
		} catch (ServiceException e) {
			throw new DeleteException(e);
		} catch (DeleteRuleProviderException e) {
			throw new DeleteException(e);
		}
	}

	public Set<EReference> getInverseCascadeReferencesWithoutSubclasses(EClass targetEClass) throws DeleteException {
		try {
			return inverseCascadeRefFinder_.findInverseCascadeReferencesToEClassButNotItsSubclasses(targetEClass);
		} catch (ServiceException e) {
			throw new DeleteException(e);
		} catch (DeleteRuleProviderException e) {
			throw new DeleteException(e);
		}
	}

	public ISessionInfoProvider getSessionInfoProvider() {
		return persistence_.getSessionInfoProvider();
	}

	/**
	 * Delegates to the finder that both inverse cascade lookups above query.
	 */
	public void clearInverseCascadeReferenceCache() {
		inverseCascadeRefFinder_.clearCache();
	}

}
