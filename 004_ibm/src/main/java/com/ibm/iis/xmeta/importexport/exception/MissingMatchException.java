package com.ibm.iis.xmeta.importexport.exception;

import com.ibm.iis.xmeta.client.exception.data.DataAccessException;

/**
 * Thrown when a imported object is configured to match a non-existent
 * repository object.
 * This is used when the matching imported object's RID is not part of the
 * import.
 * <p>
 * The {@link #className()} method returns the name of the object class that
 * is being imported. The {@link #getImportedRid()} method returns the RID
 * of the imported object that is to be matched. The
 * {@link #getMatchingRid()} method returns the RID that fails to match
 * a non-imported repository object.
 */
public class MissingMatchException extends
      DataAccessException
{
   private static final long serialVersionUID = 5927086408985771443L;

   /**
    * All three values are stored as given; none is checked for null.
    */
   protected final String className_;
   protected final String importedRid_;
   protected final String matchingRid_;

   /**
    * 
    * @param className  the name of the object class that is imported
    * @param importedRid   the RID of the object that is to be imported
    * @param matchingRid   the RID of a non-imported repository object to which
    *                      the imported object is to be equated
    */
   public MissingMatchException(String className,
                                String importedRid,
                                String matchingRid) {
      className_ = className;
      importedRid_ = importedRid;
      matchingRid_ = matchingRid;
   }


   @Override
   protected String getMessageFormat() {
      // Placeholders {0} to {2} match the indexes of getMessageArgs, so the wording and array
      // order must change together.
      String message =
         "Specified matching object for imported {0} was not found. "
         + "Imported object RID: {1}, Matching object RID: {2}";
      return message;
   }


   @Override
   protected Object[] getMessageArgs() {
      // Order is class name, then imported RID, then the matching RID that was not found.
      Object[] args = { className_, importedRid_, matchingRid_ };
      return args;
   }


   /**
    * @return  the name of the object class that is imported
    */
   public String className() {
      return className_;
   }


   /**
    * @return  the RID of the object that is to be imported
    */
   public String getImportedRid() {
      return importedRid_;
   }


   /**
    * @return   the RID of a non-imported repository object to which
    *           the imported object is to be equated
    */
   public String getMatchingRid() {
      return matchingRid_;
   }
}
