package com.ibm.iis.xmeta.client.exception.usage;

/**
 * Exception thrown when a parser error is encountered during migration.
 */
public class MigrationParserException extends InvalidUsageException
{


   /**
    * Version UID
    */
   private static final long serialVersionUID = -5471088260692844419L;

   /**
    * The text, if any, comes only through these constructors, passed to the superclass.
    */
   public MigrationParserException()
   {
      super();
   }

   /**
    * @param message The message text
    */
   public MigrationParserException(String message)
   {
      super(message);
   }

   /**
    * @param message The message text
    * @param cause The source of the error
    */
   public MigrationParserException(String message, Throwable cause)
   {
      super(message, cause);
   }

   /**
    * @param cause The source of the error
    */
   public MigrationParserException(Throwable cause)
   {
      super(cause);
   }

   /**
    * Null format and arguments, so no formatted message is added beyond what the constructors
    * pass.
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
