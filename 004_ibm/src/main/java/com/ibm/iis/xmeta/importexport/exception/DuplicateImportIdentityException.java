package com.ibm.iis.xmeta.importexport.exception;

import com.ibm.iis.xmeta.client.exception.data.DataAccessException;

import java.util.Arrays;

/**
 * Thrown when two or more objects in the import data have the same identity
 * string.
 * <p>
 * The {@link #getIdentityString()} and {@link #className()} methods return
 * respectively the identity string and internal class name of an importable
 * object. The {@link #getImportedRids()} method returns the RIDs of multiple
 * imported objects with the same identity.
 */
public class DuplicateImportIdentityException extends
      DataAccessException
{
   private static final long serialVersionUID = 328786275316363439L;

   protected final String className_;
   protected final String identityString_;
   protected final String[] importedRids_;

   /**
    * Creates the exception with the specified conflict.
    * 
    * @param className       the name of the object class with identity
    *                        conflicts
    * @param identityString  the identity string of the imported objects
    * @param importedRids    the RIDs of the imported objects identified
    *                        by a common identity string
    */
   public DuplicateImportIdentityException(String className,
                                           String identityString,
                                           String[] importedRids) {
      className_ = className;
      identityString_ = identityString;
      // Null importedRids becomes an empty array, so importedRids_ is never null and the count
      // below can be 0.
      if (importedRids == null)
         importedRids_ = new String[0];
      else
         importedRids_ = Arrays.copyOf(importedRids, importedRids.length);
   }


   @Override
   protected String getMessageFormat() {
      // The RID count is built into the text; with three RIDs the message begins "3 imported
      // objects of type".
      String message = new StringBuilder()
                              .append(importedRids_.length)
                              .append(" imported objects of type \"{0}\" ")
                              .append("have the identity \"{1}\".")
                              .toString();
      return message;
   }


   @Override
   protected Object[] getMessageArgs() {
      // Only class name and identity fill {0} and {1}; the RIDs themselves are not in the message.
      Object[] args = { className_, identityString_ };
      return args;
   }


   /**
    * @return the identity string shared by two or more objects in the
    *         import data
    */
   public String getIdentityString() {
      return identityString_;
   }


   /**
    * 
    * @return the name of the object class with duplicates identity strings
    */
   public String className() {
      return className_;
   }


   /**
    * 
    * @return the RIDs of the imported objects which share a common identity
    *         string.
    */
   public String[] getImportedRids() {
      // Returns a copy so callers cannot change the stored RIDs.
      return Arrays.copyOf(importedRids_, importedRids_.length);
   }
}
