package com.ibm.iis.xmeta.client.exception.usage;

/**
 * Exception thrown when an object being initialized is already initialized.
 */
public class AlreadyInitializedException extends InvalidStateException
{
   /**
    * Version UID
    */
   private static final long serialVersionUID = -5709584935874218593L;

   /** Identifies the resource that was already initialized */
   private String resourceName_;

   /**
    * Simple constructor
    * @param res The name of the resource that was already initialized.
    */
   public AlreadyInitializedException(String res)
   {
      resourceName_ = res;
   }

   /**
    * Returns the name of the resource that was already initialized.
    * @return The resource name
    */
   public String getResourceName()
   {
      return resourceName_;
   }

   /**
    * {0} is filled with the resource name.
    */
   @Override
   protected String getMessageFormat()
   {
      return "Resource {0} is already initialized.";
   }

   @Override
   protected Object[] getMessageArgs()
   {
      // A single element, matching the one placeholder in the format.
      return new Object[]{resourceName_};
   }
}
