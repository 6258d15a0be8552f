package com.ibm.xmeta.emf.estore.proxy;

import com.ibm.xmeta.emf.estore.IProxyStrategy;
import com.ibm.xmeta.emf.estore.ProxyStrategyContext;
import com.ibm.xmeta.util.config.ConfigurationException;
import com.ibm.xmeta.util.config.EntryNotFoundException;
import com.ibm.xmeta.util.config.EntryValueFormatException;
import com.ibm.xmeta.util.config.IConfiguration;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A controlled-depth strategy will allow instantiating an object graph for all objects up to the specified depth.
 * When the number of references traversed from the root object exceeds the depth, a proxy will be created.
 *
 */
public class ControlledDepthProxyStrategy implements IProxyStrategy {
	private static final Logger logger_ = Logger.getLogger(ControlledDepthProxyStrategy.class.getName());

	final static String CONTROLLED_DEPTH_KEY = "ControlledDepthProxyStrategy.depth";
	//Default depth should be a configurable setting
	private int depth_ = 3;

	/**
	 * No range check is made: with depth 0 every object reached through at least one reference
	 * becomes a proxy, and a negative depth also proxies the root.
	 */
	public ControlledDepthProxyStrategy(int depth) {
		this.setDepth(depth);
	}

	public ControlledDepthProxyStrategy(IConfiguration config) {
		//Default depth should be moved into a constants file
		int depth = 3;
		// Any failure to read the entry keeps the default of 3, so construction never fails
		// because of configuration.
		try {
			depth = config.getEntryAsInteger(CONTROLLED_DEPTH_KEY);

		} catch (ConfigurationException e) {
			// The stack trace is logged only at FINEST. A missing or unreadable entry is silent at
			// FINE and above.
			if (logger_.isLoggable(Level.FINEST)) {
				logger_.log(Level.FINEST, "ConfigurationException trying to read " + CONTROLLED_DEPTH_KEY + ". Default depth will be used: " + depth, e);
			} else if (logger_.isLoggable(Level.FINER)) {
				logger_.log(Level.FINER, "ConfigurationException trying to read " + CONTROLLED_DEPTH_KEY + ". Default depth will be used: " + depth);
			}
		} catch (EntryNotFoundException e) {
			if (logger_.isLoggable(Level.FINEST)) {
				logger_.log(Level.FINEST, "EntryNotFoundException trying to read " + CONTROLLED_DEPTH_KEY + ". Default depth will be used: " + depth, e);
			} else if (logger_.isLoggable(Level.FINER)) {
				logger_.log(Level.FINER, "EntryNotFoundException trying to read " + CONTROLLED_DEPTH_KEY + ". Default depth will be used: " + depth);
			}
		} catch (EntryValueFormatException e) {
			logger_.log(Level.FINE, "EntryValueFormatException trying to read " + CONTROLLED_DEPTH_KEY + ". Default depth will be used: " + depth, e);
		}

		this.setDepth(depth);
	}

	@Override
	public boolean makeProxy(ProxyStrategyContext proxyContext) {
		// With depth 3, a reference list of size 3 is still inflated and size 4 becomes a proxy.
		int size = proxyContext.getRefList().size();
		return (size > this.depth_);
	}

	@Override
	public boolean continueTraversingPastInflatedObjects(ProxyStrategyContext proxyContext) {
		//TODO: There should probably also be a second limit for the number of inflated proxies.
		//This limit should prevent us from trying to inflate an object graph that is so massive that it
		//would exceed the available heap space.
		//Depths of 15 or more do not traverse past inflated objects.
		return (depth_ < 15);
	}

	public int getDepth() {
		return depth_;
	}

	public void setDepth(int depth) {
		depth_ = depth;
	}

	@Override
	public String toString() {
		// The number follows directly with no separator, e.g. "ControlledDepth3".
		return "ControlledDepth" + depth_;
	}
}
