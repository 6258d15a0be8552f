package com.ibm.iis.xmeta.client.exception.usage;

/**
 * Exception thrown when the client tries to save, update or remove a system
 * artifact.
 */
public class ModifyingSystemArtifactsNotAllowedException extends InvalidUsageException
{

   /** Serialization Version UID */
   private static final long serialVersionUID = -8009492659247792195L;

   /** list of the artifact names */
   private String artifactNames_;

   /**
    * Simple constructor.
    * @param artifactIds list of the artifact names
    */
   public ModifyingSystemArtifactsNotAllowedException(final String artifactIds)
   {
      artifactNames_ = artifactIds;
   }

   /**
    * The names are joined into the format text itself, so no arguments are used. For example, "a,
    * b" gives "Saving, updating or removing system artifacts (a, b ) is not allowed".
    */
   @Override
   protected String getMessageFormat()
   {
      return "Saving, updating or removing system artifacts (" + artifactNames_ + " ) is not allowed";
   }

   @Override
   protected Object[] getMessageArgs()
   {
      return null;
   }

}
