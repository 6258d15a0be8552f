package com.ibm.xmeta.client.impl;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.util.ProxyStrategy;
import com.ibm.iis.xmeta.util.ProxyStrategyOptions;
import com.ibm.xmeta.emf.estore.IProxyResolver;
import com.ibm.xmeta.emf.estore.IProxyStrategy;
import com.ibm.xmeta.emf.estore.ProxyNotResolvableException;
import com.ibm.xmeta.emf.estore.ProxyStrategyMap;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.exception.IdAttributeNotFoundException;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EObject;

/**
 * Proxy resolver for a repository client
 */
public class RepositoryClientProxyResolver implements IProxyResolver {
	private static final Logger logger_ = Logger.getLogger(RepositoryClientProxyResolver.class.getName());
		
	private DefaultSandboxClient repositoryClient_ = null;
	
	/**
	 * Constructor
	 * @param repositoryClient The repository client associated to the ESERepository resolving the proxy
	 */
	public RepositoryClientProxyResolver(DefaultSandboxClient repositoryClient){
		repositoryClient_ = repositoryClient;
	}
	
	/**
	 * Implementers of this method resolve the provided proxy Ecore EObject, inflating it, and adding the inflated
	 * EObject to the EObject cache.
	 * 
	 * Upon a successful inflation of the proxy EObject, the Ecore Resource listeners associated to the newly inflated
	 * EObject will be notified through a notification of type SET. 
	 * 
	 * @param eObject Proxy instance of the EObject to resolve.
	 * @param proxyStrategy One of the proxy inflation strategies as defined by 
	 * the {@link com.ibm.iis.xmeta.util.ProxyStrategy ProxyStrategy} enum, or 
	 * <code>null</code> for the default inflation strategy. 
	 * @throws ProxyNotResolvableException Case where the EObject cannot be resolvd
	 */
	@Override
	public void inflate(EObject eObject, IProxyStrategy proxyStrategy) throws ProxyNotResolvableException {
		
		// The guard skips the id lookup and string building when FINE is off; a failed id lookup
		// is only logged and does not stop inflation.
		if (logger_.isLoggable(Level.FINE)) {
			try {
				logger_.fine("RID of proxy being inflated: " + EObjectUtils.getEObjectId(eObject));
			} catch (IdAttributeNotFoundException exc) {
				logger_.fine("Exception occured while retrieving EObject ID: " + exc.getMessage());
			}		
			logger_.fine("EClass of proxy being inflated: " + eObject.eClass().getName());
			if (proxyStrategy == null) {
				logger_.fine("Proxy strategy is null - default strategy will be used");
			} else {
				logger_.fine("Proxy strategy: " + proxyStrategy.getClass().getName());
			}
		}
		
		// A null strategy means the client's default resolveProxy; any non-null strategy goes
		// through ProxyStrategyMap.
		if (proxyStrategy == null) { // Default strategy
			
			// Get the EObject properly from the repository
			try {
				repositoryClient_.resolveProxy(eObject);
			} catch (ServiceException exc) {
				// Each of the three client exceptions is wrapped in the checked
				// ProxyNotResolvableException with its cause kept; other runtime exceptions pass
				// through unwrapped.
				throw new ProxyNotResolvableException("Cannot resolve the given proxy EObject", exc);
			} catch (DataAccessException e) {
				throw new ProxyNotResolvableException("Cannot resolve the given proxy EObject", e);
			} catch (InvalidUsageException e) {
				throw new ProxyNotResolvableException("Cannot resolve the given proxy EObject", e);
			}
			
		} else {  // Specific proxy inflation strategy
			
			// A strategy with no enum mapping is rejected before the client is contacted.
			ProxyStrategy strategyEnum = ProxyStrategyMap.getStrategyEnumElement(proxyStrategy);
			if (strategyEnum == null) {
				throw new ProxyNotResolvableException("The given strategy is not supported by the IRepositoryClient implmentation.");
			}
			
			ProxyStrategyOptions options = ProxyStrategyMap.getStrategyOptions(proxyStrategy);
			
			try {
				repositoryClient_.resolveProxy(eObject, strategyEnum, options);
			} catch (ServiceException exc) {
				throw new ProxyNotResolvableException("Cannot resolve the given proxy EObject", exc);
			} catch (DataAccessException e) {
				throw new ProxyNotResolvableException("Cannot resolve the given proxy EObject", e);
			} catch (InvalidUsageException e) {
				throw new ProxyNotResolvableException("Cannot resolve the given proxy EObject", e);
			}
			
		}
		
	}
	
}
