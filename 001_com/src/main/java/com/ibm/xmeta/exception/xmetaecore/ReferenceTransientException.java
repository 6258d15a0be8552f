package com.ibm.xmeta.exception.xmetaecore;

/**
 * This is to issue error for a reference with transient property set to true.
 */
public class ReferenceTransientException extends ReferenceException
{
	 /**
	  * Fixed serial version id; changing it stops earlier serialized instances of this exception
	  * from being read back.
	  */
	 private static final long serialVersionUID = -2018646117360318897L;

   /**
    * Holds the reference type.
    */
   private final String referenceType_;

   /**
    * Construct.
    */
   public ReferenceTransientException()
   {
      super();
      referenceType_ = null;
   }

   /**
    * Construct with reference name.
    *
    * @param referenceName  The name of the reference.
    */
   public ReferenceTransientException(String referenceName)
   {
      super(referenceName);
      referenceType_ = null;
   }

   /**
    * Construct with reference name and reference type.
    *
    * @param referenceName  The name of the reference.
    * @param referenceType  The type of the reference.
    */
   public ReferenceTransientException(String referenceName, String referenceType)
   {
      super(referenceName);
      referenceType_ = referenceType;
   }

   /**
    * This is the only constructor here that hands a package name to the superclass.
    */
   public ReferenceTransientException(String referenceName, String referenceType, String PackageName) {
	      super(referenceName, PackageName);
	      referenceType_ = referenceType;
   }

   /**
    * Construct with cause.
    *
    * @param cause  The cause of this exception.
    */
   public ReferenceTransientException(Throwable cause)
   {
      super(cause);
      referenceType_ = null;
   }

   @Override
   protected Object[] getMessageArgs()
   {
      // The order is fixed: the formats below read {0} as the reference name, {1} as the type and
      // {2} as the package.
      Object[] args =
      {
         getReferenceName(),
         referenceType_,
         getPackageName()
      };
      return args;
   }

   @Override
   protected String getMessageFormat(){
      String message = null;
      // The most complete wording is tested first. A name and package without a type fall through
      // to the name-only message, so the package is dropped. A type alone gets the generic
      // message.
      if((getMessageArgs()[0] != null) && (getMessageArgs()[1] != null) && (getMessageArgs()[2] != null)){
         message = "The reference \"{0}\" with Type \"{1}\" in package \"{2}\" can not have transient property set to true.";
      }else if((getMessageArgs()[0] != null) && (getMessageArgs()[1] != null)){
         message = "The reference \"{0}\" with Type \"{1}\" can not have transient property set to true.";
      }else if((getMessageArgs()[1] != null) && (getMessageArgs()[2] != null)){
         message = "The reference with Type \"{1}\" in package \"{2}\" can not have transient property set to true.";
      }else if(getMessageArgs()[0] != null){
         message = "The reference \"{0}\" can not have transient property set to true.";
      }else{
         message = "A reference can not have transient property set to true.";
      }
      return message;
   }
}
