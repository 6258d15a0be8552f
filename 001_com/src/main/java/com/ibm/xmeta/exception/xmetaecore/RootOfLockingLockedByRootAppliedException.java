package com.ibm.xmeta.exception.xmetaecore;

/**
 * This is to issue error when a class which is applied LockedByRoot annotation is also applied RootOfLocking annotation.
 */
public class RootOfLockingLockedByRootAppliedException extends ClassException
{
   private static final long serialVersionUID = 8327565547441693170L;

   /**
    * Holds the class name.
    */
   private final String className_;

   /**
    * Construct.
    */
   public RootOfLockingLockedByRootAppliedException()
   {
      super();
      className_ = null;
   }

   /**
    * Construct with class name.
    *
    * @param className  The name of the class.
    */
   public RootOfLockingLockedByRootAppliedException(String className)
   {
      super(className);
      // Kept in this class because the format reads the class name at index 0 from this field.
      this.className_ = className;
   }

   @Override
   protected String getMessageFormat(){
      String message = null;
      if(getMessageArgs()[0] != null){
         message =  "Can not apply lockedByRoot annotation to \"{0}\" because it is already a rootOfLocking class."; 
      }else{
         message =  "Can not apply lockedByRoot annotation because it is already a rootOfLocking class.";
      }
      return message;
   }

   @Override
   protected Object[] getMessageArgs()
   {
      // Single argument: {0} is the class name. When it is null the message names no class.
      Object[] args =
      {
         className_
      };
      return args;
   }
}
