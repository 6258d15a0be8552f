package com.ibm.iis.xmeta.client.exception.usage;

/**
 * The abstract superclass of other exceptions thrown when an operation
 * is attempted that is not valid given the current state.
 */
public abstract class InvalidStateException extends InvalidUsageException
{
   /**
    * Abstract, so each concrete subclass must supply its own message format and arguments.
    */
   private static final long serialVersionUID = 382399928047244301L;

   /** Simple constructor */
   public InvalidStateException()
   {

   }

   /**
    * Simple constructor that takes the source of the error.
    * @param cause The source of the error
    */
   public InvalidStateException(Throwable cause)
   {
      super(cause);
   }
}
