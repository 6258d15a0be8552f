package com.ibm.iis.xmeta.client.exception.usage;

/**
 * Exception thrown when a transaction is started while there is a currently
 * active transaction.
 */
public class AlreadyInTransactionException extends InvalidStateException
{
   private static final long serialVersionUID = 1883683156016033334L;

   /**
    * Fixed text with no placeholders, so no arguments are needed.
    */
   @Override
   protected String getMessageFormat()
   {
      return "A transaction is already active";
   }

   @Override
   protected Object[] getMessageArgs()
   {
      return null;
   }
}
