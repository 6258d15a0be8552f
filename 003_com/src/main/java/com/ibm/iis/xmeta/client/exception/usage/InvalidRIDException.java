package com.ibm.iis.xmeta.client.exception.usage;

/**
 * Thrown when an provided RID is invalid for usage.
 */
public class InvalidRIDException extends RIDException
{

   /** Serialization version ID */
   private static final long serialVersionUID = 5029943361307563898L;

   private String description_;

   /**
    * Create a new exception.
    * @param message A short version of what is wrong, also used as the
    * message format.
    */
   public InvalidRIDException(String message)
   {
      // The same text is used both as the superclass message and as this class's format.
      super(message);
      this.description_ = message;
   }

   @Override
   protected String getMessageFormat()
   {
      return description_;
   }

   /**
    * No arguments are supplied, so the caller's text is used without substitution.
    */
   @Override
   protected Object[] getMessageArgs()
   {
      return null;
   }

}
