package com.ibm.iis.xmeta.client.exception.data;

/**
 * Exception thrown when a referenced object is not found in the repository.
 */
public class ReferencedObjectNotFoundException extends OptimisticLockException
{

   /**
    * The class name is kept here because the superclass receives the literal "unknown" in that
    * slot; the message uses this field instead.
    */
   private static final long serialVersionUID = -355649188025226253L;

   /** Name of the class of the referenced object that was not found */
   private String className_;

   public ReferencedObjectNotFoundException( String rid, String nsURI, String className )
   {
      super( rid, nsURI, "unknown" );
      className_ = className;
   }

   /**
    * Gets the name of the class of the referenced object that was not found.
    * @return The class name.
    */
   public String getClassName()
   {
      return className_;
   }

   @Override
   protected String getMessageFormat()
   {
      return "Referenced object with RID \"{0}\" (\"{1}\", \"{2}\") does not exist in the database.";
   }

   /**
    * Fills the format by index: {0} RID, {1} nsURI (both held by the superclass), {2} this class
    * name.
    */
   @Override
   protected Object[] getMessageArgs()
   {
      final Object[] args = {rid_, nsURI_, className_};
      return args;
   }
}
