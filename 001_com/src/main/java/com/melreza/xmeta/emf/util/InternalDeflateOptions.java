package com.melreza.xmeta.emf.util;

import com.melreza.xmeta.crud.ForUpdateOption;
import com.melreza.xmeta.emf.estore.IProxyResolver;
import com.melreza.xmeta.proxy.IProxyStrategy;
import com.melreza.xmeta.proxy.ProxyStrategies;
import com.melreza.xmeta.proxy.ProxyStrategyMap;

/**
 * Options which may be passed to internal methods for the deflation of EObjects.
 */
public class InternalDeflateOptions {

  /**
   * The options are mutable, so a shared instance changes for every holder when a setter is
   * called.
   */
  private DeflationStrategies deflationStrategy_;

  private IProxyResolver proxyResolver_;

  /**
   * ROOT_ONLY applies unless the four-argument constructor or setProxyStrategy replaces it.
   */
  private IProxyStrategy proxyStrategy_ = ProxyStrategyMap.getStrategy(
      ProxyStrategies.ROOT_ONLY, null);

  /**
   * Defaults to NONE unless the four-argument constructor or the setter gives another option.
   */
  private ForUpdateOption forUpdateOption_ = ForUpdateOption.NONE;

  public InternalDeflateOptions(DeflationStrategies deflationStrategy,
      IProxyResolver proxyResolver) {
    deflationStrategy_ = deflationStrategy;
    proxyResolver_ = proxyResolver;
  }

  public InternalDeflateOptions(DeflationStrategies deflationStrategy,
      IProxyResolver proxyResolver, IProxyStrategy proxyStrategy, ForUpdateOption forUpdateOption) {
    // After the two-argument setup, both defaults are overwritten. Passing null replaces the
    // default with null.
    this(deflationStrategy, proxyResolver);
    proxyStrategy_ = proxyStrategy;
    forUpdateOption_ = forUpdateOption;
  }

  public DeflationStrategies getDeflationStrategy() {
    return deflationStrategy_;
  }

  public void setDeflationStrategy(DeflationStrategies deflationStrategy) {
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

  public ForUpdateOption getForUpdateOption() {
    return forUpdateOption_;
  }

  public void setForUpdateOption(ForUpdateOption forUpdateOption) {
    forUpdateOption_ = forUpdateOption;
  }
}
