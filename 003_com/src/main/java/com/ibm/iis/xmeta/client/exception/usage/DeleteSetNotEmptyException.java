package com.ibm.iis.xmeta.client.exception.usage;

/**
 * Exception thrown when the delete set is not empty.
 */
public class DeleteSetNotEmptyException extends InvalidUsageException
{

   /** Serialization Version UID */
   private static final long serialVersionUID = -6423289572502746259L;

   /**
    * Both hooks return null, so this exception supplies no text of its own.
    */
   @Override
   protected String getMessageFormat()
   {
      return null;
   }

   @Override
   protected Object[] getMessageArgs()
   {
      return null;
   }

}
