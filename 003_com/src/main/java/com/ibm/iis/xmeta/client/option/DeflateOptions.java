package com.ibm.iis.xmeta.client.option;

import com.ibm.iis.xmeta.util.ForUpdate;
import com.ibm.iis.xmeta.util.ProxyStrategy;
import com.ibm.iis.xmeta.util.ProxyStrategyOptions;

/**
 * Defines the options of the deflate operation: which objects are deflated, and how the deflated
 * objects are inflated again (proxy strategy and read lock).
 */
public class DeflateOptions extends BaseOptions {

	private static final long serialVersionUID = 2286613720949136357L;

	/**
	 * Shared default: deflates only the given objects; they inflate with the ROOT_ONLY proxy
	 * strategy and without locks.
	 */
	public static final DeflateOptions DEFAULT = new DeflateOptions(true);

	private DeflationStrategy deflationStrategy_ = DeflationStrategy.ROOT_ONLY;
	private ProxyStrategy proxyStrategy_ = ProxyStrategy.ROOT_ONLY;
	private ProxyStrategyOptions proxyStrategyOptions_ = null;
	private ForUpdate forUpdate_ = ForUpdate.NONE;

	private DeflateOptions(boolean immutable) {
		super(immutable);
	}

	public DeflationStrategy getDeflationStrategy() {
		return deflationStrategy_;
	}

	/**
	 * @return the proxy strategy used when a deflated object is inflated again
	 */
	public ProxyStrategy getProxyStrategyEnumValue() {
		return proxyStrategy_;
	}

	/**
	 * @return the options of the proxy strategy, null
	 */
	public ProxyStrategyOptions getProxyStrategyOptions() {
		return proxyStrategyOptions_;
	}

	/**
	 * @return whether deflated objects are read-locked when they are inflated again
	 */
	public ForUpdate getForUpdateOption() {
		return forUpdate_;
	}
}
