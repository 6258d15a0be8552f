package com.ibm.iis.xmeta.importexport.exception;

import com.ibm.iis.xmeta.client.exception.data.DataAccessException;

import java.util.Arrays;

/**
 * Thrown when two or more objects in the repository match an importable
 * object.
 * <p>
 * The {@link #getIdentityString()} and {@link #className()} methods return
 * respectively the identity string and internal class name of an importable
 * object. The {@link #getImportedRid()} method returns the RID of an imported
 * object with the same identity but a different RID. The
 * {@link #getExistingRids()} method returns the RIDs of multiple imported
 * objects with the same identity but different RIDs.
 */
public class DuplicateIdentityException extends
      DataAccessException
{
   private static final long serialVersionUID = 328786275316363439L;

   /**
    * Only the RID array is copied; the strings are kept as given, and identityString_ and
    * importedRid_ may be null.
    */
   protected final String className_;
   protected final String identityString_;
   protected final String importedRid_;
   protected final String[] existingRids_;

   /**
    * Creates the exception with the specified conflict.
    * 
    * @param className       the name of the object class with identity
    *                        conflicts
    * @param identityString  the identity string of the imported object
    *                        which matches repository objects. May be
    *                        null if the object cannot be identified.
    * @param importedRid     the RID of the imported object which matches
    *                        repository objects. May be null in the case
    *                        of multiple matching imported objects
    * @param existingRids    the RIDs of the imported objects identified
    *                        by a common identity string. May be null
    *                        if there is only one imported object.
    */
   public DuplicateIdentityException(String className,
                                     String identityString,
                                     String importedRid,
                                     String[] existingRids) {
      className_ = className;
      identityString_ = identityString;
      importedRid_ = importedRid;
      // Null existingRids becomes an empty array, so the message count reads 0 when only a single
      // imported RID is given.
      if (existingRids == null)
         existingRids_ = new String[0];
      else
         existingRids_ = Arrays.copyOf(existingRids, existingRids.length);
   }


   @Override
   protected String getMessageFormat() {
      // The match count comes from existingRids_.length and is built into the text, not passed as
      // an argument; with two existing RIDs the message begins "2 matches found". {0} and {1} are
      // still filled from getMessageArgs.
      String message = new StringBuilder()
                              .append(existingRids_.length)
                              .append(" matches found for object of type \"{0}\" ")
                              .append("with identity \"{1}\".")
                              .toString();
      return message;
   }


   @Override
   protected Object[] getMessageArgs() {
      // Index order matches the placeholders: class name, then identity string, which may be null
      // and is passed through unchanged.
      Object[] args = { className_, identityString_ };
      return args;
   }


   /**
    * @return the identity string of the object to import which matched two
    *         or more objects that already existed in the repository
    */
   public String getIdentityString() {
      return identityString_;
   }


   /**
    * 
    * @return the name of the object class with multiple identity matches
    */
   public String className() {
      return className_;
   }


   /**
    * 
    * @return the RID of the imported object which multiply matches repository
    *         objects
    */
   public String getImportedRid() {
      return importedRid_;
   }


   /**
    * 
    * @return the RIDs of multiple imported objects which match a common object
    *         in the repository.
    */
   public String[] getExistingRids() {
      // Returns a copy, so the stored RIDs stay as they were at construction.
      return Arrays.copyOf(existingRids_, existingRids_.length);
   }
}
