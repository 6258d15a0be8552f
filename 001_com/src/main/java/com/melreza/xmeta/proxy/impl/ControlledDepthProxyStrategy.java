package com.melreza.xmeta.proxy.impl;

import com.ibm.xmeta.emf.estore.IProxyStrategy;
import com.ibm.xmeta.emf.estore.ProxyStrategyContext;
import com.ibm.xmeta.util.config.ConfigurationException;
import com.ibm.xmeta.util.config.EntryNotFoundException;
import com.ibm.xmeta.util.config.EntryValueFormatException;
import com.ibm.xmeta.util.config.IConfiguration;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Exercises control over proxy lifecycle via search depth. 
 * Any object that is not within the "firewall" implied by the depth count 
 * will be proxied.
 * <p>
 * An object is proxied when the size of proxyContext.getRefList() for it
 * is greater than the configured depth.
 * </p>
 * <p>
 * Traversal past inflated objects continues only while the depth is below 15.
 * </p>
 * 
 */

public class ControlledDepthProxyStrategy implements IProxyStrategy
{
    
    private Logger logger_ = Logger.getLogger(ControlledDepthProxyStrategy.class.getName());
    
    static final String CONTROLED_DEPTH_KEY = "ControlledDepthProxyStrategy.depth";
    
    /**
     * Both constructors overwrite this value through setDepth.
     */
    private int depth_ = 3;
    
    /**
     * Constructs a ControlledDepthProxyStrategy with the specified depth
     * 
     * @param depth an int specifying the search depth beyond which proxies will be made.
     */
    public ControlledDepthProxyStrategy(int depth)
    {
        setDepth(depth);
    }

    /**
     * Constructs a ControlledDepthProxyStrategy with depth as specified by 
     * property value "ControlledDepthProxyStrategy.depth". If no value is
     * found for this property, the default is used (currently 3).
     * 
     * @param config IConfiguration instance to look for default configuration in
     */
    public ControlledDepthProxyStrategy(IConfiguration config)
    {
        // Fallback used when the lookup fails. Failures are logged only at FINE because a missing
        // entry is an expected case.
        int depth = 3;
        try
        {
            depth = config.getEntryAsInteger(CONTROLED_DEPTH_KEY);
        }
        catch(ConfigurationException e)
        {
            logger_.log(
                Level.FINE,
                "ConfigurationException trying to read "+CONTROLED_DEPTH_KEY+
                ". Default depth will be used: "+depth,
                e);
        }
        catch(EntryNotFoundException e)
        {
            logger_.log(
                Level.FINE,
                "EntryNotFoundException trying to read "+CONTROLED_DEPTH_KEY+
                ". Default depth will be used: "+depth,
                e);
        }
        catch(EntryValueFormatException e)
        {
            logger_.log(
                Level.FINE,
                "EntryValueFormatException trying to read "+CONTROLED_DEPTH_KEY+
                ". Default depth will be used: "+depth,
                e);
        }

        setDepth(depth);
    }

    /**
     * Returns true if the proxyStrategyContext represents an object encountered
     * deeper than the depth set on this ControlledDepthProxyStrategy.
     * 
     * @see com.melreza.xmeta.proxy.IProxyStrategy#makeProxy(ProxyStrategyContext)
     */
    public boolean makeProxy(ProxyStrategyContext proxyContext)
    {
        // The list size is the number of references on the path from the root. With depth 3, a
        // path of 3 references stays inflated and a path of 4 is proxied. With depth 0, anything
        // reached through at least one reference is proxied.
        List list = proxyContext.getRefList();
        int size = list.size();
        return size > depth_;
    }
	
    /**
     * @see com.melreza.xmeta.proxy.IProxyStrategy#continueTraversingPastInflatedObjects(ProxyStrategyContext)
     */
    public boolean continueTraversingPastInflatedObjects(ProxyStrategyContext proxyContext)
    {
        // Fixed threshold that does not depend on the context. For example, depth 3 keeps
        // traversing, while depth 15 or more stops at inflated objects.
        return depth_ < 15;  
    }

    /**
     * Gets the depth.
     * 
     * @return Returns the depth.
     */
    public int getDepth()
    {
        return depth_;
    }
    /**
     * @param depth The depth to set.
     */
    public void setDepth(int depth)
    {
        // No range check is made. A negative depth proxies every context, including one with an
        // empty reference list.
        depth_ = depth;
    }
}
