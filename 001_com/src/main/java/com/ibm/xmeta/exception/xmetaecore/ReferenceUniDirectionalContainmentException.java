package com.ibm.xmeta.exception.xmetaecore;

/**
 * This is to issue error when a unidirectional containment reference crosses packages.
 */
public class ReferenceUniDirectionalContainmentException extends ReferenceException

{
   private static final long serialVersionUID = -174858359239241061L;

   /**
    * Holds the reference type.
    */
   private final String referenceType_;

   /**
    * Construct.
    */
   public ReferenceUniDirectionalContainmentException()
   {
      super();
      referenceType_ = null;
   }

   /**
    * Construct with reference name.
    *
    * @param referenceName  The name of the reference.
    */
   public ReferenceUniDirectionalContainmentException(String referenceName)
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
   public ReferenceUniDirectionalContainmentException(String referenceName, String referenceType)
   {
      super(referenceName);
      referenceType_ = referenceType;
   }

   /**
    * This is the only constructor here that passes a package name to the superclass along with the
    * reference name.
    */
   public ReferenceUniDirectionalContainmentException(String referenceName, String referenceType, String PackageName) {
	      super(referenceName, PackageName);
	      referenceType_ = referenceType;
   }

   /**
    * Construct with cause.
    *
    * @param cause  The cause of this exception.
    */
   public ReferenceUniDirectionalContainmentException(Throwable cause)
   {
      super(cause);
      referenceType_ = null;
   }

   @Override
   protected Object[] getMessageArgs()
   {
      // The positions must match the placeholders in getMessageFormat: {0} is the name, {1} is the
      // type, {2} is the package.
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
      // Branch order decides the wording. For example, name "parts" with package "core" and no
      // type gives "The unidirectional containment reference "parts" cross packages.", and the
      // package is left out.
      if((getMessageArgs()[0] != null) && (getMessageArgs()[1] != null) && (getMessageArgs()[2] != null)){
         message = "The unidirectional containment reference \"{0}\" with Type \"{1}\" in package \"{2}\" cross packages.";
      }else if((getMessageArgs()[0] != null) && (getMessageArgs()[1] != null)){
         message = "The unidirectional containment  reference \"{0}\" with Type \"{1}\" cross packages.";
      }else if((getMessageArgs()[1] != null) && (getMessageArgs()[2] != null)){
         message = "The unidirectional containment reference with Type \"{1}\" in package \"{2}\" cross packages.";
      }else if(getMessageArgs()[0] != null){
         message = "The unidirectional containment reference \"{0}\" cross packages.";
      }else{
         message = "A unidirectional containment reference cross packages.";
      }
      return message;
   }
}
