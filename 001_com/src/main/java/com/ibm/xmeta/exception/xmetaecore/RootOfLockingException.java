package com.ibm.xmeta.exception.xmetaecore;

/**
 * This is to issue error when a class which has rootOfLocking annotation has a containment reference to itself or another class having rootOfLocking annotation.
 */
public class RootOfLockingException extends ClassException
{
   private static final long serialVersionUID = 9164119832843737752L;

   /**
    * Holds detailed cause to identify the issue.
    */
   private final String cause_;
   
   /**
    * Compared with cause_ ignoring case. Null or any other value gives the combined "itself or
    * another class" wording.
    */
   private static final String SELF = "self";
   private static final String OTHER = "other";

   /**
    * Construct.
    */
   public RootOfLockingException()
   {
      super();
      cause_ = null;
   }

   /**
    * Construct with cause.
    *
    * @param cause             The detailed cause, "self" or "other".
    */
   public RootOfLockingException(String cause)
   {
      // Calls super() with no class name, so the message can only use the generic wording for its
      // cause.
      super();
      cause_ = cause;
   }

   /**
    * Construct with class name and cause which is used to locate the exception message.
    *
    * @param cause             The detailed cause, "self" or "other".
    * @param className  The name of the class.
    */
   public RootOfLockingException(String cause, String className)
   {
      // The cause comes before the class name here, the reverse of the superclass call. Swapping
      // the arguments at a call site would put the class name in the cause slot, so the combined
      // wording would be used.
      super(className);
      cause_ = cause;
   }

   /**
    * Construct with cause, class name and package name.
    *
    * @param cause             The detailed cause, "self" or "other".
    * @param className  The name of the class.
    * @param PackageName  The name of the package.
    */
   public RootOfLockingException(String cause, String className, String PackageName){
      super(className, PackageName);
      cause_ = cause;
   }

   /**
    * Construct with cause.
    *
    * @param cause  The cause of this exception.
    */
   public RootOfLockingException(Throwable cause)
   {
      super(cause);
      cause_ = null;
   }

   @Override
   protected String getMessageFormat(){
	   String message = null;
	   if((cause_ != null) && (cause_.equalsIgnoreCase(SELF))){
		   // A package is shown only together with the class name. A package alone gives the
		   // generic text.
		   if(getMessageArgs()[1] != null && getMessageArgs()[2] != null){
			  message = "The class \"{1}\" in package \"{2}\" having rootOfLocking annotation can not have a containment reference to itself."; 
		   }else if(getMessageArgs()[1] != null){
		      message = "The class \"{1}\" having rootOfLocking annotation can not have a containment reference to itself."; 
		   }else{
		      message = "A class having rootOfLocking annotation can not have a containment reference to itself.";
		   }
	   }else if((cause_ != null) && (cause_.equalsIgnoreCase(OTHER))){
		   if(getMessageArgs()[1] != null && getMessageArgs()[2] != null){
			  message = "The class \"{1}\" in package \"{2}\" having rootOfLocking annotation can not have a containment reference to another class having rootOfLocking annotation."; 
		   }else if(getMessageArgs()[1] != null){
		      message = "The class \"{1}\" having rootOfLocking annotation can not have a containment reference to another class having rootOfLocking annotation."; 
		   }else{
		      message = "A class having rootOfLocking annotation can not have a containment reference to another class having rootOfLocking annotation.";
		   }
	   }else {
		   if(getMessageArgs()[1] != null && getMessageArgs()[2] != null){
			  message = "The class \"{1}\" in package \"{2}\" having rootOfLocking annotation can not have a containment reference to itself or another class having rootOfLocking annotation."; 
		   }else if(getMessageArgs()[1] != null){
		      message = "The class \"{1}\" having rootOfLocking annotation can not have a containment reference to itself or another class having rootOfLocking annotation."; 
		   }else{
		      message = "A class having rootOfLocking annotation can not have a containment reference to itself or another class having rootOfLocking annotation.";
		   }
	   }
      return message;
   }

   @Override
   protected Object[] getMessageArgs()
   {
      // Index 0 holds the cause, which is never substituted and only picks the wording. {1} is the
      // class name and {2} is the package.
      Object[] args =
      {
         cause_,
         getClassName(),
         getPackageName()
      };
      return args;
   }
}
