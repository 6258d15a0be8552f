package com.ibm.iis.xmeta.client.exception.usage;

/**
 * Exception thrown when a transaction operation is attempted while there is
 * no currently active transaction.
 */
public class NotInTransactionException extends InvalidStateException
{
   private static final long serialVersionUID = -5438268613856038139L;

   /**
    * Fixed text with no placeholders, so the arguments are null.
    */
   @Override
   protected String getMessageFormat()
   {
      return "There is no currently active transaction";
   }

   @Override
   protected Object[] getMessageArgs()
   {
      return null;
   }
}
