package com.ibm.xmeta.pm.query;

import com.ibm.xmeta.pm.orm.DatabaseContext;
import com.ibm.xmeta.util.config.ConfigurationException;

import java.text.Collator;
import java.util.Comparator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Comparator to sort query results by a set of columns in specified direction
 * 
 */
public class QueryResultComparator implements Comparator<Object[]>
{
   private static final Logger      logger_            = Logger
         .getLogger(QueryResultComparator.class.getName());

   /**
    * Column indices into each row, in priority order; ascendingOnCol_ is parallel to it.
    */
   private int[] colsToSort_;
   private boolean[] ascendingOnCol_;
   private DatabaseContext.NullSortOrder nullSortOrder_;

   private Collator collator_ = null;

   /**
    * Constructor
    * 
    * @param colsToSort list of columnes that will uniquely define the ordering
    * @param ascendingOnCol matches the list colsToSort and specifies if each column is ascending or
    *           descending
    * @param nullSortOrder description of where null values should be positioned when sorting
    */
   public QueryResultComparator(int[] colsToSort, boolean[] ascendingOnCol,
         DatabaseContext.NullSortOrder nullSortOrder) 
      {
      // Both arrays are read with the same index, so their lengths must match.
      if (colsToSort.length != ascendingOnCol.length)
         {
         throw new IllegalArgumentException("Wrong length on QueryResultComparator parms");
         }
      colsToSort_ = colsToSort;
      ascendingOnCol_ = ascendingOnCol;
      nullSortOrder_ = nullSortOrder;
      
      try
         {
         // Read once per comparator; a null collator means strings are compared with compareTo.
         collator_ = QueryConfiguration.getCollator();
         }
      catch (ConfigurationException e)
         {
         // A configuration failure leaves collator_ null, so sorting continues with plain
         // compareTo.
         logger_.log(Level.WARNING, "Error configuring query collator", e);
         }
      }

   /**
    * Compare two objects to determine the ordering. Nulls are handled according to the criteria set
    * in the constructor.
    * @return negative number if rowa is before rowb, 0 if equal, positive number if rowa is after
    *         rowb
    * @param rowa one of the rows to compare
    * @param rowb the other row to compare
    */
   public int compare(Object[] rowa, Object[] rowb)
      {
      for (int i = 0;i < colsToSort_.length; i++)
         {
         int col = colsToSort_[i];
         int result = 0;
         // Null placement is returned directly and is never reversed for descending columns.
         if (rowa[col] == null)
            {
            if (rowb[col] != null)
               {
               // This classifies as less than
               switch (nullSortOrder_)
                  {
                  case NULL_IS_FIRST:
                     return -1;

                  case NULL_IS_LAST:
                     // A null sorts after other, so do the opposite of less than
                     return 1;

                  case NULL_IS_LOW:
                     // be like LO and call it before anything else
                     return -1;

                  // Any other order, such as NULL_IS_HIGH, places null after non-null values.
                  default:
                     // This is less than high, so this classifies like not low or first
                     return 1;
                  }
               }
            // both are null, so this counts as equality
            result = 0;
            }
         else if (rowb[col] == null)
            {
            // null here is greater than any a value, so do the opposite of less than.
            switch (nullSortOrder_)
               {
               case NULL_IS_FIRST:
                  // Null is less than everything, so "a" is greater than null
                  return 1;

               case NULL_IS_LAST:
               case NULL_IS_HIGH:
                  // Null is greater than everything, so"a" is less than null
                  return -1;

               case NULL_IS_LOW:
                  // Null goes first, so a is greater than null;
                  return 1;
               }
            // Reached only for orders not listed above; the null in rowb then sorts first.
            return 1;
            }
         else
            {
            //  If we are comparing a String, and a collator exists, use it
            if (rowa[col] instanceof String && collator_ != null)
               {
               // The collator is chosen only by the type of rowa's value; rowb's value is passed
               // as it is.
               result = collator_.compare(rowa[col], rowb[col]);
               }
            else
               {
               // Non-null values must be mutually Comparable, or this throws ClassCastException.
               result = ((Comparable) rowa[col]).compareTo(rowb[col]);
               }
            }

         if (result != 0)
            {
            // Got a break.
            if (ascendingOnCol_[i])
               {
               return result;
               }
            else
               {
               // Descending order flips the sign. Example: a compareTo result of 3 becomes -3.
               return -result;
               }
            }
         }

      // if we get here, everything checks out and is equal
      return 0;
      }
}
