package com.ibm.iis.xmeta.client.exception.data;

/**
 * Exception that is raised when a unique constraint is violated.
 */
public class UniqueConstraintViolationException extends ConstraintViolationException
{

   /** Serialization version identifier */
   private static final long serialVersionUID = -544163360608031038L;

   /** The rid of the object that cannot be saved */
   private final String rid_;

   /** The eClass name of the object that cannot be saved */
   private final String className_;

   /** The package uri of the package containing the class */
   private final String packageUri_;

   /**
    * Create a new exception.
    * @param rid The Rid of the object that cannot be saved
    * @param className The class name of the object that cannot be saved
    * @param packageUri The package URI of the package containing the class
    * @param cause The cause, if one identified
    */
   public UniqueConstraintViolationException(final String rid,
                                             final String className,
                                             final String packageUri,
                                             final Throwable cause)
   {
      // The cause may be null when none was identified; the three identifiers are kept apart from
      // it so callers can read them without parsing the message.
      super(cause);
      rid_ = rid;
      className_ = className;
      packageUri_ = packageUri;
   }

   /**
    * @return The rid of the object that cannot be saved.
    */
   public String getRid()
   {
      return rid_;
   }

   /**
    * @return The eClass name of the object that cannot be saved.
    */
   public String getClassName()
   {
      return className_;
   }

   /**
    * @return The package uri of the package containing the object that cannot be saved
    */
   public String getPackageUri()
   {
      return packageUri_;
   }

   /**
    * The three placeholders are filled by position from getMessageArgs.
    */
   @Override
   protected String getMessageFormat()
   {
      final String message =
         "A unique constraint violation occured on the object with RID " +
         "\"{0}\" of type \"{1}\" from the package \"{2}\"";
      return message;
   }

   @Override
   protected Object[] getMessageArgs()
   {
      // Order must match the format: {0} RID, {1} class name, {2} package URI. Reordering would
      // silently swap the values in the text.
      final Object[] args = {rid_, className_, packageUri_};
      return args;
   }

}
