package com.ibm.iis.xmeta.client.exception.usage;

/**
 * Thrown when a query is invalid.
 */
public class InvalidQueryException extends InvalidParameterException
{
   private static final long serialVersionUID = 1466230183900163425L;

   /**
    * @param message The message text
    * @param cause Underlying exception
    */
   public InvalidQueryException(final String message, final Throwable cause)
   {
      // Both the message and the underlying cause are handed to the superclass unchanged.
      super(message, cause);
   }
}
