package com.ibm.xmeta.exception.xmetaecore;

/**
 * This is to issue error when a reference from a class in one package to a class in another package has a non-zero lower bound.
 */
public class ReferenceUniDirectionalManditoryException extends ReferenceException
{
   private static final long serialVersionUID = 7369455194055221372L;

   /**
    * Holds the reference type.
    */
   private final String referenceType_;

   /**
    * Construct.
    */
   public ReferenceUniDirectionalManditoryException()
   {
      super();
      referenceType_ = null;
   }

   /**
    * Construct with reference name.
    *
    * @param referenceName  The name of the reference.
    */
   public ReferenceUniDirectionalManditoryException(String referenceName)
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
   public ReferenceUniDirectionalManditoryException(String referenceName, String referenceType)
   {
      super(referenceName);
      referenceType_ = referenceType;
   }

   /**
    * This is the only constructor here that passes a package name to the superclass, so only it
    * can produce the "in package" wordings.
    */
   public ReferenceUniDirectionalManditoryException(String referenceName, String referenceType, String PackageName) {
	      super(referenceName, PackageName);
	      referenceType_ = referenceType;
   }
   /**
    * Construct with cause.
    *
    * @param cause  The cause of this exception.
    */
   public ReferenceUniDirectionalManditoryException(Throwable cause)
   {
      super(cause);
      referenceType_ = null;
   }

   @Override
   protected Object[] getMessageArgs()
   {
      // The positions must match the placeholders used below: {0} is the reference name, {1} is
      // the type, {2} is the package.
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
      // Every variant ends with the same rule sentence, so the reader sees why the lower bound is
      // invalid however little is known. A name and package without a type fall through to the
      // name-only wording. A type alone gives the generic wording.
      if((getMessageArgs()[0] != null) && (getMessageArgs()[1] != null) && (getMessageArgs()[2] != null)){
         message = "The reference \"{0}\" with Type \"{1}\" in package \"{2}\" has invalid lower bound value. " + 
        		   "Lower bounds must be zero when a reference is from a class in one package to a class in another package.";
      }else if((getMessageArgs()[0] != null) && (getMessageArgs()[1] != null)){
          message = "The reference \"{0}\" with Type \"{1}\" has invalid lower bound value. " + 
        		   "Lower bounds must be zero when a reference is from a class in one package to a class in another package.";
      }else if((getMessageArgs()[1] != null) && (getMessageArgs()[2] != null)){
          message = "The reference with Type \"{1}\" in package \"{2}\" has invalid lower bound value. " + 
        		   "Lower bounds must be zero when a reference is from a class in one package to a class in another package.";
      }else if(getMessageArgs()[0] != null){
          message = "The reference \"{0}\" has invalid lower bound value. " + 
        		   "Lower bounds must be zero when a reference is from a class in one package to a class in another package.";
      }else{
          message = "A reference has invalid lower bound value. " + 
        		   "Lower bounds must be zero when a reference is from a class in one package to a class in another package.";
      }
      return message;
  }
}
