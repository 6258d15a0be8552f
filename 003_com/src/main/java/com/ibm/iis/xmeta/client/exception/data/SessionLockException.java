package com.ibm.iis.xmeta.client.exception.data;

import com.ibm.iis.xmeta.client.result.ILockInfo;
import com.ibm.xmeta.locking.LockInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Exception that is raised when a session lock is encountered.
 */
public class SessionLockException extends LockException
{
   /**
    * Unique id for the object's serialized form.
    */
   private static final long serialVersionUID = 8072892977673045456L;

   /** The lock information for the offending contents. */
   private final List<ILockInfo> lockInfo_;

   /**
    * Convenience constructor for exceptions with a single contents
    * @param lockInfo {@link ILockInfo}
    */
   public SessionLockException(final LockInfo lockInfo)
   {
      // Wraps the single lock so both constructors share one path, and getLockInfo returns this
      // lock.
      this(Collections.singletonList(lockInfo));
   }

   /**
    * Constructor.
    * @param lockInfo {@link ILockInfo}
    */
   public SessionLockException(final Collection<LockInfo> lockInfo)
   {
      super();

      // Copies into a new list, so later changes to the caller's collection do not reach this
      // exception.
      lockInfo_ = new ArrayList<ILockInfo>(lockInfo);
   }

   /**
    * Get the lock information for the locked contents.
    */
   public ILockInfo getLockInfo()
   {
      // Returns the first lock only; an empty collection makes this throw
      // IndexOutOfBoundsException.
      return lockInfo_.get(0);
   }

   /**
    * Get all contents that have locks causing the exception to be thrown.
    */
   public List<ILockInfo> getAllLockInfo()
   {
      return lockInfo_;
   }

   @Override
   protected String getMessageFormat()
   {
      final String message = "Session lock held on object: [{0}]";
      return message;
   }

   @Override
   protected Object[] getMessageArgs()
   {
      // The message names only the first lock, so an empty list fails here as well.
      final Object[] args = {lockInfo_.get(0)};
      return args;
   }

}
