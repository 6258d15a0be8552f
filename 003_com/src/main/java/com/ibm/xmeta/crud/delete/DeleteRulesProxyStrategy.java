/*
 * Decides, for each object reached while loading, whether to inflate it or leave a proxy, based on
 * the delete rule of the reference that was followed. The root is always inflated. A container
 * reference, a missing EReference, a non-cascading DELETE rule or a provider failure each produce
 * a proxy, so among non-root objects only targets of cascading references are loaded.
 */
package com.ibm.xmeta.crud.delete;

import com.ibm.xmeta.emf.estore.IProxyStrategy;
import com.ibm.xmeta.emf.estore.ProxyStrategyContext;
import com.ibm.xmeta.emf.estore.ProxyStrategyContextReference;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EReference;

/**
 * Proxy strategy that inflates only the objects reached through references
 * whose delete rule cascades. Container references and references that do not
 * cascade on delete produce proxies; the root object is never a proxy.
 *
 */
public class DeleteRulesProxyStrategy implements IProxyStrategy {
  private IDeleteRuleProvider provider_;
  
  private static final Logger logger_ = Logger.getLogger(DeleteRulesProxyStrategy.class.getName());
  
  public DeleteRulesProxyStrategy(final IDeleteRuleProvider provider) {
    provider_ = provider;
  }

  @Override
  public boolean makeProxy(final ProxyStrategyContext proxyContext) {
    boolean makeProxy;
    if (proxyContext.isRoot()) {
      makeProxy = false;
    } else {
      final ProxyStrategyContextReference ref = proxyContext.peekReference();

      if (ref.isContainerReference()) {
        makeProxy = true;
      } else {
        final EReference eRef = ref.getReference();
        if (eRef != null) {
          try {
            // A proxy is made when the reference's DELETE rule, looked up through the provider,
            // does not cascade.
            makeProxy = !DeleteRuleUtil.isCascade(eRef, provider_, DeleteRuleType.DELETE);
          } catch (DeleteRuleProviderException e) {
            // A provider failure is logged and treated as non-cascading, so loading continues with
            // a proxy instead of failing.
            logger_.log(Level.SEVERE, "", e);
            makeProxy = true;
          }
        } else {
          makeProxy = true;
        }
      }
    }

    return makeProxy;
  }

  @Override
  public boolean continueTraversingPastInflatedObjects(final ProxyStrategyContext proxyContext) {
    return false;
  }

  @Override
  public String toString() {
    return "DeleteRulesProxies";
  }
}
