package com.ibm.iis.xmeta.client.exception.usage;

/**
 * Exception thrown when the change set is not empty.
 */
public class ChangeSetNotEmptyException extends InvalidUsageException
{

   /** Serialization Version UID */
   private static final long serialVersionUID = 3946015426281562509L;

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
