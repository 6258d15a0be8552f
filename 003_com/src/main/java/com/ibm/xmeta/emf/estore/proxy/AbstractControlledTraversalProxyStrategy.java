package com.ibm.xmeta.emf.estore.proxy;

import com.ibm.xmeta.emf.estore.IProxyStrategy;
import com.ibm.xmeta.emf.estore.ProxyStrategyContext;
import com.ibm.xmeta.emf.estore.ProxyStrategyContextReference;
import com.ibm.xmeta.util.config.ConfigurationException;
import com.ibm.xmeta.util.config.EntryNotFoundException;
import com.ibm.xmeta.util.config.EntryValueFormatException;
import com.ibm.xmeta.util.config.IConfiguration;

import java.util.Collection;
import java.util.Collections;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EReference;

/** Allows for containment-like traversal for a set of controlled references. */ 
public abstract class AbstractControlledTraversalProxyStrategy extends
    AbstractControlledReferenceTraversalStrategy implements IProxyStrategy
{
  private final static Logger logger_ = Logger.getLogger(AbstractControlledTraversalProxyStrategy.class.getName());
  
  /**
   * Constructor allowing collection of reference names to apply custom
   * controlled-traversal strategy
   */
    public AbstractControlledTraversalProxyStrategy(
            Collection<String> controlledReferenceNames){
        super(controlledReferenceNames);
    }
    
    /**
     * Reads the names from configuration. If any of the three configuration errors occurs,
     * construction still succeeds and no reference is controlled.
     */
    public AbstractControlledTraversalProxyStrategy(IConfiguration config,
            String referenceNamesKey) {
        Collection<String> controlledReferenceNames = Collections.emptyList();
        try {
          controlledReferenceNames = config.getEntryAsStringCollection(referenceNamesKey);
        }
        catch (ConfigurationException e) {
          // log error and continue with an empty list, i.e. no references are controlled
          logger_.log(Level.SEVERE, "ConfigurationException trying to read " + referenceNamesKey + ". No reference names will be controlled.", e);
        }
        catch (EntryNotFoundException e) {
          // log error and continue with an empty list, i.e. no references are controlled
          logger_.log(Level.SEVERE, "EntryNotFoundException trying to read " + referenceNamesKey + ". No reference names will be controlled.", e);
        }
        catch (EntryValueFormatException e) {
          // log error and continue with an empty list, i.e. no references are controlled
          logger_.log(Level.SEVERE, "EntryValueFormatException trying to read " + referenceNamesKey + ". No reference names will be controlled.", e);
        }     
        // Must run on the error paths too, so the lookup set exists and isControlled does not fail
        // on a null set.
        setControlledReferenceNames(controlledReferenceNames);
    }
    
    /**
     * Checks whether the reference currently being navigated is controlled.
     * 
     * @param proxyContext Current context information
     * @return true if the current reference is controlled, false otherwise
     */
    protected boolean isControlled(ProxyStrategyContext proxyContext)
    {        
        // Only the most recent reference on the path is checked, not the whole path.
        ProxyStrategyContextReference ref = proxyContext.peekReference();
        
        if (ref == null)
            return false;

        EReference eRef = ref.getReference();            
        if (isControlled(eRef))
            return true;

        return false;
    }

    /**
     * Traversal always stops at objects that are already inflated.
     */
    public boolean continueTraversingPastInflatedObjects(ProxyStrategyContext proxyContext)
    {
        return false;
    }
}
