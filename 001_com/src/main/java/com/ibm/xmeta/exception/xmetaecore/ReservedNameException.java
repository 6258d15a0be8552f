package com.ibm.xmeta.exception.xmetaecore;

/**
 * This is to issue error when a model is using potential model element names which are already reserved names and can not be used in any model. 
 */
public class ReservedNameException extends PackageException
{
   private static final long serialVersionUID = 3331624220461646926L;

   /**
    * Holds the classifier name.
    */
   private final String classifierName_;

   /**
    * Construct.
    */
   public ReservedNameException()
   {
      super();
      classifierName_ = null;
   }

   /**
    * Calls super() without a package name, so this constructor gives the formats only {0}.
    */
   public ReservedNameException(String classifierName)
   {
      super();
      classifierName_ = classifierName;
   }

   /**
    * Construct with package name.
    *
    * @param classifierName  The name of the classifier.
    * @param PackageName  The name of the package.
    */
   public ReservedNameException(String classifierName, String PackageName)
   {
      super(PackageName);
      classifierName_ = classifierName;
   }

   /**
    * Construct with package name and nsURI.
    *
    * @param classifierName  The name of the classifier.
    * @param PackageName  The name of the package.
    * @param nsURI  The nsURI for the package.
    */
   public ReservedNameException(String classifierName, String PackageName, String nsURI){
	   super(PackageName, nsURI);
	   classifierName_ = classifierName;
   }
   /**
    * Construct with cause.
    *
    * @param cause  The cause of this exception.
    */
   public ReservedNameException(Throwable cause)
   {
      super(cause);
      classifierName_ = null;
   }

   @Override
   protected String getMessageFormat(){
      String message;
      // The name is required for any specific wording. A package or URI without a name falls to
      // the generic message. A name and URI without a package use the name-only message.
      if(getMessageArgs()[0] != null && getMessageArgs()[1] != null && getMessageArgs()[2] != null){
         message = "The model element name \"{0}\" is reserved and may not be used in model \"{1}\" with URI \"{2}\".";
      }else if((getMessageArgs()[0] != null) && (getMessageArgs()[1] != null)){
         message = "The model element name \"{0}\" is reserved and may not be used in model \"{1}\".";
      }else if(getMessageArgs()[0] != null){
         message = "The model element name \"{0}\" is reserved and may not be used in a model.";
      }else{
         message = "The model uses element name which is reserved and may not be used.";
      }
      return message;
   }
   
   @Override
   protected Object[] getMessageArgs(){
      // The order matches the placeholders: {0} is the classifier name, {1} is the package, {2} is
      // the nsURI.
      Object[] args =
      {
    	 classifierName_,
         getPackageName(),
         getPackageNsURI()
      };
      return args;
   }
}
