package com.ibm.iis.xmeta.client.option;

import com.ibm.iis.xmeta.util.ForUpdate;

/**
 * Defines the options of the staleness check: the read lock taken on the checked objects, and
 * whether their contained objects are checked too.
 */
public class IsStaleOptions extends BaseOptions {

	private static final long serialVersionUID = -3192857208413655309L;

	/**
	 * Shared default: the checked objects are not locked.
	 */
	public static final IsStaleOptions DEFAULT = new IsStaleOptions(true);

	private ForUpdate forUpdate_ = ForUpdate.NONE;
	private boolean checkContainedObjects_ = false;
	private boolean inflateProxies_ = false;

	private IsStaleOptions(boolean immutable) {
		super(immutable);
	}

	/**
	 * @return whether the checked objects are read-locked, NONE
	 */
	public ForUpdate getForUpdate() {
		return forUpdate_;
	}

	/**
	 * @return whether the objects contained in the given objects are checked too, false
	 */
	public boolean checkContainedObjects() {
		return checkContainedObjects_;
	}

	/**
	 * @return whether contained proxies are inflated to find their contained objects when
	 *         contained objects are checked, false
	 */
	public boolean inflateProxies() {
		return inflateProxies_;
	}
}
