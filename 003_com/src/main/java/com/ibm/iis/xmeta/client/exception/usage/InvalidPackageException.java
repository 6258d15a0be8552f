package com.ibm.iis.xmeta.client.exception.usage;

/**
 * This exception is thrown when a package is not valid.
 */
public class InvalidPackageException extends InvalidUsageException
{
   private static final long serialVersionUID = -2825486367375684803L;

   /** The URI of the referred-to package */
   private final String packageUri_;
   /**
    * When set, this replaces the default format; null selects the default.
    */
   private final String message_;

   /**
    * Simple constructor that takes just the URI of the package
    * @param packageUri The URI of the package that is invalid
    */
   public InvalidPackageException(final String packageUri)
   {
      packageUri_ = packageUri;
      message_ = null;
   }

   /**
    * Simple constructor that takes the URI of the package and the source of the error
    * @param packageUri The URI of the package that is invalid
    * @param cause The source of the exception
    */
   public InvalidPackageException(final String packageUri, final Throwable cause)
   {
      super(cause);
      packageUri_ = packageUri;
      message_ = null;
   }

   /**
    * Simple constructor that takes the URI of the package and a message
    * @param packageUri The URI of the package that is invalid
    * @param message the message text
    */
   public InvalidPackageException(final String packageUri, final String message)
   {
      // The given message becomes the format. The package URI is passed as {0}, so for example
      // "Bad package {0}" names the URI.
      super(message);
      packageUri_ = packageUri;
      message_ = message;
   }

   /**
    * @return The URI of the package that is invalid.
    */
   public String getPackageUri()
   {
      return packageUri_;
   }

   @Override
   protected String getMessageFormat()
   {
      String message;
      // Falls back to the default text only when no message was supplied.
      if(message_ != null)
         message = message_;
      else
         message = "The package with URI \"{0}\" is not valid";
      return message;
   }

   @Override
   protected Object[] getMessageArgs()
   {
      // Always passed, even when a custom format does not use {0}.
      final Object[] args = {packageUri_};
      return args;
   }
}
