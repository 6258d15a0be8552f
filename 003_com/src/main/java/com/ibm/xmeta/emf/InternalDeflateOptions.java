/*
 * Holds the settings one deflation run needs: which objects to deflate, plus the resolver, proxy
 * strategy and for-update option handed to each proxy's store. The short constructor leaves the
 * proxy strategy at the root-only one and for-update at NONE; getOptions builds a full instance
 * from client DeflateOptions after requiring a resolver.
 */
package com.ibm.xmeta.emf;

import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.option.DeflateOptions;
import com.ibm.iis.xmeta.client.option.DeflationStrategy;
import com.ibm.iis.xmeta.util.ForUpdate;
import com.ibm.iis.xmeta.util.ProxyStrategy;
import com.ibm.xmeta.emf.estore.IProxyResolver;
import com.ibm.xmeta.emf.estore.IProxyStrategy;
import com.ibm.xmeta.emf.estore.ProxyStrategyMap;

public class InternalDeflateOptions {
   
   private DeflationStrategy deflationStrategy_;
   private IProxyResolver proxyResolver_;
   /**
    * This default survives only the two-argument constructor; the four-argument one overwrites it
    * with whatever is passed, null included.
    */
   private IProxyStrategy proxyStrategy_ = ProxyStrategyMap.getStrategy(ProxyStrategy.ROOT_ONLY, null);
   private ForUpdate forUpdateOption_ = ForUpdate.NONE;
   
   /**
    * Sets only the deflation strategy and resolver, so the proxy strategy and for-update option
    * keep their field defaults.
    */
   public InternalDeflateOptions(DeflationStrategy deflationStrategy, IProxyResolver proxyResolver) {
      deflationStrategy_ = deflationStrategy;
      proxyResolver_ = proxyResolver;
   }
   
   /**
    * Chains to the two-argument constructor first, then replaces both defaults with the given
    * values.
    */
   public InternalDeflateOptions(DeflationStrategy deflationStrategy, IProxyResolver proxyResolver, 
         IProxyStrategy proxyStrategy, ForUpdate forUpdateOption) {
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
   
   /**
    * Maps the client's proxy strategy enum and its options to a strategy object and copies the
    * deflation strategy and for-update option; a null resolver is rejected before anything is
    * built.
    */
   public static InternalDeflateOptions getOptions(DeflateOptions options, IProxyResolver proxyResolver) throws InvalidParameterException {
      if (proxyResolver == null) {
         throw new InvalidParameterException("proxyResolver cannot be null");
      }
      
      IProxyStrategy proxyStrategy = ProxyStrategyMap.getStrategy(
            options.getProxyStrategyEnumValue(), 
            options.getProxyStrategyOptions());
      
      InternalDeflateOptions internalOptions = new InternalDeflateOptions(
            options.getDeflationStrategy(), 
            proxyResolver, 
            proxyStrategy, 
            options.getForUpdateOption());
      
      return internalOptions;
   }
   
}
