package com.ibm.iis.xmeta.client.exception.usage;

/**
 * Exception thrown if an error occurs reading the model archive.
 */
public class ModelArchiveException extends InvalidUsageException
{
   /**
    * Version UID
    */
   private static final long serialVersionUID = 3771997296200925408L;

   /**
    * The text, if any, comes only through these constructors, passed to the superclass.
    */
   public ModelArchiveException()
   {
   }

   /**
    * @param message The message text
    */
   public ModelArchiveException(final String message)
   {
      super(message);
   }

   /**
    * @param message The message text
    * @param cause The source of the error
    */
   public ModelArchiveException(final String message, final Throwable cause)
   {
      super(message, cause);
   }

   /**
    * @param cause The source of the error
    */
   public ModelArchiveException(final Throwable cause)
   {
      super(cause);
   }

   /**
    * Null format and arguments, so no formatted message is added beyond what the constructors
    * pass.
    */
   @Override
   protected Object[] getMessageArgs()
   {
      return null;
   }

   @Override
   protected String getMessageFormat()
   {
      return null;
   }

}
