package com.ibm.iis.xmeta.importexport.exception;

import com.ibm.iis.xmeta.client.exception.data.DataAccessException;

import java.util.Arrays;

/**
 * Thrown when an attempt to import an asset into the repository fails.
 * This is used when there is a data access exception associated with the import request.
 */
public class AssetImportDataException extends DataAccessException
{

   private static final long serialVersionUID = -2598443352902542803L;
   protected final DataAccessException problems_[];
   
   /**
    * Creates the exception with the specified problems.
    * 
    * @param problems   the error conditions causing failure of the import
    */
   public AssetImportDataException(DataAccessException problems[]) {
      // A null array becomes an empty one, so problems_ is never null and the message then reports
      // 0 problems.
      if (problems == null)
         problems_ = new DataAccessException[0];
      else
         problems_ = Arrays.copyOf(problems, problems.length);
   }

   @Override
   protected String getMessageFormat() {
      String message = "{0} problem(s) occurred during asset import.";
      return message;
   }

   @Override
   protected Object[] getMessageArgs() {
      Object[] args = { String.valueOf(problems_.length) };
      return args;
   }

   public DataAccessException[] getProblems() {
      // Copied on the way in and out so callers cannot change the stored list; the exceptions
      // inside are shared, not copied.
      return Arrays.copyOf(problems_, problems_.length);
   }

}
