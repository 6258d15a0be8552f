package com.ibm.iis.xmeta.client.exception.usage;

/**
 * Base exception for model compliance failures.
 */
public class ModelComplianceException extends InvalidUsageException
{
   /** Serialization Version UID */
   private static final long serialVersionUID = -416517597599794027L;

   /**
    * Simple Constructor.
    * @param message message
    */
   public ModelComplianceException(final String message)
   {
      super(message);
   }

   /**
    * Only the constructor message describes the failure; no format is supplied.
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
