package com.ibm.xmeta.exception.xmetaecore;

/**
 * This is to issue error when a reference is references XMetaText.
 */
public class ReferenceXMetaTextException extends ReferenceException
{
   private static final long serialVersionUID = -1765780386893850734L;

   /**
    * Construct.
    */
   public ReferenceXMetaTextException()
   {
      super();
   }

   /**
    * Construct with reference name.
    *
    * @param referenceName  The name of the reference.
    */
   public ReferenceXMetaTextException(String referenceName)
   {
      super(referenceName);
   }

   /**
    * Construct with reference name and package name.
    *
    * @param referenceName  The name of the reference.
    * @param PackageName  The name of the package.
    */
   public ReferenceXMetaTextException(String referenceName, String PackageName)
   {
      super(referenceName, PackageName);
   }

   /**
    * The third value goes to the superclass and is shown as the URI placeholder {2}.
    */
   public ReferenceXMetaTextException(String referenceName, String PackageName, String nsURI) {
	      super(referenceName, PackageName, nsURI);
	   }
   /**
    * Construct with cause.
    *
    * @param cause  The cause of this exception.
    */
   public ReferenceXMetaTextException(Throwable cause)
   {
      super(cause);
   }

   @Override
   protected String getMessageFormat(){
      String message;
      // This class defines no message arguments of its own, so {0} to {2} come from the inherited
      // getMessageArgs. Without a reference name the generic message is used, even if a package or
      // URI is set.
      if((getMessageArgs()[0] != null) && (getMessageArgs()[1] != null) && (getMessageArgs()[2] != null)){
         message = "The reference \"{0}\" in package \"{1}\" with URI \"{2}\" is reference to XMEtaText in XMetaBasePackage. " +
        		   "Uni directional reference to XMetaText is not allowed.";
      }else if((getMessageArgs()[0] != null) && (getMessageArgs()[1] != null)){
          message = "The reference \"{0}\" in package \"{1}\" is reference to XMEtaText in XMetaBasePackage. " +
        		   "Uni directional reference to XMetaText is not allowed.";
      }else if(getMessageArgs()[0] != null){
          message = "The reference \"{0}\" is reference to XMEtaText in XMetaBasePackage. " +
        		   "Uni directional reference to XMetaText is not allowed.";
      }else{
          message = "Uni directional reference to XMetaText is not allowed.";
      }
      return message;
  }
}
