package com.ibm.xmeta.client;

import com.ibm.iis.xmeta.client.option.BaseOptions;
import com.ibm.iis.xmeta.util.ForUpdate;

/**
 * Query compilation options.
 * <p>Describes parameters that can change the query and its locking behavior</p>
 *
 */
public class QueryCompileOptions extends BaseOptions
{
	private static final long serialVersionUID = 4334760125970478749L;
	
	/**
	 * Default, immutable options
	 */
	public final static QueryCompileOptions DEFAULT = new QueryCompileOptions(true/*immutable*/, false/*autoRelease*/);
	/**
	 * Default, immutable options. Compiled query will be released after
	 * each execution. 
	 */
	public final static QueryCompileOptions AUTO_RELEASE = new QueryCompileOptions(true/*immutable*/, true/*autoRelease*/);
	/**
	 * Specifies that results returned from a query should be locked 
	 * and can be modified after the query by setting eObject.markForSave(). 
	 * New objects can be permanently deleted.
	 */
	private ForUpdate forUpdate_ = ForUpdate.NONE;
	/**
	 * If this flag is set, compiled query will be released after
	 * each execution, unless the query is active. This helps to
	 * avoid lock acquisition.
	 */
	private boolean autoRelease_ = false;
	
	/**
	 * Creates a mutable QueryCompileOptions object
	 */
	public QueryCompileOptions() 
	{
		// Mutable, with the same values as DEFAULT (autoRelease false, forUpdate NONE), so callers
		// can change them without touching the shared constant.
		this(false/*immutable*/, false/*autoRelease*/);
	}

	/**
	 * Creates a QueryCompileOptions object with the given mutability
	 */
	private QueryCompileOptions(boolean immutable,boolean autoRelease)
	{
		super(immutable);
		// The field initializer has already set false by this point, so the passed value is what
		// remains.
		this.autoRelease_ = autoRelease;
	}
	
	/**
	 * Sets whether to acquire locks for the query results
	 * and lock type. This is ignored if an active query is given
	 * (already opened with open option for updates).
	 * @param forUpdate
	 */
	public void setForUpdate(ForUpdate forUpdate) 
	{
		// Called before the write, so an immutable instance is checked before its state changes.
		checkImmutable();
		// Null is stored as given. It is not replaced by ForUpdate.NONE.
		this.forUpdate_ = forUpdate;
	}
	/**
	 * Gets whether to acquire locks for the query results
	 * and lock type.
	 */
	public ForUpdate getForUpdate() 
	{
		return forUpdate_;
	}

	/**
	 * Gets whether to release the compiled query after
	 * each execution, when possible.
	 */
	public boolean isAutoRelease() 
	{
		return autoRelease_;
	}	
	
	/**
	 * Sets whether to release the compiled query after
	 * each execution, when possible.
	 */
	public void setAutoRelease(boolean autoRelease) 
	{
		checkImmutable();
		this.autoRelease_ = autoRelease;
	}		
}
