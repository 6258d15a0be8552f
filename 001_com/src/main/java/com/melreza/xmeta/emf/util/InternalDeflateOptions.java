/*
 * Mutable holder for the settings passed to internal deflation of EObjects: a deflation strategy,
 * a proxy resolver, a proxy strategy and a for-update option. The two-argument constructor leaves
 * the proxy strategy at ProxyStrategyMap's ROOT_ONLY strategy and the for-update option at
 * ForUpdate.NONE. The four-argument constructor overwrites both, even with null. Each field has a
 * plain getter and setter that does no checking.
 */
package com.melreza.xmeta.emf.util;

import com.ibm.iis.xmeta.client.option.DeflationStrategy;
import com.ibm.iis.xmeta.util.ForUpdate;
import com.ibm.xmeta.emf.estore.IProxyResolver;
import com.ibm.xmeta.emf.estore.IProxyStrategy;
import com.ibm.iis.xmeta.util.ProxyStrategy;
import com.ibm.xmeta.emf.estore.ProxyStrategyMap;

/**
 * Options which may be passed to internal methods for the deflation of EObjects.
 */
public class InternalDeflateOptions {

  private DeflationStrategy deflationStrategy_;

  private IProxyResolver proxyResolver_;

  /**
   * This default is looked up in ProxyStrategyMap with a null second argument when each instance
   * is built.
   */
  private IProxyStrategy proxyStrategy_ = ProxyStrategyMap.getStrategy(
      ProxyStrategy.ROOT_ONLY, null);

  private ForUpdate forUpdateOption_ = ForUpdate.NONE;

  public InternalDeflateOptions(DeflationStrategy deflationStrategy,
      IProxyResolver proxyResolver) {
    deflationStrategy_ = deflationStrategy;
    proxyResolver_ = proxyResolver;
  }

  public InternalDeflateOptions(DeflationStrategy deflationStrategy,
      IProxyResolver proxyResolver, IProxyStrategy proxyStrategy, ForUpdate forUpdateOption) {
    // Runs the two-argument constructor first, so field defaults apply before the passed values
    // replace them.
    this(deflationStrategy, proxyResolver);
    proxyStrategy_ = proxyStrategy;
    forUpdateOption_ = forUpdateOption;
  }

  public DeflationStrategy getDeflationStrategy() {
    return deflationStrategy_;
  }

  public void setDeflationStrategy(DeflationStrategy deflationStrategy) {
    deflationStrategy_ = deflationStrategy;
  }

  public IProxyResolver getProxyResolver() {
    return proxyResolver_;
  }

  public void setProxyResolver(IProxyResolver proxyResolver) {
    proxyResolver_ = proxyResolver;
  }

  public IProxyStrategy getProxyStrategy() {
    return proxyStrategy_;
  }

  public void setProxyStrategy(IProxyStrategy proxyStrategy) {
    proxyStrategy_ = proxyStrategy;
  }

  public ForUpdate getForUpdateOption() {
    return forUpdateOption_;
  }

  public void setForUpdateOption(ForUpdate forUpdateOption) {
    forUpdateOption_ = forUpdateOption;
  }
}
